package branch.income;

import java.awt.Frame;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JLabel;

import manit.M;
import manit.MYfield;
import manit.Mdialog;
import manit.TComboBox;
import manit.Tfield;

/**
 * Asks SmartAgentMaintainFyc for what to search: the month and a person by person ID (type A),
 * by year and sales code (B), or by first and last name (C). Modal: the constructor returns when
 * the user has chosen; a cancelled dialog gives no key.
 */
class SearchMaintainFycDialog extends Mdialog {
	MYfield myMonth = new MYfield(true);
	TComboBox cbType = new TComboBox();
	Tfield tfKey1 = new Tfield();
	Tfield tfKey2 = new Tfield();
	JButton btOk = new JButton("OK");
	JButton btCancel = new JButton("Cancel");
	String[] types = {"A", "B", "C"};
	String[] key;

	SearchMaintainFycDialog(Frame parent, SmartAgentMaintainFyc screen) {
		super(parent, true);
		setTitle("Search Smart Agent FYC");
		JLabel lbMonth = new JLabel(M.stou("\u00e0\u00b4\u00d7\u00cd\u00b9 (yyyymm)"));
		lbMonth.setBounds(20, 15, 120, 30);
		addcom(lbMonth, 0);
		myMonth.setBounds(150, 15, 100, 30);
		addcom(myMonth, 0);
		cbType.addItem("Person ID");
		cbType.addItem("Year + sales code");
		cbType.addItem("First name + last name");
		cbType.setBounds(20, 55, 230, 30);
		addcom(cbType, 0);
		tfKey1.setBounds(20, 95, 150, 30);
		addcom(tfKey1, 0);
		tfKey2.setBounds(180, 95, 150, 30);
		addcom(tfKey2, 0);
		btOk.setBounds(60, 140, 100, 35);
		addcom(btOk, 0);
		btCancel.setBounds(180, 140, 100, 35);
		addcom(btCancel, 0);
		setBounds(300, 250, 360, 230);
		setVisible(true);
	}

	public void doButton(Object ob) {
		if (ob.equals(btOk))
			key = new String[] {myMonth.getText(), tis(tfKey1), tis(tfKey2)};
		dispose();
	}

	/** A name as the records hold it, in TIS-620 characters. */
	String tis(Tfield tf) {
		return new String(M.utos(tf.getText().trim()), StandardCharsets.ISO_8859_1);
	}

	String getTypes() {
		return types[cbType.getSelectedIndex()];
	}

	String[] getKey() {
		return key;
	}
}
