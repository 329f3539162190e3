package utility.branch.income;

public class SalesBenefit {
}
