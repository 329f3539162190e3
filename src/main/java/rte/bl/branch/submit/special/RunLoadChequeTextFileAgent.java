/*
 * Reads lines of citizen ID and submit number pairs and, for each pair, writes matching cheque and
 * submission details to a text file. main empties the output file named "2" plus the second
 * argument, then passes the first argument, the input path, to loadCheque. Each line goes to
 * getDetail, which walks cheque rows for that citizen ID and hands those with the same submit
 * number and payerFlag "2" to isNewForNewCase. That method scans matching dsubmit rows and asks
 * checkSai for the sales line through the shared bs, writing a line only when the answer is "5".
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;

class RunLoadChequeTextFileAgent {
    
    /**
     * Output file shared by main and isNewForNewCase; it must be open before loadCheque runs.
     */
    public static RandomAccessFile wFile = null;
    public static RandomAccessFile rFile = null;
    
    public static String fieldName[];
    
    public RunLoadChequeTextFileAgent() {
    }
    
    
    public static void main(String[] args) throws Exception {
        System.out.println("START .... DATE :"+args[0]+"-"+args[1] +" Time : " +  DateInfo.sysTime(6));
        
        // Mode "rw" keeps any old content, so setLength(0) empties the file before lines are
        // appended.
        wFile = new RandomAccessFile("2"+args[1]+".txt","rw");
        wFile.setLength(0);
        RunLoadChequeTextFileAgent obj = new RunLoadChequeTextFileAgent();
        obj.loadCheque(args[0]);
        
        System.out.println("END .... DATE :"+args[0]+"-"+args[1] +" Time : " +  DateInfo.sysTime(6));
        
    }
    
    public void loadCheque(String sourceName) throws Exception {
        rFile = new RandomAccessFile(sourceName,"r");
        
        String cdata=null;
        while (true) {
            // RandomAccessFile.readLine turns each byte into one character, so multibyte text in
            // the input is not decoded.
            cdata = rFile.readLine();
            if (cdata==null) break;
            // Reading stops at the first blank or whitespace-only line, and no line after it is
            // processed.
            if (cdata.trim().length()==0) break;
            // Field 0 is the citizen ID and field 1 the submit number. A line without ':' throws
            // ArrayIndexOutOfBoundsException.
            String[] _cdata = cdata.split(":");
            getDetail(_cdata[0],_cdata[1],_cdata[0]);
        }
    }
    
    public void getDetail(String incomeCID, String sourceSubmitNo,  String empID ) throws Exception {
        System.out.println(" --- >> ");
        
        String wCID, wSysDate, wSubmitNo;
        Mrecord mrec = CFile.opens("cheque@cbranch");
        // equalGreat positions at the first row on key 3 at or after the citizen ID. The loop ends
        // at the first row whose citizenID differs.
        mrec.start(3);
        boolean b = mrec.equalGreat(incomeCID);
        while (b) {
            wCID = mrec.get("citizenID");
            wSysDate = mrec.get("sysDate");
            
            wSubmitNo = mrec.get("submitNo");
            
            if (!wCID.equals(incomeCID))
                break;
            
            // Rows for the same citizen with another submit number are stepped over.
            if (M.cmps(wSubmitNo,sourceSubmitNo)!=0) {
                b = mrec.next();
                continue;
            }
            
            if (mrec.get("payerFlag").equals("2")) {
                System.out.println("-> sysDate :" + wSysDate+" submitNo :" +wSubmitNo + " - "+ mrec.get("branch")) ;
                this.isNewForNewCase(mrec);
            }//payer Flag
            
            b = mrec.next();
        }//While
        
    }
    /**
     * found is set only if the first row positioned on has this submitNo; otherwise a two-element
     * array of nulls is returned, so callers must check the length. Among rows with the matching
     * paymentID the last one's values are kept, and with no such row the four values stay empty
     * strings.
     */
    public  Object[] getSalesID(String citizenID, String submitNo, String paymentID, String salesCitizenID) throws Exception {
        Mrecord mrec = null;
        String salesID = "";
        String supervisorID = "";
        String depositNo = "";
        String branch = "";
        String strID = "";
        String whatLine = "";
        int found = 0;
        mrec = CFile.opens("dsubmit@cbranch");
        boolean b = mrec.equalGreat(submitNo);
        if (b && M.cmps(mrec.get("submitNo"),submitNo)==0)
            found=1;
        while (b) {
            if (M.cmps(submitNo,mrec.get("submitNo"))!=0)
                break;
            if (M.cmps(paymentID,mrec.get("paymentID"))==0) {
                salesID = mrec.get("ownerSalesID");
                supervisorID = mrec.get("supervisorSalesID");
                depositNo = mrec.get("ownerDepositNo");
                
                BraSales bSales = new BraSales();
                bSales.getByCitizenID(salesCitizenID);
                strID = bSales.getSnRec("strID");
                System.out.println(" position :" + strID);
                
                bSales.getStruct();
                String snSales = bSales.getSnSales("N","strID");
                System.out.println(" sai = "+snSales);
                // whatLine comes from M.subnum on characters 1 to 3 of snSales and "210". An
                // snSales shorter than four characters throws StringIndexOutOfBoundsException.
                whatLine = M.subnum(snSales.substring(1,4),"210");
                System.out.println(" line : "+ whatLine);
            }
            b = mrec.next();
        }
        
        if (found != 0) {
            return new Object[] { salesID, supervisorID, strID, whatLine};
        } else
            return new Object[] { null, null };
        
    }
    /**
     * Shared lookup object: checkSai loads it for a citizen ID, and isNewForNewCase then reads
     * strID, salesID and depositNo from whatever it last loaded.
     */
    BraSales bs = new BraSales();
    /**
     * Any exception during the lookup, including a short snSales, yields "1", so a failed lookup
     * never counts as line "5".
     */
    public String checkSai(String agentcitizen) throws Exception {
        String x = "";
        
        try {
            bs.getByCitizenID(agentcitizen);
            
            String strID = bs.getSnRec("strID");
            System.out.println(" position :" + strID);
            
            bs.getStruct();
            String snSales = bs.getSnSales("N","strID");
            System.out.println(" sai = "+snSales);
            
            String whatLine = M.subnum(snSales.substring(1,4),"210");
            System.out.println(" line : "+ whatLine);
            x=whatLine;
        } catch (Exception e) {
            x="1";
        }
        return x;
    }
    
    public boolean isNewForNewCase(Mrecord mrec) throws Exception {
        boolean newCase = false;
        Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
        // Visits every dsubmit row with the cheque's submitNo; only rows with the same paymentID
        // and a payStatus starting with 'N' reach the sales check.
        boolean br = dsubmit.equalGreat(mrec.get("submitNo"));
        while (br) {
            if (!dsubmit.get("submitNo").equals(mrec.get("submitNo")))
                break;
            if (dsubmit.get("paymentID").equals(mrec.get("paymentID"))) {
                if (dsubmit.get("payStatus").charAt(0)=='N') {
                    // This call must come before the bs reads below, because it is what loads bs
                    // for this citizen ID.
                    String sai = checkSai(mrec.get("citizenID"));
                    System.out.println(" sai :"+sai);
                    if (sai.equals("5")) {
                        String strID = bs.getSnRec("strID");
                        String salesID = bs.getSnRec("salesID");
                        String depositNo = bs.getSnRec("depositNo");
                        // Eighteen ':'-separated fields ending in CRLF: the sales line, three
                        // fields from bs, cheque fields, and dsubmit's tempPolicyNo and premium.
                        String cdata = sai+":"+strID+":"+salesID+":"+depositNo+":"+mrec.get("branch")+":"+mrec.get("sysDate")+":"+mrec.get("payerFlag")+":"+dsubmit.get("tempPolicyNo")+":"+mrec.get("submitSysDate")+":"+mrec.get("citizenID")+":"+mrec.get("status")+":"+mrec.get("mprint")+":"+mrec.get("statusDate")+":"+mrec.get("submitBranch")+":"+mrec.get("submitNo")+":"+mrec.get("paymentID")+":"+mrec.get("amount")+":"+dsubmit.get("premium")+"\r\n";
                        wFile.write(M.utos(cdata));
                    }
                }
            }
            br = dsubmit.next();
        }
        
        return newCase;
    }
    
    
}
