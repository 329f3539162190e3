/*
 * Maintains the unpaidpolicy@cbranch file for a branch task. execute picks a call shape from the
 * number of string parameters and hands them to maintainData, which opens the file, acts on the
 * first letter of the method code and returns a Vector of rows or messages. Browse and read cases
 * build one eight-string row per record and enrich it through getName (employee name from the
 * payroll files) and getPolicyName (holder name from the policy masters and the unit-link lookup).
 * Deleting copies the record into historyunpaidpolicy@cbranch under the next three-digit sequence
 * number before removing it, and removes that copy again if the live delete fails. No record
 * handles are kept in fields, so calls share no state.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class AccessUnpaidPolicy implements Task {

  /**
   * Result code 0 carries the data and -1 carries an error message. The array length selects the
   * call shape: 2 gives method and policy number, 4 adds book number and remark for updates, 7
   * supplies every field for inserts, and 1 returns only the employee name for that ID. Any
   * exception becomes a -1 result with its message, including a ClassCastException when param is
   * not a String[].
   */
  public Result execute(Object param) {
    Result rtResult;
    Vector vdep=null;

    String strMethod="";
    String strRemark="";

    try {

      System.out.println(getClass().getName());

      // The cast happens before any length check, so a param that is not a String[] fails here and
      // lands in the catch block.
      String sparam[]=(String[])param;

      if (CheckParam.checkStringArray(param,2)) {
        // Fields the chosen action does not use are passed as empty strings; maintainData reads
        // each one only in the cases that need it.
        vdep = maintainData(sparam[0],"",sparam[1],"","","","");
      }else if (CheckParam.checkStringArray(param,4)){
        vdep = maintainData(sparam[0],"",sparam[1],"","",sparam[2],sparam[3]);
      }else if (CheckParam.checkStringArray(param,7)){
        vdep = maintainData(sparam[0],sparam[1],sparam[2],sparam[3],sparam[4],sparam[5],sparam[6]);
      }else if (CheckParam.checkStringArray(param,1)){
        // A single parameter is treated as an employee ID, and the name comes back as a String
        // instead of a Vector.
        strRemark=getName(sparam[0]);
        rtResult = new Result(strRemark,0);
        return rtResult;
      }else{
        rtResult = new Result("Invalid Parameter",-1);
        return rtResult;
      }
      rtResult = new Result(vdep,0);
    }catch(Exception e)
    {
      rtResult = new Result(e.getMessage(),-1);
    }
    return rtResult;
  }

  /**
   * The first character of strMethod selects the action: B first, E last, V previous, X next, F
   * exact read, N insert, U update, D delete to history. Read cases add one String[8] row
   * (policyNo, startDate, endDate, trimmed referenceBookNo, trimmed remark, userID, employee name,
   * holder name), and write cases add a message String. An unrecognised letter returns an empty
   * Vector. An empty strMethod makes charAt(0) throw, which surfaces as an exception message.
   */
  public Vector maintainData(String strMethod,
                             String strEmpId,
                             String strPolicyNo,
                             String strStartDate,
                             String strEndDate,
                             String strBookNo,
                             String strRemark) throws Exception {
    Mrecord mrRecord=null;
    Mrecord mrRecord2=null;
    Mrecord mrRecord3=null;
    Mrecord mrRecord4=null;
    Vector vTable = new Vector();
    String strName=null;
    try{
      String uponPolicyFileName = "unpaidpolicy@cbranch";
      // A status of 1 or lower is treated as the file being unavailable; only higher values let
      // processing continue.
      if (Masic.fileStatus(uponPolicyFileName) <= 1) {
        throw new Exception("Can't Open File " + uponPolicyFileName);
      }
      mrRecord = CFile.opens(uponPolicyFileName);
      System.out.println("Open File " + uponPolicyFileName);
      switch(strMethod.charAt(0)){
        case 'B':	//first
          mrRecord.first();
          // Building a row calls getName, which throws when the userID has no employee or name
          // record, so a single record with an unknown user makes the whole call fail.
          vTable.addElement(new String[] {mrRecord.get("policyNo"),
                                          mrRecord.get("startDate"),
                                          mrRecord.get("endDate"),
                                          mrRecord.get("referenceBookNo").trim(),
                                          mrRecord.get("remark").trim(),
                                          mrRecord.get("userID"),
                                          getName(mrRecord.get("userID")),
                                          getPolicyName(mrRecord.get("policyNo"))});
		  break;
		  case 'E':	//last
          mrRecord.last();
          vTable.addElement(new String[] {mrRecord.get("policyNo"),
                                          mrRecord.get("startDate"),
                                          mrRecord.get("endDate"),
                                          mrRecord.get("referenceBookNo").trim(),
                                          mrRecord.get("remark").trim(),
                                          mrRecord.get("userID"),
                                          getName(mrRecord.get("userID")),
                                          getPolicyName(mrRecord.get("policyNo"))});
		  break;
		  case 'V':	//previous
          // less moves to the nearest key below strPolicyNo. At the start of the file there is no
          // such key, so the code falls back to the first record instead of returning nothing.
          boolean blSet=mrRecord.less(strPolicyNo);
          if(blSet){
            vTable.addElement(new String[] {mrRecord.get("policyNo"),
                                            mrRecord.get("startDate"),
                                            mrRecord.get("endDate"),
                                            mrRecord.get("referenceBookNo").trim(),
                                            mrRecord.get("remark").trim(),
                                            mrRecord.get("userID"),
                                            getName(mrRecord.get("userID")),
                                            getPolicyName(mrRecord.get("policyNo"))});
          }else{
            blSet=mrRecord.first();
            if(blSet){
              vTable.addElement(new String[] {mrRecord.get("policyNo"),
                                              mrRecord.get("startDate"),
                                              mrRecord.get("endDate"),
                                              mrRecord.get("referenceBookNo").trim(),
                                              mrRecord.get("remark").trim(),
                                              mrRecord.get("userID"),
                                              getName(mrRecord.get("userID")),
                                              getPolicyName(mrRecord.get("policyNo"))});
            }
          }
		  break;
		  case 'D':
          // Deletion proceeds only when the exact policy exists; otherwise an error message naming
          // the policy is thrown.
          if(mrRecord.equal(strPolicyNo)){
            System.out.println(strPolicyNo);
            // The history file must be available before the live record is touched, so nothing is
            // removed when the copy cannot be made.
            if (Masic.fileStatus("historyunpaidpolicy@cbranch")>1) {
              mrRecord2 = CFile.opens("historyunpaidpolicy@cbranch");
              System.out.println("Open File historyunpaidpolicy@cbranch");

              //get sequence
              String strSequenceNo="";
              // Puts the policy number into the history buffer, which the insert below relies on
              // when no earlier history exists.
              mrRecord2.set("policyNo",mrRecord.get("policyNo"));
              System.out.println(mrRecord.get("policyNo"));
              // History keys are the policy number followed by a three-digit sequence. Finding
              // sequence 001 means earlier history exists, so the highest sequence must be
              // located.
              if (mrRecord2.equal(strPolicyNo+"001")) {
                System.out.println(mrRecord2.get("policyNo"));
                boolean blHisDel=mrRecord2.equalGreat(strPolicyNo);
                // Walks forward past every history record of this policy. If it stops on another
                // policy, previous steps back onto the last record of this one; if next ran out,
                // the cursor is already on the last record.
                while(blHisDel && mrRecord2.get("policyNo").equals(strPolicyNo)){
                  blHisDel=mrRecord2.next();
                }
                System.out.println(mrRecord2.get("policyNo"));
                if(blHisDel){
                  mrRecord2.previous();
                }
                // The next sequence is the last sequence plus one, left-padded to three digits: a
                // result of 8 becomes "008", 42 becomes "042", and 100 or more is left as is.
                strSequenceNo=M.addnum(mrRecord2.get("sequenceNo"),"1");
                System.out.println(mrRecord2.get("policyNo"));
                if(M.ctoi(strSequenceNo)<10){
                  strSequenceNo="00" + strSequenceNo;
                }else{
                  if(M.ctoi(strSequenceNo)<100){
                    strSequenceNo="0" + strSequenceNo;
                  }
                }
                mrRecord2.set("sequenceNo",strSequenceNo);
              }else{
                // No 001 entry means this policy has no history yet, so numbering starts at 001.
                mrRecord2.set("sequenceNo","001");
              }

              String strSysTime=DateInfo.sysTime(6);
              // Removes the characters at positions 2 and 5, so a time shaped like "10:15:30" is
              // stored as "101530".
              strSysTime=strSysTime.substring(0,2)+strSysTime.substring(3,5)+strSysTime.substring(6);

              mrRecord2.set("sysDate",DateInfo.sysDate());
              mrRecord2.set("sysTime",strSysTime);
              mrRecord2.set("startDate",mrRecord.get("startDate"));
              mrRecord2.set("endDate",mrRecord.get("endDate"));
              mrRecord2.set("referenceBookNo",mrRecord.get("referenceBookNo"));
              mrRecord2.set("remark",mrRecord.get("remark"));
              mrRecord2.set("userID",mrRecord.get("userID"));

              // A failed history insert throws before the live record is deleted, so both files
              // stay unchanged.
              if(!mrRecord2.insert()){
                throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00c5\u00a7\u00e1\u00bf\u00e9\u00c1 History \u00e4\u00b4\u00e9");
              }
              System.out.println("Insert to historyunpaidpolicy@cbranch Success");

              // If the live delete fails, the history copy just inserted is found by policy plus
              // sequence and removed, so history never holds a record that is still live. The
              // error is then thrown with the file's last error.
              if(!mrRecord.delete()){
                if(mrRecord2.equal(strPolicyNo+mrRecord2.get("sequenceNo"))){
                  mrRecord2.delete();
                }
                throw new Exception("Can't Delete " + strPolicyNo + " " + mrRecord.lastError());
              }
              vTable.addElement("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec " + strPolicyNo + " \u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2");
            }else{
              throw new Exception("Can't Open File historyunpaidpolicy@cbranch");
            }
          }else{
            throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7\u00e0\u00c5\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec "+ strPolicyNo);
          }
		  break;
		  case 'U':
          // Update changes only referenceBookNo and remark; dates and userID stay as stored.
          if(mrRecord.equal(strPolicyNo)){
            mrRecord.set("referenceBookNo",strBookNo);
            mrRecord.set("remark",strRemark);
            if(!mrRecord.update()){
              throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9 "+mrRecord.lastError());
            }
            vTable.addElement("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec "+strPolicyNo+" \u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2");
          }else{
            throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7\u00e0\u00c5\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec "+strPolicyNo);
          }
		  break;
		  case 'X':	//next
          // great moves to the nearest key above strPolicyNo. Past the end it falls back to the
          // last record, mirroring the V case.
          blSet=mrRecord.great(strPolicyNo);
          if(blSet){
            vTable.addElement(new String[] {mrRecord.get("policyNo"),
                                            mrRecord.get("startDate"),
                                            mrRecord.get("endDate"),
                                            mrRecord.get("referenceBookNo").trim(),
                                            mrRecord.get("remark").trim(),
                                            mrRecord.get("userID"),
                                            getName(mrRecord.get("userID")),
                                            getPolicyName(mrRecord.get("policyNo"))});
          }else{
            blSet=mrRecord.last();
            if(blSet){
              vTable.addElement(new String[] {mrRecord.get("policyNo"),
                                              mrRecord.get("startDate"),
                                              mrRecord.get("endDate"),
                                              mrRecord.get("referenceBookNo").trim(),
                                              mrRecord.get("remark").trim(),
                                              mrRecord.get("userID"),
                                              getName(mrRecord.get("userID")),
                                              getPolicyName(mrRecord.get("policyNo"))});
            }
          }
		  break;
		  case 'F':	//read
          // F needs an exact match and throws instead of returning an empty Vector.
          if(mrRecord.equal(strPolicyNo)){
              vTable.addElement(new String[] {mrRecord.get("policyNo"),
                                              mrRecord.get("startDate"),
                                              mrRecord.get("endDate"),
                                              mrRecord.get("referenceBookNo").trim(),
                                              mrRecord.get("remark").trim(),
                                              mrRecord.get("userID"),
                                              getName(mrRecord.get("userID")),
                                              getPolicyName(mrRecord.get("policyNo"))});
          }else{
            throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7\u00e0\u00c5\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec "+ strPolicyNo);
          }
		  break;
		  case 'N':	//insert
          // Insert refuses a policy number that is already in the file.
          if(mrRecord.equal(strPolicyNo)){
            throw new Exception("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec "+ strPolicyNo +" \u00cd\u00c2\u00d9\u00e8\u00e1\u00c5\u00e9\u00c7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9");
          }
         mrRecord3=CFile.opens("ordmast@mstpolicy");
         mrRecord4=CFile.opens("indmast@mstpolicy");
         Record mrRecord5=SalesPolicy.getRteUnitLinkRecordByPolicy(strPolicyNo);

         // The policy must exist in at least one of the ordinary master, the individual master or
         // the unit-link lookup; the insert is refused only when all three miss.
         if(!mrRecord3.equal(strPolicyNo) && !mrRecord4.equal(strPolicyNo) && mrRecord5==null){
            throw new Exception("\u00e0\u00c5\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec "+strPolicyNo+" \u00e4\u00c1\u00e8\u00c1\u00d5\u00cd\u00c2\u00d9\u00e8\u00a8\u00c3\u00d4\u00a7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9");
         }
          mrRecord.set("policyNo",strPolicyNo);
          mrRecord.set("startDate",strStartDate);
          mrRecord.set("endDate",strEndDate);
          mrRecord.set("referenceBookNo",strBookNo);
          mrRecord.set("remark",strRemark);
          // userID stores the employee ID passed in the seven-parameter call.
          mrRecord.set("userID",strEmpId);

          if(!mrRecord.insert()){
            throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d8\u00c5\u00e4\u00b4\u00e9 "+mrRecord.lastError());
          }
          // Insert returns two elements: a message string, then the holder name from
          // getPolicyName.
          vTable.addElement("\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec "+strPolicyNo+" \u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2");
          vTable.addElement(getPolicyName(strPolicyNo));
		  break;
		  default:
	    }
    }catch(Exception e){
      // Rethrowing as a plain Exception keeps only the message, which execute passes back as the
      // -1 result.
      throw new Exception(e.getMessage());
    }finally{
      // Closes each handle that was opened, whether the action succeeded or threw; handles that
      // were never opened are still null and are skipped.
      if (mrRecord != null)
        mrRecord.close();
      if(mrRecord2 != null)
        mrRecord2.close();
      if(mrRecord3 != null)
        mrRecord3.close();
      if(mrRecord4 != null)
        mrRecord4.close();
    }
    return vTable;
  }

  /**
   * Looks the policy up in the ordinary master first, and in the individual master only when that
   * yields no name; a unit-link record then overrides either result. Each name comes from
   * name@mstperson through the source record's nameID. When no source matches, an empty string is
   * returned.
   */
  public String getPolicyName(String strPolicyNo) throws Exception{
    String strName="";
    try{
      Mrecord mrOrd=CFile.opens("ordmast@mstpolicy");
      Mrecord mrInd=CFile.opens("indmast@mstpolicy");
      Mrecord mrName=CFile.opens("name@mstperson");
      System.out.println(strPolicyNo);
      if(mrOrd.equal(strPolicyNo) && mrName.equal(mrOrd.get("nameID"))){
        strName=mrName.get("firstName")+" "+mrName.get("lastName");
      }else{
        if(mrInd.equal(strPolicyNo) && mrName.equal(mrInd.get("nameID"))){
          strName=mrName.get("firstName")+" "+mrName.get("lastName");
        }
      }
      Record recTmp=SalesPolicy.getRteUnitLinkRecordByPolicy(strPolicyNo);
      if(recTmp!=null && mrName.equal(recTmp.get("nameID"))){
        strName=mrName.get("firstName")+" "+mrName.get("lastName");
      }
      mrOrd.close();
      mrInd.close();
      mrName.close();
    }catch(Exception e){
      throw new Exception(e.getMessage());
    }
    return strName;
  }

  /**
   * Resolves an employee ID to "firstName lastName" in two steps: employee@srvpayroll gives the
   * nameID, then name@srvpayroll gives the name. A missing employee record or name record throws
   * an error message containing the ID.
   */
  public String getName(String strEmpId) throws Exception{
    Mrecord mrRecord=null;
    String strName="";
    String strTeam="";
    String strDepart="";
    try{

      String qryFileName = "employee@srvpayroll";
      if (Masic.fileStatus(qryFileName) <= 1) {
        throw new Exception("Can't Open File " + qryFileName);
      }
      mrRecord = CFile.opens(qryFileName);
      System.out.println("Open File " + qryFileName);
      if(mrRecord.equal(strEmpId)){
        String strNameID=mrRecord.get("nameID");

        // The employee handle is closed and nulled before the variable is reused, so the finally
        // block closes only the name file.
        mrRecord.close();
        mrRecord=null;

        qryFileName = "name@srvpayroll";
        if (Masic.fileStatus(qryFileName) <= 1) {
          throw new Exception("Can't Open File " + qryFileName);
        }
        mrRecord = CFile.opens(qryFileName);
        System.out.println("Open File " + qryFileName);

        if(mrRecord.equal(strNameID)){
          strName=mrRecord.get("firstName")+" "+mrRecord.get("lastName");
        }else{
          throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+strEmpId);
        }
      }else{
        throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+strEmpId);
      }

    }catch(Exception e){
      throw new Exception(e.getMessage());
    }finally{
      if(mrRecord!=null){
        mrRecord.close();
      }
    }
    return strName;
  }

}
