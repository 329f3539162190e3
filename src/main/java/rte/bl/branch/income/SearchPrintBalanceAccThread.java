/*
 * Builds a report of outstanding accrual entries for policies moved from one branch to another on
 * a given transfer date. makeReport copies the arguments into fields and calls findData. findData
 * walks the transfer records for the old/new branch pair and, for each policy moved on that date,
 * copies matching rows of the year's accrual file into a keyed temporary file. makeReport then
 * passes a non-empty temp file to the report stream, records a status and deletes the file.
 * checkisPension reads ordmast, which findData opens only for types O and P.
 */
package rte.bl.branch.income;

import insure.PlanType;

import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

/**
 * <p>Description: Class สำหรับการค้น,การพิมพ์รายงาน</p>
 */

public class SearchPrintBalanceAccThread implements InterfaceRpt {
    /**
     * Filled by findData, then read and removed by makeReport; it stays null if findData fails
     * before building it, which is why the error path checks for null.
     */
    TempMasic tmpFile;
    Mrecord accru = null;
    /**
     * Policy master, opened only for types O and P because only checkisPension reads it; findData
     * closes it and resets it to null.
     */
    Mrecord ordmast = null;
    Mrecord trnacc = null;
    /**
     * Report parameters copied from args by makeReport and passed on to findData.
     */
    String type = ""
          ,year = ""
          ,branch = ""
          ,oldBra = ""
          ,newBra = ""
          ,tDate = "";

  public SearchPrintBalanceAccThread() {
  }

  /**
   * makeReport
   *
   * @param args String[] [0] - [1]:TRANS_SEQ  [2]:STREAM_NAME  [3]:XTYPEP  [4]:XYEAR
   * @throws Exception
   */
  public void makeReport(String[] args) throws Exception {
      System.out.println("--------makeReport--------");
      // Remote mode is on only when the first argument is exactly "true". Elements 0 to 2 are read
      // outside the try, so a missing one throws out of makeReport; elements 3 to 8 are read
      // inside it, so a missing one records status 9.
      PublicRte.setRemote(args[0].compareTo("true") == 0 );
      String transSeq = args[1];
      String streamName = args[2];
      try {
          type = args[3];//XTYPEP
          year = args[4];//XYEAR
          branch = args[5];//XBRANCH
          oldBra = args[6];//OLD BRANCH
          newBra = args[7];//NEW BRANCH
          tDate = args[8];//TRANSFER DATE

          System.out.println("type ===> " + type);
          System.out.println("year ===> " + year);
          System.out.println("branch ===> " + branch);
          System.out.println("OldBranch ===> " + oldBra);
          System.out.println("NewBranch ===> " + newBra);
          System.out.println("TransferDate ===> " + tDate);
          //........Search Data.........................//
          findData(type,year,branch,oldBra,newBra,tDate);
          //........Insert Report Status................//
          if (tmpFile.fileSize() > 0) {
              RteRpt.recToTemp(tmpFile.file(),streamName);
              RteRpt.insertReportStatus(transSeq,streamName, 1);
              System.out.println("tmpFile.file = " + tmpFile.file() + ",streamName = " + streamName);
          }else{
              RteRpt.insertReportStatus(transSeq, streamName, 2);
          }
          //........Remove tmpFile......................//
          Masic.purge(tmpFile.name());
          Masic.remove(tmpFile.name());
      }catch (Exception e) {
          System.out.println("Error : " + e.toString());
          RteRpt.insertReportStatus(transSeq, streamName, 9);
          if (tmpFile != null) {
              try {
                  Masic.purge(tmpFile.name());
                  Masic.remove(tmpFile.name());
              } catch (Exception ex) {
                  System.out.println("Error : " + ex.toString());
              }
          }
      }
  }

  /**
   * findData
   *
   * @throws Exception
   */
  public void findData(String type,String year,String branch,String oldBra,String newBra,String tDate) throws Exception {
      System.out.println("------------type = " + type);
      int i = 0;
      String tmp = "";
      // The third and fourth characters of year pick the accrual file, so year must have at least
      // four characters.
      String yearx = year.substring(2,4);
      try {
          accru = CFile.opens("accru" + yearx + "@accountbranch");

          trnacc = CFile.opens("transferaccru@accountbranch");
          accru.start(4);
          if(type.equals("O") || type.equals("P"))
              ordmast = CFile.opens("ordmast@mstpolicy");

          // Seven text columns of lengths 13, 13, 12, 30, 8, 8 and 1, giving 85 characters per
          // record; the single key orders by month, submitDate, srngno, then xpolicy.
          String[] names = {"commission","transport","srngno","fname","xpolicy","submitDate","month"};
          int[] len = {13,13,12,30,8,8,1};
          String[] group = {"month","submitDate","srngno","xpolicy"}; //จัดกลุ่มตาม
          char[] etype = {'T','T','T','T','T','T','T'};
          tmpFile = new TempMasic(names, etype ,len);
          tmpFile.setNoOfKey(1 /*จำนวน key*/);          
          tmpFile.setKey(0 /*Number of key*/, group);
          tmpFile.buildTemp("rptbranch");

          try {
              // The scan ends at the first transfer record whose old or new branch differs from
              // the requested pair; records of the pair with another transfer date are skipped
              // without ending it.
              boolean found = trnacc.great(oldBra + newBra);
              while (found && trnacc.get("oldBranch").equals(oldBra)
                && trnacc.get("newBranch").equals(newBra)) {
                  if (trnacc.get("transferDate").equals(tDate)) {
                      if(type.equals("A")){
                        // Type A copies every row of the policy that is in the new branch, has
                        // documentDate "00000000" and a blank documentNo, whatever its typep.
                        boolean allfound = accru.equal(trnacc.get("policyNo"));
                        while (allfound && accru.get("xpolicy").equals(trnacc.get("policyNo"))) {
                           if (accru.get("branch").equals(newBra)
                                  && accru.get("documentDate").equals("00000000")) {

                            if(accru.get("documentNo").trim().equals("")){
                              System.out.println("policy = " + accru.get("xpolicy") + " type = " + accru.get("typep"));
                              tmpFile.newRecord();
                              tmpFile.initRecord(' ');
                              tmpFile.set("commission", accru.get("commission"));
                              tmpFile.set("transport", accru.get("transport"));
                              tmpFile.set("srngno", accru.get("submitNo"));
                              tmpFile.set("fname", accru.get("fname"));
                              tmpFile.set("xpolicy", accru.get("xpolicy"));
                              tmpFile.set("submitDate", accru.get("submitDate"));
                              tmpFile.set("month", accru.get("month"));
                              tmpFile.insert();
                            }
                          }
                          allfound = accru.next();
                        }
                      }else{
                      String newtype[] = new String[2];
                      newtype[0] = type;
                      if(type.equals("I")){
                        newtype[1] ="X";
                      }else if(type.equals("O") || type.equals("P")){
                        newtype[0] ="O";
                        newtype[1] ="Z";                        
                      }else if(type.equals("W")){
                        newtype[1] ="Y";
                      }

                      int ispension = 1;
                      for(int j = 0; j < newtype.length;j++){
                          // The policy's accrual rows are read again from its first row for each
                          // code in newtype.
                          boolean allfound = accru.equal(trnacc.get("policyNo"));
                          while (allfound && accru.get("xpolicy").equals(trnacc.get("policyNo"))) {
                                  if (accru.get("typep").equals(newtype[j]) && accru.get("branch").equals(newBra)
                                      && accru.get("documentDate").equals("00000000")){
                                     // O keeps only policies whose plan is not a new pension and P
                                     // only those whose plan is, so the two split the same O/Z
                                     // rows. For example, type P with a planCode that
                                     // PlanType.isNewPension accepts gives ispension 1 and the row
                                     // is inserted.
                                     if(type.equals("O")){
                                        ispension = (checkisPension(type,accru.get("xpolicy")))?0:1;
                                     }else if(type.equals("P")){
                                        ispension = (checkisPension(type,accru.get("xpolicy")))?1:0;
                                     }else{
                                        ispension = 1;
                                     }

                                     if(ispension != 0){
                                        System.out.println("Type = " + accru.get("typep") + "  policyNo = " + accru.get("xpolicy"));
                                        tmpFile.newRecord();
                                        tmpFile.initRecord(' ');
                                        tmpFile.set("commission", accru.get("commission"));
                                        tmpFile.set("transport", accru.get("transport"));
                                        tmpFile.set("srngno", accru.get("submitNo"));
                                        tmpFile.set("fname", accru.get("fname"));
                                        tmpFile.set("xpolicy", accru.get("xpolicy"));
                                        tmpFile.set("submitDate", accru.get("submitDate"));
                                        tmpFile.set("month", accru.get("month"));
                                        tmpFile.insert();
                                     }
                                   }
                                  allfound = accru.next();
                          }
                      }
                      }
                  }
                  found = trnacc.next();
              }
          } catch (Exception ers) {
              System.out.println("Error read : " + ers.toString());
              throw new Exception("readService error = " + ers.getMessage());
          }
      } catch (Exception er) {
          System.out.println("Error : " + er.toString());
          throw new Exception("===========findData error =========== " + er.getMessage());
      } finally {
          // Runs on success and on failure, closing each file that was opened.
          if (accru != null){
              accru.close();
          }
          if (trnacc != null){
              trnacc.close();
              trnacc = null;
          }
          if (ordmast != null){
              ordmast.close();
              ordmast = null;
          }
      }
  }

  /**
   * True only when the policy is found in ordmast and PlanType.isNewPension accepts its planCode;
   * ordmast must already be open, which findData ensures for types O and P.
   */
  public boolean checkisPension(String type,String policyNo){
      if(ordmast.equal(policyNo)){
        if(PlanType.isNewPension(ordmast.get("planCode")))
          return true;
        else
          return false;
      }else
        return false;
  }

}
