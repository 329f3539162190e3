/*
 * Looks up one employee in the branch staff file and returns the data through a temp file. execute
 * chooses the action from a mode string, and searchByEmployeeID writes a single row with the
 * employee, the team and line head names, the department and the account.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteEmployeeCheckbra implements Task{

	/**
	 * Columns and widths are matched by position, so the two arrays must stay the same length.
	 */
	private String[] tfield = {"employeeID", "name", "teamHeadName", "lineHeadName", "departCode", "accountNo"};
	private int[] tlen = {7, 50, 50, 50, 4, 16};
	

	/* (non-Javadoc)
	 * @see manit.rte.Task#execute(java.lang.Object)
	 */
	public Result execute(Object source) {
		System.out.println("************************* RteEmmployeeCheckbra ****************************");
		Object[] obj = null;
		Result res = null;
		int mode = 0;
		try {
			obj =(Object[]) source;
			// source must be an Object[] whose first element is a numeric mode string; a bad cast
			// or number becomes a -1 Result. Only mode 1 is handled, and other modes return null.
			mode = Integer.parseInt((String) obj[0]);
			switch (mode) {
			case 1:
				res = searchByEmployeeID((String) obj[1]);
				break;
				
			default:
				break;
			}
		} catch (Exception e) {
			res = new Result("error RteEmployeeCheckbra:"+ e.getMessage(),-1);
		}
		return res;
	}
	
	
	/**
	 * Looks up the employee in staff@cbranch; if found, writes the row into a temp file
	 * and returns the temp file name.
	 */
	public Result searchByEmployeeID(String id){
		System.out.println("************ searchByEmployeeID(RteEmmployeeCheckbra) *****************");
		Mrecord staff = null;
		Mrecord staff1 = null; //ตรวจสอบ Team Head และ Line Head ว่ามีหรือมั๊ย
		TempMasicFile fmain = null;
		Result res = null;
		System.out.println("--------- employeeID = "+ id);
		try {
			fmain = new TempMasicFile("rptbranch",tfield,tlen);
			fmain.keyField(true, true, new String[] {"employeeID"});
			fmain.buildTemp();
			
			staff = CFile.opens("staff@cbranch");
			// A second handle looks up the heads so that staff stays on the employee's record for
			// the fields read afterwards.
			staff1 = CFile.opens("staff@cbranch");
			if(staff.equal(id)){
				if(staff.get("status").equals("Q")) {	//ถ้าf=ลาออก
					return new Result(M.stou("\u00be\u00b9\u00d1\u00a1\u00a7\u00d2\u00b9 ")+staff.get("employeeID")+M.stou(" \u00c5\u00d2\u00cd\u00cd\u00a1"),-1);
				}
				fmain.set("employeeID", staff.get("employeeID"));
				fmain.set("name", staff.get("name"));
				// When a head's ID is not in the staff file, the raw ID is stored in place of a
				// name.
				if(staff1.equal(staff.get("teamHead"))){
					fmain.set("teamHeadName",staff1.get("name"));
				} else {
					fmain.set("teamHeadName",staff.get("teamHead"));
				}
				if(staff1.equal(staff.get("lineHead"))){
					fmain.set("lineHeadName",staff1.get("name"));
				} else {
					fmain.set("lineHeadName",staff.get("lineHead"));
				}
				fmain.set("departCode", staff.get("departCode"));
				fmain.set("accountNo", staff.get("accountNo"));
				
				fmain.insert();
				// Status 0 carries the temp file name. A missing employee gives status 1 and
				// status Q gives -1, each with a message instead.
				res = new Result(fmain.name(),0);
				System.out.println("****** insert complete *******");
			} else {
				return new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00cb\u00d1\u00ca ")+id+M.stou(" \u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),1);
			}		
		} catch (Exception e) {
			return new Result("error seachByEmployeeID(RteEmployeeCheckbra):"
							+ e.getMessage(),-1);
		} 

		return res;
		
	}

}
