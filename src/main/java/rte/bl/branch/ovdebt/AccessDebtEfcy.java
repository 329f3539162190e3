/*
 * Fetches one record from the year-specific debtefcy file and resolves who holds its structure id.
 * The record's strid is looked up in the matching str file, its perid in person@sales or else
 * oldperson@sales, and the nameID in the paired name file. accessDebtEfcy opens all six files into
 * instance fields, positions debtefcy by access type, copies the record bytes, then calls
 * getDetail, which reads those fields. The fields are reset at the start of each call and the
 * files are closed in finally. execute wraps the pair [record bytes, {perid, position, name}] in a
 * status-0 Result, or a status -1 Result with the message on error.
 */
package rte.bl.branch.ovdebt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.sales.StridPos;

public class AccessDebtEfcy implements Task {
  public Result execute(Object param){

    Result rte;
    String accessType;
    String strId;
    String yearData;
    Object temp[] = null;

    try{
      if(!CheckParam.checkStringArray(param, 3)){
        return new Result("Invalid Parameter", -1);
      }

      String key[]   = (String[])param;
      accessType = key[0];
      yearData   = key[1];
      strId      = key[2];

      temp       = accessDebtEfcy(accessType, yearData, strId);
      // Status is 0 even when no record matched; the caller then sees a null first element and
      // three empty strings.
      rte = new Result(temp, 0);
    } catch(Exception e){
      rte = new Result(e.getMessage(), -1);
    }

    return rte;
  }

  /**
   * Working state filled by accessDebtEfcy and getDetail; each call clears it first so values from
   * an earlier call do not reach the new result.
   */
  byte[] recordBytes = null;
  String perid = "";
  String position = "";
  String name = "";
  Mrecord defcy = null;
  Mrecord fstr = null;
  Mrecord person = null;
  Mrecord fname = null;
  Mrecord operson = null;
  Mrecord foname = null;

  Object[] accessDebtEfcy(String accessType, String yearData, String strId){
      
      System.out.println("accessDebtEfcy : " + accessType + " " + strId);

      Object temp[] = new Object[2];
      recordBytes = null;
      perid = "";
      position = "";
      name = "";
      defcy = null; fstr = null; person = null;
      fname = null; operson = null; foname = null;

      try{
        defcy = CFile.opens("debtefcy" + yearData + "@ovdebt");
        fstr = CFile.opens("str" + yearData + "@ovdebt");
        person = CFile.opens("person@sales");
        // Both person files are switched to key 1 before any lookup, so the perid searches in
        // getDetail run on that key.
        person.start(1);
        fname = CFile.opens("name@sales");
        operson = CFile.opens("oldperson@sales");
        operson.start(1);
        foname = CFile.opens("oldname@sales");

        if(accessType.equals("EQUAL")){
          if(defcy.equal(strId)){
            recordBytes = defcy.copy().getBytes();
            getDetail();
          }
        } else if(accessType.equals("FIRST")){
          if(defcy.first()){
            recordBytes = defcy.copy().getBytes();
            getDetail();
          }
        } else if(accessType.equals("LAST")){
          if(defcy.last()){
            recordBytes = defcy.copy().getBytes();
            getDetail();
          }
        } else if(accessType.equals("NEXT")){
          // An empty strId makes NEXT go to the last record and PREV to the first; otherwise strId
          // must exist exactly before stepping.
          if(!strId.trim().equals("")){
            if(defcy.equal(strId)){
              if(defcy.next()){
                recordBytes = defcy.copy().getBytes();
                getDetail();
              }
            }
          } else {
            if(defcy.last()){
              recordBytes = defcy.copy().getBytes();
              getDetail();
            }
          }
        } else if(accessType.equals("PREV")){
          if(!strId.trim().equals("")){
            if(defcy.equal(strId)){
              if(defcy.previous()){
                recordBytes = defcy.copy().getBytes();
                getDetail();
              }
            }
          } else {
            if(defcy.first()){
              recordBytes = defcy.copy().getBytes();
              getDetail();
            }
          }
        }
      } catch(Exception e){
        System.out.println("Error : " + e.getMessage());
        // Only the message is carried into the RuntimeException, which execute turns into a status
        // -1 Result; finally still closes every file that was opened.
        throw new RuntimeException(e.getMessage());
      } finally {
        closeQuietly(defcy);
        closeQuietly(fstr);
        closeQuietly(person);
        closeQuietly(fname);
        closeQuietly(operson);
        closeQuietly(foname);
      }
      temp[0] = recordBytes;
      temp[1] = new String[]{perid, position, name};

      return temp;
  }

  private void closeQuietly(Mrecord r){
    if(r == null) return;
    try{
      r.close();
    } catch(Exception e){
      System.out.println("Error : " + e.getMessage());
    }
  }

  void getDetail(){
    // position depends on the strid alone, so it is set even when the str lookup below finds
    // nothing and perid and name stay empty.
    position = StridPos.getDetail(defcy.get("strid"));

    if(fstr.equal(defcy.get("strid"))){
      // A current person record is preferred; oldperson is tried only when person@sales has no
      // match. A perid found without a name record fills perid but leaves name empty.
      if(person.equal(fstr.get("perid"))){
        perid = person.get("personID");
        if(fname.equal(person.get("nameID"))){
          name =  Prename.getAbb(fname.get("preName").trim())
             + fname.get("firstName").trim()
             + " " + fname.get("lastName").trim();
        }
      } else if(operson.equal(fstr.get("perid"))){
        perid = operson.get("personID");
        if(foname.equal(operson.get("nameID"))){
          name =  Prename.getAbb(foname.get("preName").trim())
             + foname.get("firstName").trim()
             + " " + foname.get("lastName").trim();
        }
      }
    }
  }
}
