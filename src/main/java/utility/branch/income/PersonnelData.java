package utility.branch.income;

public class PersonnelData {
}
