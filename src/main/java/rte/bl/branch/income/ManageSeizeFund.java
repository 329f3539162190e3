/*
 * Maintains seize-fund records in seizefund@cbranch, keyed by salesId + seizeDate + incType, and
 * lets a caller step to the neighbour of a given record. The first array element selects the
 * command: 0 search, 1 save, 2 delete, 3 previous, 4 next. The shared field seize is opened and
 * started in execute, used by every helper, and closed in finally. The fifth element is laid out
 * differently per command: save reads six entries (branch, date, income, percent, seize,
 * submitNo), while previous and next read four (income, percent, seize, submitNo).
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class ManageSeizeFund implements Task
{
	Mrecord seize;
	
	public Result execute( Object data )
	{
		Result result = null;
		Vector vt = new Vector();
		
		int command = 5;
		boolean completed = false;
		
		try
		{
			Object[] dataInput = (Object[])data;
			
			command = Integer.parseInt( (String)dataInput[0] );
			String salesId = (String)dataInput[1];
			String seizeDate = (String)dataInput[2];
			String incType = (String)dataInput[3];
			String[] saveData = (String[])dataInput[4];
			
			System.out.println( "-----OpenFile-----" );
			seize = CFile.opens( "seizefund@cbranch" );	
			seize.start( 1 );
			System.out.println( "-----End OpenFile-----" );
			
			if( command == 0 )
			{
				vt = searchData( salesId, seizeDate, incType );			
			}
			else if( command == 1 )
			{ 
				completed = saveData( salesId, seizeDate, incType, saveData );
			}
			else if( command == 2 )
			{
				completed = deleteData( salesId, seizeDate, incType );
			}
			else if( command == 3 )
			{
				vt = searchPrevData( salesId, seizeDate, incType, saveData );
			}
			else if( command == 4 )
			{
				vt = searchNextData( salesId, seizeDate, incType, saveData );
			}
		}
		catch( Exception ex )
		{
			return new Result( ex.getMessage(), -1 );	
		}
		finally
		{
			if( seize != null )
			{
				seize.close();
				seize = null;
			}
		}
		
		// Lookup commands return a Vector of record bytes with code 0 if it is non-empty,
		// otherwise code 1. Save and delete return a Boolean with code 0 or 1, and commands
		// outside 0 to 4 return null.
		if( command == 0 || command == 3 || command == 4 )
		{
			if( vt.size() != 0 )
			{
				result = new Result( vt, 0 );
			}
			else
			{
				result = new Result( vt, 1 );
			}
		}
		else if( command == 1 || command == 2 )
		{
			if( completed )
			{
				result = new Result( new Boolean( true ), 0 );
			}
			else
			{ 
				result = new Result( new Boolean( false ), 1 );
			}
		}		

		return result;
	}
	
	public Vector searchData( String salesId, String seizeDate, String incType ) throws Exception
	{
		Vector vt = new Vector();	
		
		// equal positions on a single record, so only one match is returned even if later records
		// share the key.
		if( seize.equal( salesId+seizeDate+incType ) )
		{
			vt.addElement( seize.copy().getBytes() );
		}
		
		return vt;
	}
	
	public Vector searchPrevData( String salesId, String seizeDate, String incType, String[] saveData ) throws Exception
	{
		Vector vt = new Vector();
		
		boolean foundData = false;
		
		// The scan starts at the first record with this key and advances with next while salesID,
		// seizeDate and incomeType still match.
		if( seize.equal( salesId+seizeDate+incType ) )
		{
			foundData = true;
		}
		
		// find the record matching saveData, then step back to the record before it
		while( foundData && seize.get( "salesID" ).equals( salesId ) && seize.get( "seizeDate" ).equals( seizeDate ) && seize.get( "incomeType" ).equals( incType ) )
		{
			// A record matches when incomeAmount, percentSeize and seizeAmount compare equal by
			// M.cmps. submitNo is also compared, except when M.itis(saveData[3], '0') holds, in
			// which case it is ignored.
			if( M.cmps( seize.get( "incomeAmount" ), saveData[0] ) == 0 && M.cmps( seize.get( "percentSeize" ), saveData[1] ) == 0 && M.cmps( seize.get( "seizeAmount" ), saveData[2] ) == 0 && ( ( ( M.itis( saveData[3], '0' ) )? true : ( !M.itis( saveData[3], '0' ) && seize.get( "submitNo" ).equals( saveData[3] ) ) ) ) )
			{
				if( seize.previous() )
				{
					// Only salesID is checked on the previous record, so it may carry a different
					// date or income type for the same salesman.
					if( seize.get( "salesID" ).equals( salesId ) )
					{
						vt.addElement( seize.copy().getBytes() );
						break;
					}
					else
					{
						// This exception ends up in execute's catch, so the caller gets code -1
						// with this message instead of an empty result.
						throw new Exception( "Not Found Previous Data." );
					}	
				}
				else
				{
					throw new Exception( "Not Found Previous Data." );
				}
			}
			else
			{
				// Without a match the scan moves on, and if it leaves the key range or the file
				// ends, the empty Vector yields code 1.
				if( seize.next() )
				{
					foundData = true;
				}
				else
				{
					foundData = false;
				}
			}
		}
	
		return vt;	
	}
	
	public Vector searchNextData( String salesId, String seizeDate, String incType, String[] saveData ) throws Exception
	{
		Vector vt = new Vector();
		
		boolean foundData = false;
		
		if( seize.equal( salesId+seizeDate+incType ) )
		{
			foundData = true;
		}	
		
		// find the record matching saveData, then step forward to the record after it
		while( foundData && seize.get( "salesID" ).equals( salesId ) && seize.get( "seizeDate" ).equals( seizeDate ) && seize.get( "incomeType" ).equals( incType ) )
		{
			if( M.cmps( seize.get( "incomeAmount" ), saveData[0] ) == 0 && M.cmps( seize.get( "percentSeize" ), saveData[1] ) == 0 && M.cmps( seize.get( "seizeAmount" ), saveData[2] ) == 0 && ( ( ( M.itis( saveData[3], '0' ) )? true : ( !M.itis( saveData[3], '0' ) && seize.get( "submitNo" ).equals( saveData[3] ) ) ) ) )
			{
				// Mirrors searchPrevData, except the neighbour is taken with next, and again only
				// its salesID must match.
				if( seize.next() )
				{
					if( seize.get( "salesID" ).equals( salesId ) )
					{
						vt.addElement( seize.copy().getBytes() );
						break;
					}
					else
					{
						throw new Exception( "Not Found Next Data." );
					}	
				}
				else
				{
					throw new Exception( "Not Found Next Data." );
				}	
			}
			else
			{
				if( seize.next() )
				{
					foundData = true;
				}
				else
				{
					foundData = false;
				}	
			}
		}
		
		return vt;		
	}
	
	public boolean saveData( String salesId, String seizeDate, String incType, String[] saveData ) throws Exception
	{
		int command = 0;
		boolean completed = false;
		
		// An existing key only has its amounts and submitNo replaced, while branch, date and the
		// key fields stay as stored.
		if( seize.equal( salesId+seizeDate+incType ) )
		{
			command = 1;
		}
		
		if( command == 1 )
		{ 
			seize.set( "incomeAmount", saveData[2] );
			seize.set( "percentSeize", saveData[3] );	
			seize.set( "seizeAmount", saveData[4] );
			seize.set( "submitNo", saveData[5] );
			
			completed = seize.update();
		}
		else
		{
			// On insert the stored date is taken from saveData[1], not from the seizeDate
			// parameter used for the lookup, so the two should agree.
			seize.set( "branch", saveData[0] );
			seize.set( "seizeDate", saveData[1] );
			seize.set( "salesID", salesId );
			seize.set( "incomeType", incType );
			seize.set( "incomeAmount", saveData[2] );
			seize.set( "percentSeize", saveData[3] );
			seize.set( "seizeAmount", saveData[4] );
			seize.set( "submitNo", saveData[5] );
			seize.set( "reserve", "   " );
			
			completed = seize.insert();	
		}
		
		return completed;		
	}
	
	public boolean deleteData( String salesId, String seizeDate, String incType ) throws Exception
	{
		boolean completed = false;
		
		// Only the first record with this key is deleted, and false means no record had the key or
		// the delete failed.
		if( seize.equal( salesId+seizeDate+incType ) )
		{
			completed = seize.delete();
		}
		
		return completed;
	}
}
