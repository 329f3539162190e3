/*
 * Copies every record of official@official into governmentdetail@mstpolicy, which is opened with
 * openbuild. Each copied record is printed with a running count, its key0 and its office_name, and
 * the final count is printed at the end. The work runs in the constructor, which main starts and
 * which closes both files after the last record. main prints only the exception message on
 * failure.
 */
package rte.bl.branch.tick;

import manit.Mrecord;

import utility.cfile.CFile;

public class RteLoadGovernmentDetail{
	Mrecord off = null;
	Mrecord govern = null;
	int count = 0;			
	RteLoadGovernmentDetail() throws Exception{
		System.out.println("============RteLoadGovernmentDetail=============");
		off = CFile.opens("official@official");
		govern = CFile.openbuild("governmentdetail@mstpolicy");
		boolean here = off.first();
		while(here){
			count++;
			System.out.println(count+".    key0-->"+off.get("key0")+"      office_name-->"+off.get("office_name"));
				govern.insert(off.copy());
			here = off.next();
		}//end while
		System.out.println("-----------------------------------END-------------------------------"+count);
		off.close();
		govern.close();
	}//end constructor
	
	public static void main(String[] astring) {
		try{	
			new RteLoadGovernmentDetail();
		}
		catch(Exception e ){
			System.out.println("error = "+e.getMessage() );
		}
	}//end main
}//end class
