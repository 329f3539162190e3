/*
 * Builds a branch loan report from one family of policies, chosen by modepol, whose loans pass an
 * amount, date-range and receiver filter. makeReport opens every record file, runs one scan,
 * copies the temp file into the report file and writes status 1 or 9. The scan covers a single
 * policy, a sales unit with all units under it, or a branch plus policy prefix. Each hit takes the
 * next branch running number, adds a row to the branch's tabian loan file and adds up to five
 * detail rows to the temp file. The methods share the open records as fields, so they only work
 * between makeReport's opens and closeFile.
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

public class LoanQuery implements InterfaceRpt {
	Mrecord _fmast = null;
	Mrecord _fname = null;
	Mrecord _faddr = null;
	Mrecord _fphon = null;
	Mrecord _fsale = null;
	Mrecord _fsnam = null;
	Mrecord _floan = null;
	Mrecord _ftabl = null;
	Mrecord _frun = null;
	TempMasicFile _ftemp = null;
	/**
	 * runno is 4 wide for running numbers such as "0001", seq is 1 wide for row kinds 1 to 5, and
	 * detail is 300 wide, which is why insertTabian cuts the address to 300 characters; _key0
	 * makes runno+seq+policyNo the temp key.
	 */
	String[] _tmpfield= {"runno","seq","policyNo","detail"};
	String[] _key0    = {"runno","seq","policyNo"};
	int[] _tmplen     = { 4,1,8,300};
	Mrecord _fstruct = null;

	String _remote;
	String _appserver;
	String _filename;
	String policy;
	String type;
	String fdate;
	String ldate;
	String premium;
	String rType;
	String code;
	String scode;
	String buffer;
	String prem;
	String branch;
	int    modepol;
	int    modeflag;
	int    typeCode;
	boolean ok;
	String lastError;

	/**
	 * p holds 14 values in fixed positions; a non-numeric p[4], p[5] or p[8] throws before the
	 * try, so no file is opened and no status is written.
	 */
	public void makeReport(String[] p)  throws Exception{
		_remote   = p[0];
		_appserver= p[1];
		_filename = p[2];
		branch    = p[3];
		modepol   = Integer.parseInt(p[4]);
		modeflag  = Integer.parseInt(p[5]);
		policy    = p[6];
		type      = p[7];
		typeCode  = Integer.parseInt(p[8]);
		code      = p[9];
		fdate     = p[10];
		ldate     = p[11];
		premium   = p[12];
		scode     = p[13];
		// insertPolicy(String) reports failures only through lastError, so it must start empty for
		// each report.
		lastError = null;
		PublicRte.setRemote(false);
		
		String[][] str={
			{"indmast@mstpolicy" ,"loanindind@mstpolicy"},
			{"ordmast@mstpolicy" ,"loanordord@mstpolicy"},
			{"whlmast@mstpolicy" ,"loanwhlwhl@mstpolicy"}
		};
		try {
			// modepol must be 0, 1 or 2; it picks a row here and the I, O or W letter in
			// insertTabian.
			_fmast = CFile.opens(str[modepol][0]); 
			_floan = CFile.opens(str[modepol][1]);

			_fname = CFile.opens("name@mstperson");
			_faddr = CFile.opens("address@mstperson");
			_fphon = CFile.opens("telephone@mstperson");
			_fsale = CFile.opens("person@sales");
			_fsnam = CFile.opens("name@sales");
			_ftabl = CFile.openbuild("tabianloan" + branch + "@cbranch");
			_frun  = CFile.openbuild("loanno"     + branch + "@cbranch");
			_ftemp= new TempMasicFile("rptbranch",_tmpfield,_tmplen);
			_ftemp.keyField(false,false,_key0);
			_ftemp.buildTemp(); 

			// Key 3 orders the master by sales ID and key 2 by branch, matching the prefix test in
			// the scan loop; mode 1 needs no start because it does one exact lookup.
			if (modeflag==1)        {insertPolicy();      }
			else if (modeflag==2)   {_fmast.start(3); insertPolicy(scode); }
			else                    {_fmast.start(2); insertPolicy(branch + policy); }

			// A scan that insertPolicy ended on an error is marked with status 9, not 1.
			if (lastError != null) throw new Exception(lastError);
			RteRpt.recToTemp(_ftemp,_filename);
			RteRpt.insertReportStatus(_appserver,_filename,1);
		} 
		catch (Exception e) {
			lastError = e.getMessage();
			System.out.println(lastError);
			RteRpt.insertReportStatus(_appserver,_filename,9);
		} 
		finally {
			closeFile();
		}
	}

	/**
	 * An exception from any close is swallowed, so it never escapes makeReport's finally block or
	 * changes the status already written.
	 */
	public void closeFile() {
		try { 
			_fmast.close(); _floan.close();
			_fname.close(); _faddr.close(); _fphon.close();
			_fsale.close(); _fsnam.close(); 
			_ftabl.close(); _frun.close();
			_ftemp.close();
		} 
		catch  (Exception e) {
		}
	}

	/**
	 * Mode 1 only: an exact lookup of one policy, with no premium or date-range filter, only the
	 * receiver-type filter inside insertTabian.
	 */
	public void insertPolicy(){
		try {
			if (_fmast.equal(policy)==false) {
				throw new Exception("LoanQuery : "+_fmast.get("policyNo")+M.stou(" \u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cb\u00c5\u00d1\u00a1")); 
	        }
			if (_floan.equal(policy)) {
				_ftabl.set(/*flag*/' ');
				insertTabian();
			}
		}
		catch (Exception e) {
			// Errors here are only printed and lastError stays null, so a missing policy still
			// ends with status 1 and an empty report.
			System.out.println(e.getMessage());
		}
	}

	public void insertPolicy(String k0) {
		int i=0;
		String sId = "" ;
		String p_Id = "";
		Vector realId = new Vector();

		try {
			if (modeflag==2){
				// typeCode indexes this array, so it must be 0 to 5; for typeCode 3 and k0 "12345"
				// the key becomes "G12345" and then "G123.45".
				String a[] ={"A","B","D","G","H","L"};
				String strKey = a[typeCode] + k0;
				if (typeCode==3) strKey = strKey.substring(0,4) + "." + strKey.substring(4);

				Vector tempId = new Vector();
				int keyLength  = strKey.length();
				_fstruct = CFile.opens("struct@sales");
				// Only a structure entry whose strid starts with strKey is accepted; its sales ID
				// replaces k0 and becomes realId[0].
				if (_fstruct.great(strKey)&&(M.cmps(_fstruct.get("strid").substring(0,keyLength),strKey)==0)){
					sId = _fstruct.get("strid");
					k0 = _fstruct.get("salesID");
					realId.addElement(k0);
				}
				// walk the sales structure breadth-first, collecting sales IDs below the found node
				if ((sId.length()>0)&&(sId.charAt(0) != 'A')){
					// Each equal(sId) lands on the first child of sId under key 2, and the inner
					// loop reads children until parentStrid changes; strids ending in 'A' add no
					// sales ID, and strids starting with 'A' are not descended into.
					_fstruct.start(2);
					do{
						boolean ok = _fstruct.equal(sId);
						while (ok&&_fstruct.get("parentStrid").equals(sId)){
							if(_fstruct.get("strid").charAt(_fstruct.get("strid").length()-1) != 'A' ){
								System.out.println("strid = " + _fstruct.get("strid") + "  salesID = " + _fstruct.get("salesID"));
								realId.addElement(_fstruct.get("salesID"));
							}
							if (_fstruct.get("strid").charAt(0) != 'A')
								tempId.addElement(_fstruct.get("strid"));
							ok = _fstruct.next();
						}
						// tempId is a FIFO queue, which makes the walk level by level.
						if (tempId.size()>0){sId = (String)tempId.elementAt(0);
						tempId.removeElementAt(0);
						}
						else sId = "";
					}while (sId.length()>0);
				}
				_fstruct.close();
				_fstruct = null;
			}//if 

			// realId[0] is the k0 already being scanned, so the index starts at 0 and moves on
			// only after that scan.
			int idIndex=0;
			while(k0.length()!=0){
				System.out.println("LoanQuery .... salesID : "+k0); 
				// The scan stops when the record's sales ID (mode 2) or branch (other modes) is no
				// longer a prefix of k0; in mode 3 it also stops at the first policy number
				// starting with '5' or above.
				boolean ok = _fmast.equalGreat(k0);
				while ( ok
						&&((modeflag!=3)||(_fmast.get("policyNo").charAt(0)<'5'))
						&& (k0.indexOf(modeflag==2 ? _fmast.get("salesID") : _fmast.get("branch")) == 0) ) {
					// Pauses one second after every 5000 master records read.
					if ((++i)>=5000) {
						i=0;
						Thread.sleep(1000);
					}
					// loanAmount must compare at or above the premium argument, and loanDate must
					// lie within fdate..ldate inclusive.
					if (_floan.equal(_fmast.get("policyNo"))&&(M.cmps(_floan.get("loanAmount"),premium)>=0)){
						_ftabl.set(/*flag*/' ');
						if ((M.cmps(_floan.get("loanDate"),fdate)  >= 0) &&
							(M.cmps(_floan.get("loanDate"),ldate)  <= 0))    { insertTabian();
						}
					}
					ok= _fmast.next();
				}
				if (realId.isEmpty()==false){
					idIndex++;
					if (idIndex<realId.size())
					k0 = (String)realId.elementAt(idIndex);
				}
				// With realId [S1,S2,S3], S1 is scanned, idIndex moves to 1 and 2 for S2 and S3,
				// then reaches 3 and the loop breaks; in other modes the loop runs once.
				if (!((modeflag==2)&&(realId.isEmpty()==false)&&(idIndex<realId.size())))
					break;
			}
		}
		catch (Exception e ) {
			System.out.println(e.getMessage());
			// Any failure, including one rethrown by insertTabian, ends the whole scan here.
			lastError = ""+e.getMessage();
			if (_fstruct != null) {
				try { _fstruct.close(); } catch (Exception e2) {}
				_fstruct = null;
			}
		}
	}

	public void insertTabian() throws Exception {
		Mrecord _f=null;
		rType     = " ";
		String runno = "0000";
		String __policy = modepol==0 ? "I" : modepol==1 ? "O" : "W";
		try {
			// The request file is half-monthly: the first six characters of loanDate are kept, and
			// a remainder of "10" adds "15" while "20" adds "30".
			String str = _floan.get("loanDate").substring(6);
			String loanDt = _floan.get("loanDate").substring(0,6);
			loanDt +=  M.cmps(str,"15")<=0 ? "15" : "30";
			
			_f = CFile.opens("lnrqst" + __policy.toLowerCase() + loanDt + "@srvservice");
			if (_f.equal(_floan.get("policyNo") + _floan.get("loanDate"))) {
				rType = _f.get("receiverType");
			}
			// When no request is found, rType stays " ", so type '1' (receiver 'S' only) skips the
			// loan and type '2' (non-'S' only) keeps it; any other type keeps all.
			if (type.charAt(0)=='1'&& rType.charAt(0)!='S') { _f.close(); return; }
			if (type.charAt(0)=='2'&& rType.charAt(0)=='S') { _f.close(); return; }
			// The first record of the branch run file holds the next number to hand out; an empty
			// file hands out "0001" and stores "0002".
			if (_frun.first()) {
				runno = _frun.get("runno");
				_frun.set("runno",M.inc(runno));
				_frun.update();
			}
			else { 
				runno = "0001";
				_frun.set("runno","0002");
				_frun.insert();
			}
		}
		catch (Exception e) {
			// Any failure is rethrown with the policy number; insertPolicy catches it, prints it
			// and ends the whole scan, which makeReport then marks with status 9.
			if (_f != null) try { _f.close(); } catch (Exception e2) {}
			throw new Exception(_floan.get("policyNo") + " : lnrqst not found. "+e.getMessage());
		}
		_ftabl.set("runNo"    ,runno);
		_ftabl.set("policyNo" ,_floan.get("policyNo"));
		_ftabl.set("type"     ,__policy);
		_ftabl.set("flag"     ,M.itoc(modeflag));
		_ftabl.set("option1"  ,fdate+ldate);
		_ftabl.set("option2"  ,type);
		_ftabl.set("option3"  ,premium);
		_ftabl.set("payDate"  ,_floan.get("loanDate"));
		_ftabl.set("year"     ,"  ");
		_ftabl.set("premium"  ,_floan.get("loanAmount"));
		// receive is "1" for an 'S' receiver and "2" for any other, including none found.
		String g = rType.charAt(0)=='S'? "1" : "2";
		_ftabl.set("receive", g);
		_ftabl.insert();

		_ftemp.set(/*flag*/' ');
		_ftemp.set("runno",_ftabl.get("runNo"));
		_ftemp.set("seq",  "1");
		_ftemp.set("policyNo",_ftabl.get("policyNo"));
		// The last field is read from the request record, so _f may only be closed after this.
		String detail = _ftabl.get("type")   + ":"+
                 _ftabl.get("flag")   + ":"+
                 _ftabl.get("option1")+ ":"+
                 _ftabl.get("option2")+ ":"+
                 _ftabl.get("option3")+ ":"+
                 _ftabl.get("payDate")+ ":"+
                 _ftabl.get("year")   + ":"+
                 _ftabl.get("premium")+ ":"+
				 _ftabl.get("receive")+ ":"+
                 _f.get("receiver");
		_f.close();
		_ftemp.set("detail",detail);

		// Rows 2 to 5 are written only when the seq 1 row is inserted.
		if (_ftemp.insert()){
			if (_fname.equal(_fmast.get("nameID"))){
				_ftemp.set(/*flag*/' ');
				_ftemp.set("runno",_ftabl.get("runNo"));
				_ftemp.set("seq",  "2");
				_ftemp.set("policyNo",_ftabl.get("policyNo"));
				String name= Prename.getAbb(_fname.get("preName"))+":"+
				             _fname.get("firstName") +":"+
					         _fname.get("lastName");
				_ftemp.set("detail",name);
				_ftemp.insert(); 
			}
			if (_faddr.equal(_fmast.get("contactAddressID"))){
				String[] sss= AddressFnc.format2LineAddress(false,_faddr.get("address"),_faddr.get("tumbon"),_faddr.get("zipCode"));
				String address= sss[0] +":"+sss[1];
				if (address.length()>300) address=address.substring(0,300);
				
				_ftemp.set(/*flag*/' ');
				_ftemp.set("runno",_ftabl.get("runNo"));
				_ftemp.set("seq",  "3");
				_ftemp.set("policyNo",_ftabl.get("policyNo"));
				_ftemp.set("detail",address);
				_ftemp.insert();
			}
			String phone="";
			// Collects every phone on the contact address in order, except those whose type starts
			// with 'F'.
			boolean ok = _fphon.great(_fmast.get("contactAddressID"));
			while (ok&&M.cmps(_fphon.get("addressID"),_fmast.get("contactAddressID"))==0) {
				if (_fphon.get("phoneType").charAt(0)!='F')
					phone += "["+_fphon.get("phoneType") + "]" + _fphon.get("phoneNo") + " ";
				ok = _fphon.next();
			}
			if (phone.length()>0){
				_ftemp.set(/*flag*/' ');
				_ftemp.set("runno",_ftabl.get("runNo"));
				_ftemp.set("seq",  "4");
				_ftemp.set("policyNo",_ftabl.get("policyNo"));
				_ftemp.set("detail",phone);
				_ftemp.insert();
			}
			// The sales row keeps the deposit number even when the sales person's name is not
			// found.
			if (_fsale.equal(_fmast.get("salesID"))){
				String sale = _fsale.get("depositNo") + ":";
				if (_fsnam.equal(_fsale.get("nameID")))
					sale += Prename.getAbb(_fsnam.get("preName"))+_fsnam.get("firstName") +
                        " " + _fsnam.get("lastName");
				_ftemp.set(/*flag*/' ');
				_ftemp.set("runno",_ftabl.get("runNo"));
				_ftemp.set("seq",  "5");
				_ftemp.set("policyNo",_ftabl.get("policyNo"));
				_ftemp.set("detail",sale);
				_ftemp.insert();
			}
		}
	}
}
