/*
 * Builds a branch report of policy loans whose loan value is at least a given amount. makeReport
 * reads its settings from the parameter array, sets up a temp file keyed on policy number, opens
 * the master, person and loan audit files, and then runs searchAudLoan. searchAudLoan walks the
 * audit file and writes one temp row per matching loan, filling in the holder's name and two
 * address lines. The temp rows are then handed to RteRpt.recToTemp under the output file name.
 * Report status 1 is recorded on success and 9 on any exception.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class SearchAudLoan implements InterfaceRpt {

	int _ptype = 0;
	String _remote;
    String _appserver;
	String _filename;
	String _branch;
	String _modePol;
	String _money;
	String _name;
	
	Mrecord _faudloan = null;
	Mrecord _fmast = null;
	Mrecord _fmastw = null;
	Mrecord _fname = null;
	Mrecord _faddr = null;
	TempMasicFile _ftemp = null;
	
	/**
	 * Output columns of the temp file; _templen gives each column's length in the same order, so
	 * both arrays must be changed together.
	 */
	String[] _tempfield 	= {"policyNo","represent","pstatus","psdate",
		"payPeriod","payDate","loanDate","loanYear","loan","hloan","interest",
		"duty","netPay","name","address1","address2"};
	String[] _tempkey0 		= {"policyNo"};
	String[] _tempkey1 		= {"represent"};
	int[] _templen  = {8,30,1,8 , 6,8,8,2,8,8,7 , 2,8,80,180,180};
	
	public SearchAudLoan() {}
	
	/**
	 * p holds, in order: remote flag, app server, output file name, branch, policy mode and
	 * minimum loan amount.
	 */
	public void makeReport(String[] p) throws Exception {  
		System.out.println("\n\n\n\nSearchAudLoan.makeReport ..... 1");
		_remote = p[0];
		_appserver = p[1];
		_filename = p[2];
		
		_branch = p[3];
		_modePol = p[4];
		_money = p[5];
				
		System.out.println("SearchAudLoan.makeReport ..... 2");
		_name = "";
 		// Mode 1 selects the "i" files (indmast, audloani), and any other value selects the "o"
 		// files; only mode 2 also opens whlmast.
 		_ptype = M.ctoi(_modePol);
		System.out.println("SearchAudLoan.makeReport ..... 3");
		String mastFile = (_ptype == 1) ? "indmast@mstpolicy" : "ordmast@mstpolicy";
		String audLoan = (_ptype == 1) ? "audloani" : "audloano";
		// For example, mode "1" and branch "05" give "audloani05@cbranch".
		audLoan = audLoan + _branch + "@cbranch";
		System.out.println("SearchAudLoan.makeReport ..... 4");
		
		// Remote mode is on only when the flag is exactly "true".
		PublicRte.setRemote(_remote.compareTo("true") == 0);
		System.out.println("SearchAudLoan.makeReport ..... 5");
		try {
			_ftemp 		= new TempMasicFile("rptbranch",_tempfield,_templen);
			// One key on policyNo; _tempkey1 is not used as a key here.
			_ftemp.setNoOfKey(1);
			System.out.println("SearchAudLoan.makeReport ..... 6");
			_ftemp.setKey(0,true,false,_tempkey0);
			System.out.println("SearchAudLoan.makeReport ..... 7");
			_ftemp.buildTemp();
			
			_fmast 		= CFile.opens(mastFile);
			_fname 		= CFile.opens("name@mstperson");
			_faddr 		= CFile.opens("address@mstperson");
			System.out.println("SearchAudLoan.makeReport ..... 8");
			_faudloan	= CFile.opens(audLoan);
			System.out.println("SearchAudLoan.makeReport ..... 9");
			// mode 2 policies may also be found in the whole-life master file
			if (_ptype == 2) {
				_fmastw 	= CFile.opens("whlmast@mstpolicy");
			}
			System.out.println("SearchAudLoan.makeReport ..... 10");
			searchAudLoan();
			System.out.println("SearchAudLoan.makeReport ..... 11");
			RteRpt.recToTemp(_ftemp, _filename);
			// Status 1 marks a finished report, and status 9 in the catch marks a failed one.
			RteRpt.insertReportStatus(_appserver,_filename,1);
		} catch (Exception e) {
			System.out.println("ERROR in SearchAudLoan : " + e.getMessage());
			RteRpt.insertReportStatus(_appserver,_filename,9);
		} finally {
			// All closes share one try, and any error raised while closing is ignored.
			try {
				_ftemp.close();
				_fmast.close();
				_fname.close();
				_faddr.close();
				_faudloan.close();
				if (_ptype == 2)
					_fmastw.close();
			} catch (Exception ee) {}
		}
    }
    /**
     * Scans the whole loan audit file from first() and stops when next() returns false; an empty
     * file returns at once. A record is kept when M.cmps ranks its loan at or above _money.
     */
    void searchAudLoan() {
		String _name;		
		String _add1;
		String _add2;
		String ss[];
		boolean b,p;

		p = _faudloan.first();
		if (!p) return;
		do {
			if (M.cmps(_faudloan.get("loan"), _money) >= 0) {
				_ftemp.set(' ');
				_ftemp.set("policyNo", _faudloan.get("policyNo"));
		    	_ftemp.set("represent",_faudloan.get("represent"));
		    	_ftemp.set("pstatus",_faudloan.get("pstatus"));
		    	_ftemp.set("psdate",_faudloan.get("psdate"));
		    	_ftemp.set("payPeriod",_faudloan.get("payPeriod"));
		    	_ftemp.set("payDate",_faudloan.get("payDate"));
		    	_ftemp.set("loanDate",_faudloan.get("loanDate"));
		    	_ftemp.set("loanYear",_faudloan.get("loanYear"));
		    	_ftemp.set("loan",_faudloan.get("loan"));
		    	_ftemp.set("hloan",_faudloan.get("hloan"));
		    	_ftemp.set("interest",_faudloan.get("interest"));
		    	_ftemp.set("duty",_faudloan.get("duty"));
		    	_ftemp.set("netPay",_faudloan.get("netPay"));
			    // Looks the policy up in the main master file first; for mode 2 a miss falls back
			    // to the whole-life master. If neither has it, both ids stay empty and the name
			    // and address columns are written blank.
			    b = _fmast.equal(_faudloan.get("policyNo"));
			    String _nameid = "";
		    	String _addrid = "";
		    	if (b) {
		    		_nameid = _fmast.get("nameID");
		    		_addrid = _fmast.get("contactAddressID");
		    	} else  {
		    		if (_ptype == 2) {
			      		b = _fmastw.equal(_faudloan.get("policyNo"));
		     			if (b) {
		        			_nameid = _fmastw.get("nameID");
		        			_addrid = _fmastw.get("contactAddressID");
	        			}
		   			}
	    		} 
		    	
		    	_name = "";
		    	if (_nameid.length() > 0) {
		    		b = _fname.equal (_nameid);
		    		if (b) {
		    			// The prename abbreviation is joined to the first name with no space in
		    			// between, and a space separates the first name from the last name.
		    			_name = Prename.getAbb(_fname.get("preName")) + 
						_fname.get("firstName") + " " +
						_fname.get("lastName");
					}
		    	}
		    	_add1 = "";
		    	_add2 = "";
		    	if (_addrid.length() > 0) {
		    		b = _faddr.equal (_addrid);
		    		if (b) {
			        	// The two lines returned by format2LineAddress fill address1 and address2.
			        	ss = AddressFnc.format2LineAddress (false, _faddr.get("address"),
						_faddr.get("tumbon"),_faddr.get("zipCode"));
						_add1 = ss[0];
						_add2 = ss[1];
	           		}
		    	}
		        
		    	_ftemp.set("name",_name);
		    	_ftemp.set("address1",_add1);
		    	_ftemp.set("address2",_add2);
		    	_ftemp.insert();
		    }
		} while (_faudloan.next());
	}
}
