/*
 * Prepares branch files from a String argument. execute casts it and calls buildData_Branch, which
 * runs CFile.openbuild on four files named with the input as given and then derives a second
 * suffix with M.dec. For each of plancheck, planremark, planstaff and approve, it moves the
 * records of the master file into a suffixed file that does not yet exist. Any exception yields a
 * -1 Result with its message; otherwise the code is 0.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteBuildData_Branch implements Task{	

	public RteBuildData_Branch() {
	}

	public Result execute(Object inputObj) {
		Result rtnr = null;
		try {
			rtnr = buildData_Branch((String) inputObj);
		} catch (Exception e) {
			rtnr = new Result("error RteBuildData_Branch:" + e.getMessage(), -1);
		}
		return rtnr;
	}

	public Result buildData_Branch(String inputObj) {
		Result rtnr = null;
		try {
			// These four use the input before it is reassigned below, so moving them after the
			// M.dec line would change their file names.
			CFile.openbuild("auditemployee"+inputObj+"@cbranch");
			CFile.openbuild("transfer"+inputObj+"@cbranch");
			CFile.openbuild("retire"+inputObj+"@cbranch");
			CFile.openbuild("auditbook"+inputObj+"@cbranch");
			
			//create plancheck of the previous year
			inputObj = M.dec(inputObj);
			// If the suffixed file already exists, the master is left untouched, so a rerun does
			// not move records twice; the same guard is repeated for each table below.
			if (!CFile.isFileExist("plancheck"+inputObj+"@cbranch")) {
				CFile.build("plancheck"+inputObj+"@cbranch");
				Mrecord mc = CFile.opens("plancheck"+inputObj+"@cbranch");						
				Mrecord mcmain = CFile.opens("plancheck@cbranch");						
				for (boolean tf = mcmain.first(); tf; tf = mcmain.next()) {															
					// A record is deleted from the master only after its copy was inserted, so any
					// record whose insert fails stays in the master.
					if (mc.insert(mcmain.copy())) {
						mcmain.delete();
					}
				}//for
				mcmain.close();
				mc.close();	
			}
			
			//create planremark of the previous year
			if (!CFile.isFileExist("planremark"+inputObj+"@cbranch")) {
				CFile.build("planremark"+inputObj+"@cbranch");
				Mrecord mc = CFile.opens("planremark"+inputObj+"@cbranch");						
				Mrecord mcmain = CFile.opens("planremark@cbranch");						
				for (boolean tf = mcmain.first(); tf; tf = mcmain.next()) {															
					if (mc.insert(mcmain.copy())) {
						mcmain.delete();
					}
				}//for
				mcmain.close();
				mc.close();	
			}
			
			//create planstaff of the previous year
			if (!CFile.isFileExist("planstaff"+inputObj+"@cbranch")) {
				CFile.build("planstaff"+inputObj+"@cbranch");
				Mrecord mc = CFile.opens("planstaff"+inputObj+"@cbranch");						
				Mrecord mcmain = CFile.opens("planstaff@cbranch");						
				for (boolean tf = mcmain.first(); tf; tf = mcmain.next()) {															
					if (mc.insert(mcmain.copy())) {
						mcmain.delete();
					}
				}//for
				mcmain.close();
				mc.close();	
			}

			//create approve of the previous year
			if (!CFile.isFileExist("approve"+inputObj+"@cbranch")) {
				CFile.build("approve"+inputObj+"@cbranch");
				Mrecord mc = CFile.opens("approve"+inputObj+"@cbranch");						
				Mrecord mcmain = CFile.opens("approve@cbranch");						
				for (boolean tf = mcmain.first(); tf; tf = mcmain.next()) {															
					if (mc.insert(mcmain.copy())) {
						mcmain.delete();
					}
				}//for
				mcmain.close();
				mc.close();	
			}

			
			rtnr = new Result(M.stou("\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"), 0);

		} catch (Exception e) {
			rtnr = new Result("error buildData_Branch:" + e.getMessage(), -1);
		}
		return rtnr;
	}

}
