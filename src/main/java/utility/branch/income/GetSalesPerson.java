package utility.branch.income;

public class GetSalesPerson {
}
