/*
 * Builds a temporary file of announcement rows for a range of policies. makeReport reads ten
 * parameters and sets remote or local mode, then calls openFile, keepRecordToTemp and closeFile in
 * that order. openFile picks the policy master by the first letter of fileType and positions it on
 * either a branch key or a sales-ID key. keepRecordToTemp walks that key and joins each policy to
 * its name and address records. For each accepted policy it obtains a book number through a
 * forwarded InsertBook request, writes a temp row, and the temp file's size then sets the report
 * status.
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

public class MigrateAnnounceTempNew implements rte.InterfaceRpt{

	Mrecord	_fmast; //policy master file
	Mrecord	_fname; //MSTPERSON.NAME
    Mrecord  _faddr; //MSTPERSON.ADDRESS
    TempMasicFile _ftmp;
    String[] _tmpfield={"policyNo", "bookNo", "preName", "firstName", "lastName", "address1", "address2","zipcode"};
    String[] _key0={"policyNo"};
    String[] _key1={"zipcode","policyNo"};
    int[] _tmplen=new int[]{
		8, 15, 20, 30, 30, 180, 180, 5
	};

	@Override
	public void makeReport(String[] param) throws Exception {
		String facId= param[0];
		String temp=param[1];
		String rptName=param[2];
		String branch= param[3];
		String startPolicyNo=param[4];
		String endPolicyNo=param[5];
		String fileType= param[6];
		String saletype= param[7];
		String attrib=param[8];
		String strid= param[9]; //a 10 character value filters by salesID

		for (int i=0; i < param.length; i++) {
				System.out.println("MigrateAnnounceTempNew_param " + i +" = "+param[i]);
			}

		// Only the exact string false selects local mode; any other value selects remote mode.
		if (facId.compareTo("false") == 0) {
			PublicRte.setRemote(false);
		}else{
			PublicRte.setRemote(true);
		}


		try {

System.out.println("MigrateAnnounceTempNew_openFile");
			openFile(fileType, branch, temp,strid);  // open relavant file for access
System.out.println("MigrateAnnounceTempNew_keepRecordToTemp "+ strid);
			keepRecordToTemp(branch,startPolicyNo,endPolicyNo,fileType,saletype,attrib,strid);
			// Status 1 is recorded and rows are copied only when the temp file is not empty; an
			// empty file gets status 2 and any exception gets status 9.
			if(_ftmp.fileSize() != 0) {
				RteRpt.recToTemp(_ftmp, rptName) ;
				RteRpt.insertReportStatus(temp,rptName,1);
			}
			else {
				RteRpt.insertReportStatus(temp,rptName,2);
			}
		} catch (Exception e) {
			RteRpt.insertReportStatus(temp,rptName,9);
   			System.err.println("MigrateAnnounceTempNew Error : " + e.getMessage());
		} finally {
			closeFile();
		}
	}

	void keepRecordToTemp(String branch,String startPolicyNo,String endPolicyNo,String fileType,String saletype,String attrib,String strid)
	throws Exception{
    	
		String today=DateInfo.sysDate();
		String bkNo;
		Result r;
		String address[];
		int seq=0;
		boolean readok;
		String keyField="branch";

		int length=strid.length();
		if(length == 10)
			keyField="salesID";
	
		// A ten-character strid seeks on the sales-ID key, so strid 1234567890 with start policy
		// 00001000 seeks 1234567890N00001000; otherwise the seek key is branch plus start policy.
		if(length == 10)
			readok = _fmast.equalGreat(strid+"N"+startPolicyNo);
		else
			readok = _fmast.equalGreat(branch+startPolicyNo);

		System.out.println(_fmast.get("branch")+" = "+ branch+
				"   "+_fmast.get("salesID")+" = "+ strid+"   "+
				endPolicyNo+" > "+_fmast.get("policyNo") +
				"   readok = "+ readok );
 
		
		// The scan stops at the first record whose branch differs, whose salesID differs when a
		// ten-character strid is given, or whose policyNo passes endPolicyNo.
		while(readok &&
			 branchOK(branch,_fmast.get("branch")) &&
			 structureOK(strid,_fmast.get("salesID")) &&
			 M.cmps(_fmast.get("policyNo"),endPolicyNo)<=0){
		   
			// Because of the && order, the name and address lookups happen only for policies whose
			// status passes.
			if ( statusOK(_fmast.get("policyStatus1")) &&
				_fname.equal(_fmast.get("nameID")) && 
				_faddr.equal(_fmast.get("contactAddressID"))) {					
					try {
						address = AddressFnc.format2LineAddress(false,
								_faddr.get("address"),
								_faddr.get("tumbon"),
								_faddr.get("zipCode"));
						String keybook[]= new String[]{_fmast.get("branch"),"0000",saletype,"I",fileType+_fmast.get("policyNo"),attrib,""}; 
						
						System.out.println("before insert book.");
						 r=PublicRte.getResult("blbranch","rte.ForwardRequest",new Object[]{"searchbranch",   
									"rte.search.branch.book.InsertBook", 
						 							(Object[])keybook});
						// A non-zero InsertBook status ends the whole scan, and rows already
						// inserted still decide the report status.
						if(r.status() != 0){
							break;
						}
						String bookno=(String)r.value();
						System.out.println("after_InsertBook_bookno="+ bookno+"    polno="+_fmast.get("policyNo"));
						// Branch 10 and book number 55 give 10/55/ followed by the first four
						// characters of the system date.
						bkNo = _fmast.get("branch")+"/"+bookno + "/" + today.substring(0, 4);
					
						_ftmp.set(' ');
						_ftmp.set("policyNo", _fmast.get("policyNo"));
						_ftmp.set("bookNo", bkNo);
						_ftmp.set("preName", Prename.getAbb(_fname.get("preName")));
						_ftmp.set("firstName", _fname.get("firstName"));
						_ftmp.set("lastName", _fname.get("lastName"));
						_ftmp.set("address1", address[0]);
						_ftmp.set("address2", address[1]);
						_ftmp.set("zipcode", _faddr.get("zipCode"));
						_ftmp.insert();

					} catch (Exception e) {
						System.out.println(
							"Error in AddressFnc or insert Temp : "+_fmast.get("policyNo") +" ... "+ e.getMessage());
					}
			}
			readok = _fmast.next();
			System.out.println("after_next_policyNo = "+_fmast.get("policyNo")+"  readok = "+ readok );
		}

	}


   	boolean statusOK(String status) {
		// A status is rejected when it occurs within the listed codes, so D or # fails and a
		// letter outside the list passes.
		return ("DGKMNSXYZ#*").indexOf(status) < 0;
	}

	boolean structureOK(String strid, String key) {
		// Without a ten-character strid, every record passes this check and only the branch check
		// bounds the scan.
		if (strid.length() == 10) { 
			return M.cmps(strid, key) == 0;
		}else{
    		return true;
		}

	}


	boolean branchOK(String branch, String key) {
			return M.cmps(branch, key) == 0;
	}

	void openFile(String fileType,String branch,String temp,String strid) throws Exception {
		if (fileType.charAt(0)=='I') {
			_fmast=CFile.opens("indmast@mstpolicy");
		}else if(fileType.charAt(0)=='O'){
			_fmast=CFile.opens("ordmast@mstpolicy");
		}else if(fileType.charAt(0)=='W'){
			_fmast=CFile.opens("whlmast@mstpolicy");
		}else if(fileType.charAt(0)=='U'){
			_fmast=CFile.opens("universallife@universal");
		}else if(fileType.charAt(0)=='L'){
			_fmast=CFile.opens("unitlink@unitlink");
		}
		System.out.println("openFile_master_ok");
		// The key number must match the seek built in keepRecordToTemp: key 2 for branch plus
		// policy, key 3 for the sales-ID form.
		int keyno=2; //branch+policyNo
		if(strid.length() == 10)
			keyno=3; //salesID based key
		System.out.println("_keyno = " + keyno + "   _strid = " +strid);
		_fmast.start(keyno);
		System.out.println("openFile_startKeyMaster_to_key_"+keyno);
		_fname=CFile.opens("name@mstperson");
		_faddr=CFile.opens("address@mstperson");
	    _ftmp = new TempMasicFile(temp,_tmpfield,_tmplen);
		_ftmp.setNoOfKey(2);
	    _ftmp.setKey(0,false,false,_key0);
	    _ftmp.setKey(1,false,false,_key1);
	    _ftmp.buildTemp();
	    System.out.println("openFile_buildTemp_OK");
		
	}

	void closeFile() {
		try {
			_fmast.close();
			_fname.close();
			_faddr.close();
		} catch (Exception e) {}
	}
}
