/*
 * Drives the branch menu as a user would: each button click is queued on the event thread, and the
 * test waits for the screen's window to show, then inspects or closes it. It checks that setActive
 * disables and re-enables the buttons, that the smart agent screen holds two tabs each with an
 * Mtable, and that closing the submit and receipt screens leaves button 3 enabled.
 */
package branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import manit.Mtable;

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
		// setActive is static, so it reaches this menu's buttons through shared state.
		BranchMenu.setActive(true);
		assertFalse(menu.bt[0].isEnabled());
		BranchMenu.setActive(false);
		assertTrue(menu.bt[0].isEnabled());
		frm.dispose();

		// the smart agent screen moves its panels 1 and 2 into tabs, each with its table
		Screens.later(new Runnable() {
			public void run() {
				menu.bt[1].doClick();
			}
		});
		frm = Screens.waitFor(Class.forName("branch.income.SmartAgentMaintainFyc"));
		JTabbedPane tabs = (JTabbedPane)find(frm, JTabbedPane.class);
		assertEquals(2, tabs.getTabCount());
		assertTrue(find((Container)tabs.getComponentAt(0), Mtable.class) != null);
		assertTrue(find((Container)tabs.getComponentAt(1), Mtable.class) != null);
		frm.dispose();

		// the submit and receipt screens open too; closing the submit screen frees the menu
		final int[] other = {0, 3};
		for (int i = 0; i < other.length; i++) {
			final int b = other[i];
			Screens.later(new Runnable() {
				public void run() {
					menu.bt[b].doClick();
				}
			});
			// screens[b][1] holds the class name of the screen that button b opens.
			final Window w = Screens.waitFor(Class.forName(BranchMenu.screens[b][1]));
			// The close event is dispatched on the event thread and waited for, so it has been
			// handled before closed starts polling.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
				}
			});
			assertTrue(Screens.closed(w) && menu.bt[3].isEnabled());
		}
		menu.dispose();
	}

	/**
	 * Depth-first search that returns the first component of class k, exploring each child
	 * container fully before its later siblings; null when none matches.
	 */
	static Component find(Container c, Class k) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (k.isInstance(cs[i]))
				return cs[i];
			if (cs[i] instanceof Container && find((Container)cs[i], k) != null)
				return find((Container)cs[i], k);
		}
		return null;
	}
}
