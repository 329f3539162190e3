/*
 * Prints the branch, income type, sales code and ID, income, tax and pay date of every record in
 * the override file for the given month whose payStatus starts with 'Y'.
 */
package rte.bl.branch.income;

import manit.Mrecord;

import utility.cfile.CFile;

public class CheckPayStatus {
    
    /**
     * The whole job runs in the constructor, which ends the JVM with status 0 after the scan or 2
     * after any error, so it never returns to the caller.
     */
    public CheckPayStatus(String month){
        try{
            Mrecord m = CFile.opens("override"+month+"@cbranch");
            boolean st = m.first();
            while(st){
                if(m.get("payStatus").charAt(0)=='Y'){
                    System.out.println("branch: "+m.get("branch")
                                     +"\tincomeType: "+m.get("incomeType")
                                     +"\tsalesCode: "+m.get("salesCode")
                                     +"\tsalesID: "+m.get("salesID")
                                     +"\tincome: "+m.get("income")
                                     +"\ttax: "+m.get("taxAmount")
                                     +"\tpayDate: "+m.get("payDate"));
                }
                st = m.next();
            }
            System.exit(0);
        }catch(Exception ex){
            System.out.println("TestPayStatus error: "+ex.getMessage());
            System.exit(2);
        }
    }
    
    public static void main(String[] args){
        CheckPayStatus t = new CheckPayStatus(args[0]);
    }
}
