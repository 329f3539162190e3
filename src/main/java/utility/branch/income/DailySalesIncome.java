package utility.branch.income;

public class DailySalesIncome {
}
