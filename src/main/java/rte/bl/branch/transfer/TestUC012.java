package rte.bl.branch.transfer;

import java.util.Vector;

import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.universal.Runiversallife;

import manit.M;
import manit.rte.Result;

import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class TestUC012 { 

  public TestUC012() {
    try {
      

      Vector tempAllPolicy = new Vector();
     
      // Passed unchanged into every ProcessMasterAndLog request that changeMaster sends.
      String userId = "9009999";
      // Row layout read by changeMaster: old sales ID, then the sending branch (a three-character
      // code followed by its name), then the receiving branch in the same form, then the new sales
      // ID, the old unit code, the new unit code, and a date that DateInfo.formatDate renders for
      // the remark.
      tempAllPolicy.addElement(new String[]{
        "0000592898"
        ,M.stou("998\u00c5\u00d8\u00c1\u00be\u00d4\u00b9\u00d5")
        ,M.stou("998\u00c5\u00d8\u00c1\u00be\u00d4\u00b9\u00d5")
        ,"0000649313"
        ,"B01200023C"
        ,"B99800019C"
        ,"25580603"    
      });
      // Any exception that escapes changeMaster is caught below and only its stack trace is
      // printed.
      this.changeMaster(userId,tempAllPolicy);

        
    }catch(Exception ex){
      ex.printStackTrace();
    }
  }
  public static void main(String[] args) {
    TestUC012 TestUC012_1 = new TestUC012();
  }
  
  /**
   * Each element of allPolicy must be a String[] of at least seven entries in the constructor's
   * layout. Entries 1 and 2 need at least three characters or substring throws. The outer catch
   * then prints the stack trace and skips every remaining row.
   */
  public void changeMaster(String userId,Vector allPolicy){
    try{
       String _salesId;
      Result result;
      Vector policyInfo = new Vector();
      String _rbranchname = "";
      String _rbranch = "";
      String _tbranchname = "";
      String _tbranch = "";
      String _oldsalesID = "";
      String _oldUnitCode = "";
      String _newUnitCode = "";
      String _remark = "";
      // Matched-policy counters per file: index 0 ordmast, 1 indmast, 2 whlmast, 3 universallife.
      // They are printed after all rows.
      int[]  policyCount = new int[4];

      for(int l = 0;l<allPolicy.size();l++) {
       
        String[] record = (String[])allPolicy.elementAt(l);
        _oldsalesID=record[0];
        // The first three characters are the branch code, used both for matching and as the new
        // branch value. The rest, trimmed, is the name and is used only in the remark text.
        _tbranch = record[1].substring(0,3);
        _rbranch = record[2].substring(0,3);
        _tbranchname = record[1].substring(3).trim();
        _rbranchname = record[2].substring(3).trim();
        _salesId = record[3];
        _oldUnitCode = record[4];
        _newUnitCode = record[5];
        // The remark joins converted fixed text with the sending name, the receiving name and the
        // formatted date. One remark is built per row and shared by every policy updated for that
        // row.
        _remark=M.stou("\u00e2\u00cd\u00b9\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a8\u00d2\u00a1\u00ca\u00d2\u00a2\u00d2")
         + _tbranchname + M.stou("\u00e4\u00bb\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4\u00ca\u00d2\u00a2\u00d2") + _rbranchname + M.stou(" \u00e0\u00c1\u00d7\u00e8\u00cd") + DateInfo.formatDate(5,record[6]);
        // RemarkFromTransaction takes the remark text wrapped in a Vector, not as a plain String.
        Vector _remarkPolicy = new Vector();
        _remarkPolicy.addElement(_remark);
       
        System.out.println(" _tbranch = " + _tbranch + "  _rbranch = " + _rbranch
         + " _tbranchname " + _tbranchname + " _rbranchname "+ _rbranchname
         + " _oldUnitCode = " + _oldUnitCode + " _newUnitCode "+ _newUnitCode
         + " oldsales id = " + _oldsalesID  );
        System.out.println(" remark = " + _remark      );

        // The search is keyed on the old sales ID with the flag A. Only a zero status proceeds, so
        // a failed search skips the row after its log lines have already been printed.
        String[] searchSales = new String[]{record[0],"A"};
        result = PublicRte.getResult("blmaster","rte.ForwardRequest",new Object[]{
              "searchmaster","rte.search.master.SearchMasterBySaleID",searchSales});
        if(result.status()==0){
          // The value is an array of Vectors holding raw record bytes. The loops read index 0 as
          // ordmast, 3 as universallife, 1 as indmast and 2 as whlmast, so the search must return
          // at least four entries.
          Vector[] allMPolicy = (Vector[])result.value();
          String file = "ordmast@mstpolicy";
          String   procedure = "U";
          // Field/value pairs applied to every matched policy in all four files: branch becomes
          // the receiving code, salesID becomes the new one, and tabianLapseFlag becomes N. The
          // old and new unit codes are only logged and never written.
          Vector changemaster = new Vector();
          changemaster.addElement(new String[]{"branch",_rbranch});
          changemaster.addElement(new String[]{"salesID",_salesId});
          changemaster.addElement(new String[]{"tabianLapseFlag","N"});
          System.out.println(" ---------------   start  ORDMAST  ----------------- ");
          policyCount[0] = 0;
          for(int i = 0;i<allMPolicy[0].size();i++) {
            Rordmast ordmast = new Rordmast();
                        
            ordmast.defineLayout();
            ordmast.putBytes((byte[])allMPolicy[0].elementAt(i));
           
            // Compares the record's branch with the sending code over three characters from
            // position 0. Policies of the same sales ID in other branches are left untouched.
            if(M.match(3,ordmast.get("branch"),0,_tbranch,0)){           
              System.out.println(  "O,"
                            + ordmast.get("policyNo")
                      + "," + ordmast.get("nameID")
                      + "," + ordmast.get("branch")
                      + "," + ordmast.get("salesID")
                      + "," + ordmast.get("planCode")
                      + "," + ordmast.get("effectiveDate")
                      + "," + ordmast.get("policyStatus1")
                      + "," + ordmast.get("policyStatus2")
                      + "," + ordmast.get("policyStatusDate1")
                      + "," + ordmast.get("policyStatusDate2")
                      + "," + ordmast.get("payPeriod")
                      + "," + ordmast.get("tabianLapseFlag")
                      + "," + ordmast.get("lifePremium")   );
                 

              policyCount[0]++;
              String[] policy = new String[]{"O"
                ,ordmast.get("policyNo")
                ,ordmast.get("policyNo")
                ,"C"
              };
              String key = "A";
              
              Object[] request = new Object[]{
              file,policy,procedure,changemaster,userId,key
            };
              // The update is forwarded to ProcessMasterAndLog with procedure U and key A. Its
              // status alone decides whether a remark is written.
              result = PublicRte.getResult("blmaster","rte.ForwardRequest",new Object[]{
                "searchmaster"
                ,"rte.search.master.log.ProcessMasterAndLog"
                ,request
              });
          
              // A remark is requested only after a zero-status update, so a failed update gets no
              // remark and no message. A failed remark is only printed, and the loop goes on to
              // the next policy.
              if(result.status()==0){
                result = PublicRte.getClientResult("blmaster"
                ,"rte.bl.master.RemarkFromTransaction"
                ,new Object[]{ordmast.get("policyNo")
                                ,"01"
                                ,_remarkPolicy});
                
                if(result.status()!=0){
                  System.out.println("Insert Remark Fail : Policy No. = " + ordmast.get("policyNo"));
                }
                
              }
            }
          }
          System.out.println(" ---------------   start  UL  ----------------- ");
          // file is reassigned before each loop because it is placed into every request.
          // procedure, changemaster, userId and the remark stay the same across all four files.
          file = "universallife@universal";
          policyCount[3] = 0;
          for(int i = 0;i<allMPolicy[3].size();i++) {

            // Universal-life records are decoded with Runiversallife and report regularPremium
            // where the other three files report lifePremium.
            Runiversallife ul = new Runiversallife();           
            ul.putBytes((byte[])allMPolicy[3].elementAt(i));           
            if(M.match(3,ul.get("branch"),0,_tbranch,0)){
              System.out.println(  "U,"
                + ul.get("policyNo")
                + "," + ul.get("nameID")
                + "," + ul.get("branch")
                + "," + ul.get("salesID")
                + "," + ul.get("planCode")
                + "," + ul.get("effectiveDate")
                + "," + ul.get("policyStatus1")
                + "," + ul.get("policyStatus2")
                + "," + ul.get("policyStatusDate1")
                + "," + ul.get("policyStatusDate2")
                + "," + ul.get("payPeriod")
                + "," + ul.get("tabianLapseFlag")
                + "," + ul.get("regularPremium")   );

              policyCount[3]++;
              String[] policy = new String[]{"U"
                ,ul.get("policyNo")
                ,ul.get("policyNo")
                ,"C"
              };
              String key = "A";
              Object[] request = new Object[]{
                file,policy,procedure,changemaster,userId,key
        };
              result = PublicRte.getResult("blmaster","rte.ForwardRequest",new Object[]{
                "searchmaster"
                ,"rte.search.master.log.ProcessMasterAndLog"
                ,request
              });
              if(result.status()==0){
                result = PublicRte.getClientResult("blmaster"
                ,"rte.bl.master.RemarkFromTransaction"
                ,new Object[]{ul.get("policyNo")
                                ,"01"
                                ,_remarkPolicy});
                if(result.status()!=0){
                  System.out.println("Insert Remark Fail : Policy No. = " + ul.get("policyNo"));
                }
              }
                                      
            }
          }

        

            System.out.println(" ---------------   start IND ---------------- ");
            file = "indmast@mstpolicy";
            policyCount[1] = 0;
            for(int i = 0;i<allMPolicy[1].size();i++) {
              Rindmast ind = new Rindmast();
              
              ind.defineLayout();
              ind.putBytes((byte[])allMPolicy[1].elementAt(i));
              if(M.match(3,ind.get("branch"),0,_tbranch,0)){
               
                System.out.println(  "I,"
                  + ind.get("policyNo")
                  + "," + ind.get("nameID")
                  + "," + ind.get("branch")
                  + "," + ind.get("salesID")
                  + "," + ind.get("planCode")
                  + "," + ind.get("effectiveDate")
                  + "," + ind.get("policyStatus1")
                  + "," + ind.get("policyStatus2")
                  + "," + ind.get("policyStatusDate1")
                  + "," + ind.get("policyStatusDate2")
                  + "," + ind.get("payPeriod")
                  + "," + ind.get("tabianLapseFlag")
                  + "," + ind.get("lifePremium")   );

                policyCount[1]++;
                String[] policy = new String[]{"I"
                  ,ind.get("policyNo")
                  ,ind.get("policyNo")
                  ,"C"
                };
                String key = "A";
                Object[] request = new Object[]{
                  file,policy,procedure,changemaster,userId,key
                };
                
                result = PublicRte.getResult("blmaster","rte.ForwardRequest",new Object[]{
                  "searchmaster"
                  ,"rte.search.master.log.ProcessMasterAndLog"
                  ,request
                });
                if(result.status()==0){
                  result = PublicRte.getClientResult("blmaster"
                  ,"rte.bl.master.RemarkFromTransaction"
                  ,new Object[]{ind.get("policyNo")
                                  ,"01"
                                  ,_remarkPolicy});
                  if(result.status()!=0){
                    System.out.println("Insert Remark Fail : Policy No. = " + ind.get("policyNo"));
                  }
                }
                                        
              }
            }

         

            System.out.println(" ---------------   start WHL ---------------- ");
            // Whole-life records are sent with the letter W and counted in policyCount[2].
            file = "whlmast@mstpolicy";
           for(int i = 0;i<allMPolicy[2].size();i++) {
                    
              Rwhlmast whl = new Rwhlmast();

              whl.defineLayout();
              whl.putBytes((byte[])allMPolicy[2].elementAt(i));
              if(M.match(3,whl.get("branch"),0,_tbranch,0)){
                System.out.println(  "W,"
                  + whl.get("policyNo")
                  + "," + whl.get("nameID")
                  + "," + whl.get("branch")
                  + "," + whl.get("salesID")
                  + "," + whl.get("planCode")
                  + "," + whl.get("effectiveDate")
                  + "," + whl.get("policyStatus1")
                  + "," + whl.get("policyStatus2")
                  + "," + whl.get("policyStatusDate1")
                  + "," + whl.get("policyStatusDate2")
                  + "," + whl.get("payPeriod")
                  + "," + whl.get("tabianLapseFlag")
                  + "," + whl.get("lifePremium")   );

                policyCount[2]++;
                String[] policy = new String[]{"W"
                  ,whl.get("policyNo")
                  ,whl.get("policyNo")
                  ,"C"
                };
                String key = "A";
                Object[] request = new Object[]{
                  file,policy,procedure,changemaster,userId,key
                };
                result = PublicRte.getResult("blmaster","rte.ForwardRequest",new Object[]{
                  "searchmaster"
                  ,"rte.search.master.log.ProcessMasterAndLog"
                  ,request
                });
                if(result.status()==0){
                  result = PublicRte.getClientResult("blmaster"
                  ,"rte.bl.master.RemarkFromTransaction"
                  ,new Object[]{whl.get("policyNo")
                                  ,"01"
                                  ,_remarkPolicy});
                  if(result.status()!=0){
                    System.out.println("Insert Remark Fail : Policy No. = " + whl.get("policyNo"));
                  }
                }
                                        
              }
            }
        }
      }

      // Counts are labelled by array index; see the index mapping noted on policyCount.
      System.out.println(" i = 0 " + policyCount[0]);
      System.out.println(" i = 1 " + policyCount[1]);
      System.out.println(" i = 2 " + policyCount[2]);
      System.out.println(" i = 3 " + policyCount[3]);
    }catch(Exception e){
      e.printStackTrace();
    }
  }

}
