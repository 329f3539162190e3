/*
 * Prints a commission slip with the row, top, totals and end steps of PrintSubmitView. startView
 * prints the header and the premium lines, then one line for each rider, then the totals with the
 * fees and the remarks. Set the fees with setFee before startView, or they print as zero.
 */
package branch.submit;

import java.awt.Component;

import manit.M;
import manit.Record;

import rte.bl.branch.TempMasicFile;

import utility.cfile.TempFile;

/**
 * The printed commission of a submit: the agent's header, one line a premium paid, each rider's
 * commission, the totals with the credit card and bank fees, and the remarks.
 */
class PrintSubmitCommissionView extends PrintSubmitView {
	TempFile header;
	String noPrinted = "";
	String creditFee = "0.00", bankFee = "0.00";

	/**
	 * header stays null here, so it must be set, as PrintULSubmitCommissionView does, before head
	 * runs.
	 */
	PrintSubmitCommissionView() {
	}

	/**
	 * parent is not kept.
	 */
	PrintSubmitCommissionView(Component parent, TempFile header, String noPrinted) {
		this.header = header;
		this.noPrinted = noPrinted;
	}

	void setFee(String creditFee, String bankFee) {
		this.creditFee = creditFee;
		this.bankFee = bankFee;
	}

	void startView(TempMasicFile ds, TempFile master, TempFile rider, Record tot) throws Exception {
		head(ds, master);
		for (boolean f = rider.first(); f; f = rider.next())
			row(new String[] {rider.get("payPeriod"), rider.get("rpNo"), rider.get("riderType"), M.edits(rider.get("premium")), rider.get("comRate"), M.edits(rider.get("commission"))});
		foot(tot);
	}

	void head(TempMasicFile ds, TempFile master) throws Exception {
		// Only the first header record is read; it gives the agent and VAT line.
		header.first();
		top(header.get("agentCode") + " " + header.get("agentName").trim(), ds, noPrinted);
		row(new String[] {header.get("code"), header.get("agentUnit"), header.get("agentHO"), "VAT " + header.get("vatRate")});
		row(new String[] {master.get("policyNo"), M.stou(master.get("firstName").trim() + " " + master.get("lastName").trim())});
		// top has already read ds, so ds is walked again from its first row.
		for (boolean f = ds.first(); f; f = ds.next())
			row(new String[] {ds.get("reference"), ds.get("rpNo"), ds.get("payPeriod"), M.edits(ds.get("premium")), M.edits(ds.get("extraPrem"))});
	}

	void foot(Record tot) {
		totals(tot);
		row(new String[] {"credit fee", M.edits(creditFee), "bank fee", M.edits(bankFee)});
		end();
	}
}
