/*
 * Builds, for one supervisor agent and one branch, a temporary file listing each submitted receipt
 * with a message and a Y or X flag, and serves a second request that gathers sales-submit and
 * attorney data. For request 1, the traditional pass runs first: it walks summary vouchers for the
 * agent and, for each, the matching submit-detail records. Each detail record goes through a chain
 * of checks: record statuses, the application or policy master, due-date order per policy, and
 * payment clearing. The first failing check writes an X row; a record that passes every check
 * writes a final row. The universal-life pass then repeats the chain on the universal files into
 * the same temp file. The two passes share the Mrecord fields and the temp file, so the
 * traditional pass must come first because it creates that file.
 */
package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanType;

import java.util.Vector;

import layout.branch.Rdsagent;
import layout.branch.Rsalesubmit;
import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.universal.Runiversallife;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.sales.GetSaleSubmit;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.ChequeProcedure;
import utility.branch.SMFunction;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.claim.ClaimCommon;
import utility.rteutility.PublicRte;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * Remote entry point that dispatches on the Integer op code held in element 0 of an Object[];
 * paramOK validates the array shape and result does the work.
 */
public class BlRteAgentComs extends Mrte
{
  /**
   * Temp output file, keyed by typeOfPolicy, policyNo and payPeriod; created in
   * doTraditionalSubmitCommission, filled through setDstemp by both passes, and closed in
   * doUlSubmitCommission's finally block.
   */
  TempMasicFile dstemp;
  /**
   * File cursors are kept in fields rather than locals so helpers such as cando (which reads cv)
   * see the cursor the calling pass opened; each pass reopens them before use.
   */
  Mrecord     sv    ;
  Mrecord     sf    ;
  Mrecord     ds    ;
  Mrecord     irp   ;
  Mrecord     orp   ;
  /**
   * Receipt-control cursors for the I/X, O/Z and W/Y policy types; the traditional pass picks one
   * of them and hands it to getRpEffectiveDate.
   */
  Mrecord     wrp   ;
  /**
   * Receipt-control cursor for the universal-life pass, passed to getRpEffectiveDate in the same
   * way as irp, orp and wrp.
   */
  Mrecord     urp   ;
  Mrecord     trp   ;
  Mrecord     nb    ;
  Mrecord     nbrider    ;
  Mrecord     nbinsure  ;
  Mrecord     nbc  ;
  /**
   * Universal detail-line cursor, used to sum salesBenefit per receipt number in
   * doUlSubmitCommission.
   */
  Mrecord     det  ;
  Mrecord     rprider   ;
  Mrecord     ac    ;
  /**
   * Read by cando, so cando gives a meaningful answer only while a pass has this cursor open.
   */
  Mrecord     cv    ;
  


  /**
   * Op 1 expects 12 elements (the op code plus 11 agent strings) and op 2 expects 4 (the op code
   * plus deposit number, strID and citizen ID); any other code is rejected. A non-Integer element
   * 0 throws ClassCastException rather than returning false.
   */
  public boolean paramOK(Object obj)
  {
    switch (((Integer)((Object[])obj)[0]).intValue())
    {
    case 1  :  return CheckParam.checkObjectArray(obj, 12);   
    case 2  :  return CheckParam.checkObjectArray(obj, 4);   
  
    default : return false;
  }
  }

  /**
   * Op 1 fills the temp file and returns its name, op 2 returns the sales-info Vector, and any
   * other code returns null.
   */
  public Object result(Object obj) throws Exception
  {
    Object[] object = (Object[])obj;
    switch (((Integer)object[0]).intValue())
    {
    // The eleven strings are passed on by position; inside the passes only agentId (index 1) and
    // agentBranch (index 10, called agentval there) are read.
    case 1  :  String agentId = (String)object[1];

               String agentCode = (String)object[2];

               String agentName = (String)object[3];

               String agentLevel = (String)object[4];
                   
               String agentStatus = (String)object[5];
                   
               String agentGroup = (String)object[6];

               String agentType = (String)object[7];

               String agentRegion = (String)object[8];

               String agentFlag = (String)object[9];

               String agentBranch = (String)object[10];

               String agentNote = (String)object[11];
                   
               // Order matters: the traditional pass builds dstemp and leaves it open, and the
               // universal pass appends to it and closes it in its finally block.
               doTraditionalSubmitCommission(agentId, agentCode, agentName,agentLevel,agentStatus,agentGroup,agentType,agentRegion,agentFlag,agentBranch,agentNote);
               doUlSubmitCommission(agentId, agentCode, agentName,agentLevel,agentStatus,agentGroup,agentType,agentRegion,agentFlag,agentBranch,agentNote) ;
               
               // The caller gets only the temp file name and reads the rows from that file.
               return dstemp.name();
    case 2  : return doGetSalesInfo ((String) object[1],(String) object[2],(String) object[3]);    

   default : return null;
    }
  }

  /**
   * Runs the traditional check chain for every detail record on vouchers whose superSalesID equals
   * agentId, writing one dstemp row per record that gets a verdict. agentval is the branch code;
   * it names the temp file and decides the cross-branch case.
   */
  public void doTraditionalSubmitCommission(String agentId,String agentCode,String agentName,String agentLevel,String agentStatus,String agentGroup,String agentType,String agentRegion,String agentFlag,String agentval,String agentNote) throws Exception
  {
      System.out.println(" >>>> doTradition  <<< <");
      System.out.println("-----------------------------------------------------L1");
      System.out.println("-----------------------------------------------------L2-->"+agentval);
      // Every cursor opened here is closed at the end of this method, except dstemp, which must
      // stay open for the universal pass.
      sv     = CFile.opens("summaryvoucher@cbranch");
      sf     = CFile.opens("seizefund@cbranch");
      ds     = CFile.opens("dsubmit@cbranch");
      irp     = CFile.opens("irctrl@receipt");
      orp     = CFile.opens("orctrl@receipt");
      wrp     = CFile.opens("wrctrl@receipt");
      trp     = CFile.opens("trpctrl@receipt");
      nb     = CFile.opens("nbapplication@cbranch");
      nbrider   = CFile.opens("nbrider@cbranch");
      nbinsure    = CFile.opens("nbinsured@cbranch");
      rprider   = CFile.opens("rprider@receipt");
      cv     = CFile.opens("commissionover@cbranch");
      Rdsagent rds = new Rdsagent();
      
      // The temp file name is "bra" plus the branch code plus "app"; for example branch "012"
      // gives "bra012app".
      dstemp = new TempMasicFile("bra"+agentval+"app",rds.layout());
      // setDstemp writes tempPolicyNo into the policyNo key field, so each row is keyed by policy
      // type, temporary policy number and pay period.
      dstemp.keyField(true, true, new String[]{"typeOfPolicy","policyNo","payPeriod"});
      dstemp.buildTemp();
      
      // key 3: superSalesID
      sv.start(3);
      System.out.println("-----------------------------------------------------L3");
      // Positions on the first voucher for this agent under key 3; the loop below keeps going only
      // while next() succeeds and superSalesID still equals agentId.
      boolean where1 =  sv.equal(agentId);
      System.out.println("-----------------------------------------------------L4--->"+agentId);
      int loop = 0;
      String idno = "";
      String policy_no = "000000000000";
      // yst, yd1 and xpaydt carry state from one detail record to the next and are reset whenever
      // tempPolicyNo changes. Records of one policy therefore share this state only while they
      // come one after another.
      String yst = " ";
      String yd1  = "00000000";
      String ckno = "00";
      String crpno = "00000000";
      String clfm = "000";
      // sysdt is read once, so every date comparison in this run uses the same date.
      String sysdt = DateInfo.sysDate();
      String xpaydt = sysdt;
      String yd    = "00000000";
      Mrecord xrctrl = null;
      Record  indmast = null;
      int rno = 0;
      System.out.println("-----------------------------------------------------L5");
      for(; where1; where1 = sv.next() && sv.get("superSalesID").compareTo(agentId)==0)
      {
        // Whether the current record is still eligible; every path that reaches the date checks
        // sets it first.
        boolean leve = false;

        // great positions ds at the first record past the voucher's submitNo, and the loop stops
        // once submitNo differs. Only records of this submission are visited.
        for(boolean ok = ds.great(sv.get("submitNo")); ok&&(sv.get("submitNo").compareTo(ds.get("submitNo"))==0); ok = ds.next())
        {
          System.out.println("-------tikkkk----------"+ds.get("rpNo"));
          // Records of another supervisor, records whose currentStatus is not B, and records whose
          // denyPolicy is B fall through with no row written.
          if(agentId.compareTo(ds.get("supervisorSalesID"))==0 )
          {
            System.out.println("-------tikkkk---one-------"+ds.get("rpNo"));
            if(ds.get("currentStatus").charAt(0) == 'B')
          {
            System.out.println("-------tikkkk----two------"+ds.get("rpNo"));
            if(ds.get("denyPolicy").charAt(0) != 'B')
            {
              System.out.println("-----------------L3");
              System.out.println("Traditional -----------L7"+ds.get("reference")+" "+ds.get("payPeriod")+" "+ds.get("currentStatus"));
              // A record from another branch whose sysDate equals the current submit date gets a Y
              // row whose message ends with the following day's date.
              if(ds.get("submitBranch").compareTo(agentval)!=0 && ds.get("sysDate").
                             compareTo(DateInfo.getSubmitDate(DateInfo.sysDate())) == 0)
            {
              String xxd  = DateInfo.nextDay(ds.get("sysDate"),1);
              String retu = M.stou("\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00b5\u00e8\u00d2\u00a7\u00ca\u00d2\u00a2\u00d2\u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00b4\u00e9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ");
              retu = retu.concat(DateInfo.formatDate(1, xxd));
              setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),retu,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"Y");
            }
              else
              if(ds.get("denyPolicy").charAt(0) !=' ' && ds.get("denyPolicy").charAt(0) !='O' && ds.get("denyPolicy").charAt(0) != 'F')
              {
                // Any denyPolicy code other than blank, O or F gives an X row with the code in
                // brackets; for example code D gives a message ending "(D)".
                String retu = M.stou("\u00e0\u00a4\u00ca\u00b9\u00d5\u00e9\u00c1\u00d5\u00bb\u00d1\u00ad\u00cb\u00d2 (");
                retu = retu.concat(ds.get("denyPolicy"));
                retu = retu.concat(")");
                setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),retu,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
              }
              else
              if(ds.get("adjustStatus").charAt(0)=='C')
              {
                String resultx;
                // adjustStatus C gives an X row; this branch and the blank-benefitType one below
                // are else-chained, so each record gets at most one of these rows.
                resultx = M.stou("\u00a4\u00d7\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00bb\u00e1\u00c5\u00e9\u00c7");
                setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
              }
              else
              if(ds.get("benefitType").charAt(0) == ' ')
              {
                String resultx;
                resultx = M.stou("\u00e0\u00bb\u00e7\u00b9\u00e0\u00a4\u00ca\u00b7\u00d5\u00e8\u00ca\u00e8\u00a7\u00e0\u00b5\u00e7\u00c1\u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00c1\u00e8\u00e4\u00b4\u00e9");
                setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
              }
              else
              {
                System.out.println("-----------------------------------------------------L8");
                System.out.println("-----------------------------------------------------L9");
                String assumedDate;
                // payStatus N takes the application path through nb, nbinsure and an optional
                // master lookup; any other status looks up the existing policy master by
                // tempPolicyNo.
                if(ds.get("payStatus").charAt(0) == 'N')
                {
                  // Also positions nb on the application, so the later nb.get calls for this
                  // record read that application.
                  if(!nb.equal(ds.get("tempPolicyNo")))
                  {
                    String resultx;
                    resultx = M.stou("\u00e4\u00c1\u00e8\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8(\u00e3\u00ba\u00a4\u00d3\u00a2\u00cd)");
                    setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
                    continue;
                  }
                  // A B or b submitType whose policyNo is all blanks or all zeros is rejected.
                  // This test compares the whole adjustStatus field with "F", while the other
                  // tests look only at its first character.
                  if((nb.get("submitType").charAt(0)=='B'||nb.get("submitType").charAt(0)=='b')&&(M.itis(nb.get("policyNo"),' ') || M.itis(nb.get("policyNo"),'0')) && !(ds.get("adjustStatus").equals("F")))
                  {
                    String resultx;
                    resultx = M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00e0\u00b5\u00e7\u00c1\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec") ;
                    setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
                    continue;
                  }
                  if(nb.get("applicationStatus").charAt(0) =='R')
                  {
                    String resultx;
                    resultx = M.stou("\u00bb\u00af\u00d4\u00e0\u00ca\u00b8\u00a1\u00d2\u00c3\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9");
                    setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
                    continue;
                  }

                  System.out.println("-----------------------------------------------------L10");
                  // cando can fail only for benefitType C with saleBenefit above 100000;
                  // adjustStatus F bypasses this rejection.
                  if(!cando(nb.get("tempPolicyNo"),ds.get("saleBenefit"),ds.get("benefitType"),nb.get("policyDate")) && (ds.get("adjustStatus").charAt(0)!='F'))
                  {
                    leve = false;
                    String resultx;
                    resultx = M.stou("\u00a4\u00e8\u00d2\u00a4\u00cd\u00c1\u00e0\u00a1\u00d4\u00b9\u00e1\u00ca\u00b9/\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00c7\u00d1\u00b9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec");
                    setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
                    continue;
                  }
                  // Positions nbinsure too; the due-date block below tests it again to choose eff.
                  if(!nbinsure.equal(nb.get("tempPolicyNo")))
                  {
                    leve = false;
                    String resultx;
                    resultx = M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8,\u00e3\u00ba\u00a4\u00d3\u00a2\u00cd,\u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9");
                    setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
                    continue;
                  }

                  nbinsure.get("age");
                  assumedDate = nb.get("effectiveDate");
                  // Overwrites mode only in the in-memory ds record, so getDueDate later uses the
                  // application's payment mode; no update call follows.
                  ds.set("mode",nb.get("mode"));
                  // A policy number that is present and not all zeros triggers a master lookup;
                  // with no number yet the record stays eligible.
                  if(nb.get("policyNo").length()>0 && !(M.itis(nb.get("policyNo"),'0')))
                  {
                    // The searchmaster service returns status 0 when found; its value is a Vector
                    // whose first element holds the raw master record bytes.
                    Result result = PublicRte.getResult("searchmaster",
                    "rte.search.master.SearchMasterByPolicyNo", new String[] {ds.get("typeOfPolicy"),nb.get("policyNo") });

                    // submitType P is marked eligible even if the lookup failed, yet a found
                    // master with a closed status is still rejected at the next check.
                    if((nb.get("submitType").charAt(0)=='P'))
                    {
                      leve = true;
                    }
                    else
                    {
                      if(result.status() != 0)
                      {
                        String resultx;
                        resultx = M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00cb\u00c3\u00d7\u00cd\u00e0\u00a4\u00ca\u00c3\u00d2\u00c2\u00b9\u00d5\u00e9\u00c2\u00d1\u00a7\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba");
                        setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
                        continue;
                      }
                      System.out.println("-----------------------------------------------------L11");
                    }

                    if(result.status() == 0)
                    {
                        indmast = null;
                        switch(ds.get("typeOfPolicy").charAt(0))
                        {                              
                             case 'I':
                             case 'X': indmast = new Rindmast().copy();
                                       break;
                             case 'O':
                             case 'Z': indmast = new Rordmast().copy();
                                       break;
                             case 'W':
                             case 'Y': indmast = new Rwhlmast().copy();
                                       break;
                              default: break;
                        }
                        indmast.putBytes((byte[])((Vector)result.value()).elementAt(0)) ;

                      // policyStatus1 values X, *, W and # reject the record with that status
                      // shown in brackets in the message.
                      if(indmast.get("policyStatus1").charAt(0) == 'X' || indmast.get("policyStatus1").charAt(0) == '*'|| indmast.get("policyStatus1").charAt(0) == 'W' || indmast.get("policyStatus1").charAt(0) == '#')
                      {
                       String resultx;
                       resultx = M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba("+indmast.get("policyStatus1")+")");
                       setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
                       continue;
                      }
                      System.out.println("-----------------------------------------------------L12");
                      leve =true;
                    }
                  }
                  else
                  {
                    leve =true;
                  }

                System.out.println("-----------------------------------------------------L13");
                }
                else
                {
                  // Non-N records start eligible and must have a master under tempPolicyNo; a
                  // failed lookup writes an X row.
                  leve = true;
                  Result result = PublicRte.getResult("searchmaster",
                  "rte.search.master.SearchMasterByPolicyNo", new String[] {ds.get("typeOfPolicy"),ds.get("tempPolicyNo") });

                  if(result.status() != 0)
                  {
                    String resultx;
                    resultx = M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00cb\u00c3\u00d7\u00cd\u00e0\u00a4\u00ca\u00c3\u00d2\u00c2\u00b9\u00d5\u00e9\u00c2\u00d1\u00a7\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba");
                    setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
                    continue;
                  }

                  System.out.println("-----------------------------------------------------L14");
                  indmast = null;
                  // Besides the master layout, this picks the receipt-control file of the same
                  // type group, which getRpEffectiveDate searches next.
                  switch(ds.get("typeOfPolicy").charAt(0))
                  {                              
                        case 'I':
                        case 'X': xrctrl = irp;

                                  indmast = new Rindmast().copy();
                                  indmast.putBytes((byte[])((Vector)result.value()).elementAt(0)) ;

                                  indmast.get("insuredAge");
                                  indmast.get("benefitRate");
                                  break;
                        case 'O':
                        case 'Z': xrctrl =orp;
                                  indmast = new Rordmast().copy();
                                  indmast.putBytes((byte[])((Vector)result.value()).elementAt(0)) ;

                                  indmast.get("insuredAge");
                                  indmast.get("benefitRate");
                                  break;
                        case 'W':
                        case 'Y': xrctrl =wrp;
                                  indmast = new Rwhlmast().copy();
                                  indmast.putBytes((byte[])((Vector)result.value()).elementAt(0)) ;

                                  indmast.get("insuredAge");
                                  indmast.get("benefitRate");
                                  break;
                        default: break;
                  }

                  System.out.println("-----------------------------------------------------L15");
                  if(((indmast.get("policyStatus1").charAt(0) == 'X') || (indmast.get("policyStatus1").charAt(0) == '*')|| (indmast.get("policyStatus1").charAt(0) == 'W')|| (indmast.get("policyStatus1").charAt(0) == '#')))
                  {
                    String resultx;
                    resultx = M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba("+indmast.get("policyStatus1")+")");
                    setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
                    continue;
                  }

                  // Takes the effective date of a matching B or P receipt-control record, falling
                  // back to the master's effectiveDate; an all-zero result writes an X row.
                  assumedDate = getRpEffectiveDate(xrctrl, ds.copy(), indmast.get("effectiveDate"));
                  if(M.itis(assumedDate,'0'))
                  {
                    String resultx;
                    resultx = M.stou("\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00e4\u00c1\u00e8\u00c1\u00d5\u00c7\u00d1\u00b9\u00e0\u00c3\u00d4\u00e8\u00c1\u00ca\u00d1\u00ad\u00ad\u00d2");
                    setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X") ;
                    continue;
                  }
                  System.out.println("-----------------------------------------------------L16");
                }

                String lesta= "00000000";
                String sdt = "00000000";
                String edt = "00000000";

                // Works out three dates: eff (base date), dudt (due date of this installment) and
                // xpdt (the later of payDate and dudt), which the sequence checks below use.
                if(leve)
                {
                  String dudt;
                  String eff;
                  String xpdt;
                  // For records dated at or before 25511231 on plans PlanType flags as two-year,
                  // the due date is payDate plus 00020000 via M.addnum; eff is payDate and xpdt is
                  // that due date.
                  if(M.cmps(ds.get("sysDate"),"25511231")<=0 && PlanType.isPlan2YearComms(ds.get("planCode")))
                  {
                    dudt = M.addnum(ds.get("payDate"),"00020000",0);
                    eff = ds.get("payDate");
                    xpdt = dudt;
                  }
                  else
                  {
                    xpdt = ds.get("payDate");
                    if((ds.get("payStatus").charAt(0)== 'N'))
                  {
                    // Uses the application's effective date when an insured record exists,
                    // otherwise payDate; the due date is then counted from it.
                    if(nbinsure.equal(nb.get("tempPolicyNo")))
                    {
                      eff  = nb.get("effectiveDate");
                    }
                    else
                    {
                      eff = ds.get("payDate");
                    }

                    // M.match compares the first two characters of payPeriod with "01"; for
                    // example "0101" matches and "0203" does not. A matching non-I record uses
                    // payDate as its due date.
                    if((ds.get("typeOfPolicy").charAt(0) != 'I')&&(M.match(2,ds.get("payPeriod"),0 ,"01",0)))
                  {
                    dudt= ds.get("payDate");
                  }
                  else
                  {
                    // For type I, getDueDate returns payPeriod plus "01"; other types use
                    // Insure.dueDate from mode, eff and payPeriod.
                    dudt = getDueDate(ds.get("typeOfPolicy"),ds.get("mode"),eff,ds.get("payPeriod"));
                   }
                  }
                    else
                  {
                    // Existing policies count from the receipt-control or master effective date
                    // found earlier.
                    eff = assumedDate;
                  if(M.match(2,ds.get("payPeriod"),0 ,"01",0))
                  {
                    dudt=eff;
                  }
                  else
                  {
                    dudt = getDueDate(ds.get("typeOfPolicy"),ds.get("mode"),eff,ds.get("payPeriod"));
                   }
                  }
                    // Makes xpdt no earlier than the due date; for example payDate 25500110 and
                    // due 25500201 give xpdt 25500201.
                    if(M.cmps(xpdt,dudt) <0)
                  {
                    xpdt = dudt;
                  }
                }

                // reset the per-policy due date tracking when a new policy starts
                if(yst.compareTo(ds.get("tempPolicyNo"))!=0)
                {
                  xpaydt = sysdt;
                  yd1 = "00000000";
                  yst = ds.get("tempPolicyNo");
                }
                if(ds.get("typeOfPolicy").charAt(0) != 'I')
                {
                  ClaimCommon comm = new ClaimCommon();

                  // The sales-status and natural-death checks apply only to old two-year-plan
                  // records, the same condition as the due-date rule above.
                  if(M.cmps(ds.get("sysDate"),"25511231")<=0 && PlanType.isPlan2YearComms(ds.get("planCode")))
                  {
                    boolean isSales1_9Year = isSalesOK(agentId);

                    if(!(isSales1_9Year))
                    {
                      leve = false;
                      String resultx;
                      resultx = M.stou("\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2\u00be\u00e9\u00b9\u00ca\u00c0\u00d2\u00be")      ;
                      setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X") ;
                      continue;
                    }

                    System.out.println("-----------------------------------------------------L17");
                    // Passes "O" and the policyNo of the master record loaded earlier for this
                    // record.
                    if(comm.isNaturalDeathIn1_9Year("O",indmast.get("policyNo")))
                    {
                      leve = false;
                      String resultx = M.stou("\u00b5\u00d2\u00c2\u00b8\u00c3\u00c3\u00c1\u00aa\u00d2\u00b5\u00d4 1 \u00bb\u00d5 9 \u00e0\u00b4\u00d7\u00cd\u00b9");
                      setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X") ;
                      continue;
                    }

                    System.out.println("-----------------------------------------------------L18");
                  }
                  // nx becomes 1 only when a non-two-year record passes the first
                  // future-installment gap test; together with yd1 it gates the setting of yd1
                  // below.
                  int nx = 0;

                  if(leve)
                  {
                    // A due date before xpaydt (sysdt at the start of each policy) is an overdue
                    // installment; it is dropped with no row when the calyymmdd gap from xpdt to
                    // xpaydt compares above "020000".
                    if(dudt.compareTo(xpaydt)<0)
                    {
                     System.out.println("-----------------------------------------------------L19"+"--policy-->"+ds.get("tempPolicyNo")+"  payPeriod-->"+ds.get("payPeriod")+" dueDate-->"+dudt+"   xpayDate-->"+xpaydt);

                     if(M.cmps(DateInfo.calyymmdd(xpdt,xpaydt), "020000")>0)
                     {
                       leve = false;
                       continue;
                     }
                    }
                    else
                    {
                      System.out.println("-----------------------------------------------------L20");
                      // An all-zero yd1 means no limit has been set yet for this policy, so the
                      // gap from xpaydt to the due date is tested instead.
                      if(M.itis(yd1,'0'))
                      {
                        String resultx;
                        String xed;
                        String ixd = DateInfo.calyymmdd(xpaydt, dudt);

                        if(!(PlanType.isPlan2YearComms(ds.get("planCode"))))
                      {
                        // The six-character strings compare as text: a gap of "000300" is above
                        // "000200" and gives an X row showing the due date, while "000130" passes.
                        if(M.cmps(ixd,"000200")>0)
                        {
                          System.out.println("1---tik------>");
                          xed = DateInfo.formatDate(1, dudt);
                          resultx = M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1 (");
                          resultx = resultx.concat(xed);
                          resultx = resultx.concat(")");
                          setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
                          leve = false;
                          continue;
                        }
                        // Marks this record as the first accepted future installment, which lets
                        // the block below set yd1.
                        nx = 1;
                      }
                      else
                      {
                        // Two-year plans accept no positive gap: any ixd above "000000" writes an
                        // X row.
                        if(M.cmps(ixd,"000000")>0)
                        {
                          System.out.println("2---tik------>");
                          xed = DateInfo.formatDate(1, dudt);
                          resultx = M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1 (");
                          resultx = resultx.concat(xed);
                          resultx = resultx.concat(")");
                          setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
                          leve = false;
                          continue;
                        }
                      }
                    }
                      else
                    {
                      // Once yd1 is set, later future installments of the policy must be due
                      // strictly before it; due equal to or after yd1 writes an X row showing yd1.
                      if (M.cmps(dudt,yd1)>=0)
                      {
                        String resultx;
                        resultx = M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1 (")+DateInfo.formatDate(1, yd1)+")";
                        setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
                        leve = false;
                        continue;
                      }

                      System.out.println("3---tik------>");
                      leve = true;
                  }
                  }
                }

                  // After the first accepted future installment of a policy whose mode is not '1',
                  // yd1 becomes the due date of the period made from M.inc of payPeriod's first
                  // two characters plus "01".
                  if( leve && ds.get("mode").charAt(0) !='1'&&M.itis(yd1,'0') && nx != 0)
                  {
                    yd1 = getDueDate(ds.get("typeOfPolicy"),ds.get("mode"), eff,M.inc(ds.get("payPeriod").substring(0, 2))+"01");
                  }
                }
                else
                if(M.cmps(DateInfo.calyymmdd(ds.get("payDate"),sysdt), "020000")>0&&(ds.get("adjustStatus").charAt(0)!='F'))
                {
                  leve = false;
                  continue;
                }
                }
                
                System.out.println(" *****************proceed : "+leve);
                if(leve)
                  {
                // payByNtoC turns paymentType into a code whose first character selects the check;
                // codes other than C and Q need no clearing.
                String pay  = SMFunction.payByNtoC(ds.get("paymentType"));
                System.out.println("-----c---->"+pay);
                switch(pay.charAt(0))
                {
                  case 'C': {
                            // Code C needs sysdt on or after payDate plus three working days;
                            // before that an X row names that date.
                            String ymdt = DateInfo.nextWorkDay(ds.get("payDate"),3);
                            boolean passed = (sysdt.compareTo(ymdt)>=0)?true:false;
                            if(!(passed))
                            {
                              String resultx = M.stou("\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8")+ DateInfo.formatDate(1, ymdt);
                              setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
                              continue;
                            }
                            break;
                            }
                  case 'Q': {
                            boolean gg = false;
                            ChequeProcedure blrte1 = new ChequeProcedure();
                            // Code Q needs the cheque honoured at the submitting branch and
                            // fullClear to pass; otherwise an X row is written.
                            boolean rb = blrte1.isChequeHonour(ds.get("submitBranch"),ds.get("paymentID"));
                            if(rb)
                            {
                              if(fullClear(ds.get("payStatus"),ds.get("paymentID"),nb.get("policyNo")))
                              {
                                gg = true;
                              }
                            }
                            if(!(gg))
                            {
                              String resultx = M.stou("\u00e0\u00aa\u00e7\u00a4\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00bc\u00e8\u00d2\u00b9\u00cb\u00c3\u00d7\u00cd\u00e1\u00a8\u00e9\u00a7\u00c8\u00d9\u00b9\u00c2\u00ec\u00a4\u00cd\u00c1\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba");
                              setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
                              continue;
                            }
                            break;
                            }
                  default : break;
                }
              }
              System.out.println("Agentxxxxxxxxx...."+ds.get("reference")+" "+ds.get("payPeriod")+" "+ds.get("filler")+" "+ds.get("adjustStatus"));
              // A record that passes every check gets its final row: X when filler starts with X
              // and adjustStatus is not F, otherwise Y.
              if(ds.get("filler").charAt(0)=='X'  && (ds.get("adjustStatus").charAt(0)!='F'))
              {
                String ret= M.stou("\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9\u00b5\u00e8\u00cd\u00e0\u00c1\u00d7\u00e8\u00cd\u00e0\u00bb\u00e7\u00b9\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9\u00a2\u00cd\u00a7\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7\u00e1\u00c5\u00d0\u00c1\u00d5\u00e3\u00ba\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5");
                           setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),ret,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"X");
              }
              else
              {
                String ret= M.stou("\u00c1\u00d5\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9");
                           setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),ret,ds.get("submitNo"),ds.get("typeOfPolicy"),ds.get("benefitType"),"Y");
              }
             }
            }
            }
          }
        }
      }
      // dstemp is deliberately left open; the universal pass writes to it next and closes it.
      sv.close();
      sf.close();
      ds.close();
      irp.close();
      orp.close();
      wrp.close();
      trp.close();
      nb.close();
      nbrider.close();
      nbinsure.close();
      cv.close();
      rprider.close();
  }
  
/**
 * Set to true by every setDstemp call and never reset here, so it shows whether any row has been
 * written since construction.
 */
boolean value =false;
  /**
   * Fills one dstemp row from the given values and inserts it; flag is Y or X as chosen by the
   * caller, and tempPolicyNo goes into the policyNo key field.
   */
  public void setDstemp(String tempPolicyNo,String payPeriod,String rpNo,String saleBenefit,String message,String submitNo,String typeOfPolicy,String benefitType,String flag) throws Exception
  {  
  value=true;
         
  System.out.println("1111111111111111111111111111111111111");
  dstemp.set("policyNo",tempPolicyNo);
  System.out.println("222222222222222222222222222222222");
  dstemp.set("payPeriod",payPeriod);
  System.out.println("33333333333333333333333333333333");
  dstemp.set("rpNo",rpNo);
  System.out.println("444444444444444444444444444444444");
  dstemp.set("saleBenefit",saleBenefit);
  System.out.println("5555555555555555555555555555555");
  dstemp.set("message",message);
  System.out.println("66666666666666666666666666666");
  dstemp.set("typeOfPolicy",typeOfPolicy);
  System.out.println("7777777777777777777777777777777777777");
  dstemp.set("submitNo",submitNo);
  System.out.println("8888888888888888888888888888888888");
  dstemp.set("benefitType",benefitType);
  dstemp.set("flag",flag);  
          
  dstemp.insert();
  }
  
  /**
   * Looks up index 1 with reference (trimmed) plus payPeriod plus rpNo. It returns that record's
   * effectiveDate when found with currentStatus B or P, otherwise eff. For example reference "AB12
   * ", payPeriod "0102" and rpNo "R1" give key "AB120102R1".
   */
  public String getRpEffectiveDate(Mrecord mrecord , Record record, String eff) 
  {
    String date = "00000000";                              
    mrecord.start(1);
    if(mrecord.equal(new String(record.get("reference").trim()+record.get("payPeriod")+record.get("rpNo")))&& (mrecord.get("currentStatus").charAt(0)=='B'||mrecord.get("currentStatus").charAt(0)=='P'  
 )) {                         
      System.out.println("xrctrl......");
      date = mrecord.get("effectiveDate"); 
    }            
    else {   
     System.out.println("xrctrl+yyyy.....Start."); 
     date = eff;
    }
    // Switches back to index 0 so the cursor is left on its default key for any later use.
    mrecord.start(0);
    return date;
  }
  
  /**
   * Returns false only for benefitType C with saleBenefit above 100000 when cv has no record or an
   * all-zero delivery date, or the delivery date is before policyDate, or delivery plus 15 days is
   * still after today.
   */
  public boolean  cando(String reference,String saleBenefit,String benefitType,String policyDate)
  {boolean cantdo=true;
    if(benefitType.charAt(0) == 'C')
    {               
      if(M.cmps(saleBenefit,"100000") > 0)
      {  
        if(!(cv.equal(reference)) || M.itis(cv.get("deliverPolicyDate"),'0'))
        {
          cantdo =false;     
        }

        else
        {

          // For example, a delivery date D makes xpo D plus 15 days; until today reaches xpo, the
          // record is held back.
          String xpo = DateInfo.nextDay(cv.get("deliverPolicyDate"),15);
          if((M.cmps(cv.get("deliverPolicyDate"),policyDate) <0) || (M.cmps(xpo,DateInfo.sysDate()) > 0))
          {
            cantdo =false; 
          }
        }
      }
    }
    return cantdo;
  
  }
   
 
  /**
   * Non-N pay status passes at once. For N, it opens clearcheque and checks for a record with
   * exactly this paymentID.
   */
  public boolean fullClear(String payStatus,String paymentID,String policyNo) throws Exception
   {
      boolean flag = false;
      if(payStatus.charAt(0) != 'N') return true;
      Mrecord mr = CFile.opens("clearcheque@cbranch");

      // great moves to the first key past paymentID, and the following compare confirms that it is
      // the same ID.
      boolean where = mr.great(paymentID);
      if((where)&&(paymentID.compareTo(mr.get("paymentID"))==0))
      {      
         flag = true;
      }
      mr.close(); 
      // The result is false only when policyNo is all blanks and the clearing record was found;
      // any other combination returns true.
      if(M.itis(policyNo,' ')&&(flag)) flag = false;else flag = true;   
      return flag;
  }

public String getDueDate(String typeofpolicy ,String mode,String assumedDate,String payPeriod)
{
        String dueDate = "00000000";                                              
        if (typeofpolicy.charAt(0) == 'I')                                                
        {                                                                               
          dueDate = payPeriod+"01";                                     
        }                                                                               
        else                                                                            
        {                                                    
          dueDate = Insure.dueDate(mode, assumedDate, payPeriod);        
        }
        return dueDate;
}

/**
 * Any exception from the status lookup is treated as status R; the method returns true unless the
 * status starts with R.
 */
public boolean isSalesOK(String salesId)
{
    String salesStatus = "R";

    try{
        salesStatus = SalesDirect.getStatusBySalesID(salesId);
    }catch(Exception ex){
        salesStatus = "R";
    }

    return (salesStatus.charAt(0) != 'R');
}    

/**
 * Returns a three-element Vector: the sales-submit record bytes, the attorneySearch result, and
 * the attorney's own submit bytes. Without a usable citizenID, the last two are empty Vectors.
 */
public Vector doGetSalesInfo (String depositNo,String strID,String citizenID) throws Exception
    {
        System.out.println("doGetSalesInfo..Start.");
        Vector sv = new Vector();
        byte[] bt = null;
        GetSaleSubmit get = new GetSaleSubmit();
        BraSales brsalef = new BraSales();

        // Loads the sales record for this deposit number and strID into brsalef, which the
        // getSnRec calls below read.
        brsalef.getByDepositNo(depositNo,strID);
        if (brsalef.getSnRec("status").charAt(0) == 'N')  // get from dsalesubmit.
        {
            // Status N reads the stored submit record; a missing record raises AppException with
            // the branch message.
            bt = get.getSaleSubmitByDepositNo(depositNo,strID);
            if (bt == null) 
                throw new AppException("BlRteSubmitCommission:"+BranchMsg.InvalidSalesStruct);
        }
        else  // from sales
        {
            // Any other status builds an Rsalesubmit from the sales record, filling the code and
            // name fields with fixed strings of x.
            Record recsub = (new Rsalesubmit()).copy();
            recsub.set("salesID",brsalef.getSnRec("salesID"));
            recsub.set("depositNo",brsalef.getSnRec("depositNo"));
            recsub.set("aName",brsalef.getSnRec("firstName")+" "+brsalef.getSnRec("lastName"));
            recsub.set("depositCode","N");
            recsub.set("lCode","xxxxx");
            recsub.set("hCode","xxxxx");
            recsub.set("gCode","xxxxxxxx");
            recsub.set("dCode","xxxxxxxxxx");
            recsub.set("dName","xxxxx");
            recsub.set("bDepositNo",brsalef.getSnRec("depositNo"));
            recsub.set("bGenID",brsalef.getSnRec("salesID"));
            recsub.set("uName","xxxxx");
            recsub.set("salesStatus",brsalef.getSnRec("status"));
            recsub.set("citizenID",brsalef.getSnRec("citizenID"));
            recsub.set("rName","xxxxx");
            recsub.set("personID",brsalef.getSnRec("personID"));
            recsub.set("strID",brsalef.getSnRec("strID"));

            recsub.set("licenseGracePeriod"," ");
            // A license number that is all zeros or all blanks sets salesStatus M; an expired
            // license sets licenseGracePeriod L within 60 days of expiry and salesStatus L after
            // that.
            if ((M.itis(brsalef.getSnRec("licenseNo"),'0'))||
                (M.itis(brsalef.getSnRec("licenseNo"),' ')))          
                recsub.set("salesStatus","M");       
            else if (M.cmps(brsalef.getSnRec("licenseExpireDate"),DateInfo.sysDate()) < 0)   // license expired
            {
                if (M.cmps(DateInfo.nextDay(brsalef.getSnRec("licenseExpireDate"),60),DateInfo.sysDate()) >= 0)  // still within the 60-day grace period
                    recsub.set("licenseGracePeriod","L");
                else
                    recsub.set("salesStatus","L");
            }
            
            // bt now holds the record bytes from either branch, and it is both returned and parsed
            // into rec for the salesID.
            bt = recsub.getBytes();
        }
        sv.addElement(bt);
        Rsalesubmit rec = new Rsalesubmit();
        rec.putBytes(bt);
        if ((citizenID.length() != 0)&&(!(M.itis(citizenID,'0')))) // attorney data
        {
            String aName = "";
            // bt2 may be null; aName is then empty and the null itself is added as the third
            // element.
            byte[] bt2 = get.getSaleSubmitByCitizenID(citizenID);
            Rsalesubmit rec2 = new Rsalesubmit();


            if (bt2 != null)
            {
                rec2.putBytes(bt2);
                aName = rec2.get("aName");
            }
            // The attorney is matched on citizen ID together with the salesID of the submit record
            // above.
            sv.addElement(attorneySearch(citizenID,rec.get("salesID"),aName));
            sv.addElement(bt2);
        }   
        else
        {
            sv.addElement(new Vector());
            sv.addElement(new Vector());
        }         
 return sv;
    }

    /**
     * Returns an empty Vector for a blank or all-zero ID; otherwise returns four elements:
     * attorney type, joined benefit codes, attorney name and start date.
     */
    public Vector attorneySearch(String attorneyCitizenID, String salesID,String aName) throws Exception
    {
        Vector sv = new Vector();
        if ((attorneyCitizenID.length() == 0)||(M.itis(attorneyCitizenID,'0')))   
            return sv;
        String what = "";
        Mrecord at1 = CFile.opens("attorney@cbranch");
        at1.start(1);
        boolean where = false;
        int fin = 0 ;
        int wh  = 0;
        String typeOfAttorney = " ";
        String startDate = "00000000";
        System.out.println("typeOfAttorney......."+attorneyCitizenID+" "+salesID);
        where = at1.equalGreat(attorneyCitizenID);
        while(where )
        {
            if (at1.get("attorneyCitizenID").compareTo(attorneyCitizenID)!=0)
                break;
            System.out.println("typeOfAttorney......."+attorneyCitizenID+" "+salesID);
            // Only rows owned by this salesID are used; if none match, typeOfAttorney stays " "
            // and the name comes from attorneyname below.
            if (at1.get("ownSalesID").trim().compareTo(salesID) == 0)
            {
               System.out.println("typeOfAttorney......."+attorneyCitizenID+" "+salesID);
                // An expired endDate ends the search with an exception whose message carries that
                // end date; at1 is closed before throwing.
                if ( at1.get("endDate").compareTo(DateInfo.sysDate()) < 0 )
                {
                    String retu = M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e3\u00cb\u00e9\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00b9\u00d3\u00ca\u00e8\u00a7\u00e1\u00b7\u00b9\u00e4\u00b4\u00e9\n \u00e1\u00bf\u00e9\u00c1\u00c3\u00d0\u00ba\u00d8\u00c7\u00d1\u00b9\u00ca\u00d8\u00b4\u00b7\u00e9\u00d2\u00c2 \u00a4\u00d7\u00cd")+
                       DateInfo.formatDate(5,at1.get("endDate"));

                    at1.close();
                    throw new Exception (retu);

                }
                System.out.println("typeOfAttorney......."+attorneyCitizenID+" "+salesID);
                // When several rows match, type and start date come from the last one, while
                // benefit codes from all of them accumulate.
                typeOfAttorney = at1.get("typeOfAttorney").trim();
                startDate = at1.get("startDate");
                System.out.println(" typeOfAttorney = "+typeOfAttorney);
                if (at1.get("ownSalesID").trim().compareTo(salesID) == 0 ) {
                    // Codes are joined without separators; for example "A" then "B" gives "AB".
                    what = what.trim() + at1.get("typeOfBenefit").trim();
                    
                }
                System.out.println("what = "+what);
            }
      where = at1.next();
        }
        sv.addElement(typeOfAttorney);
        sv.addElement(what);
        System.out.println("typeOfAttorney......."+typeOfAttorney);
        // Type S uses the name from the attorney's submit record; any other type needs an
        // attorneyname record and throws if none exists.
        if (typeOfAttorney.charAt(0) == 'S')
        {
            sv.addElement(aName);
            sv.addElement(startDate);
        }
        else
        {
            Mrecord at2 = CFile.opens("attorneyname@cbranch");
            if (!at2.equal(attorneyCitizenID))
            {
                at2.close();
                at1.close();
                throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00a2\u00cd\u00a7\u00bc\u00d9\u00e9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00cd\u00d3\u00b9\u00d2\u00a8"));
            }
            // Name parts are joined with two spaces after the prefix and four spaces before the
            // last name.
            sv.addElement(at2.get("preName").trim()+"  "+at2.get("firstName").trim()+"    "+at2.get("lastName").trim());
            sv.addElement(startDate);
            at2.close();
        }
        at1.close();
        return sv;   
    }

    
/**
 * Repeats the traditional check chain on the universal files with these differences: a receipt's
 * benefit is summed from its detail lines, benefitType comes from getBenefitType, commissionOK and
 * licenseOK replace benefitType and filler, every master uses Runiversallife, and adjustStatus F
 * skips the date checks.
 */
public void doUlSubmitCommission(String agentId,String agentCode,String agentName,String agentLevel,String agentStatus,String agentGroup,String agentType,String agentRegion,String agentFlag,String agentval,String agentNote) throws Exception
{

    System.out.println("----UlSubmitCommission-------------------------------------------------L1");
      System.out.println("-----------------------------------------------------L2-->"+agentval);
      sv     = CFile.opens("ulsummaryvoucher@universal");
      sf     = CFile.opens("seizefund@cbranch");
      ds     = CFile.opens("uldsubmit@universal");
      urp     = CFile.opens("ulrctrl@universal");
      nb     = CFile.opens("nbapplication@cbranch");
      nbrider   = CFile.opens("nbrider@cbranch");
      nbinsure    = CFile.opens("nbinsured@cbranch");
      det    = CFile.opens("uldetdsubmit@universal");
      cv     = CFile.opens("commissionover@cbranch");
      new Rdsagent();
      // The finally block closes every cursor this pass opened and dstemp, so the temp file is
      // closed even when a check throws.
      try {
            
      // key 3: superSalesID
      sv.start(3);
      System.out.println("-----------------------------------------------------L3");
      boolean where1 =  sv.equal(agentId);
      System.out.println("-----------------------------------------------------L4--->"+agentId);
      int loop = 0;
      String idno = "";
      String policy_no = "000000000000";
      String yst = " ";
      String yd1  = "00000000";
      String ckno = "00";
      String crpno = "00000000";
      String clfm = "000";
      String sysdt = DateInfo.sysDate();
      String xpaydt = sysdt;
      String yd    = "00000000";
      Record  indm = null;
      int rno = 0;
      System.out.println("-----------------------------------------------------L5");
      for(; where1; where1 = sv.next() && sv.get("superSalesID").compareTo(agentId)==0)
      {
        boolean leve = false;
        String resultx="";
        
        // Same submission walk as the traditional pass: great on the voucher's submitNo, stopping
        // at the first record of another submission.
        for(boolean ok = ds.great(sv.get("submitNo")); ok&&(sv.get("submitNo").compareTo(ds.get("submitNo"))==0); ok = ds.next())
        {
          // total sales benefit of all detail lines of this receipt
          String benefitSum = "0.00";
          if (det.great(ds.get("rpNo")))
            if(det.get("rpNo").equals(ds.get("rpNo")))
            do{
              benefitSum = M.addnum(det.get("salesBenefit"),benefitSum);
              if (det.next())
              {
                if(!det.get("rpNo").equals(ds.get("rpNo")))
                  break;
              }
              else
                break;
            }while(true);
                        
          System.out.println("-------tikkkk----------"+ds.get("rpNo"));
          if(agentId.compareTo(ds.get("supervisorSalesID"))==0)
          {
            System.out.println("-------tikkkk---one-------"+ds.get("rpNo"));
            
            if(ds.get("currentStatus").charAt(0) == 'B')
            {
              System.out.println("-------tikkkk----two------"+ds.get("rpNo"));
              if(ds.get("denyPolicy").charAt(0) != 'B')
              {
                System.out.println("-----------------L3");
                if(ds.get("submitBranch").compareTo(agentval)!=0 &&
                   ds.get("sysDate").compareTo(DateInfo.getSubmitDate(DateInfo.sysDate())) == 0)
                {
                  String xxd  = DateInfo.nextDay(ds.get("sysDate"),1);
                  String retu = M.stou("\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00b5\u00e8\u00d2\u00a7\u00ca\u00d2\u00a2\u00d2\u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00b4\u00e9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ");
                  retu = retu.concat(DateInfo.formatDate(1, xxd));
                  // Each getBenefitType call opens and scans the detail file again, so every row
                  // written here costs one extra file pass.
                  String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                  setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,retu,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"Y");
                }
                else
                {
                  if(ds.get("denyPolicy").charAt(0) !=' ' && ds.get("denyPolicy").charAt(0) !='O' && ds.get("denyPolicy").charAt(0) != 'F')
                  {
                    String retu = M.stou("\u00e0\u00a4\u00ca\u00b9\u00d5\u00e9\u00c1\u00d5\u00bb\u00d1\u00ad\u00cb\u00d2 (");
                    retu = retu.concat(ds.get("denyPolicy"));
                    retu = retu.concat(")");
                    String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                    setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,retu,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                  }
                  else
                  {
                    if(ds.get("adjustStatus").charAt(0)=='C')
                    {
                      resultx = M.stou("\u00a4\u00d7\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00bb\u00e1\u00c5\u00e9\u00c7");   
                      String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                      setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                    }
                    else
                    {
                      // A blank commissionOK rejects the record here, in the place the traditional
                      // pass tests a blank benefitType.
                      if(ds.get("commissionOK").charAt(0) == ' ')
                      {
                        resultx = M.stou("\u00e0\u00bb\u00e7\u00b9\u00e0\u00a4\u00ca\u00b7\u00d5\u00e8\u00ca\u00e8\u00a7\u00e0\u00b5\u00e7\u00c1\u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00c1\u00e8\u00e4\u00b4\u00e9");  
                        String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                        setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                      }
                      else
                      {
                        System.out.println("-----------------------------------------------------L8");
                        String assumedDate;
                        if(ds.get("payStatus").charAt(0) == 'N')
                        {
                          if(!nb.equal(ds.get("tempPolicyNo")))
                          {
                            resultx = M.stou("\u00e4\u00c1\u00e8\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8(\u00e3\u00ba\u00a4\u00d3\u00a2\u00cd)");
                            String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                            setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                            continue;
                          }
                          // Unlike the traditional pass, this rejection has no adjustStatus
                          // exemption.
                          if((nb.get("submitType").charAt(0)=='B' || nb.get("submitType").charAt(0)=='b')
                            && (M.itis(nb.get("policyNo"),' ') || M.itis(nb.get("policyNo"),'0')))
                          {
                            resultx = M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00e0\u00b5\u00e7\u00c1\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"); 
                            String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                            setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                            continue;
                          }
                          if(nb.get("applicationStatus").charAt(0) =='R')
                          {
                            resultx = M.stou("\u00bb\u00af\u00d4\u00e0\u00ca\u00b8\u00a1\u00d2\u00c3\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9");
                            String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                            setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                            continue;
                          }
                          System.out.println("-----------------------------------------------------L10");
                                
                          // The summed benefit and commissionOK take the place of saleBenefit and
                          // benefitType, so cando's C test reads commissionOK here.
                          if(!(cando(nb.get("tempPolicyNo"),benefitSum,ds.get("commissionOK"),nb.get("policyDate"))) && (ds.get("adjustStatus").charAt(0)!='F'))
                          {
                            leve = false;
                            resultx = M.stou("\u00a4\u00e8\u00d2\u00a4\u00cd\u00c1\u00e0\u00a1\u00d4\u00b9\u00e1\u00ca\u00b9/\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00c7\u00d1\u00b9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"); 
                            String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                            setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                            continue;
                          }
                          System.out.println("-----------------------------------------------------L10.1");
                          if(!nbinsure.equal(nb.get("tempPolicyNo")))
                          {
                            System.out.println("-----------------------------------------------------L10.3");
                            leve = false;
                            resultx = M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8,\u00e3\u00ba\u00a4\u00d3\u00a2\u00cd,\u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9");  
                            String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                            setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                            continue;
                          }
                          System.out.println("-----------------------------------------------------L10.11");
                          nbinsure.get("age");
                          assumedDate = nb.get("effectiveDate");
                          // As in the traditional pass, the application's mode is written only
                          // into the in-memory ds record for getDueDate.
                          ds.set("mode",nb.get("mode"));
                          if(nb.get("policyNo").length()>0 && !(M.itis(nb.get("policyNo"),'0')))
                          {
                            Result result = PublicRte.getResult("searchmaster", 
                            "rte.search.master.SearchMasterByPolicyNo", new String[] {ds.get("typeOfPolicy"),nb.get("policyNo") });
                            if((nb.get("submitType").charAt(0)=='P'))
                            {
                              leve = true;
                            }
                            else
                            {
                              if(result.status() != 0)
                              {
                                resultx = M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00cb\u00c3\u00d7\u00cd\u00e0\u00a4\u00ca\u00c3\u00d2\u00c2\u00b9\u00d5\u00e9\u00c2\u00d1\u00a7\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba");   
                                String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                                setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                                continue;
                              }
                            }
                            System.out.println("-----------------------------------------------------L11");
                                  
                            if(result.status() == 0)
                            {
                              indm = null;
                              // Universal masters all use the Runiversallife layout whatever the
                              // policy type.
                              indm    = new Runiversallife().copy();
                              indm.putBytes((byte[]) ((Vector)result.value()).elementAt(0)) ;
                              if(indm.get("policyStatus1").charAt(0) == 'X' || indm.get("policyStatus1").charAt(0) == '*'|| indm.get("policyStatus1").charAt(0) == 'W' || indm.get("policyStatus1").charAt(0) == '#')
                              {
                                resultx = M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba("+indm.get("policyStatus1")+")");   
                                String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                                setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                                continue;
                              }
                              System.out.println("-----------------------------------------------------L12");
                              leve =true;
                            }
                          }
                          else
                          {
                            System.out.println("-----------------------------------------------------L10.2");
                            leve =true;
                          }
                          System.out.println("-----------------------------------------------------L13");
                        }
                        else
                        {
                          leve = true;
                          Result result = PublicRte.getResult("searchmaster", 
                          "rte.search.master.SearchMasterByPolicyNo", new String[] {ds.get("typeOfPolicy"),ds.get("tempPolicyNo") });
                          if(result.status() != 0)
                          {
                            resultx = M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00cb\u00c3\u00d7\u00cd\u00e0\u00a4\u00ca\u00c3\u00d2\u00c2\u00b9\u00d5\u00e9\u00c2\u00d1\u00a7\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba");   
                            String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                            setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                            continue;
                          }
                          System.out.println("-----------------------------------------------------L14");
                          
                            indm = null;
                            indm    = new Runiversallife().copy();
                            indm.putBytes((byte[]) ((Vector)result.value()).elementAt(0)) ;

                            indm.get("insuredAge");
                            indm.get("benefitRate");
                            
                          System.out.println("-----------------------------------------------------L15");
                          
                          if(((indm.get("policyStatus1").charAt(0) == 'X') || (indm.get("policyStatus1").charAt(0) == '*')|| (indm.get("policyStatus1").charAt(0) == 'W')|| (indm.get("policyStatus1").charAt(0) == '#')))
                          {
                            resultx = M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba("+indm.get("policyStatus1")+")");    
                            String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                            setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                            continue;
                          }
                          // Receipt-control lookup runs against urp, the universal receipt-control
                          // file.
                          assumedDate = getRpEffectiveDate(urp, ds.copy(), indm.get("effectiveDate"));
                          if(M.itis(assumedDate,'0'))
                          {
                            resultx = M.stou("\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00e4\u00c1\u00e8\u00c1\u00d5\u00c7\u00d1\u00b9\u00e0\u00c3\u00d4\u00e8\u00c1\u00ca\u00d1\u00ad\u00ad\u00d2");     
                            String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                            setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                            continue;
                          }
                          System.out.println("-----------------------------------------------------L16");
                        }
                        String lesta= "00000000";
                          String sdt = "00000000";
                          String edt = "00000000";
                          
                          // adjustStatus F skips the whole date block, so such records go straight
                          // to the payment checks with leve still true.
                          if(leve && (ds.get("adjustStatus").charAt(0)!='F'))
                          {
                            String duedt;
                            String eff;
                            String xpdt;
                            if(M.cmps(ds.get("sysDate"),"25511231")<=0 && PlanType.isPlan2YearComms(ds.get("planCode")))
                            {
                              duedt = M.addnum(ds.get("payDate"),"00020000",0);
                              eff = ds.get("payDate");
                              xpdt = duedt;
                            }
                            else
                            {
                              xpdt = ds.get("payDate");
                              
                            if((ds.get("payStatus").charAt(0)== 'N'))
                            {
                              // Here the base date of a new application is always payDate; the
                              // traditional pass uses the application's effective date when an
                              // insured record exists.
                              eff = ds.get("payDate");
                              
                              if((ds.get("typeOfPolicy").charAt(0) != 'I')&&(M.match(2,ds.get("payPeriod"),0 ,"01",0)))
                              {
                                duedt = ds.get("payDate");
                              }
                              else
                              {
                                duedt = getDueDate(ds.get("typeOfPolicy"),ds.get("mode"),eff,ds.get("payPeriod"));
                              }
                            }
                            else
                            {
                              eff = assumedDate;
                              if(M.match(2,ds.get("payPeriod"),0 ,"01",0))
                              {
                                duedt=eff;
                              }
                              else
                              {
                                duedt = getDueDate(ds.get("typeOfPolicy"),ds.get("mode"),eff,ds.get("payPeriod"));
                              }
                            }
                            if(M.cmps(xpdt,duedt) <0)
                            {
                              xpdt = duedt;
                            }
                            }
                            // reset the per-policy due date tracking when a new policy starts
                            if(yst.compareTo(ds.get("tempPolicyNo"))!=0)
                            {
                              xpaydt = sysdt;
                              yd1 = "00000000";
                              yst = ds.get("tempPolicyNo");
                            }
                            if(ds.get("typeOfPolicy").charAt(0) != 'I')
                            {
                              ClaimCommon comm = new ClaimCommon();
                              if(M.cmps(ds.get("sysDate"),"25511231")<=0 && PlanType.isPlan2YearComms(ds.get("planCode")))
                              {
                                if(!(isSalesOK(agentId)))
                                {
                                  leve = false;
                                  resultx = M.stou("\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2\u00be\u00e9\u00b9\u00ca\u00c0\u00d2\u00be"); 
                                  String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                                  setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                                  continue;
                                }
                                System.out.println("-----------------------------------------------------L17");
                                if(comm.isNaturalDeathIn1_9Year("O",indm.get("policyNo")))
                                {
                                  leve = false;
                                  resultx = M.stou("\u00b5\u00d2\u00c2\u00b8\u00c3\u00c3\u00c1\u00aa\u00d2\u00b5\u00d4 1 \u00bb\u00d5 9 \u00e0\u00b4\u00d7\u00cd\u00b9");
                                  String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                                  setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                                  continue;
                                }
                                System.out.println("-----------------------------------------------------L18");
                              }
                              int nx = 0;
                              if(leve)
                              {
                                if(duedt.compareTo(xpaydt)<0)
                                {
                                  System.out.println("---------L19--policy--> "+ds.get("tempPolicyNo")+" payPeriod--> "+ds.get("payPeriod")+" dueDate-->"+duedt+"   xpayDate-->"+xpaydt);
                                  // This overdue rejection is skipped for adjustStatus F, a
                                  // condition the traditional pass does not add here.
                                  if(M.cmps(DateInfo.calyymmdd(xpdt,xpaydt), "020000")>0&&(ds.get("adjustStatus").charAt(0)!='F'))
                                  {
                                      leve = false;
                                      continue;
                                  }
                                }
                                else
                                {
                                  System.out.println("-----------------------------------------------------L20");
                                  if(M.itis(yd1,'0'))
                                  {
                                    String xed;
                                    String ixd = DateInfo.calyymmdd(xpaydt, duedt);
                                    if(!(PlanType.isPlan2YearComms(ds.get("planCode"))))
                                    {
                                      if(M.cmps(ixd,"000200")>0)
                                      {
                                        System.out.println("1---tik------>");
                                        xed = DateInfo.formatDate(1, duedt);
                                        resultx = M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1 (");
                                        resultx = resultx.concat(xed);
                                        resultx = resultx.concat(")");
                                        String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                                        setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                                        leve = false;
                                        continue;
                                      }
                                      nx = 1;
                                    }
                                    else
                                    {
                                      if(M.cmps(ixd,"000000")>0)
                                      {
                                        System.out.println("2---tik------>");
                                        xed = DateInfo.formatDate(1, duedt);
                                        resultx = M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1 (");
                                        resultx = resultx.concat(xed);
                                        resultx = resultx.concat(")");
                                          String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                                          setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                                        leve = false;
                                        continue;
                                      }
                                    }

                                  }
                                  else
                                  {
                                    if (M.cmps(duedt,yd1)>=0)
                                    {
                                      resultx = M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1 (")+DateInfo.formatDate(1, yd1)+")";
                                      String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                                      setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                                      leve = false;
                                      continue;
                                    }
                                    System.out.println("3---tik------>");
                                    leve = true;
                                  }
                                }
                              }
                              if( leve && ds.get("mode").charAt(0) !='1'&&M.itis(yd1,'0') && nx != 0)
                              {
                                // Same yd1 rule as the traditional pass: the next period's due
                                // date caps later future installments of this policy.
                                yd1 = getDueDate(ds.get("typeOfPolicy"),ds.get("mode"), eff,M.inc(ds.get("payPeriod").substring(0, 2))+"01");
                              }
                            }
                            else
                            {
                            if(M.cmps(DateInfo.calyymmdd(ds.get("payDate"),sysdt), "020000")>0&&(ds.get("adjustStatus").charAt(0)!='F'))
                            {
                              leve = false;
                              continue;
                            }
                            }
                          }
                        
                        System.out.println(" *****************proceed : "+leve);
                        if(leve)
                        {
                          String pay  = SMFunction.payByNtoC(ds.get("paymentType"));
                          System.out.println("-----c---->"+pay);
                          switch(pay.charAt(0))
                          {
                          case 'C': {
                                    String ymdt = DateInfo.nextWorkDay(ds.get("payDate"),3);
                                    boolean passed = (sysdt.compareTo(ymdt)>=0)?true:false;
                                    if(!(passed))
                                    {
                                      resultx = M.stou("\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8")+ DateInfo.formatDate(1, ymdt);
                                      String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                                      setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                                      continue;
                                    }
                                    break;
                                    }
                          case 'Q': {
                                    boolean gg = false;
                                    ChequeProcedure blrte1 = new ChequeProcedure();
                                    boolean rb = blrte1.isChequeHonour(ds.get("submitBranch"),ds.get("paymentID"));
                                    if(rb)
                                    {
                                      if(fullClear(ds.get("payStatus"),ds.get("paymentID"),nb.get("policyNo")))
                                        gg = true;
                                    }
                                    if(!(gg))
                                    {
                                      resultx = M.stou("\u00e0\u00aa\u00e7\u00a4\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00bc\u00e8\u00d2\u00b9\u00cb\u00c3\u00d7\u00cd\u00e1\u00a8\u00e9\u00a7\u00c8\u00d9\u00b9\u00c2\u00ec\u00a4\u00cd\u00c1\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba");
                                      String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                                      setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,resultx,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                                      continue;
                                    }
                                    break;
                                    }
                          default : break;
                          }
                        }
                        // licenseOK decides the final flag here, as filler does in the traditional
                        // pass.
                        if(ds.get("licenseOK").charAt(0)=='X'  && (ds.get("adjustStatus").charAt(0)!='F'))
                        {
                          String ret= M.stou("\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9\u00b5\u00e8\u00cd\u00e0\u00c1\u00d7\u00e8\u00cd\u00e0\u00bb\u00e7\u00b9\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9\u00a2\u00cd\u00a7\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7\u00e1\u00c5\u00d0\u00c1\u00d5\u00e3\u00ba\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5");
                          String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                          setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,ret,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"X");
                        }
                        else
                        {
                          String ret= M.stou("\u00c1\u00d5\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9");
                          String benefitType = getBenefitType(ds.get("sysDate"),ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"));
                          setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),benefitSum,ret,ds.get("submitNo"),ds.get("typeOfPolicy"),benefitType,"Y");
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      
      } finally {
      // Closing dstemp here ends its use; result then returns its name to the caller.
      dstemp.close();
      sv.close();
      sf.close();
      ds.close();
      urp.close();
      nb.close();
      nbrider.close();
      nbinsure.close();
      cv.close();
      det.close();
      }
      
}
/**
 * Scans index 1 for every detail line whose sysDate, submitNo and policyNo match. It returns
 * salesBenefitType of the last line whose rpNo matches, or " " if none matches, and it opens and
 * closes its own cursor.
 */
public String getBenefitType(String sysDate,String submitNo,String policyNo,String rpNo) throws Exception
{
  String benefitType = " ";
  Mrecord de = CFile.opens("uldetdsubmit@universal");
  de.start(1);
  for(boolean where = de.equalGreat( new String(sysDate+submitNo+policyNo));
    (where)&&((new String(de.get("sysDate")+de.get("submitNo")+de.get("policyNo"))).equals(new String(sysDate+submitNo+policyNo)));
     where = de.next())
  {
    if (rpNo.equals(de.get("rpNo")))
    {
      benefitType = de.get("salesBenefitType");
      System.out.println(" benefitType : "+benefitType);
    }
  }
  de.close();

  return benefitType;
}

}
