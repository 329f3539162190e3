package utility.receipt;

public class ReceiptOnLine {
}
