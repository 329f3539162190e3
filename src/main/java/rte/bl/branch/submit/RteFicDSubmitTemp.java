/*
 * Copies one range of dsubmit@cbranch records, selected by submitNo, field by field into
 * dsubmittemp@cbranch, then closes both files. main runs the copy once and prints any error
 * message.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;

public class RteFicDSubmitTemp{
	Mrecord ds = null;
	Mrecord st = null;
	
	RteFicDSubmitTemp() throws Exception{
		System.out.println("============  RteFicDSubmitError  =============");
		ds = CFile.opens("dsubmit@cbranch");
		// Index 0 is selected so that equalGreat below positions by submitNo at or after the lower
		// bound string.
		ds.start(0);
		st = CFile.opens("dsubmittemp@cbranch");
		
		for (boolean b1=ds.equalGreat("414520005073");b1;b1=ds.next()){
			System.out.println("===1========ds(submitNo)============="+ds.get("submitNo"));
			// The bound is inclusive: a submitNo equal to the upper string is still copied, and
			// only the first greater one ends the scan.
			if (ds.get("submitNo").compareTo("415000LA0024")>0)
				break;
			System.out.println("===2========ds(submitNo)============="+ds.get("submitNo"));
			
			st.set("submitNo",ds.get("submitNo"));
				st.set("typeOfPolicy",ds.get("typeOfPolicy"));
				st.set("payStatus",ds.get("payStatus"));
				st.set("benefitType",ds.get("benefitType"));
				// The source's tempPolicyNo is stored as policyNo in the temp file.
				st.set("policyNo",ds.get("tempPolicyNo"));
				st.set("payPeriod",ds.get("payPeriod"));
				st.set("rpNo",ds.get("rpNo"));
				st.set("sysDate",ds.get("sysDate"));
				st.set("premium",ds.get("premium"));
				st.set("saleBenefit",ds.get("saleBenefit"));
				st.set("currentStatus",ds.get("currentStatus"));
				st.set("originalStatus",ds.get("originalStatus"));
				st.set("premiumFlag",ds.get("premiumFlag"));
				st.insert();
		}
		ds.close();
		st.close();	
	}					
	
	public static void main(String[] arg){
		try{
			new RteFicDSubmitTemp();
		}catch (Exception e){
			System.out.println("error = "+e.getMessage());	
		}
	}

}
