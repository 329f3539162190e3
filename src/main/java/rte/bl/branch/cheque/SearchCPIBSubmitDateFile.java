/*
 * Builds a report of one branch's cheques whose submit date or system date falls within a date
 * range. makeReport reads the branch and the two dates from args[3] to args[5] and calls
 * startSearch. startSearch creates the temp file and makes three passes over the shared cheque
 * handle, one each for status M, B and Q, through loadChequeFile. For B and Q rows,
 * passNotClearing follows a chain of dishonour links on a separate handle to decide whether to
 * drop the row. Only after the search does makeReport copy the temp file to the named output,
 * record status 1 and close it.
 */
package rte.bl.branch.cheque;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SearchCPIBSubmitDateFile implements InterfaceRpt{

	/**
	 * Created only in startSearch, so it stays null until startSearch has run.
	 */
	TempMasicFile temp;
    /**
     * Shared by startSearch and loadChequeFile: start(5) picks the index, then each pass
     * repositions it with equalGreat and moves it with next.
     */
    Mrecord chqf;
    String branch = "";
    String date = DateInfo.sysDate();
    String endDate = DateInfo.sysDate();

    public SearchCPIBSubmitDateFile()throws Exception{
        chqf = CFile.opens("cheque@cbranch");
    }

    public void makeReport(String args[])throws Exception{
        System.out.println("args === " + args.length );
        System.out.println(" ***** RJ SearchCPIBSubmitDateFile() ------------2553/02/18 << ");
		for(int j=0;j<args.length;j++){
			System.out.println(" args [ "+j+" ] = "+args[j] );
		}
		// Needs at least six arguments: user, app server, temp file name, branch, start date and
		// end date.
		String user = args[0];
		String appesrv = args[1];
		System.out.println("appesrv = "+appesrv);
		String temname = args[2];
		System.out.println("filename = "+temname);
        branch = args[3];
        date = args[4];
        endDate = args[5];
		System.out.println("  === branch = "+branch);
		System.out.println("  === date    = "+date);
		System.out.println("  === endDate = "+endDate);
		startSearch(date, endDate);
		System.out.println("End startSearch process!  "+temp.fileSize());
		// The report status is written only after the copy succeeds, because an exception from
		// recToTemp propagates before insertReportStatus.
		RteRpt.recToTemp(temp, temname);
		System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appesrv, temname, 1);
        System.out.println("write status report --> complete");
		System.out.println(" ***** RJ End  SearchCPIBSubmitDateFile = "+temp.fileSize());
		temp.close();
    }

    public void startSearch(String date, String endDate)throws Exception{

    	System.out.println(" ----------------- startSearch ---------------------- ");
		String buf[] = { "bankCode","accountNo","chequeNo","paymentID","branchName",
						 "chequeDate","amount"};
		// Each width belongs to the field name at the same position in buf.
		int size[] = {3,16,7,12,30,
					  8,12};
		temp = new TempMasicFile("rptbranch", buf, size );
		// The key is bankCode, accountNo and chequeNo.
		temp.keyField(false, false, new String[] { "bankCode", "accountNo", "chequeNo"});
		temp.buildTemp();
		System.out.println("can buildTemp !!!");

        System.out.println("branch : "+branch);
        // loadChequeFile seeks with branch+status+date and stops when branch or status changes, so
        // it depends on this index ordering rows by branch and then status.
        chqf.start(5);

        System.out.println(" Call search cheque() ");
        // The passes run in the order M, B, Q, and each appends to the same temp file.
        loadChequeFile(branch,"M",date,endDate);
        loadChequeFile(branch,"B",date,endDate);
        loadChequeFile(branch,"Q",date,endDate);
        System.out.println(" tempFile.size() = "+temp.fileSize());
    }

    public void loadChequeFile(String branch,String status,String date,String endDate)throws Exception{
        // The seek skips rows dated before the start date, but the loop does not stop at endDate;
        // it runs to the end of the branch/status block and filters dates inside.
        boolean isfind = chqf.equalGreat(branch+status+date);
        System.out.println(" isfind "+isfind+" branch "+branch+" status =  "+status);
        while(isfind && branch.compareTo(chqf.get("branch"))==0 && status.compareTo(chqf.get("status"))==0){

            // Rows are skipped when paymentID contains "Q" or when the trimmed mprint is "E", "D"
            // or "1".
            if((chqf.get("paymentID").indexOf("Q")<0) &&
            	(chqf.get("mprint").trim().compareTo("E")!=0 && chqf.get("mprint").trim().compareTo("D")!=0 && chqf.get("mprint").trim().compareTo("1")!=0 )){
				System.out.println(" chequeNo : "+chqf.get("chequeNo") );
                // Both bounds are inclusive, and either date field may qualify the row. The
                // comparison is on strings, so it is correct only when both fields share one
                // fixed-width date layout.
                if((chqf.get("submitSysDate").compareTo(date)>=0 && chqf.get("submitSysDate").compareTo(endDate)<=0 ) ||
                   (chqf.get("sysDate").compareTo(date)>=0 && chqf.get("sysDate").compareTo(endDate)<=0 ) 	){
					System.out.println(" BchequeNo : "+chqf.get("chequeNo") );
                    String key = chqf.get("branch")+chqf.get("paymentID");

                    boolean isB_Q_status = (chqf.get("status").trim().compareTo("Q")==0 ||
                                            chqf.get("status").trim().compareTo("B")==0 )?true : false;
                    // The cursor must be advanced before continue; otherwise the loop would read
                    // the same record again forever.
                    if(isB_Q_status && passNotClearing(key)){
                        isfind = chqf.next();
                        continue;
                    }

					System.out.println(" ---------- >>> 6." );
                    temp.set("bankCode",chqf.get("bankCode"));
                    temp.set("accountNo",chqf.get("accountNo"));
                    temp.set("chequeNo",chqf.get("chequeNo").trim());
                    temp.set("paymentID",chqf.get("paymentID").trim());
                    temp.set("branchName",chqf.get("branchName").trim());
                    temp.set("chequeDate",chqf.get("chequeDate"));
                    temp.set("amount",chqf.get("amount"));
                    temp.insert();
                }
                System.out.println(" ##### temp.fileSize() = "+temp.fileSize());
            }
            // This also advances past rows that the filters rejected.
            isfind = chqf.next();
        }

    }

    /**
     * Uses its own cheque handle so that chqf's position in loadChequeFile is not disturbed. It
     * starts at branch+paymentID on index 1 and returns true at the first "N" status, or false at
     * "Y" or "M". It also returns false when the next linked record is missing or its key differs.
     */
    public boolean passNotClearing(String key)throws Exception{
        boolean ret = false;
        Mrecord chequeF = CFile.opens("cheque@cbranch");
		try{
		chequeF.start(1);
		boolean isFind= chequeF.equal(key);

		while(isFind && key.compareTo(chequeF.get("branch")+chequeF.get("paymentID")) == 0){
			if(chequeF.get("status").trim().compareTo("Y") == 0 || chequeF.get("status").trim().compareTo("M") == 0){
				ret = false;
                break;
			} else if(chequeF.get("status").trim().compareTo("N") == 0){
				ret = true;
                break;
            }
            // Moves along the chain to the record named in linkDishonourCheque, within the same
            // branch.
            key = chequeF.get("branch") + chequeF.get("linkDishonourCheque");
			isFind = chequeF.equal(key);

		}
		}finally{
			// The handle is closed even when a lookup throws.
			chequeF.close();
		}
        return ret;
    }

}
