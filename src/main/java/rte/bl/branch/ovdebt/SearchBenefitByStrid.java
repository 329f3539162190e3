/*
 * Builds one row per month, from a start yyyymm to an end yyyymm, for one strid: first premium,
 * next premium, ov amount, debt percent and expense. The first character of strid decides where ov
 * comes from: the unit, division or region monthly files, and for G, L and N codes also the yearly
 * lover file; only those codes read expense from newexpense. A missing monthly or yearly file
 * gives zero for its columns. execute passes "N" as the return flag when only three parameters
 * arrive, and returns code 1 when no row results.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SearchBenefitByStrid implements Task
{
	/**
	 * @param  obj             pram1 = code 
	 *                         pram2 = startMonth yyyymm
	 *                         pram3 = endMonth yyyymm
	 *                         pram4 = "Y" to add returns (optional)
	 * @return Result result of query or error message
	 */
	
	public Result execute(Object obj)
	{
		Vector vResult = null;
		try{
			String[] paramStr = (String[])obj;
			System.out.println("SearchBenefitByStrid " + paramStr[0]+
							"  "+paramStr[1]+"  "+paramStr[2]);
			// With three parameters the flag is "N", so vReturn, manage and split are left out of
			// ov.
			if(paramStr.length == 3)
				vResult = findData(paramStr[0],paramStr[1],paramStr[2],"N");
			else
				vResult = findData(paramStr[0],paramStr[1],paramStr[2],paramStr[3]);
		
			System.out.println("vResult =================== "+vResult.size());

			// A row is added for every month in the range, so an empty result means month1 came
			// after month2.
			if(vResult.size() ==0)
				return new Result("Record Not Found ",1);
				
		  
		}catch(Exception ex){
			return new Result(ex.getMessage(),-1);	
		}
		return new Result(vResult,0);
	}
	
	public Vector findData(
		String strid,
		String month1,
		String month2,
		String withReturn)
	throws Exception{		
		String[] fieldName 					= new String[7];
		String month						= "";
		Vector vResult 						= null;
		Mrecord mUnitFile 					= null;
		Mrecord mDivisionFile 				= null;
		Mrecord mOsalFile 					= null;
		Mrecord mSppFile 					= null;
		Mrecord mDebtFile				= null;
		Mrecord mRegionFile = null;
		
		try{
			
		  fieldName[0] = "strid";
		  fieldName[1] = "yymm";
		  fieldName[2] = "firstPrem";
		  fieldName[3] = "nextPrem";
		  fieldName[4] = "ov";
		  fieldName[5] = "percent";
		  fieldName[6] = "expense";
	      // Both months need at least six characters, otherwise substring(4,6) throws before any
	      // file is read.
	      int month_1 = Integer.parseInt(month1.substring(4,6));
	      int month_2 = Integer.parseInt(month2.substring(4,6));
	      
	      vResult = new Vector ();

		  String firstPrem = "0";
		  String nextPrem = "0";
		  String ov = "0";
		  String percent = "0";
		  String expense = "0";
		  
		  // The loop runs while month does not sort after month2 under M.cmps, moving forward with
		  // DateInfo.nextMonth.
		  for(month=month1;
			  M.cmps(month,month2)<=0;
			  month=DateInfo.nextMonth(month)){
				System.out.println("month "+month);
				// only 'G', 'L' and 'N' codes go on to the lover and expense files
				loveContest: {
				// break loveContest skips the lover and expense blocks, so B, D and unknown codes
				// always report expense 0.
				switch(strid.charAt(0)){

					case 'L':
					case 'N':
						break;					
					case 'B':
						// Last month's unit file is closed before this month's is opened; the one
						// left open is closed in finally.
						if(CFile.isFileExist("unit"+month+"@ovdebt")){
						   if(mUnitFile!=null)
						   	mUnitFile.close();
						   mUnitFile = CFile.opens("unit"+month+"@ovdebt");
						   // If strid is not in the file, ov keeps the 0 set at the end of the
						   // previous pass.
						   if(mUnitFile.equal(strid)){
						   	ov = mUnitFile.get("ov_1");	
						   }
						}else
							ov = "0";
						break loveContest;
					case 'D':
						if(CFile.isFileExist("division"+month+"@ovdebt")){
						   if(mDivisionFile!=null)
						   	mDivisionFile.close();
						   mDivisionFile = CFile.opens("division"+month+"@ovdebt");
						   if(mDivisionFile.equal(strid)){
						   	// Division ov is the sum of ov_1, ov_2 and ov_3.
						   	ov = M.addnum(M.addnum(mDivisionFile.get("ov_1"),
									mDivisionFile.get("ov_2"),0),mDivisionFile.get("ov_3"),0);	
						   }
	
						}else 
							ov = "0";
						break loveContest;
					case 'G':
						if(CFile.isFileExist("region"+month+"@ovdebt")){
						   if(mRegionFile!=null)
						   	mRegionFile.close();
						   mRegionFile = CFile.opens("region"+month+"@ovdebt");
						   if(mRegionFile.equal(strid)){
						   	ov = M.addnum(M.addnum(mRegionFile.get("ov_1"),
						   		mRegionFile.get("ov_2"),0),mRegionFile.get("ov_3"),0);	
						   }
						}else 
							ov = "0";
						// Plain break, so the region ov becomes the starting value that the lover
						// amounts are added to.
						break;
					default:
						ov = "0";
						break loveContest;
				}
				
				String year = month.substring(0,4);						
				// A missing lover file sets ov to 0, which also drops any region ov found above.
				if(!CFile.isFileExist("lover"+year+"@love"))
					ov = "0";
				else{
					Mrecord mLover = CFile.opens("lover"+year+"@love");
					mLover.start(1);
					// Positions at the first key at or after strid, then reads rows while strid
					// matches, summing only those whose month equals the last two digits, e.g.
					// "03" for 202403.
					mLover.equalGreat(strid+"");
					while(mLover.get("strid").equals(strid)){
						if(mLover.get("month").equals(month.substring(4))){
							// Adds ov1, ov21, ov22, ov3 and addOV; with withReturn "Y" it also
							// adds vReturn, manage and split.
							ov = M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(ov,
								 mLover.get("ov1")),
								 mLover.get("ov21")),
								 mLover.get("ov22")),
								 mLover.get("ov3")),
								 mLover.get("addOV"));	
							if(withReturn.equals("Y"))
								ov = M.addnum(M.addnum(M.addnum(ov,
											 mLover.get("vReturn")),
											 mLover.get("manage")),
											 mLover.get("split"));	
						}
						mLover.next();
					}
					mLover.close();
					
				}

				if(CFile.isFileExist("newexpense"+year+"@love")){
					Mrecord mExpense = CFile.opens("newexpense"+year+"@love");
					mExpense.start(1);
					mExpense.equalGreat(strid+"");
					// Here the strid field is trimmed before comparing, unlike in the lover loop.
					while(mExpense.get("strid").trim().equals(strid)){
						if(mExpense.get("month").equals(month.substring(4))){
							// For matching months, expense grows by expense plus addExp minus
							// returnExp.
							expense = M.subnum(M.addnum(M.addnum(expense,
								 mExpense.get("expense")),
								 mExpense.get("addExp")),
								 mExpense.get("returnExp"));	
						}
						mExpense.next();
					}
					mExpense.close();
					
				}else
					expense = "0";
				}
				System.out.println(": ov = "+ov);
				System.out.println(": expense = "+expense);							
				
				// When an osal file exists, the spp file for the same month is opened without its
				// own existence check.
				if(!CFile.isFileExist("osal"+month+"@ovdebt")){
					firstPrem="0";
					nextPrem="0";				 				   
				}else{
				   if(mOsalFile!=null)
				   	mOsalFile.close();
				   if(mSppFile!=null)
				   	mSppFile.close();
				   mOsalFile = CFile.opens("osal"+month+"@ovdebt");
				   mSppFile = CFile.opens("spp"+month+"@ovdebt");
				   
				   if(mOsalFile.equal(strid)){
						// First premium is otfprem+tfextra+itfprem+pafprem+panprem, plus the
						// premium of every spp row for this strid.
						firstPrem=M.addnum(M.addnum(M.addnum(M.addnum(
								mOsalFile.get("otfprem"),
								mOsalFile.get("tfextra")),
								mOsalFile.get("itfprem")),
								mOsalFile.get("pafprem")),
								mOsalFile.get("panprem"));
				
						boolean flag = mSppFile.equalGreat(strid);
						while((flag)&&(mSppFile.get("strid").trim().equals(strid))){
							firstPrem=M.addnum(firstPrem,
								mSppFile.get("premium"));
							flag=mSppFile.next();
						}
	
						// Next premium is inprem+otnprem+nextra.
						nextPrem=M.addnum(M.addnum(mOsalFile.get("inprem"),
						 mOsalFile.get("otnprem")),mOsalFile.get("nextra"));	
				   }
				}				
				System.out.println(" prem  = "+firstPrem +" "+nextPrem);
				
				if(!CFile.isFileExist("debtefcy"+month+"@ovdebt")){
				   // A missing debt file gives "0.00", while a strid missing from an existing file
				   // keeps the reset value "0".
				   percent ="0.00";			 				   
				}else{
				   if(mDebtFile!=null)
				   	mDebtFile.close();
				   mDebtFile = CFile.opens("debtefcy"+month+"@ovdebt");
				   if(mDebtFile.equal(strid)){
				   	percent = mDebtFile.get("percent");	
				   }
				}				
				System.out.println(" percent = "+percent);

				String [] arrCollumn = new String[7] ;
				arrCollumn[0] =  strid;
				arrCollumn[1] =  month;
				arrCollumn[2] =  firstPrem;
				arrCollumn[3] =  nextPrem;
				arrCollumn[4] =  ov;
				arrCollumn[5] =  percent;
          		arrCollumn[6] =  expense;


				// Values are reset so a month without data does not inherit the previous month's
				// figures.
				firstPrem = "0";
				nextPrem = "0";
				ov = "0";
				percent = "0";
				expense = "0";

				vResult.addElement(arrCollumn);
	
	  		
		  }
		  System.out.println("----------------------End"+vResult.size());
	  		
		}catch(Exception ex){
			System.out.println("SearchBenefitByStrid "+ex.getMessage());	
			throw new Exception(ex.getMessage());
		}
		
		finally{
			// Closes the monthly files left open after the last month; lover and expense files are
			// closed inside the loop.
			if(mUnitFile!=null)
				mUnitFile.close();
				
			if(mDivisionFile!=null)	
				mDivisionFile.close();
				
			if(mRegionFile!=null)	
				mRegionFile.close();		
				
			if(mOsalFile!=null)	
				mOsalFile.close();		

			if(mSppFile!=null)	
				mSppFile.close();	
				
			if(mDebtFile!=null)	
				mDebtFile.close();	
		}
		return vResult;
	}	
	/**
	 * Runs findData with four command-line arguments and prints only an error message.
	 */
	public static void main(String[] args) {
		try {
			SearchBenefitByStrid obj = new SearchBenefitByStrid();
			obj.findData(args[0],args[1],args[2],args[3]);
		}catch(Exception ex){
			System.out.println(" Error e.getMessage() = "+ex.getMessage());
		}
	}        
}
