/*
 * Prints, for branch 112 in the allmove255510 file, each move row whose moveDate equals one fixed
 * date, as one labelled line per row. The walk starts from great("112") and stops at the first row
 * whose branch is not 112, then closes the file.
 */
import manit.Mrecord;

import utility.cfile.CFile;



public class CheckMoveFor112 {

	public CheckMoveFor112() {
		try {
			Mrecord allMove = CFile.opens("allmove255510@cbranch");
			boolean found = allMove.great("112");
			while (found && allMove.get("branch").equals("112")) {
				if(allMove.get("moveDate").equals("25551004"))
				System.out.println(new StringBuffer().append(allMove.get("branch"))
				  .append(" senderDepositNo = ")
				  .append(allMove.get("senderDepositNo")).
				  append(" sendSaleID = ")
				  .append(allMove.get("senderSalesID"))
				  .append(" sendUnitCode = ")
				  .append(allMove.get("senderUnitCode"))
				  .append(" receiveBranch = ")
				  .append(allMove.get("receiveBranch"))
				  .append(" receiveDepositNo = ")
				  .append(allMove.get("receiveDepositNo"))
				  .append(" receiveUnitCOde = ")
				  .append(allMove.get("receiverUnitCode"))
				  .append(" policyNo = ")
				  .append(allMove.get("policyNo"))
				  .append(" moveDate =  ").
				  append(allMove.get("moveDate")).toString());
				// Advances for every row, whether it matched or not, so the loop reaches the end
				// of the branch.
				found = allMove.next();
			}
			allMove.close();
		} catch (Exception e) {
				System.out.println(e);
		}
		

	}

	public static void main(String[] args) {
		new CheckMoveFor112();
	}
}
