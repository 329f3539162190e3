/*
 * Builds a temporary report table of unpaid override income for one branch and year, with one row
 * per deposit number and month and one column for each of seven income types. makeReport turns its
 * arguments into a remote flag, a report id, a temp id and four query values, then calls
 * getPrintTfUnpaidOverrideToReport, which opens the record files into shared fields, creates ftmp
 * and calls getForPrint to fill it. getForPrint scans current persons of branch sc who have a
 * changebranch record, then old persons of branch msc whose structure parent is not in another
 * branch. ftmp must exist before makeReport copies it with RteRpt and closes it.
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

public class GetDataForPrintTfUnpaidOverride implements InterfaceRpt { 
	TempMasicFile ftmp;
	/**
	 * Needs at least seven arguments: arg[0] equal to "false" selects local mode and any other
	 * value selects remote, arg[1] and arg[2] are the report and temp ids, and arg[3] to arg[6]
	 * are year, msc, sc and sfx in that order.
	 */
	public void makeReport(String arg[])throws Exception{
		System.out.println("args === "+arg.length);
		if(arg[0].compareTo("false")==0){
			PublicRte.setRemote(false);
		}else{
			PublicRte.setRemote(true);
		}
		String reportId = arg[1];
		String tempId = arg[2];
		System.out.println("3="+arg[3]);
		System.out.println("4="+arg[4]);
		System.out.println("5="+arg[5]);
		System.out.println("6="+arg[6]);
		// This call must come before recToTemp, because it is what creates and fills ftmp.
		getPrintTfUnpaidOverrideToReport(arg[3], arg[4], arg[5], arg[6]);
		System.out.println("End startSearch process! ");
		RteRpt.recToTemp(ftmp, tempId);
		System.out.println("write temp --> complete");
		// Status 1 is written only after the temp copy returns, so an exception anywhere above
		// means this line is never reached.
		RteRpt.insertReportStatus(reportId, tempId, 1);
		ftmp.close();
	}
	/**
	 * Index i stands for month i+1 of the requested year, and a null entry marks a month whose
	 * files failed to open.
	 */
	Mrecord overr[] = new Mrecord[12];
	String yyyymm[] = new String[12];
	Mrecord sale;
	Mrecord person,personPs;
	Mrecord operson;
	Mrecord name;
	Mrecord saleFile;
	Mrecord oname;
	Mrecord chgbranch;
	/**
	 * Two handles on the same monthly structure file, so that the parent walk done with strFile2
	 * does not move strFile.
	 */
	Mrecord strFile[] = new Mrecord[12];
	Mrecord strFile2[] = new Mrecord[12];
	
	/**
	 * Builds and prints the table from args year, msc, sc and sfx, but writes no temp copy and no
	 * status.
	 */
	public static void main(String[] args) {
		try{
			GetDataForPrintTfUnpaidOverride o = new GetDataForPrintTfUnpaidOverride();
			o.getPrintTfUnpaidOverrideToReport(args[0], args[1], args[2], args[3]);
		}catch(Exception e){System.out.println(e);}
	}
	
	public void getPrintTfUnpaidOverrideToReport(String year, String msc, String sc,
			String sfx) throws Exception {
		System.out.println("Start getPrintTfUnpaidOverrideToReport() ");
		sale = CFile.opens("salesincome"+year+"@cbranch");
		sale.start(1);
		
		person = CFile.opens("person@sales");
		person.start(2);
		
		name = CFile.opens("name@sales");
		
		operson = CFile.opens("oldperson@sales");
		operson.start(2);
		
		oname = CFile.opens("oldname@sales");
		
		chgbranch = CFile.opens("changebranch@sales");
		chgbranch.start(2);
		
		// A second handle on person@sales with index 5, so that the lookups by structure id in
		// getForPrint do not move the branch scan running on person.
		personPs = CFile.opens("person@sales");
		personPs.start(5);
		
		// If this fixed-name file fails to open, saleFile is left null and is closed later only
		// when it is non-null.
		try{
			saleFile = CFile.opens("salesincome2558@cbranch");
		}catch(Exception e){
			saleFile = null;
		}
		
		for(int i=0;i<12;i++){
			try{
				// The year is followed by month i+1 fitted to two characters by M.setlen;
				// substring(2) then drops the first two characters to build the str file name.
				yyyymm[i] = year+ M.setlen(M.itoc(i+1),2);
				overr[i] = CFile.opens("override"+yyyymm[i]+"@cbranch");	
				overr[i].start(2);
				
				strFile[i] = CFile.opens("str"+yyyymm[i].substring(2)+"@sales");
				strFile[i].start(1);
				
				strFile2[i] = CFile.opens("str"+yyyymm[i].substring(2)+"@sales");
			}catch(Exception e){
				// Any failure while opening this month's files sets overr[i] to null, and
				// getForPrint then skips that month entirely.
				overr[i]=null;
				System.out.println("Error : i="+i+"  error : "+e.getMessage());
			}
		}
		
		
		String fields[] = {"depositNo", "month", "name", "ovb", "ovd", "ovg", "tgg", "spb", "spd", "spg"};
		int fldsiz[] = {5, 6, 80, 9, 9, 9, 9, 9, 9, 9};
		String keyfld[] = {"depositNo", "month"};
	    // Keying on depositNo plus month lets getForPrint find an existing row with ftmp.equal and
	    // add to it, so it never inserts a second row for the same pair.
	    ftmp = new TempMasicFile("rptbranch", fields, fldsiz);
	    ftmp.keyField(true, true, keyfld);
	    ftmp.buildTemp();
	    
	    
	    getForPrint(year, msc, sc, sfx);

		
		// Writes every row in key order to standard output as "XYZ|"-prefixed, pipe-separated
		// fields.
		for(boolean b=ftmp.first();b;b=ftmp.next()){
			System.out.println("XYZ|"+ftmp.get("depositNo")+"|"+ftmp.get("month")+"|"+ftmp.get("name")
					+"|"+ftmp.get("ovb")+"|"+ftmp.get("ovd")
					+"|"+ftmp.get("ovg")+"|"+ftmp.get("tgg")+"|"+ftmp.get("spb")
					+"|"+ftmp.get("spd")+"|"+ftmp.get("spg"));
		}
		
		sale.close();
		person.close();
		personPs.close();
		name.close();
		operson.close();
		oname.close();
		chgbranch.close();
		if(saleFile!=null){
			saleFile.close();
		}
		
		for(int i=0;i<12;i++){
			if(overr[i]!=null){
				overr[i].close();
			}
		}
		for(int i=0;i<12;i++){
			if(strFile[i]!=null){
				strFile[i].close();
			}
		}
		
		for(int i=0;i<12;i++){
			if(strFile2[i]!=null){
				strFile2[i].close();
			}
		}
		
	}

	private void getForPrint( String year, String msc, String sc,
			String sfx) {
		String ps="";
		String branchFound="";
		// great positions at the first key at or after sc on index 2, and the loop stops at the
		// first person whose branchCode differs, so it relies on that index being ordered by
		// branch code.
		for(boolean a=person.great(sc);a && M.cmps(person.get("branchCode"), sc)==0;a=person.next()){
			
			for(int i=0;i<12;i++){
				if(overr[i]!=null){
					// The same positioning is done on override index 2, reading only the records
					// whose salesID equals this person's.
					for(boolean c=overr[i].great(person.get("salesID"));c && M.cmps(overr[i].get("salesID"), person.get("salesID"))==0;c=overr[i].next()){
						// Only records with payStatus "N" are counted, and only if M.itis does not
						// report the income as all '0'.
						if(overr[i].get("payStatus").equals("N") && !M.itis(overr[i].get("income"),'0')){
							// A current person's record is counted only when changebranch holds
							// the key sc + salesID + sfx; otherwise it is skipped.
							if(chgbranch.equal(sc+overr[i].get("salesID")+sfx)){
								// For an existing row, the income is added to the column that
								// matches incomeType and refitted to 9 characters, so a row
								// holding ovb 100 that receives an OVB income of 50 ends with ovb
								// 150. An unknown incomeType changes no amount, but the row is
								// still updated.
								if(ftmp.equal(person.get("depositNo")+yyyymm[i])){
									if(overr[i].get("incomeType").equals("OVB")){
										ftmp.set("ovb",M.setlen(M.addnum(ftmp.get("ovb"), overr[i].get("income"), 0), 9)); 
									}else if(overr[i].get("incomeType").equals("OVD")){
										ftmp.set("ovd",M.setlen(M.addnum(ftmp.get("ovd"), overr[i].get("income"), 0), 9));
									}else if(overr[i].get("incomeType").equals("OVG")){
										ftmp.set("ovg",M.setlen(M.addnum(ftmp.get("ovg"), overr[i].get("income"), 0), 9));
									}else if(overr[i].get("incomeType").equals("TGG")){
										ftmp.set("tgg",M.setlen(M.addnum(ftmp.get("tgg"), overr[i].get("income"), 0), 9));
									}else if(overr[i].get("incomeType").equals("SPB")){
										ftmp.set("spb",M.setlen(M.addnum(ftmp.get("spb"), overr[i].get("income"), 0), 9));
									}else if(overr[i].get("incomeType").equals("SPD")){
										ftmp.set("spd",M.setlen(M.addnum(ftmp.get("spd"), overr[i].get("income"), 0), 9));
									}else if(overr[i].get("incomeType").equals("SPG")){
										ftmp.set("spg",M.setlen(M.addnum(ftmp.get("spg"), overr[i].get("income"), 0), 9));
									}
									ftmp.update(); 
								}else{
									// Starts a new row: the buffer is reset with set('0'), then
									// the key, the name and the single income column of this
									// record are written, and later records for the same deposit
									// number and month take the update branch.
									ftmp.set('0');
									ftmp.set("depositNo",person.get("depositNo"));
									ftmp.set("month",yyyymm[i]);
									// If no name record matches nameID, the name becomes a single
									// space.
									if(name.equal(person.get("nameID"))){
										ftmp.set("name", Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName"));
									}else{
										ftmp.set("name", " ");
									}
									if(overr[i].get("incomeType").equals("OVB")){
										ftmp.set("ovb",overr[i].get("income")); 
									}else if(overr[i].get("incomeType").equals("OVD")){
										ftmp.set("ovd",overr[i].get("income"));
									}else if(overr[i].get("incomeType").equals("OVG")){
										ftmp.set("ovg",overr[i].get("income"));
									}else if(overr[i].get("incomeType").equals("TGG")){
										ftmp.set("tgg",overr[i].get("income"));
									}else if(overr[i].get("incomeType").equals("SPB")){
										ftmp.set("spb",overr[i].get("income"));
									}else if(overr[i].get("incomeType").equals("SPD")){
										ftmp.set("spd",overr[i].get("income"));
									}else if(overr[i].get("incomeType").equals("SPG")){
										ftmp.set("spg",overr[i].get("income"));
									}
									ftmp.insert(); 
								}
							}
							
							
						}
					}
				}
			}
			
			
		}
		
		// Second pass over old persons of branch msc. Their rows share ftmp's key, so they merge
		// with first-pass rows that have the same deposit number and month.
		for(boolean a=operson.great(msc);a && M.cmps(operson.get("branchCode"), msc)==0;a=operson.next()){
			
			for(int i=0;i<12;i++){
				if(overr[i]!=null){
					for(boolean c=overr[i].great(operson.get("salesID"));c && M.cmps(overr[i].get("salesID"), operson.get("salesID"))==0;c=overr[i].next()){
						// ps is reset for each override record; if salesID is not found in
						// strFile, it stays "" and the personPs lookup below decides alone.
						ps="";
						if(overr[i].get("payStatus").equals("N") && !M.itis(overr[i].get("income"),'0')){
								// Uses the record's own structure entry for this month to get the
								// first parent id.
								if(strFile[i].equal(operson.get("salesID"))){
									ps = strFile[i].get("parentStrid");
									
									// walk up the structure until the parent is a top level ("L...") entry
									while (!ps.startsWith("L")){
										if(strFile2[i].equal(ps)){
											ps = strFile2[i].get("parentStrid");
											if(ps.substring(0, 1).equals("L")){
												break;
											}
											
										}else{
											// When a parent id is missing from strFile2, the walk
											// stops and leaves ps at that missing id.
											break;
										}
									}
								}
								System.out.println(" found in override = "+overr[i].get("salesCode")+"  "+overr[i].get("salesID"));
								// If ps is a person on index 5 whose branchCode differs from sc,
								// the record is skipped; if no person matches ps, the record is
								// counted anyway.
								if(personPs.equal(ps)){
									// branchFound is only updated on a match, so it can keep the
									// value from an earlier record; it is used only in the printed
									// trace.
									branchFound = personPs.get("branchCode");
									System.out.println("1 found in override = "+overr[i].get("salesCode")+"  "+overr[i].get("salesID")+"  "+branchFound);
									if(!sc.equals(personPs.get("branchCode"))){
										continue;
									}
								}
								System.out.println("2 found in override = "+overr[i].get("salesCode")+"  "+overr[i].get("salesID")+"  "+ps+"  "+branchFound);
								// Same accumulation as in the first pass, except that names come
								// from oname.
								if(ftmp.equal(operson.get("depositNo")+yyyymm[i])){
									if(overr[i].get("incomeType").equals("OVB")){
										ftmp.set("ovb",M.setlen(M.addnum(ftmp.get("ovb"), overr[i].get("income"), 0), 9)); 
									}else if(overr[i].get("incomeType").equals("OVD")){
										ftmp.set("ovd",M.setlen(M.addnum(ftmp.get("ovd"), overr[i].get("income"), 0), 9));
									}else if(overr[i].get("incomeType").equals("OVG")){
										ftmp.set("ovg",M.setlen(M.addnum(ftmp.get("ovg"), overr[i].get("income"), 0), 9));
									}else if(overr[i].get("incomeType").equals("TGG")){
										ftmp.set("tgg",M.setlen(M.addnum(ftmp.get("tgg"), overr[i].get("income"), 0), 9));
									}else if(overr[i].get("incomeType").equals("SPB")){
										ftmp.set("spb",M.setlen(M.addnum(ftmp.get("spb"), overr[i].get("income"), 0), 9));
									}else if(overr[i].get("incomeType").equals("SPD")){
										ftmp.set("spd",M.setlen(M.addnum(ftmp.get("spd"), overr[i].get("income"), 0), 9));
									}else if(overr[i].get("incomeType").equals("SPG")){
										ftmp.set("spg",M.setlen(M.addnum(ftmp.get("spg"), overr[i].get("income"), 0), 9));
									}
									ftmp.update(); 
								}else{
									ftmp.set('0');
									ftmp.set("depositNo",operson.get("depositNo"));
									ftmp.set("month",yyyymm[i]);
									if(oname.equal(operson.get("nameID"))){
										ftmp.set("name", Prename.getAbb(oname.get("preName"))+oname.get("firstName")+" "+oname.get("lastName"));
									}else{
										ftmp.set("name", " ");
									}
									if(overr[i].get("incomeType").equals("OVB")){
										ftmp.set("ovb",overr[i].get("income")); 
									}else if(overr[i].get("incomeType").equals("OVD")){
										ftmp.set("ovd",overr[i].get("income"));
									}else if(overr[i].get("incomeType").equals("OVG")){
										ftmp.set("ovg",overr[i].get("income"));
									}else if(overr[i].get("incomeType").equals("TGG")){
										ftmp.set("tgg",overr[i].get("income"));
									}else if(overr[i].get("incomeType").equals("SPB")){
										ftmp.set("spb",overr[i].get("income"));
									}else if(overr[i].get("incomeType").equals("SPD")){
										ftmp.set("spd",overr[i].get("income"));
									}else if(overr[i].get("incomeType").equals("SPG")){
										ftmp.set("spg",overr[i].get("income"));
									}
									ftmp.insert(); 
								}
						}
					}
				}
			}
			
			
		}
	}

}
