/*
 * Runs CalculateOVByPerson.calculateOverride for one month, branch, income type and sales code,
 * then prints the inputs and the object's string form, tab-separated.
 */
package rte.bl.branch.income;

public class TestCalculateOV {
    public TestCalculateOV() {

    }

    public void test(String yymm, String branch, String incomeType, String salesCode)
    {
        CalculateOVByPerson o = new CalculateOVByPerson();
        o.calculateOverride(yymm,branch,incomeType, salesCode);
        System.out.println(branch+"\t"+salesCode+"\t"+incomeType+"\t"+o);
    }

    public static void main(String[] args)
    {
        TestCalculateOV obj = new TestCalculateOV();
        obj.test(args[0],args[1],args[2],args[3]);
    }
}
