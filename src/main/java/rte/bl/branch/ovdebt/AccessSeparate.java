/*
 * Looks up one record of the branch's separate file by key or by position (EQUAL, FIRST, LAST,
 * NEXT, PREV, EQUAL_PARENT) and returns its raw bytes with display details. execute checks for
 * five strings and passes them to accessSeparate, which opens the files, positions fsep and, when
 * a record is found, calls getDetail. getDetail fills perid, name and new_name from the osal,
 * person and name files, with the old person and name files as fallback. Those instance fields
 * carry the result back to accessSeparate, which closes every file and packs the fields into the
 * returned array.
 */
package rte.bl.branch.ovdebt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.prename.Prename;

public class AccessSeparate implements Task {

	/**
	 * Expects a String array of command, branch, type, strid and new_perid; any exception becomes
	 * a Result with code -1 and the exception message.
	 */
	public Result execute(Object o)
	{
		
		Object con = null;
		Object uowId = null;
		
		Result result = null;
		try {
			if ( !CheckParam.checkStringArray(o,5) ) {
				return new Result( "Invalid Parameter", -1 );
			}
			String[] s = (String[]) o;
			Object[] obj = accessSeparate(s[0],s[1],s[2],s[3],s[4]);
			result = new Result( obj , 0 );
		} catch ( Exception e) {
			result = new Result( e.getMessage() , -1 );
		}	
		return result;
	}
	
	/**
	 * Shared between accessSeparate and getDetail for the length of one call; they stay null or
	 * empty when no record is found.
	 */
	byte[] recordBytes = null;
	String perid = "";
	String name = "";
	String new_name = "";
	Mrecord fsep = null;
	Mrecord osal = null;
	Mrecord person = null;
	Mrecord fname = null;
	Mrecord operson = null;
	Mrecord foname = null;
	
	/**
	 * Returns {record bytes or null, {perid, name, new_name}}; a command name that matches no
	 * branch leaves both parts empty.
	 */
	Object[] accessSeparate(String commandName,String branch,String type,String strid,String new_perid)
	{
		
		System.out.println("accessSeparate : "+commandName+" "+type+" "+strid+" "+new_perid);
		Object[] obj = new Object[2];
		// Reset first so a call never returns values left over from an earlier call on the same
		// instance.
		recordBytes = null;
		perid = "";
		name = "";
		new_name = "";
		fsep = null;
		osal = null;
		person = null;
		fname = null;
		operson = null;
		foname = null;
		try {
			// The separate and osal file names carry the branch suffix, so each branch reads its
			// own files.
			fsep = CFile.opens("separate"+branch+"@ovdebt");
			osal = CFile.opens("osal"+branch+"@ovdebt");
			person = CFile.opens("person@sales");
			person.start(1);
			fname = CFile.opens("name@sales");
			operson = CFile.opens("oldperson@sales");
			operson.start(1);
			foname = CFile.opens("oldname@sales");
			if ( commandName.equals("EQUAL") ) {
				if ( type.length() == 1 ) {
					if ( fsep.equal( type+strid )) {
						recordBytes = fsep.copy().getBytes();
						getDetail();
					}
				} else if ( type.length() > 1 ) {
					// try each type character in turn until a record matches
					int len = type.length();
					for ( int i=0 ; i<len ; i++ ) {
						String str = "";
						// The last index uses substring(i), which is also one character, so type
						// "SH" tries "S"+strid, then "H"+strid.
						if ( i == len-1 ) {
							str = type.substring(i);
						} else {
							str = type.substring(i,i+1);
						}
						if ( fsep.equal(str+strid) ) {
							recordBytes = fsep.copy().getBytes();
							getDetail();
							break;
						}
					}
				}
			} else if ( commandName.equals("FIRST")) {
				if ( fsep.first() ) {
					recordBytes = fsep.copy().getBytes();
					getDetail();
				}
			} else if ( commandName.equals("LAST")) {
				if ( fsep.last() ) {
					recordBytes = fsep.copy().getBytes();
					getDetail();
				}
			} else if ( commandName.equals("NEXT")) {
				// Walks forward through records with this type and strid until new_perid matches,
				// then returns the record after it; an empty strid returns the last record
				// instead.
				if ( !strid.trim().equals("")) {
					if ( fsep.equal(type+strid)) {
						do {
							if ( fsep.get("new_perid").equals(new_perid) ) {
								if ( fsep.next() ) {
									recordBytes = fsep.copy().getBytes();
									getDetail();
									break;
								} else {
									break;
								}
							}
						} while ( fsep.next() && fsep.get("type").equals(type) && fsep.get("strid").equals(strid) );
					}
				} else {
					if ( fsep.last() ) {
						recordBytes = fsep.copy().getBytes();
						getDetail();
					}
				}
			} else if ( commandName.equals("PREV")) {
				if ( !strid.trim().equals("")) {
					if ( fsep.equal(type+strid)) {
						// Finds the current record by scanning forward with next, then steps back
						// once with previous; an empty strid returns the first record.
						do {
							if ( fsep.get("new_perid").equals(new_perid) ) {
								if ( fsep.previous() ) {
									recordBytes = fsep.copy().getBytes();
									getDetail();
									break;
								} else {
										break;
								}
							}
						} while ( fsep.next() && fsep.get("type").equals(type) && fsep.get("strid").equals(strid) );
					}
				} else {
					if ( fsep.first() ) {
						recordBytes = fsep.copy().getBytes();
						getDetail();
					}
				}
			} else if ( commandName.equals("EQUAL_PARENT")) {
				// Switches fsep to key 2, looks up strid and walks forward while new_strid still
				// equals strid, taking the first record of type S or H.
				fsep.start(2);
				boolean found = false;
				found = fsep.equal(strid);
				for ( ; found && fsep.get("new_strid").equals(strid) ; found = fsep.next() ) {
					if ( fsep.get("type").equals("S") || fsep.get("type").equals("H")) {
						recordBytes = fsep.copy().getBytes();
						getDetail();
						break;
					}
				}
			}

		} catch (	Exception e)
		{
			System.out.println("Error : "+e.getMessage());
			// The exception is rethrown after the finally block closes the files, so execute
			// reports it as a -1 Result.
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			closeFile(fsep);
			closeFile(osal);
			closeFile(person);
			closeFile(fname);
			closeFile(operson);
			closeFile(foname);
		}
		obj[0] = recordBytes;
		obj[1] = new String[] {perid,name,new_name};
		return obj;
	}
	
	/**
	 * Closes one file if it was opened; a close error is printed and ignored so the remaining
	 * files still get closed.
	 */
	private void closeFile(Mrecord m)
	{
		if ( m != null ) {
			try {
				m.close();
			} catch ( Exception e ) {
				System.out.println("Error : "+e.getMessage());
			}
		}
	}
	
	void getDetail()
	{
		// The owner comes from person, or from oldperson when person has no match; name is set
		// only if the matching name record is also found.
		if ( osal.equal(fsep.get("strid"))) {
			if ( person.equal(osal.get("perid")) ) {
				perid = person.get("personID");
				if ( fname.equal(person.get("nameID"))) {
					name = Prename.getAbb(fname.get("preName").trim())+fname.get("firstName").trim()+" "+fname.get("lastName").trim();
				}
			} else if ( operson.equal(osal.get("perid")) ) {
				perid = operson.get("personID");
				if ( foname.equal(operson.get("nameID"))) {
					name = Prename.getAbb(foname.get("preName").trim())+foname.get("firstName").trim()+" "+foname.get("lastName").trim();
				}
			}
		}
		
		// new_name uses the same person-then-oldperson order, keyed by the record's new_perid, and
		// needs both lookups to succeed.
		if (person.equal(fsep.get("new_perid")) && fname.equal(person.get("nameID")) ) {
			new_name = Prename.getAbb(fname.get("preName").trim())+fname.get("firstName").trim()+" "+fname.get("lastName").trim();
		} else if ( operson.equal(fsep.get("new_perid")) && foname.equal(operson.get("nameID")) ) {
			new_name = Prename.getAbb(foname.get("preName").trim())+foname.get("firstName").trim()+" "+foname.get("lastName").trim();
		} 

	}
}
