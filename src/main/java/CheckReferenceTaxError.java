/*
 * Finds referencetax entries whose tax certificate belongs to a person that fails
 * SalesBenefit.checkRteSalesVat408 for the month, lists them, and can delete them. Each
 * referencetax row gives branch+taxno, which is looked up in taxcer; the certificate's idno is
 * then looked up in person on key 3, and that person's salesID is checked against salesvat.
 * Matches go into two lists: one for the report and for referencetax deletion, and one of rows for
 * DeleteTax. Deletion runs only after the full scan.
 */
import java.util.ArrayList;

import manit.Mrecord;

import rte.bl.braaccount.DeleteTax;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;


public class CheckReferenceTaxError {

	public CheckReferenceTaxError(String yymm,String bDelete) {
		Mrecord referenceTax = null, taxCer = null, person = null, salesVat = null;
		try {
			// The file names come from yymm: for "5510" they are referencetax5510@cbranch and
			// taxcer10@accountbranch. A yymm shorter than four characters throws here, and the
			// catch reports it.
			referenceTax =CFile.opens("referencetax" + yymm.substring(0, 4) + "@cbranch");
			taxCer = CFile.opens("taxcer" + yymm.substring(2, 4) + "@accountbranch");
			person = CFile.opens("person@sales");
			salesVat = CFile.opens("salesvat@sales");
			
			boolean bReferenceTax = referenceTax.first();
			String strSubmitNo = "";
			String strBranch = "";
			String strNotFindUnitCode = "";
			String strTaxNo = "";
			
			person.start(3);
			int countFind = 0;
			int countError = 0;
			ArrayList list = new ArrayList();
			ArrayList deletelist = new ArrayList();
			
			while (bReferenceTax) {
				strBranch = referenceTax.get("branch");
				strTaxNo = referenceTax.get("taxno");
				strSubmitNo = strBranch+strTaxNo;
				// Rows with no certificate are skipped and not counted.
				if (taxCer.equal(strSubmitNo)) {
					if (person.equal(taxCer.get("idno"))) {	
					  if(!SalesBenefit.checkRteSalesVat408(salesVat,person.get("salesID"),yymm)){
						System.out.println(new StringBuffer().append("submitno: ").append(referenceTax.get("referenceIncome"))
						.append("  branch: ").append(strBranch)
						.append("  taxno: ").append(strTaxNo).toString());
						
						String [] sTaxCer = new String[]{referenceTax.get("referenceIncome"),strBranch,strTaxNo};
						list.add(sTaxCer);
						
						// Entry layout handed to DeleteTax: the marker D, the certificate's
						// taxdate, branch and taxno.
						String[] sTaxCerTmp  = new String[]{"D",taxCer.get("taxdate"),strBranch,strTaxNo};
						deletelist.add(sTaxCerTmp);
						
						countFind++;
					  }else{
					  	System.out.println(new StringBuffer().append("40(8) submitno: ")
					  	.append(referenceTax.get("referenceIncome")).append("  branch: ").append(strBranch)
					  	.append("  taxno: ").append(strTaxNo).append("  salesID: ")
					  	.append(person.get("salesID")).toString());
					  }
					} else {
						System.out.println("can't find person@sales: "+strBranch+"  "+strTaxNo);
						// Counts certificates whose idno has no person record; these are not
						// queued for deletion.
						countError++;
					}
				}
				bReferenceTax = referenceTax.next();
			}
			
			strNotFindUnitCode = "";
			String strSubmitNoTemp = "";
			Object obj = null;

			System.out.println("list.size(): "+list.size());
			System.out.println("deletelist.size(): "+deletelist.size());


				for (int x = 0; x < list.size(); x++) {
					
					strSubmitNoTemp = "";
					strBranch = "";
					strNotFindUnitCode = "";

					String[] arr = (String[])list.get(x);

					strSubmitNoTemp = arr[0];
					strBranch = arr[1];
					strTaxNo = arr[2];
					
					System.out.println("submitno: "+strSubmitNoTemp+"  branch: "+strBranch+"  taxno: "+strTaxNo);
					
				}

			System.out.println("errorcount: " + countError);
			System.out.println("count: " + countFind);
			
			// An empty bDelete throws here; the catch prints the message and nothing is deleted.
			if(bDelete.charAt(0)=='Y'){
				DeleteTax del = new DeleteTax();
				del.deleteData(deletelist);
				
				for (int x = 0; x < list.size(); x++) {
					
					strSubmitNoTemp = "";
					strBranch = "";
					strNotFindUnitCode = "";

					String[] arr = (String[])list.get(x);

					strSubmitNoTemp = arr[0];
					strBranch = arr[1];
					strTaxNo = arr[2];
					
					// Finds the referenceTax row again by the saved referenceIncome value; entries
					// not found this way are left in place.
					if (referenceTax.equal(strSubmitNoTemp)) {
						referenceTax.delete();
						System.out.println("delete submitno: "+strSubmitNoTemp+"  branch: "+strBranch+"  taxno: "+strTaxNo);
					}
						
				}
			}
			
		} catch (Exception e) {
			System.out.println("CheckReferenceTaxError error: " + e.getMessage());
		} finally {
			closeRecord(referenceTax);
			closeRecord(taxCer);
			closeRecord(person);
			closeRecord(salesVat);
		}
	}

	/**
	 * Closes a file, skipping null, and prints and swallows its own error, so the finally block
	 * still closes the rest.
	 */
	private static void closeRecord(Mrecord rec) {
		if (rec == null) return;
		try {
			rec.close();
		} catch (Exception e) {
			System.out.println("CheckReferenceTaxError error: " + e.getMessage());
		}
	}

	public static void main(String[] args) {
		new CheckReferenceTaxError(args[0],args[1]);
	}
}
