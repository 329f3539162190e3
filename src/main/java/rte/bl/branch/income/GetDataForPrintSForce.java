/*
 * Builds a temporary report file of force and lapse policy totals for one branch and month, with
 * one row per G, H and L unit in each branch where its policies are recorded. makeReport reads the
 * arguments and calls getPrintSForceToReport, which opens the month's efcy file, a structure file
 * and the person/name files, and creates the temp file. getForPrint then walks the structure from
 * L down through H, G and D to the units below each D. It adds each one's efcy counts into the
 * matching G, H and L rows. The filled temp file is then copied out and a status of 1 is recorded
 * for the report.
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

public class GetDataForPrintSForce implements InterfaceRpt {

	/**
	 * Created in getPrintSForceToReport and left open there, so makeReport can copy it out and
	 * then close it.
	 */
	TempMasicFile ftmp ;
	/**
	 * str2, str3 and str4 are separate cursors on the same structure file, so each nested level of
	 * getForPrint keeps its own position.
	 */
	Mrecord efcy, struct, str2, str3, str4, person,operson,name,oname;
	String lcode,lsalesid,hcode,hsalesid, gcode, dcode, gforce, glapse;

	/**
	 * arg[0] is "false" for local mode (anything else means remote), arg[1] is the report id,
	 * arg[2] the confirmation month, arg[3] the branch code and arg[4] the data month; fewer than
	 * five entries throws.
	 */
	public void makeReport(String[] arg) throws Exception{
		System.out.println("args === "+arg.length);
		if(arg[0].compareTo("false")==0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);
		String reportId = arg[1];
		String confMonth = arg[2];
		System.out.println("3="+arg[3]);
		System.out.println("4="+arg[4]);
		getPrintSForceToReport(arg[3],arg[4]);
	
 /**finish here then next layer write temp file**/
 
		System.out.println("End startSearch process! ");

		// ftmp exists only after getPrintSForceToReport has run, so this copy must come after that
		// call.
		RteRpt.recToTemp(ftmp, confMonth);
	    System.out.println("write temp --> complete");
	
		RteRpt.insertReportStatus(reportId, confMonth, 1);
		ftmp.close();
	}
	
	public void getPrintSForceToReport(String branchCode, String month) throws Exception{
		System.out.println("Start getPrintSForceToReport() ");
		efcy  = CFile.opens("efcy"+month+"@cbranch");
		String acc = month;
		Mrecord accfile = CFile.opens("accfile@cbranch");
		// The first accfile record's yyyymmdd gives the current month; if accfile is empty, acc
		// stays equal to month and the current structure file is used.
		if (accfile.first()) {
			acc = accfile.get("yyyymmdd").substring(0,6);
		}
		accfile.close();
		// The current month reads the live struct file, and any other month reads the archived
		// copy named by month.substring(2), e.g. month "202401" opens "str2401@sales".
		if (M.cmps(month,acc) == 0) {
			struct = CFile.opens("struct@sales");
			str2 = CFile.opens("struct@sales");
			// start(2) switches the cursor to its second key; the loops in getForPrint seek a
			// parent code with equal() and then check parentStrid, so they read this key in parent
			// order.
			str2.start(2);
			str3 = CFile.opens("struct@sales");
			str3.start(2);
			str4 = CFile.opens("struct@sales");
			str4.start(2);
		} else {
			struct = CFile.opens("str"+month.substring(2)+"@sales");
			str2 = CFile.opens("str"+month.substring(2)+"@sales");
			str2.start(2);
			str3 = CFile.opens("str"+month.substring(2)+"@sales");
			str3.start(2);
			str4 = CFile.opens("str"+month.substring(2)+"@sales");
			str4.start(2);
		}
		person  = CFile.opens("person@sales");
		name  = CFile.opens("name@sales")	;
		operson = CFile.opens("oldperson@sales");
		oname   = CFile.opens("oldname@sales")	;


		// Key 0 (code+branch) locates the single row for a unit in a branch, and key 1 orders the
		// rows by L, H and G code.
		String[] str1 = {"lcode","hcode","gcode","code","branch","force","lapse","status","name"};
		int[] len = {5,5,8,8,3,7,7,1,80};
		String[] key1 = {"code","branch"};
		String[] key2 = {"lcode","hcode","gcode","branch"};
		ftmp = new TempMasicFile("rptbranch",str1,len);
		ftmp.setNoOfKey(2);
		ftmp.setKey(0,false,false,key1);
		ftmp.setKey(1,false,false,key2);
		ftmp.buildTemp();

		getForPrint(branchCode,month);
	
		efcy.close();
		struct.close();
		str2.close();
		str3.close();
		str4.close();
		person.close();
		name.close();
		operson.close();
		oname.close();
	}
	
	// Sums force/lapse policies of every D unit into one row each for its G, H and L levels per branch
	private void getForPrint(String branchCode,String month){
		// struct keeps its first key; great("L") moves to the first strid after "L", and the loop
		// stops at the first code that does not start with 'L'.
		boolean find = struct.great("L");
		while(find&&struct.get("strid").charAt(0)=='L'){
			if(M.cmps(struct.get("branchCode"),branchCode)==0){
				lcode = struct.get("strid").trim();
				lsalesid = struct.get("salesID");
				System.out.println("lcode="+lcode);
				boolean lfind = str2.equal(lcode);
				while(lfind && M.cmps(str2.get("parentStrid"),lcode)==0){
					hcode = str2.get("strid").trim();
					hsalesid = str2.get("salesID");
					boolean hfind = str2.equal(hcode);
					while(hfind && M.cmps(str2.get("parentStrid"),hcode)==0){
						gcode = str2.get("strid").trim();
						gforce = "0";
						glapse = "0";
						boolean gfind = str3.equal(gcode);
						while(gfind && M.cmps(str3.get("parentStrid"),gcode)==0){
							dcode = str3.get("strid");
							boolean dfind = str4.equal(dcode);
							while(dfind && M.cmps(str4.get("parentStrid"),dcode)==0){
								// efcy is keyed by branch plus unit code; a unit with no efcy
								// record is logged and adds nothing.
								if(efcy.equal(str4.get("branchCode")+str4.get("strid"))){
									// Only records whose countFlag is '3' are added to the totals.
									if(efcy.get("countFlag").charAt(0)=='3'){
										
										gforce = M.addnum(gforce,efcy.get("forcePolicy"));
										glapse = M.addnum(glapse,efcy.get("lapsePolicy"));
										
										// The G row is keyed by the 8-character gcode plus branch;
										// setlen(…,7) keeps each running total at the width of the
										// force and lapse fields.
										if(ftmp.equal(gcode+str4.get("branchCode"))){
											ftmp.set("force",M.setlen(M.addnum(ftmp.get("force"),efcy.get("forcePolicy")),7));
											ftmp.set("lapse",M.setlen(M.addnum(ftmp.get("lapse"),efcy.get("lapsePolicy")),7));
											ftmp.update();
										}else{
											ftmp.set("lcode",lcode);
											ftmp.set("hcode",hcode);
											ftmp.set("gcode",gcode);
											ftmp.set("code",gcode);
											ftmp.set("branch",str4.get("branchCode"));
											ftmp.set("force",M.setlen(efcy.get("forcePolicy"),7));
											ftmp.set("lapse",M.setlen(efcy.get("lapsePolicy"),7));
											ftmp.set("status"," ");
											// At this point str2 sits on the G record, so its
											// salesID names the G unit's person; the current
											// person/name files are tried first, then the old
											// ones, else 80 blanks.
											if(person.equal(str2.get("salesID"))&&name.equal(person.get("nameID")))
												ftmp.set("name",Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName"));
											else if(operson.equal(str2.get("salesID"))&&oname.equal(operson.get("nameID")))
												ftmp.set("name",Prename.getAbb(oname.get("preName"))+oname.get("firstName")+" "+oname.get("lastName"));			
											else
												ftmp.set("name",M.clears(' ',80));
											

											ftmp.insert();
										}
										// hcode is 5 characters, so three spaces pad it to the
										// 8-character code field, e.g. "H0001" + "   " + "012".
										if(ftmp.equal(hcode+"   "+str4.get("branchCode"))){
											ftmp.set("force",M.setlen(M.addnum(ftmp.get("force"),efcy.get("forcePolicy")),7));
											ftmp.set("lapse",M.setlen(M.addnum(ftmp.get("lapse"),efcy.get("lapsePolicy")),7));
											ftmp.update();
										}else{
											ftmp.set("lcode",lcode);
											ftmp.set("hcode",hcode);
											// "XXXXXXXX" fills the G slot of the hierarchy key on
											// H rows, as "XXXXX" does for H on L rows below.
											ftmp.set("gcode","XXXXXXXX");
											ftmp.set("code",hcode);
											ftmp.set("branch",str4.get("branchCode"));
											ftmp.set("force",M.setlen(efcy.get("forcePolicy"),7));
											ftmp.set("lapse",M.setlen(efcy.get("lapsePolicy"),7));
											ftmp.set("status"," ");
											if(person.equal(hsalesid)&&name.equal(person.get("nameID")))
												ftmp.set("name",Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName"));
											else if(operson.equal(hsalesid)&&oname.equal(operson.get("nameID")))
												ftmp.set("name",Prename.getAbb(oname.get("preName"))+oname.get("firstName")+" "+oname.get("lastName"));			
											else
												ftmp.set("name",M.clears(' ',80));

											ftmp.insert();
										}
										// Same as the H row, for the L unit, keyed by lcode padded
										// with three spaces.
										if(ftmp.equal(lcode+"   "+str4.get("branchCode"))){
											ftmp.set("force",M.setlen(M.addnum(ftmp.get("force"),efcy.get("forcePolicy")),7));
											ftmp.set("lapse",M.setlen(M.addnum(ftmp.get("lapse"),efcy.get("lapsePolicy")),7));
											ftmp.update();
										}else{
											ftmp.set("lcode",lcode);
											ftmp.set("hcode","XXXXX");
											ftmp.set("gcode","XXXXXXXX");
											ftmp.set("code",lcode);
											ftmp.set("branch",str4.get("branchCode"));
											ftmp.set("force",M.setlen(efcy.get("forcePolicy"),7));
											ftmp.set("lapse",M.setlen(efcy.get("lapsePolicy"),7));
											ftmp.set("status"," ");
											if(person.equal(lsalesid)&&name.equal(person.get("nameID")))
												ftmp.set("name",Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName"));
											else if(operson.equal(lsalesid)&&oname.equal(operson.get("nameID")))
												ftmp.set("name",Prename.getAbb(oname.get("preName"))+oname.get("firstName")+" "+oname.get("lastName"));			
											else
												ftmp.set("name",M.clears(' ',80));

											ftmp.insert();
										}	
									}
								}else{
									System.out.println("Error get efcy fail : "+str4.get("branchCode") +"/"+str4.get("strid"));
								}
								dfind =str4.next();
							}
							gfind = str3.next();
						}

						hfind = str2.next();
					}
					// Seeks the first child of lcode again, skips to the record for hcode, then
					// steps one past it so the outer loop continues with the next H.
					lfind = str2.equal(lcode);
					while(lfind && M.cmps(str2.get("parentStrid"),lcode)==0 && M.cmps(str2.get("strid").trim(),hcode)!=0)
						lfind = str2.next();
					if(lfind)
						lfind = str2.next();
				}
			}
			// Branches other than branchCode are skipped but still advance the cursor.
			find = struct.next();
		}
	}
}
