/*
 * Lists runs of unused receipt numbers for one branch. It walks the receipt ranges whose sequence
 * lies between startNo and endNo. For each range it scans numbers from minNo to maxNo. Each number
 * found in neither receipt-control file starts a run, which is written to the temp file as a rpNo1
 * to rpNo2 pair. The run ends before the next used receipt or at maxNo. makeReport records status
 * 1 when rows exist, 2 when none and 9 on error.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class GenReceiptNoUseQuery implements InterfaceRpt {
	//--------------------------parameter----------------------//
     String branch;

	 String  lastError;
	//--------------------------parameter----------------------//
     String startNo,endNo;
	/*** -- defined for search -- ***/
		Mrecord _frcp1=null, _frcp2=null, _frange=null;
		TempMasicFile _ftemp=null;
		/**
		 * Each temp row is a run of unused receipts: rpNo1 first, rpNo2 last.
		 */
		String [] _tmpfield = {"rpNo1","rpNo2"};
		String [] _key0 = {"rpNo1"};
    	int [] _tmplen = {12,12};
    
      public GenReceiptNoUseQuery() {
	   }      	
 
 public void makeReport(String args[]) throws Exception{
       String remote = args[0];
       String appserver = args[1];
     	  String filename = args[2];
       branch = args[3];
     	  startNo = args[4];
     	  endNo = args[5]; 	
       lastError=null;
      // Remote access is enabled only when the first argument equals "true".
      PublicRte.setRemote(remote.compareTo("true") == 0);
      try {
	     _ftemp=new TempMasicFile("rptbranch",_tmpfield,_tmplen);
        _ftemp.keyField(false,false,_key0);
        _ftemp.buildTemp();
        String odate = DateInfo.sysDate();
        _frange = CFile.opens("rcprange@accountbranch");
        _frcp1 = CFile.opens("rcpctrl@accountbranch");
        // The second control file's name uses characters 2 and 3 of the system date, decremented,
        // so used receipts are looked up in two files.
        _frcp2 = CFile.opens("rcpctrl"+M.dec(odate.substring(2,4))+"@accountbranch");

        searchData();
         if(_ftemp.fileSize() > 0) {
          RteRpt.recToTemp(_ftemp,filename);
          RteRpt.insertReportStatus(appserver,filename,1);
	     }  else {
	          RteRpt.insertReportStatus(appserver,filename,2);
	     }  
      } catch(Exception e){
			lastError=e.getMessage();			
			System.err.println("ERROR in GenReceiptNoUseQueryThread : "+e.getMessage() );
          RteRpt.insertReportStatus(appserver,filename,9);
       	return;
		} finally { 
			closeFile();
		}
 }
 
     void closeFile( ){
        try{
            _ftemp.close();
            _frange.close();
            _frcp1.close();
            _frcp2.close();
        }catch(Exception e){		 	
		}            
    }   

  public void searchData() {
        String rpno;
        // Ranges are read from branch+startNo up to the last whose branch+seqNo is not above
        // branch+endNo.
        boolean equ=_frange.equalGreat(branch+startNo);
        while(equ
                && M.cmps(_frange.get("branch")+_frange.get("seqNo"),branch+endNo)<=0) {
                rpno=_frange.get("minNo");
                while(M.cmps(rpno,_frange.get("maxNo"))<=0) {
           		      System.out.println("seq = "+_frange.get("seqNo")+"     rpno = "+rpno);
                    // A receipt present in either control file is used and skipped.
                    if(_frcp1.equal(branch+rpno)
                            || _frcp2.equal(branch+rpno))
                        rpno=M.inc(rpno);
                    else {
                        // unused run: ends just before the next used receipt in either file, or at the range end
                        String rp1=rpno,rp2=rpno,rpno1,rpno2;
                         
						      // Finds the next used receipt of the same 3-character branch within
						      // this range and ends the run just before it, or at maxNo if none.
						      if(_frcp1.great(branch+rpno)
								&& M.match(3,branch,0,_frcp1.get("branch"),0)
                		      && (_frcp1.get("rcpNo")).compareTo(_frange.get("maxNo")) <= 0)
							    rpno1 = M.dec(_frcp1.get("rcpNo"));
							  else rpno1 = _frange.get("maxNo");
                          
							  if(_frcp2.great(branch+rpno)
								&& M.match(3,branch,0,_frcp2.get("branch"),0)
                		      && (_frcp2.get("rcpNo")).compareTo(_frange.get("maxNo")) <= 0) 
                              rpno2 = M.dec(_frcp2.get("rcpNo"));
                          else rpno2 = _frange.get("maxNo");
                            
                        // The earlier end of the two files wins, so the run contains no receipt
                        // used in either.
                        if(M.cmps(rpno1,rpno2) > 0)
                            rpno1 = rpno2;
                        
		   	              _ftemp.set(' ');
	 	                  _ftemp.set("rpNo1",rp1); 
		   	              _ftemp.set("rpNo2",rpno1); 
                         _ftemp.insert();

						        // Resumes two past the run end, skipping the used receipt just
						        // after it: with minNo 0001 and 0004 used, row 0001 to 0003 is
						        // written and the scan resumes at 0005.
						        rp1 = M.inc(M.inc(rpno1)); 
                          System.out.println("rpno1 = "+rpno+"   rpno2 = " + rpno1);
		   		       		 rpno2 = rpno1 = rpno = rp1;
                    }
                }
                equ=_frange.next();
        }
   }

}
