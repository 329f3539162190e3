package utility.account;

public class ReRiderBonusInsertVoucher {
}
