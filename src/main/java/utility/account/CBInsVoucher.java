package utility.account;

public class CBInsVoucher {
}
