/*
 * Turns a colon-separated script into comma-separated text lines of records. getScriptDetail
 * splits the script into groups, each starting at a line flagged 1 (the master) and followed by
 * lines flagged 0 (children). getScriptData reads up to the requested number of master records
 * through ReadMasicFile. For each master record it follows the child lines in order, and each
 * child level is matched on field values taken from the records of the level above.
 * getAutomateData joins every file's lines, and getAutomateDataByFile writes them one per line.
 * msScript remembers the master scripts seen in one run, so a repeated master line does not output
 * its master records twice.
 */
package rte.bl.branch.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

public class AutomateDataCreator {

	private static AutomateDataCreator instance = new AutomateDataCreator();
	/**
	 * msScript is replaced with a new list by getScriptDetail whenever the script has at least one
	 * master line. isExistingMasterScript needs it, so getScriptData only runs after
	 * getScriptDetail.
	 */
	private ArrayList<String> msScript = null;
	
	private AutomateDataCreator() {
	}
	
	public static AutomateDataCreator newInstance () {
		return instance;
	}
	
	/**
	 * The output file name is despath and fname joined without any separator.
	 */
	public void getAutomateDataByFile (String scPath, String path, String fname) throws Exception {
		ArrayList<String> scList = getScriptFromFile(scPath);
		ArrayList<String> list = getAutomateData(scList);
		fileCreate(list, path, fname);
	}
	
	public ArrayList<String> getAutomateData (ArrayList<String> scList) throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String>[] scdList = null;
		// A null result means the script had no line flagged 1, and the method then returns an
		// empty list.
		ArrayList<String[]>[] scdtList = getScriptDetail(scList);
		if (scdtList != null) {
			for (ArrayList<String[]> scdt: scdtList) {
				scdList = getScriptData(scdt);
				if (scdList != null) {
					for (ArrayList<String> scd: scdList) {
						list.addAll(scd);
					}
				}
			}
			return list;
		} else {
			return list;
		}
	}
	
	/**
	 * Element 0 of scList is the master line; the other elements are its children, each as file,
	 * start key, key values, amount and foreign-key fields. The result has one list per file: the
	 * file name first, then one line per record. The master list stays empty when the same master
	 * script was already seen.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<String>[] getScriptData (ArrayList<String[]> scList) throws Exception {
		int scSize = scList.size();
		ArrayList<String>[] list = null;
		if (scSize > 0) {
			ReadMasicFile rmf = ReadMasicFile.newInstance();
			
			list = new ArrayList[scSize];
			Mrecord[] mfile = new Mrecord[scSize];
			ArrayList<String[]>[] keyList = new ArrayList[scSize];

			String[] s = null;
			int msStartKey = 0;
			int chStartKey = 0;
			String[] msKeyVal = null;
			int msAmount = 0;
			String[] msForKey = null;
			String[] chForKey = null;
			
			String fname = "";
			for (int i=0; i<scSize; i++) {
				s = scList.get(i);
				fname = s[0];
				
				list[i] = new ArrayList<String>();
				mfile[i] = CFile.opens(fname);
				keyList[i] = getKeyList(fname);
			}

			s = scList.get(0);
			msStartKey = M.ctoi(s[1]);
			// Key values are split on commas and joined again when searching. For example,
			// 061,B00702980A is searched as 061B00702980A.
			msKeyVal = s[2].split(",");
			msAmount = M.ctoi(s[3]);
			msForKey = s[4].split(",");
			
			Record msRecord = null;
			ArrayList<Record> rcList = new ArrayList<Record>();
			
			String msScript = mfile[0].name() +":"+ s[1] +":"+ s[2] +":"+ s[3];
			boolean msExistingFlag = isExistingMasterScript(msScript);

			// readMasterFile repositions on the key values each time and steps i records forward,
			// so this yields the 1st to msAmount-th record from that point. A null ends the loop
			// early when the file runs out.
			for (int i=0; i<msAmount; i++) {
				msRecord = rmf.readMasterFile(mfile[0], msStartKey, msKeyVal, i);
				if (msRecord == null) break;
				
				if (!msExistingFlag) {
					list[0].add(getAutomateString(msRecord));
				}
				
				// A blank foreign-key entry, such as a single space, trims to empty, and then no
				// children are read for this master.
				if (msForKey[0].trim().length() > 0) {
					rcList.clear();
					rcList.add(msRecord);
					
					// chForKey starts as the master's foreign-key fields. After each child level
					// it becomes that child's fields, and rcList becomes that level's matches. So,
					// in the sample script, name records follow ordmast by nameID and person
					// records follow name by personID.
					chForKey = msForKey;
					for (int j=1;j<scSize;j++) {
						s = scList.get(j);
						chStartKey = M.ctoi(s[1]);
						// The child's start key index selects a row of key field names from
						// keyList. Those names are compared position by position with the chForKey
						// values.
						rcList = rmf.readSlaveFile(mfile[j], chStartKey, rcList, chForKey, keyList[j].get(chStartKey));
						
						for (Record rc: rcList) {
							list[j].add(getAutomateString(rc));
						}
						chForKey = s[4].split(",");
					}
				}
			}
			
			if (!msExistingFlag) {
				// Headers are inserted at index 0 only after all records are added, so each file
				// name comes before its records.
				list[0].add(0, mfile[0].name());
			}
			for (int i=1; i<list.length; i++) {
				list[i].add(0, mfile[i].name());
			}
			
			return list;
		} else {
			return list;
		}
	}
	
	private ArrayList<String[]> getKeyList (String fname) throws Exception {
		ArrayList<String[]> keyList = new ArrayList<String[]>();
		MasicDetail md = MasicDetail.newInstance();
		ArrayList<String[]> mdList = md.getMasicDetail(fname);
		
		// rows 0-3 are field names, lengths, types and scales; key rows follow
		for (int i=4; i<mdList.size(); i++) {
			// Key rows from MasicDetail end with the dup and mod flags, and dropping the last two
			// entries leaves only the segment field names.
			String[] keyDet = new String[mdList.get(i).length - 2];
			for (int  j=0; j<mdList.get(i).length - 2; j++) {
				keyDet[j] = mdList.get(i)[j];
			}
			keyList.add(keyDet);
		}
		
		return keyList;
	}
	
	private void fileCreate (ArrayList<String> list, String despath, String fname) throws Exception {
		FileOutputStream out = new FileOutputStream(despath + fname);
		
		for (String s: list) {
			out.write((s + "\n").getBytes());
		}
		out.close();
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList<String[]>[] getScriptDetail (ArrayList<String> scList) throws Exception {
		
		ArrayList<String[]>[] list = null;
		String[] word = null;
		
		int msCount = 0;
		int group = -1;
		
		for (String s: scList) {
			// Fields are flag, file name, start key, key values, amount and foreign-key fields. A
			// line with fewer than six fields throws. A flag-0 line before any flag-1 line leaves
			// group at -1, so the add throws.
			word = s.split(":");
			if (M.ctoi(word[0].trim()) == 1) {
				msCount++;
			}
		}
		
		if (msCount > 0) {
			msScript = new ArrayList<String>();
			list = new ArrayList[msCount];
			for (int i=0; i<list.length; i++) {
				list[i] = new ArrayList<String[]>();
			}
		} else {
			return list;
		}
		
		for (String s: scList) {
			word = s.split(":");
			
			if (M.ctoi(word[0].trim()) == 1) {
				group++;
			}
			String mfname = word[1].trim();
			String startkey = word[2].trim();
			String keyval = word[3].trim();
			String amount = word[4].trim();
			String fkey = word[5].trim();

			System.out.println(mfname + "|" + startkey + "|" + keyval + "|" + amount + "|" + fkey);
			
			list[group].add(new String[] {mfname, startkey, keyval, amount, fkey});
		}
		
		return list;
	}

	private ArrayList<String> getScriptFromFile (String scPath) throws Exception {
		File file = new File(scPath);
		ArrayList<String> list = new ArrayList<String>();
		
		System.out.println("ScriptFile Name: " + file.getName());  
		System.out.println("ScriptFile Path: " + file.getPath());  
		
		FileReader read = new FileReader(file.getPath());  
		BufferedReader buffer = new BufferedReader(read);
		String str =  buffer.readLine();  
		while(str!=null){  
	            list.add(str);  
	            str =  buffer.readLine();  
	    }  
	    buffer.close();  
	    read.close();  
		
		return list;
	}
	
	private String getAutomateString (Record rc) throws Exception {
		String str = "";
		for (String s: rc.layout().fieldName()) {
			str += rc.get(s) + ",";
		}
		// The trailing comma is removed, so a record with fields A and B becomes A,B.
		str = str.substring(0, str.length() - 1);
		return str;
	}
	
	private boolean isExistingMasterScript (String scText) throws Exception {
		boolean flag = true;
		
		// The script text covers file name, start key, key values and amount but not the
		// foreign-key fields. Two masters differing only in those fields therefore count as the
		// same.
		int in = msScript.indexOf(scText);
		if (in < 0) {
			flag = false;
			msScript.add(scText);
		}
		return flag;
	}
	
	public static void main (String args[]) {
		try {
			AutomateDataCreator instance = AutomateDataCreator.newInstance();
			
			ArrayList<String> list = new ArrayList<String>();
			// The sample has three groups, each a master line followed by two child lines.
			list.add("1:ordmast@mstpolicy:0:90023552:10:nameID");
			list.add("0:name@mstperson:0: : :personID");
			list.add("0:person@mstperson:0: : : ");
			list.add("1:indmast@mstpolicy:0:42254331:10:nameID");
			list.add("0:name@mstperson:0: : :personID");
			list.add("0:person@mstperson:0: : : ");
			list.add("1:over255901@cbranch:0:061,B00702980A:1:branch,unitCode");
			list.add("0:efcy255901@cbranch:0: :0:unitCode");
			list.add("0:tmpover255901@cbranch:0: :0: ");
			list = instance.getAutomateData(list);
			
			for (String s: list) {
				System.out.println(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
