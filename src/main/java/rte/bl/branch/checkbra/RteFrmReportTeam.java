/*
 * Rebuilds a department's monthly expense totals for one year and returns them as a temporary
 * report along with that year's budget figures. execute takes an operation code and passes a year
 * key and a department code to searchProcess. searchProcess first calls setAccumBudget, which
 * reads that department's reference numbers and expense rows and then writes one accumbudget row
 * for each month 01 to 12. searchProcess then reads those accumbudget rows back into a temporary
 * file, in order, and looks up the yearly budget row.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteFrmReportTeam implements Task {

	/**
	 * Field names and widths of the temporary report, paired by position: departCode is 4
	 * characters, travelling 10, feast 9 and telephone 9.
	 */
	private String[] tfields = {"departCode","travelling","feast","telephone"};
	private int[]	 tlens	= 	{4,10,9,9};

	/**
	 * m[0] is the operation code as a string, m[1] the key array whose first element is the year,
	 * and m[2] the department code; any code other than 1 returns null.
	 */
	public Result execute(Object mt) {
		System.out.println("********************** RteFrmReportTeam ***********************");
		Object[] m			= (Object[])mt;
		Result retval 		= null;

		try {
			switch (Integer.parseInt((String) m[0])) {

				case 1: retval = searchProcess((String[]) m[1],(String) m[2]); break;

			}
		} catch (Exception e) {
			retval = new Result("error in RteFrmReportTeam:"+e.getMessage(),-1);
		}
		return retval;
	}
	//================================== setAccumBudget ============================================//
	public void setAccumBudget(String year,String departCode)throws Exception{
		System.out.println("************** setAccumBudget (RteFrmReportTeam) *****************");

		try{
			// Each department code selects its own pair of year-specific expense and reference
			// files, so the year string becomes part of the file name.
			Mrecord abudget	= CFile.opens("accumbudget@cbranch");
			Mrecord xpense,exref;

			// The code is trimmed only for this choice; the untrimmed value is still used in the
			// keys and comparisons below.
			if (departCode.trim().equals("5211")){
				xpense	= CFile.opens("expenseA"+year+"@cbranch");
				exref	= CFile.opens("exprefA"+year+"@cbranch");
			}else if(departCode.trim().equals("5212")){
				xpense	= CFile.opens("expenseB"+year+"@cbranch");
				exref	= CFile.opens("exprefB"+year+"@cbranch");
			}else if(departCode.trim().equals("5220")){
				xpense	= CFile.opens("expenseF"+year+"@cbranch");
				exref	= CFile.opens("exprefF"+year+"@cbranch");
			}else if(departCode.trim().equals("5210")){
				xpense	= CFile.opens("expenseC"+year+"@cbranch");
				exref	= CFile.opens("exprefC"+year+"@cbranch");
			}else{
				System.out.println("in throw departCode="+departCode);
				throw new Exception(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+departCode));
			}
			System.out.println("year="+year+" departCode="+departCode);
			// Index 1 of the reference file is searched by department code; index 3 of the expense
			// file is searched by a key that begins with "Y" and the year.
			exref.start(1);
			xpense.start(3);

			String period		= "01";
			String travelling	= "0.00";
			String feast		= "0.00";
			String telephone	= "0.00";
			Vector datas = new Vector();

			// Collects the distinct reference numbers of this department, so that only expenses
			// filed under them are added up below.
			boolean b	= exref.equal(departCode);
			while (b && exref.get("departCode").equals(departCode)){
				if (!datas.contains(exref.get("referenceNo"))){
					datas.add(exref.get("referenceNo"));
				}
				b	= exref.next();
			}

			// Positions on the first expense row at or after "Y"+year+"01"; the outer loop stops
			// at the first row whose statusDate is from another year.
			b		= xpense.equalGreat("Y"+year+"01");
			while(b && xpense.get("statusDate").substring(0,4).equals(year)){
				// Adds up the rows whose statusDate month equals the current period. If no row
				// falls in that month, the loop is skipped and the month gets a zero row, so
				// months with no expenses still get a record.
				while(b && xpense.get("statusDate").substring(0,4).equals(year) && xpense.get("statusDate").substring(4,6).equals(period)){
					if (datas.contains(xpense.get("referenceNo"))){
						System.out.println("-----------------------------11");
						if (xpense.get("status").equals("Y")){
			System.out.println("-----------------------RTE -----  ref="+xpense.get("referenceNo"));
			System.out.println("-----------------------RTE -----  seq="+xpense.get("seq"));
							// travelling is the sum of fare, fareNoTicket, allowance, accomodation
							// and other, added with M.addnum onto the running total. Only rows
							// with status "Y" are counted.
							travelling = M.addnum(travelling,M.addnum(xpense.get("fare"),M.addnum(xpense.get("fareNoTicket"),M.addnum(xpense.get("allowance"),M.addnum(xpense.get("accomodation"),xpense.get("other"))))));
							feast	   = M.addnum(feast,xpense.get("feast"));
							telephone  = M.addnum(telephone,xpense.get("telephone"));
						}
					}
					b	= xpense.next();
				}
System.out.println("----------- period="+year+"/"+period+"  departCode="+departCode);
				// The key is year+period+departCode; for department 5211 in month 03 it is the
				// year followed by "035211". An existing row is overwritten and a missing one is
				// inserted.
				if (abudget.equal(year+period+departCode)){
					abudget.set("departCode",	departCode);
					abudget.set("travelling",	travelling);
					abudget.set("feast",		feast);
					abudget.set("telephone",	telephone);
					abudget.update();
System.out.println("---------------- UPDATE --------------");
				}else{
					abudget.set("period",		year+period);
					abudget.set("departCode",	departCode);
					abudget.set("travelling",	travelling);
					abudget.set("feast",		feast);
					abudget.set("telephone",	telephone);
					abudget.insert();
System.out.println("---------------- INSERT ----------------");
				}
				// The totals go back to "0.00" after each month is written, so one month's amounts
				// never carry into the next.
				period	= M.inc(period);
				travelling = "0.00";
				feast		= "0.00";
				telephone	= "0.00";
			}
			// Fills every month after the last month that had expenses, up to 12, with zero rows,
			// so the year always has months 01 to 12.
			while(Integer.parseInt(period)<=12){
System.out.println("------ month="+period);
				if (abudget.equal(year+period+departCode)){
					abudget.set("departCode",	departCode);
					abudget.set("travelling",	"0.00");
					abudget.set("feast",		"0.00");
					abudget.set("telephone",	"0.00");
					abudget.update();
System.out.println("---------------- UPDATE --------------");
				}else{
					abudget.set("period",		year+period);
					abudget.set("departCode",	departCode);
					abudget.set("travelling",	"0.00");
					abudget.set("feast",		"0.00");
					abudget.set("telephone",	"0.00");
					abudget.insert();
System.out.println("---------------- INSERT ----------------");
				}
				period	= M.inc(period);
			}
		}catch(Exception e){
System.out.println("in catch departCode="+departCode);
			// Any failure, including an unknown department, is rethrown with the method name as a
			// prefix, and searchProcess turns it into a -1 result.
			throw new Exception("setAccuBudget(RteFrmReportTeam):"+e.getMessage());
		}
	}
//------------------------------------------------------------------------------------------------//
	public Result searchProcess(String[] keys ,String departCode) {
		System.out.println("******************** searchProcess (RteFrmReportTeam) *************************");
		Mrecord file	= null;
		Result ret;
		try {
			// The accumbudget rows are rebuilt first, so the loop below reads totals that are up
			// to date for this year and department.
			setAccumBudget(keys[0],departCode);
			TempMasicFile returnFile = new TempMasicFile("rptbranch",tfields,tlens);
				  returnFile.buildTemp();
			Mrecord abudgetFile	= CFile.opens("accumbudget@cbranch");
			Mrecord budgetFile	= CFile.opens("budget@cbranch");

			abudgetFile.start(0);
			budgetFile.start(0);

			// Period "00" sorts before every month, so the search starts at the first row of the
			// year; rows of other departments are skipped but the scan keeps going.
			boolean b	= abudgetFile.equalGreat(keys[0]+"00"+departCode);
			String period = "01";
			while(b && abudgetFile.get("period").substring(0,4).equals(keys[0])){
				if (abudgetFile.get("departCode").equals(departCode)){
					// Writes real totals when the row's month equals the expected counter and a
					// zero row otherwise. The counter moves on only for rows of this department,
					// so the output rows stay in month order.
					if (abudgetFile.get("period").substring(4,6).equals(period)){
						returnFile.set("departCode",abudgetFile.get("departCode"));
						returnFile.set("travelling",abudgetFile.get("travelling"));
						returnFile.set("feast",abudgetFile.get("feast"));
						returnFile.set("telephone",abudgetFile.get("telephone"));
					}else{
						returnFile.set("departCode",abudgetFile.get("departCode"));
						returnFile.set("travelling","0.00");
						returnFile.set("feast",		"0.00");
						returnFile.set("telephone",	"0.00");
					}
					returnFile.insert();
					period = M.inc(period);
				}
				b	= abudgetFile.next();
			}
			String[] bud	= new String[3];
			// The budget key is year+departCode. With no budget row the three figures are "0", not
			// "0.00".
			boolean check	= budgetFile.equal(keys[0]+departCode);
			if (check){
				bud[0]	= budgetFile.get("travelling");
				bud[1]	= budgetFile.get("feast");
				bud[2]	= budgetFile.get("telephone");
			}else{
				bud[0]	= "0";
				bud[1]	= "0";
				bud[2]	= "0";
			}
System.out.println("******** size in rte="+returnFile.fileSize());
			// The result holds the three budget figures (travelling, feast, telephone) and the
			// name of the temporary file; the receiver opens that file by name.
			ret = new Result(new Object[]{bud,returnFile.name()},0);
		} catch (Exception e) {
			ret = new Result("error searchProcess(RteFrmReportTeam):"+e.getMessage(),-1);
		}
		return ret;
	}

}
