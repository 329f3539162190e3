package utility.branch.income;

public class SalesPolicy {
}
