/*
 * For each pair of temp policy number and submit number, totals what was paid against that temp
 * policy by the other submissions, and returns rows of {tempPolicyNo, total}. Premium plus extra
 * premium from dsubmit is summed per paymentID in a temp file. Rows with orginalStatus B or the
 * given submitNo are skipped. A paymentID that has a clearcheque row under paymentID+tempPolicyNo
 * contributes that row's amount instead of its summed premium.
 */
package rte.bl.branch.cheque;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.cfile.TempFile;

public class RteOtherNBPay extends Mrte{

	public boolean paramOK(Object obj){
		return true;
	}
	public Object result(Object obj)throws Exception{
		String [][]chqID = (String [][])obj;
		String [][]oResult = new String[chqID.length][2];
		Mrecord dsub = CFile.opens("cbranch","dsubmit");
		Mrecord cq = CFile.opens("cbranch","clearcheque");
		dsub.start(1);
		for(int n=0 ; n<oResult.length ; n++){
			String allPrem = "0";
			String tmp = chqID[n][0];
			String oSub = chqID[n][1];
			// A new temp file for each pair, so paymentID totals never carry over between pairs.
			TempFile subtmp = new TempFile(new String []{"paymentID","premium"},new int[]{12,9});
			subtmp.setNoOfKey(1);
			subtmp.setKey(0,new String []{"paymentID"});
			boolean ok = dsub.equal(tmp);
			while(ok && dsub.get("tempPolicyNo").compareTo(tmp) == 0){
				if(dsub.get("orginalStatus").compareTo("B")!=0 && dsub.get("submitNo").compareTo(oSub)!=0){
					String premx = M.addnum(dsub.get("premium"),dsub.get("extraPrem"));
					if(subtmp.equal(dsub.get("paymentID"))){
						subtmp.set("premium",M.addnum(subtmp.get("premium"),premx));
						subtmp.update();
					}else{
						subtmp.newRecord();
						subtmp.set("paymentID",dsub.get("paymentID"));
						subtmp.set("premium",premx);
						subtmp.add();
					}
				}
				ok = dsub.next();
			}
			// Example: paymentID P1 sums to 500 but clearcheque holds 480 for P1, and P2 sums to
			// 300 with no clearcheque row, so the total is 780.
			for(boolean isY = subtmp.first();isY;isY=subtmp.next()){
				if(cq.equal(subtmp.get("paymentID")+tmp)){
					allPrem = M.addnum(allPrem,cq.get("amount"));
				}else{
					allPrem = M.addnum(allPrem,subtmp.get("premium"));
				}
			}
			oResult[n] = new String []{tmp,allPrem};
		}
		return oResult;
	}
}
