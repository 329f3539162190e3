package rte.search.master.mstnewcase;

import java.util.Vector;

import layout.underwrite.Ihistory;

import manit.M;
import manit.Mrecord;

import rte.Mrte;
import rte.search.master.SearchMasterByPolicyNo;

import utility.cfile.CFile;

/**
 * The insurance history of a person in the masters, for a new case's limit: the Vector {Boolean,
 * Boolean, Character typeOfPolicy, Character kind, planCode, idNo, payDate, tempPolicyNo, String[]
 * car IDs, String[] {firstName, lastName}} answers Object[] {String[] of an Ihistory}, whose smLife
 * is the sum of the policies of every person whose referenceID is idNo.
 */
public class MstSearch extends Mrte
{
	static final String TYPES = "OIWU";

	public boolean paramOK(Object param)
	{
		return param instanceof Vector && ((Vector)param).size() >= 8 && ((Vector)param).elementAt(2) instanceof Character
			&& ((Vector)param).elementAt(5) instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		Vector p = (Vector)param;
		String idNo = ((String)p.elementAt(5)).trim();
		Ihistory ih = new Ihistory(false, ((Character)p.elementAt(2)).charValue(), 'I');
		String smLife = "0";
		Vector persons = new Vector();
		Mrecord person = CFile.opens("person@mstperson");
		for (boolean f = person.first(); f && idNo.length() > 0; f = person.next())
			if (person.get("referenceID").trim().equals(idNo))
				persons.addElement(person.get("personID").trim());
		Mrecord name = CFile.opens("name@mstperson");
		for (boolean f = name.first(); f && persons.size() > 0; f = name.next()) {
			if (!persons.contains(name.get("personID").trim()))
				continue;
			String nameID = name.get("nameID").trim();
			for (int i = 0; i < TYPES.length(); i++) {
				Mrecord mast = SearchMasterByPolicyNo.openMaster(TYPES.substring(i, i + 1));
				if (mast == null || !mast.layout().hasField("sum"))
					continue;
				mast.start(1);
				for (boolean m = mast.equal(nameID); m && mast.get("nameID").trim().equals(nameID); m = mast.next())
					smLife = M.addnum(smLife, mast.get("sum"));
			}
		}
		ih.set("smLife", smLife);
		return new Object[] {ih.toStrings()};
	}
}
