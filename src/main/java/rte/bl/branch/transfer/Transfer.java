/*
 * Static helpers that apply a sales transfer to stored files. changeMaster rewrites the branch on
 * the master-policy records of one sales ID in four files. insertChangeBranch logs each transfer
 * in changebranch@sales, and insertMove writes one move row per policy to a monthly move file in
 * cbranch. The methods that write stop at the first failed update or insert by throwing an
 * Exception, and rows written before that stay written. changeNBApplication, changeRequestReceipt
 * and clearOutstanding do no work and return true.
 */
package rte.bl.branch.transfer;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import utility.branch.income.SalesPolicy;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.Effective;

public class Transfer{
  /**
   * transfer holds the sales ID, the current branch and the target branch. The method returns true
   * whenever it returns, because any failed update throws instead.
   */
  public static boolean changeMaster(String[] transfer) throws Exception {

   
   boolean result = true;

    String _salesID = transfer[0];
     String _branch = transfer[1];
     String _transferBranch = transfer[2];

     String file[] = new String[]{
        "indmast@mstpolicy"
       ,"ordmast@mstpolicy"
       ,"whlmast@mstpolicy"
       ,"universallife@universal"
      };
    Mrecord file_mstpol;
    String tempPolicy = "";
    boolean found;

    for(int i = 0;i<file.length;i++){
      file_mstpol = Masic.opens(file[i]);
      // Key 3 is positioned at the first entry not below the sales ID. The scan stops as soon as a
      // record's salesID differs, so only that sales ID's records are visited.
      for(file_mstpol.start(3),
          found = file_mstpol.great(_salesID);
          found && M.cmps(_salesID,file_mstpol.get("salesID")) == 0;
          found = file_mstpol.next()){
        // Only records in the given branch get the new branch, but every record in the sales ID's
        // range is written back with update().
        if(M.cmps(file_mstpol.get("branch"),_branch) == 0){
          file_mstpol.set("branch",_transferBranch);
        }
        result = result && file_mstpol.update();
        if(!result) {
          tempPolicy = file_mstpol.get("policyNo");
          // The file is closed before throwing. Earlier files in the array and records already
          // updated in this one stay changed.
          file_mstpol.close();
          throw new Exception("Error while update file : "+file[i]+"  salesID : "+_salesID+"  policyNo : "+tempPolicy)  ;
        }
      }
      file_mstpol.close();
    }
    return result;
  }


  public static boolean changeNBApplication(){
    return true;
  }
  public static boolean changeRequestReceipt(){
    return true;
  }
  public static boolean clearOutstanding(){
    return true;
  }




  /**
   * Each element is a String[] of sales ID, old branch and new branch. Every row gets the same
   * statusDate, read once from the system date.
   */
  public static boolean insertChangeBranch(Vector _transfer) throws Exception {
    boolean result = true;

    String _salesID="";
    String _oldBranch="";
    String _newBranch="";

    String _date = DateInfo.sysDate();


    Mrecord changeBranch = CFile.opens("changebranch@sales");
    for(int i = 0;i<_transfer.size();i++){
      String[] transfer = (String[])_transfer.elementAt(i);
      _salesID = transfer[0];
      _oldBranch = transfer[1];
      _newBranch = transfer[2];

      // Resets the record buffer before the fields are set, so values from the previous row are
      // not carried over.
      changeBranch.set(' ');
      changeBranch.set("salesID",_salesID);
      changeBranch.set("oldBranchCode",_oldBranch);
      changeBranch.set("newBranchCode",_newBranch);
      changeBranch.set("statusDate",_date);
      result = result && changeBranch.insert();
      if(!result){
        throw new Exception("Error while insert changebranch "+" at salesID : "+_salesID);
      }
    }
    return result;
  }
  /**
   * Each element of _transfer is a String[] read as: 0 policy type letter, 1 policy number, 2
   * sending branch, 3 receiving branch, 4 sending sales ID, 8 sending tabianLapseFlag.
   */
  public static boolean insertMove(Vector _transfer) throws Exception {
    boolean result = true;
    String _submitDate = DateInfo.getSubmitDate();
    String _date = _submitDate;
    BraSales  _bsSales = new BraSales();
    Mrecord cBranch;


    // When accfile has a first record, its date replaces the submit date both for choosing the
    // move file and for the in-force check. moveDate still uses the submit date.
    cBranch = CFile.opens("accfile@cbranch");
    if(cBranch.first()){
      _date = cBranch.get("yyyymmdd");
    }
    cBranch.close();

    // The move file is chosen by the first six characters of that date, which are the year and
    // month of a yyyymmdd value.
    cBranch = CFile.opens("move"+_date.substring(0,6)+"@cbranch");
    System.out.println("open move"+_date.substring(0,6)+" ... "+cBranch.lastError());
    if(cBranch.lastError()!=0){
      throw new Exception("Open file move Error : "+cBranch.lastError());
    }
    String policyError="";

    boolean check = false;
    cBranch.start(1);
    for(int i = 0;i<_transfer.size();i++){
      check = false;
      String[] transfer = (String[])_transfer.elementAt(i);
      check = cBranch.equal(transfer[1]);
      // look for an open move of this policy from the same sender to the same branch
      while(check){
         // Rows are read in key order, and the first row whose policy number differs over eight
         // characters ends the search. A row with a matching sender branch, sender sales ID and
         // receiver branch but a blank receiverSalesID counts as already open: the policy is added
         // to policyError and no new row is written.
         if(M.match(8,transfer[1],0,cBranch.get("policyNo"),0)){
          if( M.match(3,cBranch.get("senderBranch"),0,transfer[2],0) &&
              M.match(10,cBranch.get("senderSalesID"),0,transfer[4],0) &&
              M.match(3,cBranch.get("receiverBranch"),0,transfer[3],0) &&
              cBranch.get("receiverSalesID").trim().length()==0){
            check = true;
            policyError = (policyError.length()==0?transfer[1]:policyError+", "+transfer[1]);
           break;
          }
         }else{
          check = false;
          break;
         }
        check = cBranch.next();
      }
      if(!check){
        cBranch.set(' ');
        cBranch.set("senderBranch",transfer[2]);
        cBranch.set("senderTabianLapseFlag",transfer[8]);

        // senderSalesID and both names come from the sales record looked up by transfer[4], not
        // from transfer[4] itself. receiverSalesID is never set here, so each new row counts as
        // open for the check above.
        _bsSales.getBySalesID(transfer[4]);
        _bsSales.getStruct();

        String sn_unitName = _bsSales.getSnUnit("firstName")+" "+_bsSales.getSnUnit("lastName");

        cBranch.set("senderSalesID",_bsSales.getSnUnit("salesID"));
        cBranch.set("senderUnitName",sn_unitName);
        cBranch.set("senderDivisionName",_bsSales.getSnDivision("firstName")+" "+_bsSales.getSnDivision("lastName"));
        cBranch.set("receiverBranch",transfer[3]);
        cBranch.set("policyNo",transfer[1]);
        cBranch.set("moveDate",_submitDate);
        cBranch.set("typeOfPolicy",transfer[0]);

        Record masterFile = null;
        // The type letter picks the master file. Any other letter leaves tableName empty and is
        // then tried against the unit-link type.
        String tableName = transfer[0].charAt(0)=='I'?"indmast@mstpolicy":
                           transfer[0].charAt(0)=='O'?"ordmast@mstpolicy":
                           transfer[0].charAt(0)=='W'?"whlmast@mstpolicy":
                           transfer[0].charAt(0)=='U'?"universallife@universal":"";
        Mrecord _master = null;

        try {
          if(transfer[0].charAt(0)=='I' || transfer[0].charAt(0)=='O'
             || transfer[0].charAt(0)=='W' || transfer[0].charAt(0)=='U'){
            if(tableName.length()>0){
              _master = CFile.opens(tableName);
              if(_master.equal(transfer[1])){
                masterFile = _master.copy();
              }
            }
            
          }else if(transfer[0].charAt(0)==(SalesPolicy.getPolicyType("unitlink")).charAt(0)){
            masterFile = SalesPolicy.getRteUnitLinkRecordByPolicy(transfer[1]);

            if(masterFile==null){
              throw new Exception("unitlink record not found: "+transfer[1]);
            }
          }
        }catch(Exception e){
          System.out.println("Error Search Master in Transfer.insertMove() : "+e.getMessage());
        }finally{
          try{
            if(_master!=null)_master.close();
          }catch(Exception dummy){}
        }

        String effectiveCode = " ";
        // A status of 2 or less marks the row with *, and exactly 2 also sets reserve to G. For
        // example, 1 gives * with no reserve, and 3 gives a blank code.
        int effStatus = Effective.isInforce(transfer[0],masterFile,_date,true);
        effectiveCode = effStatus<=2?"*":" ";
        cBranch.set("effectiveCode",effectiveCode);
        cBranch.set("moveStatus","N");
        if(effStatus == 2){
          cBranch.set("reserve","G");
        }
        result = result && cBranch.insert();
        if(!result){
          cBranch.close();
          throw new Exception("Error while insert move"+_submitDate.substring(0,6)+" at policy : "
          +transfer[1]+"\n  Error No ="+ cBranch.lastError());
        }
      }
    }
    cBranch.close();
    // Policies skipped as already open are reported together only after every other row is
    // inserted and the file is closed. The exception does not undo those inserts.
    if(policyError.length()>0){
      throw new Exception(M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00e0\u00cb\u00c5\u00e8\u00d2\u00b9\u00d5\u00e9\u00cd\u00c2\u00d9\u00e8\u00c3\u00d0\u00cb\u00c7\u00e8\u00d2\u00a7\u00c3\u00cd\u00c3\u00d1\u00ba\u00e2\u00cd\u00b9 : ")+policyError);
    }
    return result;
  }
}
