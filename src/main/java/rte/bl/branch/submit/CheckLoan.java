/*
 * Decides whether a premium payment for a policy should fall under loan interest. The constructor
 * opens the master and loan files for the policy type, and for ordinary policies the rider file
 * too. loanFromPayPremium then checks, in this order: the master and loan exist; the loan date
 * matches; policyStatus1 is not 'B'; the rider exception; the I/Q status shortcut. Finally it
 * checks whether the pay period's due date is strictly before the given date. Every return path
 * closes the files, so each instance answers one call.
 */
package rte.bl.branch.submit;

import insure.Insure;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import utility.support.DateInfo;

/**
 * งาน ตรวจสอบว่าสามารถ Intrest Loan  ได้หรือไม่  *
 * <p>Title: ระบบออกกรมธรรม์ระออกเบี้ย</p>
 */
public class CheckLoan {

	Mrecord loan=null,master =null,rider = null;
	String plType ;

	public CheckLoan(String type) {

		// Upper-casing lets a lower-case type letter work. Any letter other than I, O or W leaves
		// every handle null.
		plType=type.toUpperCase();

		switch (plType.charAt(0)) {
		case 'I':

			master =Masic.opens("indmast@mstpolicy");
			loan   = Masic.opens("loanindind@mstpolicy");
			break;
		case 'O':
			master =Masic.opens("ordmast@mstpolicy");
            rider = Masic.opens("rider@mstpolicy");
			loan   = Masic.opens("loanordord@mstpolicy");
			break;
		case 'W':
			master =Masic.opens("whlmast@mstpolicy");
		    loan   = Masic.opens("loanwhlwhl@mstpolicy");
			break;
		default:
			break;
		}
	}
/**
 *
 * @param policyNo String
 * @param payPeriod String
 * @param date String
 * @return boolean
 */
public boolean loanFromPayPremium(String policyNo ,String payPeriod,String date) {
	boolean loan_status =false;
	String dd;
	if(!master.equal(policyNo)){
		closeFile();
		return false;
	}
	if(!loan.equal(policyNo)) {
		closeFile();
		return false;
	}
	if(!M.match(date, 0,loan.get("loanDate"))) {
		closeFile();
		return false;
	}
	String st1 = master.get("policyStatus1");
	String st2 = master.get("policyStatus2");
	if(st1.charAt(0) == 'B'){
		closeFile();
		return false;

    }
    // This applies only to ordinary policies, which have a rider file. With status2 'B', a rider
    // of the fixed type whose status date is after the given date blocks the loan.
    if(st2.charAt(0) == 'B'  && rider != null && rider.equalGreat(policyNo+ M.stou("\u00a4\u00ba ") ) && M.match(rider.get("policyNo"),0,policyNo) && M.match(rider.get("riderType"),0,M.stou("\u00a4\u00ba")) &&  M.cmps(rider.get("riderStatusDate"),date)==1 ){
    	closeFile();
		return false;
    }
	if(st1.charAt(0) == 'I' && st2.charAt(0) =='Q' && M.match(date, 0,master.get("policyStatusDate2")) ){
		closeFile();
		return true;

    }

    if(plType.charAt(0) == 'O' || plType.charAt(0) == 'W'){
		// Ordinary and whole-life due dates come from mode, effective date and pay period.
		// Industrial ones come from the month after payPeriod + "01".
		dd = Insure.dueDate(master.get("mode"), master.get("effectiveDate"), payPeriod);
	}else{
		dd = DateInfo.nextMonth(payPeriod+"01");
	}



	if( M.cmps(dd,date)==-1)
		loan_status = true;
	closeFile();
	return loan_status;
	}
   /**
    * Called before every return, so a second call on the same instance would use closed handles.
    */
   private void closeFile(){
   	master.close();
   	loan.close();
   	if(plType.charAt(0) == 'O' ) {
	   	rider.close();

   	}
   }

} // End Class
