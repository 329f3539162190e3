/*
 * Scans dsubmit and then uldsubmit for submissions whose sysDate lies between argv[0] and argv[1]
 * inclusive and whose status pair is P/N or B/N. Each row needs an effective date, from the
 * receipt control files via getReceipt or from indmast via indEffectiveDate. Its due date comes
 * from Insure.dueDate, or from payPeriod plus day 01 for typeOfPolicy "I". A row is accepted when
 * its due month is at or after the month following argv[0]. main fills the dsmadvprem record
 * fields for each accepted row and adds its premium to a total printed at the end.
 */
import rte.bl.branch.TempMasicFile;

import insure.Insure;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class ScanADVPremium {

  /**
   * Builds a temporary rptbranch file of eleven fixed-width fields, keyed on typeOfPolicy,
   * submitNo, tempPolicyNo and payPeriod.
   */
  public static TempMasicFile buildTemp() throws Exception {

    //Setup fields
    int[] ln = {1, 12, 8, 6, 12, 8, 8, 1, 8, 8, 1};
    // Names line up by position with ln, so a new field needs its length at the same index. For
    // example, submitNo is 12 wide and mode is 1.
    String[] fn = {"typeOfPolicy" , "submitNo" , "tempPolicyNo" , "payPeriod" ,
                  "rpNo" , "sysDate" , "payDate" , "unpaidCom" , "dueDate" , "effectiveDate" , "mode" };
    /**
     * set field
     */
		TempMasicFile temp = new TempMasicFile("rptbranch",fn,ln);
    /**
     * Set key
     */
		temp.keyField(false,false,new String[]{"typeOfPolicy","submitNo","tempPolicyNo","payPeriod"});
    /**
     * buide
     */
		temp.buildTemp();

    return temp;
  }

  /**
   * Looks rpno up in orctrl, wrctrl and ulrctrl in that order and returns the date from the first
   * file holding it; ulrctrl supplies effectiveDateThisPeriod. An empty result means no file has
   * it, and main then skips the row.
   */
  public static String getReceipt(String rpno) throws Exception {

		Mrecord orctrl = CFile.opens("orctrl@receipt");
		Mrecord wrctrl = CFile.opens("wrctrl@receipt");
		Mrecord ulrctrl = CFile.opens("ulrctrl@universal");

		if (orctrl.equal(rpno)) {
			return orctrl.get("effectiveDate");
		} else if (wrctrl.equal(rpno)) {
			return wrctrl.get("effectiveDate");
		} else if (ulrctrl.equal(rpno)) {
			return ulrctrl.get("effectiveDateThisPeriod");
		} else {
			return "";
		}

  }

  /**
   * Falls back to the current system date when submitno is not in nbapplication, so the result is
   * never empty.
   */
  public static String getNReceipt(String submitno) throws Exception {
		Mrecord nbappl = CFile.opens("nbapplication@cbranch");
		if (nbappl.equal(submitno)) {
			return nbappl.get("effectiveDate");
		} else {
			return DateInfo.sysDate();
		}
  }
  /**
   * Returns an empty string when ipno is not in indmast.
   */
  public static String indEffectiveDate(String ipno) throws Exception {
	  Mrecord indmast = CFile.opens("indmast@mstpolicy");
	  if (indmast.equal(ipno)) {
		return indmast.get("effectiveDate");
	  } 
	  return "";
  }

  /**
   * Returns false only when a cheque is required and refno is either absent from cheque or has a
   * status other than "Y". For example, "13" returns true without a lookup, "15" depends on the
   * cheque, and an empty type returns true.
   */
  public static boolean paymentOk(String ptype, String refno) throws Exception {
	int pat = 0;
		
	
	System.out.println(" paymentType :" + ptype);

	// payment types 2-6 must have a cheque with status "Y"
		for (int i = 0; i < ptype.length(); i++) {
			if ("23456".indexOf(ptype.charAt(i) + "") >= 0) {
				pat = 1;
				break;
			}
		}
	if (pat != 0) {
			Mrecord cheque = CFile.opens("cheque@cbranch");
			cheque.start(1);
			if (cheque.equal(refno)){
				if (cheque.get("status").equals("Y")) {
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
 	} 
	return true;
  }


  public static void main(String[] argv) throws Exception {
	String timex = DateInfo.sysTime(6);
	String DateFrom = argv[0];
	String DateTo = argv[1];
	int waitf = 0;
	new ScanADVPremium();
	String totalPremium = "0";
	// yyyymm is the month after DateFrom's month. Entries due in that month or later are kept, and
	// its year picks the dsmadvprem file.
	String yyyymm = DateInfo.nextMonth(DateFrom.substring(0,6));
	System.out.println(" yyyymm : " + yyyymm );
	
	Mrecord advf = CFile.openbuild("dsmadvprem"+yyyymm.substring(0,4)+"@glaccount");
	ScanADVPremium.buildTemp();

	Mrecord submitf = CFile.opens("dsubmit@cbranch");
	submitf.start(2);
	// The scan starts at the first key-2 entry not below DateFrom and stops at the first sysDate
	// beyond DateTo.
	boolean found = submitf.equalGreat(DateFrom);

	while (found && M.cmps(submitf.get("sysDate"),DateTo) <= 0 ) {
		String effectiveDate = "00000000";

		// เงินติดจ่าย
		// เงินติดร่วง
		if (submitf.get("payStatus").equals("N")){
			// This loop drops rows with payStatus "N", while the uldsubmit loop keeps them and
			// uses their payDate.
			found = submitf.next();
			continue;
		}
		// Keeps only currentStatus P or B together with originalStatus N.
		if (!(( submitf.get("currentStatus").equals("P") && submitf.get("originalStatus").equals("N") )
			||( submitf.get("currentStatus").equals("B") && submitf.get("originalStatus").equals("N") )) ) {
			found = submitf.next();
			continue;
		}
		String unpaidComm = "00000000"; //unpaid

		// for typeOfPolicy "I" the due date is the first day of the pay period
		String dueDate="";
		if(submitf.get("typeOfPolicy").equals("I")){
			dueDate=submitf.get("payPeriod") + "01";
		}else{
			System.out.println(" TEST1 :rpNo :" + submitf.get("rpNo") + " " + submitf.get("submitNo"));
			effectiveDate = ScanADVPremium.getReceipt(submitf.get("rpNo"));       //ถ้าไม่พบใน orctrl,wrctrl,ulctrl
			System.out.println(" TEST effectiveDate :" + submitf.get("mode") + " " + effectiveDate + " " + submitf.get("payPeriod"));
			// A non-"I" row whose rpNo is in none of the receipt files is skipped.
			if(effectiveDate.trim().length() == 0 ){
				found = submitf.next();
				continue;
			}
			dueDate = Insure.dueDate(submitf.get("mode"),effectiveDate,submitf.get("payPeriod"));
		}
		System.out.println(" dueDate ---------- >> TA0 " + effectiveDate);
		System.out.println(" dueDate ---------- >> TA0.1 " + dueDate);
		// Compares dueDate's first six characters with yyyymm as strings, so a due month equal to
		// yyyymm or later qualifies.
		if(M.cmps(dueDate.substring(0,6),yyyymm)>= 0){
			// The cheque reference is the submit branch followed by the payment ID.
			if (ScanADVPremium.paymentOk(submitf.get("paymentType"),submitf.get("submitBranch") + submitf.get("paymentID"))) {
				System.out.println("sysDate :" + submitf.get("sysDate") + " submitno : " + submitf.get("submitNo") + " " + submitf.get("tempPolicyNo") + " " + submitf.get("payPeriod") + " " + effectiveDate + " " + submitf.get("mode") + " " + dueDate);
				System.out.println(" dueDate ---------- >> TA1 " + dueDate);
				advf.set("sysDate",submitf.get("sysDate"));
				advf.set("payDate",submitf.get("payDate"));
				advf.set("reference",submitf.get("reference"));
				advf.set("tempPolicyNo",submitf.get("tempPolicyNo"));
				advf.set("rpNo",submitf.get("rpNo"));
				advf.set("payPeriod",submitf.get("payPeriod"));
				advf.set("dueDate",dueDate);
				advf.set("planCode",submitf.get("planCode"));
				advf.set("typeOfPolicy",submitf.get("typeOfPolicy"));
				advf.set("mode",submitf.get("mode"));
				advf.set("premium",submitf.get("premium"));
				advf.set("extraPrem",submitf.get("extraPrem"));
				advf.set("currentStatus",submitf.get("currentStatus"));
				advf.set("originalStatus",submitf.get("originalStatus"));
				advf.set("premiumFlag",submitf.get("premiumFlag"));
				advf.set("payStatus",submitf.get("payStatus"));
				advf.set("submitNo",submitf.get("submitNo"));
				advf.set("submitBranch",submitf.get("submitBranch"));
				advf.set("forBranch",submitf.get("forBranch"));
				advf.set("cutoff","");
				advf.set("transactionDate","00000000");
				advf.set("transactiontype","D");
				totalPremium = M.addnum(totalPremium,submitf.get("premium"));
				// Only accepted rows count toward the ten-second pause after every 10000.
				waitf++;
				if (waitf == 10000) {
					Thread.sleep(10000);
					waitf = 0;
				}

			}
		}

		found = submitf.next();
	}

	Mrecord uldsubmitf = CFile.opens("uldsubmit@universal");
	uldsubmitf.start(2);
	found = uldsubmitf.equalGreat(DateFrom);
	while (found && M.cmps(uldsubmitf.get("sysDate"),DateTo) <= 0) {
		// เงินติดจ่าย
		// เงินติดร่วง
		if (!(( uldsubmitf.get("currentStatus").equals("P") && uldsubmitf.get("originalStatus").equals("N") )
				||( uldsubmitf.get("currentStatus").equals("B") && uldsubmitf.get("originalStatus").equals("N") )) ) {
			found = uldsubmitf.next();
			continue;
		}
		String unpaidComm = "00000000";
		String effectiveDate;
		// Here payStatus "N" rows stay in, taking payDate as their effective date.
		if(uldsubmitf.get("payStatus").equals("N")){
			effectiveDate = uldsubmitf.get("payDate");
		}else {
			if (uldsubmitf.get("typeOfPolicy").equals("I")){ //individual insurance
				effectiveDate = ScanADVPremium.indEffectiveDate(uldsubmitf.get("tempPolicyNo"));
			} else { //Group Ins.
				effectiveDate = ScanADVPremium.getReceipt(uldsubmitf.get("rpNo"));       //ถ้าไม่พบใน orctrl,wrctrl,ulctrl
			}
		}	
	
	
		System.out.println(" dueDate ---------- >> A0 " + effectiveDate);
		// This check runs before the "I" override below. An individual row missing from indmast is
		// therefore skipped, even though its final due date would not use that effective date.
		if(effectiveDate.trim().length() == 0 ){
			found = uldsubmitf.next();
			continue;
		}
		String dueDate = Insure.dueDate(uldsubmitf.get("mode"),effectiveDate,uldsubmitf.get("payPeriod"));
		System.out.println(" dueDate ---------- >> A1 " + dueDate);
	
		// for typeOfPolicy "I" the due date is the first day of the pay period
		if(uldsubmitf.get("typeOfPolicy").equals("I")){
			dueDate = uldsubmitf.get("payPeriod") + "01";
		}
		System.out.println(" dueDate ---------- >> 1 " + dueDate);
		
		// Unlike the dsubmit loop, no paymentOk check is made before a row is accepted.
		if(M.cmps(dueDate.substring(0,6),yyyymm)>= 0 ){ 
			System.out.println(" submitno : " + uldsubmitf.get("submitNo") + " " + uldsubmitf.get("tempPolicyNo") + " " + uldsubmitf.get("payPeriod") + " " + effectiveDate + " " + uldsubmitf.get("mode") + " " + dueDate );	
				advf.set("sysDate",uldsubmitf.get("sysDate"));
				advf.set("payDate",uldsubmitf.get("payDate"));
				advf.set("reference",uldsubmitf.get("reference"));
				advf.set("tempPolicyNo",uldsubmitf.get("tempPolicyNo"));
				advf.set("rpNo",uldsubmitf.get("rpNo"));
				advf.set("payPeriod",uldsubmitf.get("payPeriod"));
				advf.set("dueDate",dueDate);
				advf.set("planCode",uldsubmitf.get("planCode"));
				advf.set("typeOfPolicy",uldsubmitf.get("typeOfPolicy"));
				advf.set("mode",uldsubmitf.get("mode"));
				advf.set("premium",uldsubmitf.get("premium"));
				advf.set("extraPrem",uldsubmitf.get("extraPrem"));
				advf.set("currentStatus",uldsubmitf.get("currentStatus"));
				advf.set("originalStatus",uldsubmitf.get("originalStatus"));
				advf.set("premiumFlag",uldsubmitf.get("premiumFlag"));
				advf.set("payStatus",uldsubmitf.get("payStatus"));
				advf.set("submitNo",uldsubmitf.get("submitNo"));
				advf.set("submitBranch",uldsubmitf.get("submitBranch"));
				advf.set("forBranch",uldsubmitf.get("forBranch"));
				advf.set("cutoff","");
				advf.set("transactionDate","00000000");
				advf.set("transactiontype","D");
				totalPremium = M.addnum(totalPremium,uldsubmitf.get("premium"));
			}
			System.out.println(" ----------- .>> 111 ");
			// The pause counter rises for every row that reached the due-date test, whether
			// accepted or not.
			waitf++;
			found = uldsubmitf.next();
			if (waitf == 10000) {
				Thread.sleep(10000);
				waitf = 0;
			}

	}
	// The total covers premiums of rows accepted by both loops.
	System.out.println(" ------------ End startTime : " + timex + " - " + DateInfo.sysTime(6) + " totalAmount = " + totalPremium);
	}
}
