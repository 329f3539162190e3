/*
 * Builds a temporary report of email usage, either for the salespeople under a sales unit or
 * position code or for one login name, then hands it to the report stream and records a status.
 * makeReport opens the temp file and the account and usage files through initialTemp, then runs
 * findData or findEmail. findData picks the salespeople; calTemp finds each one's account and adds
 * up the usage; insertTemp and the no-account branch of calTemp write the rows. Every method after
 * initialTemp uses the cursors held in the shared Mrecord fields, and findData must open the sales
 * files before calTemp or getName runs.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

/**
 * Each inserted row holds one salesperson's totals for the date range, or one raw usage record
 * when the search is by login name.
 */
public class BlReportEmailUsageSales implements InterfaceRpt {
	/**
	 * Receives every output row; its row count decides the status that makeReport records.
	 */
	TempMasic tempFile; 
	Mrecord maFile = null;  // Email accounts
	Mrecord muFile = null;  // Email usage of the year
	Mrecord person = null;  // Current persons
	Mrecord operson = null; // Old persons
	Mrecord nameFile = null;  // Current names
	Mrecord onameFile = null; // Old names
	/**
	 * Opened by findData only, so calTemp and getName need findData to run first.
	 */
	Mrecord structFile = null;
	Mrecord upFile = null;
	String nameSales = "";
	
	public void makeReport(String[] args) throws Exception {
		System.out.println("--------makeReport BlReportEmailUsageSales---");
		// Only the exact string "true" turns remote mode on.
		PublicRte.setRemote(args[0].compareTo("true") == 0);
		String uuid = args[1];
		String serviceName = args[2];
		// The stream name is the same argument as the service name.
		String streamName = args[2];
		try {
			// args[5] is also dateFrom, so its first four characters choose which yearly usage
			// file is read.
			initialTemp(args[5]);
			// A type letter other than S, P or A runs no search, so the empty temp file gives
			// status 2.
			if (args[3].charAt(0) == 'S' || args[3].charAt(0) == 'P') {  // S=sales,P=POSID
				findData(args[3], args[4], args[5], args[6]); // type, term, dateFrom, dateTo
			} else if (args[3].charAt(0) == 'A') { // Email
				findEmail(args[4], args[5], args[6]);  // email, dateFrom, dateTo
			}
			// Status 1 means rows exist, 2 means none, and 9 means something above threw.
			if (tempFile.fileSize() > 0) {
				RteRpt.recToTemp(tempFile.file(), streamName);
				RteRpt.insertReportStatus(uuid, serviceName, 1);
				System.out.println("tempFile = " + tempFile.fileSize() + ",streamName = " + streamName);
			} else {
				System.out.println("nodata");
				RteRpt.insertReportStatus(uuid, serviceName, 2);
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
			RteRpt.insertReportStatus(uuid, serviceName, 9);
		}
	}
	
	//=>TempMasic(String[] fields,int[] lengths)
	public void initialTemp(String date) throws Exception {
		// The field lengths match the names position by position: email is 40 characters, name is
		// 80, each strid column is 10 and date is 8.
		try {
			String[] field2 = { "ostrid","nstrid","lstrid","email","strid",
									"name","branch","storage", "total", "sendMail", "receiveMail", "date"};
			int[] len2 = { 10,10,10,40,10,80,3,5,10,10,10,8};
			
			// The single key sorts rows by the strid hierarchy columns and then branch.
			String key2[] = {"ostrid","nstrid","lstrid","strid","branch"};
			
			tempFile = new TempMasic(field2,len2);
			// The key index must be set before buildTemp creates the file.
			tempFile.setNoOfKey(1);
			tempFile.setKey(0,key2);
			tempFile.buildTemp(DebtFnc.tmpServer());
			
			maFile = CFile.opens("emailaccount@logmail");
			// calTemp's equal(idCard) and its idNo scan depend on this index.
			maFile.start(1);  // by idNo
			// No index is chosen here; the user-name scans in findEmail and calTemp stop at the
			// first record whose userName differs from the one sought.
			muFile = CFile.opens("emailusage" + date.substring(0,4) + "@logmail");
		} catch (Exception e) {
			e.printStackTrace(System.out);
			throw e;
		}
	}
	
	/**
	 * Inserts one row for each usage record of the login whose transactionDate lies within
	 * dateFrom..dateTo, both ends included.
	 */
	public void findEmail(String term, String dateFrom, String dateTo) {
		// term = login name
		boolean found = muFile.great(term);
		while (found && muFile.get("userName").equals(term)) {
			System.out.println("findEmail  " + term + "  " + muFile.get("transactionDate"));
			// M.cmps is applied both ways, so a date equal to either bound still counts.
			if (M.cmps(muFile.get("transactionDate"), dateFrom) >= 0 && M.cmps(dateTo, muFile.get("transactionDate")) >= 0) {
				tempFile.set("strid","");
				tempFile.set("name","");
				tempFile.set("branch","");
				tempFile.set("email","");
				tempFile.set("storage",muFile.get("emailStorage"));
				tempFile.set("total",muFile.get("totalEmail"));
				tempFile.set("sendMail",muFile.get("emailSend"));
				tempFile.set("receiveMail",muFile.get("emailReceive"));
				tempFile.set("date",muFile.get("transactionDate"));
				tempFile.insert();
			}
			found = muFile.next();
		}
	}
	
	// type, term, dateFrom, dateTo
	public void findData(String type, String term, String dateFrom, String dateTo) throws Exception {
		// fld3, fld4 and contractID are reset but never read.
		String fld1 = "",fld2 = "",fld3 = "",fld4 = "",contractID = "";
		String chk = "",staff = "";
		String chkSales = "";
		int ufl = 0;
		String ukey = "";
		String ozov = "";
		String nzov = "";
		String lzov = "";
		String strid = "";
		System.out.println("PARAMETER = " + type + "  " + term + "   " + dateFrom + "   " + dateTo);
		try {
			// Maps a unit letter to the suffix letters that mark a salesperson's position; for
			// example term "N" gives "WU", so strid "N123W" matches.
			if (type.charAt(0) == 'P') {
				if (term.charAt(0) == 'O') chk = "TU";
				else if (term.charAt(0) == 'N') chk = "WU";
				else if (term.charAt(0) == 'L') chk = "SUL";
				else if (term.charAt(0) == 'G') chk = "VSGTL";
				else if (term.charAt(0) == 'D') chk = "VG";
				else if (term.charAt(0) == 'B') chk = "TV";
				else if (term.charAt(0) == 'A') chk = "TZ";
			}
			// Picks the upcode index, the column that links a unit to its parent, and the column
			// that holds the unit's own salesperson. A P search leaves ufl at 0.
			if (type.charAt(0) == 'S') {
				if (term.charAt(0) == 'O') {
					ufl = 7;
					ukey = "ostrid";
					chkSales = "osalesID";
				} else if (term.charAt(0) == 'N') {
					ufl = 6;
					ukey = "nstrid";
					chkSales = "nsalesID";
				} else if (term.charAt(0) == 'L') {
					ufl = 5;
					ukey = "lstrid";
					chkSales = "lsalesID";
				} else if (term.charAt(0) == 'G') {
					ufl = 4;
					ukey = "gstrid";
					chkSales = "gsalesID";	
				} 
			}
			System.out.println("type = " + type + "  chkPos = " + chk);	
			person = CFile.opens("person@sales");
			operson = CFile.opens("oldperson@sales");
			nameFile = CFile.opens("name@sales");
			onameFile = CFile.opens("oldname@sales");
			upFile = CFile.opens("upcode@rsale");
			upFile.start(ufl);
			structFile = CFile.opens("struct@sales");
			
			if (type.charAt(0) == 'P') {
				boolean found = structFile.great(term); // start by strid 
				// Only a one-character term can match this first-letter test.
				while (found && structFile.get("strid").substring(0,1).equals(term)) {
					fld1 = "";
					fld2 = "";
					fld3 = "";
					fld4 = "";
					// Skips structures whose last character is not among the suffix letters in
					// chk.
					if (chk.indexOf(structFile.get("strid").charAt(structFile.get("strid").length() - 1)) >= 0) {
						System.out.println(type + "     " + term + "    " + structFile.get("strid"));
						strid = structFile.get("strid");
						staff = structFile.get("salesID");
						// Looks up current persons before old ones; a salesperson found in neither
						// is skipped.
						if (person.equal(structFile.get("salesID"))) {
							fld1 = person.get("citizenID");
							fld2 = person.get("branchCode");
						} else if (operson.equal(structFile.get("salesID"))) {
							fld1 = operson.get("citizenID");
							fld2 = operson.get("branchCode");
						} else {
							found = structFile.next();
							continue;
						}
						calTemp(fld1,strid,staff,fld2,dateFrom,dateTo,"","","");
					}
					found = structFile.next();
				}
			} else if (type.charAt(0) == 'S') {
				fld1 = "";
				fld2 = "";
				fld3 = "";
				fld4 = "";
				contractID = "";
				// Writes a row for the salesperson of the term unit itself, taken from the
				// chkSales column, before the units below it are listed.
				if (upFile.equal(term)) {
					staff = upFile.get(chkSales);
					strid = term;
					if (person.equal(staff)) {
						fld1 = person.get("citizenID");
						fld2 = person.get("branchCode");
						calTemp(fld1,strid,staff,fld2,dateFrom,dateTo,upFile.get("ostrid"),upFile.get("nstrid"),upFile.get("lstrid"));
					} else if (operson.equal(staff)) {
						fld1 = operson.get("citizenID");
						fld2 = operson.get("branchCode");
						calTemp(fld1,strid,staff,fld2,dateFrom,dateTo,upFile.get("ostrid"),upFile.get("nstrid"),upFile.get("lstrid"));
					} 
				}
				// Repositions on the term and then walks every upcode record whose parent column
				// (ukey) equals the term.
				boolean found = upFile.equal(term);
				while (found && upFile.get(ukey).equals(term)) {
					fld1 = "";
					fld2 = "";
					fld3 = "";
					fld4 = "";
					contractID = "";
					// Uses the same suffix sets as the P search (G: VSGTL, L: SUL, N: WU, O: TU);
					// a strid with any other first letter is skipped.
					if (upFile.get("strid").charAt(0) == 'G') {
						if ("VSGTL".indexOf(upFile.get("strid").charAt(upFile.get("strid").length() - 1)) >= 0) {
							staff = upFile.get("salesID");
							strid = upFile.get("strid");
						} else {
							found = upFile.next();
							continue;
						}
					} else if (upFile.get("strid").charAt(0) == 'L') {
						if ("SUL".indexOf(upFile.get("strid").charAt(upFile.get("strid").length() - 1)) >= 0) {
							staff = upFile.get("salesID");
							strid = upFile.get("strid");
						} else {
							found = upFile.next();
							continue;
						}
					} else if (upFile.get("strid").charAt(0) == 'N') {
						if ("WU".indexOf(upFile.get("strid").charAt(upFile.get("strid").length() - 1)) >= 0) {
							staff = upFile.get("salesID");
							strid = upFile.get("strid");
						} else {
							found = upFile.next();
							continue;
						}
					} else if (upFile.get("strid").charAt(0) == 'O') {
						if ("TU".indexOf(upFile.get("strid").charAt(upFile.get("strid").length() - 1)) >= 0) {
							staff = upFile.get("salesID");
							strid = upFile.get("strid");
						} else {
							found = upFile.next();
							continue;
						}
					} else {
						found = upFile.next();
						continue;
					}
					
					// A unit with no salesperson gets no row.
					if (staff.trim().length() == 0) {   // Check Salesman is empty
						found = upFile.next();
						continue;
					}
					// citizenID and branchCode are read before calTemp, because getName moves
					// these same cursors.
					if (person.equal(staff)) {
						fld1 = person.get("citizenID");
						fld2 = person.get("branchCode");
					} else if (operson.equal(staff)) {
						fld1 = operson.get("citizenID");
						fld2 = operson.get("branchCode");
					} else {
						found = upFile.next();
						continue;
					}
					calTemp(fld1,strid,staff,fld2,dateFrom,dateTo,upFile.get("ostrid"),upFile.get("nstrid"),upFile.get("lstrid"));
					found = upFile.next();
				}
			} 
		} catch (Exception e) {
			e.printStackTrace(System.out);
			throw e;
		} finally {/*Do nothing*/}
	}

	/**
	 * Writes a dash row when the citizen ID has no account. If there is an account but none of
	 * type S, it writes nothing. Otherwise it sums the usage of the first type-S login.
	 */
	public void calTemp(String idCard, String strid, String salesID, String branchCode, 
			String dateFrom, String dateTo, String ostrid, String nstrid, String lstrid) {
		String type = "",userName = "";
		String total = "0";
		String send = "0";
		String receive = "0";
		String storage = "0";
		// Look up the email account by citizen ID
		boolean found = maFile.equal(idCard);
		System.out.println("  strid = " + strid + "   citi = " + idCard + "   email T/F = " + found);
		// The hierarchy columns are filled from the strid's first letter in the same way as
		// insertTemp, with email "-" and zero counts.
		if (!found) {   // Sales not have email account
			if (strid.charAt(0) == 'O') {
				tempFile.set("ostrid",getSpace(strid,10));
				tempFile.set("nstrid","");
				tempFile.set("lstrid","");
				tempFile.set("strid","");
			} else if (strid.charAt(0) == 'N') {
				tempFile.set("ostrid",ostrid);
				tempFile.set("nstrid",getSpace(strid,10));
				tempFile.set("lstrid","");
				tempFile.set("strid","");
			} else if (strid.charAt(0) == 'L') {
				tempFile.set("ostrid",ostrid);
				tempFile.set("nstrid",nstrid);
				tempFile.set("lstrid",getSpace(strid,10));
				tempFile.set("strid","");
			} else {
				tempFile.set("ostrid",ostrid);
				tempFile.set("nstrid",nstrid);
				tempFile.set("lstrid",lstrid);
				tempFile.set("strid",getSpace(strid,10));
			}
			tempFile.set("name",getName(salesID));
			tempFile.set("branch",branchCode);
			tempFile.set("email","-");
			tempFile.set("storage","0");
			tempFile.set("total","0");
			tempFile.set("sendMail","0");
			tempFile.set("receiveMail","0");
			tempFile.set("date","");
			tempFile.insert();	
			return;
		}

		// Accounts sharing an idNo sit next to each other under index 1; the loop keeps the first
		// one whose type starts with S.
		while (found && maFile.get("idNo").equals(idCard)) {
			if (maFile.get("type").charAt(0) == 'S') {
				userName = maFile.get("userName");
				break;
			}
			found = maFile.next();
		}
		// An account with no usable login name gives no row at all.
		if (userName.trim().length() == 0) return;   // Check Login name is empty
		
		
		found = muFile.great(userName);
		while (found && muFile.get("userName").equals(userName)) {
			if (M.cmps(muFile.get("transactionDate"), dateFrom) >= 0 && M.cmps(dateTo, muFile.get("transactionDate")) >= 0) {
				// M.addnum adds the counts as numeric strings starting from "0", and only in-range
				// records are added.
				total = M.addnum(total, muFile.get("totalEmail"));
				send = M.addnum(send, muFile.get("emailSend"));
				receive = M.addnum(receive, muFile.get("emailReceive"));
			}
			// storage is set outside the date test, so it holds the value from the last usage
			// record of that user, in range or not.
			storage = muFile.get("emailStorage");
			found = muFile.next();
		}
		insertTemp(strid, salesID, branchCode, ostrid, nstrid, lstrid, total, send, receive, storage, userName);
	}
	
	/**
	 * An O unit fills only ostrid; N adds nstrid under the given ostrid; L adds lstrid; any other
	 * letter fills all three parents and puts the unit in strid.
	 */
	public void insertTemp(String strid, String salesID, String branchCode, String ostrid, String nstrid, String lstrid,
							String total, String send, String receive, String storage, String userName) {
		if (strid.charAt(0) == 'O') {
			tempFile.set("ostrid",getSpace(strid,10));
			tempFile.set("nstrid","");
			tempFile.set("lstrid","");
			tempFile.set("strid","");
		} else if (strid.charAt(0) == 'N') {
			tempFile.set("ostrid",ostrid);
			tempFile.set("nstrid",getSpace(strid,10));
			tempFile.set("lstrid","");
			tempFile.set("strid","");
		} else if (strid.charAt(0) == 'L') {
			tempFile.set("ostrid",ostrid);
			tempFile.set("nstrid",nstrid);
			tempFile.set("lstrid",getSpace(strid,10));
			tempFile.set("strid","");
		} else {
			tempFile.set("ostrid",ostrid);
			tempFile.set("nstrid",nstrid);
			tempFile.set("lstrid",lstrid);
			tempFile.set("strid",getSpace(strid,10));
		}
		tempFile.set("name",getName(salesID));
		tempFile.set("branch",branchCode);
		tempFile.set("email",userName);
		tempFile.set("storage",storage);
		tempFile.set("total",total);
		tempFile.set("sendMail",send);
		tempFile.set("receiveMail",receive);
		// The date is left blank because each row sums a range rather than one day.
		tempFile.set("date","");
		tempFile.insert();	
	}
	
	/**
	 * Right-pads with spaces up to max and leaves longer strings unchanged; for example "N12" with
	 * max 10 gains 7 spaces.
	 */
	public String getSpace(String str, int max) {
		int i = 0;
		i = str.length();
		while (i < max) {
			str += " ";
			i++;
		}
		return str;
	}
	
	/**
	 * Returns the prefix abbreviation, first name, a space and last name, checking current before
	 * old records at both the person and the name level. It returns "" when nothing matches.
	 */
	public String getName(String staff) {
		nameSales = "";
		// Repositions person, operson, nameFile and onameFile as a side effect, and reuses the
		// nameSales field as scratch.
		if (person.equal(staff)) {
			if (nameFile.equal(person.get("nameID"))) {
				nameSales = Prename.getAbb(nameFile.get("preName")) 
								+ nameFile.get("firstName") + " " + nameFile.get("lastName");
			} else if (onameFile.equal(person.get("nameID"))) {
				nameSales = Prename.getAbb(onameFile.get("preName")) 
								+ onameFile.get("firstName") + " " + onameFile.get("lastName");
			} 
		} else if (operson.equal(staff)) {
			if (nameFile.equal(operson.get("nameID"))) {
				nameSales = Prename.getAbb(nameFile.get("preName")) 
								+ nameFile.get("firstName") + " " + nameFile.get("lastName");
			} else if (onameFile.equal(operson.get("nameID"))) {
				nameSales = Prename.getAbb(onameFile.get("preName")) 
								+ onameFile.get("firstName") + " " + onameFile.get("lastName");
			} 
		}

		return nameSales;
	}
	
}
