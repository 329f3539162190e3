/*
 * Builds a temp report of one branch's cheques whose submit date falls in a given range, drawn
 * from rows with status M, B or Q. It then writes the report to a named file and records report
 * status 1. makeReport reads the arguments, and startSearch creates the temp file keyed on bank
 * code, account number and cheque number. startSearch then runs loadChequeFile once per status
 * over key 5 of the cheque file. For B and Q rows, passNotClearing follows the dishonour link
 * chain through key 1 and drops the cheque when that chain reaches an N status.
 */
package rte.bl.branch.cheque;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class ReportCPIBSubmitDateFile  implements InterfaceRpt {
	TempMasicFile temp;
	Mrecord chqf;

	String branch = "";
	String date = DateInfo.sysDate();
	String endDate = DateInfo.sysDate();

	public ReportCPIBSubmitDateFile() throws Exception {
		chqf = CFile.opens("cheque@cbranch");
	}

	public void makeReport(String[] args) throws Exception {

		System.out.println("args === " + args.length);
        System.out.println(" ***** RJ ReportCPIBSubmitDateFile() ------------ << ");
        for (int i = 0; i < args.length; i++)
            System.out.println(" args [ " + i + " ] = " + args[ i ]);

        int j=0;
        String reportCode = args[j++];
        String appesrv    = args[j++];

        System.out.println("appesrv = "+appesrv);

        String filename = args[j++];

        System.out.println("filename = "+filename);

		// args needs at least six entries; the branch, start date and end date read here replace
		// the system-date defaults set on the fields.
		branch = args[j++];
		date = args[j++];
		endDate = args[j++];
        System.out.println("  === branch = "+branch);
		System.out.println("  === date   = "+date);

		startSearch(date,endDate);

		System.out.println("End startSearch process!  "+temp.fileSize());

        RteRpt.recToTemp(temp,filename);
        System.out.println("write temp --> complete");

        RteRpt.insertReportStatus(appesrv,filename,1);

        System.out.println("write status report --> complete");

        System.out.println(" ***** RJ End  ReportCPIBSubmitDateFile() temp.fileSize() = "+temp.fileSize());

        temp.close();
    }

	public void startSearch(String dateF,String dateE) throws Exception {
		System.out.println(" ----------------- startSearch ---------------------- ");
        String[] fieldName = {"bankCode","accountNo","chequeNo","paymentID","branchName","chequeDate","amount"};
        int[]    fs    =      {3,16,10,12,30,8,12};

        temp = new TempMasicFile("rptbranch", fieldName, fs);
        temp.keyField(false,false,new String[]{"bankCode","accountNo","chequeNo"});
        temp.buildTemp();
        System.out.println("can buildTemp !!!");

		System.out.println("branch : "+branch);

			// Key 5 is selected once here and stays in effect for all three loadChequeFile calls,
			// which search by branch, status and date.
			chqf.start(5);
			System.out.println(" Call search cheque() ");
			loadChequeFile(branch,"M",dateF,dateE);
			loadChequeFile(branch,"B",dateF,dateE);
			loadChequeFile(branch,"Q",dateF,dateE);
		System.out.println(" tempFile.size() = "+temp.fileSize());
	}

    /**
     * Adds cheques of one status from wDateS on, stopping at the first row with another branch or status.
     */
    public void loadChequeFile(String branch,String status, String wDateS, String wDateE) throws Exception {
        boolean isfind = chqf.equalGreat(branch+status+wDateS);

        System.out.println(" isfind " +isfind+" branch "+branch+" status =  "+status);
        for(;isfind && branch.compareTo(chqf.get("branch"))==0 && status.compareTo(chqf.get("status"))==0; isfind=chqf.next()) {
            if(chqf.get("paymentID").indexOf("Q")<0 && chqf.get("mprint").trim().compareTo("E")!=0
              && chqf.get("mprint").trim().compareTo("D")!=0
              && chqf.get("mprint").trim().compareTo("1")!=0){


                // Dates are compared as strings and both ends are inclusive, so a row submitted on
                // wDateE itself is kept.
                if(( (chqf.get("submitSysDate").compareTo(wDateS)) >= 0 ) &&
                        ((chqf.get("submitSysDate").compareTo(wDateE)) <= 0 )) {

                    String key = chqf.get("branch")+chqf.get("paymentID");

                    if(   (chqf.get("status").trim().compareTo("Q")==0||chqf.get("status").trim().compareTo("B")==0 )) {
                        // continue inside this for loop still runs chqf.next(), so skipping a row
                        // does not end the scan.
                        if(passNotClearing(key)) continue;
                    }
            		System.out.println(" ---------- >>> 6.");

                    temp.set("bankCode", chqf.get("bankCode"));
                    temp.set("accountNo", chqf.get("accountNo"));
                    temp.set("chequeNo", chqf.get("chequeNo").trim());
                    temp.set("paymentID", chqf.get("paymentID").trim());
                    temp.set("branchName", chqf.get("branchName").trim());
                    temp.set("chequeDate", chqf.get("chequeDate"));
                    temp.set("amount", chqf.get("amount"));
                    temp.insert();
                }
                System.out.println(" ##### temp.fileSize() = "+temp.fileSize());

            }
        }
    }


    /**
     * Uses its own record on key 1 rather than chqf, which is mid-scan on key 5. Returns true only
     * when the chain reaches a status N row; a Y or M row, or a key that finds no matching row,
     * gives false. For example, a B cheque linked to a row with status N counts as passed and is
     * left out of the report.
     */
    public boolean passNotClearing(String key) throws Exception {
        boolean ispass = false;
        Mrecord f = CFile.opens("cheque@cbranch");

        f.start(1);
        boolean ff =  f.equal(key);

        // The loop goes on only while the row found has exactly the current key as branch plus
        // paymentID; any other status, such as B or Q, moves on through the link.
        for(; ff && key.compareTo(f.get("branch")+f.get("paymentID"))==0;){

            if(f.get("status").trim().compareTo("Y")==0 || f.get("status").trim().compareTo("M")==0){
            	ispass =  false;
                break;
            } else if(f.get("status").trim().compareTo("N")==0) {
            	ispass = true;
                break;
            }
	        // follow the link to the cheque that replaced the dishonoured one
	        key =f.get("branch")+f.get("linkDishonourCheque");
            ff = f.equal(key);
       }

       return ispass;
   }
}
