/*
 * Produces the sales-training report. makeReport reads its settings from a string array and has
 * searchSalesTraining fill a temporary file with one row per sales person. It then writes that
 * file to the named output and records the report status. The search works either by branch or by
 * one structure code, and marks which of three courses each person took.
 */
package rte.bl.branch.income;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.income.PersonnelData;
import utility.branch.income.SalesBenefit;
import utility.branch.income.SalesCriterion;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BlSalesTraining implements InterfaceRpt {
	public void makeReport(String s[]) throws Exception	{
		try	{
			System.out.println(this.getClass().getName());

			// s holds, in order, the remote flag, task name, output file name, month, search type
			// and search key; any value other than "false" turns remote mode on.
			if(s[0].compareTo("false")==0)	{
				PublicRte.setRemote(false);
			} else {
				PublicRte.setRemote(true);
			}
			String Taskname	= s[1];
			String filename	= s[2];
			System.out.println("	month: " + s[3]);
			System.out.println("	searchtype: " + s[4]);
			System.out.println("	key: " + s[5]);

			TempMasicFile temp = searchSalesTraining(s[3],s[4],s[5]);

			// The temp file is closed even if writing it out or inserting the status fails.
			try {
			System.out.println("End startSearch process! ");
			RteRpt.recToTemp(temp,filename);
			System.out.println("write temp --> complete");
			RteRpt.insertReportStatus(Taskname,filename,1);
			System.out.println("temptoprint.fileSize(): "+ temp.fileSize());
			} finally {
			temp.close();
			}
			System.out.println("temptoprint.close()");

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	public TempMasicFile searchSalesTraining(String month, String searchtype, String key) throws Exception {
		TempMasicFile temppcv = null;
		try	{
			// Rows are keyed by salesID (key 0) and by structure code (key 1); each course column
			// holds one character, set to P when the person took that course.
			String [] fieldName  ={"salesID",		"code",
			                       "age",
			            		   "name",		"crossroads",	"fast", 
						           "lifepartner",  "branchcode",   "branchname"};
			int[] size =		  {10,				 8,
				  				   3,
				                   100,				 1,             1,
				                   1,			     3,              100};
			String[] keyfield = {"salesID"};
			String[] keyfield2 = {"code"};
			  		
			temppcv = new TempMasicFile("rptbranch", fieldName, size);
			temppcv.setNoOfKey(2);
			temppcv.setKey(0,false,false,keyfield);
			temppcv.setKey(1,false,false,keyfield2);
			temppcv.buildTemp();
			System.out.println("	buildtemp successful");
				
			String  exam_type   = "";
			String  type1_spec  = "";
			String  type2_sales = "";
			String  type2_spec  = "";
			String circuit	  = "";
			String personal_circuit = "";
			
			Mrecord salestraining	= CFile.opens("salestraining" + month + "@salesbenefit");
			Mrecord str2		 = CFile.opens("str" + month.substring(2) + "@sales");
			Mrecord person2 	= CFile.opens("person@sales");
			Mrecord oldperson2  = CFile.opens("oldperson@sales");
			Mrecord name2 	  = CFile.opens("name@sales");
			Mrecord oldname2	= CFile.opens("oldname@sales");

			try {
			// Search type B: key is a branch code, and training rows are read from the position
			// great(key) gives until the branch field differs.
			if(searchtype.charAt(0)=='B') {
			    String branchcode	= key;
				String branchname = PersonnelData.getRteBranchName(branchcode);

				boolean f = salestraining.great(key);
				while (f && salestraining.get("branch").equals(key))	{
					String salesid=salestraining.get("salesID");
					String tmpstrid;
					
					// A person already in the temp file reuses the stored structure code, saving a
					// lookup in str2 for each further course row.
					if(temppcv.equal(salesid)) {
						tmpstrid = temppcv.get("code");
					} else {
						tmpstrid = PersonnelData.getRteStridBySalesID(str2,salesid,"G");
					}
					String st="";
					// st joins the first and eighth characters, so the structure code is expected
					// to be at least eight characters long.
					if(tmpstrid.length()>0) st=tmpstrid.charAt(0)+""
											   +tmpstrid.charAt(7);
					// no structure code, or a code of type "G...A": skip this record
					if(st.length()==0 || st.equals("GA"))	{
						f = salestraining.next();
						continue;
					}
					String birthdate = PersonnelData.getRteBirthDateBySalesID(person2, oldperson2, salesid);
					String courseid	= salestraining.get("courseID");

					// A person's first training row inserts a row with all three course flags
					// cleared; later rows only set their course's flag and update. A person with
					// courses 01 and 03 thus ends with both crossroads and lifepartner set to P,
					// while course IDs outside 01-03 set no flag.
					if (temppcv.equal(salesid))	{
						if (courseid.equals("01"))	{
							temppcv.set("crossroads"	,"P");
						}	else if (courseid.equals("02"))	{
							temppcv.set("fast"			,"P");
						}	else if (courseid.equals("03"))	{
							temppcv.set("lifepartner"	,"P");
						}
						temppcv.update();
					}	else {
						temppcv.set("salesID"	 ,salesid);
						temppcv.set("code"		  ,tmpstrid);
						temppcv.set("age"   ,SalesCriterion.getMonthToMonthAge(month,birthdate.substring(0,6)));
						temppcv.set("name", SalesBenefit.getRteName(person2,oldperson2,name2,oldname2,salesid));
						temppcv.set("crossroads","");
						temppcv.set("fast","");
						temppcv.set("lifepartner","");
						if(courseid.equals("01")) {
							temppcv.set("crossroads","P");
						} else if(courseid.equals("02")) {
							temppcv.set("fast","P");
						} else if(courseid.equals("03")) {
							temppcv.set("lifepartner","P");
						}
						temppcv.set("branchcode",branchcode);
						temppcv.set("branchname",branchname);
						temppcv.insert();
					}
					f = salestraining.next();
				}
			}	else if(searchtype.charAt(0)=='C'&&str2.equal(key)){
				String salesid=str2.get("salesID");
				String branchcode=str2.get("branchCode");
				String branchname = PersonnelData.getRteBranchName(branchcode);
				String birthdate = PersonnelData.getRteBirthDateBySalesID(person2, oldperson2, salesid);

				salestraining.start(1);
				boolean f = salestraining.great(salesid);
				while(f && salestraining.get("salesID").equals(salesid)) {
					String courseid	= salestraining.get("courseID");

					if(temppcv.equal(salesid))	{
						if (courseid.equals("01"))	{
							temppcv.set("crossroads"	,"P");
						}	else if (courseid.equals("02"))	{
							temppcv.set("fast"			,"P");
						}	else if (courseid.equals("03"))	{
							temppcv.set("lifepartner"	,"P");
						}
						temppcv.update();
					}	else {
						temppcv.set("code"		  ,key);
						temppcv.set("salesID"	 ,salesid);
						temppcv.set("age"	,SalesCriterion.getMonthToMonthAge(month,birthdate.substring(0,6)));
						temppcv.set("name", SalesBenefit.getRteName(person2,oldperson2,name2,oldname2,salesid));
						temppcv.set("crossroads","");
						temppcv.set("fast","");
						temppcv.set("lifepartner","");
						if(courseid.equals("01")) {
							temppcv.set("crossroads","P");
						} else if(courseid.equals("02")) {
							temppcv.set("fast","P");
						} else if(courseid.equals("03")) {
							temppcv.set("lifepartner","P");
						}
						temppcv.set("branchcode",branchcode);
						temppcv.set("branchname",branchname);
						temppcv.insert();
					}
					f = salestraining.next();
				}
			}
			} finally {
			// The six source files are closed whether or not the search succeeds; the temp file is
			// only closed here on failure, since makeReport closes it after writing.
			salestraining.close();
			str2.close();
			person2.close();
			oldperson2.close();
			name2.close();
			oldname2.close();
			}
			return temppcv;
		}	catch	(Exception e)	{
			if (temppcv != null) {
				try { temppcv.close(); } catch (Exception ignore) { }
			}
			throw new Exception("search error: " + e.getMessage());
		}	
	}
}
