package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rfavourcheque;
import manit.Record;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class FavourChequeTest {

	// Both versions keep a favour cheque by reference and approval date: a cheque favour ('Q')
	// marks the sales cheque of the reference, a find hands back the cheque's amounts, a second
	// save of the key is refused and a delete takes it out.
	@Test
	public void favourChequeIsSavedFoundAndDeleted() throws Exception {
		String[] task = {"RteMaintainFavourCheque", "RteMaintainFavourChequeTest"};
		for (int i = 0; i < task.length; i++) {
			Data.freshHome();
			Rows.put("favourcheque@cbranch");
			Rows.put("salecheq@cbranch", "citizenID=3100500000001;amount=0000150000;netAmount=000014850.00");
			Record f = new Rfavourcheque().copy();
			f.set("reference", "3100500000001");
			f.set("approvedDate", "25690105");
			f.set("approvedAmount", "000001000.00");
			f.set("favourStatus", "Y");
			f.set("transType", "Q");
			String t = "rte.bl.branch.submit." + task[i];
			Result r = LocalTask.exec(t, new Object[] {new Character('S'), new Character('Q'), f.getBytes(), ""});
			assertEquals(String.valueOf(r.value()), 0, r.status());
			Vector v = (Vector)r.value();
			assertEquals(task[i], Boolean.TRUE, v.elementAt(0));
			assertEquals("Y", Rows.get("salecheq@cbranch", "3100500000001", "favour").trim());

			r = LocalTask.exec(t, new Object[] {new Character('F'), new Character('Q'), "3100500000001", "25690105"});
			v = (Vector)r.value();
			assertEquals(Boolean.TRUE, v.elementAt(0));
			String[] amounts = (String[])v.elementAt(2);
			assertEquals("0000150000", amounts[0]);
			assertEquals(1, LocalTask.exec(t, new Object[] {new Character('S'), new Character('Q'), f.getBytes(), ""}).status());

			v = (Vector)LocalTask.exec(t, new Object[] {new Character('D'), new Character('Q'), "3100500000001", "25690105"}).value();
			assertEquals(Boolean.TRUE, v.elementAt(0));
			v = (Vector)LocalTask.exec(t, new Object[] {new Character('F'), new Character('Q'), "3100500000001", "25690105"}).value();
			assertEquals(Boolean.FALSE, v.elementAt(0));
		}
	}
}
