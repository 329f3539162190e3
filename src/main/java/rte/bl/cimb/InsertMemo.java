package rte.bl.cimb;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * A memo on a bank case: String[] {tempPolicyNo, employeeID, text} adds it to memo@cimb (built when
 * missing) under the case's next sequence number, which it answers.
 */
public class InsertMemo extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 3);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		Mrecord memo = CFile.openbuild("memo@cimb");
		memo.set("tempPolicyNo", p[0]);
		String temp = memo.get("tempPolicyNo");
		String seq = M.clears('0', memo.layout().length("sequence"));
		for (boolean f = memo.equal(temp); f && memo.get("tempPolicyNo").equals(temp); f = memo.next())
			seq = memo.get("sequence");
		seq = M.inc(seq);
		memo.set(' ');
		memo.set("tempPolicyNo", temp);
		memo.set("sequence", seq);
		memo.set("memoDate", M.sysdate());
		memo.set("memoTime", M.systime());
		memo.set("employeeID", p[1]);
		memo.set("text", p[2]);
		if (!memo.insert())
			exit("insert memo fail : " + temp + " error " + memo.lastError());
		return seq;
	}
}
