/*
 * Builds, reads and posts the monthly Smart Agent income records kept in the otherbenefit files,
 * using three income types: SAS for the agent's own salary, SAP for leader pay and SAR for
 * remaining commission. The three build methods each write records for one month. Each record
 * starts with payStatus, unpaidStatus and status set to "N". getSmartAgentSalary walks back from
 * the current month, collects a salesID's records that are still all "N", refreshes the income and
 * tax on seqNo "1" records, and returns one row per record. insertTsum posts rows into tsum and
 * the daily income and tax files, then sets payStatus to "Y" so a record is not posted twice.
 * execute and main pick the step from their parameters, and every step works out tax through
 * calTax.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.SalesCriterion;
import utility.branch.income.TaxService;
import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * 
 * <P>ร้านขายปลีก(Smart Agent) - ลูกทีม(Team)</P>
 *
 */
public class BlSmartAgentSalary implements Task {

	/* (non-Javadoc)
	 * @see manit.rte.Task#execute(java.lang.Object)
	 */
	public Result execute(Object param) {
		// Any exception thrown below is caught and returned as a Result with code -1 and the
		// message. The successful paths return code 0.
		try {
			System.out.println(this.getClass().getName());
			if(param instanceof String[]) {
				String[] str = (String[])param;
				// A one-element array is handled only when its string is exactly ten characters
				// long. A shorter or longer string falls through to "Invalid Parameter".
				if(CheckParam.checkStringArray(param,1)) {
					// ข้อมูลรายได้ Smart Agent
					if(str[0].length() == 10) {
						return new Result(getSmartAgentSalary(str[0]),0);
					}
				} else if(CheckParam.checkStringArray(param,2)) {
					// The first character of str[0] picks the builder, and str[1] is passed on as
					// the month. Any other letter runs nothing but still returns "Done".
					if(str[0].charAt(0) == 'A') {
						buildSmartAgentSalary(str[1]);
					} else if(str[0].charAt(0) == 'L') {
						buildSmartAgentLeader(str[1]);
					} else if(str[0].charAt(0) == 'R') {
						buildSmartAgentRemainCom(str[1]);
					}
					return new Result("Done",0);
				}
			} else if(param instanceof Object[]) {
				// The four slots are cast in order to branch, deposit number, date and row list. A
				// wrong type in any slot throws ClassCastException, which the catch below returns
				// with code -1.
				Object[] obj = (Object[])param;
				return new Result(insertTsum((String)obj[0],(String)obj[1],
						(String)obj[2],(ArrayList<String[]>)obj[3]),0);
			}
			return new Result("Invalid Parameter",-1);
		} catch(Exception e) {
			return new Result(e.getMessage(),-1);
		}
	}
	
	/**
	 * ข้อมูลรายได้ Smart Agent
	 * @param salesID
	 * @return
	 * @throws Exception
	 */
	public ArrayList<String[]> getSmartAgentSalary(String salesID) throws Exception {
		// Rows are added newest month first, and within a month in SAS, SAP, SAR order.
		ArrayList<String[]> list = new ArrayList<String[]>();
		try {
			System.out.println("\tsalesID: "+salesID);
			String sysdate = DateInfo.sysDate();
			String yyyymm = sysdate.substring(0,6);
			// fyyyymm keeps the month digits of yyyymm and passes its year digits through M.subnum
			// with "2". The while loop below runs only while yyyymm is not below it.
			String fyyyymm = M.subnum(yyyymm.substring(0,4),"2",0)+yyyymm.substring(4);
			System.out.println("\tyyyymm: "+yyyymm+"\tfyyyymm: "+fyyyymm);
			Mrecord smartagentsalary = new Mrecord();
			Mrecord oth = new Mrecord();
			Mrecord str = new Mrecord();
			Mrecord saleader = new Mrecord();
			Mrecord srm = new Mrecord();
			Mrecord dsrm = new Mrecord();
			// These four files are opened once and shared by every month in the loop. The tax-rate
			// file is named after the current year, so a sysdate of 20240115 opens
			// dailytaxrate2024@salesbenefit.
			Mrecord salesvat = CFile.opens("salesvat@sales");
			Mrecord attend = CFile.opens("salesattendee@sales");
			Mrecord person = CFile.opens("person@sales");
			Mrecord dtax = CFile.opens("dailytaxrate"+sysdate.substring(0,4)+"@salesbenefit");
			boolean status = false,sa_status = false,str_status = false;
			// refarr and targarr are parallel arrays: index 0 pairs refSalary 10000 with a target
			// of 90000.00, and index 1 pairs 15000 with 145000.00.
			String refSalary = "0",classAttendance = "000",absent = "00",late = "00",
					prospect = "000",financial = "000",performance = "000",totinc = "0",
					classinc = "0",absentinc = "0",lateinc = "0",prospectinc = "0",
					financialinc = "0",performanceinc = "0",tax = "0",incdata[] = null,
					refarr[] = {"10000","15000"}, targarr[] = {"90000.00","145000.00"};
			String salesCode = "",stmonth = "",leadSalesID = "",saph2 = SalesCriterion.getSmartAgentPhase2StartMonth();
			int count = 0;
			
			// ย้อนหลังทีละเดือน ไม่เกิน 2 ปี หรือจนถึงเดือนเริ่มต้น Smart Agent
			while(M.cmps(yyyymm,fyyyymm) >= 0) {
				// Each month opens its own otherbenefit file. start(2) comes before the lookups by
				// salesID plus income type, while insertTsum uses start(1) with a key that begins
				// with the income type.
				oth = CFile.opens("otherbenefit"+yyyymm+"@salesbenefit");
				System.out.println("open otherbenefit"+yyyymm+"@salesbenefit");
				oth.start(2);
				// ข้อมูล AgentSalary
				for(status=oth.equal(salesID+"SAS");status&&oth.get("salesID").equals(salesID)&&oth.get("incomeType").equals("SAS");status=oth.next()) {
					// A record is used only when all three status fields start with 'N'. An empty
					// field makes charAt throw, which ends the whole call through the outer catch.
					if(oth.get("payStatus").charAt(0) == 'N'&&oth.get("unpaidStatus").charAt(0) == 'N'&&
							oth.get("status").charAt(0) == 'N') {
						// The salary file is opened for each matching record and closed after the
						// lookup whether or not the salesID is found. When it is not found, no SAS
						// row is added.
						smartagentsalary = CFile.opens("smartagentsalary"+yyyymm+"@salesbenefit");
						System.out.println("open "+smartagentsalary.name());
						if(smartagentsalary.equal(salesID)) {
							refSalary = smartagentsalary.get("refSalary");
							classAttendance = smartagentsalary.get("classAttendance");
							absent = smartagentsalary.get("absent");
							late = smartagentsalary.get("late");
							prospect = smartagentsalary.get("prospectPerMonth");
							financial = smartagentsalary.get("financialFuture");
							performance = smartagentsalary.get("salesPerformance");
							System.out.println("salesID: "+salesID+"\trefSalary: "+refSalary);
							System.out.println("\tclassAttendance: "+classAttendance+"\tabsent: "+absent+"\tlate: "+late);
							System.out.println("\tprospectPerMonth: "+prospect);
							System.out.println("\tfinancialFuture: "+financial);
							System.out.println("\tsalesPerformance: "+performance);
							// Elements 0 to 5 of the returned array are only logged. Element 6 is
							// the total, and it is used as the income.
							incdata = SalesCriterion.getSmartAgentIncome(refSalary,classAttendance,absent,late,prospect,financial,performance);
							classinc = incdata[0];
							absentinc = incdata[1];
							lateinc = incdata[2];
							prospectinc = incdata[3];
							financialinc = incdata[4];
							performanceinc = incdata[5];
							totinc = incdata[6];
							System.out.println("\tclassinc: "+classinc+"\tabsentinc: "+absentinc+"\tlateinc: "+lateinc);
							System.out.println("\tprospectinc: "+prospectinc);
							System.out.println("\tfinancialinc: "+financialinc);
							System.out.println("\tperformanceinc: "+performanceinc);
							System.out.println("\ttotinc: "+totinc);
							// Tax is worked out again at today's date. The record is rewritten
							// only for the seqNo "1" row, and only when the new total or tax
							// differs from what is stored, so repeated calls leave unchanged
							// records alone.
							tax = calTax(salesvat,dtax,salesID,sysdate,totinc);
							if((M.cmps(oth.get("seqNo"),"1") == 0)&&
									(M.cmps(totinc,oth.get("income")) != 0||M.cmps(tax,oth.get("tax")) != 0)) {
								oth.set("income",totinc);
								oth.set("tax",tax);
								if(!oth.update()) {
									throw new Exception("otherbenefit update: "+oth.get("branch")+"  "+
											oth.get("incomeType")+"  "+oth.get("salesCode")+"  "+
											oth.get("seqNo")+
											"\nerror: "+
											"  totinc: "+totinc+"\ttax: "+tax);
								}
							}
							// SAS row of 16 fields: type, month, salesCode, income, seqNo,
							// unpaidStatus, status and payStatus, then the seven salary inputs,
							// then tax. The income and tax are read after the update, so they show
							// the refreshed values.
							list.add(new String[]{
								"SAS",yyyymm,oth.get("salesCode"),oth.get("income"),oth.get("seqNo"),
								oth.get("unpaidStatus"),oth.get("status"),oth.get("payStatus"),
								smartagentsalary.get("refSalary"),smartagentsalary.get("classAttendance"),smartagentsalary.get("absent"),
								smartagentsalary.get("late"),smartagentsalary.get("prospectPerMonth"),
								smartagentsalary.get("financialFuture"),smartagentsalary.get("salesPerformance"),
								oth.get("tax")
							});
						}
						smartagentsalary.close();
					}
				}
				// ข้อมูล LeaderSalary
				for(status=oth.equal(salesID+"SAP");status&&oth.get("salesID").equals(salesID)&&oth.get("incomeType").equals("SAP");status=oth.next()) {
					// SAP records also need the salesID to exist in person.
					if(oth.get("payStatus").charAt(0) == 'N'&&oth.get("unpaidStatus").charAt(0) == 'N'&&
							oth.get("status").charAt(0) == 'N'&&person.equal(salesID)) {
						// Leader Data
						leadSalesID = salesID;
						saleader = CFile.opens("smartagentleader"+yyyymm+"@salesbenefit");
						// คำนวณภาษีใหม่
						tax = calTax(salesvat,dtax,salesID,sysdate,oth.get("income"));
						if((M.cmps(oth.get("seqNo"),"1") == 0)&&(M.cmps(tax,oth.get("tax")) != 0)) {
							oth.set("tax",tax);
							if(!oth.update()) {
								throw new Exception("otherbenefit update: "+oth.get("branch")+"  "+
										oth.get("incomeType")+"  "+oth.get("salesCode")+"  "+
										oth.get("seqNo")+
										"\nerror: "+
										"\ttax: "+tax);
							}
						}
						// Leader Sales ID
						salesCode = oth.get("salesCode");
						System.out.println("salesCode: "+salesCode+"\tleadSalesID: "+leadSalesID+"\tstmonth: "+stmonth);
						// For a 'G' salesCode, a search starts when great(leadSalesID) finds a
						// leader record but its leaderSalesID is not this salesID. The search
						// looks among the children of salesCode for someone who is listed as a
						// leader.
						if(salesCode.charAt(0) == 'G') {
							if(saleader.great(leadSalesID)&&
								(!saleader.get("leaderSalesID").equals(leadSalesID)))	{
								// หาสาย
								stmonth = yyyymm;
								// The month is stepped back eight times through
								// DateInfo.previousMonth. substring(2) drops the first two
								// characters, so a result of 202307 opens str2307@sales.
								for(int i=0; i<8; i++) {
									stmonth = DateInfo.previousMonth(stmonth);
								}
								str = CFile.opens("str"+stmonth.substring(2)+"@sales");
								System.out.println("open "+str.name());
								str.start(2);
								// Each child's salesID replaces leadSalesID. If no child is a
								// leader, the last child wins, and with no children leadSalesID
								// stays as the original salesID.
								for(str_status=str.equal(salesCode);str_status&&str.get("parentStrid").equals(salesCode);str_status=str.next()) {
									leadSalesID = str.get("salesID");
									// ถ้า Leader = Phase2 Leader ให้หยุด While
									if(saleader.great(leadSalesID)&&saleader.get("leaderSalesID").equals(leadSalesID)) break;
								}
								str.close();
							}
						}
						System.out.println("leader salesID: "+leadSalesID);
						
						// Attendee ของ Leader
						for(sa_status=saleader.great(leadSalesID);sa_status&&saleader.get("leaderSalesID").equals(leadSalesID);sa_status=saleader.next()) {
							System.out.println("stdate: "+saleader.get("startDate")+"\tteamSalesID: "+saleader.get("teamSalesID"));
							// ลูกทีม
							if(attend.equal("001"+saleader.get("startDate")+saleader.get("teamSalesID"))) {
								for(int i=0;i<refarr.length;i++) {
									if(M.cmps(saleader.get("refSalary"),refarr[i]) == 0 &&
											M.cmps(M.undot(saleader.get("targComm")),M.undot(targarr[i])) >= 0) {
										// list
										list.add(new String[]{
												"SAP",yyyymm,oth.get("salesCode"),oth.get("income"),oth.get("seqNo"),
												oth.get("unpaidStatus"),oth.get("status"),oth.get("payStatus"),
												saleader.get("refSalary"),saleader.get("targComm"),saleader.get("startDate"),
												saleader.get("endDate"),
												oth.get("tax")
										});
									}
								}
								
							}
						}
						saleader.close();
					}
				}
				// ข้อมูล RemainCommission
				System.out.println(yyyymm+" "+DateInfo.nextMonth(saph2,3).substring(0,6));
				// Remaining commission is read only for months at or after the month
				// DateInfo.nextMonth gives three months from the phase-2 start. Its first six
				// characters are compared with yyyymm.
				if(M.cmps(yyyymm,DateInfo.nextMonth(saph2,3).substring(0,6)) >= 0) {
					srm = CFile.opens("saremain"+yyyymm+"@salesbenefit");
					dsrm = CFile.opens("detsaremain"+yyyymm+"@salesbenefit");
					for(status=oth.equal(salesID+"SAR");status&&oth.get("salesID").equals(salesID)&&oth.get("incomeType").equals("SAR");status=oth.next()) {
						// A record qualifies only when the salesID is also found in both person
						// and saremain.
						if(oth.get("payStatus").charAt(0) == 'N'&&oth.get("unpaidStatus").charAt(0) == 'N'&&
								oth.get("status").charAt(0) == 'N'&&person.equal(salesID)&&srm.equal(salesID)) {
							// เข้าเกณฑ์
							if(
								(M.cmps(srm.get("refSalary"),"15000") == 0&&M.cmps(srm.get("targComm"),"145000") >= 0)||
								(M.cmps(srm.get("refSalary"),"10000") == 0&&M.cmps(srm.get("targComm"),"90000") >= 0)
							) {
								String comm1 = "0.00",comm2 = "0.00",comm3 = "0.00",mth1 = "",mth2 = "",mth3 = "";
								boolean st = false;
								count = 0;
								// Up to three detail entries are kept in key order as month and
								// amount pairs. Any more only raise count. Missing pairs stay ""
								// and "0.00" in the row.
								for(st=dsrm.great(salesID);st&&dsrm.get("salesID").equals(salesID);st=dsrm.next()) {
									if(count == 0) {
										mth1 = dsrm.get("commMonth");
										comm1 = dsrm.get("remainComm");
									} else if(count == 1) {
										mth2 = dsrm.get("commMonth");
										comm2 = dsrm.get("remainComm");
									} else if(count == 2) {
										mth3 = dsrm.get("commMonth");
										comm3 = dsrm.get("remainComm");
									}
									count += 1;
								}
								// remainComm
								totinc = M.addnum(M.rshift(M.undot(srm.get("remainComm")),2,'0'),"0",0);
								if((M.cmps(oth.get("seqNo"),"1") == 0)&&(M.cmps(oth.get("income"),totinc) != 0)) {
									oth.set("income",totinc);
									oth.set("tax",calTax(salesvat,dtax,salesID,sysdate,totinc));
									oth.update();
								}
								// SAR row of 18 fields: the 8 common fields, refSalary, targComm,
								// remainComm, the three month and amount pairs, and tax.
								list.add(new String[]{
										"SAR",yyyymm,oth.get("salesCode"),oth.get("income"),oth.get("seqNo"),
										oth.get("unpaidStatus"),oth.get("status"),oth.get("payStatus"),
										srm.get("refSalary"),srm.get("targComm"),srm.get("remainComm"),
										mth1,comm1,mth2,comm2,mth3,comm3,
										oth.get("tax")
								});
							} else {
								// A record that no longer meets the thresholds has income and tax
								// set to "0" on seqNo "1", and no row is returned for it.
								if(M.cmps(oth.get("seqNo"),"1") == 0) {
									oth.set("income","0");
									oth.set("tax","0");
									oth.update();
								}
							}
						}
					}
					srm.close();
					dsrm.close();
				}
				oth.close();
				// The year-wrap branch builds the previous December. Otherwise only the month
				// digits go through M.dec.
				if(M.match(2,yyyymm,4,"01",0)) {
					yyyymm = String.valueOf(M.dec(yyyymm.substring(0,4)))+"12";
				} else {
					yyyymm = yyyymm.substring(0,4)+String.valueOf(M.dec(yyyymm.substring(4)));
				}
				// The loop also ends once the month falls below the Smart Agent start month, even
				// if fyyyymm has not been reached.
				if(M.cmps(yyyymm,SalesCriterion.getSmartAgentStartMonth()) < 0) break;
			}
			// The shared files are closed only on normal completion. On an exception, the catch
			// only adds a prefix and rethrows.
			salesvat.close();
			attend.close();
			person.close();
			dtax.close();
			
			System.out.println("rte list.size(): "+list.size());
			return list;
		} catch(Exception e) {
			throw new Exception("getSmartAgentSalary error: "+e.getMessage());
		}
	}

	/**
	 * บันทึก "รายได้" ร้านขายปลีก(Smart Agent) - ลูกทีม(Team)
	 * @param branch
	 * @param depositNo
	 * @param date
	 * @param list
	 * @return
	 * @throws Exception
	 */
	public boolean insertTsum(String branch,String depositNo,String date,ArrayList<String[]> list) throws Exception {
		// Each row is read as yyyymm, incomeType, salesCode, seqNo, income, tax. That order
		// differs from the rows getSmartAgentSalary returns, which put the type first, so those
		// rows cannot be passed in unchanged.
		try {
			// BDTR
			BlDailyTaxRate bdtr = new BlDailyTaxRate(date);
			bdtr.openfile();
			// All rows go into the tsum file for the posting date, whatever their own month is. A
			// date of 20240115 gives tsum202401@cbranch.
			Mrecord tsum = CFile.opens("tsum"+date.substring(0,6)+"@cbranch"); // สร้าง tsum
			String[] str = null;

			String yyyymm = "",incomeType = "",salesCode = "",seqNo = "";
			String income = "0",tax = "0";
			for(int i=0; i<list.size(); i++) {
				str = list.get(i);
				yyyymm = str[0]; // yyyymm
				incomeType = str[1]; // incomeType
				salesCode = str[2]; // salesCode
				// M.clears receives the shortfall, for example 7 for a three-character code, so
				// the lookup key below is built on a ten-character code.
				if(salesCode.length() < 10) {
					salesCode = salesCode+M.clears(' ',10-salesCode.length());
				}
				seqNo = str[3]; // seqNo
				income = str[4];
				tax = str[5];
				// Each row opens the otherbenefit file for its own month. A row whose record is
				// missing or already paid is skipped without error, so posting the same list twice
				// does not add a second tsum entry.
				Mrecord othbenefit = CFile.opens("otherbenefit"+yyyymm+"@salesbenefit"); // otherbenefit
				othbenefit.start(1);
				System.out.println("incomeType: "+incomeType+"\tseqNo: "+seqNo+"\tsalesCode: "+salesCode);
				if(othbenefit.equal(incomeType+salesCode+seqNo)) {
					// pay status
					if(othbenefit.get("payStatus").charAt(0) == 'N') {
						tsum.set("branch",branch); // branch
						tsum.set("sysDate",date); // sysdate
						tsum.set("depositNo",depositNo); // depositno
						tsum.set("incomeCode",incomeType); // incomecode
						tsum.set("salesID",othbenefit.get("salesID")); // salesID
						// income and tax are treated as whole amounts: they go through M.setlen
						// with widths 8 and 6 and get a fixed ".00" suffix.
						tsum.set("income",M.setlen(income,8)+".00"); // income
						tsum.set("tax",M.setlen(tax,6)+".00"); // tax
						tsum.set("depositAmount","000000.00"); // depositamount
						tsum.set("updateStatus","N"); // updatestatus
						tsum.set("incomeOfMonth",yyyymm); // incomeofmonth
						tsum.set("accountFlag"," "); // accountflag
						// reserve keeps the record's seqNo, passed through M.addnum with "0".
						tsum.set("reserve",M.addnum(seqNo,"0",0)); // reserve
						if(!tsum.insert())
							throw new Exception(M.stou("เพิ่มข้อมูลไม่สำเร็จ : tsumyyyymm     Error no = ")+
									tsum.lastError());
						// insert dailyincome
						bdtr.dailyincome(branch,othbenefit.get("salesID"),income,tax,incomeType,"I");
						// insert dailytaxrate
						bdtr.dailytaxrate(branch,othbenefit.get("salesID"));
						// up otherbenefit
						othbenefit.set("tax",tax);
						// payStatus "Y" is written last, after the tsum, daily income and daily
						// tax entries. It is the flag that stops this record from being posted
						// again.
						othbenefit.set("payStatus","Y");
						othbenefit.set("payDate",date);
						if(!othbenefit.update())
							throw new Exception(M.stou("ปรับปรุงข้อมูลไม่สำเร็จ : othbenefityyyymm     Error no = ")+
									othbenefit.lastError());
					}
				}
				othbenefit.close();
			}
			// The files are closed only when every row succeeds. The first failure rethrows with
			// the "insertTsum error" prefix.
			tsum.close();
			bdtr.closefile();
			return true;
		} catch (Exception e) {
			throw new Exception("insertTsum error: "+e.getMessage());
		}
	}

	
	/**
	 * สร้างข้อมูลรายได้ Smart Agent
	 * @param yyyymm
	 * @throws Exception
	 */
	public void buildSmartAgentSalary(String yyyymm) throws Exception {
		// Each salary row whose salesID is in person gets one SAS record with seqNo "01". The
		// income is worked out the same way as in getSmartAgentSalary.
		try {
			String sysdate = DateInfo.sysDate(),salesID = "",refSalary = "0",classAttendance = "000",absent = "00",late = "00",
					prospect = "000",financial = "000",performance = "000",totinc = "0",
					classinc = "0",absentinc = "0",lateinc = "0",prospectinc = "0",
					financialinc = "0",performanceinc = "0",tax = "0",incdata[] = null;

			// Tax uses today's date and the current year's tax-rate file, not the month being
			// built.
			Mrecord dtax = CFile.opens("dailytaxrate"+sysdate.substring(0,4)+"@salesbenefit");
			Mrecord othbenefit = CFile.opens("otherbenefit"+yyyymm+"@salesbenefit");
			Mrecord smart = CFile.opens("smartagentsalary"+yyyymm+"@salesbenefit");
			Mrecord person = CFile.opens("person@sales");
			Mrecord salesvat = CFile.opens("salesvat@sales");
			for(boolean status=smart.first();status;status=smart.next()) {
				// salesID
				salesID = smart.get("salesID");
				if(person.equal(salesID)) {
					// refSalary
					refSalary = smart.get("refSalary");
					classAttendance = smart.get("classAttendance");
					absent = smart.get("absent");
					late = smart.get("late");
					prospect = smart.get("prospectPerMonth");
					financial = smart.get("financialFuture");
					performance = smart.get("salesPerformance");
					System.out.println("salesID: "+salesID+"\trefSalary: "+refSalary);
					System.out.println("\tclassAttendance: "+classAttendance+"\tabsent: "+absent+"\tlate: "+late);
					System.out.println("\tprospectPerMonth: "+prospect);
					System.out.println("\tfinancialFuture: "+financial);
					System.out.println("\tsalesPerformance: "+performance);
					incdata = SalesCriterion.getSmartAgentIncome(refSalary,classAttendance,absent,late,prospect,financial,performance);
					classinc = incdata[0];
					absentinc = incdata[1];
					lateinc = incdata[2];
					prospectinc = incdata[3];
					financialinc = incdata[4];
					performanceinc = incdata[5];
					totinc = incdata[6];
					System.out.println("\tclassinc: "+classinc+"\tabsentinc: "+absentinc+"\tlateinc: "+lateinc);
					System.out.println("\tprospectinc: "+prospectinc);
					System.out.println("\tfinancialinc: "+financialinc);
					System.out.println("\tperformanceinc: "+performanceinc);
					System.out.println("\ttotinc: "+totinc);
					tax = calTax(salesvat,dtax,salesID,sysdate,totinc);
					System.out.println("totinc: "+totinc+"\ttax: "+tax);
					// branch and salesCode come from the person record, not from the salary file.
					othbenefit.set("branch",person.get("branchCode"));
					othbenefit.set("incomeType","SAS");
					othbenefit.set("salesCode",person.get("highStrid"));
					othbenefit.set("seqNo","01");
					othbenefit.set("salesID",salesID);
					othbenefit.set("income",totinc);
					othbenefit.set("tax",tax);
					othbenefit.set("unpaidStatus","N");
					// A total of zero or less sets unpaidStatus to "Y", which keeps the record out
					// of getSmartAgentSalary because that method needs "N".
					if(M.cmps(totinc,"0") <= 0) othbenefit.set("unpaidStatus","Y");
					othbenefit.set("status","N");
					othbenefit.set("payStatus","N");
					othbenefit.set("payDate","00000000");
					othbenefit.insert();
					System.out.println();
				}
			}
			othbenefit.close();
			person.close();
			smart.close();
			salesvat.close();
			dtax.close();

		} catch(Exception e) {
			throw new Exception("buildSmartAgentSalary error: "+e.getMessage());
		}
	}
	
	/**
	 * ข้อมูลรายได้ Smart Agent : หัวหน้าเพียง
	 * @param yyyymm
	 */
	public void buildSmartAgentLeader(String yyyymm) {
		// The files start as null so the finally block closes only those that were actually
		// opened.
		Mrecord dtax = null, smart = null, other = null, attend = null, person = null, salesvat = null;
		try {
			String sysdate = DateInfo.sysDate();
			dtax = CFile.opens("dailytaxrate"+sysdate.substring(0,4)+"@salesbenefit");
			smart = CFile.opens("smartagentleader"+yyyymm+"@salesbenefit");
			other = CFile.opens("otherbenefit"+yyyymm+"@salesbenefit");
			attend = CFile.opens("salesattendee@sales");
			person = CFile.opens("person@sales");
			salesvat = CFile.opens("salesvat@sales");
			String parSalesID = "",parStrid = "",leadSalesID = "",leadStrid = "",stdate = "";
			String leadinc = "0",parinc = "0",refarr[] = {"10000","15000"}, targarr[] = {"90000.00","145000.00"};
			String str[] = null;
			
			for(boolean st=smart.first();st;st=smart.next()) {
				stdate = smart.get("startDate");
				if(attend.equal("001"+stdate+smart.get("teamSalesID"))) {
					// หาสาย
					leadSalesID = attend.get("parentSalesID");
					leadStrid = attend.get("parentStrid");
					leadinc = "15000";
					if(leadStrid.charAt(0) == 'D') {
						str = getParent(leadStrid,stdate);
						parSalesID = str[0];
						parStrid = str[1];
						leadinc = "3000";
						parinc = "12000";
					}
					System.out.println("leadSalesID: "+leadSalesID+"\tleadStrid: "+leadStrid+"\tleadinc: "+leadinc);
					System.out.println("parSalesID: "+parSalesID+"\tparStrid: "+parStrid+"\tparinc: "+parinc);
					System.out.println("refSalary: "+smart.get("refSalary")+"\ttargComm: "+smart.get("targComm"));
					for(int i=0;i<refarr.length;i++) {
						// targComm and the target are both passed through M.undot before they are
						// compared, for example 145000.00 against the stored target.
						if(M.cmps(smart.get("refSalary"),refarr[i]) == 0) {
							if(M.cmps(M.undot(smart.get("targComm")),M.undot(targarr[i])) >= 0) {
								// Leader
								if(person.equal(leadSalesID)) {
									// The insert is skipped when a record keyed
									// branch+"SAP"+padded strid+"01" already exists.
									if(!other.equal(person.get("branchCode")+"SAP"+setLength(leadStrid,10)+"01")) {
										// Because of the lookup just above, a leader or parent
										// gets at most one SAP record with seqNo "01" per branch
										// and code, however many team members qualify.
										other.set("branch",person.get("branchCode"));
										other.set("incomeType","SAP");
										other.set("salesCode",leadStrid);
										other.set("seqNo","01");
										other.set("salesID",leadSalesID);
										other.set("income",leadinc);
										other.set("tax",calTax(salesvat,dtax,leadSalesID,sysdate,leadinc));
										other.set("unpaidStatus","N");
										if(M.cmps(leadinc,"0") <= 0) other.set("unpaidStatus","Y");
										other.set("status","N");
										other.set("payStatus","N");
										other.set("payDate","00000000");
										// A failed insert is only printed, and the loop goes on
										// with the next leader row.
										if(!other.insert()) {
											System.out.println("lead insert err: "+person.get("branchCode")+" "+leadStrid);
										}
									}
								}
								// Parent
								if(parSalesID.length() != 0 && person.equal(parSalesID)) {
									if(!other.equal(person.get("branchCode")+"SAP"+setLength(parStrid,10)+"01")) {
										other.set("branch",person.get("branchCode"));
										other.set("incomeType","SAP");
										other.set("salesCode",parStrid);
										other.set("seqNo","01");
										other.set("salesID",parSalesID);
										other.set("income",parinc);
										other.set("tax",calTax(salesvat,dtax,parSalesID,sysdate,parinc));
										other.set("unpaidStatus","N");
										if(M.cmps(parinc,"0") <= 0) other.set("unpaidStatus","Y");
										other.set("status","N");
										other.set("payStatus","N");
										other.set("payDate","00000000");
										if(!other.insert()) {
											System.out.println("par insert err: "+person.get("branchCode")+" "+parStrid);
										}
									}
								}
								// The loop stops after the first refSalary and target pair that
								// matches.
								break;
							}
						}
					}
				}
				// reset
				parSalesID = "";
				parStrid = "";
				leadSalesID = "";
				leadStrid = "";
				stdate = "";
				leadinc = "0";
				parinc = "0";
			}
		} catch(Exception e) {
			// Errors are printed and rethrown, so execute returns the error instead of "Done".
			System.out.println("buildSmartAgentLeader error: "+e.getMessage());
			throw new RuntimeException("buildSmartAgentLeader error: "+e.getMessage());
		} finally {
			// The finally block runs on both the normal path and the rethrow path.
			if(smart != null) smart.close();
			if(other != null) other.close();
			if(attend != null) attend.close();
			if(person != null) person.close();
			if(salesvat != null) salesvat.close();
			if(dtax != null) dtax.close();
		}
	}

	/**
	 * ข้อมูลค่าคอมมิชชั่นคงค้าง ร้านขายปลีก(Smart Agent)
	 * @param yyyymm
	 */
	public void buildSmartAgentRemainCom(String yyyymm) {
		try {
			String salesID = "",sysdate = DateInfo.sysDate();
			Mrecord oth = CFile.opens("otherbenefit"+yyyymm+"@salesbenefit");
			Mrecord srm = CFile.opens("saremain"+yyyymm+"@salesbenefit");
			Mrecord dsrm = CFile.opens("detsaremain"+yyyymm+"@salesbenefit");
			Mrecord pers = CFile.opens("person@sales");
			Mrecord vat = CFile.opens("salesvat@sales");
			Mrecord dtax = CFile.opens("dailytaxrate"+sysdate.substring(0,4)+"@salesbenefit");
			String inc = "0";
			// inc is reset for each row, so a row that does not qualify inserts nothing and
			// carries no earlier amount.
			for(boolean st=srm.first();st;st=srm.next()) {
				salesID = srm.get("salesID");
				inc = "0";
				if(pers.equal(salesID)) {
					// These are the same thresholds and income expression as the SAR part of
					// getSmartAgentSalary. The record's salesCode is the person's highStrid.
					if((M.cmps(srm.get("refSalary"),"15000") == 0&&M.cmps(srm.get("targComm"),"145000") >= 0)||
							(M.cmps(srm.get("refSalary"),"10000") == 0&&M.cmps(srm.get("targComm"),"90000") >= 0)) {
						inc = M.addnum(M.rshift(M.undot(srm.get("remainComm")),2,'0'),"0",0);
						oth.set("branch",pers.get("branchCode"));
						oth.set("incomeType","SAR");
						oth.set("salesCode",pers.get("highStrid"));
						oth.set("seqNo","01");
						oth.set("salesID",salesID);
						oth.set("income",inc);
						oth.set("tax",calTax(vat,dtax,salesID,sysdate,inc));
						oth.set("unpaidStatus","N");
						if(M.cmps(inc,"0") <= 0) oth.set("unpaidStatus","Y");
						oth.set("status","N");
						oth.set("payStatus","N");
						oth.set("payDate","00000000");
						// A failed insert ends the run for the rest of the month.
						if(!oth.insert()) {
							String err = "insert: "+pers.get("branchCode")+" "+
									pers.get("highStrid")+" "+oth.lastError();
							// There is no finally block, so every file is closed here before the
							// exception leaves. The catch below turns it into a RuntimeException.
							srm.close();
							oth.close();
							dsrm.close();
							pers.close();
							vat.close();
							dtax.close();
							throw new Exception(err);
						}
					}
				}			
			}
			srm.close();
			oth.close();
			dsrm.close();
			pers.close();
			vat.close();
			dtax.close();
		} catch(Exception e) {
			System.out.println("buildSmartAgentRemainCom error: "+e.getMessage());
			throw new RuntimeException("buildSmartAgentRemainCom error: "+e.getMessage());
		}
	}
	
	/**
	 * Spaces are added one at a time until the length is reached, and a longer string is returned
	 * unchanged. For example, "D123" with len 10 becomes "D123" followed by six spaces.
	 */
	public String setLength(String str,int len) throws Exception {
		while(str.length() < len) {
			str = str+" ";
		}
		return str;
	}
	
	/**
	 * The VAT lookups use salesID and date, and they choose tax type 408 or the default 402. When
	 * the undotted VAT rate fails the M.itis test with '0', the income is first turned into its
	 * before-VAT amount. The progressive rate then comes from the dtax file the caller opened, so
	 * the year of that file sets the rate table.
	 */
	public String calTax(Mrecord salesvat,Mrecord dtax,String salesID,String date,String inc) throws Exception {
		String tax = "0";
		// vat
		String vatrate = TaxService.getRteVatRate(salesvat,salesID,date);
		String taxtype = "402";
		if(TaxService.isRteVat408(salesvat,salesID,date)) taxtype = "408";
		if(!M.itis(M.undot(vatrate),'0')) inc = TaxService.getBeforeVatIncome(vatrate, inc);
		// tax
		String taxrate = TaxService.getRteProgressTaxRate(dtax,salesID,taxtype);
	    tax = TaxService.calTax(inc,taxrate);
		return tax;
	}
	
	public String[] getParent(String strid,String date) throws Exception {
		String parSalesID = "",parStrid = "";
		// The structure file is named from characters 2 to 5 of the date, so a date of 20240115
		// opens str2401@sales.
		Mrecord str = CFile.opens("str"+date.substring(2,6)+"@sales");
		if(str.equal(strid)) {
			// The second equal moves the same file to the parent's record. Both returned values
			// stay "" when either lookup fails.
			if(str.equal(str.get("parentStrid"))) {
				parSalesID = str.get("salesID");
				parStrid = str.get("strid");
			}
		}
		str.close();
		return new String[] {parSalesID,parStrid};
	}
	
	/**
	 * args[0] picks the builder by its first letter, the same way as execute's two-string form,
	 * and args[1] is the month. Missing arguments, and any errors the builders throw, are printed
	 * by the catch.
	 */
	public static void main(String[] args) {
		try {
			BlSmartAgentSalary obj = new BlSmartAgentSalary();
			if(args[0].charAt(0) == 'A') {
				obj.buildSmartAgentSalary(args[1]);
			} else if(args[0].charAt(0) == 'L') {
				obj.buildSmartAgentLeader(args[1]);
			} else if(args[0].charAt(0) == 'R') {
				obj.buildSmartAgentRemainCom(args[1]);
			}
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
}
