package rte.bl.branch.ovdebt;

import rte.bl.branch.Rows;

/** Puts one row by field names (name, value, name, value, ...) in a data file, through Rows. */
class OvdebtRows {

	static void row(String file, String... fv) throws Exception {
		StringBuffer row = new StringBuffer();
		for (int i = 0; i + 1 < fv.length; i += 2)
			row.append(i == 0 ? "" : ";").append(fv[i]).append('=').append(fv[i + 1]);
		Rows.put(file, row.toString());
	}
}
