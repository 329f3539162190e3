/*
 * Screens the unit-link commission submission rows for one submit number and records an outcome
 * message for most rows through BlRteCheckSubmitCommission.setDstemp. getUnitLinkSubmitCommission
 * walks ulipdsubmit and filters rows by status. It then checks the new-business application or the
 * master policy (fetched via the searchmaster RTE call), due-date timing and payment clearance.
 * The first failing check usually writes a message and moves to the next row; a row that passes
 * every check gets a closing message. The constructor must run first because it opens ulipds, and
 * cando reads cv, which only getUnitLinkSubmitCommission opens.
 */
package rte.bl.branch.submit;

import insure.PlanType;

import java.util.Vector;

import layout.branch.Rdschkcoms;
import layout.master.Runitlink;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.bl.branch.TempMasicFile;

import utility.branch.ChequeProcedure;
import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.claim.ClaimCommon;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Keeps its file handles in fields so that cando can read cv, which the main method positions.
 */
class RteCheckSubmitCommissionUnitLink {

	Mrecord irp;
	Mrecord orp;
	Mrecord wrp;
	Mrecord trp;
	/**
	 * The record positioned by nb.equal on the current row is read by later checks in the same
	 * iteration, including the cheque check near the end.
	 */
	Mrecord nb;
	Mrecord nbinsure;
	/**
	 * Opened by getUnitLinkSubmitCommission and read only by cando, so cando depends on that call
	 * having run.
	 */
	Mrecord cv;
	/**
	 * Cursor over submission rows, opened once per instance in the constructor and stepped through
	 * by getUnitLinkSubmitCommission.
	 */
	Mrecord ulipds;
	Mrecord uliprp;
	TempMasicFile dstemp;
	boolean value = false;

	public RteCheckSubmitCommissionUnitLink()  throws Exception
	{
		// Opening ulipdsubmit here means each instance is ready to iterate submissions before
		// getUnitLinkSubmitCommission is called.
		ulipds = CFile.opens("ulipdsubmit@unitlink");
	}

	/**
	 * Each row is judged in a fixed order: status filters, then application or master checks, then
	 * due-date timing, then payment type. Several checks end with continue, so a later check never
	 * overrides an earlier rejection.
	 */
	public void getUnitLinkSubmitCommission(String inBranch, String submitNo) throws Exception
	{
		// A fresh helper per call supplies setDstemp, getDueDate, getRpEffectiveDate, isSalesOK
		// and fullClear.
		BlRteCheckSubmitCommission rc = new BlRteCheckSubmitCommission();
		// These five handles are reopened on every call, and the fields keep the newest ones.
		uliprp  = CFile.opens("uliprctrl@unitlink");
		trp     = CFile.opens("trpctrl@receipt");
		nb      = CFile.opens("nbapplication@cbranch");
		nbinsure= CFile.opens("nbinsured@cbranch");
		cv	    = CFile.opens("commissionover@cbranch");

		boolean		ok = false;
		Rdschkcoms 		rdschkcoms = new Rdschkcoms();
		// The temp file name is built from the branch, so inBranch "01" gives "bra01app".
		dstemp     	=  new TempMasicFile("bra" + inBranch + "app", rdschkcoms.layout());
		dstemp.keyField(true, true, new String[]{"policyNo", "payPeriod"});
		dstemp.buildTemp();
		Record		policyRecord = null;
		// These values carry across loop iterations: xpolicyNo, xpayDate and paidUpTo are reset
		// only when the row's tempPolicyNo changes.
		String 	 	xpolicyNo = " ";
		String 	 	paidUpTo  = "00000000";
		String	 	xmode	  = "00";
		String		cx		  = "00000000";
		String		sysDate	  = DateInfo.sysDate();
		String	 	xpayDate  = sysDate;
		String		xeffDate  = "00000000";

		try {
		// The loop starts from ulipds.great(submitNo) and stops as soon as a row's submitNo
		// differs, so only the run of rows carrying this submit number is visited.
		for (boolean ok1 = ulipds.great(submitNo); ok1 && submitNo.compareTo(ulipds.get("submitNo")) == 0; ok1 = ulipds.next()) {
				System.out.println("-----------------LOOP unitlinkdsubmit");
				// Only rows whose currentStatus is 'B' and whose denyPolicy is not 'B' are
				// considered; every other row is skipped without a message.
				if (ulipds.get("currentStatus").charAt(0) == 'B' && ulipds.get("denyPolicy").charAt(0) != 'B') {
					// A row submitted from a branch other than its forBranch on today's submit
					// date is deferred, and its message shows the day after the row's sysDate.
					if (ulipds.get("submitBranch").compareTo(ulipds.get("forBranch")) != 0 &&
						ulipds.get("sysDate").compareTo(DateInfo.getSubmitDate(DateInfo.sysDate())) == 0 && ulipds.get("currentStatus").charAt(0) == 'B') {
						String effDate = DateInfo.nextDay(ulipds.get("sysDate"),1);
						rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
									 ulipds.get("saleBenefit"), M.stou("\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00b5\u00e8\u00d2\u00a7\u00ca\u00d2\u00a2\u00d2 \u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00b4\u00e9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ")+DateInfo.formatDate(1,effDate));
					}
					else if (ulipds.get("denyPolicy").charAt(0) != ' ' &&
							ulipds.get("denyPolicy").charAt(0) != 'O' &&
							ulipds.get("denyPolicy").charAt(0) != 'F')
					{
						// A denyPolicy code other than blank, 'O' or 'F' rejects the row, and the
						// message shows the code in parentheses.
						rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
									 ulipds.get("saleBenefit"), M.stou("\u00e0\u00a4\u00ca\u00b9\u00d5\u00e9\u00c1\u00d5\u00bb\u00d1\u00ad\u00cb\u00d2")+"("+ulipds.get("denyPolicy")+")");
					}
					else if (ulipds.get("adjustStatus").charAt(0) == 'C')
					{
						// An adjustStatus of 'C' rejects the row before any file lookup.
						rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
									 ulipds.get("saleBenefit"), M.stou("\u00a4\u00d7\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00bb\u00e1\u00c5\u00e9\u00c7"));
					}
					else if (ulipds.get("benefitType").charAt(0) == ' ') {
						System.out.println("benefitType");
						// A blank benefitType ends the row here with its own message.
						rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
									 ulipds.get("saleBenefit"), M.stou("\u00e0\u00bb\u00e7\u00b9\u00e0\u00a4\u00ca\u00b7\u00d5\u00e8\u00ca\u00e8\u00a7\u00e0\u00b5\u00e7\u00c1 \u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00c1\u00e8\u00e4\u00b4\u00e9"));
					}
					else
					{
						String effDate;
						// Cleared per row so that a master record loaded for an earlier row is
						// never reused by the death check further down.
						policyRecord = null;
						// Rows with payStatus 'N' are validated against the new-business
						// application; all other rows go straight to the master policy by
						// tempPolicyNo.
						if (ulipds.get("payStatus").charAt(0) == 'N')
						{
							// A missing application for the tempPolicyNo rejects the row;
							// otherwise nb stays positioned on it for the checks that follow.
							if (!nb.equal(ulipds.get("tempPolicyNo")))
							{
								rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
								ulipds.get("saleBenefit"), M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8 (\u00e3\u00ba\u00a4\u00d3\u00a2\u00cd)"));
								continue;
							}
							System.out.println("-----------------L4.1 within nb.equal");
							// Applications of submitType 'B' or 'b' are rejected when M.itis
							// matches their policyNo against ' ' or '0'.
							if ((nb.get("submitType").charAt(0) == 'B' || nb.get("submitType").charAt(0) == 'b' ) &&
								(M.itis(nb.get("policyNo"),' ') || M.itis(nb.get("policyNo"),'0')) )
							{
								rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
								ulipds.get("saleBenefit"), M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00e0\u00b5\u00e7\u00c1\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"));
								continue;
							}
							System.out.println("-----------------L4.2");
							// An applicationStatus of 'R' rejects the row.
							if (nb.get("applicationStatus").charAt(0) == 'R')
							{
								rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
								ulipds.get("saleBenefit"), M.stou("\u00bb\u00af\u00d4\u00e0\u00ca\u00b8\u00a1\u00d2\u00c3\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
								continue;
							}
							System.out.println("-----------------L4.3");
							// cando can block the row here, but an adjustStatus of 'F' bypasses
							// this check.
							if (!cando(nb.get("tempPolicyNo"), ulipds.get("saleBenefit"),ulipds.get("benefitType"),nb.get("policyDate")) &&
								ulipds.get("adjustStatus").charAt(0) != 'F')
							{
								System.out.println(".......................................");
								ok = false;
								rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
								ulipds.get("saleBenefit"), M.stou("\u00a4\u00e8\u00d2\u00a4\u00cd\u00c1\u00e0\u00a1\u00d4\u00b9\u00e1\u00ca\u00b9/\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00c7\u00d1\u00b9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"));
								continue;
							}
							System.out.println("-----------------L4.4");
							// The application must also have a matching insured record keyed by
							// the same tempPolicyNo.
							if (!nbinsure.equal(nb.get("tempPolicyNo"))) {
								ok = false;
								System.out.println("Mali Dee" + inBranch + "insure fail....");
								rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
								ulipds.get("saleBenefit"), M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8 \u00e3\u00ba\u00a4\u00d3\u00a2\u00cd \u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
								continue;
							}
							System.out.println("-----------------L4.5");
							nbinsure.get("age");
							effDate		= nb.get("effectiveDate");

							// The application's mode is copied into the current row, so the
							// getDueDate calls and the mode check later in this iteration use it.
							ulipds.set("mode", nb.get("mode"));
							// A master lookup happens only when the application already carries a
							// policyNo that M.itis does not match against '0'; otherwise the row
							// proceeds with ok true.
							if (nb.get("policyNo").length() > 0  &&
								!M.itis(nb.get("policyNo"),'0'))
							{
								System.out.println("-----------------L4.6");
								Result	result = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterByPolicyNo",
										new String[]{ulipds.get("typeOfPolicy"), nb.get("policyNo")});

								if (nb.get("submitType").charAt(0) == 'P' ||
									ulipds.get("adjustStatus").charAt(0) == 'F') {
									ok = true;
								}

								// A nonzero status means the master lookup failed, so
								// result.value() is read only when the status is 0.
								if (result.status() != 0)
								{
									rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
									ulipds.get("saleBenefit"), M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00cb\u00c3\u00d7\u00cd\u00e0\u00a4\u00ca\u00c3\u00d2\u00c2\u00b9\u00d5\u00e9\u00c2\u00d1\u00a7\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba"));
									continue;
								}
								if (result.status() == 0 )
								{
									// The first element of the returned Vector holds the raw bytes
									// of a Runitlink record.
									policyRecord = new Runitlink().copy();
									policyRecord.putBytes((byte []) ((Vector) result.value()).elementAt(0));

									// Master statuses 'X', '*', 'W' and '#' block commission, and
									// the message includes the status found.
									if( policyRecord.get("policyStatus1").charAt(0) == 'X' ||
										policyRecord.get("policyStatus1").charAt(0) == '*' ||
										policyRecord.get("policyStatus1").charAt(0) == 'W' ||
										policyRecord.get("policyStatus1").charAt(0) == '#')
									{
										rc.setDstemp(ulipds.get("tempPolicyNo"), ulipds.get("payPeriod"), ulipds.get("rpNo"),
													ulipds.get("saleBenefit"), M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba ")+"("+policyRecord.get("policyStatus1")+")");
										continue;
									}
									// From here on, both payStatus paths reach the date checks
									// with ok set to true.
									ok = true;
								}
							} else
							{
								ok = true;
							}
						}
						else
						{
							System.out.println("-----------------L5");
							ok = true;
							// Non-new-business rows look up the master directly by tempPolicyNo,
							// using the row's typeOfPolicy.
							Result	result = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterByPolicyNo",
									new String[]{ulipds.get("typeOfPolicy"), ulipds.get("tempPolicyNo")});

							if (result.status() != 0)
							{
								rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
											ulipds.get("saleBenefit"), M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1"));
								continue;
							}
							policyRecord = new Runitlink().copy();
							policyRecord.putBytes((byte []) ((Vector) result.value()).elementAt(0));
							System.out.println("-----------------L6");
							uliprp = this.uliprp;
							System.out.println("-----------------L14"+policyRecord.get("policyStatus1"));
							if( policyRecord.get("policyStatus1").charAt(0) == 'X' ||
								policyRecord.get("policyStatus1").charAt(0) == '*' ||
								policyRecord.get("policyStatus1").charAt(0) == 'W' ||
								policyRecord.get("policyStatus1").charAt(0) == '#')
							{
								rc.setDstemp(ulipds.get("tempPolicyNo"), ulipds.get("payPeriod"), ulipds.get("rpNo"),
											ulipds.get("saleBenefit"), M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1\u00e4\u00c1\u00e8\u00c1\u00d5\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba ")+"("+policyRecord.get("policyStatus1")+")");
								continue;
							}
							// The effective date comes from the receipt control file, a copy of
							// the current row and the policy's effective date. The result becomes
							// the base date for the due-date calculation below.
							effDate = rc.getRpEffectiveDate(uliprp,ulipds.copy(),policyRecord.get("effectiveDate"));
							// A result matched by M.itis against '0' means no receipt date was
							// found, and the row is rejected.
							if (M.itis(effDate,'0'))
							{
								rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
								ulipds.get("saleBenefit"), M.stou("\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00e4\u00c1\u00e8\u00c1\u00d5\u00c7\u00d1\u00b9\u00e0\u00c3\u00d4\u00e8\u00c1\u00ca\u00d1\u00ad\u00ad\u00d2"));
								continue;
							}
						}

						// xdate is the base date, xdate1 is the due date and xdate3 is the limit
						// date; they stay zero-filled when adjustStatus is 'F'.
						String	xdate	= "00000000";
						String	xdate1	= "00000000";
						String	xdate3	= "00000000";
						// An adjustStatus of 'F' skips all due-date and timing checks and goes
						// straight to the payment-type checks.
						if (ok && ulipds.get("adjustStatus").charAt(0) != 'F') {
							// Set to 1 only when a non-two-year plan passes the first gap check.
							// It then lets paidUpTo be computed for later rows of the same policy.
							int feeFlag =0;
							// xdate1: due date, xdate: base date, xdate3: two-year limit date
							if (M.cmps(ulipds.get("sysDate"),"25511231") <= 0 &&
							PlanType.isPlan2YearComms(ulipds.get("planCode"))	)
							{
								// For plans that PlanType.isPlan2YearComms accepts, with sysDate
								// not after the fixed cutoff by M.cmps, the due date is payDate
								// adjusted by M.addnum, and the limit date equals that due date.
								xdate1	= M.addnum(ulipds.get("payDate"),"00020000",0);
								xdate	= ulipds.get("payDate");
								xdate3	= xdate1;
							}else
							{
								// In all other cases the limit date starts at payDate and is
								// raised to the due date when the due date is later.
								xdate3	= ulipds.get("payDate");
								if (ulipds.get("payStatus").charAt(0) == 'N')
								{
									xdate = ulipds.get("payDate");
									// For new business, a non-'I' row whose payPeriod matches "01"
									// takes payDate as its due date; any other row asks getDueDate
									// for it.
									if (ulipds.get("typeOfPolicy").charAt(0) !=  'I' && M.match(2,ulipds.get("payPeriod"),0,"01",0)) {
										xdate1 = ulipds.get("payDate");
									} else
									{
										xdate1	 = rc.getDueDate(ulipds.get("typeOfPolicy"),ulipds.get("mode"),xdate,ulipds.get("payPeriod"));
									}
								}
								else
								{
									// Non-new-business rows use the receipt effective date as
									// their base, and period "01" uses that date directly.
									xdate = effDate;
									if (M.match(2,ulipds.get("payPeriod"),0,"01",0))
									{
										xdate1 = xdate;
									}
									else
									{
										xdate1 = rc.getDueDate(ulipds.get("typeOfPolicy"),ulipds.get("mode"),xdate,ulipds.get("payPeriod"));
									}
								}
								if (M.cmps(xdate3,xdate1) < 0 ) xdate3 = xdate1;
							}

							// Rows of one policy must arrive together for this to work. For
							// example, rows A/0101 and A/0102 share the paidUpTo set while
							// handling A/0101, while a following row B/0101 resets it to zeros and
							// xpayDate to today.
							if (xpolicyNo.compareTo(ulipds.get("tempPolicyNo")) != 0) {
								xpayDate = sysDate;
								paidUpTo = "00000000";
								xpolicyNo = ulipds.get("tempPolicyNo");
							}

							// Policies of type 'I' skip the due-date logic and are only checked
							// for how far payDate lies before today.
							if (ulipds.get("typeOfPolicy").charAt(0) != 'I') {
								ClaimCommon	ce = new ClaimCommon();
								if (M.cmps(ulipds.get("sysDate"),"25511231") <= 0 &&
								PlanType.isPlan2YearComms(ulipds.get("planCode"))	)
								{
									// Before the cutoff, two-year plans need a supervisor accepted
									// by isSalesOK. When a master record was loaded, ClaimCommon
									// must also report no natural death for it.
									if (!rc.isSalesOK(ulipds.get("supervisorSalesID"))) {
										rc.setDstemp(ulipds.get("tempPolicyNo"), ulipds.get("payPeriod"), ulipds.get("rpNo"),
											   ulipds.get("saleBenefit"), M.stou("\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2\u00be\u00e9\u00b9\u00ca\u00c0\u00d2\u00be"));
										ok = false;
										continue;
									}
									if (policyRecord != null && ce.isNaturalDeathIn1_9Year("O",policyRecord.get("policyNo")))
									{
										rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"), ulipds.get("rpNo"),
											   ulipds.get("saleBenefit"),M.stou("\u00b5\u00d2\u00c2\u00b8\u00c3\u00c3\u00c1\u00aa\u00d2\u00b5\u00d41\u00bb\u00d59\u00e0\u00b4\u00d7\u00cd\u00b9"));
										ok = false;
										continue;
									}
								}
								System.out.println(" Pat_policyNo : " + ulipds.get("tempPolicyNo"));
								System.out.println(" Pat_dueDate : " + xdate1);
								System.out.println("TTT dueDate = " + xdate1 + "  xpayDate = " + xpayDate + "   pay2Year = " + xdate3 + "  " + ulipds.get("tempPolicyNo"));
								if (ok)
								{
									// A due date earlier than xpayDate is checked against the
									// limit date. When the gap from xdate3 to xpayDate exceeds
									// "020000", the row is dropped silently, without a message.
									if (xdate1.compareTo(xpayDate) < 0 )
									{
										System.out.println("----------------------------------L19--policy-->"+ulipds.get("tempPolicyNo")+", payPeriod-->"+ulipds.get("payPeriod")+", dueDate-->"+xdate1+", xpayDate-->"+xpayDate);

										String reachDate = DateInfo.calyymmdd(xdate3,xpayDate);
										System.out.println(" Kim_reachDate : " + reachDate);
										if (M.cmps(reachDate,"020000") > 0 && ulipds.get("adjustStatus").charAt(0) != 'F') {
											System.out.println("0. TTTTTTTT dueDate = " + xdate1 + ", xpayDate = " + xpayDate + ", pay2Year = " + xdate3 + "  " + ulipds.get("tempPolicyNo"));
											ok = false;
											continue;
										}
										System.out.println(" Kim_proceed : " + ok);
									}  else if (M.itis(paidUpTo,'0'))
									{
										System.out.println(" --- >>. xpayDate = " + xpayDate + ", dueDate = " + xdate1);
										// When the due date is not yet past and no paidUpTo is
										// set, the gap from xpayDate to the due date decides the
										// outcome. Non-two-year plans tolerate a gap up to
										// "000200" and set feeFlag; two-year plans reject any
										// positive gap.
										String reachDate = DateInfo.calyymmdd(xpayDate,xdate1);
										System.out.println("reachDate = " + reachDate);
										System.out.println("planCode  = " + ulipds.get("planCode"));

										if (!PlanType.isPlan2YearComms(ulipds.get("planCode")) )
										{
											if (M.cmps(reachDate,"000200") > 0) {
												System.out.println("1.TTTTTTTT dueDate = " + xdate1 + ", xpayDate = " + xpayDate + ", pay2Year = " + xdate3 + "  " + ulipds.get("tempPolicyNo"));
												rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
												ulipds.get("saleBenefit"),M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1(")+DateInfo.formatDate(1,xdate1)+")");
												ok = false;
												continue;
											}
											feeFlag = 1;
										}
										else if (M.cmps(reachDate,"000000") > 0)
										{
											System.out.println("2.TTTTTTTT dueDate = " + xdate1 + ", xpayDate = " + xpayDate + ", pay2Year = " + xdate3 + " " + ulipds.get("tempPolicyNo"));

											rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
											ulipds.get("saleBenefit"),	M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1(")+DateInfo.formatDate(1,xdate1)+")");
											ok = false;
											continue;
										}
									}
									else
									{
										System.out.println("3. TTTTTTTT dueDate = " + xdate1 + ", xpayDate = " + xpayDate + ", pay2Year = " + xdate3 + " " + ulipds.get("tempPolicyNo") + " " + paidUpTo);
										// Once paidUpTo has been set by an earlier row of the
										// policy, a due date on or after it rejects the row, and
										// the message shows paidUpTo.
										if (M.cmps(xdate1,paidUpTo) >= 0)
										{
											rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
											ulipds.get("saleBenefit"),M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00a1\u00d3\u00cb\u00b9\u00b4\u00b7\u00d5\u00e8\u00a8\u00d0\u00e0\u00ba\u00d4\u00a1(")+DateInfo.formatDate(1,paidUpTo)+")");
											ok = false;
											continue;
										}
										ok = true;
									}
								}
								// For modes other than '1', the first accepted row sets paidUpTo
								// from the first two characters of payPeriod plus "01". For
								// example, "0304" passes "03" to M.inc and then appends "01".
								if (ok && ulipds.get("mode").charAt(0) != '1'){
									if ( M.itis(paidUpTo,'0') && feeFlag != 0) {
										// due date of the first period of the next policy year
										paidUpTo = rc.getDueDate(ulipds.get("typeOfPolicy"),ulipds.get("mode"),xdate,M.inc(ulipds.get("payPeriod").substring(0,2)) + "01");
									}
								}
							}
							else
							{
								// Type 'I' rows are dropped silently when the gap from payDate to
								// today exceeds "020000" and adjustStatus is not 'F'.
								String check = DateInfo.calyymmdd(ulipds.get("payDate"),sysDate);
								if( M.cmps(check,"020000") > 0 &&	ulipds.get("adjustStatus").charAt(0) != 'F')
								{
									ok = false;
									continue;
								}
							}
						}
						if (ok) {
							int xxx = 1;
							// payByNtoC reduces the payment type to one code. 'C' must wait until
							// three working days after payDate, 'Q' needs an honoured and fully
							// cleared cheque, and any other code passes.
							switch (SMFunction.payByNtoC(ulipds.get("paymentType")).charAt(0)) {
								case 'C':
									String   date3 	   = DateInfo.nextWorkDay(ulipds.get("payDate"),3);
									boolean  ready	   = sysDate.compareTo(date3) >= 0;
									System.out.println("Credit: " + ulipds.get("tempPolicyNo") + "date3 = "+date3+", currentDate = "+sysDate);
									if (!ready)
									{
										rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
										  ulipds.get("saleBenefit"),   M.stou("\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ")+DateInfo.formatDate(1,date3));
										continue;
									}
									break;
								case 'Q':
									ChequeProcedure rchq = new ChequeProcedure();

									// A cheque passes only if it is honoured at the submitting
									// branch and fullClear also accepts it for this payStatus and
									// the application's policyNo.
									boolean 	chq_ok  = rchq.isChequeHonour(ulipds.get("submitBranch"),ulipds.get("paymentID"));
									chq_ok = chq_ok && rc.fullClear(ulipds.get("payStatus"),ulipds.get("paymentID"),
										nb.get("policyNo"));
									xxx = (chq_ok) ? 1 : 0;
									if (xxx == 0)
									{
										rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
										ulipds.get("saleBenefit"), M.stou("\u00e0\u00aa\u00e7\u00a4\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00bc\u00e8\u00d2\u00b9\u00cb\u00c3\u00d7\u00cd\u00e1\u00a8\u00e9\u00a7\u00c8\u00d9\u00b9\u00c2\u00ec\u00a4\u00cd\u00c1\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba"));
										continue;
									}
									break;
								default:
									break;
							}
						}

						// Rows that reach this point get a final message: a distinct one when
						// filler is 'X' and adjustStatus is not 'F', otherwise the standard one.
						if( ulipds.get("filler").charAt(0) == 'X' && ulipds.get("adjustStatus").charAt(0) != 'F' )
						{
							rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
											ulipds.get("saleBenefit"),M.stou("\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9 \u00b5\u00e8\u00cd\u00e0\u00c1\u00d7\u00e8\u00cd\u00e0\u00bb\u00e7\u00b9\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9\u00a2\u00cd\u00a7\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7\u00e1\u00c5\u00d0\u00c1\u00d5\u00e3\u00ba\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5"));
						}
						else
						{
							rc.setDstemp(ulipds.get("tempPolicyNo"),ulipds.get("payPeriod"),ulipds.get("rpNo"),
										 ulipds.get("saleBenefit"), M.stou("\u00c1\u00d5\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00e4\u00b4\u00e9"));
						}
					}
				}
		}
		} finally {
			// The temp file is closed even when a lookup or helper throws inside the loop.
			dstemp.close();
		}
	}

	/**
	 * Returns true unless benefitType is 'C' and M.cmps ranks fc above "100000". In that case a cv
	 * record for tempPolicyNo must exist with a deliverPolicyDate not matched by M.itis against
	 * '0'. That date must be on or after policyDate, and the date 15 days after it must already
	 * have come.
	 */
	public boolean cando(String tempPolicyNo,String fc, String benefitType, String policyDate) {
		if (benefitType.charAt(0) == 'C' && (M.cmps(fc,"100000") > 0)) {
				boolean rc = false;
				if (cv.equal(tempPolicyNo)) {
						if (!M.itis(cv.get("deliverPolicyDate"),'0'))
						{
							// The date DateInfo.nextDay gives for 15 days after delivery must be
							// on or before today for the row to qualify.
							String date = DateInfo.nextDay(cv.get("deliverPolicyDate"),15);
							if (M.cmps(cv.get("deliverPolicyDate"),policyDate) >= 0 && M.cmps(date,DateInfo.sysDate()) <= 0) {
								   rc =  true;
							}
						}
				}
				// Stays false when no cv record exists or the delivery date is zero-filled, so the
				// caller rejects the row unless its adjustStatus is 'F'.
				return(rc);
		}
		else {
				return true;
		}
	}

	/**
	 * Constructs an instance, which opens ulipdsubmit, and calls nothing else.
	 */
	public static void main(String s[])  throws Exception
	{
		RteCheckSubmitCommissionUnitLink rte = new RteCheckSubmitCommissionUnitLink();
	}
}
