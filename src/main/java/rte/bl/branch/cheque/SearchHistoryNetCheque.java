/*
 * Builds a cheque history report for one customer. startSearch turns a citizen ID into a bank code
 * plus account number through the salecheq file. It then scans cheque records from that key and
 * copies those with payer flag 1 into a temp table named rptbranch. makeReport reads the
 * arguments, runs the search, hands the temp table to RteRpt to write under the given file name
 * and records status 1. The tmp field only exists once startSearch has run, so makeReport has to
 * call it before reading the size or closing.
 */
package rte.bl.branch.cheque;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SearchHistoryNetCheque implements InterfaceRpt {

    //*********************************************************************************
    //**** read filesbranch.salecheq                       
    //**** read filesbranch.cheque                      
    //**** output filesbranch.temp --> "rptbranch"         
    //*********************************************************************************
    
    TempMasicFile tmp;
    
    public SearchHistoryNetCheque() throws Exception {
        System.out.println(" ======== SearchHistoryNet ========== ");
    }
    
/**********************************************************************************/
public void makeReport(String[] args) throws Exception
{
    System.out.println("args === "+args.length);
	for (int i=0;i<args.length;i++)
		System.out.println(" args [ "+i+" ] = "+args[i]);
	// args needs at least five entries (report ID, app server, output file name, branch, citizen
	// ID); a shorter array throws ArrayIndexOutOfBoundsException here or at the startSearch call.
	String reportId	= args[0];		//  Report ID
	String appesrv	= args[1];
	String filename	= args[2];
    System.out.println("appesrv = "+appesrv );
    System.out.println("filename = "+filename);
    
	// The branch value is only logged inside startSearch; the cheque scan is keyed on the citizen
	// ID alone.
	startSearch(args[3],args[4]);		
	
	System.out.println("End startSearch process!  "+tmp.fileSize());
	RteRpt.recToTemp(tmp,filename);
	System.out.println("write tmp --> complete");
	RteRpt.insertReportStatus(appesrv,filename,1);
	System.out.println("write status report --> complete");
	System.out.println(" ----------------- End startSearch ---------------------- "+tmp.fileSize());
	// Closing comes after the temp is written and the status row is inserted, because both still
	// read tmp.
	tmp.close();
}

/**
 * Goes back six months from the system date, then keeps the first six characters and appends 01.
 */
String getLastDate () throws Exception
{
    String date = DateInfo.sysDate();  
    String lastDate;
    
    for (int i=0;i < 6;i++) date = DateInfo.previousMonth(date);
    lastDate = date.substring(0,6)+"01"; //first day of that month
    System.out.println(" lastDate : "+date);
    
    return lastDate;
}

/**
 * Looks up the citizen ID as an exact key in salecheq and joins bankCode and accountNo in the same
 * form the loop in startSearch builds. With no match the result is an empty string.
 */
public String getCheque(String citizenID) throws Exception {
                                                                                          
    String chqKey = "";
    Mrecord salecheqRec = CFile.opens("salecheq@cbranch"); //find cheque filesbranch
          
    if (salecheqRec.equal(citizenID) ){
        chqKey = salecheqRec.get("bankCode") + salecheqRec.get("accountNo");
    }
          
    return chqKey;                              
}

public void startSearch(String branch,String citizenID)
    throws Exception
{        
    String chqKey;
    boolean sc;
    String tmpKey;

    System.out.println(" ----------------- startSearch ---------------------- ");
	String[] fldn={"submitNo"  ,		"bankCode","accountNo","chequeNo",
				   "branchName","chqAmount","chequeDate","status",
                   "statusDate","virtualAmount","balance","submitSysDate",
                   "count",     "flag",      "payerFlag"};

	// These widths line up with fldn by position, 15 each, so a new column needs an entry in both
	// arrays at the same index.
	int[] flds ={12, 3,16,10,  
                 50,12, 8, 1,  
                 8, 12, 12, 8,
                 1,  1,  1};

	tmp = new TempMasicFile("rptbranch",fldn,flds);
	tmp.keyField(false,false,new  String[]{"bankCode","accountNo","chequeNo"});
	tmp.buildTemp();
	System.out.println("can buildTemp !!!");
	System.out.println(" branch : "+branch);
    System.out.println(" citizenID : "+citizenID);
    chqKey = getCheque(citizenID);           //1.find bank code + account number of the customer

    Mrecord cheque = CFile.opens("cheque@cbranch");    
    // The cursor is placed at the first cheque whose key is at or above chqKey. The check at the
    // top of the loop ends the scan once bank code plus account number change, so only one account
    // is read. With an empty chqKey the scan stops at the first record whose bank code plus
    // account number is not empty.
    sc = cheque.equalGreat(chqKey);               //2.read all cheques of that account
    System.out.println(" sc : "+sc);
    while(sc) {   
        tmpKey = cheque.get("bankCode") + cheque.get("accountNo");
        if (chqKey.compareTo(tmpKey) != 0) break;
        // payerFlag is trimmed so a padded value still matches 1. Records with any other flag are
        // skipped, but next() still runs for them.
        if (cheque.get("payerFlag").trim().compareTo("1") == 0) {
            System.out.println(" date : "+ cheque.get("submitSysDate"));
                
            tmp.set("submitNo"      ,cheque.get("submitNo"));
            tmp.set("bankCode"      ,cheque.get("bankCode"));
            tmp.set("accountNo"     ,cheque.get("accountNo"));
            tmp.set("chequeNo"      ,cheque.get("chequeNo"));
            tmp.set("branchName"    ,cheque.get("branchName"));
            // The source field is called amount and is stored under the temp column chqAmount.
            tmp.set("chqAmount"     ,cheque.get("amount"));
            tmp.set("chequeDate"    ,cheque.get("chequeDate"));
            tmp.set("status"        ,cheque.get("status"));
            tmp.set("statusDate"    ,cheque.get("statusDate"));
            tmp.set("virtualAmount" ,cheque.get("virtualAmount"));
            tmp.set("balance"       ,cheque.get("balance"));
            tmp.set("submitSysDate" ,cheque.get("submitSysDate"));
            tmp.set("count"         ,cheque.get("count").trim()); 
            tmp.set("flag"          ,"");
            tmp.set("payerFlag"     ,cheque.get("payerFlag"));            
            tmp.insert();                    
        }
       sc = cheque.next();       
    }    
    System.out.println(" ##### tmp.fileSize() = "+tmp.fileSize());
}



}
