package utility.branch.income;

public class TaxService {
}
