/*
 * Works out how much has been paid for a new-business application, given its temporary policy
 * number and submit number. It reads the daily submit files, then follows the payment through
 * cash, credit-card or cheque records. forReturn picks the submit files from the application's pay
 * date, or from today's date if the application is not found. For each file it sums the matching
 * premiums and builds description rows and a subtotal, which it adds to a running total. The
 * waitingCheque field is set as a side effect of getChequeDetail, so STATUS mode reports what the
 * cheque pass of the same call found.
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

public class MyPay extends Mrte
{
	/**
	 * Accepts the parameter only when CheckParam confirms an object array of two or three
	 * elements, matching the two shapes result understands.
	 */
	public boolean paramOK(Object param)
	{
		if(CheckParam.checkObjectArray(param, 2)) return true;
		if(CheckParam.checkObjectArray(param, 3)) return true;
		return false;
	}
	public Object result(Object param) throws Exception
	{
		Object[] obj = (Object[])param;
		// Two elements are {tempPolicyNo, submitNo} and give STATUS. Three are {Boolean,
		// tempPolicyNo, submitNo}, where true selects DETAIL and false selects TOTAL.
		if(obj.length == 2)
			return forReturn(STATUS, obj[0].toString(), obj[1].toString());	
		else if(obj.length == 3)
			return forReturn(((Boolean)obj[0]).booleanValue() ? DETAIL : TOTAL, obj[1].toString(), obj[2].toString());	
		else			
			return null;				
	}	
	/**
	 * Command-line arguments are argv[0] the temp policy number (upper-cased), argv[1] the submit
	 * number and argv[2] the mode code: 0 DETAIL, 1 TOTAL or 2 STATUS.
	 */
	public static void main(String[] argv) throws Exception
	{
		MyPay mp = new MyPay();
		int mode = M.ctoi(argv[2]);
		Object obj = mp.forReturn(mode, argv[0].toUpperCase(), argv[1]);
		if(mode == DETAIL)
		{
			Vector v = (Vector)obj;
			// Starts at 1 because element 0 of the DETAIL vector is the total string, not a row.
			for(int i=1; i<v.size(); i++)
			{
				String[] s = (String[])v.get(i);
				for(int j=0; j<s.length ; j++)
				{
					System.out.print(s[j] + " | ");
				}
				System.out.println("") ;
			}				
		}
		else if(mode == TOTAL)
		{
			System.out.println(obj.toString()) ;
		}
		else if(mode == STATUS)
		{
			Object[] ojj = (Object[])obj;
			System.out.println("0 " + ojj[0].toString()) ;
			System.out.println("1 " + ojj[1].toString()) ;
		}
	}	
	/**
	 * Set by getChequeDetail when a cheque is still pending, and returned as the first element in
	 * STATUS mode.
	 */
	boolean waitingCheque = false;
	int getMode = DETAIL;
	static final int DETAIL = 0;
	static final int TOTAL = 1;
	static final int STATUS = 2;	
	
	public Object forReturn(int mode, String tempPolicyNo, String submitNo) throws Exception
	{
		String[] dsubFiles = null;
		// Checks cbranch first, then hbranch. The first file holding the application supplies the
		// payDate that chooses which submit files are scanned.
		for(int i=1; i<=2; i++)
		{
			Mrecord app = CFile.opens(i == 1 ? "cbranch" : "hbranch", "nbapplication");
			if(app.equal(tempPolicyNo))
			{
				//for branch
				System.out.println("PayDate " + app.get("payDate"));
				dsubFiles = SMFunction.dsubFiles(app.get("payDate"));
				break;
			}
		}
		if(dsubFiles == null) dsubFiles = SMFunction.dsubFiles(DateInfo.sysDate());
		
		Mrecord olddsubmit = CFile.opens("cbranch", "nbolddsubmit");
		// Index 2 is used so that olddsubmit can be looked up by submitNo in the override step
		// below.
		olddsubmit.start(2);
		
		// Running total over all submit files, kept as a numeric string and built with M.addnum.
		String all = "0";
		Vector result = new Vector();
		for(int i=0 ; i<dsubFiles.length; i++)
		{
			String subPremium = "0";
			String totalPremium = "0";
			System.out.println("dsubmit file = " + dsubFiles[i]);				
			
			Mrecord dsubmit = CFile.opens("cbranch", dsubFiles[i]);
			boolean pass = false;
			String paymentID = "";
			int n = 0;
			int attachChequeCount = 0;
			String dsubPayType = "";
			int sentToBranchIndex = 0;
			M.clears('0', 8);
			// Scans every dsubmit record with this submitNo and keeps those for this tempPolicyNo
			// whose originalStatus is not B. Their premiums are summed, and the paymentID and
			// paymentType of the last match are the ones used.
			for(boolean more = dsubmit.equalGreat(submitNo); 
					more && dsubmit.get("submitNo").compareTo(submitNo) == 0 ; more = dsubmit.next())
			{
				if(dsubmit.get("originalStatus").compareTo("B") != 0 && dsubmit.get("tempPolicyNo").compareTo(tempPolicyNo) == 0)
				{
					paymentID = dsubmit.get("paymentID");
					totalPremium = M.addnum(totalPremium , dsubmit.get("premium"));
					dsubPayType = dsubmit.get("paymentType");
					dsubmit.get("sysDate");
					pass = true;
				}
			}
			if(pass)
			{
				//old submit
				n = 0;
				// If olddsubmit has records for the submitNo, their premium sum replaces the
				// dsubmit total. n is 0 only on the first record, so the reset happens once.
				for(boolean more = olddsubmit.equal(submitNo); 
						more && olddsubmit.get("submitNo").compareTo(submitNo) == 0 ; 
						more = olddsubmit.next(), n++)
				{
					if(n==0) totalPremium = "0";
					totalPremium = M.addnum(totalPremium , olddsubmit.get("premium"));
				}								
				//cash, normal, if 7 find credit				
				String branchCode = submitNo.substring(0 , 3);
				
				// A payment type starting with '1' is cash, so one row carries the whole total.
				if(dsubPayType.charAt(0) == '1')
				{		
					result.add(new String[]{PayBy.getDesc(dsubPayType), totalPremium, "" });
					subPremium = totalPremium;
				}				
				else if(dsubPayType.charAt(0) == '7' && !M.itis(paymentID, '0'))
				{				
					// Type '7' with a non-zero paymentID is handled as a card payment. Card rows
					// are found by branch code (the first three characters of submitNo) plus
					// paymentID.
					subPremium = totalPremium;
					String cash = subPremium;
					
					Mrecord credit = CFile.opens("cbranch", "credit");
					credit.start(3);
					
					String paymentStr = branchCode + paymentID;					
					System.out.println("Find Credit :  " + paymentStr);					
					for(boolean more = credit.equalGreat(paymentStr); 
							more && paymentStr.compareTo(credit.get("branch")+credit.get("paymentID")) == 0 ; 
							more = credit.next())
					{
						System.out.println("credit found");
						String am = M.rshift(M.undot(credit.get("amount")), 2, '0');
						String status = PayBy.getCreditType(credit.get("cardType")) + " " + credit.get("creditNo"); 
						// Card rows with status C are taken off both subPremium and cash. Other
						// rows either add to subPremium, when reserve is X, or reduce cash.
						if(credit.get("status").compareTo("C") == 0)
						{
							result.add(new String[]{PayBy.getDesc(dsubPayType), am, M.stou("\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1")+status });							
							subPremium = M.subnum(subPremium , am);
							cash = M.subnum(cash , am);
						}
						else 
						{
							result.add(new String[]{PayBy.getDesc(dsubPayType), am, status});
							if(credit.get("reserve").compareTo("X") == 0)
								subPremium = M.addnum(subPremium , am);
							else
								cash = M.subnum(cash , am);
						}
					}
					//cash
					if(M.cmps(cash, "0") > 0)
					{
						// Whatever is left after the card amounts is shown as a cash row. Example:
						// a total of 1000 and one 600 card row that is neither C nor reserved
						// leave cash at 400, while subPremium stays 1000.
						result.add(new String[]{PayBy.getDesc('1'), cash, "" });
					}					
				}
				else if(!M.itis(paymentID, '0'))										
				{
					// Any other payment type with a non-zero paymentID is treated as a cheque
					// payment.
					Mrecord attachChequeFile = CFile.opens("cbranch", "attachcheque");
					CFile.opens("cbranch", "clearcheque");
					
					//use with dishonour cheque
					attachChequeCount = 0;
					attachChequeFile.start(1);					
					
					// Cash starts as the full total. Each cheque under the original paymentID
					// subtracts its cheque amount, leaving only the part paid in cash.
					String cash = totalPremium;
					
					
					System.out.println("Cash = " + cash);
					
					//sub total cheque
					String chequeTotal = "0";
					
					Vector listCheque = new Vector();
					findCheque(listCheque, branchCode, paymentID, submitNo);				
					for(int j=0 ; j<listCheque.size(); j++)
					{					
						Record ch = (Record)listCheque.get(j);
						System.out.println(ch.get("chequeNo") + " " + ch.get("paymentID") + " " + ch.get("status") + " " + ch.get("linkDishonourCheque"));
						
						String[] chequeDetail = getChequeDetail(ch);
						
						String chequeAmount = chequeDetail[0];
						String amount = chequeDetail[1];
						String detail = chequeDetail[2];
						String dishonourFrom = chequeDetail[3];
						
						System.out.println("===== "+j+"========");
						System.out.println("==== Cheque Amount = " + chequeDetail[0]);
						System.out.println("==== Real Amount = " + chequeDetail[1]);
						System.out.println("==== Detail = " + chequeDetail[2]);
						System.out.println("==== ClearID = " + (chequeDetail[3] == null ? "NULL" : chequeDetail[3]));
						System.out.println("=======================");
						
						
						// Cheques under the original paymentID get the payment-type description.
						// Cheques reached through a dishonour link get a fixed text instead.
						String desc = ch.get("paymentID").compareTo(paymentID) == 0 ? PayBy.getDesc(dsubPayType) : M.stou("\u00e0\u00aa\u00e7\u00a4\u00e0\u00a4\u00c5\u00d5\u00c2\u00c3\u00ec\u00e0\u00aa\u00e7\u00a4"); 
						result.add(new String[]{desc, amount, detail	 });
						// Only original-payment cheques reduce cash. Linked replacement cheques
						// count only through chequeTotal.
						if(ch.get("paymentID").compareTo(paymentID) == 0)
							cash = M.subnum(cash, chequeAmount);
						
						//add to total
						chequeTotal = M.addnum(chequeTotal, amount);
						//check and add dishonour cheque
						if(ch.get("status").compareTo("B") == 0 || ch.get("status").compareTo("M") == 0)
						{
							System.out.println("try to find attachcheque ja " + ch.get("linkDishonourCheque"));
							// For statuses B and M, the attachcheque record keyed by branch plus
							// linkDishonourCheque adds a row, and its amount is added to
							// chequeTotal.
							if(attachChequeFile.equal(ch.get("branch") + ch.get("linkDishonourCheque")))
							{
								System.out.println("Equal ok = " + attachChequeFile.get("amount"));
								//add total from attachcheque
								String attAm = M.rshift(M.undot(attachChequeFile.get("amount")), 2, '0');
								result.add(new String[]{M.stou("\u00e0\u00a7\u00d4\u00b9\u00ca\u00b4\u00e0\u00a4\u00c5\u00d5\u00c2\u00c3\u00ec\u00e0\u00aa\u00e7\u00a4") , attAm, ""});									
								chequeTotal = M.addnum(chequeTotal, attachChequeFile.get("amount"));
							}									
						}	
					}
					//total for cheque 
					subPremium = M.addnum(chequeTotal, cash);		
					if(M.cmps(cash, "0") > 0)
					{
						result.add(new String[]{M.stou("à§Ô¹Ê´") , cash, ""});			
					}
				}
				//add to total
				all = M.addnum(subPremium , all);
				System.out.println("acc TOTAL PAID = " + subPremium + " " + all);						
			}
		}
		// Cuts the total at the decimal point, so "1500.00" becomes "1500". A string starting with
		// the point becomes "0".
		int pos = all.indexOf(".");
		if(pos == 0) 
			all = "0";
		else if(pos > 0) 
			all = all.substring(0 , pos);
			
					
		if(mode == DETAIL)
		{
			// In DETAIL mode the total goes at index 0, ahead of the rows.
			result.insertElementAt(all, 0);
			return result;
		}
		else if(mode == TOTAL)
		{
			return all;
		}	
		else
		{
			return new Object[]{new Boolean(waitingCheque),all};
		}		
	}
	/**
	 * Appends a copy of each cheque keyed by branch plus paymentID that belongs to submitNo. It
	 * recurses into any non-zero linkDishonourCheque, so each linked chain is listed depth-first,
	 * straight after the cheque that points to it.
	 */
	private void findCheque(Vector listCheque, String branchCode, String paymentID, String submitNo) throws Exception
	{
		Mrecord cheqFile = CFile.opens("cbranch", "cheque");
		cheqFile.start(1);		
		String paymentCode = branchCode+paymentID;			
		//find cheque, following linked dishonour cheques			
		for(boolean more = cheqFile.equal(paymentCode); more && (cheqFile.get("branch")+cheqFile.get("paymentID")).compareTo(paymentCode) == 0 && cheqFile.get("submitNo").compareTo(submitNo) == 0; more = cheqFile.next())
		{
			listCheque.add(cheqFile.copy());	
			if(!M.itis(cheqFile.get("linkDishonourCheque"), '0'))
			{
				findCheque(listCheque, branchCode, cheqFile.get("linkDishonourCheque"), submitNo);
			}
		}							
	}
	private String[] getChequeDetail(Record cheque)
	{
		// The cheque amount is virtualAmount minus balance, normalised with M.undot and M.rshift.
		String chequeAmount = M.rshift(M.undot(M.subnum(cheque.get("virtualAmount"),cheque.get("balance"))), 2,'0');
		String chequeStatus = ChequeInfo.getStatusName(cheque.get("status").charAt(0));
		String amount = M.rshift(M.undot(cheque.get("amount")), 2,'0');
		String detail = chequeStatus + ":" + DateInfo.formatDate(1, cheque.get("statusDate")) 
						+ M.stou("[àÅ¢·Õè ") + cheque.get("chequeNo") + M.stou(" ¸.") + BankInfo.getBankName(cheque.get("bankCode")) + "]" ;
		String realAmount = "0";		
		
		String dishonourFrom = null;
		
		// The status sets realAmount. C and D count as zero, and a C cheque with mprint other than
		// E or D and no dishonour link marks the payment as waiting. B, M and Q count
		// virtualAmount only when there is no dishonour link.
		switch(cheque.get("status").charAt(0))
		{			
			case 'C' : 
			case 'D' : 
				waitingCheque = cheque.get("status").charAt(0) == 'N' ? true : waitingCheque; 
				if(cheque.get("status").charAt(0) == 'C' && cheque.get("mprint").compareTo("E") != 0 && cheque.get("mprint").compareTo("D") != 0)	
				{
					if(M.itis(cheque.get("linkDishonourCheque"), '0'))
						waitingCheque = true;
					else
						dishonourFrom = cheque.get("linkDishonourCheque");
				}						
				realAmount = "0";
				break;
			case 'B' : 
			case 'M' : 
			case 'Q' : 		
				dishonourFrom = cheque.get("linkDishonourCheque");
				if(M.itis(dishonourFrom, '0'))
					realAmount = cheque.get("virtualAmount");
				else
					realAmount = "0";
				break;
			case 'N' : 
			case 'P' :		
			case 'X' :
				// N, P and X mark the payment as waiting. If virtualAmount and balance are both
				// zero, the raw amount is returned as both the cheque amount and the real amount.
				// Otherwise they fall into Y, which counts the cheque amount.
				waitingCheque = true;						
				if(M.cmps(cheque.get("virtualAmount"), "0") == 0 && M.cmps(cheque.get("balance"), "0") == 0)
				{
					return new String[]{amount, amount, detail, dishonourFrom};						
				}
				// falls through
			case 'Y' :
				realAmount = chequeAmount;
				
				
		}		
		return new String[]{chequeAmount, realAmount, detail, dishonourFrom};			
	}
}
