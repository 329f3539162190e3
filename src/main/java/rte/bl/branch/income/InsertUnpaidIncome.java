/*
 * Records an unpaid income entry in the unpaidincome@cbranch file, looked up by a key built from
 * branch, unpaid date, sales id, income type and income month. execute unpacks a seven-element
 * String array and passes it to searchUnpaidIncome. The seventh element is a flag: when it is true
 * the existing record's amount is updated, and when it is false a new record is inserted. execute
 * maps the boolean outcome to result code 0 or 1, and any exception to -1.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class InsertUnpaidIncome implements Task
{
	public Result execute( Object data )
	{
		Result result = new Result( "Unpaidincome not found", 2 );
		
		String[] dataInput = (String[])data;
		
		try
		{
			// new Boolean(String) is true only for "true" in any letter case, so any other text,
			// null included, selects insert mode.
			if( searchUnpaidIncome( dataInput[0], dataInput[1], dataInput[2], dataInput[3], dataInput[4], dataInput[5], new Boolean( dataInput[6] ).booleanValue() ) )
			{
				result = new Result( M.stou( "\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7" ), 0 );
			}
			else
			{
				// Code 1 covers both refused paths, for example the flag is true but no record
				// matches, or the flag is false but the key already exists.
				result = new Result( M.stou( "\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8" ), 1 );	
			}	
			
		}
		catch( Exception ex )
		{
			result = new Result( ex.getMessage(), -1 );
		}
		
		return result;
	}	
	
	boolean searchUnpaidIncome( String branch, String salesId, String unpaidDate, String incomeType, String incomeMonth, String unpaidAmount, boolean com ) throws Exception
	{
		Mrecord sUnpaidIncome = null;
		
		boolean result = false;
		
		try
		{
			// The key order is branch, date, salesId, type, month, which differs from the
			// parameter order, so callers must supply the fields in the positions execute reads.
			sUnpaidIncome = CFile.opens( "unpaidincome@cbranch" );
			
			// existing record is only updated when com is true; a new one is only inserted when com is false
			if( sUnpaidIncome.equal( branch+unpaidDate+salesId+incomeType+incomeMonth ) )
			{
				if ( com )
				{
					sUnpaidIncome.set( "unpaidAmount", unpaidAmount );
					result = sUnpaidIncome.update();
				}
			}
			else 
			{
				if ( com == false )
				{
					sUnpaidIncome.set( ' ' );
						
					sUnpaidIncome.set( "branch", branch );
					sUnpaidIncome.set( "unpaidDate", unpaidDate );
					sUnpaidIncome.set( "salesID", salesId );
					sUnpaidIncome.set( "incomeType", incomeType );
					sUnpaidIncome.set( "incomeMonth", incomeMonth );
					sUnpaidIncome.set( "unpaidAmount", unpaidAmount );

					result = sUnpaidIncome.insert();
				}
			}
		}
		catch ( Exception e ){ throw e; }
		finally
		{
			try
			{
				// If opens threw, the field is still null and close raises a NullPointerException,
				// which is swallowed here so the original exception still propagates.
				sUnpaidIncome.close();
			}
			catch ( Exception e ) {}
		}
		
		return result;
	}
	
}
