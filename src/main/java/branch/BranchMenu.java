package branch;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;

import manit.Mframe;
import manit.Msg;

/**
 * The branch client's start: a menu with one button for each screen of branch.*. A screen is
 * opened by its class name, with the menu as parent when it takes one. While a screen says it is
 * active, the menu's buttons wait.
 */
public class BranchMenu extends Mframe {
	static final String[][] screens = {
		{"Submit new case information", "branch.submit.SubmitNewCaseInfo"},
		{"Smart agent maintain FYC", "branch.income.SmartAgentMaintainFyc"},
		{"Expense payment", "branch.income.ExpensePaymentFrm"},
		{"Print receipts from head office", "branch.receipt.print.FrmPrintRpFromHeadOffice"}};
	static BranchMenu menu;
	JButton[] bt = new JButton[screens.length];

	public BranchMenu() {
		super("BranchMenu");
		setTitle("Branch");
		for (int i = 0; i < screens.length; i++) {
			bt[i] = new JButton(screens[i][0]);
			bt[i].setName(screens[i][1]);
			bt[i].setBounds(20, 20 + 45 * i, 300, 35);
			addcom(bt[i], 0);
		}
		setBounds(100, 100, 350, 80 + 45 * screens.length);
		menu = this;
		setVisible(true);
	}

	public static void setActive(boolean b) {
		if (menu != null)
			for (int i = 0; i < menu.bt.length; i++)
				menu.bt[i].setEnabled(!b);
	}

	public void doButton(Object ob) {
		for (int i = 0; i < bt.length; i++) {
			if (ob != bt[i])
				continue;
			try {
				Class c = Class.forName(screens[i][1]);
				try {
					c.getConstructor(new Class[] {Mframe.class}).newInstance(new Object[] {this});
				} catch (NoSuchMethodException e) {
					c.newInstance();
				}
			} catch (Throwable e) {
				if (e instanceof InvocationTargetException)
					e = e.getCause();
				Msg.msg(this, screens[i][1] + ": " + e);
			}
		}
	}

	public static void main(String[] args) {
		new BranchMenu();
	}
}
