/*
 * Finds sales staff whose combined income for the year in sysdate reaches 150000000 under M.cmps
 * and who have no VAT rate on file. For each, it writes an alert record and per-source detail
 * rows, then returns the rows a sender needs; it can also list past alerts for a date range.
 * sendSMS drives the main pass and calls isSalesVat, getDirectorData and getAffiliationData for
 * each candidate, passing them the Mrecord handles it opened. reportSendSMS reads stored alerts
 * back through a sorted temp file. The key year+salesID+seq allows one "01" alert and at most one
 * later "02" alert per person per year.
 */
package rte.bl.branch.income;

import rte.bl.branch.TempMasicFile;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.TaxService;
import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * ส่งข้อความให้พนักงานขายที่ยังไม่จด vat และยอดรายได้ทั้งหมด ณ ปัจจุบัน
 * ตั้งแต่ 1.5 ล้าน ขึ้นไป
 * 
 * ส่งให้พนักงานขาย + ข้อมูล Director
 *
 */
public class BlVatIncomeSMS implements Task{

	/**
	 * A one-element string array runs sendSMS with that date, and a two-element one runs
	 * reportSendSMS with start and end dates. Code 0 carries the row list; -1 carries "Invalid
	 * Parameter" or the exception text from either path.
	 */
	@java.lang.Override
	public Result execute(Object param) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		try{
			System.out.println(this.getClass().getName());
			if (CheckParam.checkStringArray(param, 1)){
				String str[] = (String[]) param;
				list = sendSMS(str[0]);
			} else if(CheckParam.checkStringArray(param, 2)){
				String str[] = (String[]) param;
				list = reportSendSMS(str[0], str[1]);
			} else {
				return new Result("Invalid Parameter",-1);
			}
			return new Result(list,0);
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	}

	/**
	 * Returns one row per message: the sales person's row tagged "S", then an "A" row if an
	 * affiliate with an email or phone was found, then a "D" row if the director has an email. The
	 * first four characters of sysdate pick the yearly income files and form the alert key, so
	 * sysdate must begin with the year. Any exception is rethrown with a "sendSMS: " prefix.
	 */
	public ArrayList<String[]> sendSMS(String sysdate) throws Exception {
		ArrayList<String[]> al = new ArrayList<String[]>();
		try{
			String salesID = "", branchinc = "0.00", headinc = "0.00", accinc = "0.00", totinc = "0.00", dtinc = "0.00",
				 mobile = "", personID = "", strid = "", salesname = "", seq = "00";
			boolean flag = false;
			String[] data = null, directordata = null, affiliationdata = null;
			// dperson is a second handle on person@sales, passed to the director and affiliation
			// lookups instead of person, which the outer loop walks with first and next.
			Mrecord person = CFile.opens("person@sales"), dinc = CFile.opens("dailyincome" + sysdate.substring(0, 4) + "@salesbenefit"),
					dhinc = CFile.opens("dailyheadincome" + sysdate.substring(0, 4) + "@salesbenefit"),
					vat = CFile.opens("salesvat@sales"), sms = CFile.opens("salesvatsms@cbranch"), name = CFile.opens("name@sales"),
					email = CFile.opens("email@tlsales"), upcode = CFile.opens("upcode@rsale"),
					smsdt = CFile.opens("vatsmsdetail@salesbenefit"), dperson = CFile.opens("person@sales");

			dinc.start(1);
			dhinc.start(1);

			for(boolean person_st = person.first(); person_st; person_st = person.next()){
				salesID = person.get("salesID");
				// Only salesIDs starting with a digit that pass the salary test are checked. Every
				// per-person variable is reset first so nothing carries over from the previous
				// person.
				if(M.numeric(salesID.substring(0, 1)) && M.itis(person.get("salary"), '0')){
					branchinc = "0.00"; headinc = "0.00"; accinc = "0.00"; totinc = "0.00"; mobile = ""; personID = ""; strid = ""; 
					salesname = ""; seq = "00"; flag = false; directordata = null; affiliationdata=null;
					data = TaxService.getRteAllDailyIncome(dinc, salesID);
					branchinc = data[0];
	
					// This consumes the dhinc rows for this salesID in order: depart 6101 income
					// goes to accinc, and every other department goes to headinc.
					boolean dhinc_st = dhinc.great(salesID);
					while(dhinc_st && dhinc.get("salesID").equals(salesID)){
						if(dhinc.get("depart").equals("6101"))
							accinc = M.addnum(accinc,dhinc.get("income"),2);
						else
							headinc = M.addnum(headinc,dhinc.get("income"),2);
						
						dhinc_st = dhinc.next();
					}
					
					totinc = M.addnum(branchinc,accinc,2);
					totinc = M.addnum(totinc,headinc,2);
					// Example: branch 100000000, head 40000000 and acc 15000000 sum to 155000000,
					// which passes this threshold; isSalesVat then drops anyone who has a VAT
					// rate.
					if(M.cmps(M.undot(totinc),"150000000") >= 0){
						if(!isSalesVat(vat,salesID,sysdate)){
							// An existing "02" alert means both alerts for the year were sent, so
							// the person is skipped. An existing "01" alert recorded at 160000000
							// or more also skips them.
							if(sms.equal(sysdate.substring(0, 4) + salesID + "02"))
								continue;
							else if(sms.equal(sysdate.substring(0, 4) + salesID + "01")){
								if(M.cmps(M.undot(sms.get("income")),"160000000") >= 0)
									continue;
							}
							
							mobile = person.get("mobilePhone");
							personID = person.get("personID");
							strid = person.get("highStrid");
							if(name.equal(person.get("nameID"))){
								salesname = name.get("firstName")+" "+name.get("lastName");
							}
	
							// At 160000000 or more the seq is "02" if an "01" exists, otherwise
							// "01". Between the thresholds the seq is "01" only if none exists
							// yet. Example: "01" stored at 155000000 and income now 161000000
							// gives seq "02".
							if(M.cmps(M.undot(totinc),"160000000") >= 0){
								if(sms.equal(sysdate.substring(0, 4) + salesID + "01"))
									seq = "02";
								else
									seq = "01";
								
								flag = true;
							} else if(M.cmps(M.undot(totinc),"150000000") >= 0){
								if(!sms.equal(sysdate.substring(0, 4) + salesID + "01")){
									seq = "01";
									flag = true;
								}
							}
							
							// Nothing is written or returned unless both a name and a mobile
							// number were found.
							if(flag && salesname.trim().length() > 0 && mobile.trim().length() > 0){
								directordata = getDirectorData(email,upcode,dperson,name,strid);
								affiliationdata = getAffiliationData(email,upcode,dperson,name,strid);
								
								sms.set("year",sysdate.substring(0, 4));
								sms.set("salesID",salesID);
								sms.set("personID",personID);
								sms.set("income",totinc);
								sms.set("seq",seq);
								sms.set("date",sysdate);
								sms.set("salesPhone",mobile);
								sms.set("salesName",salesname);
								// Director fields are written blank and overwritten only when the
								// director lookup found an email. directordata is never null,
								// unlike affiliationdata.
								sms.set("directorSalesID","");
								sms.set("directorPersonID","");
								sms.set("directorEmail","");
								sms.set("directorName","");
								if(directordata[1].trim().length() > 0){
									sms.set("directorSalesID",directordata[3]);
									sms.set("directorPersonID",directordata[2]);
									sms.set("directorEmail",directordata[1]);
									sms.set("directorName",directordata[0]);
								}
								
								// Detail rows are written only after the alert insert succeeds,
								// one per source: i=1 branchinc, i=2 headinc, i=3 accinc, each
								// skipped when M.itis(M.undot(dtinc),'0') holds. A failed detail
								// insert is printed and does not undo the alert.
								if(sms.insert()){
									dtinc = "0.00";
									for(int i=1;i<=3;i++){
										if(i == 1)
											dtinc = branchinc;
										else if(i == 2)
											dtinc = headinc;
										else if(i == 3)
											dtinc = accinc;

										if(!M.itis(M.undot(dtinc), '0')){
											smsdt.set("year",sysdate.substring(0, 4));
											smsdt.set("salesID",salesID);
											smsdt.set("seq",seq);
											smsdt.set("depart",M.setlen(M.itoc(i), 4));
											smsdt.set("income",dtinc);
											if(!smsdt.insert())
												System.out.println("insert smsdt error: "+sysdate.substring(0, 4)+" "+salesID+" "+seq+" "+
														M.setlen(M.itoc(i), 4));
										}
									}
									
									al.add(new String[]{mobile,salesname,totinc,"S"});
									
									// affiliationdata is null when there is no affiliate level or
									// the affiliate person is missing. Email is preferred over
									// phone, marked "E" or "P" in the last column.
									if(affiliationdata != null){
										if(affiliationdata[2].trim().length() > 0){
											al.add(new String[]{affiliationdata[2],salesname,totinc,"A",affiliationdata[4],salesID,
													affiliationdata[1],strid,"E"});
										}else if(affiliationdata[3].trim().length() > 0){
											al.add(new String[]{affiliationdata[3],salesname,totinc,"A",affiliationdata[4],salesID,
													affiliationdata[1],strid,"P"});
										}
									}
									
									// Director row layout: email, sales name, income, "D",
									// director name, salesID, director salesID, strid, then the
									// nstrid, lstrid, gstrid, dstrid and bstrid values.
									if(directordata[1].trim().length() > 0){
										al.add(new String[]{directordata[1],salesname,totinc,"D",directordata[0],
												salesID,directordata[3],strid,directordata[4],directordata[5],
												directordata[6],directordata[7],directordata[8]});
									}
									
									System.out.println("insert success: "+sysdate.substring(0, 4)+" "+salesID+" "+seq);
								} else
									System.out.println("insert sms error: "+sysdate.substring(0, 4)+" "+salesID+" "+seq);
							} 
						} 
					}
				}
			}

			person.close();
			dinc.close();
			dhinc.close();
			vat.close();
			sms.close();
			name.close();
			email.close();
			upcode.close();
			smsdt.close();
			dperson.close();
		}catch(Exception e){
			throw new Exception("sendSMS: "+e.getMessage());
		}

		return al;
	}

	/**
	 * Looks up the upcode entry for strid, then finds the director through its osalesID in person,
	 * name and email. Any failed lookup leaves its fields blank, so the result is always nine
	 * elements: name, email, personID, salesID, then the nstrid, lstrid, gstrid, dstrid and bstrid
	 * values.
	 */
	public String[] getDirectorData(Mrecord email, Mrecord upcode, Mrecord person, Mrecord name, String strid) throws Exception {
		String oname = "", oemail = "", osalesID = "", opersonID = "", ncode = "", lcode = "", gcode = "", dcode = "",
				bcode = "";
		try{
			if (upcode.equal(strid)) {
				osalesID = upcode.get("osalesID");
				ncode = upcode.get("nstrid").trim();
				lcode = upcode.get("lstrid").trim();
				gcode = upcode.get("gstrid").trim();
				dcode = upcode.get("dstrid").trim();
				bcode = upcode.get("bstrid").trim();

				if (person.equal(osalesID)) {
					oemail = getEmail(email, person.get("citizenID"));
					opersonID = person.get("personID");
					if (name.equal(person.get("nameID"))) {
						oname = name.get("firstName") + " " + name.get("lastName");
					}
				}
			}
		}catch(Exception e){
			throw new Exception("getDirectorData error: "+e.getMessage());
		}

		return new String[] { oname, oemail, opersonID, osalesID, ncode, lcode, gcode, dcode, bcode };
	}
	
	/**
	 * The first character of strid picks the affiliate: below 'G' uses gstrid and gsalesID,
	 * exactly 'G' uses lstrid and lsalesID, and anything above returns null. Null also comes back
	 * when that salesID is blank or absent from person. If strid has no upcode entry, five blanks
	 * are returned instead, which sendSMS treats as no contact.
	 */
	public String[] getAffiliationData(Mrecord email, Mrecord upcode, Mrecord person, Mrecord name, String strid) throws Exception {
		String affiliationcode = "", affiliationsalesID = "", affiliationemail = "", affiliationphone = "", affiliationname = "";
		try{
			if (upcode.equal(strid)) {
				if(strid.charAt(0) < 'G'){
					affiliationcode = upcode.get("gstrid");
					affiliationsalesID = upcode.get("gsalesID");
				}else if(strid.charAt(0) == 'G'){
					affiliationcode = upcode.get("lstrid");
					affiliationsalesID = upcode.get("lsalesID");
				}else
					return null;

				if (affiliationsalesID.trim().length() > 0 && person.equal(affiliationsalesID)) {
					affiliationemail = getEmail(email, person.get("citizenID"));
					affiliationphone = person.get("mobilePhone");
					if (name.equal(person.get("nameID"))) {
						affiliationname = name.get("firstName") + " " + name.get("lastName");
					}
				}else
					return null;
			}
		}catch(Exception e){
			throw new Exception("getAffiliationData error: "+e.getMessage());
		}

		return new String[] { affiliationcode, affiliationsalesID, affiliationemail, affiliationphone, affiliationname };
	}

	/**
	 * Lists stored alerts dated from startdate to enddate inclusive. sms is read through key 2
	 * from the first record at or after startdate, and the loop ends at the first record outside
	 * the range. Rows go into a temp file keyed by date, directorStrid, salesStrid and seq, then
	 * are read back with first and next.
	 */
	public ArrayList<String[]> reportSendSMS(String startdate, String enddate) throws Exception {
		ArrayList<String[]> list = new ArrayList<String[]>();
		try{
			String[] tString = { "date", "salesStrid", "salesName", "income", "salesPhone", "directorStrid", "directorName",
					"directorEmail", "seq", "lcode", "lname"}; 
			int[] tLength = {8,10,60,11,10,5,60,40,2,5,60};
			String[] tKey = { "date", "directorStrid", "salesStrid", "seq" };
			TempMasicFile reporttemp = new TempMasicFile("rptbranch",tString,tLength);
			reporttemp.keyField(false,false,tKey);
			reporttemp.buildTemp();
			
			String lcode = "",lname = "",lsalesID = "";
			Mrecord person = CFile.opens("person@sales"), lperson = CFile.opens("person@sales"), 
					upcode = CFile.opens("upcode@rsale"), sms = CFile.opens("salesvatsms@cbranch"), 
					name = CFile.opens("name@sales");
			
			person.start(1);
			sms.start(2);
			boolean sms_status = sms.equalGreat(startdate);
			while(sms_status && M.cmps(sms.get("date"),startdate) >= 0 && M.cmps(enddate,sms.get("date")) >= 0){
				reporttemp.set("date",sms.get("date"));
				reporttemp.set("salesName",sms.get("salesName"));
				reporttemp.set("salesStrid",getHighStrid(person,sms.get("personID")));
				reporttemp.set("income",M.rshift(sms.get("income"),3,'0'));
				reporttemp.set("salesPhone",sms.get("salesPhone"));
				reporttemp.set("directorName",sms.get("directorName"));
				// directorStrid is blank when no director personID was stored or it is not in
				// person.
				reporttemp.set("directorStrid",getHighStrid(person,sms.get("directorPersonID")));
				reporttemp.set("directorEmail",sms.get("directorEmail"));
				reporttemp.set("seq",sms.get("seq"));
				reporttemp.set("lcode","");
				reporttemp.set("lname","");
				
				// The l-level code and name come from the sales person's upcode entry, with
				// lperson as a separate handle from the one getHighStrid uses. lname stays blank
				// if either lookup misses.
				if(upcode.equal(getHighStrid(person,sms.get("personID")))){
					lcode = upcode.get("lstrid").trim();
					lsalesID = upcode.get("lsalesID").trim();
					if(lperson.equal(lsalesID) && name.equal(lperson.get("nameID")))
						lname = name.get("firstName") + " " + name.get("lastName");
					
					reporttemp.set("lcode",lcode);
					reporttemp.set("lname",lname);
					
					System.out.println("lsalesID: "+lsalesID);
					System.out.println("lcode: "+lcode);
					System.out.println("lname: "+lname);
				}
				
				// A failed insert is only printed, and that alert is left out of the returned
				// list.
				if(!reporttemp.insert())
					System.out.println("insert error: "+sms.get("date")+" "+reporttemp.get("directorStrid")+" "+
							reporttemp.get("salesStrid")+" "+sms.get("seq")+" "+reporttemp.get("lcode"));
				
				// Reset so the next alert does not inherit this alert's l-level values.
				lcode = "";
				lname = "";
				lsalesID = "";
				sms_status = sms.next();
			}
			
			System.out.println("temp.fileSize(): "+reporttemp.fileSize());
			
			boolean st = reporttemp.first();
			while(st){
				// Columns come out in a different order from tString: date, salesName, salesStrid,
				// income, salesPhone, directorName, directorStrid, directorEmail, seq, lcode,
				// lname.
				list.add(new String[]{reporttemp.get("date"),reporttemp.get("salesName"),reporttemp.get("salesStrid"),
						reporttemp.get("income"),reporttemp.get("salesPhone"),reporttemp.get("directorName"),
						reporttemp.get("directorStrid"),reporttemp.get("directorEmail"),reporttemp.get("seq"),
						reporttemp.get("lcode"),reporttemp.get("lname")});
				
				st = reporttemp.next();
			}
			
			person.close();
			lperson.close();
			upcode.close();
			sms.close();
			name.close();
		}catch(Exception e){
			throw new Exception("searchSendSMS error: "+e.getMessage());
		}

		return list;
	}
	
	/**
	 * Returns highStrid for personID, or blank when it is not found; errors are printed, not
	 * thrown.
	 */
	public String getHighStrid(Mrecord person,String personID){
		String strid = "";
		try{
			if(person.equal(personID))
				strid = person.get("highStrid");
		}catch(Exception e){
			System.out.println("getHighStrid error: "+e.getMessage());
		}
		
		return strid;
	}

	/**
	 * Returns the trimmed email for citizenID, or blank when it is missing or an error occurs.
	 */
	public String getEmail(Mrecord email, String citizenID) {
		String emailaddress = "";
		try {
			if (email.equal(citizenID))
				emailaddress = email.get("email_address").trim();
		} catch (Exception e) {
			System.out.println("getEmail error: " + e.getMessage());
		}

		return emailaddress;
	}

	/**
	 * True when TaxService returns a rate that fails the zero test. An exception counts as not
	 * registered, so that person can still be alerted.
	 */
	public boolean isSalesVat(Mrecord salesvat, String salesID,String sysdate) {
		try{
			String vatrate = TaxService.getRteVatRate(salesvat,salesID,sysdate);
			if(M.itis(M.undot(vatrate),'0'))
				return false;
			else
				return true;
		}catch(Exception e){
			System.out.println("isSalesVat error: "+e.getMessage());
			return false;
		}
	}

	/**
	 * Runs sendSMS for the date in args[0], printing each row space-separated plus start and end
	 * times. Errors, including a missing argument, are printed.
	 */
	public static void main(String[] args) {
		try{
			String st = DateInfo.sysTime(6);
			BlVatIncomeSMS o = new BlVatIncomeSMS();
			ArrayList<String[]> al = o.sendSMS(args[0]);
			for(String[] str:al){
				for(String s:str){
					System.out.print(s+" ");
				}System.out.println();
			}
			
			String en = DateInfo.sysTime(6);
			System.out.println("start: "+st+"\tend: "+en);
		}catch(Exception e){
			System.out.println("main err: "+e.getMessage());
		}
	}

}
