/*
 * Lists the sales staff of one branch from a period's file, joining each row with its person and
 * name records. When the deposit number is blank, it is taken from that year's salesincome file
 * instead. execute returns the list with status 0, an empty list with status 1, or an error
 * message with status -1.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteGetSalesFile implements Task {

	Mrecord salaryFile;
	
	public RteGetSalesFile()
	{	}
	
	
	/**
	 * objParam must be an Object[] of period, branch and file-name prefix. A first element that is
	 * not a String throws the fixed message, which is reported with status -1.
	 */
	public Result execute(Object objParam) {

		Object[] objTemp		  = null;
		Vector vtSales 	= new Vector();
		Result rt 					  = null;
		
		objTemp 	= (Object[])objParam;		
		
		try
		{
			if(objTemp[0] instanceof String)
			{				
				vtSales = getFile( 	(String)objTemp[0],
								(String)objTemp[1],
								(String)objTemp[2] );				
			}
			else
			{
				throw new Exception(M.stou("\u00ca\u00e8\u00a7\u00be\u00d2\u00c3\u00d2\u00c1\u00d4\u00e0\u00b5\u00cd\u00c3\u00ec\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
			}			
		}
		catch(Exception e) { return new Result(e.getMessage(), -1); }
		
		if(vtSales.size()!=0)
		{
			rt = new Result(vtSales, 0);
		}
		else 
		{
			rt = new Result(vtSales, 1);
		}
		return rt;
	}
	private Vector getFile(String period, String branch, String searchFile) throws Exception {
		
		System.out.println("RteGetSalesFile : "+period+", "+branch+", "+searchFile );
		int i =0;
		Vector vtSales = new Vector();
		// The file name is prefix + period + "@cbranch", while salesincome uses only the first
		// four characters of period.
		salaryFile = CFile.opens(searchFile+period+"@cbranch");
		Mrecord person = null;
		Mrecord name = null;
		Mrecord salesincome = null;		
		
		try {
		person = CFile.opens("person@sales");
		name = CFile.opens("name@sales");
		salesincome = CFile.opens("salesincome"+period.substring(0,4)+"@cbranch");
		salesincome.start(1);
		
		String preName = "";
		String firstName = "";
		String lastName = "";
		String depositNo = "";
		
		// Rows are read from equalGreat(branch) while branch matches exactly. Rows with no person
		// record for their salesID are left out of the list.
		for(boolean eob = salaryFile.equalGreat(branch);eob && salaryFile.get("branch").equals(branch);eob = salaryFile.next())
		{			
			if(person.equal(salaryFile.get("salesID")))
			{
				depositNo = person.get("depositNo");				
				if(name.equal(person.get("nameID")))
				{
					preName = Prename.getAbb(name.get("preName").trim());
					firstName = name.get("firstName").trim();
					lastName = name.get("lastName").trim();					
				}		
				// A blank deposit number from person falls back to the salesincome row keyed by
				// branch + salesID.
				if(depositNo.trim().length()==0)
				{
					if(salesincome.equal(branch+salaryFile.get("salesID"))) {depositNo = salesincome.get("depositNo");}
				}
				// Each element is a String[7] of salesID, salesCode, depositNo, preName,
				// firstName, lastName and accountNo.
				vtSales.addElement(new String[] {   salaryFile.get("salesID"),	salaryFile.get("salesCode"),	depositNo	, preName , firstName	, lastName, salaryFile.get("accountNo")} );
				// These are reset so that a person without a name record does not inherit the
				// previous row's names or deposit number.
				preName = "";
				firstName = "";
				lastName = "";
				depositNo = "";
			}
		}
		return vtSales;
		} finally {
			salaryFile.close();
			if(person != null) person.close();
			if(name != null) name.close();
			if(salesincome != null) salesincome.close();
		}
	}
}
