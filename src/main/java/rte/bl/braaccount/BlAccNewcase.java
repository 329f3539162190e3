package rte.bl.braaccount;

import java.util.ArrayList;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * The accounting entries of new-case submissions. Object[] {"I", ArrayList of String[] {branch,
 * payDate, policyNo, acType, dcFlag, typeOfPolicy, amount, forBranch, sysDate, submitNo, salesID}}
 * notes each submission in acnewcase@accountbranch and adds its entry to the day's ac@acpay (built
 * when missing); Object[] {"D", ArrayList of String[] {submitNo, userID}} takes a submission's
 * entries and note away. Answers the number of rows handled.
 */
public class BlAccNewcase extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkObjectArray(param, 2) && ("I".equals(((Object[])param)[0]) || "D".equals(((Object[])param)[0]))
			&& ((Object[])param)[1] instanceof ArrayList;
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		ArrayList rows = (ArrayList)p[1];
		Mrecord newcase = CFile.opens("acnewcase@accountbranch");
		newcase.start(2);
		for (int i = 0; i < rows.size(); i++) {
			String[] r = (String[])rows.get(i);
			if (p[0].equals("I")) {
				if (!newcase.equal(r[9])) {
					newcase.set(' ');
					newcase.set("forBranch", r[7]);
					newcase.set("submitDate", r[8]);
					newcase.set("submitNo", r[9]);
					if (!newcase.insert())
						exit("insert acnewcase fail : " + r[9] + " error " + newcase.lastError());
				}
				Mrecord ac = CFile.openbuild("ac" + r[8] + "@acpay");
				ac.set(' ');
				ac.set("submitNo", r[9]);
				ac.set("policyNo", r[2]);
				ac.set("typeOfPolicy", r[5]);
				ac.set("acType", r[3]);
				ac.set("branch", r[0]);
				ac.set("payDate", r[1]);
				if (!ac.insert())
					exit("insert ac" + r[8] + " fail : " + r[9] + " error " + ac.lastError());
			} else {
				while (newcase.equal(r[0])) {
					String file = "ac" + newcase.get("submitDate") + "@acpay";
					if (CFile.isFileExist(file)) {
						Mrecord ac = CFile.opens(file);
						ac.start(3);
						while (ac.equal(newcase.get("submitNo")))
							ac.delete();
					}
					newcase.delete();
				}
			}
		}
		return new Integer(rows.size());
	}
}
