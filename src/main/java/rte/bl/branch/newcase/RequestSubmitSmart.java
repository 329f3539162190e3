/*
 * Builds the submission package for one new-business application. It checks the application and
 * its temporary receipt, then merges change rows already submitted with premium and commission
 * rows computed now, in a scratch file. result reads the application and insured records and calls
 * checkTempRp. Then loadOldChange loads the earlier rows as amounts to reverse, and
 * updateNewChange merges each premium period into them, marking rows T, A or N. The rows that
 * remain are copied to a temp file in the target branch area. The returned Vector holds that file
 * name, the submit record, the sales-submit bytes, the current change pointer, and the earlier
 * pointer or null.
 */
package rte.bl.branch.newcase;

import insure.PlanType;
import insure.RiderType;

import java.util.Vector;

import layout.branch.NappsubmitSmart;
import layout.branch.Ntchange;
import layout.branch.Rsalesubmit;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.sales.GetSaleSubmit;

import utility.branch.SMFunction;
import utility.branch.SMSaleException;
import utility.branch.newcase.NT;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.Branch;
import utility.support.DateInfo;
import utility.support.TextUtility;
import utility.underwrite.SMC;

public class RequestSubmitSmart	extends Mrte {

	/**
	 * Accepts a single String holding the application number, or a String array as checked by
	 * CheckParam.checkStringArray.
	 */
	public boolean paramOK(Object obj) {
		return (obj instanceof String)  || 
				  CheckParam.checkStringArray(obj,0);
	}

	// main for test
	public static void main(String[] argv) throws Exception {
		// Passes a bare String, so the request takes the tmpbranch path with no receipt number.
		Object obj = new RequestSubmitSmart().result("AA364228");
	}

	/** เรียก begin inq บน ns cbranch
	input			0=branch(ถ้าค้นหา)
					1=application No.
					2=tempRpNo
	*/
	public Object result(Object obj) throws Exception {
		String masicName, submitMasicName = "";
		String branch, applicationNo, tempRpNo = null;
		boolean adjustment = false;
		// A plain String sends the output to tmpbranch. For an array, element 0 picks the branch
		// area "bra"+code+"app". The value "ADJ" also targets tmpbranch and sets adjustment, which
		// forces a submit file even when no change rows remain.
		if (obj instanceof String) {
			branch = "tmpbranch";
			applicationNo = obj.toString();
		} else {
			String[] res = (String[]) obj;
			if (res[0].compareTo("ADJ") == 0) {
				// by adjustment ให้ส่งเข้า tmpbranch
				branch = "tmpbranch";
				adjustment = true;
			} else
				branch = "bra" + res[0] + "app";
			applicationNo = res[1];
			// The receipt number is optional. When it is null, checkTempRp checks nothing and the
			// smartCase step is skipped.
			tempRpNo = res.length > 2 ? res[2] : null;
		}
		Mrecord application = CFile.opens("cbranch", "nbapplication");
		if (!application.equal(applicationNo))
			exit(NT.NB_APP_NOT_FOUND, 9);

		// ก่อนอื่นตรวจสอบใบเสร็จก่อน

		checkTempRp(application.copy(),tempRpNo);

		// For all-'0' or smart application numbers, status E is rejected. Status F or N is
		// rejected when the given receipt differs from the stored tempRpNo. Other applications go
		// through UpdateToBranch, and application.equal is called again so later reads come from
		// the record after that update.
		if ( M.itis(application.get("applicationNo"),'0') ||
			   SMC.isSmartApp(application.get("applicationNo")) ) {
			// close by ตัดเอง
			if (application.get("applicationStatus").compareTo("E") == 0) {
				exit(M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a4\u00d3\u00a2\u00cd\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00b4\u00e9"));
			}
			if ((application.get("applicationStatus").compareTo("F") == 0 ||
				application.get("applicationStatus").compareTo("N") == 0)
				&& tempRpNo != null && 
				tempRpNo.compareTo(application.get("tempRpNo")) != 0)
				exit(M.stou("\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7\u00e1\u00c3\u00a1"));
		} else {
			// not a smart application: update to branch first
			String[] res = new String[]{"cbranch",applicationNo,
					application.get("yymm"),application.get("applicationNo")};
			new UpdateToBranch().result(res);
			application.equal(applicationNo);
		}


		// Applications in status N or F are rejected unless their recordDate equals today's
		// sysDate; the message shows the formatted recordDate.
		if ((application.get("applicationStatus").compareTo("N") == 0 ||
			application.get("applicationStatus").compareTo("F") == 0) &&
			application.get("recordDate").compareTo(DateInfo.sysDate())
			!= 0)
				exit(M.stou("\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00a4\u00d3\u00a2\u00cd\u00b7\u00d5\u00e8\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00c7\u00d1\u00b9\u00b9\u00d5\u00e9 ")
					+DateInfo.formatDate(1,
					application.get("recordDate"))+
					M.stou(" \u00a1\u00c3\u00d8\u00b3\u00d2\u00e0\u00a2\u00e9\u00d2\u00e4\u00bb\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8\u00cd\u00d5\u00a1\u00a4\u00c3\u00d1\u00e9\u00a7")
					,9);

		Mrecord insured = CFile.opens("cbranch", "nbinsured");
		if (!insured.equal(applicationNo))
			exit(NT.NB_INS_NOT_FOUND, 9);

		Vector result = new Vector();

		// create new changeRecord
		new InsertChange().result(
				applicationNo);

		Ntchange change = new Ntchange();
		// loading old change
		String startTime = application.get("recordDate").substring(0,6);
		Mrecord oldchange = CFile.opens(
			"cbranch",
			"nbchange" + startTime);
		Record savePointerChange = null;
		// equalLess on applicationNo+"Z" lands on the highest key at or below it. The row is kept
		// only if its tempPolicyNo is this application; otherwise the last Vector slot is null.
		if (oldchange.equalLess(applicationNo + "Z")
		&& oldchange.get("tempPolicyNo")
				.compareTo(applicationNo)
					== 0) {
			savePointerChange = oldchange.copy();
		}

		Mrecord changerider =
			CFile.opens(
				"cbranch",
				"nbchangerider" + startTime);

		// loading change
		boolean con;
		// Scratch file keyed by flag+payPeriod+riderType. It is closed and removed after its rows
		// are copied.
		Mrecord tmp =
			Masic.makeTemp("rptbranch", change.getMasicSpec());
		masicName = tmp.name();
		// tmp ใช้หาตอน เกิด change sum
		// loading current change
		String seqSP = null;
		String seqRp = null;
		String[] res =loadOldChange(tmp,changerider,applicationNo);
		seqSP = res[0];
		seqRp = res[1];
		// loadOldChange returns the sequence of the first SP and RP rows with changeType N. For
		// each submit file of payDate, the code finds that row's submitNo and takes the file's
		// forBranch as owner. A later file with a match overrides an earlier one, and an owner not
		// found stays null.
		if (seqSP != null || seqRp != null) {
			// load payDate 1 submit file
			String[] subFiles = SMFunction.dsubFiles(application.get("payDate"));
			String ownerSP = null, ownerRp = null;
			for (int i=0; i < subFiles.length;i++) {
				Mrecord file = CFile.opens("cbranch",subFiles[i]);
				if (seqSP != null) {
					// oldchange is repositioned on applicationNo+sequence for every file, so the
					// cursor from the pointer lookup above is not reused.
					if (oldchange.equal(applicationNo+seqSP)) {
						String submitNo = oldchange.get("submitNo");
						if (file.equalGreat(submitNo)
							&& file.get("submitNo").compareTo(submitNo) == 0)
							ownerSP = file.get("forBranch");
					} 
				} 
				if (seqRp != null) {
					if (oldchange.equal(applicationNo+seqRp)) {
						String submitNo = oldchange.get("submitNo");
						if (file.equalGreat(submitNo)
							&& file.get("submitNo").compareTo(submitNo) == 0)
							ownerRp = file.get("forBranch");
					} 
				} 
			}
			seqSP = ownerSP;
			seqRp = ownerRp;
		}
		// หา caseOwnerRider
		
		if (seqSP == null)
			seqSP = application.get("caseOwnerBranch");
		if (seqRp == null)
			seqRp = application.get("caseOwnerBranch");

		updateNewChange(tmp, application.copy(), insured.copy(),seqSP, seqRp,
				application.get("salesID"));
		// debug
		submitMasicName = null;
		showTmp(tmp);
			// Rows are copied into the branch area only when some remain or this is an adjustment;
			// otherwise submitMasicName stays null in the result.
			if (adjustment || tmp.fileSize() != 0) {
			Mrecord submitTmp = Masic.makeTemp(branch, change.getMasicSpec());
			submitMasicName = submitTmp.name();
			con = tmp.first();
			while (con) {
				submitTmp.insert(tmp.copy());
				con = tmp.next();
			}
		}
		tmp.close();
		Masic.remove(masicName);

		// For status M, the branch from the master policy (indmast for industrial plans, ordmast
		// otherwise) replaces caseOwnerBranch, and the submit record at caseOwnerBranch receives
		// that value.
		if (application.get("applicationStatus").compareTo("M")
			== 0) {
			String masterFileName;
			if (PlanType.isIndustrialPlan(application.get("planCode")))
				masterFileName = "indmast";
			else
				masterFileName = "ordmast";
			Mrecord master = CFile.opens("mstpolicy", masterFileName);
			if (master.equal(application.get("policyNo")))
				application.set("caseOwnerBranch",master.get("branch"));
		}
		
		NappsubmitSmart submit = new NappsubmitSmart();
		submit.set("submitType",
			application.get("submitType").toUpperCase());
			// set type SP Delete  
			if (application.get("submitType").compareTo("D") == 0) {
				submit.set("submitType","B");
				if (CFile.opens("cbranch","nbnetpay")
					.equal(applicationNo+"0"))
					submit.set("submitType","P");
				
			}
		submit.set("medical", application.get("medical"));
		submit.set("approveLocation",
			application.get("approveLocation"));
		submit.set("preName", insured.get("preName"));
		submit.set("firstName", insured.get("firstName"));
		submit.set("lastName", insured.get("lastName"));
		submit.set(
			"caseOwnerBranch",
			application.get("caseOwnerBranch"));
		submit.set("effectiveDate", application.get("effectiveDate"));
		submit.set("policyDate", application.get("policyDate"));
		// An all-'0' policyNo is replaced by the application number.
		submit.set(
			"policyNo",
			M.itis(application.get("policyNo"),'0') ?
				applicationNo : application.get("policyNo"));

		submit.set("planCode", application.get("planCode"));
		submit.set("mode", application.get("mode"));
		submit.set("benefitRate", application.get("benefitRate"));

		
		// traineeID defaults to ten '0' characters unless nbtrainee has a row for this
		// application.
		submit.set("traineeID",M.clears('0',10));
		Mrecord trainee = CFile.opens("cbranch","nbtrainee");
		if (trainee.equal(applicationNo))
			submit.set("traineeID",trainee.get("traineeID"));
		// smartCase is Y only when the receipt matches the stored one, smartcase has the
		// application on index 1, SMC.isSmartTime holds, the concludeDate is today and the branch
		// matches. Example: branch "bra123app" gives substring(3,6) "123", while "tmpbranch" gives
		// "pbr".
		if (tempRpNo != null && 
			application.get("tempRpNo").compareTo(tempRpNo) == 0) {
			Mrecord smartcase = CFile.opens("smartcase","smartcase");
			smartcase.start(1);
			if (smartcase.equal(applicationNo) &&
				SMC.isSmartTime() &&
				smartcase.get("branch").compareTo(branch.substring(3,6)) == 0 &&
				smartcase.get("concludeDate").compareTo(DateInfo.sysDate()) == 0)
					submit.set("smartCase","Y");
					
		}

	

		Record pointerChange =
			NCR.getChangeRecord(
				application.copy());
		byte[] saleSubmit = getSaleSubmit(application.get("salesID"));
		// make submit REC
		result.add(submitMasicName);
		result.add(submit.getBytes());
		// add sale Submit info
		result.add(saleSubmit);
		result.add(pointerChange.getBytes());
		if (savePointerChange == null)
			result.add(null);
		else
			result.add(savePointerChange.getBytes());

		return result;
		

	}
	private void showTmp(Mrecord tmp) {
		boolean con;
		String[] fields = tmp.layout().fieldName();
		con = tmp.first();
		while (con) {
			for (int i=0; i < fields.length; i++) {
			}
			con = tmp.next();
		}
	}

	private byte[] getSaleSubmit(String salesID)
		throws Exception {
		return new GetSaleSubmit().getSaleSubmit(salesID);
	}

	// return 0 = sp
	// return 1 = rp
	private String[] loadOldChange(Mrecord tmp, Mrecord oldchange,String applicationNo)
		throws Exception {
		String seqSP = null,seqRp = null;
		boolean con = oldchange.equalGreat(applicationNo);
		while (con
			&& oldchange.get("tempPolicyNo").compareTo(
				applicationNo)
				== 0) {
			String premium = oldchange.get("premium");
			String extraPrem = oldchange.get("extraPrem");
			String saleBenefit = oldchange.get("saleBenefit");
			String sum = oldchange.get("sum");
			// Padded to six characters, the same way updateNewChange builds its payPeriod, so the
			// two key sets line up.
			String payPeriod =
				TextUtility.fillString(
					oldchange.get("payPeriod"),
					6,
					false);
			// Reversal rows are negated with 0 minus the value, so summing cancels the original.
			// Example: N premium 1500 plus T premium -1500 nets to 0, and the row is deleted
			// below.
			if (oldchange
				.get("changeType")
				.compareTo("T")
				== 0) {
				// reverse change
				premium = M.subnum("0", premium);
				extraPrem = M.subnum("0", extraPrem);
				saleBenefit = M.subnum("0", saleBenefit);
				sum = M.subnum("0", sum);
			} else if (oldchange
				.get("changeType")
				.compareTo("N")
				== 0) {
					// Only the first SP rider's sequence and the first RP rider's sequence among N
					// rows are kept.
					if (seqSP == null &&
						RiderType.isAnySP(
							oldchange.get("riderType")))
							seqSP = oldchange.get("sequence");
					else if (seqRp == null &&
						RiderType.isRp(oldchange.get("riderType")))
							seqRp = oldchange.get("sequence");
			}

			// Rows with the same flag, period and rider are summed. New keys are inserted after
			// clearing the record with '0' and are marked T, meaning earlier amounts that
			// updateNewChange will compare against.
			if (tmp.equal(
				oldchange.get("flag")
					+ payPeriod
					+ oldchange.get("riderType"))) {
				tmp.set(
					"sum",
					M.addnum( tmp.get("sum"),sum));
				tmp.set(
					"premium",
					M.addnum( tmp.get("premium"),
				premium));
				tmp.set(
					"extraPrem",
					M.addnum(tmp.get("extraPrem"),
					extraPrem));
				tmp.set(
					"saleBenefit",
					M.addnum(tmp.get("saleBenefit"),saleBenefit));
				tmp.update();
			} else {
				tmp.set('0');
				tmp.set("flag", oldchange.get("flag"));
				tmp.set("payPeriod", payPeriod);
				tmp.set("riderType",
					oldchange.get("riderType"));
				tmp.set("sum", sum);
				tmp.set("premium", premium);
				tmp.set("extraPrem", extraPrem);
				tmp.set("saleBenefit", saleBenefit );
				tmp.set("comRate", oldchange.get("comRate"));
				tmp.set( "changeType", "T");
				tmp.insert();
			}
			con = oldchange.next();
		}
		// Drops keys whose four amounts net to zero, so fully reversed earlier rows take no part
		// in the merge.
		boolean con1 = tmp.first();
		while (con1) {
			if (
				M.cmps(tmp.get("sum"), "0") == 0
					&& M.cmps(tmp.get("premium"), "0")
						== 0
					&& M.cmps(tmp.get("extraPrem"), "0")
						== 0
					&& M.cmps(tmp.get("saleBenefit"),"0") == 0)
				tmp.delete();
			con1 = tmp.next();
		}

		return new String[]{seqSP,seqRp};

	}
	private void updateNewChange(
		Mrecord tmp,
		Record application,
		Record insured,
		String caseOwnerSP,
		String caseOwnerRp,
		String salesID)
		throws Exception {

		boolean con;
		String ch = "O";
		if (PlanType.isIndustrialPlan(application.get("planCode"))) {
			ch = "I";
		}

		// Each premium row is one payment period; period counts them from 1 and is used in the
		// industrial step-down below.
		TempFile masicPremium = NCR.getPremiumPayment(application);

		boolean payRiderComm = true;

		// Rider commission is switched off when nbunderwrite marks the tempPolicyNo with N.
		// Otherwise, for a real policyNo, firstissue is checked the same way.
		Mrecord followup = CFile.opens("cbranch", "nbunderwrite");
		if (followup.equal(application.get("tempPolicyNo")) &&
			followup
				.get("payRiderComm")
				.compareTo("N")
				== 0) {
				payRiderComm = false;
		} else if (!M.itis(application.get("policyNo"),'0')) {
			followup =
				CFile.opens("mstpolicy", "firstissue");
			if (followup.equal(application.get("policyNo"))) {
				if (followup
					.get("payRiderComm")
					.compareTo("N")
					== 0)
					payRiderComm = false;
			}
		}
		
		Rsalesubmit salesInfo = new BraSales().getSaleSubmitByDate(salesID,
			application.get("payDate"));

		int period = 0;
		con = masicPremium.first();
		while (con) {
			period++;
			String flag =
				SMFunction.getPremiumFlag(
					ch,
					application.get("effectiveDate"),
					masicPremium.get("yrpd"));
			System.out.println("Submit Date ="+application.get("payDate")+" "+DateInfo.getSubmitDate(false,application.get("recorderBranch"),DateInfo.sysDate()));
			// An all-'0' payDate is replaced by today's submit date.
			String payDate = M.itis(application.get("payDate"),'0') ?
				DateInfo.getSubmitDate(false,
				DateInfo.sysDate()) : application.get("payDate");
			// Owner order: the application's branch, then caseOwnerSP for SP riders, caseOwnerRp
			// for RP riders, and salesID for S80 riders once payDate reaches the fixed threshold.
			// An exception group starting with '2' then appends salesID.
			String caseOwnerBranch = "";
			caseOwnerBranch = application.get("caseOwnerBranch");
			if (RiderType.isAnySP(
				masicPremium.get("riderType")))
				caseOwnerBranch = caseOwnerSP;
			if (RiderType.isRp(
				masicPremium.get("riderType")))
				caseOwnerBranch= caseOwnerRp;
			if (RiderType.isS80(
				masicPremium.get("riderType")) &&
			 M.cmps(payDate,"25570616") >= 0)
				caseOwnerBranch= salesID;
			
			String mag = SMSaleException.inExceptionGroup(salesID);
			System.out.println("SMSaleException.inExceptionGroup : "+mag);
			if (mag.charAt(0) == '2') {
				caseOwnerBranch= caseOwnerBranch+salesID;
			}
				
			// ตรวจสอบว่าเข้าข่าย ลดระดับค่านายหน้าตามทุนหรือไม่
			if (PlanType.isPlanCommissionAdjustBySum( application.get("effectiveDate"), 
					application.get("planCode"))) {
				SMFunction.setSum(
					application.get("planCode"),masicPremium.get("riderType"),
					application.get("tempPolicyNo"),application.get("effectiveDate"));
			}
			String commsRate = SMFunction.getCommsRate(
				application.get("planCode"),
				ch,
				masicPremium.get("riderType"),
				application.get("effectiveDate"),
				insured.get("age"),
				masicPremium.get("yrpd"),
				caseOwnerBranch,
				payDate,
				application.get("benefitRate"));

			System.out.println("SALEID = "+salesID);
			// Attending sales staff get the rate multiplied by percentAttend, rounded to 0
			// decimals.
			if (salesInfo.get("typeAttend").charAt(0) == 'Y'){
				System.out.println("NUT Request == 22222 "+commsRate+":"+salesInfo.get("percentAttend")+" "
					+masicPremium.get("yrpd"));
				commsRate = M.multiply(commsRate,salesInfo.get("percentAttend"),0);
				
			}

			System.out.println("====>Submit ComRate="+
				masicPremium.get("riderType")+" "+payDate+" "+
				caseOwnerBranch+" "+payDate+" "+commsRate);

			// check change , flexiable
			if (flag.compareTo("1") == 0) {
				commsRate =M.undot(M.multiply(
					M.endot(commsRate,4),
					M.endot(application.get("benefitRate"),2),4));
				
			} else {
				if (PlanType.isIndustrialPlan(application.get("planCode"))) {
					if (period > 60) {
			  		commsRate = M.undot(M.multiply(
				  		 M.endot(commsRate,4),"0.00",4));
					}
					if (period > 24 && period <= 60) {
						commsRate = M.undot(M.multiply(
						 M.endot(commsRate,4),"0.70",4));
					}
				}
			}
			System.out.println("PAY RIDER COM : "+payRiderComm+" "+commsRate+"period - "+period);

			String riderType = masicPremium.get("riderType");
			// Life riders are keyed under the plan code. Other riders get a zero rate of five
			// characters when rider commission is off.
			if (RiderType.isLife(riderType))
				riderType = application.get("planCode");

			// ตรวจสอบ ใหม่ กรณี NON FIRST ISSUE ไม่ปรับ com
				if (riderType.compareTo(application.get("planCode")) != 0 &&
					! RiderType.isLife(riderType)) {
				if (! payRiderComm)
					commsRate = M.clears('0',5);
			} 

			String sum = masicPremium.get("sum");
			String premium =  masicPremium.get("standard");
			String extraPrem = masicPremium.get("extra");
			// saleBenefit is the standard premium times the rate, to 2 decimals. The rate is cut
			// to five characters only after this.
			String saleBenefit = M.multiply(
					 masicPremium.get("standard"),M.endot(commsRate,4),2);

			
			System.out.println("COM 3 "+saleBenefit);
			commsRate = M.setlen(commsRate.toString(),5);


			

			// Industrial payPeriod is the full yrpd; for other plans it is the first four
			// characters, both padded to six.
			String payPeriod =
				TextUtility.fillString(
					ch.compareTo("I") == 0 ? masicPremium.get("yrpd") :
						masicPremium.get("yrpd").substring(0,4),
					6,
					false);
			// update tmp ...
			if (tmp.equal(
				flag + payPeriod + riderType)) {
				switch (tmp.get("changeType").charAt(0)) {
					case 'T' :
						tmp.set("changeType", "A");
						tmp.set(
							"sum",
							M.subnum(sum, tmp.get("sum")));
						tmp.set(
							"premium",
							M.subnum(premium ,tmp.get("premium")));
						tmp.set(
							"extraPrem",
							M.subnum(extraPrem,tmp.get("extraPrem")));
						tmp.set(
							"saleBenefit",
							M.subnum(saleBenefit , tmp.get("saleBenefit")));
						tmp.set("comRate", commsRate);
						tmp.update();
						break;

					case 'A' :
					case 'N' :
						tmp.set(
							"premium",
							M.addnum(premium, tmp.get("premium")));
						tmp.set(
							"extraPrem",
							M.addnum(extraPrem, tmp.get("extraPrem")));
						tmp.set(
							"saleBenefit",
							M.addnum(saleBenefit,tmp.get("saleBenefit")));
						tmp.update();
				}
			} else {
				tmp.set(' ');
				tmp.set("flag", flag);
				tmp.set("payPeriod", payPeriod);
				tmp.set("riderType", riderType);
				tmp.set("sum", sum);
				tmp.set("premium", premium);
				tmp.set("extraPrem", extraPrem);
				tmp.set("saleBenefit", saleBenefit);
				tmp.set("comRate", commsRate);
				tmp.set("changeType", "N");
				tmp.insert();
			}
			con = masicPremium.next();
		}
		// Deletes A rows that net to zero, so unchanged periods produce no row. T rows with no new
		// premium stay as reversals.
		con = tmp.first();
		while (con) {
			if (tmp.get("changeType").compareTo("A") == 0
				&& M.cmps(tmp.get("sum"), "0") == 0
				&& M.cmps(tmp.get("premium"), "0")
					== 0
				&& M.cmps(tmp.get("extraPrem"), "0")
					== 0
				&& M.cmps(tmp.get("saleBenefit"), "0") == 0)
				tmp.delete();
			con = tmp.next();
		}

	}

	private void checkTempRp(Record application,String tempRpNo)
		throws Exception{

		// Without a receipt number nothing is checked.
		if (tempRpNo == null)
			return;
			
		Mrecord trpctrl = CFile.opens("receipt","trpctrl");
		// A receipt found in trpctrl passes when its branch is the case owner or MCA; any other
		// branch throws with that branch appended.
		if (trpctrl.equal(tempRpNo)) {
			System.out.println("trpctrl branch : "+trpctrl.get("branch"));
			if (trpctrl.get("branch").compareTo(
				application.get("caseOwnerBranch")) == 0)
					return;

			if (trpctrl.get("branch").equals("MCA"))
				return;
			else 
				throw new Exception(M.stou("\u00e0\u00bb\u00e7\u00b9\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7\u00a2\u00cd\u00a7\u00ca\u00d2\u00a2\u00d2 ")+
					trpctrl.get("branch"));

		} else {
			// A receipt not in trpctrl needs a non-agent owner branch. It then fails only when
			// CheckTrpCSC returns Boolean.FALSE; null or any other result passes.
			if (!Branch.isNonAgent(application.get("caseOwnerBranch")))
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7"));
			String[] res = new String[]{application.get("caseOwnerBranch"),tempRpNo,null};
			Object obj= new CheckTrpCSC().result(res);
			if (obj != null && obj.equals(Boolean.FALSE))
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00a2\u00cd\u00a7\u00ca\u00d2\u00a2\u00d2 ")+
					application.get("caseOwnerBranch"));
		}
	}


}
