/*
 * Finds a sales agent by personal ID and lists every policy and new-business application tied to
 * that agent's sales ID. execute accepts a single string and wraps the outcome of searchPolicy in
 * a Result. searchPolicy resolves the agent from the current person file, falling back to the old
 * one, then scans four policy masters and one application file by sales ID and adds a seven-string
 * row per record. The return value is a Vector of two Vectors: the agent rows, then the policy
 * rows.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class BLCheckPolicyByPid implements Task {

  /**
   * @param param String[0]=Pid
   * @return Result
   */
  public Result execute(Object param)
  {
    Result rtResult;
    Vector vResult=null;
    try {
      System.out.println(getClass().getName());
      String sparam[] = (String[]) param;
      System.out.println(sparam.length);

      if (CheckParam.checkStringArray(param,1))
      {
        vResult=searchPolicy(sparam[0]);
      } else {
        rtResult = new Result("Invalid Parameter",-1);
        return rtResult;
      }
      rtResult = new Result(vResult,0);
    } catch (Exception e) {
      rtResult = new Result(e.getMessage(),-1);
    }
    return rtResult;
  }


  /**
   * The agent Vector holds at most one row and is empty when the ID matches neither person file;
   * in that case strSaId stays empty for the scans.
   */
  public Vector searchPolicy(String strPid) throws Exception{

    Vector vResult = new Vector();
    Vector vSaId = new Vector();
    Vector vNpPol = new Vector();
    Mrecord mrRecord=null, mrSale=null, mrOSale=null, mrsName=null, mrSNam=null, mrOSNam=null;
    try{
      int i=0;
      String strSaId="";
      String strUnApplno="";
      // The first four files are policy masters with policyStatus fields, and the fifth is the
      // application file, handled by a separate branch below. strFlag pairs index by index with
      // the first four files to tag each policy row with its source.
      String[] strFile={"ordmast@mstpolicy","indmast@mstpolicy",
                        "whlmast@mstpolicy","universallife@universal","nbapplication@cbranch"
                         };
      String[] strFlag={"O","I","W","U"};
      mrSale=CFile.opens("person@sales");
      mrOSale=CFile.opens("oldperson@sales");
      mrsName=CFile.opens("name@mstperson");
      mrSNam=CFile.opens("name@sales");
      mrOSNam=CFile.opens("oldname@sales");
      // Index 1 of both person files is searched by personal ID rather than by the primary key.
      mrSale.start(1);
      mrOSale.start(1);
      System.out.println("AAAAAAAAAAAAAA");
      // The current person file wins; the old file is consulted only when the current one has no
      // match.
      if(mrSale.equal(strPid)){
        strSaId=mrSale.get("salesID");
        if(mrSNam.equal(mrSale.get("nameID"))){
          // Agent row: salesID, personID, branchCode, depositNo, highStrid, first name, last name,
          // and personID again at index 7. When the name record is missing, the name slots are
          // empty strings.
          vSaId.addElement(new String[]{
                                        mrSale.get("salesID"), //0
                                        mrSale.get("personID"), //1
                                        mrSale.get("branchCode"), //2
                                        mrSale.get("depositNo"), //3
                                        mrSale.get("highStrid"), //4
                                        mrSNam.get("firstName"), //5
                                        mrSNam.get("lastName"), //6
                                        mrSale.get("personID") //7
                                        });
        }else{
          vSaId.addElement(new String[]{mrSale.get("salesID"),
                                       mrSale.get("personID"),
                                       mrSale.get("branchCode"),
                                       mrSale.get("depositNo"),
                                       mrSale.get("highStrid"),
                                       "",
                                       "",
                                       mrSale.get("personID") //7
                                       });
        }
      }else if(mrOSale.equal(strPid)){
        strSaId=mrOSale.get("salesID");
        if(mrOSNam.equal(mrOSale.get("nameID"))){
          vSaId.addElement(new String[] {
                                         mrOSale.get("salesID"), //0
                                         mrOSale.get("personID"), //1
                                         mrOSale.get("branchCode"), //2
                                         mrOSale.get("depositNo"), //3
                                         mrOSale.get("highStrid"), //4
                                         mrOSNam.get("firstName"), //5
                                         mrOSNam.get("lastName"), //6
                                         mrOSale.get("personID") //7
                                       });
        }else{
          vSaId.addElement(new String[]{mrOSale.get("salesID"),
                                       mrOSale.get("personID"),
                                       mrOSale.get("branchCode"),
                                       mrOSale.get("depositNo"),
                                       mrOSale.get("highStrid"),
                                       "",
                                       "",
                                       mrOSale.get("personID") //7
                                       });
        }
      }
      String strPolicyNo="";
      String strStatus="";
      String strStatusDate="";
      String strFirstName="";
      String strLastName="";
      String strEffectiveDate="";
      String strApplicationNo="";
      String strApplicationStatus="";
      String strApp="";
      String strTemp="";

      for(int k=0;k<strFile.length;k++){
        mrRecord=CFile.opens(strFile[k]);
        // Policy masters are read through index 3 and the application file through index 2, and
        // both are scanned by salesID below.
        if(k<=3){
          mrRecord.start(3);
        }else{
          mrRecord.start(2);
        }
        // great positions past strSaId, and the loop continues only while the record's salesID
        // still equals it. It therefore collects the contiguous run for this agent and stops at
        // the first record of another agent.
        boolean blSAllSc=mrRecord.great(strSaId);
        while(blSAllSc && M.cmps(strSaId,mrRecord.get("salesID"))==0 ){
          // Fields are reset for each record so that a failed name lookup leaves blanks instead of
          // the previous record's values.
          strStatus="";
          strStatusDate="";
          strPolicyNo="";
          strApplicationStatus="";
          strApplicationNo="";
          strEffectiveDate="";
          strFirstName="";
          strLastName="";
          if(k<=3){
            strStatus=mrRecord.get("policyStatus1");
            strStatusDate=mrRecord.get("policyStatusDate1");
            strPolicyNo=mrRecord.get("policyNo");
            String strPolicyType=strFlag[k];
            strEffectiveDate=mrRecord.get("effectiveDate");
            if(mrsName.equal(mrRecord.get("nameID"))){
              strFirstName=mrsName.get("firstName");
              strLastName=mrsName.get("lastName");
            }
            // A secondary status starting with D replaces the primary status and its date in the
            // row.
            if(mrRecord.get("policyStatus2").charAt(0)=='D'){
              strStatus=mrRecord.get("policyStatus2");
              strStatusDate=mrRecord.get("policyStatusDate2");
            }
            vNpPol.addElement(new String[]{strPolicyNo,
                                           strPolicyType,
                                           strEffectiveDate,
                                           strStatus,
                                           strStatusDate,
                                           strFirstName,
                                           strLastName});
          }else{
            // Applicant names live in a per-period file named from the record's yymm, so one file
            // is opened and closed per application.
            Mrecord mrQuest=CFile.opens("appln"+mrRecord.get("yymm")+"@cunderwrite");
            if(mrQuest.equal(mrRecord.get("applicationNo"))){
              strFirstName=mrQuest.get("firstName");
              strLastName=mrQuest.get("lastName");
            }
            mrQuest.close();
            // Application rows reuse the policy layout: temporary policy number, type N,
            // application status in place of policy status, and a fixed status date of eight
            // zeros.
            vNpPol.addElement(new String[] {
                                            mrRecord.get("tempPolicyNo"),
                                            "N",
                                            mrRecord.get("effectiveDate"),
                                            mrRecord.get("applicationStatus"),
                                            "00000000",
                                            strFirstName,
                                            strLastName
                              });
          }
          blSAllSc=mrRecord.next();
        }
        // Nulling after close keeps the catch block from closing this handle a second time.
        mrRecord.close();
        mrRecord=null;
      }
        mrSale.close();
        mrOSale.close();
        mrsName.close();
        mrSNam.close();
        mrOSNam.close();
        vResult.addElement(vSaId);
        vResult.addElement(vNpPol);
    }catch(Exception e){
      // On failure, every handle that might be open is closed with close errors ignored, and the
      // original message is rethrown with a prefix.
      closeQuietly(mrRecord);
      closeQuietly(mrSale);
      closeQuietly(mrOSale);
      closeQuietly(mrsName);
      closeQuietly(mrSNam);
      closeQuietly(mrOSNam);
      throw new Exception("searchUnmovePolicy Error: "+e.getMessage());
    }
    System.out.println("BBBBBBBB");
    return vResult;
  }

  /**
   * Swallows close errors so they cannot replace the exception being reported.
   */
  private void closeQuietly(Mrecord m) {
    if (m == null) return;
    try { m.close(); } catch (Exception x) { }
  }


  /**
   * Command-line driver: args[0] is the personal ID. It prints the number of policy rows and each
   * row's seven fields, but not the agent rows.
   */
  public static void main(String[] args) {
    BLCheckPolicyByPid findPolicy=new BLCheckPolicyByPid();
    Vector vInPar=new Vector();
    Vector vResult;
    try{
      vResult=findPolicy.searchPolicy(args[0]);
      Vector vPresultS=(Vector)vResult.elementAt(0);
      Vector vPresult=(Vector)vResult.elementAt(1);
      System.out.println("vmove.size(): "+vPresult.size());
      for(int i=0;i<vPresult.size();i++){
        String[] strOut=(String[])vPresult.elementAt(i);
        System.out.println(strOut[0]+" "+strOut[1]+" "+strOut[2]+"  "+strOut[3]+" "+strOut[4]+" "+strOut[5]+" "+strOut[6]);
      }
    }catch(Exception e){
      System.out.println(e.getMessage());
    }
  }
}
