/*
 * The constructor runs checkPrem, so main's only effect is one pass over lapse+moveDate@cbranch
 * that prints the record count i and the count j of records whose premium passes M.itis with '0'.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/** Counts the records of a lapse file and how many of them have a zero premium. */
public class TestA {

    public TestA(String moveDate) {
        checkPrem(moveDate);
    }

    /**
     * Finds depositno@cbranch record 282 and, if present, sets its branch to 999 and updates it,
     * printing before and after; exceptions are only printed.
     */
    public void test() {

        try {

            Mrecord mr = CFile.opens("depositno@cbranch");

            if(mr.equal("282")) {

                System.out.println(mr.get("branch")+"  "+mr.get("depositNo"));
                mr.set("branch","999");
                mr.update();
                System.out.println(mr.get("branch")+"  "+mr.get("depositNo"));
            }
            
        } catch(Exception e) {
            System.out.println("error = "+e.getMessage());
        }
        
    }

    public void checkPrem(String moveDate) {
        
        // Any exception is printed instead of the counts, and the constructor still completes.
        try {
            
             int i = 0;
             int j = 0;
             Mrecord  mr = CFile.opens("lapse"+moveDate+"@cbranch");  
             for(boolean chk = mr.first();chk;chk = mr.next()) {   
                 i++;
                 if(M.itis(mr.get("premium"),'0')) {
                     j++;
                 }
             }
                 
             System.out.println("i =  "+i+"  j = "+j);
            
            
        } catch(Exception e) {
            System.out.println("error = "+e.getMessage());
        }                 
    }
        
    public static void main(String args[]) {
        
        TestA ta = new TestA(args[0]);
    } 
}
