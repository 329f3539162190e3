/*
 * Builds a monthly income and withheld-tax listing for one branch and writes it out as a report.
 * makeReport parses the arguments and calls getTaxMonthToReport, which opens every source file and
 * builds the keyed temp file ftmp, then runs getForPrint. getForPrint walks the month's summary
 * records, resolves each payee's name and citizen ID, and classifies the payee as income type 1 or
 * 2. It sums amounts into one temp row per type and deposit number, then applies the income
 * manager's deductions and cancellations. Once this finishes, makeReport copies ftmp to the report
 * file, records the status and closes ftmp.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.income.TaxService;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class GetDataForTaxMonth implements InterfaceRpt {

   public GetDataForTaxMonth() {
   }

   /**
    * Expects at least six arguments: [0] "false" turns remote mode off and any other value turns
    * it on, [1] is the app server, [2] is the output file name, and [3] to [5] are the branch, the
    * month as yyyymm and depno. Fewer than six throws ArrayIndexOutOfBoundsException in the print
    * loop.
    */
   public void makeReport(String[] args) throws Exception {
      System.out.println("args === "+args.length);
      String remote = args[0];
      if (remote.compareTo("false") == 0)
        PublicRte.setRemote(false);
      else
         PublicRte.setRemote(true);
      String appserv = args[1];
      String filename = args[2];
      for (int i=3;i<=5;++i) {
         System.out.println((i)+"="+args[i]);
      }
      getTaxMonthToReport(args[3], args[4], args[5]);
      System.out.println("End startSearch process! ");
      // ftmp must still be open and filled at this point, because getTaxMonthToReport's finally
      // block closes only the source files and leaves ftmp open.
      RteRpt.recToTemp(ftmp, filename);
      System.out.println("write temp --> complete");
      RteRpt.insertReportStatus(appserv, filename, 1);
      ftmp.close();
   }

   /**
    * Created in getTaxMonthToReport, filled by getForPrint, then read and closed by makeReport.
    */
   TempMasicFile ftmp;
   /**
    * All of these record handles are opened in getTaxMonthToReport and closed in its finally
    * block, so getForPrint may use them only during that call.
    */
   Mrecord sum, sincome, person, operson, name, oname, othperson;
   Mrecord fstr12,emp,nam,per;
   private Mrecord incm;
   private String yyyy = "";
   /**
    * Holds one flag per source record and is overwritten in both getForPrint phases, so its value
    * is only valid for the record currently being handled.
    */
   private boolean vat402 = false;
   private Mrecord vat;
   public void getTaxMonthToReport(String branch, String month, String depno) throws Exception {
      System.out.println("Start getTaxMonthToReport() ");
      // month must be at least six characters, with the year in characters 0 to 3 and the month of
      // the year in characters 4 and 5. The year picks which year-suffixed cbranch files are
      // opened.
      yyyy = month.substring(0,4);
      incm = CFile.opens("incomemanager"+yyyy+"@cbranch");
      vat = CFile.opens("salesvat@sales");
      sum = CFile.opens("sum"+month.substring(0,4)+"@cbranch");
      sincome = CFile.opens("salesincome"+month.substring(0,4)+"@cbranch");
      person = CFile.opens("person@sales");
      name = CFile.opens("name@sales");
      operson = CFile.opens("oldperson@sales");
      oname = CFile.opens("oldname@sales");
      othperson = CFile.opens("othertaxperson@cbranch");
      emp = CFile.opens("employee@srvpayroll");
      nam = CFile.opens("name@srvpayroll");
      per = CFile.opens("person@srvpayroll");
      String yyyy = month.substring(0,4);
      // past years use the year-end structure snapshot
      if (M.cmps(DateInfo.sysDate().substring(0,4),yyyy.substring(0,4))!=0)
         fstr12 = CFile.opens("str"+yyyy.substring(2,4)+"12@sales");
      else fstr12 = CFile.opens("struct@sales");
      // Key 1 is selected here so that the later fstr12.equal and next calls walk the structure
      // records by salesID.
      fstr12.start(1);
      System.out.println("Bingo1");

      String[] fdtmp = {"incomeType", "depositNo", "name", "citizenID", "taxNo", "income", "tax"};
      // Field widths match fdtmp position by position, so "income" holds 10 characters and "tax"
      // holds 9. The setlen calls below pad to these widths.
      int[] lntmp = {1, 5, 80, 13, 10, 10, 9};
      String[] keytmp0 = {"incomeType", "depositNo"};
      String[] keytmp1 = {"depositNo"};

      System.out.println("Bingo2");
      ftmp = new TempMasicFile("rptbranch", fdtmp, lntmp);
      ftmp.setNoOfKey(2);
      // Key 0 joins incomeType and depositNo, so every lookup below is written as a type digit
      // plus a deposit number, for example "1"+"26915".
      ftmp.setKey(0, false, false, keytmp0);
      ftmp.setKey(1, true, false, keytmp1);
      ftmp.buildTemp();

      System.out.println("Bingo3");
      // The finally block closes each source file even if getForPrint throws. ftmp is left open
      // because makeReport still has to read it.
      try {
      getForPrint(branch, month, depno);
      }
      finally {

      sum.close();
      sincome.close();
      person.close();
      name.close();
      operson.close();
      oname.close();
      othperson.close();
      emp.close();
      nam.close();
      per.close();

      incm.close();
      vat.close();
      fstr12.close();
      }
   }

   private void getForPrint(String branch, String month, String depno) throws Exception {
      System.out.println("Bingo4");
      String code = " ";
      String namex = " ";
      String citizenID = "0000000000000";

      boolean con;
      // Switching to key 0 makes ftmp.equal(type+depositNo) find the one row for that type and
      // deposit.
      ftmp.start(0);
      System.out.println("Bingo5");
      // The month's last day is the reference date for each isRteVat402 check in both phases.
      String lastDay = DateInfo.lastDayOfMonth(month+"01");
      System.out.println("lastDayOfMonth "+month+": "+lastDay);
      // The seek key is the branch plus the two-digit month, so branch "007" and month "255906"
      // give "00706". The loop stops at the first record whose first three branch characters or
      // whose monthOfYear differ.
      con = sum.great(branch+month.substring(4));
      while (con && M.match(3, branch, 0, sum.get("branch"), 0) &&
             M.match(2, month, 4, sum.get("monthOfYear"), 0)) {
         vat402 =  TaxService.isRteVat402(vat, sum.get("salesID"), lastDay);
         // Months whose year sorts before "2559" never use the split treatment, whatever the
         // lookup returned.
         if (M.cmps(month.substring(0,4),"2559")<0) vat402 = false;

         // Forces the split treatment on for this one month, branch and deposit, overriding both
         // the lookup and the year check.
         if (month.equals("255906") && branch.equals("007") && sum.get("depositNo").equals("26915")) vat402 = true;
         
         // A summary record counts only when salesincome holds a record for the same branch and
         // deposit number. Otherwise nothing is written for it.
         if (sincome.equal(branch+sum.get("depositNo"))) {
            String incomeType = "2";
            
            // Clears the buffer and the name, code and citizen ID defaults, so values from the
            // previous record cannot leak into a new row.
            ftmp.set(' ');
            code = " ";
            namex =" ";
            citizenID = "0000000000000";
            
            // An "EMP" prefix marks a payroll employee, always reported as type 1. The employee
            // key is the salesID without its three-character prefix, so "EMP01234" looks up
            // "01234".
            if (M.match(3, sum.get("salesID"), 0, "EMP", 0)) {
               boolean st;
               incomeType = "1";

               // Only the first record of a deposit looks up the name and citizen ID. Later
               // records just add their amounts to the existing row.
               st = ftmp.equal(incomeType + sum.get("depositNo"));
               if (!st) {
                  if (emp.equal(sum.get("salesID").substring(3))) {
                     if (nam.equal(emp.get("nameID")))
                        namex = Prename.getAbb(nam.get("preNameCode"))+nam.get("firstName")+ " "+nam.get("lastName");
                     if (per.equal(emp.get("nameID")))
                       if (per.get("referenceID").length()==13)
                         citizenID = per.get("referenceID");
                  }
                  ftmp.set("incomeType", incomeType);
                  ftmp.set("depositNo", sum.get("depositNo"));
                  ftmp.set("name", namex);
                  ftmp.set("citizenID", citizenID);
                  String[] sumx =  getSummary();
                  // The summary totals are stored with M.undot and padded to the field width.
                  // Later code adds to them directly and prints them with M.endot(...,2).
                  ftmp.set("income", M.setlen(M.undot(sumx[0]),10));
                  ftmp.set("tax", M.setlen(M.undot(sumx[1]),9));
                  ftmp.insert();
               }
               else {
                  String[] sumx = getSummary();
                  // The fresh totals are undotted before the row's stored amounts are added, so
                  // both operands are in the same form.
                  sumx[0] = M.addnum(M.undot(sumx[0]),ftmp.get("income"));
                  sumx[1] = M.addnum(M.undot(sumx[1]),ftmp.get("tax"));
                  ftmp.set("income", M.setlen(sumx[0],10));
                  ftmp.set("tax", M.setlen(sumx[1],9));
                  ftmp.update();
               }
            }
            else if (M.match(3, sum.get("salesID"), 0, "OTH", 0)) {
               boolean st;
               
               incomeType = "2";

               st = ftmp.equal(incomeType + sum.get("depositNo"));
               if (!st) {
                  if (othperson.equal(sum.get("salesID"))) {
                     namex = othperson.get("preName")+othperson.get("firstName")+
                         " "+othperson.get("lastName");
                     citizenID = othperson.get("citizenID");
                  }
                  ftmp.set("incomeType", incomeType);
                  ftmp.set("depositNo", sum.get("depositNo"));
                  ftmp.set("name", namex);
                  ftmp.set("citizenID", citizenID);
                  String[] sumx =  getSummary();
                  ftmp.set("income", M.setlen(M.undot(sumx[0]),10));
                  ftmp.set("tax", M.setlen(M.undot(sumx[1]),9));
                  ftmp.insert();
               }
               else {
                  String[] sumx = getSummary();
                  sumx[0] = M.addnum(M.undot(sumx[0]),ftmp.get("income"));
                  sumx[1] = M.addnum(M.undot(sumx[1]),ftmp.get("tax"));
                  ftmp.set("income", M.setlen(sumx[0],10));
                  ftmp.set("tax", M.setlen(sumx[1],9));
                  ftmp.update();
               }
            }
            else {
               // Any other salesID is looked up as a current sales person first and as an old
               // person second. If neither matches, code stays " " and the row falls to type 2.
               if (person.equal(sum.get("salesID"))) {
                  code = person.get("highStrid");
                  // last structure code not ending in A, Y or B...G overrides highStrid
                  boolean strok = fstr12.equal(person.get("salesID"));
                  // Walks every structure record for this salesID, and the last one that is not
                  // skipped wins. With strids "D01S" then "B01G", code ends as "D01S", because the
                  // second ends in G and starts with B.
                  while (strok && M.cmps(person.get("salesID"), fstr12.get("salesID"))==0) {
                     if (fstr12.get("strid").charAt(fstr12.get("strid").trim().length()-1)=='A') {
                     }
                     else if (fstr12.get("strid").charAt(fstr12.get("strid").trim().length()-1)=='Y') {
                     }
                     else if (fstr12.get("strid").charAt(fstr12.get("strid").trim().length()-1)=='G'
                        && fstr12.get("strid").charAt(0)=='B') {
                     }
                     else code = fstr12.get("strid");
                     strok = fstr12.next();
                  }
                  citizenID = person.get("citizenID");

                  if (name.equal(person.get("nameID")))
                     namex = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+
                        " "+name.get("lastName").trim();
               }
               else if (operson.equal(sum.get("salesID"))) {
                  // Old persons have no structure records, so highStrid is used as it stands.
                  code = operson.get("highStrid");
                  citizenID = operson.get("citizenID");

                  if (oname.equal(operson.get("nameID")))
                     namex = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+
                        " "+oname.get("lastName").trim();
               }
               // Type 1 needs a code that starts with D, G, L or N and ends with G, S, U or W.
               // "D12S" gives type 1, while "A12S" or the default " " gives type 2.
               if ("DGLN".indexOf(code.charAt(0))>=0 && "GSUW".indexOf(code.charAt(code.length()-1))>=0)
                  incomeType = "1";

               // vat402: salary goes to type 1, the other income to type 2
               if (vat402 && incomeType.charAt(0)=='1') {
                  String vatincome = "0.00", vattax = "0.00";
                  // In the split case only salary and salaryTax go into the type 1 row, added to
                  // the row's stored amounts when the row already exists.
                  boolean st0 = ftmp.equal("1"+sum.get("depositNo"));
                  if (st0) {
                     vatincome = M.addnum(M.undot(sum.get("salary")), ftmp.get("income"));
                     vattax = M.addnum(M.undot(sum.get("salaryTax")), ftmp.get("tax"));
                     ftmp.set("income", M.setlen(vatincome, 10));
                     ftmp.set("tax", M.setlen(vattax, 9));
                     ftmp.update();
                     System.out.println("update type: "+ftmp.get("incomeType")+
                             "  depno: "+ftmp.get("depositNo")+
                             "  income: "+ftmp.get("income")+
                             "  tax: "+ftmp.get("tax"));
                  }
                  else {
                     ftmp.set("incomeType", "1");
                     ftmp.set("depositNo", sum.get("depositNo"));
                     ftmp.set("name", namex);
                     ftmp.set("citizenID", citizenID);
                     
                     ftmp.set("income", M.setlen(M.undot(sum.get("salary")),10));
                     ftmp.set("tax", M.setlen(M.undot(sum.get("salaryTax")),9));
                     ftmp.insert();
                     System.out.println("insert type: "+ftmp.get("incomeType")+
                             "  depno: "+ftmp.get("depositNo")+
                             "  income: "+ftmp.get("income")+
                             "  tax: "+ftmp.get("tax"));
                  }

                  // The rest (commission, travel and otherIncome, with otherTax) goes into a
                  // separate type 2 row for the same deposit, so one payee can produce two rows.
                  boolean st1 = ftmp.equal("2"+sum.get("depositNo"));
                  if (st1) {
                     vatincome = M.addnum(sum.get("commission"), sum.get("travel"));
                     vatincome = M.addnum(vatincome, sum.get("otherIncome"));
                     vatincome = M.addnum(M.undot(vatincome), ftmp.get("income"));
                     vattax = M.addnum(M.undot(sum.get("otherTax")), ftmp.get("tax"));
                     ftmp.set("income", M.setlen(vatincome, 10));
                     ftmp.set("tax", M.setlen(vattax, 9));
                     ftmp.update();
                     System.out.println("update type: "+ftmp.get("incomeType")+
                             "  depno: "+ftmp.get("depositNo")+
                             "  income: "+ftmp.get("income")+
                             "  tax: "+ftmp.get("tax"));
                  }
                  else {
                     ftmp.set("incomeType", "2");
                     ftmp.set("depositNo", sum.get("depositNo"));
                     ftmp.set("name", namex);
                     ftmp.set("citizenID", citizenID);
                     
                     vatincome = M.addnum(sum.get("commission"), sum.get("travel"));
                     vatincome = M.addnum(vatincome, sum.get("otherIncome"));
                     ftmp.set("income", M.setlen(M.undot(vatincome),10));
                     ftmp.set("tax", M.setlen(M.undot(sum.get("otherTax")),9));
                     ftmp.insert();
                     System.out.println("insert type: "+ftmp.get("incomeType")+
                             "  depno: "+ftmp.get("depositNo")+
                             "  income: "+ftmp.get("income")+
                             "  tax: "+ftmp.get("tax"));
                  }
               }
               else {
                  // Without the split, the whole getSummary total goes into the single row chosen
                  // by incomeType.
                  boolean st = ftmp.equal(incomeType + sum.get("depositNo"));
                  if (!st) {
                     ftmp.set("incomeType", incomeType);
                     ftmp.set("depositNo", sum.get("depositNo"));
                     ftmp.set("name", namex);
                     ftmp.set("citizenID", citizenID);
                     String[] sumx =  getSummary();
                     ftmp.set("income", M.setlen(M.undot(sumx[0]),10));
                     ftmp.set("tax", M.setlen(M.undot(sumx[1]),9));
                     ftmp.insert();
                  }
                  else {
                     String[] sumx = getSummary();
                     sumx[0] = M.addnum(M.undot(sumx[0]),ftmp.get("income"));
                     sumx[1] = M.addnum(M.undot(sumx[1]),ftmp.get("tax"));
                     ftmp.set("income", M.setlen(sumx[0],10));
                     ftmp.set("tax", M.setlen(sumx[1],9));
                     ftmp.update();
                  }
               }
            }
         }
         // Advances and applies the same branch and month bounds as the loop condition, so the
         // scan ends at the first record outside the range.
         con = sum.next() && M.match(3, branch, 0, sum.get("branch"), 0) &&
               M.match(2, month, 4, sum.get("monthOfYear"), 0);
      }

      // manual adjustment for type 2, deposit 0C533, branch 007, month 255806
      if (month.equals("255806") && ftmp.equal("20C533") && branch.equals("007")) {
          // Fixed amounts are added to this one row, and only when that row exists.
          ftmp.set("income", M.setlen(M.addnum(ftmp.get("income"),"172502400"), 10));
          ftmp.set("tax", M.setlen(M.addnum(ftmp.get("tax"),"51750600"), 9));
          ftmp.update();
      }

      // apply the month's deductions and cancellations from the income manager
      String deductamt = "0", cancelamt = "0";
      String totdeduct="0", totcancel="0";
      String totincome = "0", totnetincome = "0";

      // From here month holds only the two-digit month, which selects the month's columns:
      // "255906" reads deduct06 and cancel06.
      month = month.substring(4);
      boolean st;
      // Gross income is totalled over every row of both types before any adjustment, and is used
      // only in the printed totals.
      for (st=ftmp.first();st;st=ftmp.next()) {
          totincome = M.addnum(totincome, ftmp.get("income"));
      }

      try {
         st=incm.great(branch);

         // Scans the income manager records from the first key at or after the branch until branch
         // differs. Records of vatType "408" are skipped.
         while (st && incm.get("branch").equals(branch)) {
            if (!incm.get("vatType").equals("408")) {
               deductamt = M.undot(incm.get("deduct"+month));
               cancelamt = M.undot(incm.get("cancel"+month));

               // A record is handled only when its deduction or its cancellation is not all zeros.
               if (!(M.itis(deductamt, '0') && M.itis(cancelamt, '0'))) {
                  // The adjustment goes to the deposit's type 2 row if it exists, and otherwise to
                  // its type 1 row. The deduction is subtracted and the cancellation added, so
                  // income 100000, deduct 20000 and cancel 5000 leave 85000.
                  if (ftmp.equal("2"+incm.get("depositNo"))) {
                     if (!M.itis(deductamt, '0')) {
                        totdeduct = M.addnum(totdeduct, deductamt);
                        System.out.println("type: "+ftmp.get("incomeType")+"\tbranch: "+branch+"\tdepositNo: "+ftmp.get("depositNo")+"\tdeductamt: "+M.endot(deductamt,2) +"\tcancelamt: "+M.endot(cancelamt,2));
                        ftmp.set("income", M.subnum(ftmp.get("income"), deductamt));
                        ftmp.update();
                     }

                     if (!M.itis(cancelamt, '0')) {
                        totcancel = M.addnum(totcancel, cancelamt);
                        System.out.println("type: "+ftmp.get("incomeType")+"\tbranch: "+branch+"\tdepositNo: "+ftmp.get("depositNo")+"\tdeductamt: "+M.endot(deductamt,2) +"\tcancelamt: "+M.endot(cancelamt,2));
                        ftmp.set("income", M.addnum(ftmp.get("income"), cancelamt));
                        ftmp.update();
                     }
                  }
                  else if (ftmp.equal("1"+incm.get("depositNo"))) {
                     if (!M.itis(deductamt, '0')) {
                        totdeduct = M.addnum(totdeduct, deductamt);
                        System.out.println("type: "+ftmp.get("incomeType")+"\tbranch: "+branch+"\tdepositNo: "+ftmp.get("depositNo")+"\tdeductamt: "+M.endot(deductamt,2) +"\tcancelamt: "+M.endot(cancelamt,2));
                        ftmp.set("income", M.subnum(ftmp.get("income"), deductamt));
                        ftmp.update();
                     }

                     if (!M.itis(cancelamt, '0')) {
                        totcancel = M.addnum(totcancel, cancelamt);
                        System.out.println("type: "+ftmp.get("incomeType")+"\tbranch: "+branch+"\tdepositNo: "+ftmp.get("depositNo")+"\tdeductamt: "+M.endot(deductamt,2) +"\tcancelamt: "+M.endot(cancelamt,2));
                        ftmp.set("income", M.addnum(ftmp.get("income"), cancelamt));
                        ftmp.update();
                     }
                  }
                  else {
                     // When the deposit has no row at all, only a cancellation creates one. A lone
                     // deduction is dropped. The payee's type is worked out as in the first phase.
                     if (!M.itis(cancelamt, '0')) {
                        String incomeType = "2";
                        code = " ";
                        namex = " ";
                        citizenID = "0000000000000";

                        if (person.equal(incm.get("salesID"))) {
                           code = person.get("highStrid");
                           boolean strok = fstr12.equal(person.get("salesID"));
                           while (strok && M.cmps(person.get("salesID"), fstr12.get("salesID"))==0) {
                              if (fstr12.get("strid").charAt(fstr12.get("strid").trim().length()-1)=='A') {
                              }
                              else if (fstr12.get("strid").charAt(fstr12.get("strid").trim().length()-1)=='Y') {
                              }
                              else if (fstr12.get("strid").charAt(fstr12.get("strid").trim().length()-1)=='G'
                                 && fstr12.get("strid").charAt(0)=='B') {
                              }
                              else code = fstr12.get("strid");
                              strok = fstr12.next();
                           }
                           citizenID = person.get("citizenID");

                           if (name.equal(person.get("nameID")))
                              namex = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+
                                 " "+name.get("lastName").trim();
                        }
                        else if (operson.equal(incm.get("salesID"))) {
                           code = operson.get("highStrid");
                           citizenID = operson.get("citizenID");

                           if (oname.equal(operson.get("nameID")))
                              namex = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+
                                 " "+oname.get("lastName").trim();
                        }
                        // The flag is recomputed for the income manager's salesID. A type 1 payee
                        // under the split goes to type 2, matching where non-salary income was
                        // placed earlier.
                        vat402 = TaxService.isRteVat402(vat, incm.get("salesID"), lastDay);
                        if ("DGLN".indexOf(code.charAt(0))>=0 && "GSUW".indexOf(code.charAt(code.length()-1))>=0)
                           incomeType = "1";

                        if (vat402 && incomeType.charAt(0) == '1')
                           incomeType = "2";

                        totcancel = M.addnum(totcancel, cancelamt);
                        System.out.println("type: "+incomeType+"\tbranch: "+branch+"\tdepositNo: "+incm.get("depositNo")+"\tcancelamt: "+M.endot(cancelamt,2));

                        ftmp.set(' ');
                        ftmp.set("incomeType", incomeType);
                        ftmp.set("depositNo", incm.get("depositNo"));
                        ftmp.set("name", namex);
                        ftmp.set("citizenID", citizenID);
                        // The cancellation becomes the new row's whole income, with tax set to
                        // zeros.
                        ftmp.set("income", cancelamt);
                        ftmp.set("tax","000");
                        ftmp.insert();
                     }

                  }
                  // Resets the amounts so the next income manager record starts from zero.
                  deductamt = "0.00";
                  cancelamt = "0.00";
               }
            }
            st = incm.next();
         }
      } 
      catch (Exception e) {
         // Rewraps any failure in this phase with the branch and the deposit number in ftmp's
         // current buffer, to help locate the bad record.
         throw new Exception("income adjust err: "+e.getMessage() + " "+branch + " " +ftmp.get("depositNo"));
      }

      System.out.println("***************************************************************************");
      System.out.println("totincome: "+M.endot(totincome,2)+"\ttotdeduct: "+M.endot(totdeduct,2)+"\ttotcancel: "+M.endot(totcancel,2));

      // Net income equals gross plus cancellations minus deductions, for example 1000000 + 5000 -
      // 20000 = 985000. It is printed only and never stored.
      totnetincome = M.addnum(totincome, totcancel);
      totnetincome = M.subnum(totnetincome, totdeduct);
      System.out.println("totnetincome: "+M.endot(totnetincome,2));
      System.out.println("***************************************************************************");
      // Puts ftmp back on key 0 before makeReport copies the rows out.
      ftmp.start(0);
      System.out.println("Bingo6");
   }

   /**
    * Reads the record sum is currently on, so it must be called while sum is positioned on a valid
    * record. Income is commission + travel + salary + otherIncome and tax is salaryTax + otherTax.
    * Both stay in M.addnum's form and callers undot them.
    */
   String[] getSummary() {
      String[] sumx = {"0.00", "0.00"};

      sumx[0] = M.addnum(sum.get("commission"), sum.get("travel"));
      sumx[0] = M.addnum(sumx[0], sum.get("salary"));
      sumx[0] = M.addnum(sumx[0], sum.get("otherIncome"));
      sumx[1] = M.addnum(sum.get("salaryTax"), sum.get("otherTax"));

      return sumx;
   }
}
