/*
 * Builds smart agent report rows for one person and the sales attendee linked to them. The
 * constructor opens the person, name, branch and attendee files; getSmartAgentData finds the
 * person by mode, fills header fields for both people, then for each yyyymm period from the
 * attendee's start to end date reads that period's str, tmpoversmart and smartagentsalary files,
 * adding one row per tmpoversmart entry. The header row is put first in the returned list, which
 * execute wraps in a Result. The four shared files are closed at the end of getSmartAgentData, so
 * an instance is set up for one call.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class BlSmartAgentData implements Task{

	Mrecord person, name, brafile, salesAttendee;
	String branchCode;

	// For Smart Agent Report...
	String parentFName, parentLName, personID, branchName, position="", subFName, subLName, subPersonID, subPosition, refSalary = "";

	public BlSmartAgentData() throws Exception {
		person = CFile.opens("person@sales");
		name = CFile.opens("name@sales");
		brafile = CFile.opens("brafile@commontable");
		salesAttendee = CFile.opens("salesattendee@sales");
	}
	
	/**
	 * Expects Object[] {mode, String[] keys}; a wrong element type throws ClassCastException,
	 * which comes back as a -1 Result.
	 */
	public Result execute(Object param) {
		try {

			System.out.println(getClass().getName());
			if (param instanceof Object[]){
				String mode, data[];
				Object params[] = (Object[])param;
				mode = (String)params[0];
				data = (String[])params[1];
				return new Result(getSmartAgentData(mode, data), 0);
			}
			return new Result("Invalid Parameter", -1);
		}
		catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}		
	}

	public ArrayList getSmartAgentData(String mode, String param[]) throws Exception {
		String id_key = "";
		ArrayList list = new ArrayList();
		
		String seq = "00";
		
		String str_period1, str_period2;

		String strID = "";

		try{

			// Mode "A" looks up key 1 with param[0] and "B" key 2 with param[0] followed by
			// param[1]; any other mode leaves id_key empty.
			if (mode.equals("A")){
				person.start(1);
				id_key = param[0];
			}
			else if (mode.equals("B")){
				person.start(2);
				id_key = param[0] + param[1];
			}

			salesAttendee.start(2);

			if(person.equal(id_key)){

				personID = person.get("personID");

				String salesId = person.get("salesID");

				position = person.get("highStrid");

				branchCode = person.get("branchCode");
				if(brafile.equal(branchCode)){
					branchName = brafile.get("branchName");
				}
	
				if(salesAttendee.equal(salesId)){
					
					String startD = salesAttendee.get("startDate");
					String endD = salesAttendee.get("endDate");
					String attendee = salesAttendee.get("salesID");

					// Parent Section...
					if(name.equal(person.get("nameID"))){
						parentFName = name.get("firstName");
						parentLName = name.get("lastName");
					}
					
					// SubSales Section...
					person.start(0);
					// The person cursor moves to the attendee only after the parent's fields and
					// nameID were read, since from here it points at the attendee record.
					if(person.equal(attendee)){
						subPersonID = person.get("personID");
						subPosition = person.get("highStrid");
						if(name.equal(person.get("nameID"))){
							subFName = name.get("firstName");
							subLName = name.get("lastName");
						}
					}

					// Both dates are cut to their first six characters and compared as strings;
					// periods advance with M.inc until past the end.
					str_period1 = startD.substring(0, 6);
					str_period2 = endD.substring(0, 6);

					while (M.cmps(str_period1, str_period2) <= 0) {

						// A period is skipped, with one message per missing file, unless all three
						// exist; str is named from characters 3 to 6, so "202503" gives str2503.
						if(!CFile.isFileExist("str"+str_period1.substring(2, 6)+"@sales")
							|| !CFile.isFileExist("tmpoversmart"+str_period1+"@salesbenefit")
							|| !CFile.isFileExist("smartagentsalary"+str_period1+"@salesbenefit")) {
								if (!CFile.isFileExist("str"+str_period1.substring(2, 6)+"@sales")){
									System.out.println("ERROR! NOT FOUND ( str"+str_period1.substring(2, 6)+"@sales )");
								}
								if (!CFile.isFileExist("tmpoversmart"+str_period1+"@salesbenefit")){
									System.out.println("ERROR! NOT FOUND ( tmpoversmart"+str_period1+"@salesbenefit )");
								}
								if (!CFile.isFileExist("smartagentsalary"+str_period1+"@salesbenefit")){
									System.out.println("ERROR! NOT FOUND ( smartagentsalary"+str_period1+"@salesbenefit )");
								}
						}
						else{

							Mrecord str = null, tmpoversmart = null, smartsalary = null;
							try {
							str = CFile.opens("str" + str_period1.substring(2, 6)+"@sales");
							tmpoversmart = CFile.opens("tmpoversmart"+str_period1+"@salesbenefit");
							smartsalary = CFile.opens("smartagentsalary"+str_period1+"@salesbenefit");

							// With no salary row for the attendee this period, refSalary keeps its
							// earlier value, and only the last one reaches the header.
							if(smartsalary.equal(attendee)){
								refSalary = smartsalary.get("refSalary");
							}

							// Spool To Report..
							seq = M.inc(seq);
							str.start(1);

							if(str.equal(attendee)){
	
								strID = str.get("strid");
	
								// equalGreat places the cursor at the first entry at or above
								// strID; the bcode check stops once entries belong to another
								// strid.
								boolean state = tmpoversmart.equalGreat(strID);
	
								while (state && tmpoversmart.get("bcode").equals(strID)){
	
									String paydate = tmpoversmart.get("paydate");
									String srngno = tmpoversmart.get("srngno");
									String premium = tmpoversmart.get("premium");
									String payperiod = tmpoversmart.get("payperiod");
									String POLICYNO = tmpoversmart.get("policyno");
									String SaleBenefit = M.endot(tmpoversmart.get("salebenefit"), 2);
									String PrintBenefit;

									if(tmpoversmart.get("benefitRate").equals("05000"))
										PrintBenefit = M.multiply(SaleBenefit, "2", 2);	// sale benefit 100%
									else
										PrintBenefit = SaleBenefit;

									// Example: benefitRate "05000" with SaleBenefit "125.50" gives
									// PrintBenefit "251.00"; other rates print SaleBenefit
									// unchanged.
									list.add(new String[]{seq, srngno, paydate, payperiod, POLICYNO, premium, SaleBenefit, PrintBenefit});

									state = tmpoversmart.next();
								}
	
							}
							
							} finally {
								if (smartsalary != null) smartsalary.close();
								if (tmpoversmart != null) tmpoversmart.close();
								if (str != null) str.close();
							}

						} // END ELSE...

						str_period1 = M.inc(str_period1);

					}	// END WHILE...
					// Added only when both person and attendee were found, otherwise the list
					// comes back empty; inserting at 0 after the loop puts the header before every
					// detail row.
					list.add(0, new String[]{parentFName, parentLName, personID, branchCode, branchName, position, subFName, subLName, subPersonID, subPosition, refSalary});

				}	// END IF (salesAttendee.equal(salesId))

			} // END IF (person.equal(id_key))

			return list;
			}
		catch(Exception e){
			throw new Exception("getSmartAgentData error: " + e.getMessage());
		}
		finally {
			// Runs whether the method returned or threw, releasing the constructor's files after
			// each call.
			salesAttendee.close();
			brafile.close();
			name.close();
			person.close();
		}
	}	// END METHOD . . .

}
