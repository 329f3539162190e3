/*
 * Fetches one record from the year-specific str file by access type and gathers details about it.
 * These are its position, the holder's name from person or oldperson, the branch name from
 * brafile, the name tied to its parent record, and the ids of the records filed under it.
 * accessDebtStr opens six files into instance fields and calls getDetail only after copying the
 * record bytes, because getDetail moves the str cursor and switches its key. The result is [record
 * bytes, {position, name, parname, braname}, child id Vector] with status 0, or status -1 when the
 * rethrown error reaches execute.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.sales.StridPos;

public class AccessDebtStr implements Task {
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

      temp       = accessDebtStr(accessType, yearData, strId);
      rte        = new Result(temp, 0);
    } catch(Exception e){
      rte = new Result(e.getMessage(), -1);
    }

    return rte;
  }

  byte[] recordBytes = null;
  String position = "";
  String name = "";
  String parname = "";
  String braname = "";
  Mrecord dstr = null;
  Mrecord person = null;
  Mrecord fname = null;
  Mrecord operson = null;
  Mrecord foname = null;
  Mrecord fbra = null;
  /**
   * Child ids collected by getDetail; a fresh Vector is made each call and returned even when
   * empty.
   */
  Vector strIds;

  Object[] accessDebtStr(String accessType, String yearData, String strId){
    System.out.println("accessDebtStr : " + accessType + " " + strId);

    Object temp[] = new Object[3];
    recordBytes = null;
    position = "";
    name = "";
    parname = "";
    braname = "";
    strIds = new Vector();
    dstr = null;
    person = null;
    fname = null;
    operson = null;
    foname = null;
    fbra = null;

    try{
      dstr     = CFile.opens("str" + yearData + "@ovdebt");
      person = CFile.opens("person@sales");
      person.start(1);
      fname = CFile.opens("name@sales");
      operson = CFile.opens("oldperson@sales");
      operson.start(1);
      foname = CFile.opens("oldname@sales");
      fbra = CFile.opens("brafile@commontable");

      if(accessType.equals("EQUAL")){
        if(dstr.equal(strId)){
          // Copy first: getDetail repositions dstr onto the parent and then the children, so
          // reading dstr afterwards would not give this record.
          recordBytes = dstr.copy().getBytes();
          getDetail();
        }
      } else if(accessType.equals("FIRST")){
        if(dstr.first()){
          recordBytes = dstr.copy().getBytes();
          getDetail();
        }
      } else if(accessType.equals("LAST")){
        if(dstr.last()){
          recordBytes = dstr.copy().getBytes();
          getDetail();
        }
      } else if(accessType.equals("NEXT")){
        // As with PREV below, an empty strId jumps to an end record instead of stepping from a
        // matched one.
        if(!strId.trim().equals("")){
          if(dstr.equal(strId)){
            if(dstr.next()){
              recordBytes = dstr.copy().getBytes();
              getDetail();
            }
          }
        } else {
          if(dstr.last()){
            recordBytes = dstr.copy().getBytes();
            getDetail();
          }
        }
      } else if(accessType.equals("PREV")){
        if(!strId.trim().equals("")){
          if(dstr.equal(strId)){
            if(dstr.previous()){
              recordBytes = dstr.copy().getBytes();
              getDetail();
            }
          }
        } else {
          if(dstr.first()){
            recordBytes = dstr.copy().getBytes();
            getDetail();
          }
        }
      }
    } catch(Exception e){
      System.out.println("Error : " + e.getMessage());
      throw new RuntimeException(e.getMessage());
    } finally {
      try{
        if(dstr != null) dstr.close();
        if(person != null) person.close();
        if(fname != null) fname.close();
        if(operson != null) operson.close();
        if(foname != null) foname.close();
        if(fbra != null) fbra.close();
      } catch(Exception e){
        System.out.println("Error : " + e.getMessage());
      }
    }
    temp[0] = recordBytes;
    temp[1] = new String[]{position, name, parname, braname};
    temp[2] = strIds;

    return temp;
  }

  void getDetail(){
    // The record's own strid is saved first because the parent lookup below moves dstr, and later
    // get calls read other records.
    String strId = dstr.get("strid");
    position = StridPos.getDetail(strId);
    if(person.equal(dstr.get("perid"))){
      if(fname.equal(person.get("nameID"))){
        name =  Prename.getAbb(fname.get("preName").trim())
            + fname.get("firstName").trim()
            + " " + fname.get("lastName").trim();
      }
    } else if(operson.equal(dstr.get("perid"))){
      if(foname.equal(operson.get("nameID"))){
        name =  Prename.getAbb(foname.get("preName").trim())
            + foname.get("firstName").trim()
            + " " + foname.get("lastName").trim();
      }
    }
    // braname keeps its empty value when the branch code has no brafile record.
    if(fbra.equal(dstr.get("branch"))){
      braname = fbra.get("branchName");
    }

    // This moves dstr onto the parent record, so the perid read next is the parent's and parname
    // names the parent's holder; with no parent match parname stays empty.
    if(dstr.equal(dstr.get("parstrid"))){
        if(person.equal(dstr.get("perid"))){
          if(fname.equal(person.get("nameID"))){
            parname =  Prename.getAbb(fname.get("preName").trim())
               + fname.get("firstName").trim()
               + " " + fname.get("lastName").trim();
          }
        } else if(operson.equal(dstr.get("perid"))){
          if(foname.equal(operson.get("nameID"))){
            parname =  Prename.getAbb(foname.get("preName").trim())
               + foname.get("firstName").trim()
               + " " + foname.get("lastName").trim();
          }
        }
    }

    // collect the child structure ids under this one via the second key
    dstr.start(1);
    // Key 1 is searched for strId, and the scan walks forward while parstrid still equals strId.
    // It stops at the first record that differs, so only the run that key 1 keeps together after
    // the match is collected. For example, with children A and B under X followed by a record
    // under Y, the Vector for X holds A and B.
    for(boolean equal=dstr.equal(strId) ; equal ; equal=dstr.next()){
      if(dstr.get("parstrid").equals(strId)){
        strIds.addElement(dstr.get("strid"));
      } else {
        break;
      }
    }
  }
}
