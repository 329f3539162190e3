/*
 * Holds ad hoc queries that print formatted citizen IDs drawn from the person, policy and sales
 * master files. Each query stops after max matches. main is empty, so the private queries run only
 * if they are called from it.
 */
package rte.bl.branch.newcase;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.CitizenID;

public class TestCase {
	/**
	 * Upper bound on the matches each query prints.
	 */
	private static final int max = 5;

	public static void main(String[] args) {
	}
	
	/**
	 * Prints the people who have more than one name row, counting the name rows that share each
	 * person's personID under name key 1.
	 */
	private static void manyName() throws Exception {
		Mrecord person = CFile.opens("mstperson", "person");
		Mrecord name = CFile.opens("mstperson", "name");
		
		name.start(1);
		int count = 0;
		boolean ok = person.first();
		while(count < max && ok) {
			int nn = 0;
			String pid = person.get("personID");
			boolean ok1 = name.equal(pid);
			// Counting stops at the first name row with another personID.
			while(ok1 && name.get("personID").compareTo(pid) == 0) {
				nn++;
				ok1 = name.next();
			}
			if(nn > 1) {
				System.out.println(CitizenID.formatID(person.get("referenceID")));
				count++;
			}
			ok = person.next();
		}
	}	
	
	private static void isGuardian() throws Exception {
		Mrecord guard = CFile.opens("mstpolicy", "guardian");
		
		int count = 0;
		// Starts at the first guardian key not below "216" and prints the parent ID of each
		// following row until max rows are printed.
		boolean ok = guard.equalGreat("216");
		while(count < max && ok) {
			System.out.println(CitizenID.formatID(guard.get("parentIdNo")));
			count++;
			ok = guard.next();
		}
	}

	/**
	 * Chains each guardian row to its policy, the policy's name and that name's person, and prints
	 * only when all three lookups succeed.
	 */
	private static void haveGuardian() throws Exception {
		Mrecord guard = CFile.opens("mstpolicy", "guardian");
		Mrecord person = CFile.opens("mstperson", "person");
		Mrecord name = CFile.opens("mstperson", "name");
		Mrecord policy = CFile.opens("mstpolicy", "ordmast");
		
		int count = 0;
		boolean ok = guard.equalGreat("216");
		while(count < max && ok) {
			if(policy.equal(guard.get("policyNo"))
				&& name.equal(policy.get("nameID"))
				&& person.equal(name.get("personID"))) {
					System.out.println(CitizenID.formatID(person.get("referenceID")));
					count++;
			}
			ok = guard.next();
		}
	}

	/**
	 * Same chain as haveGuardian, but it walks every dependent row from the start of the file.
	 */
	private static void haveDependent() throws Exception {
		Mrecord demet = CFile.opens("mstpolicy", "dependent");
		Mrecord person = CFile.opens("mstperson", "person");
		Mrecord name = CFile.opens("mstperson", "name");
		Mrecord policy = CFile.opens("mstpolicy", "ordmast");
		
		int count = 0;
		boolean ok = demet.first();
		while(count < max && ok) {
			if(policy.equal(demet.get("policyNo"))
				&& name.equal(policy.get("nameID"))
				&& person.equal(name.get("personID"))) {
				System.out.println(CitizenID.formatID(person.get("referenceID")));
				count++;
			}
			ok = demet.next();
		}
	}

	/**
	 * Uses the dependent row's own nameID rather than the policy's, so it prints the dependents
	 * themselves.
	 */
	private static void isDependent() throws Exception {
		Mrecord demet = CFile.opens("mstpolicy", "dependent");
		Mrecord person = CFile.opens("mstperson", "person");
		Mrecord name = CFile.opens("mstperson", "name");
		int count = 0;
		
		boolean ok = demet.first();
		while(count < max && ok) {
			if(name.equal(demet.get("nameID"))
					&& person.equal(name.get("personID"))) {
				System.out.println(CitizenID.formatID(person.get("referenceID")));
				count++;
			}
			ok = demet.next();
		}
	}
	
// check ผู้ขาย ว่ามีอยู่ใน mstperson หรือไม่
	private static void saleInMaster() throws Exception {
		Mrecord sale = CFile.opens("sales", "person");
		Mrecord person = CFile.opens("mstperson", "person");
		// Key 1 of person is selected so that each sales citizenID is looked up against it.
		person.start(1);
		boolean ok;
		int count = 0;
		for(ok = sale.first();count < max && ok;ok = sale.next()) {
			if(person.equal(sale.get("citizenID"))) {
				System.out.println(CitizenID.formatID(sale.get("citizenID")));
				count++;
			}
		}
	}
}
