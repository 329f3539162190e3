/*
 * A command-line check that compares, for each 'B' structure unit in a month, the force and lapse
 * totals summed from the debt efficiency file against the month's rsale record. It prints a line
 * for each unit, with an extra indented line where the figures differ. main passes the period and
 * flag to the constructor, which runs findData and prints any exception instead of rethrowing it.
 * The three record fields are opened inside findData and closed in its finally block along with
 * its local files.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class TestCalEfcy 
{
		Mrecord rFile = null;
		Mrecord stFile = null;
		Mrecord strrFile = null;
		

		public TestCalEfcy(String yyyymm,String flag)
		{
			try
			{
				findData(yyyymm,flag);			
			}
			catch(Exception e)
			{
				System.out.println(e);
			}	
		}//END
		
		public void findData(String yyyymm,String flag) throws Exception
		{
			System.out.println("START");
			
			Mrecord strF = null;
			Mrecord efcyF = null;
			Mrecord debtefcyF = null;
			Mrecord nameF  = null;
			Mrecord namexF = null;
			Mrecord addrF  = null;
			Mrecord addrxF = null;
			
			try
			{
				String strNo 	= "";
				String tmphgcode= "";
				String ocode	= "0";
				String strF_file = "";
				String efcy1MonthPrem = "0.00";
				
				
				// yyyymm needs at least six characters; characters three to six name the structure
				// snapshot. The structure, efficiency and debt files are checked in turn, and a
				// missing one throws before any later file is opened.
				strF_file = "str" + yyyymm.substring(2, 6)+ "@sales";
				if(!CFile.isFileExist(strF_file)) 
					throw new Exception("File not found : "+ strF_file);
				else 
				{		
					strF = CFile.opens(strF_file);					
					strF.start(2);	
					String efcy_file = "efcy" + yyyymm + "@cbranch";
					if(!CFile.isFileExist(efcy_file)) 
						throw new Exception("File not found : "+ efcy_file);
					else
					{
						efcyF = CFile.opens(efcy_file);
						efcyF.start(1);		
						String debt_file = "debtefcy" + yyyymm+ "@ovdebt";
						if(!CFile.isFileExist(debt_file)) 
							throw new Exception("File not found : "+ debt_file);
						else 
						{
							debtefcyF = CFile.opens(debt_file);
							nameF  = CFile.opens("person@sales");
							namexF = CFile.opens("oldperson@sales");
							addrF  = CFile.opens("name@sales");
							addrxF = CFile.opens("oldname@sales");		
							rFile  = CFile.opens("rsale" + yyyymm + "@rsale");
							stFile   = CFile.opens("str" + yyyymm.substring(2,6) + "@sales");
							stFile.start(2);
							strrFile = CFile.opens("str" + yyyymm.substring(2,6) + "@sales");
							
							int iRow = 1;
							int iL6  = 0;
							int iL7  = 0;
							int iL8  = 0;
							String forceSum = "0";
							String lapseSum = "0";
							// Scans from the first strid above "B" while strids start with "B".
							// Each strid needs at least ten characters for the substring tests
							// below.
							for(boolean bstrrF = strrFile.great("B");bstrrF && strrFile.get("strid").substring(0,1).equals("B");bstrrF = strrFile.next()){
								// Units whose tenth strid character is 'G' are skipped.
								if(!(strrFile.get("strid")).substring( 9, 10).equals("G"))
								{
									// The totals are reset for each unit, then every debt record
									// whose first nine strid characters match the unit's is added
									// to them.
									forceSum = "0";
									lapseSum = "0";
									for(boolean bDebtF = debtefcyF.great(strrFile.get("strid").substring(0, 9));bDebtF && debtefcyF.get("strid").substring(0, 9).equals(strrFile.get("strid").substring(0, 9)); bDebtF= debtefcyF.next())
									{							    	 							    	
										forceSum = M.addnum(forceSum,debtefcyF.get("force"));
										lapseSum = M.addnum(lapseSum,debtefcyF.get("lapse"));										
									}
									
									// Only units with an rsale record print. The indented line
									// comes first when either total differs from the rsale value,
									// and the NO line prints for every such unit.
									if(rFile.equal(strrFile.get("strid")))
									{
										if((M.cmps(forceSum,rFile.get("force")) != 0) || (M.cmps(lapseSum,rFile.get("lapse")) != 0)) 
										{
											System.out.println("          "+strrFile.get("strid")+"|efcy|"+forceSum+"|"+lapseSum+"|"+M.edits(rFile.get("force"))+"|"+M.edits(rFile.get("lapse")));
										}
										System.out.println("NO"+strrFile.get("strid")+"    Efcy force = "+forceSum+"|"+M.edits(rFile.get("force"))+"|"+lapseSum+"|"+M.edits(rFile.get("lapse")));
									}
								}
							}
						}
					}
				}
			}
			
			catch(Exception e)
			{
				// Errors are printed with their stack trace and rethrown with a prefix, which the
				// constructor then prints.
				System.out.println("TestCalEfcy findUnit : " + e);
				e.printStackTrace();
				throw new Exception("===TestCalEfcy : findData error === " + e.getMessage());				
			}
			finally
			{
				
				if(strF != null)
				{
					strF.close();
				}
				if(efcyF != null)
				{
					efcyF.close();
				}
				if(debtefcyF != null)
				{
					debtefcyF.close();
				}
				if(nameF != null)
				{
					nameF.close();
				}
				if(namexF != null)
				{
					namexF.close();
				}
				if(addrF != null)
				{
					addrF.close();
				}
				if(addrxF != null)
				{
					addrxF.close();
				}
				if(rFile != null)
				{
					rFile.close();
				}
				if(stFile != null)
				{
					stFile.close();
				}
				if(strrFile != null)
				{
					strrFile.close();
				}
				
			}
			
		}
		
		/**
		 * Expects at least two arguments: the period and a flag.
		 */
		public static void main(String[] args)
		{
			new TestCalEfcy(args[0],args[1]);
 		}
}
