import insure.Insure;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.cfile.Rtemp;

/**
 * Lists first-year receipts between two dates and prints, per plan code, how many were paid with
 * paymentType 1 and how many with any other paymentType.
 */
class ScanFirstCase {
    /**
     * Opened in main before the scan starts, because isFirstYear reads it.
     */
    private static Mrecord indmastRecord = null;
    
    public static void main(String[] args) throws Exception {
        String fromDate = args[0], toDate = args[1];
        Mrecord dsubmitRecord = CFile.opens("dsubmit@cbranch");
        indmastRecord = CFile.opens("indmast@mstpolicy");
                            
        dsubmitRecord.start(2);
        String fieldName[] = { "planCode", "paymentType", "originalStatus", "currentStatus", "submitLinker", "benefitType" };
        int fieldLength[] = { 4, 3, 1, 1, 12, 1 };

        Rtemp tempMap = new Rtemp(fieldName, fieldLength);
        TempMasicFile tmp = new TempMasicFile("bra938app", tempMap.layout());
        tmp.keyField(true, false, new String[]{"planCode"});
        tmp.buildTemp();
        System.out.println(" buildTemp Success");

        // Index 2 is read from fromDate until the first record whose sysDate is past toDate. Both
        // bounds are inclusive, and the loop relies on this index being ordered by sysDate.
        boolean rd = dsubmitRecord.equalGreat(fromDate);
        while( rd && M.cmps(dsubmitRecord.get("sysDate"), toDate) <= 0 ){
            if(dsubmitRecord.get("payStatus").equals("R")
                    && "7".indexOf(dsubmitRecord.get("paymentType")) < 0 
                    && ((dsubmitRecord.get("typeOfPolicy").equals("O")
                              && M.cmps(dsubmitRecord.get("payPeriod").substring(0, 2), "01") == 0 ) 
                          || (dsubmitRecord.get("typeOfPolicy").equals("I") 
                              && isFirstYear(dsubmitRecord.get("tempPolicyNo"), dsubmitRecord.get("payPeriod"))))
                    && dsubmitRecord.get("originalStatus").equals("N")) {
                System.out.println(dsubmitRecord.get("sysDate"));
                // currentStatus P qualifies with an all-zero submitLinker or a blank benefitType.
                // B qualifies only with an all-zero submitLinker. Any other status is skipped.
                if(dsubmitRecord.get("currentStatus").equals("P")
                        ? (dsubmitRecord.get("submitLinker").equals("000000000000") 
                            || dsubmitRecord.get("benefitType").trim().equals(""))
                        : (dsubmitRecord.get("currentStatus").equals("B") 
                            && dsubmitRecord.get("submitLinker").equals("000000000000"))){
                        tmp.set("planCode",dsubmitRecord.get("planCode"));
                        tmp.set("originalStatus",dsubmitRecord.get("originalStatus"));
                        tmp.set("paymentType",dsubmitRecord.get("paymentType"));
                        tmp.set("currentStatus",dsubmitRecord.get("currentStatus"));
                        tmp.set("benefitType",dsubmitRecord.get("benefitType"));
                        tmp.set("submitLinker",dsubmitRecord.get("submitLinker"));
                        tmp.insert();
                }
            }
            rd = dsubmitRecord.next();
        } 
        
        System.out.println("tmp.fileSize ----> "+tmp.fileSize());
        // Stays true only when the temp file is empty, which also suppresses the final print.
        boolean zero = true;
        String val = "";
        int allzero = 0;
        int allsome = 0;
        // Relies on rows with the same planCode coming out next to each other in key order. A
        // change of planCode prints the finished group and restarts the counts with the current
        // row. For example, rows with paymentType 1, 1 and 2 for one plan print "plan:2:1".
        for(boolean rs = tmp.first();rs;rs = tmp.next()){
            if(zero == true){
                val = tmp.get("planCode");
                zero = false;
            }
            
            if(tmp.get("planCode").equals(val)){ 
                if(tmp.get("paymentType").trim().equals("1")){
                    allzero++;
                }else{
                    allsome++;
                }
            }else{
                System.out.println(val+":"+allzero+""+":"+allsome+"");    
                val = tmp.get("planCode");
                allzero = 0;
                allsome = 0;
                if(tmp.get("paymentType").trim().equals("1")){
                    allzero++;
                }else{
                    allsome++;
                }                
            }
        }        
        // print the counts of the last plan code
        if(!zero){
            System.out.println(val+":"+allzero+""+":"+allsome+"");
        }
    }
    
    /**
     * Returns true for a non-numeric tempPolicyNo. A numeric one is true only when indmast holds
     * it and the age from its effectiveDate to the record's own payPeriod plus "01" starts with
     * "00".
     */
    public static boolean isFirstYear(String tempPolicyNo, String payPeriod)
            throws Exception {
        if (!M.numeric(tempPolicyNo))
            return true;

        if (indmastRecord.equal(tempPolicyNo)) {
            indmastRecord.get("effectiveDate");
            if (M.cmps(Insure.calPolicyAge(indmastRecord.get("effectiveDate"), payPeriod + "01").substring(0, 2), "00") == 0)
                return true;
        }

        return false;
    }   
}
