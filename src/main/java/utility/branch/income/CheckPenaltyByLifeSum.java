package utility.branch.income;

public class CheckPenaltyByLifeSum {
}
