/*
 * Serves branch requests for trp receipts through execute, which switches on the status string in
 * the first array element and passes the remaining elements as arguments. Most statuses delegate
 * to AskTRpDAO or TrpDAO, but two methods read indexed files directly. getClearReceipt looks for
 * still-open T receipts of a sales ID in the current half-month ask file, then in the previous
 * one, then in the master ask file. getSales resolves a deposit code to a Sales and checks for a
 * new request and a blacklist entry. sysDate is fixed when the instance is built, so every period
 * date comes from that moment.
 */
package rte.bl.branch.newtrp;

import java.util.ArrayList;

import layout.bean.branch.AskTranBean;
import layout.bean.branch.CAskTranBean;
import layout.receipt.ClearReceipt;
import layout.unitlink.sales.Sales;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.receipt.ReceiptSaleStruct;
import rte.bl.dataaccess.branch.receipt.AskTRpDAO;
import rte.bl.dataaccess.receipt.TrpDAO;
import rte.bl.tli.RteTLISales;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteRequestNewTrp implements Task {

	String sysDate = utility.support.DateInfo.sysDate();
	
	/**
	 * Control file used by getStatus and set by openFile; getClearReceipt calls openFile first, so
	 * getReceipt must not run before it.
	 */
	Mrecord mtrpctrl;

	/**
	 * The result is status 0 with the value for query statuses, status 0 with an empty string
	 * after INSERTASK or CANCEL, status 2 for an unknown status, and status 1 with the exception
	 * message on failure.
	 */
	public Result execute(Object fm) {

		Object f[] = (Object[]) fm;
		String status = (String) f[0];

		System.out.println("RteRequestNewTrp ... status : " + status);

		try {

			if (status.equals("CLEARRECEIPT")) {
				return new Result((Object)(getClearReceipt(
						(String) f[1],
						(String) f[2]
				))
				, 0);
			}
			else
			if (status.equals("GETSALES")) {
				return new Result((Object)(getSales(
						(String) f[1],	// branch
						(String) f[2]	// deposit code
					))
					, 0);
			} else
			if (status.equals("GETTRPTMP")) {
				return new Result(
						(Object)getTrpTmp(
								(String)f[1], //branch
								(String)f[2], //SaleID
								(Integer)f[3], //Count
								(String)f[4] //CType
						),0);
			} else
			if (status.equals("GETTKFTMP")) {
				return new Result(
						(Object)getTakafulTmp(
								(String)f[1], //branch
								(String)f[2], //SaleID
								(Integer)f[3], //Count
								(String)f[4] //CType
						),0);
			} else
			if (status.equals("GETTRPRANGE")) {
				return new Result( (Object)getTrpRange(
						(String)f[1], //branch
						(String)f[2], //UserID
						(Integer)f[3] //Count
				),0);
			} else
			if (status.equals("GETTKFRANGE")) {
				return new Result( (Object)getTakafulTrpRange(
						(String)f[1], //branch
						(String)f[2], //UserID
						(Integer)f[3] //Count
				),0);
			} else
			if (status.equals("INSERTASK")) {
				insertAsk(
						(ArrayList<AskTranBean>)f[1],
						(String)f[2] //UserID
				);
			} 
			else
			if (status.equals("RECEIPTCANCEL")) {
				return new Result(
						(Object)getReceiptToCancel(
								(String)f[1], //branch
								(String)f[2], //dpNo
								(String)f[3] //ufn
						),0);
			} else	
			if (status.equals("CANCEL")) {
				cancelReceipt(
						(String)f[1], //branch
						(String)f[2], //Sale
						(String)f[3], //UserID
						(ArrayList<AskTranBean>)f[4], //Ask List
						(String)f[5] //rpNo
				);
			} 
			else
			/* Check Last Requested Months */
			if (status.equals("CHKREQUEST")){
				return new Result((Object)(checkRequestLastMonth((String)f[1],(String)f[2])),0);
			}
			else
				return new Result(M.stou("Do Not Qualify"), 2);

		} catch (Exception e) {
			e.printStackTrace();
			return new Result(e.getMessage(), 1);
		}

		return new Result("", 0);
	}

	/**
	 * Maps a yyyymmdd date to its half-month period in yymmdd form: a day of 15 or earlier gives
	 * yymm15 and any later day gives yymm30, so day 12 gives yymm15 and day 20 gives yymm30.
	 */
	String getPeriodDate(String curDate) throws Exception {
		if ((M.cmps(curDate.substring(6, 8), "15") <= 0)) {
			return curDate.substring(2, 6) + "15";
		}
		return curDate.substring(2, 6) + "30";
	}

	/**
	 * Takes a yyyymmdd period end and returns the period before it. A day-30 date becomes yymm15
	 * of the same month; any other day becomes the previous month's yymm30, so yyyymm15 gives the
	 * prior month's 30 period.
	 */
	String getPreviousPeriodDate(String curDate) throws Exception {
		System.out.println("getPreviousPeriodDate(), date : " + curDate);
		if (curDate.substring(6, 8).equals("30")) {
			return curDate.substring(2, 6) + "15";
		}
		return DateInfo.previousMonth(curDate.substring(0, 6)).substring(2) + "30";
	}

	void openFile() throws Exception {
		mtrpctrl = CFile.opens("trpctrl@receipt");
	}

	/**
	 * Returns a two-element array holding the list of open receipts and the name prefix of the ask
	 * file they came from. Files are tried newest first and the first non-empty list wins; if all
	 * three lists are empty, both elements stay null.
	 */
	public Object[] getClearReceipt(String branch, String salesID)
			throws Exception {
		openFile();
		Object o[] = new Object[2];
		ArrayList<ClearReceipt> al = new ArrayList<ClearReceipt>();
		String periodDate = getPeriodDate(sysDate);
		al = getReceipt(branch, salesID, periodDate);
		if (al.size() > 0){
			o[0] = al;
			o[1] = "ask" + periodDate;
			return o;
		}
		else {
			// Puts back the century digits, because getPreviousPeriodDate expects a full yyyymmdd
			// string.
			String previousPeriodDate = getPreviousPeriodDate(sysDate.substring(0, 2) + periodDate);
			al = getReceipt(branch, salesID, previousPeriodDate);
			if (al.size() > 0){
				o[0] = al;
				o[1] = "ask" + previousPeriodDate;
				return o;
			}
			else{
				// An empty date makes getReceipt read the master askyyyymm file.
				al = getReceipt(branch, salesID, "");
				if (al.size() > 0){
					o[0] = al;
					o[1] = "askyyyymm";
					return o;
				}
				else
					return o;
			}
		}
	}

	/**
	 * Collects the T-flag ask records of branch+salesID whose control status is N, W or U. Each
	 * one becomes a ClearReceipt with policy, period, premium and reason left blank.
	 */
	ArrayList<ClearReceipt> getReceipt(String pbranch, String salesID, String date)
			throws Exception {
		System.out.println("*RteRequestNewTrp ... getReceipt( " + pbranch + ", " + salesID + ", " + date + " )");
		Mrecord ask;
		ArrayList<ClearReceipt> ral = new ArrayList<ClearReceipt>();

		if (date.length() == 0) {
			ask = CFile.opens("askyyyymm@cbranch");
		} else {
			ask = CFile.opens("ask" + date + "@cbranch");
		}

		System.out.println("filename : " + ask.name());
		boolean found = ask.equal(pbranch + salesID);

		while (found
		&& (ask.get("branch") + ask.get("askSaleID"))
				.equals(pbranch + salesID)) {
			if (ask.get("receiptFlag").equals("T")) {
				String sts = getStatus(ask.get("rpNo"));
				System.out.println("saleID : "+salesID+", rpNo : "+ask.get("rpNo")+", status : "+sts);
				// The length check excludes receipts with no control record, because getStatus
				// returns an empty string for them and indexOf would match it.
				if (sts.length() > 0 && "NWU".indexOf(sts) > -1) {
					System.out.println("     rpNo : "+ask.get("rpNo"));
					ClearReceipt rcp = new ClearReceipt();
					rcp.setRequestDate(ask.get("requestDate"));
					rcp.setAskSaleID(ask.get("askSaleID"));
					rcp.setOwnerSaleID(ask.get("ownerSaleID"));
					rcp.setRpNo(ask.get("rpNo"));
					rcp.setPolicyNo("");
					rcp.setPayPeriod("");
					rcp.setPremium("");
					rcp.setReceiptFlag(ask.get("receiptFlag"));
					rcp.setCurrentStatus(sts);
					rcp.setReasonCode("");
					ral.add(rcp);
				}
			}
			found = ask.next();
		}
		return ral;
	}

	/**
	 * Returns the currentStatus of the control record for rpno, or an empty string when there is
	 * none.
	 */
	String getStatus(String rpno) throws Exception {
		String sts = "";
		if (mtrpctrl.equal(rpno)) {
			sts = mtrpctrl.get("currentStatus");
		}
		return sts;
	}

	/*
	getSales( branch, depositNo ) --> Object[3] = { boolean, boolean, Sales }
	*/
	public Object[] getSales(String branch, String depositCode) throws Exception {
		System.out.println(
			"RteRequestNewTrp ... getSales( branch : "
			+branch+
			", depositNo : "+depositCode+" )" );

		String sai = "";
		Object result[] = new Object[3];

		Mrecord tmpSales = Masic.opens("person@sales");
		Mrecord depositBlackList = Masic.opens("baddep@cbranch");
		Mrecord ask = Masic.opens("askyyyymm@cbranch");
		Mrecord trpctrl = Masic.opens("trpctrl@receipt");

		// RteTLISales
		Result r = new RteTLISales().execute(new String[] { "SCODE", branch, depositCode });
		// A non-zero status from RteTLISales aborts with its value as the exception message;
		// otherwise the value is the Sales for the deposit code.
		if(r.status()!=0)
			throw new Exception(((String)r.value())); 
		
		result[2] = ((Sales) (r.value()));
		
		System.out.println("RteRequestNewTrp ... salesID : "+((Sales) result[2]).getSaleID());
		String sales = ((Sales) result[2]).getSaleID();
		
		
		// askYYYYMM
		result[0] = new Boolean(false);

		boolean found = ask.equal(branch + sales);

		while (found
		&& (ask.get("branch") + ask.get("askSaleID"))
				.equals(branch + sales)) {

			if (ask.get("receiptFlag").equals("T")
					&& trpctrl.equal(ask.get("rpNo") )
							&& trpctrl.get("requestDate").equals(ask.get("requestDate"))
							&& trpctrl.get("currentStatus").equals("N")) {
				System.out.println("...ASKYYYYMM saleID : "+ask.get("askSaleID")+", rpNo : "+trpctrl.get("rpNo"));
				result[0] = new Boolean(true);
				break;
			}

			found = ask.next();
		}

		// check black list
		if (depositBlackList.equal(branch + depositCode)) {
			result[1] = new Boolean(true);
		} else {
			result[1] = new Boolean(false);
		}
		
		sai = "";
		ReceiptSaleStruct saleStruct = new ReceiptSaleStruct();

		// Only branch 007 looks up the sai code; for any other branch sai stays empty, and the
		// check below only decides whether a line is logged.
		if (branch.compareTo("007") == 0){
				sai = saleStruct.getSai(((Sales) result[2]).getSaleID());			
			}
		
		if(sai.compareTo("00000")!=0 && (sai.compareTo("N216U")==0
										|| sai.compareTo("N213U")==0)
		){
			System.out.println("---------- depositNo : A07");
				
		} // end 007
		
		System.out.println("--------------------------");
		
		return result;
	}
	
	/* Checking Last Requested Trpt */
	public boolean checkRequestLastMonth(String branch,String SaleID) throws Exception {
		System.out.println(
				"checkRequestLastMonth("+branch+", "+SaleID+")");
		AskTRpDAO dao = new AskTRpDAO();
		return dao.checkRequestLastMonth(branch, SaleID);
	}

	public ArrayList<String> getTrpTmp(String branch, String saleID, int count, String ctype) throws Exception{
		System.out.println("getTrpTmp("+saleID+", "+count+", "+ctype+")");
		TrpDAO dao = new TrpDAO();
		return dao.getFromTrptmp(branch, saleID, count, ctype);
	}

	public ArrayList<String> getTakafulTmp(String branch, String saleID, int count, String ctype) throws Exception{
		System.out.println("getTakafultmp("+saleID+", "+count+ctype+")");
		TrpDAO dao = new TrpDAO();
		return dao.getFromTrptmpTakaful(branch, saleID, count, ctype);
	}
	
	public ArrayList<String> getTrpRange(String branch, String userID, int count) throws Exception {
		System.out.println("getTrpRange("+branch+", "+count+")");
		TrpDAO dao = new TrpDAO();
		return dao.getFromTrpRange(branch, userID, count); 		
	}
	
	public ArrayList<String> getTakafulTrpRange(String branch, String userID, int count) throws Exception {
		System.out.println("getTakafulTrpRange("+branch+", "+count+")");
		TrpDAO dao = new TrpDAO();
		return dao.getFromTakafulTrpRange(branch, userID, count); 		
	}
	
	/**
	 * Builds one control bean from the first ask bean's branch, owner, request date and ask sales
	 * ID, with status N and reserve T. It then inserts every ask bean before the control bean. An
	 * empty list throws on get(0), which execute reports as status 1.
	 */
	public void insertAsk(ArrayList<AskTranBean> list_bean,String userID)
	throws Exception {
		
		System.out.println("RteRequestNewTrp insertAsk() ... list_bean.size() : "+list_bean.size());
				
		AskTRpDAO dao = new AskTRpDAO();
		
		AskTranBean tmp = list_bean.get(0);
		
		CAskTranBean cbean = CAskTranBean.newInstance();
		cbean.setBranch(tmp.getBranch());
		cbean.setOwnerSaleID(tmp.getOwnerSaleID());
		cbean.setRequestDate(tmp.getRequestDate());
		cbean.setUserID(userID);
		cbean.setAskSaleID(tmp.getAskSaleID());
		cbean.setStatus("N");
		cbean.setReserve("T"); 
		
		System.out.println("*branch : "+tmp.getBranch());
		
		for(AskTranBean bean : list_bean) {
			System.out.println("ask : "+bean);
			
			dao.insertAskTrp(bean);
		}
		
		dao.insertCAskTrp(cbean);
	}
	
	public ArrayList<AskTranBean> getReceiptToCancel(String branch, String dpNo, String ufn) throws Exception {
		System.out.println("RteRequestNewTrp ... getReceiptToCancel()");
		return new AskTRpDAO().getReceiptToCancel(branch,dpNo,ufn);
	}
	
	public void cancelReceipt(String branch, String saleID, String userID,ArrayList<AskTranBean> atbList,String rpNo)
			throws Exception {
		System.out.println("RteRequestNewTrp ... cancelReceipt()");
		new AskTRpDAO().cancelReceipt(branch,saleID,userID,atbList,rpNo);
	}

}
