package rte.search.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Rebuilds a branch's division totals of a month: String[] {branch, month} sums the commission (in
 * and out) of the branch's units in over@cbranch of the month by division (the unit's parentStrid in
 * struct@sales) into div@cbranch of the month, with the number of units; a division's override
 * amount and quota stay as they were. Answers the number of divisions written.
 */
public class BuildDivForBackDate extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 2);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		String branch = p[0];
		Mrecord over = CFile.opens("over" + p[1] + "@cbranch");
		Mrecord div = CFile.openbuild("div" + p[1] + "@cbranch");
		Mrecord struct = CFile.opens("struct@sales");
		Vector codes = new Vector();
		Vector commission = new Vector();
		Vector units = new Vector();
		for (boolean f = over.equal(branch); f && over.get("branch").equals(branch); f = over.next()) {
			String code = struct.equal(over.get("unitCode")) ? struct.get("parentStrid") : over.get("unitCode");
			int i = codes.indexOf(code);
			if (i < 0) {
				codes.addElement(code);
				commission.addElement("0");
				units.addElement("0");
				i = codes.size() - 1;
			}
			commission.setElementAt(M.addnum(M.addnum((String)commission.elementAt(i), over.get("iCommission")), over.get("oCommission")), i);
			units.setElementAt(M.inc((String)units.elementAt(i)), i);
		}
		for (int i = 0; i < codes.size(); i++) {
			div.set("branch", branch);
			div.set("divisionCode", (String)codes.elementAt(i));
			boolean there = div.equal(branch + div.get("divisionCode"));
			if (!there) {
				div.set(' ');
				div.set("branch", branch);
				div.set("divisionCode", (String)codes.elementAt(i));
				div.set("overideAmount", "0");
				div.set("quata", "0");
			}
			div.set("commission", (String)commission.elementAt(i));
			div.set("noUnit", M.setlen((String)units.elementAt(i), div.layout().length("noUnit")));
			div.set("branchOfDivision", branch);
			if (!(there ? div.update() : div.insert()))
				exit("div " + branch + " " + codes.elementAt(i) + " fail : error " + div.lastError());
		}
		return new Integer(codes.size());
	}
}
