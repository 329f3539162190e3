/*
 * Lists one branch's post-dated cheque entries whose post-cheque date equals a requested date. The
 * constructor opens pcheque and chqtmp once. makeReport stores the branch in a shared field, runs
 * startSearch, then writes the temp table rptbranch through RteRpt and records status 1. For each
 * chqtmp record of the branch with a matching date, startSearch fills the common columns and gets
 * a premium from a receipt control file. It then adds one temp row for each pcheque row that
 * shares the branch and payment ID. display prints the collected rows.
 */
package rte.bl.branch.cheque;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class SearchPChequeCtrlByFile implements InterfaceRpt {

/*********************************************************************************
**** lists the post-dated cheques of a branch for a given date
**** read filesbranch.pcheque                        
**** read filesbranch.chqtmp                         
**** output filesbranch.temp     --> "rptbranch"         
**********************************************************************************/

    Mrecord pcheque;
    /**
     * pcheque and chqtmp are opened once in the constructor and reused by every search on this
     * instance.
     */
    Mrecord chqtmp;
	TempMasicFile temp;
    /**
     * Set from args[3] in makeReport; startSearch reads it, so it stays empty if startSearch is
     * called directly.
     */
    String branch = "";

/**********************************************************************************/
    public SearchPChequeCtrlByFile() throws Exception {
        System.out.println(" LastUpdate : 10/02/2552 - by Kanya ");
        System.out.println(" ========= SearchPChequeCtrlByFile Today is : "+DateInfo.formatDate(1,DateInfo.sysDate()));
        System.out.println(" it's time : "+DateInfo.sysTime(4));

        pcheque = CFile.opens("pcheque@cbranch");
        chqtmp = CFile.opens("chqtmp@cbranch");
    }
/**********************************************************************************/
//LOGICAL
/**********************************************************************************/
public void makeReport(String[] args) throws Exception
{
    System.out.println("args === "+args.length);
	for (int i=0;i<args.length;i++)
		System.out.println(" args [ "+i+" ] = "+args[i]);
	String reportId	= args[0];		//  Report ID
	String appesrv	= args[1];
	String filename	= args[2];
    System.out.println("appesrv = "+appesrv );
    System.out.println("filename = "+filename);
    // Argument layout: 0 report ID, 1 app server, 2 output file name, 3 branch, 4 date to match
    // against postChqDate.
    branch = args[3];
    String date = args[4];
    System.out.println(" date = "+date);
    
	startSearch(date);		
	System.out.println("End startSearch process!  "+temp.fileSize());
	RteRpt.recToTemp(temp,filename);
	System.out.println("write temp --> complete");
	RteRpt.insertReportStatus(appesrv,filename,1);
	System.out.println("write status report --> complete");
	System.out.println(" ==========  EndSearchPChequeCtrlByFile ========== "+temp.fileSize());
	temp.close();
}
/**********************************************************************************/
public void startSearch(String date) throws Exception
{
    System.out.println(" ----------------- startSearch ---------------------- ");

    String[] fldn={ "seqNo","bankCode","accountNo","chequeNo",         // 1-4
                    "chequeDate","chequeAmount","payerFirstName","policyNo",   // 5-8
                    "premium","postChqDate","submitNo","userID",               // 9-12
                    "sysDate","status"};    // 13,14

    // Each width belongs to the fldn entry at the same index (numbered 1 to 14 in both arrays), so
    // the two arrays must change together.
    int[] flds =   {     10,           3,       16,       10,     //  1,2,3,4
			             8,               12,             50,        8,          //  5,6,7,8
	                     12,               8,             12,        7,          //  9,10,11,12
	                     8,                1};                                   //  13,14
            
    temp = new TempMasicFile("rptbranch",fldn,flds);
	// Rows are keyed on seqNo only, which comes from the chqtmp record.
	temp.keyField(true,true,new String[]{"seqNo" });
	temp.buildTemp();
	System.out.println("------------- >> can buildTemp !!!");
	System.out.println(" branch : "+branch);
    System.out.println(" date   : "+date);
	System.out.println(" --------------------- ");
    String strFind = "",pKey="",chkDate ="" ;
    String payerFlag = "";
	boolean ok = chqtmp.start(1);
    System.out.println(" 00 = "+ok+date);
    // Placed at the first chqtmp key at or above the branch; the check at the top of the loop ends
    // the scan when the branch field changes.
    ok = chqtmp.equalGreat(branch);
    while(ok) {
         if (branch.compareTo(chqtmp.get("branch")) != 0 )  break;
         System.out.println(" date = "+date);
         System.out.println(" postChequeDate = "+chqtmp.get("postChqDate"));
         System.out.println(" result = "+(date.trim().compareTo(chqtmp.get("postChqDate").trim()) != 0));
         
         // The match uses the untrimmed values, while the log line just above trims them, so
         // padding on both sides must agree for a record to count.
         if (date.compareTo(chqtmp.get("postChqDate")) == 0)
         {    
// Copy record   **************************************************************************
                temp.set("seqNo"        ,chqtmp.get("seqNo"));
                temp.set("policyNo"     ,chqtmp.get("policyNo"));
                
                // The chqtmp rpNo is passed as the receipt number. The policy type picks which
                // receipt file is searched, and "0.00" comes back when nothing matches.
                String premium = getPremium(chqtmp.get("typeOfPolicy"),chqtmp.get("rpNo"),chqtmp.get("policyNo"),chqtmp.get("payPeriod"));
                System.out.println(" ------------- >>> premium = "+premium);
                temp.set("premium"      ,premium);
                temp.set("postChqDate"  ,chqtmp.get("postChqDate"));
                temp.set("userID"       ,chqtmp.get("userID"));
                temp.set("postChqDate"  ,chqtmp.get("postChqDate"));
                temp.set("status"       ,chqtmp.get("status").trim()); 

// find the cheques of the payment in pcheque  ********************************************************************
                String paymentID = chqtmp.get("paymentID");
                System.out.println(" paymentID : "+paymentID);
                
                pcheque.start(1);
                // Exact lookup on the branch followed by the payment ID. next() moves on to
                // whatever record follows, so the check at the top of the loop is what limits the
                // walk to this payment's cheques.
                boolean Ssc = pcheque.equal(branch+paymentID);
                System.out.println(" ssssssccccc is : "+Ssc);
                 
                while(Ssc) {
                    if ( !(
                         (branch.compareTo(pcheque.get("branch").trim()) == 0) &&
                         (paymentID.compareTo(pcheque.get("paymentID")) == 0) 
                         )
                       ) break;  
                     
                    System.out.println(" -------- >> condition 1) ");
                    // A pcheque row with status C still adds a temp row, but with the cheque
                    // columns and policyNo blanked, premium 0 and status C. Any other status
                    // copies the cheque's bank, account, number, date, amount, payer, submit
                    // number and system date.
                    if (pcheque.get("status").trim().compareTo("C") == 0) { 
                        temp.set("status"       ,chqtmp.get("status").trim());
                                                
                        temp.set("bankCode"     ,"");
                        temp.set("accountNo"    ,"");
                        temp.set("chequeNo"     ,"");
                        temp.set("chequeDate"   ,"");
                        temp.set("chequeAmount" ,"");
                        temp.set("payerFirstName"   ,"");
                        temp.set("policyNo"     ,"");
                        temp.set("premium"      ,"0");
                        temp.set("sysDate"      ,"");
                        temp.set("status"       ,"C");
                     
                        temp.insert();     
                    } else {
                        System.out.println(" -------- >> condition 3) ");
                        temp.set("bankCode"     ,pcheque.get("bankCode"));
                        temp.set("accountNo"    ,pcheque.get("accountNo"));
                        temp.set("chequeNo"     ,pcheque.get("chequeNo"));
                        temp.set("chequeDate"   ,pcheque.get("chequeDate"));
                        temp.set("chequeAmount" ,pcheque.get("amount"));
                        
                        String payerF = pcheque.get("payerFirstName").trim();
                        String pos = "";
                        if ( (payerFlag.compareTo("1") == 0) || (payerFlag.compareTo("2") == 0) ) {
                            BraSales brasales = new BraSales();
                            brasales.getBySalesID(chqtmp.get("ownCaseSalesID"));
                            pos = "("+brasales.getSnRec("positionName").trim()+")";
                            System.out.println(" position = "+pos);
                        }
                        // The payer name is followed by a position in parentheses when one was
                        // found. The trim below removes the trailing space left when there is no
                        // position: a payer X alone becomes "X " and then "X".
                        pos = payerF+" "+pos;
                        
                        temp.set("payerFirstName"   ,pos.trim());
                        payerFlag = pcheque.get("payerFlag").trim();
                        
                        temp.set("submitNo"     ,pcheque.get("submitNo"));
                        temp.set("sysDate"      ,pcheque.get("sysDate"));
                        paymentID = pcheque.get("paymentID");
                                                   
                        temp.insert();           
                        System.out.println("  ----------- >>> tmp.fileSize() : "+temp.fileSize());
                    }// end of condition                                            
                    Ssc = pcheque.next();             
                }// end of while
                System.out.println("  ----------- >>> tmp.insert seqNo : "+chqtmp.get("seqNo"));
          }// end of date                       
         ok = chqtmp.next();
    }//end while    
    System.out.println(" ##### temp.fileSize() = "+temp.fileSize());
    // Prints every temp row after the search so the log shows what will be written.
    display();
} //end method

/**
 * Walks the temp table from first() until next() returns false, printing the key, cheque, payer,
 * policy, premium and submit columns of each row.
 */
public void display()
{
		boolean bnd=temp.first();
		while(bnd) {
			System.out.println("seqNo"+temp.get("seqNo"));
			System.out.println("bankCode"+temp.get("bankCode")+" "+temp.get("accountNo")+
					" "+temp.get("chequeNo")+"  payerFirstName : "+temp.get("payerFirstName")+
					" policyNo : "+temp.get("policyNo"));
			System.out.println(" premium : "+temp.get("premium")+" postChqDate : "+temp.get("postChqDate"));
			System.out.println("submitNo : "+temp.get("submitNo")+" userID      : "+temp.get("userID"));
			bnd=temp.next();
		}
		
}

public String getPremium(String typeOfPolicy,String receiptNo,String policyNo,String payPeriod) throws Exception
{
    Mrecord receipt = null;
                
    switch (typeOfPolicy.charAt(0)) {
    case ('I') : 
                receipt = CFile.opens("irctrl@receipt");
                System.out.println("opent file  I");
                break;
    case ('O') : 
                receipt = CFile.opens("orctrl@receipt");
                System.out.println("opent file  O");
                break;
    case ('W') : 
                receipt = CFile.opens("wrctrl@receipt");
                System.out.println("opent file  W");
                break;
    default :
                System.out.println(" ###### NO Case ####### ");
                break;
    }
    System.out.println(" After openfile  receiptNo = "+receiptNo);
    System.out.println(" policyNo  = "+policyNo);
    System.out.println(" payPeriod = "+payPeriod);
    String premium = "0.00";
    // unknown policy type: no receipt file to search
    if (receipt == null) return premium;
    // Scans receipt rows from the receipt number and stops once rpNo changes. The first row with
    // an equal policyNo and an equal trimmed payPeriod supplies the premium. The caller's
    // payPeriod is not trimmed, so it must already carry no padding to match.
    boolean ok = receipt.equalGreat(receiptNo);
    System.out.println(" ----------->>> ok = "+ok);
    while(ok) {
        if (receiptNo.compareTo(receipt.get("rpNo")) != 0) break;
        System.out.println(" receiptNo  = "+receipt.get("rpNo"));
        System.out.println(" policyNo   = "+receipt.get("policyNo"));
        System.out.println(" payPeriod  = "+receipt.get("payPeriod"));
        if ( (policyNo.compareTo(receipt.get("policyNo")) == 0) &&
             (payPeriod.compareTo(receipt.get("payPeriod").trim()) == 0) ) {
            premium = receipt.get("premium");
            break;
        }
        ok = receipt.next();
    }//next
    return premium;
}

}
