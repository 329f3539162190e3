/*
 * Carries one insured person of a new application as public String fields, each with a matching
 * getter, and a no-argument constructor. There are no setters, so callers fill the fields by
 * assigning them directly. Being Serializable, it can travel whole, and tempPolicyNo ties it to
 * its application.
 */
package rte.bl.branch.mca.tlnewapp.client;

import java.io.Serializable;

/**
 * The insured of one application, as the nbinsured record holds it; every value a String.
 */
public class NbinsuredType implements Serializable {

	public String tempPolicyNo;
	public String preName;
	public String firstName;
	public String lastName;
	public String idNo;
	public String birthDate;
	public String age;
	public String sex;
	public String nationnal1;
	public String nationnal2;

	public NbinsuredType() { }

	public String getTempPolicyNo() {
		return tempPolicyNo;
	}

	public String getPreName() {
		return preName;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getAge() {
		return age;
	}

	public String getSex() {
		return sex;
	}

	public String getNationnal1() {
		return nationnal1;
	}

	public String getNationnal2() {
		return nationnal2;
	}
}
