/*
 * Prints the branch, deposit number, strid, policy number and premium of every row of one premium
 * file, separated by "|". Any exception is printed instead of being thrown.
 */
import manit.Mrecord;

import utility.cfile.CFile;

class PrintTPBPremium {
    public static void printData(){
        try {
            Mrecord pre = CFile.opens("premiumtpb255611@thaipiboon");
            
            for(boolean sk = pre.first() ; sk ; sk = pre.next()){                
                System.out.println(pre.get("branch")+"|"+pre.get("depositNo")+"|"+pre.get("strid")+"|"+pre.get("policyNO")+"|"+pre.get("premium"));
            }
            
        } catch (Exception e) {
            System.out.println(e);
        }
    }
    public static void main(String[] args) {
        printData();
    }
}
