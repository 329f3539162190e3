/*
 * A Swing form that reports, for one month, the rows returned by the RteNonAgent service as an
 * .xls file in the user's home directory. Pressing search runs three steps in order. buildTemp
 * creates the keyed temp file, searchData fills it from the service result, and generateFile
 * writes it out with a header. The temp file and its layout are shared through the tmp and rtemp
 * fields. This makes the order required: searchData and generateFile use objects that only
 * buildTemp creates.
 */
import java.awt.Color;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;

import manit.M;
import manit.MYfield;
import manit.Masic;
import manit.Mborder;
import manit.Mframe;
import manit.Mrecord;
import manit.Msg;
import manit.rte.Result;

import rte.bl.branch.TempMasicFile;

import utility.cfile.Rtemp;
import utility.rteutility.PublicRte;
import utility.service.SimpleExcel;

public class FrmScanNonAgent extends Mframe {

	JLabel lbTitle;

	JLabel lbMonth;

	MYfield myMonth;

	JButton btSearch;

	JButton btCancel;

	JLabel line;

	/**
	 * Read as YYYYMM. The header and the file name take the year from characters 0–4 and the month
	 * from character 4 on.
	 */
	String month;

	SimpleExcel se;

	/**
	 * Created by buildTemp, filled by searchData and read by generateFile.
	 */
	TempMasicFile tmp;

	Rtemp rtemp;

	void panel_0() {
		lbTitle = new JLabel(
				"จำนวนลูกค้าไทยเครดิตที่มาชำระเบี้ยประกันที่สาขา CSC");
		lbTitle.setBounds(35, 22, 329, 32);
		lbTitle.setName("lbTitle");
		addcom(lbTitle, 0);

		lbMonth = new JLabel("ประจำเดือน");
		lbMonth.setBounds(97, 91, 80, 30);
		lbMonth.setName("lbMonth");
		addcom(lbMonth, 0);

		myMonth = new MYfield(true);
		myMonth.setBounds(179, 91, 100, 30);
		myMonth.setName("myMonth");
		addcom(myMonth, 0);

		btSearch = new JButton("ค้นหา");
		btSearch.setBounds(106, 199, 75, 35);
		btSearch.setName("btSearch");
		addcom(btSearch, 0);

		btCancel = new JButton("ยกเลิก");
		btCancel.setBounds(182, 199, 85, 35);
		btCancel.setName("btCancel");
		addcom(btCancel, 0);

		line = new JLabel();
		line.setBorder(Mborder.hiEtch());
		line.setBounds(60, 74, 258, 106);
		line.setName("line");
		addcom(line, 0);

		setBounds(477, 307, 375, 280);
	}

	public FrmScanNonAgent() {
		super("FrmScanNonAgent");
		panel_0();
		setVisible(true);
	}

	/**
	 * An exception in any step is shown in a message dialog, and the later steps do not run.
	 */
	public void doButton(Object obj) {
		try {
			if (obj.equals(btSearch)) {
				month = myMonth.getText();
				System.out.println("month " + month);
				buildTemp();
				searchData();
				generateFile();
			}
			if (obj.equals(btCancel)) {
				this.dispose();
			}
		} catch (Exception e) {
			Msg.msg(this, e.getMessage());
		}
	}

	public static void main(String[] args) {
		new FrmScanNonAgent();
	}

	public void generateFile() throws Exception {
		File f = new File(System.getProperty("user.home"));
		// For month 202403 the name is "BANCA" + "03" + "24", giving BANCA0324.xls.
		String excelFile = f.getAbsolutePath() + "/" + "BANCA"
				+ month.substring(4) + month.substring(2, 4) + ".xls";
		se = new SimpleExcel(excelFile);
		se.addSheet("sheet1");
		setHead();

		String[] tempData = new String[8];
		// Rows come out in the temp file's key order: branch, date, time, then policy. The branch
		// is put in the first column.
		boolean more = tmp.first();

		while (more) {
			tempData[0] = tmp.get("submitBranch");
			tempData[1] = tmp.get("sysDate");
			tempData[2] = tmp.get("sysTime");
			tempData[3] = tmp.get("submitNo");
			tempData[4] = tmp.get("tempPolicy");
			tempData[5] = tmp.get("firstPremium");
			tempData[6] = tmp.get("renewalPremium");
			tempData[7] = tmp.get("bank");

			se.addColumnData(tempData, Color.BLUE);

			more = tmp.next();
		}
		se.saveToFile();
	}

	public void setHead() throws Exception {
		String subject = M.stou("จำนวนกรมธรรม์ที่มาชำระเบี้ยประกันที่สาขา CSC");
		// For 202403 this gives "03/2024".
		String month2 = M.stou("ประจำเดือน  "+month.substring(4)+"/"+month.substring(0,4));

		se.addHeaderReport(subject, 7);
		se.addHeaderReport(month2, 7);

		String[] label = { M.stou("สาขา"), M.stou("ว/ด/ป"), M.stou("เวลา"),
				M.stou("เลขที่นำส่ง"), M.stou("เลขกรมธรรม์"),
				M.stou("เบี้ยปีแรก"), M.stou("เบี้ยปีต่อ"), M.stou("ธนาคารคู่ค้า") };
		// Column widths are matched to the eight labels by position, in the same order as the row
		// data in generateFile.
		int[] len = { 8, 15, 8, 45, 20, 15, 15, 15 };

		se.setColumnHeader(label, len, Color.BLUE);
	}

	public void searchData() throws Exception {
		// The range always runs from day 01 to day 31, for example 20240301 to 20240331, whatever
		// the month's length.
		Result res = PublicRte
				.getResult(
						"blservice",
						"rte.bl.branch.submit.special.RteNonAgent",
						new String[] { month + "01", month + "31" });
		System.out.println(" RteScanNonAgent res.status ---> " + res.status());
		// On a non-zero status the value is taken as the error text, and doButton shows it.
		if (res.status() != 0)
			throw new Exception((String) res.value());
		// On success the value is a file name opened with the temp layout, so the service output
		// must match the fields and widths set in buildTemp.
		Mrecord sub = Masic.opent((String) res.value(), rtemp.layout());
		boolean more = sub.first();
		while (more) {
			tmp.insert(sub.copy());
			more = sub.next();
		}
	}

	public void buildTemp() throws Exception {
		// Widths pair with tmpField by position, for example sysDate 8 and sysTime 6.
		int[] len = { 8, 6, 8, 11, 11, 10, 3, 12 };
		String[] tmpField = { "sysDate", "sysTime", "tempPolicy",
				"firstPremium", "renewalPremium", "bank", "submitBranch",
				"submitNo" };
		rtemp = new Rtemp(tmpField, len);
		tmp = new TempMasicFile("bra938app", rtemp.layout());
		// The key on branch, date, time and policy sets the order in which generateFile lists the
		// rows.
		tmp.keyField(true, false, new String[] { "submitBranch", "sysDate",
				"sysTime", "tempPolicy" });
		tmp.buildTemp();
	}
}
