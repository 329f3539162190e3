package branch.submit;

import java.util.Vector;

import layout.branch.Rdsmvia;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import rte.bl.branch.TempMasicFile;

import utility.rteutility.PublicRte;

/** What SubmitNewCaseInfo asks of the branch server about a case's submits besides the search. */
class ClientSubmitInfo {

	/**
	 * The dsmvia rows (how a submit was paid) of the policy and of each submit number, fetched
	 * through BlRteSubmitInfo, in a temp file keyed by submitNo.
	 */
	TempMasicFile getViaPayment(String policyNo, Vector submitNos) throws Exception {
		Result rs = PublicRte.getResult("blbranch", "rte.bl.branch.submit.BlRteSubmitInfo", new Object[] {policyNo, submitNos});
		if (rs.status() != 0)
			throw new Exception((String)rs.value());
		Rdsmvia r = new Rdsmvia();
		TempMasicFile via = new TempMasicFile("rptbranch", r.layout());
		via.keyField(false, false, new String[] {"submitNo"});
		via.buildTemp();
		Mrecord m = Masic.opent((String)rs.value(), r.layout());
		try {
			for (boolean f = m.first(); f; f = m.next())
				via.insert(m.copy());
		} finally {
			m.close();
		}
		return via;
	}

	/** The name of a via code: M is a payment through MPOS; another code shows as it is. */
	String viaDES(String via) {
		return via.trim().equals("M") ? "MPOS" : via.trim();
	}
}
