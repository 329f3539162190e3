/*
 * Runs GetDataForWarnSales.getDataWarnRegion for a branch, region and month, then reads the result
 * records it leaves in temptoprint. Each record becomes one pipe-delimited line of ten fields,
 * from gcode to dCount, and is both printed to stdout and written to salestar<region>.txt.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import manit.M;

public class WriteStarText2 {

	public void writeText(String branch,String month,String region) {
	    FileOutputStream fw;
		try {
			fw = new FileOutputStream("salestar"+region+".txt");
			 GetDataForWarnSales gd = new GetDataForWarnSales();
			 // This call fills gd.temptoprint, which the loop below reads. Its argument order is
			 // branch, region, month, while writeText takes branch, month, region.
			 gd.getDataWarnRegion(branch, region, month);
			 System.out.println(" aaaaaaaaaaaaaAA");
			 for(boolean b=gd.temptoprint.first(); b; b = gd.temptoprint.next())
		        {
			    System.out.println(
			    		gd.temptoprint.get("gcode") + "|" + 
			            gd.temptoprint.get("status") + "|" + 
			            gd.temptoprint.get("tcom1") + "|" + 
			            gd.temptoprint.get("tcom2") + "|" + 
			            gd.temptoprint.get("tcom3") + "|" + 
			            gd.temptoprint.get("tcom4") + "|" + 
			            gd.temptoprint.get("tcom5") + "|" + 
			            gd.temptoprint.get("tcom6") + "|" + 
			            gd.temptoprint.get("gname") +"|" + 
			            gd.temptoprint.get("dCount") );
			    // The file line has the same ten fields in the same order as the console line,
			    // plus a trailing newline.
			    fw.write(M.utos(gd.temptoprint.get("gcode") + "|" + 
			    		        gd.temptoprint.get("status") + "|" + 
			    		        gd.temptoprint.get("tcom1") + "|" + 
			    		        gd.temptoprint.get("tcom2") + "|" + 
			    		        gd.temptoprint.get("tcom3") + "|" + 
			    		        gd.temptoprint.get("tcom4") + "|" + 
			    		        gd.temptoprint.get("tcom5") + "|" + 
			    		        gd.temptoprint.get("tcom6") + "|" + 
			    		        gd.temptoprint.get("gname") +"|" + 
			    		        gd.temptoprint.get("dCount")+ "\n"));
		        }
			 gd.temptoprint.close();
			// The JVM exits right after the result file is closed; on an exception the message is
			// printed and the method returns.
			System.exit(0);
		}
		catch (Exception e) {
			System.out.println(e);
		
		}
	}

	public static void main(String[] args) {
		// The arguments must be given in the order branch, month, region.
		new WriteStarText2().writeText(args[0], args[1], args[2]);
		}
	 

}
