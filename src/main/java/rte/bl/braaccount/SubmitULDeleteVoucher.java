package rte.bl.braaccount;

/**
 * SubmitDeleteVoucher for a universal-life submit, whose summary voucher rows stand in
 * ulsummaryvoucher@universal.
 */
public class SubmitULDeleteVoucher extends SubmitDeleteVoucher {
	String voucherFile() {
		return "ulsummaryvoucher@universal";
	}
}
