/*
 * Builds a branch report of D-level codes ending in V by comparing this month's salestar file with
 * last month's, writing one temp row per code that was dropped (flag D), changed status (flag T)
 * or newly appeared (flag A). makeReport reads the month and branch, calls findData to fill the
 * temp file, then hands the rows to RteRpt with status 1, records 2 when there are none, and
 * records 9 on any exception. findData fills the three shared month arrays that getComm and getTpb
 * read, so those two only work between the opening and closing steps inside findData. Each row
 * carries a summed commission, a capped premium, a child-unit count and a parent code.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class SearchPrintStarDiv implements InterfaceRpt {

  /**
   * Created anew by each findData call; makeReport reads its size, then purges and removes it by
   * name.
   */
  TempMasic tmpFile;
  
  /**
   * Indexed by month slot 0 to tm3-1; three slots cover the largest count calM3 returns.
   */
  Mrecord[] divFile = new Mrecord[3];
  Mrecord[] strFile = new Mrecord[3];   
  /**
   * A slot is null for month codes below "255611", and getTpb and the close loop skip null slots.
   */
  Mrecord[] tpbFile = new Mrecord[3];   
    
  /**
   * Ceiling for the tpbpremium column, set by findData from the report month before any row is
   * built.
   */
  String minD = "0";
  
/**
  * Make Report 
  * arguments  : isCall Remote
  *            : ReportID
  *            : StreamName
  *            :Report Parameter 
  */  
 public void makeReport(String param[]) throws Exception {
 	
    System.out.println("--------PrintSumUpDiv makeReport--------");
    // Remote mode is on only when param[0] is exactly the text "true".
    PublicRte.setRemote((param[0].compareTo("true") == 0));
    
    //Common Parameter for Report
    String reportID = param[1];
    String streamName = param[2];

    try {    	
	    String month,bra;

	     // param[3] is a six-character month code whose last two characters are the month number,
	     // as calM3 and calMonth read it; param[4] is the branch.
	     month = param[3];
	     System.out.println("month ===> "+month);
	     
	     bra   = param[4];
	     System.out.println("bra ===> "+bra);
     
	     // Find data and put to temp
	     findData(month, bra);
	     
	     // Status 1 marks a report with rows copied into the named stream; status 2 marks an empty
	     // one.
	     if(tmpFile.fileSize()>0){
        	
              RteRpt.recToTemp(tmpFile.file(), streamName);
              RteRpt.insertReportStatus(reportID, streamName, 1);
              System.out.println(" streamName = " + streamName);
        } else {
    	    	System.out.println("nodata");
            RteRpt.insertReportStatus(reportID, streamName, 2);
        }
    
      	// Delete temp file 
	    Masic.purge(tmpFile.name());
	    Masic.remove(tmpFile.name());

        } catch (Exception e) {
    	  System.out.println("SearchPrintSumUpDiv error : "+e.getMessage());
          // Any failure in reading parameters or in findData is recorded as status 9 and its
          // message printed, not rethrown.
          RteRpt.insertReportStatus(reportID, streamName, 9);
        }
    	
 }

 /**
  * Maps the month number in characters 4-5 to how many month slots findData opens. Months 1, 4, 7
  * and 10 give 3; months 2, 5, 8 and 11 give 1; months 3, 6, 9 and 12, and any other number, give
  * 2. For "255307" the month is 7, so the result is 3. A non-numeric month part throws
  * NumberFormatException.
  */
 public int calM3(String month){
   int m3 = 0;
   int m = Integer.parseInt(month.substring(4,6));
   if(m==1||m==4||m==7||m==10){
    m3 = 3;
   } else if(m==2||m==5||m==8||m==11){
    m3= 1;
   } else {
    m3 = 2;   
   }
   return m3;
 }

 /**
  * Returns the previous month's code in the same format. "255310" gives "255309", with a
  * single-digit month padded with 0. January rolls back a year, so "255401" gives "25" + "53" +
  * "12" = "255312". A month part outside 1 to 12 yields an empty string.
  */
 public String calMonth(String month){
  String cmonth = "";
  int m  = Integer.parseInt(month.substring(4,6));
  int yy = Integer.parseInt(month.substring(2,4));
    
  if(m > 1 && m < 13){
      cmonth = ""+(m-1);
      if(cmonth.length()==1){
       cmonth = month.substring(0,4)+"0"+(m-1);
      } else{
       cmonth = month.substring(0,4)+(m-1);
      }
  } else if(m==1){
     cmonth = month.substring(0,2)+(yy-1)+"12"; 
  }
  return cmonth;
 }

/**
	Find Data 
*/
 public void findData(String month, String bra) throws Exception {
     // These hold this month's and last month's salestar files, plus current and old person and
     // name files for lookups by salesID and nameID.
     Mrecord salesStar =null;
     Mrecord preSalesStar = null;
     Mrecord pFile =null;
     Mrecord oPFile =null;
     Mrecord nFile =null;
     Mrecord oNFile =null;
     
     String strPId   = "";
     
     /**
	  * Create file 
	  *
	  */
     String[] fieldName = {"pid","strid","com","preName","firstName","lastName","unitCount","gcode","tpbpremium","flag","demote","status"};
     // All twelve columns are text. fieldName, fieldSize and fieldType line up by position, so a
     // column added to one array must be added to the others at the same index.
     int[]    fieldSize = {8,10,13,6,30,30,3,8,13,1,2,2};
     // The single key is flag then pid, so rows group by flag (D, T, A) before person.
     String[] KMasic = {"flag","pid"};	
     char[] fieldType  = {'T','T','T','T','T','T','T','T','T','T','T','T'};
      
	 tmpFile = new TempMasic (fieldName,fieldType,fieldSize);	
	 tmpFile.setNoOfKey(1);
	 tmpFile.setKey(0, KMasic); 
     tmpFile.buildTemp("rptbranch");
	  	
	// The premium ceiling depends on the report month: "255305" to "255307" gives 1500, later than
	// "255510" gives 2250, later than "255001" gives 1800, and anything else gives 1500. The range
	// test must come first, because those months also lie after "255001" and would otherwise get
	// 1800.
	if (M.cmps(month, "255305") >= 0 && M.cmps(month, "255307") <= 0) {
		minD = "1500";
	} else if (M.cmps(month, "255510") > 0) {
		minD = "2250";
	} else if (M.cmps(month, "255001") > 0) {
		minD = "1800";
	} else {
		minD = "1500";
	}

     
	 String DBFr  = month;
	 // tm3 is 1, 2 or 3. It fixes how many array slots are filled here and then read by getComm,
	 // getTpb and the close loop.
	 int    tm3 =  calM3(month); 
		  	 	
 	 int i = 0; 
 	 int iTmp = 0;
     for(i = 0 ;i < tm3 ; i++){
    	// Starting from the report month, each pass derives DBFr from its previous value by
    	// running its month part through M.dec. When the month part comes out as "00", it becomes
    	// "12", with the report month's year part run through M.dec.
    	DBFr =  DBFr.substring(0,4)+M.dec(DBFr.substring(4,6));
    	if(DBFr.substring(4,6).equals("00")){
    		DBFr =  M.dec(month.substring(0,4))+"12"; 
    	}		    	
	        // The div and premiumtpb names use the full six-character code, while the str name
	        // uses only characters 2-5. Each str file is left on key index 2 after opening.
	        divFile[i] = CFile.opens("div"+DBFr+"@cbranch");
	        strFile[i] = CFile.opens("str"+DBFr.substring(2,6)+"@sales");	// Structure
		    strFile[i].start(2);
		    // Premium files exist only for codes from "255611" on. Earlier slots are set to null
		    // explicitly so getTpb and the close loop can skip them.
		    if(M.cmps(DBFr,"255611") >=0){
		 		tpbFile[i] = CFile.opens("premiumtpb"+DBFr+"@thaipiboon");
		 		tpbFile[i].start(2);
		    } else {
		    	tpbFile[i] = null;
		    }
	        System.out.println("open divFile"+DBFr);
     }	 

	salesStar = CFile.opens("salestar"+month+"@cbranch");	// SalesStar
	// Last month's salestar file, named by calMonth, is compared against this month's file in both
	// passes below.
	preSalesStar = CFile.opens("salestar"+calMonth(month)+"@cbranch");
	pFile  = CFile.opens("person@sales");
	oPFile = CFile.opens("oldperson@sales");
	nFile  = CFile.opens("name@sales");
	oNFile = CFile.opens("oldname@sales");
	
	System.out.println("Present month = "+month+"    Last month = "+calMonth(month));
	
	String salesId = "";
	String salesIDPerson = "";
	boolean foundPreStar = false;
	boolean foundStar    = false;
	boolean found = false;
	// The first pass walks last month's rows from branch bra and stops at the first row of another
	// branch. Only codes starting with D and having V at index 9 are used, so codes are expected
	// to be at least ten characters long.
	found = preSalesStar.great(bra);
	while(found  && M.cmps(preSalesStar.get("branch"),bra) == 0){
    	if(preSalesStar.get("code").charAt(0)=='D'){
    		if(preSalesStar.get("code").charAt(9)=='V'){
    			String code = "";
         		code = "";
         		strPId = "";
				salesId = "";
				code = preSalesStar.get("code");
				salesId = preSalesStar.get("salesID");
				// demote is cleared for every qualifying row before the current-month lookup, so a
				// T row never carries an earlier row's demote mark.
				tmpFile.set("demote","");
				// Both salestar files are looked up by branch followed by code.
				foundStar = salesStar.equal(bra+code);
    			if(!foundStar){
    				
    				// demote , dead       			
        			String status = "";
                	// A code present last month but missing this month becomes a D row with last
                	// month's status.
                	status = preSalesStar.get("status");
                	tmpFile.set("status",status);
                	
                	tmpFile.set("strid",preSalesStar.get("code"));
                	
					// demote : #1 not D level, #2 other branch, #3 both, #4 old person
					if(pFile.equal(salesId)){
					 if(pFile.get("highStrid").charAt(0)!='D' && !bra.equals(pFile.get("branchCode"))){
					  tmpFile.set("demote","#3");
					 }else if(pFile.get("highStrid").charAt(0)!='D'){
					  tmpFile.set("demote","#1");
					 }else if(!bra.equals(pFile.get("branchCode"))){
					  tmpFile.set("demote","#2");
					 }
                	 tmpFile.set("pid",pFile.get("personID"));
            		 salesIDPerson  = pFile.get("nameID");
					}else if(oPFile.equal(salesId)){
	   				 tmpFile.set("demote","#4");
                	 tmpFile.set("pid",oPFile.get("personID"));
            		 salesIDPerson  = oPFile.get("nameID");
            		}else{
            		 tmpFile.set("demote","#4");
                	 tmpFile.set("pid","");
                	 salesIDPerson  = "";
            		}
            	
                		System.out.println("1 strid = "+tmpFile.get("strid")+"    SalesID = "+salesId+"\n"+
                		                   "2. pid = "+tmpFile.get("pid"));
                	
                 	// The name comes from the current name file first, then the old one. If
                 	// neither holds salesIDPerson, the three name columns are blanked so the
                 	// previous row's name does not carry over.
                 	if(nFile.equal(salesIDPerson)){
                 			tmpFile.set("preName",nFile.get("preName"));
                	 		tmpFile.set("firstName",nFile.get("firstName"));
                	 		tmpFile.set("lastName",nFile.get("lastName"));
                		System.out.println("3. Name = "+nFile.get("firstName")+"    Lastname  = "+nFile.get("lastName"));
                	}else if(oNFile.equal(salesIDPerson)){
                		 	tmpFile.set("preName",oNFile.get("preName"));
                	 		tmpFile.set("firstName",oNFile.get("firstName"));
                	 		tmpFile.set("lastName",oNFile.get("lastName"));
                		System.out.println("3.1 Name = "+oNFile.get("firstName")+"    Lastname  = "+oNFile.get("lastName"));
                	} else { 
                	 		tmpFile.set("preName","");
                	 		tmpFile.set("firstName","");
                	 		tmpFile.set("lastName","");
                	}   
               	
                	
                	// Commission is summed over all opened month slots for this code.
                	tmpFile.set("com",getComm(tm3,bra,code));
    				
    				// TPB PREMIUM	
                	String tpbPremium = getTpb(salesId,tm3);
					// A premium above minD, as ordered by M.cmps, is replaced by minD.
					if(M.cmps(tpbPremium,minD)>0){
    	    			tpbPremium = minD;
                	}
                	tmpFile.set("tpbpremium",tpbPremium);
                	            	
                	// Unit Count  ---- V+T+A
                	String unitCount = "0";
                	// Switch the first str file to key index 2 and walk the rows whose parentStrid
                	// equals code. Each child whose strid has V, T or A at index 9 is counted
                	// through M.inc.
                	strFile[0].start(2);
                	boolean isFound = strFile[0].equal(code);
                	while(isFound  && strFile[0].get("parentStrid").equals(code)){
                		// Get V+T+A
                		if("VTA".indexOf(strFile[0].get("strid").charAt(9))>=0){
                			unitCount = M.inc(unitCount);
                		}
                		isFound = strFile[0].next();
                	}                	
                	tmpFile.set("unitCount",unitCount);
                	
                	tmpFile.set("flag","D");
              
                	// gCode
                	String gcode ="0";
                	// gcode takes parentStrid from the first slot, in opening order, whose str
                	// file holds code on key index 0. Setting i to 10 ends the loop once gcode
                	// differs from "0"; gcode stays "0" when no slot has the code.
                	for(i = 0 ;i < tm3 ; i++){
                		strFile[i].start(0);
                		foundStar = strFile[i].equal(code);
                		if(foundStar){
                			// gCode
                   			gcode = strFile[i].get("parentStrid");	
                		}
                		
                		if(!gcode.equals("0")){
                			i=10;
                		}
                	}
                    tmpFile.set("gcode",gcode);
	             	tmpFile.insert();
			    } else {
    				// movement
            	    if(!preSalesStar.get("status").equals(salesStar.get("status"))){
            	    
            	       // The code exists in both months, and a T row is written only when its
            	       // status changed. The status column holds this month's status followed by
            	       // last month's, for example "B" then "A" gives "BA".
            	       tmpFile.set("strid",preSalesStar.get("code"));
            	       tmpFile.set("status",salesStar.get("status")+preSalesStar.get("status"));    // present + previous
            	       
 	             	   // Only the current person file is consulted here, and no demote mark is set
 	             	   // for T rows.
 	             	   if(pFile.equal(salesId)){
		       			  salesIDPerson  = "";
					   		tmpFile.set("pid",pFile.get("personID"));
					   		salesIDPerson  = pFile.get("nameID");
					   }

	       			   if(nFile.equal(salesIDPerson)){
		 				tmpFile.set("preName",nFile.get("preName"));
    	      	 		tmpFile.set("firstName",nFile.get("firstName"));
        	      	 	tmpFile.set("lastName",nFile.get("lastName"));
 		       			System.out.println("3. Name = "+nFile.get("firstName")+"    Lastname  = "+nFile.get("lastName"));
                	   }else if(oNFile.equal(salesIDPerson)){
		 				tmpFile.set("preName",oNFile.get("preName"));
    	      	 		tmpFile.set("firstName",oNFile.get("firstName"));
        	      	 	tmpFile.set("lastName",oNFile.get("lastName"));
		       			System.out.println("3.1 Name = "+oNFile.get("firstName")+"    Lastname  = "+oNFile.get("lastName"));
                	   }else { 
                		 tmpFile.set("preName","");
    	      	 		 tmpFile.set("firstName","");
        	      	 	 tmpFile.set("lastName","");
                	   }    		   
             
					   
    			 	   tmpFile.set("com",getComm(tm3,bra,code));
    				   
    				   // TPB PREMIUM
    		           String tpbPremium = getTpb(salesId,tm3);
					   if(M.cmps(tpbPremium,minD)>0){
    	    				tpbPremium = minD;
                 	   }
                 	   tmpFile.set("tpbpremium",tpbPremium);
                	   // Unit Count
                	   String unitCount = "0";
                	   strFile[0].start(2);
                	   boolean isFound = strFile[0].equal(code);
                	   while(isFound  && strFile[0].get("parentStrid").equals(code)){   
                		// Get V+T+A 
                		if("VTA".indexOf(strFile[0].get("strid").charAt(9))>=0){
                			unitCount = M.inc(unitCount);
                		}
                		isFound = strFile[0].next();
                	   }                	 
                	   tmpFile.set("unitCount",unitCount);
                		
	                   // gCode
    	               String gcode ="0";
        	           // This repeats the gcode search used for D rows, with iTmp as the counter.
        	           for(iTmp = 0 ;iTmp < tm3 ; iTmp++){
                			strFile[iTmp].start(0);
                			foundStar = strFile[iTmp].equal(code);
                			if(foundStar){
                				// gCode
                   				gcode = strFile[iTmp].get("parentStrid");		
                			}
                			if(!gcode.equals("0")){
                				iTmp=10;
                		    }
                	   }
	                   tmpFile.set("gcode",gcode);
	            	   tmpFile.set("flag","T");
    	         	   tmpFile.insert(); 
                	}
                }
			
    		}    		    		
    	}
		// The cursor advances whether or not the row qualified.
		found = preSalesStar.next();
	}
	
	salesId = "";
	foundPreStar = false;
	foundStar    = false;
	
	// The second pass walks this month's rows for bra with the same D and V filter. It writes an A
	// row for each code that had no row last month.
	found = salesStar.great(bra);
	while(found  && M.cmps(salesStar.get("branch"),bra) == 0){
    	if(salesStar.get("code").charAt(0)=='D'){
    		if(salesStar.get("code").charAt(9)=='V'){
    			String code = "";
         		code = "";
         		strPId = "";
				salesId = "";
				code = salesStar.get("code");
				salesId = salesStar.get("salesID");
				tmpFile.set("status",salesStar.get("status"));
        		salesIDPerson = "";
				// A hit in last month's file means the first pass already handled this code, so
				// nothing is written.
				foundPreStar = preSalesStar.equal(bra+code);
        		tmpFile.set("demote","");
				strPId = "";
    			if(!foundPreStar){
       				tmpFile.set("strid",salesStar.get("code"));
    			    
    			    // Demote rules match the first pass, except that a salesID found in neither
    			    // person file gets no mark and an empty pid.
    			    if(pFile.equal(salesId)){
					 if(pFile.get("highStrid").charAt(0)!='D' && !bra.equals(pFile.get("branchCode"))){
					  tmpFile.set("demote","#3");
					 }else if(pFile.get("highStrid").charAt(0)!='D'){
					  tmpFile.set("demote","#1");
					 }else if(!bra.equals(pFile.get("branchCode"))){
					  tmpFile.set("demote","#2");
					 }
                	 tmpFile.set("pid",pFile.get("personID"));
            		 salesIDPerson  = pFile.get("nameID");
            		}else if(oPFile.equal(salesId)){
	   				 tmpFile.set("pid",oPFile.get("personID"));
	   				 tmpFile.set("demote","#4");
            		 salesIDPerson  = oPFile.get("nameID");
            		}else{
                	 tmpFile.set("pid","");
                	 salesIDPerson  = "";
            		}
            	
                		System.out.println("1 strid = "+tmpFile.get("strid")+"    SalesID = "+salesId+"\n"+
            		                   "2. pid = "+tmpFile.get("pid"));
                	
                 	if(nFile.equal(salesIDPerson)){
                 			tmpFile.set("preName",nFile.get("preName"));
                	 		tmpFile.set("firstName",nFile.get("firstName"));
                	 		tmpFile.set("lastName",nFile.get("lastName"));
                
                	    System.out.println("2.3. Name = "+nFile.get("firstName")+"    Lastname  = "+nFile.get("lastName"));
                	}else if(oNFile.equal(salesIDPerson)){
                			tmpFile.set("preName",oNFile.get("preName"));
                	 		tmpFile.set("firstName",oNFile.get("firstName"));
                	 		tmpFile.set("lastName",oNFile.get("lastName"));    		
                	    System.out.println("2.3.1 Name = "+oNFile.get("firstName")+"    Lastname  = "+oNFile.get("lastName"));
                	} else { 
                	 		tmpFile.set("preName","");
                	 		tmpFile.set("firstName","");
                	 		tmpFile.set("lastName","");
                	}    
                	
                	tmpFile.set("com",getComm(tm3,bra,code));
    				
    				// TPB PREMIUM
    				String tpbPremium = getTpb(salesId,tm3);
					
					if(M.cmps(tpbPremium,minD)>0){
    	    	    	tpbPremium = minD;
                	}
                	tmpFile.set("tpbpremium",tpbPremium);
                	
                	// Unit Count
                	String unitCount = "0";
                	strFile[0].start(2);
                	boolean isFound = strFile[0].equal(code);
                	while(isFound  && strFile[0].get("parentStrid").equals(code)){
                		// Get V+T+A
             			if("VTA".indexOf(strFile[0].get("strid").charAt(9))>=0){
             			    unitCount = M.inc(unitCount);
             			}
                		isFound = strFile[0].next();
                	}                	
                	tmpFile.set("unitCount",unitCount);
                    
             		// Flag A marks a code new this month.
             		tmpFile.set("flag","A");
        	    		                
                	// gCode
                	String gcode ="0";
                	for(i = 0 ;i < tm3 ; i++){
                			strFile[i].start(0);
                			foundStar = strFile[i].equal(code);
                			if(foundStar){
                				// gCode
                   				gcode = strFile[i].get("parentStrid");		
                			}
                			
                			if(!gcode.equals("0")){
                				i=10;
                			}
                	}
                	tmpFile.set("gcode",gcode);
                	tmpFile.insert();                	  
    			}	    		
    		}    		    		
    	}
		found = salesStar.next();
	}
     
	if(salesStar!=null){
		salesStar.close();
	}
	if(preSalesStar!=null){
		preSalesStar.close();		
	}
	if(pFile!=null){
		pFile.close();
	}	
	if(oPFile!=null){
		oPFile.close();
	}	
	if(nFile!=null){
		nFile.close();
	}	
	// The month files are closed only up to tm3, the slots this call filled.
	for(i = 0 ;i < tm3 ; i++){
		
		if(divFile[i]!=null){
			divFile[i].close();
		}
		if(strFile[i]!=null){
			strFile[i].close();
		}
		if(tpbFile[i]!=null){
			tpbFile[i].close();
		}
	}
 }

 /**
  * Sums the commission column over the tm3 month slots through M.addnum, starting from "0". Each
  * slot first tries its div file by bra plus code. On a miss, it looks code up in the slot's str
  * file and retries the div file with that record's branchCode plus strid. A slot with no match
  * adds nothing, and findData must already have opened the slots.
  */
 public String getComm(int tm3, String bra, String code) throws Exception{
         	int i = 0;
         	String commission = "0";
        	for(i = 0 ;i < tm3 ; i++){
        		boolean isFound = divFile[i].equal(bra+code);
        		if(isFound){
        			// commission
           			commission = M.addnum(commission,divFile[i].get("commission"));			           			
        		} else {
		            boolean pFound = strFile[i].equal(code);
		            if(pFound){
        			    isFound = divFile[i].equal(strFile[i].get("branchCode")+strFile[i].get("strid"));
        			    if(isFound){
        				    // commission
               				commission = M.addnum(commission,divFile[i].get("commission"));			           			          				 
        		        }
        		    }
        		}           		
        	}
        System.out.println(" --- Getcommission -- > commission = "+commission+" strID = "+code);
        return commission;
 }
 
 /**
  * Totals the premium column of every premiumtpb row for salesId across the non-null slots,
  * accumulating through M.addnum to two places. Each walk starts at the first match on key index 2
  * and goes forward while salesID still equals salesId. The total is then passed with "2" and 0 to
  * M.divide. Months before "255611" have no slot and add nothing.
  */
 public String getTpb(String salesId, int tm3){
    String tpbTotal = "0";
     
    int i = 0;
    for(i = 0 ;i < tm3 ; i++){
    	if(tpbFile[i]!=null){
    		
    		System.out.println("  ---  salesID =  "+salesId);
            boolean foundTPB = tpbFile[i].equal(salesId);
            System.out.println(" found = "+foundTPB);
        	while(foundTPB && tpbFile[i].get("salesID").equals(salesId)){
                 tpbTotal = M.addnum(tpbTotal,tpbFile[i].get("premium"),2);
                 foundTPB = tpbFile[i].next();
    	     }    	
    	}
    }
    String tpbPremium = M.divide(tpbTotal,"2",0);

	System.out.println(" --- GetTPBPremium -- > tpbPremium = "+tpbPremium+" salesID = "+salesId);
    return tpbPremium;
 } 
		 	        		 
}
