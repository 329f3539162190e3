/*
 * Builds a report of cdsubmit records for one branch and date range, enriching each with receipt
 * status, print count and any replacement receipt. makeReport first finds the earliest submit
 * number dated on or after the start date: it reads the summary voucher files, then steps
 * backwards through dsubmit, cdsubmit and the year dsubmit file. It then walks cdsubmit forward to
 * the end date and fills a keyed temp file, which is copied to the report. The helper methods read
 * the same Mrecord fields, so makeReport must open those fields first, and each helper returns
 * them to key 0.
 */
package rte.bl.branch.checkbra;

import insure.Insure;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.service.EmployeeInfo;
import utility.support.DateInfo;

public class SearchCancelSubmit implements InterfaceRpt {
    /**
     * File handles shared by makeReport and the helpers; the "yy" ones point at year-suffixed
     * copies, and fdsubyy and fsumvyy stay null unless the start year differs from the system
     * year.
     */
    Mrecord   fdsub  		= null;
    Mrecord   fdsubyy  	= null;
    Mrecord   fcdsub 		= null;
    Mrecord   fsumv  		= null;
    Mrecord   fsumvyy		= null;
    Mrecord   firc  		= null;
    Mrecord   fircyy    = null;
    Mrecord   forc   		= null;
    Mrecord   forcyy    = null;
    Mrecord   fwrc   		= null;
    Mrecord   fwrcyy    = null;
    Mrecord 	fsbrem 		= null;
    Mrecord 	fimast 		= null;
    Mrecord 	fomast 		= null;
    Mrecord 	fwmast 		= null;
  TempMasicFile ftemp=null;
  
  /**
   * Temp-file field names, in the same order as tmplen; both arrays hold 22 entries, and the
   * trailing comments give each width.
   */
  String[] tmpfield   = 
      {"submitNo"       ,"rpNo"           ,"policyNo"       ,"payPeriod"         //  12   12    8     6                             
      ,"premium"        ,"date"           ,"time"           ,"remark"           //  09   8     6     60                                                                       
      ,"cancelor"       ,"rpStatus"       ,"rpStatusDate"   ,"depositNo"        //  20   1     8     5                                                    
      ,"printed"        ,"newSubmitNo"    ,"newPayPeriod"   ,"newPremium"        //   2   12    6     9
      ,"newRpNo"        ,"newDate"        ,"newTime"        ,"userName"            //  12    8     6     20  
      ,"newDepositNo"   ,"period" };                                                 //  5         4
      
  /**
   * Key 0 orders rows by submit, receipt, policy and pay period; key 1 indexes only policy and pay
   * period.
   */
  String[] tmpkey  = {"submitNo","rpNo","policyNo","payPeriod"};
  String[] tmpkey1  = {"policyNo","payPeriod"};
  int[]  tmplen   = {12   ,12   ,8   ,6           //  12   12    8     6
                    ,9    ,8    ,6   ,60        //   9   8     6     60
                    ,20   ,1    ,8   ,5         //  20   1     8     5
                    ,2    ,12   ,6   ,9         //   2   12    6     9
                    ,12   ,8    ,6   ,20        //  12   8     6     20
                    ,5    ,4};                   //   5    4

  String remote           = null;
  String appserver     = null;
  String filename      = null;
  String startDate    = null;
  String endDate      = null;
  String cancelor      = null;
  String depositNo     = null;
  String period        = null;
  String branch        = null;
  /**
   * rpParm must hold at least eight entries; reading it happens before the try, so a short array
   * throws without writing report status 9.
   */
  public void makeReport(String[] rpParm) throws Exception {
    remote      = rpParm[0];
    appserver = rpParm[1];
    filename    = rpParm[2];
    startDate   = rpParm[3];
    endDate     = rpParm[4];
    depositNo   = rpParm[5];
    period      = rpParm[6];
    branch      = rpParm[7];    
      
    try {
    	
      ftemp = new TempMasicFile("rptbranch",tmpfield,tmplen);
      ftemp.setNoOfKey(2);
      ftemp.setKey(0,false,false,tmpkey);
      ftemp.setKey(1,true,true,tmpkey1);
      ftemp.buildTemp();
            
      String sysDate = DateInfo.sysDate();
      String ayy      = "";
      // M.match compares four characters from position 0 of each date, the span substring(0,4)
      // treats as the year; when the start year is the system year, ayy becomes the "0000" marker.
      if (M.match(4,sysDate,0,startDate,0)){
          ayy = "0000";
      }
      else {
          ayy = startDate.substring(0,4);
      }
     
      fdsub   = CFile.opens("dsubmit@cbranch");
      fcdsub  = CFile.opens("cdsubmit@cbranch");
      fsumv   = CFile.opens("summaryvoucher@cbranch");
      firc    = CFile.opens("irctrl@receipt");
      forc    = CFile.opens("orctrl@receipt");
      fwrc    = CFile.opens("wrctrl@receipt");
      fsbrem  = CFile.opens("submitremark@cbranch");
      fimast  = CFile.opens("indmast@mstpolicy");
      fomast  = CFile.opens("ordmast@mstpolicy");
      fwmast  = CFile.opens("whlmast@mstpolicy");
      
      // For a past year such as startDate 20230115, ayy is "2023", which opens dsubmit23 and
      // summaryvoucher23 but irctrl2023, orctrl2023 and wrctrl2023.
      if (ayy.compareTo("0000")!=0){
          fdsubyy  = CFile.opens("dsubmit"+ayy.substring(2,4)+"@cbranch");
          fsumvyy  = CFile.opens("summaryvoucher"+ayy.substring(2,4)+"@cbranch");
          fircyy   = CFile.opens("irctrl"+ayy+"@receipt");
          forcyy   = CFile.opens("orctrl"+ayy+"@receipt");
          fwrcyy   = CFile.opens("wrctrl"+ayy+"@receipt");
      }
      else {
          // In the same-year case ayy is reset to the start year, so the receipt "yy" handles open
          // that year's files, and fdsubyy and fsumvyy remain null.
          ayy = startDate.substring(0,4);
          fircyy   = CFile.opens("irctrl"+ayy+"@receipt");
          forcyy   = CFile.opens("orctrl"+ayy+"@receipt");
          fwrcyy   = CFile.opens("wrctrl"+ayy+"@receipt");
      }
      // Twelve zeros act as the "not found yet" marker tested by M.itis(firstsubmit,'0') below.
      String firstsubmit = M.clears('0',12);
      String refno       = "";
      System.out.println("startDate = " + startDate);
      // From here on, the working-day date returned by DateInfo.firstWorkingDay bounds every scan,
      // not the raw parameter.
      startDate = DateInfo.firstWorkingDay(startDate);
      System.out.println("startDate >> firstWorkingDay = " + startDate);
      if (!M.match(4,sysDate,0,ayy,0)){
          // Key 1 is positioned at branch+startDate, and the first submitNo not starting with
          // "ADJ" for this branch is taken; start(0) restores the key that getNoPrinted's equal
          // lookup uses.
          fsumvyy.start(1);
          boolean bres = fsumvyy.equalGreat(branch + startDate);
          while (bres && M.cmps(branch,fsumvyy.get("submitBranch"))==0 ){
              if (fsumvyy.get("submitNo").startsWith("ADJ")){
              }
              else{
                  firstsubmit = fsumvyy.get("submitNo");
                  break;
              }
              bres = fsumvyy.next();
          }
          fsumvyy.start(0);
      }
      // The current summary voucher file is consulted only if the year file gave no submit number.
      if (M.itis(firstsubmit,'0')){
          fsumv.start(1);
          boolean bres = fsumv.equalGreat(branch + startDate);
          while (bres && M.cmps(branch,fsumv.get("submitBranch"))==0 ){
              if (fsumv.get("submitNo").startsWith("ADJ")){
              }
              else {
                  firstsubmit = fsumv.get("submitNo");
                  break;
              }
              bres = fsumv.next();
          }
          fsumv.start(0);
      }
      
      System.out.println("1. firstsubmit = " + firstsubmit);

      // Steps backwards while records stay on or after startDate and their first three branch
      // characters match, so firstsubmit ends at the earliest such submit; e.g. from 000123, if
      // 000122 qualifies and 000121 is dated earlier, the result is 000122.
      boolean bres = fdsub.equalLess(firstsubmit);
      while (bres && M.cmps(fdsub.get("sysDate"),startDate)>=0 
              && M.match(3,fdsub.get("submitBranch"),0,branch,0)){
          firstsubmit = fdsub.get("submitNo");
          bres = fdsub.previous();
      }
     
      System.out.println("2. firstsubmit = " + firstsubmit);
      // The same backward walk is repeated on cdsubmit and then on the year dsubmit file, each
      // starting from the previous result.
      bres = fcdsub.equalLess(firstsubmit);
      while (bres && M.cmps(fcdsub.get("sysDate"),startDate)>=0 
              && M.match(3,fcdsub.get("submitBranch"),0,branch,0)){
          firstsubmit = fcdsub.get("submitNo");
          bres = fcdsub.previous();
      }
      
      System.out.println("3. firstsubmit = " + firstsubmit);
      
      if (fdsubyy != null){
          bres = fdsubyy.equalLess(firstsubmit);
          while (bres && M.cmps(fdsubyy.get("sysDate"),startDate)>=0 
                  && M.match(3,fdsubyy.get("submitBranch"),0,branch,0)){
              firstsubmit = fdsubyy.get("submitNo");
	          bres = fdsubyy.previous();
	      }
		  System.out.println("4. firstsubmit = " + firstsubmit);
      }
      
      System.out.println("firstsubmit : " + firstsubmit + "   branch : " + branch );
      // Forward scan of cdsubmit from firstsubmit; it stops at the first record whose full branch
      // differs or whose sysDate passes endDate.
      for (bres = fcdsub.equalGreat(firstsubmit); bres && M.cmps(fcdsub.get("submitBranch"),branch)==0
              && M.cmps(fcdsub.get("sysDate"),endDate)<=0; bres = fcdsub.next()){
      	System.out.println(" ......  8 : " + fcdsub.get("submitNo") +
    			  "....." + fcdsub.get("rpNo") +
    			  "...." + fcdsub.get("sequenceRpno")); 
      	// Records whose originalStatus begins with 'B' are left out of the report.
      	if (fcdsub.get("originalStatus").charAt(0) != 'B'){
      		 System.out.println("originalStatus : " + fcdsub.get("originalStatus"));
      	  	 System.out.println("depositNo : " + depositNo +
    			 "   ownerDepositNo : " + fcdsub.get("ownerDepositNo"));
	         // An all-zero depositNo accepts every deposit; otherwise only records whose
	         // ownerDepositNo equals it are reported.
	         if (!M.itis(depositNo,'0') 
	         		&& depositNo.compareTo(fcdsub.get("ownerDepositNo"))!=0 ){	        	 
	           
	         }
	         else{
	        	 System.out.println(" ......  9   cdsub.get(\"userID\") : " + fcdsub.get("userID")); 
		    	 String[] res = EmployeeInfo.searchEmployeeInfo(fcdsub.get("userID"),false);     
		         // Filling the buffer with blanks first keeps values such as newSubmitNo from a
		         // previously processed row out of this one.
		         ftemp.set(' ');
		         ftemp.set("submitNo",fcdsub.get("submitNo"));
		         ftemp.set("rpNo",fcdsub.get("rpNo"));
		         // An 8-character reference whose characters from index 2 are numeric, e.g.
		         // "AB123456", is used as the policy number; otherwise tempPolicyNo is used, and
		         // refno also drives the replacement search.
		         if (fcdsub.get("reference").length()==8 && M.numeric(fcdsub.get("reference").substring(2))){
		        	 refno = fcdsub.get("reference");
		         }else{
		        	 refno = fcdsub.get("tempPolicyNo");
		         }
		         ftemp.set("policyNo",refno);
		         ftemp.set("payPeriod",fcdsub.get("payPeriod"));
		         ftemp.set("premium",fcdsub.get("premium"));
		         ftemp.set("date",fcdsub.get("sysDate"));
		         ftemp.set("time",fcdsub.get("sysTime"));
		         String remark = "";         
		         // The remark keyed with suffix "02" wins; the "01" remark is read only when no
		         // "02" remark exists, and the result is cut to the 60-character field width.
		         if (fsbrem.equal(fcdsub.get("submitNo") + fcdsub.get("payDate") + "02")){
		            	remark += fsbrem.get("description");
		         } 
		         else     	          
		         if (fsbrem.equal(fcdsub.get("submitNo") + fcdsub.get("payDate") + "01")){
		            	remark += fsbrem.get("description");
		         }	  
		         if (remark.length()>60){
		        	 remark = remark.substring(0,60);
		         }
		         ftemp.set("remark",remark);	         
		         // Element 6 of the employee lookup is stored as the name of the user who entered
		         // the cdsubmit record.
		         ftemp.set("cancelor",res[6]);
		         
		         // getRpInfo returns status, status date and request date; an 'N' status with a
		         // non-zero request date is reported as "S" dated by the request date.
		         String[] rpInfo = getRpInfo(fcdsub.get("typeOfPolicy"),fcdsub.get("rpNo"));		         
		         if (rpInfo[0].charAt(0) == 'N'){		        	 
		        	 if (!M.itis(rpInfo[2],'0')){
		        		 rpInfo[0] = "S";
		        		 rpInfo[1] = rpInfo[2]; 	 
		        	 }
		         }
		         ftemp.set("rpStatus",rpInfo[0]);
		         ftemp.set("rpStatusDate",rpInfo[1]);

		         ftemp.set("depositNo",fcdsub.get("ownerDepositNo"));
		         
		         // Print count comes from the summary voucher keyed by submit, policy type and pay
		         // status, defaulting to "0".
		         String tprint = getNoPrinted(fcdsub.get("submitNo"),fcdsub.get("typeOfPolicy"),fcdsub.get("payStatus"));
		         
		         ftemp.set("printed",tprint);	         
		         // A replacement receipt fills the "new" columns; the submit-side columns are
		         // filled only when that receipt carries a non-zero submitNo and getSubmitInfo
		         // finds it.
		         Record rrp = checkNewRP(fcdsub.get("typeOfPolicy"),refno,fcdsub.get("payPeriod"),fcdsub.get("mode"),fcdsub.get("rpNo"));
		         
		         System.out.println("rrp == null ? " + (rrp == null) );
		         
		         if (rrp!=null){
		        	 System.out.println("rrp.rpNo = " + rrp.get("rpNo") + 
		        			 "  payPeriod = " + rrp.get("payPeriod") +
		        			 "   submitNo = " + rrp.get("submitNo") +
		        			 "   currentStatus = " + rrp.get("currentStatus"));
		        	 ftemp.set("newRpNo",rrp.get("rpNo"));
		        	 ftemp.set("newPayPeriod",rrp.get("payPeriod"));
		        	 ftemp.set("newPremium",rrp.get("premium"));
		        	 
		        	 if (!M.itis(rrp.get("submitNo"),'0')){		        		 
		        		 
		        		 System.out.println("call getSubmitInfo >> search for newSubmit");		        		 
		        		 Record rds = getSubmitInfo(rrp.get("submitNo"),rrp.get("rpNo"));
		        		 System.out.println("return from getSubmitInfo >>> newSubmit.");
		        		 
	        			 if (rds != null){
	        				 System.out.println("rds is not null. submitNo = " + rds.get("submitNo") + 
	        						 "  sysdate = " + rds.get("sysDate") +
	        						 "   newTime = " + rds.get("sysTime") + 
	        						 "   userID + " + rds.get("userID"));
	        				 
							ftemp.set("newSubmitNo", rds.get("submitNo"));
							ftemp.set("newDate", rds.get("sysDate"));
							ftemp.set("newTime", rds.get("sysTime"));

	        				String[] res1 = EmployeeInfo.searchEmployeeInfo(rds.get("userID"), false);
	        				ftemp.set("userName", res1[6]);
	        				ftemp.set("newDepositNo", rds.get("ownerDepositNo"));  	

                        System.out.println("\n\n\nftemp.get(\"date\") = "
                                + ftemp.get("date") + "  ftemp.get(\"newDate\") = " + ftemp.get("newDate"));
                        
                        // pd is the day gap between the two dates, computed in ascending order; if
                        // calDay gave 5 and period were "7", continue skips the insert and the row
                        // is dropped.
                        int pd = 0;
		        		if (M.cmps(ftemp.get("date"), ftemp.get("newDate")) <= 0) {
		        			pd = DateInfo.calDay(ftemp.get("date"), ftemp.get("newDate"));
		        		} else {
                            pd = DateInfo.calDay(ftemp.get("newDate"), ftemp.get("date"));
                        }
                        // Integer.parseInt throws on a non-numeric period, which lands in the
                        // outer catch and writes status 9.
                        System.out.println("" + ftemp.get("submitNo") + "   pd = " + pd + "  period = " + period + "  pd < period ? " + (pd < Integer.parseInt(period)));
		        		if (pd < Integer.parseInt(period)){
		        			continue;
		        		}
		        		// Rows without a replacement or without its submit keep a blank period and
		        		// are inserted whatever the gap.
		        		ftemp.set("period",M.setlen(String.valueOf(pd),4));
	        			 } 
	        		 
		        	 }
		        	 
		         } 
		         
		         System.out.println(" ......  15"); 
	        	 // A failed insert is only logged, and the scan continues with the next record.
	        	 if (!ftemp.insert()){
	        		 System.out.println("Insert Temp fail " + ftemp.get("submitNo"));
	        	 }
	        	System.out.println(" ......  16");
	         }//else          
      	}//if cancel condition
      }
      
      // Status 1 marks a report with rows, 2 an empty result and 9, in the catch below, a failure.
      if (ftemp.fileSize()>0){
      	RteRpt.recToTemp(ftemp,filename);
	    RteRpt.insertReportStatus(appserver,filename,1) ;
      } else {
        RteRpt.insertReportStatus(appserver,filename,2) ;
        System.out.println("SearchCancelSubmit Not Found Interested Data");
      }
      // The first exception from any close ends the remaining closes and is ignored.
      try {
                ftemp.close();
                fdsub.close();
                fcdsub.close();
                fsumv.close();
                firc.close();
                fircyy.close();
                forc.close();
                forcyy.close();
                fwrc.close();
                fwrcyy.close();
                fsbrem.close();
                fimast.close();
                fomast.close();
                fwmast.close();
                fdsubyy.close();
                fsumvyy.close();
                System.out.println("SearchCancelSubmit Complete.");
      } catch (Exception closex) {
      }
    } catch (Exception e) {
      RteRpt.insertReportStatus(appserver,filename,9) ;      
      System.out.println("SearchCancelSubmit Error : "+e.getMessage());
      // The error path checks the yy handles for null because the failure may occur before they
      // are opened.
      try {
                ftemp.close();
                fdsub.close();
                fcdsub.close();
                fsumv.close();
                firc.close();
                if (fircyy != null) fircyy.close();
                forc.close();
                if (forcyy != null) forcyy.close();
                fwrc.close();
                if (fwrcyy != null) fwrcyy.close();
                fsbrem.close();
                fimast.close();
                fomast.close();
                fwmast.close();
                if (fdsubyy != null) fdsubyy.close();
                if (fsumvyy != null) fsumvyy.close();
      } catch (Exception closex) {
      }
    }
  }
  
  String[] getRpInfo (String tpol,String rpno){
      String[] res = {" ","00000000","00000000"};
      if ("IX".indexOf(tpol) >= 0){
          if (firc.equal(rpno)) {
              res[0] = firc.get("currentStatus");
              res[1] = firc.get("sysDate");
              res[2] = firc.get("requestDate");
          } else {
              if (fircyy.equal(rpno)) {
                  res[0] = fircyy.get("currentStatus");
                  res[1] = fircyy.get("sysDate");
                  res[2] = fircyy.get("requestDate");

              }
          }
      }
      else  if ("OZ".indexOf(tpol) >= 0){
          if (forc.equal(rpno)){
              res[0] = forc.get("currentStatus");
              res[1] = forc.get("sysDate");
              res[2] = forc.get("requestDate");
          } else {
              if (forcyy.equal(rpno)){
                  res[0] = forcyy.get("currentStatus");
                  res[1] = forcyy.get("sysDate");
                  res[2] = forcyy.get("requestDate");
              }
          }
      } else {
          if (fwrc.equal(rpno)){
              res[0] = fwrc.get("currentStatus");
              res[1] = fwrc.get("sysDate");
              res[2] = fwrc.get("requestDate");
          } else {
              if (fwrcyy.equal(rpno)){
                  res[0] = fwrcyy.get("currentStatus");
                  res[1] = fwrcyy.get("sysDate");
                  res[2] = fwrcyy.get("requestDate");
              }
          }
      }
      return res;        
  }
    /**
     * Looks up the current summary voucher first, then the year file when it is open; the key is
     * submit number, policy type and pay status concatenated.
     */
    String getNoPrinted(String sbno,String tpol,String paystatus) {
        String noPrinted = "0";
        if (fsumv.equal(sbno + tpol + paystatus)) {
            noPrinted = fsumv.get("noPrinted");
        } else {
            if (fsumvyy != null) {
                if (fsumvyy.equal(sbno + tpol + paystatus)) {
                    noPrinted = fsumvyy.get("noPrinted");
                }
            }
        }
        return noPrinted;
    }
    
    /**
     * Prefers the same receipt number when its currentStatus is P or B. Otherwise it scans key 1
     * for the same policy and pay period, taking the first receipt whose originalStatus is 'N'
     * with status P or B. Current files are tried before year files. For O/Z and other types, a
     * second search is made when the policy master's mode differs from the submit's mode.
     */
    Record checkNewRP(String tpol, String refno, String payperiod, String mode, String rpno) {
        Record rrp = null;

        if ("IX".indexOf(tpol) >= 0) {
            if (firc.equal(rpno) && "PB".indexOf(firc.get("currentStatus")) >= 0) {
                rrp = firc.copy();
            } else {
                if (fircyy.equal(rpno) && "PB".indexOf(fircyy.get("currentStatus")) >= 0) {
                    rrp = fircyy.copy();
                } else {
                    // The same scan as getRP, written out for the firc pair.
                    firc.start(1);
                    boolean bres = firc.great(refno+payperiod);
                    while (bres && M.cmps(refno,firc.get("policyNo"))==0 
                            && M.cmps(payperiod,firc.get("payPeriod"))==0 ){
                        if (firc.get("originalStatus").charAt(0) == 'N' 
                	        && "PB".indexOf(firc.get("currentStatus")) >= 0) {
                            rrp = firc.copy();
                            break;
                        }
                        bres = firc.next();
                    }   
                    firc.start(0);
                    
                    if (rrp == null) {        
                        fircyy.start(1);
	                    bres = fircyy.great(refno+payperiod);
	                    while (bres && M.cmps(refno, fircyy.get("policyNo"))==0 
	                            && M.cmps(payperiod,fircyy.get("payPeriod"))==0 ){
	                        if (fircyy.get("originalStatus").charAt(0) == 'N' 
	                                && "PB".indexOf(fircyy.get("currentStatus")) >= 0) {
	                            rrp = fircyy.copy();      
	                            break;
	                        }     
	                        bres = fircyy.next();
	                    }
                        fircyy.start(0);
                    }
                }
            }
        } else if ("OZ".indexOf(tpol) >= 0) {
            if (forc.equal(rpno) 
            	   && "PB".indexOf(forc.get("currentStatus")) >= 0) {
                rrp = forc.copy();
            } else {
                if (forcyy.equal(rpno) 
                         && "PB".indexOf(forcyy.get("currentStatus")) >= 0) {
                    rrp = forcyy.copy();
                } else {

                    rrp = getRP(forc,forcyy,refno,payperiod);
                    if (rrp == null) {
                        
                        // The O/Z path advances the submit's own pay period using the master's
                        // mode; the repeat search at 464 runs even if the period is unchanged.
                        if (fomast.equal(refno) && (mode.compareTo(fomast.get("mode")) != 0)){
                            String np = Insure.nextPayPeriod(payperiod,fomast.get("mode"));        
                            if (np.compareTo(payperiod)!=0){
                                payperiod = np;
                            }
                        }
                        rrp = getRP(forc,forcyy,refno,payperiod);
                    }
                }
            } 
        } else {
            if (fwrc.equal(rpno) 
                             && "PB".indexOf(fwrc.get("currentStatus")) >= 0) {
                rrp = fwrc.copy();
            } else {
                if (fwrcyy.equal(rpno) 
                         && "PB".indexOf(fwrcyy.get("currentStatus")) >= 0) {
                    rrp = fwrcyy.copy();                    
                } else {
                    rrp = getRP(fwrc,fwrcyy,refno,payperiod);
                    if (rrp == null) {
                        if (fwmast.equal(refno) && mode.compareTo(fwmast.get("mode")) != 0) {
                            // Unlike the O/Z path, the next period here is derived from the
                            // master's own payPeriod.
                            String np =Insure.nextPayPeriod(fwmast.get("payPeriod"),fwmast.get("mode"));        
                            if (np.compareTo(payperiod)!=0){
                                payperiod = np;
                            }
                        }        
                        rrp = getRP(fwrc,fwrcyy,refno,payperiod);
                    }
                }
            }
        }
        return rrp;
    }
    
    /**
     * Scans frc and then frcyy from just after refno+payperiod on key 1; each file is switched
     * back to key 0 afterwards, which the equal(rpno) lookups depend on. Returns a copy of the
     * first receipt with originalStatus 'N' and status P or B, or null.
     */
    Record getRP (Mrecord frc,Mrecord frcyy,String refno, String payperiod){
        Record rrp = null;
	    frc.start(1);
	    boolean bres = frc.great(refno+payperiod);
	    while (bres && M.cmps(refno,frc.get("policyNo"))==0 
	              && M.cmps(payperiod,frc.get("payPeriod"))==0 ){
	        if (frc.get("originalStatus").charAt(0) == 'N' 
	                && "PB".indexOf(frc.get("currentStatus")) >= 0) {
	            rrp = frc.copy();                            
	            break;
	        }
	        bres = frc.next();
	    }
        frc.start(0);	    
	    if (rrp == null) {
	        frcyy.start(1);
		    bres = frcyy.great(refno+payperiod);
		    while (bres && M.cmps(refno,frcyy.get("policyNo"))==0 
		              && M.cmps(payperiod,frcyy.get("payPeriod"))==0 ){
		        if (frcyy.get("originalStatus").charAt(0) == 'N' 
		                && "PB".indexOf(frcyy.get("currentStatus")) >= 0) {
		            rrp = frcyy.copy();
		            break;
		        }
		        bres = frcyy.next();
		    }
		    frcyy.start(0);
	    }
        return rrp;
    }
    
    /**
     * Positions with "000" appended so the search starts at the beginning of the submitNo+rpNo
     * group, then confirms both fields match before copying. dsubmit is checked before the year
     * file; null means neither holds the pair.
     */
    Record getSubmitInfo(String submitNo,String rpNo){
        Record rds = null;
        System.out.println("submitNo = " + submitNo + "  rpNo = " + rpNo);
        if (fdsub.equalGreat(submitNo + rpNo + "000") && M.cmps(fdsub.get("submitNo"),submitNo)==0 && M.cmps(fdsub.get("rpNo"),rpNo)==0) {
            System.out.println("found new submitNo in dsubmit");
            rds = fdsub.copy(); 
        } else { 
            if (fdsubyy != null) {
                if (fdsubyy.equalGreat(submitNo + rpNo + "000") && M.cmps(fdsubyy.get("submitNo"),submitNo)==0 && M.cmps(fdsubyy.get("rpNo"),rpNo)==0) {
                    System.out.println("found new submitNo in dsubmityy");
                    rds = fdsubyy.copy();
                }
            }
        }
        
        System.out.println("dsubmit submitNo = " + fdsub.get("submitNo") + "  rpNo = " + fdsub.get("rpNo"));
        if (fdsubyy != null) {
        	System.out.println("dsubmityy submitNo = " + fdsubyy.get("submitNo") + "  rpNo = " + fdsubyy.get("rpNo"));
        }
        
        return rds;
    }
}
