/*
 * Counts, per unit, the policies moved out of and into a branch, split by policy type I, O and W.
 * Moves whose effectiveCode starts with '*' are also counted separately. makeReport runs
 * getDataToReport, which fills the shared temptoprint, then copies it through RteRpt and records
 * the status. getDataToReport scans the move file twice: first by sender branch, then by receiver
 * branch after switching index. It maps each sales ID to a unit code through getUnitCode. Counters
 * are three-character strings that start at "001" and are raised with M.inc.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class GetDataForPrintEffectiveIncDec implements InterfaceRpt {
	
	TempMasicFile temptoprint;
	Mrecord move, person, operson, struct, structx, accfile;
	/**
	 * Unit code resolved for the move currently being processed; it is shared between the two
	 * passes.
	 */
	String ucode;
	
	/**
	 * Same argument layout as the other branch reports, except that [3] is the branch, [4] the
	 * period and [5] the fromDate bound given to getDataToReport.
	 */
	public void makeReport ( String[] args )  throws Exception {
	  	System.out.println("args === "+args.length);
		if (args[0].compareTo("false") == 0)
			PublicRte.setRemote(false);
		else PublicRte.setRemote(true);
		String id = args[1]; // รหัสรายงาน 
		String strdate = args[2];
		System.out.println("3="+args[3]);
		System.out.println("4="+args[4]);
		System.out.println("5="+args[5]);
		getDataToReport ( args[3], args[4], args[5] );
		System.out.println("End startSearch process! ");
		RteRpt.recToTemp(temptoprint,strdate);
		System.out.println("write temp --> complete");                        
		RteRpt.insertReportStatus(id,strdate, 1);  	
		System.out.println("****** "+temptoprint.fileSize());
		temptoprint.close();		
	}
	
	public void getDataToReport ( String branch, String fyear, String fromDate ) throws Exception {
		System.out.println("Start getPrintEffectiveIncDecToReport() ");
		
		// The handles are nulled so that finally closes only the ones opened in this call; move is
		// opened before the try and is always closed.
		struct = null; structx = null; person = null; operson = null;
		move = CFile.opens("move"+fyear+"@cbranch");	
		try {

		String accDate=fyear;
		accfile = CFile.opens("accfile@cbranch");
		if (accfile.first()) { accDate=accfile.get("yyyymmdd").substring(0,6); }
		accfile.close();				

		if (M.cmps(fyear,accDate)==0) struct = CFile.opens("struct@sales");
		else struct = CFile.opens("str"+fyear.substring(2)+"@sales");			
		// getUnitCode searches both structure files by salesID and walks forward while salesID
		// matches, so both files are switched to index 1 before any lookup.
		struct.start(1);

		// structure of the previous month
		String frmY;		
		// For January the previous month rolls back a year: "202401" gives "202312" and opens
		// "str2312@sales". For any other month, M.dec lowers the month part.
		if (M.match(2,fyear,4,"01",0)) frmY = 
			M.dec(fyear.substring(0,4))+"12";
		else frmY = fyear.substring(0,4)+M.dec(fyear.substring(4));		
		structx = CFile.opens("str"+frmY.substring(2)+"@sales");
		structx.start(1);
		
		person = CFile.opens("person@sales");
		operson = CFile.opens("oldperson@sales");
		
		String[] NAME={ "unitCode", "unitName", "divisionName","i_get","o_get", "w_get", "i_out","o_out", "w_out", "i_eff+","o_eff+","w_eff+", "i_eff-","o_eff-","w_eff-" },
	   			 TMPK={ "unitCode"};
		// These are 15 widths for the 15 NAME columns, matched by index. Each counter column is
		// three characters wide.
		int[] TYPE={10,60, 60, 3,3,3, 3,3,3, 3,3,3, 3,3,3 };
		temptoprint = new TempMasicFile("rptbranch",NAME,TYPE);
		temptoprint.keyField(true,true,TMPK);
		temptoprint.buildTemp();
		
		//------------- -(senderBranch)
		boolean found = move.great(branch);
		// The sender pass ends once the first three characters of senderBranch no longer match
		// branch. IDs that are not numeric, or are all '0', are skipped.
		while(found) {
		  if (!M.match(3,branch,0,move.get("senderBranch"),0)) break;		
		  if (!M.numeric(move.get("senderSalesID")) || M.itis(move.get("senderSalesID"),'0')) {
		  } else {
		  	try { 
				ucode = getUnitCode(move.get("senderSalesID"));
				// Units whose characters 1–8 sort below fromDate are not counted.
				if (ucode != null && M.cmps(ucode.substring(1,9),fromDate) >= 0) {
	
					// A lapse flag of 'Y' turns the tenth character into 'G', so these moves are
					// counted in a separate row for that unit.
					if(move.get("senderTabianLapseFlag").charAt(0) == 'Y') ucode = ucode.substring(0,9)+"G";
					// A new row is zero-filled first, so counters not set here read as "000" when
					// later incremented.
					if (!temptoprint.equal(ucode)) { 	// create record
						temptoprint.set('0');
						temptoprint.set("unitCode",ucode);
						temptoprint.set("unitName",move.get("senderUnitName"));
						temptoprint.set("divisionName",move.get("senderDivisionName"));
						
						// The sender side raises *_out, and raises *_eff- only for '*' moves whose
						// reserve is not exactly "G". Any other policy type still creates or
						// updates the row without changing a counter.
						switch (move.get("typeOfPolicy").charAt(0)) {
							case 'I':
								temptoprint.set("i_out","001");
								if(move.get("effectiveCode").charAt(0) == '*') 
									if (!move.get("reserve").equals("G"))
										temptoprint.set("i_eff-","001");
								break;
							case 'O':
								temptoprint.set("o_out","001");
								if(move.get("effectiveCode").charAt(0) == '*') 
									if (!move.get("reserve").equals("G"))
										temptoprint.set("o_eff-","001");
								break;
							case 'W':
								temptoprint.set("w_out","001");
								if(move.get("effectiveCode").charAt(0) == '*')
									if (!move.get("reserve").equals("G"))
										temptoprint.set("w_eff-","001");								
								break;
						}
						temptoprint.insert();					
					}
					else {
						switch (move.get("typeOfPolicy").charAt(0)) {
							case 'I':
								temptoprint.set("i_out",M.inc(temptoprint.get("i_out")));
								if(move.get("effectiveCode").charAt(0) == '*') 
									if (!move.get("reserve").equals("G"))
										temptoprint.set("i_eff-",M.inc(temptoprint.get("i_eff-")));
								break;
							case 'O':
								temptoprint.set("o_out",M.inc(temptoprint.get("o_out")));
								if(move.get("effectiveCode").charAt(0) == '*') 
									if (!move.get("reserve").equals("G"))
										temptoprint.set("o_eff-",M.inc(temptoprint.get("o_eff-")));
								break;
							case 'W':
								temptoprint.set("w_out",M.inc(temptoprint.get("w_out")));
								if(move.get("effectiveCode").charAt(0) == '*')
									if (!move.get("reserve").equals("G"))
										temptoprint.set("w_eff-",M.inc(temptoprint.get("w_eff-")));
								break;
						}
						temptoprint.update();	
					}
				}
			} catch (Exception e) { }			
		  }				
			found = move.next();
		}
	
		//------------- +(receiverBranch)
	    move.start(2);
		// The preceding start(2) switches move to its second index, so great(branch) now positions
		// by receiver branch. The receiver side counts *_get and *_eff+ with no reserve check.
		found = move.great(branch);
		while(found) {
		  if (!M.match(3,branch,0,move.get("receiverBranch"),0)) break;		
		  if (!M.numeric(move.get("receiverSalesID")) || M.itis(move.get("receiverSalesID"),'0')) {
		  } else {
		  	try {
				ucode = getUnitCode(move.get("receiverSalesID"));
				if (ucode!=null && M.cmps(ucode.substring(1,9),fromDate) >= 0) {	
					
					if(move.get("receiverTabianLapseFlag").charAt(0) == 'Y') ucode = ucode.substring(0,9)+"G";
					if(!temptoprint.equal(ucode)) { 	// create record
						temptoprint.set('0');
						temptoprint.set("unitCode",ucode);			
						temptoprint.set("unitName",move.get("receiverUnitName"));
						temptoprint.set("divisionName",move.get("receiverDivisionName"));
						
						switch (move.get("typeOfPolicy").charAt(0)) {
							case 'I':
								temptoprint.set("i_get","001");
								if(move.get("effectiveCode").charAt(0) == '*') 
										temptoprint.set("i_eff+","001");								
								break;
							case 'O':
								temptoprint.set("o_get","001");
								if(move.get("effectiveCode").charAt(0) == '*') 
									temptoprint.set("o_eff+","001");
								break;
							case 'W':
								temptoprint.set("w_get","001");
								if(move.get("effectiveCode").charAt(0) == '*') 
									temptoprint.set("w_eff+","001");
								break;
						}
						temptoprint.insert();
					}
					else {
						switch (move.get("typeOfPolicy").charAt(0)) {
							case 'I':
								temptoprint.set("i_get",M.inc(temptoprint.get("i_get")));
								if(move.get("effectiveCode").charAt(0) == '*') 
									temptoprint.set("i_eff+",M.inc(temptoprint.get("i_eff+")));
								break;
							case 'O':
								temptoprint.set("o_get",M.inc(temptoprint.get("o_get")));
								if(move.get("effectiveCode").charAt(0) == '*') 
									temptoprint.set("o_eff+",M.inc(temptoprint.get("o_eff+")));
								break;
							case 'W':
								temptoprint.set("w_get",M.inc(temptoprint.get("w_get")));
								if(move.get("effectiveCode").charAt(0) == '*') 
									temptoprint.set("w_eff+",M.inc(temptoprint.get("w_eff+")));
								break;
						}				
						temptoprint.update();
					}
				}
			} catch (Exception e) { }
		  }					
			found = move.next();		
		}

		} finally {
		move.close();
		if (struct != null) struct.close();
		if (structx != null) structx.close();
		if (person != null) person.close();
		if (operson != null) operson.close();
		}
		
		System.out.println("End getPrintEffectiveIncDecToReport() ");
	}
	
	/**
	 * Resolution runs in three stages. First it takes the first entry in the current structure
	 * whose strid starts with 'B' and does not end in 'G'. If none is found, it searches the
	 * previous month's structure the same way. Finally it takes the first 'A' entry and builds
	 * "B"+personID+"V" from person or oldperson; for example, personID "12345678" gives
	 * "B12345678V". It returns null if every stage fails.
	 */
	String getUnitCode ( String salesID ) {
		boolean found;
		String ucode=null;
		
		// current structure
		found = struct.equal(salesID);
		while(found) {
			// The loop ends when salesID changes, because entries for one sales ID are adjacent
			// under index 1.
			if (M.cmps(struct.get("salesID"),salesID) != 0) break;
			
			// level Branch
			if (struct.get("strid").charAt(0) == 'B' && 
				struct.get("strid").charAt(9) != 'G') 
				{ ucode = struct.get("strid"); break; }
			found = struct.next();
		}
		
		if (ucode==null) {
			// previous month's structure
			found = structx.equal(salesID);
			while(found) {
				if (M.cmps(structx.get("salesID"),salesID) != 0) break;
				
				// level Branch
				if (structx.get("strid").charAt(0) == 'B' && 
					structx.get("strid").charAt(9) != 'G') 
					{ ucode = structx.get("strid"); break; }
				found = structx.next();
			}
		}
		
		if (ucode==null) {
			found = struct.equal(salesID);
			while(found) {
				if (M.cmps(struct.get("salesID"),salesID) != 0) break;
				
				// level A: build the unit code from the person ID
				if (struct.get("strid").charAt(0) == 'A') {
					if (person.equal(struct.get("salesID")) ) {
						ucode = person.get("personID");
						ucode="B"+ucode+"V";
					} else if (operson.equal(struct.get("salesID")) ) {
						ucode = operson.get("personID");
						ucode="B"+ucode+"V";
					}
					// Only the first 'A' entry is tried; if neither person file holds its sales
					// ID, ucode stays null.
					break;
				}
				found = struct.next();
			}
		}
		
		return ucode;
	}
}
