/*
 * Static helpers for override payment data tied to a new-business application. payTo collects the
 * names that can receive payment, getDetail reads the current override for a case, and saveDetail
 * replaces that override record. Failed application or insured lookups end the program through
 * Mrte.exit with code 9 instead of throwing.
 */
package rte.bl.branch.newcase;

import insure.PlanType;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.underwrite.UNW;

public class OV {
/**
 * Returns two-element String arrays of name and role label: the insured first, then a broker if
 * any, then each payer in key order.
 */
public static Vector payTo(String applicationNo)throws Exception{
	Mrecord  Bapplication, Binsured, Bpayer, Bperson, Borganization,
			 Dapplication;
	String tempPolicyNo;
	Vector v,agent;

	Bapplication = CFile.opens("cbranch","nbapplication");
	// Numeric application numbers are looked up through key index 3, and others through the key
	// the file opened with.
	if(M.numeric(applicationNo))
		Bapplication.start(3);
	if(!Bapplication.equal(applicationNo))
		Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8.\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"),9);

	Binsured = CFile.opens("cbranch","nbinsured");
	if(!Binsured.equal(Bapplication.get("tempPolicyNo")))
		Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8.\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"),9);

	v = new Vector();
	v.add(new String[]{UNW.getFullName(Binsured),M.stou("\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9")});

	String licenseNo = Bapplication.get("licenseNo");
	Dapplication = CFile.opens("cunderwrite","distributor");
	agent = new Vector();
	// The distributor is searched by licenseNo on key 1, and it is listed only when its type is
	// "B".
	Dapplication.start(1);
	if(Dapplication.equal(licenseNo))
		if (Dapplication.get("type").compareTo("B")==0)
			v.add(new String[]{UNW.getFullName(Dapplication),M.stou("Broker")});

	Bpayer = CFile.opens("cbranch","nbpayer");
	Bperson = CFile.opens("cbranch","nbperson");
	Borganization = CFile.opens("cbranch","nborganization");

	tempPolicyNo = Bapplication.get("tempPolicyNo");
	// Payers are scanned from the first key not below tempPolicyNo until tempPolicyNo changes.
	for(boolean ok = Bpayer.equalGreat(tempPolicyNo);ok;ok = Bpayer.next()){
		if(Bpayer.get("tempPolicyNo").compareTo(tempPolicyNo)!=0)	break;
		// Person and organization records share the key tempPolicyNo + "P" + sequence; flag "P"
		// reads a person, "C" an organization, and other flags or missing records add nothing.
		if(Bpayer.get("personFlag").compareTo("P")==0 &&
			Bperson.equal(tempPolicyNo+"P"+Bpayer.get("sequence")))
			v.add(new String[]{UNW.getFullName(Bperson),M.stou("\u00bc\u00d9\u00e9\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2")});
		else if(Bpayer.get("personFlag").compareTo("C")==0 &&
			Borganization.equal(tempPolicyNo+"P"+Bpayer.get("sequence")))
			v.add(new String[]{Borganization.get("organizationName"),M.stou("\u00bc\u00d9\u00e9\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2")});
	}
	return v;
}
/**
 * v holds the application or policy number, the rate and the receiver name. A non-numeric key
 * becomes the application's policyNo when that policyNo is not all '0'. Any existing record under
 * the key is deleted first, so each key keeps a single record. The rate is set to 3 characters.
 */
public static void saveDetail(Vector v)throws Exception{
	String rate,name,pp;
	Mrecord bp , Bapplication;
	bp = CFile.opens("cbranch","overridepayment");

	pp    = v.get(0).toString();
	if(!M.numeric(pp)){
		Bapplication = CFile.opens("cbranch","nbapplication");
		if(Bapplication.equal(pp) && !M.itis(Bapplication.get("policyNo"),'0'))
			pp = Bapplication.get("policyNo");
	}
	rate   = v.get(1).toString();
	name   = v.get(2).toString();

	if(bp.equal(pp)){
		bp.delete();
	}
	bp.set("policyNo",pp);
	bp.set("overrideRate",M.setlen(rate,3));
	bp.set("receiverName",name);
	bp.insert();
}
/**
 * Returns policy key, insured name, override rate and receiver name; the rate is "000" and the
 * name empty when no override record exists.
 */
public static Vector getDetail(String applicationNo)throws Exception{
	Mrecord rc,insured,rc2;
	String newPolicy;

	rc = CFile.opens("cbranch","nbapplication");
	if(M.numeric(applicationNo))
		rc.start(3);
	if(!rc.equal(applicationNo))
		Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8.\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"),9);
	// Only cases whose owner branch is "799" and whose plan is not BAAC may continue; all others
	// exit with code 9.
	if(rc.get("caseOwnerBranch").compareTo("799")!=0|| PlanType.isBAACPlan(rc.get("planCode")))
		Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00a1\u00d3\u00cb\u00b9\u00b4\u00a4\u00e8\u00d2\u00a8\u00d1\u00b4\u00a7\u00d2\u00b9\u00a2\u00cd\u00a7 \u00a1\u00b8. \u00b9\u00d5\u00e9\u00e4\u00b4\u00e9"),9);

	insured = CFile.opens("cbranch","nbinsured");
	if(!insured.equal(rc.get("tempPolicyNo")))
		Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8.\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"),9);

	rc2 = CFile.opens("cbranch","overridepayment");
	Vector v = new Vector();
	// A policyNo made only of '0' characters counts as absent, so tempPolicyNo keys the lookup
	// instead.
	newPolicy   = M.itis(rc.get("policyNo"),'0') ? rc.get("tempPolicyNo") : rc.get("policyNo");
	v.add(newPolicy);
	v.add(UNW.getFullName(insured.copy()));
	if(rc2.equal(newPolicy)){
		v.add(rc2.get("overrideRate"));
		v.add(rc2.get("receiverName"));
	}
	else{
		v.add("000");
		v.add("");
	}

	return v;
}
}
