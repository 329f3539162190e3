package rte.bl.branch.income;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesBenefit;
import utility.branch.income.TaxService;
import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * ข้อมูลรายรับสาขา
 */
public class BlInsertTsum
		implements Task {
	/**
	 * Record handles that openFile opens for the current sysDate. They stay unusable until
	 * openFile has run. The tsum file name takes the first six characters of sysDate, and
	 * referencetax takes the first four.
	 */
	Mrecord tsum,
			salesvat,
			person,
			oldperson,
			name,
			oldname,
			reftax;
	BlDailyTaxRate bdtr;
	/**
	 * This must hold at least six characters, because openFile cuts it with substring(0, 6). It is
	 * also part of every tsum key, so records written under one sysDate are only found again under
	 * that same value.
	 */
	String sysDate;

	public BlInsertTsum()
			throws Exception {
		try {
			sysDate = DateInfo.sysDate();
			System.out.println("DateInfo");
		} catch (Exception e) {
			throw new Exception("BlInsertTsum error: " + e.getMessage());
		}
	}

	public BlInsertTsum(String date)
			throws Exception {
		try {
			sysDate = date;
			System.out.println("normal");
		} catch (Exception e) {
			throw new Exception("BlInsertTsum error: " + e.getMessage());
		}
	}

	@java.lang.Override
	public Result execute(Object parameter) {
		try {
			System.out.println(this.getClass().getName());

			if (parameter instanceof String[]) {
				boolean res = false;
				String[] obj = (String[])parameter;
				// The date in the request replaces the constructor's date before any file is
				// opened, so the request decides which month file is used. Expected layout: obj[0]
				// is the action letter and obj[1] is the date. 'I' needs obj[2] to obj[12], the
				// last being the reference. 'D' needs obj[2] to obj[6].
				sysDate = obj[1];
				openFile();

				// Any other first letter still opens and closes the files and returns false. An
				// empty obj[0] throws, and the catch turns that into a -1 result.
				try {
					if (obj[0].charAt(0) == 'I') {
						res = insertRteTsum(obj[2], obj[3], obj[4], obj[5], obj[6], obj[7], obj[8], obj[9], obj[10], obj[11], obj[12]);
					} else if (obj[0].charAt(0) == 'D') {
						res = deleteRteTsum(obj[2], obj[3], obj[4], obj[5], obj[6]);
					}
				} finally {
					closeFile();
				}
				return new Result(res, 0);
			} else {
				return new Result("Invalid Parameter", -1);
			}
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
	}
	
	/**
	 * เปิด file ที่จำเป็นต้องใช้
	 * @throws Exception เมื่อเกิดข้อผิดผลาดหรือปัญหาการเปิด file
	 */
	public void openFile()
			throws Exception {
		try {
			tsum = CFile.opens("tsum" + sysDate.substring(0, 6) + "@cbranch");
			salesvat = CFile.opens("salesvat@sales");
			person = CFile.opens("person@sales");
			oldperson = CFile.opens("oldperson@sales");
			name = CFile.opens("name@sales");
			oldname = CFile.opens("oldname@sales");
			reftax = CFile.opens("referencetax" + sysDate.substring(0, 4) + "@cbranch");
			
			// เปิดไฟล์ของ BlDailyTaxRate
			bdtr = new BlDailyTaxRate(sysDate);
			bdtr.openfile();
		} catch (Exception e) {
			throw new Exception("openFile error: " + e.getMessage());
		}
	}

	/**
	 * ปิด file ที่เปิดไว้ใช้งาน
	 * @throws Exception เมื่อเกิดข้อผิดผลาดหรือปัญหาการปิด file
	 */
	public void closeFile()
			throws Exception {
		try {
			tsum.close();
			salesvat.close();

			person.close();
			oldperson.close();
			name.close();
			oldname.close();
			reftax.close();
			
			// ปิดไฟล์ของ BlDailyTaxRate
			bdtr.closefile();
		} catch (Exception e) {
			throw new Exception("closeFile error: " + e.getMessage());
		}
	}

	/**
	 * นำข้อมูล tsum มา insert ลง tsumYYYYMM ทีละหลายๆ record
	 * @param vt vector ข้อมูล tsum
	 * @return boolean
	 * @throws Exception เมื่อเกิดข้อผิดผลาดหรือปัญหาการเปิด file
	 */
	public boolean insertRteTsum(Vector vt)
			throws Exception {
		boolean res = false;
		try {
			String[] tsumData = null;
			// Stops at the first element that fails. Elements before it stay written. An empty
			// vector returns false. Each element must be a String[] with at least ten entries.
			for (int i = 0; i < vt.size(); i++) {
				tsumData = (String[])vt.elementAt(i);
				
				res = insertRteTsum(tsumData);
				if (res == false) {
					throw new Exception("insert error: " + tsum.lastError());
				}
			}
			return res;
		} catch (Exception e) {
			throw new Exception("insertRteTsum error: " + e.getMessage());
		}
	}

	/**
	 * นำข้อมูล tsum มา insert ลง tsumYYYYMM ทีละหลายๆ record
	 * @param al ArrayList ข้อมูล tsum
	 * @return boolean
	 * @throws Exception เมื่อเกิดข้อผิดผลาดหรือปัญหาการเปิด file
	 */
	public boolean insertRteTsum(ArrayList al)
			throws Exception {
		boolean res = false;
		try {
			String[] tsumData = null;
			// Same contract as the Vector version: stop on the first failure, and return false
			// when the list is empty.
			for (int i = 0; i < al.size(); i++) {
				tsumData = (String[])al.get(i);
				
				res = insertRteTsum(tsumData);
				if (res == false) {
					throw new Exception("insert error: " + tsum.lastError());
				}
			}
			return res;
		} catch (Exception e) {
			throw new Exception("insertRteTsum error: " + e.getMessage());
		}
	}

	/**
	 * นำข้อมูล tsum มา insert ลง tsumYYYYMM ทีละ record
	 * @param data string[] data
	 * @return boolean
	 * @throws Exception เมื่อเกิดข้อผิดผลาดหรือปัญหาการเปิด file
	 */
	public boolean insertRteTsum(String[] data)
			throws Exception {
		boolean res = false;
		try {
			// The array has no reference slot, so these rows always use the default reference
			// built from the tsum key.
			res = insertRteTsum(data[0], /* branch */
			data[1], /* depositNo */
			data[2], /* incomeCode */
			data[3], /* salesID */
			data[4], /* income */
			data[5], /* tax */
			data[6], /* depositAmount */
			data[7], /* incomeOfMonth */
			data[8], /* signer */
			data[9]); /* user */

			if (res == false) {
				throw new Exception("insert error: " + tsum.lastError());
			}
			return res;
		} catch (Exception e) {
			throw new Exception("insertRteTsum error: " + e.getMessage());
		}
	}
	
	/**
	 * นำข้อมูล tsum มา insert ลง tsumYYYYMM ทีละ record
	 * @param branch รหัสสาขา
	 * @param depositNo เลขที่ใบนำฝาก
	 * @param incomeCode รหัสรายรับ
	 * @param salesID รหัสคนขาย
	 * @param income รายรับ
	 * @param tax ภาษี รูปแบบ นนน.ทศ
	 * @param depositAmount ยอดที่นำฝาก
	 * @param incomeOfMonth รายรับของเดือน
	 * @param signer ผู้ตรวจสอบ
	 * @param user รหัส user
	 * @param reference รหัสอ้างอิง รหัสอ้างอิง ของ CASHRIDER = รหัสขึ้นเงิน
	 * @return boolean
	 * @throws Exception เมื่อเกิดข้อผิดผลาดหรือปัญหาการเปิด file
	 */
	public boolean insertRteTsum(String branch, String depositNo, String incomeCode,
			String salesID, String income, String tax,
			String depositAmount, String incomeOfMonth,
			String signer, String user, String reference)
			throws Exception {
		boolean res = false, fn = false, found = false;
		try {
			System.out.println("date: " + sysDate);
			System.out.println("" + branch + " " + depositNo + " " + incomeCode + " " + salesID + " " + income + " " + tax + " " + depositAmount + " " + incomeOfMonth + " " + signer + " " + user + " " + reference);
			String mes = "";
			// incomeOfMonth is not part of this key, so several records can share these four
			// fields. The loop walks all of them and rechecks each field.
			fn = tsum.equal("" + branch + sysDate + depositNo + incomeCode);
			while (fn && tsum.get("branch").equals(branch) && tsum.get("sysDate").equals(sysDate) && tsum.get("depositNo").equals(depositNo) && tsum.get("incomeCode").equals(incomeCode)) {

				// Only records with the same incomeOfMonth take the new amounts, added at two
				// decimals. For example, income 100.00 plus 50.50 gives 150.50. If no record
				// matches, a new record is inserted below.
				if (tsum.get("incomeOfMonth").equals(incomeOfMonth)) {
					/**
					 * พบ branch, date, deposit no and income code ซ้ำ
					 * ทำการ update ข้อมูล
					 * แต่ถ้าไม่เท่ากันจะทำการ insert record ใหม่
					 */
					found = true;
					tsum.set("income", M.addnum(tsum.get("income"), income, 2));
					tsum.set("tax", M.addnum(tsum.get("tax"), tax, 2));
					tsum.set("depositAmount", M.addnum(tsum.get("depositAmount"), depositAmount, 2));
					res = tsum.update();
					mes = "update " + branch + " " + sysDate + " " + depositNo + " " + incomeCode;
				}
				fn = tsum.next();
			}

			// updateStatus "N" and accountFlag "Y" are set only on new records. Records that were
			// added to keep their existing flags.
			if (found == false) {
				tsum.set("branch", branch);
				tsum.set("sysDate", sysDate);
				tsum.set("depositNo", depositNo);
				tsum.set("incomeCode", incomeCode);
				tsum.set("salesID", salesID);
				tsum.set("income", income);
				tsum.set("tax", tax);
				tsum.set("depositAmount", depositAmount);
				tsum.set("updateStatus", "N");
				tsum.set("incomeOfMonth", incomeOfMonth);
				tsum.set("accountFlag", "Y");
				tsum.set("reserve", " ");

				res = tsum.insert();
				mes = "insert " + branch + " " + sysDate + " " + depositNo + " " + incomeCode;
			}

			// The tsum write must succeed before daily totals and the tax certificate are touched.
			if (res == false) {
				throw new Exception("error: " + mes + " " + tsum.lastError());
			}
			// Daily totals receive income exactly as passed in, before the VAT step below changes
			// the local value.
			bdtr.dailyincome(branch, salesID, income, tax, incomeCode, "I");
			bdtr.dailytaxrate(branch, salesID);

			/**
			 * --------------------------------------------
			 * ยอดรายรับก่อน vat
			 * --------------------------------------------
			 */
			String vatrate="0.00";

			vatrate=TaxService.getRteVatRate(salesvat,salesID,sysDate);
			System.out.println("insert salesID: " + salesID + "\tvatrate: " + vatrate);

			// From here on, income may hold the value returned by getBeforeVatIncome. Only the tax
			// certificate and its reference use that adjusted figure.
			if (!M.itis(M.undot(vatrate), '0')) {
				income = TaxService.getBeforeVatIncome(vatrate,income);
			}
			System.out.println("\tincome: " + income);

			/**
			 * --------------------------------------------
			 * การหักภาษี
			 * --------------------------------------------
			 */
			if (TaxService.isRteVat408(salesvat, salesID, sysDate)) {
				String[] taxno_seq = null;
				String taxno = "";
				String seq = "";
				ArrayList<String[]> taxcer = new ArrayList<String[]>();

				// Header row of the certificate. The name and citizen ID come back as empty
				// strings when salesID is found in neither person nor oldperson.
				taxcer.add(new String[] { "I", branch, sysDate,
						getName(salesID), "0000000000",
						SalesBenefit.getRteSalesAddress(salesID), "3",
						signer, user, " ", " ", getCitizenID(salesID) });
				taxcer.add(new String[] { "ค่าบริการ", "3.00", income, tax, " " });

				taxno_seq = SalesBenefit.mainRteTaxCerTaxDet("I", taxcer);
				taxno = taxno_seq[0];
				seq = taxno_seq[1];
				System.out.println("\ttaxno: " + taxno + "\tseq: " + seq);
				// The default link key is branch, sysDate, depositNo, incomeCode and
				// incomeOfMonth. A non-blank reference replaces it. deleteRteTsum must build the
				// same key to find this link again.
				String refinc = branch + sysDate + depositNo + incomeCode + incomeOfMonth;
				if (reference.trim().length() > 0) {
					refinc = reference;
				}
				res = SalesBenefit.insertRteReferenceTax(reftax, branch, taxno, seq, refinc);
				if (res == false) {
					throw new Exception("insert referencetax error: " + sysDate + " " + branch + " " + taxno + " " + seq + " " + refinc);
				}
			}
			// On the VAT 408 path this is the result of the reference insert. Otherwise it is the
			// result of the tsum write.
			return res;
		} catch (Exception e) {
			throw new Exception("insertRteTsum error: " + e.getMessage());
		}
	}
	
	/**
	 * นำข้อมูล tsum มา delete ลง tsumYYYYMM ทีละ record
	 * @param branch รหัสสาขา
	 * @param depositNo เลขที่ใบนำฝาก
	 * @param incomeCode รหัสรายรับ
	 * @param incomeOfMonth รายรับของเดือน
	 * @param reference รหัสอ้างอิง ของ CASHRIDER = รหัสขึ้นเงิน
	 * @return boolean
	 * @throws Exception เมื่อเกิดข้อผิดผลาดหรือปัญหาการเปิด file
	 */
	public boolean deleteRteTsum(String branch, String depositNo, String incomeCode, String incomeOfMonth, String reference) throws Exception {
		boolean res = false, fn = false;
		try {
			String salesID = "";
			String income = "0.00";
			String tax = "0.00";
			String[] cashamt = null;
			String mes = "";

			System.out.println("branch: " + branch + "  sysdate: " + sysDate + "  depositNo: " + depositNo + "  incomeCode: " + incomeCode + "  reference: " + reference);
			fn = tsum.equal(branch + sysDate + depositNo + incomeCode);
			System.out.println(fn);
			while (fn && tsum.get("branch").equals(branch) && tsum.get("sysDate").equals(sysDate) && tsum.get("depositNo").equals(depositNo) && tsum.get("incomeCode").equals(incomeCode)) {
				if (tsum.get("incomeOfMonth").equals(incomeOfMonth)) {
					salesID = tsum.get("salesID");
					income = tsum.get("income");
					tax = tsum.get("tax");

					// CBA: the bonus and tax summed from riderbonuspay for the reference are
					// subtracted. For example, 500.00/15.00 minus 200.00/6.00 leaves 300.00/9.00,
					// and the record is updated. It is deleted only when both amounts reach zero
					// or below. Any other income code removes the whole record.
					if (incomeCode.equals("CBA")) {
						cashamt = getCashBonusAmount(reference);
						income = cashamt[0];
						tax = cashamt[1];

						tsum.set("income", M.subnum(tsum.get("income"), income, 2));
						tsum.set("tax", M.subnum(tsum.get("tax"), tax, 2));

						if (M.cmps(tsum.get("income"), "0") <= 0
								&& M.cmps(tsum.get("tax"), "0") <= 0) {
							res = tsum.delete();
							mes = "delete " + branch + " " + sysDate + " " + depositNo + " " + incomeCode;
						} else {
							res = tsum.update();
							mes = "update " + branch + " " + sysDate + " " + depositNo + " " + incomeCode;
						}
					} else {
						res = tsum.delete();
					}

					if (res == false) {
						throw new Exception("error: " + mes + " " + tsum.lastError());
					}
					// These are the amounts just removed: the record's own amounts, or for CBA the
					// bonus amounts. "D" reverses them in the daily totals.
					bdtr.dailyincome(branch, salesID, income, tax, incomeCode, "D");
					bdtr.dailytaxrate(branch, salesID);
					
					/**
					 * --------------------------------------------
					 * ยอดรายรับก่อน vat
					 * --------------------------------------------
					 */
					String vatrate="0.00";

					vatrate=TaxService.getRteVatRate(salesvat, salesID,sysDate);
					System.out.println("delete salesID: " + salesID + "\tvatrate: " + vatrate);

					if (!M.itis(M.undot(vatrate), '0')) {
						income = TaxService.getBeforeVatIncome(vatrate,income);
					}
					System.out.println("\tincome: " + income);

					/**
					 * --------------------------------------------
					 * การลบภาษี
					 * --------------------------------------------
					 */
					boolean vat408 = TaxService.isRteVat408(salesvat, salesID,sysDate);
					if (vat408) {
						System.out.println("delete taxcer taxdet: " + vat408);
						String[] cer = null;
						String taxno = "";
						String seq = "";
						ArrayList<String[]> taxcer = new ArrayList<String[]>();
						
						// This must match the key built at insert. Entry 1 of the lookup result is
						// taxno and entry 2 is seq.
						String refinc = branch + sysDate + depositNo + incomeCode + incomeOfMonth;
						if (reference.trim().length() > 0) {
							refinc = reference;
						}
						cer = SalesBenefit.getRteReferenceTax(reftax, refinc);
						
						taxno = cer[1];
						seq = cer[2];
						System.out.println("\ttaxno: " + taxno + "\tseq: " + seq);
						
						// Delete rows put sysDate before branch. The insert header uses the
						// opposite order.
						taxcer.add(new String[] { "D", sysDate, branch, taxno });
						SalesBenefit.mainRteTaxCerTaxDet("D", taxcer);
						
						SalesBenefit.deleteRteReferenceTax(reftax, refinc);
					}
				}
				fn = tsum.next();
			}
			// Returns false, without throwing, when no record matched.
			return res;
		} catch (Exception e) {
			throw new Exception("deleteRteTsum error: " + e.getMessage());
		}
	}

	/**
	 * ดึงข้อมูล citizenID ใส่ใน ภาษีหัก ณ ที่จ่าย taxcer
	 * @param salesID รหัสคนขาย
	 * @return String
	 * @throws Exception 
	 */
	public String getCitizenID(String salesID) throws Exception {
		String citizenID = "";
		try {
			// person is tried first. oldperson is consulted only when salesID is missing from
			// person. The result is "" when it is in neither.
			if (person.equal(salesID)) {
				citizenID = person.get("citizenID");
			} else if (oldperson.equal(salesID)) {
				citizenID = oldperson.get("citizenID");
			}
			return citizenID;
		} catch (Exception e) {
			throw new Exception("getCitizenID error: " + e.getMessage());
		}
	}

	/**
	 * ดึงชื่อเต็ม ใส่ใน ภาษีหัก ณ ที่จ่าย taxcer
	 * @param salesID รหัสคนขาย
	 * @return String
	 * @throws Exception
	 */
	public String getName(String salesID) throws Exception {
		String salesname = "";
		try {
			// The name comes from whichever person file matched. It stays "" when that file's
			// nameID has no name record.
			if (person.equal(salesID)) {
				if (name.equal(person.get("nameID"))) {
					salesname = name.get("firstName") + " " + name.get("lastName");
				}
			} else if (oldperson.equal(salesID)) {
				if (oldname.equal(oldperson.get("nameID"))) {
					salesname = oldname.get("firstName") + " " + oldname.get("lastName");
				}
			}
			return salesname;
		} catch (Exception e) {
			throw new Exception("getName error: " + e.getMessage());
		}
	}
	
	/**
	 * นำข้อมูล tsum มา insert ลง tsumYYYYMM ทีละ record
	 * @param branch รหัสสาขา
	 * @param depositNo เลขที่ใบนำฝาก
	 * @param incomeCode รหัสรายรับ
	 * @param salesID รหัสคนขาย
	 * @param income รายรับ
	 * @param tax ภาษี รูปแบบ นนน.ทศ
	 * @param depositAmount ยอดที่นำฝาก
	 * @param incomeOfMonth รายรับของเดือน
	 * @param signer ผู้ตรวจสอบ
	 * @param user รหัส user
	 * @return boolean
	 * @throws Exception เมื่อเกิดข้อผิดผลาดหรือปัญหาการเปิด file
	 */
	public boolean insertRteTsum(String branch, String depositNo, String incomeCode,
			String salesID, String income, String tax,
			String depositAmount, String incomeOfMonth,
			String signer, String user) throws Exception {
		return insertRteTsum(branch, depositNo, incomeCode, salesID
				, income, tax, depositAmount, incomeOfMonth, signer, user, "");
	}

	/**
	 * นำข้อมูล tsum มา delete ลง tsumYYYYMM ทีละ record
	 * @param branch รหัสสาขา
	 * @param depositNo เลขที่ใบนำฝาก
	 * @param incomeCode รหัสรายรับ
	 * @param incomeOfMonth รายรับของเดือน
	 * @return boolean
	 * @throws Exception เมื่อเกิดข้อผิดผลาดหรือปัญหาการเปิด file
	 */
	public boolean deleteRteTsum(String branch, String depositNo, String incomeCode, String incomeOfMonth) throws Exception {
		return deleteRteTsum(branch, depositNo, incomeCode, incomeOfMonth, "");
	}

	/**
	 * รวมยอดขึ้นเงินและภาษีของ rider (income code: CBA) จาก riderbonuspay ตามเลขที่การขึ้นเงิน
	 * @param submitNo เลขที่การขึ้นเงิน
	 * @return String[]
	 * @throws Exception 
	 */
	public String[] getCashBonusAmount(String submitNo) throws Exception {
		// Sums every riderbonuspay row for submitNo. Both totals stay "0" when there are none, so
		// a CBA delete then subtracts nothing.
		String cashinc = "0";
		String cashtax = "0";
		
		System.out.println("\tsubmitNo: " + submitNo);
		Mrecord riderpay = CFile.opens("riderbonuspay@cbranch");
		try {
			// The equal call and the submitNo check in the loop both rely on this key being selected
			// first.
			riderpay.start(2); // submitNo
			boolean st = riderpay.equal(submitNo);
			while (st && riderpay.get("submitNo").equals(submitNo)) {
				cashinc = M.addnum(cashinc, riderpay.get("riderBonusAmount"), 2);
				cashtax = M.addnum(cashtax, riderpay.get("taxAmount"), 2);
				st = riderpay.next();
			}
		} finally {
			riderpay.close();
		}

		System.out.println("cashinc: " + cashinc + "\tcashtax: " + cashtax);
		return new String[] { cashinc, cashtax };
	}
}
