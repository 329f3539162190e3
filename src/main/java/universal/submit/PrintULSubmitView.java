package universal.submit;

import java.util.Vector;

import manit.M;
import manit.Record;

import branch.submit.PrintSubmitView;

import rte.bl.branch.TempMasicFile;

import utility.cfile.TempFile;

/**
 * The printed submit of a universal life case: the agent and submit, one line a premium paid,
 * the UL riders and top-ups with their period, the totals, how it was paid and the remarks; a new
 * page when one is full.
 */
public class PrintULSubmitView extends PrintSubmitView {
	public void startView(TempMasicFile ds, TempFile master, TempMasicFile rider, TempFile submit, Record tot, Vector pay,
			String noPrinted, String paymentType) throws Exception {
		top(submit.get("salesID") + " " + submit.get("depositNo"), ds, noPrinted);
		row(new String[] {master.get("policyNo"), master.get("firstName").trim() + " " + master.get("lastName").trim(),
				"payment " + paymentType});
		for (boolean f = ds.first(); f; f = ds.next())
			row(new String[] {ds.get("reference"), ds.get("rpNo"), ds.get("payPeriod"), ds.get("planCode"),
					M.edits(ds.get("premium")), M.edits(ds.get("extraPrem"))});
		for (boolean f = rider.first(); f; f = rider.next())
			row(new String[] {rider.get("payPeriod"), rider.get("rpNo"), rider.get("riderType"), M.edits(rider.get("premium")),
					M.edits(rider.get("extraPremium"))});
		totals(tot);
		pay(pay, paymentType);
		end();
	}
}
