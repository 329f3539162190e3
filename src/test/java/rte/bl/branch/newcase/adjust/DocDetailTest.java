/*
 * Checks that DocDetail writes a case's premium table as a PDF file. It also holds the row-writing
 * helper that AdjustSearchTest uses.
 */
package rte.bl.branch.newcase.adjust;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import insure.RiderType;
import testutil.Data;

public class DocDetailTest {

	/**
	 * Builds the named file, fills one record with spaces, sets each name=value pair split at its
	 * first '=', and inserts the record as a single row; fields not named stay blank.
	 */
	static void put(String name, String... pairs) throws Exception {
		Masic.build(name);
		Mrecord r = Masic.opens(name);
		// Blanking first means fields left unset hold spaces rather than the previous record's
		// values.
		r.set(' ');
		for (int i = 0; i < pairs.length; i++)
			r.set(pairs[i].substring(0, pairs[i].indexOf('=')), pairs[i].substring(pairs[i].indexOf('=') + 1));
		r.insert();
	}

	@Test
	public void theCasesPremiumTableIsWrittenAsAPdf() throws Exception {
		File home = Data.freshHome();
		Data.put("plan@insure", "WL01|Whole life|O|||E|20|P|20");
		Data.put("plantype@insure");
		Data.put("ridertype@insure");
		Data.put("nbunderwrite@cbranch");
		Data.put("nbguardian@cbranch");
		Data.put("nbdependent@cbranch");
		put("nbapplication@cbranch", "tempPolicyNo=T0000001", "planCode=WL01", "mode=1", "firstPay=2",
				"benefitRate=100", "payDate=25600110", "policyDate=00000000", "effectiveDate=25600110", "occupationType=1",
				"policyNo=00000000");
		put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee", "age=30", "sex=F");
		put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=" + RiderType.LIFE, "premium=1000", "status=N",
				"extraEM=0", "extraEU=0", "extraYear=00");
		File pdf = new File(home, "doc.pdf");
		DocDetail.main(new String[] {"T0000001", pdf.getPath()});
		byte[] b = Files.readAllBytes(pdf.toPath());
		// Only the PDF header bytes and a size above 500 are checked, not the table's content.
		assertTrue(new String(b, 0, 5, "ISO-8859-1").equals("%PDF-"));
		assertTrue(b.length > 500);
	}
}
