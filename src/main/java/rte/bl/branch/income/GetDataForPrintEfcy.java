/*
 * Builds a temporary "rptbranch" report file for one branch and period, then hands it to RteRpt to
 * be written out and marked done. The file is built either from per-unit summary records (the EFCY
 * path) or from per-policy records (the EFFD path). makeReport picks one loader, which fills the
 * shared temptoprint field; makeReport then copies and closes it, so the loader must finish first.
 * Both loaders open the current structure file when the period equals the accounting month in
 * accfile, and otherwise a period-named copy. They climb the structure tree through parentStrid
 * links to find ancestor codes, then look up sales-person names through person and name.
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

public class GetDataForPrintEfcy implements InterfaceRpt {
	TempMasicFile temptoprint;
	/**
	 * Record handles opened and closed by each loader. struct is repositioned by every equal call
	 * while climbing the tree, so struct.get reads whichever level was found last.
	 */
	Mrecord efcy, struct, person, name, operson, oname, effd, accfile, sincome;
	/**
	 * Ancestor codes and names found for the current EFCY record. Because they are fields, each
	 * record overwrites the values left by the previous one.
	 */
	String lcode, hcode, gcode, dcode, dname, gfname, hfname;

	/**
	 * Expected args: [0] is "false" for local mode (anything else means remote), [1] is the report
	 * id, [2] is the date string for the temp copy and status, [3] is "EFCY" to choose the summary
	 * loader (anything else chooses EFFD), [4] is the branch and [5] is the period. At least six
	 * elements are needed, because args[5] is printed before dispatch.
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
		// args[3] ที่อ่านข้อมูล EFFD หรือ EFCY
		if (args[3].equals("EFCY")) {
			getDataToReportEfcy ( args[4], args[5] );
		} else {
			getDataToReportEffd ( args[4], args[5] );	
		}
		System.out.println("End startSearch process! ");
		// temptoprint exists only if the loader succeeded; if the loader throws, control never
		// gets here and no status is recorded.
		RteRpt.recToTemp(temptoprint,strdate);
		System.out.println("write temp --> complete");                        
		RteRpt.insertReportStatus(id,strdate, 1);  	
		System.out.println("****** "+temptoprint.fileSize());
		temptoprint.close();
	}
	
	/**
	 * Writes one row per efcy record of the branch whose unit has four resolvable ancestor levels.
	 * The row is keyed by the five codes and carries policy counts, ancestor names, the unit
	 * person's name and an income month.
	 */
	public void getDataToReportEfcy ( String branch, String fyear )  throws Exception {	
		System.out.println("Start getPrintEfcyToReport() ");
		// efcy is opened outside the try, so a failure here propagates without the finally block
		// running. Once opened, it is always closed in finally.
		efcy = CFile.opens("efcy"+fyear+"@cbranch");
		// Clearing the handles lets finally close only the files that were actually opened in this
		// call.
		struct = person = name = operson = oname = sincome = null;
		temptoprint = null;
		try {

		String accDate=fyear;
		accfile = CFile.opens("accfile@cbranch");
		// accDate is the first six characters of yyyymmdd; for example, "20240315" gives "202403".
		// If accfile is empty, accDate keeps fyear, which selects the current structure file.
		if (accfile.first()) { accDate=accfile.get("yyyymmdd").substring(0,6); }
		accfile.close();				

		if (M.cmps(fyear,accDate)==0) struct = CFile.opens("struct@sales");
		else struct = CFile.opens("str"+fyear.substring(2)+"@sales");
		person = CFile.opens("person@sales");
		name = CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname = CFile.opens("oldname@sales");
		// The income file is named by the first four characters of fyear; for example, "202312"
		// opens "salesincome2023@cbranch".
		sincome = CFile.opens("salesincome"+fyear.substring(0,4)+"@cbranch");

		// att and att_type are parallel arrays of 24 names and 24 widths, matched by index. The
		// key is the five code columns.
		String[] att={ "lcode", "hcode", "gcode", "dcode", 
					   "bcode", "balance", "force", "lapse",
					   "newcase", "in", "out", "rein", "m37",
					   "dead", "cancel", "decline", "freelook", 
					   "hfname", "gfname", "dname", "bname", 
					   "flag", "month", "fname" },
			   tmpkey ={ "lcode", "hcode", "gcode", "dcode", 
						"bcode" };
		int[] att_type={ 5, 5, 8, 10, 10, 5, 
			   			  4, 4, 4, 4, 4, 3, 4, 
			   			  3, 3, 3, 3, 30, 30, 80, 
			   			  80, 1, 6, 30 };
		temptoprint = new TempMasicFile("rptbranch",att,att_type);
		temptoprint.keyField(false,false,tmpkey);
		temptoprint.buildTemp();
		
		// ***********Temp--> rptbranch
		boolean found = efcy.great(branch);
		while(found) {
			if (M.cmps(efcy.get("branch"),branch) != 0) break;
			// The climb goes from the unit to its parent D, then to G, then to H; L is H's parent
			// and is only read, not looked up. If any lookup fails, the efcy record is skipped
			// without a message.
			if(struct.equal(efcy.get("unitCode"))) {
			
				dcode = struct.get("parentStrid");
				if (struct.equal(dcode) ) {
					// Names are looked up in person and name first, then in oldperson and oldname,
					// and default to a single space. D gets the prefixed full name, while G and H
					// get only the first name.
					if(person.equal(struct.get("salesID")) 
						&& name.equal(person.get("nameID")))
						dname = Prename.getAbb(name.get("preName")).trim() + 
								name.get("firstName").trim() + " " + 
								name.get("lastName").trim();
					else if(operson.equal(struct.get("salesID")) 
						&& oname.equal(operson.get("nameID")))
						dname = Prename.getAbb(oname.get("preName")).trim() + 
								oname.get("firstName").trim() + " " + 
								oname.get("lastName").trim();
					else dname = " ";

					gcode = struct.get("parentStrid");
					if (struct.equal(gcode) ) {
						if(person.equal(struct.get("salesID")) 
							&& name.equal(person.get("nameID")))
							gfname = name.get("firstName");
						else if(operson.equal(struct.get("salesID")) 
							&& oname.equal(operson.get("nameID")))
							gfname = oname.get("firstName");
						else gfname = " ";					
				
						hcode = struct.get("parentStrid");
						if (struct.equal(hcode) ) {
							if(person.equal(struct.get("salesID")) 
								&& name.equal(person.get("nameID")))
								hfname = name.get("firstName");
							else if(operson.equal(struct.get("salesID")) 
								&& oname.equal(operson.get("nameID")))
								hfname = oname.get("firstName");
							else hfname = " ";	
				
							lcode = struct.get("parentStrid");
							// Blanking the whole record buffer keeps fields from the previous row,
							// such as bname, out of this one.
							temptoprint.set(' ');	
							temptoprint.set("lcode",lcode);
							temptoprint.set("hcode",hcode);
							temptoprint.set("gcode",gcode);
							temptoprint.set("dcode",dcode);
							temptoprint.set("bcode",efcy.get("unitCode"));
							temptoprint.set("balance",efcy.get("balance"));
							temptoprint.set("force",efcy.get("forcePolicy"));
							temptoprint.set("lapse",efcy.get("lapsePolicy"));
							temptoprint.set("newcase",efcy.get("newcasePolicy"));
							temptoprint.set("in",efcy.get("inPolicy"));
							temptoprint.set("out",efcy.get("outPolicy"));
							temptoprint.set("rein",efcy.get("reinstatePolicy"));
							temptoprint.set("m37",efcy.get("in37MonthPolicy"));
							temptoprint.set("dead",efcy.get("deadPolicy"));
							temptoprint.set("cancel",efcy.get("cancelPolicy"));
							temptoprint.set("decline",efcy.get("declinePolicy"));
							temptoprint.set("freelook",efcy.get("freelookPolicy"));						
							temptoprint.set("hfname",hfname);
							temptoprint.set("gfname",gfname);
							temptoprint.set("dname",dname);						
							// The month stays "000000" unless a salesincome record is found for
							// the unit's person, in which case it is replaced below.
							temptoprint.set("month","000000");	
		
							// A 'G' in the tenth character of the unit code selects a fixed bname
							// text and no income month. The unit code must have at least ten
							// characters.
							if (efcy.get("unitCode").charAt(9) == 'G')
								temptoprint.set("bname","\u00b7\u00d0\u00e0\u00ba\u00d5\u00c2\u00b9\u00cf\u00e0\u00a4\u00ca\u00a2\u00d2\u00b4\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba\u00a2\u00cd\u00a7\u00c8\u00d9\u00b9\u00c2\u00ec"); 
							else if (person.equal(efcy.get("salesID")) && name.equal(person.get("nameID"))) {
								temptoprint.set("bname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim()+" "+name.get("lastName").trim());
								// salesincome key: branchCode + depositNo
								System.out.println("branchCode="+person.get("branchCode")+" depositNo="+person.get("depositNo"));
								// The salesincome key is branchCode concatenated with depositNo,
								// as the existing comment states. statusDate is cut to its first
								// six characters.
								if (sincome.equal(person.get("branchCode")+person.get("depositNo"))) {
									System.out.println("statusDate="+sincome.get("statusDate"));
									temptoprint.set("month", sincome.get("statusDate").substring(0,6));
								}
							}
							else if (operson.equal(efcy.get("salesID")) && oname.equal(operson.get("nameID"))) {
								temptoprint.set("bname", Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim()+" "+oname.get("lastName").trim());
								if (sincome.equal(operson.get("branchCode")+operson.get("depositNo")))
									temptoprint.set("month", sincome.get("statusDate").substring(0,6));
							}
							
							temptoprint.set("flag",efcy.get("countFlag"));	
							temptoprint.insert();
						}
					}
				}
			}
			found = efcy.next();
		}
		
		} catch (Exception e) {
			// On failure the temp file is closed before the exception is rethrown; finally then
			// closes the source files.
			if (temptoprint != null) temptoprint.close();
			throw e;
		} finally {
		efcy.close();
		if (struct != null) struct.close();
		if (person != null) person.close();
		if (name != null) name.close();
		if (operson != null) operson.close();
		if (oname != null) oname.close();
		if (sincome != null) sincome.close();
		}
		System.out.println("End getPrintEfcyToReport() ");	
	}
	
	/**
	 * Returns {dcode, gcode, lcode, dSalesId, gSalesId, lSalesId}, or null as soon as any level is
	 * missing. A 'G' unit is looked up under its 'A' sibling; for example, "B12345678G" becomes
	 * "B12345678A". H's code is used only as a step toward L, and H's sales ID is not kept.
	 */
	private String[] getStruct ( String unitCode ) {	
		String dcode;
		String dSalesId;
		String gcode;
		String gSalesId;
		String hcode;
		String lcode;
		String lSalesId;
							
		boolean found;
		
		M.clears(' ',10);
		M.clears('0',10);
		M.clears(' ',8);
		M.clears('0',10);
		M.clears(' ',5);
		M.clears(' ',5);
		M.clears('0',10);		
		if (unitCode.charAt(9) == 'G') {
			found = struct.equal(unitCode.substring(0,9)+"A");
			if (!found) return null;
		} else {
			found = struct.equal(unitCode);
			if (!found) return null;
		}
		
		dcode = struct.get("parentStrid");
		if (!struct.equal(dcode) ) return null;
		dSalesId = struct.get("salesID");
		
		gcode = struct.get("parentStrid");
		if (!struct.equal(gcode) ) return null;
		gSalesId = struct.get("salesID");
		
		hcode = struct.get("parentStrid");
		if (!struct.equal(hcode) ) return null;

		lcode = struct.get("parentStrid");
		if (!struct.equal(lcode) ) return null;		
		lSalesId = struct.get("salesID");

		// Callers rely on this index order: 0–2 are the D, G and L codes, and 3–5 are their sales
		// IDs.
		return new String[] { dcode, gcode, lcode, dSalesId, gSalesId, lSalesId };
	}
	
	/**
	 * Writes one row per effd policy record of the branch, keyed by the L, G, D and unit codes
	 * plus policy type and number. Each row carries policy data and the first names of the D, G, L
	 * and unit persons.
	 */
	public void getDataToReportEffd ( String branch, String fyear )  throws Exception {
		System.out.println("Start getPrintEffdToReport() ");
		
		efcy = CFile.opens("efcy"+fyear+"@cbranch");
		effd = CFile.opens("effd"+fyear+"@cbranch");
		String accDate=fyear;
		accfile = CFile.opens("accfile@cbranch");
		if (accfile.first()) { accDate=accfile.get("yyyymmdd").substring(0,6); }
		accfile.close();				

		if (M.cmps(fyear,accDate)==0) struct = CFile.opens("struct@sales");
		else struct = CFile.opens("str"+fyear.substring(2)+"@sales");
		person = CFile.opens("person@sales");
		name = CFile.opens("name@sales");
		
		String[] WNAME ={ "lcode", "gcode", "dcode", "bcode", "typeOfPolicy",
						  "policyNo", "effectiveDate", "insuredPayYear",
						  "payPeriod", "policyStatus", "payDate", "lname",
						  "gname", "dname", "bname" },
			WKEY ={ "lcode", "gcode", "dcode", "bcode", "typeOfPolicy", 
					"policyNo" };
		// These are 15 widths for the 15 WNAME columns, matched by index. This layout has no hcode
		// column.
		int[] WTYPE={ 5, 8, 10, 10, 1, 8, 8, 4, 
					6, 1, 8, 30, 30, 30, 30 };
		temptoprint = new TempMasicFile("rptbranch",WNAME,WTYPE);
		temptoprint.keyField(false,false,WKEY);
		temptoprint.buildTemp();
		
		boolean found = effd.great(branch);
		while(found) {
			if (M.cmps(effd.get("branch"),branch) != 0) break;
			
			// getStruct moves the shared struct handle, so struct must be open before the loop
			// starts. Records whose tree cannot be resolved are logged and left out.
			String[] struct_tree = getStruct(effd.get("unitCode"));
			if (struct_tree == null) { System.out.println("Error Struct : code = "+effd.get("unitCode")); }
			else {
				temptoprint.set(' ');
				temptoprint.set("lcode",struct_tree[2]);
				temptoprint.set("gcode",struct_tree[1]);
				temptoprint.set("dcode",struct_tree[0]);
				temptoprint.set("bcode",effd.get("unitCode"));
				temptoprint.set("typeOfPolicy",effd.get("typeOfPolicy"));
				temptoprint.set("policyNo",effd.get("policyNo"));
				temptoprint.set("effectiveDate",effd.get("effectiveDate"));
				temptoprint.set("insuredPayYear",effd.get("insuredPayYear"));
				temptoprint.set("payPeriod",effd.get("payPeriod"));
				temptoprint.set("policyStatus",effd.get("policyStatus"));	
				temptoprint.set("payDate",effd.get("payDate"));	
				
				// D name
				if(person.equal(struct_tree[3]) && name.equal(person.get("nameID")))
					temptoprint.set("dname",name.get("firstName").trim());
				// G name
				if(person.equal(struct_tree[4]) && name.equal(person.get("nameID")))
					temptoprint.set("gname",name.get("firstName").trim());
				// L name
				if(person.equal(struct_tree[5]) && name.equal(person.get("nameID")))
					temptoprint.set("lname",name.get("firstName").trim());
				// bperson name
				if (efcy.equal(effd.get("branch")+effd.get("unitCode")) && 
					person.equal(efcy.get("salesID")) && 
					name.equal(person.get("nameID")))
					temptoprint.set("bname",name.get("firstName").trim());
		
				// Name columns that failed their lookups stay blank from set(' '). bname needs all
				// three lookups to succeed: the efcy record keyed by branch plus unit code, its
				// person, and that person's name.
				temptoprint.insert();
			}
			found = effd.next();
		}
		
		efcy.close();
		effd.close();
		struct.close();
		person.close();
		name.close();
		System.out.println("End getPrintEffdToReport() ");
	}
	
}
