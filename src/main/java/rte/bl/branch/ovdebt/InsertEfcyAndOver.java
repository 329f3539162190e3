/*
 * Adds or removes one policy's pair of records in a month's efcy and over files under cbranch,
 * driven by four string arguments: sales month, prefix, policy number and mode. Mode "N" reads the
 * policy's salesID from that month's sales file, then inserts a zero-filled record into efcy and
 * into over, deleting the efcy record again if the over insert fails. Mode "D" runs only when the
 * policy is absent from the sales file and present in both efcy and over, then deletes both. Each
 * helper throws on failure, and execute turns that into a Result with code -1.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class InsertEfcyAndOver implements Task
{
	public InsertEfcyAndOver()
	{
	}

	public Result execute(Object obj)
	{
		Vector vct = null;
		String errmsg = "";
		
		try
		{
			String clsName = this.getClass().getName();
			System.out.println("This is " + clsName);

			String argvs[] = (String[])obj;				//salesMonth,prefix,policyNo,mode
			
			if(!CheckParam.checkStringArray(obj,4))		//four string parameters are required
				return (new Result("Invalid Parameter",-1));

			// Any mode other than "N" or "D" leaves vct null, and the Result below still carries
			// code 0.
			if(argvs[3].equals("N"))
				vct = insertData(argvs[0],argvs[1],argvs[2]);
			else if(argvs[3].equals("D"))
				vct = deleteData(argvs[0],argvs[1],argvs[2]);
		}
		catch(Exception ex)
		{
			// The exception's message becomes the Result payload, so callers see the text thrown
			// by insertData or deleteData.
			return(new Result(ex.getMessage(),-1));
		}
		return (new Result(vct,0));
	}

	/**
	 * Runs in two phases: it reads salesID from the sales file and closes that file, then opens
	 * efcy and over and writes the new pair.
	 */
	public Vector insertData(String salesMonth,String prefix,String policyNo) throws Exception
	{
		String salesId = "";
		Vector vct = new Vector();		
		
		Mrecord sml = null;				//struct@sales , str????@sales
		String salesFn = "";			//struct@sales , str????@sales
		
		try
		{
			// The current month, taken as the first six characters of sysDate, uses struct@sales;
			// any other month uses characters 2 to 5 of salesMonth, so "256012" gives
			// "str6012@sales". The else-if test is the negation of the first, so one of the two
			// branches always runs.
			if(salesMonth.equals(DateInfo.sysDate().substring(0,6)))
			{
				salesFn = "struct@sales";
			}
			else if(!salesMonth.equals(DateInfo.sysDate().substring(0,6)))
			{
				salesFn = "str" + salesMonth.substring(2,6) + "@sales";
			}
			
			// A file status of 1 or less is refused before any open is attempted.
			if(Masic.fileStatus(salesFn)<=1)
			{
				// The month and year are swapped into the message, so "256012" appears as
				// "12/2560".
				throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 ".concat(salesMonth.substring(4)).concat("/").concat(salesMonth.substring(0,4)));
			}
			else
			{
				sml = CFile.opens(salesFn);
				System.out.println("Open File " + salesFn);
			}
			
			// The policy must already be a key in the sales file; its salesID is copied into both
			// new records.
			if(sml.equal(policyNo))
			{
				salesId = sml.get("salesID");
			}
			else
			{
				throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 ".concat(policyNo).concat(" \u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00e2\u00a4\u00c3\u00a7\u00ca\u00c3\u00e9\u00d2\u00a7"));
			}
		}
		catch(Exception ex)
		{
			// The finally block closes the sales file before the efcy and over block starts, so
			// only one phase's files are open at a time.
			throw new Exception(ex.getMessage());
		}
		finally
		{			
			if(sml!=null) sml.close();		
		}
		
		Mrecord efcy = null;			//efcy??????cbranch
		Mrecord over = null;			//over??????cbranch
		
		String efcyFn = "";				//efcy??????cbranch
		String overFn = "";				//over??????cbranch
		
		try
		{
			// Both names embed the full six-character month, for example "efcy256012@cbranch".
			efcyFn = "efcy".concat(salesMonth).concat("@cbranch");
			overFn = "over".concat(salesMonth).concat("@cbranch");
			
			if(Masic.fileStatus(efcyFn)<=1)
			{
				throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 ".concat(salesMonth.substring(4)).concat("/").concat(salesMonth.substring(0,4)));
			}
			else
			{
				efcy = CFile.opens(efcyFn);
				System.out.println("Open File " + efcyFn);
			}

			if(Masic.fileStatus(overFn)<=1)
			{
				throw new Exception("Can't Open File " + overFn);
			}
			else
			{
				over = CFile.opens(overFn);
				System.out.println("Open File " + overFn);
			}

			// The duplicate check uses the prefix+policyNo key and probes efcy only, stopping
			// before anything is written.
			if(efcy.equal(prefix.concat(policyNo)))
			{
				throw new Exception("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 ".concat(policyNo).concat(" \u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00e1\u00c5\u00e9\u00c7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9")); 
			}			
							
			// Seventeen positional values: prefix, policyNo and salesId, then zero fields of fixed
			// widths made with M.setlen, then an empty last field.
			efcy.set(new String[] {prefix,policyNo,salesId,M.setlen("0",5),M.setlen("0",4),M.setlen("0",4),M.setlen("0",4),M.setlen("0",4),M.setlen("0",4),M.setlen("0",3),M.setlen("0",4),M.setlen("0",3),M.setlen("0",3),M.setlen("0",3),M.setlen("0",3),M.setlen("0",1),""});
			// Twenty-seven positional values of the same shape; some numeric slots use "0.00"
			// instead of "0", and a few slots are empty strings.
			over.set(new String[] {prefix,policyNo,salesId,M.setlen("0",7),M.setlen("0",7),M.setlen("0",7),M.setlen("0.00",9),M.setlen("0",3),M.setlen("0",8),M.setlen("0",8),M.setlen("0",9),M.setlen("0.00",10),M.setlen("0",3),M.setlen("0",3),M.setlen("0",4),M.setlen("0",8),M.setlen("0",8),M.setlen("0",8),M.setlen("0",7),M.setlen("0",7),M.setlen("0",7),"",M.setlen("0",2),"","",M.setlen("0.00",10),""});

			// efcy is written first; if it fails, the lastError code goes into the message and
			// nothing is written to over.
			if(!efcy.insert())
			{
				int err = efcy.lastError();
				throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9 ".concat(err+""));
			}

			if(!over.insert())
			{
				int err = over.lastError();
				
				//position on the efcy record just inserted, then roll it back
				efcy.equal(prefix.concat(policyNo));
				efcy.delete();
				System.out.println("Delete efcy@cbranch Record");

				// err was read from over before the efcy rollback calls, so the message reports
				// over's error code.
				throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9 ".concat(err+""));
			}
			vct.addElement(new String("\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00a2\u00cd\u00a7 ".concat(policyNo).concat(" \u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2")));
		}
		catch(Exception ex)
		{
			throw new Exception(ex.getMessage());
		}
		finally
		{			
			// Both files are closed whether the inserts succeeded or an exception was thrown.
			if(efcy!=null) efcy.close();					
			if(over!=null) over.close();			
		}
		return vct;
	}

	/**
	 * Mirrors insertData with the opposite sales-file rule: a policy that still appears in the
	 * sales file is refused, and otherwise its efcy and over records are removed together.
	 */
	public Vector deleteData(String salesMonth,String prefix,String policyNo) throws Exception
	{
		Vector vct = new Vector();
		
		Mrecord efcy = null;			//efcy??????cbranch
		Mrecord over = null;			//over??????cbranch
		Mrecord sml = null;				//struct@sales , str????@sales
		String efcyFn = "";				//efcy??????cbranch
		String overFn = "";				//over??????cbranch
		String salesFn = "";			//struct@sales , str????@sales
		
		try
		{
			if(salesMonth.equals(DateInfo.sysDate().substring(0,6)))
			{
				salesFn = "struct@sales";
			}
			else if(!salesMonth.equals(DateInfo.sysDate().substring(0,6)))
			{
				salesFn = "str" + salesMonth.substring(2,6) + "@sales";
			}
			
			if(Masic.fileStatus(salesFn)<=1)
			{
				throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 ".concat(salesMonth.substring(4)).concat("/").concat(salesMonth.substring(0,4)));
			}
			else
			{
				sml = CFile.opens(salesFn);
				System.out.println("Open File " + salesFn);
			}
			
			// Presence in the sales file blocks deletion, which is the reverse of insertData's
			// requirement.
			if(sml.equal(policyNo))
			{
				throw new Exception("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c5\u00ba\u00e4\u00b4\u00e9 ".concat(policyNo).concat(" \u00c2\u00d1\u00a7\u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00e2\u00a4\u00c3\u00a7\u00ca\u00c3\u00e9\u00d2\u00a7")); 				
			}
			else
			{
				efcyFn = "efcy".concat(salesMonth).concat("@cbranch");
				overFn = "over".concat(salesMonth).concat("@cbranch");
			
				if(Masic.fileStatus(efcyFn)<=1)
				{
					throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 ".concat(efcyFn));
				}
				else
				{
					efcy = CFile.opens(efcyFn);
					System.out.println("Open File " + efcyFn);
				}

				if(Masic.fileStatus(overFn)<=1)
				{
					throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 ".concat(overFn));
				}
				else
				{
					over = CFile.opens(overFn);
					System.out.println("Open File " + overFn);
				}

				// Both files must hold prefix+policyNo; because of short-circuiting, over is not
				// probed when efcy lacks the key. The successful equal calls also position each
				// file on the record to delete.
				if(!efcy.equal(prefix.concat(policyNo)) || !over.equal(prefix.concat(policyNo)))
				{
					throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 ".concat(policyNo).concat(" \u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1 over \u00cb\u00c3\u00d7\u00cd efcy")); 
				}
				else
				{					
					efcy.delete();					
					over.delete();
				}				
				vct.addElement("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 ".concat(policyNo).concat(" \u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"));
			}			
		}
		catch(Exception ex)
		{
			throw new Exception(ex.getMessage());
		}
		finally
		{
			// All three files are closed, including on the paths that throw.
			if(sml!=null)	sml.close();			
			if(efcy!=null) 	efcy.close();					
			if(over!=null) 	over.close();			
		}
		return vct;
	}
}
