package utility.branch.income;

public class CheckSeizeByCitizenID {
}
