/*
 * Stores, for one sales ID, pairs of major and minor branches returned by the remote searchsales
 * task in the welcome-home file. insertWelcomeHome opens the welcome file and a structure file
 * named from the sales ID, then asks the remote task for candidate rows. For each usable row it
 * moves the major branch down the structure and then inserts a row keyed by both branches and both
 * sales IDs. Keys already present are left alone, so repeating a call adds only new pairs.
 */
package rte.bl.branch.ovdebt;

import java.util.ArrayList;
import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

/*
	*Task for insertWelcomeHome for OverDebt system
*/   

public class BlInsertWelcomeHome implements Task
{
		
	public Result execute(Object obj)
	{
		String[] param;
		String msg = "";
		try 
		{
			System.out.println(this.getClass().getName());
			// The cast comes before the parameter check, so a non-String[] argument throws here
			// and returns status -1 with the message.
			param = (String[])obj;
			
			if(CheckParam.checkStringArray(obj,1))
			{
				msg = insertWelcomeHome(param[0]);
				return (new Result(msg,0));
			}
			else 
				return (new Result("Invalid Parameter",-1));
		}
		catch (Exception e)
		{
			return (new Result(e.getMessage(), -1));
		}
	}
	
	public String insertWelcomeHome(String salesID) throws Exception
	{
		String checkFlag = "", flag = "" ;
		
		String strGM = "", strChief = "", strB = "", strAS = "", strA = ""; 
		String date = "";
		String msg = "";
		String resultServer = "";
		
		ArrayList majorBranchStrid = new ArrayList();
		ArrayList majorBranchSalesId = new ArrayList();
		ArrayList minorBranchStrid = new ArrayList();
		ArrayList minorBranchSalesId = new ArrayList();
		ArrayList numOfCurrent = new ArrayList();
		Mrecord welcomeFile = null;
		Mrecord str = null;
		try 
		{
			welcomeFile = CFile.opens("welcomehome@cbranch");
			
			// The file name uses the sales ID from its third character on.
			str = CFile.opens("str" + salesID.substring(2) + "@sales");
			System.out.println("open file successful");
		
		
			Result resultClient = PublicRte.getClientResult("searchsales","rte.search.sales.GetSalesWelcomeHome",new String[] {"Y",salesID });
			System.out.println("pass");
			if(resultClient.status() == 0)
			{ //get from SEarchSales
				Vector vect = (Vector) resultClient.value();
				// Every structure lookup below uses index 2: equal on a branch code, then a scan
				// while parentStrid equals that code.
				str.start(2);
		
				//If Vector Size > 0 Continue process in this class
				if(vect.size() > 0)
				{
					for(int i=0;i<vect.size();i++)
					{
						String majorBranch = ((String [])vect.elementAt(i))[0];
						String majorSalesID = ((String [])vect.elementAt(i))[1];
						String minorBranch = ((String [])vect.elementAt(i))[2];
						String minorSalesID = ((String [])vect.elementAt(i))[3];

						// Element 4 is not read; element 5 is stored as the split date.
						String numCurrent = ((String [])vect.elementAt(i))[5];

						//if MajorBranch and MinorBranch <> "Asure"
						if(minorBranch.charAt(0) != 'A' && majorBranch.charAt(0) != 'A')
						{
							// Rows are skipped when either code starts with A, when the major
							// code's first character is lower than the minor's, or when equal on
							// index 2 does not find the major branch.
							if(majorBranch.charAt(0) >= minorBranch.charAt(0))
							{
								//FOr using get parent
								if(str.equal(majorBranch))
								{			
									// Moves the major branch down the structure. Among the
									// children of the current branch, it takes the one held by the
									// major sales ID, and stops once the major branch's first
									// character is no longer above the minor's, or when no child
									// is held by the major sales ID (the branch reached is kept).
									while(majorBranch.charAt(0) > minorBranch.charAt(0))
									{
										String parentBranch = majorBranch;
										boolean check = str.equal(majorBranch);
										while(check && str.get("parentStrid").equals(majorBranch))
										{
												if(str.get("salesID").equals(majorSalesID))
												{
													majorBranch = str.get("strid");														
													break;												
												}
												check = str.next();	
										}
										if(majorBranch.equals(parentBranch))
											break;
									}
									majorBranchStrid.add(majorBranch);
									majorBranchSalesId.add(majorSalesID);
									minorBranchStrid.add(minorBranch);
									minorBranchSalesId.add(minorSalesID);
									numOfCurrent.add(numCurrent);
									// The key joins the four codes in this order; an existing key
									// is not rewritten.
									if(!welcomeFile.equal(majorBranch+majorSalesID+minorBranch+minorSalesID))
									{
										welcomeFile.set("majorityCode",majorBranch);
										welcomeFile.set("majoritySalesID",majorSalesID);
										welcomeFile.set("splitCode",minorBranch);
										welcomeFile.set("splitSalesID",minorSalesID);
										welcomeFile.set("splitDate",numCurrent);
										welcomeFile.set("reserve"," ");
										if(!welcomeFile.insert())
										{
											throw new Exception("insert Error: "+welcomeFile.lastError());
										}
									}
								}
							}	
						}
					}
					// Set whenever the returned vector is non-empty, even if every row was
					// skipped; an empty vector returns an empty string.
					msg = "insert Successful";
				}
			}
			else
				throw new Exception(resultClient.value().toString());
			
		} 
		catch (Exception ex) 
		{
		  // Only the message is kept; both files are still closed in finally.
		  throw new Exception(ex.getMessage());
		}
		finally
		{
			if(str != null)
				str.close();
			if(welcomeFile != null)
				welcomeFile.close();
		}
		
		return msg;
	}
	
	
	public static void main(String[] args) 
	{
		String str = "";
		try {
					str = new BlInsertWelcomeHome().insertWelcomeHome(args[0]);
					System.out.println(str);
				} catch (Exception e) {
									
					System.out.println(e.getMessage());
				}
					
	}
}
