/*
 * Builds a pipe-separated report that groups buildunit@cbranch entries by branch and by a
 * three-level code chain. For each entry, the group owner's person record gives a highStrid
 * starting with G or L, and the str${yymm}@sales file is walked up through parentStrid to find the
 * L and N levels, or to derive the G code. Counts, the first person ID, a date from the sales
 * history and the level names go into a keyed TempFile. A second pass then writes one summary line
 * per key, followed by that person's buildunit entries.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import utility.cfile.TempFile;
import utility.prename.Prename;

public class ScanBuildUnit
{
/**
 * The date is the yyyymm lower bound for buildunit entries, and lastMonth is both the inclusive
 * upper bound and the source of the str file's yymm.
 */
public void reformat(String date, String lastMonth, String fileName)
throws Exception
{
	Mrecord person = Masic.opens("person@sales");
	person.start(1);

	// This is a second handle on person@sales, kept apart so that looking up the N and L sales
	// people does not move the person handle that is driving the loop.
	Mrecord personByName = Masic.opens("person@sales");
	
	Mrecord name = Masic.opens("name@sales");

	// Two handles open the same str file: strFirst uses index 2 to derive the G code for L-level
	// people, and strCurrent uses the default index to walk parentStrid links.
	Mrecord strFirst = Masic.opens("str" + lastMonth.substring(2) + "@sales");
	strFirst.start(2);

	Mrecord strCurrent = Masic.opens("str" + lastMonth.substring(2) + "@sales");

	Mrecord history = Masic.opens("history@sales");

	Mrecord buildUnit = Masic.opens("buildunit@cbranch");
	buildUnit.start(2);

	FileOutputStream outStream = new FileOutputStream(fileName,false);
	try {

	// The key is the concatenation branch+ncode+lcode+gcode, which is 3+5+5+8 = 21 characters, and
	// the count field holds 4 digits.
	String[] strName = new String [] {"branch","ncode","lcode","gcode","count","date","personID","nname","lname","gname"};
	int[] iSize  = new int [] {3,5,5,8,4,8,8,90,90,90};
	String strKey[] = new String [] {"branch","ncode","lcode","gcode"};
   	TempFile tFile = new TempFile(strName,iSize);
   	tFile.setNoOfKey(1);
   	tFile.setKey(0,strKey);

	String nCode, lCode, gCode, nSales, lSales;
	boolean great, equalGreat;
	// The first pass runs on index 2 from the first entry at or after date, and stops at the first
	// entry whose appointMonth is later than lastMonth.
	for (equalGreat = buildUnit.equalGreat(date); equalGreat && M.cmps(buildUnit.get("appointMonth"),lastMonth) <= 0; equalGreat = buildUnit.next())
	{
		if (!person.equal(buildUnit.get("gPersonIDBuild")))
		{
           	System.out.println("Error ....(old) gPersonIDBuild=" + buildUnit.get("gPersonIDBuild"));
           	continue;
		}

		// Only highStrid values beginning with G or L are grouped; any other owner is reported and
		// skipped.
		if ("GL".indexOf(person.get("highStrid").charAt(0)) < 0)
		{
			System.out.println("Error .... highStrid=" + person.get("highStrid"));
			continue;
		}

		gCode = "";
		// lCode and nCode default to five blanks so that a failed lookup still keeps the
		// 21-character key aligned.
		lCode = "     ";
		nCode = "     ";
		nSales = "";
		lSales = "";
		if (person.get("highStrid").charAt(0) == 'G')
		{
			gCode = person.get("highStrid");
			if (strCurrent.equal(gCode))
			{
				// For a G code, the strCurrent handle moves to the parent record, whose strid
				// becomes the L code, and then moves again to that record's parent for the N code
				// and its sales ID.
				if (strCurrent.equal(strCurrent.get("parentStrid")))
				{
					lCode = strCurrent.get("strid");
					if (strCurrent.equal(lCode))
					{
						lSales = strCurrent.get("salesID");
						nCode = strCurrent.get("parentStrid");
						if (strCurrent.equal(nCode))
							nSales = strCurrent.get("salesID");
					}
				}
			}
		}
		else if (person.get("highStrid").charAt(0) == 'L')
		{
			lSales = person.get("salesID");
			lCode = person.get("highStrid");
			if (strCurrent.equal(lCode))
			{
				nCode = strCurrent.get("parentStrid");
				if (strCurrent.equal(nCode))
					nSales = strCurrent.get("salesID");				
			}

			if (strFirst.equal(person.get("highStrid")))
			{
				// The G code is built from characters 1 to 3 of the strid found on index 2; for
				// example, a strid of "L045.01" gives "G045.99A".
				gCode = "G" + strFirst.get("strid").substring(1,4) + ".99A";
			}
		}

		// A G code stays empty only when an L-level person has no strFirst match, and that entry
		// is skipped.
		if (gCode.length() == 0)
		{
           	System.out.println("Error .... (gcode) highStrid=" + person.get("highStrid"));
			continue;
		}

		if (tFile.equal(person.get("branchCode")+nCode+lCode+gCode))
		{
			// A repeated key only increments the four-digit count, for example "0001" to "0002";
			// the personID, date and names keep the values from the first entry for that key.
			tFile.set("count",M.inc(tFile.get("count")));
			tFile.update();
		}
		else   
		{
			tFile.newRecord();
			tFile.initRecord(' ');
			tFile.set("branch",person.get("branchCode"));
			tFile.set("ncode",nCode);
			tFile.set("lcode",lCode);
			tFile.set("gcode",gCode);
			tFile.set("count","0001");
			tFile.set("date","00000000");

			// This walks the history records after the sales ID while the sales ID still matches;
			// the date from the last G-level record with note "01" or "22" in that order wins, and
			// "00000000" remains when none qualifies.
			for (great = history.great(person.get("salesID")); great && history.get("salesID").equals(person.get("salesID")); great = history.next())
			{
				if (history.get("strid").charAt(0) == 'G' && (history.get("noteNo").equals("01") || history.get("noteNo").equals("22")))
					tFile.set("date",history.get("statusDate"));
			}

			tFile.set("personID", person.get("personID"));

			// g-name
			if (name.equal(person.get("nameID")))
				tFile.set("gname",Prename.getAbb(name.get("preName")) + name.get("firstName").trim() + " " + name.get("lastName").trim());

			// An empty sales ID from a failed strCurrent lookup skips the lookup, so the name
			// keeps its blank initial value.
			if (nSales.length() > 0 && personByName.equal(nSales) && name.equal(personByName.get("nameID")))
				tFile.set("nname",Prename.getAbb(name.get("preName")) + name.get("firstName").trim() + " " +name.get("lastName").trim());

			if (lSales.length() > 0 && personByName.equal(lSales) && name.equal(personByName.get("nameID")))
				tFile.set("lname",Prename.getAbb(name.get("preName")) + name.get("firstName").trim() + " " +name.get("lastName").trim());

			tFile.add();
		}
	}

	// Write File
	// Header
	outStream.write(M.utos(M.stou("\u00e2\u00a4\u00e9\u00b4\u00ca\u00d2\u00a2\u00d2|\u00e2\u00a4\u00e9\u00b4\u00ca\u00d2\u00c2|\u00aa\u00d7\u00e8\u00cd\u00ca\u00d2\u00c2|\u00e2\u00a4\u00e9\u00b4\u00bd\u00e8\u00d2\u00c2|\u00aa\u00d7\u00e8\u00cd\u00bd\u00e8\u00d2\u00c2|\u00e2\u00a4\u00e9\u00b4\u00c0\u00d2\u00a4|\u00aa\u00d7\u00e8\u00cd\u00c0\u00d2\u00a4|\u00a8\u00d3\u00b9\u00c7\u00b9\u00cb\u00b9\u00e8\u00c7\u00c2\u00b7\u00d5\u00e8\u00ca\u00c3\u00e9\u00d2\u00a7|\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8\u00e1\u00b5\u00e8\u00a7\u00b5\u00d1\u00e9\u00a7\u00c0\u00d2\u00a4|\u00e0\u00b4\u00d7\u00cd\u00b9|\u00e2\u00a4\u00e9\u00b4\u00cb\u00b9\u00e8\u00c7\u00c2|\u00aa\u00d7\u00e8\u00cd\u00cb\u00b9\u00e8\u00c7\u00c2")));
	outStream.write("\n".getBytes());

	int indexLine;
	// The second pass switches buildUnit to index 0 so it can seek by personID+date.
	buildUnit.start(0);
	for (great = tFile.first(); great; great = tFile.next())
	{
		// detail
		outStream.write(tFile.get("branch").getBytes());
		outStream.write("|".getBytes());

		outStream.write(tFile.get("ncode").getBytes());
		outStream.write("|".getBytes());
		outStream.write(M.utos(tFile.get("nname")));

		outStream.write("|".getBytes());
		outStream.write(tFile.get("lcode").getBytes());
		outStream.write("|".getBytes());
		outStream.write(M.utos(tFile.get("lname")));

		outStream.write("|".getBytes());
		outStream.write(tFile.get("gcode").getBytes());
		outStream.write("|".getBytes());
		outStream.write(M.utos(tFile.get("gname")));

		outStream.write("|".getBytes());
		outStream.write(tFile.get("count").getBytes());
		outStream.write("|".getBytes());

		// prepare date
		outStream.write((tFile.get("date").substring(6) +
						 "/" +
						 tFile.get("date").substring(4,6) +
						 "/" +
						 tFile.get("date").substring(0,4)).getBytes());
		outStream.write("|".getBytes());

		indexLine = 1;
		// This lists the entries of the person stored on the key, from date up to lastMonth; the
		// first entry continues the summary line.
		for (equalGreat = buildUnit.equalGreat(tFile.get("personID")+date); equalGreat && buildUnit.get("gPersonIDBuild").equals(tFile.get("personID")) && M.cmps(buildUnit.get("appointMonth"),lastMonth) <= 0; equalGreat = buildUnit.next())
		{
			// Each later entry starts with nine pipes, so its three fields line up under the last
			// three header columns.
			if (indexLine == 0)
				outStream.write("|||||||||".getBytes());
			
			// appoint date
			outStream.write(buildUnit.get("appointMonth").substring(4,6).getBytes());
			outStream.write("|".getBytes());

			outStream.write(buildUnit.get("bCode").getBytes());
			outStream.write("|".getBytes());

			// aname
			outStream.write(M.utos(buildUnit.get("preName").trim() + buildUnit.get("firstName").trim() + " " + buildUnit.get("lastName").trim()));
			
			outStream.write("\n".getBytes());
			indexLine = 0;
		}
	}

	} finally {
	outStream.close();
	person.close();
	strFirst.close();
	strCurrent.close();
	history.close();
	personByName.close();
	name.close();
	buildUnit.close();
	}
}

public static void main(String[] args)
{
	// Three arguments are required: the starting yyyymm, the ending yyyymm and the output file
	// name.
	if (args.length != 3)
	{
		System.out.println("Usage : ScanBuildUnit [yyyymm] [yyyymm] [filename]");
		System.exit(0);
	}

	try {

		ScanBuildUnit scan = new ScanBuildUnit();
		scan.reformat(args[0],args[1],args[2]);
	
	} catch (Exception e) { System.out.println("ERROR =" + e.getMessage()); }
}
}
