/*
 * Builds a per-branch monthly report table in a temporary file and hands it to the report system.
 * makeReport reads the run options, calls getDataToReport to fill temptoprint, writes it out with
 * RteRpt.recToTemp, records status 1 for the report id and closes the file, so temptoprint must
 * exist before those last steps. getDataToReport walks the branch's over records and uses
 * getStruct to climb from each unit through four ancestor levels. It keeps one row per first-level
 * ancestor (dcode) holding names and summed commission and premium columns, adds split amounts
 * from the matching spprem records, and finally fills the prem sort column. The record cursors are
 * fields shared by getDataToReport, getStruct and initTemp.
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

public class GetDataForTopPrem implements InterfaceRpt{
	  /**
	   * Output table with one row per dcode; created in getDataToReport and left open for
	   * makeReport to write out and close.
	   */
	  TempMasicFile temptoprint;

	  /**
	   * Cursors opened by getDataToReport: over and spp come from the month's branch files, struct
	   * is the live or month-specific structure file, and the person/name pairs supply names;
	   * accfile is closed right after its first record is read, the rest at the end of
	   * getDataToReport.
	   */
	  Mrecord over;
	  Mrecord spp;
	  Mrecord struct;
	  Mrecord person;
	  Mrecord name;
	  Mrecord operson;
	  Mrecord oname;
	  Mrecord accfile;
	  /**
	   * Holders for the two parts computed in each plan-group case of the spp loop; each value is
	   * used only inside the case that sets it.
	   */
	  String tr10, tr90, df10, df90, tz20, tz80, set05, set95, tv20, tv80, tv30, tv70;

	/**
	 * Needs at least five arguments: args[0] "false" turns remote mode off and any other value
	 * turns it on, args[1] is the report id for insertReportStatus, args[2] the result file name,
	 * args[3] the branch and args[4] the year-month; fewer elements throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void makeReport(String[] args) 
		throws Exception{
		
		System.out.println("args === "+args.length);
	    
		if(args[0].compareTo("false") == 0)
		    PublicRte.setRemote(false);
		else
		    PublicRte.setRemote(true);
		
		String strp_id = args[1];
	    String fname_result = args[2];
	    System.out.println("3="+args[3]);
	    System.out.println("4="+args[4]);
	    getDataToReport(args[3], args[4]);
		System.out.println("End startSearch process! ");
		
		// Must follow getDataToReport, which creates temptoprint; an exception here skips both the
		// status insert and the close.
		RteRpt.recToTemp(temptoprint, fname_result);
		System.out.println("write temp --> complete");
	    
	    RteRpt.insertReportStatus(strp_id, fname_result, 1);	
		System.out.println("****** "+temptoprint.fileSize());
	    temptoprint.close();
		System.out.println("******");
	} 
	
	public void getDataToReport(String branch, String yearmonth) 
		throws Exception{

		System.out.println("Start getPrintPremToReport() ");

	    over = CFile.opens("over" + yearmonth + "@cbranch");
	    spp = CFile.opens("spprem" + yearmonth + "@cbranch");

	// yaccmonth defaults to the requested month, so an empty accfile selects struct@sales;
	// otherwise it takes the first six characters of the first record's yyyymmdd. When M.cmps
	// returns 0 the live file is used, else the month copy, whose name drops the first two
	// characters of yearmonth, giving "str" plus the last four.
	String yaccmonth = yearmonth;
		accfile = CFile.opens("accfile@cbranch");
	if (accfile.first())
	  yaccmonth = accfile.get("yyyymmdd").substring(0, 6);
	accfile.close();
	  
	if (M.cmps(yearmonth, yaccmonth) == 0)
	  struct = CFile.opens("struct@sales");
	else
	  struct = CFile.opens("str" + yearmonth.substring(2) + "@sales");

	    person = CFile.opens("person@sales");
	    name = CFile.opens("name@sales");
	    operson = CFile.opens("oldperson@sales");
	    oname = CFile.opens("oldname@sales");

	    // Widths in clen pair with name_es by position; key 0 on dcode is the one
	    // temptoprint.equal(st[0]) searches, and keys 1 and 2 order rows by gcode or lhgcode and
	    // then prem.
	    String[] name_es = {"lhgcode", "gcode", "dcode", "prem", "fprem1", "com", "fprem2", "nprem", "lname", "gname", "dname"};
	    int[] clen = {18,8,10,10,10,10,10,10,80,80,80};
	    String[] key1 = {"dcode"};
	    String[] key2 = {"gcode","prem"};
	    String[] key3 = {"lhgcode","prem"};
	    temptoprint = new TempMasicFile("rptbranch",name_es,clen);
	    temptoprint.setNoOfKey(3);
	    temptoprint.setKey(0,false,false,key1);
	    temptoprint.setKey(1,true,true,key2);
	    temptoprint.setKey(2,true,true,key3);
	    temptoprint.buildTemp();
	
	    // great starts from the branch value and the guard ends at the first record of another
	    // branch, so only this branch's over records are summed.
	    for(boolean r = over.great(branch); 
			r && M.cmps(over.get("branch"), branch) == 0; 
			r = over.next())
	    {
			// Units whose unitCode has 'G' as its tenth character are left out; GetOver applies
			// the same test to strid.
			if(over.get("unitCode").charAt(9) == 'G')
			    continue;
			
			// A unit whose structure chain breaks at any level is logged and adds to no total.
			String[] st = getStruct(over.get("unitCode"));
			if (st == null)
			{
			    System.out.println("Error Struct : unitCode = " + over.get("unitCode"));
			    continue;
			}

		    // Several units can share one dcode: only the first creates the row and fills its
		    // names, while later ones find the existing row and only add to its amounts.
		    boolean existE = temptoprint.equal(st[0]);
		    if (!existE)
			{
			    initTemp();
			    temptoprint.set("lhgcode", st[3] + st[2] + st[1]);
			    temptoprint.set("gcode", st[1]);
			    temptoprint.set("dcode", st[0]);

			    // st[4], st[5] and st[6] are the sales IDs of the dcode, gcode and lcode levels;
			    // each tries the current person/name pair, then the old pair, and if neither
			    // matches the column keeps the blank from initTemp.
			    if(person.equal(st[4]) && name.equal(person.get("nameID")))
				temptoprint.set("dname", Prename.getAbb(name.get("preName")).trim()
						+ name.get("firstName").trim()
						+ " " + name.get("lastName").trim());
			    else if(operson.equal(st[4]) && oname.equal(operson.get("nameID")))
				temptoprint.set("dname", Prename.getAbb(oname.get("preName")).trim()
						+ oname.get("firstName").trim()
						+ " " + oname.get("lastName").trim());

			    if(person.equal(st[5]) && name.equal(person.get("nameID")))
				temptoprint.set("gname", Prename.getAbb(name.get("preName")).trim()
						+ name.get("firstName").trim()
						+ " " + name.get("lastName").trim());
			    else if(operson.equal(st[5]) && oname.equal(operson.get("nameID")))
				temptoprint.set("gname", Prename.getAbb(oname.get("preName")).trim()
						+ oname.get("firstName").trim()
						+ " " + oname.get("lastName").trim());

			    if(person.equal(st[6]) && name.equal(person.get("nameID")))
				temptoprint.set("lname", Prename.getAbb(name.get("preName")).trim()
						+ name.get("firstName").trim()
						+ " " + name.get("lastName").trim());
			    else if(operson.equal(st[6]) && oname.equal(operson.get("nameID")))
				temptoprint.set("lname", Prename.getAbb(oname.get("preName")).trim()
						+ oname.get("firstName").trim()
						+ " " + oname.get("lastName").trim());
			}

		    // com gets both commissions, fprem1 the five FY and PA fields including paRWPrem, and
		    // nprem the three RW fields; every sum goes through M.setlen with 10, the width clen
		    // gives these columns.
		    temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(over.get("iCommission"))),10));
		    temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(over.get("oCommission"))),10));
		    temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),over.get("iTotalFYPrem")),10));
		    temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),over.get("oTotalFYPrem")),10));
		    temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),over.get("totalFYExtraPrem")),10));
		    temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),over.get("paFYPrem")),10));  
		    temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),over.get("paRWPrem")),10));
		    temptoprint.set("nprem",M.setlen(M.addnum(temptoprint.get("nprem"),over.get("iTotalRWPrem")),10));
		    temptoprint.set("nprem",M.setlen(M.addnum(temptoprint.get("nprem"),over.get("oTotalRWPrem")),10));
		    temptoprint.set("nprem",M.setlen(M.addnum(temptoprint.get("nprem"),over.get("totalRWExtraPrem")),10));
		    
		    // Visits the spprem records whose branch and unitCode both equal the current over
		    // record's, starting from great on the joined key.
		    for(boolean rr = spp.great(over.get("branch")+over.get("unitCode"));
		    	rr && M.cmps(spp.get("branch"),over.get("branch")) == 0 
		    	&& M.cmps(spp.get("unitCode"),over.get("unitCode")) == 0;
		    	rr = spp.next())
		    {
		    	// The first character of planGroup picks how the premium is divided between fprem1
		    	// and fprem2; every handled case also adds the commission to com, while any other
		    	// plan group adds nothing, commission included.
		    	switch(spp.get("planGroup").charAt(0)){
		    		case '1' : {
		    			tr10 = M.divide(spp.get("premium"),"10",0);
		    			tr90 = M.subnum(spp.get("premium"),tr10,0);
		    			temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),tr10),10));
		    			temptoprint.set("fprem2",M.setlen(M.addnum(temptoprint.get("fprem2"),tr90),10));
		    			temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(spp.get("commission"))),10));
		    			break;
		    		}
		    		case '2' : {
		    			df10= M.divide(spp.get("premium"),"10",0);
		    			df90= M.subnum(spp.get("premium"),df10,0);
		    			temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),df10),10));
		    			temptoprint.set("fprem2",M.setlen(M.addnum(temptoprint.get("fprem2"),df90),10));
		    			temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(spp.get("commission"))),10));
		    			break;
		    		}
		    		// Cases 3, 5, 6 and 7 call M.divide with 1 instead of 0 as the last argument,
		    		// then apply undot, an added "5" and rshift by one before taking the fprem2
		    		// part; cases 3 and 6 use the same divisor 5.
		    		case '3' : {
	    			tz20= M.undot(M.divide(spp.get("premium"),"5",1));
		    			tz20 = M.addnum(tz20,"5");
		    			tz20 = M.rshift(tz20,1,'0');
	    			tz80= M.subnum(spp.get("premium"),tz20,0);
		    			temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),tz20),10));
		    			temptoprint.set("fprem2",M.setlen(M.addnum(temptoprint.get("fprem2"),tz80),10));
		    			temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(spp.get("commission"))),10));
		    			break;
		    		}
		    		case '5' : {
			    		set05= M.divide(spp.get("premium"),"20",1);
		    			set05 = M.undot(set05);
		    			set05 = M.addnum(set05,"5");
		    			set05 = M.rshift(set05,1,'0');
			    		set95= M.subnum(spp.get("premium"),set05,0);
		    			temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),set05),10));
		    			temptoprint.set("fprem2",M.setlen(M.addnum(temptoprint.get("fprem2"),set95),10));
		    			temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(spp.get("commission"))),10));
		    			break;
		    		}
		    		case '6' : {
	    			tv20= M.divide(spp.get("premium"),"5",1);
	    			tv20= M.undot(tv20);
	    			tv20= M.addnum(tv20,"5");
	    			tv20= M.rshift(tv20,1,'0');
	    			tv80= M.subnum(spp.get("premium"),tv20,0);
		    			temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),tv20),10));
		    			temptoprint.set("fprem2",M.setlen(M.addnum(temptoprint.get("fprem2"),tv80),10));
		    			temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(spp.get("commission"))),10));
		    			break;
		    		}
		    		case '7' : {
	    			tv30= M.divide(M.multiply(spp.get("premium"),"3",0),"10",1);
	    			tv30= M.undot(tv30);
	    			tv30= M.addnum(tv30,"5");
	    			tv30= M.rshift(tv30,1,'0');
	    			tv70= M.subnum(spp.get("premium"),tv30,0);
		    			temptoprint.set("fprem1",M.setlen(M.addnum(temptoprint.get("fprem1"),tv30),10));
		    			temptoprint.set("fprem2",M.setlen(M.addnum(temptoprint.get("fprem2"),tv70),10));
		    			temptoprint.set("com",M.setlen(M.addnum(temptoprint.get("com"),M.undot(spp.get("commission"))),10));
		    			break;
		    		}
		    		default : {
		    			break;
		    		}
		    	}
		    }
		    
		   	// existE still holds the lookup made before the amounts were added, so a dcode row is
		   	// inserted once and every later unit of that dcode rewrites it.
		   	if(!existE)
			    temptoprint.insert();
			else
			    temptoprint.update();
	
	    }

	    // invert fprem1 so the ascending "prem" key sorts by premium descending
	    for(boolean rx = temptoprint.first(); rx; rx = temptoprint.next())
	    {
		// Runs only after every unit has been summed, because prem is derived from the final
		// fprem1.
		temptoprint.set("prem",M.setlen(M.subnum("9999999999",temptoprint.get("fprem1")),10));
		temptoprint.update();
	    }
		
	    // temptoprint stays open because makeReport still writes it out and closes it.
	    over.close();
	    spp.close();
		struct.close();
	    person.close();
	    name.close();
	    operson.close();
	    oname.close();
	}
	
	
	/**
	 * Prepares the current row before a new dcode is inserted: set(' ') covers the whole row, then
	 * the five amount columns get M.clears('0', 10) at their declared width of 10, so sums for the
	 * new row do not carry values from the previous one.
	 */
	public void initTemp() {
	  temptoprint.set(' ');
	  temptoprint.set("com",M.clears('0',10));
	  temptoprint.set("prem",M.clears('0',10));
	  temptoprint.set("fprem1",M.clears('0',10));
	  temptoprint.set("fprem2",M.clears('0',10));
	  temptoprint.set("nprem",M.clears('0',10));
	}
	
	/**
	 * Climbs from a unit through its parents and returns null if any level is missing; it needs
	 * struct open and leaves it on the top-level record.
	 */
	private String[] getStruct(String ucode)
	{
	  String dcode = M.clears(' ', 10);
	  String lcode = M.clears('0', 10);
	  String lsaleid = M.clears(' ', 8);
	  String gcode = M.clears('0', 10);   
	  String gsaleid = M.clears(' ', 5);
	  String dsaleid = M.clears(' ', 5);
	  String hcode = M.clears('0', 10);

	  // Each equal moves struct to the found record, so reading parentStrid afterwards climbs one
	  // level; any of the five lookups failing returns null.
	  if (!struct.equal(ucode))
	    return null;
	  
	  dcode = struct.get("parentStrid");   // d
	  if (!struct.equal(dcode))
	    return null;
	  dsaleid = struct.get("salesID");
	  gcode = struct.get("parentStrid");   // g
	  if (!struct.equal(gcode))
	    return null;
	  gsaleid = struct.get("salesID");
	  lcode = struct.get("parentStrid");   // l
	  if (!struct.equal(lcode))
	    return null;
	  lsaleid = struct.get("salesID");
	  hcode = struct.get("parentStrid");  // h
	  if (!struct.equal(hcode))
	    return null;
	  
	  // Callers index the result by position: dcode, gcode, lcode, hcode, then the sales IDs of
	  // the dcode, gcode and lcode levels.
	  return new String[] {dcode, gcode, lcode, hcode, dsaleid, gsaleid, lsaleid};
	}


}
