/*
 * Turns yearly targets into override income rows for one month. reformat walks every
 * targ<year>@cbranch record and finds the str records with the same salesID. For the first one
 * whose strid starts with 'G' and has no 'A' at index 7, it totals the twelve monthly commissions
 * and gets a payable amount from OV.getTargetAmount. When the third argument is "Y", it inserts a
 * TGG override row; counts and per-target errors are printed.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.branch.income.OV;
import utility.cfile.CFile;

public class InsertTargetToOverride {
	public InsertTargetToOverride() {
	}

	public void reformat(String par1, String par2,String st) {
		System.out.println("****************** Start Insert Target To Override**********************"+par1);
		Mrecord rTarget = null;
		Mrecord rOverride = null;
		Mrecord rStr = null;
		int i = 0;
		int in = 0;
		int iallCount = 0;
		try {

			rTarget = CFile.opens("targ" + par1 + "@cbranch");
			rOverride = CFile.opens("override" + par1 + par2 + "@cbranch");
			// The str file name uses par1 from its third character on, so a four-character year
			// gives its last two characters.
			rStr = CFile.opens("str" + par1.substring(2) + par2 + "@sales");
			rStr.start(1);
			boolean flag = rTarget.first();
			iallCount =0;
			in =0;
			while (flag) {
				boolean flagSaleId = false;
				boolean flagStr = rStr.equal(rTarget.get("salesID"));
				while (flagStr && M.cmps(rStr.get("salesID"), rTarget.get("salesID")) == 0) {
					// charAt(7) is read only for strids starting with 'G'; such a strid shorter
					// than 8 characters throws, and the outer catch ends the whole run.
					if (rStr.get("strid").charAt(0) != 'G' || rStr.get("strid").charAt(7) == 'A') {
						flagStr = rStr.next();
					}
					else {
						iallCount++;
						String sumTotalCom = "0.00";
						for (i = 1; i <= 12; i++) {
							sumTotalCom = M.addnum(sumTotalCom, rTarget.get("totalComMonth" +
									M.setlen(M.itoc(i), 2)), 2);
						}

						String amount = OV.getTargetAmount(par1, sumTotalCom);
						// An amount that M.itis reports as all '0' writes nothing, and the target
						// then reaches the Error line.
						if (!M.itis(amount, '0')) {
							flagSaleId = true;
							in++;
							// With any value other than "Y" nothing is written, but the success
							// line and counts are still printed.
							if(st.equals("Y")){
								rOverride.set("branch", rStr.get("branchCode"));
								rOverride.set("incomeType", "TGG");
								rOverride.set("salesCode", rStr.get("strid"));
								rOverride.set("seqNo", "1");
								rOverride.set("salesID", rStr.get("salesID"));
								rOverride.set("income", amount);
								rOverride.set("taxAmount","0");
								rOverride.set("seizeAmount","0");
								rOverride.set("depositAmount","0");
								rOverride.set("unpaidAmount","0");
								rOverride.set("unpaidStatus", "N");
								rOverride.set("status", "N");
								rOverride.set("payStatus", "N");
								rOverride.set("payDate", "00000000");
								// A failed insert takes back the count and the flag, so the target
								// is reported as an error instead.
								if (!rOverride.insert()) {
									flagSaleId = false;
									in--;
								}
							}
							if (flagSaleId) {
								System.out.println("Insert target : "+rStr.get("salesID")+"/"+rStr.get("strid")+"/"+amount);
							}
						}
						// Only the first qualifying str record per target is used; the break
						// leaves the inner loop.
						break;
					}
				}
				if (!flagSaleId) {
					System.out.println("Error : "+rTarget.get("salesID"));
				}
				flag = rTarget.next();
			}
			System.out.println("month="+par2+"/"+par1);
			System.out.println("total="+iallCount);
			System.out.println("count="+in);

		}
		catch (Exception err) {
			System.out.println("ERROR : " + err.getMessage());
		}
		finally {
			try { if (rTarget != null) rTarget.close(); } catch (Exception e) { }
			try { if (rOverride != null) rOverride.close(); } catch (Exception e) { }
			try { if (rStr != null) rStr.close(); } catch (Exception e) { }
		}
	}

	public static void main(String args[]) {
		String usage = "Usage : InsertTargetToOverride [yyyy] [mm] [Y:N]";
		if (args.length != 3) {
			System.out.println(usage);
			System.exit(0);
		}
		try {
			InsertTargetToOverride insertTargetToOverride = new InsertTargetToOverride();
			insertTargetToOverride.reformat(args[0], args[1],args[2]);
		}
		catch (Exception err) {
			System.out.println("ERROR =" + err.getMessage());
		}
	}
}
