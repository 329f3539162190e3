/*
 * Builds a branch report that lists adjustment records from monthly adjustcheque files together
 * with a matching cheque and submission details. makeReport takes the branch and the start and end
 * strings from args. startSearch walks every month from the start month to the end month and skips
 * months that have no file. For each adjustment row of the branch on or after the start day, it
 * looks up the cheque by branch plus paymentID and the dsubmit record by submitNo, then inserts
 * one merged record into the shared temp field, which makeReport passes to RteRpt and closes.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.DateInfo;

public class SearchAdjustBounceChequeReport implements InterfaceRpt{
	/**
	 * Set by openfile for the current month and closed at the end of that month's pass in
	 * startSearch.
	 */
	Mrecord fad ;
	TempMasicFile temp ;
	String branch = "" ;
	public SearchAdjustBounceChequeReport() throws Exception{
		System.out.println(" ========= SearchAdjustBounceChequeReport =========== " ) ;
		temp = buildTempMasicFile() ;
		System.out.println(" can build Temp Success File !!!");
	} 
	/**
	 * str is the six-character month string built in startSearch; when that month has no file this
	 * returns false and leaves fad unchanged.
	 */
	public boolean openfile(String str) throws Exception{
		System.out.println(" openfile by : " + str );
		if(CFile.isFileExist("adjustcheque" + str + "@cbranch")){
			fad = CFile.opens("adjustcheque"+ str + "@cbranch");
			return true ;
		}else{
			return false ;
		}
	}
	/**
	 * Expects at least six args: args[3] is the branch, args[4] the start and args[5] the end, and
	 * args[0] is read but not used.
	 */
	public void makeReport(String[] args) throws Exception {
		System.out.println("args === " + args.length);
		for(int i=0;i<args.length;i++){
			System.out.println(" args [ " + i + " ] = " + args[i]);
		}
		String serverrp = args[0];
		String appsv = args[1];
		System.out.println("appesrv = " + appsv);
		String filename = args[2];
		System.out.println("filename = " + filename);
		branch = args[3] ;
		String strsv = args[4];
		String strto = args[5];
		System.out.println(" yyyymmdd = " + strsv ); 
		startSearch(strsv,strto) ;
		System.out.println("End startSearch process!  " + temp.fileSize());
		RteRpt.recToTemp(temp,filename);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appsv,filename,1);
		System.out.println("write status report --> complete");
		System.out.println(" ----------------- End startSearch ---------------------- " + temp.fileSize());
		temp.close() ;
	}
	/**
	 * Adds branch and ownerSalesID fields, both filled by startSearch; it also sets the temp field
	 * to the new file.
	 */
	public TempMasicFile buildTempMasicFile() throws Exception {
		String fname[] = { "sysDate", "bankCode", "branchName", "accountNo" , "chequeNo"  , "amount" ,"chequeDate" , "paymentID" , "submitNo","rpNo","ownerDepositNo","policyNo"  , "payPeriod" , "insuredName"    , "premium"    , "overAmount" ,   "userID" ,"branch","ownerSalesID"} ;
		int flen[] =     { 8         , 3		  , 30		    , 16			, 7		  , 12		, 8		     ,	12			,	12	  ,12		, 5		      , 8          ,  6		 ,  80				,		12		,	12			,		7   ,3          ,10} ;
		TempFile tempFile1 = new TempFile(fname , flen) ;
		temp = new TempMasicFile("rptbranch",fname,flen);
		String skey1[] = { "ownerDepositNo","paymentID" , "policyNo" , "payPeriod" } ;
		temp.keyField(true,false,skey1) ;
		temp.buildTemp(); 
		return temp ;
	} 
	
	public void startSearch(String strsv , String strto)
	throws Exception {
		System.out.println(" ----------------- startSearch ---------------------- branch : " + branch) ;
		System.out.println(" start Date : " +strsv);
		System.out.println(" end   Date : " +strto);
		// The constructor's file is closed and rebuilt, so the search writes into a newly built
		// output.
		temp.close() ;
		temp = buildTempMasicFile() ;
		Vector vPayment = new Vector() ;
		String stropen = strsv.substring(0,6) ;
		String strto_ = strto.substring(0,6) ;
		System.out.println(" ------->> stropen : " + stropen);
		System.out.println(" ------->> stropen : " + strto_);
		boolean st ;
		boolean ok ;
		boolean okdd ;
		// Month strings compare as text, so the loop runs from strsv's month through strto's month
		// inclusive: a start month two months before the end month gives three passes. Both paths
		// call nextMonth, so every pass advances. Only a lower day bound is checked, so within
		// strto's month every day is taken.
		while(stropen.compareTo(strto_ ) <= 0){
			ok = openfile(stropen) ;
			System.out.println(" ok  : " + ok);
			if(ok == false)
			{
				stropen = DateInfo.nextMonth(stropen);
				System.out.println(" strOpenfile : :::::::::::: " + stropen);
				continue ;
			}
			System.out.println(" ------->> after openfile  " + stropen);
			// Key and date both use the start day in the start month; later months are read whole.
			String key = branch + (stropen.equals(strsv.substring(0,6)) ? strsv.substring(6) : "");
			System.out.println(" ------------ >> 0   key0 = " + key);
			String date = stropen.equals(strsv.substring(0,6)) ? strsv.substring(6) : "";
			System.out.println(" ------------ >> 1   date = " + date);
			st = fad.start(0) ;
			st = fad.equalGreat(key);      
			System.out.println(" ------------ >> 1   st = " + st);
			String paymentID = "" ;
			System.out.println(" compareTo = " + key.compareTo(fad.get("branch")+fad.get("sysDate").trim()));
			// Both lookup files are opened again for each month and closed together with fad
			// before the next month.
			Mrecord chequeFile 	  = CFile.opens("cheque@cbranch");
			Mrecord dsubmitFile 	  = CFile.opens("dsubmit@cbranch");
			while(st == true && branch.compareTo(fad.get("branch")) == 0){
				// Only records whose trimmed sysDate sorts at or after date are reported.
				if(fad.get("sysDate").trim().compareTo(date) >= 0 ){
					String keyC = fad.get("branch") + fad.get("paymentID") ;
					System.out.println(" kcq 1 : " + keyC);
					okdd  = chequeFile.start(1) ;
					System.out.println(" ----- >>>  okdd : " + okdd);
					String keysubmit = fad.get("submitNo");
					// equal positions on one cheque with this key, so each adjustment row gives at
					// most one output row, and a row with no cheque adds nothing.
					ok = chequeFile.equal(keyC); 
					if (ok ==  true){
						System.out.println(" ------------------------ >>> stropenfile : " + stropen);
						temp.set("bankCode",chequeFile.get("bankCode"));
						temp.set("branchName", chequeFile.get("branchName").trim());
						temp.set("accountNo", chequeFile.get("accountNo").trim());
						temp.set("chequeNo", chequeFile.get("chequeNo").trim());
						temp.set("amount",chequeFile.get("amount").trim());
						temp.set("chequeDate", chequeFile.get("chequeDate").trim());
						temp.set("branch",fad.get("branch"));
						// The month prefix comes before the stored day here, followed by the
						// record's untrimmed sysDate.
						temp.set("sysDate",stropen+fad.get("sysDate"));
						temp.set("paymentID",fad.get("paymentID"));
						temp.set("submitNo",fad.get("submitNo"));
						System.out.println(" --- >>> submitNo = " + fad.get("submitNo") );
						temp.set("rpNo",fad.get("rpNo"));
						temp.set("ownerDepositNo",fad.get("ownerDepositNo"));
						System.out.println(" --- >>> ownerDepostiNo = " + fad.get("ownerDepositNo"));
						temp.set("policyNo",fad.get("policyNo"));
						String payPeriod = "";
						String premium = "0";
						String ownerSalesID = "";
						// equalGreat positions at the first dsubmit record at or after submitNo; it is
						// used only when its submitNo matches. Otherwise the defaults of "", "0" and "" stay in place.
						if(dsubmitFile.equalGreat(keysubmit) ==true && keysubmit.equals(dsubmitFile.get("submitNo")) ){
							payPeriod = dsubmitFile.get("payPeriod");
							premium = dsubmitFile.get("premium");
							ownerSalesID = dsubmitFile.get("ownerSalesID");
						}
						// For a non-numeric policyNo, the dsubmit values or their defaults fill
						// payPeriod and premium; otherwise the adjustment row's payPeriod and
						// amount are used.
						if(!M.numeric(fad.get("policyNo"))){
							temp.set("payPeriod",payPeriod);
							temp.set("premium",premium);
						}else{
							temp.set("payPeriod",fad.get("payPeriod"));
							temp.set("premium",fad.get("amount"));
						}
						temp.set("ownerSalesID",ownerSalesID);
						temp.set("insuredName",fad.get("insuredName"));
						temp.set("overAmount",fad.get("overamount"));
						temp.set("userID",fad.get("userID"));
						temp.insert() ;
						System.out.println(" temp.fileSize() : " + temp.fileSize());
					}
				}
				st = fad.next();
			}
			chequeFile.close() ;
			dsubmitFile.close() ;
			fad.close() ;
			stropen = DateInfo.nextMonth(stropen);
		}
	}
}
