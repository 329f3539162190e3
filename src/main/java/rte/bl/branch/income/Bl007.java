/*
 * Builds a temporary report of unpaid override income for one branch, with one row per deposit
 * number and month holding summed amounts per income type. makeReport reads the arguments and
 * calls getPrintUnpaidOverrideToReport, which opens the person, name and twelve monthly override
 * files into fields, builds the temp file and calls getForPrint. getForPrint walks current persons
 * and then old persons of the branch, and adds each qualifying override record into the temp row
 * for that person and month. makeReport then copies the temp file out with RteRpt.recToTemp,
 * records the report status and closes the temp file, so the temp file must exist before those
 * calls.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

/**
 * Implements InterfaceRpt. All state lives in fields that are filled by
 * getPrintUnpaidOverrideToReport and read by getForPrint.
 */
public class  Bl007  implements InterfaceRpt{

  /**
   * Created in getPrintUnpaidOverrideToReport and closed at the end of makeReport.
   */
  TempMasicFile  tempFile;
  /**
   * One override file per month index 0 to 11; an entry stays null when its file fails to open,
   * and every loop skips null entries.
   */
  Mrecord[] overrides = new Mrecord[12];
  /**
   * Month key per index, built from the file prefix; it is part of each override file name, the
   * temp "month" column and the temp key.
   */
  String[] months = new String[12];
  /**
   * person and oldPerson are read the same way, paired with personName and oldPersonName for name
   * lookup.
   */
  Mrecord salesIncome,person,oldPerson,personName,oldPersonName;

	public Bl007()  {
	}

  public void makeReport(String[] args) throws Exception {
    // args[0] to args[5] are all read, so fewer than six arguments throws
    // ArrayIndexOutOfBoundsException.
    System.out.println("args === "+args.length);
      
    // Only the exact string "false" turns remote mode off; any other value turns it on.
    if(args[0].compareTo("false")==0) PublicRte.setRemote(false);
    else	PublicRte.setRemote(true);
    
    String rcodeRptDfn = args[1];
    String param2      = args[2];
    System.out.println("3="+args[3]);
    System.out.println("4="+args[4]);
    // args[3] is the branch code matched against branchCode, args[4] the prefix for file names and
    // month keys, args[5] the upline id passed to isWanted.
    getPrintUnpaidOverrideToReport(args[3],args[4],args[5]);
    System.out.println("End startSearch process! ");
    RteRpt.recToTemp(tempFile, param2); 
    System.out.println("write temp --> complete");
    RteRpt.insertReportStatus(rcodeRptDfn,param2,1);
    tempFile.close();
 }
 
 
  public void getPrintUnpaidOverrideToReport(String param1,String param2,String lstrId  )
      throws Exception {

    System.out.println("Start getPrintUnpaidOverrideToReport() ");
    // File name is built from param2, so the prefix selects which set of branch files is read.
    salesIncome = CFile.opens("salesincome"+param2+"@"+"cbranch");
    salesIncome.start(1);
    person = CFile.opens("person@sales");
    person.start(2);
    personName = CFile.opens("name@sales");
    oldPerson = CFile.opens("oldperson@sales");
    oldPerson.start(2);
    oldPersonName = CFile.opens("oldname@sales");
    // A month whose override file cannot be opened is logged and left null, and the report carries
    // on without it.
    for(int i=0;i<12;i++){
      try{
        months[i] = param2 + M.setlen(M.itoc(i+1),2);
        overrides[i] =  CFile.opens("override"+months[i]+"@"+"cbranch");
        // Key 2 is the one searched by salesID in getForPrint.
        overrides[i].start(2);
      }catch(Exception e){
        overrides[i]=null;
         System.out.println("Error : i="+i+"  error : "+e.getMessage());
      }
    }

    String[] colNm = {"depositNo","month","name","ovb","ovd",
      "ovg","tgg","spb","spd","spg","salesID"};
    // Widths follow colNm order; the amount columns are 9 wide, matching the setlen(...,9) used
    // when amounts are added.
    int[] colSize = new int[]{5,6,80,9,9,9,9,9,9,9,10};
    String[] colKey = new String[]{"depositNo","month"};
    tempFile = new TempMasicFile("rptbranch",colNm,colSize);
    // The key is depositNo followed by month, which is what tempFile.equal(depositNo + months[i])
    // looks up in getForPrint.
    tempFile.keyField(true,true,colKey);
    tempFile.buildTemp();
    // Needs every file above open and the temp file built.
    getForPrint(param1,param2,lstrId);
    // CLOSE FILE
    salesIncome.close();
    person.close();
    personName.close();
    oldPerson.close();
    oldPersonName.close();
    for(int i=0;i<12;i++){
       if(overrides[i]!=null) overrides[i].close();
    }




  }
  /**
   * Scans current persons and then old persons of branch param1. For each person it walks every
   * open monthly override file by salesID and folds the qualifying records into the temp rows.
   */
  private void getForPrint(String param1,String param2,String lstrId){
     // The loop runs only while the positioned record's branchCode still equals param1.
     boolean pass = person.great(param1);
     while(pass && (M.cmps(person.get("branchCode"),param1)==0)){
       for(int i=0;i<12;i++){
         if(overrides[i]!=null){
           // Walks every override record of this salesID in month i, stopping at the first record
           // with a different salesID.
           boolean passOver = overrides[i].great(person.get("salesID"));
           while(passOver && (M.cmps(overrides[i].get("salesID"),person.get("salesID"))==0)){
         //check upcode
              if (isWanted(overrides[i].get("salesID"),lstrId,param1)) {
               // Only records with payStatus "N" count, and records whose income M.itis reports as
               // all '0' are skipped.
               if(overrides[i].get("payStatus").equals("N") && !M.itis(overrides[i].get("income"),'0') ){
                 // When a row for this deposit and month already exists, the income is added to
                 // the column for its type. For example, an existing ovb of 100 plus an OVB income
                 // of 50 gives 150, fitted to 9 characters.
                 if(tempFile.equal(person.get("depositNo")+months[i])){
                    if(overrides[i].get("incomeType").equals("OVB")){
                      tempFile.set("ovb",M.setlen(M.addnum(tempFile.get("ovb"),overrides[i].get("income"),0),9));
                    }else if(overrides[i].get("incomeType").equals("OVD")){
                      tempFile.set("ovd",M.setlen(M.addnum(tempFile.get("ovd"),overrides[i].get("income"),0),9));
                    }else if(overrides[i].get("incomeType").equals("OVG")){
                      tempFile.set("ovg",M.setlen(M.addnum(tempFile.get("ovg"),overrides[i].get("income"),0),9));
                    }else if(overrides[i].get("incomeType").equals("TGG")){
                      tempFile.set("tgg",M.setlen(M.addnum(tempFile.get("tgg"),overrides[i].get("income"),0),9));
                    }else if(overrides[i].get("incomeType").equals("SPB")){
                      tempFile.set("spb",M.setlen(M.addnum(tempFile.get("spb"),overrides[i].get("income"),0),9));
                    }else if(overrides[i].get("incomeType").equals("SPD")){
                      tempFile.set("spd",M.setlen(M.addnum(tempFile.get("spd"),overrides[i].get("income"),0),9));
                    }else if(overrides[i].get("incomeType").equals("SPG")){
                      tempFile.set("spg",M.setlen(M.addnum(tempFile.get("spg"),overrides[i].get("income"),0),9));
                    }
                    // salesID is overwritten with the latest contributing record, and the row is
                    // updated even when incomeType matches none of the seven types.
                    tempFile.set("salesID",overrides[i].get("salesID"));
                    tempFile.update();
                 }else{
                   // Fills the buffer with '0' first, so amount columns that are not set below do
                   // not carry values from an earlier row.
                   tempFile.set('0');
                   tempFile.set("depositNo",person.get("depositNo"));
                   tempFile.set("month",months[i]);
                   // If no name record matches nameID, the name column is a single space.
                   if(personName.equal(person.get("nameID"))){
                     tempFile.set("name",
                     Prename.getAbb(personName.get("preName"))+
                     personName.get("firstName")+" "+
                     personName.get("lastName"));
                   }else{
                     tempFile.set("name"," ");
                   }
                   if(overrides[i].get("incomeType").equals("OVB")){
                     // A new row takes the raw income value, while later additions pass through
                     // addnum and setlen.
                     tempFile.set("ovb",overrides[i].get("income"));
                   }else if(overrides[i].get("incomeType").equals("OVD")){
                     tempFile.set("ovd",overrides[i].get("income"));
                   }else if(overrides[i].get("incomeType").equals("OVG")){
                     tempFile.set("ovg",overrides[i].get("income"));
                   }else if(overrides[i].get("incomeType").equals("TGG")){
                     tempFile.set("tgg",overrides[i].get("income"));
                   }else if(overrides[i].get("incomeType").equals("SPB")){
                     tempFile.set("spb",overrides[i].get("income"));
                   }else if(overrides[i].get("incomeType").equals("SPD")){
                     tempFile.set("spd",overrides[i].get("income"));
                   }else if(overrides[i].get("incomeType").equals("SPG")){
                     tempFile.set("spg",overrides[i].get("income"));
                   }
                   tempFile.set("salesID",overrides[i].get("salesID"));
                   tempFile.insert();
                 }
               }
              }
             // Advancing here is what ends the salesID loop, whether or not the record was used.
             passOver = overrides[i].next();
           }
         }
       }
       pass = person.next();
     }

     // Same pass over old persons using oldPersonName. A depositNo and month already written by
     // the first pass is added to, not duplicated.
     pass = oldPerson.great(param1);
     while(pass && (M.cmps(oldPerson.get("branchCode"),param1)==0)){
       for(int i=0;i<12;i++){
         if(overrides[i]!=null){
           boolean passOver = overrides[i].great(oldPerson.get("salesID"));
           while(passOver && (M.cmps(overrides[i].get("salesID"),oldPerson.get("salesID"))==0)){
         //check upcode
              if (isWanted(overrides[i].get("salesID"),lstrId,param1)) {
               if(overrides[i].get("payStatus").equals("N") && !M.itis(overrides[i].get("income"),'0') ){
                 if(tempFile.equal(oldPerson.get("depositNo")+months[i])){
                    if(overrides[i].get("incomeType").equals("OVB")){
                      tempFile.set("ovb",M.setlen(M.addnum(tempFile.get("ovb"),overrides[i].get("income"),0),9));
                    }else if(overrides[i].get("incomeType").equals("OVD")){
                      tempFile.set("ovd",M.setlen(M.addnum(tempFile.get("ovd"),overrides[i].get("income"),0),9));
                    }else if(overrides[i].get("incomeType").equals("OVG")){
                      tempFile.set("ovg",M.setlen(M.addnum(tempFile.get("ovg"),overrides[i].get("income"),0),9));
                    }else if(overrides[i].get("incomeType").equals("TGG")){
                      tempFile.set("tgg",M.setlen(M.addnum(tempFile.get("tgg"),overrides[i].get("income"),0),9));
                    }else if(overrides[i].get("incomeType").equals("SPB")){
                      tempFile.set("spb",M.setlen(M.addnum(tempFile.get("spb"),overrides[i].get("income"),0),9));
                    }else if(overrides[i].get("incomeType").equals("SPD")){
                      tempFile.set("spd",M.setlen(M.addnum(tempFile.get("spd"),overrides[i].get("income"),0),9));
                    }else if(overrides[i].get("incomeType").equals("SPG")){
                      tempFile.set("spg",M.setlen(M.addnum(tempFile.get("spg"),overrides[i].get("income"),0),9));
                    }
                    tempFile.set("salesID",overrides[i].get("salesID"));
                    tempFile.update();
                 }else{
                   tempFile.set('0');
                   tempFile.set("depositNo",oldPerson.get("depositNo"));
                   tempFile.set("month",months[i]);
                   if(oldPersonName.equal(oldPerson.get("nameID"))){
                     tempFile.set("name",
                     Prename.getAbb(oldPersonName.get("preName"))+
                     oldPersonName.get("firstName")+" "+
                     oldPersonName.get("lastName"));
                   }else{
                     tempFile.set("name"," ");
                   }
                   if(overrides[i].get("incomeType").equals("OVB")){
                     tempFile.set("ovb",overrides[i].get("income"));
                   }else if(overrides[i].get("incomeType").equals("OVD")){
                     tempFile.set("ovd",overrides[i].get("income"));
                   }else if(overrides[i].get("incomeType").equals("OVG")){
                     tempFile.set("ovg",overrides[i].get("income"));
                   }else if(overrides[i].get("incomeType").equals("TGG")){
                     tempFile.set("tgg",overrides[i].get("income"));
                   }else if(overrides[i].get("incomeType").equals("SPB")){
                     tempFile.set("spb",overrides[i].get("income"));
                   }else if(overrides[i].get("incomeType").equals("SPD")){
                     tempFile.set("spd",overrides[i].get("income"));
                   }else if(overrides[i].get("incomeType").equals("SPG")){
                     tempFile.set("spg",overrides[i].get("income"));
                   }
                   tempFile.set("salesID",overrides[i].get("salesID"));
                   tempFile.insert();
                 }
               }
              }
             passOver = overrides[i].next();
           }
         }
       }
       pass = oldPerson.next();
     }
  }

  /**
   * True when the sales person has a branch 007 change record and is listed
   * under the given upline code.
   * @param salesId String
   * @param lstrId String
   * @param branchCode String
   * @return boolean
   */
  public boolean isWanted(String salesId, String lstrId, String branchCode) {
    Mrecord changeBranch = null;
    Mrecord upcode       = null;
    boolean wanted       = false;
    String  status       = "";
    try {
      // Both files are opened and closed on every call. Any error is printed and rethrown so the
      // report is not completed.
      changeBranch = CFile.opens("changebranch@sales");
      upcode       = CFile.opens("upcode@rsale");
      // Key 1 of changeBranch is searched with an exact composite key; key 5 of upcode is scanned
      // from lstrId.
      changeBranch.start(1);
      upcode.start(5);
      // The key is "007", then salesId, then a fixed string; without an exact match the result
      // stays false.
      if (changeBranch.equal("007" + salesId + "25570101")) {
        // Starts at the first upcode key at or after lstrId and stops once lstrid changes or at
        // the first record with this salesID.
        boolean greaterThanOrEqualTo = upcode.equalGreat(lstrId);
        while (greaterThanOrEqualTo && upcode.get("lstrid").equals(lstrId)) {
          if (upcode.get("salesID").equals(salesId)) {
            wanted = true;
            break;
          }
          greaterThanOrEqualTo = upcode.next();
        }
      }
    }
    catch (Exception e) {
      System.out.println("isWanted Error: "+e.getMessage());
      throw new RuntimeException("isWanted Error: "+e.getMessage(), e);
    }
    finally {
      // Closes only the files that were opened, so an open failure on the second file still closes
      // the first.
      if (changeBranch != null) {
        changeBranch.close();
      }
      if (upcode != null) {
        upcode.close();
      }
    }
    return wanted;
  }




}
