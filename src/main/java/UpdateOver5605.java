/*
 * Applies a one-period correction to commission data by walking linked record files in nested
 * loops, all inside the constructor. Each ctrlBank record leads to its linked dsub records. Those
 * with the fixed performanceYYMM value lead to tmp records carrying the same submit number. A tmp
 * row that also matches on rpno and payperiod takes dsub's benefit type and sale benefit. For
 * benefit type C, the matching over record then gets the sale benefit added to one of its two
 * commission fields. Every changed tmp and over row is written to a CSV file both before and after
 * the change.
 */
import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class UpdateOver5605
{	
	Mrecord dsub;
	Mrecord ctrlBank;
	Mrecord over;
	Mrecord tmp;
	/**
	 * outFile1 and outFile3 log over rows before and after the commission change, and outFile2 and
	 * outFile4 log tmp rows before and after the benefit copy.
	 */
	FileOutputStream outFile1 = null;
	FileOutputStream outFile2 = null;
	FileOutputStream outFile3 = null;
	FileOutputStream outFile4 = null;
	
	public UpdateOver5605()
	{
		try{
			int i = 0;
			int u = 0;
			int r = 0;
			boolean tmpfound;
			boolean dsubfound;
			boolean ctrlfound;
			ctrlBank = CFile.opens("ctrltbank25560530@cbranch");
			dsub = CFile.opens("sbdsubmit@cbranch");
			dsub.start(4);
			tmp =  CFile.opens("tmpover255605@cbranch");
			tmp.start(2);
			over = CFile.opens("over255605@cbranch");
			outFile1 = new FileOutputStream("updateover5605.txt");
			outFile2 = new FileOutputStream("updatetmpover5605.txt");
			outFile3 = new FileOutputStream("updateover5605_after.txt");
			outFile4 = new FileOutputStream("updatetmpover5605_after.txt");
			ctrlfound = ctrlBank.first();
			while(ctrlfound)
			{
					// dsub is searched with ctrlBank's submitNo, and the loop continues only while
					// dsub's submitLinker still equals it, so the field test, not next() alone,
					// ends each group.
					dsubfound = dsub.equal(ctrlBank.get("submitNo"));
					System.out.println("CtrlBank  Pay Submit =  "+ ctrlBank.get("submitNo"));
					while (dsubfound &&  dsub.get("submitLinker").equals(ctrlBank.get("submitNo")))
					{
						if(dsub.get("performanceYYMM").equals("255605"))
						{
							System.out.println("    Premium Dsub record  = "+ dsub.get("tempPolicyNo")
																			+"  "+ dsub.get("premium")
																			+"  "+ dsub.get("saleBenefit")
																			+" "+   dsub.get("benefitType")
																			+" "+   dsub.get("currentStatus")
																			+" "+   dsub.get("originalStatus")
																			+" "+   dsub.get("submitNo")
																			+" "+   dsub.get("submitLinker"));
							tmpfound = tmp.equal(dsub.get("submitNo"));
							while(tmpfound & tmp.get("srngno").equals(dsub.get("submitNo")))
							{
								dsub.get("typeOfPolicy");

								System.out.println("\tdsub = "+dsub.get("submitNo")+" typeofPolicty = "+ dsub.get("typeOfPolicy") +
									" dsub.rpNo = " + dsub.get("rpNo")+" tmp.rpno = " + tmp.get("rpno") +
									" dsub.getPayperiod = " + dsub.get("payPeriod") + " tmp.payPeriod  = " +
									tmp.get("payperiod"));
								// Both rpno and payperiod must match; otherwise the tmp row is
								// only reported on the console and left unchanged.
								if(tmp.get("rpno").equals(dsub.get("rpNo")) && tmp.get("payperiod").equals(dsub.get("payPeriod")))
								{
									 System.out.println("\t    tmpover bcode = " + tmp.get("bcode")
																				+ " submitno = "+ tmp.get("srngno")
																				+ " polno = "   + tmp.get("policyno")
																				+ " benefit type = " + tmp.get("benefittype")
																				+ " benefit = " + tmp.get("salebenefit")
																				+ " prem = "    + tmp.get("premium")
																				+ " bra = "  + tmp.get("branch")
																				+ " dsub.saleBenefit = " + dsub.get("saleBenefit")
																				+ " dsub.benefitType = " + dsub.get("benefitType"));
									outFile2.write((tmp.get("bcode")+","+tmp.get("date")+","+tmp.get("srngno")+","+tmp.get("rpno")
														+","+ tmp.get("payperiod")+","+ tmp.get("policyno")+","+
														tmp.get("salebenefit")+","+ tmp.get("benefittype")+","+ tmp.get("branch")+","+
											             dsub.get("saleBenefit")+","+ dsub.get("benefitType")+"\n").getBytes());
									tmp.set("benefittype",dsub.get("benefitType"));
									// The sale benefit is stored with its dot removed by M.undot
									// and set to length 10 by M.setlen before tmp.update writes
									// the row back.
									tmp.set("salebenefit",M.setlen(M.undot(dsub.get("saleBenefit")),10));
									tmp.update();
									outFile4.write((tmp.get("bcode")+","+tmp.get("date")+","+tmp.get("srngno")+","+tmp.get("rpno")
														+","+ tmp.get("payperiod")+","+ tmp.get("policyno")+","+
														tmp.get("salebenefit")+","+ tmp.get("benefittype")+","+ tmp.get("branch")+","+
											             dsub.get("saleBenefit")+","+ dsub.get("benefitType")+"\n").getBytes());
									if(dsub.get("benefitType").equals("C"))
									{
										// The over key is the tmp row's branch followed by its
										// bcode; for example, branch "001" and bcode "12345" give
										// "00112345".
										if(over.equal(tmp.get("branch") + tmp.get("bcode")))
										{
											System.out.println("\t\tover.branch" + over.get("branch") +"  "
														                                  + over.get("unitCode") + "  icom = "
														                                  + over.get("iCommission") + "  ocom =  "  +
														                                  over.get("oCommission") +" "+ dsub.get("saleBenefit"));
		
											outFile1.write((over.get("branch")+","+over.get("unitCode")+","+ over.get("salesID")+","+
							                                  dsub.get("typeOfPolicy")+","+ over.get("iCommission")+","+ over.get("oCommission")+","+
						                                      dsub.get("saleBenefit")+"\n").getBytes());

											// typeOfPolicy "I" adds the sale benefit to
											// iCommission, and any other value adds it to
											// oCommission; only type C rows reach this point.
											if(dsub.get("typeOfPolicy").equals("I"))
											{
												 over.set("iCommission",M.addnum(over.get("iCommission"),dsub.get("saleBenefit"),2));
											}
											else
											{
												 over.set("oCommission",M.addnum(over.get("oCommission"),dsub.get("saleBenefit"),2));
											}

											over.update();
											outFile3.write((over.get("branch")+","+over.get("unitCode")+","+ over.get("salesID")+","+
							                                  dsub.get("typeOfPolicy")+","+ over.get("iCommission")+","+ over.get("oCommission")+","+
						                                      dsub.get("saleBenefit")+"\n").getBytes());
										}
										else
										{
											System.out.println(" NotFoundOver = " + tmp.get("branch") + " "+ tmp.get("bcode"));
										}
									}
									else
									{
										System.out.println("\t\tIs TRAVEL " + tmp.get("benefittype") + " " + tmp.get("srngno"));
									}
								}
								else
								{
								  	System.out.println("\tNotMathTmpOver");
								}
     							tmpfound = tmp.next();
							}
					    }
						dsubfound = dsub.next();
					}
					ctrlfound = ctrlBank.next();
			}
			outFile1.close();
			outFile2.close();
			outFile3.close();
			outFile4.close();
		}catch(Exception e){
			// Any exception ends the whole run and is only printed, and rows already updated stay
			// updated.
			System.out.println(e );
		}
	}

	/**
	 * Running the class performs the whole update, because the work is done in the constructor and
	 * the object is not used afterwards.
	 */
	public static void main(String args[])
	{
		UpdateOver5605 updateOver5605 = new UpdateOver5605();

	}	
}
