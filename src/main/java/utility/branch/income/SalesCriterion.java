package utility.branch.income;

public class SalesCriterion {
}
