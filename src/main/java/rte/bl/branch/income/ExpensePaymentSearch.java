/*
 * Collects, for one person, up to 24 past months of expense records whose payStatus is not "Y",
 * and puts a header row of sales and branch details in front of them. execute wraps searchProcess
 * into a Result: the row list with code 0, "No Record" with 1 when the list is empty, or an error
 * message with -1. searchProcess walks back month by month from the current month. It reads the
 * yearly newexpense, baseov and taxrate files and reopens them whenever the walk crosses into an
 * earlier year. It also reads monthly dir files and the overrideschedule file.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class ExpensePaymentSearch implements Task{
	
 	/**
 	 * param must be a String person id; any other type raises ClassCastException, which ends in
 	 * the -1 result.
 	 */
 	public Result execute(Object param){
		
 		ArrayList<String[]> vResult = new ArrayList<String[]>();
		
		try {
			vResult = searchProcess((String)param);
			
			System.out.println("[ExpensePayment] vResult.size : "+vResult.size());
				
			if(vResult.size()<1)
			
				return new	Result("No Record",1);
			
		if (vResult.size()<1){
				return new Result("No Record", 1);
		}
			
			return new Result(vResult,0);

		
		}catch(Exception e){
			return new Result("[ExpensePayment] Bl Search Error : "+e.getMessage(),-1);
		}
		
		
	}
	/**
	 * Each month row has 16 fields: month, strid, seven newexpense values, the baseov expense, the
	 * dir percent, percentDir, the three expense parts and secretary. Row 0 is the header {saleID,
	 * firstname, lastname, branchCode, branchName, taxrate, depositNo} only when the person, name
	 * and branch lookups all succeed, so callers cannot assume it is there.
	 */
	public ArrayList<String[]> searchProcess(String personID) throws Exception{
		
		System.out.println("[ExpensePayment] PID :  "+personID);
		ArrayList<String[]> processResult = new ArrayList<String[]>();
		String[] searchdata=null;
		String saleID="";
		String firstname="";
		String lastname="";
		String branchCode="";
		String branchName="";
		String depositNo ="";
		
 		String percentDir = "0";
		// Lower bound in YYYYMM form: the walk stops at the first month earlier than this, even if
		// fewer than monthsToSub months were examined.
		String stYear = "256001";
		int monthsToSub = 24;
		String taxrate="";
		int i=1;
		String currentDate=DateInfo.sysDate();
		String currentMonth=currentDate.substring(0,6);
		String currentYear=currentDate.substring(0,4);
		
		Mrecord cfnewexpense=null,cfbaseov=null,cfdir=null,cftax=null,cfschedule=null;
		try{
			cfnewexpense=CFile.opens("newexpense"+currentYear+"@love");
			cfbaseov=CFile.opens("baseov"+currentYear+"@love");
			cftax=CFile.opens("taxrate"+currentYear+"@love");
			cfschedule = CFile.opens("overrideschedule@cbranch");
			cfnewexpense.start(3);
			cfbaseov.start(2);
			//Check taxrate 
 
	 		if(cftax.equal(personID+currentMonth.substring(4,6))){
				taxrate = cftax.get("taxRate");
				System.out.println("[ExpensePayment] GettaxRate :"+taxrate);
			}else {
				taxrate = "0";
			}
			
	 		// i counts months back from currentMonth, 1 to 24; both schedule branches increment i,
	 		// and the only other exit is the break at stYear.
	 		while(i<=monthsToSub){
	 		if(M.cmps(compareMonth(currentMonth,-i), stYear)>=0){
				//Check expense schedule
				if(cfschedule.equal("PAYEXPENSE"+(compareMonth(currentMonth,-i)))) {
					if(M.cmps(cfschedule.get("buildDate"), currentDate)>0){ 
						System.out.println("BuildDate : "+cfschedule.get("buildDate")+" CurrentDate : "+currentDate);
					}else{
						// Months only move backward, so when the year changes the three yearly
						// files are closed and reopened for the month's year, and currentYear
						// records which year is open.
						if(!compareMonth(currentMonth,-i).substring(0,4).equals(currentYear)){
							System.out.println("[ExpensePayment]  Change Year");
							cfnewexpense.close();
							cfbaseov.close();
							cftax.close();
							cfnewexpense=null; cfbaseov=null; cftax=null;
							
							
							currentYear=compareMonth(currentMonth,-i).substring(0,4);
							cfnewexpense=CFile.opens("newexpense"+currentYear+"@love");
							cfbaseov=CFile.opens("baseov"+currentYear+"@love");
							cftax=CFile.opens("taxrate"+currentYear+"@love");
							cfnewexpense.start(3);
							cfbaseov.start(2);
						}
						// Get newexpense
						System.out.println("[ExpensePayment]  newexpense status :  "+cfnewexpense.equal(personID+ "" + (compareMonth(currentMonth,-i).substring(4,6)))+" | baseov status : "+cfbaseov.equal(cfnewexpense.get("strid")+personID));
						// A month yields a row only when all four hold: newexpense has the
						// person's record for that MM, baseov has strid+personID, payStatus is not
						// "Y", and expensePart1 is not all zeros.
						if(cfnewexpense.equal(personID+(compareMonth(currentMonth,-i).substring(4,6))) && cfbaseov.equal(cfnewexpense.get("strid")+personID) && !(cfnewexpense.get("payStatus").equals("Y")) && !(M.itis(cfnewexpense.get("expensePart1"), '0')) ) {
							//Check dir
							cfdir = CFile.opens("dir"+compareMonth(currentMonth,-i)+"@love");
							cfdir.start(1);
							// Get dir
							if(cfdir.equal(personID)){
								// percentDir comes from M.subnum on "100" and checkDir's result.
								// With no dir record the percent is taken as "100", which checkDir
								// maps to "0".
								percentDir = M.subnum("100", checkDir(cfdir.get("percent")));
								searchdata = new String[]{ compareMonth(currentMonth,-i), cfnewexpense.get("strid") , cfnewexpense.get("percent") , cfnewexpense.get("percentExp"), cfnewexpense.get("pcFull") ,
										   			cfnewexpense.get("percentExp2"), cfnewexpense.get("expense"),  cfnewexpense.get("addExp"), cfnewexpense.get("returnExp"), 
										   			cfbaseov.get("expense"), cfdir.get("percent") , percentDir, cfnewexpense.get("expensePart1"), cfnewexpense.get("expensePart2"), cfnewexpense.get("expensePart3"),
										   			cfnewexpense.get("secretary")
				 				};
							}else{
								percentDir = M.subnum("100", checkDir("100"));
								searchdata = new String[]{ compareMonth(currentMonth,-i), cfnewexpense.get("strid") , cfnewexpense.get("percent") , cfnewexpense.get("percentExp"), cfnewexpense.get("pcFull") ,
										   			cfnewexpense.get("percentExp2"), cfnewexpense.get("expense"),  cfnewexpense.get("addExp"), cfnewexpense.get("returnExp"), 
										   			cfbaseov.get("expense"), "100", percentDir, cfnewexpense.get("expensePart1"), cfnewexpense.get("expensePart2"), cfnewexpense.get("expensePart3"), 
										   			cfnewexpense.get("secretary")
				 				};
							}
						
							processResult.add(searchdata);
							cfdir.close();
							cfdir=null;
						}
					}//end buildDate > currentdate
					i++;
				}else {
					i++;
				}
			}else{
				break;
			}
			}//end while
			// Header lookups run only when at least one month row was found, so an empty result
			// has no header either.
			if (processResult.size()>0) {
			//Get sales person, name and branch
				System.out.println("[ExpensePayment]  search name");
				Mrecord cfsaleID = CFile.opens("person@sales");
				Mrecord cfName = CFile.opens("name@sales");
				Mrecord cfCommon = CFile.opens("brafile@commontable");
				cfsaleID.start(1);
				if(cfsaleID.equal(personID)){
					System.out.println("getSale");
					saleID=cfsaleID.get("salesID");
 					branchCode=cfsaleID.get("branchCode");
					depositNo=cfsaleID.get("depositNo");
				if(cfName.equal(cfsaleID.get("nameID"))){
					System.out.println("getname");
					firstname=cfName.get("firstName");
					lastname=cfName.get("lastName");
					if(cfCommon.equal(branchCode)){
						branchName=cfCommon.get("branchName");
						searchdata = new String[]{saleID,firstname,lastname,branchCode,branchName,taxrate,depositNo};
						// Inserted at index 0 so the header comes before the month rows, which are
						// in newest-first order.
						processResult.add(0,searchdata);
						}
					}
				}
				cfName.close();
				cfsaleID.close();
				cfCommon.close();
			} 
			cfnewexpense.close();
			cfbaseov.close();
			cftax.close();
			cfschedule.close();
			
			return processResult;
		}
			catch(Exception e){
				System.out.println("[ExpensePayment]-- BL SearchProcess Error : "+e.getMessage());
			closeQuietly(cfnewexpense);
			closeQuietly(cfbaseov);
			closeQuietly(cftax);
			closeQuietly(cfschedule);
			closeQuietly(cfdir);
			throw new Exception(e.getMessage());
			}
   		
	}

  	/**
  	 * Shifts a date by the given number of months, where a negative count goes back, and keeps
  	 * only the YYYYMM part.
  	 */
  	public String compareMonth(String currentDate,int monthsToSub){  
  		String tmp = DateInfo.nextMonth(currentDate,(monthsToSub));
  		return tmp.substring(0,6);
  	}

  	/**
  	 * Null means the file was never opened; close errors are swallowed so a failure closing one
  	 * file does not stop the others from closing.
  	 */
  	private static void closeQuietly(Mrecord r){
  		if(r==null) return;
  		try{
  			r.close();
  		}catch(Exception x){
  		}
  	}
  	/**
  	 * Below 65 gives "10", 65 up to but not including 70 gives "5", 70 and above gives "0".
  	 */
  	public String checkDir(String percent){
  		// A non-numeric percent throws NumberFormatException; "NaN" fails all three comparisons,
  		// so the result is an empty string.
  		float ftmp = Float.parseFloat(percent);
  		String tmp = "";
  		if(ftmp<65){
  			tmp = "10";
  		}else if(ftmp>=65&&ftmp<70){
  			tmp = "5";
  		}else if(ftmp>=70){
  			tmp = "0";
  		}
  		
  		return tmp;
	}
  	
  	
  	/**
  	 * Runs one search for a sample id and prints the number of rows.
  	 */
  	public static void main(String[] args){
		try{
			ExpensePaymentSearch m =new ExpensePaymentSearch();
	 		ArrayList<String[]> tmp = new ArrayList<String[]>();
	 		String[] arrtmp=null;
			tmp=m.searchProcess("12345678");
			
			System.out.println(tmp.size());
			
			
						
		}catch(Exception e){
			e.printStackTrace();
		}
	}
 }
