/*
 * Builds a report temp file for one branch's month of mistaken receipts. For every rpNo in the
 * mistakerp file it looks the receipt up in the individual, ordinary, universal life and unit link
 * receipt files. It writes one row per receipt whose policy has a listed status. execute opens all
 * files and the sales structure, builds the temp file keyed on policyNo and rpNo, calls searchData
 * once per mistake record, and returns the temp file name. searchData relies on the fields that
 * execute has opened, and every handle is closed in finally whatever the outcome.
 */
package rte.bl.branch.checkbra.base;

import insure.Insure;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;
import rte.bl.branch.checkbra.SalesStruct;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteDetailMistake implements Task {
	
	/**
	 * Opened by execute and read by searchData; close() sets each back to null, so a later call
	 * starts without a leftover handle.
	 */
	Mrecord firp = null, forp = null, fimast = null, fomast = null, fname = null, fmis = null;
	
	// universal life and unit link
  Mrecord furp = null, flrp = null, fumast = null, flmast = null;
  
	TempMasicFile temp ;
	/**
	 * The lengths pair with field by position, so depositNo is 5 characters and status 1; the two
	 * arrays must change together.
	 */
	int len[] = { 8, 12, 75, 6, 8, 9, 5, 1} ;
	String field[] = { "policyNo", "rpNo", "polname" , 
						"payPeriod", "dueDate", "premium", "depositNo", "status" } ;
	
	String filename ;
  String[] _tempfield = {"rpNo"};
  int[] _templen = {12};
  
  SalesStruct _sstr = null;
  
  String yymm = "", branch = "";
	
	public Result execute(Object obj){
		System.out.println("begin execute==");
		// A wrong parameter type returns status -1 before any file is opened, while a missing or
		// failing file returns status 2 with the message.
		if(!(obj instanceof String[])) return new Result("Invalid Parameter  : String [] {yymm, branchCode}", -1);
		String[] params = (String[]) obj;
		
		yymm = params[0];
		branch = params[1];
		
		try{
			// The mistake file name is mistakerp + branch + yymm; it is checked first so that its
			// absence is reported with the file name.
			if(!CFile.isFileExist("mistakerp"+branch+yymm+"@cbranch")){
				throw new Exception(M.stou("ไม่พบแฟ้มข้อมูล (mistakerp"+branch+yymm+"@cbranch)"));
			}
			fmis = CFile.opens("mistakerp"+ branch+ yymm +"@cbranch") ;
			firp = CFile.opens("irctrl@receipt");
			forp = CFile.opens("orctrl@receipt");
			fimast = CFile.opens("indmast@mstpolicy");
			fomast = CFile.opens("ordmast@mstpolicy");
			fname = CFile.opens("name@mstperson");
			furp = CFile.opens("ulrctrl@universal");
			fumast = CFile.opens("universallife@universal");
			flrp = CFile.opens("uliprctrl@unitlink");
			flmast = CFile.opens("unitlink@unitlink");
			
			_sstr = new SalesStruct() ;
      // getStruct in searchData needs the sales file, so a SalesStruct that is not ready aborts
      // the run.
      if( !_sstr.getReady() ) throw new Exception("SalesStruct can not open sales file.");
      
      temp = new TempMasicFile("rptbranch", field, len);
			temp.keyField( true, true, new String[] { "policyNo", "rpNo" } );
      temp.buildTemp();
      
			for (boolean res = fmis.first(); res; res = fmis.next()) {			  
			  searchData(fmis.get("rpNo"));
			}
			
			// Returning inside try still runs finally, which closes temp; callers get only its
			// name.
			return new Result(temp.name(), 0);
			
		}catch(Exception e){
			return new Result(e.getMessage(),2);
		}finally{
			fmis = close(fmis);
			firp = close(firp);
			forp = close(forp);
			fimast = close(fimast);
			fomast = close(fomast);
			fname = close(fname);
			furp = close(furp);
			fumast = close(fumast);
			flrp = close(flrp);
			flmast = close(flmast);
			if(_sstr != null){
				_sstr.closeFile();
				_sstr = null;
			}
			if(temp != null){
				temp.close();
				temp = null;
			}
		}
		
	}
	/**
	 * Always returns null, so a caller can close and clear a field in one assignment.
	 */
	private Mrecord close(Mrecord f){
		if(f != null) f.close();
		return null;
	}
	/**
	 * Each of the four receipt files is scanned from the first key at or after rpNo and stops at
	 * the first different rpNo, so one rpNo can yield several rows. A receipt counts only when its
	 * policy is found in the matching master and policyStatus1 occurs in the letter list.
	 * depositNo comes from element 5 of the sales structure for the policy's salesID.
	 */
	private void searchData(String rpNo) throws Exception {
	  int indFound = 0, ordFound = 0, uliFound = 0, otherFound = 0;
	  String[] sstr = null;
    for (boolean res = firp.equalGreat(rpNo); res; res = firp.next()) {
      if (!firp.get("rpNo").equals(rpNo))
        break;
      if(fimast.equal(firp.get("policyNo")) && "ABCFIJLOR".indexOf(fimast.get("policyStatus1")) >= 0){
        indFound = 1;
        sstr =_sstr.getStruct(fimast.get("salesID"));
        // Clearing with blanks first means polname stays blank when no name record matches nameID.
        temp.set(' ');
        temp.set("depositNo", sstr[5]);
        temp.set("policyNo", firp.get("policyNo"));
        temp.set("rpNo", firp.get("rpNo"));
        temp.set("payPeriod", firp.get("payPeriod"));
        // Individual policies get dueDate as payPeriod followed by 01; the other three types
        // compute it with Insure.dueDate from mode, effectiveDate and payPeriod.
        temp.set("dueDate", firp.get("payPeriod")+"01");
        temp.set("premium", firp.get("premium"));
        temp.set("status",firp.get("currentStatus"));
        
        if (fname.equal(fimast.get("nameID"))) {
          // The name is the abbreviated prefix joined directly to firstName, then a space and
          // lastName.
          String polName = Prename.getAbb(fname.get("preName"))+ fname.get("firstName")+" "+fname.get("lastName");
          System.out.println("type i =>"+polName);
          temp.set("polname",polName);
        }
        temp.insert();
      }
    }
    for (boolean res = forp.equalGreat(rpNo); res; res = forp.next()) {
      if (!forp.get("rpNo").equals(rpNo))
        break;
      if(fomast.equal(forp.get("policyNo")) && "ABCFIJLOR".indexOf(fomast.get("policyStatus1")) >= 0){
        ordFound = 1;
        sstr =_sstr.getStruct(fomast.get("salesID"));
        temp.set(' ');
        temp.set("depositNo", sstr[5]);
        temp.set("policyNo", forp.get("policyNo"));
        temp.set("rpNo", forp.get("rpNo"));
        temp.set("payPeriod", forp.get("payPeriod"));
        String dueDate = Insure.dueDate(forp.get("mode"), fomast.get("effectiveDate"), forp.get("payPeriod"));
        temp.set("dueDate", dueDate);
        temp.set("premium", forp.get("premium"));
        temp.set("status",forp.get("currentStatus"));
        
        if (fname.equal(fomast.get("nameID"))) {
          String polName = Prename.getAbb(fname.get("preName"))+ fname.get("firstName")+" "+fname.get("lastName");
          System.out.println("type o =>"+polName);
          temp.set("polname",polName);
        }
        temp.insert();
      }
    }
    for (boolean res = furp.equalGreat(rpNo); res; res = furp.next()) {
      if (!furp.get("rpNo").equals(rpNo))
        break;
      if(fumast.equal(furp.get("policyNo")) && "ABCFIJLOR".indexOf(fumast.get("policyStatus1")) >= 0){
        uliFound = 1;
        sstr =_sstr.getStruct(fumast.get("salesID"));
        temp.set(' ');
        temp.set("depositNo", sstr[5]);
        temp.set("policyNo", furp.get("policyNo"));
        temp.set("rpNo", furp.get("rpNo"));
        temp.set("payPeriod", furp.get("payPeriod"));
        String dueDate = Insure.dueDate(furp.get("mode"), fumast.get("effectiveDate"), furp.get("payPeriod"));
        temp.set("dueDate", dueDate);
        temp.set("premium", furp.get("premium"));
        temp.set("status",furp.get("currentStatus"));
        
        if (fname.equal(fumast.get("nameID"))) {
          String polName = Prename.getAbb(fname.get("preName"))+ fname.get("firstName")+" "+fname.get("lastName");
          temp.set("polname",polName);
        }
        temp.insert();
      }
    }
    for (boolean res = flrp.equalGreat(rpNo); res; res = flrp.next()) {
      if (!flrp.get("rpNo").equals(rpNo))
        break;
      if(flmast.equal(flrp.get("policyNo")) && "ABCFIJLOR".indexOf(flmast.get("policyStatus1")) >= 0){
        // Unit link hits set the same uliFound flag as universal life.
        uliFound = 1;
        sstr =_sstr.getStruct(flmast.get("salesID"));
        temp.set(' ');
        temp.set("depositNo", sstr[5]);
        temp.set("policyNo", flrp.get("policyNo"));
        temp.set("rpNo", flrp.get("rpNo"));
        temp.set("payPeriod", flrp.get("payPeriod"));
        String dueDate = Insure.dueDate(flrp.get("mode"), flmast.get("effectiveDate"), flrp.get("payPeriod"));
        temp.set("dueDate", dueDate);
        temp.set("premium", flrp.get("premium"));
        temp.set("status",flrp.get("currentStatus"));
        
        if (fname.equal(flmast.get("nameID"))) {
          String polName = Prename.getAbb(fname.get("preName"))+ fname.get("firstName")+" "+fname.get("lastName");
          temp.set("polname",polName);
        }
        temp.insert();
      }
    }
    
      // A placeholder is written only when none of the four scans wrote a row. This way every
      // mistake rpNo still appears in the report, with a blank policyNo, a zero dueDate and
      // premium 0.
      if(indFound == 0 && ordFound == 0 && uliFound == 0 && otherFound == 0){
        // no matching policy found: keep the rpNo alone
        temp.set(' ');
        temp.set("depositNo", "");
        temp.set("policyNo", "");
        temp.set("payPeriod", "");
        temp.set("dueDate", "00000000");
        temp.set("premium", "0");
        temp.set("rpNo",rpNo);
        temp.insert();
      }
	        
	    
	}
}
