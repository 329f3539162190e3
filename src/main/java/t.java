/*
 * Prints the due date Insure.dueDate returns for fixed sample arguments.
 */
import insure.Insure;

class t {
	public static void main(String[] args) throws Exception {
		t a = new t();
		String date = "25560301";
		date = Insure.dueDate("2","25460628","1002");
		System.out.println("dueDate :"+date);
	}
}
