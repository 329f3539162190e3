/*
 * Copies the bank account numbers of one branch's sales staff from the sales income file into the
 * income account file, tagging each with the given bank code. Each record is checked against the
 * person file, its account number is shortened according to the bank code, and then it is
 * inserted.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class BuildAccountNo{

  public BuildAccountNo(String branch, String deposit){
    getData(branch,deposit);
  }

  public void getData(String branch, String deposit){
    Mrecord person = null;
    Mrecord sales = null;
    Mrecord incomeAccount = null;
    try{
      boolean found = false;
      person = CFile.opens("person@sales");
      sales = CFile.opens("salesincome2559@cbranch");
      incomeAccount = CFile.opens("incomeaccountno@cbranch");
   
      // Starts at the first key after the branch value and stops at the first record of another
      // branch.
      found = sales.great(branch);
      while(found && sales.get("branch").equals(branch)){
        // A row is copied only when M.itis(accountNo,'0') is false, its salesID exists in person
        // with the same branch and depositNo, and the person's highStrid starts with a character
        // after 'A'.
        if(!M.itis(sales.get("accountNo"),'0') && person.equal(sales.get("salesID")) && person.get("branchCode").equals(sales.get("branch"))
           && person.get("depositNo").equals(sales.get("depositNo")) && person.get("highStrid").charAt(0) > 'A'){System.out.println(sales.get("branch") + "," + sales.get("depositNo") + "," + sales.get("salesID") + "," + sales.get("accountNo") + "," + person.get("highStrid"));
          incomeAccount.set("branch",sales.get("branch"));
          incomeAccount.set("depositNo",sales.get("depositNo"));
          incomeAccount.set("salesID",sales.get("salesID"));
          incomeAccount.set("bankCode",deposit);

          // Leading characters are dropped by bank code: 030 drops four when M.itis holds for the
          // first five characters and one otherwise, 067 drops two, and any other code drops six.
          if(deposit.equals("030")){
            if(M.itis(sales.get("accountNo").substring(0,5),'0')){
               incomeAccount.set("accountNo",sales.get("accountNo").substring(4));
            }else{
               incomeAccount.set("accountNo",sales.get("accountNo").substring(1));
            }
          }else if(deposit.equals("067")){
             incomeAccount.set("accountNo",sales.get("accountNo").substring(2));
          }else{
             incomeAccount.set("accountNo",sales.get("accountNo").substring(6));
          }
          // A failed insert is printed with lastError and the scan continues with the next sales
          // record.
          if(!incomeAccount.insert()){
            System.out.println("Insert Error --> " + sales.get("branch") + "," + sales.get("depositNo") + "," + sales.get("salesID") + "," + sales.get("accountNo") + " error = " + incomeAccount.lastError());
          }
        }
        found = sales.next();
      }
    }catch(Exception e){System.out.println("error = "+e.getMessage());}
    finally{
      closeRecord(incomeAccount);
      closeRecord(sales);
      closeRecord(person);
    }
  }

  /**
   * Each record is closed on its own and its error is only printed, so one failed close does not
   * stop the others.
   */
  private static void closeRecord(Mrecord r){
    if(r != null){
      try{ r.close(); }catch(Exception e){System.out.println("error = "+e.getMessage());}
    }
  }

  public static void main(String[] args){
    new BuildAccountNo(args[0],args[1]);
  }
}
