/*
 * Builds a branch report of policies whose payments fall between fdate and ldate inclusive. Each
 * qualifying policy becomes a run-numbered record in the per-branch tabianref file, plus up to
 * five temp rows sharing that run number. makeReport parses the arguments, opens every file and
 * picks a search mode from modeflag. Mode 1 handles one policy, mode 2 the sales-structure subtree
 * under scode, and any other value a branch+policy key. For each master policy, addData folds
 * matching payments into the shared _ftabe record and insertTabian writes the output. The temp
 * file is then copied to the report file and a status is recorded.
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

public class EndowmentQuery implements InterfaceRpt {
		/**
		 * File handles opened in makeReport and released in closeFile; _ftabe is the scratch
		 * summary record that addData fills and insertTabian inserts, and _frun holds the branch's
		 * next run number.
		 */
		Mrecord _fmast=null, _fname=null, _faddr=null, _fphon=null, 
				  _fsale=null, _fsnam=null, _fpayc=null, _ftabe=null, _frun=null;
		TempMasicFile _ftemp=null;
		/**
		 * Temp layout is runno(4), seq(1), policyNo(8), detail(300) under key runno+seq+policyNo,
		 * so each reported policy gives rows seq 1 to 5 under one run number.
		 */
		String [] _tmpfield = {"runno","seq","policyNo","detail"};
		String [] _key0 = {"runno","seq","policyNo"};
		int	[] _tmplen = {4,1,8,300};
		Mrecord _fstruct = null;

		/**
		 * Filled from makeReport's arguments: fdate/ldate bound payDate inclusively, premium is
		 * the minimum summed premium in the multi-policy search, and the first character of type
		 * filters on receiver type.
		 */
		String _remote,_appserver,_filename,policy,type,fdate,ldate,premium,
				rType,code,scode,buffer,prem;
		String branch;
		int modepol,modeflag,typeCode;
		boolean ok=false;
		String lastError;
public EndowmentQuery() {	
}		
 public void makeReport(String args[]) throws Exception{
       _remote = args[0];
       _appserver = args[1];
       _filename = args[2];
       branch = args[3];
       modepol = Integer.parseInt(args[4]);
       modeflag = Integer.parseInt(args[5]);
		 policy = args[6];
		 type = args[7];
		 typeCode = Integer.parseInt(args[8]);
		 code = args[9];
		 fdate = args[10];
		 ldate = args[11];
		 premium = args[12];
		 scode = args[13];
       lastError = null;
       PublicRte.setRemote(false);
       String [][] file={{"indmast@mstpolicy","paycmastind@mstpolicy"},
		 { "ordmast@mstpolicy","paycmastord@mstpolicy"},
		 { "whlmast@mstpolicy","paycmastwhl@mstpolicy"} };
 	   try {
			  // Only the second row of the file table is opened, so the master and payment files
			  // are always the same pair.
			  _fmast = CFile.opens(file[1][0]);
			  _fpayc = CFile.opens(file[1][1]);
			  _fname = CFile.opens("name@mstperson");
			  _faddr = CFile.opens("address@mstperson");
			  _fphon = CFile.opens("telephone@mstperson");
			  _fsale = CFile.opens("person@sales");
			  _fsnam = CFile.opens("name@sales");
			  _ftabe = CFile.openbuild("tabianref"+branch+"@cbranch");
			  _frun = CFile.openbuild("noref"+branch+"@cbranch");
		     _ftemp = new TempMasicFile("rptbranch",_tmpfield,_tmplen);
           _ftemp.keyField(false,false,_key0);
           _ftemp.buildTemp();
		     // Mode 2 searches master by index 3 with salesID keys, and the final branch by index
		     // 2 with branch+policy.
		     if(modeflag == 1) insertPolicy();
		     else if(modeflag == 2) {
				 _fmast.start(3);
			    insertPolicy(scode);
			 }
			else { 
				_fmast.start(2);
				insertPolicy(branch+policy);
				}
			 // Both insertPolicy methods catch their own exceptions and leave only lastError, so
			 // it is rethrown here to reach the status-9 path.
			 if(lastError != null) throw new Exception(lastError);
			 RteRpt.recToTemp(_ftemp,_filename);
			 RteRpt.insertReportStatus(_appserver,_filename,1);
		} catch (Exception e) {
	      lastError = e.getMessage();
			System.out.println(lastError);
       	RteRpt.insertReportStatus(_appserver,_filename,9);
       	return;
		} finally {
       	closeFile();
    	}
 }
 
 public void closeFile() {
	try {
		  _fmast.close();
		  _fpayc.close();
		  _fname.close();
		  _faddr.close();
		  _fphon.close();
		  _fsale.close();
		  _fsnam.close();
		  _ftabe.close();
		  _frun.close();
		  _ftemp.close();
	} catch (Exception ex) {}
}

 private void closePctran(Mrecord f) {
	try {
		if(f != null) f.close();
	} catch (Exception ex) {}
 }

 public void insertPolicy(){
 try {
		 // A policy absent from master is an error and no payments are examined.
		 if(!_fmast.equal(policy)) {
		  throw new Exception ("EndowmentQuery : "+_fmast.get("policyNo")+M.stou(" \u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cb\u00c5\u00d1\u00a1"));
		 }		  
		 ok=false;
		 // The policyNo comparison ends the walk at the first payment record of another policy.
		 if(_fpayc.great(policy) && _fpayc.get("policyNo").equals(policy)) {
			// Blanking _ftabe makes addData treat the first matching payment as the start of a new
			// summary.
			_ftabe.set(' ');
			do {	
				if((_fpayc.get("payFlag").charAt(0) != '2') &&
					 M.cmps(_fpayc.get("payDate"),fdate) >= 0 &&
					 M.cmps(_fpayc.get("payDate"),ldate) <= 0) {
					 addData();
					 ok = true;
				}	 
			} while(_fpayc.next() && _fpayc.get("policyNo").equals(policy));
		 }
		 if(ok)	 
			insertTabian();
 } catch (Exception ex) { lastError = ""+ex.getMessage(); System.out.println(ex.getMessage()); } 
 }
 
/**
 * key is scode in mode 2 and branch+policy otherwise; failures are recorded in lastError rather
 * than thrown.
 */
public void insertPolicy(String key){
 int n=0;
 String strid="", result="";
 Vector strv = new Vector();
 try {
	if((modeflag == 2) ) {
			// typeCode picks the structure prefix; a value outside 0 to 5 throws and ends in
			// lastError.
			String [] typekey = {"A","B","D","G","H","L"};
			String strkey = typekey[typeCode]+key;
			// For example, typeCode 3 and key 1234567 give G1234567, which becomes G123.4567.
			if(typeCode == 3)
				strkey = strkey.substring(0,4)+"."+strkey.substring(4);
			Vector strk = new Vector();
			int len = strkey.length();
			_fstruct=CFile.opens("struct@sales");
			// The first structure entry at or after strkey must begin with strkey; its salesID
			// becomes the first search key.
			if(_fstruct.great(strkey) &&
				M.cmps((_fstruct.get("strid")).substring(0,len),strkey) == 0) {
				strid = _fstruct.get("strid");
				key = _fstruct.get("salesID");
			   strv.addElement(key);
				}
			// Only a start node not beginning with 'A' is expanded; otherwise just its own salesID
			// is searched.
			if((strid.length() > 0) &&
				(strid.charAt(0) != 'A')) {
			   _fstruct.start(2);
			   // walk the sales structure tree breadth-first, collecting sales IDs below the start node
			   do {
				   boolean equ = _fstruct.equal(strid);
				   while(equ && _fstruct.get("parentStrid").equals(strid)) {
					// Children whose strid ends in 'A' add no salesID, and children beginning with
					// 'A' are not queued, so their subtrees are skipped.
					if((_fstruct.get("strid")).charAt((_fstruct.get("strid")).length()-1) != 'A') {
						System.out.println("strid = "+_fstruct.get("strid")+"  salesID = "+ _fstruct.get("salesID"));
						strv.addElement(_fstruct.get("salesID"));
					}
					if((_fstruct.get("strid")).charAt(0) != 'A') 
						strk.addElement(_fstruct.get("strid"));
				    equ = _fstruct.next();
				}
				// strk is a FIFO queue of nodes still to expand; the walk ends when it is empty.
				if(strk.size() > 0) {
					strid = (String)strk.elementAt(0);
					strk.removeElementAt(0);
					}		
				else
					strid = "";
			   } while(strid.length() > 0); 
				}
				_fstruct.close();
	}			
	int k=0;
 	do{
	 // An empty key would match every master record, so the search stops instead.
	 if(key.length() == 0) break;
	 System.out.println("EndowmentQuery ..... salesID = "+key);
	 boolean equ = _fmast.equalGreat(key);
    // The loop continues while key begins with the record's salesID (mode 2) or branch
    // (otherwise).
    while(equ && key.indexOf(modeflag == 2 ? _fmast.get("salesID") : _fmast.get("branch")) == 0){
	    n++;
	    // Pauses one second after every 5000 master records.
	    if(n >= 5000) {
	    	  n=0;
	    	  Thread.sleep(1000);
	    }	    
	    boolean paid=false;
		 if(_fpayc.great(_fmast.get("policyNo")) && _fpayc.get("policyNo").equals(_fmast.get("policyNo"))) {
			// Zeroed premiums and option3 let the threshold check below run even when no payment
			// is added.
			_ftabe.set(' ');
			_ftabe.set("option3", "0");
			_ftabe.set("premium", "0.00");
			_ftabe.set("subPremium", "0.00");
			do {	
				if((_fpayc.get("payFlag").charAt(0) != '2') &&
					 M.cmps(_fpayc.get("payDate"),fdate) >= 0 &&
					 M.cmps(_fpayc.get("payDate"),ldate) <= 0) {
					 addData();
					 paid = true;
				}	 
			} while(_fpayc.next() && _fpayc.get("policyNo").equals(_fmast.get("policyNo")));
		 }
		 // A policy is written only if it had a matching payment and premium plus subPremium
		 // reaches the premium argument, for example 600.00 + 500.00 against 1000.00.
		 if(M.cmps((M.addnum(_ftabe.get("premium"),_ftabe.get("subPremium"),2)),premium) >= 0 && paid)
			insertTabian();
		 equ=_fmast.next();
	 	}
	 	// Advances to the next collected salesID; only mode 2 repeats the outer loop.
	 	if((strv != null) && !strv.isEmpty()) {
	 		k++;
	 		if(k < strv.size())
	 			key = (String)strv.elementAt(k);
	 		}
	 	
	 	} while((modeflag == 2) && (strv != null) && (!(strv.isEmpty())) && (k<strv.size()));
	 } catch (Exception ex) { lastError = ""+ex.getMessage(); System.out.println(ex.getMessage()); }    
	}

 /**
  * Folds the current payment into _ftabe. Payments are grouped by payDate: the first date fills
  * the main fields and a second date fills the sub fields. year holds first and last payYear; a
  * first payYear 05 gives 0505, and a later 06 on the same date gives 0506. A payYear that does
  * not follow the last one, or a third distinct date, marks error with an asterisk.
  */
 public void addData() {
     if(M.itis(_ftabe.get("policyNo"),' ')) {
     	_ftabe.set("policyNo", _fpayc.get("policyNo"));
     	_ftabe.set("payDate", _fpayc.get("payDate"));
     	_ftabe.set("year", _fpayc.get("payYear")+_fpayc.get("payYear"));
     	_ftabe.set("premium", M.addnum(_fpayc.get("amount"),_fpayc.get("interest"),2));
     } else if(_ftabe.get("payDate").equals(_fpayc.get("payDate"))) {
     	// Expected payYear is the last stored year incremented, so 0505 expects 06.
     	String y =M.inc(_ftabe.get("year").substring(2));
		 if(!_fpayc.get("payYear").equals(y))
	     	_ftabe.set("error", "*");
     	_ftabe.set("year", _ftabe.get("year").substring(0,2)+_fpayc.get("payYear"));
     	_ftabe.set("premium", M.addnum(_ftabe.get("premium"),_fpayc.get("amount"),2));
     	_ftabe.set("premium", M.addnum(_ftabe.get("premium"),_fpayc.get("interest"),2));
     } else if(M.itis(_ftabe.get("subPayDate"),' ')) {
		 _ftabe.set("subPayDate",_fpayc.get("payDate"));
		 _ftabe.set("subYear",_fpayc.get("payYear")+_fpayc.get("payYear"));
		 _ftabe.set("subPremium",M.addnum(_fpayc.get("amount"),_fpayc.get("interest"),2));
     } else if(_ftabe.get("subPayDate").equals(_fpayc.get("payDate"))) {
		 String y =M.inc(_ftabe.get("subYear").substring(2));
		 if(!_fpayc.get("payYear").equals(y))
	     	_ftabe.set("error", "*");
		 _ftabe.set("subYear", _ftabe.get("subYear").substring(0,2)+_fpayc.get("payYear"));
		 _ftabe.set("subPremium", M.addnum(_ftabe.get("subPremium"),_fpayc.get("amount"),2));
		 _ftabe.set("subPremium", M.addnum(_ftabe.get("subPremium"),_fpayc.get("interest"),2));
     } else _ftabe.set("error", "*");
 }
 
 public void insertTabian() throws Exception{
 	String id=null;
	rType=" ";
	String d = "0000";
	String tabType = "O";
	Mrecord _fpctran = null;
	
	try{
		// pctran files split each month at day 15, so a payDate whose last two characters are 20
		// opens the file named with its first six characters followed by 30.
		String ts=_ftabe.get("payDate").substring(6);
		String tts=_ftabe.get("payDate").substring(0,6);
		// pctran files are split by half month: day 1-15 and day 16-end
		if(M.cmps(ts,"15") <= 0) ts = "15";
		else ts ="30";
		ts = tts+ts;
		_fpctran=CFile.opens("pctran"+ts+"@srvservice");
		if(_fpctran.great(_ftabe.get("policyNo")+_ftabe.get("payDate")) &&
   		  M.match(8,_fpctran.get("policyNo"),0,_ftabe.get("policyNo"),0) &&
   		  M.match(8,_fpctran.get("receiveDate"),0,_ftabe.get("payDate"),0))	 
			rType=_fpctran.get("receiverType");
		// Type 1 keeps only receiver type S and type 2 only non-S; rType stays blank when no
		// pctran match is found.
		if((type.charAt(0)=='1') && (rType.charAt(0)!='S')) {
			closePctran(_fpctran);
			return;
		} else if((type.charAt(0)=='2') && (rType.charAt(0)=='S')) {
			closePctran(_fpctran);
			return;
		}
		// The first _frun record holds the next run number, read then incremented; an empty file
		// starts at 0001 and stores 0002.
		if(_frun.first()) {
			id = _frun.get("runno");
			_frun.set("runno",M.inc(id));
			_frun.update();
		}else {
			id = "0001";
			_frun.set("runno","0002");
			_frun.insert(); 
		}		
	} catch(Exception ex) {
            closePctran(_fpctran);
            throw new Exception(_ftabe.get("policyNo")+" : pctran not found. "+ex.getMessage());
        }
	_ftabe.set("runNo",id);
	_ftabe.set("type",tabType);
	_ftabe.set("flag",M.itoc(modeflag));
	_ftabe.set("option1",fdate+ldate);
	_ftabe.set("option2",this.type);
	_ftabe.set("option3",premium);            
	// receive is 1 for receiver type S and 2 otherwise.
	String receive=(rType.charAt(0)=='S') ? "1":"2";
	_ftabe.set("receive",receive);
	_ftabe.insert();
	  _ftemp.set(' ');
	  _ftemp.set("runno",_ftabe.get("runNo"));
	  _ftemp.set("seq", "1");
	  _ftemp.set("policyNo", _ftabe.get("policyNo"));
	  // Seq 1 detail is the colon-joined summary fields followed by the pctran receiver.
	  String detail = 
	  _ftabe.get("type")+":"+
	  _ftabe.get("flag")+":"+
	  _ftabe.get("option1")+":"+
	  _ftabe.get("option2")+":"+
	  _ftabe.get("option3")+":"+
	  _ftabe.get("payDate")+":"+
	  _ftabe.get("year")+":"+ 
	  _ftabe.get("premium")+":"+
     _ftabe.get("subPayDate")+":"+
	  _ftabe.get("subYear")+":"+
	  _ftabe.get("subPremium")+":"+
	  _ftabe.get("error")+":"+
	  _ftabe.get("receive")+":"+
	  _fpctran.get("receiver");
	  _ftemp.set("detail",detail);
	  closePctran(_fpctran);
	  // Name, address, phone and sales rows (seq 2 to 5) are added only when the seq 1 row is
	  // inserted.
	  if(_ftemp.insert()) {
			if(_fname.equal(_fmast.get("nameID"))) {
			    _ftemp.set(' ');
			    _ftemp.set("runno",_ftabe.get("runNo"));
				 _ftemp.set("seq", "2");
			    _ftemp.set("policyNo", _ftabe.get("policyNo"));
			    String v = Prename.getAbb(_fname.get("preName"))+":"+
	    	                _fname.get("firstName")+":"+
	        	            _fname.get("lastName");
				 _ftemp.set("detail", v);
			    _ftemp.insert();
			}
			if(_faddr.equal(_fmast.get("contactAddressID"))) {
			    _ftemp.set(' ');
			    _ftemp.set("runno",_ftabe.get("runNo"));
				 _ftemp.set("seq", "3");
			    _ftemp.set("policyNo", _ftabe.get("policyNo"));
			    String address[] = AddressFnc.format2LineAddress(false,_faddr.get("address"),
						_faddr.get("tumbon"), _faddr.get("zipCode"));
			    String v = address[0]+":"+address[1];
			    // Cut to the 300-character detail field.
			    if(v.length()>300) v=v.substring(0,300);
			     _ftemp.set("detail", v);
			    _ftemp.insert();
			}
		 	String tel="";
			// Collects consecutive phone records for the contact address, skipping type F, as
			// "[type]number " entries.
			boolean equ = _fphon.great(_fmast.get("contactAddressID"));
			while(equ) {
		      if(M.cmps(_fphon.get("addressID"),_fmast.get("contactAddressID")) == 0) {
		         if(_fphon.get("phoneType").charAt(0) != 'F')
		          	tel += "["+_fphon.get("phoneType")+"]"+_fphon.get("phoneNo")+" ";	   
		      } else break;
		     	equ = _fphon.next(); 
		   }
			if(tel.length() > 0) {
				_ftemp.set(' ');
				_ftemp.set("runno",_ftabe.get("runNo"));
				_ftemp.set("seq", "4");
				_ftemp.set("policyNo", _ftabe.get("policyNo"));
		    	_ftemp.set("detail", tel);
				_ftemp.insert();
			}	    
    		// Seq 5 is the sales depositNo, followed by the agent name when its name record
    		// exists.
    		if(_fsale.equal(_fmast.get("salesID"))) {
    			 String v = _fsale.get("depositNo")+":";
    	      if(_fsnam.equal(_fsale.get("nameID")))
	           	v += Prename.getAbb(_fsnam.get("preName"))+
	        		     _fsnam.get("firstName")+" "+_fsnam.get("lastName");
	    		 _ftemp.set(' ');	
	    		_ftemp.set("runno",_ftabe.get("runNo"));
				 _ftemp.set("seq", "5");
			    _ftemp.set("policyNo", _ftabe.get("policyNo"));
	           _ftemp.set("detail",v);
	    		_ftemp.insert();      
	    	}		                          	        
		}
 }		
}
