/*
 * Sends branch premium receipts held in monthly served-receipt files to print files, numbers them,
 * and keeps the I, O and W receipt control files in step with them. An instance bound to a receipt
 * type and year takes receipt numbers from a per-branch counter file (getRange). It uses them when
 * copying waiting receipts to a print file (sendToPrint) or when moving printed ones into control
 * records through moveToInsertCtrl. Static methods cancel served receipts and control records of
 * given policies, move asks and unprinted receipts to a new branch, and work out a receipt's
 * status from the policy master. The static sysdate and systime are shared by every instance and
 * static method; constructors overwrite them and some static methods fill them when empty. Served
 * flags move as follows: sendToPrint sets 1, alreadyPrintRpForm sets 8, and checkDataInRctrl turns
 * 0 into 9 and 1 into 2.
 */
package rte.bl.branch.receipt;

import insure.Insure;
import insure.PlanType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import manit.ErrorBox;
import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class Receipt012 {
	/**
	 * The first letter of typeOfRp (I, O or W) picks the files used, and year is appended to the
	 * branch to form both the counter key in getRange and the receipt number it returns.
	 */
	String year, typeOfRp;
	/**
	 * Name of the counter file opened into rprange; only the two-argument constructor sets it, so
	 * getRange needs an instance built that way.
	 */
	String frange = "";
	Mrecord rprange;
	/**
	 * Shared by all instances and static methods; each constructor overwrites them, and
	 * insertXrpChange and getCurrentStatus fill them when still empty. sendToPrint uses sysdate in
	 * the print file name, and moveToInsertCtrl uses it as the printed date.
	 */
	static String sysdate = "", systime = "";
	/**
	 * Agent codes chosen for branch 007 in sendToPrint: sai5 when no agent letter follows the
	 * branch, sai6 when the letter is 'a'.
	 */
	public static final String sai5 = "N215Y";
	public static final String sai6 = "N216U";
	public static final String sai3 = "N213U";
	/**
	 * Opened lazily, rcchg by insertXrpChange and name and person by getName, and then kept open
	 * in these static fields; sendToPrint declares locals of the same names that hide them.
	 */
	static Mrecord rcchg, name, person;

	/**
	 * this constructor use in RpServed program in this module
	 */
	public Receipt012(String typeOfRp, String year) throws Exception {
		this.typeOfRp = typeOfRp;
		System.out.println("typeOfPol................."+typeOfRp);
		this.year = year;
		if (DateInfo.sysDate().substring(0,4).compareTo("2553")>= 0) {
			frange = "newrpnumber@receipt";
		} else {
			frange = "ordrpnumber@receipt";
			if (this.typeOfRp.charAt(0)=='I') {
				frange = "indrpnumber@receipt";
			}
		}
		rprange = CFile.opens(frange);
		sysdate = DateInfo.sysDate();
		// systime keeps only the characters after the first eight of the time string read from
		// commontable.
		systime = Masic.time("commontable").substring(8);
	}

	/**
	 * No counter file is opened here, so any call that reaches getRange (sendToPrint with a zero
	 * rpNo, alreadyPrintRequestRpToRpForm) needs an instance from the two-argument constructor.
	 */
	public Receipt012() {
		sysdate = DateInfo.sysDate();
		systime = Masic.time("commontable").substring(8);
	}
	/**
	 * Sends the unprinted receipts of a registered branch to the receipt print file.
	 * @return number of receipts sent, or -1 when the branch is not registered
	 *         or already has receipts waiting
	 */
	public int sendToPrint(String period, String branchCode, String formCode)
			throws Exception {

		// The three policy masters feed getSexAndAge by policy type; name and person here are
		// locals that hide the static fields.
		Mrecord wholeMast = CFile.opens("whlmast@mstpolicy");
		Mrecord ordMast   = CFile.opens("ordmast@mstpolicy");
		Mrecord indMast   = CFile.opens("indmast@mstpolicy");
		Mrecord name      = CFile.opens("name@mstperson");
		Mrecord person    = CFile.opens("person@mstperson");
		Mrecord sendRp = CFile.opens("sendrptoprint@cbranch");
		// The served file is chosen by type and period: type O with period P opens
		// orpservedP@cbranch.
		Mrecord rpServed = CFile.opens(typeOfRp.toLowerCase() + "rpserved" + period + "@cbranch");
		ReceiptSaleStruct rss = new ReceiptSaleStruct();
		int i = 0;
		Mrecord riderRpForm = null; 
		String branchAgent="" , oldBranch = branchCode;
		// Only O types read rider lines, so only they get extraPrem recomputed from reducible
		// rider amounts below.
		if (typeOfRp.charAt(0) == 'O') {
			riderRpForm = CFile.opens("rprider@cbranch");
		}
		// A four-character branch code carries an agent letter at the end: "007a" gives branchCode
		// "007" and branchAgent "a", which the next block turns into sai6. oldBranch keeps all
		// four characters for the branch file name.
		if (branchCode.trim().length() == 4) {
			branchAgent = branchCode.substring(3, 4);
			branchCode = branchCode.substring(0, 3);
		}
		if (branchCode.compareTo("007")==0) {
			if (branchAgent.trim().length()==0) {
				branchAgent = sai5;
			} else if (branchAgent.charAt(0)=='a') {
				branchAgent = sai6;
			} 
		}
		
		System.out.println("-----------------------------------"+branchCode+"------------------------");
		// The registration key is type plus three-character branch. A missing record or a
		// wantToPrint of zero returns -1 before any served record is touched; otherwise
		// wantToPrint caps how many receipts go out in this call.
		if ( sendRp.equal(typeOfRp+branchCode)) {
			
			int wantPrint = M.ctoi(sendRp.get("wantToPrint"));
			if (wantPrint == 0) {
				System.out.println("Not Registry......................");
				return -1;
			}
			System.out.println("Sending data to "+sendRp.get("branch")+"  "+branchAgent+
					"  "+sendRp.get("wantToPrint"));
			// stop if the branch file still has receipts
			Mrecord exist = CFile.opens(typeOfRp.toLowerCase() + "rpserved@bra" + oldBranch + "app");
			if (exist.fileSize() != 0) {
				System.out.println("Have receipt in branch ");
				exist.close();
				wholeMast.close();
				ordMast.close();
				indMast.close();
				name.close();
				person.close();
				sendRp.close();
				rpServed.close();
				if (riderRpForm != null) {
					riderRpForm.close();
				}
				return -1;
			}
			exist.close();
			// send receipt to receiptbox to print
			String txtFile = "";
			String fileName = Receipt012.sysdate;
			String fname    = typeOfRp;
			// formCode picks the print file suffix: L504S gives .012, L506S .013, L512S .014 and
			// L529L .015; any other code leaves txtFile empty.
			if (formCode.compareTo("L504S")==0) {
				txtFile = fname.toLowerCase() + "rp" + fileName + ".012@sendreceipt";
			} else if (formCode.compareTo("L506S")==0) {
				txtFile = fname.toLowerCase() + "rp" + fileName + ".013@sendreceipt";
			} else if (formCode.compareTo("L512S")==0) {
				txtFile = fname.toLowerCase() + "rp" + fileName + ".014@sendreceipt";
			} else if (formCode.compareTo("L529L")==0) {
				txtFile = fname.toLowerCase() + "rp" + fileName + ".015@sendreceipt";
			}
			System.out.println("txt file   : "+txtFile);
			// Example name: type O with form L506S gives orp followed by sysdate and
			// .013@sendreceipt.
			Mrecord ff = CFile.openbuild(txtFile);
	
			System.out.println("startSend.........................");
			// get field name 
			String[] fieldName = rpServed.layout().fieldName();
			// The loop walks the served file from the registered branch and ends at wantPrint
			// receipts, at the end of the file, or when the branch field changes.
			boolean equal = rpServed.great(sendRp.get("branch"));
			while (equal == true && i < wantPrint 
					&& sendRp.get("branch").compareTo(rpServed.get("branch")) == 0) {
				// skip receipts that are not waiting to print
				if (rpServed.get("rpFlag").charAt(0) != '0') {
					equal = rpServed.next();
					continue;
				} 
				// Branch 012 also filters by agent and form through ReceiptSaleStruct.isThisFai;
				// receipts it rejects stay at flag 0.
				if (branchCode.compareTo("012")==0) {
					if (rss.isThisFai(branchCode, rpServed.get("agent"), formCode)==false) {
						equal = rpServed.next();
						continue;
					} 
				}
				
				// give a new rpNo when it has none yet
				if (rpServed.get("rpNo").compareTo("000000000000")==0) {
					rpServed.set("rpNo", getRange(rpServed.get("branch")));
				}
				
				// Flag 1 is set before the copy, so the print record carries rpFlag 1 too; the
				// served record is saved only after the print insert succeeds.
				rpServed.set("rpFlag", "1");
				// copy all fields to the print file
				for (int z = 0; z < fieldName.length; z++) {
					ff.set(fieldName[z], rpServed.get(fieldName[z]));
				}
				// special data for WHL/ORD
				String reduceTax = "000000000" ;
				if (riderRpForm != null) {
					reduceTax = canReduceTax(riderRpForm, 
							rpServed.get("policyNo")+rpServed.get("payPeriod"));
					ff.set("extraPrem",M.subnum(ff.get("premium"),reduceTax));
				}
				// The agent field of the print record is reused for sex, insured age and status
				// from the master of the policy's type; other types keep the served agent.
				if (ff.get("typeOfPolicy").charAt(0) == 'I') {
					ff.set("agent", getSexAndAge(ff.get("policyNo"), indMast, name, person));
				} else if (ff.get("typeOfPolicy").charAt(0) == 'W') {
					ff.set("agent", getSexAndAge(ff.get("policyNo"), wholeMast, name, person));
				} else if (ff.get("typeOfPolicy").charAt(0) == 'O') {
					ff.set("agent", getSexAndAge(ff.get("policyNo"), ordMast, name, person));
				} 
				ff.set("newline", "\n");
				
				// A failed insert or update throws and ends the run; receipts already sent stay in
				// the print file at flag 1.
				if (ff.insert() == false) {
					throw new Exception ("Can not insert to branch rpserved  : "
							+ rpServed.get("branch") + " "
							+ rpServed.get("policyNo")
							+ " " + rpServed.get("payPeriod")); 
				}
				// update rpFlag to insert request
				if (rpServed.update() == false) {
					throw new Exception ("Can not update rpNo To :"
							+ rpServed.get("branch") + " "
							+ rpServed.get("policyNo")
							+ " " + rpServed.get("payPeriod")); 
				}
				i++;
				equal = rpServed.next();
				// Progress is printed every 100 receipts sent.
				if (i%100==0) {
					System.out.println("i   :"+i+" "+M.systime());
				}
			}
			
			System.out.println("end--------------------------------"+i+"------------------------------------");
			ff.close();
			// May return 0 when the branch is registered but no waiting receipt matched.
			return i;
		} else {
			System.out.println("Not Registry......................");
			return -1;
		}
	}

	/**
	 * Follows the policy to its nameID and then to its personID; the result is sex, insuredAge and
	 * policyStatus1 joined together, or the fixed "M01I" when any of the three lookups fails.
	 */
	private String getSexAndAge(String policyNo, Mrecord active, Mrecord name, Mrecord person) { 
			if (active.equal(policyNo)) {
				if (name.equal(active.get("nameID"))) {
					if (person.equal(name.get("personID"))) {
						return person.get("sex") + active.get("insuredAge") + active.get("policyStatus1");
					}
				}
			}
			return "M01I";
	}
	
	/**
	 * Adds up the reducible premium amounts in the rider records of a policy and pay period.
	 */
	private String canReduceTax(Mrecord riderFile, String policyPeriod) {
		// Sums amounts from every rider line whose rpNo equals the given policy plus pay period.
		// The first line begins with a 9-digit and a 6-digit amount that are always added, and its
		// entries start at offset 15; later lines start at 0.
		String reduceTax = "000000000";
		boolean next = true;
		int z = 0;
		next = riderFile.equalGreat(policyPeriod);
		// The rider file's rpNo field holds the policy-and-period key here, so the loop ends at
		// the first line of another policy or period.
		while (next == true && policyPeriod.compareTo(riderFile.get("rpNo")) == 0) {
			String riderText = riderFile.get("riderText");
			int start = 0;
			int riderLen = riderText.length();
			// have old premium
			if (z == 0) {
				reduceTax = M.addnum(M.addnum(reduceTax, riderText.substring(0, 9)), riderText.substring(9, 15));
				start = 15;
			} 
			// Entries are 18 characters: a 3-character code, then a 9-digit and a 6-digit amount,
			// both added when the code is one of the three tested. Example: a first line of 51
			// characters reads entries at 15 and 33.
			while (start < riderLen) {
				if (riderText.substring(start, start+3).compareTo(M.stou("\u00a9\u00be ")) == 0
						|| riderText.substring(start, start+3).compareTo(M.stou("\u00a9\u00be1"))==0
						|| riderText.substring(start, start+3).compareTo(M.stou("\u00a9\u00be2"))==0) {
					reduceTax = M.addnum(M.addnum(reduceTax, riderText.substring(start+3, start+3+9)), riderText.substring(start+3+9, start+3+9+6));
				}
				start += 18;
				if (z > 0) {
					// Later lines stop after six entries, when start reaches 108 (0, 18, ..., 90
					// read).
					if (start == 108) break;  // have 6 premium in riderText
				}
			} // end while start
			z++;
			next = riderFile.next();
		} // end while policyNo
			
		return reduceTax;
	}
	
	/**
	 * Takes the next receipt number for a branch in the current year under a lock on the counter
	 * file. A known key oldBranch+year advances currentReceipt with M.inc; a new key inserts a
	 * record starting at 0000001. The result is branch, year and counter joined, e.g. branch 007,
	 * year 53 and counter 0000001 give 007530000001, twelve characters like the all-zero rpNo.
	 */
	private String getRange(String oldBranch) throws Exception {
		String cn = "0000001";
		String isError = "";
			
		rprange.lock();
		if (rprange.equal(oldBranch + year) == true) {
			cn = M.inc(rprange.get("currentReceipt"));
			rprange.set("currentReceipt", cn);
			if (rprange.update() == false) {
				isError = ("Can not Update " + frange + " Error :" 
						+ M.itoc(rprange.lastError()));
			}
		} else {
			rprange.set("department", oldBranch);
			rprange.set("year", year);
			rprange.set("currentReceipt", cn);
			if (rprange.insert() == false) {
				isError = ("Can not Insert " + frange + " Error :"
						+ M.itoc(rprange.lastError()));
			}
		}

		// The lock is released before any error is thrown, so a failed update or insert does not
		// leave the counter locked; the exception then ends the caller's run.
		rprange.release();
		if (isError.trim().length() > 0) {
			throw new Exception(isError);
		} else {
			return oldBranch + year + cn;
		}
	}
	/**
	 * Looks up aplrctrl@mstscan for an rpNo to reuse when tax is deducted.
	 * @return the rpNo, or "000000000000" when there is none
	 **/
	public String checkForAPLRctrl(String policyNo, String payPeriod, String mode) throws Exception {
		// A file status below 2 is treated as no control file and returns the all-zero rpNo, which
		// alreadyPrintRequestRpToRpForm reads as a request for a new number.
		if (Masic.fileStatus("aplrctrl@mstscan") < 2) {
			return "000000000000";
		}
		System.out.println("In checkForAPLRctrl ---------- "+policyNo +"  "+payPeriod+"  "+mode);
		Mrecord aplRctrl = CFile.opens("aplrctrl@mstscan");
		aplRctrl.start(1);
		// On an exact policy-and-period match the stored rpNo is reused only when deductTax is Y
		// and either the mode matches or payPeriod characters 2-3 are "01". A match that meets
		// neither condition falls through to the quarterly check.
		if (aplRctrl.equalGreat(policyNo+payPeriod)) {
			if ((policyNo+payPeriod).compareTo(aplRctrl.get("policyNo")+aplRctrl.get("payPeriod")) == 0) {
				System.out.println("In If checkForAPLRctrl ---------- "+policyNo +"  "+payPeriod+"  "+mode+
						" --"+aplRctrl.get("mode")+"  "+aplRctrl.get("deductTax"));
				if (mode.compareTo(aplRctrl.get("mode")) == 0) {
					if (aplRctrl.get("deductTax").charAt(0) == 'Y') {
						return aplRctrl.get("rpNo");
					} else {
						return "000000000000";
					}
				} else if (payPeriod.substring(2, 4).compareTo("01") == 0) {
					if (aplRctrl.get("deductTax").charAt(0) == 'Y') {
						return aplRctrl.get("rpNo");
					} else {
						return "000000000000";
					}
				} 
			}
		}
		// otherwise try the quarterly record of period "03"
		String tmpKey = payPeriod.substring(0, 2) + "03";
		if (aplRctrl.equal(policyNo+tmpKey)) {
			if ((policyNo+tmpKey).compareTo(aplRctrl.get("policyNo")+aplRctrl.get("payPeriod")) == 0) {
				if (aplRctrl.get("mode").charAt(0) == '4') {
					if (aplRctrl.get("deductTax").charAt(0) == 'Y') {
						return aplRctrl.get("rpNo");
					}
				} else {
					return "000000000000";
				}
			} 
		} 
		return "000000000000";
	}
	
	/**
	 * it change from printMode to masterMode
	 * mode input has 12,6,3, and 1 
	 * mode output has 1,2,4 and 0 value
	 */
	private String changePrintModeToMasterMode(String mode) {
		// Unlisted modes fall back to "0", the same as mode 1; getModeToPrint maps the other way.
		String retMode = "0";
		switch(M.ctoi(mode)) {
			case  1:  retMode = "0"; break;
			case  3:  retMode = "4"; break;
			case  6:  retMode = "2"; break;
			case 12:  retMode = "1"; break;
		}
		return retMode;
	}
	
	/**
	 * Takes served records held as byte arrays in v, gives each an rpNo (reused from the APL
	 * control file or new from getRange for submitby), adjusts it by mode, writes its control
	 * record and returns the updated records as byte arrays in the same order. For every mode
	 * other than X, A and F, the old served receipt and control record of the same policy and
	 * period are first cancelled with reason 21.
	 */
	public Vector alreadyPrintRequestRpToRpForm(Vector v, String type, 
							String submitby, String branch, String mode) throws Exception {
		// check by master RpServed   xxxyymm
		String yymm = sysdate.substring(0,6);
		String typeOfPolicy = type;
		// substitute wholepolicy to ordpolicy
		if (typeOfPolicy.charAt(0) == 'W') {
			typeOfPolicy = "O";
		}
		Mrecord rpServed = CFile.opens(typeOfPolicy.toLowerCase() + "rpserved" + yymm + "@cbranch");
		Mrecord irprider, rctrl;
		Vector wfile = new Vector();
		Mrecord wrCtrl=null, tCtrl;
		if (type.charAt(0) == 'I') {
			rctrl = CFile.opens("irctrl@receipt");
			irprider = CFile.opens("irprider@cbranch");
			tCtrl = CFile.opens("irprider@receipt");
		} else {
			rctrl = CFile.opens("orctrl@receipt");
			wrCtrl = CFile.opens("wrctrl@receipt");
			irprider = CFile.opens("rprider@cbranch");
			tCtrl = CFile.opens("rprider@receipt");
		}
		Vector wansw = new Vector();
		Vector wkey = new Vector();
		String imei = "";
		// tmpCtrl has the served layout and is refilled from each byte array; changeRpServedRec
		// changes it in place and returns the same record.
		Record tmpCtrl = rpServed.copy();
		String priceRider = "";
		System.out.println("flagPrint................."+mode+"  "+type);
		// For modes X, A, F and O the caller may append the rider text as a String at the end of
		// v. It is removed here so the loop sees only byte arrays; only X, A and F store it.
		if ("XAFO".indexOf(mode)>= 0) {
			int i = v.size();
			if (i > 0) {
				Object obj = v.elementAt(i-1);
				if (obj instanceof String) {
					priceRider = (String)v.elementAt(i-1);
					v.removeElementAt(i-1);
				}
					System.out.println("riderText ---------------------------------------------------->"+priceRider);

			}
		}
		System.out.println("rpprint.........................................<><><> size == " + v.size());
		for (int i = 0; i < v.size(); i++) {
			// load the receipt record from memory
			tmpCtrl.putBytes((byte[])v.elementAt(i));
			
			String oldRpNo = tmpCtrl.get("rpNo");
			// The APL lookup needs the master mode, so the print mode is converted first, e.g.
			// print mode 6 becomes "2".
			String tmpRpNo = checkForAPLRctrl(tmpCtrl.get("policyNo"), tmpCtrl.get("payPeriod"), changePrintModeToMasterMode(tmpCtrl.get("mode")));
			if (tmpRpNo.compareTo("000000000000") == 0) {
				tmpCtrl.set("rpNo", getRange(submitby));
			} else {
				tmpCtrl.set("rpNo", tmpRpNo);
			}
			// Mode R refills dates, mode and premiums from the control record of the old rpNo and
			// copies that record's rider lines to the new number.
			if (mode.charAt(0) == 'R') {
				if (tmpCtrl.get("typeOfPolicy").charAt(0) == 'W') {
					tmpCtrl = changeRpServedRec(tmpCtrl.get("typeOfPolicy"), wrCtrl, tmpCtrl, tCtrl, oldRpNo);
				} else if ("IO".indexOf(tmpCtrl.get("typeOfPolicy").charAt(0)) >= 0) {
					tmpCtrl = changeRpServedRec(tmpCtrl.get("typeOfPolicy"), rctrl, tmpCtrl, tCtrl, oldRpNo);
				}
			}  else if ("XAF".indexOf(mode)>= 0) {
				if (type.charAt(0) != 'I') {
					// store the rider text for the new rpNo
					insertRpRiderForAX(priceRider, tmpCtrl.get("rpNo"), tCtrl);
				}
			}
			System.out.println("flagPrint........1111........."+mode+"  "+type);
			// wkey holds one policy-and-period key per turn and is cleared at the end of the loop,
			// so checkDataInRctrl sees only this receipt; branch goes in as its userID argument.
			if ("XAF".indexOf(mode) < 0) {
				// cancel the served receipt of this policy and period
				wkey.addElement(tmpCtrl.get("policyNo")+tmpCtrl.get("payPeriod"));
				this.checkDataInRctrl(wkey, tmpCtrl.get("typeOfPolicy"), "21", branch);
			}
			System.out.println("flagPrint.......2222.........."+mode+"  "+type);
			// W records go to the W control file without rider files, so no rider lines are moved
			// for them.
			if (tmpCtrl.get("typeOfPolicy").charAt(0) == 'W') {
				moveToInsertCtrl(wrCtrl,tmpCtrl,sysdate,null, null, mode, submitby, branch);
			} else {
				moveToInsertCtrl(rctrl,tmpCtrl,sysdate,tCtrl, irprider, mode, submitby, branch);
			}
			
			System.out.println("flagPrint.......3333.........."+mode+"  "+type);
			System.out.println("flagPrint.......4444.........."+new String(tmpCtrl.copy().getBytes()));
			wansw.addElement(tmpCtrl.copy().getBytes());
			System.out.println("flagPrint.......5555..........");
			wkey.removeAllElements();
			System.out.println("flagPrint.......6666..........");
		} 
		System.out.println("flagPrint.......6677..........");
		System.out.println("flagPrint.......7777.........."+wansw.size());
		return wansw;

	}
	// splits the rider text into rprider records of 123 characters
	private void insertRpRiderForAX(String priceRider, String rpNo, Mrecord riderRec) {
		// Writes chunks of 123 characters with seqNo 1, 2, ... and then the remainder as the last
		// line. Example: 300 characters give lines of 123, 123 and 54 with seqNo 1 to 3; exactly
		// 123 characters give one line with seqNo 1; blank text writes nothing.
		int w = priceRider.trim().length();
		String seqNo = "1";
		while (w > 123) {
			riderRec.set("rpNo", rpNo);
			riderRec.set("seqNo", seqNo);
			riderRec.set("riderText", priceRider.substring(0, 123));
			riderRec.insert();
			priceRider = priceRider.substring(123);
			w = priceRider.trim().length();
			seqNo = M.inc(seqNo);
		}
		if (priceRider.trim().length() > 0) {
			riderRec.set("rpNo", rpNo);
			riderRec.set("seqNo", seqNo);
			riderRec.set("riderText", priceRider);
			riderRec.insert();
		}
		
	}
	/**
	 * Reverses changePrintModeToMasterMode: master 0, 1, 2 and 4 become print 1, 12, 6 and 3;
	 * anything else gives 1.
	 */
	private String getModeToPrint(String mode) {
		switch (mode.charAt(0)) {
			case '0': return "1";
			case '1': return "12";
			case '2': return "6";
			case '4': return "3";
		}
		return "1";
	}
	// ------------- connecting to rpctrl--------------->>
	private Record changeRpServedRec(String typeOfPolicy, Mrecord rctrl, 
			Record rpServed, Mrecord rprider, String oldRpNo) {
		if (rctrl.equal(oldRpNo)) {
			if ("OW".indexOf(typeOfPolicy.charAt(0))>= 0) {
				rpServed.set("effectiveDate", rctrl.get("effectiveDate"));
				rpServed.set("mode", getModeToPrint(rctrl.get("mode")));
				rpServed.set("premium", rctrl.get("premium"));
				rpServed.set("extraPrem", rctrl.get("extraPrem"));
				rpServed.set("payPeriod", rctrl.get("payPeriod"));
				System.out.println("parameter for duedate............"+ rpServed.get("mode")+
						"  "+rpServed.get("effectiveDate")+"  "+rpServed.get("payPeriod"));
				rpServed.set("dueDate", Insure.dueDate(rctrl.get("mode"), 
						rpServed.get("effectiveDate"),rpServed.get("payPeriod")));
				rpServed.set("nextDueDate", Insure.nextDueDate(rctrl.get("mode"), 
						rpServed.get("effectiveDate"),rpServed.get("payPeriod")));
			} else {
				rpServed.set("effectiveDate", rctrl.get("effectiveDate"));
				rpServed.set("premium", rctrl.get("premium"));
				rpServed.set("payPeriod", rctrl.get("payPeriod"));
				rpServed.set("dueDate", rpServed.get("payPeriod")+"01");
				rpServed.set("nextDueDate",DateInfo.nextMonth(rpServed.get("dueDate"),1));			
			}
			if (rprider != null) {
				// Rider lines are read by the exact key oldRpNo plus seqNo 1, 2, ... until one is
				// missing, and each is inserted again under the new rpNo with its own seqNo.
				boolean gr = rprider.equal(oldRpNo+"1");
				String seqNo = "1";
				while (gr == true && oldRpNo.compareTo(rprider.get("rpNo")) == 0) {
					Record rprRec = rprider.copy();
					rprRec.set("rpNo", rpServed.get("rpNo"));
					rprider.insert(rprRec);
					seqNo = M.inc(seqNo);
					gr = rprider.equal(oldRpNo+seqNo);
				}
			}
		} 
			
		return rpServed;
	}

	/**
	 * Moves the listed served receipts (rpNo followed by the served key) to the control files.
	 * Receipts not found come back as rpNo + "N00", cancelled ones as key + "C" + reason.
	 */
	public Vector alreadyPrintRpForm(Vector v, String yymm, String type, String userID) throws Exception {
		String typeOfPolicy = type;
		// substitute wholepolicy to ordpolicy
		if (typeOfPolicy.charAt(0) == 'W') {
			typeOfPolicy = "O";
		}
		Mrecord rpServed = CFile.opens(typeOfPolicy.toLowerCase() + "rpserved" + yymm + "@cbranch");
		Vector wansw = new Vector();
		rpServed.start(1);
		Mrecord rctrl, rprider, rpProvisional, wrCtrl;
		if (type.charAt(0) == 'I') {
			rctrl = CFile.opens("irctrl@receipt");
			rprider = CFile.opens("irprider@receipt");
			rpProvisional = CFile.opens("irprider@cbranch");
			wrCtrl = null;
		} else {
			rctrl = CFile.opens("orctrl@receipt");
			wrCtrl = CFile.opens("wrctrl@receipt");
			rprider = CFile.opens("rprider@receipt");
			rpProvisional = CFile.opens("rprider@cbranch");
		}
		// Found receipts get a control record with force flag T and date yymm+"00", then flag 8
		// whatever their earlier flag; a flag-2 receipt is also reported as cancelled.
		for (int i = 0; i < v.size(); i++) {
			String key = (String)v.elementAt(i);
			if (!rpServed.equal(key.substring(12))) {
				wansw.addElement(key.substring(0, 12) + "N00");
			} else {
				if (rpServed.get("typeOfPolicy").charAt(0) == 'W') {
					moveToInsertCtrl(wrCtrl, rpServed.copy(), yymm + "00", null, null, "T",
							rpServed.get("branch"), userID);
				} else {
					moveToInsertCtrl(rctrl, rpServed.copy(), yymm + "00", rprider, rpProvisional, "T",
							rpServed.get("branch"), userID);
				}
				if (rpServed.get("rpFlag").charAt(0) == '2') {
					wansw.addElement(key + "C" + rpServed.get("reasonToCancel"));
				}
				rpServed.set("rpFlag", "8");
				rpServed.update();
			}
		}
		return wansw;
	}

	/*
	 * inserts the control record of a receipt and moves its rider lines
	 * from the provisional rider file to the rider file
	 */
	private void moveToInsertCtrl(Mrecord ctrl, Record rpServed, 
			String sysDate, Mrecord rpRider, Mrecord rpProvisional,
			String forceFlag, String branch, String userID) throws Exception {
		ctrl.set('0');
		ctrl.set("rpNo", rpServed.get("rpNo"));
		ctrl.set("policyNo", rpServed.get("policyNo"));
		ctrl.set("effectiveDate", rpServed.get("effectiveDate"));
		ctrl.set("sysDate", sysDate);
		// sysDate is the caller's date (yymm+"00" from alreadyPrintRpForm) while printedDate
		// always takes the shared static sysdate.
		ctrl.set("printedDate", sysdate);
		ctrl.set("submitBranch", branch);
		ctrl.set("userID", userID);
		// The reason is the force flag, unless reasonToCancel starts with H; then the rest of
		// reasonToCancel is used, e.g. "HX" makes reason X. A and F give status A (F also sets
		// reason code RR), X gives X, and anything else N.
		String reason = forceFlag;
		if (rpServed.get("reasonToCancel").charAt(0) == 'H') {
			reason = rpServed.get("reasonToCancel").substring(1);
		}
		if (reason.charAt(0) == 'A' || reason.charAt(0) == 'F') {
			ctrl.set("originalStatus", "A");
			ctrl.set("currentStatus", "A");
			if (reason.charAt(0) == 'F') {
				ctrl.set("reasonCode", "RR");
			}
		} else if (reason.charAt(0) == 'X') {
			ctrl.set("originalStatus", "X");
			ctrl.set("currentStatus", "X");
		} else {
			ctrl.set("originalStatus", "N");
			ctrl.set("currentStatus", "N");
		}
		ctrl.set("gracePeriod", " ");
		if (rpServed.get("typeOfPolicy").charAt(0) != 'I') {
			ctrl.set("payPeriod", rpServed.get("payPeriod").substring(0, 4));
			ctrl.set("premium", M.setlen(rpServed.get("premium"), 9));
			switch (M.ctoi(rpServed.get("mode"))) {
				case  1:  ctrl.set("mode", "0"); break;
				case  3:  ctrl.set("mode", "4"); break;
				case  6:  ctrl.set("mode", "2"); break;
				case 12:  ctrl.set("mode", "1"); break;
			}
			ctrl.set("extraPrem", rpServed.get("extraPrem"));
		} else {
			ctrl.set("payPeriod", rpServed.get("payPeriod").substring(0, 6));
			ctrl.set("premium", M.setlen(rpServed.get("premium"), 5));
		}
		// Later settings override earlier ones: a flag-2 receipt becomes W with its cancel reason,
		// an H reason gives HH, and force flag O sets RR last.
		if (rpServed.get("rpFlag").charAt(0) == '2') {
			ctrl.set("currentStatus", "W");  // set to cancel flag
			ctrl.set("reasonCode", rpServed.get("reasonToCancel"));
		} else if (rpServed.get("reasonToCancel").charAt(0) == 'H') {
			System.out.println("bingo....................................");
			ctrl.set("reasonCode", "HH");
		}
		if (forceFlag.charAt(0) == 'O') {
			ctrl.set("reasonCode", "RR");
		}
		if (ctrl.insert() == false) {
			throw new Exception("Cannot insert to CTRL " + ctrl.get("rpNo"));
		} else {
			System.out.println("---------rprider------------fdsafds-----------"+rpRider+
					"---------------"+reason+"--------"+forceFlag);
			// Rider lines move only when a rider file is given and the force flag is not R, A or
			// X, e.g. T from alreadyPrintRpForm moves them.
			if (rpRider != null && "RAX".indexOf(forceFlag)<0) {
				Object re = null;
				String tmpKey;
				if (rpServed.get("typeOfPolicy").charAt(0) != 'I') {
					tmpKey = ctrl.get("policyNo")+ctrl.get("payPeriod");
				} else {
					tmpKey = ctrl.get("policyNo")+ctrl.get("payPeriod").substring(2);
				}
				Object re1 = null;
				boolean equal = true;
				System.out.println("tmpkey =================afdfsdfdsafadsfadsfasd============"+tmpKey);
				// Each pass takes the first provisional line with that key, deletes it and inserts
				// it under the new rpNo with its own seqNo, until no line is left.
				while (true) {
					System.out.println("bingo............ooooooooooooooooooooooooooooo");
					if (rpProvisional.equalGreat(tmpKey)
							&& tmpKey.compareTo(rpProvisional.get("rpNo")) == 0) {
						Record rr = rpProvisional.copy();
						rpProvisional.delete();
						// For reason L only the leading amounts are kept: 15 characters for non-I,
						// 7 for I.
						if (reason.charAt(0) == 'L') {
							if (rpServed.get("typeOfPolicy").charAt(0) != 'I') {
								rr.set("riderText", rr.get("riderText").substring(0, 15));
							} else {
								rr.set("riderText", rr.get("riderText").substring(0, 7));
							}
						}
						rpRider.set("rpNo", ctrl.get("rpNo"));
						rpRider.set("seqNo", rr.get("seqNo"));
						rpRider.set("riderText", rr.get("riderText"));
                                                rpRider.insert();
						equal = false;
						System.out.println("bingo............rrrrrrrrrrrrrrrrrrrrrrr");
					} else if (equal && reason.charAt(0) == 'L') {
						// no rider line found: write one from the premium
						rpRider.set("rpNo", ctrl.get("rpNo"));
						rpRider.set("seqNo", "1");
						if (rpServed.get("typeOfPolicy").charAt(0) != 'I') {
							rpRider.set("riderText", M.setlen(ctrl.get("premium"), 9) + "000000");
						} else {
							rpRider.set("riderText", M.setlen(ctrl.get("premium"), 4) + "000");
						}
                                                rpRider.insert();
						// set equal to exit 
						equal = false;
					} else {
						break;
					}
				}
			}
		}
		System.out.println("bingo............ooooooooooooooooooooooooooooo");
	}
	

	/**
	 * <pre>
	 * cancels the served receipts and control records of the given policies
	 * each element is policyNo, optionally followed by payPeriod
	 **/
	public static void checkDataInRctrl(Vector vGiveByDepend, String typeOfPolicy,
			                String reasonCode, String userID) throws Exception {
		// --------------first checking rpServed: rpFlag 0 -> 9, 1 -> 2
		String sysdate = DateInfo.sysDate();
		Mrecord rpServed = null;
		String fileName = "orpserved";
		if (typeOfPolicy.charAt(0) == 'I') {
			fileName = "irpserved";
		}
		
		// use the newest of the last three monthly files that can be opened
		String yyyymm = DateInfo.nextMonth(sysdate).substring(0, 6);
		int i = 0;
		for (;i < 3 && rpServed == null; 
				yyyymm = DateInfo.previousMonth(yyyymm).substring(0, 6), i++) {
			if (CFile.canOpenShare(fileName + yyyymm + "@cbranch")) {
				rpServed = CFile.opens(fileName + yyyymm + "@cbranch");
			}
		}
		
		if (rpServed!=null) {
			rpServed.start(1);
		}
		for (i = 0; i < vGiveByDepend.size() && rpServed != null; i++) {
			// checking by payPeriod Policy
			String tmpPol = (String)vGiveByDepend.elementAt(i);
			String payPeriod = "";
			// Elements longer than 8 characters split into an 8-character policyNo and the rest as
			// payPeriod; an empty payPeriod matches every period of the policy.
			if (tmpPol.trim().length()>8) {
				payPeriod = tmpPol.substring(8);
				tmpPol    = tmpPol.substring(0, 8);
			}
			boolean equal = rpServed.equalGreat(tmpPol);
			System.out.println("tpol..for search rpserved......................................."+tmpPol);
			while (equal == true && tmpPol.compareTo(rpServed.get("policyNo")) == 0) {
				System.out.println("payPeriod === "+payPeriod+"   "+rpServed.get("payPeriod"));
				if (payPeriod.trim().length() == 0
						|| payPeriod.trim().compareTo(rpServed.get("payPeriod")) == 0) {
					// Flag 0 becomes 9, and 1 becomes 2 with the reason; records with other flags
					// are still updated, unchanged.
					if (rpServed.get("rpFlag").charAt(0) == '0') {
						rpServed.set("rpFlag", "9");
					} else if (rpServed.get("rpFlag").charAt(0) == '1') {
						rpServed.set("rpFlag", "2");
						rpServed.set("reasonToCancel", reasonCode);
					}
					if (rpServed.update() == false) {
						throw new Exception(M.stou("Can not update rpFlag in rpservedyyyymm"));
					}
				}
				equal = rpServed.next();
			}
		}
		// --------------then checking in the control file
		Mrecord rctrl = Masic.opens(typeOfPolicy.toLowerCase() + "rctrl@receipt");
		if (rctrl != null) {
			rctrl.start(1);
		}
		for (i = 0; i < vGiveByDepend.size() && rctrl != null; i++) {
			// checking by payPeriod Policy
			String tmpPol = (String)vGiveByDepend.elementAt(i);
			String payPeriod = "";
			if (tmpPol.trim().length()>8) {
				payPeriod = tmpPol.substring(8);
				tmpPol    = tmpPol.substring(0, 8);
			}
			boolean equal = rctrl.equalGreat(tmpPol);
			while (equal == true && tmpPol.compareTo(rctrl.get("policyNo")) == 0) {
				if (payPeriod.trim().length() == 0 
						|| payPeriod.trim().compareTo(rctrl.get("payPeriod")) == 0) {
					// Control records in N, A or X are logged to xrpchg with key X0000 plus the
					// reason, then set to W with the reason and today's date; other states are
					// left alone.
					if ("NAX".indexOf(rctrl.get("currentStatus"))>= 0) {
						String keyTmp = "X0000" + reasonCode;
						insertXrpChange(typeOfPolicy.charAt(0), rctrl.copy(), "W", keyTmp);
						// set to cancel flag
						rctrl.set("currentStatus", "W");
						rctrl.set("reasonCode", reasonCode);
						rctrl.set("sysDate", DateInfo.sysDate());
						if (rctrl.update() == false) {
							throw new Exception(M.stou("Can not update currentStatus in Ctrl ")
											+ tmpPol + "   isError  " + M.itoc(rctrl.lastError()));
						}
					}
				}
				equal = rctrl.next();
			}
		}
	}

	/**
	 * records a status change of a control record in xrpchg@cbranch
	 */
	public static void insertXrpChange(char currentStatus, Record xrpChg, String newStatus,
			String keyedData) throws Exception {
		// open file and insert
		if (rcchg == null) {
			// The xrpchg file stays open in the static rcchg after the first call.
			rcchg = CFile.opens("xrpchg@cbranch");
		}
		// An empty systime means no constructor has run, so both shared date fields are filled
		// before the row is written.
		if (systime.trim().length() == 0) {
			sysdate = DateInfo.sysDate();
			systime = Masic.time("commontable").substring(8);
		}
		CheckAskReceipt.insertXrcchg(rcchg, currentStatus, xrpChg, newStatus, sysdate, systime, keyedData);
	}
	
	// ----------then it will go to change flag in askyyyymm@cbranch--------<<
	public static void moveAskyyyymm(String ownerSaleID, String oldBranch, String newBranch) throws Exception {
		// From day 17 on, next month's ask file is tried first, without the askyyyymm file; only
		// when it has no record for the old branch and sale are this month's file and askyyyymm
		// moved. Before day 17 those two are moved directly.
		String today =  DateInfo.sysDate();
		String seq    = today.substring(0,6);
		if (today.substring(6).compareTo("17")>= 0) {
			seq    = DateInfo.nextMonth(seq.substring(0,6));
			if (startMoveAsk(CFile.opens("ask" + seq + "@cbranch"), null,  
							 ownerSaleID, oldBranch, newBranch) == false) {
				// nothing in next month's file: use this month's
				seq    = today.substring(0,6);
				seq = "ask" + seq + "@cbranch";
				startMoveAsk(CFile.opens(seq), CFile.opens("askyyyymm@cbranch"), 
						ownerSaleID, oldBranch, newBranch);
			}
		} else {
			seq = "ask" + seq + "@cbranch";
			startMoveAsk(CFile.opens(seq), CFile.opens("askyyyymm@cbranch"), 
					ownerSaleID, oldBranch, newBranch);
		}
	}

	/**
	 * moves the unprinted served receipts of the given policies
	 * of next month to the new branch and agent
	 **/
	public static void moveReservedRp(String typeOfRp, Vector vTmpPol, 
			String ownerSaleID, String newBranch) throws Exception {
		// transfer is the yyyymm of the month after today, and W shares the O served file. A
		// missing file, or one with a last error, ends the call without a change.
		String transfer = DateInfo.nextMonth(DateInfo.sysDate().substring(0,6)).substring(0,6);
		Object re = null;
		Mrecord rpServed = null;
		if ("OW".indexOf(typeOfRp)>=0) {
			rpServed = Masic.opens("orpserved" + transfer + "@cbranch");
		} else {
			rpServed = Masic.opens("irpserved" + transfer + "@cbranch");
		}
		if (rpServed == null ) {
			return;
		}
		if (rpServed.lastError() != 0) {
			return;
		}
		Mrecord person = CFile.opens("person@sales");
		rpServed.start(1);
		String tPol = "";
		for (int i = 0; i < vTmpPol.size(); i++) {
			tPol = (String)vTmpPol.elementAt(i);
			boolean equal = rpServed.equalGreat(tPol);
			while (equal == true && tPol.compareTo(rpServed.get("policyNo")) == 0) {
				// only receipts not yet sent to print
				if (rpServed.get("rpFlag").charAt(0) == '0') {
					rpServed.set("branch", newBranch);
					if (person.equal(ownerSaleID)) {
						rpServed.set("agent", person.get("depositNo"));
					} 
					if (rpServed.update() == false) {
						throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00ca\u00d2\u00a2\u00d2\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1 rpserved error = ") + M.itoc(rpServed.lastError()));
					}
				} 

				equal = rpServed.next();
			}
		}
	}
	
	/**
	 * Moves every ask keyed by old branch plus ownerSaleID to the new branch by delete and
	 * reinsert. For each moved ask, the control record named by its receiptFlag (O, I, W or T)
	 * takes the new branch if it is still N and still on the old branch. Returns false, changing
	 * nothing, when the ask file has no such record; askyymm, when given, is handled the same way.
	 */
	private static boolean startMoveAsk(Mrecord ask, Mrecord askyymm, String ownerSaleID, 
			String oldBranch, String newBranch) throws Exception {
		// control files whose submit branch follows the move
		Mrecord ctrlI = CFile.opens("irctrl@receipt");
		Mrecord ctrlO = CFile.opens("orctrl@receipt");
		Mrecord ctrlW = CFile.opens("wrctrl@receipt");
		Mrecord trctrl = CFile.opens("trpctrl@receipt");
		ask.start(1);
		boolean equal = ask.equal(oldBranch + ownerSaleID);
		if (equal == false) {
			ctrlI.close();
			ctrlO.close();
			ctrlW.close();
			trctrl.close();
			return false;
		}
		while (equal == true 
				&& ownerSaleID.compareTo(ask.get("ownerSaleID")) == 0
				&& oldBranch.compareTo(ask.get("branch")) == 0) {
			Record askRec = ask.copy();
			askRec.set("branch", newBranch);
			ask.delete();
			ask.insert(askRec);
			if (askRec.get("receiptFlag").charAt(0) == 'O') {
				if (ctrlO.equal(askRec.get("rpNo")) 
						&& ctrlO.get("currentStatus").charAt(0) == 'N'
						&& M.cmps(ctrlO.get("submitBranch"), oldBranch) == 0) {
					// not used and sales are this branch
					ctrlO.set("submitBranch", newBranch);
					ctrlO.update();
				}
			} else if (askRec.get("receiptFlag").charAt(0) == 'I') {
				if (ctrlI.equal(askRec.get("rpNo")) 
						&& ctrlI.get("currentStatus").charAt(0) == 'N'
						&& M.cmps(ctrlI.get("submitBranch"), oldBranch) == 0) {
					ctrlI.set("submitBranch", newBranch);
					ctrlI.update();
				}
			} else if (askRec.get("receiptFlag").charAt(0) == 'W') {
				if (ctrlW.equal(askRec.get("rpNo")) 
						&& ctrlW.get("currentStatus").charAt(0) == 'N'
						&& M.cmps(ctrlW.get("submitBranch"), oldBranch) == 0) {
					ctrlW.set("submitBranch", newBranch);
					ctrlW.update();
				}
			} else if (askRec.get("receiptFlag").charAt(0) == 'T') {
				if (trctrl.equal(askRec.get("rpNo")) 
						&& trctrl.get("currentStatus").charAt(0) == 'N'
						&& M.cmps(trctrl.get("branch"), oldBranch) == 0) {
					trctrl.set("branch", newBranch);
					trctrl.update();
				}
			}
			// The deleted record is gone and the reinserted one carries the new branch, so reading
			// the old key again finds the next ask still to move.
			equal = ask.equal(oldBranch + ownerSaleID);
		}
	
		if (askyymm != null) {
			askyymm.start(1);
			equal = askyymm.equal(oldBranch + ownerSaleID);
			while (equal == true
					&& ownerSaleID.compareTo(askyymm.get("ownerSaleID")) == 0
					&& oldBranch.compareTo(askyymm.get("branch")) == 0) {
				Record askRec = askyymm.copy();
				askRec.set("branch", newBranch);
				askyymm.delete();
				askyymm.insert(askRec);
				if (askRec.get("receiptFlag").charAt(0) == 'O') {
					if (ctrlO.equal(askRec.get("rpNo"))
							&& ctrlO.get("currentStatus").charAt(0) == 'N'
							&& M.cmps(ctrlO.get("submitBranch"), oldBranch) ==0) {
						ctrlO.set("submitBranch", newBranch);
						ctrlO.update();
					}
				} else if (askRec.get("receiptFlag").charAt(0) == 'I') {
					if (ctrlI.equal(askRec.get("rpNo"))
							&& ctrlI.get("currentStatus").charAt(0) == 'N'
							&& M.cmps(ctrlI.get("submitBranch"), oldBranch) ==0) {
						ctrlI.set("submitBranch", newBranch);
						ctrlI.update();
					}
				} else if (askRec.get("receiptFlag").charAt(0) == 'W') {
					if (ctrlW.equal(askRec.get("rpNo"))
							&& ctrlW.get("currentStatus").charAt(0) == 'N'
							&& M.cmps(ctrlW.get("submitBranch"), oldBranch) ==0) {
						ctrlW.set("submitBranch", newBranch);
						ctrlW.update();
					}
				} else if (askRec.get("receiptFlag").charAt(0) == 'T') {
					if (trctrl.equal(askRec.get("rpNo"))
							&& trctrl.get("currentStatus").charAt(0) == 'N'
							&& M.cmps(trctrl.get("branch"), oldBranch) ==0) {
						trctrl.set("branch", newBranch);
						trctrl.update();
					}
				}
				equal = askyymm.equal(oldBranch + ownerSaleID);
			}
		}
		try {
			ctrlI.close();
			ctrlO.close();
			ctrlW.close();
			trctrl.close();
		} catch (Exception ex) {
		}
		return true;
	}
	
	/**
	 * Scans every record of the policy and counts those with originalStatus N, a currentStatus of
	 * N, W, K, U or D, and a payPeriod after the given one. Returns {latest such payPeriod, or
	 * "0000", count as text}.
	 */
	public String[] getReservedRp(Mrecord rpServed, String policyNo, String payPeriod) {
		// count the unused receipts of the policy after payPeriod
		// and find the latest of their pay periods
		String[] wans = {"0000", "0"};
		boolean equal = rpServed.equalGreat(policyNo);
		int count = 0;
		// check maximum paPeriod
		String findPayPeriod = "0000";
		while (equal == true && policyNo.compareTo(rpServed.get("policyNo")) == 0) {
			if ("N".indexOf(rpServed.get("originalStatus"))>= 0
					&& "NWKUD".indexOf(rpServed.get("currentStatus"))>=0
					&& payPeriod.compareTo(rpServed.get("payPeriod")) < 0) {
					// keep the latest payPeriod
					if (findPayPeriod.compareTo(rpServed.get("payPeriod")) < 0) {
						findPayPeriod = rpServed.get("payPeriod");
					}
					count++;
			}
			equal = rpServed.next();
		}
		wans[0] = findPayPeriod;
		wans[1] = M.itoc(count);
		return wans;
	}
	/**
	 * <pre>
	 * works out the status of a receipt from the policy master:
	 * "C" when the cancel is confirmed, a lapse code when the due date
	 * is past the grace period, otherwise the given currentStatus
	 **/
	public static String getCurrentStatus(String typeOfPolicy, String policyNo, 
			String payPeriod, String currentStatus, Mrecord policy, Mrecord orpost, Mrecord wpost) throws Exception {
		if (sysdate.trim().length() == 0) {
			sysdate = DateInfo.sysDate();
		}
		// checking cancel already
		if (currentStatus.charAt(0) == 'W' || currentStatus.charAt(0) == 'N') {
			boolean wa = false;
			if (typeOfPolicy.charAt(0) == 'I') {
				wa = confirmCancel(policy, policyNo, payPeriod);
			} else if (typeOfPolicy.charAt(0) == 'O') {
				wa = confirmCancel(orpost, policyNo, payPeriod);
			} else if (typeOfPolicy.charAt(0) == 'W') {
				wa = confirmCancel(wpost, policyNo, payPeriod);
			}
			if (wa == true) {
				// it was code cancel
				return "C";
			} else if (currentStatus.charAt(0) == 'W') {
				return currentStatus;
			}
		}
		// get the next due date and the grace period of the policy
		String date = "00000000";
		// Default grace is 120 days; O policies on a PA plan or with policyStatus1 F get 31.
		int grace = 120;
		String reason = "0000000000";
		Mrecord policyFile = null;
		switch (typeOfPolicy.charAt(0)) {
			case 'I': {
				if (policy.equal(policyNo) == true) {
					date =  DateInfo.nextMonth(policy.get("payPeriod") + "01");
					policyFile = policy;
				}
				break;
			}
			case 'O': {
				if (orpost.equal(policyNo)) {
					if (orpost.get("policyStatus2").charAt(0) != 'B'
							&& orpost.get("oldPolicyStatus2").charAt(0) != 'B') {
						date = orpost.get("dueDate");
					} else {
						// status B: due date of the period after kbPeriod
						String tperiod = new GetKBPeriod().kbPeriod(orpost.get("policyNo"));
						tperiod = Insure.nextPayPeriod(tperiod, orpost.get("mode"));
						date = Insure.dueDate(orpost.get("mode"), orpost.get("effectiveDate"), tperiod);
					}
					// get max grace period
					if (PlanType.isPAPlan(orpost.get("planCode"))
							|| orpost.get("policyStatus1").charAt(0) == 'F') {
						grace = 31;
					}
					policyFile = orpost;
				}
				break;
			}
			case 'W': {
				if (wpost.equal(policyNo) == true) {
					date = wpost.get("dueDate");
					policyFile = wpost;
				}
				break;
			}
		}
		// No master record leaves the date at zeros, so currentStatus is returned unchanged.
		if (date.compareTo("00000000") == 0) {
			// incase not found continue this policyNo
			return currentStatus;
		}
		int diff = 0;
		// Days late are counted only when the date is before sysdate; past the grace period the
		// result is 1 for a 31-day grace and 4 otherwise. Example: 40 days late gives 1 with grace
		// 31, but with grace 120 it goes on below.
		if (date.compareTo(sysdate)< 0) {
			byte sDate[] = new byte[3];
			byte dDate[] = new byte[3];
			diff = DateInfo.calDay(date, sysdate, sDate, dDate);
			System.out.println("diff ----------"+diff+"-----------------"+grace);
			if (diff > grace) {
				if (grace == 31) {
					return "1";
				} else {
					return "4";
				}
			}
		} 
		if (diff > 31) {
			// individual policies keep their status up to 180 days
			if (typeOfPolicy.charAt(0) == 'I' && diff <= 180) {
				return currentStatus;
			}
			String name[] = getName(policyFile.get("nameID"));
			if (name[1].trim().length() > 0) {
				System.out.println("1 bingo-----------"+name[1]+" "+name[2]+" "+name[3]);
			}
			// Order matters: lapse flag Y with status L, O or A gives L; then HIV Y gives H for L
			// or O; then medical M or B gives S for class S in L, O or A, or M for other classes
			// in O, or in L past 61 days.
			if ("Y".indexOf(policyFile.get("lapseFlag"))>= 0) {
				if ("LOA".indexOf(policyFile.get("policyStatus1"))>=0) {
					return "L";
				}
			}
			// HIV consider
			if (policyFile.get("hivFlag").charAt(0) == 'Y') {
				if ("LO".indexOf(policyFile.get("policyStatus1"))>= 0) {
					return "H";
				} else {
					if ("A".indexOf(policyFile.get("policyStatus1"))>=0) {
						// Status A under the HIV or medical rules, and L, O or A with medical N or
						// A, change the answer to 5 when no earlier rule returned.
						currentStatus = "5";
					}
				}
			}
			if ("MB".indexOf(policyFile.get("medical"))>= 0) {
				if (policyFile.get("class").charAt(0) == 'S'
						&& "LOA".indexOf(policyFile.get("policyStatus1"))>= 0) {
					return "S";
				} else if (policyFile.get("class").charAt(0) != 'S') {
					if ("O".indexOf(policyFile.get("policyStatus1"))>=0) {
						return "M";
					} else if ("L".indexOf(policyFile.get("policyStatus1"))>=0) {
						if (diff > 61) {
							return "M";
						} 
					} else if ("A".indexOf(policyFile.get("policyStatus1"))>= 0) {
						currentStatus = "5";
					}
				}
			}
			if ("NA".indexOf(policyFile.get("medical"))>= 0) {
				if ("LOA".indexOf(policyFile.get("policyStatus1"))>= 0) {
					currentStatus = "5";
				}
			}
		} 
		return currentStatus;
	}
	
	
	// -------------------checking cancelSure in confirm-------------->>>>
	private static boolean confirmCancel(Mrecord policy, String policyNo, String payPeriod) {
		// A cancel is confirmed when policyStatus1 is X, D, S, E, U, # or *, or when the master's
		// payPeriod has reached the receipt's period; a policy that is not found is not confirmed.
		if (policy.equal(policyNo)) {
			if ("XDSEU#*".indexOf(policy.get("policyStatus1"))>= 0) {
				return true;
			} else {
				if (payPeriod.compareTo(policy.get("payPeriod"))<= 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns {referenceID, firstName, lastName, birthDate}; parts not found keep the zero-filled
	 * or empty defaults. name and person are opened on the first call and then kept in the static
	 * fields.
	 */
	public static String[] getName(String nameID) throws Exception {
		System.out.println("getName ============================"+nameID);
		String[] name1 = {"0000000000000", "", "", "00000000"};
		if (name == null) {
			name = CFile.opens("name@mstperson");
			person = CFile.opens("person@mstperson");
		}
		if (name.equal(nameID)) {
			name1[1] = name.get("firstName");
			name1[2] = name.get("lastName");
			if (person.equal(name.get("personID")) == true) {
			   	name1[0] = person.get("referenceID");
				name1[3] = person.get("birthDate");
			}
		}
		System.out.println("getName ============================"+name1[0]);
		return name1;
	}
	//----------------check ask and not finish checking other -------------->
	/**
	 * Checks next month's ask file for receipt asks of the branch and sale,
	 * then this month's ask file for any of the given policies.
	 */
	public static boolean checkAskForSubmit(String ownerSaleID, String selld, Vector vTmpPol) throws Exception {
		Object re = null;
		String sysdate = DateInfo.sysDate();
		boolean ask = false;
		// Before day 17 the answer is always false. From day 17, the first argument is matched
		// against the ask's branch field and the second against its ownerSaleID, and any I, O or W
		// ask there leads on.
		if (sysdate.substring(6,8).compareTo("17")>= 0) {
			String nextMonth = DateInfo.nextMonth(sysdate);
			Mrecord fi = CFile.opens("ask" + nextMonth.substring(0,6) + "@cbranch");
			fi.start(1);
			boolean equal = fi.equal(ownerSaleID + selld);
			while (equal == true && (ownerSaleID + selld).compareTo(fi.get("branch")
						+ fi.get("ownerSaleID")) == 0) {
				if ("IOW".indexOf(fi.get("receiptFlag")) >= 0) {
					ask = true;
				} 
				equal = fi.next();
			}
		}
		if (ask == true) {
			ask = false;
			// This month's file is then searched on its second key, first argument plus each
			// policy; true only when one of the policies is found.
			Mrecord fi = CFile.opens("ask" + sysdate.substring(0,6) + "@cbranch");
			fi.start(2);
			for (int i = 0; i < vTmpPol.size(); i++) {
				if (fi.equal(ownerSaleID + (String)vTmpPol.elementAt(i))) {
					ask = true;
					break;
				}
			}
		}
		 return ask;
	}
//	----------------------- for test main class--------------------------<
	public static void main(String[] args) throws Exception {
		ErrorBox.setExit(false);
	
		InputStreamReader r    = new InputStreamReader(System. in);
		BufferedReader    reply = new BufferedReader(r);
		System.out.println("---------------------------------------------------");
		System.out.println("\t\tMenu  for RpServed\t\t\t");
		System.out.println("---------------------------------------------------");
		System.out.print(" 1. IND      2. ORD+WHL\t\t:");
		String typeOfPol = reply.readLine();
		if (typeOfPol.charAt(0)=='1') {
			typeOfPol    = "I";
		} else if (typeOfPol.charAt(0)=='2') {
			typeOfPol    = "O";
		}
		System.out.print(" Month : ");
		String month = reply.readLine();
		Receipt012 rp = new Receipt012(typeOfPol, month.substring(2, 4));
		String[] dd = {"L504S", "L506S", 
				"L512S", "L529L"};
		for (int i = 0; i < dd.length; i++) {
			rp.sendToPrint(month, args[0], dd[i]);
		}
	}
}
