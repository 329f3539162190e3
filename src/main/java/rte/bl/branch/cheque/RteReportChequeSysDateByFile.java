/*
 * Lists the cheques of one branch whose sysDate equals a given date, one report row per dsubmit
 * line of each cheque. search scans cheque index 5 from branch + "X" + date until the branch or
 * sysDate changes. Each cheque's dsubmit rows are buffered by submitNo and written with the
 * cheque's fields. makeReport copies the result to the output file and records the report status.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteReportChequeSysDateByFile implements InterfaceRpt {

	/**
	 * Cheque and dsubmit records are opened by each search call into these fields.
	 */
	Mrecord cheque;
	Mrecord dsub;
	String sysDate = "";
	String dsubmit = "";
	String branchCode = "";
	boolean remote = false;

	public RteReportChequeSysDateByFile() throws Exception {
		System.out.println("  -------------- RteReportChequeSysDateByFile -------------- ");
		System.out.println("  RteReportChequeSysDateByFile : "+DateInfo.formatDate(1,DateInfo.sysDate()));
		System.out.println( " it's time : " + DateInfo.sysTime(4));
	}

	/**
	 * Expects at least five arguments: [1] the app server for the status entry, [2] the output
	 * file name, [3] the branch, and [4] the date compared with cheque sysDate.
	 */
	public void makeReport(String[] args) throws Exception{
		System.out.println("args === " + args.length);
		String formName = args[0];
		String appesrv = args[1];
		System.out.println("appesrv = "+appesrv);
		String filename = args[2];
		System.out.println("filename = "+filename);
		branchCode = args[3];
		System.out.println(" ----------------------- > 1 " + branchCode);
		sysDate = args[4];
		System.out.println(" ----------------------- > 2 " + sysDate);
		TempMasicFile ds = search(branchCode, sysDate);
		System.out.println(" ----------------------- > 3 After search()");
		System.out.println( "End startSearch process!  " + ds.fileSize());
		RteRpt.recToTemp(ds,filename);
		System.out.println(" ----------------------- > 4");
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appesrv,filename,1);
		System.out.println(" ----------------------- > 5");
		System.out.println("write status report --> complete");
		System.out.println(" ========== SearchChequeSubmiteDateByFile() ========== " + ds.fileSize());
	}

	/**
	 * Eighteen fields with parallel widths; two keys are declared, the first on bank, account,
	 * cheque and submit numbers and the second on submitNo alone.
	 */
	public TempMasicFile buildTempMasicFile() throws Exception {
		String tmpFields[] = { "sysDate","bankCode","branchName","accountNo","chequeNo","submitSysDate","amount",
			"payerFirstName","policyNo","premium","chequeDate","submitNo","userID","payerFlag","citizenID","payPeriod",
			"paymentID","forBranch"};
		int tmpSizes[] = {8,3,30,16,7,8,12,50,8,12,8,12,7,1,13,6,12,3};
		TempMasicFile ds = new TempMasicFile("rptbranch",tmpFields,tmpSizes);
		ds.keyField(true,true,new String[]{"bankCode","accountNo","chequeNo","submitNo"});
		ds.keyField(true,true,new String[]{"submitNo"});
		ds.buildTemp();
		return ds;
	}

	public TempMasicFile search(String ybranchCode, String ysysDate) throws Exception {
		TempMasicFile ds= buildTempMasicFile();
		System.out.println(" ..build tmpDs success !!! ");
		cheque = CFile.opens("cheque@cbranch");
		dsub = CFile.opens("dsubmit@cbranch");
		String key5 = "";
		cheque.start(5);
		System.out.println(" ----- ...innerSearch branchCode : " + ybranchCode);
		System.out.println(" ----- ...innerSearch sysDate    : " + ysysDate);
		// key 5 is branch + "X" + sysDate
		key5 = ybranchCode + 'X' + ysysDate;
		System.out.println(" ----- ...innerSearch key5       : " + key5);
		boolean st5 = cheque.equal(key5);
		while(st5 == true) {
			// The scan ends at the first cheque of another branch or another sysDate, so only
			// exact-date cheques are read.
			if(ybranchCode.compareTo(cheque.get("branch"))!=0) break;
			if(ysysDate.compareTo(cheque.get("sysDate"))!=0) break;
			System.out.println("----------------------------------------------------A1 cheque(submitNo) = " + cheque.get("submitNo"));
			Vector vP = new Vector();
			// Collects policy number, pay period, premium and user ID of every dsubmit line
			// sharing this submitNo; a cheque with none produces no report row.
			boolean stdsub = dsub.equalGreat(cheque.get("submitNo"));
			while(stdsub==true) {
			if(cheque.get("submitNo").compareTo(dsub.get("submitNo"))!=0) break; 
				String rA[] = new String[4];
				rA[0] = dsub.get("tempPolicyNo");          // Policy No
				rA[1] = dsub.get("payPeriod");             // Pay Period
				rA[2] = dsub.get("premium");               // Premium
				rA[3] = dsub.get("userID");					// User ID
				vP.add(rA);
				stdsub = dsub.next();
			}
			System.out.println(" ---- >>> vP.size() : " + vP.size());
			// Cheque fields are repeated on every row, so one cheque with three dsubmit lines
			// yields three rows.
			for(int j=0; j<vP.size(); j++) {
				String b[] = (String [])vP.elementAt(j);
				ds.set("sysDate",cheque.get("sysDate"));
				ds.set("bankCode",cheque.get("bankCode"));
				ds.set("branchName",cheque.get("branchName").trim());
				ds.set("accountNo",cheque.get("accountNo"));
				ds.set("chequeNo",cheque.get("chequeNo"));
				ds.set("amount",cheque.get("amount"));
				ds.set("chequeDate",cheque.get("chequeDate"));
				ds.set("submitSysDate",cheque.get("submitSysDate"));
				ds.set("payerFlag",cheque.get("payerFlag").trim()); // P,N
				ds.set("payerFirstName",cheque.get("payerFirstName").trim());
				ds.set("citizenID",cheque.get("citizenID"));
				ds.set("submitNo",cheque.get("submitNo"));
				ds.set("paymentID",cheque.get("paymentID"));
				ds.set("forBranch",cheque.get("forBranch"));
				
				ds.set("policyNo",b[0]);
				ds.set("payPeriod",b[1]);
				ds.set("premium",b[2]);
				ds.set("userID",b[3]);
				ds.insert();
			} // for
			st5 = cheque.next();
		} // while cheque
		return ds;
	}
	
	/**
	 * Prints every temp row from first to last to standard output for checking; it does not change
	 * the file.
	 */
	public void display(TempMasicFile ds) {
		System.out.println(" display ");
		boolean st = ds.first();
		while(st) {
			System.out.println(" cheque submitSysDate : "+ds.get("submitSysDate")+" forbranch : "+ds.get("forBranch")+ds.get("paymentID"));
			System.out.println(ds.get("bankCode")+" "+ds.get("accountNo")+" "+ds.get("chequeNo")+
				" ---- " +ds.get("policyNo")+" - "+ds.get("payPeriod")+" permium = "+ds.get("premium")+" userID : "+ds.get("userID"));
			System.out.println();
			st = ds.next();
		} //while
	}
}
