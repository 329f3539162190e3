package utility.branch.income;

/** The VAT look-ups of TaxService under the names the VAT task calls. */
public class VatService {

	public static String getRteVatRate(String salesID, String date) {
		return TaxService.getRteVatRate(salesID, date);
	}

	public static boolean isRteVat402(String salesID, String date) {
		return TaxService.isRteVat402(salesID, date);
	}

	public static boolean isRteVat408(String salesID, String date) {
		return TaxService.isRteVat408(salesID, date);
	}

	public static String getRteVatType(String salesID, String date) {
		return TaxService.getRteVatType(salesID, date);
	}
}
