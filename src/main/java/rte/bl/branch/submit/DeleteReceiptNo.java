/*
 * Deletes a range of receipts together with their rider rows and print-queue entry. result takes a
 * branch, a policy type, and a first and last receipt number. The type's first character picks the
 * orctrl, irctrl or wrctrl control file, and the branch picks the print-queue file. Numbers in the
 * range with no control record are skipped.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class DeleteReceiptNo extends Mrte{
	Mrecord receipt ;
	Mrecord rpprintq ;
	Mrecord rprider ;
	public DeleteReceiptNo(){
	
	}
	public boolean paramOK(Object input) {
			return CheckParam.checkStringArray(input,4);
	}
	public Object result(Object input) throws Exception {
		String[]paramArr = (String[])input ;
		String branch = paramArr[0] ;
		String typeOfPolicy =paramArr[1] ;
		String startRpNo =paramArr[2] ;
		String endRpNo=paramArr[3] ;

		if(typeOfPolicy.charAt(0)=='O')
			receipt = CFile.opens("orctrl@receipt");
		if(typeOfPolicy.charAt(0)=='I')
			receipt = CFile.opens("irctrl@receipt");
		if(typeOfPolicy.charAt(0)=='W')
			receipt = CFile.opens("wrctrl@receipt");
		rpprintq = CFile.opens("rpprintqueue@bra"+branch+"app");
		rprider = CFile.opens("rprider@receipt");
		// The range is inclusive and compared as strings, so the start and end numbers need the
		// same width while M.inc steps through them.
		for( String rpNo = startRpNo ; rpNo.compareTo(endRpNo) <= 0 ; rpNo = M.inc(rpNo)){ 
			System.out.println("---delete Rpno:"+rpNo);
			if(receipt.equal(rpNo)){
				// The print-queue key is built from the control record's fields before that record
				// is deleted.
				String rpKey = "0"+typeOfPolicy+receipt.get("policyNo")+
						receipt.get("payPeriod")+receipt.get("rpNo");
				if(!receipt.delete())
					throw new Exception(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 receipt \u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 rpNo:"+rpNo));
				String runNo = "1";
				// Rider rows are keyed by rpNo plus a running number starting at 1, and deletion
				// stops at the first missing number.
				for(boolean xOK = rprider.equal(rpNo+runNo)  ;xOK  ;xOK=rprider.equal(rpNo+runNo)){
					if(!rprider.delete())
						throw new Exception(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 rprider \u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 rpNo:"+rpNo));
					runNo = M.inc(runNo);
				}
				if(rpprintq.equal(rpKey) ){
					if(!rpprintq.delete())
						throw new Exception(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 rppritnqueue \u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 rpNo:"+rpNo));
				}
			}
		}
		return "-----SUCCESS----- delete:"+startRpNo+"-"+endRpNo ;
	}
}
