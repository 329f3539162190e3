/*
 * Builds a per-branch, per-month receipt work file for a report and hands it to the report
 * session. makeReport reads positional arguments into the shared fields _branch, _month and yymm.
 * When asked to query, it calls receiptQuery, which rebuilds the work file and scans four receipt
 * control files in turn, writing one row per kept receipt with type I, O, U or L; otherwise it
 * reopens the work file left on disk. Either way _ftemp is copied through RteRpt.recToTemp and a
 * status is recorded: 1 done, 2 empty, 9 failed. receiptQuery leaves _ftemp open and makeReport
 * closes it.
 */
package rte.bl.branch.checkbra.base;

import insure.Insure;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.checkbra.SalesStruct;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteReceiptQueryBase implements InterfaceRpt
{
	/**
	 * These are defaults only; makeReport overwrites _branch and _month and derives yymm before
	 * anything reads them.
	 */
	String _branch = "xxx" ;
	String _month = "000000" ;
	/**
	 * Shared between the two methods: receiptQuery opens and fills it, and makeReport copies it to
	 * the session and closes it.
	 */
	Mrecord _ftemp = null ;
	String yymm = "0000" ;
	
	/**
	 * args must hold at least six entries: program name, report number, session id, branch, the
	 * query flag and the month.
	 */
	public  void makeReport(String[] args) throws Exception
	{
		 String progName  = args[0] ;
		 String reportNo  = args[1] ;
		 String sessionId = args[2] ;
		       _branch    = args[3] ;
		 String isQuery	  = args[4] ;
		       _month     = args[5] ;
		       
		       // Drops the first two characters of the month, so the default "000000" gives
		       // "0000"; yymm and _branch together name the work file.
		       yymm = _month.substring(2)  ;
		try {
			// Only the exact string "true" runs a new query; any other value, including "TRUE",
			// reuses the work file already on disk for this branch and month.
			if(isQuery.compareTo("true") == 0) {
				receiptQuery() ;
				RteRpt.recToTemp(_ftemp,sessionId) ;
				RteRpt.insertReportStatus(reportNo,sessionId,1); // completed
			}else{
				_ftemp = CFile.opens("temprp"+_branch+yymm+"@cbranch") ;
				// A zero-size work file is reported as status 2 and is not copied, so the session
				// gets no rows.
				if(_ftemp.fileSize() != 0L) {
					RteRpt.recToTemp(_ftemp,sessionId) ;
					RteRpt.insertReportStatus(reportNo,sessionId,1); // completed
				}else
					RteRpt.insertReportStatus(reportNo,sessionId,2); // empty
			}
		}catch(Exception e) {
			 // Any failure from either path, including the one rethrown by receiptQuery, is
			 // printed and recorded as status 9 instead of reaching the caller.
			 System.out.println("ERROR in ReceiptQuery : " + e.getMessage()) ;
			 RteRpt.insertReportStatus(reportNo,sessionId,9); //error occur
		}finally{
			// Close errors are swallowed, which also covers _ftemp still being null when it was
			// never opened.
			try { _ftemp.close() ; }catch(Exception e) {  }
		}
	}
	
	/**
	 * Rebuilds the work file and appends receipts from irctrl, orctrl, ulrctrl and uliprctrl, each
	 * matched by policyNo against its own master (indmast, ordmast, universallife, unitlink). All
	 * four loops apply the same sysDate, requestDate, policy status and branch filters, and each
	 * kept row gets the sales structure and the insured's name.
	 */
	void receiptQuery() throws Exception
	{
			 SalesStruct   salesStruct = null ;
			 
		   Mrecord irCtrl    = null ;
		   Mrecord orCtrl    = null ;
		   Mrecord indMast   = null ;
		   Mrecord ordMast   = null ;
		   Mrecord name      = null ;
		   Mrecord ulrCtrl =  null ;
		   Mrecord uliprCtrl =  null ;
		   Mrecord universalLife =  null ;
		   Mrecord unitLink =  null ;
		   
		   // i counts records across all four loops and is not reset between them, so the pause
		   // fires after every 5000 records read in total, not per file.
		   int    i          = 0    ;
		   
		   boolean loop      = true ;
		   
		   try {
		   	  // The work file is built before it is opened; its name is the one that makeReport's
		   	  // non-query path later reopens.
		   	  CFile.build("temprp"+_branch+yymm+"@cbranch") ;
		   	  
		   	  _ftemp      = CFile.opens("temprp"+_branch+yymm+"@cbranch") ;
		   	  irCtrl      = CFile.opens("irctrl@receipt") ;
		   	               // Index 3 is selected because each loop positions with great(status +
		   	               // branch) and then reads records of one status and branch in sequence.
		   	               irCtrl.start(3) ;
		   	  orCtrl      = CFile.opens("orctrl@receipt") ;
		   	               orCtrl.start(3) ;
		   	  indMast     = CFile.opens("indmast@mstpolicy") ;
		   	  ordMast     = CFile.opens("ordmast@mstpolicy") ;
		   	  ulrCtrl 	  = CFile.opens("ulrctrl@universal") ;
		   	  			   ulrCtrl.start(3) ;
		   	  uliprCtrl   = CFile.opens("uliprctrl@unitlink") ;
		   	  			   uliprCtrl.start(3) ;
		   	  			   
		   	  universalLife = CFile.opens("universallife@universal") ;
		   	  unitLink		= CFile.opens("unitlink@unitlink") ;
		   	               		   
		   	  name        = CFile.opens("name@mstperson") ;
		   	  
		   	  salesStruct = new SalesStruct() ;
		   	  
		   	  // A false getReady fails the whole query; the exception reaches the catch below and
		   	  // is rethrown.
		   	  if(!salesStruct.getReady())
		   	  	 throw new Exception("SalesStruct can not open sales file.") ;
		   	  	 
		   	  String status = "A" ; 
		   	  // Scanning starts at this branch's status "A" entries; the loop moves on to status
		   	  // "N" for this file.
		   	  loop = irCtrl.great(status+_branch) ;
		   	  
		    	for( ; loop ; loop = irCtrl.next()) {
		    		// Every 5000th record read sleeps one second.
		    		if(++i >= 5000) {
		    			i = 0 ;
		    			Thread.sleep(1000) ;
		    		}
		    		// When the record leaves the current status or branch while still on "A", the
		    		// cursor jumps to the branch's first "N" entry and processing continues with
		    		// that record. When it is already on "N", the scan ends. A missing or
		    		// mismatching "N" entry also ends it, so irctrl yields only A and N receipts.
		    		if(irCtrl.get("currentStatus").compareTo(status) != 0 ||
		    			 irCtrl.get("submitBranch").compareTo(_branch) != 0) {
		    			if(status.charAt(0) != 'A')
		    				 break ;
		    			else {
		    				status = "N" ;
		    				loop = irCtrl.great(status+_branch) ;
		    				if(!loop)
		    					 break ;
		    				else if(irCtrl.get("currentStatus").charAt(0) != 'N')
		    					 break ;
		    				else if(irCtrl.get("submitBranch").compareTo(_branch) != 0)
		    					 break ;
		    			}		    			
		    		}
		    		// Skipped when M.cmps of sysDate's first six characters against _month is
		    		// positive and M.itis with '0' holds for its day characters (positions 6-7).
		    		if(M.cmps(irCtrl.get("sysDate").substring(0,6),_month) > 0 &&
		    			 M.itis(irCtrl.get("sysDate").substring(6,8),'0'))
		    			continue ;
		    			
		    		// Unlike the other three loops, this one tests its own payPeriod against
		    		// _month and not the master's dueDate.
		    		if(M.cmps(irCtrl.get("payPeriod"),_month) > 0) continue ;
		    		
		    		// Only receipts whose requestDate passes M.itis with '0' are kept; every loop
		    		// applies the same test.
		    		if(!M.itis(irCtrl.get("requestDate"),'0')) continue ;
		    		
		    		// The policy must exist in indmast; equal leaves indMast on that policy for
		    		// the field reads below.
		    		if(!indMast.equal(irCtrl.get("policyNo")))
		    			 continue ;
		    			 
		    		// policyStatus1 must be found in "ABCFIJLOR"; a one-character status outside
		    		// that set drops the receipt.
		    		if("ABCFIJLOR".indexOf(indMast.get("policyStatus1")) < 0) continue ;
		    		 
		    		// Kept if either the receipt's rpNo or the policy's branch passes M.match
		    		// against _branch; a receipt kept only through rpNo is flagged as a transfer
		    		// further down.
		    		if(!M.match(3,irCtrl.get("rpNo"),0,_branch,0) &&
		    			 !M.match(3,indMast.get("branch"),0,_branch,0)) continue ;
		    		
		    		// getStruct must return at least six entries: entries 0-4 are joined into
		    		// structure and entry 5 becomes depositNo.
		    		String[] structure  = salesStruct.getStruct(indMast.get("salesID")) ;
		    		
		    		System.out.println(irCtrl.get("rpNo")+" : "+irCtrl.get("policyNo")+" : "+structure[5]) ;
		    		
		    		// Blanks the record first, so polname and transfer, which only some rows set,
		    		// never carry over from the previous insert.
		    		_ftemp.set(' ') ;
		    		_ftemp.set("structure",structure[0]+structure[1]+structure[2]+structure[3]+structure[4]) ;
		    		_ftemp.set("depositNo",structure[5]) ;
		    		_ftemp.set("type"        , "I") ;
		    		_ftemp.set("policyNo"    , irCtrl.get("policyNo"))   ;
		    		_ftemp.set("rpNo"        , irCtrl.get("rpNo"))   ;
		    		_ftemp.set("payPeriod"   , irCtrl.get("payPeriod")) ;
		    		// For this type the due date is the first day of the pay period; the other
		    		// types compute it through Insure.dueDate from mode and effectiveDate.
		    		_ftemp.set("dueDate"     , irCtrl.get("payPeriod")+"01") ;
		    		_ftemp.set("premium"     , irCtrl.get("premium"))  ;
		    		_ftemp.set("status"      , irCtrl.get("currentStatus")) ;
		    		_ftemp.set("checkFlag"   , "N") ;
		    		// polname is written only when nameID is found in name, otherwise it stays
		    		// blank; the prefix abbreviation and first name are joined with no space
		    		// between them.
		    		if(name.equal(indMast.get("nameID"))) {
		    			String polName = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim() ;
		    			_ftemp.set("polname",polName) ;
		    		}
		    		// A "T" marks a receipt accepted for this branch whose policy's master branch
		    		// fails the match.
		    		if(!M.match(3,indMast.get("branch"),0,_branch,0))
		    			 _ftemp.set("transfer","T") ;                 		    		
		    		_ftemp.insert() ;
			    }
		    	
		    	// orctrl is scanned through statuses A, N and X of the same branch, and i keeps
		    	// counting from the previous loop.
		    	status = "A" ;
		    	loop = orCtrl.great(status+_branch) ;
		    	
		    	for( ; loop ; loop = orCtrl.next()) {
		    		if(++i >= 5000) {
		    			i = 0 ;
		    			Thread.sleep(1000) ;
		    		}
			    	// Without braces, the else-if chain binds to the inner if, so it runs only
			    	// when the record has left the current status or branch. From A the scan tries
			    	// N, and if N is missing or mismatches it falls through to X. From N it goes
			    	// to X, and from X it stops. The repositioned record is processed in the same
			    	// pass.
			    	if(orCtrl.get("currentStatus").compareTo(status) != 0 ||
			    		 orCtrl.get("submitBranch").compareTo(_branch) != 0)
			    	   if(status.charAt(0) == 'A') {
			    	     status = "N" ;
			    	     loop = orCtrl.great(status+_branch) ;
			    	     if(!loop) break ;
			    	     if(orCtrl.get("currentStatus").charAt(0) != 'N' ||
			    	     	  orCtrl.get("submitBranch").compareTo(_branch) != 0) {
			    	     	  status = "X" ;
			    	        loop = orCtrl.great(status+_branch) ;
			    	        if(!loop) break ;
			    	        if(orCtrl.get("currentStatus").charAt(0) != 'X' ||
			    	         	 orCtrl.get("submitBranch").compareTo(_branch) != 0)
			    	          break ;
			    	     }
			    	   }else if(status.charAt(0) == 'N'){
			    	    status = "X" ;
			    	    loop = orCtrl.great(status+_branch) ;
			    	    if(!loop) break ;
			    	     if(orCtrl.get("currentStatus").charAt(0) != 'X' ||
			    	     	  orCtrl.get("submitBranch").compareTo(_branch) != 0)
			    	          break ;
			    	   }else break ;
			    	  
			   	  if(M.cmps(orCtrl.get("sysDate").substring(0,6),_month) > 0 &&
			    	 	  M.itis(orCtrl.get("sysDate").substring(6,8),'0'))
		    			continue ;
			    	 if(!M.itis(orCtrl.get("requestDate"),'0')) continue ;
		    		
		    		if(!ordMast.equal(orCtrl.get("policyNo")))
		    		   continue ;
		    			 
		    		if("ABCFIJLOR".indexOf(ordMast.get("policyStatus1")) < 0) continue ;
		    		
		    		// Here the policy's own dueDate month is compared with _month, not the
		    		// receipt's payPeriod.
		    		if(M.cmps(ordMast.get("dueDate").substring(0,6),_month) > 0)
		    		   continue ;
		    		
		    		if(!M.match(3,orCtrl.get("rpNo"),0,_branch,0) &&
		    			 !M.match(3,ordMast.get("branch"),0,_branch,0)) continue ;
		    			 
		    		String[] structure  = salesStruct.getStruct(ordMast.get("salesID")) ;
		    		
		    		_ftemp.set(' ') ;
		    		_ftemp.set("structure",structure[0]+structure[1]+structure[2]+structure[3]+structure[4]) ;
		    		_ftemp.set("depositNo",structure[5]) ;
		    		_ftemp.set("type"        , "O") ;
		    		_ftemp.set("policyNo"    , orCtrl.get("policyNo"))   ;
		    		_ftemp.set("rpNo"        , orCtrl.get("rpNo"))       ;
		    		_ftemp.set("payPeriod"   , orCtrl.get("payPeriod"))  ;
		    		// The due date comes from Insure.dueDate with the receipt's mode, the policy's
		    		// effectiveDate and the pay period.
		    		String dueDate = Insure.dueDate(orCtrl.get("mode"),ordMast.get("effectiveDate"),orCtrl.get("payPeriod")) ;
		    		_ftemp.set("dueDate", dueDate) ;
		    		_ftemp.set("premium"     , orCtrl.get("premium"))   ; 
		    		_ftemp.set("status"      , orCtrl.get("currentStatus")) ;
		    		_ftemp.set("checkFlag"   , "N") ;
		    		
		    		if(name.equal(ordMast.get("nameID"))) {
		    			String polName = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim() ;
		    			_ftemp.set("polname",polName) ;
		    		}
		    		if(!M.match(3,ordMast.get("branch"),0,_branch,0))
		    			_ftemp.set("transfer","T") ;                 		
		    		
		    		_ftemp.insert() ;    		
			    }			    
			    
		    	// ulrctrl is walked like orctrl, through A, N and then X, and is matched against
		    	// universallife; rows get type U.
		    	status = "A" ; 
		    	loop = ulrCtrl.great(status+_branch) ;
		   	  
		    	for( ; loop ; loop = ulrCtrl.next()) {
		    		if(++i >= 5000) {
		    			i = 0 ;
		    			Thread.sleep(1000) ;
		    		}
		    		if(ulrCtrl.get("currentStatus").compareTo(status) != 0 ||
		    			 ulrCtrl.get("submitBranch").compareTo(_branch) != 0) {
			    	   if(status.charAt(0) == 'A') {
			    	     status = "N" ;
			    	     loop = ulrCtrl.great(status+_branch) ;
			    	     if(!loop) break ;
			    	     if(ulrCtrl.get("currentStatus").charAt(0) != 'N' ||
			    	     	  ulrCtrl.get("submitBranch").compareTo(_branch) != 0) {
			    	     	  status = "X" ;
			    	        loop = ulrCtrl.great(status+_branch) ;
			    	        if(!loop) break ;
			    	        if(ulrCtrl.get("currentStatus").charAt(0) != 'X' ||
			    	         	 ulrCtrl.get("submitBranch").compareTo(_branch) != 0)
			    	          break ;
			    	     }
			    	   }else if(status.charAt(0) == 'N'){
				    	    status = "X" ;
				    	    loop = ulrCtrl.great(status+_branch) ;
				    	    if(!loop) break ;
				    	     if(ulrCtrl.get("currentStatus").charAt(0) != 'X' ||
				    	     	  ulrCtrl.get("submitBranch").compareTo(_branch) != 0)
				    	          break ;
				    	   }else break ;
		    		}
		    		if(M.cmps(ulrCtrl.get("sysDate").substring(0,6),_month) > 0 &&
		    			 M.itis(ulrCtrl.get("sysDate").substring(6,8),'0'))
		    			continue ;
		    		
		    		if(!M.itis(ulrCtrl.get("requestDate"),'0')) continue ;
		    		
		    		if(!universalLife.equal(ulrCtrl.get("policyNo")))
		    			 continue ;
		    			 
		    		if("ABCFIJLOR".indexOf(universalLife.get("policyStatus1")) < 0) continue ;
		    		
		    		if(M.cmps(universalLife.get("dueDate").substring(0,6),_month) > 0)
					   continue ;
		    		 
		    		if(!M.match(3,ulrCtrl.get("rpNo"),0,_branch,0) &&
		    			 !M.match(3,universalLife.get("branch"),0,_branch,0)) continue ;
		    		
		    		String[] structure  = salesStruct.getStruct(universalLife.get("salesID")) ;
		    		
		    		_ftemp.set(' ') ;
		    		_ftemp.set("structure",structure[0]+structure[1]+structure[2]+structure[3]+structure[4]) ;
		    		_ftemp.set("depositNo",structure[5]) ;
		    		_ftemp.set("type"        , "U") ;
		    		_ftemp.set("policyNo"    , ulrCtrl.get("policyNo"))   ;
		    		_ftemp.set("rpNo"        , ulrCtrl.get("rpNo"))   ;
		    		_ftemp.set("payPeriod"   , ulrCtrl.get("payPeriod")) ;
		    		String dueDate = Insure.dueDate(ulrCtrl.get("mode"),universalLife.get("effectiveDate"),ulrCtrl.get("payPeriod")) ;
		    		_ftemp.set("dueDate"     , dueDate ) ;
		    		_ftemp.set("premium"     , ulrCtrl.get("premium"))  ;
		    		_ftemp.set("status"      , ulrCtrl.get("currentStatus")) ;
		    		_ftemp.set("checkFlag"   , "N") ;
		    		if(name.equal(universalLife.get("nameID"))) {
		    			String polName = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim() ;
		    			_ftemp.set("polname",polName) ;
		    		}
		    		if(!M.match(3,universalLife.get("branch"),0,_branch,0))
		    			 _ftemp.set("transfer","T") ;                 		    		
		    		_ftemp.insert() ;
			    }
			    
			    // uliprctrl repeats the same pattern against unitlink; rows get type L.
			    status = "A" ; 
		    	loop = uliprCtrl.great(status+_branch) ;
		   	  
		    	for( ; loop ; loop = uliprCtrl.next()) {
		    		if(++i >= 5000) {
		    			i = 0 ;
		    			Thread.sleep(1000) ;
		    		}
		    		if(uliprCtrl.get("currentStatus").compareTo(status) != 0 ||
		    			 uliprCtrl.get("submitBranch").compareTo(_branch) != 0) {
			    	   if(status.charAt(0) == 'A') {
			    	     status = "N" ;
			    	     loop = uliprCtrl.great(status+_branch) ;
			    	     if(!loop) break ;
			    	     if(uliprCtrl.get("currentStatus").charAt(0) != 'N' ||
			    	     	  uliprCtrl.get("submitBranch").compareTo(_branch) != 0) {
			    	     	  status = "X" ;
			    	        loop = uliprCtrl.great(status+_branch) ;
			    	        if(!loop) break ;
			    	        if(uliprCtrl.get("currentStatus").charAt(0) != 'X' ||
			    	         	 uliprCtrl.get("submitBranch").compareTo(_branch) != 0)
			    	          break ;
			    	     }
			    	   }else if(status.charAt(0) == 'N'){
				    	    status = "X" ;
				    	    loop = uliprCtrl.great(status+_branch) ;
				    	    if(!loop) break ;
				    	     if(uliprCtrl.get("currentStatus").charAt(0) != 'X' ||
				    	     	  uliprCtrl.get("submitBranch").compareTo(_branch) != 0)
				    	          break ;
				    	   }else break ;
				    }
		    		
		    		if(M.cmps(uliprCtrl.get("sysDate").substring(0,6),_month) > 0 &&
		    			 M.itis(uliprCtrl.get("sysDate").substring(6,8),'0'))
		    			continue ;
		    		
		    		if(!M.itis(uliprCtrl.get("requestDate"),'0')) continue ;
		    		
		    		if(!unitLink.equal(uliprCtrl.get("policyNo")))
		    			 continue ;
		    			 
		    		if("ABCFIJLOR".indexOf(unitLink.get("policyStatus1")) < 0) continue ;
		    		
		    		if(M.cmps(unitLink.get("dueDate").substring(0,6),_month) > 0)
					   continue ;
		    		 
		    		if(!M.match(3,uliprCtrl.get("rpNo"),0,_branch,0) &&
		    			 !M.match(3,unitLink.get("branch"),0,_branch,0)) continue ;
		    		
		    		String[] structure  = salesStruct.getStruct(unitLink.get("salesID")) ;
		    		
		    		_ftemp.set(' ') ;
		    		_ftemp.set("structure",structure[0]+structure[1]+structure[2]+structure[3]+structure[4]) ;
		    		_ftemp.set("depositNo",structure[5]) ;
		    		_ftemp.set("type"        , "L") ;
		    		_ftemp.set("policyNo"    , uliprCtrl.get("policyNo"))   ;
		    		_ftemp.set("rpNo"        , uliprCtrl.get("rpNo"))   ;
		    		_ftemp.set("payPeriod"   , uliprCtrl.get("payPeriod")) ;
		    		String dueDate = Insure.dueDate(uliprCtrl.get("mode"),unitLink.get("effectiveDate"),uliprCtrl.get("payPeriod")) ;
		    		_ftemp.set("dueDate"     , dueDate ) ;
		    		_ftemp.set("premium"     , uliprCtrl.get("premium"))  ;
		    		_ftemp.set("status"      , uliprCtrl.get("currentStatus")) ;
		    		_ftemp.set("checkFlag"   , "N") ;
		    		if(name.equal(unitLink.get("nameID"))) {
		    			String polName = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim() ;
		    			_ftemp.set("polname",polName) ;
		    		}
		    		if(!M.match(3,unitLink.get("branch"),0,_branch,0))
		    			 _ftemp.set("transfer","T") ;                 		    		
		    		_ftemp.insert() ;

			    }			    
		 }catch(Exception e) {
	    	System.out.println("Error in ReceiptQuery : " + e.getMessage()) ;
	    	// The caught exception is replaced by a new one carrying only its message, which
	    	// makeReport turns into status 9.
	    	throw new Exception("Error in ReceiptQuery : " + e.getMessage()) ;
	    }finally{
	    	// An exception from any close, including a null handle left by an earlier failure, is
	    	// swallowed and skips the closes after it. _ftemp is deliberately left open for
	    	// makeReport.
	    	try {
	    		 irCtrl.close() ;
	    		 orCtrl.close() ;
	    		 indMast.close() ;
	    		 ordMast.close() ;
	    		 ulrCtrl.close() ;
	    		 uliprCtrl.close() ;
	    		 universalLife.close() ;
	    		 unitLink.close() ;
	    		 name.close() ;
	    		 salesStruct.closeFile() ;
	    	}catch(Exception e) { }
	    }
	    // Reached only when the query succeeded, since the catch above rethrows.
	    System.out.println("Temp file size = "+_ftemp.fileSize()) ;

	}
}
