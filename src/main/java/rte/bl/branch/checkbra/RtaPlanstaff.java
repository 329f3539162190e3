/*
 * Exports every record of the planstaff@cbranch file to planstaff.txt as a semicolon-separated
 * text file. The constructor does all the work: it opens the source file, has export create the
 * output and write a quoted header line, then writes one line per record. Running main with any
 * argument prints a message and exits without exporting.
 */
package rte.bl.branch.checkbra;

import java.io.FileOutputStream;

import manit.M;
import manit.Masic;
import manit.Mrecord;

public class RtaPlanstaff {

	
	FileOutputStream fout;

	public RtaPlanstaff() {
		Mrecord ls = null;
		try {
			
			// Failures in opening, writing or closing are only printed, so a partial or missing
			// planstaff.txt gives no other signal.
			ls = Masic.opens("planstaff@cbranch");
							
			boolean found = ls.first();
			
			// export must run before the loop because it creates fout. It runs even when first
			// finds no record, leaving a header-only file.
			export();
			
			while (found) {
				// Fields are forced to widths 4, 2 and 7 and encoded with the platform default
				// charset, unlike the TIS-620 header. Each line ends with "; " before the newline.
				fout.write( M.setlen(ls.get("referenceNo"), 4).getBytes() );
				fout.write( ";".getBytes() );
				fout.write( M.setlen(ls.get("seq"), 2).getBytes() );
				fout.write( ";".getBytes() );
				fout.write( M.setlen(ls.get("employeeID"), 7).getBytes() );
				fout.write( "; ".getBytes() );
				fout.write( "\n".getBytes() );
				found = ls.next();
			}
		} catch (Exception e) {
			System.out.println("error view:"+e.getMessage());
		} finally {
			try {
				if (ls != null) ls.close();
			} catch (Exception e) {
				System.out.println("error view:"+e.getMessage());
			}
			try {
				if (fout != null) fout.close();
			} catch (Exception e) {
				System.out.println("error view:"+e.getMessage());
			}
		}
	}

	private void export() throws Exception {
		// Passing false truncates any existing planstaff.txt.
		fout = new FileOutputStream("planstaff.txt", false);
		fout.write( "\"".getBytes() );
		fout.write( "referenceNo".getBytes("TIS-620") );
		fout.write( "\"".getBytes() );
		fout.write( ";".getBytes() );
		fout.write( "\"".getBytes() );
		fout.write( "seq".getBytes("TIS-620") );
		fout.write( "\"".getBytes() );
		fout.write( ";".getBytes() );
		fout.write( "\"".getBytes() );
		fout.write( "employeeID".getBytes("TIS-620") );
		fout.write( "\"".getBytes() );
		fout.write( ";".getBytes() );
		fout.write( "\n".getBytes() );
	}
	
	public static void main(String[] args) {
		if (args.length != 0 ) {
			System.out.println("LoadMrta");
			System.exit(0);
		}
				
		new RtaPlanstaff();
		
	}

}
