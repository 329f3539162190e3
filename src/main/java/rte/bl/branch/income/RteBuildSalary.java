/*
 * Builds one month's salary records for a branch. execute unpacks a target file name, a Vector of
 * per-person String arrays and an account date, then hands them to fileBuild. fileBuild opens the
 * target and lookup files, picks the social security rate for the period and inserts one record
 * per array. From the 255812 period on it also computes a capped seizure amount per person by
 * citizen ID and rewrites the branch's rows in a companion "seize" file; earlier periods read
 * percentages from salesseize instead. The helpers read rate and date fields that fileBuild sets
 * on the instance, so it must run first.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.CheckSeizeByCitizenID;
import utility.branch.income.TaxService;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;
import utility.support.KNumber;

public class RteBuildSalary implements Task
{
	/**
	 * file is the output opened from the given name; seize is the per-person seizure percentage
	 * lookup used up to the 255811 period; the five records below are opened only from the 255812
	 * period on and stay null otherwise.
	 */
	Mrecord file,holi,seize;
	Mrecord imppFile=null;
	Mrecord imptFile=null;
	Mrecord psFile =null;
	Mrecord opsFile = null;
	Mrecord seizess =null;
	/**
	 * Period state that fileBuild sets and the helpers read; the first six characters of
	 * accountDate select rates, cutoffs and the month count.
	 */
	String year="0000";
	String accountDate = M.clears('0',8);
	String dayInMonth = M.clears('0',7);
	String day = "00";
	String nextMonthToDec = "000";
	String thisMonthToDec = "000";
	String totalSalary = M.clears('0',8);
	String totalProvidenceFund = M.clears('0',8);
	String totalSocialSecurityFund = M.clears('0',8);
	/**
	 * fileBuild overwrites this on each run from the account period, so the default matters only
	 * before that.
	 */
	String socialSecurityRate = "0.05";
	String netIncome="0";
	
	boolean remote = false;
	/**
	 * Expects an Object[] of target file name, row Vector and account date; returns code 0 with
	 * true or 1 with false from fileBuild, or -1 carrying the message of any exception, including
	 * one from an empty row Vector.
	 */
	public Result execute(Object object)
	{
		Result result = null;
		boolean ok = false;
		Object[] o = (Object[]) object;
		String fi = (String)o[0];
		String day = (String)o[2];
		Vector param = (Vector)o[1] ;
		try
		{
	    	
			if(!(param instanceof  Vector)) throw new Exception(M.stou("\u0e2a\u0e48\u0e07\u0e1e\u0e32\u0e23\u0e32\u0e21\u0e34\u0e40\u0e15\u0e2d\u0e23\u0e4c\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07")) ;	
			ok = fileBuild(param,fi,day);
		} 
		catch(Exception e) {
			return new Result(e.getMessage(),-1) ; 
		}		if(ok)	result = new Result(new Boolean(true), 0);
		else result = new Result(new Boolean(false), 1);
		return result;
	}
	
	/************* ขั้นตอนการสร้าง File สร้างรายเดือน *******/
	public boolean fileBuild(Vector vdata,String fi,String date) throws Exception
	{
		BraSales sales = new BraSales();
		boolean saved = false;
		System.out.println("RTEEEE -----------------------"+fi);
		file = CFile.openbuild(fi);
		seize =CFile.opens("salesseize@cbranch");
		CheckSeizeByCitizenID ckSeize= new CheckSeizeByCitizenID();
		String seizeAmt = "0";
		String flag = "";
		if(M.cmps(date.substring(0,6),"255812")>=0){
			imppFile = CFile.opens("impoundperson@lawdata");
			imptFile = CFile.opens("impoundtransaction@lawdata");
			psFile =	CFile.opens("person@sales");
			opsFile = CFile.opens("oldperson@sales");
			seizess =CFile.openbuild("seize"+fi);
		}
		// start and end bracket the six characters before '@' in the file name, used here only for
		// the log line.
		int start = fi.indexOf("@")-6;
		int end = fi.indexOf("@")-0;
		
		accountDate=date;
		
		System.out.println("-----chk look----"+fi.substring(start,end));
		dayInMonth = M.itoc(DateInfo.dayOfMonth(accountDate.substring(0,6)));
		// For month 04: 12 minus 04 is 8, padded to "08", and thisMonthToDec becomes 9, the months
		// from this one through December.
		nextMonthToDec = M.subnum("12",accountDate.substring(4,6));
		nextMonthToDec = M.setlen(nextMonthToDec,2);
		thisMonthToDec = M.inc(nextMonthToDec) ;
		// Rate is 0.03, 0.04 or 0.05 by inclusive period ranges; string comparison orders
		// correctly because the periods are equal-length digit strings.
		if(M.cmps(accountDate.substring(0,6),"255207")>=0&&M.cmps(accountDate.substring(0,6),"255212")<=0){
			socialSecurityRate = "0.03";
		}else if(M.cmps(accountDate.substring(0,6),"255501")>=0&&M.cmps(accountDate.substring(0,6),"255506")<=0){
			socialSecurityRate = "0.03";
		}else if(M.cmps(accountDate.substring(0,6),"255507")>=0&&M.cmps(accountDate.substring(0,6),"255612")<=0){
						socialSecurityRate = "0.04";
		}else{
			socialSecurityRate = "0.05";
		}
		System.out.println("-----vdata---"+vdata.size());
		System.out.println("++++   "+fi.charAt(6));
		String[] braData = (String[]) vdata.elementAt(0);
		// Seize rows of the first row's branch are deleted before rebuilding, so a rerun for the
		// period leaves no earlier amounts; the loop stops at the first record of another branch.
		if(M.cmps(date.substring(0,6),"255812")>=0){
			boolean more=  seizess.great(braData[0]);
			while(more && seizess.get("branch").equals(braData[0])){
				seizess.delete();
				more  = seizess.next();
			}
		}
		for(int i=0;i<vdata.size();i++){
			String[] data =(String[]) vdata.elementAt(i);
				
			// The seventh character of the file name picks the row handling: 'e' aborts the whole
			// build with a message, 's' fills a sales record.
			if(fi.charAt(6)=='e')
			{
				throw new Exception(M.stou("\u0e2a\u0e32\u0e02\u0e32\u0e44\u0e21\u0e48\u0e15\u0e49\u0e2d\u0e07\u0e2a\u0e23\u0e49\u0e32\u0e07\u0e41\u0e1f\u0e49\u0e21\u0e40\u0e07\u0e34\u0e19\u0e40\u0e14\u0e37\u0e2d\u0e19  \u0e23\u0e2d\u0e2a\u0e48\u0e27\u0e19\u0e1a\u0e23\u0e34\u0e2b\u0e32\u0e23\u0e07\u0e32\u0e19\u0e2a\u0e32\u0e02\u0e32\u0e41\u0e08\u0e49\u0e07\u0e27\u0e34\u0e18\u0e35\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19\u0e04\u0e48\u0e30..."));
			}//if
			else if(fi.charAt(6)=='s')
			{
				PublicRte.setRemote(remote);  
				
				file.set("branch",data[0]);//1
			    file.set("salesCode",data[1]);//2
			    file.set("salesID",data[2]);//3
			    file.set("accountNo",data[8]);//4
			    int indext = data[4].indexOf(".");//5 
				 indext = 6;
				 String socialSales="0.00";
				 // The three-argument overload gives the same capped amount but prints and
				 // swallows any exception, returning "000000" in that case.
				 if(accountDate.substring(0,6).equals("255602")){
					 socialSales = getSocialSales(data[4],data[0],data[1]);
				 }else{
					 socialSales = getSocialSales(data[4]);
				 } 
			    file.set("salary",M.setlen(data[4],indext));//7
			    if(M.cmps(date.substring(0,6),"255812")>=0){
			    	 seizeAmt = "0";
					// The salesID is looked up in the current person file first, then in the old
					// one; a seizure is computed only for a 13-character citizen ID.
					if(psFile.equal(data[2])){
						if(psFile.get("citizenID").trim().length()==13){
							seizeAmt =ckSeize.isSeizing(imppFile,imptFile,psFile.get("citizenID"),data[4],accountDate.substring(0,6),"S",accountDate);
							// Caps the seizure so 10000 remains: salary 12000 with seizure 5000
							// leaves 7000, so the seizure becomes 2000; salary 9000 gives 0.
							if(M.cmps(M.subnum(data[4],seizeAmt),"10000")<=0){
								if(M.cmps(data[4],"10000")>0){
									seizeAmt= M.subnum(data[4],"10000");
								}else{
									seizeAmt = "0";
								}
							}
							if(M.cmps(seizeAmt,"0")!=0){
								 // Rows are keyed by branch plus salesCode: an existing row is
								 // updated, otherwise one is inserted.
								 if(seizess.equal(data[0]+data[1])){
									 flag = "U";
								 }else{
									 flag = "I";
								 }
								seizess.set("branch",data[0]);
								seizess.set("salesCode",data[1]);
								seizess.set("salesID",data[2]);
								seizess.set("seize",M.setlen(seizeAmt,10));
							    seizess.set("reserve","");
						       if(flag.equals("I")){
									     seizess.insert();
											}else{
												 
												 seizess.update();
											}
							}
						}else{
							System.out.println("Citizen is not correct "+psFile.get("citizenID"));
						}
					}else if(opsFile.equal(data[2])){
						if(opsFile.get("citizenID").trim().length()==13){
							seizeAmt =ckSeize.isSeizing(imppFile,imptFile,opsFile.get("citizenID"),data[4],accountDate.substring(0,6),"S",accountDate);
							if(M.cmps(M.subnum(data[4],seizeAmt),"10000")<=0){
								if(M.cmps(data[4],"10000")>0){
									seizeAmt= M.subnum(data[4],"10000");
								}else{
									seizeAmt = "0";
								}
							}
							if(M.cmps(seizeAmt,"0")!=0){
								 if(seizess.equal(data[0]+data[1])){
									 flag = "U";
								 }else{
									 flag = "I";
								 }
								seizess.set("branch",data[0]);
								seizess.set("salesCode",data[1]);
								seizess.set("salesID",data[2]);
								seizess.set("seize",M.setlen(seizeAmt,10));
							    seizess.set("reserve","");
						       if(flag.equals("I")){
									     seizess.insert();
											}else{
												 
												 seizess.update();
											}
							}
						}else{//Check Citizen
							System.out.println("Citizen is not correct "+opsFile.get("citizenID"));
						}
					}
				}
				 // Tax is the rate for code "402" times salary, divided by 100: rate 5 on salary
				 // 20000 gives 100000, stored as 1000.
				 String salaryTax = M.multiply(TaxService.getRteProgressTaxRate(accountDate,data[2].trim(),"402"),data[4],0);
				file.set("salaryTax",M.setlen(M.divide(salaryTax,"100",0),5));//8
				file.set("scWelfarePM",socialSales);//9
				file.set("securityPrem","000");//10
				file.set("loan","0.00");//11
				file.set("interest","0.00");//12
				file.set("debt","0.00");//13
				String s2 = M.divide(salaryTax,"100",0);
				System.out.println("------s2 "+s2);
				String afterSeizeIncome = "0";
				// Net income is salary less tax and social security, and less salary times
				// percentSeize when a salesseize record keyed by salesID plus "1" exists; from the
				// 255812 period on it stays "0".
				if(M.cmps(date.substring(0,6),"255811")<=0){
					if(seize.equal(data[2].trim()+"1")){
						afterSeizeIncome = 	M.subnum(data[4], s2);
						afterSeizeIncome = 	M.subnum(afterSeizeIncome,socialSales,0);
						String s3 = M.multiply(data[4] , seize.get("percentSeize"),0);
											afterSeizeIncome  =  M.subnum(afterSeizeIncome,s3);
					}else{
						afterSeizeIncome = 	M.subnum(data[4], s2);
						System.out.println("-------afterSeizeIncome------        "+afterSeizeIncome);
						afterSeizeIncome = 	M.subnum(afterSeizeIncome,socialSales,0);
						
					}
					
				}
				System.out.println("-------afterSeizeIncome------        "+afterSeizeIncome);

				 System.out.println("--------"+(M.ctoi(afterSeizeIncome)>200));
				 System.out.println("----    "+M.cmps(afterSeizeIncome,"200"));
				String other = "0.00";
				// The premium threshold is 440 when thisMonthToDec is 4 and 200 otherwise; with
				// afterSeizeIncome at "0" neither branch runs and other stays "0.00".
				if(M.ctoi(thisMonthToDec)==4&&M.cmps(afterSeizeIncome,"440")>0){//Check Month that must insert OTHER Field
					other = groupInsurancePremium(data[6],data[7],data[1]);
				}else if(M.ctoi(thisMonthToDec)!=4&&M.cmps(afterSeizeIncome,"200")>0){
					System.out.println("group");
					other = groupInsurancePremium(data[6],data[7],data[1]);
				}
				System.out.println("========OTHER----"+other);
				file.set("other",other);//16
				
				file.set("update","00000000");//17
				file.set("reserve"," ");//18      
			}//else
			saved = file.insert();
		}//for
		return saved;
	}//fileBuild()
	
	/**
	 * When the appointment falls after accountDate, salary is prorated: daily rate times days from
	 * the appointment day through month end inclusive, e.g. 30000 over 30 days from day 21 is 1000
	 * times 10 = 10000, decimals dropped and padded to six characters; it also overwrites the
	 * dayInMonth and day fields.
	 */
	private String getSalaryEmp(String appointDate,String accountDate,String salary)
	{
		System.out.println("---Salary  GetSalaryEmp---"+salary);
		String sal = "0000000";
		
		//Chk appointDate For salary
		if(M.cmps(appointDate,accountDate)>0)
		{//appointDate>accountDate
			dayInMonth = M.itoc(DateInfo.dayOfMonth(accountDate.substring(0,6)));
			sal = M.divide(salary,dayInMonth,2);
			day = M.subnum(dayInMonth,appointDate.substring(6));
			day = M.inc(day);
			sal = M.multiply(sal,day,2);
			sal =M.undot(sal);
			sal = sal.substring(0,sal.length()-2);
			sal = M.setlen(sal,6);
		}//if
		else
		{//appointDate<=accountDate
			sal = M.setlen(salary,6);	
		}//else
		return sal;
	}//getSalaryEmp
	
	/**
	 * Salary padded to six characters is capped at 015000 and multiplied by the current rate, so
	 * 20000 at 0.05 gives 750.00.
	 */
	private String getSocialSales(String salary){
		System.out.println("============= GetSocialSales =============");
		String income = "0";
		String socSecureFund = "000000";
		income = salary;
		income = M.setlen(income,6);
		if(M.cmps(income,"015000")>=0){
			income = "015000";
		}//if income
		socSecureFund = M.multiply(income,socialSecurityRate,2);
		return socSecureFund;
	}
	private String getSocialSales(String salary,String branch,String salesCode){
		String socSecureFund = "000000";
		try{
			System.out.println("============= GetSocialSales =============");
			String income = "0";
			income = salary;
			income = M.setlen(income,6);
			if(M.cmps(income,"015000")>=0){
				income = "015000";
			}//if income
			socSecureFund = M.multiply(income,socialSecurityRate,2);
		}catch(Exception e){
			e.printStackTrace();
		}
		return socSecureFund;
	}
	
	/**
	 * Adds 00100000 to appointDate to get the date ten years on; from that month onward the fund
	 * is 5% of salary, otherwise 3%, so 20000 gives 1000 or 600.
	 */
	private String providenceFund(String appointDate,String accountDate,String salary){
		System.out.println("============== ProvidenceFund ==========");
		String income = M.clears('0',7);
		String tenYearDate  = M.clears('0',8);
		String providenceAmount = M.clears('0',7);
		boolean overTenYear = false;
		tenYearDate = appointDate;
		 tenYearDate = M.addnum(tenYearDate,"00100000");
		overTenYear = M.cmps(tenYearDate.substring(0,6),accountDate.substring(0,6)) <=0;
		if(overTenYear){
			providenceAmount = M.multiply(salary,"0.05",0);
		}else{
			providenceAmount = M.multiply(salary,"0.03",0);
		}
		return providenceAmount;
	}
	
	//Social Security Fund
	private String socialSecurityFund(String salary,String helpSalary,String appointDate,String accountDate)
	{
		// Salary plus helpSalary is capped at 15000 before the rate is applied, then rounded with
		// KNumber.roundNumber.
		System.out.println("=============== SocialSecurityFund ================");
		String totalIncome = M.clears('0',9);
		String socialSecurityAmount = M.clears('0',5);
		totalIncome =M.addnum(salary,helpSalary);
		totalIncome = M.setlen(totalIncome,6);
		if(M.cmps(totalIncome,"15000")>=0){
			totalIncome = "15000";
		}//if 
		socialSecurityAmount = M.multiply(totalIncome,socialSecurityRate,2);
		socialSecurityAmount=KNumber.roundNumber(socialSecurityAmount,false);
		return socialSecurityAmount;
	}//socialSecurityFund
	
	//Other
	private String groupInsurancePremium(String typeOfDeduct,String deductAmount,String salesCode){
		System.out.println("============= GroupInsurancePremium ================"+typeOfDeduct+" "+deductAmount);
		String premBuffer = "0.00";
		System.out.println("	salesCode: "+salesCode);
		// Codes shorter than seven characters get no premium, which also keeps charAt(6) in range
		// below.
		if(salesCode.length()<7){
			return premBuffer;
		}
		// A premium applies only to 'P' deduction types with an amount below 0040000 and periods
		// before 255810: P codes with S, M, A or U at index 6 get 200.00, B gets 100.00, and D
		// codes with G at index 9 get 200.00.
		if(typeOfDeduct.charAt(0)=='P'&&M.cmps(deductAmount,"0040000")<0&&M.cmps("255810",accountDate.substring(0,6))>0)
		{
			if(salesCode.charAt(0)=='P'){
				if(salesCode.charAt(6)=='S'||salesCode.charAt(6)=='M'||salesCode.charAt(6)=='A'||salesCode.charAt(6)=='U'){
					premBuffer = "200.00";
				}else if(salesCode.charAt(6)=='B'){
					premBuffer = "100.00";
				}
			}else if(salesCode.charAt(0)=='D'&&salesCode.charAt(9)=='G'){
				premBuffer = "200.00";
			}
			
		}
		if(!M.itis(M.undot(premBuffer),'0'))
			System.out.println("	premBuffer: "+premBuffer);
		return premBuffer;
	}//groupInsurancePremium
	
	
}//class
