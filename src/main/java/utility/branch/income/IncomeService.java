package utility.branch.income;

public class IncomeService {
}
