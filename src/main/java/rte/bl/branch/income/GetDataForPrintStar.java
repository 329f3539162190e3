/*
 * Builds a temporary print file for the sales-star records of one branch, either for a single
 * month or for all months. It copies each B- or D-coded star record into one row. The row holds
 * the unit's L, H, G and D chain and the names of the people at each level. getDataToReport scans
 * the star file for the branch. For each record, getStruct climbs the structure file to get the
 * parent codes and sales IDs. The person/name files, then the old person/name files, give each
 * name. makeReport then copies the file out, records a status of 1 and closes it.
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

public class GetDataForPrintStar implements InterfaceRpt {

	/**
	 * Created in getDataToReport and closed only at the end of makeReport, after it has been
	 * copied out.
	 */
	TempMasicFile temptoprint ;
	Mrecord star, struct, person,operson,name,oname,accfile;

	/**
	 * The arguments are as in the force report plus arg[5], the menu; "1" limits the scan to the
	 * given month.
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
		System.out.println("5="+arg[5]);
		getDataToReport(arg[3],arg[4],arg[5]);
	
 /**finish here then next layer write temp file**/
 
		System.out.println("End startSearch process! ");

		RteRpt.recToTemp(temptoprint, confMonth);
	    System.out.println("write temp --> complete");
	    
	    
	    
		RteRpt.insertReportStatus(reportId, confMonth, 1);
System.out.println("****** "+temptoprint.fileSize());	
		temptoprint.close();
	}
	
	public void getDataToReport(String branchCode, String month,String menu) throws Exception{
		System.out.println("Start getPrintStarToReport() ");
		// start(1) switches the star cursor to its second key, which the great(branchCode+month1)
		// seek below depends on.
		star  = CFile.opens("salestar"+month+"@cbranch");
		star.start(1);
		String acc = month;
		accfile = CFile.opens("accfile@cbranch");
		if (accfile.first()) {
			acc = accfile.get("yyyymmdd").substring(0,6);
		}
		accfile.close();
		// The current month reads the live struct file, and older months read "str" plus the yymm
		// part of month.
		if (M.cmps(month,acc) == 0) {
			struct = CFile.opens("struct@sales");
		} else {
			struct = CFile.opens("str"+month.substring(2)+"@sales");
		}
		person  = CFile.opens("person@sales");
		name  = CFile.opens("name@sales")	;
		operson = CFile.opens("oldperson@sales");
		oname   = CFile.opens("oldname@sales")	;
		
		
		String[] str1 = {"month","lhgdcode","extcode","code","status","lname","hname","gname","dname","name"};
		int[] len = {6,28,1,10,1,30,30,30,80,80};
		String[] key1 = {"month","lhgdcode","extcode","code"};
		temptoprint = new TempMasicFile("rptbranch",str1,len);
		temptoprint.keyField(false,false,key1);
		temptoprint.buildTemp();
		
		// For any menu other than "1", month1 is six blanks, so great() lands on the branch's
		// first record and every month is read.
		String month1 = (menu.equals("1")?month:M.clears(' ',6));
		System.out.println("startMonth="+month1);
		boolean find = star.great(branchCode+month1);
		// && binds tighter than ||, so the month check applies only when menu is "1"; the scan
		// ends at the first record of another branch or, for menu "1", another month.
		while(find && M.cmps(star.get("branch"),branchCode)==0 && (
				  menu.equals("1")  && M.match(6,month,0,star.get("month"),0)  || 
		   		 !menu.equals("1") )) {
			// Only codes beginning with 'B' or 'D' go into the file; all others are skipped.
			if ("BD".indexOf(star.get("code").charAt(0)) < 0){
				find = star.next();
			} else {
				String[] str = getStruct(star.get("code"));
				if (str == null) {
						System.out.println("Error Struct : code = " + star.get("code"));
				} else {
					// Blanking the whole record first leaves extcode and any name that is not
					// found as spaces.
					temptoprint.set(' ');
					if (menu.equals("1"))
						temptoprint.set("month",month);
					else 
						temptoprint.set("month","XXXXXX");
					
					
					// The chain is L(5)+H(5)+G(8)+D(10), which is the 28 characters of lhgdcode,
					// so rows sort by hierarchy.
					temptoprint.set("lhgdcode",str[3]+str[2]+str[1]+str[0]);
					// A B row gets "x" in extcode, and a D row keeps a blank, so a D unit's own
					// row sorts before the B rows under it.
					if (star.get("code").charAt(0)=='B')
						temptoprint.set("extcode","x");
					temptoprint.set("code",star.get("code"));
					temptoprint.set("status",star.get("status"));
					// str[4] to str[7] are the D, G, H and L sales IDs; the D level gets the full
					// name with prefix, and the others get only the first name.
					if (person.equal(str[4]) && name.equal(person.get("nameID")))
						temptoprint.set("dname",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim());
					else if (operson.equal(str[4]) && oname.equal(operson.get("nameID")))
						temptoprint.set("dname",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim());
					if (person.equal(str[5]) && name.equal(person.get("nameID")))
						temptoprint.set("gname",name.get("firstName").trim());
					else if (operson.equal(str[5]) && oname.equal(operson.get("nameID")))
						temptoprint.set("gname",oname.get("firstName").trim());
					if (person.equal(str[6]) && name.equal(person.get("nameID")))
						temptoprint.set("hname",name.get("firstName").trim());
					else if (operson.equal(str[6]) && oname.equal(operson.get("nameID")))
						temptoprint.set("hname",oname.get("firstName").trim());
					if (person.equal(str[7]) && name.equal(person.get("nameID")))
						temptoprint.set("lname",name.get("firstName").trim());
					else if (operson.equal(str[7]) && oname.equal(operson.get("nameID")))
						temptoprint.set("lname",oname.get("firstName").trim());
								
					if (person.equal(star.get("salesID")) && name.equal(person.get("nameID")))
						temptoprint.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim());
					else if (operson.equal(star.get("salesID")) && oname.equal(operson.get("nameID")))
						temptoprint.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim());
								
								
					temptoprint.insert();		
				}				
	
				find = star.next();
			}
		}
		
		star.close();
		struct.close();
		person.close();
		name.close();
		operson.close();
		oname.close();
		System.out.println("End getPrintStarToReport() ");
	}

	// Walks up from a D (or B) code to its G, H and L parents; returns the four codes, then their sales IDs
	private String[] getStruct(String code) {
		
		String dcode				= M.clears(' ',10);
		String dempid     	= M.clears('0',10);
		String gcode			= M.clears(' ',8);
		String gempid     = M.clears('0',10);
		String hcode			= M.clears(' ',5);
		String hempid     = M.clears('0',10);
		String lcode	    = M.clears(' ',5);
		String lempid     = M.clears('0',10);

		// A B code is first replaced by its parent, so its chain starts at the D unit above it.
		if (code.charAt(0) == 'B') {
			if (!struct.equal(code)) return null;
			code = struct.get("parentStrid");
		}	
		// Each lookup that fails returns null, so a break anywhere in the chain drops the record.
		if (!struct.equal(code)) return null;
			dcode = code;
 		String ddempid = struct.get("salesID");
 		code = struct.get("parentStrid");
 		gcode = code;
 		if (!struct.equal(code)) return null;
 		String gdempid = struct.get("salesID");
 		code = struct.get("parentStrid");
 		hcode = code;
		if (!struct.equal(code)) return null;
		String hdempid = struct.get("salesID");
		code = struct.get("parentStrid");
		lcode = code;
		if (!struct.equal(code)) return null;
		String ldempid = struct.get("salesID");
		
		// Codes come first, from D up to L, then their sales IDs in the same order, which is the
		// index order the caller relies on.
		String[] y = new String[8];
		y[0] = dcode;
		y[1] = gcode;
		y[2] = hcode;
		y[3] = lcode;
		y[4] = ddempid;
		y[5] = gdempid;
		y[6] = hdempid;
		y[7] = ldempid;
		return y;
	}
}
