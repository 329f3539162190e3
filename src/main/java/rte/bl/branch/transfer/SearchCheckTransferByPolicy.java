/*
 * Builds the list of branch-transfer rows for one policy over a range of months. execute reads the
 * policy number, start month and end month. It looks the policy up in several policy files to get
 * the name ID, effective date, plan code and insured name. It then walks the range one month at a
 * time: months after 255301 pair each allmove record with move records through searchprocess and
 * getData, and earlier months read move records directly through searchprocessBySalesIncome. Every
 * row is a 13-element String array appended to the shared res Vector. The open files and the
 * current month sit in fields, so the helper methods depend on execute having opened them first.
 */
package rte.bl.branch.transfer;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesPolicy;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;
import utility.support.Effective;

public class SearchCheckTransferByPolicy implements Task{
	Mrecord fmove,fallmove;
	String  branch,depositNo,startDate,endDate,unitcode;
	int key;
	/**
	 * Row layout: 0 policy number (with "(*)" when is37Months holds), 1 insured name, 2 move date,
	 * 3 sender branch, 4 sender deposit/lapse text, 5-6 sender unit and division names, 7 receiver
	 * branch, 8 receiver deposit/lapse text, 9-10 receiver unit and division names, 11 effective
	 * date, 12 plan code.
	 */
	Vector res = new Vector();
	Mrecord fname;
	String  policyNo,effectiveDate,starts,saleID,DepositNo;

    /**
     * Keeps this value when the policy is found only in nbapplication or nowhere, and the name
     * file is then searched with it unchanged.
     */
    String  nameID = "0000000000000";
    Mrecord find ;
    Mrecord ford ;
    Mrecord fwhl ;

    Mrecord fnbin;
    Mrecord fnbap;

    Mrecord fsalesincome;
    Mrecord ful;

    String  planCode="";


	/**
	 * Expects a String[] of at least three elements: policy, start month and end month as yyyymm
	 * strings; anything else returns code -1 before any file is opened.
	 */
	public Result execute(Object ob) {
    System.out.println("+++++++ CheckTransfer++++++++++++");
		if (!(ob instanceof String[]))
		return new Result("Invalid Parameter  : Object [] {policy}", -1);
		String[] data = (String[]) ob;
		PublicRte.setRemote(false);
		policyNo = data[0];
		startDate = data[1];
		endDate = data[2];
		// Stays "00000000" when no policy source matches, and is still written into column 11 of
		// every row.
		effectiveDate = "00000000";
	try{
     System.out.println("6666666");
    // All handles start null so the catch block's closeQuietly skips files that were never opened.
    find = ford = fwhl = fname = fnbap = fnbin = ful = fmove = fallmove = fsalesincome = null;
    find = CFile.opens("indmast@mstpolicy");
    ford = CFile.opens("ordmast@mstpolicy");
    fwhl = CFile.opens("whlmast@mstpolicy");
    fname = CFile.opens("name@mstperson");
    fnbap = CFile.opens("nbapplication@cbranch");
    fnbin = CFile.opens("nbinsured@cbranch");
    ful = CFile.opens("universallife@universal");

		// starts is the month cursor; getData and searchprocessBySalesIncome read it when testing
		// is37Months.
		starts = startDate;
		// A start or end date shorter than four characters throws here and is reported through the
		// catch with code 2.
		String stYy = starts.substring(0, 4);
		String endYy = endDate.substring(0, 4);
			System.out.println("yyyy: "+stYy);

		  String s = "";

		//==================================== searchPolicy ===============================================================

		 if(find.equal(policyNo)){
		 System.out.println("industrial");
		  nameID = find.get("nameID");
		  effectiveDate = find.get("effectiveDate");
		  planCode = find.get("planCode");
		 }else if(ford.equal(policyNo)){
		 System.out.println("ordinary");
		  nameID = ford.get("nameID");
		  effectiveDate = ford.get("effectiveDate");
		  planCode = ford.get("planCode");
		 }else if(fwhl.equal(policyNo)){
		 System.out.println("wholelife");
		  nameID = fwhl.get("nameID");
		  effectiveDate = fwhl.get("effectiveDate");
		  planCode = fwhl.get("planCode");
		 }else if(fnbap.equal(policyNo)){
		 System.out.println("nbapplication");
           effectiveDate = fnbap.get("effectiveDate");
           planCode = fnbap.get("planCode");
           // nbapplication supplies no nameID, so the insured name is built from nbinsured as
           // abbreviated prename, first name, a space and last name.
           if(fnbin.equal(policyNo)){
		  s =Prename.getAbb(fnbin.get("preName"))+fnbin.get("firstName")+" "+fnbin.get("lastName");
           }
		 }else if(ful.equal(policyNo)){
		 System.out.println("universallife");
		  nameID = ful.get("nameID");
		  effectiveDate = ful.get("effectiveDate");
		  planCode = ful.get("planCode");
		 }else{
	      Record rpolicyInfo;
	      if((rpolicyInfo=SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo))!=null){
              System.out.println("unitlink");
              nameID = rpolicyInfo.get("nameID");
		      effectiveDate = rpolicyInfo.get("effectiveDate");
		      planCode = rpolicyInfo.get("planCode");
          }
         }
		//==================================================================================================================
		 if(fname.equal(nameID)){
			 s =Prename.getAbb(fname.get("preName"))+fname.get("firstName")+" "+fname.get("lastName");
		 }

		// months after 255301 are read from the allmove files, earlier ones from move files only
		while (starts.compareTo(endDate) <= 0) {
			if(starts.compareTo("255301") > 0){
				System.out.println("yyyy === 2553");
				fmove = CFile.opens("move"+starts + "@cbranch");
				fallmove = CFile.opens("allmove"+starts + "@cbranch");
				// fallmove is switched to key 1 before searchprocess calls equal(policyNo) on it,
				// while fmove stays on the key that getData searches by sender branch, sales ID,
				// lapse flag and policy.
				fallmove.start(1);
				searchprocess(s);
				// Appends day 01 so nextMonth gets a full date, then keeps only the yyyymm part
				// for the next file names.
				starts = DateInfo.nextMonth(starts + "01", 1);
				starts = starts.substring(0, 6);

				fallmove.close();
				fmove.close();
				fmove = fallmove = null;
			}else{
				System.out.println("yyyy <<<= 2553 start = "+starts);
				fmove = CFile.opens("move"+starts + "@cbranch");
				fmove.start(1);
				// The salesincome file is per year, so it is named from the first four characters
				// of the month.
				fsalesincome = CFile.opens("salesincome" + starts.substring(0, 4) + "@cbranch");
				searchprocessBySalesIncome(s);
				starts = DateInfo.nextMonth(starts + "01", 1);
				starts = starts.substring(0, 6);

				fmove.close();
				fsalesincome.close();
				fmove = fsalesincome = null;
			}//end else
		}//end while
		// These close only on success; the per-month files are already closed inside the loop.
		find.close();
        ford.close();
        fwhl.close();
        fname.close();
        fnbap.close();
        fnbin.close();
        ful.close();
		}
		catch (Exception ex) {
      System.out.println("size : " + res.size());
      System.out.println("error = " + ex.getMessage());
      closeQuietly(find); closeQuietly(ford); closeQuietly(fwhl); closeQuietly(fname);
      closeQuietly(fnbap); closeQuietly(fnbin); closeQuietly(ful);
      closeQuietly(fmove); closeQuietly(fallmove); closeQuietly(fsalesincome);
      return new Result(ex.getMessage(), 2);
    }
		// Returns a copy of res rather than the field itself.
		return new Result(new Vector(res), 0);
	}

	/**
	 * Ignores null handles and swallows close errors so one failing close does not stop the
	 * others.
	 */
	private void closeQuietly(Mrecord f) {
		if (f == null) return;
		try { f.close(); } catch (Exception e) {}
	}

   /**
    * Visits every allmove record whose policyNo equals the requested one, in key order, stopping
    * when next() fails or the policy changes.
    */
   public void searchprocess(String s) throws Exception {
		boolean go = fallmove.equal(policyNo);
		while (go && policyNo.compareTo(fallmove.get("policyNo")) == 0) {
			getData(s);
			go = fallmove.next();

		}
	}
	/**
	 * Builds each row from move-record fields alone, so columns 4 and 8 hold only the
	 * parenthesised lapse flag or an empty string, with no deposit number.
	 */
	public void searchprocessBySalesIncome(String s) throws Exception {
		System.out.println("branch : " + branch + "   salesID : " + fsalesincome.get("salesID"));
	  boolean go = fmove.equal(policyNo);
	  while (go && policyNo.compareTo(fmove.get("policyNo")) == 0) {
	    System.out.println("***************") ;
      System.out.println("branch : " + fmove.get("senderBranch"));
      System.out.println("============");
	    {
	      String data[] = new String[13];
	      data[0] = fmove.get("policyNo");
	      // mark policies that are 37 months past the effective date
	      if ( Effective.is37Months(effectiveDate, starts)  ) {
	        data[0] = data[0] + "(*)";
	      }
	    	      System.out.println("1");
	      data[1] = s;

	    	      System.out.println("2");
	      data[2] = fmove.get("moveDate");
	    	      System.out.println("4");
	      data[3] = fmove.get("senderBranch");
	    	      System.out.println("5");
	      // An empty lapse flag makes charAt(0) throw, which ends the whole call with code 2.
	      data[4] = fmove.get("senderTabianLapseFlag").charAt(0) == 'Y' ? "(" +fmove.get("senderTabianLapseFlag") + ")" : "" ;

	    	      System.out.println("6");
	      data[5] = fmove.get("senderUnitName");

	    	      System.out.println("7");
	      data[6] = fmove.get("senderDivisionName");

	    	      System.out.println("8");
	      data[7] = fmove.get("receiverBranch");

	    	      System.out.println("9");
	      data[8] = fmove.get("receiverTabianLapseFlag").charAt(0) == 'Y' ? "(" +fmove.get("receiverTabianLapseFlag") + ")" : "" ;

	    	      System.out.println("10");
	      data[9] = fmove.get("receiverUnitName");

	    	      System.out.println("11");
	      data[10] = fmove.get("receiverDivisionName");
	    	      System.out.println("12");
	      data[11] = effectiveDate;
	      data[12] = planCode;
	      res.addElement(data);
	    }
	      go = fmove.next();
	  }//while go
	  System.out.println("++++++++++++" + res.size());
	}

	/**
	 * Seeks the move record keyed by the allmove record's sender branch, sender unit sales ID,
	 * sender lapse flag and policy. It scans forward while those sender fields still match and
	 * stops at the first record whose receiver branch, sales ID and lapse flag also match.
	 */
	void getData(String s) {
		System.out.println("++++++++++++");
		int equalType = 0;
		//find the move records with the same sender branch, sales ID and lapse flag first
		boolean go = fmove.equal(fallmove.get("senderBranch") + fallmove.get("senderUnitSalesID") + fallmove.get("senderTabianLapseFlag") + fallmove.get("policyNo"));
		 while (go && M.cmps(fmove.get("senderBranch"), fallmove.get("senderBranch")) == 0 &&
		              M.cmps(fmove.get("senderSalesID"), fallmove.get("senderUnitSalesID")) == 0 &&
		              M.cmps(fmove.get("senderTabianLapseFlag"), fallmove.get("senderTabianLapseFlag")) == 0) {

		   //then check that the receiver matches as well
		   if (M.cmps(fmove.get("receiverBranch"), fallmove.get("receiverBranch")) == 0 &&
			   M.cmps(fmove.get("receiverSalesID"), fallmove.get("receiverUnitSalesID")) == 0 &&
			   M.cmps(fmove.get("receiverTabianLapseFlag"), fallmove.get("receiverTabianLapseFlag")) == 0) {
			   equalType = 1; //equal transfer
			   break;

		   }
		  go = fmove.next();
		}
		// On a match, columns 5, 6, 9 and 10 come from the matched move record and the rest from
		// the allmove record; for example deposit "123" with flag "Y" gives "123(Y)".
		if (equalType == 1) { //equal
			System.out.println("saleID : " + fallmove.get("senderSalesID"));
			String data[] = new String[13];
			data[0] = fallmove.get("policyNo");
      // The 37-month test uses the month being scanned, not the current date.
      if ( Effective.is37Months(effectiveDate, starts ) ) {
        data[0] = data[0] + "(*)";
      }
	    	      System.out.println("1");
			data[1] = s;
	    	      System.out.println("2");

			data[2] = fallmove.get("moveDate");

	    	      System.out.println("4");

			data[3] = fallmove.get("senderBranch");

	    	      System.out.println("5");
			data[4] = fallmove.get("senderDepositNo");
			if (fallmove.get("senderTabianLapseFlag").charAt(0) == 'Y') {
				data[4] += "(" + fallmove.get("senderTabianLapseFlag")+")";
			}

	    	      System.out.println("6");
			data[5] = fmove.get("senderUnitName");
	    	      System.out.println("7");
			data[6] = fmove.get("senderDivisionName");

	    	      System.out.println("8");
			data[7] = fallmove.get("receiverBranch");

	    	      System.out.println("9");
			data[8] = fallmove.get("receiverDepositNo");

			if (fallmove.get("receiverTabianLapseFlag").charAt(0) == 'Y') {
				data[8] += "(" + fallmove.get("receiverTabianLapseFlag")+")";
			}

	    	      System.out.println("10");
			data[9] = fmove.get("receiverUnitName");

	    	      System.out.println("11");
			data[10] = fmove.get("receiverDivisionName");

	    	      System.out.println("12");
			data[11] = effectiveDate;
			data[12] = planCode;

			res.addElement(data);
		}
		else {
			// no matching move record: look up unit and division names by sales ID
			System.out.println("saleID : " + fallmove.get("senderSalesID"));
			String data[] = new String[13];
			data[0] = fallmove.get("policyNo");
	      if ( Effective.is37Months(effectiveDate, starts ) ) {
	        data[0] = data[0] + "(*)";
	      }
    	      System.out.println("13");
			data[1] = s;

    	      System.out.println("14");
			data[2] = fallmove.get("moveDate");

    	      System.out.println("15");
			data[3] = fallmove.get("senderBranch");

    	      System.out.println("16");
			data[4] = fallmove.get("senderDepositNo");
			if (fallmove.get("senderTabianLapseFlag").charAt(0) == 'Y') {
				data[4] += "(" + fallmove.get("senderTabianLapseFlag") + ")";
			}

    	      System.out.println("17");
			try {
				data[5] = "";
				data[6] = "";
				// A blank sales ID leaves both names empty, and any lookup failure also leaves
				// them empty instead of failing the row.
				if (fallmove.get("senderUnitSalesID").trim().length() > 0) {
					BraSales bra = new BraSales();
			    	      System.out.println("xxxxxxxxxx");
					bra.getBySalesID(fallmove.get("senderUnitSalesID"));
					bra.getStruct();

					data[5] = bra.getSnUnit("firstName") + " " + bra.getSnUnit("lastName");
	    	      System.out.println("18");
					data[6] = bra.getSnDivision("firstName") + " " + bra.getSnDivision("lastName");
				}
	    	      System.out.println("19");
			}
			catch (Exception ex) {
				data[5] = "";
	    	      System.out.println("20");
				data[6] = "";
	    	      System.out.println("21");
			}

			data[7] = fallmove.get("receiverBranch");

	    	      System.out.println("22");
			data[8] = fallmove.get("receiverDepositNo");

			if (fallmove.get("receiverTabianLapseFlag").charAt(0) == 'Y') {
				data[8] += "(" + fallmove.get("receiverTabianLapseFlag") + ")";
			}

	    	      System.out.println("23");
			try {
				data[9] = "";
				data[10] = "";
				// Same lookup for the receiver side, with the same blank-ID and failure behaviour.
				if (fallmove.get("receiverUnitSalesID").trim().length() > 0) {
					BraSales bra = new BraSales();
					System.out.println("YYYYYYYYYYYYYYYYYY");
					bra.getBySalesID(fallmove.get("receiverUnitSalesID"));
					bra.getStruct();

					data[9] = bra.getSnUnit("firstName") + " " + bra.getSnUnit("lastName");
	    	      System.out.println("24");
					data[10] = bra.getSnDivision("firstName") + " " + bra.getSnDivision("lastName");
				}
	    	      System.out.println("25");
			}
			catch (Exception ex) {
				data[9] = "";
	    	      System.out.println("22");
				data[10] = "";
	    	      System.out.println("23");
			}
			data[11] = effectiveDate;
      data[12] = planCode;
			res.addElement(data);
		}
	System.out.println("++++++++++++" + res.size());
	}

}
