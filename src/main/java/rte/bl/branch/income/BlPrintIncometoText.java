/*
 * Builds a branch income report from a year's sales income file. makeReport reads the run
 * arguments and calls startSearch. startSearch creates a temp file keyed on branch and deposit,
 * opens the sales, person, name and other-tax files into shared fields, and then runs
 * searchFileSales. That method writes one temp row per income record, with a sales code and name
 * taken from employee info, the other-tax person file or the current or old person files,
 * depending on the salesID. Each row also gets the income amounts and a per-salesID total from
 * sumEachSales. makeReport then copies any rows to the report stream and records a status.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;

public class BlPrintIncometoText implements InterfaceRpt 
{
	/**
	 * Created in startSearch, filled in searchFileSales, and copied and dropped in makeReport.
	 */
	TempMasic tmpFile;
	Mrecord sales;
	/**
	 * A second cursor on the same file as sales, set to key 2 and repositioned for each row in
	 * sumEachSales, so the main scan in sales keeps its place.
	 */
	Mrecord salesSum;
	Mrecord operson;
	Mrecord person;
	Mrecord name;
	Mrecord oname;
	Mrecord othperson;
	boolean remote = false;


	public BlPrintIncometoText()
	{
	}


	/**
	 * Expects arg[0] to be "true" for remote mode, arg[1] the report id, arg[2] the stream name,
	 * and arg[3] to arg[7] the month, branch, start branch, stop branch and selection type.
	 */
	public void makeReport(String[] arg)  throws Exception
	{
		System.out.println("--------PrintcFilePremium makeReport--------");

		remote = (arg[0].compareTo("true")==0)? true:false;
		PublicRte.setRemote(remote);
		String rptid = arg[1];
		String streamP = arg[2];
		String month="";
		String bra="";
		String startbra="";
		String stopbra="";
		String type="";

		// The arguments from arg[3] on are read inside the try, so a short argument array ends in
		// status 9 rather than leaving the method.
		try		
		{
			month = arg[3];			
			bra = arg[4];
			startbra = arg[5];
			stopbra = arg[6];
			type = arg[7];
			System.out.println("Month ===> "+ month + "\nbra ===>" + bra + "\nStart Bra ===> "+startbra + "\nStop Bra ===>"+ stopbra + "\ntype ===>"+ type);
			startSearch(month, bra, startbra, stopbra, type);
			// Status 1 is written only after the rows reach the stream; an empty temp file writes
			// status 2, and any exception writes status 9.
			if( tmpFile.fileSize() > 0)
			{	
				RteRpt.recToTemp(tmpFile.file(), streamP);
				
				RteRpt.insertReportStatus(rptid, streamP, 1);
				
				System.out.println(" streamName = "+streamP);
				System.out.println("fileSize = " + tmpFile.fileSize());
			}
			else
			{
				System.out.println("nodata");
				RteRpt. insertReportStatus(rptid, streamP, 2);
			}

		} // end try
		catch (Exception ex)
		{
			System.out.println("BlPrintIncometoText error : " + ex.getMessage());
			RteRpt. insertReportStatus(rptid, streamP, 9);
		}
		finally
		{
			// The temp file is dropped once its rows have been copied to the stream, found
			// empty, or the report has stopped on an error.
			if (tmpFile != null && tmpFile.file() != null)
			{
				Masic.purge(tmpFile.name());
				Masic.remove(tmpFile.name());
			}
		}

	}	// end makeReport	

	public void startSearch(String month, String bra, String startbra, String stopbra, String type) throws Exception
	{
		try
		{
			// Field names, widths in nl and types in ct match by index, so a new column must be
			// added to all three arrays.
			String[] fd =
			{
				"branch",
				"depositNo",
				"salesCode",
				"name",	"accumulateSalary",
				"otherIncome",
				"salaryTax",
				"otherIncomeTax",
				"salary",
				"premium",
				"sumEachSales",
				"reserve"
			};
			int[] nl =
			{
				3, 5, 10, 50, 11, 12, 10 ,11, 11, 10, 12, 2
			};

			String[] ak = { "branch" ,"depositNo" };
			char[] ct = 
			{ 
				'T' , 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T'
			};
			tmpFile = new TempMasic(fd, ct, nl);
			tmpFile.setNoOfKey(1);
			tmpFile.setKey(0, ak);
			tmpFile.buildTemp("rptbranch");

			operson = CFile.opens("oldperson@sales");
			person = CFile.opens("person@sales");
			oname = CFile.opens("oldname@sales");
			name = CFile.opens("name@sales");
			othperson = CFile.opens("othertaxperson@cbranch");
			// The year part of the file name is the first four characters of month, so month must
			// be at least that long.
			sales = CFile.opens("salesincome"+month.substring(0,4)+"@cbranch");
			salesSum = CFile.opens("salesincome"+month.substring(0,4)+"@cbranch");
			salesSum.start(2);
			
			searchFileSales(month, bra, startbra, stopbra, type);

		}	//try	
		catch(Exception e)
		{
			System.out.println("Error : " + e.toString());
			throw new Exception(" BlPrintIncometoText error = " + e.getMessage());
		}
		finally
		{
			// Each close is null-checked because an open above may have thrown before later fields
			// were assigned.
			if (operson != null) operson.close();
			if (person != null) person.close();
			if (oname != null) oname.close();
			if (name != null) name.close();
			if (othperson != null) othperson.close();
			if (sales != null) sales.close();
			if (salesSum != null) salesSum.close();
		} 
		
	}

	public void searchFileSales(String month, String bra, String startbra, String stopbra, String type) throws Exception
	{
		String tmpStr = "";
		String tmpStr1 = "";		
		String zro = "0";
		boolean lopsal = false;

		// Type A forces the range 000 to 999 and type B narrows it to the single branch bra; any
		// other type keeps the start and stop branches passed in.
		if ((type.equals("A"))) 
		{
			startbra = "000";
			stopbra = "999";
		}
		else if ((type.equals("B"))) 
		{
			startbra = bra;
			stopbra = bra;
		}

		// The scan starts at the first record at or after startbra and ends when the file ends or
		// when M.cmps puts the record's branch after stopbra.
		lopsal = sales.equalGreat(startbra);
		while (lopsal && M.cmps(sales.get("branch"), stopbra) <=0)
		{					
			System.out.println("==== DepositNo ==== "+sales.get("depositNo")+"  "+bra+"   "+sales.get("branch"));		
			tmpFile.set("branch", sales.get("branch"));	
			tmpFile.set("depositNo", sales.get("depositNo")); 
			// IDs starting with EMP or OTH are resolved by prefix; any other ID is tried in person
			// and then in oldperson, and an ID found in neither gets a blank code and name.
			if ((sales.get("salesID").substring(0, 3)).equals("EMP")) 
			{     				
				// The lookup takes the ID without its three-letter prefix; the code joins P, the
				// deposit number and emp[1], and the name joins emp[5], emp[6] and emp[7].
				String[] emp = EmployeeInfo.searchEmployeeInfo(sales.get("salesID").substring(3), remote);
				System.out.println("--------salesCode------");
				tmpStr = "P" + sales.get("depositNo") + emp[1];
				System.out.println("---------ddd------------" + tmpStr);
				tmpFile.set("salesCode", tmpStr.trim());
				System.out.println("---------ddd  2------------" + tmpStr);
				tmpFile.set("name", emp[5] + emp[6] + " " + emp[7]);	
			}
			else if ((sales.get("salesID").substring(0, 3)).equals("OTH")) 
			{
				tmpStr = sales.get("salesID");
				tmpFile.set("salesCode", tmpStr);
				if( othperson.equal(sales.get("salesID"))){
					tmpFile.set("name", othperson.get("preName")+othperson.get("firstName").trim()+" "+othperson.get("lastName").trim());					
				}	
				else
				{
					tmpFile.set("name","");
				}					
			}																			  				
			else if (person.equal(sales.get("salesID"))) 
			{
				tmpStr = person.get("highStrid");
				tmpFile.set("salesCode", tmpStr);
				if (name.equal(person.get("nameID"))) 
				{
					tmpStr1 = name.get("preName").trim();
					if (tmpStr1.length() != 0) 
					{
						// A non-empty title is shortened through Prename.getAbb and placed
						// directly before the first name, with no space between them.
						tmpFile.set("name", Prename.getAbb(tmpStr1)+ name.get("firstName").trim() + " " + name.get("lastName").trim());
					}
					else {
						tmpFile.set("name", name.get("firstName").trim() + " " + name.get("lastName").trim());
					}
				}	
				else
				{
					tmpFile.set("name","");
				}	
			}	
			else if (operson.equal(sales.get("salesID"))) 
			{					
				tmpStr = operson.get("highStrid");
				tmpFile.set("salesCode", tmpStr.trim());
				if (oname.equal(operson.get("nameID"))) 
				{
					tmpStr1 = oname.get("preName").trim();
					if (tmpStr1.length() != 0) 
					{
						tmpFile.set("name", Prename.getAbb(tmpStr1)+oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					}
					else
					{
						tmpFile.set("name", oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					}
				}	
				else
				{
					tmpFile.set("name","");
				}	
			}	
			else
			{
				tmpFile.set("salesCode", "");
				tmpFile.set("name", "");
			}
			tmpFile.set("accumulateSalary", sales.get("accumulateSalary"));
			tmpFile.set("otherIncome", sales.get("otherIncome"));
			tmpFile.set("salaryTax", sales.get("salaryTax"));
			tmpFile.set("otherIncomeTax", sales.get("otherIncomeTax"));
			tmpFile.set("sumEachSales", sumEachSales(sales.get("salesID")));
			// Deduct type N puts deductAmount in salary with a zero premium and marks reserve Y or
			// y with "*"; any other type puts it in premium with a zero salary and a one-space
			// reserve.
			if ((sales.get("typeOfDeduct")).equals("N")) 
			{
				tmpFile.set("salary",sales.get("deductAmount"));
				tmpFile.set("premium", "0.00");				
				if (M.cmps(sales.get("reserve"), "Y") == 0 || M.cmps(sales.get("reserve"), "y") == 0)
				{
					tmpFile.set("reserve", "*");
				}
				else
				{
					tmpFile.set("reserve", "");
				}	
			}
			else 
			{
				tmpFile.set("salary", "0.00");
				tmpFile.set("premium", sales.get("deductAmount"));
				tmpFile.set("reserve", " ");
			}
		         		
			tmpFile.insert();
			lopsal = sales.next();
		}
	} // searchFileSales

	/**
	 * Totals type-N deduct amounts for salesid across the whole year file, with no branch or
	 * deposit test, so every row of the same seller carries the same total.
	 */
	private String sumEachSales(String salesid) throws Exception	
	{
		String sumeach = "0.00";
		boolean lop = salesSum.equal(salesid);
		// Relies on key 2 keeping one salesID's records together and stops at the first record
		// with another ID; an ID that is not found returns "0.00".
		while (lop  && salesSum.get("salesID").equals(salesid)) 
		{
			if ((salesSum.get("typeOfDeduct")).equals("N")) 
			{
				sumeach = M.addnum(sumeach, salesSum.get("deductAmount"),2);
			}		
			lop = salesSum.next();
		}
		return sumeach;
	}	// sumEachSales
	
}	// BlPrintIncometoText
