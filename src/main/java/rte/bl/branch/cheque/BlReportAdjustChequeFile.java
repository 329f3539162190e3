/*
 * Builds a report of adjusted cheque payments for one branch or all branches over a date range,
 * written to a named output. makeReport reads the arguments and calls startSearch, which creates
 * the temp file through buildTempMasicFile and stores it in the shared field tmp. startSearch then
 * walks one adjustcheque file per month, joins each record with premium data from getdetail and
 * cheque data from getChqFile, and inserts the rows into tmp. makeReport then copies tmp to the
 * output, records a status row, prints the rows and closes tmp, so startSearch must run first.
 */
package rte.bl.branch.cheque;

import rte.bl.branch.TempMasicFile;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;

public class BlReportAdjustChequeFile implements InterfaceRpt {
	/**
	 * Null until startSearch assigns it; every other use in makeReport depends on that call coming
	 * first.
	 */
	TempMasicFile tmp;
	public BlReportAdjustChequeFile() throws Exception{
		System.out.println(" <<--- BlReportAdjustChequeFile NOVA--->>");
		System.out.println(" can build Temp Success File !!!");
	}		
	
	public void makeReport(String args[]) throws Exception{		
		System.out.println("args === "+args.length);		
		int i;
		for (i=0;i<args.length;i++)
			System.out.println(" args [ "+i+" ] = "+args[i]);
				
		// Argument layout: [1] app server, [2] output name, [3] branch or "ALL", [4] start date,
		// [5] last date. args[0] is read but not used by the search, and fewer than six arguments
		// throw before any work is done.
		String branch = args[0];
		String appesrv = args[1];		
		System.out.println("appesrv = "+appesrv);
		
		String filename = args[2];
		System.out.println("filename = "+filename);
		
		startSearch(args[3],args[4],args[5]);
		
		System.out.println("End startSearch process!  "+tmp.fileSize());	
		
		// The status row is inserted only after the temp contents have been written to the output.
		RteRpt.recToTemp(tmp, filename);
		System.out.println("write tmp --> complete");		
		RteRpt.insertReportStatus(appesrv, filename, 1);
		System.out.println("write status report --> complete");	
		System.out.println(" <<<--- End BlReportAdjustChequeFile --->>> "+tmp.fileSize());	
		for (boolean ok = tmp.first();ok; ok=tmp.next())
			System.out.println(tmp.get("ownerDepositNo")+"   "+tmp.get("submitNo")+"  "+
					tmp.get("paymentID")+"  "+tmp.get("policyNo")+"  "+tmp.get("payPeriod")+"   premium = "+tmp.get("premium")+"  "+
						tmp.get("bankCode")+ tmp.get("accountNo")+tmp.get("chequeNo"));
		
		tmp.close();
	}
	
	public TempMasicFile buildTempMasicFile() throws Exception{
		String name[] = {"sysDate","bankCode","branchName","accountNo","chequeNo","amount","chequeDate",
				"paymentID","submitNo","rpNo","ownerDepositNo","policyNo","payPeriod",
				"insuredName","premium","overAmount","userID","branch","ownerSalesID"};			
		
		// Sizes pair by position with the names above (19 each), so adding a field means adding
		// its width at the same index; sysDate is 8 wide for a yyyymmdd value.
		int size[] = {8,3,30,16,10,12,8,12,12,12,5,8,6,80,12,12,7,3,10};
		TempMasicFile tempmasicfile = new TempMasicFile("rptbranch",name,size);
		String keyname[]={"branch","ownerDepositNo","paymentID","policyNo","payPeriod"};	
		tempmasicfile.keyField(false,false,keyname);
		tempmasicfile.buildTemp();			
		return tempmasicfile;
	}
	
	/**
	 * Returns the first cheque record at or after the key in index 1, without checking that it
	 * matches; all five entries stay empty when nothing is found.
	 */
	public String[] getChequeFile(String paymentid) throws Exception{
		String vchq[]={"","","","",""};
		
		Mrecord chequef = CFile.opens("cheque@cbranch");
		chequef.start(1);
		if (chequef.equalGreat(paymentid)){
			vchq[0] =  chequef.get("bankCode");
			vchq[1]	=  chequef.get("accountNo");
			vchq[2] =  chequef.get("chequeNo");
			vchq[3] =  chequef.get("branchName");
			vchq[4] =  chequef.get("chequeDate");
		}		   		   		  
		return vchq;
	}
	
	public Vector getChqFile(String paymentid) throws Exception{
		Vector vchq = new Vector();
		Mrecord chequef = CFile.opens("cheque@cbranch");
		String str[]={"","","","","",""};	
		
		chequef.start(1);
		boolean f = chequef.equalGreat(paymentid);			
		
		// Collects every consecutive cheque whose branch plus paymentID equals the key, one
		// six-entry array per cheque with amount last; the result is empty when the first record
		// already differs.
		while(f && paymentid.compareTo(chequef.get("branch")+chequef.get("paymentID"))==0){		
			System.out.println(" chequeNo = "+chequef.get("chequeNo"));
			str = new String[]{"","","","","",""};	
			str[0] =  chequef.get("bankCode");
			str[1]	=  chequef.get("accountNo");
			str[2] =  chequef.get("chequeNo");
			str[3] =  chequef.get("branchName");
			str[4] =  chequef.get("chequeDate");
			str[5] =  chequef.get("amount");
			vchq.add(str);
			f = chequef.next();				
		}			
		System.out.println(" --- >>>> vchq.size() = "+vchq.size());
		return vchq;
	}
	
	public String[] getdetail(String submitno,String rpno,String policyno,String no) throws Exception{
		System.out.println(" #--- getdetail submitNo : "+submitno+" rpNo :  "+rpno+" policyNo : "+policyno);
		String []dr={"0",""};		
		
		Mrecord detailf = CFile.opens("dsubmit@cbranch");
		
			
		// Seeks by submitNo plus rpNo in the main detail file. If the record landed on belongs to
		// another submission, the search retries in a file named from characters 3 to 4 of
		// submitno, so submitno must be at least five characters long.
		boolean isfind = detailf.equalGreat(submitno+rpno);	
		
		if (submitno.compareTo(detailf.get("submitNo")) !=0){
			detailf = CFile.opens("dsubmit"+submitno.substring(3,5)+"@cbranch");
			isfind = detailf.equalGreat(submitno+rpno);
		}
		System.out.println(" --- >>> isfind : "+isfind);
		// Scans the records of this submission for a matching rpNo and either tempPolicyNo or
		// payPeriod; with no match, the result stays premium "0" and an empty ownerSalesID.
		while(isfind && submitno.compareTo(detailf.get("submitNo"))==0){			
			if ((rpno.compareTo(detailf.get("rpNo"))==0) && 
					(policyno.compareTo(detailf.get("tempPolicyNo"))==0 || no.compareTo(detailf.get("payPeriod"))==0)){					
				dr[0] = detailf.get("premium");	
				dr[1] = detailf.get("ownerSalesID");						
				break;
			}//if		
			isfind = detailf.next();							
		}//while				
					
		System.out.println(" dr[0] = "+dr[0]+" dr[1] = "+dr[1]);
		
		return dr;
	}
	
	public void startSearch(String	branch,String startdate,String lastdate) throws Exception{
		System.out.println(" <<--- startSearch ---- startdate = "+startdate+" lastdate = "+lastdate);
		
		System.out.println(" start Date : "+startdate);
		System.out.println(" last  Date : "+lastdate);			
		tmp = buildTempMasicFile();
		
		// Dates are yyyymmdd strings split into month and day. Example: start 20240115, last
		// 20240310 gives January days 15 to 31, February 01 to 31 and March 01 to 10. The default
		// "31" lets the string compare accept every day of a month that is not the last one.
		String thismonth = startdate.substring(0,6);
		String sdate = startdate.substring(6);
		String edate = "31";
		if (M.cmps(startdate.substring(0,6),lastdate.substring(0,6))==0)
			edate = lastdate.substring(6);

		System.out.println("  -- >>begin  sdate = "+sdate);
		System.out.println("  -- >>begin  edate = "+edate);
		// one adjustcheque file per month, from the start month up to the last month
		while(M.cmps(thismonth,lastdate.substring(0,6))<=0){
			// After the first month, each month is searched from its first day.
			if (M.cmps(thismonth,startdate.substring(0,6))!=0) sdate = "01";
			if (M.cmps(thismonth,lastdate.substring(0,6))==0) edate = lastdate.substring(6);
			String fn = "adjustcheque"+thismonth+"@cbranch";
			Mrecord adjf = CFile.opens(fn);
			
			int indx = 0;
			boolean isok;
			// "ALL" seeks from key "000". A single branch seeks to that branch, and the else-break
			// below stops at the first record of a different branch, which relies on the file
			// being ordered by branch.
			if (branch.compareTo("ALL")==0) isok = adjf.equalGreat("000");
				else isok = adjf.equalGreat(branch);
			
			System.out.println(" --- >> isok : "+isok);
							
			String currentpid = "";
			String bankCode =	"";	
			String accountNo =	"";
			String chequeNo = "";
			String branchName = "";
			String chequeDate = "";
			String submitno = "";
			String premium = "0";
			String amount = "0";
			String ownerSalesID = "";	
			
			System.out.println(" --- >>. conloop : "+((thismonth+adjf.get("sysDate")).compareTo(lastdate)<=0));
			
			// sysDate in an adjust file holds only the day, so each record's day is checked
			// against sdate and edate of this month below.
			while (isok){								
				System.out.println(" -- >>> start loop for : "+adjf.get("branch"));				
				
				if (branch.compareTo("ALL")==0 || branch.compareTo(adjf.get("branch"))==0){
					System.out.println(" -- >> adjf.get(branch) = "+adjf.get("branch"));
					System.out.println(" -- >>  sdate = "+sdate+" edate = "+edate+" adjf.get(sysdate) = "+adjf.get("sysDate"));
					
					System.out.println(" >> con 1 : "+(adjf.get("sysDate").compareTo(sdate) < 0));	
					System.out.println(" >> con 2 : "+(adjf.get("sysDate").compareTo(edate) > 0));
											
					if (adjf.get("sysDate").compareTo(sdate) >= 0 && adjf.get("sysDate").compareTo(edate) <= 0){							
						System.out.println(" # Novalee : "+adjf.get("policyNo")+" "+adjf.get("payPeriod"));
						tmp.set("branch", adjf.get("branch"));	
						tmp.set("sysDate", thismonth+adjf.get("sysDate"));
						tmp.set("paymentID", adjf.get("paymentID"));						
						tmp.set("ownerDepositNo",adjf.get("ownerDepositNo"));
						tmp.set("submitNo", adjf.get("submitNo"));					
						tmp.set("rpNo", adjf.get("rpNo"));						
						tmp.set("policyNo", adjf.get("policyNo"));																											
						tmp.set("insuredName", adjf.get("insuredName").trim());						
						tmp.set("payPeriod", adjf.get("payPeriod"));						
						tmp.set("overAmount", adjf.get("overamount"));			
						tmp.set("userID", adjf.get("userID"));																							
												
					    // submitno caches the last submitNo, policyNo and payPeriod, so getdetail
					    // runs only when that combination changes and otherwise the cached premium
					    // and ownerSalesID are reused.
					    if (submitno.compareTo(adjf.get("submitNo")+adjf.get("policyNo")+adjf.get("payPeriod"))!=0){
					    	String str[] = getdetail(adjf.get("submitNo"),adjf.get("rpNo"),adjf.get("policyNo"),adjf.get("payPeriod"));
							premium = str[0];
							ownerSalesID = str[1];
							submitno = adjf.get("submitNo")+adjf.get("policyNo")+adjf.get("payPeriod");
						}
						
						// For a new branch plus paymentID, one row is inserted per cheque record.
						// A repeated payment gets a single row reusing the last cheque's values.
						// When no cheque is found, no row is inserted and currentpid is cleared,
						// so the next record looks the cheques up again.
						if (currentpid.compareTo(adjf.get("branch")+adjf.get("paymentID"))!=0){
							Vector vchq = getChqFile(adjf.get("branch")+adjf.get("paymentID"));							
							System.out.println(" ******* vchq.size() "+vchq.size());
							for (int l=0; l <vchq.size() ; l++){
								String str[] = (String []) vchq.elementAt(l);								
								bankCode =  str[0];
								accountNo =  str[1];
								chequeNo = str[2];
								branchName = str[3];
								chequeDate = str[4];
								amount =  str[5];
								
								tmp.set("bankCode",	bankCode);	
								tmp.set("accountNo"	,	accountNo);
								tmp.set("chequeNo", chequeNo);
								tmp.set("branchName", branchName);
								tmp.set("chequeDate", chequeDate);
								tmp.set("amount", amount);
														
								tmp.set("premium", premium);
								tmp.set("ownerSalesID", ownerSalesID);	
								tmp.insert();
																			
								System.out.println("  -- >> tmp.fileSize() = "+tmp.fileSize()+" premium = "+tmp.get("premium"));
							}
							
							if (vchq.size() > 0) currentpid = adjf.get("branch")+adjf.get("paymentID");
							else currentpid = "";
						}//if	
						else{
							tmp.set("bankCode",	bankCode);	
							tmp.set("accountNo"	,	accountNo);
							tmp.set("chequeNo", chequeNo);
							tmp.set("branchName", branchName);
							tmp.set("chequeDate", chequeDate);
							tmp.set("amount", amount);
													
							tmp.set("premium", premium);
							tmp.set("ownerSalesID", ownerSalesID);	
							tmp.insert();
						}				
					}//if									 					
					
				} //branch equal all
				else break;
				// The branch check above ends the scan before this advance when a single branch
				// runs out.
				isok = adjf.next();
			} //while							
			
			// Advances yyyymm; the outer loop ends once the month passes the last date's month.
			thismonth = increatment(thismonth);					
		}
	}

	/**
	 * Month "12" becomes "01" and the year part goes through M.inc, e.g. "202412" becomes "2025"
	 * plus "01"; other months pass only the month part through M.inc.
	 */
	public String increatment(String thismonth) throws Exception{
		System.out.println(" #increatment : "+thismonth);
					
		String thisyear = thismonth.substring(0,4);		
		String nextmonth = null;
		
		if (thismonth.substring(4).compareTo("12")==0){
			nextmonth = "01" ;
		    thisyear = M.inc(thisyear);
		}//if
		else nextmonth = M.inc(thismonth.substring(4));		 
		System.out.println(" --- >> thisyear+thismonth = "+thisyear+nextmonth);	
		return thisyear+nextmonth;
	}
	
	
}//class
