/*
 * Builds a branch report of cheques whose status is M and whose mprint is not E. makeReport reads
 * the report arguments, startSearch fills a TempMasicFile from a key-1 scan of the cheque file
 * that stops at the first record of another branch, and RteRpt then writes the temp records to the
 * named file and records a report status. The records selected depend only on branch, status and
 * mprint.
 */
package rte.bl.branch.cheque;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SearchChequePayInDateByFile implements InterfaceRpt {

	/**
	 * Created only in startSearch; makeReport calls that first and closes it in its finally block.
	 */
	TempMasicFile  temp;
	Mrecord cheque ;


	String branch    = "";
	String date    = DateInfo.sysDate();

	public SearchChequePayInDateByFile() throws Exception {
		cheque = CFile.opens("cheque@cbranch");
	}





	public void makeReport(String[] param) throws Exception {

		System.out.println("args === "+param .length );
		for(int i=0;i < param .length ;i++){
			System.out.println(" args [ "+i +" ] = "+ param[i]);
		}
		// param must hold at least five elements; indices 1 to 4 give the status key, output file
		// name, branch and date.
		String repDesc = param[0];

		String appesrv = param[1];
		System.out.println("appesrv = "+ appesrv);

		String filename = param[2];
		System.out.println("filename = "+ filename);

		branch = param[3];
		date = param[4];
		System.out.println("  === branch = "+ branch);
		System.out.println("  === date   = "+ date);





		startSearch(date);
		try {

		System.out.println("End startSearch process!  "+ temp.fileSize());

		RteRpt.recToTemp(temp,filename);
		System.out.println("write temp --> complete");

		RteRpt.insertReportStatus(appesrv, filename, 1);
		System.out.println("write status report --> complete");

		System.out.println(" ----------------- End startSearch ---------------------- "+ temp.fileSize());

		} finally {
		// Closing in finally releases the temp file even when writing the report or inserting its
		// status throws.
		temp.close();
		}

	}




	public void startSearch(String date) throws Exception {

		System.out.println(" ----------------- startSearch ---------------------- ");

		// ---- create temp file
		String[] nameField = new String [] {"bankCode","accountNo","chequeNo","paymentID","branchName","chequeDate","amount"};
		// Widths pair by position with nameField; the temp file is keyed on bankCode and chequeNo.
		int[]     sizeField = new int     [] {3         ,16           ,7            ,12 ,30,8,12        } ;
		// ---- ...create format


		temp = new TempMasicFile("rptbranch", nameField,sizeField);
		temp.keyField(true,false,new String [] {"bankCode","chequeNo"});

		// ---- ...create temp file

		temp.buildTemp();
		System.out.println("can buildTemp !!!");

		int seq = 0;
		System.out.println("branch : "+ branch);

		cheque.start(1);
		boolean ok1 = cheque.equalGreat(branch);

		// The scan stops at the first record whose trimmed branch differs from the branch
		// argument.
		while(ok1 && branch.compareTo(cheque.get("branch").trim())==0) {

			System.out.println(" ---------- >>> 1 status : "+ cheque.get("status"));
			System.out.println(" ---------- >>> 2 statusdate : "+ cheque.get("statusDate") );

			System.out.println(" ---------- >>> 3");
			if(cheque.get("status").trim().compareTo("M")==0) {
				System.out.println(" ---------- >>> 4");
				if(cheque.get("mprint").trim().compareTo("E")!=0) {
					System.out.println(" ---------- >>> 5");
					temp.set("bankCode", cheque.get("bankCode"));
					temp.set("accountNo", cheque.get("accountNo"));
					// chequeNo, paymentID and branchName are trimmed before storing; the other
					// fields are copied as read.
					temp.set("chequeNo", cheque.get("chequeNo").trim());
					temp.set("paymentID", cheque.get("paymentID").trim());
					temp.set("branchName", cheque.get("branchName").trim());
					temp.set("chequeDate", cheque.get("chequeDate"));
					temp.set("amount", cheque.get("amount"));

					temp.insert();
				}
			}
			ok1 = cheque.next();
		}

		System.out.println(" ##### temp.fileSize() = " + temp.fileSize());

	}


}
