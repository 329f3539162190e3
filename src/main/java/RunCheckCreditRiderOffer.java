/*
 * Lists rider-offer submissions paid with payment type 7. The constructor walks every
 * dsubmit_rideroffer@receipt record, and for each one checkPaidByCredit searches dsubmit@cbranch
 * and then dsubmit55@cbranch for rows with the same submitNo and rpNo. Each matching row goes to
 * P_riderOff.txt or B_riderOff.txt, and the rider-offer record goes to rp_riderOff.txt when any
 * row matched. The three output files are static fields that the constructor opens and
 * checkPaidByCredit writes to.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class RunCheckCreditRiderOffer
{
	public static void main(String[] args) throws Exception
	{
		new RunCheckCreditRiderOffer();
	}
	public static RandomAccessFile pFile = null;	
	public static RandomAccessFile bFile = null;
	public static RandomAccessFile rpFile = null;
	
	RunCheckCreditRiderOffer()
	{
		System.out.println(" =============== Start Time  :"+DateInfo.sysTime(6));		
		try 
		{
			// The files are opened in rw mode without being emptied, so writing starts at the
			// beginning of any existing file.
			pFile = new RandomAccessFile("P_riderOff.txt","rw");	
			bFile = new RandomAccessFile("B_riderOff.txt","rw");	
			rpFile = new RandomAccessFile("rp_riderOff.txt","rw");
			
			Mrecord dsubRider = CFile.opens("dsubmit_rideroffer@receipt");
			
			for(boolean rideOff=dsubRider.first(); rideOff; rideOff = dsubRider.next())
			{
				if(checkPaidByCredit(dsubRider.get("submitNo"), dsubRider.get("rpNo")))
				{
					rpFile.write(M.utos(dsubRider.get("submitNo")+":"+dsubRider.get("rpNo")+":"+dsubRider.get("sysDate")+"\r\n"));	
				}
			}
		}
		catch(Exception e)
		{
			System.out.println(" Error :"+e.getMessage());			
		}			
		finally
		{
			// Closing runs even when opening or reading failed, and closeFile skips any file that
			// was never opened.
			closeFile(pFile);
			closeFile(bFile);
			closeFile(rpFile);
		}
		System.out.println(" ================= Finished :"+DateInfo.sysTime(6));	
	}
	
	boolean checkPaidByCredit(String submitNo, String rpNo) throws Exception
	{
		boolean paid = false;
		Mrecord dsub = CFile.opens("dsubmit@cbranch");
		
		for(boolean s = dsub.equalGreat(submitNo); s&&dsub.get("submitNo").equals(submitNo); s=dsub.next())
		{
			if(dsub.get("rpNo").equals(rpNo))
			{
				// Matches a paymentType of 7; an empty paymentType also matches, because indexOf
				// of an empty string is 0.
				if("7".indexOf(dsub.get("paymentType"))>=0)
				{
					paid = true;
					// Rows in status P with a blank benefitType go to the P file, and every other
					// paid row goes to the B file.
					if(dsub.get("currentStatus").equals("P") && dsub.get("benefitType").trim().length()==0)
					{
						pFile.write(M.utos(dsub.get("submitNo")+":"+dsub.get("rpNo")+":"+dsub.get("submitLinker")+":"+dsub.get("ownerDepositNo")+"\r\n"));	
					}
					else
					{
						bFile.write(M.utos(dsub.get("submitNo")+":"+dsub.get("rpNo")+":"+dsub.get("submitLinker")+":"+dsub.get("ownerDepositNo")+"\r\n"));	
					}
				}
			}
		}
		
		// The same test is repeated on dsubmit55@cbranch, so a match in either file makes the
		// result true.
		dsub = CFile.opens("dsubmit55@cbranch");
		for(boolean s = dsub.equalGreat(submitNo); s&&dsub.get("submitNo").equals(submitNo); s=dsub.next())
		{
			if(dsub.get("rpNo").equals(rpNo))
			{
				if("7".indexOf(dsub.get("paymentType"))>=0)
				{
					paid = true;
					if(dsub.get("currentStatus").equals("P") && dsub.get("benefitType").trim().length()==0)
					{
						pFile.write(M.utos(dsub.get("submitNo")+":"+dsub.get("rpNo")+":"+dsub.get("submitLinker")+":"+dsub.get("ownerDepositNo")+"\r\n"));	
					}
					else
					{
						bFile.write(M.utos(dsub.get("submitNo")+":"+dsub.get("rpNo")+":"+dsub.get("submitLinker")+":"+dsub.get("ownerDepositNo")+"\r\n"));	
					}
				}
			}
		}
		return paid;
	}
	
	private static void closeFile(RandomAccessFile f)
	{
		try
		{
			if(f != null)
				f.close();
		}
		catch(Exception e)
		{
			System.out.println(" Error :"+e.getMessage());
		}
	}
}
