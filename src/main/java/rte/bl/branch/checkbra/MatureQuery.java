/*
 * Builds a maturity report for one branch from command arguments. makeReport opens the policy
 * master and maturity files chosen by modepol, along with the person, sales and branch files, and
 * then runs one of three scans chosen by modeflag: one policy, a sales structure, or a key range
 * from branch plus policy. Each matured policy that matches goes to insertTabian, which filters by
 * receiver type, takes the next run number, writes a tabianmat record and adds up to five detail
 * rows to a keyed temp file. The Mrecord fields and lastError are shared state; a non-null
 * lastError after the scan gives status 9 instead of copying the temp file with status 1.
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

public class MatureQuery implements InterfaceRpt
{
  Mrecord _fmast = null;
  Mrecord _fname = null;
  Mrecord _faddr = null;
  Mrecord _fphon = null;
  Mrecord _fsale = null;
  Mrecord _fsnam = null;
  Mrecord _fmatr = null;
  Mrecord _ftabm = null;
  Mrecord _frun  = null;

  TempMasicFile _ftemp = null;
  /**
   * runno, seq and policyNo form the temp key (_key0), with widths 4, 1 and 8, so one run number
   * holds seq rows 1 to 5 for a policy; detail is 300 wide, which is why the address text is cut
   * to 300.
   */
  String [] _tmpfield = {"runno" , "seq" , "policyNo" , "detail" };
  String [] _key0     = {"runno" ,"seq" ,"policyNo" };
  int    [] _tmplen   = { 4      , 1 ,8      , 300} ;
  Mrecord _fstruct = null;

  String _remote = null;
  String _appserver = null;
  String _filename = null;
  /**
   * type is the receiver filter: '1' keeps only receiver type S and '2' drops it. insertTabian
   * declares a local with the same name, so it reads this field as this.type.
   */
  String  policy = null, type = null, fdate = null, ldate = null, premium =  null;
  String  rType = null, code = null, scode = null, buffer = null, prem = null, branch = null;
  int modepol = 0, modeflag = 0, typeCode = 0;

  boolean ok = false;
  /**
   * Set by the sales or branch scan when it fails; makeReport checks it after the scan to choose
   * status 9.
   */
  String lastError = null;

  public void makeReport(String[] args ) throws Exception
  {
    _remote    = args[0];
    _appserver = args[1];
    _filename  = args[2];

    branch    = args[3];
    modepol   = Integer.parseInt(args[4]); // 0- Individual , 1- ordinary 2- Whole
    modeflag  = Integer.parseInt(args[5]);
    policy    = args[6];
    type      = args[7];
    typeCode  = Integer.parseInt(args[8]);
    code      = args[9];
    fdate     = args[10];
    ldate     = args[11];
    premium   = args[12];
    scode     = args[13];
    lastError = null;
    PublicRte.setRemote(false);
    // modepol selects the row, which gives the master file and then the maturity file for that
    // policy kind; for example, modepol 1 opens ordmast and matureordord.
    String[][] fnames = {{"indmast@mstpolicy","matureindind@mstpolicy"},{"ordmast@mstpolicy","matureordord@mstpolicy"},{"whlmast@mstpolicy","maturewhlwhl@mstpolicy"}};
    try
    {
      _fmast  = CFile.opens(fnames[modepol][0]);
      _fmatr  = CFile.opens(fnames[modepol][1]);
      _fname  = CFile.opens("name@mstperson");
      _faddr  = CFile.opens("address@mstperson");
      _fphon  = CFile.opens("telephone@mstperson");
      _fsale  = CFile.opens("person@sales");
      _fsnam  = CFile.opens("name@sales");
      // tabianmat receives one record per reported policy, and nomat holds the run-number counter
      // that insertTabian reads and advances.
      _ftabm  = CFile.openbuild("tabianmat" + branch + "@cbranch");
      _frun   = CFile.openbuild("nomat" + branch + "@cbranch");
      _ftemp  = new TempMasicFile("rptbranch", _tmpfield, _tmplen);
      _ftemp.keyField (false, false, _key0);
      _ftemp.buildTemp();
      // modeflag 1 looks up a single policy, 2 scans master index 3 from the sales code, and any
      // other value scans index 2 from branch+policy; for example, branch "01" and policy "1234"
      // start at key "011234".
      if (modeflag == 1)
        insertPolicy();
      else if (modeflag == 2){
        _fmast.start(3);
        insertPolicy(scode);
      }
      else{
        _fmast.start(2);
        insertPolicy(branch+policy);
      }
      // A scan ended on an error is marked with status 9, not 1.
      if (lastError != null) throw new Exception(lastError);
      RteRpt.recToTemp(_ftemp,_filename);
      RteRpt.insertReportStatus(_appserver,_filename,1); // Report complete
    }
    catch(Exception e)
    {
      // Any exception, including the one raised from lastError, ends with status 9, and closeFile
      // still runs from finally.
      lastError = e.getMessage();
      System.out.println(lastError);
      RteRpt.insertReportStatus(_appserver,_filename,9);
    }
    finally
    {
      closeFile();
    }
  }
  /**
   * Closes the files in a fixed order inside one try; an exception from any close, including a
   * field still null because opening failed earlier, skips the closes after it and is discarded.
   */
  public void closeFile()
  {
    try
    {
      _fmast.close();
      _fmatr.close();
      _fname.close();
      _faddr.close();
      _fphon.close();
      _fsale.close();
      _fsnam.close();
      _ftabm.close();
      _frun.close();
      _ftemp.close();
    }
    catch(Exception e){}
  }

  /**
   * Single-policy mode: the policy must exist in the master with policyStatus1 'M' and is reported
   * only if the maturity file also has it, with no amount or date filter. Errors are only printed
   * and leave lastError null, so makeReport still copies the temp file with status 1.
   */
  public void insertPolicy()
  {
    try
    {
      if (!_fmast.equal(policy))
        throw new Exception("MatureQuery : " + _fmast.get("policyNo") + M.stou(" \u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cb\u00c5\u00d1\u00a1"));
      if (_fmast.get("policyStatus1").charAt(0) != 'M')
        throw new Exception("MatureQuery : " + _fmast.get("policyNo") + M.stou(" \u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
      if (_fmatr.equal(policy))
      {
        _ftabm.set(' ');
        insertTabian();
      }
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Scans the master from a sales or branch key; in modeflag 2 it first expands the code into a
   * list of sales IDs from struct@sales and repeats the scan for each one.
   */
  public void insertPolicy(String sales)
  {
    int ix = 0;
    String id = "";
    String sr_id = "";
    Vector table = new Vector();

    try
    {
      if (modeflag == 2)
      {
        // typeCode picks the prefix letter and must be 0 to 5; for typeCode 3 a dot is inserted
        // after the fourth character, so sales "12345" becomes "G12345" and then "G123.45".
        String[] typeStr = new String [] {"A","B","D","G","H","L"};
        sr_id = typeStr[typeCode] + sales;

        if (typeCode == 3) sr_id = sr_id.substring(0,4) + "." + sr_id.substring(4);

        Vector temp = new Vector();
        int len = sr_id.length();
        id = "";
        _fstruct = CFile.opens("struct@sales");
        // The record found by great(sr_id) is used only if its strid starts with sr_id; its
        // salesID becomes the first scan key.
        if (_fstruct.great(sr_id))
        {
          if (M.cmps(_fstruct.get("strid").substring(0,len),sr_id) == 0)
          {
            id = _fstruct.get("strid");
            sales = _fstruct.get("salesID");
            table.addElement(sales);
          }
        }
        // walk the sales structure below the found node, collecting sales IDs
        if (id.length() > 0 && id.charAt(0) != 'A')
        {
          // Breadth-first walk on index 2: temp is a FIFO queue of strids, and for each one the
          // records with that parentStrid are read. A strid ending in 'A' adds no sales ID, and a
          // strid starting with 'A' is not queued.
          _fstruct.start(2);
          do {
            boolean ok = _fstruct.equal(id);
            while (ok && _fstruct.get("parentStrid").equals(id))
            {
              if (_fstruct.get("strid").charAt(_fstruct.get("strid").length() - 1) != 'A')
              {
                System.out.println("strid = " + _fstruct.get("strid") + "  salesID = " + _fstruct.get("salesID"));
                table.addElement(_fstruct.get("salesID"));
              }
              if (_fstruct.get("strid").charAt(0) != 'A') temp.addElement(_fstruct.get("strid"));

              ok = _fstruct.next();
            }
            if (temp.size() > 0){ id = (String) temp.elementAt(0); temp.removeElementAt(0); }
            else id = "";

          } while (id.length() > 0);
        }
        _fstruct.close();
        _fstruct = null;
      }
      ix = 0;
      int i = 0;
      do
      {
        // An empty key returns at once without scanning.
        if (sales.length() == 0)
          return ;
        System.out.println("MatureQuery ..... salesID : " + sales);
        boolean ok = _fmast.equalGreat(sales);
        while(ok)
        {
          // Stops at the first record whose salesID (mode 2) or branch is not a prefix of the key;
          // for example, key "011234" continues while branch is "01".
          if (sales.indexOf((modeflag == 2) ? _fmast.get("salesID") : _fmast.get("branch")) != 0)
            break;
          // i counts master records across all sales IDs, and the scan sleeps one second every
          // 5000 reads.
          if (++i >= 5000) { i = 0; Thread.sleep(1000); }
          if (_fmast.get("policyStatus1").charAt(0) == 'M')
          {
            // matureAmount and payDate are compared as strings with M.cmps: the amount against
            // premium, and the date against fdate through ldate with both ends included.
            if (_fmatr.equal(_fmast.get("policyNo")) && M.cmps(_fmatr.get("matureAmount"), premium) >= 0)
            {
              _ftabm.set(' ');
              if (M.cmps(_fmatr.get("payDate"), fdate) >= 0 && M.cmps(_fmatr.get("payDate"), ldate) <= 0)
                insertTabian();
            }
          }
          else
            System.out.println("MatureQuery : " + _fmast.get("policyNo") + M.stou(" \u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
          ok = _fmast.next();
        }
        // ix moves on to the next collected sales ID; if the struct lookup found nothing, table is
        // empty and the original code is scanned once without its prefix.
        if (!table.isEmpty())
        {
          if (++ix < table.size()) { sales = (String) table.elementAt(ix); }
        }
      } while (modeflag == 2 && !table.isEmpty() && ix < table.size());
    } catch(Exception e) {
      System.out.println(e.getMessage());
      // The concatenation keeps lastError non-null even when the message is null.
      lastError = "" + e.getMessage();
      try { if (_fstruct != null) { _fstruct.close(); _fstruct = null; } } catch (Exception ex) {}
    }
  }

  /**
   * Callers clear _ftabm first and must have _fmatr and _fmast positioned on the same policy.
   */
  public void insertTabian()throws Exception{
    Mrecord _frcpt = null;
    rType = " ";
    String ca_tranno = "0000", tmp = "", line = "";
    // This local gives I, O or W from modepol, and is also used in the receipt file name.
    String type = (modepol == 0) ? "I" : (modepol == 1) ? "O" : "W";

    try
    {
      // Picks the half-month receipt file from payDate: if the text after the sixth character is
      // "20", that is above "15", so the first six characters get "30"; anything "15" or less gets
      // "15".
      tmp = _fmatr.get("payDate").substring(6);
      line = _fmatr.get("payDate").substring(0,6);
      line += (M.cmps(tmp,"15") <= 0) ? "15" : "30";
      _frcpt = CFile.opens("mttran" + type.toLowerCase() + line + "@srvservice");
      // When no receipt matches, rType stays " ", which passes filter '2' and gives receive "2".
      if (_frcpt.equal(_fmatr.get("policyNo") + _fmatr.get("payDate")))
        rType = _frcpt.get("receiverType");
      // Policies that are filtered out return before a run number is taken, so they consume none.
      if (this.type.charAt(0) == '1' && rType.charAt(0) != 'S') { _frcpt.close(); return ; }
      else if (this.type.charAt(0) == '2' && rType.charAt(0) == 'S') { _frcpt.close(); return ; }
      // The first nomat record is the counter: its runno is used and the stored value is advanced
      // with M.inc; an empty file uses 0001 and stores 0002.
      if (_frun.first()) {
        ca_tranno = _frun.get("runno");
        _frun.set("runno" , M.inc(ca_tranno));
        _frun.update();
      }
      else {
        ca_tranno = "0001";
        _frun.set("runno","0002");
        _frun.insert();
      }
    }
    catch (Exception e)
    {
      // This propagates out of insertTabian; in the sales scan it ends the whole scan, not just
      // this policy, and the report gets status 9.
      if (_frcpt != null) _frcpt.close();
      throw new Exception(_fmatr.get("policyNo") + " : mttran not found. " + e.getMessage());
    }
    _ftabm.set("runNo", ca_tranno);
    _ftabm.set("policyNo", _fmatr.get("policyNo"));
    _ftabm.set("type",type);
    _ftabm.set("flag",M.itoc(modeflag));
    _ftabm.set("option1",fdate+ldate);
    _ftabm.set("option2",this.type);
    _ftabm.set("option3",premium);
    _ftabm.set("payDate",_fmatr.get("payDate"));
    // A six-character payPeriod keeps only its last four characters; any other length is copied
    // unchanged.
    tmp  = (_frcpt.get("payPeriod").length() == 6) ? _frcpt.get("payPeriod").substring(2) : _frcpt.get("payPeriod");
    _ftabm.set("year",tmp);
    _ftabm.set("premium",_fmatr.get("matureAmount"));
    tmp = (this.rType.charAt(0) == 'S') ? "1" : "2";
    _ftabm.set("receive",tmp);
    _ftabm.insert();

    // seq 1 holds the tabianmat fields joined by colons plus the receiver; the name, address,
    // phone and sales rows (seq 2 to 5) are added only if this insert succeeds.
    _ftemp.set(' ');
    _ftemp.set("runno", _ftabm.get("runNo"));
    _ftemp.set("seq" , "1");
    _ftemp.set("policyNo", _ftabm.get("policyNo"));
    line  = _ftabm.get("type") + ":";
    line += _ftabm.get("flag") + ":";
    line += _ftabm.get("option1") + ":";
    line += _ftabm.get("option2") + ":";
    line += _ftabm.get("option3") + ":";
    line += _ftabm.get("payDate") + ":";
    line += _ftabm.get("year") + ":";
    line += _ftabm.get("premium") + ":";
    line += _ftabm.get("receive") + ":";
    line += _frcpt.get("receiver");
    _ftemp.set("detail", line);
    if (_ftemp.insert())
    {
      if (_fname.equal(_fmast.get("nameID")))
      {
        _ftemp.set(' ');
        _ftemp.set("runno", _ftabm.get("runNo"));
        _ftemp.set("seq" , "2");
        _ftemp.set("policyNo", _ftabm.get("policyNo"));
        line  = Prename.getAbb(_fname.get("preName")) + ":";
        line += _fname.get("firstName") + ":";
        line += _fname.get("lastName");
        _ftemp.set("detail", line);
        _ftemp.insert();
      }
      if (_faddr.equal(_fmast.get("contactAddressID")))
      {
        _ftemp.set(' ');
        _ftemp.set("runno", _ftabm.get("runNo"));
        _ftemp.set("seq" , "3");
        _ftemp.set("policyNo", _ftabm.get("policyNo"));
        String [] paddr = AddressFnc.format2LineAddress(false,_faddr.get("address"), _faddr.get("tumbon"), _faddr.get("zipCode"));
        line = paddr[0] + ":" + paddr[1];
        if (line.length() > 300) line = line.substring(0,300);
        _ftemp.set("detail", line);
        _ftemp.insert();
      }
      line = "";
      // Collects each phone record for the contact address except type 'F' as "[type]number "
      // pieces; if there are none, no seq 4 row is written.
      boolean ok = _fphon.great(_fmast.get("contactAddressID"));
      while (ok &&  M.cmps(_fphon.get("addressID"),_fmast.get("contactAddressID")) == 0)
      {
        if (_fphon.get("phoneType").charAt(0) != 'F')
          line += "[" + _fphon.get("phoneType") + "]" +_fphon.get("phoneNo") + " ";
        ok = _fphon.next();
      }
      if (line.length() > 0)
      {
        _ftemp.set(' ');
        _ftemp.set("runno", _ftabm.get("runNo"));
        _ftemp.set("seq" , "4");
        _ftemp.set("policyNo", _ftabm.get("policyNo"));
        _ftemp.set("detail", line);
        _ftemp.insert();
      }
      // seq 5 holds depositNo, followed by the sales person's abbreviated prename and name when
      // the name record exists.
      if (_fsale.equal(_fmast.get("salesID")))
      {
        line = _fsale.get("depositNo") + ":";
        if (_fsnam.equal(_fsale.get("nameID")))
        {
          line += Prename.getAbb(_fsnam.get("preName"));
          line += _fsnam.get("firstName") + " ";
          line += _fsnam.get("lastName");
        }
        _ftemp.set(' ');
        _ftemp.set("runno", _ftabm.get("runNo"));
        _ftemp.set("seq" , "5");
        _ftemp.set("policyNo", _ftabm.get("policyNo"));
        _ftemp.set("detail", line);
        _ftemp.insert();
      }

    }
    // The receipt file is closed here on the normal path; the early returns and the catch close it
    // themselves.
    _frcpt.close();
  }
}
