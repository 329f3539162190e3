/*
 * Moves records from approve@cbranch into a newly built approve2557@cbranch. It starts at the
 * record matching key 0019 and, after each copy is inserted and the master record deleted,
 * continues with whatever mc.great("0019") finds. It stops when nothing is found or an insert
 * fails, which leaves that record in the master.
 */
package rte.bl.branch.checkbra;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteBuildPlancheck1 implements Task{

	public Result execute(Object obj) {
		Result r = new Result("start rte.",2);
		try {					
			//create/build file
			CFile.build("approve2557@cbranch");

			Mrecord mc = CFile.opens("approve@cbranch");			//master		
			Mrecord mc1 = CFile.opens("approve2557@cbranch");		//work
			boolean b = mc.equal("0019");
			while( b ){
				mc1.set(' ');
				if ( !mc1.insert( mc.copy() ) )
					break;
				mc.delete();
				b = mc.great("0019");
			}			
			
			mc.close();
			mc1.close();
			r = new Result("Seperate plancheck complete.",0);
		} catch(Exception e) {
			r = new Result("ERROR in Rte : "+e.getMessage(),-1);
		}
		return r;
	}

}
