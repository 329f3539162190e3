/*
 * Takes an array of yymm, branch, a Vector of scanned String arrays and a temp-file path. It opens
 * the path with a one-field layout, opens the branch's mistakerp file and requires the branch's
 * temprp file to exist. It then runs updateData. Success returns status 0 with TRUE, a non-array
 * argument returns -1, and any other failure returns status 2 with the message.
 */
package rte.bl.branch.checkbra.base;

import java.util.Vector;

import manit.Layout;
import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.cfile.Rtemp;

// inserts the temp rp list into mistakerp, then updates the checkFlag field in temprp from the scanned entries

public class UpdateAndInsertMistake  implements  Task {
	Mrecord rpFile;
	Mrecord mistakeFile;
	String yymm;
	String branch;
	Vector vScan;
	String filename;
	Mrecord tempFile = null;
	/**
	 * The incoming temp file has a single rpNo field, 12 characters wide, and this layout is used
	 * to open it.
	 */
	String tempFields[] = { "rpNo" };
	int tempLength[]    = { 12     };
	
		public  Result execute(Object obj) {
		Object p = null;
		
		System.out.println("Rte call Insert");
		
		if ( !(obj instanceof Object[] ) ) {
			return new Result( "Invalid Parameter : Object []", -1)  ;
		}
		
		Object arrObj[] = (Object[]) obj;
		
		yymm   = (String)arrObj[0];
		branch = (String)arrObj[1];
		vScan  = (Vector) arrObj[2];
		filename           = (String) arrObj[3]; // พาธไฟล์เข้าใส่ฮาร์ดดิส


		System.out.println("Rte call UpdateCheckFlag yymm"+ yymm);
		
		try {
			Layout lay = (new Rtemp(tempFields, tempLength)).layout(); 
			tempFile   = Masic.opent(filename,lay);     	
		System.out.println("open ");
			mistakeFile = CFile.openbuild("mistakerp"+branch+yymm+"@cbranch");
			
			// mistakerp is opened with openbuild, but temprp must already exist, otherwise the
			// task fails with a message naming that file.
			if (!CFile.isFileExist("temprp"+branch+yymm+"@cbranch")) {
				throw new Exception(M.stou("ไม่พบแฟ้มข้อมูล (temprp"+branch+yymm+"@cbranch)"));
			} 
			
			rpFile  = CFile.opens("temprp"+branch+yymm+"@cbranch");
			
			updateData();
			return new Result(Boolean.TRUE, 0);			
		} catch (Exception e) {
			return new Result(e.getMessage(),  2);
		} finally {
			// Each field is nulled after closing, so a later failure before reassignment does not
			// close a stale handle again.
			if (rpFile != null) { rpFile.close(); rpFile = null; }
			if (mistakeFile != null) { mistakeFile.close(); mistakeFile = null; }
			if (tempFile != null) { tempFile.close(); tempFile = null; }
		}
	}

	public void updateData() throws Exception {
		
				System.out.println("Rte Update begin" );
		//insert
		boolean found = tempFile.first();
		// Every rpNo in the temp file becomes one mistakerp insert, and rpNo is the only field
		// set.
		while (found) {
			mistakeFile.set("rpNo", tempFile.get("rpNo"));
			mistakeFile.insert();
			found = tempFile.next();
		}
		
		for ( int i=0; i<vScan.size(); i++) {
			String ss[] = (String[]) vScan.elementAt(i);
			System.out.println("Rte Update begin ss[0]="+ss[0]+" ss[1]="+ss[1]+" ss[2]="+ss[2]+" ss[3]="+ss[3]);
			// The key is the first four scanned values joined, so parts a, b, c and d look up
			// abcd. Each array needs at least four elements, and entries with no matching record
			// are skipped.
			if (rpFile.equal(ss[0]+ss[1]+ss[2]+ss[3])) {
				rpFile.set("checkFlag", "Y");
				rpFile.update();
			}
		}
	}

}
