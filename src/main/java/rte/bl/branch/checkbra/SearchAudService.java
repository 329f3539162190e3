/*
 * Builds a branch report of service audit records (selected by a one-letter service type) whose
 * amount is at least a given amount. makeReport picks the audit file from the service type, policy
 * mode and branch, builds a temp file keyed on policy number, opens the files and runs
 * searchAudService. Each matching record is copied to a temp row, with two address lines looked up
 * through the policy master. The rows go to RteRpt.recToTemp, and report status 1 or 9 records
 * success or failure.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchAudService implements InterfaceRpt {

	int _ptype = 0;
	String _remote;
    String _appserver;
    String _filename;
    String _branch;
    String _modePol;
    String _money;
    String _servType;

    String _servfilename = "";
    Mrecord _fserv = null;
    Mrecord _fmast = null;
    Mrecord _fmastw = null;
    Mrecord _faddr = null;
    TempMasicFile _ftemp = null;
	
	/**
	 * Output columns, parallel to the lengths in _templen.
	 */
	String[] _tempfield 	= {"policyNo","represent","name","pstatus","psdate"
		,"payPeriod","payDate","receiveDate","pyear","amount","interest"
		,"address1","address2"};
	String[] _tempkey0 		= {"policyNo"};
	String[] _tempkey1 		= {"represent"};
	int[] _templen  = {8,40,50,1,8 , 6,8,8,2,12,11 , 180,180};
	// audit file prefixes per service type, indexed by policy mode (1 or 2)
	String[][] _audfile =	{{"","auddeti" , "auddeto"}
							,{"","audmati" , "audmato"}
							,{"","audsuri" , "audsuro"}};
	
	public SearchAudService() {}
	
	public void makeReport(String[] p) throws Exception {  
		_remote = p[0];
		_appserver = p[1];
		_filename = p[2];
		
		_branch  = p[3];
		_modePol = p[4];
		_money   = p[5];
		// p[6] is the service type; only its first character is read.
		_servType = p[6];
		
 		_ptype = M.ctoi(_modePol);
		String mastFile = (_ptype == 1) ? "indmast@mstpolicy" : "ordmast@mstpolicy";

		// D, M and S take a prefix from _audfile by mode, while E always uses oaudref. For
		// example, type "M", mode "2" and branch "05" give "audmato05@cbranch".
		if (_servType.charAt(0) == 'D') {
			_servfilename = _audfile[0][_ptype] + _branch + "@cbranch";
		} else if (_servType.charAt(0) == 'E') {
			_servfilename = "oaudref" + _branch + "@cbranch";
		} else if (_servType.charAt(0) == 'M') {
			_servfilename = _audfile[1][_ptype] + _branch + "@cbranch";
		} else if (_servType.charAt(0) == 'S') {
			_servfilename = _audfile[2][_ptype] + _branch + "@cbranch";
		}
		System.out.println("SearchAudService : " + _servfilename);
		PublicRte.setRemote(_remote.compareTo("true") == 0);

		try {
			_ftemp 		= new TempMasicFile("rptbranch",_tempfield,_templen);
			_ftemp.setNoOfKey(1);
			_ftemp.setKey(0,true,false,_tempkey0);
			_ftemp.buildTemp();
			_fmast 		= CFile.opens(mastFile);
			_faddr 		= CFile.opens("address@mstperson");
			_fserv	= CFile.opens(_servfilename);			
			if (_ptype == 2) {
				_fmastw 	= CFile.opens("whlmast@mstpolicy");
			}
			searchAudService();
			RteRpt.recToTemp(_ftemp, _filename);
			RteRpt.insertReportStatus(_appserver,_filename,1);
		} catch (Exception e) {
			System.out.println("ERROR in SearchAudLoan : " + e.getMessage());
			RteRpt.insertReportStatus(_appserver,_filename,9);
		} finally {
			try {
				_ftemp.close();
				_fmast.close();
				_faddr.close();
				_fserv.close();
				if (_ptype == 2)
					_fmastw.close();
			} catch (Exception ee) {}
		}
    }
    /**
     * Loops from first() while next() returns true, and keeps records whose amount M.cmps ranks at
     * or above _money. The name column is copied straight from the service record, so only the
     * address is looked up.
     */
    void searchAudService() {
		String _add1;
		String _add2;
		String ss[];
		boolean b,p;

		for (p = _fserv.first();p;p = _fserv.next()) {
			if (M.cmps(_fserv.get("amount"), _money) >= 0) {
				_ftemp.set(' ');
				_ftemp.set("policyNo", _fserv.get("policyNo"));
		    	_ftemp.set("represent",_fserv.get("represent"));
		    	_ftemp.set("name",_fserv.get("name"));
		    	_ftemp.set("pstatus",_fserv.get("pstatus"));
		    	_ftemp.set("psdate",_fserv.get("psdate"));
		    	_ftemp.set("payPeriod",_fserv.get("payPeriod"));
		    	_ftemp.set("payDate",_fserv.get("payDate"));
		    	_ftemp.set("receiveDate",_fserv.get("receiveDate"));
		    	_ftemp.set("pyear",_fserv.get("pyear"));
		    	_ftemp.set("amount",_fserv.get("amount"));
		    	_ftemp.set("interest",_fserv.get("interest"));
			    // A miss in the main master is retried in whlmast only for mode 2; otherwise the
			    // address id stays empty and both address lines are written blank.
			    b = _fmast.equal(_fserv.get("policyNo"));
		    	String _addrid = "";
		    	if (b) {
		    		_addrid = _fmast.get("contactAddressID");
		    	} else if (_ptype == 2) {
		      		b = _fmastw.equal(_fserv.get("policyNo"));
	     			if (b)
	        			_addrid = _fmastw.get("contactAddressID");
		   		} 
			    _add1 = "";
			    _add2 = "";
		    	if (_addrid.length() > 0) {
		    		b = _faddr.equal (_addrid);
		    		if (b) {
			        	ss = AddressFnc.format2LineAddress (false, _faddr.get("address"),
						_faddr.get("tumbon"),_faddr.get("zipCode"));
						_add1 = ss[0];
						_add2 = ss[1];
	           		}
		    	}
		    	_ftemp.set("address1",_add1);
		    	_ftemp.set("address2",_add2);
		    	_ftemp.insert();
		    }
		}
	}
}
