/*
 * Search empties the table and name field, sends the trimmed person ID to the branch server's
 * ExpensePaymentSearch task and fills the table from the returned rows. Receipts opens
 * ExpensePaymentSlipDlg with this frame. The dialog reads the selected month through getRowData
 * and writes its values back through updateRow, so a row must be selected before it opens.
 */
package branch.income;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;

import manit.ISfield;
import manit.M;
import manit.Mframe;
import manit.Msg;
import manit.Mtable;
import manit.Nfield;
import manit.Tfield;
import manit.rte.Result;

import utility.rteutility.PublicRte;

/**
 * Lists a salesperson's unpaid monthly field expenses (task ExpensePaymentSearch by person ID)
 * and opens ExpensePaymentSlipDlg on the selected month to enter its travel and entertainment
 * receipts. A row: month, expense part 1, strid, travel limit (expense part 2), travel receipt,
 * expense, entertainment limit (expense part 3), entertainment receipt, added, returned, percent
 * of the director, secretary.
 */
public class ExpensePaymentFrm extends Mframe {
	JLabel lbPid = new JLabel("Person ID");
	ISfield isfPid = new ISfield(13);
	JButton btSearch = new JButton("Search");
	Tfield tfName = new Tfield();
	Mtable tbMonth;
	JButton btSlip = new JButton("Receipts");

	void panel_0() {
		lbPid.setBounds(20, 15, 90, 30);
		addcom(lbPid, 0);
		isfPid.setBounds(110, 15, 120, 30);
		addcom(isfPid, 0);
		btSearch.setBounds(240, 15, 90, 30);
		addcom(btSearch, 0);
		tfName.setBounds(340, 15, 400, 30);
		tfName.setEnabled(false);
		addcom(tfName, 0);
		String[] col = {"Month", "Part 1", "Strid", "Travel limit", "Travel receipt", "Expense",
				"Entertain limit", "Entertain receipt", "Added", "Returned", "% Dir", "Secretary"};
		tbMonth = new Mtable(col);
		for (int i = 0; i < col.length; i++) {
			// Month, strid and secretary (columns 0, 2 and 11) are text; every other column is a
			// number with two decimals.
			tbMonth.setCellEditor(i, i == 0 || i == 2 || i == 11 ? new Tfield() : new Nfield(2));
			tbMonth.setColumnWidth(i, 80);
		}
		// An all-false array makes every column read-only, so cells change only through updateRow.
		tbMonth.setEditable(new boolean[col.length]);
		tbMonth.setBounds(20, 60, 980, 300);
		addcom(tbMonth, 0);
		btSlip.setBounds(20, 370, 120, 35);
		addcom(btSlip, 0);
		setBounds(10, 50, 1030, 460);
	}

	public ExpensePaymentFrm() {
		super("ExpensePaymentFrm");
		setTitle("Expense Payment");
		panel_0();
		setVisible(true);
	}

	public void doButton(Object ob) {
		if (ob.equals(btSearch)) {
			// Deleting row 0 until none remain clears the table, so a failed search leaves it
			// empty rather than showing the previous person's months.
			while (tbMonth.getRowCount() > 0)
				tbMonth.deleteRow(0);
			tfName.setText("");
			Result rs = PublicRte.getResult("blbranch", "rte.bl.branch.income.ExpensePaymentSearch", isfPid.getText().trim());
			// A nonzero status means value is an error message, not the list of rows.
			if (rs.status() != 0) {
				Msg.msg(this, (String)rs.value(), 102, 4);
				return;
			}
			ArrayList rows = (ArrayList)rs.value();
			for (int i = 0; i < rows.size(); i++) {
				String[] r = (String[])rows.get(i);
				// A row of fewer than 16 fields is the person's name (fields 1 to 4); every longer
				// row is a month. The two receipt columns start at "0" for the dialog to fill.
				if (r.length < 16)
					tfName.setText(M.stou(r[1].trim() + " " + r[2].trim() + "  " + r[3] + " " + r[4].trim()));
				else
					tbMonth.appendRow(new String[] {r[0], r[12], r[1], r[13], "0", r[6], r[14], "0", r[7], r[8], r[11], r[15]});
			}
		}
		// This is a separate test, not an else, because ob is compared against each button in
		// turn.
		if (ob.equals(btSlip)) {
			if (getselectedRow() < 0)
				Msg.msg(this, "Select a month first", 102, 4);
			else
				new ExpensePaymentSlipDlg(this, this);
		}
	}

	int getselectedRow() {
		return tbMonth.getSelectedRow();
	}

	String[] getRowData() {
		String[] row = new String[12];
		for (int i = 0; i < row.length; i++)
			row[i] = (String)tbMonth.getCell(getselectedRow(), i);
		return row;
	}

	/** Puts the dialog's values in the row. */
	boolean updateRow(String[] cols, int row) {
		// Values go into the row's columns from 0 onward, one value for each entry of cols; the
		// result is always true.
		for (int i = 0; i < cols.length; i++)
			tbMonth.setCell(row, i, cols[i]);
		return true;
	}

	public static void main(String[] args) {
		new ExpensePaymentFrm();
	}
}
