/*
 * Builds a one-row monthly cheque summary for one branch. makeReport reads the branch and a YYYYMM
 * month from appdata and creates the summary table. startSearch then scans that branch's cheque
 * records submitted in the month and copies the accepted ones (payerFlag 1 or 2) into a working
 * file keyed by paymentID. It totals those by status into the summary row, which RteRpt.recToTemp
 * writes to the named report file before insertReportStatus marks the run with status 1. branch,
 * dateRequest and temp are shared between the methods, so buildTempMasicFile must run before
 * startSearch. Accepted cheques are also printed to standard output as two lists, one per
 * payerFlag.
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

public class SearchSalesUseChequeOfMonthByFile implements InterfaceRpt {

	public SearchSalesUseChequeOfMonthByFile() throws Exception
	{
		System.out.println(" ========== SearchSalesUseChequeOfMonthByFile =========== ");
	}
		
	/**
	 * Set from appdata by makeReport; startSearch uses it both as the scan key prefix and in the
	 * loop's upper bound.
	 */
	String branch ="";
	/**
	 * After makeReport this holds YYYYMM followed by "00", which sorts before every real day of
	 * that month, so equalGreat lands on the month's first record.
	 */
	String dateRequest  = "00000000";
	/**
	 * Summary table, created by buildTempMasicFile and closed in makeReport's finally block.
	 */
	TempMasicFile temp;
	boolean remote = false;
   
	public void makeReport(String[] appdata) throws Exception {
			
			System.out.println("args === "+appdata.length);

			// appdata needs at least five entries: name, service id, output file name, branch, and
			// the month as YYYYMM.
			String appName   = appdata[0];		
			String appesrv  = appdata[1];		
			System.out.println("appesrv = "+appesrv);
	    	String filename = appdata[2];	
			System.out.println("filename = "+filename);	
			branch = appdata[3];
			dateRequest = appdata[4]+"00";	
			// Built before the try so that the finally block always has a table to close.
			buildTempMasicFile();
			try {

			startSearch();

			System.out.println("End startSearch process!  "+temp.fileSize());

			RteRpt.recToTemp(temp,filename);
			System.out.println("write temp --> complete");
			
			RteRpt.insertReportStatus(appesrv,filename,1);
			System.out.println("write status report --> complete");
			} finally {
			temp.close();
			}
   	
		}
		/**
		 * The summary table is keyed on branch, with width 3 count columns and width 12 amount
		 * columns, which bound what the tally can store.
		 */
		public void buildTempMasicFile() throws Exception {
			String[] fn = {"branch","numcheque","allAmount","numY","passAmount","numM","MAmount","numD","DAmount"};
			int[]    fs = {3,3,12,3,12,3,12,3,12};
			temp = new TempMasicFile("rptbranch",fn,fs);
			String[] tkey1 = { "branch" };
			temp.keyField(true,false,tkey1);
			temp.buildTemp();
			System.out.println("can buildTempMasicFile !!!");
		}

		/**
		 * Working file for the matched cheques, with a single key on paymentID.
		 */
		public TempFile buildTempFile() throws Exception {
			String[] fn = {"bankCode","accountNo","chequeNo","amount","status","paymentID","submitNo","mprint"};
			int[]    fs = {   3,            16,        10,      12,     1,        12,          12, 1};  
			TempFile tempFile = new TempFile(fn,fs);
			int noKey = 1;
			tempFile.setNoOfKey(noKey);
			String[] tkey1 = { "paymentID" };
			int ki=0;
			tempFile.setKey(ki++,tkey1);
			System.out.println("can buildTempFile !!!");
			return tempFile;
		}

	   
		public void startSearch() throws Exception
		{
			TempFile tmp = buildTempFile();

			// The scan relies on key index 2 ordering records by branch then submitSysDate, since
			// the loop bound compares that same concatenation.
			Mrecord un =CFile.opens("cheque@cbranch");
		 	un.start(2);
			String key2 = branch+dateRequest;

			String dateEnd = DateInfo.lastDayOfMonth(dateRequest);

			System.out.println(" key2     = "+key2);
			System.out.println(" lastDate = "+dateEnd);


			boolean ft = un.equalGreat(key2);
			String oldchequeKey = "";
			int numCheq1 = 0;
			int numCheq2 = 0;
			Vector v1 = new Vector();
			Vector v2 = new Vector();
			// Stops at the first record whose branch plus submitSysDate sorts after branch plus
			// the month's last day, which also ends the scan on reaching a later branch.
			while (ft	&&	(un.get("branch")+un.get("submitSysDate").trim()).compareTo(branch+dateEnd) <= 0 ) 
			{
				// Only payerFlag 1 and 2 are taken. A flag 1 row whose bank, account and cheque
				// number equal the last flag 1 cheque taken is skipped, so consecutive rows of one
				// flag 1 cheque give a single entry. Flag 2 rows are never skipped this way.
				if ( ( un.get("payerFlag").trim().compareTo("1") == 0 || un.get("payerFlag").trim().compareTo("2") == 0 )
				  &&( oldchequeKey.compareTo(un.get("bankCode")+un.get("accountNo")+un.get("chequeNo")) != 0	|| un.get("payerFlag").trim().compareTo("1") != 0)) 
				{
					System.out.println(" payerFlag = "+un.get("payerFlag").trim());
					tmp.set("bankCode",un.get("bankCode"));
					tmp.set("accountNo",un.get("accountNo"));
					tmp.set("chequeNo",un.get("chequeNo"));
					tmp.set("status",un.get("status"));
					tmp.set("mprint",un.get("mprint"));									
					tmp.set("paymentID",un.get("paymentID"));
					tmp.set("submitNo",un.get("submitNo"));

					String amountNet    = "0.00";
					// For flag 1, the amount comes from RteChequeGet.getAmountNetSalesCheque for
					// the whole cheque key. For flag 2, the row's own amount is used.
					if ( un.get("payerFlag").trim().compareTo("1") == 0 )
					{	
						oldchequeKey = un.get("bankCode")+un.get("accountNo")+un.get("chequeNo");
						amountNet    = RteChequeGet.getAmountNetSalesCheque(oldchequeKey);
					}
					else
					{
						amountNet = un.get("amount");
					}
					tmp.set("amount",amountNet);

					tmp.set("paymentID",un.get("paymentID").trim());
					tmp.set("submitNo",un.get("submitNo").trim());

					tmp.add();
					
					// The counters and the v1/v2 lines only feed the console output at the end.
					if ( un.get("payerFlag").trim().compareTo("1") == 0 )
					{	
						numCheq1++;	
						v1.addElement(un.get("bankCode")+"  "+un.get("accountNo")+"  "+un.get("chequeNo")+"  "+un.get("paymentID")+"   "+amountNet);	
					}
					else
					{	
						numCheq2++;	
						v2.addElement(un.get("bankCode")+"  "+un.get("accountNo")+"  "+un.get("chequeNo")+"  "+un.get("paymentID")+"   "+amountNet);	
					}
				}
				ft = un.next();
			}

			System.out.println(" tmp.fileSize() = "+tmp.fileSize());
			System.out.println(" count1 = "+numCheq1);
			System.out.println(" count2 = "+numCheq2);
			boolean ftf;
			// With no matched cheques no summary row is inserted, so temp stays empty.
			if ( tmp.fileSize() > 0 ) {
				int countCheq  = 0;
				String tCheq   = "0.00";
				int countCheqY = 0;
				String tCheqY  = "0.00";
				int countCheqM = 0;
				String tCheqM  = "0.00";
				int countCheqD = 0;
				String tCheqD  = "0.00";
				//loop temp
				for ( ftf = tmp.first();	ftf; ftf = tmp.next()			 ){
					// Every record goes into the overall count and total, but only statuses Y, D
					// and M/Q also go into a sub-total. For example, statuses Y, Q, N and Z give a
					// total count of 4, with numY 1, numM 1 and numD 1.
					countCheq++;
					tCheq = M.addnum(tCheq,tmp.get("amount"));

					// status N or mprint D/E is counted under 'D'
					boolean dup = ( tmp.get("mprint").trim().compareTo("D")==0 || tmp.get("mprint").trim().compareTo("E")==0 )  ? true  : false ;
					// A blank status is read as ' ', which no case below counts.
					char f = (tmp.get("status").trim().compareTo("N") == 0) || dup ? 'D' : (tmp.get("status").trim() + " ").charAt(0);
					switch ( f ) {
						case 'Y' :	// เช็คผ่าน
								countCheqY++;
								tCheqY = M.addnum(tCheqY,tmp.get("amount"));
								break;
						case 'D' :
								countCheqD++;									
								tCheqD = M.addnum(tCheqD,tmp.get("amount"));
								break;
						case 'M' :
						case 'Q' :
								countCheqM++;
								tCheqM = M.addnum(tCheqM,tmp.get("amount"));
								break;
					}	
				}
				// The summary values are stored under the branch key; counts go through M.itoc
				// into the width 3 fields.
				temp.set("branch",branch);
				temp.set("numcheque",M.itoc(countCheq));
				temp.set("allAmount",tCheq);
				temp.set("numY",M.itoc(countCheqY));
				temp.set("passAmount",tCheqY);
				temp.set("numM",M.itoc(countCheqM));
				temp.set("MAmount",tCheqM);
				temp.set("numD",M.itoc(countCheqD));
				temp.set("DAmount",tCheqD);

				temp.insert();
			}
			System.out.println(" TempMasicFile = "+temp.fileSize());
			System.out.println();
			System.out.println();
			System.out.println();
			// Heading printed before the flag 1 list held in v1.
			System.out.println(M.stou("\u00e0\u00aa\u00e7\u00a4\u00ca\u00d8\u00b7\u00b8\u00d4"));
			{
				String str1;
				for ( int iv = 0;iv < v1.size(); iv++ ) {
					str1 = (String)v1.elementAt(iv);
					System.out.println(str1);
				}
			}			
			
			System.out.println();
			System.out.println();
			System.out.println();
			// Heading printed before the flag 2 list held in v2.
			System.out.println(M.stou("\u00e0\u00aa\u00e7\u00a4\u00e0\u00b5\u00e7\u00c1"));
			{
				String str2;
				for ( int iv = 0;iv < v2.size(); iv++ ) {
					str2 = (String)v2.elementAt(iv);
					System.out.println(str2);
				}
			}			
			

		}
}
