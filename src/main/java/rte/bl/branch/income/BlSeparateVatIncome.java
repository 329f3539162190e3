/*
 * Moves one sales person's branch income, from a given month onward, into VAT type 408 records.
 * Both methods walk that person's rows of sum<yyyy>@cbranch on key 2. updateVatIncome adds
 * commission plus travel to incomeType 01 and otherIncome to 02 in the yearly taxyear file, then
 * subtracts them from the matching salesincome deposit. updateVatSum adds them to per-month,
 * per-period taxmonth records and zeroes them on the sum row. execute and main pick one with "01"
 * or "02", a sales ID and a yyyymm month; because only updateVatSum zeroes sum fields, running
 * "02" before "01" leaves "01" nothing to move.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class BlSeparateVatIncome implements Task {

	/**
	 * Expects a String[] of {mode, salesID, yyyymm}; any other param type or mode gives "Invalid
	 * Parameter" with -1, and any exception, including one from a too-short array, becomes a -1
	 * Result carrying its message.
	 */
	public Result execute(Object param) {
		try {
			System.out.println(getClass().getName());
			if (param instanceof String[]) {
				String[] params = (String[]) param;
				if (params[0].equals("01")) {
					updateVatIncome(params[1], params[2]);
					return new Result("Update SalesIncome Successful", 0);
				}
				else if (params[0].equals("02")) {
					updateVatSum(params[1], params[2]);
					return new Result("Update Sum Successful", 0);
				}
			}
			return new Result("Invalid Parameter", -1);
		}
		catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
	}

	/**
	 * Each qualifying sum row is added to the 408/01 and 408/02 taxyear records, creating either
	 * when missing, and subtracted from the row's salesincome deposit when one exists. Example:
	 * commission 100.00, travel 20.00, otherIncome 50.00, otherTax 1.50 gives 408/01 income
	 * +120.00 and tax +1.50, 408/02 income +50.00 and tax +0.00, and deposit otherIncome −170.00
	 * and otherIncomeTax −1.50. Nothing marks a row as done, so a second run adds the same amounts
	 * again.
	 */
	public void updateVatIncome(String salesID, String stmth) throws Exception {
		Mrecord sum = null;
		Mrecord sinc = null;
		Mrecord ty = null;
		try {
			// "202503" splits into year "2025", which picks the yearly files opened below, and
			// month "03"; a stmth shorter than four characters throws here.
			String yyyy = stmth.substring(0, 4);
			String mm = stmth.substring(4);
			String cominc = "0.00";
			String trvinc = "0.00";
			String othinc = "0.00";
			String othtax = "0.00";
			String totinc = "0.00";
			String tottax = "0.00";
			String vouinc = "0.00";

			sum = CFile.opens("sum" + yyyy + "@cbranch");
			sinc = CFile.opens("salesincome" + yyyy + "@cbranch");
			ty = CFile.opens("taxyear" + yyyy + "@salesbenefit");

			sum.start(2);	// key "salesID"
			boolean st = sum.equal(salesID);
			// equal only places the key 2 cursor on the first match, so the salesID check ends the
			// walk at the first row of another sales person; with no match the body never runs.
			while (st && sum.get("salesID").equals(salesID)){
				// String comparison: with mm "03", months "03" to "12" are taken and "01", "02"
				// skipped, which holds only while both sides have the same zero-padded width.
				if (M.cmps(mm, sum.get("monthOfYear")) <= 0){
					cominc = sum.get("commission");
					trvinc = sum.get("travel");
					vouinc = M.addnum(cominc, trvinc, 2);
					othinc = sum.get("otherIncome");
					othtax = sum.get("otherTax");
			
					// totinc and tottax only feed the closing log line; they are never written to
					// a file.
					totinc = M.addnum(totinc, cominc, 2);
					totinc = M.addnum(totinc, trvinc, 2);
					totinc = M.addnum(totinc, othinc, 2);
					tottax = M.addnum(tottax, othtax, 2);
		
					// 408/01 *******************************
					if (ty.equal(sum.get("branch") + sum.get("salesID") + "408" + "01")){	// key "branch","salesID","vatType","incomeType"
						ty.set("income", M.addnum(ty.get("income"), vouinc, 2));
						ty.set("tax", M.addnum(ty.get("tax"), othtax, 2));
						if (!ty.update())
							throw new Exception("update ty: " + sum.get("branch") + " " + sum.get("salesID") + " " + "408 " + "01" + " " + vouinc + " " + othtax);
						// The deposit is reduced only when salesincome has a row for this branch
						// and depositNo; without one the taxyear change is kept with no matching
						// subtraction.
						if (sinc.equal(sum.get("branch") + sum.get("depositNo"))){	// key "branch","depositNo"
							sinc.set("otherIncome", M.subnum(sinc.get("otherIncome"), vouinc, 2));
							sinc.set("otherIncomeTax", M.subnum(sinc.get("otherIncomeTax"), othtax, 2));
							if (!sinc.update())
								throw new Exception("update sinc: " + sum.get("branch") + " " + sum.get("depositNo") + " " + vouinc + " " + othtax);
						}
						// Clearing othtax here credits the row's otherTax only to the 408/01
						// record; the 408/02 step then adds and subtracts 0.00 tax.
						othtax = "0.00";
					}
					else{
						ty.set("branch", sum.get("branch"));
						ty.set("salesID", sum.get("salesID"));
						ty.set("vatType", "408");
						ty.set("incomeType", "01");
						ty.set("income", vouinc);
						ty.set("tax", othtax);
						ty.set("reserve", "");
						if (!ty.insert())
							throw new Exception("insert ty: " + sum.get("branch") + " " + sum.get("salesID") + " " + "408 " + "01" + " " + vouinc + " " + othtax);
						if (sinc.equal(sum.get("branch") + sum.get("depositNo"))){	// key "branch","depositNo"
							sinc.set("otherIncome", M.subnum(sinc.get("otherIncome"), vouinc, 2));
							sinc.set("otherIncomeTax", M.subnum(sinc.get("otherIncomeTax"), othtax, 2));
							if (!sinc.update())
								throw new Exception("update sinc: " + sum.get("branch") + " " + sum.get("depositNo") + " " + vouinc + " " + othtax);
						}
						othtax = "0.00";
					}

					// 408/02 *******************************
					if (ty.equal(sum.get("branch") + sum.get("salesID") + "408" + "02")){	// key "branch","salesID","vatType","incomeType"
						ty.set("income", M.addnum(ty.get("income"), othinc, 2));
						ty.set("tax", M.addnum(ty.get("tax"), othtax, 2));
						if (!ty.update())
							throw new Exception("update ty: " + sum.get("branch") + " " + sum.get("salesID") + " " + "408 " + "02" + " " + othinc + " " + othtax);
						if (sinc.equal(sum.get("branch") + sum.get("depositNo"))){	// key "branch","depositNo"
							sinc.set("otherIncome", M.subnum(sinc.get("otherIncome"), othinc, 2));
							sinc.set("otherIncomeTax", M.subnum(sinc.get("otherIncomeTax"), othtax, 2));
							if (!sinc.update())
								throw new Exception("update sinc: " + sum.get("branch") + " " + sum.get("depositNo") + " " + othinc + " " + othtax);
						}
						othtax = "0.00";
					}
					else{
						ty.set("branch", sum.get("branch"));
						ty.set("salesID", sum.get("salesID"));
						ty.set("vatType", "408");
						ty.set("incomeType", "02");
						ty.set("income", othinc);
						ty.set("tax", othtax);
						ty.set("reserve", "");
						if (!ty.insert())
							throw new Exception("insert ty: " + sum.get("branch") + " " + sum.get("salesID") + " " + "408 " + "02" + " " + othinc + " " + othtax);
						if (sinc.equal(sum.get("branch") + sum.get("depositNo"))){	// key "branch","depositNo"
							sinc.set("otherIncome", M.subnum(sinc.get("otherIncome"), othinc, 2));
							sinc.set("otherIncomeTax", M.subnum(sinc.get("otherIncomeTax"), othtax, 2));
							if (!sinc.update())
								throw new Exception("update sinc: " + sum.get("branch") + " " + sum.get("depositNo") + " " + othinc + " " + othtax);
						}
						othtax = "0.00";
					}
					System.out.println("bra: " + sum.get("branch") + "  month: " + sum.get("monthOfYear")
						+ "  depno: " + sum.get("depositNo") + "  prd: " + sum.get("period") + "  sid: " + sum.get("salesID"));
					System.out.println("\tvouinc: " + vouinc + "\tothinc: " + othinc + "\tothtax: " + othtax);

				}
				st = sum.next();
			}
	
			System.out.println("totinc: " + totinc + "\ttottax: " + tottax);

		}
		catch (Exception e) {	throw new Exception("updateVatIncome err: " + e.getMessage());	}
		finally {
			// The null checks cover an exception while opening, when later files were never
			// opened.
			if (sum != null) sum.close();
			if (sinc != null) sinc.close();
			if (ty != null) ty.close();
		}
	}

	/**
	 * Same month filter as updateVatIncome, but writes to taxmonth per branch, month, salesID and
	 * period, then zeroes commission, travel, otherIncome and otherTax on the sum row, so a second
	 * run adds only 0.00. Example: commission 100.00, travel 20.00, otherIncome 50.00, otherTax
	 * 1.50 gives 408/01 income01 +100.00, income02 +20.00, tax +1.50, and 408/02 income01 +50.00,
	 * tax +0.00.
	 */
	public void updateVatSum(String salesID, String stmth) throws Exception {
		Mrecord sum = null;
		Mrecord tm = null;
		try {
			String yyyy = stmth.substring(0, 4);
			String mm = stmth.substring(4);
			String cominc = "0.00";
			String trvinc = "0.00";
			String othinc = "0.00";
			String othtax = "0.00";
			String totinc = "0.00";
			String tottax = "0.00";
			String vouinc = "0.00";

			sum = CFile.opens("sum" + yyyy + "@cbranch");
			tm = CFile.opens("taxmonth" + yyyy + "@salesbenefit");

			sum.start(2);	// key "salesID"
			boolean st = sum.equal(salesID);
			while (st && sum.get("salesID").equals(salesID)){
				if (M.cmps(mm, sum.get("monthOfYear")) <= 0){
					cominc = sum.get("commission");
					trvinc = sum.get("travel");
					// vouinc only feeds the log line here; taxmonth receives commission and travel
					// as separate columns.
					vouinc = M.addnum(cominc, trvinc, 2);
					othinc = sum.get("otherIncome");
					othtax = sum.get("otherTax");
			
					totinc = M.addnum(totinc, cominc, 2);
					totinc = M.addnum(totinc, trvinc, 2);
					totinc = M.addnum(totinc, othinc, 2);
					tottax = M.addnum(tottax, othtax, 2);
		
					// 408/01 *******************************
					if (tm.equal(sum.get("branch") + sum.get("monthOfYear") + sum.get("salesID") + sum.get("period") + "408" + "01")){
							 // key "branch","monthOfYear","salesID","period","vatType","incomeType"
						tm.set("income01", M.addnum(tm.get("income01"), cominc, 2));
						tm.set("income02", M.addnum(tm.get("income02"), trvinc, 2));
						tm.set("tax", M.addnum(tm.get("tax"), othtax, 2));
						if (!tm.update())
							throw new Exception("update 01 tm: " + sum.get("branch") + " " + sum.get("monthOfYear") + " "
								+ sum.get("salesID") + " " + sum.get("period") + " " + cominc + " " + trvinc);
						// Commission, travel and otherTax are cleared only after the taxmonth
						// write succeeds. A failed sum.update() ends the run with an exception.
						sum.set("commission", "0.00");
						sum.set("travel", "0.00");							
						sum.set("otherTax", "0.00");
						if (!sum.update())
							throw new Exception("update 01 sum: " + sum.get("branch") + " " + sum.get("monthOfYear") + " "
								+ sum.get("salesID") + " " + sum.get("period"));
						othtax = "0.00";
					}
					else{
						tm.set("branch", sum.get("branch"));
						tm.set("monthOfYear", sum.get("monthOfYear"));
						tm.set("salesID", sum.get("salesID"));
						tm.set("vatType", "408");
						tm.set("period", sum.get("period"));
						tm.set("incomeType", "01");
						tm.set("income01", cominc);
						tm.set("income02", trvinc);
						tm.set("tax", othtax);
						// New records are marked with updateStatus "M"; existing records keep
						// their status when amounts are added.
						tm.set("updateStatus", "M");
						tm.set("reserve", "");
						if (!tm.insert())
							throw new Exception("insert 01 tm: " + sum.get("branch") + " " + sum.get("monthOfYear") + " "
								+ sum.get("salesID") + " " + sum.get("period") + " " + cominc + " " + trvinc);
						sum.set("commission", "0.00");
						sum.set("travel", "0.00");
						sum.set("otherTax", "0.00");
						if (!sum.update())
							throw new Exception("update 01 sum: " + sum.get("branch") + " " + sum.get("monthOfYear") + " "
								+ sum.get("salesID") + " " + sum.get("period"));
						othtax = "0.00";
					}

					// 408/02 *******************************
					if (tm.equal(sum.get("branch") + sum.get("monthOfYear") + sum.get("salesID") + sum.get("period") + "408" + "02")){
							 // key "branch","monthOfYear","salesID","period","vatType","incomeType"
						tm.set("income01", M.addnum(tm.get("income01"), othinc, 2));
						tm.set("income02", M.addnum(tm.get("income02"), "0", 2));
						tm.set("tax", M.addnum(tm.get("tax"), othtax, 2));
						if (!tm.update())
							throw new Exception("update 02 tm: " + sum.get("branch") + " " + sum.get("monthOfYear") + " "
								+ sum.get("salesID") + " " + sum.get("period") + " " + othinc);
						// Only otherIncome and otherTax are zeroed here because commission and
						// travel were already cleared by the 408/01 step above.
						sum.set("otherIncome", "0.00");
						sum.set("otherTax", "0.00");
						if (!sum.update())
							throw new Exception("update 02 sum: " + sum.get("branch") + " " + sum.get("monthOfYear") + " "
								+ sum.get("salesID") + " " + sum.get("period"));
						othtax = "0.00";
					}
					else{
						tm.set("branch", sum.get("branch"));
						tm.set("monthOfYear", sum.get("monthOfYear"));
						tm.set("salesID", sum.get("salesID"));
						tm.set("vatType", "408");
						tm.set("period", sum.get("period"));
						tm.set("incomeType", "02");
						tm.set("income01", othinc);
						tm.set("income02", "0.00");
						tm.set("tax", othtax);
						tm.set("updateStatus", "M");
						tm.set("reserve", "");
						if (!tm.insert())
							throw new Exception("insert 02 tm: " + sum.get("branch") + " " + sum.get("monthOfYear") + " "
								+ sum.get("salesID") + " " + sum.get("period") + " " + othinc);
						sum.set("otherIncome", "0.00");
						sum.set("otherTax", "0.00");
						if (!sum.update())
							throw new Exception("update 02 sum: " + sum.get("branch") + " " + sum.get("monthOfYear") + " "
								+ sum.get("salesID") + " " + sum.get("period"));
						othtax = "0.00";
					}
					System.out.println("bra: " + sum.get("branch") + "  month: " + sum.get("monthOfYear")
						+ "  depno: " + sum.get("depositNo") + "  prd: " + sum.get("period") + "  sid: " + sum.get("salesID"));
					System.out.println("\tvouinc: " + vouinc + "\tothinc: " + othinc + "\tothtax: " + othtax);

				}
				st = sum.next();
			}
	
			System.out.println("totinc: " + totinc + "\ttottax: " + tottax);

		}
		catch (Exception e) {	throw new Exception("updateVatSum err: " + e.getMessage());	}
		finally {
			if (sum != null) sum.close();
			if (tm != null) tm.close();
		}
	}

	/**
	 * Command-line form of execute taking mode, salesID and yyyymm; failures are printed instead
	 * of returned, and an unknown mode does nothing.
	 */
	public static void main(String args[]) {
		try {
			BlSeparateVatIncome o = new BlSeparateVatIncome();
			if (args[0].equals("01")) o.updateVatIncome(args[1], args[2]);
			else if (args[0].equals("02")) o.updateVatSum(args[1], args[2]);
		}
		catch (Exception e) {	System.out.println(e.getMessage());	}
	}

}
