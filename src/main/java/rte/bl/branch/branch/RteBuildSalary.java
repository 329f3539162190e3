/*
 * Builds one salary record per row of the incoming Vector into the file named by the first
 * parameter, using the character at index 6 of that name to choose an employee layout ('e') or a
 * sales layout ('s'). execute unpacks the parameter array and hands it to fileBuild. fileBuild
 * opens the output file and the salesseize@cbranch lookup, derives month values from the account
 * date, then fills each record's fields through the private helpers and inserts it.
 * groupInsurancePremium reads the accountDate field and the helpers read socialSecurityRate, so
 * they rely on fileBuild having set these first. Result code 0 means the last insert returned
 * true, 1 means false, and -1 carries an exception message.
 */
package rte.bl.branch.branch;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteBuildSalary implements Task
{
	Mrecord file;
	Mrecord holi,seize;
	String year = "0000",accountDate = M.clears('0',8);
	String dayInMonth = M.clears('0',7),day = "00";
	/**
	 * nextMonthToDec is 12 minus the account month, and thisMonthToDec is that count plus one; the
	 * sales branch compares thisMonthToDec with 4.
	 */
	String nextMonthToDec = "000",thisMonthToDec = "000";
	String totalSalary = M.clears('0',8);
	String totalProvidenceFund = M.clears('0',8);
	String totalSocialSecurityFund = M.clears('0',8);
	/**
	 * Used by getSalarySales and socialSecurityFund on a salary capped at 15000, so the largest
	 * base is 15000 × 0.05 = 750.
	 */
	String socialSecurityRate = "0.05";

	public Result execute(Object prm)
	{
		Result res=null;
		boolean pass=false;
		Object[] arr=(Object[])prm;
		String fileName = (String)arr[0];
		String accountDate = (String)arr[2];
		// Layout of the parameter array: index 0 is the file name, 1 is a Vector of String[] rows
		// and 2 is the account date. These casts sit outside the try, so a wrong type throws from
		// execute itself instead of giving a -1 Result.
		Vector arrList =(Vector)arr[1];
		try
		{
			// arrList is already cast, so this test fails only when element 1 is null, and the
			// message comes back with code -1.
			if(!(arrList instanceof Vector))throw new Exception(M.stou("\u00ca\u00e8\u00a7\u00be\u00d2\u00c3\u00d2\u00c1\u00d4\u00e0\u00b5\u00cd\u00c3\u00ec\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
			pass = fileBuild(arrList,fileName,accountDate);
		}
		catch(Exception e){return new Result(e.getMessage(),-1);}
		if(pass)res=new Result(new Boolean(true),0);
		else res=new Result(new Boolean(false),1);
		return res;
	}
	/**
	 * pass is overwritten on every row, so the return value is the result of the last insert only,
	 * and an empty Vector returns false.
	 */
	public boolean fileBuild(Vector arrList,String fileName,String accountDate)throws Exception
	{
		boolean pass=false;
		System.out.println("-----------------------"+fileName);
		file = CFile.openbuild(fileName);
		seize = CFile.opens("salesseize@cbranch");
		// These two indexes bound the six characters before '@', which are used only in the log
		// line below; tmpIndex2 is reused later for the tax field.
		int tmpIndex1 = fileName.indexOf("@")-6;
		int tmpIndex2 = fileName.indexOf("@")-0;
		this.accountDate = accountDate;
		System.out.println("-----chk look----"+fileName.substring(tmpIndex1,tmpIndex2));
		this.dayInMonth = M.itoc(DateInfo.dayOfMonth(this.accountDate.substring(0,6)));
		this.nextMonthToDec	= M.subnum("12",this.accountDate.substring(4,6));
		this.nextMonthToDec	= M.setlen(this.nextMonthToDec,2);
		this.thisMonthToDec = M.inc(nextMonthToDec);
		for(int i=0;i<arrList.size();i++)
		{
			String temp1[] = (String[])arrList.elementAt(i);
			// Names built as in RteCheckBuildFile have 'e' at index 6 for "salaryemployee…" and
			// 's' for "salarysales…". For any other character no field is set and insert runs on
			// the record as it stands.
			if(fileName.charAt(6)=='e')
			{
				file.set("branch"				, 	temp1[0]);
				file.set("salesCode"			, 	temp1[1]);
				file.set("salesID"				, 	temp1[2]);
				file.set("accountNo"			, 	M.clears('0',16));
				System.out.println("-------1--------");
				// Only the text before the first '.' is used, so "25000.00" gives "25000". A value
				// with no dot makes indexOf return -1, substring then throws, and execute reports
				// -1.
				int tmpIndex = temp1[4].indexOf(".");
				System.out.println("---dot----"+tmpIndex+" "+temp1[4].substring(0,tmpIndex));
				String salary = this.getSalaryEmp(temp1[3],accountDate,temp1[4].substring(0,tmpIndex));
				System.out.println("-------2--------"+salary);
				file.set("salary"				, 	salary);
				file.set("helpSalary"			, 	"000");
				System.out.println("-------2.5--------"+temp1[5]);
				tmpIndex2 = temp1[5].indexOf(".");
				System.out.println("----2.8-----"+temp1[5].substring(0,tmpIndex2));
				file.set("salaryTax"			, 	M.setlen(temp1[5].substring(0,tmpIndex2),5));
				System.out.println("-------3--------");
				file.set("providentFund"		, 	this.providenceFund(temp1[3],this.accountDate,temp1[4].substring(0,tmpIndex)));
				System.out.println("-------4--------");
				// The "000" argument is the extra amount added to the salary before the cap.
				file.set("scWelfarePM"			, 	this.socialSecurityFund(temp1[4].substring(0,tmpIndex),		"000",temp1[3],this.accountDate));
				System.out.println("-------5--------");
				file.set("securityPrem"			, 	"000");
				file.set("loan"					, 	"0.00");
				file.set("interest"				, 	"0.00");
				file.set("debt"					, 	"0.00");
				System.out.println("-------6--------"+temp1[6]+" "+temp1[7]);
				file.set("other"				, 	groupInsurancePremium(temp1[6],temp1[7],temp1[1]));
				System.out.println("-------7--------");
				file.set("update"				, 	" ");
				file.set("reserve"				, 	" ");
			}
			else if(fileName.charAt(6)=='s')
			{
				file.set("branch"				, 	temp1[0]);
				file.set("salesCode"			, 	temp1[1]);
				file.set("salesID"				, 	temp1[2]);
				file.set("accountNo"			, 	M.clears('0',16));
				file.set("salary"				, 	M.setlen(temp1[4],6));
				file.set("salaryTax"			, 	"000");
				file.set("scWelfarePM"			, 	getSalarySales(temp1[4]));
				file.set("securityPrem"			, 	"000");
				file.set("loan"					, 	"0.00");
				file.set("interest"				, 	"0.00");
				file.set("debt"					, 	"0.00");
				String amt = "000";

				String no = "0",discount="0";
				// The seize key is salesID followed by "1". When it matches, discount is the
				// salary less the getSalarySales amount and less salary × percentSeize. Otherwise
				// the whole salary is used.
				if(seize.equal(new StringBuffer().append(temp1[2]).append("1").toString()))
				{
					discount =M.subnum(
												M.subnum(
													M.endot(M.subnum(temp1[4],amt),2),
													M.endot(getSalarySales(temp1[4]),2),0
												),
												 M.multiply(
												 	temp1[4],
													seize.get("percentSeize"),0
												 )
											);
				}
				else discount = temp1[4];

				// In month 09 (thisMonthToDec 4) the amount left must be above 440, in other months
				// above 200, to reach the group premium; otherwise it gets 0.00.
				if(M.ctoi(thisMonthToDec)==4 && M.ctoi(discount)>440)
				{
					file.set("other"				, 	groupInsurancePremium(temp1[6],temp1[7],temp1[1]));
				}
				else if(M.ctoi(thisMonthToDec)!=4 && M.ctoi(discount)>200)
				{
					file.set("other"				, 	groupInsurancePremium(temp1[6],temp1[7],temp1[1]));
				}
				else
					file.set("other"				, 	"0.00");
				file.set("update"				, 	" ");
				file.set("reserve"				, 	" ");
			}
			pass = file.insert();
			System.out.println("-----------------------"+pass);
		}
		return pass;
	}
	/**
	 * When the appointment sorts after the account date, the salary is split by the days of the
	 * account month and multiplied by the days from the appointment day to month end, inclusive.
	 * For example, 30000 in a 30-day month with appointment day 21 gives 1000.00 × 10 = 10000.00.
	 * undot and the cut of two characters remove the decimals before the width is set to 6.
	 */
	private String getSalaryEmp(String appoint,String account,String temp)
	{
		System.out.println("---Salary---"+temp);
		String templateSalary = "0000000";
		System.out.println("---accountDate---"+account);
		// appointed after the account date: pay only the remaining days of the month
		if(M.cmps(appoint,account)>0)
		{
			dayInMonth = M.itoc(DateInfo.dayOfMonth(account.substring(0,6)));
			System.out.println("---dayInMonth--"+dayInMonth);
			String temp1 = M.divide(temp,dayInMonth,2);
			day 	= M.subnum(dayInMonth,appoint.substring(6));
			day=M.inc(day);
			templateSalary = M.undot(M.multiply(temp1,day,2));
			templateSalary = M.setlen(templateSalary.substring(0,templateSalary.length()-2),6);
		}
		else
			templateSalary = M.setlen(temp,6);
		return templateSalary;
	}
	/**
	 * The salary is capped at 015000 and multiplied by the rate. The character four from the end
	 * then rounds: '5' or more increments the part before it, otherwise that tail is dropped. "00"
	 * is appended and the width set to 6.
	 */
	private String getSalarySales(String temp)
	{
		String no = "0";
		String templateSalary = M.setlen(temp,6);
		if(M.cmps(templateSalary,"015000")>0) templateSalary= "015000";
		templateSalary = M.multiply(templateSalary,socialSecurityRate,0);
		if(templateSalary.charAt(templateSalary.length()-4)>='5')templateSalary=M.inc(templateSalary.substring(0,templateSalary.length()-4));
		else templateSalary = templateSalary.substring(0,templateSalary.length()-4);
		templateSalary  = new StringBuffer().append(templateSalary).append("00").toString();
		templateSalary = M.setlen(templateSalary,6);
		return templateSalary;
	}
	/**
	 * salary holds whole units only, so 20000 gives 1000 at 5% or 600 at 3%.
	 */
	private String providenceFund(String appoint,String account,String salary)
	{
		System.out.println("---SALARY---"+salary);
		System.out.println("---APPOINT---"+appoint);
		System.out.println("---ACCOUNT---"+account);
		String templateProvidenceFund = M.clears('0',7);
		// Adding 00010000 to a yyyyMMdd date moves it one year on. Only year and month are
		// compared, so the day within the anniversary month does not matter.
		String _37yearDate = M.addnum(appoint,"00010000");
		templateProvidenceFund = M.clears('0',8);
		// 5% once a full year has passed since the appointment, otherwise 3%
		if(M.cmps(_37yearDate.substring(0,6),account.substring(0,6))<=0)
			templateProvidenceFund =  M.multiply(salary, "0.05",0);
		else
			templateProvidenceFund =  M.multiply(salary, "0.03",0);
		return templateProvidenceFund ;
	}
	private String socialSecurityFund(String salary,String howMuch,String sales,String account)
	{
		String templateSocialSecurityFund = M.clears('0',9);
		String templateSalary = M.clears('0',5);
		// The comparison uses width 6, but the cap stores the five-character "15000"; at the cap
		// the result is 750.00 with two decimals.
		templateSalary= M.setlen(M.addnum(salary,howMuch),6);
		if(M.cmps(templateSalary,"015000")>=0)templateSalary = "15000";
		System.out.println("----test---"+templateSalary+" "+socialSecurityRate);
		templateSocialSecurityFund = M.multiply(templateSalary, socialSecurityRate,2);
		System.out.println("----check 1---"+templateSocialSecurityFund);
		return templateSocialSecurityFund;
	}
	/**
	 * The base premium applies only when buyPay starts with 'P' and salary sorts below "0040000".
	 * A sales code starting 'P' with S, M or A at index 6 gets 200.00 and one with B gets 100.00;
	 * a code starting 'D' with 'G' at index 9 gets 200.00. The September addition ignores the
	 * salary, so a 'B' code under the limit gets 340.00 that month.
	 */
	private String groupInsurancePremium(String buyPay,String salary,String sales)
	{

		String templateGroupInsurancePremium = "0.00";
		if(buyPay.charAt(0)=='P' && M.cmps(salary,"0040000")<0)
		{
			if(sales.charAt(0)=='P')
			{
				if(sales.charAt(6)=='S' || sales.charAt(6)=='M' || sales.charAt(6)=='A')
					templateGroupInsurancePremium = "200.00";
				else if(sales.charAt(6)=='B')
					templateGroupInsurancePremium = "100.00";
			}
			else if(sales.charAt(0)=='D' && sales.charAt(9)=='G')
				templateGroupInsurancePremium = "200.00";
		}
		// extra premium added in September
		if(buyPay.charAt(0)=='P')
		{
			if(sales.charAt(0)=='P')
			{
				if((sales.charAt(6)=='S' || sales.charAt(6)=='M' || sales.charAt(6)=='A' || sales.charAt(6)=='B') && M.cmps(accountDate.substring(4,6),"09")==0)
					templateGroupInsurancePremium = M.addnum(templateGroupInsurancePremium,"240.00",2);
			}
			else if(sales.charAt(0)=='D' && sales.charAt(9)=='G')
			{
				if(M.cmps(accountDate.substring(4,6),"09")==0)
					templateGroupInsurancePremium = M.addnum(templateGroupInsurancePremium,"240.00",2);
			}
		}
		return templateGroupInsurancePremium;
	}
}
