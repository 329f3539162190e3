package rte.bl.underwrite.master;

import layout.master.Rpersondetail;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * The person and name IDs of an insured for the masters: Object[] {bytes of an Rpersondetail
 * (idNo, birthDate, insuredSex, preName, firstName, lastName), typeOfPolicy, sex} answers String[]
 * {personID, nameID} of the name in mstperson with that first name, last name and birth date; when
 * there is none a new person and name are added under the next IDs.
 */
public class RteGetNewPerson extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkObjectArray(param, 3) && ((Object[])param)[0] instanceof byte[]
			&& ((Object[])param)[2] instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Rpersondetail d = new Rpersondetail();
		d.putBytes((byte[])p[0]);
		String first = d.get("firstName").trim();
		String last = d.get("lastName").trim();
		Mrecord person = CFile.opens("person@mstperson");
		Mrecord name = CFile.opens("name@mstperson");
		for (boolean f = name.first(); f; f = name.next())
			if (name.get("firstName").trim().equals(first) && name.get("lastName").trim().equals(last)
					&& person.equal(name.get("personID").trim()) && person.get("birthDate").equals(d.get("birthDate")))
				return new String[] {name.get("personID"), name.get("nameID")};
		String personID = M.clears('0', person.layout().length("personID"));
		person.start(0);
		if (person.last())
			personID = person.get("personID").trim();
		personID = M.setlen(M.inc(personID), person.layout().length("personID"));
		String nameID = M.clears('0', name.layout().length("nameID"));
		name.start(0);
		if (name.last())
			nameID = name.get("nameID").trim();
		nameID = M.setlen(M.inc(nameID), name.layout().length("nameID"));
		person.set(' ');
		person.set("personID", personID);
		person.set("sex", (String)p[2]);
		person.set("referenceID", d.get("idNo"));
		person.set("birthDate", d.get("birthDate"));
		if (!person.insert())
			exit("insert person fail : error " + person.lastError());
		name.set(' ');
		name.set("personID", personID);
		name.set("nameID", nameID);
		name.set("preName", d.get("preName"));
		name.set("firstName", d.get("firstName"));
		name.set("lastName", d.get("lastName"));
		if (!name.insert())
			exit("insert name fail : error " + name.lastError());
		return new String[] {personID, nameID};
	}
}
