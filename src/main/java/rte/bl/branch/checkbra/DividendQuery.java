/*
 * Builds a branch dividend-payment report from fourteen string arguments. makeReport opens the
 * policy master and dividend files, the person, sales and per-branch files, and a keyed temp file.
 * It then picks policies in one of three ways set by modeflag: one policy, a sales code with the
 * sales structure under it, or a branch+policy starting key. For each picked policy, addData folds
 * the dividend rows paid between fdate and ldate into the shared _ftabd record, and insertTabian
 * stores that record with a run number and writes up to five detail rows into the temp file. The
 * temp file is then copied to the report file and status 1 is recorded, or status 9 is recorded on
 * an exception. The argument values and open handles live in instance fields, so makeReport must
 * run before any other method.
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

//รายงาน สอบถามการจ่ายเงินปันผลของสาขา
public class DividendQuery implements InterfaceRpt
{
   /**
    * Record handles opened in makeReport and shared by every method; closeFile closes them.
    */
   Mrecord _fmast = null, _fname = null, _faddr = null, _fphon = null, _fsale = null, _fsnam = null,_fdivd = null,_ftabd = null,_frun = null;
   TempMasicFile _ftemp = null;
   /**
    * Temp-file layout: _tmplen gives each field's width by position, for example runno 4 and
    * detail 300, which is why insertTabian cuts the address detail to 300 characters.
    */
   String [] _tmpfield = {"runno","seq","policyNo","detail"};
   String [] _key0     = {"runno","seq","policyNo"};
   int    [] _tmplen   = {4,1,8,300};
   Mrecord  _fstruct = null;
   String _remote, _appserver, _filename,policy,type,fdate,ldate,premium,rType,code,scode,buffer,prem,branch;
   int    modepol,modeflag,typeCode;
   boolean ok;
   String lastError ;

   /**
    * ar[4], ar[5] and ar[8] are parsed before the try, so a non-numeric value throws out of
    * makeReport without writing any report status.
    */
   public void makeReport (String []ar)throws Exception  //ar[0] = remote,ar[1] = appserver,ar[2] = filename,ar[3] = branch, ar[4] = modepol, ar[5] = modeflag, ar[6] = policy, ar[7] = type, ar[8] = typeCode, ar[9] = code, ar[10] = fdate, ar[11] = ldate, ar[12] = premium, ar[13] = scode
   {
      _remote  = ar[0];
      _appserver = ar[1];
      _filename  = ar[2];
      branch     = ar[3];
      modepol    = Integer.parseInt(ar[4]);
      modeflag   = Integer.parseInt(ar[5]);
      policy     = ar[6];
      type       = ar[7];
      typeCode   = Integer.parseInt(ar[8]);
      code       = ar[9];
      fdate	  = ar[10];
      ldate	  = ar[11];
      premium	  = ar[12];
      scode      = ar[13];
      // The row is picked by modepol (0, 1 or 2), and insertTabian uses the same order for its
      // I/O/W letter; column 0 is the policy master and column 1 is the matching dividend file.
      String [][] filename = { {"indmast@mstpolicy","dvmastindi@mstpolicy"},{"ordmast@mstpolicy","dvmastordo@mstpolicy"},{"whlmast@mstpolicy","dvmastwhlw@mstpolicy"} };
      lastError = null;
      PublicRte.setRemote(false);
      try
      {
         _fmast   = CFile.opens(filename[modepol][0]);
         _fdivd   = CFile.opens(filename[modepol][1]);
         _fname   = CFile.opens("name@mstperson");
         _faddr   = CFile.opens("address@mstperson");
         _fphon   = CFile.opens("telephone@mstperson");
         _fsale   = CFile.opens("person@sales");
         _fsnam   = CFile.opens("name@sales");
         // Branch-specific files, with names built from the branch argument; for example, branch
         // "12" gives "tabiandet12@cbranch".
         _ftabd   = CFile.openbuild("tabiandet"+branch+"@cbranch");
         _frun    = CFile.openbuild("nodet"+branch+"@cbranch");
         _ftemp   = new TempMasicFile("rptbranch",_tmpfield,_tmplen);
         // The temp key is runno+seq+policyNo, so each policy's detail rows sort together under
         // its run number.
         _ftemp.keyField(false,false,_key0);
         _ftemp.buildTemp();
         // A modeflag of 1 checks the single given policy, 2 walks the sales code's structure, and
         // any other value walks the master from branch+policy.
         if (modeflag == 1)
            insertPolicy();
         else if (modeflag == 2)
         {
            _fmast.start(3);
            insertPolicy(scode);
         }
         else
         {
         	_fmast.start(2);
         	System.out.println("branch+policy = "+branch+" "+policy); 
            insertPolicy(branch+policy);
         }
         // Reached only when no exception escaped, so the report copy and status 1 always go
         // together.
         RteRpt.recToTemp(_ftemp,_filename);
         RteRpt.insertReportStatus(_appserver,_filename,1);
      }
      catch (Exception e)
      {
         lastError = e.getMessage();
         System.out.println(lastError);
         RteRpt.insertReportStatus(_appserver,_filename,9);
      }
      finally
      {
         // Runs on success and on failure, so the handles are closed either way.
         closeFile();
      }
   }
   public void closeFile ()
   {
      try
      {
         _fmast.close();
         _fdivd.close();
         _fname.close();
         _faddr.close();
         _fphon.close();
         _fsale.close();
         _fsnam.close();
         _ftabd.close();
         _frun.close();
         _ftemp.close();
      }
      catch (Exception e)
      {
      }
   }

   /**
    * Each failed check throws a message that is only printed, so a rejected policy gives an empty
    * report that still gets status 1.
    */
   public void insertPolicy()
   {
   	  try
   	  {
		   if (!_fmast.equal(policy))
		   		throw new Exception("DividendQuery : "+policy+  M.stou(" \u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cb\u00c5\u00d1\u00a1"));
			if (!_fmast.get("branch").equals(branch))
			  throw new Exception("DividendQuery : "+_fmast.get("policyNo")+M.stou(" \u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a2\u00cd\u00a7\u00ca\u00d2\u00a2\u00d2") );
			// The first character of policyStatus1 must appear in the list; for example, 'A'
			// passes and 'C' is rejected.
			if ("ABEFGIJMORSU".indexOf(_fmast.get("policyStatus1").charAt(0)) < 0)
			  throw new Exception("DividendQuery : "+_fmast.get("policyNo")+M.stou(" \u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
			ok = false;
			// The policyNo check keeps great from using rows that belong to a different policy.
			if (_fdivd.great(policy) && _fdivd.get("policyNo").equals(policy))
			{
				// Blanking _ftabd makes its policyNo blank, so the first addData call starts a new
				// entry.
				_ftabd.set(' ');
			    do
				{
					// A row counts when its payFlag is not '2' and its payDate is between fdate
					// and ldate inclusive, compared as strings with M.cmps.
					if (_fdivd.get("payFlag").charAt(0) != '2' && M.cmps(_fdivd.get("payDate"),fdate) >= 0 && M.cmps(_fdivd.get("payDate"),ldate) <= 0)
					{
						addData();   ok = true;
					}
				}while (_fdivd.next() && _fdivd.get("policyNo").equals(policy));
			}
			if (ok)	insertTabian();
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}

   /**
    * Handles modeflag 2 and the branch scan. In mode 2, typeCode picks a letter, and typeCode 3
    * adds a dot after four characters; for example, code "123456" becomes "G123456" and then
    * "G123.456".
    */
   public void insertPolicy(String code)
   {
   	 int ccnt = 0;
   	 String [] type = {"A","B","D","G","H","L"};
   	 String	strid = "";
   	 Vector source = new Vector();
   	 Vector target = new Vector();
   	 boolean equal;
   	 try
   	 {
   		 if(modeflag == 2)
   		 {
   		 	String prefix = type[typeCode]+code;
   		 	if(typeCode == 3)
  		  		prefix = prefix.substring(0,4)+"."+prefix.substring(4);
  		 	// clen checks that the struct row found starts with the whole prefix.
  		 	int clen = prefix.length();	
	   	 	_fstruct = CFile.opens("struct@sales");
			if(_fstruct.great(prefix) && M.cmps(_fstruct.get("strid").substring(0,clen),prefix) == 0)
			{
			   strid = _fstruct.get("strid");
			   code = _fstruct.get("salesID");
			   source.addElement(code);
			}
			// walk the sales structure below strid, collecting the salesIDs of its members
			if(strid.length() > 0)
			{
			   // A strid that starts with 'A' skips the walk, so source keeps only the salesID
			   // that matched.
			   if(strid.charAt(0) != 'A')
			   {
				   // Each pass finds the rows whose parentStrid equals strid. Their salesIDs go to
				   // source unless the strid ends in 'A', and their strids are queued in target
				   // unless they start with 'A'.
				   _fstruct.start(2);
				   do
				   {
					  equal = _fstruct.equal(strid);
	   				  while(equal && _fstruct.get("parentStrid").equals(strid))
					  {
						   if(_fstruct.get("strid").charAt(_fstruct.get("strid").length()-1) != 'A')
						   {
						   		System.out.println("strid = "+_fstruct.get("strid")+"  salesID = "+_fstruct.get("salesID"));
						   		source.addElement(_fstruct.get("salesID"));
						   }
						   if(_fstruct.get("strid").charAt(0) != 'A')
						   {
						   		target.addElement(_fstruct.get("strid"));						   	
						   }
						   equal = _fstruct.next();
						}
						// target is read first-in first-out, so the structure is walked level by
						// level, and the walk ends when the queue is empty.
						if(target.size()>0)
						{
						   strid = (String)target.elementAt(0);
						   target.removeElementAt(0);
						}
						else strid = "";
					}while(strid.length() > 0);
				}
			}
   			_fstruct.close();
   		 }
		 // k counts the master rows read, for the pause below; idx1 indexes source.
		 int k = 0,idx1 = 0;
		 do
		 {
		 	if(code.length() == 0)
		 	 	return;
		 	System.out.println("DividendQuery ..... salesID : "+code);
		 	equal = _fmast.equalGreat(code);
		 	// The scan goes on while the master's salesID (mode 2) or branch starts the code. For
		 	// example, code "12A001" with branch "12" gives indexOf 0, so every following policy
		 	// of branch 12 is read.
		 	while(equal && (code.indexOf(modeflag == 2 ? _fmast.get("salesID") : _fmast.get("branch")) == 0))
		 	{
		 		k++;	
				// After every 5000 master rows, the scan pauses for one second.
				if(k >= 5000)
				{
				 	k = 0;
				 	Thread.sleep(1000);
				}
			   	// The skip must advance the master, or continue would test the same row again.
			   	if ("ABEFGIJMORSU".indexOf(_fmast.get("policyStatus1").charAt(0)) < 0)
			   	{
			   		equal = _fmast.next();
			   		continue;
			   	}
			   	try
			   	{
			   	ccnt  = 0;
				System.out.println("Search Dividend for policyNo = "+_fmast.get("policyNo"));
				if (_fdivd.great(_fmast.get("policyNo")) && _fdivd.get("policyNo").equals(_fmast.get("policyNo")))
				{
					_ftabd.set(' ');
					// Seeding the amounts makes the sum below well formed even when only the main
					// entry gets filled.
					_ftabd.set("premium","0.00");
					_ftabd.set("subPremium","0.00");
				  	do
				  	{
				  		if (_fdivd.get("payFlag").charAt(0) != '2' && M.cmps(_fdivd.get("payDate"),fdate) >= 0 && M.cmps(_fdivd.get("payDate"),ldate) <= 0)
				  		{
				  			System.out.println("found dividend year = "+_fdivd.get("payYear"));
				  		  	addData();   ccnt  = 1;
				  		}
				  	}while (_fdivd.next() && _fdivd.get("policyNo").equals(_fmast.get("policyNo")));
				}
				String amount = M.addnum(_ftabd.get("premium"),_ftabd.get("subPremium"),2);
				System.out.println("amount = "+amount);
				// A policy is written only if at least one dividend row matched and
				// premium+subPremium is not below the premium argument under M.cmps.
				if (M.cmps(amount,premium) >= 0 && ccnt != 0)
				{		
				  insertTabian();
				}
			   	}
			   	catch (Exception e)
			   	{
			   		// One policy's failure is printed and the scan moves on to the next policy.
			   		System.out.println(e.getMessage());
			   	}
		   		equal = _fmast.next();
		 	} 
		 	// In mode 2, moves to the next collected salesID; for example, with source [S1,S2,S3]
		 	// the master is scanned for S1, then S2, then S3, and the loop stops when idx1 reaches
		 	// 3.
		 	if(!source.isEmpty())
		 	{
		 		idx1++;
		 		if(idx1 < source.size())
			 		code = (String)source.elementAt(idx1);
			}
		 }while(modeflag == 2 && !source.isEmpty() && idx1 < source.size());
	   }
   	  catch (Exception e)
	  {
	  		System.out.println(e.getMessage());
	  } 
   }

   /**
    * Folds the current dividend row into _ftabd, which holds at most two payDate groups. Rows
    * matching the main payDate add to premium, rows matching subPayDate add to subPremium, and a
    * third distinct payDate only sets error "*".
    */
   public void addData()
   {
   	   if (M.itis(_ftabd.get("policyNo"),' '))
	   	   {
	   	    _ftabd.set("policyNo",_fdivd.get("policyNo"));
	   	    _ftabd.set("payDate",_fdivd.get("payDate"));
	   	    // year keeps the first and last two-character payYear; for example, "05" gives "0505",
	   	    // and a later "06" gives "0506".
	   	    _ftabd.set("year",_fdivd.get("payYear")+_fdivd.get("payYear"));
   	   	    _ftabd.set("premium",M.addnum(_fdivd.get("amount"),_fdivd.get("interest"),2));
		   }
   	   else if (_ftabd.get("payDate").equals(_fdivd.get("payDate")))
	   	   {
		   	  String payYear = M.inc(_ftabd.get("year").substring(2));
		      // If the year is not the one M.inc gives from the last stored year, error is flagged
		      // with "*".
		      if (!_fdivd.get("payYear").equals(payYear))  _ftabd.set("error","*");
		   	  _ftabd.set("year",_ftabd.get("year").substring(0,2)+_fdivd.get("payYear"));
		   	  _ftabd.set("premium", M.addnum(_ftabd.get("premium"),_fdivd.get("amount"),2));
		   	  _ftabd.set("premium", M.addnum(_ftabd.get("premium"),_fdivd.get("interest"),2));
		   }
   	   else if (M.itis(_ftabd.get("subPayDate"),' '))
	   	   {
	   	    _ftabd.set("subPayDate",_fdivd.get("payDate"));
	   	    _ftabd.set("subYear",_fdivd.get("payYear")+_fdivd.get("payYear"));
	        _ftabd.set("subPremium",M.addnum(_fdivd.get("amount"),_fdivd.get("interest"),2));
		   }
   	   else if (_ftabd.get("subPayDate").equals(_fdivd.get("payDate")))
	       {
		   	String subpayYear = M.inc(_ftabd.get("subYear").substring(2));
		   	if (!_fdivd.get("payYear").equals(subpayYear))  _ftabd.set("error","*");
		   	_ftabd.set("subYear",_ftabd.get("subYear").substring(0,2)+_fdivd.get("payYear"));
		   	_ftabd.set("subPremium", M.addnum(_ftabd.get("subPremium"),_fdivd.get("amount"),2));
			_ftabd.set("subPremium", M.addnum(_ftabd.get("subPremium"),_fdivd.get("interest"),2));
		   }
	   else  _ftabd.set("error","*");
   }

   /**
    * Throws when the dvtran lookup or the run-number update fails; both callers catch this and
    * print it.
    */
   public void insertTabian()throws Exception
   {
   	  Mrecord _flist = null;
   	  String stmp,rrun = " ", receiver = "";
   	  rType = " ";
   	  String subfix = "0000";
   	  // The letter matches the modepol file order and starts the dvtran key.
   	  stmp = (modepol == 0) ? "I" : (modepol == 1) ? "O" : "W";
      try
      {
      	// dvtran files are split by half month: day <= 15 goes to "15", the rest to "30"
      	String ddmm = _ftabd.get("payDate").substring(6);
      	String day = _ftabd.get("payDate").substring(0,6)+(M.cmps(ddmm,"15") <= 0 ? "15" : "30");
      	_flist =  CFile.opens("dvtran"+day+"@srvservice");
   		// The key is letter+policyNo+payDate, and rType keeps its blank value unless the first 8
   		// characters of the policy and receive date both match.
   		if(_flist.great(stmp+_ftabd.get("policyNo")+ _ftabd.get("payDate")) && M.match(8,_flist.get("policyNo"),0,_ftabd.get("policyNo"),0) && M.match(8,_flist.get("receiveDate"),0,_ftabd.get("payDate"),0) )
			rType = _flist.get("receiverType");
		receiver = _flist.get("receiver");
		// A type of '1' keeps only 'S' receivers, and '2' keeps only non-'S' receivers. The return
		// comes before the run number is taken, so a skipped policy uses no number.
		if(type.charAt(0) == '1' && rType.charAt(0) != 'S' || type.charAt(0) == '2' && rType.charAt(0) == 'S')
		  return;
		// The first nodet record holds the next run number: its current value is used and the
		// stored value is moved on. An empty file starts at "0001" and stores "0002".
		if(_frun.first())
		{
		   rrun = _frun.get("runno");
		   _frun.set("runno",M.inc(rrun));
		   _frun.update();
		}
		else
		{
		   rrun = "0001";
		   _frun.set("runno","0002");
		   _frun.insert();
		}
      }
      catch (Exception e)
	  {
			throw new Exception(_ftabd.get("policyNo")+" : dvtran not found. "+e.getMessage());
	  } 
      finally
      {
			if (_flist != null) _flist.close();
      }
		_ftabd.set("runNo",rrun);
		_ftabd.set("type",stmp);
		// The query parameters are saved with each stored record.
		_ftabd.set("flag",M.itoc(modeflag));
		_ftabd.set("option1",fdate+ldate);
		_ftabd.set("option2",type);
		_ftabd.set("option3",premium);
		// The receive value is "1" for an 'S' receiver and "2" otherwise, which includes a blank
		// rType when no dvtran row matched.
		String code =  rType.charAt(0) == 'S' ? "1" : "2";
		_ftabd.set("receive",code);
		_ftabd.insert();
		_ftemp.set(' ');
		_ftemp.set("runno",_ftabd.get("runNo"));
		_ftemp.set("seq","1");
		_ftemp.set("policyNo",_ftabd.get("policyNo"));
		stmp = _ftabd.get("type")+":"+_ftabd.get("flag")+":"+_ftabd.get("option1")+":"+_ftabd.get("option2")+":"+_ftabd.get("option3")+
				 ":"+_ftabd.get("payDate")+":"+_ftabd.get("year")+":"+_ftabd.get("premium")+
				 ":"+_ftabd.get("subPayDate")+":"+_ftabd.get("subYear")+":"+_ftabd.get("subPremium")+":"+_ftabd.get("error")+":"+
				 _ftabd.get("receive")+":"+receiver;
		_ftemp.set("detail",stmp);
		// The seq 2 to 5 rows are added only when the seq 1 row was inserted. They use the current
		// _fmast row, so the master must still be on this policy.
		if (_ftemp.insert())
		{
	   	   if (_fname.equal(_fmast.get("nameID")))
		   {
		  	 _ftemp.set(' ');
		  	 _ftemp.set("runno",_ftabd.get("runNo"));
		  	 _ftemp.set("seq","2");
		  	 _ftemp.set("policyNo",_ftabd.get("policyNo"));
		  	 stmp = Prename.getAbb(_fname.get("preName"))+":"+_fname.get("firstName")+":"+_fname.get("lastName");
  		  	 _ftemp.set("detail",stmp);
  		   	 _ftemp.insert();
	  	   }
	  	   if (_faddr.equal(_fmast.get("contactAddressID")))
	  	   {
		  	 _ftemp.set(' ');
		  	 _ftemp.set("runno",_ftabd.get("runNo"));
		  	 _ftemp.set("seq","3");
		  	 _ftemp.set("policyNo",_ftabd.get("policyNo"));
		  	 String [] ads = AddressFnc.format2LineAddress(false,_faddr.get("address"),_faddr.get("tumbon"),_faddr.get("zipCode"));
		  	 stmp = ads[0]+":"+ads[1];
		  	 if (stmp.length() > 300) stmp = stmp.substring(0,300);
		  	 _ftemp.set("detail",stmp);
   		   	 _ftemp.insert();
	  	   }
	  	   stmp = "";
           // Collects every phone row for the contact address except type 'F', each written as
           // "[type]number ".
           for (boolean wok = _fphon.great(_fmast.get("contactAddressID")); wok && M.cmps(_fphon.get("addressID"),_fmast.get("contactAddressID")) == 0; wok = _fphon.next())
           {
             if (_fphon.get("phoneType").charAt(0) != 'F')
             stmp += "["+_fphon.get("phoneType")+"]"+_fphon.get("phoneNo")+" ";
           }
           if (stmp.length() > 0)
           {
   		  	 _ftemp.set(' ');
      		 _ftemp.set("runno",_ftabd.get("runNo"));
      		 _ftemp.set("seq","4");
	  	 	 _ftemp.set("policyNo",_ftabd.get("policyNo"));
	  	 	 _ftemp.set("detail",stmp);
   		   	 _ftemp.insert();
	  	   }
	  	   // The seq 5 row holds the agent's depositNo, followed by the sales name when one is
	  	   // found.
	  	   if (_fsale.equal(_fmast.get("salesID")))
	  	   {
  		  	 stmp = _fsale.get("depositNo")+":";
  		  	 if (_fsnam.equal(_fsale.get("nameID")))
  		  	 {
  	            stmp += Prename.getAbb(_fsnam.get("preName"))+_fsnam.get("firstName")+" "+_fsnam.get("lastName") ;
  		  	 }
 		  	 _ftemp.set(' ');
  		  	 _ftemp.set("runno",_ftabd.get("runNo"));
  		  	 _ftemp.set("seq","5");
	  	     _ftemp.set("policyNo",_ftabd.get("policyNo"));
	  	 	 _ftemp.set("detail",stmp);
   		   	 _ftemp.insert();
	  	   }
		}
   }

}
