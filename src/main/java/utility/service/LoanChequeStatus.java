package utility.service;

public class LoanChequeStatus {
}
