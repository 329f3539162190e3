package utility.receipt;

public class Receipt {
}
