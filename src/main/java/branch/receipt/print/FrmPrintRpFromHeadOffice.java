/*
 * Frame for looking up receipts by document type plus a number of up to 8 characters, and for
 * printing them. getTypeOfDoc turns the combo selection into one of the codes in typePol, and both
 * buttons go through it. Search calls Receipt.getRpByHeadOffice, fills the two read-only text
 * fields from the first element and fills the table from the rest. Print queries again with
 * printRpByHeadOffice instead of reading the table. It loads each returned byte array into a
 * record from a branch-specific file chosen by type and passes the records one by one to the
 * printer class picked for that type. Any exception in either button is shown to the user as a
 * message.
 */
package branch.receipt.print;

import branch.bucket.BidXXX;
import branch.bucket.Password;
import branch.receipt.BraReceipt;

import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

import manit.Dfield;
import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Mrender;
import manit.Msg;
import manit.Mtable;
import manit.Nfield;
import manit.Record;
import manit.TComboBox;
import manit.Tfield;

import utility.cfile.CFile;
import utility.receipt.Receipt;
import utility.support.StatusInfo;

public class FrmPrintRpFromHeadOffice extends Mframe{
	JLabel lbPolicy;
	Tfield tfPolicy;
	JButton btSearch;
	Mtable tbAllData;
	JLabel lbName;
	Tfield tfName;
	JLabel lbFrom;
	Tfield tfFrom;
	JButton btPrint;
	JLabel lbPolType;
	TComboBox cmbPolicyType;

	void panel_0() {
			lbPolicy = new JLabel(); 
			lbPolicy.setText(M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"));
			lbPolicy.setBounds(10, 53, 147, 34);
			addcom(lbPolicy,0);
			tfPolicy = new Tfield(false);
			tfPolicy.setBounds(124, 55, 140, 33);
			addcom(tfPolicy,0);
			tfPolicy.setLimit(8);
			btSearch = new JButton(); 
			btSearch.setText(M.stou("\u00a4\u00e9\u00b9\u00cb\u00d2"));
			btSearch.setBounds(269, 54, 71, 33);
			addcom(btSearch,0);
			String[] col = {M.stou("\u00a7\u00c7\u00b4\u00aa\u00d3\u00c3\u00d0"),M.stou("\u00c7\u00d1\u00b9\u00e0\u00c3\u00d4\u00e8\u00c1\u00ca\u00d1\u00ad\u00ad\u00d2"),M.stou("\u00c7\u00d4\u00b8\u00d5\u00aa\u00d3\u00c3\u00d0"),M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"),M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0")}; 
			boolean[] zs = {false,false,false,false,false};
			Object[] ob = {"","00000000","","0",""};
			tbAllData = new Mtable(col);
			tbAllData.setCellEditor(0, new Tfield());
			tbAllData.setCellEditor(1, new Dfield());
			tbAllData.setCellEditor(2, new Tfield());
			tbAllData.setCellEditor(3, new Nfield(0));
			tbAllData.setCellEditor(4, new Tfield());
			tbAllData.setColumnWidth(0, 100);
			tbAllData.setColumnWidth(1, 100);
			tbAllData.setColumnWidth(2, 100);
			tbAllData.setColumnWidth(3, 130);
			tbAllData.setColumnWidth(4, 200);
			tbAllData.setEditable(zs);
			tbAllData.initRow(ob);
			tbAllData.setBounds(18, 188, 630, 129);
			addcom(tbAllData,0);
			lbName = new JLabel(); 
			lbName.setText(M.stou("\u00aa\u00d7\u00e8\u00cd \u00bc\u00cd\u00bb."));
			lbName.setBounds(11, 94, 86, 34);
			addcom(lbName,0);
			tfName = new Tfield(); 
			tfName.setBounds(124, 95, 423, 33);
			addcom(tfName,0);
			lbFrom = new JLabel(); 
			lbFrom.setText(M.stou("\u00cd\u00cd\u00a1\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00e0\u00b9\u00d7\u00e8\u00cd\u00a7\u00a8\u00d2\u00a1"));
			lbFrom.setBounds(4, 133, 126, 37);
			addcom(lbFrom,0);
			tfFrom = new Tfield(); 
			tfFrom.setBounds(125, 134, 421, 33);
			addcom(tfFrom,0);
			btPrint = new JButton(); 
			btPrint.setText(M.stou("\u00be\u00d4\u00c1\u00be\u00ec\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8"));
			btPrint.setBounds(419, 338, 139, 35);
			addcom(btPrint,0);
			lbPolType = new JLabel();
			lbPolType.setText(M.stou("\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"));
			lbPolType.setBounds(6, 9, 125, 37);
			addcom(lbPolType,0);
			cmbPolicyType = new TComboBox();
			cmbPolicyType.addItem(M.stou("---\u00e0\u00c5\u00d7\u00cd\u00a1\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec---"));
			cmbPolicyType.addItem(M.stou("\u00c3\u00d2\u00c2\u00e0\u00b4\u00d7\u00cd\u00b9"));
			cmbPolicyType.addItem(M.stou("\u00c3\u00d2\u00c2\u00a7\u00c7\u00b4"));
			cmbPolicyType.addItem(M.stou("\u00c3\u00d2\u00c2\u00ca\u00d9\u00a7\u00cd\u00d2\u00c2\u00d8"));
			cmbPolicyType.addItem(M.stou("\u00e0\u00a7\u00d4\u00b9\u00ca\u00c1\u00b7\u00ba\u00b5\u00d0\u00a1\u00d2\u00bf\u00d8\u00c5"));
			cmbPolicyType.setBounds(125, 13, 213, 32);
			addcom(cmbPolicyType,0);
			setBounds(179,123,678,412);
	}

	// document type codes, in the order of the combo box entries after the prompt
	String[] typePol = {"I","O","W","K"};
	/**
	 * Query object shared by both buttons, created once in the constructor.
	 */
	Receipt rec;
	/**
	 * Set on each Print press; startPrint relies on printrp having been chosen just before it is
	 * called.
	 */
	Mrecord rpserved;
	Mrender printer;
	PrintReservedRp printrp;
	DlgMessageInvalid invpol;
	public FrmPrintRpFromHeadOffice() {
		super("FrmPrintRpFromHeadOffice");
		panel_0();
		// Pressing Enter in the frame triggers Search.
		getRootPane().setDefaultButton(btSearch);
		btPrint.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		// Name and origin fields are display only, filled from the search header.
		tfName.setEnabled(false);
		tfFrom.setEnabled(false);
		rec = new Receipt();
		setVisible(true);
	}

	public void doButton(Object ob) {
		try {
			if(ob.equals(btSearch)){
				
				int countRow = tbAllData.getRowCount();
				// Deleting row 0 countRow times empties the table, since each deletion shifts the
				// remaining rows up.
				for (int i = 0; i < countRow; i++) {
					tbAllData.deleteRow(0);
				}
				System.out.println("get Type = "+getTypeOfDoc()+" "+tfPolicy.getText());
				Vector data = rec.getRpByHeadOffice(getTypeOfDoc(),tfPolicy.getText());

				// An empty result is turned into an exception so the catch shows it; at that point
				// the table is already cleared while the text fields keep their previous text.
				if(data.size() == 0){					
					throw new Exception(M.stou("\u00c1\u00e4\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00d2\u00c3\u00ca\u00d1\u00e8\u00a7\u00e3\u00cb\u00e9\u00e0\u00a1\u00e7\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00a8\u00d2\u00a1 \u00ca\u00b9\u00ad."));
				}
				
				// first element holds the name and origin, the rest are table rows
				String[] header = (String[])data.elementAt(0);
				tfName.setText(header[0]);
				tfFrom.setText(header[1]);
				// Starts at 1 because element 0 is the header.
				for (int i = 1; i < data.size(); i++) {
					tbAllData.appendRow(setDataToAppend((Object[])data.elementAt(i)));
				}
			}else if(ob.equals(btPrint)){
				invpol = new DlgMessageInvalid(this);
				printer = BraReceipt.getReceiptPrinter();
				// Codes O, W and K use PrintOrdReservedRp with the orpserved file; I, the only
				// other code, uses PrintIndReservedRp with the irpserved file. Both file names
				// include the branch from Password.getBranch().
				if("OWK".indexOf(getTypeOfDoc()) >= 0){
					printrp = new PrintOrdReservedRp(printer);
					rpserved = CFile.opens("orpserved@bra"+Password.getBranch()+"app");
				}else{
					printrp = new PrintIndReservedRp(printer);
					rpserved = CFile.opens("irpserved@bra"+Password.getBranch()+"app");
				}
				// One working record with the opened file's layout is reused for every byte array;
				// after each load, rec2use.copy() is what goes into the pool.
				Record rec2use = rpserved.copy();
				Vector data = null;
				// Queries again from the combo and policy field, so Print uses the current inputs
				// even if Search was not run or the inputs changed since.
				data = rec.printRpByHeadOffice(getTypeOfDoc(),tfPolicy.getText(),new Vector(),"HH");
				Vector pool = new Vector();
				for (int i = 0; i < data.size(); i++) {
					rec2use.putBytes((byte[])data.elementAt(i));
					// Drops the first character of reasonToCancel; an empty value throws here, and
					// the catch shows the error.
					rec2use.set("reasonToCancel",rec2use.get("reasonToCancel").substring(1));
					pool.addElement(rec2use.copy());
				}
				// With no records, nothing is printed and no message appears.
				if(pool.size() > 0){
					startPrint(pool);
				}
			}
		}catch (Exception e) {
			Msg.msg(this,e.getMessage());
		}
	}

	/**
	 * Prints records in pool order, building a BidXXX from each record's branch field before
	 * prepareToPrint and print. An exception stops the loop, so earlier records are already
	 * printed and later ones are not.
	 */
	private void startPrint(Vector poolData)throws Exception{
		for (int i = 0; i < poolData.size(); i++) {
			Record rec = (Record)poolData.elementAt(i);
			new BidXXX(rec.get("branch"));
			printrp.prepareToPrint(rec);
			printrp.print();
		}
	}
	
	/**
	 * Maps one search result row to the five table columns: element 1 reformatted, element 3,
	 * modeStatus of element 2, element 4, and receiptStatus of element 8. If element 1 has a
	 * trimmed length of 4, it is split after two characters, so 1234 becomes 12/34; any other
	 * value has its first four characters moved behind a slash, so 123456 becomes 56/1234.
	 */
	private String[] setDataToAppend(Object[] temp) {
		String[] data =new String[5];
		data[0] = (String)temp[1];
		if(data[0].trim().length() == 4){
			data[0] = data[0].substring(0,2) + "/" + data[0].substring(2);
		}else{
			data[0] = data[0].substring(4)+"/"+data[0].substring(0,4);
		}
		data[1] = (String)temp[3];
		data[2] = StatusInfo.modeStatus((String)temp[2]);
		data[3] = (String)temp[4];
		data[4] = StatusInfo.receiptStatus((String)temp[8]);
		return data;
	}

	/**
	 * Combo index 0 is the prompt entry, so it throws; index k maps to typePol[k-1], so index 2
	 * gives O. The thrown message reaches the user through the catch in doButton.
	 */
	public String getTypeOfDoc()throws Exception{
		if(cmbPolicyType.getSelectedIndex() <= 0){
			throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00e0\u00c5\u00d7\u00cd\u00a1\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"));
		}
		return typePol[cmbPolicyType.getSelectedIndex() - 1];
	}

	/**
	 * Only the closing event is handled; it disposes this frame.
	 */
	public void processWindowEvent(WindowEvent e){
		if(e.getID() == WindowEvent.WINDOW_CLOSING){
			dispose();
		}
	}

	/**
	 * Opens the frame on its own.
	 */
	public static void main(String[] args) {
		new FrmPrintRpFromHeadOffice();
	}

}
