/*
 * Builds a temporary report file of premiums due for one branch, up to and including a given
 * month. The due items come from the individual, ordinary, whole-life and universal-life policy
 * masters, each joined to its receipt control file, and from unit-linked policies fetched through
 * SalesPolicy. makeReport picks one of two builders: a summary with one row per seller deposit
 * number, carrying counts, amounts and the seller's four structure levels with names, or a detail
 * listing with one row per qualifying receipt. Each builder creates, keys and fills the shared
 * temptoprint field and leaves it open. makeReport then copies it under the report key, records
 * the status and closes it, so a builder has to run before those steps.
 */
package rte.bl.branch.income;

import insure.Insure;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * The fields are shared by every loop of both builders; each receipt resets dcode and depno and
 * overwrites the codes and names before they are read.
 */
public class GetDataForPrintDue implements InterfaceRpt{
	/**
	 * Recreated with a different layout by each builder; makeReport copies and closes whichever
	 * one was built last.
	 */
	TempMasicFile temptoprint;
	  /**
	   * struct and str both open the same structure file. str is started on key 1 and scanned by
	   * salesID, while struct climbs from one strid to its parentStrid; two handles let the climb
	   * run without moving str's position.
	   */
	  Mrecord struct;
	  Mrecord str;
	  /**
	   * person and name hold current seller records. operson and oname are the fallback used only
	   * for the group and head names when the current lookup fails.
	   */
	  Mrecord person;
	  Mrecord name;
	  Mrecord operson;
	  Mrecord oname;
	  /**
	   * Structure codes found by climbing parentStrid: dcode comes from the seller's own rows,
	   * gcode is the parent of dcode, hcode is the parent of gcode and lcode is the parent of
	   * hcode.
	   */
	  String lcode;
	  String hcode;
	  String gcode;
	  String dcode;
	  /**
	   * The seller's depositNo; key of the summary rows and first key field of the detail rows.
	   */
	  String depno;
	  /**
	   * bname is the seller's name, gname the name at the gcode level and hname the name at the
	   * hcode level; lname is copied from hname.
	   */
	  String bname;
	  String gname;
	  String hname;
	  String lname;
	  String salesid;
	  String sysdate;
	  /**
	   * Due date of the receipt being tested; only its first six characters are compared with the
	   * month.
	   */
	  String date ;
	  /**
	   * Expects at least six arguments: arg[0] remote flag, arg[1] report id, arg[2] report key,
	   * arg[3] report selector, arg[4] branch, arg[5] month as yyyymm. Fewer arguments throw
	   * ArrayIndexOutOfBoundsException before any file is opened.
	   */
	  public void makeReport(String[] arg) throws Exception{
		  System.out.println("args === "+arg.length);
			// Only the exact lower-case text "false" turns remote off; any other value, including
			// "False", turns it on.
			if(arg[0].compareTo("false")==0)
				PublicRte.setRemote(false);
			else
				PublicRte.setRemote(true);
			
			String reportId = arg[1];
			String reportKey = arg[2];
			
			System.out.println("3="+arg[3]);
			System.out.println("4="+arg[4]);
			System.out.println("5="+arg[5]);
			// Only the exact text "REPORT1" builds the summary; every other value, including an
			// empty string, builds the detail listing.
			if (arg[3].equals("REPORT1")) {
				getDataToReportDue1(arg[4],arg[5]);
			} else {
				getDataToReportDue2(arg[4],arg[5]);
			}
			System.out.println("End startSearch process! ");
			 // temptoprint must already be built here; if a builder throws, control never reaches
			 // this copy, the status write or the close.
			 RteRpt.recToTemp(temptoprint,reportKey);
			System.out.println("write temp --> complete");
			 // Status 1 is written only after the copy returns.
			 RteRpt.insertReportStatus(reportId, reportKey,1);
			System.out.println("****** "+temptoprint.fileSize());
			temptoprint.close();
	}
	/**
	 * Summary builder. Each qualifying receipt is added to the row for its seller's deposit
	 * number: individual receipts go into indCount and indAmount, and all other kinds go into
	 * ordCount and ordAmount. A row is created on the first receipt for a deposit number, and only
	 * if the seller's full structure path can be resolved. Its codes and names come from that
	 * first receipt; later receipts only change the counts and amounts.
	 */
	public void getDataToReportDue1(String branch,String month)throws Exception{
		
		System.out.println("Start getPrintDueToReport() ");

		// adate starts as the month itself, so if accfile@cbranch is empty the comparison below is
		// equal and the current structure file is used.
		String adate = month;
		Mrecord accf = CFile.opens("accfile@cbranch");
		// Takes the yyyymm part of the accounting record's date. A month equal to it or later uses
		// struct@sales; an earlier month uses a monthly copy.
		if (accf.first()) adate = accf.get("yyyymmdd").substring(0,6);
		accf.close();
		// current sales structure, or the monthly copy for an earlier month
		if (M.cmps(month, adate) >= 0) {
			struct = CFile.opens("struct@sales");
			str    = CFile.opens("struct@sales");
			// Key 1 lets str.equal(salesID) find the first structure row of a seller.
			str.start(1); // set key index
		} else {
			// The monthly copy's name drops the first two digits of the month: for a month written
			// abcdef the file is strcdef@sales. The month must be at least three characters long,
			// or substring throws.
			struct = CFile.opens("str" + month.substring(2) + "@sales");
			str    = CFile.opens("str" + month.substring(2) + "@sales");
			str.start(1); // set key index
		}

		person  = CFile.opens("person@sales");
		name    = CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname   = CFile.opens("oldname@sales");

		Mrecord indm  = CFile.opens("indmast@mstpolicy");
		// Key 2 must lead with branch, because each loop starts with great(branch) and stops at
		// the first record of another branch.
		indm.start(2); // set key index
	  	Mrecord ordm  = CFile.opens("ordmast@mstpolicy");
	  	ordm.start(2); // set key index
		Mrecord whlm  = CFile.opens("whlmast@mstpolicy");
		whlm.start(2); // set key index
		Mrecord ulrm = CFile.opens("universallife@universal");
	  	ulrm.start(2); // set key index
	
		// Stored only; the receipt filters below use each receipt's own sysDate field, not this
		// value.
		sysdate = DateInfo.sysDate();

		// Each receipt control file is read on key 1 starting at great(policyNo), and is scanned
		// while its policyNo still equals the policy's.
		Mrecord irarct = CFile.opens("irctrl@receipt");
		irarct.start(1);
		
		Mrecord orarct = CFile.opens("orctrl@receipt");
		orarct.start(1);
		
		Mrecord wrarct = CFile.opens("wrctrl@receipt");
		wrarct.start(1);
		
		Mrecord urarct = CFile.opens("ulrctrl@universal");
		urarct.start(1);

		// Field names pair by position with the widths in fs: codes 5, 5, 8, 10; depno 5; counts
		// 4; amounts 9; each name 80.
		String[] f  = {"lcode", "hcode", "gcode", "dcode", "depno",
					   "indCount", "indAmount", 
					   "ordCount", "ordAmount", "lname","hname","gname","name"};
		
		int[]    fs = {5,5,8,10,5,4,9,4,9,80,80,80,80};
		// Key 0 holds depno alone, matching the single value passed to temptoprint.equal(depno)
		// when looking for a row to add to. Key 1 orders rows by the structure path.
		String[] cK1= {"depno"};
		String[] cK2= {"lcode", "hcode", "gcode", "dcode", "depno"};

		temptoprint = new TempMasicFile("rptbranch",f,fs);
		temptoprint.setNoOfKey(2);
		temptoprint.setKey(0,false,false,cK1);
		temptoprint.setKey(1,false,false,cK2);

		// Must follow the key setup and come before any set, equal or insert on the file.
		temptoprint.buildTemp();

		// If no policy sorts at or after the branch, great returns false and the loop body never
		// runs.
		boolean whileSales = indm.great(branch);
		while (whileSales) {
			if (M.cmps(indm.get("branch"), branch) != 0)
				break;
            // indexOf takes a String here, so an empty policyStatus1 gives 0 and is kept, and a
            // longer status is kept only if it appears inside the letter list.
            if ("ABIFJORLN".indexOf(indm.get("policyStatus1")) < 0) {
               whileSales = indm.next();
               continue;
            }
            // Status N is dropped only when policyStatus2 is blank or "1"; N with any other
            // policyStatus2 stays.
            if (indm.get("policyStatus1").equals("N") &&
                (indm.get("policyStatus2").trim().length() == 0 ||
                 indm.get("policyStatus2").equals("1"))) {
               whileSales = indm.next();
               continue;
            }

			boolean whileRider = irarct.great(indm.get("policyNo"));
			while (whileRider) {
				if (M.cmps(irarct.get("policyNo"), indm.get("policyNo")) != 0)
					break;
				// Only receipts whose currentStatus starts with N, A or W go on; currentStatus
				// must not be empty, because charAt(0) is read.
				if ("NAW".indexOf(irarct.get("currentStatus").charAt(0)) < 0) {
					whileRider = irarct.next();
					continue;
				}
				// For individual receipts only, a receipt is skipped when both its payPeriod and
				// the yyyymm of its sysDate sort after the month. A later pay period whose sysDate
				// month is not after the month is still counted.
				if (M.cmps(irarct.get("payPeriod"), month) > 0)
				{
					if (M.cmps(irarct.get("sysDate").substring(0,6),month) > 0)
					{
						whileRider = irarct.next();
						continue;
					}
				}
				// Receipts that fail the M.itis test of requestDate against '0' are skipped.
				if (!M.itis(irarct.get("requestDate"), '0')) {
					whileRider = irarct.next();
					continue;
				}
				// Receipts for which M.match finds "93" in the first two characters of rpNo are
				// skipped.
				if (M.match(2, irarct.get("rpNo"),0,"93",0)) {
					whileRider = irarct.next();
					continue;
				}
				
	            // dcode is reset for each receipt; if it stays empty, the seller has no usable
	            // structure row and the receipt is not counted.
	            dcode = "";
				// Walks the seller's structure rows in key-1 order and stops at the first strid
				// beginning with A or B; rows with other first letters are passed over. For a B
				// row with parentStrid P, dcode is P. For an A row with parentStrid P, struct
				// reads P and dcode is P's own parentStrid, one level higher. If P is missing,
				// dcode stays empty even though the walk has already stopped.
				if (str.equal(indm.get("salesID"))) {
					do {
						if ("AB".indexOf(str.get("strid").charAt(0)) >= 0) {
							if (str.get("strid").charAt(0) == 'A') {
								if (struct.equal(str.get("parentStrid"))) {
									dcode = struct.get("parentStrid");
								}
							}
							else {
								dcode = str.get("parentStrid");
							}
							break;
						}
					} while (str.next() && M.cmps(str.get("salesID"), indm.get("salesID")) == 0);
	            }

				// From here on, a receipt is counted only when both dcode and depno are found.
				if (!dcode.equals("")) {
					// depno is filled only when the seller's person record exists and its
					// branchCode equals the branch, so sellers of other branches add nothing.
					depno = "";
					if (person.equal(indm.get("salesID"))) {
						if (M.cmps(person.get("branchCode"), branch) == 0) {
							depno = person.get("depositNo");
							if (name.equal(person.get("nameID"))) {
								// The name is the Prename abbreviation, first name, a space and
								// last name, each trimmed; a missing name record gives a single
								// space.
								bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
							}
							else
							{	bname =" ";
							}
						}
					}
					if (!depno.equals("")) {
						// Adding to an existing row: M.inc on the four-character count, then
						// M.addnum of the stored amount and this premium, cut to the
						// nine-character field width by M.setlen.
						if (temptoprint.equal(depno)) {
							temptoprint.set("indCount", M.inc(temptoprint.get("indCount")));
							temptoprint.set("indAmount", M.setlen(M.addnum(temptoprint.get("indAmount"),
									irarct.get("premium")), 9));
							if (!temptoprint.update()) {
								throw new Exception("Update Fail Filename ptduYYYYMM   iserrno = " +
													temptoprint.lastError());
							}
						}
						else {
							// Creating a row needs three struct hits in a row: dcode, then gcode,
							// then hcode. If any one is missing, nothing is inserted and this
							// receipt is dropped, though a later receipt for the same depno may
							// still create the row.
							if (struct.equal(dcode)) {
								gcode = struct.get("parentStrid");
								if (struct.equal(gcode)) 
								{
									// struct now sits on the gcode record, so its salesID names
									// the seller at that level. Current records are tried first,
									// then the old ones, then a single space.
									if((person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))) 
									{	
										gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
									} 
									else if((operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))) 
									{	
										gname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
									}
									else
									{	gname =" ";
									}
									// Read while struct is still on the gcode record; the next
									// equal moves it to hcode.
									hcode = struct.get("parentStrid");
									if (struct.equal(hcode)) {
										if((person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))) 
										{	
											hname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
										} 
										else if((operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))) 
										{	
											hname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
										}
										else
										{	hname =" ";
										}
										// lcode is the parent of the hcode record, and no lookup
										// is made at that level, so lname repeats hname.
										lcode = struct.get("parentStrid");
										lname  = hname;	
										// The row is built in the record buffer; every field of
										// the layout is written below before the insert.
										temptoprint.set('0');
										temptoprint.set("lcode"		,lcode); 
										temptoprint.set("hcode"		,hcode); 
										temptoprint.set("gcode"		,gcode); 
										temptoprint.set("dcode"		,dcode); 
										temptoprint.set("depno"		,depno); 
										// For the first individual receipt, indCount is "0001",
										// indAmount is the premium at width 9, and the ordinary
										// fields are zeros at widths 4 and 9.
										temptoprint.set("indCount"	,"0001"); 
										temptoprint.set("indAmount"	,M.setlen(irarct.get("premium"), 9)); 
										temptoprint.set("ordCount"	,M.clears('0', 4)); 
										temptoprint.set("ordAmount"	,M.clears('0', 9)); 
										temptoprint.set("lname",lname);
										temptoprint.set("hname",hname);
										temptoprint.set("gname",gname);
										temptoprint.set("name",bname);
										if (!temptoprint.insert()) {
											throw new Exception("Insert Fail Filename ptduYYYYMM   iserrno = " +
																temptoprint.lastError());
										}
									}
								}
							}
						}
					}
				}
				// Advancing sits at the end of the body, so every path that does not continue or
				// break moves to the next receipt.
				whileRider = irarct.next();
			}
			whileSales = indm.next();
		}

		// Ordinary policies pass the same branch and status filters as the individual loop; their
		// receipts go into the ord columns.
		boolean whileOrd = ordm.great(branch);
		while (whileOrd) {
			if (M.cmps(ordm.get("branch"), branch) != 0)
				break;
            if ("ABIFJORLN".indexOf(ordm.get("policyStatus1")) < 0) {
               whileOrd = ordm.next();
               continue;
            }
            if (ordm.get("policyStatus1").equals("N") &&
                (ordm.get("policyStatus2").trim().length() == 0 ||
                 ordm.get("policyStatus2").equals("1"))) {
               whileOrd = ordm.next();
               continue;
            }

			boolean whileRider = orarct.great(ordm.get("policyNo"));
			while (whileRider) {
				// Unlike the individual loop, there is no payPeriod or sysDate test here; the
				// month test is on a computed due date, checked after the requestDate and rpNo
				// filters.
				if (M.cmps(orarct.get("policyNo"), ordm.get("policyNo")) != 0)
					break;
				if ("NAW".indexOf(orarct.get("currentStatus").charAt(0)) < 0) {
					whileRider = orarct.next();
					continue;
				}
				if (!M.itis(orarct.get("requestDate"), '0')) {
					whileRider = orarct.next();
					continue;
				}
				if (M.match(2, orarct.get("rpNo"),0,"93",0)) {
					whileRider = orarct.next();
					continue;
				}

				// The due date comes from Insure.dueDate using the receipt's mode and payPeriod
				// and the policy's effectiveDate. Its first six characters must not sort after the
				// month, and it must be at least six characters long.
				date = Insure.dueDate(orarct.get("mode"), ordm.get("effectiveDate"), orarct.get("payPeriod"));
				if (M.cmps(date.substring(0,6), month) > 0) {
					whileRider = orarct.next();
					continue;
				}

                // Same structure walk as the individual loop, keyed on the ordinary policy's
                // salesID.
                dcode = "";
				if (str.equal(ordm.get("salesID"))) {
					do {
						if ("AB".indexOf(str.get("strid").charAt(0)) >= 0) {
							if (str.get("strid").charAt(0) == 'A') {
								if (struct.equal(str.get("parentStrid"))) {
									dcode = struct.get("parentStrid");
								}
							}
							else {
								dcode = str.get("parentStrid");
							}
							break;
						}
					} while (str.next() && M.cmps(str.get("salesID"), ordm.get("salesID")) == 0);
	            }

				if (!dcode.equals("")) {
					depno = "";
					if (person.equal(ordm.get("salesID"))) {
						if (M.cmps(person.get("branchCode"), branch) == 0) {
							depno = person.get("depositNo");
							if (name.equal(person.get("nameID"))) {
								bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
							}
							else
							{	bname =" ";
							}
						}
					}
					if (!depno.equals("")) {
						// An existing row gains one ordinary receipt and its premium, whether it
						// was first created by an individual or an ordinary receipt.
						if (temptoprint.equal(depno)) {
							temptoprint.set("ordCount", M.inc(temptoprint.get("ordCount")));
							temptoprint.set("ordAmount", M.setlen(M.addnum(temptoprint.get("ordAmount"),
											orarct.get("premium")), 9));
							if (!temptoprint.update()) {
								throw new Exception("Update Fail Filename ptduYYYYMM   iserrno = " +
													temptoprint.lastError());
							}
						}
						else {
							if (struct.equal(dcode)) {
								gcode = struct.get("parentStrid");
								if (struct.equal(gcode)) {
									if((person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))) 
									{	
										gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
									} 
									else if((operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))) 
									{	
										gname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
									}
									else
									{	gname =" ";
									}
									hcode = struct.get("parentStrid");
									if (struct.equal(hcode)) {
										if((person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))) 
										{	
											hname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
										} 
										else if((operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))) 
										{	
											hname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
										}
										else
										{	hname =" ";
										}
										lcode = struct.get("parentStrid");
										lname  = hname;	
										temptoprint.set('0');
										temptoprint.set("lcode"		,lcode); 
										temptoprint.set("hcode"		,hcode); 
										temptoprint.set("gcode"		,gcode); 
										temptoprint.set("dcode"		,dcode); 
										temptoprint.set("depno"		,depno); 
										// For the first receipt of this kind, the ind fields are
										// zero-filled and the ord fields start at "0001" and the
										// premium.
										temptoprint.set("indCount"	,M.clears('0', 4)); 
										temptoprint.set("indAmount"	,M.clears('0', 9)); 
										temptoprint.set("ordCount"	,"0001"); 
										temptoprint.set("ordAmount"	,M.setlen(orarct.get("premium"), 9)); 
										temptoprint.set("lname",lname);
										temptoprint.set("hname",hname);
										temptoprint.set("gname",gname);
										temptoprint.set("name",bname);
										if (!temptoprint.insert()) {
											throw new Exception("Insert Fail Filename ptduYYYYMM   iserrno = " +
																temptoprint.lastError());
										}
									}
								}
							}
						}
					}
				}
				whileRider = orarct.next();
			}
			whileOrd = ordm.next();
		}

		// Whole-life policies follow the ordinary loop step for step and add to the same ordCount
		// and ordAmount columns.
		boolean whileWhl = whlm.great(branch);
		while (whileWhl) {
			if (M.cmps(whlm.get("branch"), branch) != 0)
				break;
            if ("ABIFJORLN".indexOf(whlm.get("policyStatus1")) < 0) {
               whileWhl = whlm.next();
               continue;
            }
            if (whlm.get("policyStatus1").equals("N") &&
                (whlm.get("policyStatus2").trim().length() == 0 ||
                 whlm.get("policyStatus2").equals("1"))) {
               whileWhl = whlm.next();
               continue;
            }

			boolean whileRider = wrarct.great(whlm.get("policyNo"));
			while (whileRider) {
				if (M.cmps(wrarct.get("policyNo"), whlm.get("policyNo")) != 0)
					break;
				if ("NAW".indexOf(wrarct.get("currentStatus").charAt(0)) < 0) {
					whileRider = wrarct.next();
					continue;
				}
				if (!M.itis(wrarct.get("requestDate"),'0')) {
					whileRider = wrarct.next();
					continue;
				}
				if (M.match(2, wrarct.get("rpNo"),0,"93",0)) {
					whileRider = wrarct.next();
					continue;
				}

				// Due date from the whole-life policy's effectiveDate with this receipt's mode and
				// payPeriod.
				date = Insure.dueDate(wrarct.get("mode"), whlm.get("effectiveDate"), wrarct.get("payPeriod"));
				if (M.cmps(date.substring(0,6), month) > 0) {
					whileRider = wrarct.next();
					continue;
				}

                dcode = "";
				if (str.equal(whlm.get("salesID"))) {
					do {
						if ("AB".indexOf(str.get("strid").charAt(0)) >= 0) {
							if (str.get("strid").charAt(0) == 'A') {
								if (struct.equal(str.get("parentStrid"))) {
									dcode = struct.get("parentStrid");
								}
							}
							else {
								dcode = str.get("parentStrid");
							}
							break;
						}
					} while (str.next() && M.cmps(str.get("salesID"), whlm.get("salesID")) == 0);
                }

				if (!dcode.equals("")) {
					depno = "";
					if (person.equal(whlm.get("salesID"))) {
						if (M.cmps(person.get("branchCode"), branch) == 0) {
							depno = person.get("depositNo");
							if (name.equal(person.get("nameID"))) {
								bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
							}
							else
							{	bname =" ";
							}
						}
					}
					if (!depno.equals("")) {
						if (temptoprint.equal(depno)) {
							// Whole-life receipts are not told apart from ordinary ones in the
							// summary.
							temptoprint.set("ordCount", M.inc(temptoprint.get("ordCount")));
							temptoprint.set("ordAmount", M.setlen(M.addnum(temptoprint.get("ordAmount"),
							wrarct.get("premium")),9));
							if (!temptoprint.update()) {
								throw new Exception("Update Fail Filename ptduYYYYMM   iserrno = " +
													temptoprint.lastError());
							}
						}
						else {
							if (struct.equal(dcode)) {
								gcode = struct.get("parentStrid");
								if (struct.equal(gcode)) {
									if((person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))) 
									{	
										gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
									} 
									else if((operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))) 
									{	
										gname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
									}
									else
									{	gname =" ";
									}
									hcode = struct.get("parentStrid");
									if (struct.equal(hcode)) {
										if((person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))) 
										{	
											hname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
										} 
										else if((operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))) 
										{	
											hname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
										}
										else
										{	hname =" ";
										}
										lcode = struct.get("parentStrid");
										lname  = hname;	
										temptoprint.set('0');
										temptoprint.set("lcode"		,lcode); 
										temptoprint.set("hcode"		,hcode); 
										temptoprint.set("gcode"		,gcode); 
										temptoprint.set("dcode"		,dcode); 
										temptoprint.set("depno"		,depno); 
										temptoprint.set("indCount"	,M.clears('0', 4)); 
										temptoprint.set("indAmount"	,M.clears('0', 9)); 
										temptoprint.set("ordCount"	,"0001"); 
										temptoprint.set("ordAmount"	,M.setlen(wrarct.get("premium"), 9)); 
										temptoprint.set("lname",lname);
										temptoprint.set("hname",hname);
										temptoprint.set("gname",gname);
										temptoprint.set("name",bname);
										if (!temptoprint.insert()) {
											throw new Exception("Insert Fail Filename ptduYYYYMM   iserrno = " +
																temptoprint.lastError());
										}
									}
								}
							}
						}
					}
				}
				whileRider = wrarct.next();
			}
			whileWhl = whlm.next();
		}

		// Universal-life policies use the same filters, except that the receipt's rpNo is not
		// tested and its stored dueDate replaces the Insure.dueDate calculation.
		boolean whileUL = ulrm.great(branch);
		while (whileUL) {
			if (M.cmps(ulrm.get("branch"), branch) != 0)
				break;
			if ("ABIFJORLN".indexOf(ulrm.get("policyStatus1")) < 0) {
				whileUL = ulrm.next();
				continue;
			}
			if (ulrm.get("policyStatus1").equals("N") &&
				(ulrm.get("policyStatus2").trim().length() == 0 ||
				 ulrm.get("policyStatus2").equals("1"))) {
				whileUL = ulrm.next();
				continue;
			}

			boolean whileRider = urarct.great(ulrm.get("policyNo"));
			while (whileRider) {
				if (M.cmps(urarct.get("policyNo"), ulrm.get("policyNo")) != 0)
					break;
				if ("NAW".indexOf(urarct.get("currentStatus").charAt(0)) < 0) {
					whileRider = urarct.next();
					continue;
				}
				if (!M.itis(urarct.get("requestDate"), '0')) {
					whileRider = urarct.next();
					continue;
				}

				// dueDate is read as stored and must be at least six characters long for
				// substring.
				date = urarct.get("dueDate");
				if (M.cmps(date.substring(0,6), month) > 0) {
					whileRider = urarct.next();
					continue;
				}

                dcode = "";
				if (str.equal(ulrm.get("salesID"))) {
					do {
						if ("AB".indexOf(str.get("strid").charAt(0)) >= 0) {
							if (str.get("strid").charAt(0) == 'A') {
								if (struct.equal(str.get("parentStrid"))) {
									dcode = struct.get("parentStrid");
								}
							}
							else {
								dcode = str.get("parentStrid");
							}
							break;
						}
					} while (str.next() && M.cmps(str.get("salesID"), ulrm.get("salesID")) == 0);
                }

				if (!dcode.equals("")) {
					depno = "";
					if (person.equal(ulrm.get("salesID"))) {
						if (M.cmps(person.get("branchCode"), branch) == 0) {
							depno = person.get("depositNo");
							if (name.equal(person.get("nameID"))) {
								bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
							}
							else
							{	bname =" ";
							}
						}
					}
					if (!depno.equals("")) {
						if (temptoprint.equal(depno)) {
							// Universal-life receipts also add to the ord columns.
							temptoprint.set("ordCount", M.inc(temptoprint.get("ordCount")));
							temptoprint.set("ordAmount", M.setlen(M.addnum(temptoprint.get("ordAmount"),
							urarct.get("premium")),9));
							if (!temptoprint.update()) {
								throw new Exception("Update Fail Filename ptduYYYYMM   iserrno = " +
													temptoprint.lastError());
							}
						}
						else {
							if (struct.equal(dcode)) {
								gcode = struct.get("parentStrid");
								if (struct.equal(gcode)) {
									if((person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))) 
									{	
										gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
									} 
									else if((operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))) 
									{	
										gname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
									}
									else
									{	gname =" ";
									}
									hcode = struct.get("parentStrid");
									if (struct.equal(hcode)) {
										if((person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))) 
										{	
											hname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
										} 
										else if((operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))) 
										{	
											hname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
										}
										else
										{	hname =" ";
										}
										lcode = struct.get("parentStrid");
										lname  = hname;	
										temptoprint.set('0');
										temptoprint.set("lcode"		,lcode); 
										temptoprint.set("hcode"		,hcode); 
										temptoprint.set("gcode"		,gcode); 
										temptoprint.set("dcode"		,dcode); 
										temptoprint.set("depno"		,depno); 
										temptoprint.set("indCount"	,M.clears('0', 4)); 
										temptoprint.set("indAmount"	,M.clears('0', 9)); 
										temptoprint.set("ordCount"	,"0001"); 
										temptoprint.set("ordAmount"	,M.setlen(urarct.get("premium"), 9)); 
										temptoprint.set("lname",lname);
										temptoprint.set("hname",hname);
										temptoprint.set("gname",gname);
										temptoprint.set("name",bname);
										if (!temptoprint.insert()) {
											throw new Exception("Insert Fail Filename ptduYYYYMM   iserrno = " +
																temptoprint.lastError());
										}
									}
								}
							}
						}
					}
				}
				whileRider = urarct.next();
			}
			whileUL = ulrm.next();
		}
	 	// Unit-linked policies for the branch come back as a list of Record objects rather than
	 	// through a cursor, so plain index loops replace great and next here.
	 	ArrayList uIndmastRec = SalesPolicy.getRteUnitLinkRecordByBranch(branch, "");
		String uLprpolicyItem = null;
		String scndIndx = null;
	    // Replaced for each policy by the list of that policy's receipt control records, fetched
	    // with "0000" and an empty string as the other arguments.
	    ArrayList  uLiprctrlRec = new ArrayList();
	    for (int i = 0; i < uIndmastRec.size(); i++) {
	       Record indmastRecordItem = (Record) uIndmastRec.get(i);
	        	
			// Same two status filters as the cursor loops; continue moves to the next list
			// element, so no explicit advance is needed.
			if ("ABIFJORLN".indexOf(indmastRecordItem.get("policyStatus1")) < 0) {
				continue;
			}
			if (indmastRecordItem.get("policyStatus1").equals("N") &&
				(indmastRecordItem.get("policyStatus2").trim().length() == 0 ||
				 indmastRecordItem.get("policyStatus2").equals("1"))) {
				continue;
			}
	      		  	
	  	    uLiprctrlRec = SalesPolicy.getRteUliprctrlRecordByPolicyNo(indmastRecordItem.get("policyNo"), "0000", "");
			
	    	for (int l=0; l < uLiprctrlRec.size(); l++ ){		    		
	    		Record uLiprctrlRecordItem = (Record) uLiprctrlRec.get(l);
				// Same currentStatus and requestDate filters as the universal-life loop, with no
				// rpNo test.
				if ("NAW".indexOf(uLiprctrlRecordItem.get("currentStatus").charAt(0)) < 0) {
					continue;
				}
				if (!M.itis(uLiprctrlRecordItem.get("requestDate"), '0')) {
					continue;
				}

				// Uses the stored dueDate; only its yyyymm prefix is compared with the month.
				date = uLiprctrlRecordItem.get("dueDate");
				if (M.cmps(date.substring(0,6), month) > 0) {
					continue;
				}

                dcode = "";
				if (str.equal(indmastRecordItem.get("salesID"))) {
					do {
						if ("AB".indexOf(str.get("strid").charAt(0)) >= 0) {
							if (str.get("strid").charAt(0) == 'A') {
								if (struct.equal(str.get("parentStrid"))) {
									dcode = struct.get("parentStrid");
								}
							}
							else {
								dcode = str.get("parentStrid");
							}
							break;
						}
					} while (str.next() && M.cmps(str.get("salesID"), indmastRecordItem.get("salesID")) == 0);
                }

				if (!dcode.equals("")) {
					depno = "";
					if (person.equal(indmastRecordItem.get("salesID"))) {
						if (M.cmps(person.get("branchCode"), branch) == 0) {
							depno = person.get("depositNo");
							if (name.equal(person.get("nameID"))) {
								bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
							}
							else
							{	bname =" ";
							}
						}
					}
					if (!depno.equals("")) {
						if (temptoprint.equal(depno)) {
							// Unit-linked receipts add to ordCount and ordAmount like every
							// non-individual kind.
							temptoprint.set("ordCount", M.inc(temptoprint.get("ordCount")));
							temptoprint.set("ordAmount", M.setlen(M.addnum(temptoprint.get("ordAmount"),
							uLiprctrlRecordItem.get("premium")),9));
							if (!temptoprint.update()) {
								throw new Exception("Update Fail Filename ptduYYYYMM   iserrno = " +
													temptoprint.lastError());
							}
						}
						else {
							if (struct.equal(dcode)) {
								gcode = struct.get("parentStrid");
								if (struct.equal(gcode)) {
									if((person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))) 
									{	
										gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
									} 
									else if((operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))) 
									{	
										gname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
									}
									else
									{	gname =" ";
									}
									hcode = struct.get("parentStrid");
									if (struct.equal(hcode)) {
										if((person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))) 
										{	
											hname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
										} 
										else if((operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))) 
										{	
											hname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
										}
										else
										{	hname =" ";
										}
										lcode = struct.get("parentStrid");
										lname  = hname;	
										temptoprint.set('0');
										temptoprint.set("lcode"		,lcode); 
										temptoprint.set("hcode"		,hcode); 
										temptoprint.set("gcode"		,gcode); 
										temptoprint.set("dcode"		,dcode); 
										temptoprint.set("depno"		,depno); 
										temptoprint.set("indCount"	,M.clears('0', 4)); 
										temptoprint.set("indAmount"	,M.clears('0', 9)); 
										temptoprint.set("ordCount"	,"0001"); 
										temptoprint.set("ordAmount"	,M.setlen(uLiprctrlRecordItem.get("premium"), 9)); 
										temptoprint.set("lname",lname);
										temptoprint.set("hname",hname);
										temptoprint.set("gname",gname);
										temptoprint.set("name",bname);
										if (!temptoprint.insert()) {
											throw new Exception("Insert Fail Filename ptduYYYYMM   iserrno = " +
																temptoprint.lastError());
										}
									}
								}
							}
						}
					}
				}
			}							
	  	}		
		// Closes every file this method opened; temptoprint is left open for makeReport. An
		// exception thrown earlier leaves all of them open.
		struct.close();
		str.close();
		person.close();
		name.close();
		operson.close();
		oname.close();
		indm.close();
		ordm.close();
		whlm.close();
		ulrm.close();
		irarct.close();
		orarct.close();
		wrarct.close();
		urarct.close();
		System.out.println("End getPrintDueToReport() ");
	}
	/**
	 * Detail builder: writes one row per qualifying receipt, with its deposit number, a kind
	 * letter, policy number, rpNo, premium and seller name. It does no structure lookup, so a
	 * receipt needs only a seller in the branch with a depositNo, not a resolvable structure path
	 * as the summary requires.
	 */
	public void getDataToReportDue2(String branch,String month)throws Exception{
		System.out.println("Start getPrintDueToReport() ");
		// Only the current person and name files are opened; struct, str, operson and oname are
		// neither opened nor closed here.
		person = CFile.opens("person@sales");
		name   = CFile.opens("name@sales");

		Mrecord indm = CFile.opens("indmast@mstpolicy");
	  	indm.start(2); // set key index
		Mrecord ordm = CFile.opens("ordmast@mstpolicy");
  		ordm.start(2); // set key index
		Mrecord whlm = CFile.opens("whlmast@mstpolicy");
  		whlm.start(2); // set key index
		Mrecord ulrm= CFile.opens("universallife@universal");
		ulrm.start(2); // set key index

		sysdate  = DateInfo.sysDate();

		Mrecord irarct = CFile.opens("irctrl@receipt");
		irarct.start(1);
			
		Mrecord orarct = CFile.opens("orctrl@receipt");
		orarct.start(1);
		
		Mrecord wrarct = CFile.opens("wrctrl@receipt");
		wrarct.start(1);
		
		Mrecord urarct = CFile.opens("ulrctrl@universal");
		urarct.start(1);

		// Widths pair by position: depno 5, type 1, policyno 8, rpno 12, premium 9, name 80.
		String[] f  = {"depno", "type", "policyno", "rpno", "premium", "name"};
		
		int[]    fs = {5,1,8,12,9,80};
		// The single key orders rows by deposit number, then kind letter, then policy and rpNo. An
		// insert that returns false throws, with a message naming dtduYYYYMM.
		String[] cK1= {"depno", "type", "policyno", "rpno"};
		temptoprint = new TempMasicFile("rptbranch",f,fs);
		temptoprint.setNoOfKey(1);
		temptoprint.setKey(0,false,false,cK1);  	
		temptoprint.buildTemp();

		// Same branch scan and status filters as the summary builder.
		boolean whileSales = indm.great(branch);
		while (whileSales) {
			if (M.cmps(indm.get("branch"), branch) != 0)
				break;
			if ("ABIFJORLN".indexOf(indm.get("policyStatus1")) < 0) {
				whileSales = indm.next();
				continue;
			}
			if (indm.get("policyStatus1").equals("N") &&
				(indm.get("policyStatus2").trim().length() == 0 ||
				 indm.get("policyStatus2").equals("1"))) {
				whileSales = indm.next();
				continue;
			}

			boolean whileRider = irarct.great(indm.get("policyNo"));
			while (whileRider) {
				if (M.cmps(irarct.get("policyNo"), indm.get("policyNo")) != 0)
					break;
				if ("NAW".indexOf(irarct.get("currentStatus").charAt(0)) < 0) {
					whileRider = irarct.next();
					continue;
				}
				// Same payPeriod and sysDate rule as the summary's individual loop: skipped only
				// when both sort after the month.
				if (M.cmps(irarct.get("payPeriod"), month) > 0)
				{
					if (M.cmps(irarct.get("sysDate").substring(0,6),month) > 0)
					{
						whileRider = irarct.next();
						continue;
					}
				}
				if (!M.itis(irarct.get("requestDate"), '0')) {
					whileRider = irarct.next();
					continue;
				}
				if (M.match(2, irarct.get("rpNo"),0,"93",0)) {
					whileRider = irarct.next();
					continue;
				}
				
				// Each receipt starts with an empty depno, so a receipt whose seller is missing or
				// belongs to another branch writes nothing.
				depno = "";
				if (person.equal(indm.get("salesID"))) {
					if (M.cmps(person.get("branchCode"), branch) == 0) {
						depno = person.get("depositNo");
						if (name.equal(person.get("nameID"))) {
							bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
						}
						else
						{	bname =" ";
						}
					}
				}
				if (!depno.equals("")) {
					temptoprint.set("depno"		,depno); 
					// "I" marks individual receipts; every other kind below is written as "O".
					temptoprint.set("type"		,"I"); 
					temptoprint.set("policyno"	,indm.get("policyNo")); 
					temptoprint.set("rpno"		,irarct.get("rpNo")); 
					temptoprint.set("premium"	,M.setlen(irarct.get("premium"), 9)); 
					temptoprint.set("name"		,bname); 
					if (!temptoprint.insert()) {
						throw new Exception("Insert Fail Filename dtduYYYYMM   iserrno = " +
												temptoprint.lastError());
					}
				}
				whileRider = irarct.next();
			}
			whileSales = indm.next();
		}

		boolean whileOrd = ordm.great(branch);
		while (whileOrd) {
			if (M.cmps(ordm.get("branch"), branch) != 0)
				break;
			if ("ABIFJORLN".indexOf(ordm.get("policyStatus1")) < 0) {
				whileOrd = ordm.next();
				continue;
			}
			if (ordm.get("policyStatus1").equals("N") &&
				(ordm.get("policyStatus2").trim().length() == 0 ||
				 ordm.get("policyStatus2").equals("1"))) {
				whileOrd = ordm.next();
				continue;
			}

			// Ordinary receipts: currentStatus, requestDate and rpNo filters first, then the
			// Insure.dueDate month test.
			boolean whileRider = orarct.great(ordm.get("policyNo"));
			while (whileRider) {
				if (M.cmps(orarct.get("policyNo"), ordm.get("policyNo")) != 0)
					break;
				if ("NAW".indexOf(orarct.get("currentStatus").charAt(0)) < 0) {
					whileRider = orarct.next();
					continue;
				}
				if (!M.itis(orarct.get("requestDate"), '0')) {
					whileRider = orarct.next();
					continue;
				}
				if (M.match(2, orarct.get("rpNo"),0,"93",0)) {
					whileRider = orarct.next();
					continue;
				}

				date = Insure.dueDate(orarct.get("mode"), ordm.get("effectiveDate"),
				orarct.get("payPeriod"));
				if (M.cmps(date.substring(0,6), month) > 0) {
					whileRider = orarct.next();
					continue;
				}
				// depno is looked up only after the due-date test, so skipped receipts do not
				// touch the person or name cursors.
				depno = "";
				if (person.equal(ordm.get("salesID"))) {
					if (M.cmps(person.get("branchCode"), branch) == 0) {
						depno = person.get("depositNo");
						if (name.equal(person.get("nameID"))) {
							bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
						}
						else
						{ bname =" ";
						}
					}
				}
				if (!depno.equals("")) {
					temptoprint.set("depno"		,depno); 
					temptoprint.set("type"		,"O"); 
					temptoprint.set("policyno"	,ordm.get("policyNo")); 
					temptoprint.set("rpno"		,orarct.get("rpNo")); 
					temptoprint.set("premium"	,M.setlen(orarct.get("premium"), 9)); 
					temptoprint.set("name"		,bname); 
					if (!temptoprint.insert()) {
						throw new Exception("Insert Fail Filename dtduYYYYMM   iserrno = " +
											temptoprint.lastError());
					}
				}
				whileRider = orarct.next();
			}
			whileOrd = ordm.next();
		}

		boolean whileWhl = whlm.great(branch);
		while (whileWhl) {
			if (M.cmps(whlm.get("branch"), branch) != 0)
				break;
			if ("ABIFJORLN".indexOf(whlm.get("policyStatus1")) < 0) {
				whileWhl = whlm.next();
				continue;
			}
			if (whlm.get("policyStatus1").equals("N") &&
				(whlm.get("policyStatus2").trim().length() == 0 ||
				 whlm.get("policyStatus2").equals("1"))) {
				whileWhl = whlm.next();
				continue;
			}

			boolean whileRider = wrarct.great(whlm.get("policyNo"));
			while (whileRider) {
				if (M.cmps(wrarct.get("policyNo"), whlm.get("policyNo")) != 0)
					break;
                if ("NAW".indexOf(wrarct.get("currentStatus").charAt(0)) < 0) {
                    whileRider = wrarct.next();
                    continue;
				}
                if (!M.itis(wrarct.get("requestDate"),'0')) {
					whileRider = wrarct.next();
					continue;
				}
                if (M.match(2, wrarct.get("rpNo"),0,"93",0)) {
					whileRider = wrarct.next();
					continue;
				}

				// Whole-life due date is computed the same way as the ordinary one, using the
				// whole-life policy's effectiveDate.
				date = Insure.dueDate(wrarct.get("mode"), whlm.get("effectiveDate"),
                        wrarct.get("payPeriod"));
                if (M.cmps(date.substring(0,6), month) > 0) {
					whileRider = wrarct.next();
					continue;
				}
				depno = "";
				if (person.equal(whlm.get("salesID"))) {
					if (M.cmps(person.get("branchCode"), branch) == 0) {
						depno = person.get("depositNo");
						if (name.equal(person.get("nameID"))) {
							bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
						}
						else
						{ bname =" ";
						}
					}
				}

				if (!depno.equals("")) {
					temptoprint.set("depno"		,depno); 
					// Whole-life rows use "O" too, so under a deposit number they sort with
					// ordinary rows by policy number.
					temptoprint.set("type"		,"O"); 
					temptoprint.set("policyno"	,whlm.get("policyNo")); 
					temptoprint.set("rpno"		,wrarct.get("rpNo")); 
					temptoprint.set("premium"	,M.setlen(wrarct.get("premium"), 9)); 
					temptoprint.set("name"		,bname); 
					if (!temptoprint.insert()) {
						throw new Exception("Insert Fail Filename dtduYYYYMM   iserrno = " +
												temptoprint.lastError());
					}
				}
				whileRider = wrarct.next();
			}
			whileWhl = whlm.next();
		}

		// Universal-life loop: no rpNo test, and the month test uses the receipt's stored dueDate.
		boolean whileUL = ulrm.great(branch);
		while (whileUL) {
			if (M.cmps(ulrm.get("branch"), branch) != 0)
				break;
			if ("ABIFJORLN".indexOf(ulrm.get("policyStatus1")) < 0) {
				whileUL = ulrm.next();
				continue;
			}
			if (ulrm.get("policyStatus1").equals("N") &&
				(ulrm.get("policyStatus2").trim().length() == 0 ||
				 ulrm.get("policyStatus2").equals("1"))) {
				whileUL = ulrm.next();
				continue;
			}

			boolean whileRider = urarct.great(ulrm.get("policyNo"));
			while (whileRider) {
				if (M.cmps(urarct.get("policyNo"), ulrm.get("policyNo")) != 0)
					break;
				if ("NAW".indexOf(urarct.get("currentStatus").charAt(0)) < 0) {
					whileRider = urarct.next();
					continue;
				}
				if (!M.itis(urarct.get("requestDate"), '0')) {
					whileRider = urarct.next();
					continue;
				}

				date = urarct.get("dueDate");
				if (M.cmps(date.substring(0,6), month) > 0) {
					whileRider = urarct.next();
					continue;
				}
				depno = "";
				if (person.equal(ulrm.get("salesID"))) {
					if (M.cmps(person.get("branchCode"), branch) == 0) {
						depno = person.get("depositNo");
						if (name.equal(person.get("nameID"))) {
							bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
						}
						else
						{	bname =" ";
						}
					}
				}
				if (!depno.equals("")) {
					temptoprint.set("depno"		,depno); 
					temptoprint.set("type"		,"O"); 
					temptoprint.set("policyno"	,ulrm.get("policyNo")); 
					temptoprint.set("rpno"		,urarct.get("rpNo")); 
					temptoprint.set("premium"	,M.setlen(urarct.get("premium"), 9)); 
					temptoprint.set("name"		,bname); 
					if (!temptoprint.insert()) {
						throw new Exception("Insert Fail Filename dtduYYYYMM   iserrno = " +
											temptoprint.lastError());
					}
				}
				whileRider = urarct.next();
			}
			whileUL = ulrm.next();
		}
		
		// Same unit-linked list and filters as the summary builder; each qualifying receipt
		// becomes its own "O" row.
		ArrayList uIndmastRec = SalesPolicy.getRteUnitLinkRecordByBranch(branch,  "");
		String uLprpolicyItem = null;
		String scndIndx = null;
	    ArrayList  uLiprctrlRec = new ArrayList();
	    for (int i = 0; i < uIndmastRec.size(); i++) {
			Record indmastRecordItem = (Record)uIndmastRec.get(i);
			if ("ABIFJORLN".indexOf(indmastRecordItem.get("policyStatus1")) < 0) {
				continue;
			}
			if (indmastRecordItem.get("policyStatus1").equals("N") &&
				(indmastRecordItem.get("policyStatus2").trim().length() == 0 ||
				 indmastRecordItem.get("policyStatus2").equals("1"))) {
				continue;
			}

		  	/*-----------for get  uliprctrl---------------*/
	    	uLiprctrlRec=SalesPolicy.getRteUliprctrlRecordByPolicyNo(indmastRecordItem.get("policyNo"),"0000","");
			
	    	for (int l=0; l < uLiprctrlRec.size(); l++ ){
	    		
	    		Record uLiprctrlRecordItem = (Record)uLiprctrlRec.get(l); 
	    		
				if ("NAW".indexOf(uLiprctrlRecordItem.get("currentStatus").charAt(0)) < 0) {
					continue;
				}
				if (!M.itis(uLiprctrlRecordItem.get("requestDate"), '0')) {
					continue;
				}

				date = uLiprctrlRecordItem.get("dueDate");
				if (M.cmps(date.substring(0,6), month) > 0) {
					continue;
				}
				
				depno = "";
				if (person.equal(indmastRecordItem.get("salesID"))) {
					if (M.cmps(person.get("branchCode"), branch) == 0) {
						depno = person.get("depositNo");
						if (name.equal(person.get("nameID"))) {
							bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
						}
						else
						{	bname =" ";
						}
					}
				}
				// A receipt whose seller has no deposit number in this branch writes no row.
				if (!depno.equals("")) {
	
				temptoprint.set("depno"		,depno); 
				temptoprint.set("type"		,"O"); 
				temptoprint.set("policyno"	,indmastRecordItem.get("policyNo")); 
				temptoprint.set("rpno"		,uLiprctrlRecordItem.get("rpNo")); 
				temptoprint.set("premium"	,M.setlen(uLiprctrlRecordItem.get("premium"), 9)); 
				temptoprint.set("name"		,bname); 
				if (!temptoprint.insert()) {
					throw new Exception("Insert Fail Filename dtduYYYYMM   iserrno = " +
										temptoprint.lastError());
				}
				}
			
	    	}
	    }
		// Closes every file this method opened, except temptoprint, which makeReport closes after
		// copying it.
		person.close();
		name.close();
		indm.close();
		ordm.close();
		whlm.close();
		ulrm.close();
		irarct.close();
		orarct.close();
		wrarct.close();
		urarct.close();
		System.out.println("End getPrintDueToReport() ");
	}
}
