/*
 * Records or cancels a forced move of a policy from one salesperson to another. execute checks for
 * a 13-string parameter, passes it to newforceMoveProcess and turns the int code it returns into a
 * Result. For INSERT, the new salesperson is found by branch plus deposit number. The old one
 * comes from the policy master chosen by the type code. A newmovebenefit row and department 09
 * remarks are then written. For DELETE, an existing move is copied to the history file and
 * removed, the master benefit rate is set back to 100 (through updateMaster for the four
 * file-based types), and remarks are written the same way. main runs the same process from
 * command-line arguments.
 */
package rte.bl.branch.ovdebt;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Task entry point used through execute; main offers the same process from the command line.
 */
public class BlNewForceMove implements Task {

  /**
   * newforceMoveProcess returns 5 when a policy master lookup fails, 3 when no salesperson matches
   * the branch and deposit number, and 0 on success. Any exception becomes status -1 carrying its
   * message.
   */
  public Result execute(Object param) {
    try {
      System.out.println("excute =======================================");
      // The 13 strings are read by position in newforceMoveProcess, so their order must match the
      // field assignments there.
      if (!CheckParam.checkStringArray(param, 13)) {
        return new Result("Invalid Parameter", -1);
      }
      String[] fields = (String[]) param;

      int cc = newforceMoveProcess(fields);
      if (cc == 99) {
        return new Result("No Receipt No1", 1);
      } else if (cc == 2) {
        return new Result("No Receipt No2 ", 2);
      } else if (cc == 3) {
        return new Result("Invalid Sales ", 3);
      } else if (cc == 5) {
        return new Result("Get Master Fail ", 5);
      }

      return new Result(Boolean.TRUE, 0);
    } catch (Exception e) {
      return new Result(e.getMessage(), -1);
    }
  }

  /**
   * Returns 0 on success, 3 when INSERT finds no salesperson and 5 when a policy master row is
   * missing. Other failures are thrown, including a duplicate move or a failed insert, update or
   * delete. All record files are opened up front and closed in finally whatever the outcome. A
   * work value other than INSERT or DELETE opens and closes the files and returns 0 without
   * writing.
   */
  public int newforceMoveProcess(String fields[]) throws Exception {

    int successFlag = 0;

    Mrecord moveb = null;
    Mrecord hmoveb = null;
    Mrecord ord = null;
    Mrecord whl = null;
    Mrecord ind = null;
    Mrecord ul = null;
    Mrecord remark = null;
    Mrecord person = null;
    try {
      System.out.println("method BlNewForceMove================");

      // ptype picks the master (O, W, I, U or the unit-link code returned by SalesPolicy). work
      // selects INSERT or DELETE, and the remaining fields fill the move row and remarks.
      String ptype = fields[0];
      String policyNo = fields[1];
      String toBranch = fields[2];
      String toDepositNo = fields[3];
      String remark1 = fields[4];
      String remark2 = fields[5];
      String remark3 = fields[6];
      String work = fields[7];
      String employeeID = fields[8];
      String mode = fields[9];
      String startPayPeriod = fields[10];
      String endPayPeriod = fields[11];
      String recordDate = fields[12];

      Record ulrc = null;
      moveb = CFile.opens("newmovebenefit@cbranch");
      hmoveb = CFile.opens("newhismovebenefit@cbranch");
      ord = CFile.opens("ordmast@mstpolicy");
      whl = CFile.opens("whlmast@mstpolicy");
      ind = CFile.opens("indmast@mstpolicy");
      ul = CFile.opens("universallife@universal");
      remark = CFile.opens("remark@mstpolicy");
      person = CFile.opens("person@sales");
      // Selects key 2 of the person file, which the equal lookup below searches with branch
      // followed by deposit number.
      person.start(2);

      String oldSalesID = "";
      String newSalesID = "";

      // Starts true so that DELETE, which skips the salesperson lookup, is not rejected by the
      // check further down.
      boolean foundFlag = true;

      if (work.equals("INSERT")) {
        System.out.println("work BlNewForceMove================");
        System.out.println("branch Deposit ================" + toBranch + " " + toDepositNo );

        // The key is branch immediately followed by deposit number, e.g. branch 01 and deposit
        // 2345 give 012345. A hit supplies newSalesID; a miss leads to code 3.
        if (person.equal(toBranch + toDepositNo )) {
          foundFlag = true;
          newSalesID = person.get("salesID");

          // get old sales ID
          if (ptype.equals("O")) {
            // A missing master row returns 5 before any record has been written.
            if (!ord.equal(policyNo)) {
              return 5;
            }
            oldSalesID = ord.get("salesID");
          } else if (ptype.equals("W")) {
            if (!whl.equal(policyNo)) {
              return 5;
            }
            oldSalesID = whl.get("salesID");
          } else if (ptype.equals("I")) {
            if (!ind.equal(policyNo)) {
              return 5;
            }
            oldSalesID = ind.get("salesID");
          } else if (ptype.equals("U")) {
            if (!ul.equal(policyNo)) {
              return 5;
            }
            oldSalesID = ul.get("salesID");
          } else if (ptype.equals(SalesPolicy.getPolicyType("unitlink"))) {
            // Unit-link masters are read through SalesPolicy rather than an opened file, and a
            // missing record is thrown rather than mapped to code 5.
            ulrc = SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo);
            if (ulrc == null)
              throw new Exception("Get Unitlink Master Fail");
            oldSalesID = ulrc.get("salesID");

          }
        } else {
          foundFlag = false;
        }
      }

      System.out.println("   prepare insert remark " + foundFlag + "  " + policyNo + ".");
      System.out.println("===================********** " + foundFlag);
      System.out.println("====================== Work : " + work);

      // Only the INSERT path can reach here with foundFlag false.
      if (!foundFlag) {
        System.out.println("ไม่พบฝ่ายขายที่ระบุ");
        return 3;
      }

      // insert table Movebenefit
      //check Insert or Delete
      if (work.equals("INSERT")) {
        System.out.println("[ Insert Process ]");
        // Only one active move per policy is kept; an existing newmovebenefit row for the policy
        // aborts the insert with an exception.
        if (moveb.equal(policyNo)) {
          throw new Exception(M.stou("มีข้อมูลเคสบังคับโอนกรมธรรม์นี้แล้ว ไม่บันทึกซ้ำ "));
        }

        moveb.set("policyNo", policyNo);
        moveb.set("oldSalesID", oldSalesID);
        moveb.set("newSalesID", newSalesID);
        moveb.set("moveType", "F");
        // A new move starts with a twelve-character all-zero rpNo, the same value
        // BlNewMoveBenefit.deleteNewMove writes back when it resets a move.
        moveb.set("rpNo", M.clears('0', 12));
        moveb.set("sysDate", DateInfo.sysDate());
        moveb.set("reserve", "");
        moveb.set("mode", mode);
        moveb.set("startPayPeriod", startPayPeriod);
        moveb.set("endPayPeriod", endPayPeriod);
        moveb.set("recordDate", recordDate);
        // Only remark1 is kept on the move row; all three remarks go to the remark files below.
        moveb.set("remark", remark1);
        if (!moveb.insert())
          throw new Exception("Insert Fail Movebenefit : last error no = " + moveb.lastError());

        System.out.println("[Insert Process]Step 1 : Insert Done");

        // remark department is "09"
        String depart = "09";

        // For the four file-based types, remarks go to the remark file, numbered by a three-digit
        // sequence per policy and department. Unit-link policies use SalesPolicy's own remark
        // table instead.
        if (ptype.equals("O") || ptype.equals("W") || ptype.equals("I") || ptype.equals("U")) {
          //seq1 - sequence  3 digits
          String seq1 = "000"; //default
          // check exist with conj policyNo + depart
          if (remark.great(policyNo + depart) == true
              && remark.get("policyNo").equals(policyNo) && remark.get("department").equals(depart)) {
            // great seeks by policy plus department. The loop then walks forward while records
            // still belong to this policy and department, leaving seq1 at the sequence of the last
            // one it passes. With no match, seq1 stays 000.
            do {
              seq1 = remark.get("sequence");
              System.out.println(" seq1 = " + seq1);
            }
            while (remark.next() && remark.get("policyNo").equals(policyNo) && remark.get("department").equals(depart));
          }
          System.out.println(" seq1 = " + seq1);
          // The first new remark takes the sequence produced by incrementing the last one found.
          seq1 = M.inc(seq1);
          // Blanks the whole record buffer so fields left over from the scanned remark do not
          // carry into the new row.
          remark.set(' '); //clear
          remark.set("policyNo", policyNo);
          remark.set("department", depart);
          remark.set("sequence", seq1);
          remark.set("message", remark1);
          // remark1 is written even when blank. remark2 and remark3 are written only when
          // non-blank, each taking the next sequence.
          if (!remark.insert())
            throw new Exception("Insert Remark 1  Fail : last error no = " + remark.lastError());

          System.out.println("[Insert Process]Step 2 :  Insert Remark 1  Done");
          //if remark2 have just is insert record
          if (remark2.trim().length() > 0) {
            seq1 = M.inc(seq1);
            // Reuses the buffer from the previous insert and changes just sequence and message, so
            // policy and department stay the same.
            remark.set("sequence", seq1);
            remark.set("message", remark2);
            if (!remark.insert())
              throw new Exception("Insert Remark 2  Fail : last error no = " + remark.lastError());
            System.out.println("[Insert Process]Step 2 :  Insert Remark 2  Done");
          }

          //if remark3 have just is insert record
          if (remark3.trim().length() > 0) {
            seq1 = M.inc(seq1);
            remark.set("sequence", seq1);
            remark.set("message", remark3);
            if (!remark.insert())
              throw new Exception("Insert Remark 3  Fail : last error no = " + remark.lastError());
            System.out.println("[Insert Process]Step 2 :  Insert Remark 3  Done");
          }

        } else if (ptype.equals(SalesPolicy.getPolicyType("unitlink"))) {
          //unitlink   write table unitlinkremark
          if (remark1.trim().length() > 0) {
            // Each non-blank remark is passed with department 09, and any numbering is left to
            // SalesPolicy.
            SalesPolicy.insertUnitLinkRemark(policyNo,
                                             depart,
                                             remark1);
          }
          if (remark2.trim().length() > 0) {
            SalesPolicy.insertUnitLinkRemark(policyNo,
                                             depart,
                                             remark2);
          }
          if (remark3.trim().length() > 0) {
            SalesPolicy.insertUnitLinkRemark(policyNo,
                                             depart,
                                             remark3);
          }
        }

      } else if (work.equals("DELETE")) { //Delete
        System.out.println("[ Delete Process ]");
        // Without an active move for the policy, this branch writes nothing and the method still
        // returns 0.
        if (moveb.equal(policyNo)) {

          // reset Master benefit rate to 100
          if (ptype.equals("O")) {
            if (!ord.equal(policyNo))
              return 5;
            // The rate is rewritten only when it is not already 100, so an unchanged master is not
            // touched.
            if (!ord.get("benefitRate").trim().equals("100")) {
              // The write goes through updateMaster rather than the opened ord file, so ord is
              // only read here.
              updateMaster(ptype, policyNo,
                           "100",
                           employeeID);
            }
          } else if (ptype.equals("W")) {
            if (!whl.equal(policyNo))
              return 5;
            if (!whl.get("benefitRate").trim().equals("100")) {
              updateMaster(ptype, policyNo,
                           "100",
                           employeeID);
            }
          } else if (ptype.equals("I")) {
            if (!ind.equal(policyNo))
              return 5;
            if (!ind.get("benefitRate").trim().equals("100"))
              updateMaster(ptype,
                  policyNo,
                  "100",
                  employeeID);
          } else if (ptype.equals("U")) {
            if (!ul.equal(policyNo))
              return 5;
            if (!ul.get("benefitRate").trim().equals("100"))
              updateMaster(ptype,
                  policyNo,
                  "100",
                  employeeID);
          } else if (ptype.equals(SalesPolicy.getPolicyType("unitlink"))) {
            ulrc = SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo);
            if (ulrc == null)
              throw new Exception("Get Unitlink Master Fail");

            // Unit-link masters are updated by setting the field on the fetched record and passing
            // it to SalesPolicy.unitlinkUpdate with empty lists.
            if (!ulrc.get("benefitRate").trim().equals("100"))
            {
              ulrc.set("benefitRate", "100");
              SalesPolicy.unitlinkUpdate(ulrc,

                                         employeeID,
                                         "",
                                         new ArrayList(),
                                         new ArrayList(),
                                         new ArrayList());
            }
          }

          // Insert seq new move benefit
          if (hmoveb.last())
            hmoveb.set("transID", M.setlen(M.addnum(hmoveb.get("transID"), "1"), 8));

          // transID was just derived from the last history record by adding 1 and sizing the
          // result to eight characters.
          System.out.println("transID : " + hmoveb.get("transID"));
          // Every field is copied from moveb's current row, so this must run before moveb.delete
          // below removes it.
          hmoveb.set("policyNo", moveb.get("policyNo"));
          hmoveb.set("hisDate", DateInfo.sysDate());
          hmoveb.set("oldSalesID", moveb.get("oldSalesID"));
          hmoveb.set("newSalesID", moveb.get("newSalesID"));
          hmoveb.set("moveType", moveb.get("moveType"));
          hmoveb.set("rpNo", moveb.get("rpNo"));
          hmoveb.set("sysDate", moveb.get("sysDate"));
          hmoveb.set("mode", moveb.get("mode"));
          hmoveb.set("startPayPeriod", moveb.get("startPayPeriod"));
          hmoveb.set("endPayPeriod", moveb.get("endPayPeriod"));
          hmoveb.set("recordDate", moveb.get("recordDate"));
          hmoveb.set("remark", moveb.get("remark"));
          if (!hmoveb.insert())
            throw new Exception("Insert Fail newhismovebenefit : last error no = " + hmoveb.lastError());

          System.out.println("[Delete Process]Step 1 : Insert Done");

          // Deletes the newmovebenefit row located by the equal call at the start of this branch.
          if (!moveb.delete())
            throw new Exception("Delete movebenefit Fail  : last error no = " + moveb.lastError());
          System.out.println("[Delete Process]Step 2 :  Delete Done");

          // remark department is "09"
          String depart = "09";

          // Remarks are appended exactly as in the INSERT branch, with the same sequence scan and
          // department 09.
          if (ptype.equals("O") || ptype.equals("W") || ptype.equals("I") || ptype.equals("U")) {
            //seq1 - sequence  3 digits
            String seq1 = "000"; //default
            // check exist with conj policyNo + depart
            if (remark.great(policyNo + depart) == true
                && remark.get("policyNo").equals(policyNo) && remark.get("department").equals(depart)) {
              do {
                seq1 = remark.get("sequence");
                System.out.println(" seq1 = " + seq1);
              }
              while (remark.next() && remark.get("policyNo").equals(policyNo) && remark.get("department").equals(depart));
            }
            System.out.println(" seq1 = " + seq1);
            seq1 = M.inc(seq1);
            // Clears the buffer left by the sequence scan before the new remark is filled in.
            remark.set(' '); //clear
            remark.set("policyNo", policyNo);
            remark.set("department", depart);
            remark.set("sequence", seq1);
            remark.set("message", remark1);
            if (!remark.insert())
              throw new Exception("Insert Remark 1  Fail : last error no = " + remark.lastError());

            System.out.println("[Delete Process]Step 3 :  Insert Remark 1  Done");
            //if remark2 have just is insert record
            if (remark2.trim().length() > 0) {
              seq1 = M.inc(seq1);
              remark.set("sequence", seq1);
              remark.set("message", remark2);
              if (!remark.insert())
                throw new Exception("Insert Remark 2  Fail : last error no = " + remark.lastError());
              System.out.println("[Delete Process]Step 3 :  Insert Remark 2  Done");
            }

            //if remark3 have just is insert record
            if (remark3.trim().length() > 0) {
              seq1 = M.inc(seq1);

              remark.set("sequence", seq1);
              remark.set("message", remark3);
              if (!remark.insert())
                throw new Exception("Insert Remark 3  Fail : last error no = " + remark.lastError());
              System.out.println("[Delete Process]Step 3 :  Insert Remark 3  Done");
            }
          } else if (ptype.equals(SalesPolicy.getPolicyType("unitlink"))) {
            //unitlink   write table unitlinkremark
            if (remark1.trim().length() > 0) {

              SalesPolicy.insertUnitLinkRemark(policyNo,
                                               depart,
                                               remark1);
            }
            if (remark2.trim().length() > 0) {

              SalesPolicy.insertUnitLinkRemark(policyNo,
                                               depart,
                                               remark2);
            }
            if (remark3.trim().length() > 0) {

              SalesPolicy.insertUnitLinkRemark(policyNo,
                                               depart,
                                               remark3);
            }
          }
        }
      }
      return 0;
    } catch (Exception e) {
      throw e;
    } finally {
      // Each open can throw, leaving the handles after it null, hence the null checks before
      // closing.
      if (moveb != null) moveb.close();
      if (hmoveb != null) hmoveb.close();
      if (ord != null) ord.close();
      if (whl != null) whl.close();
      if (ind != null) ind.close();
      if (ul != null) ul.close();
      if (remark != null) remark.close();
      if (person != null) person.close();
    }
  }

  /**
   * Sets a single field, benefitRate, on the I, U, O or W master through a remote
   * ProcessMasterAndLog call rather than a direct file update. Only the first character of mstType
   * selects the file name. The key array holds the type, the policy number twice and C, and is
   * sent with operation U, process A and the employee ID. A non-zero status throws with the
   * returned value as the message.
   */
  public void updateMaster(
      String mstType, //policy type: I, U, O or W
      String policyNo,
      String benefitRate,
      String employeeID) throws Exception {

    String fileName = "";
    if(mstType.charAt(0) == 'I') {
      fileName = "indmast@mstpolicy";
    }
    else if(mstType.charAt(0) == 'U') {
      fileName = "universallife@universal";
    }
    else if(mstType.charAt(0) == 'O') {
      fileName = "ordmast@mstpolicy";
    }
    else if(mstType.charAt(0) == 'W') {
      fileName = "whlmast@mstpolicy";
    }

      System.out.println("----------------------------------------------------");
      System.out.println("before update class : fileName="+fileName+"->"+policyNo);

      // Each element is a field-name and value pair; only benefitRate is changed here.
      Vector fieldList = new Vector();
      fieldList.addElement(new String[] {
                           "benefitRate",
                           benefitRate
      });

      String keyValue[] = new String[] {
                          mstType,
                          policyNo,
                          policyNo, "C"};
      String operationType = "U";
      String processType = "A";
      Object objParam[] = new Object[] {
                          fileName,
                          keyValue,
                          operationType,
                          fieldList,
                          employeeID,
                          processType};

      // update the master file through ProcessMasterAndLog
      Result result = PublicRte.getClientResult("blclaim",
          "rte.PassageResult",
          new Object[] {
          "searchmaster",
          "rte.search.master.log.ProcessMasterAndLog",
          objParam});

      int status = result.status();
      if (status != 0) {
        System.out.println(" Update master file via processMasterAndLog fail status = " + status);
        throw  new Exception( (String) result.value());
      }

      System.out.println("after update class :" + policyNo );
      System.out.println("----------------------------------------------------");

  }

  /**
   * Runs the process with the first 13 command-line arguments in execute's order. Fewer arguments
   * raise an exception that is caught and printed, ending the run.
   */
  public static void main( String[] args ){

     try {
       BlNewForceMove  newForce = new  BlNewForceMove();
       String[] fields = new String[]{
       args[0],        args[1],
       args[2],        args[3],
       args[4],        args[5],
       args[6],        args[7],
        args[8],        args[9],
       args[10],        args[11],
       args[12]

       };


       newForce.newforceMoveProcess( fields ) ;



     } catch (Exception e) {
       e.printStackTrace() ;
       System.out.println(" BlNewForceMove main error " + e.getMessage()) ;


     }

  }

}
