/*
 * Builds a report of outstanding entries from three yearly accruzz files for policies moved
 * between two branches on a given transfer date. makeReport copies the arguments into fields and
 * calls findData. findData scans the transfer records for the branch pair and, for each policy
 * moved on tDate, copies every row of the three files whose documentDate is "00000000" into a temp
 * file keyed by submitDate and srngno. makeReport then passes a non-empty temp file to the report
 * stream, records a status and deletes the file.
 */
package rte.bl.branch.income;

import manit.M;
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

public class SearchPrintBalanceAccZZThread implements InterfaceRpt {
    TempMasic tmpFile;
    /**
     * One handle per yearly file: index 0 is named with the two digits taken from year, index 1
     * with M.dec of them and index 2 with M.dec applied twice.
     */
    Mrecord[] accruzz = new Mrecord[3];
    Mrecord trnacc = null;
    String year = ""
          ,branch = ""
          ,oldBra = ""
          ,newBra = ""
          ,tDate = "";

  public SearchPrintBalanceAccZZThread() {
  }

  /**
   * makeReport
   *
   * @param args String[] [0] - [1]:TRANS_SEQ  [2]:STREAM_NAME  [3]:XYEAR  [4]:XBRANCH
   * @throws Exception
   */
  public void makeReport(String[] args) throws Exception {
      System.out.println("--------makeReport--------");
      // Elements 0 to 2 are read outside the try, so a missing one throws out of makeReport;
      // elements 3 to 7 are read inside it, so a missing one records status 9.
      PublicRte.setRemote(args[0].compareTo("true") == 0 );
      String transSeq = args[1];
      String streamName = args[2];
      try {
          year = args[3];//XYEAR
          branch = args[4];//XBRANCH
          oldBra = args[5];//OLD BRANCH
          newBra = args[6];//NEW BRANCH
          tDate = args[7];//TRANSFER DATE

          System.out.println("year ===> " + year);
          System.out.println("branch ===> " + branch);
          System.out.println("OldBranch ===> " + oldBra);
          System.out.println("NewBranch ===> " + newBra);
          System.out.println("TransferDate ===> " + tDate);
          //........Search Data.........................//
          findData(year,branch,oldBra,newBra,tDate);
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
  public void findData(String year,String branch,String oldBra,String newBra,String tDate) throws Exception {
      int i = 0;
      String yearx = M.dec(year.substring(2,4));
      yearx = M.dec(yearx);
      try {
          // The file names use the third and fourth characters of year, so year must have at least
          // four characters.
          accruzz[0] = CFile.opens("accruzz" + year.substring(2,4) + "@accountbranch");
          accruzz[1] = CFile.opens("accruzz" + M.dec(year.substring(2,4)) + "@accountbranch");
          accruzz[2] = CFile.opens("accruzz" + M.dec(M.dec(year.substring(2,4))) + "@accountbranch");
          trnacc = CFile.opens("transferaccru@accountbranch");
          accruzz[0].start(3);
          accruzz[1].start(3);
          accruzz[2].start(3);

          // Six text columns of lengths 13, 12, 30, 8, 8 and 8, giving 79 characters per record;
          // the key orders by submitDate, then srngno.
          String[] names = {"commission","srngno","fname","xpolicy","submitDate","effdate"};
          int[] len = {13,12,30,8,8,8};
          String[] group = {"submitDate","srngno"};//จัดกลุ่มตาม
          char[] etype = {'T','T','T','T','T','T'};
          tmpFile = new TempMasic(names, etype , len);
          tmpFile.setNoOfKey(1 /*จำนวน key*/);
          tmpFile.setKey(0 /*Number of key*/, group);
          tmpFile.buildTemp("rptbranch");

          try {
              // The scan ends at the first record outside the branch pair; records with another
              // transfer date are skipped without ending it.
              boolean found = trnacc.equalGreat(oldBra + newBra);
              while (found && trnacc.get("oldBranch").equals(oldBra)
                && trnacc.get("newBranch").equals(newBra)) {
                  if (trnacc.get("transferDate").equals(tDate)) {
                      // Each transferred policy is looked up in all three files. Rows are not
                      // filtered by branch or typep; only documentDate is checked.
                      for(int j = 0; j < 3;j++){
                          boolean allfound = accruzz[j].equal(trnacc.get("policyNo"));
                          while (allfound && accruzz[j].get("xpolicy").equals(trnacc.get("policyNo"))) {
                              if (accruzz[j].get("documentDate").equals("00000000")) {
                                  tmpFile.newRecord();
                                  tmpFile.initRecord(' ');
                                  tmpFile.set("commission", accruzz[j].get("commission"));
                                  // Drops the first six characters of submitNo; a submitNo shorter
                                  // than six characters throws StringIndexOutOfBoundsException,
                                  // which aborts the scan and ends in status 9.
                                  tmpFile.set("srngno", accruzz[j].get("submitNo").substring(6));
                                  tmpFile.set("fname", accruzz[j].get("fname"));
                                  tmpFile.set("xpolicy", accruzz[j].get("xpolicy"));
                                  tmpFile.set("submitDate", accruzz[j].get("submitDate"));
                                  tmpFile.set("effdate", accruzz[j].get("effdate"));
                                  tmpFile.insert();
                               }
                              allfound = accruzz[j].next();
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
          if (accruzz[0] != null){
              accruzz[0].close();
          }
          if (accruzz[1] != null){
              accruzz[1].close();
          }
          if (accruzz[2] != null){
              accruzz[2].close();
          }
          if(trnacc != null){
              trnacc.close();
          }
      }
  }

}
