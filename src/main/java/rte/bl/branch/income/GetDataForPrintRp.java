/*
 * Builds one month's premium summary for a branch into a temporary report file, with one row per
 * sales unit, and then marks the report as done. makeReport reads its settings from args, calls
 * getDataToReportRp to fill the shared temptoprint file, then passes that file to RteRpt to be
 * written and closes it, so the two methods must run in that order. getDataToReportRp goes through
 * industrial, ordinary, whole life, universal life and unit-linked policies of the branch and
 * keeps the receipts dated up to the month. It maps each receipt's salesperson to a unit code
 * through the structure file and adds the premium to that unit's row and to an 'A'-prefixed row
 * built from the unit's dcode. When a unit row is created, its four parent codes and the holders'
 * names come from climbing parentStrid links.
 */
package rte.bl.branch.income;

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
 * Report job run through InterfaceRpt. Its fields carry file handles and the hierarchy codes and
 * names between makeReport and getDataToReportRp, and between loop iterations inside
 * getDataToReportRp.
 */
public class GetDataForPrintRp implements InterfaceRpt{  

/**
 * Temporary report file. getDataToReportRp creates it, makeReport writes it out and closes it, so
 * it is null until getDataToReportRp has run.
 */
TempMasicFile temptoprint;
/**
 * Structure handle used with its default key to look up a unit by strid code while climbing the
 * hierarchy. Each parent lookup moves this cursor onto the parent's record.
 */
Mrecord struct;
/**
 * Second handle on the same structure file, started on key 1 and searched by salesID. It has its
 * own key and position, so the hierarchy climb on struct does not disturb it.
 */
Mrecord str;
/**
 * Current salesperson and name files. A unit holder's name is looked up here first.
 */
Mrecord person;
Mrecord name;
/**
 * Fallback pair searched only when the current person or name lookup fails. If both pairs fail,
 * the name becomes a single space.
 */
Mrecord operson;
Mrecord oname;
/**
 * Codes and names of the last row built. bcode is reset to "" for each receipt. The other values
 * are overwritten only when a new row path succeeds, so a stale value from an earlier receipt can
 * remain until then.
 */
String lcode,hcode,gcode,dcode,bcode,bname,dname,gname,hname,lname;
/**
 * Declared but not assigned in the code shown here.
 */
String salesid;
/**
 * Current system date from DateInfo. Every newly inserted row stores it in sysDate.
 */
String sysdate;

	/**
	 * Needs at least six arguments. args[0] chooses local or remote access, args[1] is the report
	 * id, args[2] is the month used when writing the temp file and the status, and args[3] to
	 * args[5] are the branch, month and flag for the data pass. With fewer than six arguments an
	 * ArrayIndexOutOfBoundsException is raised, after the length has been printed.
	 */
	public void makeReport(String [] args)			throws Exception {

		System.out.println("args === "+args.length);
		// Only the exact text "false" selects local mode. Any other value, including "FALSE" or an
		// empty string, turns remote mode on.
		if(args[0].compareTo("false") == 0){
			PublicRte.setRemote(false);
		}else{
			PublicRte.setRemote(true);
		}

		// args[2] and args[4] are read separately. The temp file and the status use args[2], while
		// the receipt date filter uses args[4].
		String reportId = args[1];
		String yyyymm = args[2];
		System.out.println("3="+args[3]);
		System.out.println("4="+args[4]);
		System.out.println("5="+args[5]);

		// Fills temptoprint. If this throws, the temp file has already been closed in the catch
		// block below and no status is inserted.
		getDataToReportRp(args[3],args[4],args[5]);
		
		System.out.println("End startSearch process! ");
		// The temp file is handed to RteRpt under the args[2] month before the status is set to 1,
		// so status 1 is written only after the data has been written.
		RteRpt.recToTemp(temptoprint,yyyymm);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(reportId,yyyymm,1);
		System.out.println("****** "+temptoprint.fileSize());
		// Closed here only on success. On failure it is closed inside getDataToReportRp.
		temptoprint.close();
	}
	

	/**
	 * Builds temptoprint for one branch and month. Rows are produced only when flag equals "N";
	 * any other flag returns a built but empty temp file. All input files opened here are closed
	 * in the finally block whether the method succeeds or fails.
	 */
	public  void getDataToReportRp(String branch,String yyyymm,String flag)     		
															throws Exception{
		
		System.out.println("Start getPrintRpToReport() ");
		// Defaults to the requested month, so an empty accfile makes the comparison below equal
		// and selects the current structure file.
		String accMonth = yyyymm;
		Mrecord accfile = CFile.opens("accfile@cbranch");
		// The first six characters of the first accfile yyyymmdd value give the open accounting
		// month, for example "20080515" gives "200805".
		if(accfile.first()) accMonth = accfile.get("yyyymmdd").substring(0,6);
		accfile.close();
		// A month on or after the accounting month uses the live structure file. An earlier month
		// uses a per-month snapshot whose name takes the last four digits of yyyymm, so "200804"
		// opens "str0804@sales".
		if(M.cmps(yyyymm,accMonth) >= 0){
			struct = CFile.opens("struct@sales");
			str = CFile.opens("struct@sales");
			str.start(1);
		}else{
			struct = CFile.opens("str"+yyyymm.substring(2)+"@sales");
			str = CFile.opens("str"+yyyymm.substring(2)+"@sales");
			str.start(1);
		}
		// These person and name files are always the current ones, even when a historic structure
		// snapshot was chosen above.
		person = CFile.opens("person@sales");
		name = CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname = CFile.opens("oldname@sales");
		// Master files are started on key 2 and searched with great(branch), so each loop below
		// begins at the first policy for the branch. It stops as soon as the branch field no
		// longer matches.
		Mrecord indMast = CFile.opens("indmast@mstpolicy");
		indMast.start(2);
		Mrecord ordMast = CFile.opens("ordmast@mstpolicy");
		ordMast.start(2);
		Mrecord whlMast = CFile.opens("whlmast@mstpolicy");
		whlMast.start(2);
		Mrecord ulMast = CFile.opens("universallife@universal");
		ulMast.start(2);
		sysdate = DateInfo.sysDate();
		// Receipt control files are started on key 1 and searched with great(policyNo). Each inner
		// loop reads that policy's consecutive receipts until policyNo changes.
		Mrecord irctrl = CFile.opens("irctrl@receipt");
		irctrl.start(1);
		Mrecord orctrl = CFile.opens("orctrl@receipt");
		orctrl.start(1);
		Mrecord wrctrl = CFile.opens("wrctrl@receipt");
		wrctrl.start(1);
		Mrecord ulrctrl = CFile.opens("ulrctrl@universal");
		ulrctrl.start(1);
		
	    // Field names of the temp row. The three amounts and premium or unpaid are 9-character
	    // text numbers, sysDate is 8 characters, and each name is 80 characters.
	    String[] nation        = new String[] { "lcode","hcode","gcode","dcode","bcode","indAmount","ordAmount","totalAmount","premium","unpaid","sysDate","lname","hname","gname","dname","bname"  };
		// Sizes pair with the field names above by position, so both arrays must change together.
		int    [] fieldSize   = new int   [] {   5,     5,     8,   10,     10,    9,      9,         9,          9,      9,    8,     80,     80,     80,     80,   80   };
	    // Key 0 finds a row by unit code alone. It is what every equal(bcode) and equal("A"+...)
	    // lookup below relies on.
	    String[] key           = new String[] { "bcode" };
		// Key 1 orders rows by the full hierarchy path lcode, hcode, gcode, dcode, bcode.
		String[] key2          = new String[] { "lcode","hcode","gcode","dcode","bcode" };
		temptoprint = new TempMasicFile("rptbranch",nation,fieldSize);       
	    // The number of keys must be set before either setKey call, and buildTemp must come after
	    // both.
	    temptoprint.setNoOfKey(2);
		temptoprint.setKey(0,false,false,key);
		temptoprint.setKey(1,false,false,key2);
		temptoprint.buildTemp();

		// On any exception the temp file is closed and the exception is rethrown. The finally
		// block still closes every input file.
		try {
		// Each of the five policy blocks below uses the same steps: filter the policy, filter its
		// receipts, map the salesperson to a unit, then either add to existing rows or build new
		// ones.
		if (flag.equals("N")){
// industrial policies
			for(boolean b = indMast.great(branch);b && M.cmps(indMast.get("branch"),branch)==0;b=indMast.next()){
				// Skips any policy whose policyStatus1 is not one of the listed letters.
				if ("ABIFJORL".indexOf(indMast.get("policyStatus1")) < 0) continue;
					// Industrial receipts come from irctrl, and their premium goes into indAmount
					// as well as totalAmount.
					for(boolean b2 = irctrl.great(indMast.get("policyNo"));b2 && M.cmps(irctrl.get("policyNo"),indMast.get("policyNo"))==0;b2=irctrl.next()){
					// Industrial receipts accept only the letters N, A and W. The other four
					// blocks also accept X. An empty currentStatus makes charAt(0) throw, which
					// ends the run through the catch block.
					if ("NAW".indexOf(irctrl.get("currentStatus").charAt(0))<0) continue;
					// Keeps receipts dated in or before the report month. With yyyymm "200805", a
					// sysDate of "20080612" is skipped and "20080430" is kept.
					if(M.cmps(irctrl.get("sysDate").substring(0,6),yyyymm) > 0) continue;
					// Reset for each receipt, so an unmatched salesperson cannot inherit the
					// previous receipt's unit.
					bcode = "";
					// Scans this salesperson's structure rows in key order and takes the first
					// strid starting with A or B. An A row gives its parentStrid and a B row gives
					// its own strid.
					if (str.equal(indMast.get("salesID"))){
						do {
							if ("AB".indexOf(str.get("strid").charAt(0)) >= 0){
								if (str.get("strid").charAt(0)=='A'){
									bcode = str.get("parentStrid");
								}else{
									bcode = str.get("strid");
								}
								break;
							}
						} while(str.next() && M.cmps(str.get("salesID"), indMast.get("salesID"))==0);
					}
					// A salesperson with no A or B structure row gives no unit, and the receipt is
					// dropped.
					if(bcode.equals("")) continue;
					
					// An existing unit row only gets its amounts increased. Names and parent codes
					// already stored are kept.
					if (temptoprint.equal(bcode)) {
						// The premium is added to the stored text number and fitted back to the
						// 9-character field. For example, a stored 1500 plus a premium of 250
						// gives 1750.
						temptoprint.set("indAmount",M.setlen(M.addnum(temptoprint.get("indAmount"),irctrl.get("premium")),9));
						temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),irctrl.get("premium")),9));
						if (!temptoprint.update())
							throw new Exception("Update Fail Filename rpduYYYYMM   iserrno = "+ temptoprint.lastError());
					// The summary code is "A" followed by the unit row's dcode without its first
					// character, so a dcode of "D0012" gives "A0012". That row gets the same
					// premium added.
					if (temptoprint.equal("A"+temptoprint.get("dcode").substring(1))){
						temptoprint.set("indAmount",M.setlen(M.addnum(temptoprint.get("indAmount"),irctrl.get("premium")),9));
						temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),irctrl.get("premium")),9));
						if (!temptoprint.update())
							throw new Exception("Update Fail Filename rpduYYYYMM   iserrno = "+ temptoprint.lastError());
						}
					}else {	
						// Climbs from the unit through four parentStrid links to get dcode, gcode,
						// hcode and lcode. A new row is inserted only if the unit and its first
						// three ancestors all exist in struct. Otherwise the receipt adds nothing.
						if(struct.equal(bcode)){			
						// The holder name is the abbreviated prename, then the first name, a space
						// and the last name, each trimmed.
						if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
						else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
							 bname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
						else bname = " ";
						// Read before struct is moved, because the next equal repositions struct
						// onto the parent's record.
						dcode = struct.get("parentStrid");
						if(struct.equal(dcode)){
							if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) dname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
							else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
								 dname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
							else dname = " ";
							gcode = struct.get("parentStrid");
							if(struct.equal(gcode)){
								if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
								else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
									 gname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
								else gname = " ";
								hcode = struct.get("parentStrid");
								if(struct.equal(hcode)){
									if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) hname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
									else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
										 hname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
									else hname = " ";
									// lcode is the parent of the hcode unit. It is not looked up
									// in struct itself.
									lcode = struct.get("parentStrid");
									// The top level gets the hcode holder's name instead of a name
									// looked up for lcode.
									lname = hname;
						
						// Resets the record buffer with '0' before the fields are set, so any
						// field not set below starts out as '0' characters.
						temptoprint.set('0');
						temptoprint.set("lcode",lcode);
						temptoprint.set("hcode",hcode);
						temptoprint.set("gcode",gcode);
						temptoprint.set("dcode",dcode);
						temptoprint.set("bcode",bcode);
						// A new row starts with this receipt's premium in indAmount and
						// totalAmount, and zeros in the other amounts.
						temptoprint.set("indAmount",M.setlen(irctrl.get("premium"),9));
						temptoprint.set("ordAmount",M.clears('0',9));
						temptoprint.set("totalAmount",M.setlen(irctrl.get("premium"),9));
						temptoprint.set("premium",M.clears('0',9));
						temptoprint.set("unpaid",M.clears('0',9));
						temptoprint.set("sysDate",sysdate);
						temptoprint.set("lname",lname); 
						temptoprint.set("hname",hname); 
						temptoprint.set("gname",gname);
						temptoprint.set("dname",dname);
						temptoprint.set("bname",bname); 
						// A failed insert aborts the whole report with the temp file's last error
						// code.
						if (!temptoprint.insert())
							throw new Exception("Insert Fail Filename rpduYYYYMM   iserrno = "+temptoprint.lastError());
						// After inserting the unit row, the matching summary row is updated if it
						// exists. Otherwise a summary row is created from the buffer.
						if (temptoprint.equal("A"+temptoprint.get("dcode").substring(1))){
							temptoprint.set("indAmount",M.setlen(M.addnum(temptoprint.get("indAmount"),irctrl.get("premium")),9));
							temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),irctrl.get("premium")),9));
							if (!temptoprint.update())
								throw new Exception("Update Fail Filename rpduYYYYMM <A>  iserrno = "+ temptoprint.lastError());
							}else{							 							
								// Only bcode is replaced. Every other field inserted is whatever
								// the buffer holds at this point.
								temptoprint.set("bcode","A"+temptoprint.get("dcode").substring(1));
								if (!temptoprint.insert())
								throw new Exception("Insert Fail Filename rpduYYYYMM <A>   iserrno = "+ temptoprint.lastError());
							}
						 }
						}
					  } 
					}			  
				  }
			    }
			}
			
// ordinary policies
			for(boolean b = ordMast.great(branch);b && M.cmps(ordMast.get("branch"),branch)==0;b=ordMast.next()){
				// Ordinary policies are filtered on the same status letters as industrial ones.
				if ("ABIFJORL".indexOf(ordMast.get("policyStatus1")) < 0) continue;
					// From here on, premiums for ordinary, whole life, universal life and
					// unit-linked receipts all go into ordAmount, never indAmount.
					for(boolean b2 = orctrl.great(ordMast.get("policyNo"));b2 && M.cmps(orctrl.get("policyNo"),ordMast.get("policyNo"))==0;b2=orctrl.next()){
					// The X status is accepted here in addition to N, A and W.
					if ("NAWX".indexOf(orctrl.get("currentStatus").charAt(0))<0) continue;
					if(M.cmps(orctrl.get("sysDate").substring(0,6),yyyymm) > 0) continue;
					bcode = "";
					if (str.equal(ordMast.get("salesID"))){
						do {
							if ("AB".indexOf(str.get("strid").charAt(0)) >= 0){
								if (str.get("strid").charAt(0)=='A'){
									bcode = str.get("parentStrid");
								}else{
									bcode = str.get("strid");
								}
								break;
							}
						} while(str.next() && M.cmps(str.get("salesID"), ordMast.get("salesID"))==0);
					}
					// Dropped when the salesperson maps to no unit, the same as in the industrial
					// block.
					if(bcode.equals("")) continue;
					
					// The update path mirrors the industrial block but adds to ordAmount.
					if (temptoprint.equal(bcode)) {
						temptoprint.set("ordAmount",M.setlen(M.addnum(temptoprint.get("ordAmount"),orctrl.get("premium")),9));
						temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),orctrl.get("premium")),9));
						if (!temptoprint.update())
							throw new Exception("Update Fail Filename rpduYYYYMM   iserrno = "+ temptoprint.lastError());
					if (temptoprint.equal("A"+temptoprint.get("dcode").substring(1))){
						temptoprint.set("ordAmount",M.setlen(M.addnum(temptoprint.get("ordAmount"),orctrl.get("premium")),9));
						temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),orctrl.get("premium")),9));
							if (!temptoprint.update())
							throw new Exception("Update Fail Filename rpduYYYYMM   iserrno = "+ temptoprint.lastError());
						}
					}else {	
						// The hierarchy climb and naming are the same as in the industrial block.
						if(struct.equal(bcode)){			
						if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
						else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
							 bname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
						else bname = " ";
						dcode = struct.get("parentStrid");
						if(struct.equal(dcode)){
							if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) dname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
							else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
								 dname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
							else dname = " ";
							gcode = struct.get("parentStrid");
							if(struct.equal(gcode)){
								if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
								else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
									 gname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
								else gname = " ";
								hcode = struct.get("parentStrid");
								if(struct.equal(hcode)){
									if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) hname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
									else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
										 hname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
									else hname = " ";
									lcode = struct.get("parentStrid");
									lname = hname;
						
						temptoprint.set('0');
						temptoprint.set("lcode",lcode);
						temptoprint.set("hcode",hcode);
						temptoprint.set("gcode",gcode);
						temptoprint.set("dcode",dcode);
						temptoprint.set("bcode",bcode);
						temptoprint.set("indAmount",M.clears('0',9));
						// ordAmount and totalAmount start at this receipt's premium, and indAmount
						// starts at zeros.
						temptoprint.set("ordAmount",M.setlen(orctrl.get("premium"),9));
						temptoprint.set("totalAmount",M.setlen(orctrl.get("premium"),9));
						temptoprint.set("premium",M.clears('0',9));
						temptoprint.set("unpaid",M.clears('0',9));
						temptoprint.set("sysDate",sysdate);
						temptoprint.set("lname",lname); 
						temptoprint.set("hname",hname); 
						temptoprint.set("gname",gname);
						temptoprint.set("dname",dname);
						temptoprint.set("bname",bname); 
						if (!temptoprint.insert())
							throw new Exception("Insert Fail Filename rpduYYYYMM   iserrno = "+temptoprint.lastError());
						// The summary row update or creation is the same as in the industrial
						// block, using orctrl's premium.
						if (temptoprint.equal("A"+temptoprint.get("dcode").substring(1))){
							temptoprint.set("ordAmount",M.setlen(M.addnum(temptoprint.get("ordAmount"),orctrl.get("premium")),9));
							temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),orctrl.get("premium")),9));
							if (!temptoprint.update())
								throw new Exception("Update Fail Filename rpduYYYYMM <A>  iserrno = "+ temptoprint.lastError());
							}else{							 							
								temptoprint.set("bcode","A"+temptoprint.get("dcode").substring(1));
								if (!temptoprint.insert())
								throw new Exception("Insert Fail Filename rpduYYYYMM <A>   iserrno = "+ temptoprint.lastError());
							}
						 }
						}
					  } 
					}			  
				  }
			    }
			}
			
// whole life policies
			for(boolean b = whlMast.great(branch);b && M.cmps(whlMast.get("branch"),branch)==0;b=whlMast.next()){
				// Whole life policies use the same status filter and flow as ordinary ones,
				// reading receipts from wrctrl.
				if ("ABIFJORL".indexOf(whlMast.get("policyStatus1")) < 0) continue;
					// Each policy's receipts are read while wrctrl's policyNo stays equal to the
					// policy's.
					for(boolean b2 = wrctrl.great(whlMast.get("policyNo"));b2 && M.cmps(wrctrl.get("policyNo"),whlMast.get("policyNo"))==0;b2=wrctrl.next()){
					if ("NAWX".indexOf(wrctrl.get("currentStatus").charAt(0))<0) continue;
					if(M.cmps(wrctrl.get("sysDate").substring(0,6),yyyymm) > 0) continue;
						bcode = "";
					if (str.equal(whlMast.get("salesID"))){
						do {
							if ("AB".indexOf(str.get("strid").charAt(0)) >= 0){
								if (str.get("strid").charAt(0)=='A'){
									bcode = str.get("parentStrid");
								}else{
									bcode = str.get("strid");
								}
								break;
							}
						} while(str.next() && M.cmps(str.get("salesID"), whlMast.get("salesID"))==0);
					}
					if(bcode.equals("")) continue;
					
					if (temptoprint.equal(bcode)) {
						// Whole life premiums are added to ordAmount, so ordinary and whole life
						// amounts are combined for a unit.
						temptoprint.set("ordAmount",M.setlen(M.addnum(temptoprint.get("ordAmount"),wrctrl.get("premium")),9));
						temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),wrctrl.get("premium")),9));
						if (!temptoprint.update())
							throw new Exception("Update Fail Filename rpduYYYYMM   iserrno = "+ temptoprint.lastError());
					if (temptoprint.equal("A"+temptoprint.get("dcode").substring(1))){
						temptoprint.set("ordAmount",M.setlen(M.addnum(temptoprint.get("ordAmount"),wrctrl.get("premium")),9));
						temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),wrctrl.get("premium")),9));
						if(!temptoprint.update())
							throw new Exception("Update Fail Filename rpduYYYYMM   iserrno = "+ temptoprint.lastError());
						}
					}else {	
						// A unit that is not yet in the temp file is built by the same four-level
						// climb.
						if(struct.equal(bcode)){			
						if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
						else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
							 bname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
						else bname = " ";
						dcode = struct.get("parentStrid");
						if(struct.equal(dcode)){
							if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) dname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
							else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
								 dname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
							else dname = " ";
							gcode = struct.get("parentStrid");
							if(struct.equal(gcode)){
								if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
								else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
									 gname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
								else gname = " ";
								hcode = struct.get("parentStrid");
								if(struct.equal(hcode)){
									if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) hname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
									else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
										 hname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
									else hname = " ";
									lcode = struct.get("parentStrid");
									lname = hname;
						
						temptoprint.set('0');
						temptoprint.set("lcode",lcode);
						temptoprint.set("hcode",hcode);
						temptoprint.set("gcode",gcode);
						temptoprint.set("dcode",dcode);
						temptoprint.set("bcode",bcode);
						temptoprint.set("indAmount",M.clears('0',9));
						// ordAmount and totalAmount start at this receipt's premium.
						temptoprint.set("ordAmount",M.setlen(wrctrl.get("premium"),9));
						temptoprint.set("totalAmount",M.setlen(wrctrl.get("premium"),9));
						temptoprint.set("premium",M.clears('0',9));
						temptoprint.set("unpaid",M.clears('0',9));
						temptoprint.set("sysDate",sysdate);
						temptoprint.set("lname",lname); 
						temptoprint.set("hname",hname); 
						temptoprint.set("gname",gname);
						temptoprint.set("dname",dname);
						temptoprint.set("bname",bname); 
						if (!temptoprint.insert())
							throw new Exception("Insert Fail Filename rpduYYYYMM   iserrno = "+temptoprint.lastError());
						// The summary row gets the same premium, or is created from the buffer if
						// it does not exist.
						if (temptoprint.equal("A"+temptoprint.get("dcode").substring(1))){
							temptoprint.set("ordAmount",M.setlen(M.addnum(temptoprint.get("ordAmount"),wrctrl.get("premium")),9));
							temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),wrctrl.get("premium")),9));
							if (!temptoprint.update())
								throw new Exception("Update Fail Filename rpduYYYYMM <A>  iserrno = "+ temptoprint.lastError());
							}else{							 							
								temptoprint.set("bcode","A"+temptoprint.get("dcode").substring(1));
								if (!temptoprint.insert())
								throw new Exception("Insert Fail Filename rpduYYYYMM <A>   iserrno = "+ temptoprint.lastError());
							}
						 }
						}
					  } 
					}			  
				  }
			    }
			}
				
// universal life policies
			for(boolean b = ulMast.great(branch);b && M.cmps(ulMast.get("branch"),branch)==0;b=ulMast.next()){
				// Universal life policies come from ulMast, with receipts from ulrctrl, and use
				// the same filters.
				if ("ABIFJORL".indexOf(ulMast.get("policyStatus1")) < 0) continue;
					// Each policy's receipts are read while ulrctrl's policyNo stays equal to the
					// policy's.
					for(boolean b2 = ulrctrl.great(ulMast.get("policyNo"));b2 && M.cmps(ulrctrl.get("policyNo"),ulMast.get("policyNo"))==0;b2=ulrctrl.next()){
						if ("NAWX".indexOf(ulrctrl.get("currentStatus").charAt(0))<0) continue;
						if(M.cmps(ulrctrl.get("sysDate").substring(0,6),yyyymm) > 0) continue;
							bcode = "";
					if (str.equal(ulMast.get("salesID"))){
						do {
							if ("AB".indexOf(str.get("strid").charAt(0)) >= 0){
								if (str.get("strid").charAt(0)=='A'){
									bcode = str.get("parentStrid");
								}else{
									bcode = str.get("strid");
								}
								break;
							}
						} while(str.next() && M.cmps(str.get("salesID"), ulMast.get("salesID"))==0);
					}
					if(bcode.equals("")) continue;
						
					if (temptoprint.equal(bcode)) {
						// Universal life premiums also go into ordAmount.
						temptoprint.set("ordAmount",M.setlen(M.addnum(temptoprint.get("ordAmount"),ulrctrl.get("premium")),9));
						temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),ulrctrl.get("premium")),9));
						if (!temptoprint.update())
							throw new Exception("Update Fail Filename rpduYYYYMM   iserrno = "+ temptoprint.lastError());
					if (temptoprint.equal("A"+temptoprint.get("dcode").substring(1))){
						temptoprint.set("ordAmount",M.setlen(M.addnum(temptoprint.get("ordAmount"),ulrctrl.get("premium")),9));
						temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),ulrctrl.get("premium")),9));
						if(!temptoprint.update())
							throw new Exception("Update Fail Filename rpduYYYYMM   iserrno = "+ temptoprint.lastError());
					}
				} else {
					// New units are built through the same four-level climb.
					if (struct.equal(bcode)) {
					if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
					else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
						 bname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
					else bname = " ";
					dcode = struct.get("parentStrid");
					if(struct.equal(dcode)){
						if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) dname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
						else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
							 dname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
						else dname = " ";
						gcode = struct.get("parentStrid");
						if(struct.equal(gcode)){
							if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
							else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
								 gname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
							else gname = " ";
							hcode = struct.get("parentStrid");
							if(struct.equal(hcode)){
								if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) hname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
								else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
									 hname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
								else hname = " ";
								lcode = struct.get("parentStrid");
								lname = hname;

							temptoprint.set('0');
							temptoprint.set("lcode",lcode);
							temptoprint.set("hcode",hcode);
							temptoprint.set("gcode",gcode);
							temptoprint.set("dcode",dcode);
							temptoprint.set("bcode",bcode);
							temptoprint.set("indAmount",M.clears('0',9));
							temptoprint.set("ordAmount",M.setlen(ulrctrl.get("premium"),9));
							temptoprint.set("totalAmount",M.setlen(ulrctrl.get("premium"),9));
							temptoprint.set("premium",M.clears('0',9));
							temptoprint.set("unpaid",M.clears('0',9));
							temptoprint.set("sysDate",sysdate);
							temptoprint.set("lname",lname); 
							temptoprint.set("hname",hname); 
							temptoprint.set("gname",gname);
							temptoprint.set("dname",dname);
							temptoprint.set("bname",bname); 
							if (!temptoprint.insert())
								throw new Exception("Insert Fail Filename rpduYYYYMM   iserrno = "+temptoprint.lastError());
							// The summary row is updated or created in the same way as in the
							// other blocks.
							if (temptoprint.equal("A"+temptoprint.get("dcode").substring(1))){
								temptoprint.set("ordAmount",M.setlen(M.addnum(temptoprint.get("ordAmount"),ulrctrl.get("premium")),9));
								temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),ulrctrl.get("premium")),9));
								if (!temptoprint.update())
									throw new Exception("Update Fail Filename rpduYYYYMM <A>  iserrno = "+ temptoprint.lastError());
								}else{							 							
									temptoprint.set("bcode","A"+temptoprint.get("dcode").substring(1));
									if (!temptoprint.insert())
									throw new Exception("Insert Fail Filename rpduYYYYMM <A>   iserrno = "+ temptoprint.lastError());
								}
							 }
							}
						  } 
						}			  
					  }
				    }
			}
				
			
// unit-linked policies
			ArrayList recIndPolicy = SalesPolicy.getRteUnitLinkRecordByBranch(branch,"");
			// recis holds the current unit-linked policy record. recOldis is not used after this
			// declaration.
			Record recis = null,recOldis = null;
			ArrayList recUlis = new ArrayList();
			Record recis2;
			// Unit-linked policies come as a list of Records from SalesPolicy instead of an open
			// file, so plain index loops replace the cursor loops.
			for (int p=0;p<recIndPolicy.size();p++) {
					recis = (Record)recIndPolicy.get(p);
					if ("ABIFJORL".indexOf(recis.get("policyStatus1")) < 0) 
							continue;
					// Each policy's receipts are fetched as a new list, replacing the list held
					// before.
					recUlis = SalesPolicy.getRteUliprctrlRecordByPolicyNo(recis.get("policyNo"),"0000","");
					
					for (int p2=0;p2<recUlis.size();p2++) {
							recis2 = (Record)recUlis.get(p2);
								// Receipt filters are the same as in the other non-industrial
								// blocks: statuses N, A, W or X, dated no later than the report
								// month.
								if ("NAWX".indexOf(recis2.get("currentStatus").charAt(0))<0) continue;
								if(M.cmps(recis2.get("sysDate").substring(0,6),yyyymm) > 0) continue;
							bcode = "";
							// str is searched again by this policy's salesID, using the same A or
							// B rule as in the other blocks.
							if (str.equal(recis.get("salesID"))){
							 do {
								if ("AB".indexOf(str.get("strid").charAt(0)) >= 0){
									if (str.get("strid").charAt(0)=='A'){
										bcode = str.get("parentStrid");
									}else{
										bcode = str.get("strid");
									}
									break;
								}
							} while(str.next() && M.cmps(str.get("salesID"), recis.get("salesID"))==0);
						}
						if(bcode.equals("")) continue;
							
							// Unit-linked premiums also go into ordAmount, both on the unit row
							// and on its summary row.
							if (temptoprint.equal(bcode)){ 
							temptoprint.set("ordAmount",M.setlen(M.addnum(temptoprint.get("ordAmount"),recis2.get("premium")),9));
							temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),recis2.get("premium")),9));
							if (!temptoprint.update())
								throw new Exception("Update Fail Filename rpduYYYYMM   iserrno = "+ temptoprint.lastError());
							
							if (temptoprint.equal("A"+temptoprint.get("dcode").substring(1))){
								temptoprint.set("ordAmount",M.setlen(M.addnum(temptoprint.get("ordAmount"),recis2.get("premium")),9));
								temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),recis2.get("premium")),9));
								if(!temptoprint.update())
									throw new Exception("Update Fail Filename rpduYYYYMM   iserrno = "+ temptoprint.lastError());
								}
						  }else{				
							// A unit that is missing from the temp file is built by the same
							// four-level climb.
							if (struct.equal(bcode)) {
							if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) bname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
							else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
								 bname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
							else bname = " ";
							dcode = struct.get("parentStrid");
							if(struct.equal(dcode)){
								if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) dname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
								else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
									 dname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
								else dname = " ";
								gcode = struct.get("parentStrid");
								if(struct.equal(gcode)){
									if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
									else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
										 gname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
									else gname = " ";
									hcode = struct.get("parentStrid");
									if(struct.equal(hcode)){
										if(person.equal(struct.get("salesID")) && name.equal(person.get("nameID"))) hname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
										else if(operson.equal(struct.get("salesID")) && oname.equal(operson.get("nameID"))) 
											 hname = Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim();
										else hname = " ";
										lcode = struct.get("parentStrid");
										lname = hname;

										// The new row starts with this receipt's premium in
										// ordAmount and totalAmount.
										temptoprint.set('0');
										temptoprint.set("lcode",lcode);
										temptoprint.set("hcode",hcode);
										temptoprint.set("gcode",gcode);
										temptoprint.set("dcode",dcode);
										temptoprint.set("bcode",bcode);
										temptoprint.set("indAmount",M.clears('0',9));
										temptoprint.set("ordAmount",M.setlen(recis2.get("premium"),9));
										temptoprint.set("totalAmount",M.setlen(recis2.get("premium"),9));
										temptoprint.set("premium",M.clears('0',9));
										temptoprint.set("unpaid",M.clears('0',9));
										temptoprint.set("sysDate",sysdate);
										temptoprint.set("lname",lname); 
										temptoprint.set("hname",hname); 
										temptoprint.set("gname",gname);
										temptoprint.set("dname",dname);
										temptoprint.set("bname",bname); 
										if (!temptoprint.insert())
											throw new Exception("Insert Fail Filename rpduYYYYMM   iserrno = "+temptoprint.lastError());
										// The summary row is updated or created from the buffer,
										// as in the other blocks.
										if (temptoprint.equal("A"+temptoprint.get("dcode").substring(1))){
											temptoprint.set("ordAmount",M.setlen(M.addnum(temptoprint.get("ordAmount"),recis2.get("premium")),9));
											temptoprint.set("totalAmount",M.setlen(M.addnum(temptoprint.get("totalAmount"),recis2.get("premium")),9));
											if (!temptoprint.update())
												throw new Exception("Update Fail Filename rpduYYYYMM <A>  iserrno = "+ temptoprint.lastError());
											}else{							 							
												temptoprint.set("bcode","A"+temptoprint.get("dcode").substring(1));
												if (!temptoprint.insert())
												throw new Exception("Insert Fail Filename rpduYYYYMM <A>   iserrno = "+ temptoprint.lastError());
											}
										 }
										}
									  } 
									}
							   }
						   } 
				      }

		}  // end if flag N
		} catch (Exception e) {
			// Closes the temp file before rethrowing, because makeReport's own close is not
			// reached when this method throws.
			temptoprint.close();
			throw e;
		} finally {
		
		// All input handles are closed here on both success and failure. temptoprint is not closed
		// here, because makeReport still needs it.
		struct.close();
		str.close();
		person.close();
		name.close();
		operson.close();
		oname.close();
		indMast.close();
		ordMast.close();
		whlMast.close();
		ulMast.close();
		irctrl.close();
		orctrl.close();
		wrctrl.close();
		ulrctrl.close();
		}
		// Reached only on success, since an exception leaves the method from the catch block.
		System.out.println("End getPrintRpToReport() ");
	} 


}
