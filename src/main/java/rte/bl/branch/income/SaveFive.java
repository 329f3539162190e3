/*
 * Exports rows from the monthly five${yyyymm}@cbranch file as pipe-separated lines in a
 * five${yymm}@repsale output file. Each row's agent is found in person@sales, and the agent's name
 * comes from name@sales. The customer reference ID comes from the ordinary, industrial or
 * whole-life master file, with a unit-link lookup through SalesPolicy as the last resort. The
 * Mrecord handles share one position each, so every equal() call repositions that handle for the
 * reads that follow it. Rows whose agent is not found are only reported on the console.
 */
package rte.bl.branch.income;

import manit.M;
import manit.MasicOutputStream;
import manit.Mrecord;
import manit.Record;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;

public class SaveFive
{
/**
 * The date argument must be six characters in yyyymm form; the input file name uses all six, while
 * the output name drops the first two.
 */
public void process(String date)
{
MasicOutputStream file = null;
Mrecord five = null, person = null, name = null, ind = null, ord = null, whl = null, nm = null, ps = null;
try {

	// For example, a date of "200805" gives "five0805@repsale" here and "five200805@cbranch"
	// below.
	String fname = "five" + date.substring(2) + "@repsale";
	System.out.println("fname=" + fname);

	file = new MasicOutputStream(fname);
	System.out.println("st1");
	five = CFile.opens("five"+date+"@cbranch");
	System.out.println("st2");
	// Index 1 is selected before first() so the loop walks the file in that key order.
	five.start(1);
	System.out.println("st3");
	
	person  = CFile.opens("person@sales");
	person.start(1);
	
	name = CFile.opens("name@sales");
	ind  = CFile.opens("indmast@mstpolicy");
	ord  = CFile.opens("ordmast@mstpolicy");
	whl  = CFile.opens("whlmast@mstpolicy");
	nm   = CFile.opens("name@mstperson");
	ps   = CFile.opens("person@mstperson");
	
	String bfname, blname, cid;
	int total = 0;
	int count = 0;
	boolean st;
	Record ulrc = null, namerc = null;

	for (st=five.first(); st; st = five.next()) {
		total++;
		// Characters 1 to 8 of unitCode, skipping the first, form the key for person@sales; the
		// row counts toward count only when that agent exists.
		if (person.equal(five.get("unitCode").substring(1,9))) {
			count++;
			// When no name record matches, both names become 20 blanks, so the column layout stays
			// the same.
			if (name.equal(person.get("nameID"))) {
				bfname = name.get("firstName");
				blname = name.get("lastName");
			} else {
				bfname = M.clears(' ', 20);
				blname = M.clears(' ', 20);
			}

			// write out
			file.write(five.get("branch").getBytes());
			file.write("|".getBytes());
			file.write(five.get("unitCode").getBytes());
			file.write("|".getBytes());
			file.write(five.get("planCode").getBytes());
			file.write("|".getBytes());
			file.write(five.get("policyNo").getBytes());
			file.write("|".getBytes());
			file.write(five.get("payDate").getBytes());
			file.write("|".getBytes());
			file.write(five.get("rpNo").getBytes());
			file.write("|".getBytes());
			file.write(five.get("policyDate").getBytes());
			file.write("|".getBytes());
			file.write(five.get("premium").getBytes());
			file.write("|".getBytes());
			file.write(M.utos(five.get("name")));
			file.write("|".getBytes());
			file.write(M.utos(bfname));
			file.write("|".getBytes());
			file.write(M.utos(blname));
			file.write("|".getBytes());
			// The reference ID defaults to 13 blanks and is replaced only when a policy master,
			// its name record and its person record are all found; the masters are tried in the
			// order ordmast, indmast, whlmast.
			cid = M.clears(' ', 13);
			if (ord.equal(five.get("policyNo"))) {
				if (nm.equal(ord.get("nameID")) && ps.equal(nm.get("personID"))) {
					cid = ps.get("referenceID");
				}
			}
			else if (ind.equal(five.get("policyNo"))) {
				if (nm.equal(ind.get("nameID")) && ps.equal(nm.get("personID"))) {
					cid = ps.get("referenceID");
				}
			}
			else if (whl.equal(five.get("policyNo"))) {
				if (nm.equal(whl.get("nameID")) && ps.equal(nm.get("personID"))) {
					cid = ps.get("referenceID");
				}
			}
			else 
			{
				// The unit-link branch reads personID from nm's current record rather than from
				// namerc, so it depends on getRteMasterNameRecord leaving nm positioned.
				if ((ulrc = SalesPolicy.getRteUnitLinkRecordByPolicy(five.get("policyNo"))) != null) {
					if ((namerc = SalesPolicy.getRteMasterNameRecord(nm,ulrc.get("nameID"))) != null) { // master is rte !!!!!
						if (ps.equal(nm.get("personID"))) {
							cid = ps.get("referenceID");
						}
					}
				}
			}
			file.write(cid.getBytes());

			// Each line ends with CR LF.
			file.write("\r".getBytes());
			file.write("\n".getBytes());

		} else {
			System.out.println("Error <1> : " + five.get("unitCode"));
		}
	} /* end loop */

	System.out.println("path >>> " + file.name());
	
	// These closes run only when the loop finishes; on an exception the catch block closes the
	// handles through closeQuietly instead.
	file.close();
	five.close();
	person.close();
	name.close();
	ord.close();
	ind.close();
	whl.close();
	nm.close();
	ps.close();

	// This prints the number of rows read, then the number written.
	System.out.println("Program Complete : " + total + "/" + count);

} catch (Exception e) {
	e.printStackTrace(); System.out.println("ERROR : " + e.getMessage());
	closeQuietly(file, new Mrecord[] { five, person, name, ord, ind, whl, nm, ps });
}
}

/**
 * Closes the stream and every non-null record handle, ignoring close failures so that one failure
 * does not stop the others from closing.
 */
private static void closeQuietly(MasicOutputStream f, Mrecord[] recs)
{
	try { if (f != null) f.close(); } catch (Exception e) { }
	for (int i = 0; i < recs.length; i++) {
		try { if (recs[i] != null) recs[i].close(); } catch (Exception e) { }
	}
}

public static void main(String[] args)
{
	// A wrong argument count prints usage and exits with status 0.
	if (args.length != 1) {
		System.out.println("Usage : SaveFive [yyyymm]");
		System.exit(0);
	}

	try {
		SaveFive save = new SaveFive();
		save.process(args[0]);
	} catch (Exception e) { System.out.println("ERROR =" + e.getMessage()); }
}
}
