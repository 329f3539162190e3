package utility.branch.income;

public class CalculateTax {
}
