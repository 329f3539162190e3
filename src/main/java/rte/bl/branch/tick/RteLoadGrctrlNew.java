/*
 * Copies every grctrl@official receipt into a receipt control file, choosing the target by status
 * and pay date. It then fills the effective date and submission fields from the policy master or
 * from half-monthly grp files. The constructor opens the source, circtrl and master files once and
 * walks the source in order. For each row, insertData fills the common fields, then setZero,
 * checkGrp or setFileTwo completes the record and inserts it. The irctrl handle firc and the grp
 * handle grpyy are shared fields that are closed and reopened as the target changes, and all files
 * are closed at the end.
 */
package rte.bl.branch.tick;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.AccDateInfo;
import utility.support.DateInfo;

/**
 * กรณีที่ grctrl สถานะ C อยู่ในไฟล์ circtrl@receipt
 * กรณีที่ grctrl ไม่มีสถานะ อยู่ในไฟล์ irctrl@receipt
 * กรณีที่ grctrl มีสถานะอื่น
 *   -- paydate น้อยกว่าหรือเท่ากับ 52 อยู่ในไฟล์ irctrlyyyy@receipt
 *   -- paydate มากกว่า 52 อยู่ในไฟล์ irctrl@receipt
 *      เช็คต่ออีกว่ามี grp มั๊ย เอา effdate มาเติม 01
 * 
*/

public class RteLoadGrctrlNew {
	/**
	 * gr is the source cursor whose current row every helper reads; firc and grpyy are reopened
	 * row by row, so they hold whichever file the last row needed.
	 */
	Mrecord gr = null, grpyy = null, firc = null, fcirc = null, fmast = null;
	/**
	 * accDate is overwritten by checkGrp and then stepped back with setDate while it searches for
	 * grp files.
	 */
	String period, accDate;
	
	RteLoadGrctrlNew() throws Exception {
		System.out.println("============  RteLoadGrctrl  =============");
		gr = CFile.opens("grctrl@official");
			
		fcirc = CFile.opens("circtrl@receipt");
		fmast = CFile.opens("indmast@official");
		
		for(boolean ret = gr.first(); ret; ret = gr.next()) {		
			// Status C is tested first, so these rows go to circtrl whatever their pay date; the
			// fcirc handle opened once is reused because this target never changes.
			if(gr.get("status").charAt(0) == 'C') {			//////////  status == C
				insertData(fcirc);
				System.out.println("insert zero circtrl@receipt--rpNo---->"+gr.get("rpno")+"    status----->"+gr.get("status"));
				
				if(fmast.equal(gr.get("policyno"))) 
					setZero(fcirc, fmast.get("effdate"));
				else {
					System.out.println("not have master-->"+gr.get("policyno"));
					setZero(fcirc, "00000000");
				}	
			}else
			if(gr.get("status").trim().length() == 0) {			//////////  status == space
				if(firc != null) firc.close();
				firc = CFile.opens("irctrl@receipt");
				insertData(firc);
				System.out.println("insert zero irctrl@receipt--rpNo---->"+gr.get("rpno")+"    status----->blank"+gr.get("status"));
				
				if(fmast.equal(gr.get("policyno"))) 
					setZero(firc, fmast.get("effdate"));
				else {
					System.out.println("not have master-->"+gr.get("policyno"));
					setZero(firc, "00000000");
				}	
			}else
			if(gr.get("paydate").substring(2, 4).compareTo("52") <= 0) {			//////////  paydate <= 52
				// firc is closed and reopened for each row because the target file can differ from
				// one row to the next.
				if(firc != null) firc.close();
				firc = CFile.opens("irctrl"+gr.get("paydate").substring(0, 4)+"@receipt");
				insertData(firc);
				System.out.println("insert zero irctrlyyyy@receipt--rpNo---->"+gr.get("rpno")+"    paydate <= 52");
				
				if(fmast.equal(gr.get("policyno"))) 
					setZero(firc, fmast.get("effdate"));
				else {
					System.out.println("not have master-->"+gr.get("policyno"));
					setZero(firc, "00000000");
				}	
			}else {							//////////  paydate > 52
				if(firc != null) firc.close();
				firc = CFile.opens("irctrl@receipt");
				insertData(firc);
				System.out.println("insert zero irctrl@receipt--rpNo---->"+gr.get("rpno")+"    paydate > 52");
				
				// Rows above 52 first look for a matching grp entry and fall back to zeros;
				// checkGrp may also send the insert to the yearly file through setFileTwo.
				if(fmast.equal(gr.get("policyno"))) 
					checkGrp(gr.get("paydate"), gr.get("rpno"), fmast.get("effdate"), firc);
				else {
					System.out.println("not have master-->"+gr.get("policyno"));
					checkGrp(gr.get("paydate"), gr.get("rpno"), "00000000", firc);
				}	
			}		
		}
		
		gr.close(); 	if(firc != null) firc.close(); 	fcirc.close(); 	fmast.close();
		if(grpyy != null) grpyy.close();
	}
	
	// เซ็ตข้อมูลแบบ official ก่อน
	public void insertData(Mrecord f) throws Exception {
		// Only fills the record; the caller then sets effectiveDate, submitNo and submitBranch and
		// inserts it. The rpno keeps everything after its first three characters behind a fixed
		// 799, so 123456789 becomes 799456789.
		f.set("rpNo", "799"+gr.get("rpno").substring(3));
		f.set("policyNo", gr.get("policyno"));
		f.set("payPeriod", gr.get("payperiod"));
		f.set("payDate", gr.get("paydate"));
		// The first character of the source premium is dropped.
		f.set("premium", gr.get("premium").substring(1));
		f.set("sysDate", gr.get("paydate"));
		f.set("currentStatus", gr.get("status"));
		// An original status R is stored as N; any other value is copied.
		if(gr.get("ostatus").charAt(0) == 'R')
			f.set("originalStatus", "N");
		else
			f.set("originalStatus", gr.get("ostatus"));
		f.set("time", "");
		f.set("requestDate", "");
		f.set("gracePeriod", "");
		f.set("printedDate", "");
		f.set("userID", "");
		f.set("reasonCode", "00");
		f.set("moneyOk", "");							
	}
	
	// เช็คต่อว่ามีข้อมูล grp อยู่ใน upload เดือนนี้ มั๊ย
	public void checkGrp(String payDate, String rpNo, String effDate, Mrecord f) throws Exception {
		// Tries up to three grp files, each named from accDate without its first two characters:
		// the date from AccDateInfo.checkAccDate, then one and two setDate steps back. A hit in
		// the first or second file inserts into f with the grp data. If neither hits, the third
		// file decides: when it exists, setFileTwo inserts into the irctrl file for the paydate
		// year; otherwise setZero inserts into f with effDate.
		accDate = AccDateInfo.checkAccDate(payDate);
		if(CFile.isFileExist("grp"+accDate.substring(2)+"@official")) {
			// The previous grp handle is closed before another is opened, so only one stays open.
			if(grpyy != null) grpyy.close();
			grpyy = CFile.opens("grp"+accDate.substring(2)+"@official");
			if(grpyy.equal(rpNo)) {
				// The grp effdate gets 01 appended before it is stored.
				f.set("effectiveDate", grpyy.get("effdate") + "01");
				f.set("submitNo", grpyy.get("srngno"));
				f.set("submitBranch", grpyy.get("branch"));
				f.insert();
				System.out.println("INSERT RPNO .. "+f.get("rpNo")+"( "+f.get("policyNo")+" )   lastError = "+f.lastError());			
			}else {
				accDate = setDate(accDate);
				if(CFile.isFileExist("grp"+accDate.substring(2)+"@official")) {
					if(grpyy != null) grpyy.close();
					grpyy = CFile.opens("grp"+accDate.substring(2)+"@official");
					if(grpyy.equal(rpNo)) {
						f.set("effectiveDate", grpyy.get("effdate") + "01");
						f.set("submitNo", grpyy.get("srngno"));
						f.set("submitBranch", grpyy.get("branch"));
						f.insert();
						System.out.println("INSERT RPNO .. "+f.get("rpNo")+"( "+f.get("policyNo")+" )   lastError = "+f.lastError());			
					}else {
						accDate = setDate(accDate);
						if(CFile.isFileExist("grp"+accDate.substring(2)+"@official"))
							setFileTwo(accDate, rpNo, effDate, payDate);
						else
							setZero(f, effDate);							
					}					
				}else {
					accDate = setDate(accDate);
					if(CFile.isFileExist("grp"+accDate.substring(2)+"@official"))
						setFileTwo(accDate, rpNo, effDate, payDate);
					else
						setZero(f, effDate);							
				}
			}
		}else {
			accDate = setDate(accDate);
			if(CFile.isFileExist("grp"+accDate.substring(2)+"@official")) {
				if(grpyy != null) grpyy.close();
				grpyy = CFile.opens("grp"+accDate.substring(2)+"@official");
				if(grpyy.equal(rpNo)) {
					f.set("effectiveDate", grpyy.get("effdate") + "01");
					f.set("submitNo", grpyy.get("srngno"));
					f.set("submitBranch", grpyy.get("branch"));
					f.insert();
					System.out.println("INSERT RPNO .. "+f.get("rpNo")+"( "+f.get("policyNo")+" )   lastError = "+f.lastError());			
				}else {
					accDate = setDate(accDate);
					if(CFile.isFileExist("grp"+accDate.substring(2)+"@official"))
						setFileTwo(accDate, rpNo, effDate, payDate);
					else
						setZero(f, effDate);							
				}					
			}else {
				accDate = setDate(accDate);
				if(CFile.isFileExist("grp"+accDate.substring(2)+"@official"))
					setFileTwo(accDate, rpNo, effDate, payDate);
				else
					setZero(f, effDate);							
			}
		}
	}
	
	// เซ็ต วันที่ ต้น-กลาง เดือน
	public String setDate(String date) throws Exception {
		String value = "";
		// Steps back half a month. A date whose characters from index 6 are 15 becomes day 30 of
		// the month that DateInfo.nextMonth returns for the 1st with -1. Any other date becomes
		// day 15 of the same month, so 25520730 gives 25520715.
		if(date.substring(6).compareTo("15")==0) {		// accDate = 15th
			value = DateInfo.nextMonth(date.substring(0, 6)+"01", -1);
			value = value.substring(0, 6)+"30";
		}else											// accDate = 30th
			value = date.substring(0, 6) + "15";
		return value;
	}
	
	// FIle ตั้งที่สอง
	public void setFileTwo(String accDate, String rpNo, String effDate, String payDate) throws Exception {
		if(firc != null) firc.close();
		// Replaces firc with the irctrl file named from the first four paydate characters, so
		// insertData runs again to fill the new handle.
		firc = CFile.opens("irctrl"+payDate.substring(0, 4)+"@receipt");
		insertData(firc);
		if(grpyy != null) grpyy.close();
		// The grp file for accDate is reopened here; if rpNo is not found, the row is still
		// inserted, with effDate and zero submission fields.
		grpyy = CFile.opens("grp"+accDate.substring(2)+"@official");
		if(grpyy.equal(rpNo)) {
			firc.set("effectiveDate", grpyy.get("effdate") + "01");
			firc.set("submitNo", grpyy.get("srngno"));
			firc.set("submitBranch", grpyy.get("branch"));
			firc.insert();
			System.out.println("INSERT RPNO .. "+firc.get("rpNo")+"( "+firc.get("policyNo")+" )   lastError = "+firc.lastError());			
		}else {
			firc.set("effectiveDate", effDate);
			firc.set("submitNo", "000000000000");
			firc.set("submitBranch", "000");
			firc.insert();
			System.out.println("INSERT RPNO .. "+firc.get("rpNo")+"( "+firc.get("policyNo")+" )   lastError = "+firc.lastError());			
		}
	}
	
	// กี่ set  effdate = effdate แล้ว เอาทั้ง srng และ branch ยัดเป็น 0 ทั้งหมดเลย
	public void setZero(Mrecord f, String effDate) throws Exception {				
		// effDate is either the master effdate or 00000000; the outcome of the insert shows only
		// in the printed lastError.
		f.set("effectiveDate", effDate);
		f.set("submitNo", "000000000000");
		f.set("submitBranch", "000");
		f.insert();
		System.out.println("INSERT RPNO .. "+f.get("rpNo")+"( "+f.get("policyNo")+" )   lastError = "+f.lastError());			
	}
	
	public static void main(String args[]) {
		try {
			new RteLoadGrctrlNew();
		}catch(Exception e) {
			System.out.println("error = "+e.getMessage());
		}	
	}
}
