/*
 * Prints selected fields of receipt control records from a run of irctrl files named with a
 * suffix, and then from the unsuffixed irctrl file. It prints the key-1 records from the position
 * great("5200") gives while policyNo passes the M.cmps check against "52000544", and finally
 * prints how many records it printed. It only reads and prints, and changes no records. One
 * Mrecord variable holds whichever file is open, so each file is closed before the next one is
 * opened.
 */
package rte.bl.branch.tick;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RemoveInvalidRp{
	public static void main( String[] argv ){new RemoveInvalidRp();}
	RemoveInvalidRp(){
		Mrecord irc = null;
		try{
			String ch = "2534";
			// One counter spans both the suffixed series and the plain file, so the closing total
			// covers all of them.
			int count = 0;
			while(M.cmps(ch,"2553")<0){
				irc = CFile.opens("irctrl"+ch+"@receipt");
				irc.start(1);
				System.out.println("Data From irctrl"+ch);
				boolean here = irc.great("5200");
				// The scan of each file ends when next() reports no more records or the policyNo
				// check fails; the plain file below uses the same start key and bound.
				while( here && M.cmps( irc.get("policyNo"), "52000544" ) <= 0 ) {
					count++;
					System.out.println(irc.get("policyNo")+" : "
														+irc.get("rpNo")+" : "
														+irc.get("effectiveDate")+" : "
														+irc.get("payPeriod")+" : "
														+irc.get("sysDate")+" : "
														+irc.get("currentStatus")+" : "
														+irc.get("originalStatus")+" : "
														+irc.get("reasonCode")
														);
					here = irc.next();
				}//end while
				irc.close();	
				ch = M.inc(ch);
			}//end while
			irc = CFile.opens("irctrl@receipt");
			irc.start(1);
			System.out.println("Data From irctrl");
			boolean here = irc.great("5200");
			while( here && M.cmps( irc.get("policyNo"), "52000544" ) <= 0 ) {
				count++;
				System.out.println(irc.get("policyNo")+" : "
														+irc.get("rpNo")+" : "
														+irc.get("effectiveDate")+" : "
														+irc.get("payPeriod")+" : "
														+irc.get("sysDate")+" : "
														+irc.get("currentStatus")+" : "
														+irc.get("originalStatus")+" : "
														+irc.get("reasonCode")
														);
				here = irc.next();
			}//end while
			irc.close();	
			System.out.println( "rp of government indmast = " + count );
		}
		catch(Exception e ){			
			e.printStackTrace();
			// If the failure came before any file was opened, irc is still null, and the exception
			// from close is absorbed by the empty inner catch.
			try{
				irc.close();
			}
			catch(Exception x ){
				
			}
		}		
	}//end constructor	
	
}//end class
