/*
 * Serves five expense-clearing requests through execute, which reads a command code and passes the
 * remaining array slots to one method. Every method first maps a staff member's department code,
 * found by getDepartCode in the staff file, to one of four yearly pairs of expref and expense
 * files; any other department yields a -1 result. The three search methods walk the matching
 * expref records, total the amount fields of their expense rows, and write grouped rows into a
 * temporary rptbranch file whose name they return. changeStatus marks expense rows with status Y,
 * which searchProcess and searchByLineHead then leave out, and updateFlagPrint sets pStatus, which
 * searchRefByLine_ForRpt checks to skip a reference.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteFrmClearExper implements Task
{
   /**
    * Column names of the temporary report file; entry i pairs with tlens[i], so adding, removing
    * or reordering a name needs the same change in tlens. All three search methods build their
    * file from these two arrays.
    */
   private String[] tfields = {"referenceNo","departCode","lineHead",
                               "teamHead","employeeID","name","dateRef","sum","branchCode"};
   /**
    * Column widths for tfields in the same order, e.g. name is 60 wide and sum 10.
    */
   private int[] tlens = {4,4,7,7,7,60,16,10,3};

   /**
    * Expects input as an Object[] whose slot 0 is the command code as a String, 1 to 5; the later
    * slots are cast to the argument types of the chosen method, e.g. {"2", Vector, year,
    * approveID} for changeStatus. A code outside 1 to 5 matches no case, so null is returned.
    */
   public Result execute(Object input)
   {
      System.out.println("********************* RteFrmClearExper *************************");
      Result result = null;
      try
      {
         Object obj[] = (Object[])input;
         switch(Integer.parseInt((String)obj[0]))
         {
            case 1: result = searchProcess((String[])obj[1]);break;
            case 2: result = changeStatus((Vector)obj[1],(String)obj[2],(String)obj[3]); break;
            case 3: result = searchRefByLine_ForRpt((String[])obj[1]);break;
            case 4: result = updateFlagPrint((String)obj[1],(String)obj[2],(Vector)obj[3]);break;
            case 5: result = searchByLineHead((String[])obj[1]);break;
         }
      }
      catch(Exception e)
      {
         // A non-numeric code, a wrong array shape or a failed cast ends here as a -1 result
         // carrying the exception message.
         result = new Result("error RteFrmClearExper:"+e.getMessage(),-1);
      }
      return result;
   }

   /**
    * pair holds the employee ID, the year suffix and a line code. Returns the temp file name with
    * code 0, or a -1 result with a message when the line check, the department lookup or a file
    * operation fails.
    */
   public Result searchProcess(String pair[])
   {
      System.out.println("*********************searchProcess (RteFrmClearExper) *************************");
      System.out.println("== empID="+pair[0]);
      System.out.println("== year="+pair[1]);
      System.out.println("== line="+pair[2]);
      Result result = null;
      Mrecord expense=null,ref=null;
      String sum = "000";
      try
      {
         // Each call builds its own temporary rptbranch file keyed on referenceNo, using the
         // shared layout arrays.
         TempMasicFile tfile = new TempMasicFile("rptbranch", tfields, tlens);
         tfile.keyField(true, true, new String[]{"referenceNo"});
         tfile.buildTemp();
         String lineCode="",depCode="";

         lineCode = pair[2]; //lineHead
         depCode = getDepartCode(pair[0]);
         if(( M.cmps(lineCode,"5200")!=0) && (M.cmps(lineCode,depCode)!=0))
         {
            result = new Result(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4\u00a2\u00e9\u00d2\u00c1\u00ca\u00e8\u00c7\u00b9\u00a7\u00d2\u00b9\u00e4\u00b4\u00e9"),-1);
            return result;
         }

         // The department code chooses the file letter: 5211 uses A, 5212 B, 5220 F and 5210 C,
         // each name followed by the year, so department 5212 opens exprefB and expenseB plus the
         // year.
         if(depCode.trim().equals("5211"))
         {
            ref = CFile.opens("exprefA"+pair[1]+"@cbranch");
            expense = CFile.opens("expenseA"+pair[1]+"@cbranch");
         } else
         if(depCode.trim().equals("5212"))
         {
            ref = CFile.opens("exprefB"+pair[1]+"@cbranch");
            expense = CFile.opens("expenseB"+pair[1]+"@cbranch");
         } else
         if(depCode.trim().equals("5220"))
         {
            ref = CFile.opens("exprefF"+pair[1]+"@cbranch");
            expense = CFile.opens("expenseF"+pair[1]+"@cbranch");
         } else
         if(depCode.trim().equals("5210"))
         {
            ref = CFile.opens("exprefC"+pair[1]+"@cbranch");
            expense = CFile.opens("expenseC"+pair[1]+"@cbranch");
         } else
         {
            // Any other department code stops here with -1, before a file is opened.
            result = new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+depCode),-1);
            return result;
         }

         // expref is read on index 3, where equal positions at the first record of the employee
         // ID; expense is read on index 0, which the search below addresses by reference number
         // plus a two-character suffix.
         ref.start(3);
         expense.start(0);

         boolean rc = ref.equal(pair[0]);
         String old="";
         int k;

         // Each expref record of the employee is handled in index order; the loop ends at the
         // first record with another employee ID or when next fails.
         while(rc && ref.get("employeeID").equals(pair[0]))
         {
            sum = "0";
            k=0;

            // Appending 00 to the reference number positions expense at the first row at or after
            // that reference, so the inner loop sees every row of the reference in index order.
            rc = expense.equalGreat(ref.get("referenceNo")+"00");
            // old starts as the branch of the first row found, so a reference whose counted rows
            // all share one branch is written once, after the inner loop.
            old = expense.get("branchCode");
            while(rc && expense.get("referenceNo").equals(ref.get("referenceNo")))
            {
               // Rows of the same reference that belong to another employee are skipped.
               if((expense.get("employeeID").equals(ref.get("employeeID"))))
               {
                  System.out.println("---- ref="+expense.get("referenceNo")+"  seq="+expense.get("seq")+"  status="+expense.get("status"));

                  // Rows already marked Y by changeStatus are left out of the total.
                  if(!expense.get("status").trim().equals("Y"))
                  {
                     System.out.println("------- YES");
                     // Header fields are filled for every counted row, so the record is ready
                     // whether it is flushed at a branch change or after the loop.
                     tfile.set("referenceNo",ref.get("referenceNo"));
                     tfile.set("departCode", ref.get("departCode"));
                     tfile.set("lineHead", ref.get("lineHead"));
                     tfile.set("teamHead", ref.get("teamHead"));
                     tfile.set("employeeID", ref.get("employeeID"));
                     tfile.set("name", ref.get("name"));
                     tfile.set("dateRef", ref.get("date"));
                     tfile.set("branchCode", expense.get("branchCode"));

                     if(!old.equals(expense.get("branchCode")))
                     {
                        // branch changed: store the total collected for the previous branch
                        tfile.set("branchCode",old);
                        tfile.set("sum", sum);
                        // A group with a zero total is not written; set(' ') then blanks the
                        // record so no field of the flushed branch carries over.
                        if(M.ctoi(sum) != 0) tfile.insert();
                        tfile.set(' ');
                        System.out.println("------ insert in branchCode change="+k);
                        ///clear variable
                        sum = "0";
                        // The header fields are filled again after the blanking, and old moves to
                        // the new branch, so the current row starts a fresh total.
                        tfile.set("referenceNo",ref.get("referenceNo"));
                        tfile.set("departCode", ref.get("departCode"));
                        tfile.set("lineHead", ref.get("lineHead"));
                        tfile.set("teamHead", ref.get("teamHead"));
                        tfile.set("employeeID", ref.get("employeeID"));
                        tfile.set("name", ref.get("name"));
                        tfile.set("dateRef", ref.get("date"));
                        old=expense.get("branchCode");
                     }
                     k++;
                     // Adds the row's fare, fareNoTicket, allowance, accomodation, telephone,
                     // feast and other amounts to the running total. Example: rows of branch 001
                     // with 100 and 50, then a row of branch 002 with 30, give a written 001 row
                     // with sum 150 and, after the loop, a 002 row with sum 30.
                     sum = M.addnum(sum,M.addnum(expense.get("fare"),
                                    M.addnum(expense.get("fareNoTicket"),
                                    M.addnum(expense.get("allowance"),
                                    M.addnum(expense.get("accomodation"),
                                    M.addnum(expense.get("telephone"),
                                    M.addnum(expense.get("feast"),
                                             expense.get("other"))))))));
                  }
               }
               // next is called for every row, matched or not, so the scan always advances.
               rc = expense.next();
            }
            // k counts the rows added for this reference; the last group is written even with a
            // zero total, unlike the flush at a branch change.
            if(k!=0)
            {
               tfile.set("branchCode",old);
               tfile.set("sum", sum);
               tfile.insert();
               System.out.println("******* k!=0 ==>insert="+k);
            }
            // rc is reassigned from ref, so the end of the expense scan does not stop the outer
            // loop.
            rc = ref.next();
         }
         System.out.println("************ size in rte ="+(tfile.fileSize()));
         // The caller receives the temp file name and reads the rows from there.
         result = new Result(tfile.name(),0);
      }
      catch(Exception e){result = new Result("error searchProcess(RteFrmClearExper):"+e.getMessage(),-1);}
      return result;
   }

   /**
    * detail holds String[] entries of reference number, branch code, status date and flag value;
    * approveID both chooses the files through its department and is stored on the changed expref
    * records.
    */
   public Result changeStatus(Vector detail,String year,String approveID)
   {
      Mrecord expense=null,ref=null;
      Result result=null;
      try
      {
         String depCode = getDepartCode(approveID);
         if(depCode.trim().equals("5211"))
         {
            expense = CFile.opens("expenseA"+year+"@cbranch");
            ref = CFile.opens("exprefA"+year+"@cbranch");
         } else
         if(depCode.trim().equals("5212"))
         {
            expense = CFile.opens("expenseB"+year+"@cbranch");
            ref = CFile.opens("exprefB"+year+"@cbranch");
         } else
         if(depCode.trim().equals("5220"))
         {
            expense = CFile.opens("expenseF"+year+"@cbranch");
            ref = CFile.opens("exprefF"+year+"@cbranch");
         } else
         if(depCode.trim().equals("5210"))
         {
            expense = CFile.opens("expenseC"+year+"@cbranch");
            ref = CFile.opens("exprefC"+year+"@cbranch");
         } else
         {
            result = new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+depCode),-1);
            return result;
         }

         // expref is read on index 0, where equal takes the reference number joined directly to
         // the employee ID.
         expense.start(0);
         ref.start(0);

         for(int i=0;i<detail.size();i++)
         {
            String[] str = (String[])detail.elementAt(i);
            System.out.println("*********** size array="+str.length);
            System.out.println("*********** referenceNo = "+str[0]);
            // Same 00 suffix search as in searchProcess, visiting every expense row of the
            // reference.
            boolean rc = expense.equalGreat(str[0]+"00");

            while(rc && expense.get("referenceNo").equals(str[0]))
            {
               // Only rows of the given branch change; for each, the owning expref record gets the
               // flag and approveID, so it is written again for every matching row of the same
               // employee, with the same values.
               if(expense.get("branchCode").equals(str[1]))
               {
                  if(ref.equal(str[0]+expense.get("employeeID")))
                  {
                     ref.set("flag",str[3]);
                     ref.set("approveID",approveID);
                     ref.update();
                  }
                  // The row is marked Y with the given date even when no expref record matched.
                  expense.set("status","Y");
                  expense.set("statusDate",str[2]);
                  expense.update();
               }
               rc = expense.next();
            }
         }
         result = new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00ca\u00b6\u00d2\u00b9\u00d0\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
      }
      catch(Exception e){result = new Result("error changStatus(RteFrmClearExper):"+e.getMessage(),-1);}

      return result;
   }

   /**
    * pair holds the year suffix first and the approver ID second, the reverse of the other
    * searches; the approver's department chooses the files. Writes one row per reference approved
    * by that ID, totalling every expense row of its employee whatever the status.
    */
   public Result searchRefByLine_ForRpt(String pair[])
   {
      System.out.println("****************** searchRefByLine_ForRpt (RteFrmClearExper) *************************");
      Result result = null;
      Mrecord expense=null,ref=null;
      String sum = "0000";

      try
      {
         TempMasicFile tfile = new TempMasicFile("rptbranch", tfields, tlens);
         tfile.keyField(true, true, new String[]{"referenceNo"});
         tfile.buildTemp();

         String depCode = getDepartCode(pair[1]);

         if(depCode.trim().equals("5211"))
         {
            expense = CFile.opens("expenseA"+pair[0]+"@cbranch");
            ref = CFile.opens("exprefA"+pair[0]+"@cbranch");
         } else
         if(depCode.trim().equals("5212"))
         {
            expense = CFile.opens("expenseB"+pair[0]+"@cbranch");
            ref = CFile.opens("exprefB"+pair[0]+"@cbranch");
         } else
         if(depCode.trim().equals("5220"))
         {
            expense = CFile.opens("expenseF"+pair[0]+"@cbranch");
            ref = CFile.opens("exprefF"+pair[0]+"@cbranch");
         } else
         if(depCode.trim().equals("5210"))
         {
            expense = CFile.opens("expenseC"+pair[0]+"@cbranch");
            ref = CFile.opens("exprefC"+pair[0]+"@cbranch");
         } else
         {
            result = new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+depCode),-1);
            return result;
         }

         // Index 4 of expref is searched by approver ID, and the loop runs while approveID still
         // matches.
         ref.start(4);
         expense.start(0);

         boolean rc = ref.equal(pair[1]);
         String old="";
         int k;

         while(rc && ref.get("approveID").equals(pair[1]))
         {
            // References whose pStatus is Y, as set by updateFlagPrint, are passed over without
            // touching expense.
            if(!ref.get("pStatus").equals("Y"))
            {
               sum = "0";
               k=0;

               rc = expense.equalGreat(ref.get("referenceNo")+"00");
               // old holds the reference number, so the group key here is the reference, not the
               // branch; the written branchCode is that of the last counted row.
               old = expense.get("referenceNo");
               while(rc && expense.get("referenceNo").equals(ref.get("referenceNo")))
               {
                  // No status check here: rows already marked Y are counted too.
                  if((expense.get("employeeID").equals(ref.get("employeeID"))))
                  {
                     System.out.println("---- ref="+expense.get("referenceNo")+"  seq="+expense.get("seq")+"  status="+expense.get("status"));
                     System.out.println("------- YES");
                     tfile.set("referenceNo",ref.get("referenceNo"));
                     tfile.set("departCode", ref.get("departCode"));
                     tfile.set("lineHead", ref.get("lineHead"));
                     tfile.set("teamHead", ref.get("teamHead"));
                     tfile.set("employeeID", ref.get("employeeID"));
                     tfile.set("name", ref.get("name"));
                     tfile.set("dateRef", ref.get("date"));
                     tfile.set("branchCode", expense.get("branchCode"));

                     if(!old.equals(expense.get("referenceNo")))
                     {
                        // reference changed: store the total collected for the previous reference
                        tfile.set("referenceNo",old);
                        tfile.set("sum", sum);
                        if(M.ctoi(sum) != 0) tfile.insert();
                        tfile.set(' ');
                        System.out.println("------ insert in branchCode change="+k);
                        ///clear variable
                        sum = "0";
                        tfile.set("referenceNo",ref.get("referenceNo"));
                        tfile.set("departCode", ref.get("departCode"));
                        tfile.set("lineHead", ref.get("lineHead"));
                        tfile.set("teamHead", ref.get("teamHead"));
                        tfile.set("employeeID", ref.get("employeeID"));
                        tfile.set("name", ref.get("name"));
                        tfile.set("dateRef", ref.get("date"));
                        old=expense.get("referenceNo");
                     }
                     k++;
                     sum = M.addnum(sum,M.addnum(expense.get("fare"),
                                    M.addnum(expense.get("fareNoTicket"),
                                    M.addnum(expense.get("allowance"),
                                    M.addnum(expense.get("accomodation"),
                                    M.addnum(expense.get("telephone"),
                                    M.addnum(expense.get("feast"),
                                             expense.get("other"))))))));
                  }
                  rc = expense.next();
               }
               // One row is written for each reference with at least one row of its employee; e.g.
               // rows of 40, 60 and 0 give one row with sum 100.
               if(k!=0)
               {
                  tfile.set("referenceNo",old);
                  tfile.set("sum", sum);
                  tfile.insert();
                  System.out.println("******* k!=0 ==>insert="+k);
               }
            }
            rc = ref.next();
         }
         System.out.println("************ size in rte ="+(tfile.fileSize()));
         result = new Result(tfile.name(),0);
      }
      catch(Exception e){result = new Result("error searchProcess(RteFrmClearExper):"+e.getMessage(),-1);}
      return result;
   }

   /**
    * detail holds String[] entries of reference number, employee ID and the new pStatus value.
    * Entries with no matching expref record are passed over silently, and a failed update adds a
    * line to msg.
    */
   public Result updateFlagPrint(String year,String approveID,Vector detail)
   {
      Mrecord ref=null;
      Result result=null;
      try
      {
         String depCode = getDepartCode(approveID);

         if(depCode.trim().equals("5211"))
         {
            ref = CFile.opens("exprefA"+year+"@cbranch");
         } else
         if(depCode.trim().equals("5212"))
         {
            ref = CFile.opens("exprefB"+year+"@cbranch");
         } else
         if(depCode.trim().equals("5220"))
         {
            ref = CFile.opens("exprefF"+year+"@cbranch");
         } else
         if(depCode.trim().equals("5210"))
         {
            ref = CFile.opens("exprefC"+year+"@cbranch");
         } else
         {
            result = new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+depCode),-1);
            return result;
         }

         String msg = "";
         for(int i=0;i<detail.size();i++)
         {
            String[] str = (String[])detail.elementAt(i);

            // The lookup key is the reference number joined directly to the employee ID, with no
            // separator.
            if(ref.equal(str[0]+str[1]))
            {
               ref.set("pStatus",str[2]);
               if(!ref.update())msg+="cannot update in expref ref="+str[0]+"empID="+str[1]+"\n";
            }
         }
         // Any failed update makes the result code 1 with the collected lines; otherwise code 0.
         if(msg.length()!= 0)result = new Result(msg,1);
         else result = new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00ca\u00b6\u00d2\u00b9\u00d0\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
      }
      catch(Exception e){result = new Result("error :"+e.getMessage(),-1);}

      return result;
   }

   /**
    * pair holds an ID, the year suffix and a line head code; the line head code is both looked up
    * in staff for the department and matched against expref records. Unlike searchProcess there is
    * no 5200 check, while the grouping by branch and the skipping of status Y rows are the same.
    */
   public Result searchByLineHead(String[] pair)
   {
      System.out.println("*********************searchProcess (RteFrmClearExper) *************************");
      System.out.println("== empID="+pair[0]);
      System.out.println("== year="+pair[1]);
      System.out.println("== line="+pair[2]);
      Result result = null;
      Mrecord expense=null,ref=null;
      String sum = "000";

      try
      {
         TempMasicFile tfile = new TempMasicFile("rptbranch", tfields, tlens);
         tfile.keyField(true, true, new String[]{"referenceNo"});
         tfile.buildTemp();
         String depCode="";

         depCode = getDepartCode(pair[2]);

         if(depCode.trim().equals("5211"))
         {
            ref = CFile.opens("exprefA"+pair[1]+"@cbranch");
            expense = CFile.opens("expenseA"+pair[1]+"@cbranch");
         } else
         if(depCode.trim().equals("5212"))
         {
            ref = CFile.opens("exprefB"+pair[1]+"@cbranch");
            expense = CFile.opens("expenseB"+pair[1]+"@cbranch");
         } else
         if(depCode.trim().equals("5220"))
         {
            ref = CFile.opens("exprefF"+pair[1]+"@cbranch");
            expense = CFile.opens("expenseF"+pair[1]+"@cbranch");
         } else
         if(depCode.trim().equals("5210"))
         {
            ref = CFile.opens("exprefC"+pair[1]+"@cbranch");
            expense = CFile.opens("expenseC"+pair[1]+"@cbranch");
         } else
         {
            result = new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+depCode),-1);
            return result;
         }

         // Index 2 is searched by the line head code, and the loop runs while lineHead still
         // matches, one reference after another.
         ref.start(2); //lineHead
         expense.start(0);

         boolean rc = ref.equal(pair[2]);
         String old="";
         int k;

         while(rc && ref.get("lineHead").equals(pair[2]))
         {
            sum = "0";
            k=0;

            // Same suffix search as searchProcess; old takes the first row's branch so the first
            // group is not flushed early.
            rc = expense.equalGreat(ref.get("referenceNo")+"00");
            old = expense.get("branchCode");
            while(rc && expense.get("referenceNo").equals(ref.get("referenceNo")))
            {
               if((expense.get("employeeID").equals(ref.get("employeeID"))))
               {
                  System.out.println("---- ref="+expense.get("referenceNo")+"  seq="+expense.get("seq")+"  status="+expense.get("status"));

                  if(!expense.get("status").trim().equals("Y"))
                  {
                     System.out.println("------- YES");
                     tfile.set("referenceNo",ref.get("referenceNo"));
                     tfile.set("departCode", ref.get("departCode"));
                     tfile.set("lineHead", ref.get("lineHead"));
                     tfile.set("teamHead", ref.get("teamHead"));
                     tfile.set("employeeID", ref.get("employeeID"));
                     tfile.set("name", ref.get("name"));
                     tfile.set("dateRef", ref.get("date"));
                     tfile.set("branchCode", expense.get("branchCode"));

                     // A branch change flushes the previous total; the final group is written
                     // after the scan.
                     if(!old.equals(expense.get("branchCode")))
                     {
                        // branch changed: store the total collected for the previous branch
                        tfile.set("branchCode",old);
                        tfile.set("sum", sum);
                        // Zero totals are dropped only at a branch change, not at the final write.
                        if(M.ctoi(sum) != 0) tfile.insert();
                        tfile.set(' ');
                        System.out.println("------ insert in branchCode change="+k);
                        ///clear variable
                        sum = "0";
                        tfile.set("referenceNo",ref.get("referenceNo"));
                        tfile.set("departCode", ref.get("departCode"));
                        tfile.set("lineHead", ref.get("lineHead"));
                        tfile.set("teamHead", ref.get("teamHead"));
                        tfile.set("employeeID", ref.get("employeeID"));
                        tfile.set("name", ref.get("name"));
                        tfile.set("dateRef", ref.get("date"));
                        old=expense.get("branchCode");
                     }
                     k++;
                     sum = M.addnum(sum,M.addnum(expense.get("fare"),
                                    M.addnum(expense.get("fareNoTicket"),
                                    M.addnum(expense.get("allowance"),
                                    M.addnum(expense.get("accomodation"),
                                    M.addnum(expense.get("telephone"),
                                    M.addnum(expense.get("feast"),
                                             expense.get("other"))))))));
                  }
               }
               rc = expense.next();
            }
            if(k!=0)
            {
               tfile.set("branchCode",old);
               tfile.set("sum", sum);
               tfile.insert();
               System.out.println("******* k!=0 ==>insert="+k);
            }
            rc = ref.next();
         }
         System.out.println("************ size in rte ="+(tfile.fileSize()));
         result = new Result(tfile.name(),0);
      }
      catch(Exception e){result = new Result("error searchProcess(RteFrmClearExper):"+e.getMessage(),-1);}
      return result;
   }

   /**
    * Looks the ID up in staff@cbranch, opened on each call, and returns its departCode as stored;
    * callers trim it before comparing. A missing ID throws, and each caller's catch turns that
    * into a -1 result.
    */
   public String getDepartCode(String empID)throws Exception
   {
      System.out.println("********** getDepartCode empID="+empID);
      String rtn="";

      Mrecord staff = CFile.opens("staff@cbranch");

      if(staff.equal(empID))
      {
         System.out.println("=== depCode ="+staff.get("departCode"));
         rtn = staff.get("departCode");
      } else {throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba empID="+empID+" \u00e3\u00b9 staff"));}

      return rtn;
   }
}
