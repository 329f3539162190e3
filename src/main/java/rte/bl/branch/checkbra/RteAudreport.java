/*
 * Copies every audit report record into a temporary file keyed on filename and adds the staff
 * member's name. The name is looked up first in the current year's employee file, then in the
 * employee file for the year of the report's own date. execute expects an Object array whose first
 * element is "getall"; getAll does the copying through the shared file fields that execute opens.
 * On any exception the result is "filename fail" with code 1.
 */
package rte.bl.branch.checkbra;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteAudreport implements Task {

	TempMasicFile temp;
	Mrecord file = null; //audit report
	Mrecord file_emp = null; //audit employeeyear
	Mrecord file_emp_y= null; //audit employeeyear(year)
	Result result;
	String field[] = { "filename", "status", "lineHead","staff","branch","date","name" };
	int len[] = { 50 , 1 , 7 , 7 , 3 , 8 , 80 };
	String para_str,name,year,lineHeadName,teamName,day=DateInfo.sysDate();
	/**
	 * The first four characters of the system date are taken as the year and appended to
	 * "auditemployee" to name this year's employee file.
	 */
	String yy = day.substring(0,4);
	public Result execute(Object get) {
		if(get instanceof Object[]){
			Object[] obj = (Object[])get;
			para_str = (String)obj[0];
		}else {
			return new Result("Invalid Parameter : object[]{string getall}",2);
		}
		try {
			file = CFile.opens("auditreport@cbranch");
			file.start(0);
			file_emp = CFile.opens("auditemployee"+yy+"@cbranch");
			if (para_str.equals("getall")) {
				getAll();
			}
			return new Result(temp.name(), 0);
		} catch (Exception e) {
			result = new Result("filename fail", 1);
			return result;
		} finally {
			close_file();
		}
	}

	private void getAll() throws Exception {
		System.out.println("getAlldata---------------------------------->");
		temp = new TempMasicFile("rptbranch", field, len);
		temp.keyField(true, true, new String[] { "filename" });
		temp.buildTemp();
		for (boolean ok = file.first(); ok; ok = file.next()) {
		// These are cleared for each record so a name found for an earlier row cannot stick to a
		// row with no match.
		name = "";
		lineHeadName = "";
		teamName = "";
			if (file_emp.equal(file.get("staff"))) {
				name = file_emp.get("name");
			}else {
				// For staff missing from this year's file, the first four characters of the report
				// date pick an older employee file to search instead.
				year = file.get("date").substring(0,4);
				file_emp_y = CFile.opens("auditemployee"+year+"@cbranch");
				if(file_emp_y.equal(file.get("staff"))) {
					name = file_emp_y.get("name");
				}
				// The year file is opened and closed per record because each record's date can
				// name a different year.
				file_emp_y.close();
			}
			// Blanks the buffer before filling every field, so no value from the previous insert
			// remains.
			temp.set(' ');
			temp.set("filename", file.get("filename"));
			temp.set("status", file.get("status"));
			temp.set("lineHead", file.get("lineHead"));
			temp.set("staff", file.get("staff"));
			temp.set("branch", file.get("branch"));
			temp.set("date",file.get("date"));
			temp.set("name",name);
			temp.insert();
			System.out.println(file.get("filename")+"print=================>rte");
		}
	}

	/**
	 * Close errors are swallowed so a failure here cannot replace the result execute has already
	 * chosen.
	 */
	private void close_file() {
		try {
			file.close();
			file_emp.close();
		} catch (Exception e) {
		}
	}

}
