/*
 * Reads values from tempRpNo.txt, one per line, and looks each one up in nbapplication@cbranch. A
 * record counts only if it is owned by the given branch and has the given payDate. For each such
 * record, it sums premium over the dsubmit@cbranch records sharing its tempPolicyNo and adds that
 * to a running total, which is printed at the end. A line that fails a check is printed with the
 * reason instead. main takes payDate and branch as its two arguments and prints the message of any
 * exception.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class CheckCondition{
    public CheckCondition(String payDate, String branch)throws Exception{
        Mrecord preReceipt   = CFile.opens("nbapplication@cbranch");
        Mrecord hDsubmit    = CFile.opens("dsubmit@cbranch");
        Mrecord hMCheq      = CFile.opens("cheque@cbranch");

        preReceipt.start(1);
        hDsubmit.start(1);
        boolean     have;
        // The file is opened before the try, so finally closes it only if opening succeeded; a
        // missing file throws straight to main.
        RandomAccessFile  hToMeyII   = new RandomAccessFile("tempRpNo.txt","r");
        try{
        String      line     ="";
        line = hToMeyII.readLine();

        String      tempPolicyNo ="";
        String      total        = "0";
        String      premiumSum   = "0";
        while(line != null){
            // Two zeros are prefixed before the lookup. The value is trimmed only for equal, so
            // any trailing spaces still appear in the printed lines.
            line = "00"+line;
	    if(preReceipt.equal(line.trim())){
                    if(preReceipt.get("caseOwnerBranch").equals(branch)){
                        if(preReceipt.get("payDate").equals(payDate)){

                            tempPolicyNo = preReceipt.get("tempPolicyNo");
                            premiumSum = "0";
                            // premiumSum restarts at zero for each application and is added to
                            // total after its dsubmit records are scanned.
                            have  = hDsubmit.equalGreat(tempPolicyNo);
                            while( have                           && hDsubmit.get("tempPolicyNo").equals(tempPolicyNo)) {
                                premiumSum = M.addnum(premiumSum, hDsubmit.get("premium"));
                                // A status not starting with 'B' prints the record and stops the
                                // scan, but that record's premium has already been added.
                                if(hDsubmit.get("currentStatus").charAt(0) != 'B'){
                                    System.out.println("currentStatus : "+hDsubmit.get("currentStatus")+"  "+line+"  "+tempPolicyNo);
                                    break;
                                }
                                have  =  hDsubmit.next() ;
                            }
                            total = M.addnum(total, premiumSum);

                        }else{
                            System.out.println("payDate : "+line+"  "+preReceipt.get("tempPolicyNo")+"  "+preReceipt.get("payDate"));
                        }
                    }else{
                        System.out.println("caseOwnerBranch != "+branch+" : "+line+"  "+preReceipt.get("tempPolicyNo"));
                    }
            }else{
                System.out.println("Not Found nbapplication :   "+line);
            }
            line = hToMeyII.readLine();
        }
        System.out.println(total);
        }finally{
            hToMeyII.close();
        }
    }

    public static void main(String []args)    {
    	try{
            new CheckCondition(args[0],args[1]);
    	}catch ( Exception e ){
     	    System.out.println("Error : "+e.getMessage());
    	}
    }
}
