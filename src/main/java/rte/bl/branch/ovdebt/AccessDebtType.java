/*
 * Serves look-ups on debttype@ovdebt as a Task, in the same way as the debt department lookup. An
 * empty access type returns every record as "code - detail" lines; otherwise one raw record is
 * fetched by access type and code. Unlike that lookup, both helpers rethrow failures as
 * RuntimeException, so execute answers status -1 with the message instead of an empty or partial
 * result.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class AccessDebtType implements Task {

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
        //Get All Detail of Debt Type
        allData = getAllDebtType();
        return new Result(allData, 0);
      }

      code = key[1];
      // Returns null, giving status 1, both when no record matched and when accessType is none of
      // the five recognised words.
      recordBytes = accessDebtType(accessType, code);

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

  Vector getAllDebtType(){
    Vector detail = new Vector();
    Mrecord debtType     = null;

    try{
      debtType     = CFile.opens("debttype@ovdebt");

      // Records are read from first to last in the file's default key order; an empty file gives
      // an empty list.
      for(boolean next = debtType.first();next;next = debtType.next()){
        detail.addElement(debtType.get("code") + " - " + debtType.get("detail"));
      }
    } catch(Exception e){
      System.out.println("Error : " + e.getMessage());
      throw new RuntimeException(e.getMessage());
    } finally {
      if(debtType != null){
        try { debtType.close(); } catch(Exception e){}
      }
    }
    return detail;
  }

  byte[] accessDebtType(String accessType, String code){
    byte[] recordBytes = null;
    Mrecord debtType     = null;

    try{
      debtType     = CFile.opens("debttype@ovdebt");

      if(accessType.equals("EQUAL")){
        if(debtType.equal(code)){
          recordBytes = debtType.copy().getBytes();
        }
      } else if (accessType.equals("FIRST")){
        if(debtType.first()){
          recordBytes = debtType.copy().getBytes();
        }
      } else if (accessType.equals("LAST")){
        if(debtType.last()){
          recordBytes = debtType.copy().getBytes();
        }
      } else if(accessType.equals("NEXT")){
        // For "00", NEXT goes to the last record and PREV to the first. For other codes, NEXT
        // takes the record after code through great even if code is absent, while PREV needs an
        // exact match first.
        if(!code.trim().equals("00")){
          if(debtType.great(code)){
            recordBytes = debtType.copy().getBytes();
          }
        } else {
          if(debtType.last()){
            recordBytes = debtType.copy().getBytes();
          }
        }
      } else if(accessType.equals("PREV")){
        if(!code.trim().equals("00")){
          if(debtType.equal(code)){
            if(debtType.previous()){
              recordBytes = debtType.copy().getBytes();
            }
          }
        } else {
          if(debtType.first()){
            recordBytes = debtType.copy().getBytes();
          }
        }
      }
    } catch(Exception e){
      throw new RuntimeException(e.getMessage());
    } finally {
      if(debtType != null){
        try { debtType.close(); } catch(Exception e){}
      }
    }

    return recordBytes;
  }
}
