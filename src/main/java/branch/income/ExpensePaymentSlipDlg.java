/*
 * Modal dialog for entering two receipt amounts against one row of an ExpensePaymentFrm table. The
 * constructor takes the selected row index and that row's column values from the frame, shows
 * columns 0, 4 and 7 in its fields, and on confirm the two amount fields replace columns 4 and 7.
 * doButton builds the new 12-column array and runs checkInput against the limit columns 3 and 6.
 * It reports success and closes only if that check passes and updateRow returns true. The frame
 * owns the data; the dialog hands back a new array together with the same row index.
 */
package branch.income;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

import manit.M;
import manit.MYfield;
import manit.Mdialog;
import manit.Msg;
import manit.Nfield;

class ExpensePaymentSlipDlg extends Mdialog{

	JButton btok;
	JButton btclose;
	JLabel lbHearder;
	MYfield myMonth;
	JLabel lbInputtravel;
	Nfield nfInputtravel;
	JLabel lfdInputinner;
	Nfield nfInputdinner;
	ExpensePaymentFrm MainFrm;

	void panel_0() {
			btok = new JButton(); 
			btok.setText("\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25");
			btok.setBounds(112, 193, 120, 35);
			btok.setName("btok");
			addcom(btok,0);
			btclose = new JButton(); 
			btclose.setText("\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01");
			btclose.setBounds(274, 192, 120, 35);
			btclose.setName("btclose");
			addcom(btclose,0);
			lbHearder = new JLabel(); 
			lbHearder.setText("\u0e1b\u0e49\u0e2d\u0e19\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e1a\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e40\u0e14\u0e37\u0e2d\u0e19 :");
			lbHearder.setBounds(134, 20, 200, 35);
			lbHearder.setName("lbHearder");
			addcom(lbHearder,0);
			myMonth = new MYfield(true);
			myMonth.setBounds(279, 20, 70, 35);
			myMonth.setName("myMonth");
			addcom(myMonth,0);
			lbInputtravel = new JLabel(); 
			lbInputtravel.setText("\u0e1b\u0e49\u0e2d\u0e19\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e1a\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e04\u0e48\u0e32\u0e40\u0e14\u0e34\u0e19\u0e17\u0e32\u0e07 :");
			lbInputtravel.setBounds(100, 71, 200, 34);
			lbInputtravel.setName("lbInputtravel");
			addcom(lbInputtravel,0);
			nfInputtravel = new Nfield(0);
			nfInputtravel.setBounds(280, 71, 120, 35);
			nfInputtravel.setName("nfInputtravel");
			addcom(nfInputtravel,0);
			lfdInputinner = new JLabel(); 
			lfdInputinner.setText("\u0e1b\u0e49\u0e2d\u0e19\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e1a\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e04\u0e48\u0e32\u0e23\u0e31\u0e1a\u0e23\u0e2d\u0e07 :");
			lfdInputinner.setBounds(100, 126, 200, 35);
			lfdInputinner.setName("lfdInputinner");
			addcom(lfdInputinner,0);
			nfInputdinner = new Nfield(0);
			nfInputdinner.setBounds(280, 126, 120, 35);
			nfInputdinner.setName("nfInputdinner");
			addcom(nfInputdinner,0);
			setBounds(277, 294, 517, 292);
	}

	/**
	 * Snapshot of the selected row's columns, read once in the constructor; it needs at least 12
	 * entries because doButton copies indexes 0 to 11.
	 */
	private String[] rowData = null;
	/**
	 * Index of the row this dialog edits, passed back unchanged to updateRow so the frame replaces
	 * that same row.
	 */
	private int rowSelect = 0;

	ExpensePaymentSlipDlg(JFrame parent, ExpensePaymentFrm frm) {
		super(parent,true);
		setTitle(M.stou("ป้อนข้อมูลใบเสร็จ"));
		panel_0();
		MainFrm = frm;
		// rowData and rowSelect must be read before setScreen and setEffect, which index rowData
		// and would fail on its null initial value.
		this.rowSelect = frm.getselectedRow();
        this.rowData = frm.getRowData();
        this.setScreen();
        this.setEffect();
        this.setVisible(true);
	} 
	
	public void doButton(Object ob) {
        // The two checks are separate ifs rather than else-if; a source object matches at most one
        // button, so at most one branch runs.
        if(ob.equals(btclose)){
        	dispose();
            
        }
        if(ob.equals(btok)) {
        	// columns 4 and 7 are replaced by the entered receipt amounts
        	String[] cols = {	rowData[0],rowData[1],rowData[2],rowData[3],
        						nfInputtravel.getText(),rowData[5],rowData[6],
        						nfInputdinner.getText(),rowData[8],rowData[9],
        						rowData[10],rowData[11]					};
   		 	// Any exception, including one from updateRow, is printed to the console. The
   		 	// dialog stays open and the user sees a message.
   		 	try {
   		 		// When a rule fails, checkInput has already shown its message, and the dialog
   		 		// stays open with the entered values so the user can correct them.
   		 		if(checkInput(cols)){
   		 			// A false return from updateRow leaves the dialog open with no message from
   		 			// this method.
   		 			if(MainFrm.updateRow(cols,rowSelect)){
   		 				Msg.msg(this,M.stou("เพิ่มข้อมูลสำเร็จ"),100, 0);
   		 				dispose();
   		 			}
   		 			
    		 	}
   		 	}catch(Exception e) {
   		 		System.out.println("[ExpensePayment]-- Error Update [Dlg] :  "+e.getMessage());
   		 		Msg.msg(this,M.stou("บันทึกข้อมูลไม่สำเร็จ")+" : "+e.getMessage(),100, 0);
   		 	}
        }
     }
	
	public void setEffect(){
		btclose.setBackground(new Color(242,133,138));
		btok.setBackground(new Color(46,139,87));
		btok.setBorder(new BevelBorder(BevelBorder.RAISED));
		btclose.setBorder(new BevelBorder(BevelBorder.RAISED));
		btok.setToolTipText(M.stou("เพิ่มข้อมูลใบเสร็จ"));
		// Same test on characters 4 to 5 of column 0 that checkInput uses for its second rule, so
		// this tooltip appears only when that rule applies; a column 0 shorter than 6 characters
		// throws here.
		if(M.ctoi(rowData[0].substring(4,6))> 6){
			nfInputdinner.setToolTipText(M.stou("ใบเสร็จค่ารับรองต้องไม่เกินยอดที่กำหนด"));
		}
		myMonth.setBackground(new Color(211,211,211));
	}
	
	public void setScreen(){
		setResizable(false);
    	myMonth.setText(rowData[0]);
    	nfInputtravel.setText(rowData[4]);
    	nfInputdinner.setText(rowData[7]);
    	nfInputtravel.setLimit(9);
    	nfInputdinner.setLimit(9);
    	// myMonth is display only; doButton takes column 0 from rowData, not from this field.
    	myMonth.setEnabled(false);

	}

	/**
	 * Applies two rules in order and shows a message for the first that fails. Rule one: columns 4
	 * and 7 combined with M.addnum and read with M.ctoi must not exceed columns 3 and 6 combined
	 * the same way. Rule two applies only when characters 4 to 5 of column 0 read above 6: column
	 * 7 must not exceed column 6. Returns true when neither rule fires.
	 */
	public boolean checkInput(String[] colVal){
		String sumlimit = null;
		if(M.ctoi(M.addnum(colVal[4],colVal[7])) > M.ctoi(M.addnum(colVal[3],colVal[6]))){
			sumlimit = M.addnum(colVal[3],colVal[6]);
			M.addnum(colVal[4],colVal[7]);
			// The message chosen depends on whether column 4 alone already exceeds sumlimit;
			// otherwise it shows column 4 and the result of M.subnum on sumlimit and column 4.
			if(M.ctoi(colVal[4]) > M.ctoi(sumlimit)){
				Msg.msg(this,M.stou("ใช้ใบเสร็จรวมได้ไม่เกิน 60% ของค่าใช้จ่ายที่มีสิทธิได้รับ"),100, 0);
			}else{
				Msg.msg(this,M.stou("ใช้ใบเสร็จได้ไม่เกิน 60% \n ใบเสร็จค่าเดินทาง  "+M.edits(colVal[4])+"  บาท \n ใบเสร็จค่ารับรองที่มีสิทธิ  "+M.edits(M.subnum(sumlimit,colVal[4]))+"  บาท"),100, 0);
			}
			return false;
		}else if(M.ctoi(colVal[0].substring(4,6)) > 6){
			if(M.ctoi(colVal[7]) > M.ctoi(colVal[6])){
				Msg.msg(this,M.stou("ใช้ใบเสร็จค่ารับรองได้ไม่เกิน 30% ของค่าใช้จ่ายที่มีสิทธิได้รับ"),100, 0);
				return false;
			}
		}
		return true;
	}
}
