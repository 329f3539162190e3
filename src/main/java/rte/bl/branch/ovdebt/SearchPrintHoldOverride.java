/*
 * Lists held override payments for one month, income type and hold type across every open branch,
 * writing one temp row per matching hold record, then sends the rows to a report stream.
 * makeReport calls findData and reads the shared tempFile to record status 1, 2 or 9. findData
 * opens the cheque field, which getChequeNo reads through getHoldDetail. For that reason, hold
 * details of type 'Q' can only be built while findData has cheque open. setRecord fills a row from
 * a hold record and its text detail, and the caller inserts it.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class SearchPrintHoldOverride implements InterfaceRpt
{
	/**
	 * Filled by findData and read by makeReport afterwards.
	 */
	TempMasic					tempFile;
	/**
	 * Opened and closed inside findData; getChequeNo reads it through index 1, so it is usable
	 * only during that call.
	 */
	Mrecord						cheque;
	
	public void makeReport(String arg[])throws Exception
	{
		// Arguments: arg[3] is yyyymm, arg[4] the income type, arg[5] the onlyHaveIncome flag and
		// arg[6] the hold type, with 'A' meaning any type.
		System.out.println("--------makeReport SearchPrintHoldOverride---  ="+arg[3]+" "+arg[4]+" "+arg[5]);
		PublicRte.setRemote(arg[0].compareTo("true") == 0);
			
		String timestamp = arg[1];
		String streamkey = arg[2];
		
		try
		{
			findData(arg[3], arg[4], arg[5], arg[6]);
			if (tempFile.fileSize() > 0)
			{
				RteRpt.recToTemp(tempFile.file(),streamkey);
				RteRpt.insertReportStatus(timestamp, streamkey, 1);
				System.out.println("tempFile = " + tempFile.fileSize() + ",streamName = " + streamkey);
			}
			else
			{
				System.out.println("nodata");
				RteRpt.insertReportStatus(timestamp, streamkey, 2);
			}
		}
		catch(Exception ex)
		{
			System.out.println("Error ==> "+ex.toString());
			RteRpt.insertReportStatus(timestamp, streamkey, 9);
		}
   }
   
	public void findData(String yyyymm, String incomeType, String onlyHaveIncome, String typeOfHold)throws Exception
	{
		Mrecord branchFile = null, holdOverrideFile = null, overrideFile = null, personFile = null, nameFile = null;
		Mrecord oldPersonFile = null, oldNameFile = null, strFile = null;
		try
		{
		   	String []       fieldname = { "branch"    ,
		   	                              "strid"     ,
		   	                              "seqNo"     ,
		   	                              "typeOfHold",
		   	                              "name"      ,
		   	                              "income"    ,
		   	                              "detail"    ,
		   	                              "status"     };
		           
		   	// name and detail get 70 characters each, which is why setRecord cuts detail to 70.
		   	int []				fieldlen  = {3,10,1,1,70,9,70,1};
		   	String []      		keySearch = { "branch",
		   	                                  "strid",
		   	                                  "seqNo",
		   	                                  "typeOfHold"};
		   	char []       		fieldtyp  = { 'T','T','T','T','T','T','T','T'};
		   	        
			tempFile = new TempMasic(fieldname,fieldtyp,fieldlen);
			tempFile.setNoOfKey(1);
			// The composite key branch, strid, seqNo, typeOfHold orders rows in the output.
			tempFile.setKey(0,keySearch);
			tempFile.buildTemp(DebtFnc.tmpServer());
		   	String branch = "";
       
			cheque = null;
			branchFile 					= CFile.opens("brafile@commontable");
			holdOverrideFile 			= CFile.opens("holdoverride" + yyyymm + "@cbranch");
			overrideFile 				= CFile.opens("override" + yyyymm + "@cbranch");
			personFile					= CFile.opens("person@sales");
			nameFile					= CFile.opens("name@sales");
			oldPersonFile				= CFile.opens("oldperson@sales");
			oldNameFile					= CFile.opens("oldname@sales");
			// Only the str file name drops the first two characters of yyyymm, so "202403" gives
			// "str2403@sales", while the holdoverride and override names use the full value.
			strFile						= CFile.opens("str" + yyyymm.substring(2) + "@sales");
	        strFile.start(2);
	        cheque = CFile.opens("cheque@cbranch");
	        cheque.start(1);
			String name = "          ";
			int count = 0;
			System.out.println("****** Start SearchHoldOverride : yyyymm="+yyyymm+" branch="+branch+" incomeType="+incomeType+" onlyHaveIncome="+onlyHaveIncome);
			
			String salesName = "";
			for(boolean bB = branchFile.first(); bB ; bB = branchFile.next())
			{
				// Branches whose opened flag does not start with 'Y' are skipped.
				if(branchFile.get("opened").charAt(0) != 'Y')
				{
					continue;
				}
				else
				{
					branch = branchFile.get("branch");
				}
				// OVB and SPB take the else branch, OVD and SPD are handled inside, and any other
				// income type adds no rows.
				if(M.cmps(incomeType, "OVB") != 0 && M.cmps(incomeType, "SPB") != 0)
				{
					if(M.cmps(incomeType, "OVD") == 0 || M.cmps(incomeType, "SPD") == 0)
					{
						// Reads override records from the position great gives for branch plus
						// incomeType, for as long as both fields still match.
						for(boolean bOD = overrideFile.great(branch+incomeType); bOD && M.cmps(overrideFile.get("branch"), branch) == 0 && M.cmps(overrideFile.get("incomeType"), incomeType) == 0; bOD = overrideFile.next())
						{
							salesName = "";
							// Only status "H" rows count; unless onlyHaveIncome is "N", rows where
							// M.itis(income, '0') holds are dropped too.
							if(!overrideFile.get("status").equals("H"))
							{
								continue;
							}
							if(!onlyHaveIncome.equals("N") && M.itis(overrideFile.get("income"), '0'))
							{
								continue;	
							}
							// The current person is tried first and the old person only as a
							// fallback; salesName stays empty if neither resolves.
							if(personFile.equal(overrideFile.get("salesID")) && nameFile.equal(personFile.get("nameID")))
							{
								salesName = Prename.getAbb(nameFile.get("preName")) + nameFile.get("firstName") +" "+ nameFile.get("lastName") ;
							}
							else if(oldPersonFile.equal(overrideFile.get("salesID")) && oldNameFile.equal(oldPersonFile.get("nameID")))
							{
								salesName = Prename.getAbb(oldNameFile.get("preName")) + oldNameFile.get("firstName") +" "+ oldNameFile.get("lastName") ;
							}
							// For OVD and SPD, walks the str children whose parentStrid is the
							// override's salesCode and reads hold records filed under "OVB" for
							// each child strid. The row written still carries the parent's
							// salesCode and income.
							for(boolean bST = strFile.equal(overrideFile.get("salesCode")); bST && M.cmps(strFile.get("parentStrid"), overrideFile.get("salesCode")) == 0; bST = strFile.next())
							{
								// Skips the child when the positioned hold record does not match
								// branch, "OVB" and the child's strid.
								if(!holdOverrideFile.great(overrideFile.get("branch") + "OVB" + strFile.get("strid")) || M.cmps(holdOverrideFile.get("branch"), overrideFile.get("branch")) != 0 || M.cmps(holdOverrideFile.get("incomeType"), "OVB") != 0 || M.cmps(holdOverrideFile.get("salesCode"), strFile.get("strid")) != 0)
									continue;
								// A do-while is used because the first match is already
								// positioned; next continues only while all three fields still
								// match.
								do
								{
									if(typeOfHold.charAt(0) == 'A' || holdOverrideFile.get("typeOfHold").equals(typeOfHold))
									{
										setRecord(holdOverrideFile.get("branch"), overrideFile.get("salesCode"),	holdOverrideFile.get("seqNo"), holdOverrideFile.get("typeOfHold") ,salesName,overrideFile.get("income"), holdOverrideFile.get("policyNo"), holdOverrideFile.get("data"), holdOverrideFile.get("status"));
										tempFile.insert();
									}
								}
								while(holdOverrideFile.next() && M.cmps(holdOverrideFile.get("branch"), overrideFile.get("branch")) == 0 && M.cmps(holdOverrideFile.get("incomeType"), "OVB") == 0 && M.cmps(holdOverrideFile.get("salesCode"), strFile.get("strid")) == 0);
							}
						}
					}
				}
				else
				{
					for(boolean bOD = overrideFile.great(branch+incomeType); bOD && M.cmps(overrideFile.get("branch"), branch) == 0 && M.cmps(overrideFile.get("incomeType"), incomeType) == 0; bOD = overrideFile.next())
					{
						salesName = "";
						if(!overrideFile.get("status").equals("H"))
						{
							continue;
						}
						if(!onlyHaveIncome.equals("N") && M.itis(overrideFile.get("income"), '0'))
						{
							continue;	
						}
						if(personFile.equal(overrideFile.get("salesID")) && nameFile.equal(personFile.get("nameID")))
						{
							salesName = Prename.getAbb(nameFile.get("preName")) + nameFile.get("firstName") +" "+ nameFile.get("lastName") ;
						}
						else if(oldPersonFile.equal(overrideFile.get("salesID")) && oldNameFile.equal(oldPersonFile.get("nameID")))
						{
							salesName = Prename.getAbb(oldNameFile.get("preName")) + oldNameFile.get("firstName") +" "+ oldNameFile.get("lastName") ;
						}
						// For OVB and SPB, hold records are looked up directly by the override's
						// own salesCode.
						if(!holdOverrideFile.great(overrideFile.get("branch") + "OVB" + overrideFile.get("salesCode")) || M.cmps(holdOverrideFile.get("branch"), overrideFile.get("branch")) != 0 || M.cmps(holdOverrideFile.get("incomeType"), "OVB") != 0 || M.cmps(holdOverrideFile.get("salesCode"), overrideFile.get("salesCode")) != 0)
							continue;
						do
						{
							if(typeOfHold.charAt(0) == 'A' || holdOverrideFile.get("typeOfHold").equals(typeOfHold))
							{
								setRecord(holdOverrideFile.get("branch"), overrideFile.get("salesCode"),	holdOverrideFile.get("seqNo"), holdOverrideFile.get("typeOfHold") ,salesName, overrideFile.get("income") , holdOverrideFile.get("policyNo"), holdOverrideFile.get("data"), holdOverrideFile.get("status"));
								tempFile.insert();
							}
						}
						while(holdOverrideFile.next() && M.cmps(holdOverrideFile.get("branch"), overrideFile.get("branch")) == 0 && M.cmps(holdOverrideFile.get("incomeType"), "OVB") == 0 && M.cmps(holdOverrideFile.get("salesCode"), overrideFile.get("salesCode")) == 0);
					}
				}
			}
			// Closes happen only on the success path; the catch below covers failures.
			branchFile.close();
			holdOverrideFile.close();
			overrideFile.close();
			personFile.close();
			nameFile.close();
			oldPersonFile.close();
			oldNameFile.close();
			strFile.close();
			cheque.close();
		}
		catch(Exception e)
		{
			// Each record is closed through closeQuietly so a failing close cannot stop the rest.
			// The error is rethrown as a plain Exception carrying only the message.
			closeQuietly(branchFile);
			closeQuietly(holdOverrideFile);
			closeQuietly(overrideFile);
			closeQuietly(personFile);
			closeQuietly(nameFile);
			closeQuietly(oldPersonFile);
			closeQuietly(oldNameFile);
			closeQuietly(strFile);
			closeQuietly(cheque);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Tolerates null for records never opened and ignores any exception from close.
	 */
	private void closeQuietly(Mrecord rec)
	{
		if(rec == null)
			return;
		try
		{
			rec.close();
		}
		catch(Exception ignored)
		{
		}
	}
	
	public String getHoldDetail(String typeOfHold, String policyNo, String data)
	{
		// The detail begins with the hold code. '#', 'D', 'N', 'Q' and 'U' append M.stou text,
		// while 'P', 'W' and other codes leave only the code.
		String detail = typeOfHold;
		switch(typeOfHold.charAt(0))
		{
		case '#':
			detail += M.stou(" - \u00a4\u00cd\u00c1\u00e0\u00a1\u00d4\u00b9 100,000 \u00a1\u00b8.\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 "+ policyNo);
			break;
		case 'D':
			detail += M.stou(" - \u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba \u00a1\u00b8.\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 "+ policyNo);
			break;
		case 'N':
			detail += M.stou(" - \u00e0\u00a4\u00ca\u00b5\u00c3\u00c7\u00a8\u00ca\u00d8\u00a2\u00c0\u00d2\u00be/\u00ca\u00e8\u00a7\u00e0\u00ba\u00d5\u00e9\u00c2\u00e0\u00b5\u00e7\u00c1 \u00a1\u00b8.\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 "+ policyNo);
			break;
		case 'P':
			break;
		case 'Q':
			// data's first three characters are passed with the rest to getChequeNo and are also
			// shown before policyNo, so data needs at least three characters.
			detail += M.stou(" - \u00e0\u00aa\u00e7\u00a4\u00c3\u00cd\u00a1\u00d2\u00c3\u00e0\u00c3\u00d5\u00c2\u00a1\u00e0\u00a1\u00e7\u00ba \u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00e0\u00aa\u00e7\u00a4 "+ getChequeNo(data) +" ("+data.substring(0,3) +"/"+policyNo+")");
			break;
		case 'U':
			// Splits data by position: "202403XY" yields "03/2024 (XY)". Fewer than six characters
			// throws.
			detail += M.stou(" - \u00a2\u00d2\u00b4\u00a4\u00e9\u00d2\u00a7\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00cf \u00e0\u00b4\u00d7\u00cd\u00b9 "+ data.substring(4,6) 
							+"/"+data.substring(0,4) +" ("+ data.substring(6) +")");
			break;
		case 'W':
			break;
		default:
			break;
		}
		return	detail;	
	}
	
	public String getChequeNo(String key)
	{
		// The key "001P123" splits into branch "001" and paymentid "P123".
		String branch 	= key.substring(0, 3);
		String paymentid= key.substring(3);
		String chequeno = "";
		boolean b = true;
		
		// Joins the cheque numbers of every cheque record with this branch and paymentID, in the
		// order read, so "C1" then "C2" gives "C1,C2".
		for(boolean bC = cheque.equal(branch+ paymentid); bC && M.cmps(cheque.get("branch"), branch) == 0
			&& M.cmps(cheque.get("paymentID"), paymentid) == 0; bC = cheque.next())
		{
			if(b)
			{
				chequeno = cheque.get("chequeNo");
				b = false;
			}
			else
				chequeno += ","+cheque.get("chequeNo");
		}
		
		// When nothing matches, the result is logged and returned empty.
		if(chequeno.length() == 0)
			System.out.println("getChequeNo Not Found : "+branch+"/"+paymentid);
		
		return	chequeno;
	}

	public void setRecord(String branch, String salesCode, String seqNo, String typeOfHold, String name, String income, String policyNo, String data, String status)
	{
		// Detail is cut to the 70-character field, so an 85-character text keeps its first 70.
		// policyNo and data reach the row only through detail, and insert is left to the caller.
		String detail = getHoldDetail(typeOfHold, policyNo, data);
		if(detail.length() > 70)
			detail = detail.substring(0, 70);
		tempFile.set("branch"   	,branch);
		tempFile.set("strid"    	,salesCode);
		tempFile.set("seqNo"    	,seqNo);
		tempFile.set("typeOfHold"	,typeOfHold);
		tempFile.set("name"     	,name);
		tempFile.set("income"   	,income);
		tempFile.set("detail"   	,detail);
		tempFile.set("status"		,status);
	}
}
