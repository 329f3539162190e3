package utility.service;

public class ReceiptTool {
}
