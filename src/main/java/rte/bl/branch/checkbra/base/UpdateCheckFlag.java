/*
 * Takes an array of yymm, branch and a Vector of scanned String arrays. It sets checkFlag to Y in
 * each temprp record whose key equals the first four scanned values joined. A missing temprp file
 * or any other error gives status 2 with the message, a non-array argument gives -1, and success
 * gives status 0 with TRUE.
 */
package rte.bl.branch.checkbra.base;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

// update checkfalg field in temprp by scanner file

public class UpdateCheckFlag  implements  Task {
	Mrecord rpFile;
	String yymm;
	String branch;
	Vector vScan;
	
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
		
		System.out.println("Rte call UpdateCheckFlag yymm"+ yymm);
		
		try {
			System.out.println("open ");
			
			
			if (!CFile.isFileExist("temprp"+branch+yymm+"@cbranch")) {
				throw new Exception(M.stou("ไม่พบแฟ้มข้อมูล (temprp"+branch+yymm+"@cbranch)"));
			} 
			
			rpFile  = CFile.opens("temprp"+branch+yymm+"@cbranch");
			
			try {
				updateData();
			} finally {
				// The inner finally closes temprp even when updateData throws, and the exception
				// still reaches the outer catch.
				rpFile.close();
			}
			return new Result(Boolean.TRUE, 0);			
		} catch (Exception e) {
			return new Result(e.getMessage(),  2);
		}
	}

	public void updateData() throws Exception {
				System.out.println("Rte Update begin" );
		
		for ( int i=0; i<vScan.size(); i++) {
			String ss[] = (String[]) vScan.elementAt(i);
			System.out.println("Rte Update begin ss[0]="+ss[0]+" ss[1]="+ss[1]+" ss[2]="+ss[2]+" ss[3]="+ss[3]);
			// Unmatched keys are skipped without error; for example, parts a, b, c and d update
			// the record keyed abcd.
			if (rpFile.equal(ss[0]+ss[1]+ss[2]+ss[3])) {
				rpFile.set("checkFlag", "Y");
				rpFile.update();
			}
		}
	}

}
