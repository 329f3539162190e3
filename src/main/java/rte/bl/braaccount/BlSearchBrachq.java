package rte.bl.braaccount;

import java.util.ArrayList;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * The branch cheques paid out for one policy: param {systemtype, policyNo, chequeDate}; the value
 * is an ArrayList of {chequeNo, chequeDate, amount, chequeStatus} from brachq@accountbranch.
 */
public class BlSearchBrachq implements Task {
	public Result execute(Object param) {
		try {
			String[] p = (String[])param;
			ArrayList list = new ArrayList();
			Mrecord chq = CFile.opens("brachq@accountbranch");
			for (boolean b = chq.first(); b; b = chq.next())
				if (chq.get("systemtype").trim().equals(p[0].trim()) && chq.get("policyNo").trim().equals(p[1].trim())
						&& chq.get("chequeDate").equals(p[2]))
					list.add(new String[] {chq.get("chequeNo"), chq.get("chequeDate"), chq.get("amount"),
							chq.get("chequeStatus")});
			return new Result(list, 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}
}
