/*
 * Looks up one sales person by the ID in the first argument and prints the first and last name
 * fields from the sales record, its unit and its division.
 */
import utility.branch.sales.BraSales;

class TestGetSales
{

  public static void main(String[] args) throws Exception
  {
    String salesID = args[0];
    String branch = args[1];
    System.out.println();
 	BraSales br = new BraSales();
 	br.getBySalesID(salesID);
 	br.getStruct();
	System.out.println(" -----------------------------------------------");
	System.out.println(" br.aName = "+ br.getSnRec("firstName")+" " +br.getSnRec("lastName"));
	System.out.println(" getSnUnit  "    + br.getSnUnit ("firstName") +" " +br.getSnUnit ("lastName"));
	System.out.println(" getSnDivision " + br.getSnDivision("firstName") +" " +br.getSnDivision("lastName"));	

  }
}
