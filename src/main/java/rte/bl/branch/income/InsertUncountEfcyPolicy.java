package rte.bl.branch.income;

import java.io.BufferedReader;
import java.io.FileReader;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Reads a CSV file and inserts every field of every line as a policy number into
 * uncountefcypolicy, skipping any already on file.
 */
public class InsertUncountEfcyPolicy
{	
	public InsertUncountEfcyPolicy( String fileName )
	{
		try
		{
			Mrecord sUncountEfcyPolicy = CFile.opens( "uncountefcypolicy@" + "salesbenefit" );
			
			FileReader fileReader = new FileReader( fileName );
            BufferedReader buffReader = new BufferedReader( fileReader );
			
			String inputLine = buffReader.readLine();
			
			while( inputLine != null )
			{
				String[] str = inputLine.split( "," );
				
				// strip surrounding double quotes from each field
				for ( int i = 0; i < str.length; i++ ) 
				{
					if ( str[i].charAt( 0 ) == '"' && str[i].charAt( str[i].length() - 1 ) == '"' )
					{
						str[i] = str[i].substring( 1, str[i].length() - 1 );
					}
				}
				
				for ( int i = 0; i < str.length; i++ ) 
				{
					// Lookup uses the trimmed value. An existing match is only reported and is
					// never overwritten.
					if ( sUncountEfcyPolicy.equal( str[i].trim() ) )
					{
						System.out.println( "duplicated policyNo: " + str[i].trim() );
					}
					else
					{
						sUncountEfcyPolicy.set( "policyNo", str[i].trim() );
						sUncountEfcyPolicy.set( "modifyDate", DateInfo.sysDate() );
						
						sUncountEfcyPolicy.set( "userID", "1000001" );
						sUncountEfcyPolicy.insert();
					}
				}
				
				inputLine = buffReader.readLine();
			}
			
			sUncountEfcyPolicy.close();
		}
		catch ( Exception e )
		{
			// Any exception ends the whole run, and records inserted before it stay inserted.
			System.out.println( "error: " + e.getMessage() );
		}
	}

    public static void main(String[] args)
    {
    	new InsertUncountEfcyPolicy( args[0] );
    }    	
}
