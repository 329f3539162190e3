/*
 * Answers a lookup of policies moved between two deposit numbers within one branch on one date.
 * execute unpacks five strings: cp, branch, sender deposit, receiver deposit and move date.
 * searchPolicy then scans the allmove file chosen by cp and classifies each matching policy by
 * which master file holds it. Each hit becomes a four-string row {type, policyNo, sender lapse
 * flag, receiver lapse flag} in the returned Vector. Any failure becomes a Result with status -1
 * and the exception's message.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;

public class BlAllMoveCase implements Task {

	public Result execute(Object obj) {
		Vector rs = null;
		String msg = "";
        
		try {
            String classname = this.getClass().getName();
            System.out.println("This is "+classname);
			
            // The cast comes before the parameter check, so a non-String[] argument throws
            // ClassCastException and ends in the catch with status -1 and that message, not
            // "Invalid Parameter".
            String[] s = (String[]) obj;

			if(CheckParam.checkStringArray(obj,5)) {
				String cp = s[0];
				String branchNo = s[1];
				String senderDepositNo = s[2];
				String receiverDepositNo = s[3];
				String moveDate = s[4];
				
				rs = searchPolicy(cp, branchNo, senderDepositNo, receiverDepositNo, moveDate);
			}
			else
				return new Result("Invalid Parameter",-1);
			
			return new Result(rs,0);
		}catch(Exception e) {
			return new Result(e.getMessage(),-1);
		}
	}//execute
	
	public Vector searchPolicy(String cp, String branchNo, String senderDepositNo, String receiverDepositNo, String moveDate) throws Exception{
		
		Vector v = new Vector();
		Mrecord allMoveFile = null;
		Mrecord indFile = null;
		Mrecord orudFile = null;
		Mrecord whlFile = null;
		Mrecord ulifFile = null;
		
		String policyType = "";
		try{
			// cp is spliced into the file name and picks which allmove file in cbranch is read;
			// all five files are closed in finally whatever happens.
			allMoveFile = CFile.opens("allmove"+cp+"@cbranch");
			indFile = CFile.opens("indmast@mstpolicy");
			orudFile = CFile.opens("ordmast@mstpolicy");
			whlFile = CFile.opens("whlmast@mstpolicy");
			ulifFile = CFile.opens("universallife@universal");
			
			// Positions at the first key at or after branch plus sender deposit; the loop ends at
			// the first record whose sender branch or sender deposit differs, so only that
			// sender's block is read.
			boolean found = allMoveFile.equalGreat(branchNo+senderDepositNo);
			while(found 
					&& allMoveFile.get("senderBranch").equals(branchNo) 
					&& allMoveFile.get("senderDepositNo").equals(senderDepositNo)){
				
				if(allMoveFile.get("receiverBranch").equals(branchNo)
				&& allMoveFile.get("receiverDepositNo").equals(receiverDepositNo)
				&& allMoveFile.get("moveDate").equals(moveDate)){
					// Reset for each record so a policy held in none of the files gets an empty
					// type rather than the previous one; the files are tried in order ind, ord,
					// whl, universal life, then the unit-link lookup, and the first hit wins.
					policyType = "";
					if(indFile.equal(allMoveFile.get("policyNo")))
						policyType = "I";
					else if(orudFile.equal(allMoveFile.get("policyNo")))
						policyType = "O";
					else if(whlFile.equal(allMoveFile.get("policyNo")))
						policyType = "W";
			        else if(ulifFile.equal(allMoveFile.get("policyNo")))
				        policyType = "U";
			        else if(SalesPolicy.getRteUnitLinkRecordByPolicy(allMoveFile.get("policyNo"))!=null)
			        	policyType = SalesPolicy.getPolicyType("unitlink");
						
					String data[] = {policyType,
				                 allMoveFile.get("policyNo"),
				                 allMoveFile.get("senderTabianLapseFlag"),
				                 allMoveFile.get("receiverTabianLapseFlag")};
					v.addElement(data);
				}else{
					System.out.println("Out Case policyNo: "+allMoveFile.get("policyNo") );
				}						
				found = allMoveFile.next();
			}//while
			
		}catch(Exception err){
			throw new Exception(err.getMessage());
		}finally{
			if(allMoveFile != null) allMoveFile.close();
			if(indFile != null) indFile.close();
			if(orudFile != null) orudFile.close();
			if(whlFile != null) whlFile.close();
			if(ulifFile != null) ulifFile.close();
		}
		
		return v;
		
	}
}
