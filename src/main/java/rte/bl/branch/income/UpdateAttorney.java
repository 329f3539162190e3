/*
 * Replaces every attorney record of one branch and owning sales ID with the records passed in. It
 * deletes the old records and collects the citizen IDs of those whose type starts with O. It
 * removes an attorneyname record only when no remaining attorney record carries that ID, then
 * inserts the new attorney records and any names not already stored. execute expects four
 * parameters and reports any failure as code -1 with its message.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdateAttorney implements Task {

	public Result execute(Object param) {
		try {
			if(!CheckParam.checkObjectArray(param, 4))   //ERROR
				return new Result("Invalid Parameter", -1);

			Object[] obj = (Object[])param;
			updateAttorney((String)obj[0], (String)obj[1], (Vector)obj[2], (Vector)obj[3]);
		} catch(Exception ce) {
			return new Result(ce.getMessage(), -1);
		}

		return new Result(Boolean.TRUE, 0);
	}

	void updateAttorney(String branch, String ownSalesID, Vector attorneyVec, Vector attorneyNameVec) throws Exception {
		Mrecord aFile = CFile.opens("attorney@cbranch");
		Mrecord aNFile = null;
		try {
		aNFile = CFile.opens("attorneyname@cbranch");
		// Deletion walks forward from the branch plus sales ID key and stops at the first record
		// of another owner.
		boolean g = aFile.great(branch+ownSalesID);
		Vector citizenIDs = new Vector();
		while(g) {
			if( (M.cmps(aFile.get("branch"), branch) == 0) &&
				    (M.cmps(aFile.get("ownSalesID"), ownSalesID) == 0) ) {
				if( aFile.get("typeOfAttorney").charAt(0) == 'O' ) {
					citizenIDs.addElement(aFile.get("attorneyCitizenID"));
				}
				if( !aFile.delete() ) {
					throw new Exception("Delete Fail Filename attorney Error : "+aFile.lastError());
				}
			} else { break; }
			g = aFile.next();
		}
		
		if( citizenIDs.size() > 0 ) {
			// Switches to index 1 so each collected citizen ID can be checked against the attorney
			// records that remain.
			aFile.start(1);
			for(int i=0; i<citizenIDs.size(); i++) {
				if( !aFile.equal((String)citizenIDs.elementAt(i)) ) {
					if( aNFile.equal((String)citizenIDs.elementAt(i)) ) {
						if( !aNFile.delete() ) {
							throw new Exception("Delete Fail Filename attorneyname Error : "+aNFile.lastError());
						}
					}
				}
			}
		}
		
		// One copied record is reused as a buffer; each byte array from the caller overwrites it
		// before insertion.
		Record rec = aFile.copy();
		for(int i=0; i<attorneyVec.size(); i++) {
			rec.putBytes( (byte[])attorneyVec.elementAt(i) );
			if( !aFile.insert(rec) ) {
				throw new Exception("Insert Fail Filename attorney Error : "+aFile.lastError());
			}
		}
		Record recN = aNFile.copy();
		for(int i=0; i<attorneyNameVec.size(); i++) {
			recN.putBytes( (byte[])attorneyNameVec.elementAt(i) );
			// A name record is inserted only when its citizen ID is not already present, so shared
			// attorneys keep a single entry.
			if( !aNFile.equal(recN.get("attorneyCitizenID")) ) {
				if( !aNFile.insert(recN) ) {
					throw new Exception("Insert Fail Filename attorneyname Error : "+aNFile.lastError());
				}
			}
		}
		
		} finally {
		if(aFile != null) { aFile.close(); }
		if(aNFile != null) { aNFile.close(); }
		}
	}
}
