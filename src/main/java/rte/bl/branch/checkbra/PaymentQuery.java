/*
 * Builds a payment-due report by reading a policy master and its receipt file, both chosen by
 * modepol, for one policy, for the agents under a unit code, or for a branch scanned from a
 * starting policy number. For each policy whose first status character is in the requested set, it
 * works out the next pay period and looks for a receipt for that period whose currentStatus starts
 * with 'N'. A hit, or in single-policy mode any ready policy, goes through insertMasterToTemp,
 * which takes a run number, writes a tabianx row and adds up to five detail lines to the temp
 * file. makeReport opens every file first, runs one insertPolicy variant, then copies the temp
 * file to the report and records status 1, 2 or 9. The record cursors, duedate and lastError are
 * fields shared by all these methods.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class PaymentQuery implements InterfaceRpt {

  /**
   * modepol picks the policyfile row and the tabianx type letter (0 I, 1 O, 2 W); modeflag picks
   * the query: 1 one policy, 2 a unit or agent code, any other value a branch-plus-policy scan.
   */
  int modepol,modeflag;
  String branch,policy,status,ucode;
  /**
   * Filter bounds used only on the modeflag 2 and 3 path, compared as strings with M.cmps;
   * insertMasterToTemp also copies them into the tabianx option fields.
   */
  String firstMonth,lastMonth,count,premium;
  /**
   * Set by insertPolicy when it catches an exception; makeReport rethrows it so the report status
   * becomes 9.
   */
  String lastError;
  
  Mrecord _fmast = null;
  Mrecord _frcp = null;
  Mrecord _fname = null;
  Mrecord _faddr = null;
  Mrecord _fphon = null;
  Mrecord _fsale = null;
  Mrecord _fsnam = null;
  Mrecord _ftabx = null;
  Mrecord _frun = null;
  TempMasicFile _ftemp = null;
  
  /**
   * Temp layout is runno 4, seq 1, policyNo 8, detail 300 characters; with the key
   * runno+seq+policyNo, the lines for one run number group together.
   */
  String[] _tmpfield = new String[] {
      "runno","seq","policyNo","detail"};
  String[] _key0 = new String[] {
      "runno","seq","policyNo"};
  int[] _tmplen = new int[]{ 4,1,8,300 };

  public PaymentQuery() {
  }

  /**
   * Positional arguments: 0 operator, 1 print branch, 2 report run number, 3 branch, 4 modepol, 5
   * modeflag, 6 policy, 7 status set, 8 unit code, 9 and 10 month range, 11 count, 12 minimum
   * premium.
   */
  public void makeReport(String args[]) throws Exception {
    
    String prtbch,runno,operator;
    operator = args[0];
    prtbch = args[1];
    runno = args[2];
    
    branch = args[3];
    modepol = Integer.parseInt(args[4]);
    modeflag = Integer.parseInt(args[5]);
    policy = args[6];
    status = args[7];
    ucode = args[8];
    firstMonth = args[9];
    lastMonth = args[10];
    count = args[11];
    premium = args[12];
    
    lastError = null;
    PublicRte.setRemote(false);

    // Column 0 is the policy master and column 1 the receipt control file; a modepol outside 0 to
    // 2 throws inside the try and ends with status 9.
    String[][] policyfile = new String[][] {
        {"indmast@mstpolicy","irctrl@receipt"},
        {"ordmast@mstpolicy","orctrl@receipt"},
        {"whlmast@mstpolicy","wrctrl@receipt"}
    };
    try {
      _fmast = CFile.opens(policyfile[modepol][0]);
      _frcp = CFile.opens(policyfile[modepol][1]);
      _fname = CFile.opens("name@mstperson");
      _faddr = CFile.opens("address@mstperson");
      _fphon = CFile.opens("telephone@mstperson");
      _fsale = CFile.opens("person@sales");
      _fsnam = CFile.opens("name@sales");
      // The tabianx and runno files are per branch, their names built by appending the branch
      // code.
      _ftabx = CFile.openbuild("tabianx"+branch+"@cbranch");
      _frun = CFile.openbuild("runno"+branch+"@cbranch");
      _ftemp = new TempMasicFile("rptbranch",_tmpfield,_tmplen);
      // The key must be declared before buildTemp creates the file.
      _ftemp.keyField(false,false,_key0);
      _ftemp.buildTemp();
      if (modeflag == 1) {
        insertPolicy();
      }
      else if (modeflag == 2) {
        insertPolicy(ucode);
      }
      else {
        // insertPolicy(String) reads the first three characters of branch+policy as the branch and
        // the rest as the starting policy number.
        insertPolicy(branch+policy);
      }
      // The insertPolicy methods catch their own exceptions, so a recorded lastError is rethrown
      // here to reach the status-9 handler.
      if (lastError != null) throw new Exception(lastError);
      // An empty temp file means no policy qualified, so nothing is copied and status 2 is
      // recorded.
      if (_ftemp.fileSize() != 0) {
        RteRpt.recToTemp(_ftemp, runno);
        RteRpt.insertReportStatus(prtbch,runno,
          1);  // complete
      }
      else {
        RteRpt.insertReportStatus(prtbch,runno,
          2);  // no data found
      }
    }
    catch(Exception e) {
      System.out.println("ERROR in PaymentQuery : "+e.getMessage());
      RteRpt.insertReportStatus(prtbch,runno,
          9);  // error
    }
    finally {
      // All closes share one try and their errors are ignored, so the status already recorded
      // stands.
      try {
        _fmast.close();
        _frcp.close();
        _fname.close();
        _faddr.close();
        _fphon.close();
        _fsale.close();
        _fsnam.close();
        _ftabx.close();
        _frun.close();
        _ftemp.close();
      }
      catch(Exception e) {
      }
    }
  }
  
  /**
   * Shared with insertMasterToTemp, which writes it as the tabianx dueDate; it is eight spaces
   * until a policy sets it.
   */
  String duedate = "        ";
  /**
   * Single-policy mode: looks the policy up by key and, if its status is in the set, adds it even
   * without a matching receipt.
   */
  public void insertPolicy() {
    int lp=0;
    boolean otherbranch = false;
    try {
      _frcp.start(1);
      if (_fmast.equal(policy)) {
        // A policy of another branch prints a message and throws with otherbranch set, so
        // lastError stays null and the report ends with status 2 rather than 9.
        if (M.cmps(branch,_fmast.get("branch")) != 0) {
          printError(_fmast.get("policyNo"),
              M.stou("\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a2\u00cd\u00a7\u00ca\u00d2\u00a2\u00d2 ")+branch);
          otherbranch = true;
          throw new Exception(_fmast.get("policyNo")+M.stou(
              " \u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a2\u00cd\u00a7\u00ca\u00d2\u00a2\u00d2 ")+branch);
        }
        // status holds every accepted first character of policyStatus1; for example "AB" accepts
        // 'A' and 'B'.
        if (status.indexOf(_fmast.get("policyStatus1").charAt(0)) >= 0) {
          boolean rcpready = false;
          
          if (modepol == 0) {
            // For modepol 0 payPeriod has a four-character year part and a two-character month; a
            // yyyy12 period becomes M.inc of yyyy followed by 01, any other goes whole through
            // M.inc, and duedate is that period plus day 01.
            String mth = _fmast.get("payPeriod");
            String nxtmth = (mth.substring(4).equals("12"))?
                M.inc(mth.substring(0,4))+"01":M.inc(mth);
            duedate = nxtmth+"01";
            System.out.println("indmast ... duedate = "+duedate);
            // Positions the receipt cursor by policyNo+nxtmth with great; M.match on the first 8
            // characters confirms the cursor is still on this policy's receipts.
            if (_frcp.great(_fmast.get("policyNo")+nxtmth)) {
              if (M.match(8,_frcp.get("policyNo"),0,_fmast.get("policyNo"),0)) {
                do {
                  // Every 5000 receipts visited, the loop sleeps one second before going on.
                  if (++lp >= 5000) {
                    lp = 0;
                    Thread.sleep(1000);
                  }
                  // Only the first receipt of this policy for nxtmth whose currentStatus starts
                  // with 'N' is taken.
                  if (_frcp.get("currentStatus").charAt(0) == 'N' &&
                      _frcp.get("payPeriod").equals(nxtmth)) {
                    insertMasterToTemp();
                    rcpready = true;
                    break;
                  }
                } while (_frcp.next() && _frcp.get("policyNo").equals(_fmast.get("policyNo")));
              }
            }
          }
          else {
            // dueDate comparing.
            duedate = _fmast.get("dueDate");
            // Here payPeriod is four characters; mode '1' passes the first two to M.inc and keeps
            // the last two.
            String nxtmth = _fmast.get("payPeriod");
            if (_fmast.get("mode").charAt(0) == '1') {
              nxtmth = M.inc(nxtmth.substring(0,2))+nxtmth.substring(2);
            }
            else {
              // Modes '2', '4' and '0' give the last installment number 02, 04 or 12; when the
              // period's last two characters equal it, the first two go through M.inc and the
              // installment restarts at 01, e.g. mode '4' with xx04 gives M.inc(xx)+"01". Any
              // other mode gives 00 and leaves the period unchanged.
              String mp = ( (_fmast.get("mode").charAt(0) == '2')?"02":
                          ( (_fmast.get("mode").charAt(0) == '4')?"04":
                            ( (_fmast.get("mode").charAt(0) == '0')?"12": "00" )));
              if (!mp.equals("00")) {
                if (nxtmth.substring(2).equals(mp))
                  nxtmth = M.inc(nxtmth.substring(0,2))+"01";
                else
                  nxtmth = M.inc(nxtmth);
              }
            }
            if (_frcp.great(_fmast.get("policyNo")+nxtmth)) {
              if (M.match(8,_frcp.get("policyNo"),0,_fmast.get("policyNo"),0)) {
                do {
                  if (++lp >= 5000) {
                    lp = 0;
                    Thread.sleep(1000);
                  }
                  if (_frcp.get("currentStatus").charAt(0) == 'N' &&
                      _frcp.get("payPeriod").equals(nxtmth)) {
                    insertMasterToTemp();
                    rcpready = true;
                    break;
                  }
                } while (_frcp.next() && _frcp.get("policyNo").equals(_fmast.get("policyNo")));
              }
            }
          }
          
          // With no matching receipt, the receipt buffer is blanked so insertMasterToTemp writes a
          // blank rpNo and period, zero premium and zero time.
          if (!rcpready) {
            // No receipt add policy to temp.
            _frcp.set("rpNo",M.clears(' ',8));
            _frcp.set("premium","0");
            _frcp.set("payPeriod",M.clears(' ',4));
            _frcp.set("time","0");
            insertMasterToTemp();
          }
        }
      }
      else {
        // Policy not in the master: a message is printed, nothing is added, and the report ends
        // with status 2.
        printError(_fmast.get("policyNo"),
            M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cb\u00c5\u00d1\u00a1"));
      }
      // Returns the receipt file to index 0 after the index-1 search.
      _frcp.start(0);
    }
    catch(Exception e) {
      System.out.println(e.getMessage());
      if (!otherbranch) lastError = ""+e.getMessage();
    }
  }
  
  /**
   * Handles modeflag 2, with selectCode a unit code, and modeflag 3, with selectCode branch plus
   * starting policy; index 3 walks the master by salesID and index 2 by branch.
   */
  public void insertPolicy(String selectCode) {
    int lp = 0;
    try {
      if (modeflag == 2) {
        _fmast.start(3);
      }
      else if (modeflag == 3) {
        _fmast.start(2);
      }
      _frcp.start(1);
      
      // Fill sales id to Vector vselunit
      Vector vselunit = new Vector();
      if (modeflag == 2) {
        // find agent list by unit code selectCode
        Mrecord fstct = null;
        try {
          fstct = CFile.opens("struct@sales");
          // Takes the first struct record at or past "B"+selectCode only if its strid starts with
          // that prefix; its salesID then replaces selectCode.
          int len = ("B"+selectCode).length();
          
          String strid = "";
          if (fstct.great("B"+selectCode) &&
              M.cmps(fstct.get("strid").substring(0,len),"B"+selectCode) == 0) {
            strid = fstct.get("strid");
            selectCode = fstct.get("salesID");
          }
          
          if (strid.length() > 0) {
            // Through index 2, collects the salesID of each record whose parentStrid equals the
            // found strid, stopping at the first one that does not.
            fstct.start(2);
            boolean res = fstct.equal(strid);
            while (res) {
              if (M.cmps(strid,fstct.get("parentStrid")) == 0) {
                vselunit.addElement(fstct.get("salesID"));
                res = fstct.next();
              }
              else
                break;
            }
          }
          fstct.close();
        }
        catch(Exception e) {
          System.out.println("Error Search Struct for unit code = "+selectCode);
          try { fstct.close(); } catch(Exception ex) {}
        }
      }
      
      // set depositNo & policyNo to file.
      String[] sfld = new String[] { "depositNo", "policyNo" };
      // Keyed by depositNo+policyNo, so modeflag 3 visits policies grouped by agent deposit
      // number, then by policy number.
      int[] len = new int[]{ 10, 8};
      TempMasicFile atfile = new TempMasicFile("rptbranch",sfld,len);
      atfile.keyField(false,false,sfld);
      atfile.buildTemp();
      if (modeflag == 3) {
        // Scans from the branch code while the branch matches, keeping policies at or above the
        // start number, or all of them when that part is all zeros; agents missing from the sales
        // file are keyed by raw salesID.
        boolean fres = _fmast.great(selectCode.substring(0,3));
        while (fres) {
          if (!_fmast.get("branch").equals(selectCode.substring(0,3)))
            break;
          if (M.itis(selectCode.substring(3),'0') ||
              M.cmps(_fmast.get("policyNo"),selectCode.substring(3)) >= 0) {
            String agtId = _fsale.equal(_fmast.get("salesID"))?_fsale.get("depositNo"):_fmast.get("salesID");
            atfile.set(' ');
            atfile.set("depositNo",agtId);
            atfile.set("policyNo",_fmast.get("policyNo"));
            atfile.insert();
          }
          fres = _fmast.next();
        }
        // Index 0 lets equal() look policies up by policyNo in the loop below.
        _fmast.start(0);
      }
      // In modeflag 2 the outer loop runs vselunit.size()+1 passes: first selectCode, then each
      // child salesID; with two children ut goes 0, 1, 2, 3 and stops after three passes.
      int ut = 0;
      do {
        // && binds tighter than ||: either modeflag 2 with a first master record whose salesID
        // equals selectCode, or modeflag 3 with a first atfile row whose policy exists in the
        // master.
        if (modeflag == 2 && _fmast.equalGreat(selectCode) &&
            _fmast.get("salesID").equals(selectCode) ||
            modeflag == 3 && atfile.first() && _fmast.equal(atfile.get("policyNo"))) {
          
          do {
            if (++lp >= 5000) {
              lp = 0;
              Thread.sleep(1000);
            }
            System.out.println("policyNo = "+_fmast.get("policyNo"));

            // Only modeflag 2 checks the branch here; the modeflag 3 scan already kept one branch.
            if (modeflag != 2 || M.cmps(branch,_fmast.get("branch")) == 0) {
              if (status.indexOf(_fmast.get("policyStatus1").charAt(0)) >= 0) {
                  // policy status ready.
                if (modepol == 0) {
                  String mth = _fmast.get("payPeriod");
                  String nxtmth = (mth.substring(4).equals("12"))?
                      M.inc(mth.substring(0,4))+"01":M.inc(mth);
                  duedate = nxtmth+"01";
                  
                  // Same period rule as single-policy mode, plus filters: requestDate not all
                  // zeros, receipt payPeriod within firstMonth..lastMonth, time at least count and
                  // premium at least premium.
                  if (_frcp.great(_fmast.get("policyNo")+nxtmth) &&
                      _frcp.get("policyNo").equals(_fmast.get("policyNo"))) {
                      do {
                        if (_frcp.get("currentStatus").charAt(0) == 'N' &&
                            _frcp.get("payPeriod").equals(nxtmth) &&
                            !M.itis(_frcp.get("requestDate"),'0') &&
                            M.cmps(_frcp.get("payPeriod"),firstMonth) >= 0 &&
                            M.cmps(_frcp.get("payPeriod"),lastMonth) <= 0 &&
                            M.cmps(_frcp.get("time"),count) >= 0 &&
                            M.cmps(_frcp.get("premium"),premium) >= 0) {
                          insertMasterToTemp();
                          break;
                        }
                      } while (_frcp.next() && _frcp.get("policyNo").equals(_fmast.get("policyNo")));
                  }
                }
                else {
                  // dueDate comparing.
                  duedate = _fmast.get("dueDate");
                  String nxtmth = _fmast.get("payPeriod");
                  String mp = "01";
                  if (_fmast.get("mode").charAt(0) == '1') {
                    nxtmth = M.inc(nxtmth.substring(0,2))+nxtmth.substring(2);
                  }
                  else {
                    mp = ( (_fmast.get("mode").charAt(0) == '2')?"02":
                                ( (_fmast.get("mode").charAt(0) == '4')?"04":
                                  ( (_fmast.get("mode").charAt(0) == '0')?"12": "00" )));
                    // An unknown mode prints a message and keeps nxtmth as the current payPeriod,
                    // so the receipt search still runs on it.
                    if (mp.equals("00")) {
                      printError(_fmast.get("policyNo"),
                          _fmast.get("mode")+
                          M.stou(" : \u00c7\u00d4\u00b8\u00d5\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7\u00cb\u00c3\u00d7\u00cd\u00e0\u00bb\u00e7\u00b9\u00a1\u00d2\u00c3\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00a4\u00c3\u00d1\u00e9\u00a7\u00e0\u00b4\u00d5\u00c2\u00c7   ") +
                          _fmast.get("planCode"));
                    }
                    else {
                      if (nxtmth.substring(2).equals(mp))
                        nxtmth = M.inc(nxtmth.substring(0,2))+"01";
                      else
                        nxtmth = M.inc(nxtmth);
                    }
                  }
                  if (_frcp.great(_fmast.get("policyNo")+nxtmth) &&
                      _frcp.get("policyNo").equals(_fmast.get("policyNo"))) {
                      do {
                        // Unlike modepol 0, the month range is tested on the first six characters
                        // of the master dueDate, not on the receipt period.
                        if (_frcp.get("currentStatus").charAt(0) == 'N' &&
                            _frcp.get("payPeriod").equals(nxtmth) &&
                            !M.itis(_frcp.get("requestDate"),'0') &&
                            M.cmps(duedate.substring(0,6),firstMonth) >= 0 && 
                            M.cmps(duedate.substring(0,6),lastMonth) <= 0 &&
                            M.cmps(_frcp.get("time"),count) >= 0 &&
                            M.cmps(_frcp.get("premium"),premium) >= 0) {
                          System.out.println(
                              "policy :"+_fmast.get("policyNo")+
                              "   rpNo :"+_frcp.get("rpNo")+
                              "   current period :"+_fmast.get("payPeriod")+
                              "  next rp period :"+_frcp.get("payPeriod"));
                          insertMasterToTemp();
                          break;
                        }
                      } while (_frcp.next() && _frcp.get("policyNo").equals(_fmast.get("policyNo")));
                  }
                }
              }
            }
            // modeflag 2 moves to the next master record while salesID still matches; modeflag 3
            // moves to the next atfile row and stops at the first policy not found in the master.
            if (modeflag == 2) {
              if (_fmast.next() && _fmast.get("salesID").equals(selectCode))
                continue;  // next policy
              else
                break;
            }
            if (modeflag == 3) {
              if (atfile.next() && _fmast.equal(atfile.get("policyNo")))
                continue;
              else
                break;
            }
          } while (true);
        }
        
        if (ut < vselunit.size()) {
          selectCode = (String)vselunit.elementAt(ut);
          ut++;
        }
        else ut++;
      } while (modeflag == 2 && ut <= vselunit.size());
      
      atfile.close();
      // Both files go back to index 0 for later lookups.
      _frcp.start(0);
      _fmast.start(0);
    }
    catch(Exception e) {
      System.out.println(e.getMessage());
      lastError = ""+e.getMessage();
    }
  }

  /**
   * Writes one report entry from the current _fmast and _frcp buffers and duedate, so the caller
   * must have positioned both.
   */
  void insertMasterToTemp() {
    // update master run
    String runno,mth;
    mth = "0000";
    // The first run-file record holds the next run number: it is used and M.inc of it stored; an
    // empty file gives 0001 and stores 0002.
    if (_frun.first()) {
      runno = _frun.get("runno");
      _frun.set("runno", M.inc(runno));
      _frun.update();
    }
    else {
      runno = "0001";
      _frun.set("runno","0002");
      _frun.insert();
    }
    
    // Insert CBranch TABIANX
    String ptype = (modepol == 0)?"I":(modepol==1)?"O":(modepol==2)?"W":"N";
    // For modepol 0 the six-character period is rewritten as characters 4-5 then 2-3, so aabbcc
    // becomes ccbb; other modes keep the four-character period.
    mth = (modepol == 0)?(_fmast.get("payPeriod").substring(4)+
        _fmast.get("payPeriod").substring(2,4)):_fmast.get("payPeriod");
    _ftabx.set(' ');
    _ftabx.set("runNo",runno);
    _ftabx.set("policyNo",_fmast.get("policyNo"));
    _ftabx.set("type",ptype);
    _ftabx.set("flag",M.itoc(modeflag));
    // The option fields record the query filters; both premiums are set to length 9 by M.setlen.
    _ftabx.set("option1",count);
    _ftabx.set("option2",firstMonth+lastMonth);
    _ftabx.set("option3",M.setlen(premium,9));
    _ftabx.set("premium",M.setlen(_frcp.get("premium"),9));
    _ftabx.set("dueDate",duedate);
    _ftabx.set("dueRpNo",_frcp.get("rpNo"));
    _ftabx.set("payPeriod",mth);
    _ftabx.set("rpNo",_fmast.get("rpNo"));
    _ftabx.set("time",_frcp.get("time"));
    _ftabx.insert();
    
    // policy data.
    _ftemp.set(' ');
    _ftemp.set("runno",_ftabx.get("runNo"));
    _ftemp.set("seq","1");
    _ftemp.set("policyNo",_ftabx.get("policyNo"));
    // Detail line seq 1 joins the tabianx fields with colons, read back from the record just
    // inserted.
    String linest =
      _ftabx.get("type")+":"+
      _ftabx.get("flag")+":"+
      _ftabx.get("option1")+":"+
      _ftabx.get("option2")+":"+
      _ftabx.get("option3")+":"+
      _ftabx.get("premium")+":"+
      _ftabx.get("dueDate")+":"+
      _ftabx.get("dueRpNo")+":"+
      _ftabx.get("payPeriod")+":"+
      _ftabx.get("rpNo")+":"+
      _ftabx.get("time");

    _ftemp.set("detail",linest);
    _ftemp.insert();
    
    // Seq 2, the insured's abbreviated title, first and last name, is added only when nameID is
    // found.
    if (_fname.equal(_fmast.get("nameID"))) {
      _ftemp.set(' ');
      _ftemp.set("runno",_ftabx.get("runNo"));
      _ftemp.set("seq","2");
      _ftemp.set("policyNo",_ftabx.get("policyNo"));
      linest = Prename.getAbb(_fname.get("preName")) +  ":" +
          _fname.get("firstName") + ":" + _fname.get("lastName");
      _ftemp.set("detail",linest);
      _ftemp.insert();
    }
    
    if (_faddr.equal(_fmast.get("contactAddressID"))) {
      _ftemp.set(' ');
      _ftemp.set("runno",_ftabx.get("runNo"));
      _ftemp.set("seq","3");
      _ftemp.set("policyNo",_ftabx.get("policyNo"));
      String[] describ = AddressFnc.format2LineAddress( false,
              _faddr.get("address"),_faddr.get("tumbon"),
              _faddr.get("zipCode"));
      linest = describ[0] + ":" + describ[1];
      // Cut to 300 characters, the width of the detail field.
      if (linest.length() > 300) linest = linest.substring(0,300);
      _ftemp.set("detail",linest);
      _ftemp.insert();
    }

    boolean res;
    linest="";
    // Walks phone records from the contact address ID while addressID matches, skipping phoneType
    // 'F', and builds "[type]number " pieces; seq 4 is added only if any remain.
    res = _fphon.great(_fmast.get("contactAddressID"));
    while (res) {
      if (M.cmps(_fphon.get("addressID"),_fmast.get("contactAddressID")) != 0)
        break;
      if (_fphon.get("phoneType").charAt(0) == 'F') {
        res = _fphon.next();
        continue;
      }
      linest=linest+"["+_fphon.get("phoneType")+"]"+_fphon.get("phoneNo")+" ";
      res = _fphon.next();
    }
    if (linest.length() > 0) {
      _ftemp.set(' ');
      _ftemp.set("runno",_ftabx.get("runNo"));
      _ftemp.set("seq","4");
      _ftemp.set("policyNo",_ftabx.get("policyNo"));
      _ftemp.set("detail",linest);
      _ftemp.insert();
    }
    // Seq 5 holds the agent deposit number and, when the name record exists, the agent's name.
    if (_fsale.equal(_fmast.get("salesID"))) {
      // update agent name detail.
      linest = _fsale.get("depositNo")+":";
      if (_fsnam.equal(_fsale.get("nameID"))) {
        linest += Prename.getAbb(_fsnam.get("preName"))+
            _fsnam.get("firstName") + " " + _fsnam.get("lastName");
      }
      _ftemp.set(' ');
      _ftemp.set("runno",_ftabx.get("runNo"));
      _ftemp.set("seq","5");
      _ftemp.set("policyNo",_ftabx.get("policyNo"));
      _ftemp.set("detail",linest);
      _ftemp.insert();
    }
  }
  
  /**
   * Reports a per-policy problem on standard output only; it sets no error state.
   */
  public void printError(String policy,String message) {
    System.out.println("policy no. "+policy+"     "+message);
  }
}
