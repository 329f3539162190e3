package utility.branch.income;

public class GeneralService {
}
