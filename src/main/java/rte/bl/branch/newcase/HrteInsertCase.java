/*
 * Records a new branch application case from a string array of 18 or 19 values. It allocates a
 * temporary policy number, resolves the sales ID through HrteSale and requests premium quota. It
 * then inserts the application, insured person, address, main life rider and extra riders, plus
 * beneficiary and organization rows for certain plans and banks. Every inserted row is keyed by
 * the temporary policy number, which is returned.
 */
package rte.bl.branch.newcase;

import insure.CalRiderPremium;
import insure.PlanSpec;
import insure.PlanType;
import insure.RiderType;
import insure.TLPlan;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.Mrte;

import utility.adc.Quota;
import utility.cfile.CFile;
import utility.support.CitizenID;
import utility.support.DateInfo;
import utility.underwrite.BankAssure;

public class HrteInsertCase extends Mrte {
  @Override
  public boolean paramOK(final Object param) {
    // Every parameter is accepted here; result itself reads p[0] through p[17] and cuts p[2] at
    // position 5.
    return true;
  }

  @Override
  public Object result(final Object param) throws Exception {
    // branch,bankcode,sale,prename,firstname,lastname
    final String[] p = (String[]) param;
    final String today = DateInfo.sysDate();
    final String recordBranch = p[0];
    final String bank = p[1];
    // p[2] holds the sales code in its first 5 characters and the sequence after them, for example
    // "ABCDE12" gives "ABCDE" and "12".
    final String sales = p[2].substring(0, 5);
    final String seq = p[2].substring(5);
    final String title = p[3];
    final String name1 = p[4];
    final String name2 = p[5];
    final String plan = p[6];
    final String occClass = p[7];
    final String mode = p[8];
    final String sum1 = p[9];
    final String sum2 = p[10];
    final String downpay = p[11];
    final String allprem = p[12];
    final String userID = p[13];
    final String birthDate = p[14];
    // Age is fixed at 2 characters because it is later compared as a string with "60"; "7"
    // unpadded would sort above "60".
    final String age = M.setlen(p[15], 2);
    final String sex = p[16];
    final String payDate = p[17];
    // The WAP marker is an optional 19th value and defaults to an empty string.
    final String isWap = (p.length > 18) ? p[18] : "";

    BankAssure.abb(bank);
    String okFlag;
    final String recordfix = "";
    String thissalesid = "";
    final String testBranch = recordBranch;
    String tempNo;

    if (PlanType.isIndustrialPlan(plan)) {
      okFlag = "";
    } else {
      okFlag = "";
    }
    // The temporary number comes from NCR for the branch, with a flag chosen by whether the plan
    // is industrial.
    tempNo = NCR.newTempPolicy(testBranch, okFlag);

    final Mrecord nbapplication =
      CFile.opens("cbranch",
		  "nbapplication");
    final Mrecord nbinsure =
      CFile.opens("cbranch",
		  "nbinsured");
    final Mrecord nbrider =
      CFile.opens("cbranch",
		  "nbrider");
    final Mrecord nbaddress =
      CFile.opens("cbranch",
		  "nbaddress");
    System.out.println("insert -- 1  " + "compCode=" + bank
		       + "  compSale=" + seq);

    HrteSale hrtesale = new HrteSale();
    Object tempappid =
      hrtesale.result(new String[] {recordfix,
				    bank,
				    sales,
				    seq,
				    testBranch });

    // HrteSale returns FALSE when no sales ID can be resolved, which ends the call before any
    // quota or record is written.
    if (tempappid.equals(Boolean.FALSE)) {
      exit(M.stou(""));
    }

    // Quota is requested before any insert, so if this call throws, no case rows exist yet.
    Quota.requestQuota(tempNo, plan, allprem);

    // The resolved sales ID becomes both the original and the current sales ID of the application.
    thissalesid = tempappid.toString();
    nbapplication.set(' ');
    nbapplication.set("tempPolicyNo",
		      tempNo);
    nbapplication.set("",
		      M.clears('0', 12));
    nbapplication.set("caseOwnerBranch",
		      testBranch);
    nbapplication.set("recorderBranch",
		      testBranch);
    // The status depends first on whether payDate is all zeros, checked with M.itis, and only then
    // on the WAP marker.
    nbapplication.set("applicationStatus",
		      M.itis(payDate, '0') ? ""
			  : isWap.compareTo("") == 0
			      ? "" 
			      : "");
    nbapplication.set("cardType",
		      "14");
    nbapplication.set("submitType",
		      "");
    System.out.println("insert -- 2");
    nbapplication.set("originSalesID",
		      thissalesid);
    nbapplication.set("salesID",
		      thissalesid);
    nbapplication.set("tabianLapseFlag",
		      "");
    nbapplication.set("payDate",
		      "00000000");
    nbapplication.set("recordDate",
		      today);
    nbapplication.set("effectiveDate",
		      payDate);
    nbapplication.set("mode", mode);
    nbapplication.set("occupationType",
		      occClass);
    nbapplication.set("occupationCode",
		      "26");
    nbapplication.set("class", "");
    nbapplication.set("medical", "");
    nbapplication.set("", "");
    nbapplication.set("firstPay",
		      downpay);
    nbapplication.set("totalPremium",
		      allprem);
    System.out.println("insert -- 3");
    nbapplication.set("approveLocation",
		      "");
    System.out.println("compCode : " + bank);
    nbapplication.set("licenseNo",
		      BankAssure.licenseNo(bank));
    nbapplication.set("salesName",
		      BankAssure.licenseName(bank));
    nbapplication.set("policyNo",
		      "00000000");
    nbapplication.set("policyDate",
		      "00000000");
    nbapplication.set("userID",
		      userID);
    nbapplication.set("benefitRate",
		      "100");
    nbapplication.set("hivLocation1",
		      "");
    nbapplication.set("hivLocation2",
		      "");
    nbapplication.set("hivLocation3",
		      "");
    nbapplication.set("hivLocation4",
		      "");
    System.out.println("insert -- 4");
    nbapplication.set("planCode", plan);
    nbapplication.set("",
		      "0000");
    nbapplication.set("applicationNo", "000000000");
    // PA plans also store a package looked up from the plan and first sum.
    if (PlanType.isPAPlan(plan)) {
      nbapplication.set("planPA",
			BankAssure.getPackage(plan, sum1));
    }
    nbapplication.insert();

    nbinsure.set("tempPolicyNo", tempNo);
    nbinsure.set("", title);
    nbinsure.set("firstName", name1);
    nbinsure.set("lastName", name2);
    System.out.println("insert -- 5");
    nbinsure.set("birthDate", birthDate);
    nbinsure.set("age", age);
    nbinsure.set("", sex);
    nbinsure.set("",
		 CitizenID.BLANK_ID);
    nbinsure.set("national1", "");
    nbinsure.set("national2",
		 "");
    nbinsure.insert();
    nbaddress.set(' ');
    nbaddress.set("tempPolicyNo", tempNo);
    nbaddress.set("addressType", "");
    nbaddress.set("sequence", "1");
    nbaddress.set("address", "");
    nbaddress.set("tumbon",
		  "07390");
    nbaddress.set("zipCode", "10400");
    nbaddress.insert();

    TLPlan tlp = PlanSpec.getPlan(plan);
    System.out.println("tlplan = " + plan + " "
		       + (tlp == null));

    // The main premium is "0" for PA plans and taken from sum2 as given for industrial plans.
    // Other plans compute it from the plan's rates by sex, age, mode and sum1 widened to 9
    // characters.
    String mainPrem = sum2;
    if (PlanType.isPAPlan(plan)) {
      mainPrem = "0";
    } else if (!PlanType.isIndustrialPlan(plan)) {
      System.out.println("factor = " + sex + " " + age
			 + " " + mode + " " + sum1);
      mainPrem = tlp.premium(sex, age, mode, M.setlen(sum1, 9));
    }

    // PA plans get no life rider here; their riders come from the package below.
    if (!PlanType.isPAPlan(plan)) {
      System.out.println("insert -- 6");
      nbrider.set('0');
      nbrider.set("tempPolicyNo", tempNo);
      nbrider.set("contract", RiderType.LIFE);
      nbrider.set("sum", sum1);
      nbrider.set("premium", mainPrem);
      nbrider.set("status", "");
      System.out.println("insert -- 7");
      nbrider.insert();
    }

    // varRec holds the insured's factors that CalRiderPremium.calculate reads, so it is filled
    // before either rider loop. The plan's endowment and pay years come from tlp.
    final Record varRec = CalRiderPremium.getVarRec();

    varRec.set("age", age);
    varRec.set("", sex);
    varRec.set("parentAge", "00");
    varRec.set("insureYear",
	       tlp.endowmentYear(age));
    varRec.set("payYear", tlp.payYear(age));
    varRec.set("effectiveDate",
	       payDate);
    varRec.set("mode", mode);
    varRec.set("occupationType",
	       occClass);
    varRec.set("spouse", "99");
    varRec.set("children", "99");
    varRec.set("planCode", plan);
    varRec.set("firstPayDate",
	       payDate);

    if (PlanType.isPAPlan(plan)) {
      Vector rider;
      if (plan.compareTo("") == 0) {
	rider = tlp.riderType("", age, mode, BankAssure
	    .getPackage(plan, sum1));
      } else {
	rider = tlp.riderType("", age, occClass, BankAssure
	    .getPackage(plan, sum1));
      }

      String totPremium = "000000000";
      // Riders from the package are inserted in order, and the first null entry ends the loop.
      for (int x = 0; x < rider.size(); x++) {
	final Record rc = (Record) rider.elementAt(x);
	System.out.println("" + rc);
	if (rc == null) {
	  break;
	}
	System.out
	    .println("*************tempPolicyNo:" + tempNo);

	nbrider.set("tempPolicyNo", tempNo);
	nbrider.set("contract", rc
	    .get("riderType"));
	nbrider.set("sum", rc.get("sum"));
	nbrider.set("premium", rc
	    .get("premium"));
	nbrider.set("status",
		    "");
	nbrider.insert();
      }
    } else {
      final String ridertarif[][] =
	BankAssure.getRider(plan, sum1);
      // A null tariff table means no extra riders; each row holds the rider type at index 0 and
      // its sum at index 1.
      for (int x = 0; ridertarif != null
	  && x < ridertarif.length; x++) {
	if (RiderType.isTp(ridertarif[x][0])) {
	  // TP riders are added only when the 2-character age compares at or below "60", so "45"
	  // qualifies and "61" is skipped.
	  if (M.cmps(age, "60") <= 0) {
	    String prem = CalRiderPremium.calculate(varRec,
						    ridertarif[x][0],
						    ridertarif[x][1],
						    "01");
	    nbrider.set("tempPolicyNo", tempNo);
	    nbrider.set("contract",
			ridertarif[x][0]);
	    nbrider.set("sum",
			ridertarif[x][1]);
	    nbrider.set("premium", prem);
	    nbrider.set("status",
			"");
	    nbrider.insert();
	  }
	} else {
	  final String prem =
	    CalRiderPremium.calculate(varRec,
				      ridertarif[x][0],
				      ridertarif[x][1],
				      "01");
	  nbrider.set("tempPolicyNo", tempNo);
	  nbrider.set("contract",
		      ridertarif[x][0]);
	  nbrider.set("sum", ridertarif[x][1]);
	  nbrider.set("premium", prem);
	  nbrider.set("status",
		      "");
	  nbrider.insert();
	}
      }
    }

    // Thana Pitak plans sold through TCRM or TCRB get one beneficiary row with sequence 1,
    // relationship 14 and a 0.00 share. They also get one organization row carrying the bank's
    // full name.
    if (PlanType.isThanaPitak(plan)
	&& (bank.compareTo(BankAssure.TCRM) == 0 || bank
	    .compareTo(BankAssure.TCRB) == 0)) {
      final Mrecord bf =
	CFile.opens("cbranch",
		    "nbbeneficiary");
      final Mrecord og =
	CFile.opens("cbranch",
		    "nborganization");

      bf.set(' ');
      bf.set("tempPolicyNo", tempNo);
      bf.set("sequence", "1");
      bf.set("personFlag", "");
      bf.set("relationshipCode", "14");
      bf.set("percentShare", "0.00");
      bf.set("documentFlag", "");
      bf.insert();
      og.set(' ');
      og.set("tempPolicyNo", tempNo);
      og.set("type", "");
      og.set("sequence", "1");
      og.set("organizationName", BankAssure.fullName(bank));
      og.insert();
    }
    System.out.println("insert -- 8");
    System.out.println("insert -- 8");
    // The temporary policy number is returned so the caller can find every row inserted above.
    return tempNo;
  }
}
