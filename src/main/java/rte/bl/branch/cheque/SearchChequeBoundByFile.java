/*
 * Builds a report of cheques at status "N" whose forBranch differs from the given branch and whose
 * statusDate lies between the two dates. makeReport runs buildTemp, then startSearchPeriodDate
 * with args[3] to args[5], then copies temp to the named file, records status 1 and closes it. For
 * each qualifying cheque the row gets several details: a payer name from the cheque or the sales
 * record, and an amount from the cheque or RteChequeGet. It also gets policy details from dsubmit
 * and the "searchmaster" remote task, an employee name, and a reason from the attachcheque file.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.master.Rname;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;

public class  SearchChequeBoundByFile implements InterfaceRpt{


	Mrecord cheque;
	/**
	 * getPolicyNo replaces this handle with a newly opened one on every call.
	 */
	Mrecord dsubmit;
	TempMasicFile temp;

	boolean remote= false;

	public SearchChequeBoundByFile()throws Exception{
		cheque = CFile.opens("cheque@cbranch");
		dsubmit = CFile.opens("dsubmit@cbranch");
	}

	public void makeReport( String args[] )throws Exception{



		System.out.println("args === " + args.length );
		String user = args[0];
		String appesrv = args[1];
		System.out.println("appesrv = "+appesrv);
		String temname = args[2];
		System.out.println("filename = "+temname);

		System.out.println(" ----------------------- > 1");
		// build temp
		buildTemp();

		System.out.println(" ----------------------- > 2");
		// args[3] is the branch, args[4] the start date and args[5] the end date.
		startSearchPeriodDate(args[3], args[4], args[5]);

		System.out.println(" ----------------------- > 3");
		System.out.println("End startSearch process!  "+temp.fileSize());

		RteRpt.recToTemp(temp, temname);

		System.out.println(" ----------------------- > 4");
		System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appesrv, temname, 1);

        System.out.println(" ----------------------- > 5");
        System.out.println("write status report --> complete");
		temp.close();

	}

	/**
	 * Joins elements 5, 6 and 7 of the lookup result with spaces, or returns "" when the array has
	 * 6 or fewer elements.
	 */
	public String getEmployee(String citizenId, boolean smas)throws Exception{
		String em[] = EmployeeInfo.searchEmployeeInfo(citizenId, smas);
		if(em.length > 6){
			return em[5]+" "+em[6]+"  "+em[7];
		}
		return "";
	}

	/**
	 * Always returns five strings in the order policyNo, payPeriod, premium, insuredName, userID.
	 * The preset values are returned unchanged when no dsubmit row qualifies.
	 */
	public Vector getPolicyNo(String submitNo, String paymentID)throws Exception{
		System.out.println(" submitNo = "+submitNo);
		System.out.println(" paymentID = "+paymentID);

		String policyno		= "20363068";
		String payperiod	= "1601";
		String premium		= "14190";
		String name			= "";
		String userid 		= "9009999";
		Vector res = new Vector();
		dsubmit = CFile.opens("dsubmit@cbranch");
		boolean isFind = dsubmit.equalGreat(submitNo);
		while(isFind && submitNo.compareTo(dsubmit.get("submitNo")) == 0){
			// The first row with the same paymentID and a paymentType from "2" to "6" inclusive
			// wins. This is a string comparison, so it holds for single-character codes.
			if(paymentID.compareTo(dsubmit.get("paymentID")) == 0 && dsubmit.get("paymentType").compareTo("2") >= 0 && dsubmit.get("paymentType").compareTo("6") <= 0){
				// An unpaid submission ("N") is identified by its temporary policy number, and any
				// other by its reference.
				if(dsubmit.get("payStatus").equals("N")){
					policyno = dsubmit.get("tempPolicyNo").trim();
				}else{
					policyno = dsubmit.get("reference").trim();
				}
				System.out.println(" ============ 555 ===");
				payperiod = dsubmit.get("payPeriod").trim();
				premium = dsubmit.get("premium");
				// On status 0, element 1 of the returned Vector is parsed as an Rname record for
				// the insured's name. Any other status leaves the name empty.
				Result mastre = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object[]{dsubmit.get("typeOfPolicy"), policyno});
				if(mastre.status() == 0){
					Vector mast = (Vector)mastre.value();
					Record rec = new Rname().copy();
					rec.putBytes((byte[])mast.elementAt(1));
					name = Prename.getAbb(rec.get("preName").trim())+" "+rec.get("firstName").trim()+" "+rec.get("lastName").trim();
				}
				userid = dsubmit.get("userID");
				break;
			}
			isFind = dsubmit.next();
		}
		res.addElement(policyno);
		res.addElement(payperiod);
		res.addElement(premium);
		res.addElement(name);
		res.addElement(userid);

		for(int i=0;i<res.size();i++){
			System.out.println(" --- > "+i+(String)res.elementAt(i));
		}
		return res;
	}


	/**
	 * Looks up an exact match on index 0 for checkID followed by paymentID, and returns its reason
	 * or "" when not found.
	 */
	public String getReasonCode(String paymentID, String checkID)throws Exception{
		Mrecord adj = CFile.opens("attachcheque@cbranch");
		adj.start(0);
		String key = checkID+paymentID;
		System.out.println(" (+) getReasonCode = "+ key);
		boolean isFind = adj.equal(key);
		if(isFind){
			return adj.get("reason");
		}else{
			return "";
		}
	}

	public void buildTemp()throws Exception{
		String[] buf = {"branch","payerName","bankCode","accountNo","chequeNo","branchName","chequeAmount","chequeDate","policyNo",
						"typeOfPolicy","insuredName","payPeriod","premium","statusDate","reasonCode","whoWork","paymentID"};
		int  size[] = {3,100,3,16,10,30,12,8,8,
					   1,100,6,12,8,2,100,12};
		temp = new TempMasicFile("rptbranch", buf, size );
		// The key fields are branch and policyNo.
		temp.keyField(true, false, new String[] { "branch", "policyNo" });
		temp.buildTemp();
		System.out.println("can buildTemp !!!");
	}

	public String getSaleName(String citizenID)throws Exception{

		BraSales saleCount = new BraSales();
		saleCount.getByCitizenID(citizenID);

		String sale = saleCount.getSnRec("preName")+" "+saleCount.getSnRec("firstName")+"  "+saleCount.getSnRec("lastName");
		System.out.println(" getSaleName = "+ sale);
		return sale;
	}


	public void startSearchPeriodDate(String branch, String date, String endDate)throws Exception{

		Mrecord chq = CFile.opens("cheque@cbranch");
		// The seek key is branch+date and the loop stops when the branch changes. The break on a
		// statusDate past endDate relies on rows within a branch being ordered by statusDate.
		chq.start(2);
		String key2= branch+date;
		System.out.println(" key2 = "+key2);
		boolean isFind = chq.equalGreat(key2);

		while(isFind &&	branch.compareTo(chq.get("branch"))==0){

			System.out.println(" branchCode = "+branch);
			System.out.println(" forBranch = "+chq.get("forBranch"));

			if((branch.compareTo(chq.get("forBranch")) !=0) && (chq.get("status").trim().compareTo("N") == 0) &&
			   (chq.get("statusDate").compareTo(date) >= 0)){
			   if(chq.get("statusDate").compareTo(endDate) > 0){
					  break;
			   }
				System.out.println(" (+) forbranchCode = " + chq.get("forBranch"));

				String payerName = "";
				temp.set("branch", chq.get("forBranch"));

				// A payerFlag other than "1" or "2" leaves payerName empty.
				if(chq.get("payerFlag").trim().compareTo("2") == 0){ // other payer, taken by name.
					payerName = chq.get("payerFirstName").trim();
				}else if(chq.get("payerFlag").trim().compareTo("1") == 0){ // Sales payer
					payerName = getSaleName(chq.get("citizenID"));
				}
				temp.set("bankCode", chq.get("bankCode"));
				temp.set("payerName", payerName);
				temp.set("accountNo", chq.get("accountNo"));
				temp.set("chequeNo", chq.get("chequeNo"));
				temp.set("paymentID", chq.get("paymentID"));
				temp.set("branchName", chq.get("branchName"));
				// The net amount for a sales payer is looked up by bank code, account number and
				// cheque number concatenated.
				if(chq.get("payerFlag").trim().compareTo("1") == 0) // Sales is payer.
					temp.set("chequeAmount", RteChequeGet.getAmountNetSalesCheque(chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo")));
				else
					temp.set("chequeAmount", chq.get("amount"));  // get amount from cheque file. ( normal flowing. )

				temp.set("chequeDate", chq.get("chequeDate"));
				// pol <- {policyNo, payPeriod, premium, insuredName, userID}
				Vector pol = getPolicyNo(chq.get("submitNo"), chq.get("paymentID"));
				if(pol.size() > 3){
					temp.set("policyNo", (String)pol.elementAt(0));
					temp.set("insuredName", (String)pol.elementAt(3));
					temp.set("payPeriod", (String)pol.elementAt(1));
					temp.set("premium", (String)pol.elementAt(2));
					// The fifth element, userID, is passed as the citizen ID for the employee
					// lookup, with smas set to false.
					String whowork = getEmployee((String)pol.elementAt(4), false);
					temp.set("whoWork", whowork);
				}else{
					temp.set("policyNo", "");
					temp.set("insuredName", "");
					temp.set("payPeriod", "");
					temp.set("premium", "");
					temp.set("whoWork", "");
				}
				String key = chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo");
				// The reason key therefore becomes bank code + account + cheque number +
				// paymentID.
				String reasonCode = getReasonCode(chq.get("paymentID"), key);
				temp.set("statusDate", chq.get("statusDate"));
				temp.set("reasonCode", reasonCode);
				temp.insert();
			}
			// This advances for every row in the branch, including rows the filter rejected.
			isFind = chq.next();
		}
	}
}
