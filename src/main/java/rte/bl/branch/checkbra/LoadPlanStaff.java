/*
 * A standalone loader, run from main, that reads a fixed text file whole and inserts one planstaff
 * record per line from its first three fields. Errors are only printed, and the stream and file
 * are closed in finally.
 */
package rte.bl.branch.checkbra;

import java.io.FileInputStream;

import manit.Mrecord;

import utility.cfile.CFile;

public class LoadPlanStaff{

	String date, receive, record[];
	
	Mrecord dc;
	

	public void insertData( ){
		String fileName = "";
		FileInputStream fin = null;
			
		try {
			System.out.println("************** in rte insertData *****************");
			int i = 0;
			
			dc = CFile.openbuild("planstaff@cbranch");

			dc.start(0);
			
			fileName = "/c/rte/bl/branch/checkbra/planstaff.txt" ;
			fin = new FileInputStream(fileName);
			System.out.println("file.available = "+fin.available());
			byte [] buff = new byte[fin.available()];
			if (fin.read(buff) > 0){
				// Lines split on "\n" only, so a "\r" stays at the end of the last field.
				String [] lines = new String(buff, "UTF-8").split("\n");
				for (int j=0;j<lines.length;j++){
					// Either ';' or ':' separates fields, and quotes become spaces: "A";"1";"E9"
					// gives fields " A ", " 1 ", " E9 ".
					lines[j] = lines[j].replace(';', ':');
					lines[j] = lines[j].replace('"', ' ');
					// A line with fewer than three fields throws and ends the whole load, because
					// the catch is outside the loop; earlier rows stay inserted.
					record = lines[j].split(":");
					System.out.println(" referenceNo  : "+record[0]);
					dc.set("referenceNo", record[0]);
					dc.set("seq", record[1]);
					dc.set("employeeID", record[2]);
		
					dc.insert();
					System.out.println("insert ok");
				}
			}
			
		} catch ( Exception e ) {
			System.out.println("ERROR : "+e.getMessage( ));
		} finally {
			try { if (fin != null) fin.close(); } catch ( Exception e ) { System.out.println("ERROR : "+e.getMessage( )); }
			try { if (dc != null) dc.close(); } catch ( Exception e ) { System.out.println("ERROR : "+e.getMessage( )); }
			dc = null;
		}
	}
	
  public static void main( String args [] ) {
		LoadPlanStaff dumpparm = new LoadPlanStaff();
		dumpparm.insertData();
	}
}
