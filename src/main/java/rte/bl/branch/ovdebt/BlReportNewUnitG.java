/*
 * Builds a branch report from one period's unit-detail file, with a header row for each lStrid
 * group and one detail row per detail record, and hands the rows to the report stream with a
 * status code. makeReport checks the arguments and calls prepareTemp. prepareTemp opens the sales
 * and ovdebt files into instance fields, builds the keyed temp file and calls prepareData.
 * prepareData fills rows, looking up branch and name through searchPersonByPid and
 * searchPersonByStrid. prepareTemp's finally closes the record handles, and makeReport's finally
 * purges and removes the temp file whether or not the run succeeded.
 */
package rte.bl.branch.ovdebt;

import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class BlReportNewUnitG implements InterfaceRpt {

	String nowMonth = DateInfo.sysDate().substring(2, 6);
	TempMasic tempFile;
	String tempName = "";
	String appserv = "";
	String streamName = "";
	String type = "";
	String month1 = "";
	String month12 = "";
	Mrecord person = null;
	Mrecord operson = null;
	Mrecord name = null;
	Mrecord oname = null;
	Mrecord nuFile = null;
	Mrecord nudFile = null;
	
	Mrecord person2 = null;
	Mrecord operson2 = null;
	Mrecord strFile = null;

	public void makeReport(String[] args) throws Exception{
		try{
			// Remote mode is on only when args[0] is exactly "true"; any other text turns it off.
			PublicRte.setRemote(args[0].compareTo("true")==0);
			this.appserv = args[1];
			this.streamName = args[2];
			System.out.println("--------------------START + BlReportNewUnitG-----------------"+args.length);
			// Expects six arguments: remote flag, app server, stream, period, detail key and
			// report type. Any other count records status 8 and builds no temp file.
			if (args.length != 6) {
				RteRpt.insertReportStatus(this.appserv,this.streamName, 8);
				return;
			}
			type = args[5];
			prepareTemp(args[3], args[4]);
			System.out.println("BlReportNewUnitG tempFile.fileSize = "+tempFile.fileSize());
			// Rows are copied to the stream and marked status 1 only when the temp file holds at
			// least one record; an empty result is marked status 2.
			if (tempFile.fileSize() > 0) {
				RteRpt.recToTemp(tempFile.file(),this.streamName);
				RteRpt.insertReportStatus(this.appserv,this.streamName, 1);
			} else RteRpt.insertReportStatus(this.appserv,this.streamName, 2);
		}catch (Exception e){
			RteRpt.insertReportStatus(this.appserv,this.streamName, 9);
			e.printStackTrace(System.out);
		}finally{
			// tempFile stays null when prepareTemp fails before the TempMasic is created, so there
			// is nothing to remove.
			if(tempFile!=null){
				Masic.purge(tempFile.name());
				Masic.remove(tempFile.name());
			}
		}
	}
	
	public void prepareTemp(String period,String detailKey) throws Exception {
		try{
			// Each person file is opened twice. person and operson are on key 1 and are searched
			// by personID in searchPersonByPid. person2 and operson2 are on key 0 and are searched
			// by salesID in searchPersonByStrid. Each lookup therefore moves only its own handles.
			person = CFile.opens("person@sales");
			operson = CFile.opens("oldperson@sales");
			person.start(1);
			operson.start(1);
			
			person2 = CFile.opens("person@sales");
			operson2 = CFile.opens("oldperson@sales");
			person2.start(0);
			operson2.start(0);
			
			// The structure file name takes characters 2 and 3 of the period plus "12". For
			// example, a period starting "2567" opens "str6712@sales".
			strFile = CFile.opens("str"+period.substring(2, 4)+"12"+"@sales");
			
			name = CFile.opens("name@sales");
			oname = CFile.opens("oldname@sales");
			nuFile = CFile.opens("unitg"+period+"@ovdebt");
			nudFile = CFile.opens("unitgdetail"+period+"@ovdebt");
			// prepareData walks nudFile in key-1 order, where records of one lStrid are adjacent.
			// Type "S" relies on this to stop at the end of a run.
			nudFile.start(1);
			// Temp layout and key
			String[] fName = {"strL","strid","branch","pid","name","jan","dec","percent","under10","add5"};
			int[] fSize = {5,8,3,8,60,5,5,6,8,8};
			// Rows are keyed by strL, then branch, then strid. The header row of each group leaves
			// branch and strid blank.
			String[] mainName = {"strL","branch","strid"};
			char[] fType = {'T', 'T', 'T', 'T', 'T','T','T','T','T','T'};
			tempFile = new TempMasic(fName, fType, fSize);
			tempFile.setNoOfKey(1);
			tempFile.setKey(0, mainName);
			tempFile.buildTemp("rptbranch");
			
			prepareData(detailKey);
		}catch(Exception e){
			// Only the message is carried forward, so the original exception type and stack trace
			// are lost to the caller.
			throw new Exception(e.getMessage());
		}finally{
			// Closes each record handle that was opened, including after a failure in prepareData.
			// The temp file stays open for makeReport.
			if(person!=null)person.close();
			if(name!=null)name.close();
			if(operson!=null)operson.close();
			if(oname!=null)oname.close();
			if(nuFile!=null)nuFile.close();
			if(nudFile!=null)nudFile.close();
			if(person2!=null)person2.close();
			if(operson2!=null)operson2.close();
			if(strFile!=null)strFile.close();
		}
	}
	
	/**
	 * Type "A" walks every detail record in key-1 order. Type "S" reads only the run whose lStrid
	 * equals detailKey, and any other type writes nothing. Exceptions are printed and thrown on,
	 * so makeReport records status 9.
	 */
	private void prepareData(String detailKey) throws Exception{
		try{
			String lastStrid = "";
			String[] str = new String[2];
			if(type.equals("A")){
				for(boolean b = nudFile.first();b;b = nudFile.next()){
					// lastStrid starts empty, so the first record of each lStrid run adds one
					// header row. That row is written only when the structure file has the lStrid,
					// and it carries the leader's name looked up from the salesID.
					if(!lastStrid.equals(nudFile.get("lStrid"))){
						str[0] = "";
						str[1] = "";
						
						if(strFile.equal(nudFile.get("lStrid"))){
							tempFile.set("name", searchPersonByStrid(strFile.get("salesID")));
							tempFile.set("strL", nudFile.get("lStrid"));
							tempFile.set("strid", "");
							tempFile.set("branch", "");
							tempFile.set("pid", "");
							tempFile.set("percent", "");
							tempFile.set("under10", "");
							tempFile.set("add5", "");
							tempFile.set("jan", "");
							tempFile.set("dec", "");
							tempFile.insert();
						}
						
					}
						str[0] = "";
						str[1] = "";
						tempFile.set("strL", nudFile.get("lStrid"));
						tempFile.set("strid", nudFile.get("strid"));
						tempFile.set("pid", nudFile.get("personID"));
						// Returns {branchCode, name}. Both are blank when neither person file nor
						// either name file has a match.
						str = searchPersonByPid(nudFile.get("personID"));
						tempFile.set("branch", str[0]);
						tempFile.set("name", str[1]);
						
						tempFile.set("percent", nudFile.get("percentUnit"));
						// Deduct type 'A' puts deductAmount in under10 and 'P' puts it in add5.
						// Any other letter leaves both columns blank for this row, and an empty
						// deductType throws and ends the loop.
						tempFile.set("under10", "");
						tempFile.set("add5", "");
						tempFile.set("jan", "");
						tempFile.set("dec", "");
						if(nudFile.get("deductType").charAt(0) == 'A'){
							tempFile.set("under10", nudFile.get("deductAmount"));
							tempFile.set("add5", "0.00");
						}else if(nudFile.get("deductType").charAt(0) == 'P'){
							tempFile.set("under10", "0.00");
							tempFile.set("add5", nudFile.get("deductAmount"));
						}
						
						// jan is filled only when the nuFile record found by great() for the
						// seven-character strid prefix has the same prefix and month "01".
						if(nuFile.great(nudFile.get("strid").substring(0, 7))){
							if(nuFile.get("strid").substring(0, 7).equals(nudFile.get("strid").substring(0, 7))){
								if(nuFile.get("month").equals("01")){	
									tempFile.set("jan", nuFile.get("unitAmount"));
								}
							}
						}
						// dec is taken only from the very next nuFile record. For example, records
						// (prefix, 01) then (prefix, 12) fill both columns. If the 01 record is
						// missing, the first record is month 12, so jan stays blank and the next
						// record usually belongs to another prefix, leaving dec blank too.
						nuFile.next();
						if(nuFile.get("strid").substring(0, 7).equals(nudFile.get("strid").substring(0, 7))){
							if(nuFile.get("month").equals("12")){
								tempFile.set("dec", nuFile.get("unitAmount"));
			         		}
						}
						tempFile.insert();
				    	// Remembering the lStrid keeps the header row to one per run.
				    	lastStrid = nudFile.get("lStrid");
				}
		
			}else if(type.equals("S")){
				lastStrid = "";
				// equal() places nudFile on the first record for detailKey. The break below ends
				// the loop once lStrid changes.
				boolean b = nudFile.equal(detailKey);	
				for(;b;b = nudFile.next()){
					if(!nudFile.get("lStrid").equals(detailKey)) break;
					if(!lastStrid.equals(nudFile.get("lStrid"))){
						str[0] = "";
						str[1] = "";
						if(strFile.equal(nudFile.get("lStrid"))){
							tempFile.set("name",searchPersonByStrid(strFile.get("salesID")));
							tempFile.set("strL", nudFile.get("lStrid"));
							tempFile.set("strid", "");
							tempFile.set("branch", "");
							tempFile.set("pid", "");
							tempFile.set("percent", "");
							tempFile.set("under10", "");
							tempFile.set("add5", "");
							tempFile.set("jan", "");
							tempFile.set("dec", "");
							tempFile.insert();
						}
					}
						str[0] = "";
						str[1] = "";
						tempFile.set("strL", nudFile.get("lStrid"));
						tempFile.set("strid", nudFile.get("strid"));
						tempFile.set("pid", nudFile.get("personID"));
						str = searchPersonByPid(nudFile.get("personID"));

						tempFile.set("branch", str[0]);
						tempFile.set("name", str[1]);
						tempFile.set("percent", nudFile.get("percentUnit"));
						
						if(nudFile.get("deductType").charAt(0) == 'A'){
							tempFile.set("under10", nudFile.get("deductAmount"));
							tempFile.set("add5", "0.00");
						}else if(nudFile.get("deductType").charAt(0) == 'P'){
							tempFile.set("under10", "0.00");
							tempFile.set("add5", nudFile.get("deductAmount"));
						}else{
							tempFile.set("under10", "");
							tempFile.set("add5", "");
						}
						tempFile.set("jan", "");
						tempFile.set("dec", "");
						if(nuFile.great(nudFile.get("strid").substring(0, 7))){
							if(nuFile.get("strid").substring(0, 7).equals(nudFile.get("strid").substring(0, 7))){
								if(nuFile.get("month").equals("01")){	
									tempFile.set("jan", nuFile.get("unitAmount"));
								}
							}
						}
						nuFile.next();
						if(nuFile.get("strid").substring(0, 7).equals(nudFile.get("strid").substring(0, 7))){
							if(nuFile.get("month").equals("12"))	tempFile.set("dec", nuFile.get("unitAmount"));
						}
						tempFile.insert();
				    	lastStrid = nudFile.get("lStrid");
				}
			}
		}catch(Exception e){
			e.printStackTrace(System.out);
			throw e;
		}
	}
	
	/**
	 * Looks in the current person file first and then the old one. For the person found, the name
	 * comes from the current name file first and then the old one. The title abbreviation is
	 * joined directly to the first name. Errors are printed and an empty string is returned.
	 */
	private String searchPersonByStrid(String strid){
		String name1="";
		try {
			if(person2.equal(strid)){
				if(name.equal(person2.get("nameID"))){
					name1 = Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName");
				}else if(oname.equal(person2.get("nameID"))){
					name1 = Prename.getAbb(oname.get("preName"))+oname.get("firstName")+" "+oname.get("lastName");
				}
			}else if(operson2.equal(strid)){
				if(name.equal(operson2.get("nameID"))){
					name1 = Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName");
				}else if(oname.equal(operson2.get("nameID"))){
					name1 = Prename.getAbb(oname.get("preName"))+oname.get("firstName")+" "+oname.get("lastName");
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace(System.out);
			System.out.println("BlReportNewUnitG.searchPersonByPid() "+e1.getMessage());
		}
		return name1;
	}
	
	
	/**
	 * Uses the same current-then-old order as searchPersonByStrid. branchCode is filled only when
	 * a name record is also found, so both elements are blank or both are set.
	 */
	private String[] searchPersonByPid(String pid){
		String[] bName = {"",""};
		
		try {
			if(person.equal(pid)){
				if(name.equal(person.get("nameID"))){
					bName[0] = person.get("branchCode");
					bName[1] = Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName");
				}else if(oname.equal(person.get("nameID"))){
					bName[0] = person.get("branchCode");
					bName[1] = Prename.getAbb(oname.get("preName"))+oname.get("firstName")+" "+oname.get("lastName");
				}
			}else if(operson.equal(pid)){
				if(name.equal(operson.get("nameID"))){
					bName[0] = operson.get("branchCode");
					bName[1] = Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName");
				}else if(oname.equal(operson.get("nameID"))){
					bName[0] = operson.get("branchCode");
					bName[1] = Prename.getAbb(oname.get("preName"))+oname.get("firstName")+" "+oname.get("lastName");
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace(System.out);
			System.out.println("BlReportNewUnitG.searchPersonByPid() "+e1.getMessage());
		}
		return bName;
	}

}
