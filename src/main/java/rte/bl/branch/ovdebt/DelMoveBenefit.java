/*
 * Purges rows from the movebenefit file as a command-line batch and keeps a record of each purged
 * row. It walks movebenefit from first to last. Rows of move type B are always written to the
 * case-B file and deleted. Rows of type O are deleted only when the policy is found in ordmast,
 * indmast or whlmast and passes that file's pay-period test, and rows of type F are only counted.
 * Each deleted row is printed to stdout and written to one of two dated text files under /tmp, and
 * the totals per case are printed and appended to both files at the end.
 */
package rte.bl.branch.ovdebt;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class DelMoveBenefit {
  public static void main(String[] args) {
    // Exactly one argument is required; any other count prints the usage line and exits with
    // status -1.
    if(args.length != 1){
      System.out.println("Usage : DelMoveBenefit [Password]");
      System.exit(-1);
    }

    try{
      // The constructor ends the process itself with System.exit, so this catch only sees
      // exceptions raised outside the constructor's own try block, such as while building the file
      // names.
      new DelMoveBenefit(args[0]);
    }catch(Exception e){
      System.out.println("ERROR ="+e.getMessage());
      System.exit(-1);
    }
  }
  public DelMoveBenefit(String str){
      // The argument must equal a fixed word; a mismatch exits with -1 before any record file or
      // output file is opened.
      if(!str.equals("deletemove")){
        System.out.println("Error Enter Password");
        System.exit(-1);
      }else{
        Mrecord CFmove = null;
        Mrecord CFord = null;
        Mrecord CFind = null;
        Mrecord CFwhl = null;
        BufferedWriter bwB = null;
        BufferedWriter bwO = null;
        // Both file names carry the current system date, so a rerun on the same day truncates and
        // rewrites that day's two files.
        File foutCaseB = new File("/tmp/DeleteMove_CaseB_"+DateInfo.sysDate()+".txt");
        File foutCaseO = new File("/tmp/DeleteMove_CaseO_"+DateInfo.sysDate()+".txt");
        try{
          CFmove = CFile.opens("movebenefit@cbranch");
          CFord = CFile.opens("ordmast@mstpolicy");
          CFind = CFile.opens("indmast@mstpolicy");
          CFwhl = CFile.opens("whlmast@mstpolicy");
          //1.read movebenefit
          //2.check move type ?
          //3.if move type = B write to file
          //4.if move type = O check ordmast , indmast , whlmast
          //5.write to file for indmast , whlmast , ordmast
          //6.delete movebenefit

          FileOutputStream fosB = new FileOutputStream(foutCaseB);
          FileOutputStream fosO = new FileOutputStream(foutCaseO);
          bwB = new BufferedWriter(new OutputStreamWriter(fosB));
          bwO = new BufferedWriter(new OutputStreamWriter(fosO));
          // If first() returns false the loop body never runs, and only the header lines and zero
          // totals are written.
          boolean st = CFmove.first();
          int count = 0;
          int recB = 0;
          int recOrd = 0;
          int recInd = 0;
          int recWhl = 0;
          int recO = 0;
          int recF = 0;
          String tmpcaseB = "";
          System.out.println("policyNo;oldSalesID;newSalesID;moveType;rpNo;sysDate;reserve;");
          bwB.write("policyNo;oldSalesID;newSalesID;moveType;rpNo;sysDate;reserve;effectiveDate;payPeriod");
          bwO.write("policyNo;oldSalesID;newSalesID;moveType;rpNo;sysDate;reserve;effectiveDate;payPeriod");
          bwB.newLine();
          bwO.newLine();
          for(;st ; st = CFmove.next()){
            // count includes every row read, including rows whose move type is not B, O or F;
            // those rows are not counted anywhere else and are left untouched.
            count++;
            if((CFmove.get("moveType")).equals("B")){
              // Each counter is raised before the delete is tried, so a row whose delete fails is
              // still counted and still appears in the output file.
              recB++;
              System.out.println(CFmove.get("policyNo")+";"+CFmove.get("oldSalesID")+";"+CFmove.get("newSalesID")+";"+CFmove.get("moveType")+";"+CFmove.get("rpNo")+";"+CFmove.get("sysDate")+";"+CFmove.get("reserve"));
              bwB.write(CFmove.get("policyNo")+";"+CFmove.get("oldSalesID")+";"+CFmove.get("newSalesID")+";"+CFmove.get("moveType")+";"+CFmove.get("rpNo")+";"+CFmove.get("sysDate")+";"+CFmove.get("reserve"));
              bwB.newLine();
              if(!CFmove.delete()){
                System.out.println("Can't Delete Record : "+CFmove.lastError());
              }
            }else if((CFmove.get("moveType")).equals("O")){
              // The three master files are tried in the order ordmast, indmast, whlmast; the first
              // one that holds the policy decides the case, and the later ones are not consulted.
              if(CFord.equal(CFmove.get("policyNo"))){
                // For ordmast the row is deleted only when M.cmps of the first two characters of
                // payPeriod against "01" returns a positive value; otherwise the row stays and is
                // counted in recO.
                if(M.cmps((CFord.get("payPeriod")).substring(0,2),"01") > 0){
                  recOrd++;
                  System.out.println(CFmove.get("policyNo")+";"+CFmove.get("oldSalesID")+";"+CFmove.get("newSalesID")+";"+CFmove.get("moveType")+";"+CFmove.get("rpNo")+";"+CFmove.get("sysDate")+";"+CFmove.get("reserve")+";"+CFord.get("effectiveDate")+";"+CFord.get("payPeriod"));
                  bwO.write(CFmove.get("policyNo")+";"+CFmove.get("oldSalesID")+";"+CFmove.get("newSalesID")+";"+CFmove.get("moveType")+";"+CFmove.get("rpNo")+";"+CFmove.get("sysDate")+";"+CFmove.get("reserve")+";"+CFord.get("effectiveDate")+";"+CFord.get("payPeriod"));
                  bwO.newLine();
                  if(!CFmove.delete()){
                    System.out.println("Can't Delete Record : "+CFmove.lastError());
                  }
                }else{
                  recO++;
                }
              }else if(CFind.equal(CFmove.get("policyNo"))){
                // For indmast the limit is DateInfo.nextMonth applied to effectiveDate with 12,
                // cut to its first six characters; the row is deleted when M.cmps of that limit
                // against payPeriod returns zero or less.
                tmpcaseB = DateInfo.nextMonth(CFind.get("effectiveDate"),12);
                tmpcaseB = tmpcaseB.substring(0,6);
                if(M.cmps(tmpcaseB,CFind.get("payPeriod")) <= 0){
                  recInd++;
                  System.out.println(CFmove.get("policyNo")+";"+CFmove.get("oldSalesID")+";"+CFmove.get("newSalesID")+";"+CFmove.get("moveType")+";"+CFmove.get("rpNo")+";"+CFmove.get("sysDate")+";"+CFmove.get("reserve")+";"+CFind.get("effectiveDate")+";"+CFind.get("payPeriod"));
                  bwO.write(CFmove.get("policyNo")+";"+CFmove.get("oldSalesID")+";"+CFmove.get("newSalesID")+";"+CFmove.get("moveType")+";"+CFmove.get("rpNo")+";"+CFmove.get("sysDate")+";"+CFmove.get("reserve")+";"+CFind.get("effectiveDate")+";"+CFind.get("payPeriod"));
                  bwO.newLine();
                  if(!CFmove.delete()){
                    System.out.println("Can't Delete Record : "+CFmove.lastError());
                  }
                }else{
                  recO++;
                }
              }else if(CFwhl.equal(CFmove.get("policyNo"))){
                // whlmast uses the same two-character payPeriod test as ordmast.
                if(M.cmps((CFwhl.get("payPeriod")).substring(0,2),"01") > 0){
                  recWhl++;
                  System.out.println(CFmove.get("policyNo")+";"+CFmove.get("oldSalesID")+";"+CFmove.get("newSalesID")+";"+CFmove.get("moveType")+";"+CFmove.get("rpNo")+";"+CFmove.get("sysDate")+";"+CFmove.get("reserve")+";"+CFwhl.get("effectiveDate")+";"+CFwhl.get("payPeriod"));
                  bwO.write(CFmove.get("policyNo")+";"+CFmove.get("oldSalesID")+";"+CFmove.get("newSalesID")+";"+CFmove.get("moveType")+";"+CFmove.get("rpNo")+";"+CFmove.get("sysDate")+";"+CFmove.get("reserve")+";"+CFwhl.get("effectiveDate")+";"+CFwhl.get("payPeriod"));
                  bwO.newLine();
                  if(!CFmove.delete()){
                    System.out.println("Can't Delete Record : "+CFmove.lastError());
                  }
                }else{
                  recO++;
                }
              }else{
                // Type O rows whose policy is in none of the three masters are kept and added to
                // recO, together with the rows that failed a pay-period test.
                recO++;
              }
            }else if((CFmove.get("moveType")).equals("F")){
              // Type F rows are only counted; they are neither written to a file nor deleted.
              recF++;
            }
          }
          System.out.println("================================");
          System.out.println("Type B : "+recB);
          System.out.println("Type F : "+recF);
          System.out.println("Type O : Ordmast : "+recOrd);
          System.out.println("Type O : Indmast : "+recInd);
          System.out.println("Type O : Whlmast : "+recWhl);
          System.out.println("Type O : Not Delete : "+recO);
          System.out.println("all Record : "+count);
          System.out.println("================================");
          // The totals go on the line after the last data row, with no newline at the end, and the
          // all-record count is joined to them by a semicolon.
          bwB.write("Type B : "+recB+"; Type F : "+recF);
          bwO.write("Type O ; Ordmast : "+recOrd+"; Indmast : "+recInd+"; Whlmast : "+recWhl+"; Not Delete : "+recO);
          bwB.write(";all Record : "+count);
          bwO.write(";all Record : "+count);
          // Closing the writers flushes their buffers; without this the report files could stay
          // empty or be cut short.
          bwB.close();
          bwO.close();
          CFmove.close();
          CFord.close();
          CFind.close();
          CFwhl.close();
          System.exit(0);
        }catch(Exception e){
          // On any failure both writers are closed so the rows already written reach disk, and the
          // process exits with -1; rows deleted before the failure stay deleted.
          e.printStackTrace();
          try{ if(bwB != null) bwB.close(); }catch(Exception ex){}
          try{ if(bwO != null) bwO.close(); }catch(Exception ex){}
          System.exit(-1);
        }
      }
  }
}
