/*
 * Totals credit amounts between two dates per branch, splitting them into normal and refund cases
 * as CheckCase classifies them, and each of those into cardForm "O" and other forms. Records are
 * read in branch-then-date key order; a subtotal line branch|normal|normalO|refund|refundO is
 * printed whenever the branch changes and once after the loop for the last branch.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class ScanCredit {

	ScanCredit(String startDate,String endDate) throws Exception{
		// Starting at "000" makes the first branch change print a zero subtotal line under 000
		// before the first real branch, unless that branch is 000 itself.
		String branch = "000";
		String totalNormal = "0.00";     // รวมบัตรปกติ
		String totalNormalOForm = "0.00";// รวมบัตรปกติ(รับเงินแบบ OFORM)
		String totalRefund = "0.00";
		String totalRefundOForm = "0.00";
		String subtotalNormal = "0.00";
		String subtotalNormalOForm	= "0.00";
		String subTotalRefund	= "0.00";
		String subTotalRefundOForm = "0.00";
		
		try{
			Mrecord credit = CFile.opens("credit@cbranch");
		
			//สาขา|วันที่ ไม่เกิน 999|endDate
			for (boolean b = credit.equalGreat(branch+startDate);b
					&&M.cmps(credit.get("branch")+credit.get("sysDate"),"999"+endDate)<=0;b=credit.next()){
				//การทำรายการเก็บเงินไม่เป็นสถานะอ C 
				if(credit.get("status").equals("C")) continue;
				//ช่อง reserve = X
				if(credit.get("reserve").equals("X")) continue;
				//ยกเว้น forBranch = 801,804,802,805
				if(	credit.get("forBranch").equals("801")||
					credit.get("forBranch").equals("804")||
					credit.get("forBranch").equals("802")||
					credit.get("forBranch").equals("805")) continue;
				//ระบุวันที่	
				if(M.cmps(credit.get("sysDate"),startDate)<0) continue;
				// The key bounds only limit the first branch's start date and the last branch's
				// end date, so records of other branches outside startDate..endDate are dropped
				// here.
				if(M.cmps(credit.get("sysDate"),endDate)>0) continue;
				
				if(!branch.equals(credit.get("branch"))){
					System.out.println(branch+"|"+
								subtotalNormal+"|"+subtotalNormalOForm+"|"+
								subTotalRefund+"|"+subTotalRefundOForm);
					//set new subtotal
					branch = credit.get("branch");
					subtotalNormal="0.00";
					subtotalNormalOForm	= "0.00";
					subTotalRefund	= "0.00";
					subTotalRefundOForm = "0.00";
				}
				//Call CheckCase
				CheckCase check = new CheckCase();
				String caseType = check.checkCase(
							credit.get("reference"),
							credit.get("submitNo"),
							credit.get("paymentID"));
	
				//บัตรปกติ normal
				if(caseType.charAt(0) == 'N'){
					if(credit.get("cardForm").equals("O")){
						subtotalNormalOForm=M.addnum(subtotalNormalOForm,credit.get("amount"));
						totalNormalOForm=M.addnum(totalNormalOForm,credit.get("amount"));
					}else{
						subtotalNormal=M.addnum(subtotalNormal,credit.get("amount"));
						totalNormal=M.addnum(totalNormal,credit.get("amount"));
				}
				}else if(caseType.charAt(0) == 'R'){   //บัตรคืน refund
					if(credit.get("cardForm").equals("O")){
						subTotalRefundOForm = M.addnum(subTotalRefundOForm,credit.get("amount"));
						totalRefundOForm = M.addnum(totalRefundOForm,credit.get("amount"));
					}else{
						subTotalRefund = M.addnum(subTotalRefund,credit.get("amount"));
						totalRefund = M.addnum(totalRefund,credit.get("amount"));
					}
				}
			}
			System.out.println(branch+"|"+subtotalNormal+"|"+subtotalNormalOForm+"|"+subTotalRefund+"|"+subTotalRefundOForm);
		}catch(Exception e){
			System.out.println(" Error >>>> " + e);
			throw e;
		}
	}
}
