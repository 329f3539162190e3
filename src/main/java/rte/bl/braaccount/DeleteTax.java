package rte.bl.braaccount;

import java.util.ArrayList;

import utility.branch.income.SalesBenefit;

/**
 * Takes back tax certificates: each row is {"D", taxdate, branch, taxno}; the certificate and its
 * detail lines go from the taxcer and taxdet files of the taxdate's year.
 */
public class DeleteTax {
	public void deleteData(ArrayList rows) throws Exception {
		SalesBenefit.mainRteTaxCerTaxDet("D", rows);
	}
}
