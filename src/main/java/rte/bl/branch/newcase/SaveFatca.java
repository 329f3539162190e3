/*
 * Saves a FATCA answer in the amlo fatca file, keyed by reference number. The input is String[5]:
 * referenceNo, answer, status, idNo and receiveDate. An existing record has these four fields
 * updated. Otherwise a new record is built and inserted. The returned Boolean is the result of
 * update or insert.
 */
package rte.bl.branch.newcase;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class SaveFatca extends Mrte {

    public static void main(String args[]){
        try{
            SaveFatca sf = new SaveFatca();
            String[] arr = {"zzz","0001","N","0123456789111","25600531"};
            System.out.println(">>>>>> 1");
            sf.result(arr);
            System.out.println(">>>>>> 2");
        }catch ( Exception e){
            System.out.println("Exception : " + e.getMessage());
        }
    }

	/**
	 * @see rte.Mrte#paramOK(Object)
	 */
	public boolean paramOK(Object objIn) {
		return CheckParam.checkStringArray(objIn, 5);
	}

	/**
	 * @see rte.Mrte#result(Object)
	 */
	public Object result(Object objIn) throws Exception {
		System.out.println("==== SaveFatca =====");
		String[] t = (String[]) objIn;
		String referenceNo = t[0];
		String answer = t[1];
		String status = t[2];
		String idNo = t[3];
		String receiveDate = t[4];

		Mrecord fatca = CFile.opens("amlo", "fatca");
		boolean result = false;
		if (fatca.equal(referenceNo)) {
			fatca.set("answer", answer);
			fatca.set("status", status);
			fatca.set("idNo", idNo);
			fatca.set("receiveDate", receiveDate);
			result = fatca.update();
		} else {
			// A new record is filled with '0' before the key and fields are set, so fields not set
			// here keep that fill.
			fatca.set('0');
			fatca.set("referenceNo", referenceNo);
			fatca.set("answer", answer);
			fatca.set("status", status);
			fatca.set("idNo", idNo);
			fatca.set("receiveDate", receiveDate);
			result = fatca.insert();
		}

		return new Boolean(result);
	}

}
