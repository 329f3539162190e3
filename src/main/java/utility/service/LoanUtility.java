package utility.service;

public class LoanUtility {
}
