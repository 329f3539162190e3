package rte.search.branch.submit;

/**
 * Messages RteSubmitAgentChange gives when a submit would move between a sale kept out of the
 * sales measures (SMSaleException group I or II) and one inside them.
 */
public class SaleMsg {

	public static final String System = "system: submit of deposit";
	public static final String MsgMeasure1 = "belongs to a sale under sales measure I";
	public static final String MsgMeasure2 = "belongs to a sale under sales measure II";
}
