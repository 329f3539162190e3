/*
 * Runs as a task that fills the fixed temp file bra838app with announcement rows for one branch
 * and policy range. execute unpacks seven parameters, then calls openFile, keepRecordToTemp and
 * closeFile in order. openFile opens the master chosen by fileType and positions it on the branch
 * plus policy key. keepRecordToTemp can filter by a list of sales IDs, joins the name and address
 * records, and gets a book number from the forwarded InsertBook service for each policy it
 * accepts. It inserts one row per such policy and returns the temp file name with status 0, unless
 * InsertBook fails first.
 */
package rte.bl.branch.book;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class MigrateTemp implements Task{

	Mrecord	_fmast; 	//policy master file
	Mrecord	_fname; 	//MSTPERSON.NAME
    Mrecord  _faddr; 	//MSTPERSON.ADDRESS
    TempMasicFile _ftmp;
    String[] _tmpfield={"policyNo", "bookNo", "preName", "firstName", "lastName", "address1", "address2","zipcode"};
    String[] _key0={"policyNo"};
    String[] _key1={"zipcode","policyNo"};
    int[] _tmplen=new int[]{
		8, 15, 20, 30, 30, 180, 180, 5
	};

	public Result execute(Object param) {

		String[] p= (String[]) param;
		String branch= p[0];
		String startPolicyNo=p[1];
		String endPolicyNo=p[2];
		String fileType= p[3];
		String saletype= p[4];
		String attrib=p[5];
		String strid= p[6]; //list of salesIDs to keep, blank keeps all
		String temp="bra838app";
		// Status 2 marks that keepRecordToTemp has not yet returned, and only then does a caught
		// exception replace it with a status 1 error result.
		Result result=new Result("Start MigrateTemp.",2);
		try {

			openFile(fileType, branch, temp);  // open relavant file for access
			result=keepRecordToTemp(branch,startPolicyNo,endPolicyNo,fileType,saletype,attrib,strid);

		} catch (Exception e) {
   			System.err.println("MigrateTemp Error : " + e.getMessage());
   			if (result.status()==2)
   				result=new Result("ERROR in MigrateTemp : "+e.getMessage(),1);
		} finally {
			closeFile();
		}
		return result;
	}

	private Result keepRecordToTemp(String branch, String startPolicyNo, String endPolicyNo, String fileType, String saletype, String attrib, String strid)
	{
    	String today=DateInfo.sysDate();
		String bkNo;
		Result r;
		String address[];
		int seq=0;
		boolean readok;
		String keyField="branch";

		readok = _fmast.equalGreat(branch+startPolicyNo);

		while(readok &&
				 branchOK(branch,_fmast.get("branch")) &&
				 M.cmps(_fmast.get("policyNo"),endPolicyNo)<=0) {
		   
			// A non-blank strid is searched for the record's salesID as a substring, so strid
			// AAA01,BBB02 keeps salesID BBB02; skipped records still advance and recheck the loop
			// bounds.
			if(strid.trim().length() >0 && strid.indexOf(_fmast.get("salesID")) <0)
			{
				 readok = _fmast.next();
				 continue;
			}

			if ( statusOK(_fmast.get("policyStatus1")) &&
					_fname.equal(_fmast.get("nameID")) && 
					_faddr.equal(_fmast.get("contactAddressID"))) {	
				
				try {
					address = AddressFnc.format2LineAddress(false,_faddr.get("address"),_faddr.get("tumbon"),_faddr.get("zipCode"));
					String keybook[]= new String[]{_fmast.get("branch"),"0000",saletype,"I",fileType+_fmast.get("policyNo"),attrib,""}; 
						
				 	r=PublicRte.getResult("blbranch","rte.ForwardRequest",new Object[]{"searchbranch",   
									"rte.search.branch.book.InsertBook", 
									(Object[])keybook});
				
					// A failed book insert ends the scan and its result is returned to the caller.
					if(r.status() != 0) {
						return r;
					}
				
					String bookno=(String)r.value();
					// Book number 55 in branch 10 becomes 10/55/ plus the first four characters of
					// the system date.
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
					System.out.println("Error in AddressFnc or insert Temp : "+_fmast.get("policyNo") +" ... "+ e.getMessage());
				}
			}
			readok = _fmast.next();
		}
       
		// On success the result's value is the temp file name.
		return new Result(_ftmp.name(), 0) ;
	}

	boolean statusOK(String status) {
		return ("DGKMNSXYZ#*").indexOf(status) < 0;
	}

	boolean structureOK(String strid, String key) {
		if (strid.trim().length() == 10) { 
			return (M.cmps(strid, key) == 0);
		}

		return false;
	}

	boolean branchOK(String branch, String key) {
			return M.cmps(branch, key) == 0;
	}

	void openFile(String fileType,String branch,String temp) throws Exception {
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

		int keyno=2; //branch+policyNo
		// Key 2 must stay in step with the branch plus startPolicyNo seek in keepRecordToTemp.
		_fmast.start(keyno);

		_fname=CFile.opens("name@mstperson");
		_faddr=CFile.opens("address@mstperson");
	    _ftmp = new TempMasicFile(temp,_tmpfield,_tmplen);
		_ftmp.setNoOfKey(2);
	    _ftmp.setKey(0,false,false,_key0);
	    _ftmp.setKey(1,false,false,_key1);
	    _ftmp.buildTemp();
		
	}

	void closeFile() {
		// Close errors are swallowed, so they never replace the result built in execute.
		try {
			_fmast.close();
			_fname.close();
			_faddr.close();
		} catch (Exception e) {}
	}
}
