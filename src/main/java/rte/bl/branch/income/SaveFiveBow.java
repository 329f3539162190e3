/*
 * Writes the same monthly five${yyyymm}@cbranch export as a pipe-separated five.csv in the working
 * directory, adding the branch name, the agent's personID and the agent's prename. The agent is
 * matched through person@sales and name@sales, and the customer reference ID is looked up through
 * the policy masters or, failing that, SalesPolicy's unit-link records. Each written row is also
 * echoed to the console, with a different column set. The computed @repsale name is only printed
 * and is not used for output.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.support.Branch;

/**
* Klass SaveFiveBow
*
* get five${yyyymm}@cbranch
*
*/

public class SaveFiveBow
{
/**
 * The date must be yyyymm; only the input file name uses it.
 */
public void process(String date)
{
try {

	String fname = "five" + date.substring(2) + "@repsale";
	System.out.println("fname=" + fname);

	// The output path is fixed, so each run replaces five.csv in the working directory.
	FileOutputStream file = new FileOutputStream("five.csv");
	System.out.println("st1");
	
	Mrecord five = CFile.opens("five"+date+"@cbranch");
	System.out.println("st2");
	five.start(1);
	System.out.println("st3");
	
	Mrecord person  = CFile.opens("person@sales");
	person.start(1);
	
	Mrecord name = CFile.opens("name@sales");
	Mrecord ind  = CFile.opens("indmast@mstpolicy");
	Mrecord ord  = CFile.opens("ordmast@mstpolicy");
	Mrecord whl  = CFile.opens("whlmast@mstpolicy");
	Mrecord nm   = CFile.opens("name@mstperson");
	Mrecord ps   = CFile.opens("person@mstperson");
	
	String bfname, blname, cid, bpname;
	int total = 0;
	int count = 0;
	boolean st;
	Record ulrc = null, namerc = null;

	try {
	for (st=five.first(); st; st = five.next()) {
		total++;
		// The person key is characters 1 to 8 of unitCode; rows without a matching agent are
		// reported and not written.
		if (person.equal(five.get("unitCode").substring(1,9))) {
			count++;
			if (name.equal(person.get("nameID"))) {
				bpname = name.get("preName");
				bfname = name.get("firstName");
				blname = name.get("lastName");
			} else {
				// A missing name record gives 20 blanks for the prename, first name and last name.
				bpname = M.clears(' ', 20);
				bfname = M.clears(' ', 20);
				blname = M.clears(' ', 20);
			}

			// write out
			file.write(five.get("branch").getBytes());
			file.write("|".getBytes());
			file.write(M.utos(Branch.getBranchName(five.get("branch")))); // branchname
			file.write("|".getBytes());
			file.write(person.get("personID").getBytes());
			file.write("|".getBytes());
			file.write(five.get("unitCode").getBytes());
			file.write("|".getBytes());
			file.write(M.utos(bpname));
			file.write("|".getBytes());
			file.write(M.utos(bfname));
			file.write("|".getBytes());
			file.write(M.utos(blname));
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
			// The reference ID defaults to 13 blanks, and the masters are tried in the order
			// ordmast, indmast, whlmast, then unit-link.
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
				if ((ulrc = SalesPolicy.getRteUnitLinkRecordByPolicy(five.get("policyNo"))) != null) {
					if ((namerc = SalesPolicy.getRteMasterNameRecord(nm,ulrc.get("nameID"))) != null) { // master is rte !!!!!
						// This reads personID from nm as positioned by getRteMasterNameRecord;
						// namerc itself is not read.
						if (ps.equal(nm.get("personID"))) {
							cid = ps.get("referenceID");
						}
					}
				}
			}
			file.write(cid.getBytes());

			file.write("\r".getBytes());
			file.write("\n".getBytes());
			// The console echo omits the branch name, personID and prename, and shows the agent's
			// citizenID where the file has the reference ID.
			System.out.println( five.get("branch")   + "|" + five.get("unitCode") + "|" +
								five.get("planCode") + "|" + five.get("policyNo") + "|" + five.get("payDate") + "|" +
								five.get("rpNo")     + "|" + five.get("policyDate") + "|" + five.get("premium")   + "|" +
							   	five.get("name")     + "|" + bfname + "|" + blname + "|" + person.get("citizenID")     );		

		} else {
			System.out.println("Error <1> : " + five.get("unitCode"));
		}
	} /* end loop */

	} finally {
	// The finally block closes every handle whether or not the loop fails; an exception then
	// reaches the outer catch, and the completion line is skipped.
	file.close();
	five.close();
	person.close();
	name.close();
	ord.close();
	ind.close();
	whl.close();
	nm.close();
	ps.close();
	}

	// This prints the number of rows read, then the number written.
	System.out.println("Program Complete : " + total + "/" + count);

} catch (Exception e) { e.printStackTrace(); System.out.println("ERROR : " + e.getMessage()); }
}

public static void main(String[] args)
{
	if (args.length != 1) {
		System.out.println("Usage : SaveFiveBow [yyyymm]");
		System.exit(0);
	}

	try {
		SaveFiveBow save = new SaveFiveBow();
		save.process(args[0]);
	} catch (Exception e) { System.out.println("ERROR =" + e.getMessage()); }
}
}
