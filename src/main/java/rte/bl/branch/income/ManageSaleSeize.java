/*
 * Reads, saves or deletes the seize percentages of one salesman in salesseize@cbranch, one record
 * per income type, keyed by salesId plus the index converted by M.itoc. The first array element is
 * a command string (0 search, 1 save, 2 delete), and execute dispatches on it. The shared field
 * sSeize is opened in execute, used by the helper methods and closed in finally, so the helpers
 * only work during an execute call. Any other command number leaves result null.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class ManageSaleSeize implements Task
{
	Mrecord sSeize;
	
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
			Vector perList = (Vector)dataInput[2];
			
			sSeize = CFile.opens( "salesseize@cbranch" );
			
			if( command == 0 )
			{
				vt = searchData( salesId );
			}
			else if( command == 1 )
			{
				completed = saveData( salesId, perList );
			}
			else if( command == 2 )
			{
				completed = deleteData( salesId );
			}
		
		}
		catch( Exception ex )
		{
			return new Result( ex.getMessage(), -1 ); 		
		}
		finally
		{
			// finally also runs when the catch block returns, so the file is closed on every path,
			// and clearing the field stops later calls from reusing a closed record.
			if( sSeize != null ) { sSeize.close(); sSeize = null; }
		}
		
		if( command == 0 )
		{
			// Search returns the Vector of raw record bytes with code 0 when at least one income
			// type was found, or the empty Vector with code 1.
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
	
	public Vector searchData( String salesId ) throws Exception
	{
		Vector vt = new Vector();	
		
		// Only income types 1 to 5 are probed, one keyed lookup each, so gaps are simply skipped.
		for( int i=1; i<=5; i++ )
		{
			if( sSeize.equal( salesId + M.itoc( i ) ) )
			{
				vt.addElement( sSeize.copy().getBytes() );
			}
		}	
		return vt;
	}
	
	public boolean saveData( String salesId, Vector perList ) throws Exception
	{ 
		boolean completed = false;
		
		// Element i of perList belongs to income type i+1, so a list of three values writes types
		// 1, 2 and 3. Nothing caps the list at five entries.
		for( int i=0; i<perList.size(); i++ )
		{
			String perSeize = (String)perList.elementAt( i );
			
			if( sSeize.equal( salesId + M.itoc( i+1 ) ) )
			{
				sSeize.set( "percentSeize", perSeize );
				// completed is overwritten on each pass, so the result reflects only the last
				// element's update or insert, and an empty list returns false.
				completed = sSeize.update();
			}
			else
			{
				sSeize.set( "salesID", salesId );
				sSeize.set( "incomeType", M.itoc( i+1 ) );
				sSeize.set( "percentSeize", perSeize );
				sSeize.set( "reserve", "   " );
		
				completed = sSeize.insert();	
			}
		}
		
		return completed;
	}
	
	public boolean deleteData( String salesId ) throws Exception
	{
		boolean completed = false;
		
		for( int i=1; i<=5; i++ )
		{
			if( sSeize.equal( salesId + M.itoc( i )  ) )
			{
				// As in saveData, only the last delete found decides the result, and a salesman
				// with no records yields false.
				completed = sSeize.delete();
			}
		}
		
		return completed;
	}	
}
