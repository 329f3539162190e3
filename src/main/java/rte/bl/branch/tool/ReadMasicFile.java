/*
 * Reads records for AutomateDataCreator. readMasterFile returns one record counted from a key
 * position, and readSlaveFile collects the child records whose key fields equal values taken from
 * parent records. The instance keeps no state between calls.
 */
package rte.bl.branch.tool;

import java.util.ArrayList;

import manit.Mrecord;
import manit.Record;

public class ReadMasicFile {

	private static ReadMasicFile instance = new ReadMasicFile();
	
	private ReadMasicFile() {
	}
	
	public static ReadMasicFile newInstance () {
		return instance;
	}
	
	public Record readMasterFile (Mrecord mf, int stkey, String[] keyval, int nextAmount) throws Exception {
		Record rc = null;
		mf.start (stkey);
		// Null is returned when equalGreat fails or when the file ends before nextAmount steps.
		// With nextAmount 2, the record two steps past the position is returned.
		if (mf.equalGreat(getKeyValString(keyval))) {
			for (int i=0; i<nextAmount; i++) {
				if (!mf.next()) {
					return rc;
				}
			}
			rc = mf.copy();
			
			return rc;
		} else {
			return rc;
		}
	}

	public ArrayList<Record> readSlaveFile (Mrecord mf, int stkey, ArrayList<Record> rcList, String[] chForKey, String[] chKey) throws Exception {
		ArrayList<Record> list = new ArrayList<Record>();
		String[] keyval = null;
		
		mf.start (stkey);
		
		for (Record rc: rcList) {
			keyval = getKeyVal(rc, chForKey);
			// For each parent, records are collected from the position until the first one whose
			// key fields differ from the parent's values. Parents with equal values add the same
			// children more than once.
			boolean st = mf.equalGreat(getKeyValString(keyval));
			while (st) {
				if (matchKeyVal(mf.copy(), chForKey, keyval, chKey)) {
					list.add (mf.copy());
					st = mf.next();
				} else {
					break;
				}
			}
		}
		
		return list;
	}
	
	private String[] getKeyVal (Record rc, String[] keyfield) throws Exception {
		String[] keyval = new String[keyfield.length];
		
		for (int i=0; i<keyfield.length; i++) {
			keyval[i] = rc.get(keyfield[i]);
		}

		return keyval;
	}
	
	private String getKeyValString (String[] key) throws Exception {
		String str = "";
		for (String s: key) {
			str += s;
		}
		return str;
	}
	
	private boolean matchKeyVal (Record rc, String[] chForKey, String[] keyval, String[] chKey) throws Exception {
		for (int i=0; i<chForKey.length; i++) {
			// Only chForKey.length fields are compared: child field chKey[i] against the parent's
			// value for chForKey[i]. So chKey needs at least as many entries.
			if (!rc.get(chKey[i]).equals(keyval[i])) {
				return false;
			}
		}
		return true;
	}
}
