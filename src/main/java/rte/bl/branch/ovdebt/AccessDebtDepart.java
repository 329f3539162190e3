/*
 * Serves look-ups on the debtdepart@ovdebt file as a Task. execute checks for a two-string
 * parameter, then does one of two things. With an empty access type it lists every record as "code
 * - detail" text; otherwise it fetches one raw record by access type and code. Each helper opens
 * its own Mrecord and closes it in finally, so no file state lives between calls. Result status is
 * 0 with data, 1 when no record came back, and -1 with the message for a bad parameter or an
 * exception raised in execute.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class AccessDebtDepart implements Task {

  public Result execute(Object param){
    byte[] recordBytes = null;
    String accessType;
    String code;
    Vector allData = new Vector();
    Result rte;

    try {
      if(!CheckParam.checkStringArray(param, 2)){
        return new Result("Invalid Parameter", -1);
      }

      String key[]   = (String[])param;
      accessType = key[0];
      if(accessType.equals("")){
        //Get All Detail of Debt Department
        allData = getAllDebtDepart();
        // key[1] is not read on this path, so the code may hold anything.
        return new Result(allData, 0);
      } else {
        code = key[1];
        // accessDebtDepart also returns null for an unknown access type or any error, so those
        // cases come back as status 1 too.
        recordBytes = accessDebtDepart(accessType, code);
      }

      if(recordBytes == null){
        rte = new Result(recordBytes, 1);
      } else {
        rte = new Result(recordBytes, 0);
      }
    } catch(Exception e){
      rte = new Result(e.getMessage(), -1);
    }

    return rte;
   }

  Vector getAllDebtDepart(){
    Vector detail = new Vector();
    Mrecord debtDepart = null;

    try{
      debtDepart     = CFile.opens("debtdepart@ovdebt");

      for(boolean next = debtDepart.first();next;next = debtDepart.next()){
        detail.addElement(debtDepart.get("code") + " - " + debtDepart.get("detail"));
      }
    } catch(Exception e){
      // The error is printed and swallowed, so execute still reports status 0 with whatever lines
      // were gathered before the failure.
      System.out.println("Error : " + e.getMessage());
    } finally {
      if(debtDepart != null){
        try{ debtDepart.close(); } catch(Exception e){}
      }
    }
    return detail;
  }

  byte[] accessDebtDepart(String accessType, String code){
    byte[] recordBytes = null;
    Mrecord debtDepart = null;

    try{
      debtDepart     = CFile.opens("debtdepart@ovdebt");

      if(accessType.equals("EQUAL")){
        if(debtDepart.equal(code)){
          recordBytes = debtDepart.copy().getBytes();
        }
      } else if (accessType.equals("FIRST")){
        if(debtDepart.first()){
          recordBytes = debtDepart.copy().getBytes();
        }
      } else if (accessType.equals("LAST")){
        if(debtDepart.last()){
          recordBytes = debtDepart.copy().getBytes();
        }
      } else if(accessType.equals("NEXT")){
        // The code "00" gets special handling: NEXT then jumps to the last record and PREV to the
        // first.
        if(!code.trim().equals("00")){
          // great is used on its own, so NEXT needs no exact match on code, while PREV below only
          // steps back from a code that exists.
          if(debtDepart.great(code)){
            recordBytes = debtDepart.copy().getBytes();
          }
        } else {
          if(debtDepart.last()){
            recordBytes = debtDepart.copy().getBytes();
          }
        }
      } else if(accessType.equals("PREV")){
        if(!code.trim().equals("00")){
          if(debtDepart.equal(code)){
            if(debtDepart.previous()){
              recordBytes = debtDepart.copy().getBytes();
            }
          }
        } else {
          if(debtDepart.first()){
            recordBytes = debtDepart.copy().getBytes();
          }
        }
      }
    } catch(Exception e){
    } finally {
      if(debtDepart != null){
        try{ debtDepart.close(); } catch(Exception e){}
      }
    }

    return recordBytes;
  }
}
