/*
 * Splits plancheck@cbranch by a four-character year. Records whose date field starts with the year
 * move into a new plancheck<year>@cbranch file, and the run is refused if that file already
 * exists. The referenceNo of the records left in the master is then renumbered, and any error
 * becomes a -1 Result.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteBuildPlancheck implements Task{

	public Result execute(Object obj) {
		String strYear = (String)obj;
		Result r = new Result("start rte.",2);
		try {			
			if ( strYear.length() != 4 )
				throw new Exception("Require year as a parameter !");
			if ( CFile.isFileExist("plancheck"+strYear+"@cbranch") )
				throw new Exception("File is already build, CHECK FILE !");

			//create/build file
			CFile.build("plancheck"+strYear+"@cbranch");

			//move records of the given year from the master file into the year file
			Mrecord mc = CFile.opens("plancheck@cbranch");			//master		
			Mrecord mc1 = CFile.opens("plancheck"+strYear+"@cbranch");		//work
			for ( boolean b = mc.first(); b; b = mc.next() ){
				String s = mc.get("date");
				if ( !s.startsWith(strYear) )
					continue;
				mc1.set(' ');
				if ( !mc1.insert( mc.copy() ) )
					continue;
				mc.delete();
			}
			
			//shift the remaining reference numbers down by (first reference - 1)
			mc.first();
			// With sub taken from the first remaining record, a first reference of 0120 gives
			// 0119, so 0120 becomes 1 and 0125 becomes 6 before M.setlen fits each to 4
			// characters.
			String sub = M.dec(mc.get("referenceNo"));
			for ( boolean b = mc.first(); b; b = mc.next() ){
				Record rec = mc.copy();
				mc.delete();
				String s = rec.get("referenceNo"); //reference
				s = M.subnum(s,sub, 0);
				rec.set("referenceNo", M.setlen(s, 4));
				mc.insert(rec);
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
