/*
 * Builds a temporary report of a branch's policies whose receipts for one pay period number more
 * than a given amount. makeReport creates a temporary file and opens the sales, name, phone and
 * five monthly ask files. For each of three master/receipt file groups it walks the branch's
 * policies, or one sales person's, and calls searchReceipt for each policy. searchReceipt reads
 * receipts through the shared cursors _frp, _fcrp and _frps and reads policy data from the record
 * _fmast currently holds, so it only works inside makeReport's master loop. Qualifying receipts
 * become rows in _ftemp, whose name is returned.
 */
package rte.bl.branch.checkbra;

import insure.Insure;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class RteMoreReceiptTask implements Task
{
	Mrecord 		_fmast 			= null;
	Mrecord			_frp			= null;
	Mrecord			_fcrp			= null;
	Mrecord			_fsale			= null;
	Mrecord			_fname			= null;
	Mrecord			_fphon			= null;
	/**
	 * One receipt file per year whose file exists, for the file group being scanned; null when no
	 * year file exists.
	 */
	Mrecord[]		_frps			= null;
	/**
	 * Five ask files, newest month first, searched by submitBranch plus rpNo for receipts with
	 * status N.
	 */
	Mrecord[]		_fask			= null;
	TempMasicFile 	_ftemp			= null;
	
	String[] _tmpfield = {"depositNo", "policyNo", "policyStatus", "name",
						  "payPeriod", "dueDate", "premium", "rpNo",
						  "status", "date", "type", "phoneNo"};
	/**
	 * Because date is part of the key, the same receipt can be inserted several times with
	 * different request dates.
	 */
	String[] _key0 = {"policyNo", "payPeriod", "rpNo", "date"};
	/**
	 * Field widths, parallel to _tmpfield; the phone width of 25 matches the truncation in
	 * getPhoneNo.
	 */
	int[]    _tmplen = {5, 8, 1, 80, 6, 8, 9, 12, 1, 8, 1, 25};
	
	String _branch, _depositNo, _startDate, _endDate, _select, _amount;
	
	/**************************************************************************/
	public Result execute(Object obj)
	{
		Result res = null;
		
		// The caller must pass at least six strings in this order: start date, end date, select,
		// branch, deposit number, amount.
		String[] strs = (String[]) obj;
		_startDate = strs[0];
		_endDate = strs[1];
		_select = strs[2];
		_branch = strs[3];
		_depositNo = strs[4];
		_amount = strs[5];
		
		res = null;
		try { res = makeReport(); }
		catch(Exception e) {
			// Any failure in the report becomes a Result with code 1 carrying the exception
			// message.
			res = new Result("ERROR in RteMoreReceiptTask : " + e.getMessage(), 1);
		}
		
		return res;
	}
	
	/**************************************************************************/
	public Result makeReport() throws Exception
	{
		Result res = null;
		String year = null; 
		Vector vyear = new Vector();
	 
		String sysD = DateInfo.sysDate();
		year = sysD.substring(0, 4);
		// Collects year strings starting from the system date's year, stepping with M.dec, while
		// M.cmps finds them not below the start date's year.
		while ( M.cmps(year, _startDate.substring(0, 4)) >= 0 )
		{
			vyear.addElement(year);
			year = M.dec(year);
		}
		// A full copy is kept because the pruning below removes years per file group, and each
		// group must start from the whole list.
		Vector vyearAll = (Vector)vyear.clone();
		
		// One row per group: policy master, yearly receipt control file name template, and a
		// second receipt file.
		String[][] fname = {
					  		{"indmast@mstpolicy", "irctrl@receipt", "circtrl@receipt"},
					  		{"ordmast@mstpolicy", "orctrl@receipt", "corctrl@receipt"},
					  		{"whlmast@mstpolicy", "wrctrl@receipt", "corctrl@receipt"}
			  			   };
		
		_ftemp = new TempMasicFile("rptbranch", _tmpfield, _tmplen);
		_ftemp.keyField(false, false, _key0);
		_ftemp.buildTemp();
		
		_fsale = CFile.opens("person@sales");
		_fname = CFile.opens("name@mstperson");
		_fphon = CFile.opens("telephone@mstperson");
		_fask = null;
		try
		{
		_fsale.start(2);
		String salesID = "0000000000";
		// salesID keeps the all-zero default when branch plus deposit number has no sales record;
		// the deposit-number branch below rejects that case.
		if ( _fsale.equal(_branch + _depositNo) )
			salesID = _fsale.get("salesID");
		// Reset to index 0, because searchReceipt looks up _fsale by salesID with this index.
		_fsale.start(0);
		
		String aDate = "";
		// If the end date's day part (from index 6) is below "20", the ask files start at the end
		// date's month, otherwise at the following month.
		if ( _endDate.substring(6).compareTo("20") < 0 )
			aDate = _endDate;
		else aDate = DateInfo.nextMonth(_endDate, 1); 
			
		int i = 0;
		_fask = new Mrecord[5];
		for ( i=0; i < 5; i++ )
		{
			// For example, irctrl@receipt-style names are not used here: each name is "ask" plus
			// the six-character year and month, and aDate then steps back one month.
			_fask[i] = CFile.opens("ask" + aDate.substring(0, 6) + "@cbranch");
			_fask[i].start(2);
			aDate = DateInfo.nextMonth(aDate, -1);		
		}
		
		Boolean isFound = null;
		int count = 0;
		count = Integer.parseInt(M.inc(_amount));
		for ( i=0; i < 3; i++ ) // main request Start [0]
		{
			_fmast = CFile.opens(fname[i][0]);
			_frp = CFile.opens(fname[i][1]);
			_fcrp = CFile.opens(fname[i][2]);
			vyear = (Vector)vyearAll.clone();
			_frps = null;
			try
			{
			
			if ( vyear.isEmpty() == false && vyear.size() > 0 )
			{
				for ( int j=0; j < vyear.size(); j++ )
				{
					// Splices the year after the first six characters, so "irctrl@receipt" becomes
					// "irctrl" + year + "@receipt".
					String checkFile = fname[i][1].substring(0, 6) + (String)vyear.elementAt(j)
									   + fname[i][1].substring(6); 
					if ( CFile.isFileExist(checkFile) == false ) 
					{
						vyear.removeElementAt(j);
						// Steps back so the element shifted into position j is not skipped.
						j--;
					}
				}
			}
			
			if ( vyear.isEmpty() == false && vyear.size() > 0 )
			{
				_frps = new Mrecord[vyear.size()];
				String rp = null;
				for ( int j=0; j < vyear.size(); j++ )
				{
					rp = fname[i][1].substring(0, 6) + (String)vyear.elementAt(j)
						 + fname[i][1].substring(6);
					_frps[j] = CFile.opens(rp);	
					// Index 1 matches _frp and _fcrp, the index searchReceipt scans with policy
					// numbers.
					_frps[j].start(1);					 
				}
						
			}
			
			// A deposit number that is not five characters after trimming, or that M.itis flags
			// with '0', selects every policy of the branch through index 2.
			if ( _depositNo.trim().length() != 5 || M.itis(_depositNo, '0') )
			{
				_fmast.start(2);
				_frp.start(1);
				_fcrp.start(1);
				isFound = _fmast.great(_branch);
				count = 0;
				while ( isFound && M.cmps(_branch, _fmast.get("branch")) == 0 )
				{
					// Sleeps one second after every 100 master records.
					if ( ++count >= 100 ) { count=0; Thread.sleep(1000); }
					
					// Policies whose policyStatus1 is one of the listed characters are skipped.
					if ( "DEFGMSTUXZ*#".indexOf(_fmast.get("policyStatus1")) < 0 )
						searchReceipt(_fmast.get("policyNo"));
					isFound = _fmast.next();
				}
			}
			else
			{
				// the deposit number must belong to a known sales person
				if ( M.itis(salesID, '0') )
					throw new Exception(M.stou("\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e1d\u0e32\u0e01\u0e04\u0e49\u0e33\u0e17\u0e35\u0e48\u0e23\u0e30\u0e1a\u0e38"));
				// Scans by sales ID, then keeps only policies of the requested branch.
				_fmast.start(3); // salesID
				_frp.start(1);
				_fcrp.start(1);
				isFound = _fmast.great(salesID);				
				count = 0;
				while ( isFound && M.cmps(salesID, _fmast.get("salesID")) == 0 )
				{
					if ( ++count >= 100 ) { count=0; Thread.sleep(1000); }
					
					if ( M.cmps(_fmast.get("branch"), _branch) == 0 )
					{
							if ( "DEFGMSTUXZ*#".indexOf(_fmast.get("policyStatus1")) < 0 )
								searchReceipt(_fmast.get("policyNo"));
					}
					
					isFound = _fmast.next();
				}
			}
		
			}
			finally
			{
				// Closes this group's files even when searching fails, before the next group opens
				// its own.
				_fmast.close();
				_frp.close();
				_fcrp.close();
				if ( _frps != null )
				{
					for ( int k=0; k < _frps.length; k++ )
						if ( _frps[k] != null ) _frps[k].close();
				}
			}
		} // main request End
		}
		finally
		{
			_fsale.close();
			_fname.close();
			_fphon.close();
			for ( int k=0; _fask != null && k < _fask.length; k++ )
				if ( _fask[k] != null ) _fask[k].close();
		}
		
		System.out.println("RteMoreReceiptTask Complete.");
		// Code 0 with the temporary file name signals success to the caller.
		res = new Result(_ftemp.name(), 0);
		
		return res;
	}
	
	/**************************************************************************/
	void searchReceipt(String polNo)
	{
		// Each entry is a copied receipt record, because the file cursors move on after reading.
		Vector vrp = new Vector();
		
		try 
		{
			boolean isFound;
			
			isFound = _frp.equalGreat(polNo);
			while ( isFound && M.cmps(polNo, _frp.get("policyNo")) == 0 )
			{
				vrp.addElement(_frp.copy());
				isFound = _frp.next();
			}
			
			isFound = _fcrp.equalGreat(polNo);
			while ( isFound && M.cmps(polNo, _fcrp.get("policyNo")) == 0 )
			{
				vrp.addElement(_fcrp.copy());
				isFound = _fcrp.next();
			}
			
			for ( int i=0; _frps != null && i < _frps.length; i++ )
			{
				isFound = _frps[i].equalGreat(polNo);
				while ( isFound && M.cmps(polNo, _frps[i].get("policyNo")) == 0 )
				{
					vrp.addElement(_frps[i].copy());
					isFound = _frps[i].next();
				}	
			}	
			
			// Filtering and grouping run only when the policy has more receipts than the amount
			// allows in total.
			if ( vrp.size() > Integer.parseInt(_amount) )
			{
				System.out.println(">>>>> Check Point 1");
				
				for ( int i=0; i < vrp.size(); i++ )
				{
					Record frp = (Record)vrp.elementAt(i);
					// Records with a printedDate that M.itis does not flag with '0' are dropped
					// when that date lies outside the start-to-end range.
					if ( M.itis(frp.get("printedDate"), '0') == false )
					{
						if ( M.cmps(frp.get("printedDate"), _startDate) < 0 ||
							 M.cmps(frp.get("printedDate"), _endDate) > 0 )
						{
							vrp.removeElementAt(i);
							i--;
						}
					}
				} // for end.
			} // size check if end.
			
			if ( vrp.size() > Integer.parseInt(_amount) )
			{
				System.out.println(">>>>> Check Point 2");
				
				// Groups receipts by payPeriod: each group vector holds the payPeriod string at
				// element 0, followed by its records.
				Vector vsplit = new Vector();
				for ( int i=0; i < vrp.size(); i++ )
				{
					Record frp = (Record)vrp.elementAt(i);
					boolean isadd = false;
					for ( int j=0; j < vsplit.size(); j++ )
					{
						Vector vcheck = (Vector)vsplit.elementAt(j);
						if ( M.cmps((String)vcheck.elementAt(0), frp.get("payPeriod")) == 0 )
						{
							vcheck.addElement(frp);
							vsplit.setElementAt(vcheck, j);
							isadd = true;
							break;		
						}
					}
					// if not found above, add case.
					if ( isadd == false )
					{
						Vector vcheck = new Vector();
						vcheck.addElement(frp.get("payPeriod"));
						vcheck.addElement(frp);
						vsplit.addElement(vcheck);	
					}
				}
				
				// size -1 because vsplit ไม่นับ vcheck.ele(0) ด้วย
				System.out.println("vsplit.size = " + vsplit.size());
				for ( int i=0; i < vsplit.size(); i++ )
				{
					Vector vcheck = (Vector)vsplit.elementAt(i);
					System.out.println("vcheck.size = " + vcheck.size());
					// With amount "2", a pay period holding three receipts has vcheck size 4, and
					// 4 - 1 = 3 > 2 qualifies it.
					if ( (vcheck.size()-1) > Integer.parseInt(_amount) ) // check amount
					{
						String dueDate = "", salesCode = "00000", name = "";
						// Uses the policy _fmast still holds; the deposit code stays "00000" and
						// the name stays empty when no record is found.
						if ( _fsale.equal(_fmast.get("salesID")) )
							salesCode = _fsale.get("depositNo");

						if ( _fname.equal(_fmast.get("nameID")) )
							name = Prename.getAbb(_fname.get("preName")) + _fname.get("firstName")
								   + " " + _fname.get("lastName");
						
						// check system date must be only in select date.
							boolean isFind = false;
							// The group is reported only if some receipt's sysDate falls within
							// the range, or has status N with a sysDate that M.itis flags with
							// '0'.
							for ( int j=1; j < vcheck.size(); j++ )
							{
								Record frp = (Record)vcheck.elementAt(j);
								
								if ( M.cmps(frp.get("sysDate"), _startDate) >= 0 &&
									 M.cmps(frp.get("sysDate"), _endDate) <= 0 )
								{
									isFind = true;
								}
								else if ( frp.get("currentStatus").charAt(0) == 'N' && 
										  M.itis(frp.get("sysDate"), '0') )
								{
									isFind = true; 
								}
							} // for check sysDate end.
							
							if ( isFind == true )
							{
								for ( int j=1; j < vcheck.size(); j++ )
								{
									Record frp = (Record)vcheck.elementAt(j);
									System.out.println(">>>>> Check Point 4 " + frp.get("policyNo") + " .. " + frp.get("rpNo") + " .. " + frp.get("payPeriod"));
				           		      
									_ftemp.set(' ');
									_ftemp.set("depositNo", salesCode); 
									_ftemp.set("policyNo", frp.get("policyNo"));
									_ftemp.set("policyStatus", _fmast.get("policyStatus1"));
									_ftemp.set("name", name);
									_ftemp.set("payPeriod", frp.get("payPeriod"));
									_ftemp.set("phoneNo", getPhoneNo(_fmast.get("contactAddressID")));
									 
									// Get Due Date; a payPeriod of length 4 is computed from the mode
									if ( frp.get("payPeriod").length() == 4 )
										dueDate = Insure.dueDate(frp.get("mode"), _fmast.get("effectiveDate"), frp.get("payPeriod"));
									else dueDate = frp.get("payPeriod") + "01";
									 
									 _ftemp.set("dueDate", dueDate);
						              _ftemp.set("premium", frp.get("premium"));							// Premium
						              _ftemp.set("rpNo", frp.get("rpNo"));
									  _ftemp.set("type", "N");
									 
									  // Receipts not in status N are written once with their own
									  // status and date.
									  if ( frp.get("currentStatus").charAt(0) != 'N' )
									  {
										  _ftemp.set("status", frp.get("currentStatus"));
										  _ftemp.set("date", frp.get("sysDate"));
										  _ftemp.insert();
									  }
									  else // --> status = 'N'
									  {
										  boolean isAskFound = false;
										  Record iniRec = _ftemp.copy();
										  // A status N receipt writes one row with status S for
										  // each ask file that has a request for it, so up to five
										  // rows.
										  for ( int k=0; k < 5; k++ )
										  {
											  if ( _fask[k].equal(frp.get("submitBranch") + frp.get("rpNo")) )
											  {
												  iniRec.set("status", "S");
												  iniRec.set("date", _fask[k].get("requestDate"));
												  _ftemp.insert(iniRec);
												  isAskFound = true;
											  }	
										  }
										  
										  // Without any request, the receipt is written with its
										  // current status and sysDate.
										  if ( isAskFound == false )
										  {
											  iniRec.set("status", frp.get("currentStatus"));
											  iniRec.set("date", frp.get("sysDate"));
											  _ftemp.insert(iniRec); 
										  }
									  } // status if end.
								 } // check vector for end.
							} // if sysDate check end.
					}	
				}
			} // if check end.		
		}
		catch(Exception e)
		{
			// Errors are printed and swallowed, so one failing policy does not stop the scan.
			System.out.println("ERRROR in searchReceipt : " + e.getMessage()); 
		}
	}
	
	/**************************************************************************/
	String getPhoneNo(String addressID)
	{
		String phoneNo = "";
		// Collects every phone entry of the address as "[type]number ", skipping types starting
		// with 'F'; empty when none.
		boolean isFound = _fphon.great(addressID);
		while ( isFound && M.cmps(_fphon.get("addressID"), addressID) == 0 )
		{
			// ไม่ดึงข้อมูลที่เป็น FAX
			if (_fphon.get("phoneType").charAt(0) != 'F') {
				phoneNo += "[" + _fphon.get("phoneType") + "]" + _fphon.get("phoneNo") + " ";
			}
			isFound = _fphon.next();
		}
		// Cut to the 25-character phoneNo field of the temporary file.
		if ( phoneNo.length() > 25 ) phoneNo = phoneNo.substring(0, 25);
		
		return phoneNo;		
	}
}
