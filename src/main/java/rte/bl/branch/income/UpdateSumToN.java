/*
 * Reverses one branch's month of posted sums. Each sum row for branch+month whose updateStatus
 * starts with 'M' has its commission, travel, other income, taxes, salary and deposit subtracted
 * from the matching branch+depositNo row of that year's salesincome file, and is then set to 'N'
 * so a rerun skips it. When the year being reversed is earlier than today's year, the deposit is
 * also taken off deductAmount in the current year's salesincome file. Errors are printed, the
 * files are closed quietly, and reformat returns status either way.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class UpdateSumToN {
	/**
	 * Nothing in the shown code changes this value, so reformat returns 1 whether it finished or
	 * failed.
	 */
	int status = 1;
	public int reformat(String year ,String branch ,String month){
		Mrecord fsum = null;
		Mrecord fsaly = null;
		Mrecord fsaly_sys = null;
		try{
			fsum = 	CFile.opens("sum"+year+"@cbranch");
			fsaly = CFile.opens("salesincome"+year+"@cbranch");
				
				String sysDate = DateInfo.sysDate();
				
				fsaly_sys = null;
				// Both sides are yyyy strings, so text order matches date order. The current
				// year's file is opened only when today's year is later than the one being
				// reversed. fsaly_sys stays null otherwise, which is why the same test guards
				// every later use and the close.
				if(M.cmps(sysDate.substring(0,4), year)>0){
					fsaly_sys = CFile.opens("salesincome"+sysDate.substring(0,4)+"@cbranch");
					}
				
				// great positions the cursor for the branch+month key. The break below ends the
				// walk at the first row of another branch or month.
				if(fsum.great(branch+month)){
					do{
						if(!fsum.get("branch").equals(branch) || !fsum.get("monthOfYear").equals(month)){
							break;
						}
									
									if (fsum.get("updateStatus").charAt(0)=='M'){
										if(fsaly.equal(branch + fsum.get("depositNo"))){
											System.out.println("depno="+fsaly.get("depositNo"));
											// The three income parts all come off otherIncome, one
											// M.subnum subtraction at a time, and each result is
											// written back before the next one reads it.
											fsaly.set("otherIncome",M.subnum(fsaly.get("otherIncome"), fsum.get("commission")));
											fsaly.set("otherIncome",M.subnum(fsaly.get("otherIncome"), fsum.get("travel")));
											fsaly.set("otherIncome",M.subnum(fsaly.get("otherIncome"), fsum.get("otherIncome")));
											fsaly.set("otherIncomeTax",M.subnum(fsaly.get("otherIncomeTax"), fsum.get("otherTax")));
											fsaly.set("accumulateSalary",M.subnum(fsaly.get("accumulateSalary"), fsum.get("salary")));
											fsaly.set("salaryTax",M.subnum(fsaly.get("salaryTax"), fsum.get("salaryTax")));
											fsaly.set("deductAmount",M.subnum(fsaly.get("deductAmount"), fsum.get("deposit")));
											fsaly.update();
												
											if(M.cmps(sysDate.substring(0,4), year)>0){
												if (fsaly_sys.equal(branch + fsum.get("depositNo"))){
												fsaly_sys.set("deductAmount",M.subnum(fsaly_sys.get("deductAmount"), fsum.get("deposit")));
												fsaly_sys.update();
												}
											}
				
											// Only rows whose salesincome row was found are set to
											// 'N'. Rows with no match print a notice and stay 'M'.
											fsum.set("updateStatus","N");
											fsum.update();
											
										}else{
											System.out.println("Not Found In Salesincome File Depno ="+fsum.get("depositNo"));
										}
									}
						
					}while(fsum.next());
				}
				
				fsum.close();
				fsaly.close();
				if(M.cmps(sysDate.substring(0,4), year)>0){
					fsaly_sys.close();
				}
				
				System.out.println("program Complete");
			
		}catch(Exception E){
			System.out.println("ERROR : "+E.getMessage());
			closeQuietly(fsum);
			closeQuietly(fsaly);
			closeQuietly(fsaly_sys);
		}
		return status;
	}
	private static void closeQuietly(Mrecord f){
		if(f == null) return;
		try{
			f.close();
		}catch(Exception e){
		}
	}
	public static void main(String args[]){
		if(args.length != 3) {
			System.out.println("Usage : UpdateSumToN [yyyy] [branch] [mm]");
			System.exit(0);
		}
				
		try{
			new UpdateSumToN().reformat(args[0],args[1],args[2]);
		}catch(Exception e){
			System.out.println("ERROR ="+e.getMessage());
		}
		
	}

}
