/*
 * Checks HrteSale, which looks up a seller from an operation code, a bank code, a bank branch, an
 * employee number and a head-office branch. Operation F answers a name and operation A answers a
 * Vector of String arrays. name() turns any run of whitespace into a single space and trims the
 * ends, so padded stored fields compare as plain text.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class HrteSaleTest {

	static String name(Object o) {
		return o.toString().replaceAll("\\s+", " ").trim();
	}

	static Object sale(String oper, String comp, String branch, String emp, String hq) {
		return LocalTask.exec("rte.bl.branch.newcase.HrteSale", new String[]{oper, comp, branch, emp, hq}).value();
	}

	@Test
	public void bankEmployeesAreFoundUnderTheirBanksIDs() throws Exception {
		Data.freshHome();
		// bankCode | abb | fullName | licenseNo | licenseName | branch | employeeTable
		Data.put("bankassure@commontable", "022|CIMB|CIMB Thai|||804|", "071|TCRB|Thai Credit|||806|T");
		Data.put("distributor@cunderwrite", "C804000001|A80400001Z|B02200101V||Somsri|Dee|0221234|||");
		Data.put("distributorEmployee@cunderwrite", "Malee|Jai|022|00005678|");
		Data.put("distributorEmployeeT@cunderwrite", "Nida|Suk|071|00005678|");

		// Employee 1234 of bank 022, branch 00101, is a seller, and the distributor row carries
		// both 02200101 and 0221234.
		assertEquals("Somsri Dee", name(sale("F", "022", "00101", "1234", "804")));
		// With an empty employee number, operation A lists the sellers of the branch, and entry 0
		// of each array is the employee number.
		Vector managers = (Vector) sale("A", "022", "00101", "", "804");
		assertEquals(1, managers.size());
		assertEquals("1234", ((String[]) managers.elementAt(0))[0]);
		// not yet a seller: the bank's own staff file, the T file for the branches that keep one
		assertEquals("Malee Jai", name(sale("F", "022", "00101", "5678", "804")));
		assertEquals("Nida Suk", name(sale("F", "071", "00101", "5678", "806")));
	}
}
