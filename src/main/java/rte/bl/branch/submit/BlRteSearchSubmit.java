/*
 * Looks up submission vouchers for a branch and gathers what a display needs: summary rows, detail
 * (dsubmit) rows, rider commission lines, credit-card or cheque payment rows, remarks, salesperson
 * details and a bank-fee total. result picks one of three searches by the option in param[0]: by
 * submit number, by policy number plus pay period, or by new-business policy. The policy search
 * hands over to the submit-number search when exactly one submission matches. Yearly archives are
 * opened by appending a two-digit year to a file name such as dsubmit or summaryvoucher. Most
 * loops position with great or equal, then call next while the key field still matches, and
 * results go back as Vectors of layout-record byte arrays in a fixed element order.
 */
package rte.bl.branch.submit;

import insure.PlanType;
import insure.RiderSpec;

import java.util.Vector;

import layout.branch.Rchequedsinfo;
import layout.branch.Rcreditdsinfo;
import layout.branch.Rdsinfo;
import layout.branch.Rrdcoms;
import layout.branch.Rsalesubmit;
import layout.branch.Rsumdsinfo;
import layout.receipt.Rrprider;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.newcase.PublicNC;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.SMFunction;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class BlRteSearchSubmit extends Mrte {
	/**
	 * Option codes read from param[0] by both paramOK and result.
	 */
	final int equalBySubmitNo = 1;
	final int equalByPolicyNo = 2;
	final int equalNBByPolicyNo = 3;
	/**
	 * Largest number of detail rows that doSearchBySubmitNo returns inline; above it the rows go
	 * to a temporary file and only the file name is returned.
	 */
	final int maxsize = 5;

	/**
	 * Checks the parameter array length for the chosen option, and the counts include the option
	 * itself. The submit-number search needs option, number and date (3), the policy search needs
	 * option, policy, pay period and one more string (4), and the new-business search needs option
	 * and policy (2). Any other option is rejected.
	 */
	public boolean paramOK(Object obj)
	{
		Object[] param = (Object[])obj;
		int option = ((Integer)param[0]).intValue();
		System.out.println(">>>option : " + option);
		switch (option)
		{
			case equalBySubmitNo: return CheckParam.checkObjectArray(obj,3); // by SubmitNo;
			case equalByPolicyNo: return CheckParam.checkObjectArray(obj,4); //by policyNo;
			case equalNBByPolicyNo: return CheckParam.checkObjectArray(obj,2); //by NB policy No;
			default: return false;
		}
	}
	
	
	/**
	 * method testing purpose
	 */	 
	public static void main(String[] arg) throws Exception
	{
		// Runs locally with option 1, taking the submit number and submit date from the first two
		// command-line arguments.
		PublicRte.setRemote(false);
		BlRteSearchSubmit search = new BlRteSearchSubmit();
		Object[] param =  {new Integer(1),arg[0],arg[1]}; //searchbySubmitNo
		search.result(param);
	}
	/**
	 * Dispatches on param[0]; an option other than 1, 2 or 3 returns an empty Vector rather than
	 * failing, and paramOK rejects such options.
	 */
	public Object result(Object obj) throws Exception
	{		
		Vector vret = new Vector();
		Object[] param = (Object[])obj;
		int option = ((Integer)param[0]).intValue();
		System.out.println(" ## option ## : " + option);
		switch (option)
		{
			case equalBySubmitNo: 
				vret = doSearchBySubmitNo((String)param[1],(String)param[2]); 
				break;
			case equalByPolicyNo: 
				vret = doSearchByPolicyNo((String)param[1],(String)param[2],(String)param[3]); 
				break;
			case equalNBByPolicyNo: 
				vret = doSearchNBByPolicyNo((String)param[1]); 
				break;
		}
		return vret;
	}
	/***
	*** use for by SubmitNo
	*** public method 1;
	***/
	public Vector doSearchBySubmitNo(String submitNO,String submitDate) throws Exception
	{
		// Builds the full display for one submission. The number must be 12 characters long, and
		// characters 3–4 give its year; when they are zeros, the year comes from characters 2–3 of
		// submitDate and rows are also filtered by date. Returned elements, in order: detail rows
		// (a Vector of Rdsinfo bytes, or a temp file name when there are more than maxsize), rider
		// lines, payment rows, summary rows, the salesperson record bytes, remark strings, and a
		// two-string array holding the fee amount and a label.
		System.out.println("Begin ......SearchRteSubmit");
		// Three-digit counters: countStr counts detail rows that carry the bank fee, and feeAmount
		// grows by 30 for each of them. Both feed the last returned element.
		String countStr ="000";
		String feeAmount = "000";
		Vector vret = new Vector();
		Vector vrider = new Vector();
		Vector vSummary = new Vector();
		Vector vcredit = new Vector();
		Vector vlinkID = new Vector();		
		Vector vremark = new Vector();			     
		BraSales bs = new BraSales();
		Record saleSubmit = null;
		Record saleSubmitSc = null;
		String workYY = "";
		String tempYY = "";
		boolean finditem = false;
		// Shorter numbers fail here because substring(3,5) needs five characters. Numbers of any
		// length other than 12 pass this check but skip the search and then fail with the same
		// message.
		if (submitNO.length() < 5)
			throw new AppException(BranchMsg.InvalidSubmitNo);
		workYY = submitNO.substring(3,5);
		tempYY = workYY;
		// When positions 3–4 of the number are zeros, its year can't be read from it, so tempYY
		// takes characters 2–3 of submitDate. tempYY selects the archive file whenever it differs
		// from the system year.
		if (M.itis(workYY,'0'))
			tempYY = submitDate.substring(2,4);
		String sysDateYY = DateInfo.sysDate().substring(2,4);  
		Mrecord summary = CFile.opens("summaryvoucher@cbranch");
		if (submitNO.length() == 12)
		{
			System.out.println("SearchRteSubmit......" + submitNO + " " + submitDate);
			// Positions on the first summary row at or after the submit number and requires an
			// exact match. With a zero year several rows can share the number, so the inner loop
			// advances until submitDate matches. Running past the number's rows breaks out of the
			// labelled block with finditem still false.
			search:
			if (summary.great(submitNO) && summary.get("submitNo").compareTo(submitNO) == 0)
			{
				while (M.itis(workYY,'0') && 
					!(M.itis(workYY,'0')&& summary.get("submitDate").compareTo(submitDate)==0))
				{
					if (!summary.next() || summary.get("submitNo").compareTo(submitNO) != 0)
						break search;
				}
				finditem = true;
			}
			// The archive summaryvoucher plus tempYY is tried only when the current file has no
			// match and the voucher year differs from the system year; the same matching rules
			// apply.
			if (!finditem && sysDateYY.compareTo(tempYY) != 0) //check all record in oldest year??
			{
				summary.close();
				summary = CFile.opens("summaryvoucher" + tempYY + "@cbranch");
				searchOld:
				if (summary != null && summary.great(submitNO) && (summary.get("submitNo").compareTo(submitNO) == 0))				
				{	
					while (M.itis(workYY,'0') &&
						!(M.itis(workYY,'0')&& summary.get("submitDate").compareTo(submitDate)==0))			
					{
						if (!summary.next() || summary.get("submitNo").compareTo(submitNO) != 0)
							break searchOld;
					}
					System.out.println("Bysubmitno....." + summary.get("recordStatus") + " " + summary.get("submitNo"));
					finditem = true;
				}
			}
		}
		System.out.println("SearchRteSubmit....submitYYY  " + tempYY);
		// No matching summary row in either file ends the search with InvalidSubmitNo, after the
		// open summary file is closed.
		if (!finditem )
		{
			if (summary != null)
				summary.close();
			throw new AppException(BranchMsg.InvalidSubmitNo);
		}
		// voucherDate comes from the matched summary row. It is the date used to filter the
		// summary and detail rows of zero-year numbers, and it is passed to the salesperson
		// lookup.
		String voucherDate = summary.get("submitDate");
		Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
		Mrecord rprider = CFile.opens("rprider@receipt");
		Mrecord nbapplication = CFile.opens("nbapplication@cbranch");
		Mrecord nbrider = CFile.opens("nbrider@cbranch");
		Mrecord nbinsured = CFile.opens("nbinsured@cbranch");
		Mrecord useRegular = CFile.opens("firstissue@mstpolicy");
		Mrecord ordmast = CFile.opens("ordmast@mstpolicy");
		Mrecord remark = CFile.opens("submitremark@cbranch");
		// The matched row's recordStatus drives later steps. A status starting with C reads detail
		// rows from cdsubmit instead of dsubmit, skips the archive detail file, and makes
		// getRiderReceipt emit one base line per row.
		String recordStatus = summary.get("recordStatus");
		String submitStatus = recordStatus;
		String superSalesID = summary.get("superSalesID");
		String ownerSalesID = summary.get("salesID");
		Rsumdsinfo rsumm = new Rsumdsinfo();
		String[] sfName = rsumm.layout().fieldName();
		Record summ = null;
		// Collects summary rows with this number into vSummary as Rsumdsinfo bytes, starting at
		// the matched row. Zero-year numbers keep only rows whose submitDate equals voucherDate.
		// The loop stops at end of file or at the first row with another number.
		while (finditem)
		{
			if (!M.itis(workYY,'0')|| (M.itis(workYY,'0')&& summary.get("submitDate").compareTo(voucherDate)==0))
			{
				summ = rsumm.copy();
				for (int i = 0 ; i < sfName. length; i++)
					summ.set(sfName[i],summary.get(sfName[i]));
				vSummary.addElement(summ.getBytes());
			}
			finditem = summary.next();
			if (finditem && (summary.get("submitNo").compareTo(submitNO) != 0))
			{
				finditem = false;
				break;
			}
		}
		if (submitStatus.charAt(0) == 'C')
		{
			dsubmit.close();
			dsubmit = CFile.opens("cdsubmit@cbranch");
		}
		Record dsub = null;
		String workPolicy = "000000000000";
		Vector vds = new Vector();
		Rdsinfo rd = new Rdsinfo();
		// dsub keeps a copy of the first detail row with the number, whether or not that row
		// passes the date filter. It supplies the number for remarks, the sales fields and the fee
		// label.
		boolean findds = dsubmit.great(submitNO) && (dsubmit.get("submitNo").compareTo(submitNO) == 0);
		String[] afName ;
		String[] vName;
	 	if ( findds )
		{
			dsub = dsubmit.copy();
		}
		int kk=0;
		while (findds)
		{
			if (!M.itis(workYY,'0')|| (M.itis(workYY,'0')&& dsubmit.get("sysDate").compareTo(voucherDate) ==0))
			{
				Record d = rd.copy();
				afName = rd.layout().fieldName();
				for (int i = 0; i < afName.length; i++)
				{
					// bankfeeCode is not copied from the file because it is recomputed just below.
					if (afName[i].compareTo("bankfeeCode") != 0)
						d.set(afName[i],dsubmit.get(afName[i]));
				}
				// A row that was not originally B but is currently P is shown as B when it has no
				// sales benefit or is linked to another submission (submitLinker not all zeros).
				if (d.get("originalStatus").charAt(0) != 'B' && d.get("currentStatus").charAt(0) == 'P' && 
					(M.cmps(d.get("saleBenefit"),"0") == 0 || !M.itis(d.get("submitLinker"),'0')))
				{
					d.set("currentStatus","B");
				}
				d.set("bankfeeCode","N");
				// The bank fee applies to an ordinary policy (O) in mode 0, in the first pay
				// period (payPeriod starting 01), paid with payment type 9. For example, two such
				// rows add 60 to feeAmount, raise countStr twice and flag both rows Y.
				if (d.get("typeOfPolicy").charAt(0) == 'O' && dsubmit.get("mode").charAt(0) == '0' && M.match(2,d.get("payPeriod"),0,"01",0) &&
						d.get("paymentType").charAt(0) == '9')
				{
					feeAmount = M.addnum(feeAmount,"30");
					countStr = M.inc(countStr);
					d.set("bankfeeCode","Y");
				}
				vds.addElement(d.getBytes()); 
				// Rider lines are appended for every kept detail row, using the open new-business,
				// first-issue, policy-master and receipt-rider files.
				getRiderReceipt(nbapplication,nbinsured,nbrider,useRegular,ordmast,rprider,vrider,dsubmit,recordStatus);
				// Payment rows are fetched for rows not originally B, or for rows paid with type
				// 7. vlinkID holds the payment IDs already fetched (getCreditInfo appends to it),
				// so a payment shared by several detail rows is listed once; on a repeat, the
				// labelled break skips the fetch.
				if (dsubmit.get("originalStatus").charAt(0) != 'B' || dsubmit.get("paymentType").charAt(0) == '7')
				{
					found:
					{
						for (int j = 0; j < vlinkID.size(); j++)
						{
							String id = (String)vlinkID.elementAt(j);
							if (dsubmit.get("paymentID").compareTo(id) == 0)
								break found;
						}
						System.out.println("RojaBug4............before getCreditInfo vcredit.size() : " + vcredit.size());
						getCreditInfo(vcredit,vlinkID,dsubmit.get("submitBranch"),dsubmit.get("sysDate"), dsubmit.get("paymentID"),dsubmit.get("paymentType"),dsubmit.get("originalStatus"));
					}
					System.out.println("RojaBug5............after getCreditInfo vcredit.size() : " + vcredit.size());
				}
			}
			findds = dsubmit.next() && (dsubmit.get("submitNo").compareTo(submitNO) == 0);
			System.out.println("RojaBug10............ before loop : " + findds);
		}
		
		System.out.println("SearchRteSubmitdsubmitYYYYY....vds.size()..." + vds.size() + " " + sysDateYY + " " + tempYY);
		// check oldest file....
		Mrecord dsOld = null;
		Record dold = null;
		// The archive detail file dsubmit plus tempYY is read only for non-cancelled submissions
		// from another year. It goes through the same copy, status, fee, rider and payment steps
		// as above and appends to the same vectors.
		if ((submitStatus.charAt(0) != 'C') && (sysDateYY.compareTo(tempYY) != 0))
		{
			dsOld = CFile.opens("dsubmit" + tempYY + "@cbranch");
			findds = dsOld.great(submitNO) && (dsOld.get("submitNo").compareTo(submitNO) == 0);
			if (findds)
			{
				// A match in the archive replaces dsub, so the sales and remark data then come
				// from the archive's first row.
				dsub=dsOld.copy();
			}
			while (findds)
			{
				if (!M.itis(workYY,'0')|| (M.itis(workYY,'0')&& dsOld.get("sysDate").compareTo(voucherDate) ==0))
				{
					dold = rd.copy();
					vName = rd.layout().fieldName();
					for (int j = 0; j < vName.length; j++)
					{
						if (vName[j].compareTo("bankfeeCode") != 0)
							dold.set(vName[j],dsOld.get(vName[j]));
					}
					if (dold.get("originalStatus").charAt(0) != 'B' && dold.get("currentStatus").charAt(0) == 'P' && 
						(M.cmps(dold.get("saleBenefit"),"0") == 0 || !M.itis(dold.get("submitLinker"),'0')))
					{
						dold.set("currentStatus","B");
					}
					dold.set("bankfeeCode","N");
					if (dold.get("typeOfPolicy").charAt(0) == 'O' && dsOld.get("mode").charAt(0) == '0' && M.match(2,dold.get("payPeriod"),0,"01",0) &&
						dold.get("paymentType").charAt(0) == '9')
					{
						feeAmount = M.addnum(feeAmount,"30");
						countStr = M.inc(countStr);
						dold.set("bankfeeCode","Y");
					}
					vds.addElement(dold.getBytes()); 
					getRiderReceipt(nbapplication,nbinsured,nbrider,useRegular,ordmast,rprider,vrider,dsOld,recordStatus);
					found:
					{
						if (dsOld.get("originalStatus").charAt(0) != 'B' || dsOld.get("paymentType").charAt(0) == '7')
						{
							for (int j = 0; j < vlinkID.size(); j++)
							{
								String id = (String)vlinkID.elementAt(j);
								if (dsOld.get("paymentID").compareTo(id) == 0)
									break found;
							}
							getCreditInfo(vcredit,vlinkID,dsOld.get("submitBranch"),dsOld.get("sysDate"), dsOld.get("paymentID"),
								dsOld.get("paymentType"),dsOld.get("originalStatus"));
						}
					}
				}
				findds = dsOld.next();
				if (findds && (dsOld.get("submitNo").compareTo(submitNO) != 0))
				{
					findds = false;
					break;
				}
			}
			dsOld.close();
		}
		// More than maxsize detail rows are written to a temporary rptbranch file keyed by
		// typeOfPolicy, tempPolicyNo and payPeriod, and only its name goes into element 0.
		if (vds.size() > maxsize )
		{
			System.out.println("bingo..............1");
			TempMasicFile temp = new TempMasicFile("rptbranch",rd.layout());
			String[] keyNames =
			{
			  "typeOfPolicy",
			  "tempPolicyNo",
			  "payPeriod"
			};
			temp.keyField(true,true,keyNames);
			temp.buildTemp();
			System.out.println("bingo..............2");
			for (int i = 0; i < vds.size(); i++)
			{
				Record dd = rd.copy();
				dd.putBytes((byte[])vds.elementAt(i));
				temp.insert(dd);
			}
			System.out.println("bingo..............3");
			temp.close();
			vret.addElement(temp.name());
		}
		else
			vret.addElement(vds);
		System.out.println(" RojaBySubmitNo vCredit.size() : " + vcredit.size());	
		// Remarks are read before the files are closed because getRemark scans the still-open
		// submitremark file.
		getRemark(remark,vremark,dsub.get("submitNo"));
		System.out.println("End ..eeeee....SearchRteSubmit..paymentTYpe.." + dsub.get("paymentType"));
		summary.close();
		dsubmit.close();
		rprider.close();
		nbapplication.close();
		nbrider.close();
		nbinsured.close();
		useRegular.close();
		ordmast.close();
		remark.close();
		vret.addElement(vrider);
		vret.addElement(vcredit);
		vret.addElement(vSummary);
		Rsalesubmit rsale = new Rsalesubmit();
		// salesID starts as the summary row's salesID, and the lookup below runs unless it ends up
		// all zeros. salesinfo pairs the owner and supervisor IDs and deposit numbers taken from
		// dsub.
		String salesID = ownerSalesID;
		Record salesinfo = new Rsalesubmit().copy();
		salesinfo.set("salesID",dsub.get("ownerSalesID"));
		salesinfo.set("depositNo",dsub.get("ownerDepositNo"));
		salesinfo.set("bDepositNo",dsub.get("supervisorDepositNo"));
		salesinfo.set("bGenID",dsub.get("supervisorSalesID"));
		System.out.println("before get salesIDAAAAAAAAA>>>>" + dsub.get("denyPolicy"));
		// Rows with denyPolicy F that are currently B, or linked and not originally B, take the
		// current salesperson from movebenefit. If that person differs from the supervisor, they
		// become both pairs in salesinfo. If it is the same person, salesID becomes zeros and
		// rsale is filled with fixed values, which skips the lookup.
		if (dsub.get("denyPolicy").charAt(0) == 'F')
		{
			System.out.println("before get salesIDAAAAAAAAA1111111111>>>>" + dsub.get("denyPolicy"));
			if ((dsub.get("currentStatus").charAt(0) == 'B') || (!M.itis(dsub.get("submitLinker"),'0') && dsub.get("originalStatus").charAt(0) != 'B'))
			{
				System.out.println("before get salesIDAAAAAAAAA222222222>>>>" + dsub.get("denyPolicy"));
				salesID = getCurrentSalesID(dsub.get("tempPolicyNo"),ownerSalesID,dsub.get("rpNo"),dsub.get("sysDate") );
				if (salesID.compareTo(salesinfo.get("bGenID")) != 0  )
				{
					
					salesinfo = bs.getSaleSubmit(salesID);
					salesinfo.set("bDepositNo",salesinfo.get("depositNo"));
					salesinfo.set("bGenID",salesinfo.get("salesID"));		  
				}
				else
				{
					System.out.println("ccccc...KKKKKKK.");
					salesID = "0000000000";
					rsale.set("depositNo","00000");
					rsale.set("salesID","0000000000");
					rsale.set("aName","xxxxxxx");
					rsale.set("depositCode","N");
					rsale.set("lCode","xxxxx");
					rsale.set("hCode","xxxxx");
					rsale.set("gCode","xxxxxxxx");
					rsale.set("dCode","xxxxxxxxxx");
					rsale.set("dName","xxxxx");
					rsale.set("bDepositNo","00000");
					rsale.set("bGenID","0000000000");
					rsale.set("uName","xxxxx");
					rsale.set("salesStatus","L");
					rsale.set("citizenID","0");
					rsale.set("rName","xxxxx");
					rsale.set("personID","0");
					rsale.set("strID","0");
					rsale.set("licenseGracePeriod"," ");
				}
			}
		}
		if (!M.itis(salesID,'0'))
		{
			// An originally B row uses the supervisor pair for both roles; other rows pass the
			// supervisor pair, then the owner pair.
			if (dsub.get("originalStatus").charAt(0) == 'B'  )
				rsale =	SalesDirect.getDetailForPrintSubmit(salesinfo.get("bGenID"),salesinfo.get("bDepositNo"),salesinfo.get("bGenID"),salesinfo.get("bDepositNo"),voucherDate);
			else
				rsale =	SalesDirect.getDetailForPrintSubmit(salesinfo.get("bGenID"),salesinfo.get("bDepositNo"),salesinfo.get("salesID"),salesinfo.get("depositNo"),voucherDate);
		}
		vret.addElement(rsale.getBytes());
		vret.addElement(vremark);
		// Last element: the fee total, plus a label made of the submit number, the edited fee
		// count and fixed text.
		String[] rstrFeeAmount = {feeAmount,dsub.get("submitNo") + "(" +M.edits(countStr) + M.stou(" \u00e0\u00b8\u00a3\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2)")};
		vret.addElement(rstrFeeAmount);		
		System.out.println("......SearchRteSubmit    END..salesID");
		return vret;
	}
	/**
	 * Returns the new salesperson for a policy's receipt. It first checks the current movebenefit
	 * record for tempPolNo, taken when its rpNo and sysDate match. Otherwise it takes the first
	 * hismovebenefit row for the policy with a matching rpNo and sysDate. History is searched only
	 * when a current record exists; with no record or no match, the given salesID is returned
	 * unchanged.
	 */
	public String getCurrentSalesID(String tempPolNo, String salesID ,String rpNo, String sysDate) throws Exception
	{
		Mrecord movebene = CFile.opens("movebenefit@cbranch");
		Mrecord movebeneH = CFile.opens("hismovebenefit@cbranch");
		System.out.println("getSale........" + tempPolNo + " " + salesID + " " + rpNo);
		if (movebene.equal(tempPolNo))
		{
			System.out.println("getSale....1111111...." + tempPolNo + " " + salesID + " " + rpNo);
			if (movebene.get("rpNo").compareTo(rpNo) == 0 && movebene.get("sysDate").compareTo(sysDate)==0)
			{
				System.out.println("getSale..22222222......" + tempPolNo + " " + salesID + " " + rpNo + " " + movebene.get("newSalesID"));
				salesID = movebene.get("newSalesID");
			}
			else
			{
				System.out.println("getSale..3333333......" + tempPolNo + " " + salesID + " " + rpNo);
				if (movebeneH.great(tempPolNo) && movebeneH.get("policyNo").compareTo(tempPolNo) == 0)
				{
					boolean find = true;
					while (find)
					{
						if (movebeneH.get("rpNo").compareTo(rpNo) == 0 && 
							movebeneH.get("sysDate").compareTo(sysDate)==0)
						{
							salesID = movebeneH.get("newSalesID");
							break;
						}
						find = movebeneH.next() && (movebeneH.get("policyNo").compareTo(tempPolNo) == 0);
					}
				}
			}
		}
		movebene.close();
		movebeneH.close();
		return salesID; 
	}
	/**
	 * Appends payment rows to vcredit and the payment IDs covered to vlinker. Types accepted by
	 * SMFunction.isStringOK against "7" read credit rows, those accepted against "23456" read
	 * cheque rows, and other types add nothing. An all-zero paymentID returns at once.
	 */
	public void getCreditInfo(Vector vcredit,Vector vlinker,String submitBr,String sysDate, String paymentID, String pType, String orgStatus) throws Exception
	{
		if (M.itis(paymentID, '0'))
			return;
	
		String[] fName = null;		
		String prtFee = "";
		int amount = 0;
		if ( SMFunction.isStringOK("7",pType))
		{
			System.out.println("SearchRteSubmit  getCreditInfo.....Credit....." + submitBr + " " + sysDate  + " " + paymentID);
			Mrecord credit = CFile.opens("credit@cbranch");
	        // Key 3 is searched with branch plus paymentID, and the do-while goes on while both
	        // fields still match.
	        credit.start(3);
	        Record c = null;
	        Vector vstore = new Vector();
	        boolean findstore = credit.equal(submitBr+paymentID);
			// printCRFee filter: an originally B submission keeps only rows flagged F, while
			// others accept F, N, P or X. Rows with status C are skipped.
			if (orgStatus.charAt(0) == 'B')
				prtFee = "F";
			else
				prtFee = "FNPX";	
		
			if (findstore )
			{
				do
				{
						if (credit.get("status").charAt(0) != 'C')
						{
							if (prtFee.indexOf(credit.get("printCRFee")) >= 0)
							{
								boolean old = false;
								// Rows that share an approvedNo are merged into one vstore entry;
								// amount holds that entry's index for the update below.
								for (int p = 0; p < vstore.size(); p++)
								{
									c = (Record)vstore.elementAt(p);
									if (credit.get("approvedNo").compareTo(c.get("approvedNo")) == 0) 
									{
										amount = p;
										old = true;
										break;
									}
								}
								if (!old)
								{
									Rcreditdsinfo rcredit = new Rcreditdsinfo();			
									Record mRc = rcredit.copy();
									fName = rcredit.layout().fieldName();
									for (int k = 0; k < fName.length; k++)
										mRc.set(fName[k],credit.get(fName[k]));
									// For originally B submissions the amount shown is 0.015 of
									// amount minus extraPrem, rounded to 2 places. For example,
									// 1000.00 with extraPrem 200.00 gives 800.00 × 0.015 = 12.00.
									// Merged rows add their own share the same way.
									if (orgStatus.charAt(0) == 'B')
									{
										mRc.set("amount",M.multiply(M.subnum(credit.get("amount"),credit.get("extraPrem")),"0.015",2)  );
									}
									vstore.addElement(mRc);
									vlinker.addElement(mRc.get("paymentID"));
								}
								else
								{
									if (orgStatus.charAt(0) == 'B')
										c.set("amount",
											M.addnum(M.multiply(M.subnum(credit.get("amount"),credit.get("extraPrem")),"0.015",2),c.get("amount")	));
									else
										c.set("amount",M.addnum(credit.get("amount"),c.get("amount")));
									vstore.setElementAt(c,amount);
								} 
							}
						}
				}while (credit.next() && (submitBr.compareTo(credit.get("branch")) == 0) && (paymentID.compareTo(credit.get("paymentID")) == 0));
			}
			credit.close();
			// Entries become bytes only after the scan, so later rows can still update a merged
			// entry.
			for (int m = 0; m < vstore.size(); m++)
				vcredit.addElement(((Record)vstore.elementAt(m)).getBytes());
			System.out.println("SearchRteSubmit  getCreditInfo.....Credit  End vCredit.size() " + vcredit.size());
		}					
		else if ( SMFunction.isStringOK("23456",pType))   //cheque;
		{
			System.out.println("SearchRteSubmit  getCreditInfo.....Cheque");
			Vector vDishonour = new Vector();
			Rchequedsinfo cdsub = new Rchequedsinfo();
			Mrecord cheque = CFile.opens("cheque@cbranch");
			cheque.start(1);
			// The payment ID is recorded once, then every cheque row for the branch and ID is
			// copied. Rows with status Q queue their linkDishonourCheque ID.
			if ( cheque.equal(submitBr + paymentID) )
			{
				vlinker.addElement(paymentID);
				do
				{
					System.out.println(" RojaBug... branch+paymentID : " + submitBr + paymentID);
					Record vd = cdsub.copy();
					fName = cdsub.layout().fieldName();
					for (int n = 0; n < fName.length; n++)
						vd.set(fName[n],cheque.get(fName[n]));
					vcredit.addElement(vd.getBytes());
					if (vd.get("status").charAt(0) == 'Q')
						vDishonour.addElement(cheque.get("linkDishonourCheque"));
				}while (cheque.next() && (submitBr.compareTo(cheque.get("branch")) == 0) && (paymentID.compareTo(cheque.get("paymentID")) == 0));
			}
			// Each queued link is added to vlinker and followed: the linked cheque row is copied.
			// While the copied row is itself Q, the chain moves on to that row's own link, so
			// linked cheques are listed in chain order.
			for (int b = 0; b < vDishonour.size(); b++)
			{
				vlinker.addElement((String)vDishonour.elementAt(b));
				if (cheque.equal(submitBr + (String)vDishonour.elementAt(b)))
				{
					Record vbouce = null;
					do
					{
						vbouce = cdsub.copy();
						for (int m = 0; m < fName.length; m++)
							vbouce.set(fName[m],cheque.get(fName[m]));
						vcredit.addElement(vbouce.getBytes());
					}while (vbouce.get("status").charAt(0) == 'Q' && cheque.equal(submitBr + cheque.get("linkDishonourCheque")));
				}
			}		
			cheque.close();
		}
		else
			System.out.println("SearchRteSubmit  getCreditInfo.....Other   ");		
	}
	
	/**
	 * Appends Rrdcoms rider-commission lines for one detail row. Cancelled submissions, and rows
	 * without receipt-rider data, get a single base line built from the detail row. Beyond that,
	 * only first-period ordinary policies get lines: from new-business changes when payStatus is
	 * N, otherwise from rprider.
	 */
	public void getRiderReceipt(Mrecord nbApp, Mrecord nbInsured, Mrecord nbdrider, Mrecord firstIssue, Mrecord orMast, Mrecord rpr, Vector vrider,Record dsubmit, String recStatus) throws Exception
	{
		String comRate = "00000000";
		Vector vRpr = new Vector();
		// cancel record......
		if (recStatus.charAt(0) == 'C')
		{
			// The base line holds premium minus extraPrem, characters 2–7 of extraPrem, a zero
			// rate, and saleBenefit passed through M.undot as the commission.
			Record rprider = new Rrdcoms().copy();
			rprider.set("payPeriod",dsubmit.get("payPeriod"));
			rprider.set("rpNo",dsubmit.get("rpNo"));
			rprider.set("riderType",M.stou("\u00aa\u00c7 "));
			rprider.set("premium",M.subnum(dsubmit.get("premium"),dsubmit.get("extraPrem")));
			rprider.set("extraPremium",dsubmit.get("extraPrem").substring(2,8));
			rprider.set("comRate","00000");
			rprider.set("commission",M.undot(dsubmit.get("saleBenefit")));
			vrider.addElement(rprider.getBytes());
			return;
		}
		//if change rider record........
		if (dsubmit.get("typeOfPolicy").charAt(0) !='O' || !M.match(2,dsubmit.get("payPeriod"),0,"01",0))
			return;
		if (dsubmit.get("payStatus").charAt(0) == 'N')
		{
			getNBChangeRider(nbApp,nbInsured,nbdrider,dsubmit,vrider);
			return;
		}
		//get riderText....
		if (rpr != null)
		{
			// The policy master must exist for the row's reference. filterDate is the first-issue
			// firstPayDate when the policy is in firstissue, otherwise the master effectiveDate,
			// and it goes to addTovrd for the rate lookups.
			if (!orMast.equal(dsubmit.get("reference")))
				return;
			String filterDate = "";
			if (!firstIssue.equal(dsubmit.get("tempPolicyNo")))
				filterDate = orMast.get("effectiveDate");
			else
				filterDate = firstIssue.get("firstPayDate");
			System.out.println("RiderReceipt.ok1.." + dsubmit.get("currentStatus") + " " + filterDate + " " + orMast.get("effectiveDate") + " " + dsubmit.get("payDate"));
			// Rider rows are read whenever payDate is after the fixed cutoff. For earlier dates
			// they are read only when the row isn't currently P or when filterDate equals the
			// master effectiveDate.
			if (((dsubmit.get("currentStatus").charAt(0) != 'P' || filterDate.compareTo(orMast.get("effectiveDate")) == 0) &&
				(dsubmit.get("payDate").compareTo("25521019") <= 0)) ||
				(dsubmit.get("payDate").compareTo("25521019") > 0) )
			{
				boolean foundrider = rpr.equalGreat(dsubmit.get("rpNo"));
				while (foundrider && (dsubmit.get("rpNo").compareTo(rpr.get("rpNo")) == 0))
				{
					System.out.println("RiderReceipt.ok2.." + dsubmit.get("rpNo") + " " + rpr.get("rpNo") + " " + rpr.get("riderText")); 
					vRpr.addElement(rpr.copy());
					foundrider = rpr.next();
				}
				addTovrd(orMast,vRpr,vrider,dsubmit,filterDate);
			}		
		}
		// When no rprider rows were gathered for the receipt, the base line is emitted instead.
		if (vRpr.size() == 0)
		{
			Record rp = new Rrdcoms().copy();
			rp.set("payPeriod",dsubmit.get("payPeriod"));
			rp.set("rpNo",dsubmit.get("rpNo"));
			rp.set("riderType",M.stou("\u00aa\u00c7 "));
			rp.set("premium",M.subnum(dsubmit.get("premium"),dsubmit.get("extraPrem")));
			rp.set("extraPremium",dsubmit.get("extraPrem").substring(2,8));
			rp.set("comRate","00000");
			rp.set("commission",M.undot(dsubmit.get("saleBenefit")));
			System.out.println("RiderReceipt.null.." + dsubmit.get("rpNo") + " " + rpr.get("rpNo") + " " + rpr.get("riderText"));
			vrider.addElement(rp.getBytes());	
		}
	}
	/**
	 * Turns receipt riderText into commission lines. The first row's text starts with a
	 * 9-character base premium and a 6-character extra premium, followed by 18-character segments:
	 * a 3-character rider type, a 9-character premium and a 6-character extra. For example, a
	 * trimmed length of 51 gives i1 = 36, so segments start at positions 15 and 33. A trimmed
	 * length of exactly 15 means no riders and stops all processing.
	 */
	public void addTovrd(Mrecord orMast, Vector vRpr,Vector vrd, Record dsubmit, String eff)
	{
		String rate = "0";
		String commrate = "0";
		String vat = "0";
		for (int i = 0; i < (vRpr.size()); i++)
		{
			Record r = new Rrprider().copy();
			r = (Record)vRpr.elementAt(i);
			String riderText = r.get("riderText");
			if ( i == 0)
			{
				//premium
				String premium1st =r.get("riderText").substring(0,9);

				Record comr = new Rrdcoms().copy();
				comr.set("payPeriod",dsubmit.get("payPeriod"));
				comr.set("rpNo",r.get("rpNo"));				
				comr.set("riderType",M.stou("\u00aa\u00c7"));
				comr.set("premium",premium1st);				
				comr.set("extraPremium",r.get("riderText").substring(9,15));
				// The base rate comes from SMFunction.getCommsRate; vat is zero here. rate keeps
				// the result as the basis for each rider's rate.
				comr.set("comRate",SMFunction.getCommsRate(dsubmit.get("planCode"),dsubmit.get("typeOfPolicy"),M.stou("\u00aa\u00c7"),
					orMast.get("effectiveDate"),orMast.get("insuredAge"),dsubmit.get("payPeriod"),"",eff) );
				comr.set("comRate",M.addnum(comr.get("comRate"),vat));
				rate = comr.get("comRate");
				// Commission is the premium times the product of comRate and the master
				// benefitRate (after M.endot with 4 and 2), set to 10 characters. It is zero when
				// the row has no sales benefit or is currently B.
				String r1 = M.multiply(M.endot(comr.get("comRate"),4),M.endot(orMast.get("benefitRate"),2),4);
				if (M.cmps(dsubmit.get("saleBenefit"),"0") > 0 && dsubmit.get("currentStatus").charAt(0) != 'B')
					comr.set("commission",M.setlen(M.undot(M.multiply(premium1st,r1,2)),10));
				else
					comr.set("commission","0000000000");
				vrd.addElement(comr.getBytes());
			}
			if (riderText.trim().length() == 15)
				break;
			// i1 counts the characters after the first 15 and bounds the segment loop; an all-zero
			// segment ends the loop early.
			int i1 =  (riderText.trim().length()-15);
		
			// add to vrider
			String mStr = "";
			if (i == 0)
				mStr = r.get("riderText").substring(15);
			else
				mStr = r.get("riderText");
			boolean find = true;
			for (int k = 0; (k < i1) && find; k=k+18)
			{
				String rStr = mStr.substring(k,k+18);
				if (M.itis(rStr,'0'))
					break;
				else
				{
					String riderType = rStr.substring(0,3);
					String riderpremium = rStr.substring(3,12);
					String riderextraPrem = rStr.substring(12);
				
					RiderSpec.riderType(riderType);
					Record rp = new Rrdcoms().copy();
					rp.set("payPeriod",dsubmit.get("payPeriod"));
					rp.set("rpNo",dsubmit.get("rpNo"));
					rp.set("riderType",riderType);
					rp.set("premium",riderpremium);
					rp.set("extraPremium",riderextraPrem);
					
					// The rider rate depends on the rider type, the effective date, the first two
					// characters of payPeriod, the base rate and forBranch.
					String comr = SMFunction.getRiderComms(riderType,eff,dsubmit.get("payPeriod").substring(0,2),rate,dsubmit.get("forBranch"));
					System.out.println(" d - coms : " + comr);
					rp.set("comRate",
						SMFunction.getRiderComms(riderType,eff,dsubmit.get("payPeriod").substring(0,2),rate,dsubmit.get("forBranch")));
					System.out.println(" -- >>>  raaaaa ");
					String rr = M.multiply(M.endot(rp.get("comRate"),4),M.endot(orMast.get("benefitRate"),2),4);
					if (M.cmps(dsubmit.get("saleBenefit"),"0") > 0 && dsubmit.get("currentStatus").charAt(0) != 'B')
						rp.set("commission",M.setlen(M.undot(M.multiply(riderpremium,rr,2)),10));
					else
						rp.set("commission","0000000000");
					vrd.addElement(rp.getBytes());
				}
			}
		}
	}
	
	
	/**
	 * Finds submissions for a policy and pay period across dsubmit, its yearly archives going back
	 * from the system year, and cdsubmit. Each match is {rpNo, submitNo, sysDate, originalStatus,
	 * currentStatus}, with C as the status for cdsubmit rows. No match throws. One match runs
	 * doSearchBySubmitNo with its number and date, and several matches return a Vector holding the
	 * marker R and the list.
	 */
	public Vector doSearchByPolicyNo(String tempPolicyNo, String payPeriod, String fill) throws Exception
	{
		System.out.println("SearchByPolicy......Start..." + tempPolicyNo + " " + payPeriod);
		Vector vret = new Vector();
		try
		{
			Mrecord submit = CFile.opens("dsubmit@cbranch");
			String workYY = DateInfo.sysDate().substring(2,4);
			boolean find = true;
			boolean findTrue = true;
			submit.start(1);
			System.out.println("1111111111");
			// When the current file lacks the policy, earlier years are tried, stepping the
			// two-digit year down with M.dec until an archive holds it.
			if (!submit.equal(tempPolicyNo))
			{
				submit.close();
				while (find)
				{
					workYY = M.dec(workYY);
					submit = CFile.opens("dsubmit" + workYY + "@cbranch");
					submit.start(1);
					if (submit.equal(tempPolicyNo))
					{
						find = false;
						break;
					}
					submit.close();
				}
			}
			System.out.println("1111111111...workYY..." + workYY);
			while (findTrue)
			{
				System.out.println("ByPolicy...dsubmit..true.." + submit.get("tempPolicyNo") + " " + payPeriod + " " + submit.get("payPeriod"));
				// payPeriod is compared after trimming both sides.
				if (submit.get("payPeriod").trim().compareTo(payPeriod.trim()) == 0 )
				{
					System.out.println("1111111111...GetEQUAL....");
					String[] strId = {submit.get("rpNo"),submit.get("submitNo"),submit.get("sysDate"),submit.get("originalStatus"),
					submit.get("currentStatus")};
					vret.addElement(strId);
				}
				
				findTrue = submit.next() && (submit.get("tempPolicyNo").compareTo(tempPolicyNo) == 0 );
				// After a file's rows for the policy run out, the scan continues in the next
				// earlier archive that holds the policy. An archive that can't be opened ends the
				// scan.
				if (!findTrue)
				{
					System.out.println("AAAAAAAAAAAA...." + workYY + " " +
					submit.get("tempPolicyNo") + " " + tempPolicyNo + " " + submit.lastError());
					find = true;
					while (find)
					{
						submit.close();
						workYY = M.dec(workYY);
						try
						{
							submit = CFile.opens("dsubmit" + workYY + "@cbranch");
						}
						catch (Exception e)
						{
							find = false;
							break;
						}
						submit.start(1);
						System.out.println("AAAAAAAAAAAA...." + workYY);
						if (submit.equal(tempPolicyNo))
						{
							find = false;
							findTrue = true;
							break;
						}
						System.out.println("AAAAAAAAAAAA....continue");
					}
				}
			}
		}
		catch(Exception e1){}
		
		// Failures while reading the dsubmit files are caught above, so cdsubmit is still searched
		// and any matches found so far are kept.
		try
		{
			Mrecord submit = CFile.opens("cdsubmit@cbranch");
			submit.start(1);
			if ( submit.equal(tempPolicyNo))
			{
				boolean findTrue = true;
				while (findTrue)
				{
					System.out.println("ByPolicy..cdsubmit...true.." + submit.get("tempPolicyNo") + " " + payPeriod + " " + submit.get("payPeriod"));
					if (submit.get("payPeriod").trim().compareTo(payPeriod.trim()) == 0 )
					{
						String[] strId = {submit.get("rpNo"),submit.get("submitNo"),submit.get("sysDate"),submit.get("originalStatus"),
						"C"};
						vret.addElement(strId);
					}
					findTrue = submit.next() && (submit.get("tempPolicyNo").compareTo(tempPolicyNo) == 0);
				}
			}
			submit.close();
		}
		catch(Exception e2){}
		
		
		if (vret.size() == 0)
			throw new AppException("SearchByPolicyNo: GetFail :" + BranchMsg.GetEqualFail + ":submit file");
		else if (vret.size() == 1)
		{
			String[] keepResult = ((String[])vret.elementAt(0));
			return doSearchBySubmitNo(keepResult[1],keepResult[2]);
		}
		else
		{
			// more than 1 set of record.
			Vector fResult = new Vector();
			fResult.addElement("R");
			fResult.addElement(vret);
			return fResult;
		}
	}

	/**
	 * Builds the new-business view of one policy. The number is looked up in nbapplication in
	 * cbranch, then in hbranch, first on the default key and then on key 3, which maps it to the
	 * record's tempPolicyNo. Returned elements: summary rows, the application bytes, the nbinsured
	 * bytes only when found (later indexes shift by one otherwise), nbrider rows, salesperson
	 * bytes, monthly rows, and PublicNC.getFinalPremium's result.
	 */
	public Vector doSearchNBByPolicyNo(String tempPolicyNo) throws Exception
	{
		Mrecord nbr = CFile.opens("nbapplication@cbranch");
		Mrecord nbrh = CFile.opens("nbapplication@hbranch");
		Mrecord nbrb = null;
		if (nbr.equal(tempPolicyNo) )
		{
			nbrb = nbr;
		}
		else
		{
			nbr.start(3);
			if (nbr.equal(tempPolicyNo))
			{
				nbrb = nbr;
				tempPolicyNo = nbrb.get("tempPolicyNo");
			}
			// The key is set back to 0 after the key-3 lookup.
			nbr.start(0);
		}
		if (nbrb == null)
		{
			if (nbrh.equal(tempPolicyNo))
			{
				nbrb = nbrh;
			}
			else
			{
				nbrh.start(3);
				if (nbrh.equal(tempPolicyNo))
				{
					nbrb = nbrh;
					tempPolicyNo = nbrb.get("tempPolicyNo");
				}
				nbrh.start(0);
			}
		}
		if (nbrb == null)
		{
			nbr.close();
			nbrh.close();
			throw new AppException("doSearchNBPolicy:" + BranchMsg.GetEqualFail + ":nbapplication");
		}

		Rdsinfo submfix = new Rdsinfo();
		// Every detail row of the policy goes into a temporary file keyed by performanceYYMM and
		// submitNo. The file then feeds calOnePolicy and getMonthlyPremium.
		TempMasicFile microSubmit = new TempMasicFile("rptbranch",submfix.layout());
		String[] keyNames =
		{
		"performanceYYMM",
		"submitNo"
		};
		microSubmit.keyField(true,true,keyNames);
		microSubmit.buildTemp();
		String payDate = nbrb.get("payDate");
		String sale = nbrb.get("salesID");
		Vector vRet = new Vector();
		Vector vrd = new Vector();
		Vector vrdd = new Vector();
		Vector vSummary = new Vector();
		Vector submitDate = new Vector();
		// workYY is the two-digit year of DateInfo.getSubmitDate for the application payDate. The
		// files read are dsubmit, cdsubmit, dsubmit plus workYY and dsubmit plus the year before;
		// the first one that can't be opened stops the sequence.
		String work = DateInfo.getSubmitDate(nbrb.get("payDate"));
		String workYY = work.substring(2,4);
		String workYYm = workYY;
		String nameFile = "";
		Mrecord ds = null;
		Record dd = null;
		boolean find ;
		for (int r = 1; r <= 4 ;r++)
		{
			try
			{
				switch(r)
				{
					case 1:
						nameFile = "dsubmit@cbranch";
						break;
					case 2:
						nameFile = "cdsubmit@cbranch";
						break;
					case 3:
						nameFile = "dsubmit" + workYY + "@cbranch";
						break;
					case 4:
						workYYm = M.dec(workYYm);
						nameFile = "dsubmit" + workYYm + "@cbranch";
						break;
				}
				ds = CFile.opens("" + nameFile + "");
			}
			catch (Exception e)
			{
				break;
			}
			ds.start(1);
			find = true;
			Rdsinfo rds = new Rdsinfo();
			String[] nfilm = rds.layout().fieldName();
			if (ds.equal(tempPolicyNo))
			{
				// dd is copied from the first matching row of each file, so the last file with
				// matches supplies the sales fields.
				dd = ds.copy();
				while (find)
				{
					Record rr = rds.copy();
					for (int n = 0; n < nfilm.length; n++)
					{
						if (nfilm[n].compareTo("bankfeeCode") != 0)
							rr.set(nfilm[n],ds.get(nfilm[n]));
					}
					// Unlike the submit-number search, a P row not originally B becomes B only
					// when its sales benefit is zero. filler marks the source, C for cdsubmit and
					// N otherwise, and getMonthlyPremium counts only N rows.
					if (M.cmps(rr.get("saleBenefit"),"0") == 0 && rr.get("currentStatus").charAt(0) == 'P' && rr.get("originalStatus").charAt(0) != 'B')
						rr.set("currentStatus","B");
					if (nameFile.indexOf("cdsubmit@") >= 0)
						rr.set("filler","C");
					else
						rr.set("filler","N");
					microSubmit.putBytes(rr.getBytes());
					microSubmit.insert();   //insert submit;				
					// The summary file for each submission is encoded as a 2-character prefix: 00
					// for the current and cancelled files, otherwise the year from the archive
					// name (for example, "dsubmit07@cbranch" gives 07).
					if ((nameFile.indexOf("dsubmit@") >=0) || (nameFile.indexOf("cdsubmit@") >=0))
						addSubmitNo(submitDate,"00",ds.get("submitNo"),ds.get("rpNo"));
					else
						addSubmitNo(submitDate,nameFile.substring(7,9),ds.get("submitNo"),ds.get("rpNo"));
					System.out.println("AddSubmitno...END...vno.size().." + submitDate.size());
					find = ds.next();
					if (!find || tempPolicyNo.compareTo(ds.get("tempPolicyNo")) != 0)
					{
						find = false;
						break;
					}			
				}
				ds.close();
			}
			else
				ds.close();
		}
		if ( submitDate.size() == 0 )
			throw new AppException("doSearchNBPOlicy.." + BranchMsg.GetEqualFail + ":dsubmit");
		Mrecord sum = null;
		String edit = " ";
		String workTemp = "";
		System.out.println("SearchRteSubmit......summaryvoucher.   Start.." + submitDate.size());
		// Each entry is split back into prefix (characters 0–1), submit number (2–13) and the next
		// 12 characters; those last characters overwrite salesID (10) and superSalesID (2) on the
		// summary record before it is copied. The summary file is reopened only when the prefix
		// changes, and prefix 00 means the current summaryvoucher.
		for (int nos = 0; nos < submitDate.size(); nos ++)
		{
			String submitNO = (String)submitDate.elementAt(nos);
			System.out.println("SearchRteSubmit......summaryvoucher.   S.." + submitNO);
				edit = submitNO.substring(0,2);
				if ( (workTemp.length() == 0) || (M.cmps(edit,workTemp) != 0) )
				{
					if ( workTemp.length() > 0 )
						sum.close();
					workTemp = edit;
					if ( M.cmps(edit,"0") == 0)
						sum = CFile.opens("summaryvoucher@cbranch");
					else
						sum = CFile.opens("summaryvoucher" + edit + "@cbranch");
				}
				edit = submitNO.substring(2,14);
				String user = submitNO.substring(14,26);
				if ( sum.great(edit) && (edit.compareTo(sum.get("submitNo")) == 0))
				{
					System.out.println("SearchRteSubmit......summaryvoucher.   within ok..");
					sum.set("salesID",user.substring(0,10));
					sum.set("superSalesID",user.substring(10,12));
					// A summary row with no premiums has its totals recomputed for this policy
					// alone and gets status X if it was C, else B. An N row becomes E when
					// commission and travel are both zero, otherwise P.
					if (M.cmps(sum.get("fyPremium"),"0") == 0 && (M.cmps(sum.get("rwPremium"),"0") == 0))
					{
						System.out.println("SearchRteSubmit......summaryvoucher.  BEnefit..");
						calOnePolicy(sum,microSubmit,tempPolicyNo);
						if (sum.get("recordStatus").charAt(0) == 'C' )
							sum.set("recordStatus","X");
						else
							sum.set("recordStatus","B");
					}
					else if ( sum.get("recordStatus").charAt(0) == 'N' )
					{
						if (M.cmps(sum.get("commission"),"0") == 0 && M.cmps(sum.get("travel"),"0") == 0)
							sum.set("recordStatus","E");
						else
							sum.set("recordStatus","P");
					}
					System.out.println("recordStatus 11111..." + sum.get("submitNo") + " " + sum.get("recordStatus"));
					vSummary.addElement(sum.copy().getBytes());            		
				}
		}
		sum.close();            
		vRet.addElement(vSummary);//return vector to display..
		vRet.addElement(nbrb.copy().getBytes());   //nbapplication;
		String Date = nbrb.get("recordDate");
		Mrecord ninsured = CFile.opens("nbinsured@cbranch");
		String type = "00";
		if (ninsured.equal(tempPolicyNo))
		{
			type = ninsured.get("age");
			vRet.addElement(ninsured.copy().getBytes());   //nbinsure table;
		}
		ninsured.close();       //nbinsure table;
		Vector vrider = new Vector();         //vector rider;
		System.out.println("SearchRteSubmit......nbrider.." + vRet.size());	
		Mrecord nbrider = CFile.opens("nbrider@cbranch");
		if(nbrider.great(tempPolicyNo) && nbrider.get("tempPolicyNo").compareTo(tempPolicyNo) == 0)
		{
			boolean fnd = true;
			while (fnd)
			{
				vrider.addElement(nbrider.copy().getBytes());
				fnd =nbrider.next() && (nbrider.get("tempPolicyNo").compareTo(tempPolicyNo) == 0);	
			}		
		}
		System.out.println("SearchRteSubmit......nbrider(size).." + vrider.size());	
		vRet.addElement(vrider);
		nbrider.close();     //close nbrider

		nbr.close();
		nbrh.close();
		System.out.println("SearchRteSubmit......salesubmit.." + vRet.size());
		Rsalesubmit ss = null;
		// Salesperson from dd: an originally B row uses the supervisor pair twice, others pass the
		// supervisor pair, then the owner pair. Both are dated by the application payDate.
		if (dd.get("originalStatus").charAt(0) == 'B')
			ss = SalesDirect.getDetailForPrintSubmit(dd.get("supervisorSalesID"),dd.get("supervisorDepositNo"),dd.get("supervisorSalesID"),dd.get("supervisorDepositNo"),payDate);
		else
			ss = SalesDirect.getDetailForPrintSubmit(dd.get("supervisorSalesID"),dd.get("supervisorDepositNo"),dd.get("ownerSalesID"),dd.get("ownerDepositNo"),payDate);
		vRet.addElement(ss.getBytes());
		vRet.addElement(getMonthlyPremium(microSubmit));
		
		vRet.addElement(PublicNC.getFinalPremium(tempPolicyNo) );
		microSubmit.close();
		System.out.println("SearchRteSubmit......End.." + vRet.size());	
		return vRet;
	}	
	/**
	 * Rescans the whole temp file. For rows of this policy and the summary's submit number, it
	 * totals saleBenefit into commission (benefitType C) or travel (other types), and premium into
	 * fyPremium (premiumFlag 1) or rwPremium. It then writes the four totals to the summary
	 * record.
	 */
	public void calOnePolicy(Mrecord sum, TempMasicFile microSubmit, String policyNo)
	{
		boolean find = true;
		String cComm = "0.00";
		String tTravel = "0.00";
		String fyPre = "0";
		String rwPre = "0";
		microSubmit.first();
		do
		{
			if (microSubmit.get("tempPolicyNo").compareTo(policyNo) == 0 &&
				microSubmit.get("submitNo").compareTo(sum.get("submitNo")) ==0)
			{
				if (microSubmit.get("benefitType").charAt(0) == 'C')
					cComm = M.addnum(microSubmit.get("saleBenefit"),cComm);
				else
					tTravel = M.addnum(microSubmit.get("saleBenefit"),tTravel);
				if (microSubmit.get("premiumFlag").charAt(0) == '1')
					fyPre = M.addnum(microSubmit.get("premium"),fyPre);
				else
					rwPre = M.addnum(microSubmit.get("premium"),rwPre);
			}
			find = microSubmit.next();
		}while(find);
		sum.set("fyPremium",fyPre);
		sum.set("rwPremium",rwPre);
		sum.set("commission",cComm);
		sum.set("travel",tTravel);
	}
	/**
	 * Produces one String[] per month of the temp file, which is ordered by performanceYYMM then
	 * submitNo: {formatted month, premium and extra for premiumFlag 1, premium and extra for other
	 * flags, commission, travel}. Rows whose submitNo starts with ADJ are skipped. Only filler N
	 * rows count, and premiums come only from rows not originally B, with extraPrem taken out of
	 * premium.
	 */
	public Vector getMonthlyPremium(TempMasicFile mpremium)
	{
		System.out.println("Show By month");
		Vector vRet = new Vector();
		String rest = "";
		String nFyPremium = "0";
		String nFyExtra = "0";
		String nFyPremium96 = "0";
		String nFyExtra96 = "0";
		String cComm = "0.00";
		String tTravel = "0.00";
		String emComm = "0.00";
		String emTravel = "0.00";
		String rtTotal = "0";
		String eTotal = "0";
		String rtTotal96 = "0";
		String eTotal96 = "0";
		String cTotal ="0.00";
		String tTotal = "0.00";
		
		boolean find = mpremium.first();
		String strSubmit = mpremium.get("submitNo");
		rest = mpremium.get("performanceYYMM").substring(0,6);
		// runs once more after the last record so the final month is added
		while (true)
		{	
			while (M.match(3,mpremium.get("submitNo"),0,"ADJ",0)) 
			{	
				find = mpremium.next();
				if (!find)
					break;
			}
			// Commission and travel are gathered per submission and folded into the month sums
			// with M.addnum at 0 places when the submit number changes. This check runs before the
			// month check, so a submission's amounts land in its own month. For example, C
			// benefits of 100.00 and 50.00 fold in as 150, shown as 150.00.
			if ((strSubmit.compareTo(mpremium.get("submitNo")) != 0) || !find)
			{
				emComm = M.addnum(cComm,emComm,0);
				emTravel = M.addnum(tTravel,emTravel,0);
				cComm = "0.00";
				tTravel = "0.00";
				strSubmit = mpremium.get("submitNo");
				System.out.println("SearchCommission..End...." + cComm + " " + emComm);
			}
			// A month change, or the end of the file, emits the finished month and resets the
			// sums; at the end it also leaves the loop.
			if ((rest.compareTo(mpremium.get("performanceYYMM").substring(0,6)) != 0) || !find) 
			{
				String[] monthly ={DateInfo.formatDate(6,rest),nFyPremium,nFyExtra,nFyPremium96,nFyExtra96,emComm+".00",emTravel+".00"};
				vRet.addElement(monthly);
				rtTotal = M.addnum(nFyPremium,rtTotal);
				eTotal = M.addnum(nFyExtra,eTotal);
				rtTotal96 = M.addnum(nFyPremium96,rtTotal96);
				eTotal96 = M.addnum(nFyExtra96,eTotal96);
				cTotal = M.addnum(emComm,cTotal);
				tTotal = M.addnum(emTravel,tTotal);						
				if (!find)
					break;
				else
				{
					nFyPremium = "0";
					nFyExtra = "0";
					nFyPremium96 = "0";
					nFyExtra96 = "0";
					emComm = "0.00";
					emTravel = "0.00";
					rest = mpremium.get("performanceYYMM").substring(0,6);
				}
			
			}
			if (mpremium.get("filler").charAt(0) == 'N')	
			{	
				if (mpremium.get("benefitType").charAt(0) == 'T')
					tTravel = M.addnum(mpremium.get("saleBenefit"),tTravel);
				else if (mpremium.get("benefitType").charAt(0) == 'C')
					cComm = M.addnum(mpremium.get("saleBenefit"),cComm);
				if (mpremium.get("originalStatus").charAt(0) != 'B')
				{
					String premsss = M.subnum((mpremium.get("premium")),mpremium.get("extraPrem"));
					if (mpremium.get("premiumFlag").charAt(0) == '1')
					{
						nFyPremium = M.addnum(nFyPremium,premsss);
						nFyExtra = M.addnum(nFyExtra,mpremium.get("extraPrem"));
					}
					else
					{
						nFyPremium96 = M.addnum(nFyPremium96,premsss);
						nFyExtra96 = M.addnum(nFyExtra96,mpremium.get("extraPrem"));
					}
				}
			}
			find= mpremium.next();
		}
		return vRet;
	}
	/**
	 * Adds prefix + submit number + rpNo unless an entry already holds the same number in
	 * characters 2–13, so each submission appears once whatever file or receipt it came from. A
	 * 12-character submit number is assumed.
	 */
	public void addSubmitNo(Vector vno, String subBranch, String submitnum, String rp)
	{
		for (int y =0; y < vno.size(); y++)
		{
			String subID = (String)vno.elementAt(y);
			System.out.println("addSubmitNo..." + subID + " " + subID.substring(2,14) + " " + submitnum); 
			if (submitnum.compareTo(subID.substring(2,14)) == 0 )
				return;
		}
		vno.addElement(subBranch+submitnum+rp);
	}
	/**
	 * Adds remark lines for a submission in file order. Whenever sysDate differs from the previous
	 * remark's (starting from all zeros), a heading goes first: the submit number, the formatted
	 * date, fixed text, and fields 6 and 7 of the employee record for userID. Every remark then
	 * adds the submit number, the edited seqNo and the description.
	 */
	public void getRemark(Mrecord re, Vector vexam, String submitNO )
	{
		String dates = "00000000";
		boolean ok = re.great(submitNO)&& (re.get("submitNo").compareTo(submitNO) == 0);
		while (ok)
		{
			if ( !M.match(8,re.get("sysDate"),0,dates,0))
			{
				EmployeeInfo em = new EmployeeInfo();
				String[] emName = EmployeeInfo.searchEmployeeInfo(re.get("userID"),false);
				vexam.addElement(re.get("submitNo")+ 
				DateInfo.formatDate(1,re.get("sysDate")) + 
				M.stou(" \u00bc\u00d9\u00e9\u00e1\u00a1\u00e9\u00e4\u00a2  ") + emName[6] + " " + emName[7]);
				dates = re.get("sysDate");
			}
			vexam.addElement(re.get("submitNo") + M.edits(re.get("seqNo")) + " " +re.get("description"));  //add detail remark;
			ok = re.next() && (re.get("submitNo").compareTo(submitNO) == 0);
		}
	}
	/**
	 * Builds rider lines for a new-business receipt. Originally B rows get one base line with zero
	 * premium when submitLinker has 00 in characters 3–4 or PlanType.isPAPlan accepts the
	 * planCode. Otherwise the monthly nbchange file for the application's recordDate month is
	 * tried. With no change record, the lines come from nbrider and nbinsured.
	 */
	public void getNBChangeRider(Mrecord ns,Mrecord ni, Mrecord nb, Record dcur, Vector vDrider) throws Exception
	{
		Rrdcoms comr = new Rrdcoms();
		
		if (dcur.get("originalStatus").charAt(0) == 'B' && ((dcur.get("submitLinker").substring(3,5).compareTo("00") == 0) || (PlanType.isPAPlan(dcur.get("planCode")))))
		{
			Record nb2 = comr.copy();
			nb2.set("payPeriod",dcur.get("payPeriod"));
			nb2.set("rpNo",dcur.get("rpNo"));
			nb2.set("riderType",M.stou("\u00aa\u00c7 "));				
			nb2.set("premium","000000000");
			nb2.set("extraPremium","000000");
			nb2.set("comRate","00000");
			nb2.set("commission",M.undot(dcur.get("saleBenefit")));
			vDrider.addElement(nb2.getBytes());
			return;
		}
		if (!ns.equal(dcur.get("tempPolicyNo")))		
			return;
		
		System.out.println("SearchRteSubmit....getNBChange.......Start " + ns.get("recordDate") );
		Mrecord nbichange =  CFile.opens("nbchange" + ns.get("recordDate").substring(0,6) + "@cbranch");
		nbichange.start(1);
		// get file name...
		String Linker = "000000000000";
		// An originally B row is looked up by its linked submission, other rows by their own
		// submit number.
		if (dcur.get("originalStatus").charAt(0) == 'B')
			Linker = dcur.get("submitLinker");
		else
			Linker = dcur.get("submitNo");
		if (nbichange.equal(Linker ) ) //nbchange
		{ 
			Mrecord risch = CFile.opens("nbchangerider" + ns.get("recordDate").substring(0,6) + "@cbranch");
			String findeStr = dcur.get("payPeriod").substring(0,4);
			// Rider change rows must match the change's policy and sequence, the row's
			// premiumFlag, and the first four characters of payPeriod. Only rows with a premium or
			// extra premium become lines.
			if (risch.great(nbichange.get("tempPolicyNo") + nbichange.get("sequence") + dcur.get("premiumFlag") + findeStr) &&
				nbichange.get("tempPolicyNo").compareTo(risch.get("tempPolicyNo")) == 0 &&
				nbichange.get("sequence").compareTo(risch.get("sequence")) == 0 &&
				risch.get("flag").compareTo(dcur.get("premiumFlag")) == 0  &&
				risch.get("payPeriod").compareTo(findeStr) == 0 )
			{
				System.out.println("nbchangerider.....OK....." + nbichange.get("tempPolicyNo") + " " + nbichange.get("sequence") + " " + dcur.get("rpNo"));
				boolean flagStatus = true;  //use rider receipt details;
				while (flagStatus)
				{
					if (!(M.cmps(risch.get("premium"),"0") == 0) || 
						!(M.cmps(risch.get("extraPrem"),"0") == 0))
					{
						Record nb2 = comr.copy();
						nb2.set("payPeriod",dcur.get("payPeriod"));
						nb2.set("rpNo",dcur.get("rpNo"));
						
						// The plan's own row, or any 4-character rider type, is shown under the
						// base rider label.
						if ((dcur.get("planCode").compareTo(risch.get("riderType").trim()) == 0) || (risch.get("riderType").trim().length() == 4) )
							nb2.set("riderType",M.stou("\u00aa\u00c7 "));
						else
							nb2.set("riderType",risch.get("riderType"));
						
						// Change type T shows premium, extra premium and commission as negatives,
						// computed as 0 minus the value.
						if (risch.get("changeType").charAt(0) == 'T')
						{
							nb2.set("premium",M.setlen(M.subnum("0",risch.get("premium")),9));
							nb2.set("extraPremium",M.setlen(M.subnum("0",risch.get("extraPrem")),6));
							nb2.set("commission",M.setlen(M.undot(M.subnum("0.00",risch.get("saleBenefit"),2)),10));
						}
						else
						{
							nb2.set("premium",risch.get("premium"));
							nb2.set("extraPremium",risch.get("extraPrem").substring(3,9));
							nb2.set("commission",M.setlen(M.undot(risch.get("saleBenefit")),10));
						}
						nb2.set("comRate",risch.get("comRate"));
						vDrider.addElement(nb2.getBytes());
					}
					flagStatus = risch.next() && nbichange.get("tempPolicyNo").compareTo(risch.get("tempPolicyNo")) == 0 &&
						nbichange.get("sequence").compareTo(risch.get("sequence")) == 0 &&
						risch.get("flag").compareTo(dcur.get("premiumFlag")) == 0  &&
						risch.get("payPeriod").compareTo(findeStr) == 0;
					if (!flagStatus)
						break;
				}
				
			}
			nbichange.close();
			risch.close();
			return;
		}
		nbichange.close();
		
		// Without a change record, the insured must exist or the call throws; its age feeds the
		// commission-rate lookup.
		if (!ni.equal(ns.get("tempPolicyNo")))
		{
			throw new AppException("SearchRteSubmit(getNBChangeRider):nbinsured  " + BranchMsg.GetEqualFail);
		}
		String type = ni.get("age");
		if(nb.great(ns.get("tempPolicyNo")) && ns.get("tempPolicyNo").compareTo(nb.get("tempPolicyNo")) == 0)
		{
			boolean flagStatus = true;
			while (flagStatus)
			{
				Record nb2 = comr.copy();
				String extra = nb.get("extraEM");
				// Extra premium is extraEM, plus extraEU while the first two characters of
				// payPeriod are not past extraYear. For example, period 02 with extraYear 03
				// includes extraEU, but period 04 doesn't.
				if ( M.cmps(dcur.get("payPeriod").substring(0,2),nb.get("extraYear")) <= 0)
					extra = M.addnum(extra,nb.get("extraEU"));
				System.out.println("nbrider....AAAAA......" + nb.get("tempPolicyNo") + " " + ns.get("tempRpNo"));
				if (M.cmps(nb.get("premium"),"0") != 0 || M.cmps(extra,"0") != 0)
				{
					nb2.set("payPeriod",dcur.get("payPeriod"));
					nb2.set("rpNo",ns.get("tempRpNo"));
					nb2.set("riderType",nb.get("contract").trim());
					nb2.set("premium",nb.get("premium"));
					nb2.set("extraPremium",M.setlen(extra,6));
					nb2.set("comRate",SMFunction.getCommsRate(ns.get("planCode"),"O",nb2.get("riderType"),ns.get("effectiveDate"),type,dcur.get("payPeriod"),ns.get("caseOwnerBranch"),ns.get("payDate")) );
					// Commission is the premium times comRate after M.endot with 2, rounded to 2
					// places and set to 10 characters.
					nb2.set("commission",M.setlen(M.undot(M.multiply(nb2.get("premium"),M.endot(nb2.get("comRate"),2),2)),10) );  
					System.out.println("....Rate....==>" + nb2.get("comRate") + " " + nb2.get("commission") + " " + nb2.get("premium")); 
					vDrider.addElement(nb2.getBytes());
				}	
				flagStatus = nb.next() && ns.get("tempPolicyNo").compareTo(nb.get("tempPolicyNo")) == 0;
			}
		}
		
	}
	/**
	 * Decodes each byte array in vds as an Rdsinfo record and returns the first one whose submitNo
	 * matches. With no match the last decoded record is returned, and an empty vds gives null.
	 */
	public Record getDsRecord(Vector vds, String submitNO)
	{
		System.out.println("getDsRecord .....Start.." + vds.size());
		Rdsinfo rd = new Rdsinfo();
		Record dds = null;
		for ( int i=0; i < vds.size(); i++ )
		{
			dds = rd.copy();
			dds.putBytes((byte[])vds.elementAt(i));
			System.out.println("getDsRecord ....." + dds.get("submitNo") + " " + submitNO);
			if (M.cmps(submitNO,dds.get("submitNo")) == 0)
				return dds;
		}
		return dds;
	}
}
