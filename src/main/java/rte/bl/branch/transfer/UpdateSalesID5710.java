/*
 * A command-line report over a fixed pipe-separated text file. For each line, field 6 is looked up
 * in indmast. For records with tabianLapseFlag Y whose master is active by
 * Effective.isMasterActive, an in-force value is printed. That value is 3 when the policy's
 * nbapplication payDate matches the fixed date on 6 characters, and otherwise comes from
 * Effective.isInforce. When step equals 2, the report also looks up a sales ID through str5710 and
 * compares it with the policy's move255710 record. The constructor does all the work; it reads the
 * files it opens and writes nothing to them.
 */
package rte.bl.branch.transfer;

import java.io.BufferedReader;
import java.io.FileReader;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.Effective;

/**
 * Reads policy lines from a text file and reports the lapsed individual
 * policies that are still active.
 */
public class UpdateSalesID5710 {
UpdateSalesID5710() {
	super();
	
	BufferedReader inputFile = null;
	String record = null;	
	Mrecord rinddb=null;
	Mrecord alldb=null,nbapp=null,str5710=null,str5710db=null;
	
	try {	
		
		String deff[] = null;
		String deff2[] = null;
		BufferedReader fh = null;
		FileReader i = null;
		String file = "/home/master/TestEFCY2.txt";
		i = new FileReader(file); 
		fh = new BufferedReader(i);
		
		inputFile = fh;
		record = "";
		boolean is_great=false;
		
		rinddb = CFile.opens("indmast@mstpolicy");
		String insuranceStyle2 = "I";
		
		alldb = CFile.opens("move255710@cbranch");
		alldb.start(3);
				
		nbapp = CFile.opens("nbapplication@cbranch");
		nbapp.start(3);		
		
		str5710=CFile.opens("str5710@sales");
		str5710db=CFile.opens("str5710@sales");
		str5710db.start(1);
		int step = 3;
		String saleid = "";
		String sid = "";
		int extmaxdue = 3;
		String d = "25571031";
		int policy = 0;
		String divstrid = "";
		String divSalesID = "";
		while((record = inputFile.readLine()) != null) {
				System.out.println(" record = "+record);
				// split takes a regular expression, so the pipe is written as a character class. A
				// line with fewer than 7 fields throws and ends the whole run in the catch.
				deff = record.split("[|]");
				// Lines whose field 6 has no indmast match are skipped without output.
				if(rinddb.equal(deff[6])) {
				
					if(rinddb.get("tabianLapseFlag").equals("Y")) {
					
						// Status and date come from slot 1, but slot 2 is used instead when its
						// status starts with D.
						String policyStatus = rinddb.get("policyStatus1");
						String policyStatusDate = rinddb.get("policyStatusDate1");
								
						if(rinddb.get("policyStatus2").charAt(0) == 'D') {
							policyStatus = rinddb.get("policyStatus2");
							policyStatusDate = rinddb.get("policyStatusDate2");
						}				
						System.out.println(rinddb.get("policyNo")+" lapFlag = "+rinddb.get("tabianLapseFlag")+"  salesid = "+rinddb.get("salesID")+" status = "+policyStatus+" statusdate = "+policyStatusDate);
			
							// Inactive masters are skipped before the in-force check.
							boolean isActive = Effective.isMasterActive(policyStatus, policyStatusDate, rinddb.get("effectiveDate"));
							if(isActive == false) {
								continue;
							}

							policy = 3;
			    	  		// payDate and the fixed date are compared on their first 6 characters
			    	  		// only.
			    	  		if(nbapp.equal(rinddb.get("policyNo")) && M.match(6, nbapp.get("payDate"), 0, d, 0) )
					  			policy = 3;
				  			else
								policy = Effective.isInforce(insuranceStyle2, rinddb.copy(), d, true);
								

						System.out.println(" *****  Case Lap : "+rinddb.get("policyNo")+" effective = "+policy);									

						if(step == 2) {
							System.out.println(" Case Lap : "+rinddb.get("policyNo")+" lapFlag = "+rinddb.get("tabianLapseFlag")+"  salesid = "+rinddb.get("salesID"));									
								is_great = str5710db.equal(rinddb.get("salesID"));
								// Walks the str5710 entries of the master's sales ID. For the
								// first entry whose strid starts with A, it finds that entry's
								// parent, takes the parent's own parent, and reads the salesID of
								// that entry.
								while(is_great &&  str5710db.get("salesID").equals(rinddb.get("salesID"))){
								        // get parent -> Tabian --		
											if(str5710db.get("strid").charAt(0) == 'A'){							
												if(str5710.equal(str5710db.get("parent"))){
												divstrid   = str5710.get("parent");
												if(str5710.equal(divstrid)){
													divSalesID = str5710.get("salesID");
							
											    	break;
												}
												else
												{
												    is_great = str5710db.next();
												}
										    }
										    else
										    {
										       is_great = str5710db.next();
										    }
								        }
											else
											{
										       is_great = str5710db.next();
											}
								    }
									System.out.println(" divStrid = "+divstrid+" divSalesID = "+divSalesID);
									// move255710 is keyed by sales ID, lapse flag and policy
									// number joined together. A line is printed only when its
									// receiverSalesID equals the sales ID found above.
									if(alldb.equal(rinddb.get("salesID")+rinddb.get("tabianLapseFlag")+rinddb.get("policyNo"))) {
										if(alldb.get("receiverSalesID").equals(divSalesID)) {
									    	 System.out.println(" *****  Case Lap : "+rinddb.get("policyNo")+" lapFlag = "+rinddb.get("tabianLapseFlag")+"  salesid = "+rinddb.get("salesID")+" status = "+policyStatus+" statusdate = "+policyStatusDate+" effective = "+policy+" divStrid = "+divstrid+" divSalesID = "+divSalesID);
									    	
									}
								}
						}
					}
				}
		}
	} catch(Exception e) {
			// Any failure ends the run at the current line, and lines after it are not read.
			System.out.println("Error  : "+e.getMessage());	
	} finally {
			// Each close has its own try, so one failing close does not stop the others.
			try { if(inputFile != null) inputFile.close(); } catch(Exception ed) { System.out.println(ed); }
			try { if(rinddb != null) rinddb.close(); } catch(Exception ed) { System.out.println(ed); }
			try { if(alldb != null) alldb.close(); } catch(Exception ed) { System.out.println(ed); }
			try { if(nbapp != null) nbapp.close(); } catch(Exception ed) { System.out.println(ed); }
			try { if(str5710 != null) str5710.close(); } catch(Exception ed) { System.out.println(ed); }
			try { if(str5710db != null) str5710db.close(); } catch(Exception ed) { System.out.println(ed); }
	}	
}
	public static void main(String[] args) {
		new UpdateSalesID5710();		
	}

	
}
