/*
 * Fetches one record of the branch's unit file by key or by position (EQUAL, FIRST, LAST, NEXT,
 * PREV) and returns its bytes with a position text, a person name and a branch name. execute
 * checks for three strings and calls accessUnit, which opens the files, positions unit and, on a
 * hit, calls getDetail. getDetail writes into the instance fields, which accessUnit returns once
 * closeAll has closed every opened file.
 */
package rte.bl.branch.ovdebt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.sales.StridPos;

public class AccessUnit implements Task {

	public Result execute(Object o)
	{
		
		Object con = null;
		Object uowId = null;
		Result result = null;
		try {
			if ( !CheckParam.checkStringArray(o,3) ) {
				return new Result( "Invalid Parameter", -1 );
			}
			String[] s = (String[]) o;
			Object[] obj = accessUnit(s[0],s[1],s[2]);
			result = new Result( obj , 0 );
		} catch ( Exception e) {
			result = new Result( e.getMessage() , -1 );
		}	
		return result;
	}

	byte[] recordBytes = null;
	String position = "";
	String name = "";
	String branchName = "";
	Mrecord unit = null;
	Mrecord person = null;
	Mrecord fname = null;
	Mrecord operson = null;
	Mrecord foname = null;
	Mrecord brafile = null;
	
	/**
	 * Returns {record bytes or null, {position, name, branchName}}; these stay empty when nothing
	 * is found or the command is unknown.
	 */
	Object[] accessUnit(String commandName,String branch,String strid)
	{
		
		System.out.println("accessUnit : "+commandName+" "+strid);
		Object[] obj = new Object[2];
		recordBytes = null;
		position = "";
		name = "";
		branchName = "";
		unit = null;
		person = null;
		fname = null;
		operson = null;
		foname = null;
		brafile = null;
		try {
			unit = CFile.opens("unit"+branch+"@ovdebt");
			person = CFile.opens("person@sales");
			person.start(1);
			fname = CFile.opens("name@sales");
			operson = CFile.opens("oldperson@sales");
			operson.start(1);
			foname = CFile.opens("oldname@sales");
			brafile = CFile.opens("brafile@commontable");
			if ( commandName.equals("EQUAL") ) {
				if ( unit.equal( strid )) {
					recordBytes = unit.copy().getBytes();
					getDetail();
				}
			} else if ( commandName.equals("FIRST")) {
				if ( unit.first() ) {
					recordBytes = unit.copy().getBytes();
					getDetail();
				}
			} else if ( commandName.equals("LAST")) {
				if ( unit.last() ) {
					recordBytes = unit.copy().getBytes();
					getDetail();
				}
			} else if ( commandName.equals("NEXT")) {
				if ( !strid.trim().equals("")) {
					// NEXT and PREV step one record from the given strid; an empty strid gives the
					// last record for NEXT and the first for PREV.
					if ( unit.equal(strid)) {
						if ( unit.next() ) {
							recordBytes = unit.copy().getBytes();
							getDetail();
						}
					} 
				} else {
					if ( unit.last() ) {
						recordBytes = unit.copy().getBytes();
						getDetail();
					}
				}
			} else if ( commandName.equals("PREV")) {
				if ( !strid.trim().equals("")) {
					if ( unit.equal(strid)) {
						if ( unit.previous() ) {
							recordBytes = unit.copy().getBytes();
							getDetail();
						}
					} 
				} else {
					if ( unit.first() ) {
						recordBytes = unit.copy().getBytes();
						getDetail();
					}
				}
			}

		} catch (	Exception e)
		{
			System.out.println("Error : "+e.getMessage());
			// Only the message is carried into the RuntimeException; execute turns it into a -1
			// Result after closeAll runs.
			throw new RuntimeException(e.getMessage());
		} finally {
			closeAll();
		}
		obj[0] = recordBytes;
		obj[1] = new String[] {position,name,branchName};
		return obj;
	}

	/**
	 * Skips files that were never opened, so a failure partway through the opens still closes the
	 * earlier ones.
	 */
	private void closeAll()
	{
		Mrecord[] files = {unit, person, fname, operson, foname, brafile};
		for (int i = 0; i < files.length; i++) {
			if (files[i] != null) {
				try {
					files[i].close();
				} catch (Exception e) {
					System.out.println("Error : "+e.getMessage());
				}
			}
		}
	}
	
	void getDetail()
	{
		// The position text depends only on strid, so it is set even when the person and branch
		// lookups fail.
		position = StridPos.getDetail(unit.get("strid"));
		// Uses person first and falls back to oldperson; name is built as the pre-name
		// abbreviation, first name, a space and last name.
		if (person.equal(unit.get("perid")) ) {
			if ( fname.equal(person.get("nameID"))) {
				name = Prename.getAbb(fname.get("preName").trim())+fname.get("firstName").trim()+" "+fname.get("lastName").trim();
			}
		} else if ( operson.equal(unit.get("perid")) ) {
			if ( foname.equal(operson.get("nameID"))) {
				name = Prename.getAbb(foname.get("preName").trim())+foname.get("firstName").trim()+" "+foname.get("lastName").trim();
			}
		} 
		// branchName stays empty when the unit's branch code has no row in brafile.
		if ( brafile.equal(unit.get("branch"))) {
			branchName = brafile.get("branchName");
		}
	}
}
