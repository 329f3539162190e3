/*
 * Reads cheque records from the branch cheque files for an operation code passed in a six-slot
 * array. Op 0 finds the cheque record for branch code plus key on index 1 and follows its
 * linkDishonourCheque chain by status letter, collecting record bytes into a cheque vector and a
 * cash vector. Op 2 scans pcheque for one bank, account and cheque number and returns fields of
 * the last matching record whose status is not C. Both paths leave their output in oInfo, which
 * execute wraps into a Result. branchCode is taken from the array before either helper runs, and
 * the helpers prefix it to their index-1 keys.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class RteBlChequeNo implements Task
{
	/**
	 * Op codes matched by the switch in execute; they are final with constant initializers, so
	 * they can be used as case labels.
	 */
	final int netTotalOfChequeNo = 0;
	final int finallyChequeNo	= 1;
	final int pchequeDup	= 2;
	//===
	private String branchCode = "000";
	private String paymentID = "000000000000";
	Object oInfo;

	/**
	 * Passes 6 to CheckParam, matching the six slots o[0]..o[5] that execute reads.
	 */
	public boolean paramOK(Object object)
	{
		return CheckParam.checkObjectArray(object,6);
	}

	/**
	 * Layout of the array: o[0] is an Integer op, o[1] the branch code, o[2] the bank code, o[3]
	 * the account number, o[4] the cheque number and o[5] the key. A bad cast or a failure in a
	 * helper lands in the catch, which returns the exception message with code -1.
	 */
	public Result execute(Object object)
	{
		try
		{
			System.out.println("Start.....RteBlChequeNo ");
			Object[] o = (Object[])object;
			int op  = ((Integer)o[0]).intValue();
			System.out.println(" op : "+op);
			String bankCode;
			String accountNo;
			String chequeNo;
			String key;
			switch (op)
			{
				case netTotalOfChequeNo:
						branchCode = (String)o[1];
						bankCode = (String)o[2];
						accountNo = (String)o[3];
						chequeNo = (String)o[4];
						key = (String)o[5];

						doGetNetTotalOfChequeNo(bankCode,accountNo,chequeNo,key);
					break;
				case pchequeDup:
						branchCode = (String)o[1];
						//--
						System.out.println(" ---------- >> 1");
						bankCode = (String)o[2];
						System.out.println(" ---------- >> 2 bankCode "+bankCode);
						accountNo = (String)o[3];
						System.out.println(" ---------- >> 3 accountNo = "+accountNo);
						chequeNo = (String)o[4];
						System.out.println(" ---------- >> 4 chequeNo  = "+chequeNo);
						key = (String)o[5];
						System.out.println(" ---------- >> 5");

						// The five-element array from dupChequeNo becomes oInfo, so execute
						// returns it with code 0.
						String[] ret = dupChequeNo(bankCode,accountNo,chequeNo,key);
						System.out.println(" ---------- >> 6");
						oInfo = new Object();
						System.out.println(" ---------- >> 7");
						oInfo = ret;
					break;
			}
			// Code 0 carries the helper's output; code 2 with a null payload is returned when
			// oInfo is null.
			if (oInfo != null)
				return new Result (oInfo, 0);
			else
				return new Result (null, 2);
		}
		catch (Exception e)
		{
			return new Result (e.getMessage(), -1);
		}
	}
	//============================================================
	public String[] dupChequeNo(String bankCode,String accountNo,String chequeNo,String key)
	throws Exception
	{
		System.out.println(" ---->>> innner dupCheuqeNo :" + bankCode + accountNo + chequeNo);
		// Returned unchanged when no usable record matches: amount and balance "0.00", date
		// "00000000", and empty branch and payer names.
		String[] chqAmount = {"0.00","0.00","00000000","",""};
		Mrecord chequeC = CFile.opens("pcheque@cbranch");
		chequeC.start(0);
		String chequeDate = "0";
		String amount = "0.00";
		int errorInt = 0;
		// equalGreat positions at the first key not below bankCode+accountNo+chequeNo, and the
		// loop runs only while the three fields still equal that string. Each non-cancelled match
		// overwrites the array, so the last one wins. For example, records with statuses Y then C
		// return the Y record's values.
		boolean okfound = chequeC.equalGreat(bankCode+accountNo+chequeNo);
		System.out.println(" okfound : "+okfound) ;
		while (okfound &&
				((chequeC.get("bankCode")+
				chequeC.get("accountNo")+
				chequeC.get("chequeNo")).compareTo(bankCode+accountNo+chequeNo)==0))
		{
			// The status is trimmed first, so a padded "C " also counts as cancelled and is
			// skipped.
			if ("C".compareTo((chequeC.get("status")).trim()) != 0)
			{
				chqAmount[0] = chequeC.get("amount");
				chqAmount[1] = chequeC.get("balance");
				chqAmount[2] = chequeC.get("chequeDate");
				chqAmount[3] = chequeC.get("branchName").trim();
				chqAmount[4] = chequeC.get("payerFirstName").trim();
			}
			okfound = chequeC.next();
		}

		for (int i=0; i<chqAmount.length; i++)
		{
			System.out.println(" chqAmount :"+ chqAmount[i]);
		}

		return chqAmount;
	}

	//============================================================
	public void doGetNetTotalOfChequeNo(String bankCode,String accountNo,String chequeNo,String key)
	throws Exception
	{
		String paraChqNo = bankCode+accountNo+chequeNo;
		// Index-1 keys in the cheque file are built as branch code plus key, here and in
		// findCheque and findCash.
		key = branchCode+key;
		getReceiveDate(key);
		//= cheque Or cash of this CHQ_NO
		Vector vCheque = new Vector();
		Vector vCash = new Vector();
		Mrecord c = CFile.opens("cheque@cbranch");
		c.start(1);
		if (c.equal(key))
		{
			// Status M sends the linked attachcheque record to vCash. Q follows the link back into
			// the cheque file. B does both. Y stores this record itself in vCheque. Any other
			// letter adds nothing, and an empty status throws, which execute turns into code -1.
			switch(c.get("status").charAt(0))
			{
				case 'M':
						findCash(vCash, c.get("linkDishonourCheque"));
					break;
				case 'Q':
						findCheque(vCheque,vCash,c.get("linkDishonourCheque"));
					break;
				case 'B':
					findCheque(vCheque, vCash, c.get("linkDishonourCheque"));
					findCash(vCash, c.get("linkDishonourCheque"));
					break;
				case 'Y': //==== Cheque is Normal
					vCheque.addElement(c.copy().getBytes());
			}
		}
		c.close();
		// execute returns this pair as a single payload: slot 0 holds the cheque record bytes and
		// slot 1 holds the cash record bytes.
		Object[] oLast = new Object[2];
		oLast[0] = vCheque;
		oLast[1] = vCash;
		oInfo = new Object();
		oInfo = oLast;
	}

	/**
	 * Returns the sysDate of the record at the given index-1 key, or "00000000" when there is
	 * none.
	 */
	public String getReceiveDate(String key )
	throws Exception
	{
		Mrecord c = CFile.opens("cheque@cbranch");
		c.start(1);
		if (c.equal(key))
			return c.get("sysDate");
		else
			return "00000000";
	}

	/**
	 * chequeNo here must already be bank+account+cheque. The index-0 scan starts from it plus
	 * twelve zeros and returns the paymentID of the last record whose sysDate equals the argument.
	 * It falls back to twelve zeros when none does. The local paymentID hides the field of the
	 * same name.
	 */
	public String getPaymentID(String chequeNo,String sysDate)
	throws Exception
	{
		String paymentIDAllZero = "000000000000";
		String paymentID = paymentIDAllZero;

		//find by primary  key
		String k = chequeNo + paymentID;
		Mrecord p = CFile.opens("cheque@cbranch");
		p.start(0);
		boolean found = p.equalGreat(k);
		while(found && (chequeNo.compareTo(p.get("bankCode")+p.get("accountNo")+p.get("chequeNo")))==0)
		{
			if (sysDate.compareTo(p.get("sysDate"))==0)
			{
				paymentID = p.get("paymentID");
			}
		found = p.next();
		}
		return paymentID;
	}



	/**
	 * Adds at most one attachcheque record, the one at branchCode plus the link value.
	 */
	public void findCash(Vector vCash, String linkDishonourCheque)
	throws Exception
	{
		String key = branchCode + linkDishonourCheque;
		Mrecord c = CFile.opens("attachcheque@cbranch");
		c.start(1);
		if (c.equal(key))
		{
			vCash.addElement(c.copy().getBytes());
		}
		c.close();
	}

	/**
	 * Uses the same status dispatch as doGetNetTotalOfChequeNo. Only Y records reached along the
	 * chain land in vCheque, and each M or B step adds at most one cash record.
	 */
	public void findCheque(Vector vCheque, Vector vCash, String key)
	throws Exception
	{
		key = branchCode + key;
		Mrecord c = CFile.opens("cheque@cbranch");
		c.start(1);
		// Q and B statuses recurse through the linked key. A key with no matching record adds
		// nothing.
		if (c.equal(key))
		{
			switch(c.get("status").charAt(0))
			{
				case 'M':
						findCash(vCash, c.get("linkDishonourCheque"));
					break;
				case 'Q':
						findCheque(vCheque,vCash,c.get("linkDishonourCheque"));
					break;
				case 'B':
						findCheque(vCheque,vCash, c.get("linkDishonourCheque"));
						findCash(vCash, c.get("linkDishonourCheque"));
					break;
				case 'Y': //==== Cheque is Normal
						vCheque.addElement(c.copy().getBytes());
			}
		}
		c.close();
	}
}
