/*
 * Keeps advance-pay entries in a per-branch file named "advancepay" plus the branch plus
 * "@cbranch", each holding employeeID, sysdate, flag, amount and detail. execute reads a numeric
 * code from obj[0] and the branch from obj[2]. Code 1 copies one employee's entries to a temporary
 * file, 2 inserts one entry, 3 deletes one and 4 inserts a Vector of entries; other codes return
 * null. Each method opens and closes its own file.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteControllerExper implements Task {
	/**
	 * tfields and tlens pair by index: employeeID 7, sysdate 8, flag 1, amount 9 and detail 50
	 * characters.
	 */
	private String[] tfields = new String[]{
			"employeeID",
			"sysdate",
			"flag",
			"amount",
			"detail",
	};
	private int[] tlens = new int[]{
			7,8,1,9,50,
	};
	public Result execute(Object o) {
		System.out.println("********************* RteControllerExper *********************");
		Result result=null;
		try {
			Object[] obj = (Object[])o;
			switch (Integer.parseInt((String)obj[0])) {
				case 1 :
				result = searchExperByEmployeeID((String)obj[1],(String)obj[2]);
				break;
				case 2 :
				result = insertExper((String[])obj[1],(String)obj[2]);
				break;
				case 3 : 
				result = deleteExper((String[])obj[1],(String)obj[2]);
				break;
				case 4 :
				result = insertVecExper((Vector)obj[1],(String)obj[2]);
				break;
			}
		} catch (Exception e) {
			result = new Result("error RteControllerExper:"+e.getMessage(),-1);			
		}
		return result;
	} 

	public Result searchExperByEmployeeID(String empID,String branch) {
		System.out.println("********************* searchExperByEmployeeID (RteControllerExper) *********************");
		Mrecord experpay=null;
		TempMasicFile ftemp=null;
		Result result;
		try {
			ftemp = new TempMasicFile("rptbranch",tfields,tlens);
			ftemp.keyField(true,true,new String[]{"employeeID","sysdate"});
			ftemp.buildTemp();
			experpay = CFile.opens("advancepay"+branch+"@cbranch");
			// Reading starts at equalGreat(empID) and stops at the first record with another
			// employeeID, so only that employee's entries are copied.
			for (boolean avail=experpay.equalGreat(empID);avail && experpay.get("employeeID").equals(empID);avail=experpay.next()) {
				ftemp.set("employeeID",experpay.get("employeeID"));
				ftemp.set("sysdate",experpay.get("sysdate"));
				ftemp.set("flag",experpay.get("flag"));
				ftemp.set("amount",experpay.get("amount"));
				ftemp.set("detail",experpay.get("detail"));
				ftemp.insert();
			}
			result = new Result(ftemp.name(),0);
		} catch (Exception e) {
			result = new Result("error searchExperByEmployeeID(RteControllerExper):"+e.getMessage(),-1);
		} finally {
			try { if (experpay!=null) experpay.close(); } catch (Exception e) {}
		}
		return result;
	}	
	
	/**
	 * s holds employeeID, sysdate, flag, amount and detail in that order. An employee missing from
	 * staff gets code 1, and a staff status of "Q" gets code -1. A new "D" entry is refused with
	 * code 1 when a "D" entry already exists for the same employee and sysdate. Otherwise the
	 * entry is inserted and code 0 returned without checking insert's result; the finally block
	 * still closes both files after these returns.
	 */
	public Result insertExper(String[] s,String branch) {
		System.out.println("********************* insertExper (RteControllerExper) *********************");
		Mrecord experpay=null,staff=null;
		Result result;
		try {
			experpay = CFile.opens("advancepay"+branch+"@cbranch");
			staff = CFile.opens("staff@cbranch");
			if (staff.equal(s[0])) {
				if (staff.get("status").equals("Q")) {
					return new Result(M.stou("\u00c3\u00cb\u00d1\u00ca\u00be\u00b9\u00d1\u00a1\u00a7\u00d2\u00b9 ")+staff.get("employeeID")+M.stou(" \u00c5\u00d2\u00cd\u00cd\u00a1\u00e1\u00c5\u00e9\u00c7"),-1);
				}
				// The lookup key is employeeID followed directly by sysdate, and the loop also
				// checks both fields so it stays on that one day's entries.
				for (boolean avail=experpay.equal(s[0]+s[1]);
						avail && experpay.get("employeeID").equals(s[0]) && experpay.get("sysdate").equals(s[1]);
						avail=experpay.next()) {
					if (experpay.get("flag").equals("D") && s[2].equals("D")) {
						return new Result(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00b7\u00b4\u00c3\u00cd\u00a7\u00e0\u00a7\u00d4\u00b9\u00e4\u00bb\u00e1\u00c5\u00e9\u00c7"),1);
					}
				}		
				experpay.set("employeeID",s[0]);
				experpay.set("sysdate",s[1]);
				experpay.set("flag",s[2]);
				experpay.set("amount",s[3]);
				experpay.set("detail",s[4]);
				experpay.insert();
				return new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"),0);
			} 
			result = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00cb\u00d1\u00ca\u00be\u00b9\u00d1\u00a1\u00a7\u00d2\u00b9 ")+s[0]+M.stou(" \u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00ba\u00d8\u00a4\u00c5\u00d2\u00a1\u00c3"),1);
		} catch (Exception e) {
			result = new Result("error insertExper(RteControllerExper):"+e.getMessage(),-1);
		} finally {
			try { if (experpay!=null) experpay.close(); } catch (Exception e) {}
			try { if (staff!=null) staff.close(); } catch (Exception e) {}
		}
		return result;
	}

	/**
	 * s is laid out as in insertExper. Only the first entry of the employee whose sysdate, flag,
	 * amount and detail all match is deleted, returning code 0; no match returns code 1.
	 */
	public Result deleteExper(String[] s,String branch) {
		System.out.println("********************* deleteExper (RteControllerExper) *********************");
		Mrecord experpay=null;
		Result result;
		try {
			experpay = CFile.opens("advancepay"+branch+"@cbranch");
			for (boolean avail=experpay.equalGreat(s[0]);avail && experpay.get("employeeID").equals(s[0]);avail=experpay.next()) {
				System.out.println("----------------------1");
				System.out.println("------------------ price Rte ="+experpay.get("amount")+"  price sent="+M.setlen(s[3],8));
				// The sent amount goes through M.setlen(s[3],8) before the comparison, so it must
				// equal the stored amount in that form.
				if (experpay.get("sysdate").equals(s[1]) && 
					experpay.get("flag").equals(s[2]) && 
					
					experpay.get("amount").equals(M.setlen(s[3],8)) &&
							
					experpay.get("detail").equals(s[4])) {
					experpay.delete();
					return new Result(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"),0);
				}
			}
			return new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00c5\u00ba"),1);
		} catch (Exception e) {
			result = new Result("error deleteExper(RteControllerExper):"+e.getMessage(),-1);
		} finally {
			try { if (experpay!=null) experpay.close(); } catch (Exception e) {}
		}
		return result;
	}
	
	/**
	 * Each element must be a String[] laid out as in insertExper. A failed insert is only logged
	 * and the loop goes on, so code 0 comes back even when some entries were not stored. A bad
	 * element throws and returns -1, leaving earlier inserts in place.
	 */
	public Result insertVecExper(Vector vs,String branch) {
		System.out.println("********************* insertVecExper (RteControllerExper) *********************");
		Mrecord experpay=null;
		Result result;
		try {
			experpay = CFile.opens("advancepay"+branch+"@cbranch");
			for (int i=0;i<vs.size();i++) {
				String[] s = (String[])vs.elementAt(i);
				experpay.set("employeeID",s[0]);
				experpay.set("sysdate",s[1]);
				experpay.set("flag",s[2]);
				experpay.set("amount",s[3]);
				experpay.set("detail",s[4]);
				if(!experpay.insert()) {
					System.out.println("can not insert empID="+s[0]+" sysdate="+s[1]);
				}
			}
			result = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
		} catch (Exception e) {
			result = new Result("error insertVecExper(RteControllerExper):"+e.getMessage(),-1);
		} finally {
			try { if (experpay!=null) experpay.close(); } catch (Exception e) {}
		}
		return result;
	}
}
