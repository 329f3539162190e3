/*
 * Checks each receipt line of one branch submission to see whether its sales commission may be
 * paid, and writes a row with a status message for each line it judges into a temporary file.
 * execute takes a branch code and a submission number. doCheckSubmitCommission then looks for that
 * number in the traditional, universal-life and unit-linked submit files, in that order, and hands
 * the first file that holds it to the matching product method. Each product method opens its own
 * control and application files and builds the temporary file. It walks the submission's lines
 * through a chain of status, application, master-record, due-date and payment checks, and writes
 * rows through setDstemp. The open record handles and the temporary file are fields shared by all
 * these methods, so one instance holds the state of one check at a time.
 */
package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanType;

import java.util.Vector;

import layout.branch.Rdschkcoms;
import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Runitlink;
import layout.master.Rwhlmast;
import layout.universal.Runiversallife;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.ChequeProcedure;
import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.claim.ClaimCommon;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Runs as a Task. The result carries status 0 with the temporary file's name on success, -1 when
 * the parameter is not an array, and 2 with the exception message when any step of the check
 * throws.
 */
public class BlRteCheckSubmitCommission implements Task
{
	/**
	 * Result file of the current check. Each product method replaces it with a freshly built
	 * temporary file, and execute returns its name.
	 */
	TempMasicFile dstemp;
	/**
	 * ds and uds are the traditional and universal-life submit files opened in
	 * doCheckSubmitCommission. det and rp are opened and closed by ulSubmitCommission for its
	 * detail totals and receipt lookups.
	 */
	Mrecord sv,sf,ds,uds,det,rp;
	/**
	 * irp, orp and wrp are the receipt-control files that the traditional path picks from by
	 * policy type. nb, nbinsure and cv are the application, insured and commission-over files that
	 * every product method opens before its loop and that cando and the application checks read.
	 */
	Mrecord irp,orp,wrp,trp,nb,nbrider,nbinsure,nbc, rprider, ac, cv;
	
	String branchCode, submitNo, salesID;
	/**
	 * ulipds is the unit-linked submit file, opened and closed in doCheckSubmitCommission, while
	 * uliprp and detds are opened and closed by unitlinkSubmitCommission.
	 */
	Mrecord ulipds, uliprp, detds;
	
	/**
	 * Set to true by both setDstemp overloads whenever a result row is written; the shown methods
	 * never set it back to false.
	 */
	boolean value=false;

	/**
	 * Expects an Object[] whose first two elements are the branch code and the submission number
	 * as Strings. Callers must check the status before treating the value as a file name, because
	 * a failing check returns the exception message in the same slot.
	 */
	public Result execute(Object param) 
	{
		System.out.println("start..0000...CheckSubmitCommission");
		if(!(param instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] {branch}",-1);
		
		Object o[] = (Object[]) param;
		branchCode = (String) o[0];
		submitNo  =(String) o[1];
		try
		{
			System.out.println("start..0000...CheckSubmitCommission...."+branchCode+" "+submitNo); 
			doCheckSubmitCommission(branchCode,submitNo);
			// dstemp here is the temporary file built by whichever product method ran, and its
			// name is how the caller finds the result rows.
			return new Result(dstemp.name(), 0);
		}
		catch(Exception e)
		{
				return new Result(e.getMessage(),2);	
		}
	}
		
	/**
	 * Picks the product family by probing three submit files in a fixed order, so a number found
	 * in the traditional file is never looked for in the other two. Each probe positions with
	 * great and then confirms that the submitNo field of the record it landed on equals the
	 * requested number, since positioning alone does not prove the match. When no file holds the
	 * number, an exception with a fixed message is thrown and no temporary file is built.
	 */
	public void doCheckSubmitCommission(String branchCode, String submitNo) throws Exception
	{
		System.out.println("start.....CheckSubmitCommission");
		ds=CFile.opens("dsubmit@cbranch");
		uds = CFile.opens("uldsubmit@universal");
		// ulipds is stored in a field because unitlinkSubmitCommission reads it directly instead
		// of taking it as an argument.
		ulipds = CFile.opens("ulipdsubmit@unitlink");
		try
		{
		// The traditional and universal-life methods receive the already open cursor, and their
		// own loops reposition it with great before reading.
		if (ds.great(submitNo) && ds.get("submitNo").equals(submitNo))
		{System.out.println("start..1. ..CheckSubmitCommission Of Trandition : "+submitNo); 
			traditionalSubmitCommission(ds,branchCode,submitNo);
		}
		else if (uds.great(submitNo) && uds.get("submitNo").equals(submitNo))
		{System.out.println("start..2...CheckSubmitCommission Universal Life : "+submitNo);
			ulSubmitCommission(uds,branchCode, submitNo);
		}
		else if(ulipds.great(submitNo) && ulipds.get("submitNo").equals(submitNo))
		{System.out.println("start..3...CheckSubmitCommission Unitlink : "+submitNo);
			// This path gets no cursor argument and reads the ulipds field opened above.
			unitlinkSubmitCommission(branchCode, submitNo);
		}
		else
			throw new Exception(manit.M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00c5\u00a2\u00b9\u00d3\u00ca\u00e8\u00a7\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3"));
		
		}
		finally
		{
		// The finally block closes the three submit files whether the product method returns
		// normally or throws.
		ds.close();
		uds.close();
		ulipds.close();
		}

	}
	/**
	 * Writes one result row into the current dstemp and sets value. The temporary file must
	 * already be built by a product method, because this overload uses the field as it stands. The
	 * row carries the line's policy number, pay period, receipt number, commission amount and
	 * status message; the product methods key the file on policyNo and payPeriod.
	 */
	public void setDstemp(String policyNo, String payPeriod,String rpNo, String saleBenefit,String message)throws Exception
	{
		System.out.println("-----------------5---policyNo :"+policyNo);
		System.out.println("-----------------5---payPeriod : "+payPeriod);
		System.out.println("-----------------5---rpNo : "+rpNo);
		System.out.println("-----------------5---saleBenefit : "+saleBenefit);
		System.out.println("-----------------5---message : "+message);
		
		System.out.println("-----------------9");
		value = true;
		System.out.println("-----------------9.1 dstemp : "+dstemp);
		dstemp.set("policyNo",policyNo);
		dstemp.set("payPeriod",payPeriod);
		dstemp.set("rpNo",rpNo);
		dstemp.set("saleBenefit",saleBenefit);
		dstemp.set("message",message);
		System.out.println("-----------------14 after set");
		// Each call inserts a new row, and the product methods call this at most once for each
		// submit line they judge.
		dstemp.insert();
	}
	
	/**
	 * Works like the overload above but first replaces the dstemp field. A caller holding its own
	 * temporary file can write into it this way, and later calls of the short overload keep
	 * writing to that same file.
	 */
	public void setDstemp(TempMasicFile dstemp,String policyNo, String payPeriod,String rpNo, String saleBenefit,String message)throws Exception
	{
		this.dstemp = dstemp;
		System.out.println("max-----------------5---policyNo :"+policyNo);
		System.out.println("-----------------5---payPeriod : "+payPeriod);
		System.out.println("-----------------5---rpNo : "+rpNo);
		System.out.println("-----------------5---saleBenefit : "+saleBenefit);
		System.out.println("-----------------5---message : "+message);
		
		System.out.println("-----------------9");
		value = true;
		System.out.println("-----------------9.1 dstemp : "+dstemp);
		dstemp.set("policyNo",policyNo);
		dstemp.set("payPeriod",payPeriod);
		dstemp.set("rpNo",rpNo);
		dstemp.set("saleBenefit",saleBenefit);
		dstemp.set("message",message);
		System.out.println("-----------------14 after set");
		dstemp.insert();
	}
	/**
	 * Judges each line of a traditional submission read from ds. Lines whose currentStatus is not
	 * 'B', or whose denyPolicy is 'B', are passed over with no row. Every other line gets at most
	 * one row: the first failing check writes its message and moves on with continue, and a line
	 * that passes every check gets one of two final messages. Two date gates drop a line with
	 * continue and write no row, so those lines are absent from the result.
	 */
	public void traditionalSubmitCommission(Mrecord ds,String branchCode, String submitNo)throws Exception
	{
		// Declared outside the loop, so it carries from line to line. Every path that reaches the
		// date gates below has first set it to true.
		boolean canDo = false;
		String pdate;
		// This local rp shadows the field. The master switch below points it at the control file
		// that matches the policy type, and getRpEffectiveDate reads it.
		Mrecord rp = null;
		// All three control files are opened before the loop because each line's policy type picks
		// which one is read.
		irp=CFile.opens("irctrl@receipt");
		orp=CFile.opens("orctrl@receipt");
		wrp=CFile.opens("wrctrl@receipt");
		trp=CFile.opens("trpctrl@receipt");
		nb=CFile.opens("nbapplication@cbranch");
		nbinsure=CFile.opens("nbinsured@cbranch");
		// cv must be open before the loop because cando reads it through the field.
		cv=CFile.opens("commissionover@cbranch");

		Rdschkcoms ckcomsRec = new Rdschkcoms();
		// The name is built from the branch code, so branch "01" gives "bra01app". The record
		// layout is the Rdschkcoms layout whose fields setDstemp fills.
		dstemp = new TempMasicFile("bra"+branchCode+"app",ckcomsRec.layout());
		// Rows are keyed on policyNo and payPeriod, the first two values setDstemp writes.
		dstemp.keyField(true,true,new String[]{"policyNo","payPeriod"});
		dstemp.buildTemp();

		Record rec = null;
		// p_policyNo, lastPayDate and p_xpayDate follow the policy of the previous line. They are
		// reset when a line with a new tempPolicyNo reaches the date gates, so lines of one policy
		// share lastPayDate only while they come one after another in the submit file.
		String p_policyNo = " ";
		String lastPayDate = "00000000";
		String p_payPeriod = "00";

		String dueDate="00000000";
		String policyDate="00000000";
		// currentDate is read once, so every line of a run is judged against the same day.
		// p_xpayDate is only ever assigned this value.
		String currentDate = DateInfo.sysDate();
		String p_xpayDate = currentDate;
		String xpayDate2="00000000";
		String pay2Year = "00000000";

		// Starts at the record positioned by great and stops at the first record with another
		// submitNo, or when next reports the end, so only this submission's lines are visited.
		for(boolean success = ds.great(submitNo); success && submitNo.compareTo(ds.get("submitNo"))==0; success = ds.next())
		{
			rec = null;
			System.out.println("-----------------L3        Test canDo");
			// Entry filter: a line that fails this test gets no row at all.
			if (ds.get("currentStatus").charAt(0)=='B' && ds.get("denyPolicy").charAt(0)!='B')
			{
				// A line submitted at one branch for another, whose sysDate equals the submit date
				// DateInfo gives for today, gets a message carrying the following day's date, and
				// no further checks are made.
				if (ds.get("submitBranch").compareTo(ds.get("forBranch"))!=0 && ds.get("sysDate").compareTo(DateInfo.getSubmitDate(DateInfo.sysDate()))==0 && ds.get("currentStatus").charAt(0)=='B')
				{
					String nextDate = DateInfo.nextDay(ds.get("sysDate"),1);
					setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00b5\u00e8\u00d2\u00a7\u00ca\u00d2\u00a2\u00d2 \u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00b4\u00e9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ")+DateInfo.formatDate(1, nextDate));
				}
				else if(!(ds.get("denyPolicy").charAt(0)==' '||ds.get("denyPolicy").charAt(0)=='O' || ds.get("denyPolicy").charAt(0)=='F'))
				{
					setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00e0\u00a4\u00ca\u00b9\u00d5\u00e9\u00c1\u00d5\u00bb\u00d1\u00ad\u00cb\u00d2")+"("+ds.get("denyPolicy")+")");
				}
				else if(ds.get("adjustStatus").charAt(0)=='C')
				{
					setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00a4\u00d7\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00bb\u00e1\u00c5\u00e9\u00c7"));
				}
				else if(ds.get("benefitType").charAt(0)==' ')
				{
					setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00e0\u00bb\u00e7\u00b9\u00e0\u00a4\u00ca\u00b7\u00d5\u00e8\u00ca\u00e8\u00a7\u00e0\u00b5\u00e7\u00c1 \u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00c1\u00e8\u00e4\u00b4\u00e9"));
				}
				else
				{
					System.out.println("-----------------L4 before if");
					// payStatus 'N' lines are checked against the new-business application, and
					// all other lines against the policy master found under their tempPolicyNo.
					if(ds.get("payStatus").charAt(0)=='N')
					{
						
						// equal positions the application file on this tempPolicyNo. Later reads
						// of nb fields, including the policyNo handed to fullClear in the cheque
						// check, use that position.
						if (!nb.equal(ds.get("tempPolicyNo")))
						{	
							setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8 (\u00e3\u00ba\u00a4\u00d3\u00a2\u00cd)"));
							continue;
						}
						else
						{
							System.out.println("-----------------L4.1 within nb.equal");
							// An application with submitType 'B' or 'b' whose policyNo satisfies
							// itis with ' ' or with '0' stops the line.
							if ((nb.get("submitType").charAt(0)=='B' || nb.get("submitType").charAt(0)=='b') && (M.itis(nb.get("policyNo"),' ') || M.itis(nb.get("policyNo"),'0')))
							{
								setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00e0\u00b5\u00e7\u00c1\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"));
								continue;
							}
						
							else	
							{
								System.out.println("-----------------L4.2");
								// applicationStatus 'R' stops the line.
								if (nb.get("applicationStatus").charAt(0)=='R')
								{
									setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00bb\u00af\u00d4\u00e0\u00ca\u00b8\u00a1\u00d2\u00c3\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
									continue;
								}
								else
								{
									System.out.println("-----------------L4.3");

								// cando only refuses 'C' benefit lines above its amount threshold,
								// and such a refusal is waived when adjustStatus is 'F'.
								if (!cando(nb.get("tempPolicyNo"),ds.get("saleBenefit"),ds.get("benefitType"),nb.get("policyDate")) && (ds.get("adjustStatus").charAt(0) != 'F'))
								{	
									System.out.println(".......................................");
									canDo=false;
									setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00a4\u00e8\u00d2\u00a4\u00cd\u00c1\u00e0\u00a1\u00d4\u00b9\u00e1\u00ca\u00b9/\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00c7\u00d1\u00b9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"));
									continue;
								}
								else
								{
									System.out.println("-----------------L4.4");
									// The insured record must exist under the application's
									// tempPolicyNo, or the line stops.
									if (!nbinsure.equal(nb.get("tempPolicyNo")))
									{
										canDo=false;
										System.out.println("Jane Roe"+branchCode+"insure fail....");
										setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8 \u00e3\u00ba\u00a4\u00d3\u00a2\u00cd \u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
										continue;
									}
									else
									{
										System.out.println("-----------------L4.5");
										String age = nbinsure.get("age");
										pdate = nb.get("effectiveDate");
										// The date gates later read mode from ds, so the
										// application's mode replaces it in the current ds record
										// for this line.
										ds.set("mode",nb.get("mode"));
										// When the application has a policyNo that is non-empty
										// and for which itis with '0' is false, the master is
										// fetched through the searchmaster service. Otherwise the
										// line passes with canDo set to true.
										if (nb.get("policyNo").length()>0 && M.itis(nb.get("policyNo"),'0')!=true)
										{
											System.out.println("-----------------L4.6");
											Result r = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterByPolicyNo",new String[]{ds.get("typeOfPolicy"),nb.get("policyNo")});
											// submitType 'P' or adjustStatus 'F' sets canDo early,
											// but a failed lookup or a stopped master status below
											// still ends the line.
											if ((nb.get("submitType").charAt(0)=='P') || (ds.get("adjustStatus").charAt(0)== 'F'))
											{
												canDo=true;
											}
											// A non-zero status from the searchmaster service
											// means the master could not be read, and the line
											// stops.
											if (r.status() !=0)
											{
												setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00cb\u00c3\u00d7\u00cd\u00e0\u00a4\u00ca\u00c3\u00d2\u00c2\u00b9\u00d5\u00e9\u00c2\u00d1\u00a7\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba"));
												continue;
											}
											else if (r.status() ==0)
											{
												rec = null;
												// The policy type picks the master layout: 'I' or
												// 'X' gives Rindmast, 'O' or 'Z' gives Rordmast, 'W'
												// or 'Y' gives Rwhlmast. The service returns the raw
												// record bytes as the first element of a Vector.
												switch (ds.get("typeOfPolicy").charAt(0)) 
												{
													case 'I':
													case 'X': {rec=new Rindmast().copy();break;}
													case 'O':
													case 'Z': {rec=new Rordmast().copy();break;}
													case 'W':
													case 'Y': {rec=new Rwhlmast().copy();break;}
													default	:	break;
												}
												rec.putBytes((byte[])((Vector)r.value()).elementAt(0));
												// policyStatus1 of 'X', '*', 'W' or '#' stops the
												// line with the status appended in parentheses; any
												// other status lets it pass.
												if(rec.get("policyStatus1").charAt(0)=='X' || rec.get("policyStatus1").charAt(0)=='*' || rec.get("policyStatus1").charAt(0)=='W' || rec.get("policyStatus1").charAt(0)=='#')
												{
													setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba ")+"("+rec.get("policyStatus1")+")");
													continue;
												}
												else
													canDo=true;
											}
										}
										else
										{
											canDo=true;
										}	 
									}
								}		
							}
						}
					}
					}
					else
					{
						  System.out.println("-----------------L5");
						  canDo = true;
						  // Issued lines look up the master by their own tempPolicyNo rather than
						  // by an application's policyNo.
						  Result r = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterByPolicyNo",new String[]{ds.get("typeOfPolicy"),ds.get("tempPolicyNo")});
						if (r.status() !=0)
						{
							setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1"));
							continue;
						}
						else 
						{
							rec = null;
							System.out.println("-----------------L6");
							// Besides picking the layout, this switch sets rp to the control file
							// that getRpEffectiveDate reads. Case 'O' has no break and falls
							// through into 'Z', so both use orp and Rordmast.
							switch (ds.get("typeOfPolicy").charAt(0)) 
							{
								case 'I':case 'X': 
									rp=irp;rec=new Rindmast().copy();
									rec.putBytes((byte[])((Vector)r.value()).elementAt(0));
									rec.get("insuredAge");
									break;
								case 'O':
									System.out.println("-----------------L7");
								case 'Z': 
									System.out.println("-----------------L8");
									rp=orp; 
									System.out.println("-----------------L9");
									Rordmast m=new Rordmast();
									System.out.println("-----------------L10");
									rec=m.copy();
									System.out.println("-----------------L11");
									rec.putBytes((byte[])((Vector)r.value()).elementAt(0));
									System.out.println("-----------------L12");
									rec.get("insuredAge");
									System.out.println("-----------------L13");
									break;			
								case 'W':
								case 'Y': 
									rp=wrp;rec=new Rwhlmast().copy();
									rec.putBytes((byte[])((Vector)r.value()).elementAt(0));
									rec.get("insuredAge");
									break;
								default	:	break;
							}
							System.out.println("-----------------L14"+rec.get("policyStatus1"));
							if(rec.get("policyStatus1").charAt(0)=='X' || rec.get("policyStatus1").charAt(0)=='*' || rec.get("policyStatus1").charAt(0)=='W' || rec.get("policyStatus1").charAt(0)=='#')
							{
								setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba ")+"("+rec.get("policyStatus1")+")");
								continue;
							}
							else
							{
								// Passes the line's ds record, so the receipt key is built from
								// this line's reference, payPeriod and rpNo. The master's
								// effectiveDate is the fallback when no qualifying receipt is
								// found.
								pdate = getRpEffectiveDate(rp,ds.copy(),rec.get("effectiveDate"));
								
								// no effective date found for this receipt
								if (M.itis(pdate,'0'))
								{
									setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00e4\u00c1\u00e8\u00c1\u00d5\u00c7\u00d1\u00b9\u00e0\u00c3\u00d4\u00e8\u00c1\u00ca\u00d1\u00ad\u00ad\u00d2"));
									continue;
								}
							}
						}		 
								
					}		

				  	String xcancelDate = "00000000";
					String xissueDate = "00000000";
					String xlastCheckDate = "00000000";
					  // The date gates run only while canDo holds and adjustStatus is not 'F'. An
					  // 'F' line goes straight to the payment checks.
					  if(canDo && (ds.get("adjustStatus").charAt(0) != 'F'))
					  {
						// For plans where PlanType.isPlan2YearComms holds and cmps of the line's
						// sysDate against the fixed cutoff string is at most zero, dueDate and
						// pay2Year both come from addnum of payDate with "00020000", and pdate is
						// payDate itself.
						if(manit.M.cmps(ds.get("sysDate"),"25511231")<=0 && PlanType.isPlan2YearComms(ds.get("planCode")))
						{
							dueDate = M.addnum(ds.get("payDate"),"00020000",0);
							pdate = ds.get("payDate");
							pay2Year = dueDate;
						}
						else
						{
							// Otherwise pay2Year starts at payDate and is replaced by dueDate
							// further down when cmps of pay2Year against dueDate is below zero.
							pay2Year = ds.get("payDate");
							
							if(ds.get("payStatus").charAt(0)=='N')
							{
								// For payStatus 'N' the base date is payDate. A non-'I' line whose
								// payPeriod passes the match test with "01" takes payDate as its
								// due date directly, and every other line asks getDueDate.
								pdate = ds.get("payDate");
								if(ds.get("typeOfPolicy").charAt(0)!='I' && M.match(2,ds.get("payPeriod"),0,"01",0))
									dueDate = ds.get("payDate");
								else
									dueDate = getDueDate(ds.get("typeOfPolicy"),ds.get("mode"),pdate,ds.get("payPeriod"));
							}
							else
							{
								pdate = pdate;
								// For issued lines, pdate still holds the receipt effective date
								// returned by getRpEffectiveDate. A line passing the "01" match
								// uses it unchanged as its due date.
								if(M.match(2,ds.get("payPeriod"),0,"01",0))
									dueDate = pdate;
								else
									dueDate = getDueDate(ds.get("typeOfPolicy"),ds.get("mode"),pdate,ds.get("payPeriod"));
							}
							// setup pay2Year
							if(manit.M.cmps(pay2Year,dueDate)<0)
								pay2Year = dueDate;
							
						}
						// The per-policy state is reset on the first line of each new tempPolicyNo
						// that reaches this point, so a lastPayDate from one policy never gates
						// another.
						if(p_policyNo.compareTo(ds.get("tempPolicyNo"))!=0)
						{
							p_xpayDate = currentDate;
							lastPayDate = "00000000";
							p_policyNo = ds.get("tempPolicyNo");
						}
						// Type 'I' policies skip the due-date gates and are judged only by the
						// span from payDate to today in the else branch.
						if(ds.get("typeOfPolicy").charAt(0)!='I')
						{
							ClaimCommon acl = new ClaimCommon();
							if(manit.M.cmps(ds.get("sysDate"),"25511231")<=0 && PlanType.isPlan2YearComms(ds.get("planCode")))
							{ 
								// For the same plans and cutoff as above, the supervisor must pass
								// isSalesOK, where a failed status lookup also counts as a
								// failure.
								if(!isSalesOK(ds.get("supervisorSalesID")))
								{
									setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2\u00be\u00e9\u00b9\u00ca\u00c0\u00d2\u00be"));
									canDo = false;
									continue;
								}
		
								// rec here is the master record decoded above for this line, or null when none was.
								if(rec != null && acl.isNaturalDeathIn1_9Year("O",rec.get("policyNo")))
								{
									setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00b5\u00d2\u00c2\u00b8\u00c3\u00c3\u00c1\u00aa\u00d2\u00b5\u00d41\u00bb\u00d59\u00e0\u00b4\u00d7\u00cd\u00b9")); 
									canDo = false;
									continue;
								}
							}
							
							// Turns true only when the no-lastPayDate branch below passes for a
							// plan that is not a 2-year plan, and it is the trigger for recording
							// lastPayDate.
							boolean isLastCheck =false;
							System.out.println(" Pat_policyNo : "+ds.get("tempPolicyNo"));
							System.out.println(" Pat_dueDate : "+dueDate);
							System.out.println("TTT dueDate = "+dueDate +"  xpayDate = "+p_xpayDate +"   pay2Year = "+pay2Year+"  "+ds.get("tempPolicyNo"));
				  
							if(canDo)
							{
								
								// The dates are digit strings of equal length, so String.compareTo
								// orders them by date, and p_xpayDate is always today. A dueDate
								// before today takes this branch.
								if(dueDate.compareTo(p_xpayDate)<0)
								{
									System.out.println("-----------------------------------------------------L19--policy-->"+ds.get("tempPolicyNo")+"  payPeriod-->"+ds.get("payPeriod")+" dueDate-->"+dueDate+"   xpayDate-->"+p_xpayDate);
									// Here the span runs from pay2Year to today. Above the
									// "020000" threshold the line is dropped with continue and
									// gets no result row.
									String xDays = DateInfo.calyymmdd(pay2Year,p_xpayDate);
									System.out.println(" Lee_reachDate : "+xDays);
									if(manit.M.cmps(xDays,"020000")>0 && (ds.get("adjustStatus").charAt(0) != 'F'))
									{
										System.out.println("0. TTTTTTTT dueDate = "+dueDate +"  xpayDate = "+p_xpayDate+"   pay2Year = "+pay2Year+"  "+ds.get("tempPolicyNo"));
										canDo = false;
										continue;
									}
									else
										System.out.println(" Lee_proceed : "+canDo);										
								}
								else if(M.itis(lastPayDate,'0'))
								{
									
									System.out.println(" --- >>. xpayDate = "+p_xpayDate+" dueDate = "+dueDate);
									String xDays = DateInfo.calyymmdd(p_xpayDate,dueDate);
									System.out.println("reachDate = "+xDays);
									System.out.println("planCode  = "+ds.get("planCode"));
									if(!PlanType.isPlan2YearComms(ds.get("planCode")))
									{
										if(manit.M.cmps(xDays,"000200")>0)
										{
											System.out.println("1. TTTTTTTT dueDate = "+dueDate +"  xpayDate = "+p_xpayDate+"   pay2Year = "+pay2Year+"  "+ds.get("tempPolicyNo"));
											setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1(")+DateInfo.formatDate(1, dueDate)+")");
											canDo = false;
											continue;
										}
										else
											isLastCheck = true;
										
									}else{
									
										if(manit.M.cmps(xDays,"000000")>0)
										{
											System.out.println("2. TTTTTTTT dueDate = "+dueDate +"  xpayDate = "+p_xpayDate+"   pay2Year = "+pay2Year+" "+ds.get("tempPolicyNo"));
											setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1(")+DateInfo.formatDate(1, dueDate)+")");
											canDo = false;
											continue;	
										}
									}
									
								}
								else
								{
									System.out.println("3. TTTTTTTT dueDate = "+dueDate +"  xpayDate = "+p_xpayDate+"   pay2Year = "+pay2Year+" "+ds.get("tempPolicyNo")+" "+lastPayDate);
									
									// Once a lastPayDate is known for the policy, a dueDate for
									// which cmps against it is zero or more stops the line. The
									// message then shows lastPayDate rather than dueDate.
									if(manit.M.cmps(dueDate,lastPayDate)>=0)
									{
										
										setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1(")+DateInfo.formatDate(1, lastPayDate)+")");
										canDo = false;
										continue;
									}
									else
										canDo = true;	
									
								}
							}	
							// remember the next due date for the following pay periods of this policy
							if(canDo && (ds.get("mode").charAt(0) != '1') && M.itis(lastPayDate,'0') && isLastCheck)
							{
								// The next period is formed from the first two characters of
								// payPeriod passed through inc, with "01" appended, and getDueDate
								// turns it into a date from pdate. Lines whose mode starts with
								// '1' never record it.
								lastPayDate = getDueDate(ds.get("typeOfPolicy"),ds.get("mode"),pdate,manit.M.inc(ds.get("payPeriod").substring(0,2))+"01");
							}
						}
						else
						{
							// For type 'I' the span runs from payDate to today, and above "020000"
							// the line is dropped with continue and no row.
							String xDays = DateInfo.calyymmdd(ds.get("payDate"),currentDate);
							if(manit.M.cmps(xDays,"020000")>0 && (ds.get("adjustStatus").charAt(0) != 'F'))
							{
								canDo = false;
								continue;
							}
						}	  
						
					  }
					  // Payment checks run for every line that still has canDo, including 'F'
					  // lines that skipped the date gates. The first character of
					  // SMFunction.payByNtoC for the paymentType picks the check.
					  if(canDo)	
					  {	
						switch (SMFunction.payByNtoC(ds.get("paymentType")).charAt(0) ) 
						{
							case 'Q':
								ChequeProcedure chk=new ChequeProcedure();
								// A cheque ('Q') needs both isChequeHonour for the submitting
								// branch and fullClear. Because of the &&, fullClear is not
								// called, and its file is not opened, when the cheque is not
								// honoured.
								boolean clearCheque = chk.isChequeHonour(ds.get("submitBranch"),ds.get("paymentID")) && fullClear(ds.get("payStatus"),ds.get("paymentID"),nb.get("policyNo"));
								if (!clearCheque)
								{
									
									setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00e0\u00aa\u00e7\u00a4\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00bc\u00e8\u00d2\u00b9\u00cb\u00c3\u00d7\u00cd\u00e1\u00a8\u00e9\u00a7\u00c8\u00d9\u00b9\u00c2\u00ec\u00a4\u00cd\u00c1\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba"));
									continue; 
								}
									
								break;
							
							case 'C':
								// A credit payment ('C') passes only once today is on or after the
								// third working day after payDate given by DateInfo.nextWorkDay.
								// Before that the line stops with that date in the message.
								String date3 = DateInfo.nextWorkDay( ds.get("payDate"),3);
								boolean ok3 = currentDate.compareTo(date3)>=0;
								System.out.println("Credit: "+ds.get("tempPolicyNo")+"date3 = "+date3+"  currentDate = "+currentDate);
								if(!ok3)
								{
									setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ")+DateInfo.formatDate(1, date3));
									continue;
								}
								break;


							// Any other payment kind passes without a check.
							default	:	break;
						 }	
						 
					  }	
					  
					  // Every line that reaches this point gets exactly one of the two final rows.
					  // filler 'X' with adjustStatus other than 'F' gives the first message, and
					  // everything else gives the second.
					  if(ds.get("filler").charAt(0)=='X' && (ds.get("adjustStatus").charAt(0) != 'F'))
					  {
						  setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9 \u00b5\u00e8\u00cd\u00e0\u00c1\u00d7\u00e8\u00cd\u00e0\u00bb\u00e7\u00b9\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9\u00a2\u00cd\u00a7\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7\u00e1\u00c5\u00d0\u00c1\u00d5\u00e3\u00ba\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5"));
					  }
					  else
					  {
						setDstemp(ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("saleBenefit"),manit.M.stou("\u00c1\u00d5\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9"));
					  }
					  
					
				}
			}
		}
		// The files are closed after the loop finishes, dstemp among them, and execute then
		// returns its name.
		dstemp.close();
		irp.close();
		orp.close();
		wrp.close();
		trp.close();
		nb.close();
		nbinsure.close();
		cv.close();
	}
	/**
	 * Returns true at once unless benefitType starts with 'C' and cmps puts saleBenefit above
	 * "100000". For such lines the result is false when commissionover has no record for
	 * tempPolicyNo, or when its deliverPolicyDate satisfies itis with '0'. Otherwise it requires
	 * cmps of deliverPolicyDate against policyDate to be at least zero, and the date 15 days after
	 * delivery from DateInfo.nextDay to be no later than today. cv must already be open.
	 */
	public boolean cando(String tempPolicyNo,String saleBenefit,String benefitType ,String policyDate)
	{
		boolean	ok2 =false;
		
		// large commissions need the policy delivered at least 15 days ago
		if (benefitType.charAt(0)=='C' && manit.M.cmps(saleBenefit,"100000")>0)
		{
			if (cv.equal(tempPolicyNo))
			{
				if (!M.itis(cv.get("deliverPolicyDate"),'0'))
				{
					String xDate2 = DateInfo.nextDay(cv.get("deliverPolicyDate"),15);
					ok2 = (manit.M.cmps(cv.get("deliverPolicyDate"),policyDate)>=0 && manit.M.cmps(xDate2,DateInfo.sysDate())<=0);
				}		
			}				
			return ok2;					
		}
		return true;		

	}
	/**
	 * Returns true without any lookup unless payStatus starts with 'N'. For 'N' it opens the
	 * clear-cheque file for this call only and tests whether a record with this paymentID exists.
	 * It returns false only when that record exists and itis holds for policyNo with ' '. For
	 * example, payStatus "P" gives true, and an 'N' line with no clear-cheque record also gives
	 * true.
	 */
	public boolean fullClear(String payStatus,String paymentID,String policyNo)throws Exception
	{
		
		if (payStatus.charAt(0)!='N')
			return true;
		else 
		{
			Mrecord cc = CFile.opens("clearcheque@cbranch");
			boolean trueN = cc.great(paymentID) && (paymentID).compareTo(cc.get("paymentID"))==0;
			cc.close();
			return !(M.itis(policyNo,' ') && trueN);			
			
		}
	}
	/**
	 * Type 'I' policies get payPeriod with "01" appended, so a six-character payPeriod becomes an
	 * eight-character date string, ignoring mode and policyDate. Every other type delegates to
	 * Insure.dueDate with mode, policyDate and payPeriod.
	 */
	public String getDueDate(String typeOfPolicy,String mode,String policyDate,String payPeriod) 
	{
		String dueDate="",fixDay = "01";
		if(typeOfPolicy.charAt(0)=='I')
		{
			dueDate = (payPeriod)+fixDay;
		}
		else	
		{
			dueDate = Insure.dueDate(mode,policyDate,payPeriod);
		}
		return dueDate;
	}

	/**
	 * Looks up this line's receipt in the control file rp under the key made of the trimmed
	 * reference, then payPeriod, then rpNo; a reference "AB " contributes "AB". A receipt found
	 * with currentStatus 'B' or 'P' supplies its effectiveDate. A missing receipt, or any other
	 * status, falls back to the effectiveDate argument.
	 */
	public String getRpEffectiveDate(Mrecord rp,Record rec, String effectiveDate)
	{
		String payDate="00000000";
		// rp is switched to setting 1 for this lookup and back to setting 0 before returning, so
		// later callers find the control file as it was.
		rp.start(1);
		if (rp.equal(rec.get("reference").trim()+rec.get("payPeriod")+rec.get("rpNo")) && (rp.get("currentStatus").charAt(0)=='B'||rp.get("currentStatus").charAt(0)=='P'))
		{
			System.out.println("xrctrl......");
				payDate=rp.get("effectiveDate");
		}
		else
		{
			System.out.println("xrctrl+yyyy.....Start.");
			payDate=effectiveDate;
		}
		rp.start(0);
		return payDate;	


	}
	/**
	 * Asks SalesDirect for the sales status and returns false when it starts with 'R'.
	 */
	public boolean  isSalesOK(String salesID)
	{
		// The default "R" makes a lookup that throws count as a failure instead of ending the
		// whole check.
		String statusID = "R";
		try
		{
			statusID = SalesDirect.getStatusBySalesID(salesID);
		}catch(Exception e)
		{}
		
		return statusID.charAt(0) != 'R';
	}
	/**
	 * Universal-life counterpart of the traditional check, driven by the uds cursor. Each row's
	 * amount is the addnum total of all uldetdsubmit lines for the receipt. commissionOK takes the
	 * place of benefitType and licenseOK the place of filler. Masters are always decoded as
	 * Runiversallife, and receipt effective dates come from the universal-life control file held
	 * in the rp field. In the application path, only submitType 'P' sets canDo early.
	 */
	public void ulSubmitCommission(Mrecord uds,String branchCode, String submitNo)throws Exception
	{
		boolean canDo = false;
		String pdate, effectiveDate;
		// Here rp is the field itself, not a local, and this method closes it at its end.
		rp=CFile.opens("ulrctrl@universal");
		det=CFile.opens("uldetdsubmit@universal");
		trp=CFile.opens("trpctrl@receipt");
		nb=CFile.opens("nbapplication@cbranch");
		nbinsure=CFile.opens("nbinsured@cbranch");
		cv=CFile.opens("commissionover@cbranch");

		Rdschkcoms ckcomsRec = new Rdschkcoms();
		// Built the same way as in the traditional path, so branch "01" again gives "bra01app"
		// with the Rdschkcoms layout.
		dstemp = new TempMasicFile("bra"+branchCode+"app",ckcomsRec.layout());
		dstemp.keyField(true,true,new String[]{"policyNo","payPeriod"});
		dstemp.buildTemp();

		Record rec = null;
		String p_policyNo = " ";
		String lastPayDate = "00000000";
		String p_payPeriod = "00";

		String dueDate="00000000";
		String policyDate="00000000";
		String currentDate = DateInfo.sysDate();
		String p_xpayDate = currentDate;
		String xpayDate2="00000000";
		String pay2Year = "00000000";

		// Same loop bounds as the traditional path: it ends at the first record with another
		// submitNo.
		for(boolean success = uds.great(submitNo); success && submitNo.compareTo(uds.get("submitNo"))==0; success = uds.next())
		{
			// The total restarts at "0" for every line, so a receipt with no detail line reports
			// "0" as its amount.
			String totSalesBenefit = "0";
			rec = null;
					
			System.out.println(" rpNo. "+uds.get("rpNo")); 
			// sum the sales benefit of all detail lines of this receipt
			if(det.great(uds.get("rpNo")) && det.get("rpNo").equals(uds.get("rpNo")))
			{
				do{
					
					// det is positioned again with great for each submit line, so the detail lines
					// are read afresh even when consecutive lines share an rpNo.
					totSalesBenefit = M.addnum(det.get("salesBenefit"),totSalesBenefit);
				
				}while(det.next() && det.get("rpNo").equals(uds.get("rpNo")));
			}
			
			System.out.println("-----------------L3        Test canDo");
			// Same entry filter as the traditional path: only these lines can get any row.
			if (uds.get("currentStatus").charAt(0)=='B' && uds.get("denyPolicy").charAt(0)!='B')
			{
				if (uds.get("submitBranch").compareTo(uds.get("forBranch"))!=0 && uds.get("sysDate").compareTo(DateInfo.getSubmitDate(DateInfo.sysDate()))==0 && uds.get("currentStatus").charAt(0)=='B')
				{
					String nextDate = DateInfo.nextDay(uds.get("sysDate"),1);
					setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00b5\u00e8\u00d2\u00a7\u00ca\u00d2\u00a2\u00d2 \u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00b4\u00e9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ")+DateInfo.formatDate(1, nextDate));
				}
				else if(!(uds.get("denyPolicy").charAt(0)==' '||uds.get("denyPolicy").charAt(0)=='O' ||uds.get("denyPolicy").charAt(0)=='F'))
				{
					setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00e0\u00a4\u00ca\u00b9\u00d5\u00e9\u00c1\u00d5\u00bb\u00d1\u00ad\u00cb\u00d2")+"("+uds.get("denyPolicy")+")");
				}
				else if(uds.get("adjustStatus").charAt(0)=='C')
				{
					setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00a4\u00d7\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00bb\u00e1\u00c5\u00e9\u00c7"));
				}
				else if(uds.get("commissionOK").charAt(0)==' ')
				{
					setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00e0\u00bb\u00e7\u00b9\u00e0\u00a4\u00ca\u00b7\u00d5\u00e8\u00ca\u00e8\u00a7\u00e0\u00b5\u00e7\u00c1 \u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00c1\u00e8\u00e4\u00b4\u00e9"));
				}
				else
				{
					System.out.println("-----------------L4 before if");
					if(uds.get("payStatus").charAt(0)=='N')
					{
						
						if (!nb.equal(uds.get("tempPolicyNo")))
						{	
							setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8 (\u00e3\u00ba\u00a4\u00d3\u00a2\u00cd)"));
							continue;
						}
						else
						{
							System.out.println("-----------------L4.1 within nb.equal");
							if ((nb.get("submitType").charAt(0)=='B' || nb.get("submitType").charAt(0)=='b') && (M.itis(nb.get("policyNo"),' ') || M.itis(nb.get("policyNo"),'0')))
							{
								setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00e0\u00b5\u00e7\u00c1\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"));
								continue;
							}
						
							else	
							{
								System.out.println("-----------------L4.2");
								if (nb.get("applicationStatus").charAt(0)=='R')
								{
									setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00bb\u00af\u00d4\u00e0\u00ca\u00b8\u00a1\u00d2\u00c3\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
									continue;
								}
								else
								{
									System.out.println("-----------------L4.3");
                                    // cando receives the detail total and commissionOK, so its
                                    // threshold applies to the summed amount and only to lines
                                    // whose commissionOK starts with 'C'.
                                    if (!cando(nb.get("tempPolicyNo"),totSalesBenefit,uds.get("commissionOK"),nb.get("policyDate")) && (uds.get("adjustStatus").charAt(0) != 'F'))
								{	
									System.out.println(".......................................");
									canDo=false;
									setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00a4\u00e8\u00d2\u00a4\u00cd\u00c1\u00e0\u00a1\u00d4\u00b9\u00e1\u00ca\u00b9/\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00c7\u00d1\u00b9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"));
									continue;
								}
								else
								{
									System.out.println("-----------------L4.4");
									if (!nbinsure.equal(nb.get("tempPolicyNo")))
									{
										canDo=false;
										System.out.println("Jane Roe"+branchCode+"insure fail....");
										setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8 \u00e3\u00ba\u00a4\u00d3\u00a2\u00cd \u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
										continue;
									}
									else
									{
										System.out.println("-----------------L4.5");
										String age = nbinsure.get("age");
										effectiveDate = nb.get("effectiveDate");
										// As in the traditional path, the application's mode
										// replaces the one in the current uds record, because the
										// date gates read mode from uds.
										uds.set("mode",nb.get("mode"));
										if (nb.get("policyNo").length()>0 && M.itis(nb.get("policyNo"),'0')!=true)
										{
											System.out.println("-----------------L4.6");
											Result r = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterByPolicyNo",new String[]{uds.get("typeOfPolicy"),nb.get("policyNo")});
											// Only submitType 'P' sets canDo early here;
											// adjustStatus 'F' does not, unlike the other two
											// paths.
											if (nb.get("submitType").charAt(0)=='P')
											{
												canDo=true;
											}
											if (r.status() !=0)
											{
												setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00cb\u00c3\u00d7\u00cd\u00e0\u00a4\u00ca\u00c3\u00d2\u00c2\u00b9\u00d5\u00e9\u00c2\u00d1\u00a7\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba"));
												continue;
											}
											else if (r.status() ==0)
											{
												// Every policy type decodes as Runiversallife, so
												// typeOfPolicy only selects the searchmaster lookup
												// on this path.
												rec=new Runiversallife().copy();
		
												rec.putBytes((byte[])((Vector)r.value()).elementAt(0));
												if(rec.get("policyStatus1").charAt(0)=='X' || rec.get("policyStatus1").charAt(0)=='*' || rec.get("policyStatus1").charAt(0)=='W' || rec.get("policyStatus1").charAt(0)=='#')
												{
													setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba ")+"("+rec.get("policyStatus1")+")");
													continue;
												}
												else
													canDo=true;
											}
										}
										else
										{
											canDo=true;
										}	 
									}
								}		
							}
						}
					}
					}
					else
					{
						System.out.println("-----------------L5");
						canDo = true;
						// Issued lines look up the master by their own tempPolicyNo.
						Result r = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterByPolicyNo",new String[]{uds.get("typeOfPolicy"),uds.get("tempPolicyNo")});
						if (r.status() !=0)
						{
							setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1"));
							continue;
						}
						else 
						{
							System.out.println("-----------------L6");
							rec=new Runiversallife().copy();
		
							rec.putBytes((byte[])((Vector)r.value()).elementAt(0));
							rec.get("insuredAge");
			
							System.out.println("-----------------L14"+rec.get("policyStatus1"));
							if(rec.get("policyStatus1").charAt(0)=='X' || rec.get("policyStatus1").charAt(0)=='*' || rec.get("policyStatus1").charAt(0)=='W' || rec.get("policyStatus1").charAt(0)=='#')
							{
								setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba ")+"("+rec.get("policyStatus1")+")");
								continue;
							}
							else
							{
								// rp is the universal-life control field. The result lands in
								// effectiveDate, which becomes pdate for issued lines in the date
								// gates.
								effectiveDate = getRpEffectiveDate(rp,uds.copy(),rec.get("effectiveDate"));
								
								// no effective date found for this receipt
								if (M.itis(effectiveDate,'0'))
								{
									setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00e4\u00c1\u00e8\u00c1\u00d5\u00c7\u00d1\u00b9\u00e0\u00c3\u00d4\u00e8\u00c1\u00ca\u00d1\u00ad\u00ad\u00d2"));
									continue; 
								}
							}
						}		
								 
					}		

					String xcancelDate = "00000000";
					String xissueDate = "00000000";
					String xlastCheckDate = "00000000";
					if(canDo && (uds.get("adjustStatus").charAt(0) != 'F'))
					{
						// Same cutoff and 2-year plan test as the traditional path, with the same
						// addnum offset of payDate.
						if(manit.M.cmps(uds.get("sysDate"),"25511231")<=0 && PlanType.isPlan2YearComms(uds.get("planCode")))
						{
							dueDate = M.addnum(uds.get("payDate"),"00020000",0);
							pdate = uds.get("payDate");
							
							pay2Year = dueDate;
						}
						else
						{
							pay2Year = uds.get("payDate");
								
							if(uds.get("payStatus").charAt(0)=='N')
							{
								pdate = uds.get("payDate");
									if(uds.get("typeOfPolicy").charAt(0)!='I' && M.match(2,uds.get("payPeriod"),0,"01",0))
										dueDate = uds.get("payDate");
									else
										dueDate = getDueDate(uds.get("typeOfPolicy"),uds.get("mode"),pdate,uds.get("payPeriod"));
							}
							else
							{
								// Issued lines use the receipt effective date found above as the
								// base for getDueDate.
								pdate = effectiveDate;
								if(M.match(2,uds.get("payPeriod"),0,"01",0))
									dueDate = pdate;
								else
									dueDate = getDueDate(uds.get("typeOfPolicy"),uds.get("mode"),pdate,uds.get("payPeriod"));
							}
							// setup pay2Year
							if(manit.M.cmps(pay2Year,dueDate)<0)
								pay2Year = dueDate;
						}
						// Per-policy state is reset on each new tempPolicyNo, as in the
						// traditional path.
						if(p_policyNo.compareTo(uds.get("tempPolicyNo"))!=0)
						{
							p_xpayDate = currentDate;
							lastPayDate = "00000000";
							p_policyNo = uds.get("tempPolicyNo");
						}
						if(uds.get("typeOfPolicy").charAt(0)!='I')
						{
							ClaimCommon acl = new ClaimCommon();
							if(manit.M.cmps(uds.get("sysDate"),"25511231")<=0 && PlanType.isPlan2YearComms(uds.get("planCode")))
							{ 
									// The supervisor check and the ClaimCommon check apply only to
									// 2-year plans up to the cutoff.
									if(!isSalesOK(uds.get("supervisorSalesID")))
									{
										setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2\u00be\u00e9\u00b9\u00ca\u00c0\u00d2\u00be"));
										canDo = false;
										continue;
									}
			
									if(rec != null && acl.isNaturalDeathIn1_9Year("O",rec.get("policyNo")))
									{
										setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00b5\u00d2\u00c2\u00b8\u00c3\u00c3\u00c1\u00aa\u00d2\u00b5\u00d41\u00bb\u00d59\u00e0\u00b4\u00d7\u00cd\u00b9")); 
										canDo = false;
										continue;
									}
							}
							
								boolean isLastCheck =false;
								System.out.println(" Pat_policyNo : "+uds.get("tempPolicyNo"));
								System.out.println(" Pat_dueDate : "+dueDate);
								
								System.out.println("TTT dueDate = "+dueDate +"  xpayDate = "+p_xpayDate +"   pay2Year = "+pay2Year+"  "+uds.get("tempPolicyNo"));
					  
								if(canDo)
								{
									
									// The dueDate-before-today branch measures the span from
									// pay2Year to today and drops the line with no row above
									// "020000".
									if(dueDate.compareTo(p_xpayDate)<0)
									{
										System.out.println("-----------------------------------------------------L19--policy-->"+uds.get("tempPolicyNo")+"  payPeriod-->"+uds.get("payPeriod")+" dueDate-->"+dueDate+"   xpayDate-->"+p_xpayDate);
										String xDays = DateInfo.calyymmdd(pay2Year,p_xpayDate);
										System.out.println(" Lee_reachDate : "+xDays);
										if(manit.M.cmps(xDays,"020000")>0  && (uds.get("adjustStatus").charAt(0) != 'F'))
										{
											System.out.println("0. TTTTTTTT dueDate = "+dueDate +"  xpayDate = "+p_xpayDate+"   pay2Year = "+pay2Year+"  "+uds.get("tempPolicyNo"));
											canDo = false;
											continue;
										}
										else
											System.out.println(" Lee_proceed : "+canDo);
									}
									else if(M.itis(lastPayDate,'0'))
									{										
										String xDays = DateInfo.calyymmdd(p_xpayDate,dueDate);
										System.out.println("reachDate = "+xDays);
										System.out.println("planCode = "+uds.get("planCode"));
										
										if(!PlanType.isPlan2YearComms(uds.get("planCode")))
										{
											if(manit.M.cmps(xDays,"000200")>0)
											{
												System.out.println("1. TTTTTTTT dueDate = "+dueDate +"  xpayDate = "+p_xpayDate+"   pay2Year = "+pay2Year+"  "+uds.get("tempPolicyNo"));
												setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1(")+DateInfo.formatDate(1, dueDate)+")");
												canDo = false;
												continue;
											}
											else
												isLastCheck = true;
											
										}else{
										
											if(manit.M.cmps(xDays,"000000")>0)
											{
												System.out.println("2. TTTTTTTT dueDate = "+dueDate +"  xpayDate = "+p_xpayDate+"   pay2Year = "+pay2Year+" "+uds.get("tempPolicyNo"));
												setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1(")+DateInfo.formatDate(1, dueDate)+")");
												canDo = false;
												continue;	
											}
										}
									}
									else
									{
										System.out.println("3. TTTTTTTT dueDate = "+dueDate +"  xpayDate = "+p_xpayDate+"   pay2Year = "+pay2Year+" "+uds.get("tempPolicyNo")+" "+lastPayDate);
										
										// With a lastPayDate known, a dueDate for which cmps
										// against it is zero or more stops the line.
										if(manit.M.cmps(dueDate,lastPayDate)>=0)
										{
											
											setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1(")+DateInfo.formatDate(1, lastPayDate)+")");
											canDo = false;
											continue;
										}
										else
											canDo = true;	
										
									}
								}
								// remember the next due date for the following pay periods of this policy
								if(canDo && (uds.get("mode").charAt(0) != '1') && M.itis(lastPayDate,'0') && isLastCheck)
								{
									// lastPayDate is derived from pdate here. It is recorded only
									// after an ordinary plan passed the no-lastPayDate branch, and
									// never for mode '1'.
									lastPayDate = getDueDate(uds.get("typeOfPolicy"),uds.get("mode"),pdate,manit.M.inc(uds.get("payPeriod").substring(0,2))+"01");
								}
						}
						else
						{
							// Type 'I' lines are judged only by the span from payDate to today.
							String xDays = DateInfo.calyymmdd(uds.get("payDate"),currentDate);
							if(manit.M.cmps(xDays,"020000")>0  && (uds.get("adjustStatus").charAt(0) != 'F'))
							{
								canDo = false;
								continue;
							}
						}

					} 
					if(canDo)	
					{	
						// The same payment checks as the traditional path: the cheque and
						// fullClear test for 'Q', and three working days after payDate for 'C'.
						switch (SMFunction.payByNtoC(uds.get("paymentType")).charAt(0) ) 
						{
							case 'Q':
								ChequeProcedure chk=new ChequeProcedure();
								boolean clearCheque = chk.isChequeHonour(uds.get("submitBranch"),uds.get("paymentID")) && fullClear(uds.get("payStatus"),uds.get("paymentID"),nb.get("policyNo"));
								if (!clearCheque)
								{
									
									setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00e0\u00aa\u00e7\u00a4\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00bc\u00e8\u00d2\u00b9\u00cb\u00c3\u00d7\u00cd\u00e1\u00a8\u00e9\u00a7\u00c8\u00d9\u00b9\u00c2\u00ec\u00a4\u00cd\u00c1\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba"));
									continue; 
								}
									
								break;
							
							case 'C':
								String date3 = DateInfo.nextWorkDay( uds.get("payDate"),3);
								boolean ok3 = currentDate.compareTo(date3)>=0;
								System.out.println("Credit: "+uds.get("tempPolicyNo")+"date3 = "+date3+"  currentDate = "+currentDate);
								if(!ok3)
								{
									setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ")+DateInfo.formatDate(1, date3));
									continue;
								}
								break;
		
		
							default	:	break;
						 }	
						 
					}	
		
					// licenseOK 'X' takes the place of the filler flag in choosing between the two
					// final messages.
					if(uds.get("licenseOK").charAt(0)=='X' && (uds.get("adjustStatus").charAt(0) != 'F'))
					{
						setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9 \u00b5\u00e8\u00cd\u00e0\u00c1\u00d7\u00e8\u00cd\u00e0\u00bb\u00e7\u00b9\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9\u00a2\u00cd\u00a7\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7\u00e1\u00c5\u00d0\u00c1\u00d5\u00e3\u00ba\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5"));
					}
					else
					{
						setDstemp(uds.get("tempPolicyNo"),uds.get("payPeriod"),uds.get("rpNo"),totSalesBenefit,manit.M.stou("\u00c1\u00d5\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9"));
					}
				}
			}
		}
		// rp and det are closed here because this method opened them. uds itself is closed by
		// doCheckSubmitCommission.
		dstemp.close();
		rp.close();
		det.close();
		trp.close();
		nb.close();
		nbinsure.close();
		cv.close();
	}


	/**
	 * Unit-linked counterpart of the traditional check, reading the ulipds cursor opened by
	 * doCheckSubmitCommission. Each row's amount is the first detail line's salesBenefit with its
	 * first two characters dropped, and that line's salesBenefitType serves as the blank-type
	 * test. Only one ulipdetdsubmit line per receipt is read. Masters decode as Runitlink, and
	 * receipt effective dates come from the unit-linked control file uliprp.
	 */
	public void unitlinkSubmitCommission(String branchCode, String submitNo)throws Exception
	{
		System.out.println("max ... getUnitlinkSubmitCommission ...");
		this.uliprp = CFile.opens("uliprctrl@unitlink");
		trp=CFile.opens("trpctrl@receipt");
		nb=CFile.opens("nbapplication@cbranch");
		nbinsure=CFile.opens("nbinsured@cbranch");
		cv=CFile.opens("commissionover@cbranch");
		detds = CFile.opens("ulipdetdsubmit@unitlink");
		// Declared outside the loop, so its value carries from one line to the next.
		boolean canDo = false;

		Rdschkcoms ckcomsRec = new Rdschkcoms();
		// Same temporary file name and layout as the other two paths.
		dstemp = new TempMasicFile("bra"+branchCode+"app",ckcomsRec.layout());
		dstemp.keyField(true,true,new String[]{"policyNo","payPeriod"});
		dstemp.buildTemp();
		System.out.println("max ... dstemp : "+dstemp);
		Record rec = null;
		String p_policyNo = " ";
		String lastPayDate = "00000000";
		String p_payPeriod = "00";
		String effectiveDate = "00000000";

		String dueDate="00000000";
		String currentDate = DateInfo.sysDate();
		String p_xpayDate = currentDate;
		String xpayDate2="00000000";
		String pay2Year = "00000000";
		
		// Same loop bounds as the other paths, using the ulipds field as the cursor.
		for(boolean success = ulipds.great(submitNo); success && submitNo.compareTo(ulipds.get("submitNo"))==0;success = ulipds.next())
		{
			// sb and sbt restart empty for every line. A receipt with no detail line therefore
			// writes an empty amount and stops at the blank-type test below.
			String sb = "";
			String sbt = "";		 
			rec = null;
			System.out.println("0.max -----------------START LOOP unitlinkdsubmit");
			if (ulipds.get("currentStatus").charAt(0)=='B' && ulipds.get("denyPolicy").charAt(0)!='B')
			{
				// The detail lookup happens only for lines that pass the entry filter, and the
				// rpNo test confirms the detail belongs to this receipt. substring(2) turns a
				// salesBenefit of "001500" into "1500".
				if(detds.equalGreat(ulipds.get("rpNo")) && detds.get("rpNo").equals(ulipds.get("rpNo"))){
					sb = detds.get("salesBenefit").substring(2);
					sbt = detds.get("salesBenefitType");
				}
				
				System.out.println("1.max -----------------");
				// The cross-branch, same-submit-day case writes a message with the following day's
				// date, as on the other paths.
				if (ulipds.get("submitBranch").compareTo(ulipds.get("forBranch"))!=0 &&
						ulipds.get("sysDate").compareTo(DateInfo.getSubmitDate(DateInfo.sysDate()))==0 && 
						ulipds.get("currentStatus").charAt(0)=='B')
				{
					String nextDate = DateInfo.nextDay(ulipds.get("sysDate"),1);
					setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,
							manit.M.stou("\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00b5\u00e8\u00d2\u00a7\u00ca\u00d2\u00a2\u00d2 \u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00b4\u00e9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ")+DateInfo.formatDate(1, nextDate));
				}
				else if(!(ulipds.get("denyPolicy").charAt(0)==' '||ulipds.get("denyPolicy").charAt(0)=='O' ||
						ulipds.get("denyPolicy").charAt(0)=='F'))
				{
					setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,
							manit.M.stou("\u00e0\u00a4\u00ca\u00b9\u00d5\u00e9\u00c1\u00d5\u00bb\u00d1\u00ad\u00cb\u00d2")+"("+ulipds.get("denyPolicy")+")");
				}
				else if(ulipds.get("adjustStatus").charAt(0)=='C')
				{
					setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,manit.M.stou("\u00a4\u00d7\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00bb\u00e1\u00c5\u00e9\u00c7"));
				}
				else if(sbt.length()==0 || sbt.charAt(0)==' ')
				{
					setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,manit.M.stou("\u00e0\u00bb\u00e7\u00b9\u00e0\u00a4\u00ca\u00b7\u00d5\u00e8\u00ca\u00e8\u00a7\u00e0\u00b5\u00e7\u00c1 \u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00c1\u00e8\u00e4\u00b4\u00e9"));
				}
				else
				{
					System.out.println("2.max -----------------");
					// payStatus 'N' lines go through the application checks, and all other lines
					// through the master found under their tempPolicyNo.
					if(ulipds.get("payStatus").charAt(0)=='N')
					{
						System.out.println("3.max -----------------");
						if (!nb.equal(ulipds.get("tempPolicyNo")))
						{	
							System.out.println("4.max -----------------");
							setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,manit.M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8 (\u00e3\u00ba\u00a4\u00d3\u00a2\u00cd)"));
							continue;
						}
						else
						{
							System.out.println("3..1.max -----------------");
							System.out.println("-----------------L4.1 within nb.equal");
							if ((nb.get("submitType").charAt(0)=='B' || nb.get("submitType").charAt(0)=='b') && 
									(M.itis(nb.get("policyNo"),' ') || M.itis(nb.get("policyNo"),'0')))
							{
								setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
										sb,manit.M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00e0\u00b5\u00e7\u00c1\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"));
								continue;
							}
						
							else	
							{
								System.out.println("3..2.max -----------------");
								System.out.println("-----------------L4.2");
								if (nb.get("applicationStatus").charAt(0)=='R')
								{
									setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
											sb,manit.M.stou("\u00bb\u00af\u00d4\u00e0\u00ca\u00b8\u00a1\u00d2\u00c3\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
									continue;
								}
								else
								{
									
									System.out.println("-----------------L4.3");
									// detds is positioned again with equalGreat, and cando then
									// reads the full salesBenefit and its type from that detail
									// record instead of the trimmed sb.
									if(detds.equalGreat(ulipds.get("rpNo")))
									{
										if (!cando(nb.get("tempPolicyNo"),detds.get("salesBenefit"),detds.get("salesBenefitType"),nb.get("policyDate")) && (ulipds.get("adjustStatus").charAt(0) != 'F'))
										{	
											System.out.println(".......................................");
											canDo=false;
											setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,manit.M.stou("\u00a4\u00e8\u00d2\u00a4\u00cd\u00c1\u00e0\u00a1\u00d4\u00b9\u00e1\u00ca\u00b9/\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00c7\u00d1\u00b9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"));
											continue;
										}
										else
										{
											System.out.println("-----------------L4.4");
											if (!nbinsure.equal(nb.get("tempPolicyNo")))
											{
												canDo=false;
												System.out.println("Jane Roe"+branchCode+"insure fail....");
												setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,
														manit.M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8 \u00e3\u00ba\u00a4\u00d3\u00a2\u00cd \u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
												continue;
											}
											else
											{
												System.out.println("-----------------L4.5");
												String age = nbinsure.get("age");
												effectiveDate = nb.get("effectiveDate");
												// The application's mode replaces the one in the
												// current ulipds record, because the date gates read
												// mode from ulipds.
												ulipds.set("mode",nb.get("mode"));
												if (nb.get("policyNo").length()>0 && M.itis(nb.get("policyNo"),'0')!=true)
												{
													System.out.println("-----------------L4.6");
													Result r = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterByPolicyNo",new String[]{ulipds.get("typeOfPolicy"),nb.get("policyNo")});
													// As on the traditional path, submitType 'P' or
													// adjustStatus 'F' sets canDo before the master
													// status is checked.
													if ((nb.get("submitType").charAt(0)=='P') || (ulipds.get("adjustStatus").charAt(0)== 'F'))
													{
														canDo=true;
													}
													if (r.status() !=0)
													{
														setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,
																manit.M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00cb\u00c3\u00d7\u00cd\u00e0\u00a4\u00ca\u00c3\u00d2\u00c2\u00b9\u00d5\u00e9\u00c2\u00d1\u00a7\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba"));
														continue;
													}
													else if (r.status() ==0)
													{
														// Every policy type decodes as Runitlink on this
														// path.
														rec=new Runitlink().copy();
														rec.putBytes((byte[])((Vector)r.value()).elementAt(0));
														if(rec.get("policyStatus1").charAt(0)=='X' 
															|| rec.get("policyStatus1").charAt(0)=='*' 
															|| rec.get("policyStatus1").charAt(0)=='W' 
															|| rec.get("policyStatus1").charAt(0)=='#')
														{
															setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,
																	manit.M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba ")
																	+"("+rec.get("policyStatus1")+")");
															continue;
														}
														else
														{
															canDo=true;
														}
													}
												}
												else
												{
													canDo=true;
												}	
											}
										}
									}
								}
								System.out.println("5.max -----------------");	
							}
						}
					}
					else
					{
						System.out.println("-----------------L5");
						canDo = true;
						// Issued lines look up the master by their own tempPolicyNo.
						Result r = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterByPolicyNo",new String[]{ulipds.get("typeOfPolicy"),ulipds.get("tempPolicyNo")});
						if (r.status() !=0)
						{
							setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,
									manit.M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1"));
							continue;
						}
						else 
						{
							rec = null;
							System.out.println("-----------------L6");
							// This local rp shadows the field and points at uliprp for
							// getRpEffectiveDate.
							Mrecord rp = this.uliprp;
							rec=new Runitlink().copy();
							rec.putBytes((byte[])((Vector)r.value()).elementAt(0));
							System.out.println("-----------------L14"+rec.get("policyStatus1"));
							if(rec.get("policyStatus1").charAt(0)=='X' 
								|| rec.get("policyStatus1").charAt(0)=='*' 
								|| rec.get("policyStatus1").charAt(0)=='W' 
								|| rec.get("policyStatus1").charAt(0)=='#')
							{
								setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,
										manit.M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba ")+"("+rec.get("policyStatus1")+")");
								continue;
							}
							else
							{
								// The receipt effective date goes into effectiveDate, which later
								// serves as the base date for issued lines.
								effectiveDate = getRpEffectiveDate(rp,ulipds.copy(),rec.get("effectiveDate"));
								
								// no effective date found for this receipt
								if (M.itis(effectiveDate,'0'))
								{
									setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,
											manit.M.stou("\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00e4\u00c1\u00e8\u00c1\u00d5\u00c7\u00d1\u00b9\u00e0\u00c3\u00d4\u00e8\u00c1\u00ca\u00d1\u00ad\u00ad\u00d2"));
									continue; 
								}
							}
						}		 
								
					}		

					String xcancelDate = "00000000";
					String xissueDate = "00000000";
					String xlastCheckDate = "00000000";
					if(canDo && (ulipds.get("adjustStatus").charAt(0) != 'F'))
					{
											// Same cutoff and 2-year plan rule as the other paths.
											// Here effectiveDate takes payDate, since this path
											// keeps its base date in effectiveDate rather than
											// pdate.
											if(manit.M.cmps(ulipds.get("sysDate"),"25511231")<=0 && PlanType.isPlan2YearComms(ulipds.get("planCode")))
											{
												dueDate = M.addnum(ulipds.get("payDate"),"00020000",0);
												effectiveDate = ulipds.get("payDate");
												pay2Year = dueDate;
											}
											else
											{
											pay2Year = ulipds.get("payDate");
											if(ulipds.get("payStatus").charAt(0)=='N')
											{
												effectiveDate = ulipds.get("payDate");
												if(ulipds.get("typeOfPolicy").charAt(0)!='I' && M.match(2,ulipds.get("payPeriod"),0,"01",0))
													dueDate = ulipds.get("payDate");
												else
													dueDate = getDueDate(ulipds.get("typeOfPolicy"),ulipds.get("mode"),
															effectiveDate,ulipds.get("payPeriod"));
											}
											else if(M.match(2,ulipds.get("payPeriod"),0,"01",0))
												dueDate = effectiveDate;
											else
											{
												
												dueDate = getDueDate(ulipds.get("typeOfPolicy"),ulipds.get("mode"),
														effectiveDate,ulipds.get("payPeriod"));
											}

											// setup pay2Year
											if(manit.M.cmps(pay2Year,dueDate)<0)
												pay2Year = dueDate;
											}
										// Per-policy state is reset on each new tempPolicyNo, as
										// on the other paths.
										if(p_policyNo.compareTo(ulipds.get("tempPolicyNo"))!=0)
										{
											p_xpayDate = currentDate;
											lastPayDate = "00000000";
											p_policyNo = ulipds.get("tempPolicyNo");
										}
										if(ulipds.get("typeOfPolicy").charAt(0)!='I')
										{
											ClaimCommon acl = new ClaimCommon();
											if(manit.M.cmps(ulipds.get("sysDate"),"25511231")<=0 && PlanType.isPlan2YearComms(ulipds.get("planCode")))
											{ 
												if(!isSalesOK(ulipds.get("supervisorSalesID")))
												{
													setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,manit.M.stou("\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2\u00be\u00e9\u00b9\u00ca\u00c0\u00d2\u00be"));
													canDo = false;
													continue;
												}
												if(rec != null && acl.isNaturalDeathIn1_9Year("O",rec.get("policyNo")))
												{
													setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,
															manit.M.stou("\u00b5\u00d2\u00c2\u00b8\u00c3\u00c3\u00c1\u00aa\u00d2\u00b5\u00d41\u00bb\u00d59\u00e0\u00b4\u00d7\u00cd\u00b9")); 
													canDo = false;
													continue;
												}
											}
												
											boolean isLastCheck =false;
											System.out.println(" Pat_policyNo : "+ulipds.get("tempPolicyNo"));
											System.out.println(" Pat_dueDate : "+dueDate);
											System.out.println("TTT dueDate = "+dueDate +"  xpayDate = "+p_xpayDate +"   pay2Year = "+pay2Year+"  "+ulipds.get("tempPolicyNo"));
								  
											if(canDo)
											{
												
												// The dueDate-before-today branch measures the span
												// from pay2Year to today and drops the line with no
												// row above "020000".
												if(dueDate.compareTo(p_xpayDate)<0)
												{
													System.out.println("----------------------------------L19--policy-->"+ulipds.get("tempPolicyNo")+
															", payPeriod-->"+ulipds.get("payPeriod")+
															", dueDate-->"+dueDate+
															", xpayDate-->"+p_xpayDate);
													String xDays = DateInfo.calyymmdd(pay2Year,p_xpayDate);
													System.out.println(" Lee_reachDate : "+xDays);
													if(manit.M.cmps(xDays,"020000")>0  && (ulipds.get("adjustStatus").charAt(0) != 'F'))
													{
														System.out.println("0. TTTTTTTT dueDate = "+dueDate +", xpayDate = "+p_xpayDate +", pay2Year = "+pay2Year+"  "+ulipds.get("tempPolicyNo"));
														canDo = false;
														continue;
													}
													else
														System.out.println(" Lee_proceed : "+canDo);
												}
												else if(M.itis(lastPayDate,'0'))	
												{										
													System.out.println(" --- >>. xpayDate = "+p_xpayDate+", dueDate = "+dueDate);
													String xDays = DateInfo.calyymmdd(p_xpayDate,dueDate);
													System.out.println("reachDate = "+xDays);
													System.out.println("planCode  = "+ulipds.get("planCode"));
													
													if(!PlanType.isPlan2YearComms(ulipds.get("planCode")))
													{
														if(manit.M.cmps(xDays,"000200")>0)
														{
															System.out.println("1.TTTTTTTT dueDate = "+dueDate +", xpayDate = "+p_xpayDate+", pay2Year = "+pay2Year+"  "+ulipds.get("tempPolicyNo"));
															setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,
																	manit.M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1(")+DateInfo.formatDate(1, dueDate)+")");
															canDo = false;
															continue;
														}
														else
															isLastCheck = true;
														
													}else{
													
														if(manit.M.cmps(xDays,"000000")>0)
														{
															System.out.println("2.TTTTTTTT dueDate = "+dueDate +", xpayDate = "+p_xpayDate+", pay2Year = "+pay2Year+" "+ulipds.get("tempPolicyNo"));
															setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,
																	manit.M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1(")+DateInfo.formatDate(1, dueDate)+")");
															canDo = false;
															continue;	
														}
													}
												}
												else
												{
													System.out.println("3. TTTTTTTT dueDate = "+dueDate +", xpayDate = "+p_xpayDate+", pay2Year = "+pay2Year+" "+ulipds.get("tempPolicyNo")+" "+lastPayDate);
													
													// With a lastPayDate known, a dueDate for which cmps
													// against it is zero or more stops the line, and the
													// message shows lastPayDate.
													if(manit.M.cmps(dueDate,lastPayDate)>=0)
													{
														
														setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,
																manit.M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1(")+DateInfo.formatDate(1, lastPayDate)+")");
														canDo = false;
														continue;
													}
													else
														canDo = true;	
													
												}
											}
											// remember the next due date for the following pay periods of this policy
											if(canDo && (ulipds.get("mode").charAt(0) != '1') && M.itis(lastPayDate,'0') && isLastCheck)
											{
												// lastPayDate is derived from effectiveDate here,
												// the unit-linked base date.
												lastPayDate = getDueDate(ulipds.get("typeOfPolicy"),ulipds.get("mode"),effectiveDate,manit.M.inc(ulipds.get("payPeriod").substring(0,2))+"01");
											}
										}
										else
										{
											String xDays = DateInfo.calyymmdd(ulipds.get("payDate"),currentDate);
											if(manit.M.cmps(xDays,"020000")>0  && (ulipds.get("adjustStatus").charAt(0) != 'F'))
											{
												canDo = false;
												continue;
											}
										}
	
										
								} 		
								// The same cheque and credit checks as the other paths, for lines
								// that still have canDo.
								if(canDo)	
								{	
									switch (SMFunction.payByNtoC(ulipds.get("paymentType")).charAt(0) ) 
									{
										case 'Q':
											ChequeProcedure chk=new ChequeProcedure();
											boolean clearCheque = chk.isChequeHonour(ulipds.get("submitBranch"),ulipds.get("paymentID")) && fullClear(ulipds.get("payStatus"),ulipds.get("paymentID"),nb.get("policyNo"));
											if (!clearCheque)
											{
												
												setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,manit.M.stou("\u00e0\u00aa\u00e7\u00a4\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00bc\u00e8\u00d2\u00b9\u00cb\u00c3\u00d7\u00cd\u00e1\u00a8\u00e9\u00a7\u00c8\u00d9\u00b9\u00c2\u00ec\u00a4\u00cd\u00c1\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba"));
												continue; 
											}
												
											break;
										
										case 'C':
											String date3 = DateInfo.nextWorkDay( ulipds.get("payDate"),3);
											boolean ok3 = currentDate.compareTo(date3)>=0;
											System.out.println("Credit: "+ulipds.get("tempPolicyNo")+"date3 = "+date3+", currentDate = "+currentDate);
											if(!ok3)
											{
												setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,manit.M.stou("\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ")+DateInfo.formatDate(1, date3));
												continue;
											}
											break;
					
					
										default	:	break;
									 }	
									 
								}	
				
								// filler 'X' with adjustStatus other than 'F' picks the first of
								// the two final messages, as on the traditional path.
								if(ulipds.get("filler").charAt(0)=='X' && (ulipds.get("adjustStatus").charAt(0) != 'F'))
								{
									setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,manit.M.stou("\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9 \u00b5\u00e8\u00cd\u00e0\u00c1\u00d7\u00e8\u00cd\u00e0\u00bb\u00e7\u00b9\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9\u00a2\u00cd\u00a7\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7\u00e1\u00c5\u00d0\u00c1\u00d5\u00e3\u00ba\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5"));
								}
								else
								{
									setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),sb,manit.M.stou("\u00c1\u00d5\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9"));
								}
			
				
							}
					}
			
		}
		// ulipds is not closed here, because doCheckSubmitCommission closes it in its finally
		// block.
		dstemp.close();

		this.uliprp.close();
		trp.close();
		nb.close();
		nbinsure.close();
		cv.close();
		detds.close();
	}
}
