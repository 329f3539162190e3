package branch.submit;

import java.awt.Font;
import java.util.Vector;

import manit.M;
import manit.Mview;
import manit.Record;

import layout.branch.Rchequedsinfo;
import layout.branch.Rcreditdsinfo;

import rte.bl.branch.TempMasicFile;

import utility.branch.SMFunction;
import utility.cfile.TempFile;

/**
 * The printed submit of a new case: the agent and submit, one line a premium paid, the riders,
 * the totals, how it was paid and the remarks; a new page when one is full.
 */
public class PrintSubmitView extends Mview {
	Font font = M.getFont().deriveFont(12f);
	Vector opCode = new Vector();
	float y;

	public void setOpCode(Vector remarks) {
		opCode = remarks;
	}

	void startView(TempMasicFile ds, TempFile master, TempFile rider, TempFile submit, Record tot, Vector pay, String noPrinted, String paymentType) throws Exception {
		top(submit.get("salesID") + " " + submit.get("depositNo"), ds, noPrinted);
		row(new String[] {master.get("policyNo"), M.stou(master.get("firstName").trim() + " " + master.get("lastName").trim()), "payment " + paymentType});
		for (boolean f = ds.first(); f; f = ds.next())
			row(new String[] {ds.get("reference"), ds.get("rpNo"), ds.get("payPeriod"), ds.get("planCode"), M.edits(ds.get("premium")), M.edits(ds.get("extraPrem"))});
		for (boolean f = rider.first(); f; f = rider.next())
			row(new String[] {"", rider.get("rpNo"), rider.get("riderType"), M.edits(rider.get("premium")), M.edits(rider.get("extraPremium"))});
		totals(tot);
		pay(pay, paymentType);
		end();
	}

	/** How it was paid: the card rows (type 7) or cheque rows of the payment, as record bytes. */
	protected void pay(Vector pay, String paymentType) {
		boolean card = SMFunction.isStringOK("7", paymentType);
		for (int i = 0; i < pay.size(); i++) {
			Record r = card ? (Record)new Rcreditdsinfo() : new Rchequedsinfo();
			r.putBytes((byte[])pay.elementAt(i));
			if (card)
				row(new String[] {"card", r.get("creditNo"), r.get("approvedNo"), M.edits(r.get("amount"))});
			else
				row(new String[] {"cheque", r.get("chequeNo"), r.get("bankCode"), M.edits(r.get("amount"))});
		}
	}

	/** The first lines: who submitted, the submit number, date and branch, and the copy printed. */
	protected void top(String agent, TempMasicFile ds, String noPrinted) throws Exception {
		reset();
		setFont(font);
		y = 1.5f;
		ds.first();
		row(new String[] {"Submit " + ds.get("submitNo"), ds.get("sysDate"), "branch " + ds.get("submitBranch"), agent, "copy " + noPrinted});
	}

	protected void totals(Record tot) {
		row(new String[] {"total", tot.get("noRec"), M.edits(tot.get("fyPremium")), M.edits(tot.get("rwPremium")), M.edits(tot.get("commission")), M.edits(tot.get("travel")), M.edits(tot.get("netpay"))});
	}

	/** The remarks, then the last page is saved. */
	protected void end() {
		for (int i = 0; i < opCode.size(); i++)
			row(new String[] {String.valueOf(opCode.elementAt(i))});
		savePage();
	}

	/** One line, its values 3 cm apart, or further where a value is longer. */
	protected void row(String[] v) {
		if (y > 26f) {
			savePage();
			reset();
			setFont(font);
			y = 1.5f;
		}
		float x = 1f;
		for (int i = 0; i < v.length; i++) {
			setLocation(x, y);
			drawText(v[i].trim());
			x += Math.max(3f, v[i].trim().length() * 0.254f + 0.3f);
		}
		y += 0.6f;
	}
}
