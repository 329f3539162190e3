/*
 * Adds or removes the override rows for one sales code in one period's override file, using a
 * four-element string parameter whose last element picks insert ("N") or delete ("D"). execute
 * sends the call to insertData or deleteData. Each of those first checks the code against the
 * period's sales structure file, then opens the period's override and spt files and builds row
 * keys as branch + type code + sales code + "1". The first letter of the code (B, D or G) picks
 * the OV and SP type codes, and G codes also get a TGG row. Each method closes every file it
 * opened in finally and returns a one-element Vector holding a message.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlMaintainOverrideSpt implements Task
{
	/**
	 * The cast runs before the check, so a non-array param fails with a ClassCastException, which
	 * is caught and returned with code -1. A flag other than "N" or "D" leaves vec null, which is
	 * still returned with code 0.
	 */
	public Result execute(Object param)
	{
		Vector vec = null;
		String stm = "";
		try
		{
			String s = getClass().getName();
			System.out.println( "This is "+s);
			String st[] = (String[]) param;
			if( !CheckParam.checkStringArray(param,4))
				return new Result("Invalid Parameter",-1);
			if(st[3].equals("N"))
			{
				vec = insertData(st[0],st[1],st[2]);
			}
			else if(st[3].equals("D"))
			{
				vec = deleteData(st[0],st[1],st[2]);
			}
		}
		catch(Exception e)
		{
			return new Result( e.getMessage(),-1);
		}
		return new Result(vec,0);
	}
	
	/**
	 * Fails if sCode has no row in the sales structure file. Otherwise it copies that row's
	 * salesID into new OV and SP rows, plus a TGG row for G codes, all with zero amounts and "N"
	 * statuses.
	 */
	public Vector insertData(String period,String branch,String sCode)throws Exception
	{
		Mrecord spt = null, override = null, sales = null;
		// Zero-filled defaults of fixed widths (9, 8, 8, 8 and 7 digits) and an all-zero payDate
		// go into every new row.
		String income = "000000000",taxamt = "00000000",seizeAmt = "00000000",
				deposit = "00000000",unpaidamt = "0000000",payStatus = "N",
				unpaidStatus = "N",status = "N", payDate = "00000000",sID = "",
				incomeType = "" , sptType = "";
		Vector vec = new Vector();
		String opencfile = "";
		try
		{
			// The current period uses struct@sales. Any other period uses a file named from
			// characters 2 to 5 of the period, so the period must have at least six characters.
			// The else-if is the exact negation, so exactly one branch sets opencfile.
			if(period.equals(DateInfo.sysDate().substring(0,6)))
			{
				opencfile = "struct@sales";
			}
			else if(!period.equals(DateInfo.sysDate().substring(0,6)))
			{
				opencfile = "str" + period.substring(2,6) + "@sales";
			}
			
			sales = CFile.opens(opencfile);
			if(!sales.equal(sCode))
			{
				throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+sCode+" \u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00e2\u00a4\u00c3\u00a7\u00ca\u00c3\u00e9\u00d2\u00a7");
			}
			sID = sales.get("salesID");
			
			override = CFile.opens("override"+ period +"@cbranch");
			spt = CFile.opens("spt"+ period +"@cbranch");
			
			// Any other first letter leaves incomeType and sptType empty, so the keys reduce to
			// branch + sCode + "1".
			switch(sCode.charAt(0))
			{
				case 'B': incomeType = "OVB"; sptType = "SPB"; break;
				case 'D': incomeType = "OVD"; sptType = "SPD"; break;
				case 'G': incomeType = "OVG"; sptType = "SPG"; break;
			}
			
			// An existing TGG row for a 'G' code also stops the insert before anything is written.
			if(sCode.charAt(0) == 'G' && override.equal(branch + "TGG" + sCode + "1"))
			{
				throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00e4\u00b4\u00e9 \u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 " + sCode + " \u00cd\u00c2\u00d9\u00e8\u00e1\u00c5\u00e9\u00c7");
			}
			// An existing OV row stops the insert before anything is written.
			if(override.equal(branch + incomeType + sCode + "1"))
			{
				throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00e4\u00b4\u00e9 \u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 " + sCode + " \u00cd\u00c2\u00d9\u00e8\u00e1\u00c5\u00e9\u00c7");
			}
			// Every field is set again before each insert. The same override record is reused for
			// the OV, SP and TGG rows, and the equal() lookups between inserts can load a
			// different row into it.
			override.set( "branch", branch );
			override.set( "incomeType",incomeType );
			override.set( "salesCode", sCode );
			override.set( "seqNo", "1" );
			override.set( "salesID", sID );
			override.set( "income", income);
			override.set( "taxAmount", taxamt );
			override.set( "seizeAmount", seizeAmt );
			override.set( "depositAmount", deposit );
			override.set( "unpaidAmount", unpaidamt );
			override.set( "unpaidStatus", unpaidStatus );
			override.set( "status", status );
			override.set( "payStatus", payStatus );
			override.set( "payDate", payDate);
			if(!override.insert())
			{
				throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9 "+override.lastError());
			}
				System.out.println("Insert Success");
			// The SP key is checked only after the OV row has been inserted.
			if(override.equal(branch + sptType + sCode + "1"))
			{
				throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00e4\u00b4\u00e9 \u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 " + sCode + " \u00cd\u00c2\u00d9\u00e8\u00e1\u00c5\u00e9\u00c7");
			}
			override.set( "branch", branch );
			override.set( "incomeType", sptType );
			override.set( "salesCode", sCode );
			override.set( "seqNo", "1" );
			override.set( "salesID", sID );
			override.set( "income", income );
			override.set( "taxAmount", taxamt );
			override.set( "seizeAmount", seizeAmt );
			override.set( "depositAmount", deposit );
			override.set( "unpaidAmount", unpaidamt );
			override.set( "unpaidStatus", unpaidStatus );
			override.set( "status", status );
			override.set( "payStatus", payStatus );
			override.set( "payDate", payDate);
			// If the SP insert fails, the OV row just written is found again and deleted before
			// the exception is thrown. If that row cannot be found, no exception is raised and the
			// method goes on.
			if(!override.insert())
			{
				if(override.equal(branch + incomeType + sCode + "1"))
				{
					override.delete();
					throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9 " + override.lastError());
				}
			}
			else
			{
				System.out.println("Insert Success");
			}
			if(sCode.charAt(0) == 'G')
			{
				if(override.equal(branch + "TGG" + sCode + "1"))
				{
					throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00e4\u00b4\u00e9 \u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 " + sCode + " \u00cd\u00c2\u00d9\u00e8\u00e1\u00c5\u00e9\u00c7");
				}
				override.set( "branch", branch );
				override.set( "incomeType", "TGG" );
				override.set( "salesCode", sCode );
				override.set( "seqNo", "1" );
				override.set( "salesID", sID );
				override.set( "income", income );
				override.set( "taxAmount", taxamt );
				override.set( "seizeAmount", seizeAmt );
				override.set( "depositAmount", deposit );
				override.set( "unpaidAmount", unpaidamt );
				override.set( "unpaidStatus", unpaidStatus );
				override.set( "status", status );
				override.set( "payStatus", payStatus );
				override.set( "payDate", payDate);	
				// When the TGG insert fails, the OV and SP rows written above are removed.
				if(!override.insert())
				{
					if(override.equal(branch + sptType + sCode + "1"))
					{
						override.delete();
					}
					if(override.equal(branch + incomeType + sCode + "1"))
					{
						override.delete();
						throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9 " + override.lastError());
					}
				}
				else
				{
					System.out.println("Insert Success");					
				}
			}
			// The success message is added only when no earlier step threw.
			vec.addElement("\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 "+sCode+" \u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2");
		}
		catch(Exception e)
		{
			// Only the message is passed on. execute turns it into a -1 Result after finally has
			// closed the files.
			throw new Exception(e.getMessage());
		}
		finally
		{
			if(sales != null)
				sales.close();
			if(override != null)
				override.close();
			if(spt != null)
				spt.close();
		}
		return vec;
	}
	
	/**
	 * Runs only when sCode has no row in the sales structure file; a found row throws. It deletes
	 * the TGG row (G codes only), then the SP row, then the OV row. Rows that are not found are
	 * skipped without error, and the success message is returned anyway.
	 */
	public Vector deleteData(String period,String branch,String sCode)throws Exception
	{
		Mrecord override = null,spt = null,sales = null;
		String status = "0",sptType = "",incomeType = "",closeDate = "";
		Vector vec = new Vector();
		try
		{													
			if(period.equals(DateInfo.sysDate().substring(0,6)))
			{
				sales = CFile.opens("struct@sales");
			}
			else if(!period.equals(DateInfo.sysDate().substring(0,6)))
			{
				sales = CFile.opens("str" + period.substring(2,6) + "@sales");
			}	
						
			if(sales.equal(sCode))
			{
				throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c5\u00ba\u00e4\u00b4\u00e9 "+sCode+" \u00c2\u00d1\u00a7\u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00e2\u00a4\u00c3\u00a7\u00ca\u00c3\u00e9\u00d2\u00a7");
			}
			
			override = CFile.opens("override" + period + "@cbranch");
			spt = CFile.opens("spt" + period + "@cbranch");
			
			switch(sCode.charAt(0))
			{
				case 'B': incomeType = "OVB"; sptType = "SPB"; break;
				case 'D': incomeType = "OVD"; sptType = "SPD"; break;
				case 'G': incomeType = "OVG"; sptType = "SPG"; break;
			}
			
            // Delete Value สำหรับ สัญญา GA
            if (sCode.charAt(0) == 'G')
            {
            	// G codes are padded with spaces to 10 characters before any key is built. The
            	// padded value is also used for the SP and OV keys and in the message.
            	sCode = setLength(sCode,10);
				if(override.equal(branch + "TGG" + sCode + "1"))
				{
					override.delete();
				}
            }
			
			if(override.equal(branch + sptType + sCode + "1"))
			{
				override.delete();
			}
			if(override.equal(branch + incomeType + sCode + "1"))
			{
				override.delete();
			}
			vec.addElement(new String("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 "+sCode+" \u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"));
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
		finally
		{
			if(sales != null)
				sales.close();
			if(override != null)
				override.close();
			if(spt != null)
				spt.close();
		}
		return vec;
	}
	
	/**
	 * Appends spaces until name reaches length. For example, "G12" with length 10 gains 7 spaces,
	 * and a string already 10 or more characters long is returned unchanged.
	 */
	public String setLength(String name,int length)
	{
		while(name.length()<length)
		{
			name += ' ';
		}
		return name;
	}
}
