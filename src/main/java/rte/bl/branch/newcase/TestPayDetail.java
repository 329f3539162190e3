/*
 * Works out how much has been paid for one application under one submit number. It reads the
 * dsubmit tables picked by the application's pay date, plus the extra table from extendDs, and
 * then the old-dsubmit, credit, cheque and attachcheque tables. forReturn does the work and
 * returns a row list, a bare total or a status pair, depending on mode; result and main only map
 * their inputs onto a mode. getChequeDetail turns each cheque collected by findCheque into a
 * detail row and, along the way, sets the waitingCheque field, which STATUS returns and
 * TestPayment reads.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.PayBy;
import utility.branch.SMFunction;
import utility.branch.cheque.ChequeInfo;
import utility.cfile.CFile;
import utility.support.BankInfo;
import utility.support.DateInfo;

public class TestPayDetail extends Mrte
{
	/**
	 * Accepts an object array of two or three elements; result tells the two forms apart by
	 * length.
	 */
	public boolean paramOK(Object param) {
		return ( 
		   CheckParam.checkObjectArray(param, 2)
			|| CheckParam.checkObjectArray(param, 3)
		);
	}

	public Object result(Object param) throws Exception
	{
		Object o[] = (Object[]) param;
		// Two elements are the policy and submit numbers and give STATUS; with three, a leading
		// Boolean true picks DETAIL and false picks TOTAL, so {true, pol, sub} returns the row
		// list.
		if (o.length == 2) 
			return forReturn(STATUS, o[0].toString(), o[1].toString());
		else if (o.length == 3)
			return forReturn(((Boolean) o[0]).booleanValue() ? DETAIL : TOTAL, o[1].toString(), o[2].toString());
		return null;
    }
		
	public static void main(String[] args) throws Exception
	{
		TestPayDetail app = new TestPayDetail();
		// Command-line order is policy number, submit number, then mode 0, 1 or 2, matching
		// DETAIL, TOTAL and STATUS.
		int mode = M.ctoi(args[2]);
		Object o = app.forReturn(mode, args[0].toUpperCase(), args[1]);
		if (mode == DETAIL)
		{
			Vector v = (Vector) o;
			// Starts at 1 because forReturn puts the truncated total at index 0 of the DETAIL
			// list.
			for (int i = 1; i < v.size(); i++)
			{
				String[] det = (String[]) v.get(i);
				for (int j = 0; j < det.length; j++)
				{
					System.out.print(det[j] + " | ");
				}
				System.out.println("");
			}
		}
		else if (mode == TOTAL)
		{
			System.out.println(o.toString());
		}
		else if (mode == STATUS)
		{
			Object[] os = (Object[]) o;
			System.out.println("0 " + os[0].toString());
			System.out.println("1 " + os[1].toString());
		}
	}

    /**
     * Set only by getChequeDetail and never cleared in this class, so once any cheque sets it, it
     * stays true for every later call on the same instance.
     */
    boolean waitingCheque = false;
    int getMode = DETAIL;
	static final int DETAIL = 0;
	static final int TOTAL = 1;
	static final int STATUS = 2;

    public Object forReturn(int mode, String policyNo, String submitNo) throws Exception
    {
    	String[] tableDS = null;
    	// Tries the cbranch nbapplication first and then hbranch; the first match supplies the pay
    	// date that picks the dsubmit tables, and with no match the system date is used.
    	for (int g = 1; g <= 2; g++)
    	{
	    	Mrecord nbapp = CFile.opens(g == 1 ? "cbranch" : "hbranch", "nbapplication");
	    	if (nbapp.equal(policyNo))
	    	{
	    		System.out.println("PayDate " + nbapp.get("payDate"));
	    		tableDS = SMFunction.dsubFiles(nbapp.get("payDate"));
	    		break;
	    	}
    	}
    	if (tableDS == null)
    		tableDS = SMFunction.dsubFiles(DateInfo.sysDate());
    	
    	// find Dsubmits
    	tableDS = TestPayment.extendDs(tableDS);

    	// set Old Dsubmit
    	Mrecord oldDsubmit = CFile.opens("cbranch","nbolddsubmit");
		// Switches nbolddsubmit to its second key, which the submitNo lookup further down relies
		// on.
		oldDsubmit.start(2);

		String SUMpaid = "0";
    	Vector details = new Vector();
    	int duplicate = 0;
    	// Shared across all dsubmit tables, so a row with the same submitNo, rpNo and sequenceRpno
    	// in a later table is counted once.
    	Vector preFound = new Vector();    		
    	
    	for (int t = 0; t < tableDS.length; t++)
    	{
    		String givePaid = "0";
    		String payment = "0";
    		System.out.println("dsubmit file = " + tableDS[t]);
 		    	
    		Mrecord subTable = CFile.opens("cbranch", tableDS[t]);
    		
	    	String paymentID = "";
	    	int checkNum = 0;
	    	int manyRpNo = 0;
	    	String paymentType = "";
	    	M.clears('0', 8);
	    	boolean found = false;
	    	// Starts at the first row at or after submitNo and stops at the first row with another
	    	// submitNo; paymentID and paymentType keep the values of the last row accepted.
	    	for (boolean b = subTable.equalGreat(submitNo); 
	    		  b && subTable.get("submitNo").compareTo(submitNo) == 0; b = subTable.next())
	    	{
	    		if (subTable.get("originalStatus").compareTo("B") == 0) 
	    			continue;
    		
	    		if (subTable.get("tempPolicyNo").compareTo(policyNo) != 0) 
	    			continue;
		    	
	    		String checkWithRpNo = subTable.get("submitNo") + subTable.get("rpNo") + subTable.get("sequenceRpno");
	    		if (preFound.contains(checkWithRpNo)) 
	    		{
	    			// skip duplicate
	    			continue;
	    		}
	    		else preFound.add(checkWithRpNo);
	    		
	    		paymentID = subTable.get("paymentID");
	   			payment =  M.addnum(payment, subTable.get("premium"));	    		
		    	paymentType = subTable.get("paymentType");    		
		    	
		    	subTable.get("sysDate");
		    	
	    		found = true;
	    	}
	    	// A table with no accepted row adds nothing to the total.
	    	if (!found) continue;

	    	int many = 0;
	    	// find oldDS
    		for (boolean b = oldDsubmit.equal(submitNo); 
    			b && oldDsubmit.get("submitNo").compareTo(submitNo) == 0; b = oldDsubmit.next())
    		{
    			// Rows in nbolddsubmit for this submit number replace the premium gathered from
    			// the dsubmit table; many makes the reset happen only on the first of them.
    			if (many == 0) payment = "0";
	    		payment = M.addnum(payment, oldDsubmit.get("premium"));
	    		many = 1;
    		}

	    	// The first three characters of the submit number form the branch part of the credit
	    	// and cheque keys, so submitNo needs at least three characters.
	    	String branchCheck = submitNo.substring(0,3);
	    	// The first character of paymentType picks the path: 1 counts the premium as paid, 7
	    	// with a paymentID goes through the credit table, any other type with a paymentID goes
	    	// through cheques, and otherwise givePaid stays "0".
	    	if (paymentType.charAt(0) == '1')
    		{
				givePaid = payment;
		    	details.add(new String[] { PayBy.getDesc(paymentType), payment, "" });
    		}
	    	else if (paymentType.charAt(0) == '7' && !M.itis(paymentID, '0'))
	    	{
    			givePaid = payment;
				String check = payment;
				// find credit.
		    	Mrecord credit = CFile.opens("cbranch", "credit");
		    	credit.start(3);
		    	String paymentCritical = branchCheck + paymentID;
		    	System.out.println("Find Credit :  " + paymentCritical);
	    		boolean hasBranch = credit.equalGreat(paymentCritical);
	    		// Walks credit rows only while branch plus paymentID still equals the searched
	    		// key.
	    		while (hasBranch)
	    		{
	    			String paymentFound = credit.get("branch") + credit.get("paymentID");
	    			if (paymentCritical.compareTo(paymentFound) != 0)
	    				break;
    				System.out.println("credit found");
				
		    		String amount = M.rshift(M.undot(credit.get("amount")), 2, '0');
		    		
		    		String cNo = PayBy.getCreditType(credit.get("cardType")) 
		    		  + " " + credit.get("creditNo");
			    			
	            	// Status C rows are listed and taken off both givePaid and check; other rows
	            	// are taken off check, or, when reserve is X, added to givePaid instead.
	            	if (credit.get("status").compareTo("C") == 0)
	            	{
	           			details.add(new String[] {PayBy.getDesc(paymentType), amount, M.stou("\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1") + cNo }); // cancel
	            		givePaid = M.subnum(givePaid, amount);
	            		check = M.subnum(check, amount);
	    			}
	    			else
	    			{
		    			details.add(new String[] {PayBy.getDesc(paymentType), amount, cNo });
	    				if (credit.get("reserve").compareTo("X") == 0)
	    					givePaid = M.addnum(givePaid, amount);
	    				else
	    					check = M.subnum(check, amount);
	    			}
	            	hasBranch = credit.next();
    			}// while
    			// Whatever remains of check after the credit rows is listed as its own row under
    			// the description for type 1.
    			if (M.cmps(check, "0") > 0)
	    			details.add(new String[] {PayBy.getDesc('1'), check, "" });
    		}	    	
	    	else if (!M.itis(paymentID, '0'))
    		{
				Mrecord attach = CFile.opens("cbranch", "attachcheque");
		    	CFile.opens("cbranch", "clearcheque");
				
		    	int correctBranch = 0;
				attach.start(1);
				String check = payment;
				System.out.println("Cash = " + check);
				
				String checkAmount = "0";
				Vector cArray = new Vector();
		    	// cArray receives this payment's cheques and, recursively, each cheque they link
		    	// to through linkDishonourCheque.
		    	findCheque(cArray, branchCheck, paymentID, submitNo);
				for(int c = 0; c < cArray.size(); c++)
				{
					Record cqTry = (Record) cArray.get(c);
			    	System.out.println(cqTry.get("chequeNo") + " " + cqTry.get("paymentID") + " " + cqTry.get("status")
			    	 + " " + cqTry.get("linkDishonourCheque"));
			    	// detArray holds the cheque amount, the amount counted as paid, the display
			    	// text and the linked cheque id, which may be null.
			    	String[] detArray = getChequeDetail(cqTry); 
	    			String amount = detArray[0];
	    			String pay = detArray[1];
	    			String det = detArray[2];
	    			String cNo = detArray[3];

	    			System.out.println("===== "+c+"========");
					System.out.println("==== Cheque Amount = "+detArray[0]);
					System.out.println("==== Real Amount = "+detArray[1]);
					System.out.println("==== Detail = "+detArray[2]);
					System.out.println("==== ClearID = "+(detArray[3] == null ? "NULL" : detArray[3]));
					System.out.println("=======================");

	            	// Only cheques whose paymentID matches this payment get the payment
	            	// description and reduce check; linked cheques get a fixed label.
	            	String payName = cqTry.get("paymentID").compareTo(paymentID) == 0 ? 
					   PayBy.getDesc(paymentType) : M.stou("\u00e0\u00aa\u00e7\u00a4\u00e0\u00a4\u00c5\u00d5\u00c2\u00c3\u00ec\u00e0\u00aa\u00e7\u00a4");
		    		details.add(new String[] {payName, pay, det });
	            	if (cqTry.get("paymentID").compareTo(paymentID) == 0)
					{
	    				check = M.subnum(check, amount);
					}
	    			checkAmount = M.addnum(checkAmount, pay);
	            	// For status B or M, the attachcheque row under the cheque's branch and link
	            	// id adds one more row, its amount capped at the cheque amount.
	            	if (cqTry.get("status").compareTo("B") == 0 || cqTry.get("status").compareTo("M") == 0)
    				{
		    			System.out.println("try to find attachcheque ja " + cqTry.get("linkDishonourCheque"));
		    			if (attach.equal(cqTry.get("branch") + cqTry.get("linkDishonourCheque")))
		    			{
		    				System.out.println("Equal ok = " + attach.get("amount"));
			    			String attacAm = M.rshift(M.undot(attach.get("amount")), 2, '0');
			    			
							if (M.cmps(attacAm, amount) > 0)
							{
								attacAm = amount;
							}
				    		details.add(new String[] {M.stou("\u00e0\u00a7\u00d4\u00b9\u00ca\u00b4\u00e0\u00a4\u00c5\u00d5\u00c2\u00c3\u00ec\u00e0\u00aa\u00e7\u00a4"), attacAm, "" });
							checkAmount = M.addnum(checkAmount, attacAm);
						}
					}
				}
				// The paid figure is the counted cheque and attachment amounts plus what remains
				// of check.
				givePaid = M.addnum(checkAmount, check);
	    		if (M.cmps(check, "0") > 0)
					details.add(new String[] { M.stou("\u00e0\u00a7\u00d4\u00b9\u00ca\u00b4"), check, ""});
    		}
	
	    	SUMpaid = M.addnum(givePaid, SUMpaid);
			System.out.println("acc TOTAL PAID = " + givePaid + " " + SUMpaid);
    	}

		// Drops any fraction from the total: "1234.50" becomes "1234", and ".50" becomes "0"
		// because the point sits at index 0.
		int f = SUMpaid.indexOf(".");
		if (f == 0)
			SUMpaid = "0";
		else if (f > 0)
			SUMpaid = SUMpaid.substring(0,f);

    	if (mode == DETAIL)
    	{
    		// DETAIL puts the total at index 0 ahead of the rows, each a three-string array of
    		// description, amount and text.
    		details.insertElementAt(SUMpaid, 0);
    		return details;
		}
    	else if (mode == TOTAL)
    		return SUMpaid;
    	else // STAT
        	return new Object[] {new Boolean(waitingCheque),SUMpaid}; 
	}
	
	/**
	 * Collects cheque rows keyed by branch plus paymentID whose submitNo matches, stopping at the
	 * first row that differs in either; a row with a link id starts a nested search that uses the
	 * link id as paymentID.
	 */
	private void findCheque(Vector chArray, String branchCheck, String paymentID, String submitNo) throws Exception
	{
		Mrecord receive = CFile.opens("cbranch", "cheque");
		receive.start(1);
		String str = branchCheck + paymentID;
	    boolean hasBranch = receive.equal(str);
	    while (hasBranch)
	    {
	    	if ( (receive.get("branch") + receive.get("paymentID")).compareTo(str) != 0
	    	  || receive.get("submitNo").compareTo(submitNo) != 0)
	    		break;
	    	chArray.add(receive.copy());
	    	// follow the linked dishonour cheque chain
	    	if (!M.itis(receive.get("linkDishonourCheque"), '0'))
			{
		    	findCheque(chArray, branchCheck, receive.get("linkDishonourCheque"), submitNo);
			}
	    	hasBranch = receive.next();
	    }
	}
	
	/**
	 * Returns cheque amount, counted paid amount, display text and linked cheque id, in that
	 * order; the status letter decides the paid amount.
	 */
	private String[] getChequeDetail(Record cqTry)
	{
		String chAmount = M.rshift(M.undot(M.subnum(cqTry.get("virtualAmount"), cqTry.get("balance"))), 2, '0');
		String chPay = "0";
		String status = ChequeInfo.getStatusName(cqTry.get("status").charAt(0));
		String amount = M.rshift(M.undot(cqTry.get("amount")), 2, '0');
		String det = status + ":" + DateInfo.formatDate(1, cqTry.get("statusDate")) 
		   + M.stou("[\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 ") + cqTry.get("chequeNo") + M.stou(" \u00b8.") + BankInfo.getBankName(cqTry.get("bankCode"))
		   + "]";
		String clear = null;

		// N, X, C, D, B, Y, M, P, Q
		switch (cqTry.get("status").charAt(0))
		{
			// For B, M and Q the link id is returned, and the virtual amount counts as paid only
			// when M.itis(link, '0') holds; otherwise nothing counts.
			case 'B':
			case 'M':
			case 'Q':
				clear = cqTry.get("linkDishonourCheque");
				if (M.itis(clear, '0'))
				{
					chPay = M.rshift(M.undot(cqTry.get("virtualAmount")), 2, '0');
					break;
				}
				chPay = "0";
				break;

			// C and D count nothing; a C cheque whose mprint is neither E nor D sets waitingCheque
			// when it has no link, or else returns its link id.
			case 'C':
			case 'D':
				waitingCheque = (cqTry.get("status").charAt(0) == 'N') ? true : waitingCheque; 
				if (cqTry.get("status").charAt(0) == 'C'
				  && cqTry.get("mprint").compareTo("E") != 0 && cqTry.get("mprint").compareTo("D") != 0)
				{
					if (M.itis(cqTry.get("linkDishonourCheque"), '0'))
						waitingCheque = true;
					else
						clear = cqTry.get("linkDishonourCheque");
				}
				chPay = "0";
				break;

			// N, P and X set waitingCheque; when virtualAmount and balance both give 0 from M.cmps
			// against "0", the face amount is returned as both cheque and paid amount.
			case 'N':
			case 'P':
			case 'X':
				waitingCheque = true;
				if (M.cmps(cqTry.get("virtualAmount"), "0") == 0 
				  && M.cmps(cqTry.get("balance"), "0") == 0)
				{
					return new String[] {amount, amount, det, clear};
				}
			// N, P and X cheques that did not return above fall through here and, like Y, count
			// the computed cheque amount as paid.
			case 'Y':
				chPay = chAmount;
				break;

			// Any other status counts nothing.
			default:
				break;
		}
		return new String[] {chAmount, chPay, det, clear};
	}

}
