/*
 * Builds the list of people an employee may check, as "employeeID:name" strings, by testing
 * whether the ID belongs to a line head, then a team head, then a plain staff member. execute
 * passes the second element of an Object[] to searchByEmployeeID. That method adds matches to the
 * vID field and returns it with code 0, or returns a message with code -1 on any exception.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCheckID implements Task {
	Vector vID = new Vector();
	String[] str = {"",""};
	public Result execute(Object o) {
		System.out.println("************************* RteEmmployeeCheckbra ****************************");
		Result result=null;
		try {
			Object[] obj = (Object[])o;
			// Only code 1 is handled, so any other code returns null; a non-numeric code throws
			// and becomes a -1 Result.
			switch (Integer.parseInt((String)obj[0])) {
				case 1 :
				result = searchByEmployeeID((String)obj[1]);
				break;
			}
		} catch (Exception e) {
			result = new Result("error RteEmployeeCheckbra:"+e.getMessage(),-1);			
		}
		return result;
	} 
	
	public Result searchByEmployeeID(String empID) {
		System.out.println("************ searchByEmployeeID(RteEmmployeeCheckbra) *****************");
		Mrecord staff=null,team=null,line=null;
		Result result; 
		System.out.println("--------- employeeID = "+empID);
		try {
			staff = CFile.opens("staff@cbranch");
			staff.start(0);
			team = CFile.opens("team@cbranch");
			team.start(1);
			line = CFile.opens("line@cbranch");
			line.start(0);
			//The employee is LineHead.
			if (line.equal(empID)) {
				System.out.println("line : "+line.get("employeeID")+"  departCode : "+line.get("departCode"));
				// A line head gets every staff record whose departCode equals the matched line
				// record's departCode, found by scanning the whole staff file.
				for (boolean tmp=staff.first();tmp;tmp=staff.next()) {
					if (staff.get("departCode").equals(line.get("departCode"))) {	
						System.out.println("equals staff : "+team.get("employeeID"));
						vID.add(staff.get("employeeID")+":"+staff.get("name"));
					}
				}
				staff.close();
				staff = null;
			//The employee is TeamHead.
			}else if (team.equal(empID)) {
				// A team head gets every staff record whose teamHead equals the matched team
				// record's employeeID.
				for (boolean tmp=staff.first();tmp;tmp = staff.next()) {
					if (staff.get("teamHead").equals(team.get("employeeID"))) {
						System.out.println("else tmp : "+staff.get("employeeID"));
						vID.add(staff.get("employeeID")+":"+staff.get("name"));
					}
				}
				System.out.println("vID : "+vID.size());
				staff.close();
				staff = null;
			//The employee is Staff
			} else if (staff.equal(empID)) {
				vID.add(staff.get("employeeID")+":"+staff.get("name"));
			}
			result = new Result(vID,0);
		} catch (Exception e) {
			result = new Result("error seachByEmployeeID(RteEmployeeCheckbra):"+e.getMessage(),-1);
		} finally {
			// staff is set to null in the branches that already closed it, so these closes only
			// touch files still open.
			try { if (staff!=null) staff.close(); } catch (Exception ex) {}
			try { if (team!=null) team.close(); } catch (Exception ex) {}
			try { if (line!=null) line.close(); } catch (Exception ex) {}
		}
		return result;
	}	
}
