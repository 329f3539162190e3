/*
 * Deletes receipt control records from each irctrl file in a suffixed series that starts at "2534"
 * and steps with M.inc while M.cmps against "2553" stays negative. It deletes only records whose
 * trimmed payPeriod is not exactly six characters long, and it prints each one before removing it.
 * Each file's scan starts at the equalGreat("52000001") position on key 1 and is bounded by
 * policyNo "52000544". The unsuffixed irctrl file is not opened.
 */
package rte.bl.branch.tick;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RemoveOldReceipt{
	public static void main( String[] argv ){ new RemoveOldReceipt(); }
	RemoveOldReceipt(){
		Mrecord irc = null;
		try{
			String ch = "2534";			
			while( M.cmps(ch,"2553")<0){
				System.out.println("FILENAME : irctrl"+ch+"@receipt");
				irc = CFile.opens("irctrl"+ch+"@receipt");
				irc.start(1);
				boolean here = irc.equalGreat("52000001");
				while( here && M.cmps( irc.get("policyNo"), "52000544" ) <= 0 ) {															
					// Padding does not count, so six characters followed by spaces are kept, while
					// four characters padded out with spaces are deleted.
					if( irc.get("payPeriod").trim().length()!=6 ){
						System.out.println("DELETE rpNo = "
																+irc.get("rpNo")+"("
																+irc.get("policyNo")+")  "
																+"payPeriod = "
																+irc.get("payPeriod")
																);
						irc.delete();
					}
					
					here = irc.next();
				}//end while
				irc.close();	
				ch = M.inc(ch);
			}//end while
			
		}
		catch(Exception e ){			
			e.printStackTrace();
			// The close can fail because irc is still null or the file is already closed; the
			// empty catch absorbs that failure.
			try{
				irc.close();
			}
			catch(Exception x ){
				
			}
		}		
	}//end constructor	
	
}//end class
