/*
 * Builds a per-sales-team policy listing in a temporary keyed file and passes it to the report
 * system. makeReport sets remote mode, then openFile opens the policy master chosen by the policy
 * type, plus the sales-structure, name, address and telephone files. keepRecordToTemp then gathers
 * the requesting salesperson and the members directly under them, sorts them by deposit number and
 * writes one temp row per policy each of them sells. A report status is recorded afterwards, and
 * lastDepositNo and lastPolicyNo let a run resume from a given member and policy.
 */
package rte.bl.branch.book;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.income.MasterPremium;
import rte.bl.branch.income.UniversalPremium;

import utility.address.AddressFnc;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class DetailForSalesTemp implements InterfaceRpt
{
  /**
   * Opened by openFile, positioned by keepRecordToTemp and closed by closeFile; openFile must run
   * before any of them is used.
   */
  Mrecord _fmast,_fstr,_fname,_faddr,_ftele;
  TempMasicFile _ftemp;
  /**
   * Field names pair with _templen by position, and both arrays hold 13 entries; _key0 orders temp
   * rows by depositNo, then policyNo.
   */
  String[] _tempfield = {"depositNo","policyNo","planCode","effectiveDate","payPeriod","mode","sum","premium","policyStatus","name","address1","address2","phoneNo"};
  String[] _key0 = {"depositNo","policyNo"};
  /**
   * Widths are in characters; the phoneNo width of 34 is also the limit applied when several
   * numbers are joined.
   */
  int[]    _templen = {5,8,4,8,6,1,9,9,1,80,180,180,34};
                    //depositNo 5
                    //policyNo 8
                    //planCode 4
                    //effectiveDate 8
                    //payPerios 6
                    //mode  1
                    //sum  9
                    //premium  9
                    //policystatus 1
                    //name 80
                    //address1 180
                    //address2 180
                    //phoneNo 34

  public DetailForSalesTemp()
  {
  }
  /**
   * Positional args: remote flag, temp file name, report ID, policy type (only its first letter is
   * used), the requester's deposit number and sales ID, then the deposit and policy number to
   * resume from (an empty lastDepositNo starts from the first member).
   */
  public void makeReport(String[] arg) throws Exception
  {
    String remote = arg[0];
    String tempFile = arg[1];
    String reportID = arg[2];
    String policyType = arg[3];
    String depositNo = arg[4];
    String salesID = arg[5];
    String lastDepositNo = arg[6];
    String lastPolicyNo = arg[7];

    // Only the exact string "false" turns remote mode off; any other value, including "FALSE",
    // turns it on.
    if (remote.compareTo("false") == 0) PublicRte.setRemote(false);
    else PublicRte.setRemote(true);

    try
    {
      openFile(policyType,tempFile);
      keepRecordToTemp(policyType,depositNo,salesID,lastDepositNo,lastPolicyNo);
      // Status 1 is recorded when rows were written and status 2 when none were; the early return
      // still runs the finally block.
      if (_ftemp.fileSize() > 0) {
          RteRpt.recToTemp(_ftemp,reportID);
          RteRpt.insertReportStatus(tempFile,reportID,1); //print ok
      } else {
          RteRpt.insertReportStatus(tempFile,reportID,2); //data not found
          return;
      }

    }
    catch (Exception e)
    {
      // The exception is not rethrown, so the caller sees only status 9; closeFile still runs
      // afterwards.
      RteRpt.insertReportStatus(tempFile, reportID, 9);  //print sai
    }
    finally
    {
      closeFile();
    }

  }
  void openFile(String policyType,String tempFile) throws Exception
  {
      // Only the first character is tested, so an empty policyType throws before any file is
      // opened, and an unlisted letter yields "" and the exception below.
      String ptype =
          (policyType.charAt(0)=='I')?"indmast@mstpolicy":
              (policyType.charAt(0)=='O')?"ordmast@mstpolicy":
                  (policyType.charAt(0)=='W')?"whlmast@mstpolicy":
                       (policyType.charAt(0)=='U')?"universallife@universal":"";

      if (ptype.length() == 0) {
          throw new Exception("Can not define policy type !!!");
      }
      _fmast = CFile.opens(ptype);
      // start picks the key used by later seeks: the master file is searched with a salesID under
      // key 3, and the structure file with a parent structure ID under key 2.
      _fmast.start(3);
      _fstr = CFile.opens("struct@sales");
      _fstr.start(2);
      _fname = CFile.opens("name@mstperson");
      _faddr = CFile.opens ("address@mstperson");
      _ftele = CFile.opens("telephone@mstperson");

      // The temp file gets the field layout and its single key before buildTemp, and it must be
      // built before any insert.
      _ftemp = new TempMasicFile(tempFile, _tempfield, _templen);
      _ftemp.setNoOfKey(1);
      _ftemp.setKey(0,false,false,_key0);
      _ftemp.buildTemp();
  }
  void closeFile()
  {
     // Handles close in order; the first close that throws stops the remaining closes, and the
     // error is ignored.
     try {
         _fmast.close();
         _fstr.close();
         _fname.close();
         _faddr.close();
         _ftele.close();
         _ftemp.close();
     } catch (Exception e){}
  }
  void keepRecordToTemp(String policyType, String depositNo,String salesID,
                        String lastDepositNo, String lastPolicyNo) throws Exception
  {
      try {
          BraSales _bsale = new BraSales();
          // The getSnRec fields read below come from these two loads of the requesting
          // salesperson.
          _bsale.getByDepositNo(depositNo,salesID);
          _bsale.getStruct();
          int len = _bsale.getSnRec("strID").length();
          // Row layout: [0] is "Z" when strID ends in 'A' and "N" otherwise, [1] depositNo, [2]
          // salesID, [3]-[6] name parts and citizenID, [7] strID; later code reads only [1] and
          // [2].
          String[] sale = new String[] {
              (_bsale.getSnRec("strID").charAt(len-1)=='A')?"Z":"N",
              _bsale.getSnRec("depositNo"),
              _bsale.getSnRec("salesID"),
              _bsale.getSnRec("preName"),
              _bsale.getSnRec("firstName"),
              _bsale.getSnRec("lastName"),
              _bsale.getSnRec("citizenID"),
              _bsale.getSnRec("strID")
          };
          Vector vsale = new Vector();
          String skey;

          System.out.println("_bsale.getSnRec-->strID = " + _bsale.getSnRec("strID") + " .." +
                             "(" + _bsale.getSnRec("depositNo") + ")");

          // A strID starting with 'A' gathers no team members, so only the requester's own
          // policies are listed.
          if (_bsale.getSnRec("strID").charAt(0) != 'A') {
              // A strID starting with 'B' is used as the parent key directly; otherwise the key is
              // personID between 'B' and 'A', e.g. personID "1234" gives "B1234A".
              skey = (_bsale.getSnRec("strID").charAt(0) == 'B') ? _bsale.getSnRec("strID") :
                     "B" + _bsale.getSnRec("personID") + "A";  //เป็นสายนำหรือสายตรง
              boolean sok = _fstr.equal(skey);
              // equal positions on the first structure record for skey, and the loop collects
              // children while parentStrid still equals skey; getBySalesID reloads _bsale,
              // overwriting the requester's fields.
              while (sok && M.cmps(skey,_fstr.get("parentStrid"))==0) {
                  _bsale.getBySalesID(_fstr.get("salesID"));
                  vsale.addElement(new String[] {(_bsale.getSnRec("strID").charAt(len-1)=='A')?"Z":"N",
                                                 _bsale.getSnRec("depositNo"),
                                                 _bsale.getSnRec("salesID"),
                                                 _bsale.getSnRec("preName"),
                                                 _bsale.getSnRec("firstName"),
                                                 _bsale.getSnRec("lastName"),
                                                 _bsale.getSnRec("citizenID"),
                                                 _bsale.getSnRec("strID")});
                  sok = _fstr.next();
              }

          }
          // The requester's own row is merged in here, so the list always holds at least one
          // member.
          vsale = sortStruct(vsale, sale);

          //หาตำแหน่ง start
          int idx=0, indx=0;;
          // idx becomes the position of lastDepositNo in the sorted list; if it is empty or not
          // found, idx stays 0 and the deposit filter inside the loop still skips smaller deposit
          // numbers.
          if (lastDepositNo.length() != 0) {
              while (indx < vsale.size()) {
                  String[] s = (String[]) vsale.elementAt(indx);
                  if (lastDepositNo.compareTo(s[1]) == 0) {
                      idx = indx;
                      break;
                  }
                  indx++;
              }
          }
          boolean ok;
          String premium;
          for (int ii=idx; ii < vsale.size() ; ii++) {
              String[] s = (String[]) vsale.elementAt(ii);
              // With lastDepositNo "00200", members with "00100" are skipped, while "00200" and
              // "00300" are processed.
              if (M.cmps(s[1],lastDepositNo) < 0) continue;

              System.out.println("Search policy for deposit = " + s[1]);

              // equalGreat positions on the first master record at or after s[2]; the loop ends
              // once the first 10 characters of salesID stop matching.
              ok = _fmast.equalGreat(s[2]);

              while(ok && M.match(10,_fmast.get("salesID"),0,s[2],0)) {  //key structureID
                  System.out.println("policyNo = " + _fmast.get("policyNo"));
                  // The lastPolicyNo test runs only for the member named by lastDepositNo.
                  if (M.cmps(s[1],lastDepositNo)==0 && M.cmps(s[2],_fmast.get("salesID"))==0 && M.cmps(_fmast.get("policyNo"),lastPolicyNo) < 0) {
                      ok = _fmast.next();
                      continue;
                  }
                  premium = _fmast.get("lifePremium");
                  String nameStr="";
                  String[] addrStr = new String[] {"",""};
                  String phoneNo = "";

                  // When no name or address record matches, the row is still written, with an
                  // empty name or two empty address lines.
                  if (_fname.equal(_fmast.get("nameID"))) {
                      String pre = (M.numeric(_fname.get("preName"))) ? Prename.getAbb(_fname.get("preName")) :
                          _fname.get("preName");
                      nameStr = pre + _fname.get("firstName")+ " " + _fname.get("lastName");
                  }
                  if (_faddr.equal(_fmast.get("contactAddressID"))) {
                      // The two returned lines fill address1 and address2, which are 180
                      // characters each.
                      addrStr = AddressFnc.format2LineAddress(false,
                           _faddr.get("address"),
                           _faddr.get("tumbon"),
                           _faddr.get("zipCode"));                      
                  }
                  if (policyType.charAt(0) == 'O') {
                      MasterPremium mp = new MasterPremium(_fmast.get("policyNo"),_fmast.get("payPeriod").trim());
                      mp.premiumMaster(_fmast.get("policyNo"),_fmast.get("payPeriod").trim());
                      mp.premiumMaster(_fmast.get("policyNo"),_fmast.get("payPeriod").trim());
                      premium = mp.netPremium();
                  } else if (policyType.charAt(0) == 'U') {
                      UniversalPremium up = new UniversalPremium(_fmast.get("policyNo"),
                           _fmast.get("payPeriod").trim(),
                           _fmast.get("effectiveDate"));
                      up.premiumMaster(_fmast.get("policyNo"),_fmast.get("payPeriod").trim(),
                           _fmast.get("effectiveDate"));
                      premium = up.netPremium();
                  }
                  //หา telephone
                  boolean ff = _ftele.great(_fmast.get("contactAddressID"));
                  // Telephone rows are read in key order while their addressID still equals the
                  // policy's contact address.
                  while(ff && M.cmps(_fmast.get("contactAddressID"),_ftele.get("addressID"))==0) {
                      // Numbers shorter than 6 non-blank characters are skipped; an extension is
                      // appended after '#'.
                      if (_ftele.get("phoneNo").trim().length()>= 6) {
                          String p1 = _ftele.get("phoneNo");
                          if (_ftele.get("extension").trim().length() > 0) {
                              p1 = p1 + "#" + _ftele.get("extension");
                          }
                          // A number is added only if its length plus the current list's length is
                          // under 34: a 20-character list accepts a 13-character number, giving 34
                          // characters with the ':' separator.
                          if (p1.length() + phoneNo.length() < 34) {
                              if (phoneNo.length()==0) phoneNo = p1;
                              else phoneNo = phoneNo + ":" + p1;
                          }
                      }
                      ff = _ftele.next();
                  }
                  // Clearing the buffer to spaces keeps values from the previous row out of fields
                  // that are not set here.
                  _ftemp.set(' ');
                  _ftemp.set("depositNo",s[1]);
                  _ftemp.set("policyNo",_fmast.get("policyNo"));
                  _ftemp.set("planCode",_fmast.get("planCode"));
                  _ftemp.set("effectiveDate",_fmast.get("effectiveDate"));
                  _ftemp.set("payPeriod",_fmast.get("payPeriod"));
                  // Type 'I' policies always get mode "0".
                  if (policyType.charAt(0) == 'I') _ftemp.set("mode","0");
                  else _ftemp.set("mode",_fmast.get("mode"));   //indicator mode
                  _ftemp.set("sum",_fmast.get("sum"));
                  _ftemp.set("premium",premium);
                  _ftemp.set("policyStatus", _fmast.get("policyStatus1"));
                  _ftemp.set("name", nameStr);
                  _ftemp.set("address1", addrStr[0]);
                  _ftemp.set("address2", addrStr[1]);
                  _ftemp.set("phoneNo",phoneNo);
                  _ftemp.insert();
                  // Advances after each inserted row; rows skipped by the lastPolicyNo test
                  // advance in their own branch.
                  ok = _fmast.next();
              }

          }
      } catch (Exception e) {
          // Rethrown unchanged to makeReport, which records status 9.
          throw e;
      };
  }
  /**
   * Insertion sort on depositNo (index 1) after appending s to vs, so the caller's vector also
   * gains s. Each row goes before the first row with a strictly greater deposit, so equal deposits
   * keep their input order. Example: "00300", "00100", then s "00150" gives "00100", "00150",
   * "00300".
   */
  Vector sortStruct(Vector vs, String[] s)
  {
      Vector res = new Vector();
      vs.addElement(s);
      for (int i=0 ; i < vs.size(); i++) {
          String[] val = (String[]) vs.elementAt(i);
          System.out.println(i + " deposit = " + val[1]);

          // The first row seeds the result, since there is nothing yet to compare it with.
          if (i == 0) {
              res.addElement(val);
              continue;
          }
          int j=0;
          for ( j=0; j < res.size(); j++) {
              String[] xval = (String[]) res.elementAt(j);
              int k = val[1].compareTo(xval[1]);
              if (k < 0) {
                  res.insertElementAt(val,j);
                  break;
              }
          }
           // j equals the size only when no greater deposit was found, so the row goes at the end.
           if (j == res.size())  res.addElement(val);
      }
      return res;
  }

}
