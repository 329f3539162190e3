package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

/**
 * รูปแบบเรียก param
 * S = branchCode + bankCode
 * I = branchCode + bankCode + bankBranch + accountBranch + account
 * U = branchCode + bankCode + bankBranch + accountBranch + account
 * D = branchCode + bankCode
 * 
 */
public class BlMaintainControlBankCode implements Task {
	/**
	 * Open only during one execute call and reset to null after closing, so the catch block can
	 * tell whether a close is still owed.
	 */
	Mrecord controlFile = null;
	/**
	 * These hold the values last found by searchData and persist across calls on the same
	 * instance.
	 */
	String bankBra = "";
	String bankA = "";
	String acc = "";
	public Result execute(Object parameter) {
		String[] valueReturn={"","",""};
		String acction;
		// Filled in the order branchCode, bankCode, bankBranch, accountBranch, account; obj[0]
		// carries the action letter.
		String[] param={"","","","",""};
		System.out.println(" ---------------------     Start BlMaintainControlBankCode     ------------------------");
		try {
			if (CheckParam.checkObjectArray(parameter, 6)){
				Object[] obj = (Object[]) parameter;
				acction=(String)obj[0];
				param[0] = (String)obj[1];
				param[1] = (String)obj[2];
				param[2] = (String)obj[3];
				param[3] = (String)obj[4];
				param[4] = (String)obj[5];
				System.out.println(new StringBuffer().append("Parameter\n").append("process ").append(acction).append("\n").append("branchcode ").append(param[0]).append("\n").append("bankcode ").append(param[1]).append("\n").append("bankbranch ").append(param[2]).append("\n").append("bankAC ").append(param[3]).append("\n").append("Account ").append(param[4]).toString());

				controlFile = CFile.opens("controlbankcode@cbranch"); 
				
				// An unrecognised letter runs no branch and still returns code 0 with the empty
				// array.
				if(acction.equals("S")){
					valueReturn=searchData(param); 
				}else if(acction.equals("I")){
					insertData(param);
				}else if(acction.equals("U")){
					updateData(param);
				}else if(acction.equals("D")){
					deleteData(param);
				}

				// The Result is built before closing, so a failing close sends control to the
				// catch and yields -1 instead.
				Result r= new Result(valueReturn, 0);
				controlFile.close();
				controlFile = null;
				System.out.println(" ---------------------      End  BlMaintainControlBankCode     ------------------------");
				return r;
			} 
			else 
			return new Result("Invalid Parameter", -1);
		} 
		catch (Exception e) { 
			if (controlFile != null) {
				// Close errors are swallowed so the original exception message is the one
				// returned.
				try { controlFile.close(); } catch (Exception ce) { }
				controlFile = null;
			}
			return new Result(e.getMessage(), -1);
		}
	}

	private String[] searchData(String[] param) throws Exception {
		// The key is the two codes joined with no separator, e.g. branch "01" and bank "002" give
		// "01002".
		boolean st = controlFile.equal(new StringBuffer().append(param[0]).append(param[1]).toString());
		if (st) {
			bankBra = controlFile.get("branchBank");
			bankA = controlFile.get("accountBranch");
			acc = controlFile.get("account");
		} else {
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
		}

		return new String[]{bankBra, bankA, acc};
	}

	private void insertData(String[] param) throws Exception {
		System.out.println(new StringBuffer().append("INSERT ").append(param[0]).append(" ").append(param[1]).append(" ").append(param[2]).append(" ").append(param[3]).append(" ").append(param[4]).toString());

		// Insert only when no record matches the key; an existing record causes an exception
		// rather than being overwritten.
		boolean st = controlFile.equal(new StringBuffer().append(param[0]).append(param[1]).toString());
		if (!st) {
			controlFile.set("branchCode", param[0]);
			controlFile.set("bankCode", param[1]);
			controlFile.set("branchBank", param[2]);

			controlFile.set("accountBranch", param[3]);
			controlFile.set("account", param[4]);
			controlFile.set("reserve", ""); 
			boolean res = controlFile.insert(); 

			if (!res) { 
				throw new Exception(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8")); 
			} 

		} else {
			throw new Exception(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b9\u00d5\u00e9\u00cd\u00c2\u00d9\u00e8\u00e1\u00c5\u00e9\u00c7"));
		}
	}

	private void updateData(String[] param) throws Exception {
		System.out.println(new StringBuffer().append("UPDATE ").append(param[0]).append(" ").append(param[1]).append(" ").append(param[2]).append(" ").append(param[3]).append(" ").append(param[4]).toString());

		// A successful equal leaves the file on the matching record, which update then rewrites
		// with all five values.
		boolean st = controlFile.equal(new StringBuffer().append(param[0]).append(param[1]).toString());
		if (st) {

			controlFile.set("branchCode", param[0]);
			controlFile.set("bankCode", param[1]);
			controlFile.set("branchBank", param[2]);

			controlFile.set("accountBranch", param[3]);
			controlFile.set("account", param[4]);
			controlFile.set("reserve", "");
			boolean res = controlFile.update(); 

			if (!res) { 
				throw new Exception(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8")); 
			} 

		} else {
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9"));
		}
	}

	private void deleteData(String[] param) throws Exception {
		System.out.println(new StringBuffer().append("UPDATE ").append(param[0]).append(" ").append(param[1]).toString());

		// delete removes the record that equal just positioned on; a missing key throws before
		// anything is removed.
		boolean st = controlFile.equal(new StringBuffer().append(param[0]).append(param[1]).toString());
		if (st) {
			boolean res = controlFile.delete(); 

			if (!res) { 
				throw new Exception(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8")); 
			} 

		} else {
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9"));
		}
	}
}
