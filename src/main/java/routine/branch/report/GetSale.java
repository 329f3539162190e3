package routine.branch.report;

import layout.branch.Nsale;

import manit.Record;

import rte.RteException;
import rte.bl.branch.newcase.GetBySalesID;

/**
 * A sales person and the units above them (codes and names of levels B, D, G, L, branch and
 * deposit number, in the Nsale layout) as the sales structure of a month stood; null for one
 * who is not in it.
 */
public class GetSale {
	String date;

	public GetSale(String yyyymm) {
		date = yyyymm + "01";
	}

	public Record getSale(String salesID) {
		try {
			byte[] b = (byte[])new GetBySalesID().result(new String[] {date, salesID});
			if (b == null)
				return null;
			Nsale sale = new Nsale();
			sale.putBytes(b);
			return sale;
		} catch (RteException e) {
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
