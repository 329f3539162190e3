package branch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.Test;

public class BranchMenuTest {

	@Test
	public void aButtonOpensItsScreenAndAnActiveScreenHoldsTheMenu() throws Exception {
		final BranchMenu menu = new BranchMenu();
		Screens.later(new Runnable() {
			public void run() {
				menu.bt[2].doClick();
			}
		});
		Window frm = Screens.waitFor(Class.forName("branch.income.ExpensePaymentFrm"));
		BranchMenu.setActive(true);
		assertFalse(menu.bt[0].isEnabled());
		BranchMenu.setActive(false);
		assertTrue(menu.bt[0].isEnabled());
		frm.dispose();
		menu.dispose();
	}
}
