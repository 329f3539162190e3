package utility.branch.income;

public class VatService {
}
