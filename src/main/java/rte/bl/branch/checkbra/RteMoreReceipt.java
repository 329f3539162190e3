/*
 * Builds a branch report of policies that have more receipts than a given limit. makeReport reads
 * nine parameters, opens the salesperson, name, phone and five monthly "ask" files, then makes one
 * pass over each of three master/receipt file sets, scanning policies of one branch or one
 * salesperson. For each policy still in force, searchReceipt gathers its receipts from the current
 * and yearly receipt files, keeps pay periods whose receipt count exceeds the limit, and writes
 * one temp row per receipt. The temp file is then turned into the report and a status of 1 (done)
 * or 9 (error) is recorded.
 */
package rte.bl.branch.checkbra;

import insure.Insure;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

/**
 * Fields hold the open files and parameters that makeReport sets before searchReceipt and
 * getPhoneNo read them.
 */
public class RteMoreReceipt implements InterfaceRpt {
Mrecord _fmast = null, _frp = null, _fcrp = null, _fsale = null,
        _fname = null, _fphon = null;
Mrecord[] _frps = null, _fask = null;
TempMasicFile _ftemp = null;
/**
 * Names of the temp record fields; they pair by position with the lengths in _tmplen, so both
 * arrays must change together.
 */
String[] _tmpfield = {
      "depositNo", "policyNo", "policyStatus", "name", "payPeriod", 
      "dueDate", "premium", "rpNo", "status", "date", "type", "phoneNo"};
String[] _key0 = {"policyNo", "payPeriod", "rpNo", "date"};
/**
 * Field widths; the phoneNo width of 25 matches the cut made in getPhoneNo.
 */
int[] _tmplen = {5, 8, 1, 80, 6, 8, 9, 12, 1, 8, 1, 25};
String _remote, _appserver, _filename, _branch, _depositNo, _startDate, _endDate,
       _select, _amount;


public void makeReport (String[] xparams) throws Exception {
  _remote = xparams[0];
  _appserver = xparams[1];
  _filename  = xparams[2]; 
  _startDate = xparams[3];
  _endDate   = xparams[4];
  _select    = xparams[5];
  _branch    = xparams[6];
  _depositNo = xparams[7];
  _amount    = xparams[8];

  // One row per product line: master file, receipt control file and a second receipt control file.
  // The yearly receipt file name is built from the second entry, so "irctrl@receipt" gives
  // "irctrl" + year + "@receipt".
  String[][] filename = { {"indmast@mstpolicy",  "irctrl@receipt",
                          "circtrl@receipt"}, {"ordmast@mstpolicy",
                          "orctrl@receipt", "corctrl@receipt"}, 
                          {"whlmast@mstpolicy",  "wrctrl@receipt",
  	                       "corctrl@receipt"}};

  // Year strings start at the first four characters of the system date and step down with M.dec
  // while M.cmps against the start date's year is not negative.
  Vector vyear = new Vector();
  String xyear = DateInfo.sysDate().substring (0, 4);
  while (M.cmps (xyear, _startDate.substring (0, 4)) >= 0) {
    vyear.addElement (xyear);
    xyear = M.dec (xyear);
  }
  // vall keeps the full year list, because each product-line pass removes the years whose receipt
  // file is absent.
  Vector vall = (Vector) vyear.clone ();
  
  try {
    _ftemp = new TempMasicFile ("rptbranch", _tmpfield, _tmplen);
    _ftemp.keyField (false, false, _key0);
    _ftemp.buildTemp ();

    _fsale = CFile.opens ("person@sales");
    _fname = CFile.opens ("name@mstperson");
    _fphon = CFile.opens ("telephone@mstperson");
    
    // Looks up branch plus deposit number on index 2 to get the salesperson ID, then returns to
    // index 0 because searchReceipt later looks salespeople up by salesID.
    _fsale.start (2);
    String xnameid = _fsale.equal (_branch + _depositNo) ?
                                   _fsale.get ("salesID") : "0000000000"; 
    _fsale.start (0);

    // Dates are yyyymmdd, so substring(6) is the day. When the end day is 20 or later, the ask
    // months start one month later.
    String xdate = (_endDate.substring (6).compareTo ("20") < 0) ?
      	           _endDate : DateInfo.nextMonth (_endDate, 1);
    // Opens five ask files: the chosen month and the four before it. _fask[0] is the latest.
    _fask = new Mrecord[5];
    for (int i = 0; i < 5; i++) {
      _fask[i] = CFile.opens ("ask" + xdate.substring(0, 6) + "@cbranch");
      _fask[i].start (2);
      xdate = DateInfo.nextMonth (xdate, -1);
    }
    
    String key = null;
    int num = Integer.parseInt (M.inc (_amount));
    
    for (int m = 0; m < 3; m++) {
      // Each pass starts again from the full year list.
      vyear = (Vector) vall.clone ();
      _frps = null;
      _fmast  = CFile.opens (filename[m][0]);
      _frp    = CFile.opens (filename[m][1]);
      _fcrp   = CFile.opens (filename[m][2]);

      if (!vyear.isEmpty () && vyear.size () > 0) {
        for (int y = 0; y < vyear.size (); y++) {
          if (!CFile.isFileExist (filename[m][1].substring (0, 6) +
                 (String) vyear.elementAt (y) + filename[m][1].substring (6))) {
            // The y-- keeps the element that moves into slot y from being skipped.
            vyear.removeElementAt (y);
            y--;
          }
        }
      }
      
      if (!vyear.isEmpty () && vyear.size () > 0) {
        _frps = new Mrecord[vyear.size ()];
        for (int y = 0; y < vyear.size (); y++) {
          _frps[y] = CFile.opens (filename[m][1].substring (0, 6) + 
            (String) vyear.elementAt (y) + filename[m][1].substring (6));
          _frps[y].start (1);  
        }
      }

      // A five-character deposit number for which M.itis(_depositNo, '0') is false selects one
      // salesperson's policies on index 3. Otherwise all policies of the branch are read on index
      // 2.
      if (_depositNo.trim ().length () == 5 && !M.itis (_depositNo, '0')) {
        if (M.itis (xnameid, '0'))
          throw new Exception (M.stou ("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00bd\u00d2\u00a1\u00a4\u00e9\u00d3\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
        _fmast.start (3);
      }
      else
        _fmast.start (2);  // Branch
      
      _frp.start (1);
      _fcrp.start (1);
      
      boolean next = false;
      if (_depositNo.trim ().length () == 5 && !M.itis (_depositNo, '0')) {
        next = _fmast.great (xnameid);
        // Walks master records while salesID matches. It keeps only this branch and skips any
        // policy whose policyStatus1 is in "DEFGMSTUXZ*#".
        while (next && M.cmps (xnameid, _fmast.get ("salesID")) == 0) {
          if (M.cmps (_fmast.get ("branch"), _branch) == 0 &&
              "DEFGMSTUXZ*#".indexOf (_fmast.get ("policyStatus1")) < 0) {
            searchReceipt (_fmast.get ("policyNo"));
          }
          next = _fmast.next ();
        }
      }
      else {
        next = _fmast.great (_branch);
        while (next && M.cmps (_branch, _fmast.get ("branch")) == 0) {
          if ("DEFGMSTUXZ*#".indexOf (_fmast.get ("policyStatus1")) < 0) {
            searchReceipt (_fmast.get ("policyNo"));
          }
          next = _fmast.next ();
        }
      }

      // Closes this product line's files before the next row of filename is opened into the same
      // fields.
      _fmast.close ();  
      _frp.close   ();
      _fcrp.close   ();

      if (!vyear.isEmpty () && vyear.size () > 0) {
        for (int y = 0; y < vyear.size (); y++) {
          _frps[y].close ();
        }
      }

    }

    // The report and status 1 are written only after all three product lines are done.
    RteRpt.recToTemp (_ftemp, _filename);
    RteRpt.insertReportStatus (_appserver, _filename, 1);

    _fsale.close ();  
    _fname.close ();
    _fphon.close ();
    _ftemp.close ();
    for (int i = 0; i < 5; i++)
      _fask[i].close ();
    System.out.println ("RteMoreReceipt Complete.");
  }
  catch (Exception e) {
    // Any failure in makeReport records status 9. Closing runs in two separate try blocks, so a
    // failed close of the other files still leaves the ask files to be closed.
    RteRpt.insertReportStatus (_appserver, _filename, 9);
    System.out.println ("RteMoreReceipt Error : " + e.getMessage ());
    try {
      _fsale.close (); 
      _fname.close ();
      _fphon.close ();
      _ftemp.close ();
      _fmast.close ();
      _frp.close ();
      _fcrp.close ();

      if (!vyear.isEmpty () && vyear.size () > 0) {
        for (int y = 0; y < vyear.size (); y++) {
          _frps[y].close ();
        }
      }

    }
    catch (Exception e2) { }
    try {
      for (int i = 0; i < 5; i++)
        _fask[i].close ();
    }
    catch (Exception e3) { }
  }
}

/**
 * Reads the policy's receipts from _frp, _fcrp and each yearly file into vcheck. It relies on
 * _fmast still being on the policy's master record for the salesID, nameID, address, status and
 * effective date. Errors are printed and swallowed, so one failing policy does not stop the
 * report.
 */
void searchReceipt (String policyno) { 
  Vector vcheck = new Vector ();
  Vector vsplit = new Vector ();
  try {
    boolean next = _frp.equalGreat (policyno);
    while (next && M.cmps (policyno, _frp.get ("policyNo")) == 0) {
      vcheck.addElement (_frp.copy ());
      next = _frp.next ();
    }

    next = _fcrp.equalGreat (policyno);
    while (next && M.cmps (policyno, _fcrp.get ("policyNo")) == 0) {
      vcheck.addElement (_fcrp.copy ());
      next = _fcrp.next ();
    }

    for (int y = 0; _frps != null && y < _frps.length; y++) {
      next = _frps[y].equalGreat (policyno);
      while (next && M.cmps (policyno, _frps[y].get ("policyNo")) == 0) {
        vcheck.addElement (_frps[y].copy ());
        next = _frps[y].next ();
      }
    }
   
    // Criteria #1
    if (vcheck.size () > Integer.parseInt (_amount)) {
System.out.println (">>>>> Check Point 1" );  
      for (int i = 0; i < vcheck.size (); i++) {
      	Record xrp = (Record) vcheck.elementAt (i);
        if (!M.itis (xrp.get ("printedDate"), '0') && 
            (M.cmps (xrp.get ("printedDate"), _startDate) < 0 ||
             M.cmps (xrp.get ("printedDate"), _endDate) > 0)) {
          vcheck.removeElementAt (i);
          i--;
        }
      }
    }

    // Criteria #2
    if (vcheck.size () > Integer.parseInt (_amount)) {
System.out.println (">>>>> Check Point 2" );
      for (int i = 0; i < vcheck.size (); i++) {
        // Set value of element (i) to queue for checking
        Record xrp = (Record) vcheck.elementAt (i);
      	String xpp = xrp.get ("payPeriod");
        boolean already = false;
        // Find in queue to add or not 
        for (int j = 0; j < vsplit.size (); j++) {
          Vector vtemp = (Vector) vsplit.elementAt (j);
          String xsplit = (String) vtemp.elementAt (0);
          if (M.cmps (xsplit, xpp) == 0) {
            vtemp.addElement (xrp);
            vsplit.setElementAt (vtemp, j);
            already = true;
            break;
          }
        }
        // Add new group of pay period to queue
        if (!already) {
          Vector v = new Vector ();
          v.addElement (xpp);
          v.addElement (xrp);
          vsplit.addElement (v);
        }
      }
      
System.out.println ("vsplit.size = " + vsplit.size ());
      
      for (int i = 0; i < vsplit.size (); i++) {
        Vector vcheck2 = (Vector) vsplit.elementAt (i);
          
System.out.println ("vcheck.size = " + vcheck2.size ());
        // size()-1 is the record count. With _amount "2", a group of three receipts has size 4,
        // and 4-1=3 > 2, so it is reported.
        if (vcheck2.size () - 1 > Integer.parseInt (_amount)) {
          String xdeposit = "00000";
          if (_fsale.equal (_fmast.get ("salesID")))
            xdeposit = _fsale.get ("depositNo");
          String xname = "";
          if (_fname.equal (_fmast.get ("nameID")))
            xname = Prename.getAbb (_fname.get ("preName")) +
                    _fname.get ("firstName") + " " + _fname.get ("lastName"); 
          
          boolean pass = false;
          // A group is reported if any receipt has sysDate within the date range, or has
          // currentStatus 'N' with M.itis(sysDate, '0') true.
          for (int j = 1; j < vcheck2.size (); j++) {
            Record xrp = (Record) vcheck2.elementAt (j);
            if (M.cmps (xrp.get ("sysDate"), _startDate) >= 0 && 
                M.cmps (xrp.get ("sysDate"), _endDate) <= 0) {
              pass = true;
            }
            else if (xrp.get ("currentStatus").charAt (0) == 'N' && 
                                       M.itis (xrp.get ("sysDate"), '0')) {
              pass = true;
            }
          }
          
          if (pass) {
            for (int j = 1; j < vcheck2.size (); j++) {
              Record xrp = (Record) vcheck2.elementAt (j);
System.out.println (">>>>> Check Point 4 " + xrp.get ("policyNo") 
                       + " .. " + xrp.get ("rpNo") + " .. " + xrp.get ("payPeriod"));
              _ftemp.set (' ');
              _ftemp.set ("depositNo", xdeposit); 
              _ftemp.set ("policyNo", xrp.get ("policyNo"));
              _ftemp.set ("policyStatus", _fmast.get ("policyStatus1"));
              _ftemp.set ("name", xname);
              _ftemp.set ("payPeriod", xrp.get ("payPeriod"));
              _ftemp.set ("phoneNo", getPhoneNo (_fmast.get ("contactAddressID")));
              // A four-character payPeriod gets its due date from Insure.dueDate using the payment
              // mode and the effective date. Any other payPeriod gets "01" appended.
              String xduedate = (xrp.get ("payPeriod").length () == 4) ? 
                           Insure.dueDate (xrp.get ("mode"), 
                            _fmast.get ("effectiveDate"), xrp.get ("payPeriod")) : 
                            xrp.get ("payPeriod") + "01";
              _ftemp.set ("dueDate", xduedate);
              _ftemp.set ("premium", xrp.get ("premium"));
              _ftemp.set ("rpNo", xrp.get ("rpNo"));
              _ftemp.set ("type", "N");
              // A receipt not in status 'N' is written once with its own status and sysDate.
              if (xrp.get ("currentStatus").charAt (0) != 'N') {
                _ftemp.set ("status", xrp.get ("currentStatus"));
                _ftemp.set ("date", xrp.get ("sysDate"));
                _ftemp.insert ();
              }
              else {
                boolean status = false;
                // temp copies the fields set so far. Each matching ask file inserts one row with
                // status "S" and its requestDate, so one receipt can give up to five rows.
                Record temp = _ftemp.copy ();
                for (int k = 0; k < 5; k++) {
                	if (_fask[k].equal (xrp.get ("submitBranch") + xrp.get ("rpNo"))) {
                    temp.set ("status", "S");
                    temp.set ("date", _fask[k].get ("requestDate"));
                    _ftemp.insert (temp);
                    status = true;
                  }   
                }
                
                // If no ask file holds submitBranch plus rpNo, the receipt's own status and date
                // are used.
                if (!status) {
                  temp.set ("status", xrp.get ("currentStatus"));
                  temp.set ("date", xrp.get ("sysDate"));
                  _ftemp.insert (temp);
                }
              }
            }
          }
        }
      }
    }
  }
  catch (Exception e) {
    System.out.println ("ERRROR in searchReceipt : " + e.getMessage ());
  }
}

/**
 * Joins "[type]number " for each phone row of the address whose type does not start with 'F'. The
 * result is cut to the 25-character temp field width.
 */
String getPhoneNo (String addressID) {
  String phoneNo = "";
  boolean next = _fphon.great (addressID);
  while (next && M.cmps (_fphon.get ("addressID"), addressID) == 0) {
    if (_fphon.get ("phoneType").charAt (0) != 'F') {
      phoneNo += "[" + _fphon.get ("phoneType") + "]" + 
      	         _fphon.get ("phoneNo") + " ";
    }
    next = _fphon.next ();
  }
  if (phoneNo.length () > 25) phoneNo = phoneNo.substring (0, 25);
  return phoneNo;
}

}
