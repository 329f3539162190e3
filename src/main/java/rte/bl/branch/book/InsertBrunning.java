/*
 * Runs as a task that sets up numbering records for a sender code. insert makes sure the current
 * year's brunning file has a starting counter for each of eight book types. For a three-character
 * branch code it also creates the subrange and paymentid files with their first counters, and that
 * year's braregisterno file, when they are missing. execute wraps insert and converts its outcome
 * into a Result.
 */
package rte.bl.branch.book;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class InsertBrunning implements Task
{
  public InsertBrunning(){}
  public Result execute(Object o)
  {
    // Result codes: 0 with Boolean true on success, -1 with the exception message on failure; the
    // initial code 1 remains only if insert returns false.
    Result res = new Result("Insert brunning fail.",1);
    // The cast sits outside the try, so a non-String argument throws ClassCastException out of
    // execute instead of returning a Result.
    String sender = (String) o;
    try
    {
        boolean ok = insert(sender);
        if (ok) res = new Result(new Boolean(ok),0);
    }
    catch (Exception e)
    {
        res = new Result(e.getMessage(),-1);
    }
    return res;
  }
  boolean insert(String sender) throws Exception
  {
      boolean ok=true;
      Mrecord brun=null;
      Mrecord subrange=null;
      Mrecord pay=null;
      try {
          // The first four characters of this string name the yearly files, and characters 2-3 go
          // into the counters.
          String yyyymmdd = DateInfo.sysDate();
          // create brunning
          brun = CFile.opens("brunning" + yyyymmdd.substring(0,4) + "@book");
          String[] beginID = {"A","B","C","H","I","O","P","R"};
          String ss="";
          // Padding example: "123" becomes "123 " and "1234" is unchanged, while "12" becomes "12
          // " and a 5-character sender becomes 6 characters; both of those fail the length check.
          if (sender.length() != 4) ss = sender + " ";
          else ss = sender;
          if (ss.length() != 4) throw new Exception(M.stou("\u00c3\u00d0\u00ba\u00d8\u00e2\u00a4\u00e9\u00b4\u00ca\u00e8\u00c7\u00b9\u00a7\u00d2\u00b9 / \u00ca\u00d2\u00a2\u00d2 \u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
          for (int i=0 ; i < beginID.length; i++) {
              // The key is sender plus book type; existing counters are left untouched, so a rerun
              // adds only the missing types.
              boolean eq = brun.equal(ss + beginID[i]);
              if (eq) continue;
              brun.set(' ');
              brun.set("sender", ss);
              brun.set("bookType", beginID[i]);
              brun.set("bookNumber", "000001");
              // A failed insert throws and stops the remaining types, while types already inserted
              // stay.
              ok = brun.insert();
              if (!ok) throw new Exception("Can't insert brunning " + beginID[i]);
          }
          ss = sender.trim();
          // only a 3-character branch gets subrange, paymentid and braregisterno files
          if (ss.length() == 3) {
              // create subrange
              boolean exist = CFile.isFileExist("subrange" + ss + "@cbranch");
              if (!exist) {
                  subrange = CFile.openbuild("subrange" + ss +"@cbranch");
                  subrange.set(' ');
                  subrange.set("branch", ss.trim());
                  // Counter layout is branch, two year digits, then "0000001"; e.g. "123" with
                  // year digits yy gives "123yy0000001".
                  String curr = ss + yyyymmdd.substring(2,4) + "0000001";
                  subrange.set("currentNo",curr);
                  ok = subrange.insert();
                  if (!ok) throw new Exception("Can't insert subrange.");
              }
              // create paymentID
              exist = CFile.isFileExist("paymentid" + ss + "@cbranch");
              if (!exist) {
                  pay = CFile.openbuild("paymentid" + ss +"@cbranch");
                  pay.set(' ');
                  pay.set("branch", ss);
                  String curr = ss + yyyymmdd.substring(2,4) + "0000001";
                  pay.set("currentNo",curr);
                  ok = pay.insert();
                  if (!ok) throw new Exception("Can't insert paymentid.");
                  // The second record reuses the cleared buffer: branch "123Q" with counter
                  // "123yyQ000001".
                  pay.set(' ');
                  pay.set("branch", ss + "Q");
                  curr = ss + yyyymmdd.substring(2,4) + "Q000001";
                  pay.set("currentNo",curr);
                  ok = pay.insert();
                  if (!ok) throw new Exception("Can't insert paymentid [Q].");
              }
              // check braregisterno
              String fname = "braregisterno" + ss + yyyymmdd.substring(0,4) + "@srvservice";
              System.out.println("Build file .." + fname);
              exist = CFile.isFileExist(fname);
              if (!exist) {
                  System.out.println("Build file .." + fname + " .. start");
                  // The yearly register file is only built here; no records are added.
                  CFile.build(fname);
                  System.out.println("Build file .." + fname + " .. success");
              }
          }

          // free
          if (brun != null) brun.close();
          if (subrange!=null) subrange.close();
          if (pay != null) pay.close();

      } catch (Exception e) {
          try {
              if (brun != null) brun.close();
              if (subrange!=null) subrange.close();
              if (pay != null) pay.close();
          } catch (Exception ee){};
          // The exception is passed on to the caller after the files are closed.
          throw e;
      }
      // Each failed insert throws, so when this line is reached ok is true.
      return ok;
  }
}
