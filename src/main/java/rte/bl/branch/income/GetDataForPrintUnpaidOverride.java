/*
 * Builds a temporary report table of unpaid override income for branch msc and one year, with one
 * row per deposit number and month and one column for each of seven income types. makeReport sets
 * the remote flag and calls getPrintUnpaidOverrideToReport with arg[3] as msc and arg[4] as year,
 * then copies ftmp to the temp id and records status 1. The builder opens the person and name
 * files and twelve monthly override files, creates ftmp keyed by depositNo and month, and calls
 * getForPrint. getForPrint sums unpaid records of current persons and then of old persons of the
 * branch into that one table.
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

public class GetDataForPrintUnpaidOverride implements InterfaceRpt { 
	TempMasicFile ftmp;
	/**
	 * Needs at least five arguments: arg[0] equal to "false" selects local mode and any other
	 * value selects remote, arg[1] and arg[2] are the report and temp ids, and arg[3] and arg[4]
	 * are msc and year.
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
		// This call must come before recToTemp, because it is what creates and fills ftmp.
		getPrintUnpaidOverrideToReport(arg[3], arg[4]);
		System.out.println("End startSearch process! ");
		RteRpt.recToTemp(ftmp, tempId);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(reportId, tempId, 1);
		ftmp.close();
	}
	/**
	 * Index i stands for month i+1 of the year, and a null entry marks a month whose override file
	 * failed to open.
	 */
	Mrecord overr[] = new Mrecord[12];
	String yyyymm[] = new String[12];
	Mrecord sale;
	Mrecord person;
	Mrecord operson;
	Mrecord name;
	Mrecord oname;
	
	public static void main(String[] args) {
		try{
			GetDataForPrintUnpaidOverride o = new GetDataForPrintUnpaidOverride();
			// Argument order is msc first, then year, matching the method's parameters.
			o.getPrintUnpaidOverrideToReport(args[0], args[1]);
		}catch(Exception e){System.out.println(e);}
	}
	
	public void getPrintUnpaidOverrideToReport(String msc, String year) throws Exception {
		System.out.println("Start getPrintUnpaidOverrideToReport() ");
		sale = CFile.opens("salesincome"+year+"@cbranch");
		sale.start(1);
		
		person = CFile.opens("person@sales");
		person.start(2);
		
		name = CFile.opens("name@sales");
		
		operson = CFile.opens("oldperson@sales");
		operson.start(2);
		
		oname = CFile.opens("oldname@sales");
		
		for(int i=0;i<12;i++){
			try{
				// The year is followed by month i+1 fitted to two characters by M.setlen, and that
				// text names both the monthly override file and the month key in ftmp.
				yyyymm[i] = year+ M.setlen(M.itoc(i+1),2);
				overr[i] = CFile.opens("override"+yyyymm[i]+"@cbranch");	
				overr[i].start(2);
			}catch(Exception e){
				// A failed open sets the entry to null, and getForPrint then skips that month.
				overr[i]=null;
				System.out.println("Error : i="+i+"  error : "+e.getMessage());
			}
		}
		
		
		String fields[] = {"depositNo", "month", "name", "ovb", "ovd", "ovg", "tgg", "spb", "spd", "spg"};
		int fldsiz[] = {5, 6, 80, 9, 9, 9, 9, 9, 9, 9};
		String keyfld[] = {"depositNo", "month"};
	    // Keying on depositNo plus month lets getForPrint find an existing row and add to it, so
	    // it never inserts a second row for the same pair.
	    ftmp = new TempMasicFile("rptbranch", fields, fldsiz);
	    ftmp.keyField(true, true, keyfld);
	    ftmp.buildTemp();
	    
	    
	    getForPrint(msc, year);

		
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
		name.close();
		operson.close();
		oname.close();
		
		for(int i=0;i<12;i++){
			if(overr[i]!=null){
				overr[i].close();
			}
		}
		
	}

	private void getForPrint( String msc, String year) {
		// great positions at the first key at or after msc on index 2, and the loop ends at the
		// first person whose branchCode differs, so it relies on that index being ordered by
		// branch code.
		for(boolean a=person.great(msc);a && M.cmps(person.get("branchCode"), msc)==0;a=person.next()){
			
			for(int i=0;i<12;i++){
				if(overr[i]!=null){
					// Override index 2 is positioned at this person's salesID, and records are
					// read only while the salesID still matches.
					for(boolean c=overr[i].great(person.get("salesID"));c && M.cmps(overr[i].get("salesID"), person.get("salesID"))==0;c=overr[i].next()){
						// Only records with payStatus "N" are counted, and only if M.itis does not
						// report the income as all '0'.
						if(overr[i].get("payStatus").equals("N") && !M.itis(overr[i].get("income"),'0')){
							// For an existing row, the income is added to the column that matches
							// incomeType and refitted to 9 characters, so an SPB of 30 added to a
							// stored spb of 70 gives 100. An unknown incomeType changes no amount,
							// but the row is still updated.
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
								// Starts a new row: the buffer is reset with set('0'), then the
								// key, the name and the single income column of this record are
								// written before the insert.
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
		
		// Old persons of the same branch are scanned next. Because ftmp is keyed by deposit number
		// and month, their amounts join any row already built for the same pair.
		for(boolean a=operson.great(msc);a && M.cmps(operson.get("branchCode"), msc)==0;a=operson.next()){
			
			for(int i=0;i<12;i++){
				if(overr[i]!=null){
					for(boolean c=overr[i].great(operson.get("salesID"));c && M.cmps(overr[i].get("salesID"), operson.get("salesID"))==0;c=overr[i].next()){
						if(overr[i].get("payStatus").equals("N") && !M.itis(overr[i].get("income"),'0')){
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
								// Names for old persons come from oldname@sales; a missing name
								// becomes a single space.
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
