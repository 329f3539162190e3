package rte.bl.branch.ovdebt;

import manit.Masic;
import manit.Mrecord;

/** Puts one row by field names (name, value, name, value, ...) in a data file, building it when missing. */
class OvdebtRows {

	static void row(String file, String... fv) throws Exception {
		if (Masic.fileStatus(file) <= 1)
			Masic.build(file);
		Mrecord r = Masic.opens(file);
		r.set(' ');
		for (int i = 0; i + 1 < fv.length; i += 2)
			r.set(fv[i], fv[i + 1]);
		if (!r.insert())
			throw new Exception("row not put in " + file + ": error " + r.lastError());
		r.close();
	}
}
