/*
 * Builds a mailing list of policies for one branch or one sales structure. Starting at a zip code
 * and going up to a given policy number, it requests a book number for each eligible policy from a
 * remote InsertBook service. It writes the policyholder's name, two-line address and book number
 * into a temp file keyed by policy and by zip code. makeReport sets remote mode, opens the files,
 * runs keepRecordToTemp and records the report status.
 */
package rte.bl.branch.book;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class MigrateAnnounceTemp implements InterfaceRpt
{
  Mrecord _fmast,_fname,_faddr;
  TempMasicFile _ftmp;
  /**
   * Names pair with _tmplen by position; _key1 orders rows by zipcode, then policyNo.
   */
  String[] _tmpfield = {"policyNo","bookNo","preName","firstName","lastName", "address1","address2","zipcode"};
  String[] _key0 = {"policyNo"};
  String[] _key1 = {"zipcode","policyNo"};
  int[]    _tmplen = {8,15,20,30,30,180,180,5};


  public MigrateAnnounceTemp(){}
  /**
   * Positional args: remote flag, temp file, report ID, master key (a 3-character branch or a
   * 10-character salesID), start zip code, last policy number, policy type, caller's branch and
   * sender.
   */
  public void makeReport(String[] arg) throws Exception
  {
    String remote = arg[0];
	String tempFile = arg[1];
	String reportID = arg[2];
	String masterKey = arg[3];
	String lastZipcode = arg[4];
	String lastPolicyNo = arg[5];
	String policyType = arg[6];
	String branch = arg[7];
	String sender = arg[8];
	for (int i=0 ; i < arg.length; i++)
	{
	    System.out.println("param " + i + " = " + arg[i]);
	}
	if (remote.compareTo("false") == 0) PublicRte.setRemote(false);
	else PublicRte.setRemote(true);

	try
	{
     System.out.println("Open file");
     openFile(policyType,masterKey,tempFile);
     System.out.println("keep Record");
     keepRecordToTemp(masterKey,lastZipcode,lastPolicyNo,policyType,branch,sender);
     // Status 1 is recorded when rows exist and 2 when none do; errors are printed, recorded as
     // status 9 and not rethrown.
     if (_ftmp.fileSize() != 0) {
         RteRpt.recToTemp(_ftmp,reportID);
         RteRpt.insertReportStatus(tempFile,reportID,1); //print ok
     } else {
         RteRpt.insertReportStatus(tempFile,reportID,2); //data not found
     }

	}
	catch (Exception e)
	{
	    System.err.println("MigrateAnnounceTemp Error : " + e.getMessage());
	  RteRpt.insertReportStatus(tempFile, reportID, 9);  //print sai
	}
	finally
	{
	  closeFile();
	}

  }

  void keepRecordToTemp(String key,String zip,String lastPolicyNo,
                        String policyType, String branch,String sender)
  {
      String yyyymmdd = DateInfo.sysDate();
      // A key whose trimmed length is 3 selects branch mode, and any other length selects
      // structure mode.
      String structure = key.trim().length() == 3?"branch":"salesID";
      boolean ok = false;
      int nn=0;
      // Seek strings: in branch mode, key plus zip, e.g. "123" and "10200" give "12310200"; in
      // structure mode an "N" goes between key and zip.
      if(key.trim().length() == 3) //by branch
          ok = _fmast.equalGreat(key + zip);
      else  //by structure
          ok = _fmast.equalGreat(key + "N" + zip);
      // The scan ends at the first record outside the branch or salesID, or at the first policyNo
      // greater than lastPolicyNo in key order, so lastPolicyNo is an inclusive bound.
      while (ok && (branchOK(key,_fmast.get("branch"))
                              || structureOK(key,_fmast.get("salesID")))
                    && M.cmps(_fmast.get("policyNo"), lastPolicyNo) <= 0) {
          // Records rejected by statusOK, or lacking a name or address, are passed over without
          // output.
          if(statusOK(_fmast.get("policyStatus1"))) { //join with name
              if (!_fname.equal(_fmast.get("nameID"))) {
                  ok = _fmast.next();
                  continue;
              }
              if (!_faddr.equal(_fmast.get("contactAddressID"))) {
                  ok = _fmast.next();
                  continue;
              }
              try {
                String[] addr = AddressFnc.format2LineAddress(false,
                                              _faddr.get("address"),
                                              _faddr.get("tumbon"),
                                              _faddr.get("zipCode"));
                // Request fields: the policy's branch, "0000", the caller's branch, "I", policy
                // type followed by policyNo, sender, and an empty string.
                String[] k = {_fmast.get("branch"),"0000",branch,"I",
                                        policyType+_fmast.get("policyNo"),
                                        sender,""};
                Result r = PublicRte.getResult("blbranch", "rte.ForwardRequest", new Object[] {
                            "searchbranch","rte.search.branch.book.InsertBook",k});
                // A failed request ends the whole scan without an error; rows already inserted
                // remain and are reported as status 1.
                if (r.status() != 0) {
                    return;
                }
                String serial = (String) r.value();
                // e.g. branch "123" and serial "000045" give "123/000045/" followed by the first
                // four characters of sysDate.
                String bookNo = _fmast.get("branch") + "/" + serial + "/" +
                                yyyymmdd.substring(0,4);
                  _ftmp.set(' ');
                  _ftmp.set("policyNo",_fmast.get("policyNo"));
                  _ftmp.set("bookNo",bookNo);
                  _ftmp.set("preName",Prename.getAbb(_fname.get("preName")));
                  _ftmp.set("firstName",_fname.get("firstName"));
                  _ftmp.set("lastName", _fname.get("lastName"));
                  _ftmp.set("address1",addr[0]);
                  _ftmp.set("address2",addr[1]);
                  _ftmp.set("zipcode",_faddr.get("zipCode"));
                  _ftmp.insert();

              } catch (Exception e) {
                  // Errors for a single policy are only logged, and the scan moves on to the next
                  // record.
                  System.out.println("Error in AddressFnc or insert Temp : " +
                        _fmast.get("policyNo") + " ... " + e.getMessage());
              }

          }
          ok = _fmast.next();
      }
  }
  boolean statusOK(String status)
  {
      // Rejects any status found in the list; indexOf("") returns 0, so an empty status is
      // rejected too.
      return ("DGKMNSXYZ#*".indexOf(status) < 0);
  }
  /**
   * True only when the trimmed key has length 10 and the untrimmed key matches the salesID under
   * M.cmps.
   */
  boolean structureOK(String key,String structure)
  {
     boolean res=true;
     if (key.trim().length() == 10) {  //get by structure
       if (M.cmps(key,structure)!=0) res=false;
     } else {
       res=false;
     }
     return res;
  }
  /**
   * True only when the trimmed key has length 3 and the untrimmed key matches the branch under
   * M.cmps.
   */
  boolean branchOK(String key,String branch)
  {
     boolean res=true;
     if (key.trim().length() == 3) {  //get by branch
       if (M.cmps(key,branch)!=0) res=false;
     } else {
       res=false;
     }
     return res;
  }
  void openFile(String policyType,String masterKey,String tempFile) throws Exception
  {
      if (policyType.charAt(0) == 'I') {
          _fmast = CFile.opens("indmast@mstpolicy");
      } else if (policyType.charAt(0) == 'O') {
          _fmast = CFile.opens("ordmast@mstpolicy");
      } else if (policyType.charAt(0) == 'W') {
          _fmast = CFile.opens("whlmast@mstpolicy");
      } else if (policyType.charAt(0) == 'U') {
          _fmast = CFile.opens("universallife@universal");
      } else if (policyType.charAt(0) == 'L') {
          _fmast = CFile.opens("unitlink@unitlink");
      }
      System.out.println("masterkey = " + masterKey + ".");
      // Key 2 serves branch keys and key 3 serves salesID keys; the choice must agree with the
      // seek strings built in keepRecordToTemp.
      int role = (masterKey.trim().length() == 3) ? 2 : 3;
      _fmast.start(role);
      _fname = CFile.opens("name@mstperson");
      _faddr = CFile.opens ("address@mstperson");

      _ftmp = new TempMasicFile(tempFile, _tmpfield, _tmplen);
      // Two keys are set up: policyNo alone, and zipcode followed by policyNo.
      _ftmp.setNoOfKey(2);
      _ftmp.setKey(0,false,false,_key0);
      _ftmp.setKey(1,false,false,_key1);
      _ftmp.buildTemp();
  }
  void closeFile()
  {
     try {
         _fmast.close();
         _fname.close();
         _faddr.close();
     } catch (Exception e){}
  }

}
