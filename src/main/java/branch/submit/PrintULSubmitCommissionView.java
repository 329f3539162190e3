package branch.submit;

import manit.M;
import manit.Record;

import rte.bl.branch.TempMasicFile;

import utility.cfile.TempFile;

/** The printed commission of a universal life submit, its riders from the UL rider file. */
class PrintULSubmitCommissionView extends PrintSubmitCommissionView {

	void setHeader(TempFile header) {
		this.header = header;
	}

	void startView(TempMasicFile ds, TempMasicFile rider, TempFile master, Record tot) throws Exception {
		head(ds, master);
		for (boolean f = rider.first(); f; f = rider.next())
			row(new String[] {rider.get("payPeriod"), rider.get("rpNo"), rider.get("riderType"), M.edits(rider.get("premium")), rider.get("commsRate"), M.edits(rider.get("commission"))});
		foot(tot);
	}
}
