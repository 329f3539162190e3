/*
 * Fetches one record from the year-specific division file by access type and enriches it. It adds
 * the position from its strid, the holder's name from person or oldperson, the branch name and a
 * YES/NO penalty flag. accessDivision stores yearData in month, opens the files into instance
 * fields and calls getDetail after copying the record bytes; getDetail reads those open files and
 * month. The three life-sum files and the sales str file are opened only when the M.cmps check on
 * yearData passes, and getDetail repeats that check on month before touching them. The Result
 * holds [record bytes, {position, name, branchName, penal}].
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.sales.StridPos;

public class AccessDivision implements Task {

  /**
   * One checker instance is reused by every getDetail call on this object.
   */
  CheckPenaltyByLifeSum checkPe = new CheckPenaltyByLifeSum();
  /**
   * Holds the yearData of the current call so getDetail can repeat the check that decided whether
   * the life-sum files were opened.
   */
  String month = "";
  public Result execute(Object param){
    
    Result rte;
    String accessType;
    String divId;
    String yearData;
    Object temp[] = null;

    try{
      if(!CheckParam.checkStringArray(param, 3)){
        return new Result("Invalid Parameter", -1);
      }

      String key[]   = (String[])param;
      accessType = key[0];
      yearData   = key[1];
      divId      = key[2];
      
      temp       = accessDivision(accessType, yearData, divId);      
      // Errors inside accessDivision are only printed, so this is status 0 even then, carrying
      // whatever was filled before the failure.
      rte        = new Result(temp, 0);
    } catch(Exception e){
      rte = new Result(e.getMessage(), -1);
    }

    return rte;
  }

  byte[] recordBytes = null;
  String position = "";
  String name = "";
  String penal = "";
  String branchName = "";
  Mrecord div = null;
  Mrecord person = null;
  Mrecord fname = null;
  Mrecord operson = null;
  Mrecord foname = null;
  Mrecord brafile = null;
  Mrecord lsumsales = null;
  Mrecord lsumexception = null;
  Mrecord lsumpenalty = null;
  Mrecord strFile = null;

  Object[] accessDivision(String accessType, String yearData, String divId){
    System.out.println("accessDivision : " + accessType + " " + divId);

    this.month = yearData;
    Object temp[] = new Object[2];
    recordBytes = null;
    position = "";
    name = "";
    penal = "";
    branchName = "";
    div = null;
    person = null;
    fname = null;
    operson = null;
    foname = null;
    brafile = null;
    lsumsales = null;
    lsumexception = null;
    lsumpenalty = null;
    strFile = null;

    try{
      div = CFile.opens("division" + yearData + "@ovdebt");
      person = CFile.opens("person@sales");
      person.start(1);
      fname = CFile.opens("name@sales");
      operson = CFile.opens("oldperson@sales");
      operson.start(1);
      foname = CFile.opens("oldname@sales");
      brafile = CFile.opens("brafile@commontable");
      if(M.cmps(yearData, "255701") >= 0){
        lsumsales = CFile.opens("lifesumsales" + yearData + "@cbranch");
        lsumexception = CFile.opens("lifesumexception@cbranch");
        lsumpenalty = CFile.opens("lifesumpenalty" + yearData + "@cbranch");
        // Uses the characters at index 2 to 5 of yearData for the sales str file name, so yearData
        // needs at least six characters here. A shorter one throws, the error is printed below,
        // and no record is read.
        strFile = CFile.opens("str" + yearData.substring(2,6) + "@sales");
      }

      if(accessType.equals("EQUAL")){
        if(div.equal(divId)){
          recordBytes = div.copy().getBytes();
          getDetail();
        }
      } else if(accessType.equals("FIRST")){
        if(div.first()){
          recordBytes = div.copy().getBytes();
          getDetail();
        }
      } else if(accessType.equals("LAST")){
        if(div.last()){
          recordBytes = div.copy().getBytes();
          getDetail();
        }
      } else if(accessType.equals("NEXT")){
        // An empty divId jumps to the last record for NEXT and the first for PREV; a non-empty one
        // must match exactly before stepping.
        if(!divId.trim().equals("")){
          if(div.equal(divId)){
            if(div.next()){
              recordBytes = div.copy().getBytes();
              getDetail();
            }
          }
        } else {
          if(div.last()){
            recordBytes = div.copy().getBytes();
            getDetail();
          }
        }
      } else if(accessType.equals("PREV")){
        if(!divId.trim().equals("")){
          if(div.equal(divId)){
            if(div.previous()){
              recordBytes = div.copy().getBytes();
              getDetail();
            }
          }
        } else {
          if(div.first()){
            recordBytes = div.copy().getBytes();
            getDetail();
          }
        }
      }
    } catch(Exception e){
      System.out.println("Error : " + e.getMessage());
    } finally {
      try{
        if(div != null){
          div.close();
        }
        if(person != null){
          person.close();
        }
        if(fname != null){
          fname.close();
        }
        if(operson != null){
          operson.close();
        }
        if(foname != null){
          foname.close();
        }
        if(brafile != null){
          brafile.close();
        }
        if(lsumsales != null){
          lsumsales.close();
        }
        if(lsumexception != null){
          lsumexception.close();
        }
        if(lsumpenalty != null){
          lsumpenalty.close();
        }
        if(strFile != null){
          strFile.close();
        }
      } catch(Exception e){
        System.out.println("Error : " + e.getMessage());
      }
    }
    temp[0] = recordBytes;
    temp[1] = new String[]{position, name, branchName, penal};

    return temp;
  }

  void getDetail(){
    // penal is cleared here so it is empty, not YES or NO, when the check is skipped or strFile
    // has no record for the strid.
    penal = "";
    position = StridPos.getDetail(div.get("strid"));
    if(person.equal(div.get("perid"))){
      if(fname.equal(person.get("nameID"))){
        name =  Prename.getAbb(fname.get("preName").trim())
            + fname.get("firstName").trim()
            + " " + fname.get("lastName").trim();
      }
    } else if(operson.equal(div.get("perid"))){
      if(foname.equal(operson.get("nameID"))){
        name =  Prename.getAbb(foname.get("preName").trim())
            + foname.get("firstName").trim()
            + " " + foname.get("lastName").trim();
      }
    }

    // branchName stays empty if the branch code has no brafile record.
    if(brafile.equal(div.get("branch"))){
      branchName = brafile.get("branchName");
    }

    if(M.cmps(month, "255701") >= 0){
      // strFile is non-null here because it was opened under the same check on the same value.
      if(strFile.equal(div.get("strid"))){
        String salesID = strFile.get("salesID");
        String branchCode = strFile.get("branchCode");
        // The sales id and branch code come from the sales str record, while the strid comes from
        // the division record and month from this call.
        boolean penaltyCheck = checkPe.isPenaltyByLifeSum(lsumsales,
                                                          lsumexception,
                                                          lsumpenalty,
                                                          branchCode,
                                                          div.get("strid"),
                                                          salesID,
                                                          month,
                                                          "0.00",
                                                          false);
        if(penaltyCheck){
          penal = "YES";
        } else {
          penal = "NO";
        }
      }
    }
  }

}
