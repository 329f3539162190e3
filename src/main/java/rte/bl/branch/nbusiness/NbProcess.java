/*
 * Static lookups for the nbusiness services. Each one opens a table through CFile.opens, may pick
 * an index with start, looks up an exact key with equal, and returns copy() of the match or null.
 * Callers test for null themselves, except with checkTempRpForSubmit, which takes the record from
 * tempRpRecord and applies the submit rules in order through Mrte.exit.
 */
package rte.bl.branch.nbusiness;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.Mrte;

import utility.cfile.CFile;

public class NbProcess
{
	static final long serialVersionUID = 20120423;
	
	/**
	 * Index numbers passed to nbRecord as its start argument; NbTempRp uses KEY_TEMPRP to find an
	 * application by temporary receipt number.
	 */
	static final int KEY_TEMPNO  = 0;
	static final int KEY_TEMPRP  = 1;
	static final int KEY_POLNO   = 3;
	

	/**
	 * Each opener pairs a fixed file group with the table name s and returns what CFile.opens
	 * gives; no handle is kept between calls.
	 */
	private static Mrecord brnfile(String s) throws Exception
	{
		return CFile.opens("cbranch", s);
	}
	
	private static Mrecord rcpfile(String s) throws Exception
	{
		return CFile.opens("receipt", s);
	}

	private static Mrecord unwfile(String s) throws Exception
	{
		return CFile.opens("cunderwrite", s);
	}
	
	private static Mrecord salfile(String s) throws Exception
	{
		return CFile.opens("sales", s);
	}

	private static Mrecord lcnfile(String s) throws Exception
	{
		return CFile.opens("license", s);
	}

	private static Mrecord mstfile(String s) throws Exception
	{
		return CFile.opens("mstpolicy", s);
	}

	private static Mrecord prsfile(String s) throws Exception
	{
		return CFile.opens("mstperson", s);
	}

	

	/**
	 * Slots start as empty strings rather than null, so unset fields read as empty; initString(6)
	 * gives six empty strings, and a negative num throws NegativeArraySizeException.
	 */
	static String [] initString(int num)
	{
		String ret [] = new String[num];

		for(int i = 0; i < ret.length; i ++)
		{
			ret[i] = "";
		}

		return ret;
	}

	static Record nbRecord(int i, String key) 
	throws Exception
	{
		Mrecord s = brnfile("nbapplication");

		s.start(i); 

		boolean b = s.equal(key);
		
		if(b) return s.copy();
		
		return null;
	}
	
	

	/* Receipt */

	static Record tempRpRecord(String no)
	throws Exception
	{
		// There is no start call here, so equal searches whichever index trpctrl opens with;
		// licenseByCitizenID and saleName do the same.
		Mrecord s = rcpfile("trpctrl");

		boolean b = s.equal(no);

		if(b) return s.copy();

		return null;
	}
	

	/* Sales */

	static Record saleBySalesID(String salesID)
	throws Exception
	{
		Mrecord sales = salfile("person");

		boolean b = sales.equal(salesID);

		if(b) return sales.copy();

		return null;
	}

	static Record saleByDepNo(String branchCode, String depNo)
	throws Exception
	{
		Mrecord sales = salfile("person");
		sales.start(2);

		// The key is branchCode and depNo joined with no separator, so 01 and 1234 search index 2
		// for 011234.
		boolean b = sales.equal(branchCode + depNo);

		if(b) return sales.copy();

		return null;
	}

	static Record saleByCitizenID(String citizenID)
	throws Exception
	{
		Mrecord sales = salfile("person");
		sales.start(3);

		boolean b = sales.equal(citizenID);

		if(b) return sales.copy();

		return null;
	}

	static Record saleName(String nameID)
	throws Exception
	{
		Mrecord f = salfile("name");

		boolean b = f.equal(nameID);

		if(b) return f.copy();

		return null;
	}

	/* license */

	static Record licenseByCitizenID(String citizenID) 
	throws Exception
	{
		Mrecord s = lcnfile("license");

		boolean b = s.equal(citizenID);

		if(b) return s.copy();

		return null;
	}
		

	static Record licenseByLicenseNo(String licenseNo)
	throws Exception
	{
		Mrecord f = lcnfile("license");

		f.start(1);

		boolean b = f.equal(licenseNo);

		if(b) return f.copy();

		return null;
	}

	static void checkTempRpForSubmit(String tempRpNo, Record rTR)
	throws Exception
	{
		// The null check comes first because every later rule reads fields of rTR.
		if(rTR == null) Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 ") + tempRpNo);

		// policyNo passes when M.itis reports it as '0' or when it trims to empty, so a blank
		// policy number is allowed.
		if(!M.itis(rTR.get("policyNo"), '0') && rTR.get("policyNo").trim().length() != 0) Mrte.exit(M.stou("\u00e3\u00aa\u00e9\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 \u00a1\u00b8. ") + rTR.get("policyNo") + M.stou(" \u00e1\u00c5\u00e9\u00c7"));
	
		// Only currentStatus N is accepted; the message appends the status that was found.
		if(rTR.get("currentStatus").compareTo("N") != 0) Mrte.exit(M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e4\u00b4\u00e9 ") + rTR.get("currentStatus"));

		if(M.itis(rTR.get("requestDate"), '0')) Mrte.exit(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e0\u00ba\u00d4\u00a1\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7\u00a9\u00ba\u00d1\u00ba\u00b9\u00d5\u00e9"));
	
	}

}
