/*
 * Produces a detail report of matured, unpaid policies whose numbers start with 52. makeReport
 * reads the parameters and has prepareData fill a newly built temp record file. If that file has
 * rows, makeReport hands it to RteRpt.recToTemp under the stream name. It then records a status
 * code: 1 written, 2 empty, 8 wrong parameter count, 9 any exception. prepareData scans the unpaid
 * index, filters each row by maturity period, policy status and mature record, and writes one row
 * per kept policy with its net amount, insured name, address and beneficiaries. The tempFile and
 * tempName fields are shared so that makeReport's finally can close, purge and remove the file.
 */
package rte.bl.branch.official;

import java.util.Calendar;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.service.ServiceException;

/*
 * NOTE : 	support policy starts with 52 only
 */

public class ReportMat implements InterfaceRpt {
	private String policyType; 
	/**
	 * Read by checkMonth and policyInCondition, so both depend on makeReport having set it from
	 * param[4]; the value 255312 switches prepareData to a cumulative scan.
	 */
	private String accDate;
	/**
	 * Assigned inside prepareData as soon as the temp file is built, so makeReport's cleanup sees
	 * it even when prepareData fails later.
	 */
	Mrecord tempFile =null;
	String tempName="";
	String appserv="";
	String streamName="";
	/**
	* Builds the matured unpaid report and records its status.
	* @param param 	{"true" or "false" (remote), app service, stream name, policy type, account date}
	*/	
	public void makeReport(String[] param) throws Exception {
		try {
			// Only the exact string true turns remote mode on. param[0] to param[2] are read
			// before the count check, so an array shorter than three ends in the catch with status
			// 9.
			PublicRte.setRemote((param[0].compareTo("true")==0)?true:false);
			this.appserv=param[1];
			this.streamName=param[2];			
			if(param.length!=5){				
				RteRpt.insertReportStatus(appserv,streamName,8);
				return;
			} else {
				this.policyType=param[3];
				this.accDate=param[4];
				this.tempFile = prepareData();
				System.out.println("ReportMat tempFile.fileSize = "+this.tempFile.fileSize());
				if(this.tempFile.fileSize() > 0){
					RteRpt.recToTemp(tempFile,this.streamName);		
					System.out.println("write record ----complete");
					RteRpt.insertReportStatus(appserv,streamName,1);	
					System.out.println("write status report ----complete");
				} else {
					RteRpt.insertReportStatus(appserv,streamName,2);					
				}
			}
		} catch (Exception e) {		
			RteRpt.insertReportStatus(appserv,streamName,9);
			e.printStackTrace(System.out);
		} finally {
			// Runs after success too: the temp file is only working storage, so once opened it is
			// closed, purged and removed whatever the outcome.
			if(this.tempFile!= null){
				tempFile.close();
				Masic.purge(this.tempName);
				Masic.remove(this.tempName);
			}
		}
	}

	private Mrecord prepareData() throws Exception{
		Mrecord wndt = null;
		Mrecord wndm = null;
		Mrecord wndb = null;
		Mrecord wndn = null;
		Mrecord wnds = null;
		Mrecord wndcd = null;
		Mrecord wndd = null;
		String srvName = "srvservice";
		String polName = "mstpolicy";	
		String perName = "mstperson";	
		String inpolName = "mstinmast";
		String apn;
		String pm;		
		String mabb = "";
		String title = "";
		String fname = "";
		String lname = "";
		String mInterest = "0";
		int matchOtherYear = 1;
		try{
		long temp =  Calendar.getInstance().getTimeInMillis();
		// The millisecond clock gives runs started in different milliseconds different temp file
		// names.
		this.tempName="rptmatunpaid"+ Long.toString(temp)+"@rptservice";		
		System.out.println("tempName      = "+tempName);
			this.tempFile= CFile.openbuild(this.tempName);
			System.out.println("tempFile name = "+tempFile.name());
			wnds= CFile.opens("mtunpaidi@"+srvName);
			wnds.start(1);
			apn = "indmast@"+polName;
			String inapn = "in_indmast@"+inpolName;
			pm = "matureindind@"+polName;
			wndm = CFile.opens(apn);
			
			wndcd = CFile.opens(inapn);
			wndt = CFile.opens(pm);
			wndn = CFile.opens("address@"+perName);
			wndb = CFile.opens("beneficiary@"+perName);
			wndd  = CFile.opens("name@"+perName);
			
			
			
			// The loop walks the unpaid index in the order set by start(1); each filter below
			// leaves the row with continue, and only a kept row reaches the insert.
			for (	boolean more = wnds.first() ; more ; more = wnds.next()) {
				
				if(wnds.get("policyNo").substring(0,2).compareTo("52")!=0) continue;
					// For any other account date the row must share the first four characters and
					// fall in checkMonth's quarter, so accDate 255606 keeps matureDate 25560415
					// and drops 25560715. For 255312 every row up to that month is taken, and the
					// first later one ends the whole scan, which relies on rows arriving in
					// ascending matureDate order.
					if( this.accDate.compareTo("255312") != 0){
	                              	  if(wnds.get("matureDate").substring(0,4).equals(this.accDate.substring(0,4))) {
							if(!checkMonth(wnds.get("matureDate"))) continue;							
						} else
							continue;
					}
					else{
					      if( wnds.get("matureDate").substring(0,6).compareTo("255312")>0 ) break;					
					}
					

				// A policy missing from indmast is skipped, as is one also found in in_indmast.
				if(wndm.equal(wnds.get("policyNo")))
				{	
					if( wndcd.equal(wnds.get("policyNo"))) continue;		
					
					if(!this.policyInCondition(wndm.get("policyStatus1"), wndm.get("policyStatusDate1"))) continue; 
					
		   // The mature record must exist, and it excludes the policy when its maturity month
		   // compares greater than the account month or its payFlag starts with 1.
		   if(wndt.equal(wnds.get("policyNo"))) {
								
				          if(M.cmps(wndt.get("matureDate").substring(0,6),accDate.substring(0,6))==1) continue;
								
							
								if(wndt.get("payFlag").charAt(0)=='1') continue;
								
			   }
				else
				{
					continue;
				}
		

					this.tempFile.set("matureDate", wnds.get("matureDate"));
					this.tempFile.set("policyNo", wnds.get("policyNo"));
					// The insured name is the prename abbreviation plus first and last name; when
					// no name record exists, or the built name tests as all spaces, a fixed text
					// is stored instead.
					if (wndd.equal(wndm.get("nameID"))) this.tempFile.set("name",Prename.getAbb(wndd.get("preName"))+ wndd.get("firstName")+ " "+ wndd.get("lastName"));
					else this.tempFile.set("name", M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
					if (M.itis(this.tempFile.get("name"),' ')) this.tempFile.set("name",M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
					this.tempFile.set("sum", wndm.get("sum"));
					// Mature amount, cash return, dividends and conditional payments with interest
					// are added, then APL and loans with interest are subtracted; for example
					// 100000 + 500 + 2000 + 100 - 10000 - 600, other fields zero, gives 92000.
					String amount = M.subnum(M.subnum(M.subnum(M.subnum(M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(wnds.get("matureAmount"),wnds.get("cashReturn")),wnds.get("dividenAddSum")),wnds.get("dividenAmount")),wnds.get("dividenInterest")),wnds.get("paycondAmount")),wnds.get("paycondInterest")),wnds.get("apl")),wnds.get("aplInterest")),wnds.get("loanAmount")),wnds.get("loanInterest"));
					// The seven-zero default for a blank unpaidDate does not start with 25, so it
					// passes through the add below and leaves the amount unchanged.
					String tmp0 = M.clears('0',7);
					if(!M.itis(wnds.get("unpaidDate"),' ')) {
					    tmp0 = wnds.get("unpaidDate");
					}
					
					// a value not starting with "25" is added to the amount
					if(!tmp0.substring(0,2).equals("25")) {
					    amount = M.addnum(amount,tmp0);
					}


					
					// Only a net amount above zero is written; a zero or negative amount skips the
					// policy.
					if ( M.cmps(amount,"0")>0);
					else continue;
					this.tempFile.set("amount", amount);
					this.tempFile.set("branch", wndm.get("branch"));
					// Without a contact address the row gets a blank address and five zeros for
					// tumbon and zipCode.
					if( wndn.equal(wndm.get("contactAddressID")) ) {
						this.tempFile.set("address", wndn.get("address"));
						this.tempFile.set("tumbon", wndn.get("tumbon"));
						this.tempFile.set("zipCode", wndn.get("zipCode"));
					} else {
						this.tempFile.set("address", " ");
						this.tempFile.set("tumbon", M.clears('0',5));
						this.tempFile.set("zipCode", M.clears('0',5));
					}

					// beneficiaries sharing a last name are listed together before that last name
					String beneficiaryName="";
					String names="";
					String lastName="";
					boolean first =true;
					
					boolean match = wndb.equalGreat("I"+wnds.get("policyNo"));
					while(match && wndb.get("policyNo").equals(wnds.get("policyNo")) && wndb.get("policyType").equals("I")){
						// A prename is prefixed only when it is neither all zeros nor blank. First
						// names F1, F2, F3 with last names L1, L1, L2 build F1, F2  L1,  F3 in
						// names, and the pending L2 is appended after the loop.
						if(first ){	
							if( (!M.itis(wndb.get("preName"),'0')) && (!wndb.get("preName").trim().equals("")) ) names=Prename.getAbb(wndb.get("preName"))+wndb.get("firstName");
							else names=wndb.get("firstName");
							lastName=wndb.get("lastName");
							first =false;						
						} else {
							if (wndb.get("lastName").equals(lastName)){
								if( (!M.itis(wndb.get("preName"),'0')) && (!wndb.get("preName").trim().equals("")) ) names=names+", "+Prename.getAbb(wndb.get("preName"))+wndb.get("firstName");
								else names=names+", "+wndb.get("firstName");
							} else {
								if( (!M.itis(wndb.get("preName"),'0')) && (!wndb.get("preName").trim().equals("")) ) names=names+"  "+lastName+",  "+Prename.getAbb(wndb.get("preName"))+wndb.get("firstName");
								else names=names+"  "+lastName+",  "+wndb.get("firstName");
								lastName=wndb.get("lastName");
							}
						}	
						match  = wndb.next(); 
					}
					// With no beneficiary rows both parts are empty and a single space is stored.
					beneficiaryName=names+" "+lastName;
					this.tempFile.set("beneficiary",beneficiaryName);
					this.tempFile.set("reserve"," ");					
					this.tempFile.insert();

				System.out.println("INSERT policyNo = "+wnds.get("policyNo"));	
			}
		}
					} catch (ServiceException e) {	
			e.printStackTrace(System.out);
			throw new ServiceException(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace(System.out);
			throw new Exception(e.getMessage());
		} finally {
			// Each source file is closed only if it was opened; the temp file is left for
			// makeReport.
			if(wndm!= null) wndm.close();
			if(wnds!= null) wnds.close();
			if(wndcd!= null) wndcd.close();
			if(wndt!= null) wndt.close();
			if(wndn!= null) wndn.close();
			if(wndb!= null) wndb.close();
			if(wndd!= null) wndd.close();
		}
		return this.tempFile;
	}
	// true when the mature month lies in the quarter ending at the account month
	private boolean checkMonth(String mDate) {
		// Only account months 3, 6, 9 and 12 select a quarter; any other month falls through to
		// false, so no row matches. Month 12 has no upper bound, so 10, 11 and 12 all pass.
		switch(M.ctoi(this.accDate.substring(4,6))){
			case 3:
				if(M.cmps(mDate.substring(4,6),"01")>=0 && M.cmps(mDate.substring(4,6),"03")<=0)
						return true;								
				else
					return false;
			case 6:
				if(M.cmps(mDate.substring(4,6),"04")>=0 && M.cmps(mDate.substring(4,6),"06")<=0)
					return true;				 			
				else
					return false;
			case 9:
				if(M.cmps(mDate.substring(4,6),"07")>=0 && M.cmps(mDate.substring(4,6),"09")<=0)			
					return true;				 			
				else
					return false;
			case 12:
				if(M.cmps(mDate.substring(4,6),"10")>=0 )			
					return true;
				else
					return false;			
		}
		return false;		
	}
	// these statuses exclude the policy when their status date is not after the account month
	private boolean policyInCondition(String pstatus,String psdate){
								
				// Status C dated 25560430 with accDate 255606 compares 255604 to 255606, is not
				// after it, and is excluded; dated 25560715 it is kept. A status not listed always
				// passes.
				switch(pstatus.charAt(0))
				{
							 case 'C' :
							 case 'D' :
							 case 'G' :
							 case 'M' :
							 case 'O' :
							 case 'P' :
							 case 'S' :	
			   		case 'V' :
							 case 'W' :	
			   		case 'X' :	
			   		case 'Y' :
			   		case 'Z' :
				  				if(M.cmps(psdate.substring(0,6),this.accDate.substring(0,6))<=0)
				  					return false;
				  				else
				  					return true;
				  		default : return true;
				 }
		
	} 
}
