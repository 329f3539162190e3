/*
 * Looks up a submit number in the ulsummaryvoucher files and prints the matched record's status
 * and amounts to the console. main packs the command-line arguments into the Object[] that result
 * expects. result dispatches on the flag in element 0, and only flag 1 leads anywhere, into
 * doSearchBySubmitNo. That method takes a two-digit year from the submit number or the date and
 * stores it in the submitYY field. openFileSummaryvoucher then walks back through the yearly
 * files, and a record with status C goes on to findCancelSubmitNo, which reads submitYY.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class BlRteSearchSubmitNo_RW {
		public static void main(String[] args ) throws Exception{
			BlRteSearchSubmitNo_RW w = new BlRteSearchSubmitNo_RW();
			Object [] o = new Object[3];
			// Expects args[0] as an integer flag, args[1] as the submit number and args[2] as the
			// submit date; a non-numeric first argument throws NumberFormatException.
			o[0] = new Integer(args[0]);
			o[1] = args[1];
			o[2] = args[2];
			w.result(o);
		}
		public void displayDetail(Mrecord y) throws Exception{
			System.out.println(" ulsummaryvoucher : submitNo. = "+y.get("submitNo"));
			System.out.println(" recordStatus :"+y.get("recordStatus"));
			System.out.println(" noPrinted    :"+y.get("noPrinted"));
			System.out.println(" commission   :"+y.get("commission"));
			System.out.println(" travel  	  :"+y.get("travel"));
			System.out.println(" taxAmount    :"+y.get("taxAmount"));
			System.out.println("");
		}
		/**
		 * Flag values shared by paramOK and result; only equalBySubmitNo has a branch in result.
		 */
		final int equalBySubmitNo = 1;
		final int equalByPolicyNo = 2;
		final int equalNBByPolicyNo = 3;
		final int maxsize = 5;
		/**
		 * Set by doSearchBySubmitNo and read by findCancelSubmitNo, so it holds "00" until a
		 * search has run.
		 */
		String submitYY = "00";
		public boolean paramOK(Object o) {
			// The cast to Object[] and Integer throws ClassCastException on bad input rather than
			// returning false; each flag passes its own count to CheckParam.checkObjectArray.
			switch ( ((Integer)((Object [])o)[0]).intValue() ){
				case equalBySubmitNo: return ( CheckParam.checkObjectArray(o, 3) );  
				case equalByPolicyNo: return ( CheckParam.checkObjectArray(o, 4) );
				case equalNBByPolicyNo: return ( CheckParam.checkObjectArray(o, 2) );  
				default: return false;
			}
		}
		public Object result(Object o) throws Exception {
			Vector result=new Vector(); 
			System.out.println(" ooo 1 ");
			Object []in  = (Object [])o;
			System.out.println(" ooo 2 ");
		 	int flag     = ((Integer)in[0]).intValue();
			System.out.println(" ooo 3 ");
			// Any flag other than 1 leaves result as the empty Vector created above, so the caller
			// sees size 0.
			switch( flag ){							
				case equalBySubmitNo  : result = doSearchBySubmitNo((String)in[1],(String)in[2]); break;
			}
			System.out.println(" Exit BlRteSearchSubmitNo_RW.java vds.size() is = "+result.size()		);
			return result;
		}
		public Vector doSearchBySubmitNo(String submitNo,String submitDate) throws Exception{
			System.out.println("STEP  1. SubmitNo. "+submitNo+" "+" submitDate : "+submitDate);
			String branchNo ="000";
			String salesID ="000";
			Vector serialNo = new Vector();
			Vector policyNo = new Vector();
			Vector policyNo_NB = new Vector();
			Vector policyNo_All = new Vector();
			Vector commCodeF = new Vector(); //F 
			Vector commCodeT = new Vector(); //T
		 	BraSales back = new BraSales();
			Mrecord m = null;
		 	int counts = 0;			
			// Characters 3 and 4 of submitNo are taken as the year, so submitNo needs at least
			// five characters or substring throws; for example "XYZ52..." gives "52".
			String subSubmit = submitNo.substring(3,5);
			submitYY = subSubmit;
			// When M.itis reports the year part as '0', characters 2 and 3 of submitDate are used
			// instead, so a date in yyyymmdd form gives its yy.
			if(M.itis(subSubmit, '0'))
				submitYY = submitDate.substring(2,4); // ถ้า ไม่มี submitNo ให้ใช้ submitDate แทน
			else
				submitYY = subSubmit;	
			
			// The current-year file is searched first; the derived year only matters if the record
			// is not found there.
			Mrecord sv = openFileSummaryvoucher(submitYY,submitNo,submitDate);
		 	System.out.println(" STEP 1. sv.submitNo = "+sv.get("submitNo")+" sv.submitDate. = "+sv.get("submitDate"));
		 	
			displayDetail(sv);
			// charAt(0) throws on an empty recordStatus; only 'C' leads to further work.
			switch(sv.get("recordStatus").charAt(0)) {
				case 'C': findCancelSubmitNo(serialNo,sv); break;
			}
			return new Vector();
		}
		public Mrecord openFileSummaryvoucher(String yearX,String submitNo,String submitDate) throws Exception{
			String checkFile ="";String s = DateInfo.sysDate().substring(2,4);			
			Mrecord y = CFile.opens("ulsummaryvoucher@universal");					
			// equalGreat can land on a later key, so the match also requires the stored submitNo
			// to equal the requested one exactly.
			boolean found = (y.equalGreat(submitNo))&&(submitNo.compareTo(y.get("submitNo"))==0);				
				// step back one year at a time until the submit number is found or no older file exists
				while (!found){	
					// Each pass subtracts one from the year, so a year of 52 tries
					// ulsummaryvoucher51@universal next, then 50, until a file is missing.
					yearX = M.subnum(yearX,"1");				
					checkFile ="ulsummaryvoucher"+yearX+"@universal";		
					// When the older file does not exist the loop ends without throwing, and y is
					// returned positioned wherever the last search left it.
					if(CFile.isFileExist(checkFile)){
						y= CFile.opens(checkFile);
						found = (y.equalGreat(submitNo))&&(submitNo.compareTo(y.get("submitNo"))==0);  
						System.out.println(" loop_found : "+found+" submitYY : "+yearX);	
					}else break;		
				}
				System.out.println("is SubmitNo. : "+y.get("submitNo"));	
			 return y;
		}	
		/**
		 * Relies on submitYY having been set by doSearchBySubmitNo before the call.
		 */
		public void findCancelSubmitNo(Vector from,Mrecord sv) throws Exception{
			System.out.println(" Inner...findCancelSubmitNo. : "+sv.get("submitNo")+" is openYear : "+submitYY);
	 			Mrecord dS = CFile.opens("ulcdsubmit@universal");
	 		 	Mrecord dsmSv = CFile.opens("uldetdsubmit@universal"); 
	 			System.out.println(" Exit...findCancelSubmitNo. : "+sv.get("submitNo"));						 	
		}
		public Mrecord openMaster(String compNo) throws Exception{
			Mrecord masic = CFile.opens("universallife@universal");
			// Throws AppException with BranchMsg.GetEqualFail unless universallife has an exact
			// match on compNo, so a returned record is always positioned on it.
			if(!masic.equal(compNo)){
				throw new AppException("BlRteSearchSubmitNo : GetPolicyNo :"+BranchMsg.GetEqualFail+":UniversalLife" );
			}
			return masic;
		}		
}
