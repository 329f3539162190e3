/*
 * Gathers the data needed to record a suspended payment for a temporary policy number, and writes
 * the suspend row. openFile must run before search or getStatus, because both read the app, ins,
 * trp, rid and sub records that openFile opens. closeFile closes those same five records. search
 * reads the application, follows its temporary receipt number into the receipt control file and
 * walks the monthly rider-change file for rider lines. It then adds the insured's age and the
 * performance month. save inserts one suspendpay row after checking for duplicates.
 */
package rte.bl.branch.newcase;

import java.util.ArrayList;
import java.util.Vector;

import manit.Mrecord;

import utility.cfile.CFile;

public class SearchSuspend {

   
    Mrecord app;
    Mrecord ins;
    Mrecord trp;
    /**
     * Not opened by openFile: search reopens it on each call from a file name built from the
     * application's pay month, and closes it after the rider loop.
     */
    Mrecord ncr;
    Mrecord rid;
    Mrecord sub;
    
    
    public void openFile() throws Exception {
    	app=CFile.opens("nbapplication@cbranch");   
    	ins=CFile.opens("nbinsured@cbranch");
    	trp=CFile.opens("trpctrl@receipt");{
    	rid=CFile.opens("rider@mstpolicy");
    	sub=CFile.opens("dsubmit@cbranch");}
    }
    public void closeFile() throws Exception{
	    app.close();
	    ins.close();
	    trp.close();
	    rid.close();
	    sub.close();
    }
    

    /** 
     * @param tempPolicyNo
     * @return Vector {0.[0.rpNo,1.submitNo],1.riderSuspend,2.riderPremium,3.age,4.[0.salesID,1.payDate,2.branch,3.performanceYYMM]}
     */    
    public Vector search(String tempPolicyNo) throws Exception{
    	
    	Vector result =new Vector();
    	// Defaults stay as empty strings or "-" when a lookup misses, so a caller always gets five
    	// elements in the documented order even for an unknown tempPolicyNo.
    	String[] rptandsb={"",""};
    	Vector riderSuspend=new Vector();
    	ArrayList rpre=new ArrayList ();
    	String age="";
    	String[] detailSpend={"-","-","-","-"};
    	
    	if(app.equal(tempPolicyNo)){
    		rptandsb[0]=app.get("tempRpNo");
    		detailSpend[0]=app.get("salesID");
    		detailSpend[1]=app.get("payDate");
    		if(trp.equal(rptandsb[0])){rptandsb[1]=trp.get("submitNo");
		                               detailSpend[2]=trp.get("branch");
    		}
    		// The first six characters of payDate select the monthly rider-change file; a payDate
    		// shorter than six characters makes substring throw.
    		String  filePath = "nbchangerider" + app.get("payDate").substring(0,6);    		
    		ncr=CFile.opens(filePath+"@cbranch");
    		boolean ok1=ncr.equalGreat(tempPolicyNo);
    		// equalGreat positions at the first key not below tempPolicyNo, and the loop stops at
    		// the first row whose tempPolicyNo differs, so only this policy's rows are read.
    		while(ok1 && ncr.get("tempPolicyNo").equals(tempPolicyNo)){
    			// Skips rows whose riderType equals the application's planCode and keeps only rows
    			// with sequence "1".
    			if((ncr.get("riderType").compareTo(app.get("planCode"))!=0)&&(ncr.get("sequence").compareTo("1")==0)){
    				riderSuspend.add(new String []{//0.riderType,1.riderSeq,2.sumInsure,3.premium,4.st,5.time
    					ncr.get("riderType")						    								    					
				    	,ncr.get("sequence")
							    ,ncr.get("sum")
							    ,ncr.get("premium")
							    ,this.getStatus(app.get("policyNo"),ncr.get("riderType"))
							    ,ncr.get("payPeriod")});
    				
    				// Riders whose payPeriod is "0101" are also added to the premium list, which
    				// becomes result element 2.
    				if(ncr.get("payPeriod").compareTo("0101")==0){
    					rpre.add(new String []{//0.riderType,1.premium
    					         ncr.get("riderType")						    								    					
    						    ,ncr.get("premium")});
    				}
    				
    			}
    		ok1=ncr.next();	
    		}ncr.close();
    	}
    	//-----------------------------------AGE-----------------------------------------
    	if(ins.equal(tempPolicyNo)){age=ins.get("age");}
    //-----------------------------------SB-----------------------------------------
    	sub.start(1);
    	// sub is switched to key 1 just before this lookup by tempPolicyNo.
    	if(sub.equal(tempPolicyNo)){detailSpend[3]=sub.get("performanceYYMM");}

	    	result.add(rptandsb);
	    	result.add(riderSuspend);
	    	result.add(rpre);
	    	result.add(age);
	    	result.add(detailSpend);
    	
    	return result;
    }
    
    /**
     * Expects salesID, tempPolicyNo, submitNo, submitDate, forBranch, tempRpNo, totalSuspend,
     * submitLinker, performanceYYMM and suspendStatus in that order. It first rejects a submitNo
     * already present under key 1, then a salesID plus tempPolicyNo already present under key 0,
     * throwing in either case. Otherwise it inserts the row and returns true, or throws if the
     * insert fails.
     */
    public boolean save(String[] suspendpay) throws Exception{
    	
    	Mrecord suspendpay1=CFile.opens("suspendpay@cumis");
    	//check submitNo
    	suspendpay1.start(1);
    	if(!(suspendpay1.equal(suspendpay[2]))){
    		suspendpay1.start(0);	
    		if(!(suspendpay1.equal(suspendpay[0]+suspendpay[1]))){
    			{   
			    		suspendpay1.set("salesID",suspendpay[0]);
				  		suspendpay1.set("tempPolicyNo",suspendpay[1]);
				  		suspendpay1.set("submitNo",suspendpay[2]);
				  		suspendpay1.set("submitDate",suspendpay[3]);
				  		suspendpay1.set("forBranch",suspendpay[4]);
				  		suspendpay1.set("tempRpNo",suspendpay[5]);
				  		suspendpay1.set("totalSuspend",suspendpay[6]);
			  			suspendpay1.set("submitLinker",suspendpay[7]);
			  			suspendpay1.set("performanceYYMM",suspendpay[8]);
			  			suspendpay1.set("suspendStatus",suspendpay[9]);
				        suspendpay1.set("reserve"," ");
				  		
				  		
				  		boolean ok=suspendpay1.insert();
				  		
				  		if(!ok){throw new Exception("บันทึก salesID : "
				  				+suspendpay[0] +", tempPolicyNo : "+suspendpay[1] 
				  				+", submitNo : "+suspendpay[2]+" ไม่สำเร็จ" );
				  		}suspendpay1.close();
				  		
				  		return ok;
    			}
    		}
    		else{
    			suspendpay1.close();
    			throw new Exception("ไม่สามารถบันทึกข้อมูลได้" +
            	"\nเนื่องจาก salesID : "+suspendpay[0]+", tempPolicyNo : "+suspendpay[1] +" ซ้ำค่ะ");
    		}
    	}
    	else{
    		suspendpay1.close();
    		throw new Exception("ไม่สามารถบันทึกข้อมูลได้" +
        	"\nเนื่องจาก submitNo : "+suspendpay[2] +" ซ้ำค่ะ");   	
    	}
    }
    /**
     * Looks up rid by policy number concatenated with riderType and returns its riderStatus, or
     * "-" when no row matches.
     */
    String getStatus(String  mPolicyNo,String riderType) throws Exception{
    	String status="-";
    	if(rid.equal(mPolicyNo+riderType)){
    		status=rid.get("riderStatus");
    	}
    	return status;         	  
    }//getStatus
}//class
