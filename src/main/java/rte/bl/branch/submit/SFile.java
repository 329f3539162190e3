/*
 * Picks the sales record that owns a submission, and an HQ command letter, from the first two
 * characters of the pay record's unpaidyyyymm. createDSSFile may swap salesID and askForSaleID in
 * the record it is given and stores the letter in hqCommand, which is shared instance state. It
 * returns either the policy record or a copy of a sales record fetched through BraSales. main gets
 * a policy's data from ReceiptOnLine.getMSRP, calls createDSSFile, then gets supervisor IDs from
 * SMFunction.getSuperID and prints the results.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.Record;

import utility.branch.SMFunction;
import utility.branch.sales.BraSales;
import utility.receipt.ReceiptOnLine;
import utility.support.DateInfo;

public class SFile { 

    SFile() {
        System.out.println(" ----------------- SFile --------------- ");
    }

    /**
     * Only createDSSFile sets this: B for FF, Y for FH and OH, S for OO; any other prefix leaves
     * the earlier value, which is empty on a new instance.
     */
    public String hqCommand = "";

    /**
     * saRec is changed in place, so the caller sees any swapped IDs. msPol itself is returned when
     * there is no forced ID and its salesID equals askForSaleID, or when its salesID equals the
     * forced ID; otherwise a copy of the sales submit record for saRec's salesID and branch is
     * returned.
     */
    public Record createDSSFile(Record msPol, Record arg_saRec, Record pay) throws Exception {
        Record saRec = (arg_saRec);
        // ----- create DssFile from ms Record -------//
        String msSaleID = saRec.get("salesID");
        String askForSaleID = saRec.get("askForSaleID");
        // substring(0, 2) throws StringIndexOutOfBoundsException if the trimmed value is shorter
        // than two characters.
        String tmpUnpaidyyyymm = pay.get("unpaidyyyymm").trim().substring(0, 2);
        String fSaleID = "";

        // With FF, the old askForSaleID becomes the forced ID and is replaced by salesID: salesID
        // A and askFor B give fSaleID B and fields A/A.
        if (tmpUnpaidyyyymm.equals("FF")) {
            fSaleID = saRec.get("askForSaleID");
            saRec.set("askForSaleID",msSaleID);
            hqCommand = "B";
        } else if (tmpUnpaidyyyymm.equals("FH")  ||
                   tmpUnpaidyyyymm.equals("OO")  ||
                   tmpUnpaidyyyymm.equals("OH"))  {

          if(tmpUnpaidyyyymm.equals("FH")) {
              hqCommand = "Y";
          } // if
          else if(tmpUnpaidyyyymm.equals("OO")) {
              hqCommand = "S";
          }
          else if(tmpUnpaidyyyymm.equals("OH")) {
              /* FH is equal */
              hqCommand = "Y";
          }

          // FH, OO and OH swap the two IDs: salesID A and askFor B become salesID B and askFor A,
          // and fSaleID stays empty.
          saRec.set("salesID",  askForSaleID);
          saRec.set("askForSaleID", msSaleID);
        }

        System.out.println(" ----------------------------------------- ");
        System.out.println(" msSalesID : " +  msSaleID);
        System.out.println(" askForSaleID : " +  askForSaleID);
        System.out.println(" unpaidyyyymm : " +  tmpUnpaidyyyymm);
        System.out.println(" fSaleID   : " +  fSaleID);


        // askForSaleID here is the value read before any swap, not the record's current field.
        if (fSaleID.trim().length() == 0 && msPol.get("salesID").equals(askForSaleID)) {
            return msPol;
        } else if (msPol.get("salesID").equals(fSaleID)) {
            return msPol;
        } else {
            System.out.println("SFile original is :" + msPol.get("depositNo") + "-" + msPol.get("salesID"));
            // When no prefix matched, this lookup uses the unswapped salesID; after FH, OO or OH
            // it uses the former askForSaleID.
            return (new BraSales().getSaleSubmit(saRec.get("salesID"),saRec.get("branch")).copy());
        }
    }



    public static void main(String[] args) throws Exception {
    	String policyNo    = args[0];
    	String policyType  = "O";
    	String today       = DateInfo.sysDate();
        SFile sf = new SFile();
        
        // getMSRP is called with type O, the policy number from args[0] and "N" plus today's date;
        // element 0 of the result is the data vector and element 1 the premium-due vector.
        Vector vResult = (new ReceiptOnLine()).
             		getMSRP(policyType,policyNo,new Vector(),new Vector(),  "N" + today);
        
        System.out.println(" ---------------->> vResult.size() = " + vResult.size());
                        
        Vector vPol     = new Vector();
        Vector vData    = (Vector)vResult.elementAt(0);
        Vector vChkPremiumDue = (Vector)vResult.elementAt(1);
        System.out.println(" ------- >  vData.size()  : " + vData.size() );
        System.out.println(" ------- >  vChkPremium.size() : " + vChkPremiumDue.size());
        System.out.println(" ------- >  vChkPremium.size() : " + vChkPremiumDue.isEmpty());
        
        // A non-empty premium-due vector ends the run before any record is read from vData.
        if(!vChkPremiumDue.isEmpty()) {
        	   return ;
        }
        	
        
        System.out.println(" ------------ MMM --------------- ");
        
        String slsID = "";
        String brcNo = "";
    
        Record msRec = null;
        Record saRec = null;
        	 
        // vData[0] is either an error String or the master record. The String case ends the
        // run.
        if (vData.elementAt(0) instanceof String) {
        		   String errStr = (String)vData.elementAt(0);
        		   System.out.println(" --- >> policyNo :" + errStr);
        		   return;
        } else {
        		   msRec = (Record)vData.elementAt(0);
        		   brcNo = msRec.get("branch");
        }
        
        System.out.println(" --- >> msRec :" + msRec.get("policyNo") 
                            + " " + msRec.get("salesID")
                            + " " + msRec.get("payPeriod")
                            + " " + msRec.get("firstName") + " " 
                            + msRec.get("lastName") + "  " 
                            + msRec.get("planCode")  + " "
                            + msRec.get("branch")  + " "
                            + brcNo );
            	
        // vData[1] is the sales record unless it is a String, which ends the run. vData[2] is
        // passed on as the pay record.
        if (!(vData.elementAt(1) instanceof String)) {
            saRec = (Record)vData.elementAt(1);
            
            System.out.println(" YAIBA 103 SFile : " + saRec.get("salesID") + " : " + saRec.get("depositNo"));
            System.out.println(" YAIBA 104 SFile : " + saRec.get("salesStatus"));	
        } else {
            return;
        }
        
        // The arguments go in the order (saRec, msRec, pay), so the sales record from vData[1]
        // fills the msPol parameter and the master record fills arg_saRec.
        Record dssRec = sf.createDSSFile(saRec, msRec , (Record)vData.elementAt(2));
        // The printed labels read getSuperID's result as [0] the supervisor deposit number and [1]
        // the supervisor sales ID.
        String[] superID = SMFunction.getSuperID(dssRec.get("salesID"), dssRec.get("bGenID"),
                                                 dssRec.get("depositNo"),dssRec.get("bDepositNo"),
                                                 dssRec.get("salesStatus"));
                                                 
        System.out.println("ANS : ");
        System.out.println("supervisorSalesID\t: " + superID[1]);
        System.out.println("supervisorDepositNo\t: " + superID[0]);
        System.out.println("ownerSalesID\t\t: " + dssRec.get("salesID"));
        System.out.println("ownerDepositNo\t\t: " + dssRec.get("depositNo"));
        System.out.println("hqCommand\t\t\t: " + sf.hqCommand);
        
        System.out.println(" ========== END ========== ");
    }
}
