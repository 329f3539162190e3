/*
 * Reverses the clearing of one cheque in the branch files. execute stores branchCode and sysDate
 * in fields and opens the cheque cursor chq before cancelclearingCheque runs. That method walks
 * every record of the cheque on index 0. For each record whose paymentID or sysDate matches, it
 * reduces the payer's sale or agent total by the linked value and deletes the linked records by
 * status. It then resets the record to status N with an empty link and removes the clearcheque
 * rows for its paymentID. Finally, the record for cheqNo plus paymentID is returned as bytes in
 * vCurRec.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCancelClearingCheque implements Task
{
	Mrecord chq;
	Record rec;
	Vector vcheque;
	Vector vcash;
	Vector vCurRec;
	String key;
	String branchCode = "";
	String accDate = "00000000";
	String sysDate = "";

	Object[] outputs;

	/**
	 * The array holds branch code, cheque number (bank+account+cheque), paymentID and sysDate. A
	 * non-array argument gives code 1, success gives code 0 with outputs[0] = vCurRec, and an
	 * exception gives code -1.
	 */
	public Result execute(Object object)
	{
		System.out.println(" ========= RteCancelClearingCheque =========");
		if (!(object instanceof Object[]))
			return new Result("Invalid Parameter Object [] ",1);
		Object[] o = (Object[])object;

		try
		{
			System.out.println(" ---------------- > 1 ");
			this.chq = CFile.opens("cheque@cbranch");

			branchCode = (String)o[0];
			String cheqNo = (String)o[1];
			String paymentID = (String)o[2];
			System.out.println(" --- >>>>>>>>>. paymentID  = "+paymentID);
			sysDate = (String)o[3];
			System.out.println(" key = "+key);
			boolean flag = cancelclearingCheque(cheqNo, paymentID);
			System.out.println(" ----flag = "+flag);
			System.out.println(" ========= Finished RteCancelClearingCheque =========");

			if(flag == true )
			{
				outputs = new Object[1];
				outputs[0] = vCurRec;
				return new Result (outputs, 0);
			}
			else
				return new Result (null, 2);
		}
		catch (Exception e)
		{
			return new Result (e.getMessage(), -1);
		}

	}

	public boolean cancelclearingCheque(String cheqNo, String paymentID)
	throws Exception
	{
		System.out.println(" cancelclearingCheque ====== > cheuqeNo = "+cheqNo
							+" -- paymentId = "+paymentID);
		this.vCurRec = new Vector();
		String status="N";  // N | B | M | Q
		this.chq.start(0);
		// Appending twelve zeros starts the index-0 scan at the lowest paymentID for this cheque.
		// The loop stops once bank+account+cheque no longer equals cheqNo.
		boolean bgg = chq.equalGreat(cheqNo+"000000000000");
		while(bgg && (cheqNo.compareTo(chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo"))==0))
		{
		// A record qualifies if either its paymentID or its sysDate matches. Other payments of the
		// same cheque on the same sysDate are therefore reset too.
		if(paymentID.compareTo(chq.get("paymentID"))==0 || sysDate.compareTo(chq.get("sysDate"))==0)
		{
			status = chq.get("status");
			System.out.println(" * codition 1) payStatus B|Q|M = "+status);
			String key = chq.get("linkDishonourCheque");
			System.out.println(" linker ** = "+key);
			String payer_flag = chq.get("payerFlag");

			
			// Only the exact payment, with payerFlag 1 or 2, has its sale or agent total reduced.
			if (paymentID.compareTo(chq.get("paymentID"))==0  && (payer_flag.compareTo("1") == 0 || payer_flag.compareTo("2") == 0 ))
			{
				System.out.println(" ** codition 2) paymentId     = "+chq.get("paymentID"));
				System.out.println(" *** codition 3) payerFlag 1|2 = "+payer_flag);
	
				// getValue has to read the linked records before doCancel deletes them and before
				// the link field is cleared below.
				String value =getValue(branchCode+chq.get("linkDishonourCheque"),chq.get("status"));
				if (payer_flag.compareTo("1")==0 ) //netSales
				{
					updateNetCheque(chq.get("citizenID"),chq.get("sysDate"),chq.get("submitNo"), value);
				}
				else
				{
					updateFullCheque(chq.get("citizenID"),value);
				}
			}
			System.out.println(" **** codition 4) "+"linkDishourCheque = "+key
				+" status = "+chq.get("status"));
			// The old status is passed before it is overwritten with N, because doCancel chooses
			// which linked records to delete from it.
			doCancel(key,chq.get("status"));
			chq.set("linkDishonourCheque","");
			chq.set("status","N");
			boolean updok  = chq.update();
			System.out.println(" ------------ .>>>>> updok = "+updok);
			System.out.println(" ------------ .>>>>> paymentID = "+chq.get("paymentID"));
			cancelClearingSomePart(chq.get("paymentID"));

			System.out.println(" ----- chq.update() sucess !!!!!!");
		}
		bgg = chq.next();
		}


		System.out.println("%%%%%%%%%%%%5 key  = "+cheqNo+paymentID);
		// The scan left the cursor past this cheque, so index 0 is selected again for the exact
		// lookup by cheqNo plus paymentID.
		chq.start(0);
		if (chq.equal(cheqNo+paymentID))
		{
			System.out.println(" ---------------------------dfdfdfdfdfdfdd status = "+chq.get("status"));
			Record cur = chq.copy();
			// For payerFlag 1, the returned copy's amount is replaced by RteChequeGet's net-sales
			// amount for this cheque. The stored record is not changed.
			if(chq.get("payerFlag").trim().compareTo("1")==0)
			{
				String aa = RteChequeGet.getAmountNetSalesCheque(chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo"));
				cur.set("amount",aa);
			}
			vCurRec.addElement(cur.copy().getBytes());
		}
		System.out.println(" ----- finised Loop  sucess !!!!!! vCurRec.size() = "+vCurRec.size());
		return true;
	}

	/**
	 * Status B sums the attachcheque and cheque amounts found at the key. M takes only the
	 * attachcheque amount and Q only the cheque amount. Any other status returns the empty string.
	 */
	public String getValue(String key, String chqStatus)
	throws Exception
	{
		Mrecord chequeFile = CFile.opens("cheque@cbranch");
		Mrecord attachcheque = CFile.openbuild("attachcheque@cbranch");
		chequeFile.start(1);
		attachcheque.start(1);
		String tot = "";
		switch(chqStatus.charAt(0))
		{
			case 'B':
				if(attachcheque.equal(key))
					tot = M.addnum(tot, attachcheque.get("amount"));
				if(chequeFile.equal(key))
					tot = M.addnum(tot, chequeFile.get("amount"));
				break;
			case 'M':
				if(attachcheque.equal(key))
					tot =attachcheque.get("amount");
				break;
			case 'Q':
				if(chequeFile.equal(key))
					tot = chequeFile.get("amount");
				break;
		}
		chequeFile.close();
		attachcheque.close();
		return tot;
	}

	/**
	 * N and any unlisted letter delete nothing. B removes both the linked cheque and cash records,
	 * M removes only the cash record and Q only the cheque record. The method returns true
	 * whenever it does not throw.
	 */
	public boolean doCancel(String key ,String chqStatus)
	throws Exception
	{
		System.out.println("   inner doCancel start at time = "+M.systime());
		switch(chqStatus.charAt(0))
		{
			case 'N':
				break;
			case 'B':
				deleteCheque(branchCode+key);
				deleteCash(branchCode+key);
				break;
			case 'M':
				deleteCash(branchCode+key);
				break;
			case 'Q':
				deleteCheque(branchCode+key);
				break;
		}
		System.out.println("   end inner doCancel start at time = "+M.systime());
		return true;
	}
	boolean flag = true;

	public void deleteCheque(String key)
	throws Exception
	{
		System.out.println(" deleteCheque At time = 1 "+ M.systime() + " key 1 : "+key);
		Mrecord cheque = CFile.opens("cheque@cbranch");
		cheque.start(1);
		// If the linked cheque is itself at status N, its own attachcheque record, keyed by its
		// branch field plus its paymentID, is deleted first. Links held by that cheque are not
		// followed.
		if ( cheque.equal(key) )
		{
			System.out.println(" ---------------------------------------------------------------------------------------------------------------deleteCheque At time = 4 "+ M.systime());
			if(cheque.get("status").trim().compareTo("N")==0)
			{
				deleteCash(cheque.get("branch")+cheque.get("paymentID"));
			}
			boolean ok = cheque.delete();
			System.out.println(" ok = "+ok);
			System.out.println(" deleteCheque At time = 5 "+ M.systime());
		}
		System.out.println(" DeleteCheque Success !!!! At time = "+M.systime());

	}
	public void deleteCash(String key) throws Exception
	{
		System.out.println(" inmeddfffffffffffffffff = "+key);
		Mrecord cash = CFile.openbuild("attachcheque@cbranch");
		cash.start(1);
		// A missing key is skipped without error, but a delete that fails throws, which stops the
		// whole cancellation.
		if (cash.equal(key))
		{
			boolean okdel = cash.delete();
			if (!okdel)
				throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00a1\u00d2\u00c3\u00e0\u00a4\u00c5\u00d5\u00c2\u00c3\u00ec\u00e0\u00aa\u00e7\u00a4\u00b4\u00e9\u00c7\u00c2\u00e0\u00a7\u00d4\u00b9\u00ca\u00b4\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
		}
		System.out.println(" DeleteCash Success !!!!!!! ");

	}
	public void updateNetCheque(String citizenID, String sysDate,String submitNo, String amount)
	throws Exception
	{
		System.out.println(" ** codition 3.1) updateNetCheuqe valueClearing = "+amount);
		//favourcheque
		String paramAccNo = this.fillReferenceKey(citizenID + sysDate);
		System.out.println( " > reference = "+paramAccNo+" length = "+paramAccNo.length());
		Mrecord fav = CFile.opens("favourcheque@cbranch");
		if (fav.equal(paramAccNo))
		{
			if (submitNo.compareTo(fav.get("submitNo"))==0)
			{
				Mrecord fv = CFile.opens("salecheq@cbranch");
				if (fv.equal(citizenID))
				{
					fv.set("netAmount",M.subnum(fv.get("netAmount"),amount));
					fv.update();
					System.out.println(" netAmount in saleCheque = "+fv.get("netAmount"));
				}
			}
		}
		System.out.println(" ** codition 3.1) updateNetCheuqe exit(3.1)");
	}

	public void updateFullCheque(String citizenID, String amount)
	throws Exception
	{
		System.out.println(" ** codition 3.2) updateFullCheuqe valueClearing = "+amount);
		Mrecord cr = CFile.opens("agcheque@cbranch");
		// The agent cheque total for the citizen is reduced by the cleared value. Nothing happens
		// if no record is found.
		if(cr.equal(citizenID))
		{
			cr.set("amount",M.subnum(cr.get("amount"),amount));
			cr.update();
			System.out.println("update valueClearing = "+amount+" netamount = "+cr.get("amount"));
		}
		cr.close();
		System.out.println(" ** codition 3.2) updateFullCheuqe Finished  = "+amount);
	}
	/**
	 * Left-pads with zeros to 20 characters. For example, "12345" becomes fifteen zeros followed
	 * by "12345". A key of 20 or more characters makes qty zero or negative, so the key is
	 * returned unchanged.
	 */
	public String fillReferenceKey(String key)
	throws Exception
	{
		String newKey = "";
		// left-pad with zeros to 20 characters
		int qty =  20 - key.length();
		System.out.println(" fillAccountNo = "+qty);
		for(int j = 0; j < qty; j++)
		{
			newKey = newKey.trim() + "0";
		}
		newKey += key;
		return newKey;
	}
	public void cancelClearingSomePart(String paymentid)
	throws Exception
	{
		System.out.println(" ( -------------- cancelClearingSomePart "
				+paymentid +" --------------------) ");
		Mrecord cl = CFile.opens("clearcheque@cbranch");
		boolean ok = cl.equalGreat(paymentid);
		// The field is trimmed before comparing, so padded paymentIDs still match. Every
		// consecutive clearcheque record for the payment is deleted.
		while (ok&& paymentid.compareTo(cl.get("paymentID").trim())==0)
		{
			System.out.println(" - >> paymentID = "+paymentid);
			System.out.println(" - >> cl.get(paymentID) = "+cl.get("paymentID"));
			System.out.println(" - >> cl.get(policyNo) = "+cl.get("policyNo"));
			cl.delete();
			ok = cl.next();
		}
	}
}
