/*
 * Builds a temporary report file of policy force and lapse figures for one branch, with optional
 * per-unit rows and roll-up rows for each ancestor level of the sales structure. makeReport reads
 * the arguments, runs one of three builders, then passes the filled temp file to RteRpt.recToTemp
 * and records the report status. Each builder opens the branch's efcy file and the structure and
 * person and name files into shared fields, then walks the branch's efcy records. For each record
 * it climbs the structure with getStruct1 or getStruct2 and inserts or adds into keyed rows whose
 * lower key parts are filled with X. closeFiles releases the inputs after each builder, but
 * temptoprint stays open until makeReport has copied and closed it.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class GetDataForPrintForce implements InterfaceRpt {
	/**
	 * Created by whichever builder runs and read by makeReport after that builder returns, so
	 * closeFiles leaves it open.
	 */
	TempMasicFile temptoprint;
	/**
	 * Input handles shared by the builders, the getStruct helpers and closeFiles; getStruct1 and
	 * getStruct2 move the struct cursor as they climb.
	 */
	Mrecord efcy, struct, person, name, operson, oname, accfile;
	
	public void makeReport(String args[]) throws Exception {
		System.out.println("args === "+args.length);
		// Only the exact string "false" selects local mode; any other first argument selects
		// remote.
		if(args[0].compareTo("false")==0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);
		
		// args[2] is the date passed to recToTemp and insertReportStatus, and is separate from the
		// date at args[5] that the builders use to pick input files.
		String reportCode = args[1];
		String date = args[2];
		System.out.println("3="+args[3]);
		// REPORT1 needs seven arguments (branch, date and gcode at 4 to 6), and REPORT2 needs six.
		// Any other value of args[3] falls through to report 3, which also reads positions 4 and
		// 5.
		if(M.cmps(args[3], "REPORT1")==0)
			getPrintForceToReport1(args[4], args[5], args[6]);
		else if(M.cmps(args[3], "REPORT2")==0)
			getPrintForceToReport2(args[4], args[5]);
		else
			getPrintForceToReport3(args[4], args[5]);
		System.out.println("End startSearch process! ");
		// Runs after the builder's finally block has closed the input files; only temptoprint is
		// still in use here.
		RteRpt.recToTemp(temptoprint, date);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(reportCode, date,1);		
		// The temp file is closed here and not in closeFiles, because the copy above still needs
		// it.
		temptoprint.close();
	}

	/**
	 * Writes a row for each counted unit whose grandparent code equals gcode, plus a total row for
	 * each parent and each grandparent; units under other grandparents are skipped.
	 */
	public void getPrintForceToReport1(String branch,String date,String gcode) throws Exception {
		System.out.println("Start getPrintForceToReport1() ");
		String[] struct1;
		String accdate;
		// Opened before the try, so a failure here leaves nothing for closeFiles to release.
		efcy = CFile.opens("efcy"+date+"@cbranch");
		try {
		// With an empty accfile, accdate stays equal to date, so the current struct@sales file is
		// used.
		accdate = date;
		accfile = CFile.opens("accfile@cbranch");
		if(accfile.first())
		{
			// The first six characters of yyyymmdd are compared with date. A match selects the
			// live structure file; otherwise an archived copy is named with date minus its first
			// two characters.
			accdate = accfile.get("yyyymmdd").substring(0,6);
		}
		accfile.close();
		if(M.cmps(date, accdate) == 0)
			struct = CFile.opens("struct@sales");
		else
			struct = CFile.opens("str"+date.substring(2)+"@sales");
		person = CFile.opens("person@sales");
		name = CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname = CFile.opens("oldname@sales");
		
		// Key width is 8+10+10 = 28 characters. Total rows fill the key parts below their level
		// with X, so each total has a key distinct from every unit row.
		String fields[] = new String[] {"gcode","dcode","bcode","code","name","force","lapse","status"};
		int size[] = new int[] {8,10,10,10,80,7,7,1};
		String key[] = new String[] {"gcode","dcode","bcode"};
		
		temptoprint = new TempMasicFile("rptbranch",fields,size);
		temptoprint.keyField(true, true, key);
		temptoprint.buildTemp();
		// The loop stops at the first record whose branch field differs from the requested branch.
		boolean great = efcy.great(branch);
		while(great && (M.cmps(efcy.get("branch"),branch)==0)) {
			// Only records whose countFlag starts with 1 or 3 are counted. The skip path calls
			// next directly and breaks when the file is exhausted, so great keeps its true value
			// while it continues.
			if ("13".indexOf(efcy.get("countFlag").charAt(0)) < 0){
				if(efcy.next() == false)
					break;
				else
					continue;
			}
			// A unit whose ancestors cannot all be found in struct is logged and skipped, so it
			// adds to no total.
			struct1 = getStruct1(efcy.get("unitCode"));
			if (struct1 == null) {
				System.out.println("Error Struct : unitCode = "+efcy.get("unitCode"));
				great = efcy.next();
				continue;
			} else if (M.cmps(gcode, struct1[1]) == 0)
			{
				// Blanking the buffer first leaves name empty when the salesID matches neither the
				// current nor the old person files.
				temptoprint.set(' ');
				temptoprint.set("gcode", struct1[1]); 					
				temptoprint.set("dcode", struct1[0]); 
				temptoprint.set("bcode", efcy.get("unitCode"));
				temptoprint.set("code",  efcy.get("unitCode"));  
				// The current person and name files are tried first; the old files serve only as a
				// fallback.
				if(person.equal(efcy.get("salesID")) && name.equal(person.get("nameID")))
				{                                                  
					temptoprint.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim() + " " + name.get("lastName").trim());
				}else if(operson.equal(efcy.get("salesID")) && oname.equal(operson.get("nameID")))
				{
					temptoprint.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim() + " " + oname.get("lastName").trim());
				}
				temptoprint.set("force",M.setlen(efcy.get("forcePolicy"), 7)); 
				temptoprint.set("lapse",M.setlen(efcy.get("lapsePolicy"), 7));
				// The insert result is ignored.
				temptoprint.set("status",efcy.get("countFlag")); if (temptoprint.insert()){
					// inserted
				}				
				// Parent total, keyed by grandparent code, parent code and 10 X's. It adds the
				// record's figures whether countFlag is 1 or 3, and a new row starts with this
				// record's values and status.
				if (temptoprint.equal(struct1[1] + struct1[0] 
				                       + M.clears('X', 10))) {
//					 the record already exists -> update
					temptoprint.set("force",M.setlen(M.addnum(temptoprint.get("force"), efcy.get("forcePolicy")), 7)); 
					temptoprint.set("lapse",M.setlen(M.addnum(temptoprint.get("lapse"), efcy.get("lapsePolicy")), 7));
					temptoprint.update();
				}else{
					temptoprint.set(' ');
					temptoprint.set("gcode", struct1[1]); 					
					temptoprint.set("dcode", struct1[0]);
					temptoprint.set("bcode", "XXXXXXXXXX");
					temptoprint.set("code",  struct1[0]);
					if(person.equal(struct1[2]) && name.equal(person.get("nameID")))
					{                                                  
						temptoprint.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim() + " " + name.get("lastName").trim());
					}else if(operson.equal(struct1[2]) && oname.equal(operson.get("nameID")))
					{
						temptoprint.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					}
					temptoprint.set("force",M.setlen(efcy.get("forcePolicy"), 7)); 
					temptoprint.set("lapse",M.setlen(efcy.get("lapsePolicy"), 7));
					temptoprint.set("status",efcy.get("countFlag")); if (temptoprint.insert()){
						// inserted
					}
				}
				// Grandparent total with 20 X's. Only countFlag 3 adds, and a row created from a
				// flag-1 record starts at zeros. Example: a flag-1 unit with force 5 and a flag-3
				// unit with force 2 under one parent give a parent force of 7 and a grandparent
				// force of 2.
				if (temptoprint.equal(struct1[1] 
				                       + M.clears('X', 20))) {
//					 the record already exists -> update
					if(efcy.get("countFlag").charAt(0)=='3'){
						temptoprint.set("force",M.setlen(M.addnum(temptoprint.get("force"), efcy.get("forcePolicy")), 7)); 
						temptoprint.set("lapse",M.setlen(M.addnum(temptoprint.get("lapse"), efcy.get("lapsePolicy")), 7));
						temptoprint.update();
					}
				}else{
					temptoprint.set(' ');
					temptoprint.set("gcode", struct1[1]); 					
					temptoprint.set("dcode", "XXXXXXXXXX");
					temptoprint.set("bcode", "XXXXXXXXXX");
					temptoprint.set("code",  struct1[1]);
					if(person.equal(struct1[3]) && name.equal(person.get("nameID")))
					{                                                  
						temptoprint.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim() + " " + name.get("lastName").trim());
					}else if(operson.equal(struct1[3]) && oname.equal(operson.get("nameID")))
					{
						temptoprint.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					}
					if(efcy.get("countFlag").charAt(0)=='3'){
						temptoprint.set("force",M.setlen(efcy.get("forcePolicy"), 7)); 
						temptoprint.set("lapse",M.setlen(efcy.get("lapsePolicy"), 7));
					}else{
						temptoprint.set("force",M.clears('0', 7)); 
						temptoprint.set("lapse",M.clears('0', 7));
					}
					temptoprint.set("status",efcy.get("countFlag")); 
					if (temptoprint.insert()){
						// inserted
					}
				}
			}
			great = efcy.next();
		}
		} finally {
			// Runs even when the loop throws, so the input handles are released before makeReport
			// continues or fails.
			closeFiles();
		}
		System.out.println("End getPrintForceToReport1() ");
	}
	
	/**
	 * Climbs two levels from the unit. It returns {parent id, grandparent id, parent salesID,
	 * grandparent salesID}, or null if any of the three lookups fails.
	 */
	private String [] getStruct1(String uCode) {
		String key = "00000000" + "00000000" + M.clears(' ', 10) + M.clears('0', 10) + "00000000"
								+ "00000000" + M.clears(' ', 8) + M.clears('0', 10);
		String p1, p2, s1, s2;

		if (struct.equal(uCode) == false)
			return null;

		// The cursor is on the unit's own record, so this is the parent id; it is trimmed before
		// it is used as a key.
		p1 = struct.get("parentStrid").trim();
		if (struct.equal(p1) == false)
			return null;
		s1 = struct.get("salesID");

		// The cursor now sits on the parent, so this reads the grandparent's id.
		p2 = struct.get("parentStrid").trim();
		if (struct.equal(p2) == false)
			return null;
		s2 = struct.get("salesID");
		
		return new String[] { p1, p2, s1, s2 };
	}
	
	
	/**
	 * Writes no unit rows, only totals at four levels for every counted unit in the branch, with
	 * no group filter. The lowest level counts flags 1 and 3; the three levels above it count flag
	 * 3 only.
	 */
	public void getPrintForceToReport2(String branch,String date) throws Exception {
		System.out.println("Start getPrintForceToReport2() ");
		String [] struct2;
		String accdate;
		efcy = CFile.opens("efcy"+date+"@cbranch");
		try {
		accdate = date;
		accfile = CFile.opens("accfile@cbranch");
		if(accfile.first())
			{
				accdate = accfile.get("yyyymmdd").substring(0,6);
			}
		accfile.close();
		if(M.cmps(date, accdate) == 0)
			struct = CFile.opens("struct@sales");
		else
			struct = CFile.opens("str"+date.substring(2)+"@sales");
		person = CFile.opens("person@sales");
		name = CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname = CFile.opens("oldname@sales");
	
		// Key width is 5+5+8+10 = 28 characters.
		String fields[] = new String[] {"lcode","hcode","gcode","dcode", "code", "name","force","lapse","status"};
		int size[] = new int[] {5,5,8,10,10,80,7,7,1};
		String key[] = new String[] {"lcode","hcode","gcode","dcode"};
		
		temptoprint = new TempMasicFile("rptbranch",fields,size);
		temptoprint.keyField(true, true, key);
		temptoprint.buildTemp();
		boolean great = efcy.great(branch);

		while(great && (M.cmps(efcy.get("branch"),branch)==0))
		{
			if ("13".indexOf(efcy.get("countFlag").charAt(0)) < 0) {
				if (efcy.next() == false)
					break;
				else
					continue;
			}
			struct2 = getStruct2(efcy.get("unitCode"));
			if (struct2 == null) {
				System.out.println("Error Struct : unitCode = "+efcy.get("unitCode"));
				great = efcy.next();
				continue;
			}
			// Lowest-level total, keyed by all four ancestor codes; any counted flag adds to it.
			if (temptoprint.equal(struct2[3] + struct2[2] +struct2[1] + struct2[0] 
			                        )) {
//				 the record already exists -> update
				temptoprint.set("force",M.setlen(M.addnum(temptoprint.get("force"), efcy.get("forcePolicy")), 7)); 
				temptoprint.set("lapse",M.setlen(M.addnum(temptoprint.get("lapse"), efcy.get("lapsePolicy")), 7));
				temptoprint.update();
			}else{
				temptoprint.set(' ');
				temptoprint.set("lcode", struct2[3]); 					
				temptoprint.set("hcode", struct2[2]);
				temptoprint.set("gcode", struct2[1]);
				temptoprint.set("dcode", struct2[0]);
				temptoprint.set("code",  struct2[0]);
				if(person.equal(struct2[4]) && name.equal(person.get("nameID")))
				{                                                  
					temptoprint.set("name",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
				}else if(operson.equal(struct2[4]) && oname.equal(operson.get("nameID")))
				{
					temptoprint.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim() + " " + oname.get("lastName").trim());
				}
				temptoprint.set("force",M.setlen(efcy.get("forcePolicy"), 7)); 
				temptoprint.set("lapse",M.setlen(efcy.get("lapsePolicy"), 7));
				temptoprint.set("status",efcy.get("countFlag")); if (temptoprint.insert()){
					// inserted
				}
			}
			
			// Second-level total: the last 10 key characters (dcode) are X.
			if (temptoprint.equal(struct2[3] + struct2[2] +struct2[1]
			                        + M.clears('X', 10))) {
//				 the record already exists -> update
				if(efcy.get("countFlag").charAt(0)=='3'){
					temptoprint.set("force",M.setlen(M.addnum(temptoprint.get("force"), efcy.get("forcePolicy")), 7)); 
					temptoprint.set("lapse",M.setlen(M.addnum(temptoprint.get("lapse"), efcy.get("lapsePolicy")), 7));
					temptoprint.update();
				}
			}else{
				temptoprint.set(' ');
				temptoprint.set("lcode", struct2[3]); 					
				temptoprint.set("hcode", struct2[2]);
				temptoprint.set("gcode", struct2[1]);
				temptoprint.set("dcode", "XXXXXXXXXX");
				temptoprint.set("code",  struct2[1]);
				if(person.equal(struct2[5]) && name.equal(person.get("nameID")))
				{                                                  
					temptoprint.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim() + " " + name.get("lastName").trim());
				}else if(operson.equal(struct2[5]) && oname.equal(operson.get("nameID")))
				{
					temptoprint.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim() + " " + oname.get("lastName").trim());
				}
				if(efcy.get("countFlag").charAt(0)=='3'){
					temptoprint.set("force",M.setlen(efcy.get("forcePolicy"), 7)); 
					temptoprint.set("lapse",M.setlen(efcy.get("lapsePolicy"), 7));
				}else{
					temptoprint.set("force",M.clears('0', 7)); 
					temptoprint.set("lapse",M.clears('0', 7));
				}
				temptoprint.set("status",efcy.get("countFlag")); if (temptoprint.insert()){
					// inserted
				}
			}
			
			// Third-level total: 18 X's cover gcode (8) and dcode (10).
			if (temptoprint.equal(struct2[3] + struct2[2] 
			                        + M.clears('X', 18))) {
//				 the record already exists -> update
				if(efcy.get("countFlag").charAt(0)=='3'){
					temptoprint.set("force",M.setlen(M.addnum(temptoprint.get("force"), efcy.get("forcePolicy")), 7)); 
					temptoprint.set("lapse",M.setlen(M.addnum(temptoprint.get("lapse"), efcy.get("lapsePolicy")), 7));
					temptoprint.update();
				}
			}else{
				temptoprint.set(' ');
				temptoprint.set("lcode", struct2[3]); 					
				temptoprint.set("hcode", struct2[2]);
				temptoprint.set("gcode", "XXXXXXXX");
				temptoprint.set("dcode", "XXXXXXXXXX");
				temptoprint.set("code",  struct2[2]);
				if(person.equal(struct2[6]) && name.equal(person.get("nameID")))
				{                                                  
					temptoprint.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim() + " " + name.get("lastName").trim());
				}else if(operson.equal(struct2[6]) && oname.equal(operson.get("nameID")))
				{
					temptoprint.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim() + " " + oname.get("lastName").trim());
				}
				if(efcy.get("countFlag").charAt(0)=='3'){
					temptoprint.set("force",M.setlen(efcy.get("forcePolicy"), 7)); 
					temptoprint.set("lapse",M.setlen(efcy.get("lapsePolicy"), 7));
				}else{
					temptoprint.set("force",M.clears('0', 7)); 
					temptoprint.set("lapse",M.clears('0', 7));
				}
				// Unlike the two lower levels, this insert and the top-level one leave status
				// blank from the earlier set(' ').
				temptoprint.insert();
			}
			
			// Top-level total: 23 X's cover hcode (5), gcode (8) and dcode (10).
			if (temptoprint.equal(struct2[3] + M.clears('X', 23))) {
//				 the record already exists -> update
				if(efcy.get("countFlag").charAt(0)=='3'){
					temptoprint.set("force",M.setlen(M.addnum(temptoprint.get("force"), efcy.get("forcePolicy")), 7)); 
					temptoprint.set("lapse",M.setlen(M.addnum(temptoprint.get("lapse"), efcy.get("lapsePolicy")), 7));
					temptoprint.update();
				}
			}else{
				temptoprint.set(' ');
				temptoprint.set("lcode", struct2[3]); 					
				temptoprint.set("hcode", "XXXXX");
				temptoprint.set("gcode", "XXXXXXXX");
				temptoprint.set("dcode", "XXXXXXXXXX");
				temptoprint.set("code",  struct2[3]);
				if(person.equal(struct2[7]) && name.equal(person.get("nameID")))
				{                                                  
					temptoprint.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim() + " " + name.get("lastName").trim());
				}else if(operson.equal(struct2[7]) && oname.equal(operson.get("nameID")))
				{
					temptoprint.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim() + " " + oname.get("lastName").trim());
				}
				if(efcy.get("countFlag").charAt(0)=='3'){
					temptoprint.set("force",M.setlen(efcy.get("forcePolicy"), 7)); 
					temptoprint.set("lapse",M.setlen(efcy.get("lapsePolicy"), 7));
				}else{
					temptoprint.set("force",M.clears('0', 7)); 
					temptoprint.set("lapse",M.clears('0', 7));
				}
				temptoprint.insert();
			}
		
			great = efcy.next();
		}
		} finally {
			closeFiles();
		}
		System.out.println("End getPrintForceToReport2() ");
	}
	
	/**
	 * Climbs four levels from the unit. It returns ancestor ids p1 to p4, nearest first, at
	 * indexes 0 to 3, and their salesIDs at indexes 4 to 7, or null if any lookup fails.
	 */
	private String [] getStruct2(String uCode) {
		String key = "00000000" + "00000000" + M.clears(' ', 10) + M.clears('0', 10);
		key += "00000000" + "00000000" + M.clears(' ', 8) + M.clears('0', 10);
		key += "00000000" + "00000000" + M.clears(' ', 5) + M.clears('0', 10);
		key += "     " + "     "+ M.clears(' ', 5) + M.clears('0', 10);
		
		String p1, p2, p3, p4, s1, s2, s3, s4;

		if (struct.equal(uCode) == false)
			return null;

		p1 = struct.get("parentStrid").trim();
		if (struct.equal(p1) == false)
			return null;
		s1 = struct.get("salesID");

		p2 = struct.get("parentStrid").trim();
		if (struct.equal(p2) == false)
			return null;
		s2 = struct.get("salesID");
		
		p3 = struct.get("parentStrid").trim();
		if (struct.equal(p3) == false)
			return null;
		s3 = struct.get("salesID");
		
		p4 = struct.get("parentStrid").trim();
		if (struct.equal(p4) == false)
			return null;
		s4 = struct.get("salesID");
		// Index 3, the fourth ancestor, becomes lcode and index 0 becomes dcode in the report
		// keys.
		return new String[] {p1, p2, p3, p4, s1, s2, s3, s4};
		
	}
	
	/**
	 * Writes a row for each counted unit in the branch, with no group filter, plus totals at all
	 * four ancestor levels. The unit row and its parent total count flags 1 and 3; the higher
	 * totals count flag 3 only.
	 */
	public void getPrintForceToReport3(String branch,String date) throws Exception {
		System.out.println("Start getPrintForceToReport3() ");
		String [] struct2;
		String accdate;
		efcy = CFile.opens("efcy"+date+"@cbranch");
		try {
		accdate = date;
		accfile = CFile.opens("accfile@cbranch");
		if(accfile.first())
			{
				accdate = accfile.get("yyyymmdd").substring(0,6);				
			}
		accfile.close();
		if(M.cmps(date, accdate) == 0)
			struct = CFile.opens("struct@sales");
		else
			struct = CFile.opens("str"+date.substring(2)+"@sales");
		person = CFile.opens("person@sales");
		name = CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname = CFile.opens("oldname@sales");
			
		String fields[] = new String[] {"lcode","hcode","gcode","dcode","bcode","code", "name","force","lapse","status"};
		int size[] = new int[] {5,5,8,10,10,10,80,7,7,1};
		// Key width is 5+5+8+10+10 = 38 characters.
		String key[] = new String[] {"lcode","hcode","gcode","dcode","bcode"};
			
		temptoprint = new TempMasicFile("rptbranch",fields,size);
		temptoprint.keyField(true, true, key);
		temptoprint.buildTemp();
		boolean great = efcy.great(branch);
			
		while(great && (M.cmps(efcy.get("branch"),branch)==0))
		{
			if ("13".indexOf(efcy.get("countFlag").charAt(0)) < 0) {
				if (efcy.next() == false)
					break;
				else
					continue;
			}
			struct2 = getStruct2(efcy.get("unitCode"));
			if (struct2 == null) {
				System.out.println("Error Struct : unitCode = "+efcy.get("unitCode"));
				great = efcy.next();
				continue;
			}
			// Unit row with the full five-part key; bcode and code both take the unit code.
			temptoprint.set(' ');
			temptoprint.set("lcode", struct2[3]); 					
			temptoprint.set("hcode", struct2[2]);
			temptoprint.set("gcode", struct2[1]);
			temptoprint.set("dcode", struct2[0]);
			temptoprint.set("bcode", efcy.get("unitCode"));
			temptoprint.set("code",  efcy.get("unitCode"));  
			if(person.equal(efcy.get("salesID")) && name.equal(person.get("nameID")))
			{                                                  
				temptoprint.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim() + " " + name.get("lastName").trim());
			}else if(operson.equal(efcy.get("salesID")) && oname.equal(operson.get("nameID")))
			{
				temptoprint.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim() + " " + oname.get("lastName").trim());
			}
			temptoprint.set("force",M.setlen(efcy.get("forcePolicy"), 7)); 
			temptoprint.set("lapse",M.setlen(efcy.get("lapsePolicy"), 7));
			temptoprint.set("status",efcy.get("countFlag")); if (temptoprint.insert()){
				// inserted
			}
				// Parent total: 10 X's in bcode.
				if (temptoprint.equal(struct2[3] + struct2[2] +struct2[1] + struct2[0] 
				                        + M.clears('X', 10))) {
					 //the record already exists -> update
					temptoprint.set("force",M.setlen(M.addnum(temptoprint.get("force"), efcy.get("forcePolicy")), 7)); 
					temptoprint.set("lapse",M.setlen(M.addnum(temptoprint.get("lapse"), efcy.get("lapsePolicy")), 7));
					temptoprint.update();
				}else{
					temptoprint.set(' ');
					temptoprint.set("lcode", struct2[3]); 					
					temptoprint.set("hcode", struct2[2]);
					temptoprint.set("gcode", struct2[1]);
					temptoprint.set("dcode", struct2[0]);
					temptoprint.set("bcode", "XXXXXXXXXX");
					temptoprint.set("code",  struct2[0]);
					if(person.equal(struct2[4]) && name.equal(person.get("nameID")))
					{                                                  
						temptoprint.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim() + " " + name.get("lastName").trim());
					}else if(operson.equal(struct2[4]) && oname.equal(operson.get("nameID")))
					{
						temptoprint.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					}
					temptoprint.set("force",M.setlen(efcy.get("forcePolicy"), 7)); 
					temptoprint.set("lapse",M.setlen(efcy.get("lapsePolicy"), 7));
					temptoprint.set("status",efcy.get("countFlag")); if (temptoprint.insert()){
						// inserted
					}
				}
				// Second-level total: 20 X's cover dcode and bcode.
				if (temptoprint.equal(struct2[3] + struct2[2] +struct2[1]
				                        + M.clears('X', 20))) {
					 //the record already exists -> update
					if(efcy.get("countFlag").charAt(0)=='3'){
						temptoprint.set("force",M.setlen(M.addnum(temptoprint.get("force"), efcy.get("forcePolicy")), 7)); 
						temptoprint.set("lapse",M.setlen(M.addnum(temptoprint.get("lapse"), efcy.get("lapsePolicy")), 7));
						temptoprint.update();
					}
				}else{
					temptoprint.set(' ');
					temptoprint.set("lcode", struct2[3]); 					
					temptoprint.set("hcode", struct2[2]);
					temptoprint.set("gcode", struct2[1]);
					temptoprint.set("dcode", "XXXXXXXXXX");
					temptoprint.set("bcode", "XXXXXXXXXX");
					temptoprint.set("code",  struct2[1]);
					if(person.equal(struct2[5]) && name.equal(person.get("nameID")))
					{                                                  
						temptoprint.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim() + " " + name.get("lastName").trim());
					}else if(operson.equal(struct2[5]) && oname.equal(operson.get("nameID")))
					{
						temptoprint.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					}
					if(efcy.get("countFlag").charAt(0)=='3'){
						temptoprint.set("force",M.setlen(efcy.get("forcePolicy"), 7)); 
						temptoprint.set("lapse",M.setlen(efcy.get("lapsePolicy"), 7));
					}else{
						temptoprint.set("force",M.clears('0', 7)); 
						temptoprint.set("lapse",M.clears('0', 7));
					}
					temptoprint.set("status",efcy.get("countFlag")); if (temptoprint.insert()){
						// inserted
					}
				}
				// Third-level total: 28 X's cover gcode (8), dcode (10) and bcode (10).
				if (temptoprint.equal(struct2[3] + struct2[2] 
				                        + M.clears('X', 28))) {
					 //the record already exists -> update
					if(efcy.get("countFlag").charAt(0)=='3'){
						temptoprint.set("force",M.setlen(M.addnum(temptoprint.get("force"), efcy.get("forcePolicy")), 7)); 
						temptoprint.set("lapse",M.setlen(M.addnum(temptoprint.get("lapse"), efcy.get("lapsePolicy")), 7));
						temptoprint.update();
					}
				}else{
					temptoprint.set(' ');
					temptoprint.set("lcode", struct2[3]); 					
					temptoprint.set("hcode", struct2[2]);
					temptoprint.set("gcode", "XXXXXXXX");
					temptoprint.set("dcode", "XXXXXXXXXX");
					temptoprint.set("bcode", "XXXXXXXXXX");
					temptoprint.set("code",  struct2[2]);
					if(person.equal(struct2[6]) && name.equal(person.get("nameID")))
					{                                                  
						temptoprint.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim() + " " + name.get("lastName").trim());
					}else if(operson.equal(struct2[6]) && oname.equal(operson.get("nameID")))
					{
						temptoprint.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					}
					if(efcy.get("countFlag").charAt(0)=='3'){
						temptoprint.set("force",M.setlen(efcy.get("forcePolicy"), 7)); 
						temptoprint.set("lapse",M.setlen(efcy.get("lapsePolicy"), 7));
					}else{
						temptoprint.set("force",M.clears('0', 7)); 
						temptoprint.set("lapse",M.clears('0', 7));
					}
					temptoprint.insert();
				}

				// Top-level total: 33 X's cover hcode (5), gcode (8), dcode (10) and bcode (10).
				if (temptoprint.equal(struct2[3] + M.clears('X', 33))) {
					 //the record already exists -> update
					if(efcy.get("countFlag").charAt(0)=='3'){
						temptoprint.set("force",M.setlen(M.addnum(temptoprint.get("force"), efcy.get("forcePolicy")), 7)); 
						temptoprint.set("lapse",M.setlen(M.addnum(temptoprint.get("lapse"), efcy.get("lapsePolicy")), 7));
						temptoprint.update();
					}
				}else{
					temptoprint.set(' ');
					temptoprint.set("lcode", struct2[3]); 					
					temptoprint.set("hcode", "XXXXX");
					temptoprint.set("gcode", "XXXXXXXX");
					temptoprint.set("dcode", "XXXXXXXXXX");
					temptoprint.set("bcode", "XXXXXXXXXX");
					temptoprint.set("code",  struct2[3]);
					if(person.equal(struct2[7]) && name.equal(person.get("nameID")))
					{                                                  
						temptoprint.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim() + " " + name.get("lastName").trim());
					}else if(operson.equal(struct2[7]) && oname.equal(operson.get("nameID")))
					{
						temptoprint.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					}
					if(efcy.get("countFlag").charAt(0)=='3'){
						temptoprint.set("force",M.setlen(efcy.get("forcePolicy"), 7)); 
						temptoprint.set("lapse",M.setlen(efcy.get("lapsePolicy"), 7));
					}else{
						temptoprint.set("force",M.clears('0', 7)); 
						temptoprint.set("lapse",M.clears('0', 7));
					}
					temptoprint.insert();
				}
		
			great = efcy.next();
		}
		} finally {
			closeFiles();
		}
		// temptoprint is still open after closeFiles, so fileSize can be read here.
		System.out.println("End getPrintForceToReport3() fileSize = "+temptoprint.fileSize());
	}

	/**
	 * Closes each input handle that is set. accfile is not handled here because each builder
	 * closes it right after reading it.
	 */
	private void closeFiles() throws Exception {
		if (efcy != null) efcy.close();
		if (struct != null) struct.close();
		if (person != null) person.close();
		if (name != null) name.close();
		if (operson != null) operson.close();
		if (oname != null) oname.close();
		// Clearing the fields means a second call closes nothing twice.
		efcy = struct = person = name = operson = oname = null;
	}
	
	
}
