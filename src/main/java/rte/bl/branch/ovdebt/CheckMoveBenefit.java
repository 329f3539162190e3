/*
 * Dumps every record of movebenefit@cbranch as semicolon-separated lines, both to the console and
 * to a text file in /tmp named with the system date, then reports the record count. It runs on its
 * own through main and takes no arguments.
 */
package rte.bl.branch.ovdebt;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class CheckMoveBenefit 
{
	public static void main(String[] args) 
	{
		Mrecord CFmove = null;
		File fout; 
		// There is one file per system date; a second run on the same date writes over the earlier
		// file, because FileOutputStream is opened without append.
		fout = new File("/tmp/CheckMoveBenefit_"+DateInfo.sysDate()+".txt");
		
		try
		{
			CFmove = CFile.opens("movebenefit@cbranch");
						
			FileOutputStream fos = new FileOutputStream(fout);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
			int tot = 0;
			
			// On an empty file first() returns false and the loop is skipped, leaving only the
			// header and a total of 0.
			boolean xcf = CFmove.first();
			System.out.println("policyNo;oldSalesID;newSalesID;moveType;rpNo;sysDate;reserve;");
			bw.write("policyNo;oldSalesID;newSalesID;moveType;rpNo;sysDate;reserve");
			bw.newLine();
			while(xcf)
			{
				tot++;
				System.out.println(CFmove.get("policyNo")+";"+
						   		   CFmove.get("oldSalesID")+";"+
						   		   CFmove.get("newSalesID")+";"+
						   		   CFmove.get("moveType")+";"+
						   		   CFmove.get("rpNo")+";"+
						   		   CFmove.get("sysDate")+";"+
						   		   CFmove.get("reserve"));
				bw.write(CFmove.get("policyNo")+";"+
						   		   CFmove.get("oldSalesID")+";"+
						   		   CFmove.get("newSalesID")+";"+
						   		   CFmove.get("moveType")+";"+
						   		   CFmove.get("rpNo")+";"+
						   		   CFmove.get("sysDate")+";"+
						   		   CFmove.get("reserve"));
				bw.newLine();
				xcf = CFmove.next();
			}
			System.out.println("================================");
			System.out.println("total Record : "+tot);
			System.out.println("================================");
			bw.write("Total Record : "+tot);
			
			bw.close();
			CFmove.close();
		}
		catch(Exception e)
		{
			// Any failure is only printed, and main then returns normally.
			e.printStackTrace();		
		}
	}

}
