/*
 * Summarises one month of premiumtpb records by the first letter of strid (B, D, G or L), then
 * lists that month's override records with the seller's name. searchDetail reads
 * premiumtpb<month>@thaipiboon in key-1 order and counts both strid groups and single records for
 * each letter. It then reads tpbforoverride<month>@thaipiboon and asks SearchNameByStrM for each
 * row's name. The premium totals are only printed, not returned. Exceptions inside searchDetail
 * are printed, and the rows gathered up to that point are returned.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class SearchDetailPriReward implements Task{
	public SearchDetailPriReward(){};
		
		public Result execute(Object param){
			
			Vector result=new Vector();
			
			try{
				// Expects a one-string array, the month text that is appended to both file names;
				// searchDetail catches its own errors, so a failed read still gives code 0 with a
				// shorter vector.
				if(!CheckParam.checkStringArray(param,1))return new Result("Invalid Parameter",-1 );
				
				String[] p=(String[])param;
				
				System.out.println("Result param month = "+p[0]);
				result=this.searchDetail(p[0]);
				
			}catch(Exception e){
				return new Result(e.getMessage(), -1);
			}
			return new Result(result,0);
		}
	
	public Vector searchDetail(String sMonth){
		System.out.println("searchDeatil month = "+sMonth );
		// One lookup object serves every override row, and each searchData call opens and closes
		// its own sales files.
		SearchNameByStrM oNamefromStris = new SearchNameByStrM();
		Mrecord mPremiumTPB=null;
		Vector vResult = new Vector();
		String bPrem,dPrem,gPrem,lPrem,otherPrem,strID;
		String[] strName2 = new String[3];
		int bCount,dCount,lCount,gCount =0;
		int bCnt,dCnt,lCnt,gCnt =0;
	try{
		System.out.println("-----------    ALl Record  group by  strid    -------------------");
		mPremiumTPB = CFile.opens("premiumtpb"+sMonth+"@thaipiboon");
		// Key 1 sets the reading order; the group counting below depends on rows with the same
		// strid arriving together.
		mPremiumTPB.start(1);
		boolean result = mPremiumTPB.first();
		strID=mPremiumTPB.get( "strid" );
		bPrem=dPrem=gPrem=lPrem=otherPrem="0000000000.00";
		bCount=dCount=gCount=lCount=0;
		bCnt=dCnt=gCnt=lCnt=0;
		while(result){
			// A change of strid closes the previous group, which is counted under the previous
			// strid's first letter; for example, rows B1, B1, D5 raise bCount to 1 here at D5, and
			// the D5 group is counted after the loop.
			if(!mPremiumTPB.get( "strid" ).equals(strID)){
				if(strID.charAt(0)=='B'){
					bCount++;
					bPrem = M.addnum(  bPrem , mPremiumTPB.get( "premium" ) ,2);
				}else if(strID.charAt(0)=='D'){
					dCount++;
					dPrem = M.addnum(  dPrem , mPremiumTPB.get( "premium" ) ,2);
				}else if(strID.charAt(0)=='G'){
					gCount++;
					gPrem = M.addnum(  gPrem , mPremiumTPB.get( "premium" ) ,2);
				}else if(strID.charAt(0)=='L'){
					lCount++;
					lPrem = M.addnum(  lPrem , mPremiumTPB.get( "premium" ) ,2);
				}else{
					otherPrem = M.addnum(  otherPrem , mPremiumTPB.get( "premium" ) ,2);
				}
			}			
			
			strID=mPremiumTPB.get( "strid" );
			// Per-record counts: in the example above bCnt ends at 2 and dCnt at 1, and strids
			// starting with any other letter are not counted here.
			if(mPremiumTPB.get( "strid" ).charAt(0)=='B' ){
				bCnt++;
				bPrem = M.addnum(  bPrem , mPremiumTPB.get( "premium" ) ,2);
			}else if(mPremiumTPB.get( "strid" ).charAt(0)=='D'){
				dCnt++;
				dPrem = M.addnum(  dPrem , mPremiumTPB.get( "premium" ) ,2);
			}else if(mPremiumTPB.get( "strid" ).charAt(0)=='G'){
				gCnt++;
				gPrem = M.addnum(  gPrem , mPremiumTPB.get( "premium" ) ,2);
			}else if(mPremiumTPB.get( "strid" ).charAt(0)=='L'){
				lCnt++;
				lPrem = M.addnum(  lPrem , mPremiumTPB.get( "premium" ) ,2);
			}
			result=mPremiumTPB.next();
		}
		
		// count the last strid group after the loop
				if(strID.charAt(0)=='B'){bCount++;}else if(strID.charAt(0)=='D'){dCount++;}else if(strID.charAt(0)=='G'){gCount++;}else if(strID.charAt(0)=='L'){lCount++; }
		
		System.out.println(" Sales -->  bCount = "+bCount+"  dCount = "+dCount+" gCount = "+gCount+" lCount = "+lCount);
		System.out.println(" Transaction  -->  bCnt = "+bCnt+"  dCnt = "+dCnt+" gCnt = "+gCnt+" lCnt = "+lCnt);
		System.out.println(" Premium  -->  bPrem = "+bPrem+"  dPrem = "+dPrem+" gCnt = "+gPrem+" lPrem = "+lPrem);
			
		// Row 0 holds the group counts for B, D, G and L, then the record counts for B, D, G and
		// L, all as strings.
		vResult.addElement( new String[]{bCount+"",dCount+"",gCount+"",lCount+"",bCnt+"",dCnt+"",gCnt+"",lCnt+""} );
			        
			System.out.println(" \n  ------  Count override  "+sMonth+" ----- ");
			Mrecord mOverride=CFile.opens("tpbforoverride"+sMonth+"@thaipiboon");
			boolean foundNext=mOverride.first();
			while(foundNext){
				 System.out.println(  mOverride.get("branch")+"  "+mOverride.get("strid")+"  "+ mOverride.get("work")+"  "+mOverride.get("incomeType")+"  "+mOverride.get("salesID")+"  "+mOverride.get("tpbPremium")+"  "+mOverride.get("commission")+"  "+mOverride.get("comPerformance")  ); 
				 
				String[] strName3={"","",""};
				strName3 = oNamefromStris.searchData(mOverride.get("strid"), sMonth);
				// Each override row holds the marker "OV", then branch, strid, prename, first
				// name, last name, work and incomeType.
				vResult.addElement( new String[]{"OV",mOverride.get("branch"),mOverride.get("strid") ,strName3[0],strName3[1],strName3[2],mOverride.get("work") ,mOverride.get("incomeType")} );
				
				foundNext=mOverride.next();
		}
	
	}catch(Exception e){
		System.out.println(e);
	}
	
	return vResult;
	}
	
	/**
	 * Command-line run for the month in args[0]; the returned vector is discarded, so only the
	 * console output shows the result.
	 */
	public static void main( String[] args){
		SearchDetailPriReward	oApp = new SearchDetailPriReward();
		oApp.searchDetail(args[0]);
	}
	
}
