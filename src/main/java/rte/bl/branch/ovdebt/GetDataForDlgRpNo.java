/*
 * Finds submission rows for a temporary policy number and returns, for each, the rpNo, sysDate,
 * premium, saleBenefit, currentStatus and submitLinker fields. It searches the current file first
 * and, with no match there, up to four earlier files whose names come from stepping back a
 * two-character date suffix.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class GetDataForDlgRpNo implements Task
{

	Mrecord smr=null;
	Mrecord smr_dec=null;
	public Result execute(Object obj)
	{
		int rstcode=0;
		Result rstObj=null;
		try{
			// A non-String argument throws here and yields code -1; an empty result yields code 9.
			String strArr=(String)obj;
			Vector v=getData(strArr);

			if(v==null || v.isEmpty())
				rstObj=new Result("Record Not Found",9);
			else
				rstObj=new Result(v,rstcode);

		}catch(Exception e)
		{
			rstObj=new Result(e.getMessage(),-1);
		}

		return rstObj;
	}
	public Vector getData(String pno) throws Exception
	{
		int slen=0;
		int rcntal=0;
		// The suffix is characters 2 to 4 of the system date, stepped back by M.dec before each
		// fallback file is opened.
		String syymm=DateInfo.sysDate().substring(2,4);
		Vector vrtn=new Vector();
		try{
			smr= CFile.opens("dsubmit@cbranch");
			smr.start(1);
			boolean ok=smr.equal(pno);
			if(ok)
			{
				while(ok && smr.get("tempPolicyNo").equals(pno))
				{
					vrtn.addElement(new String[]{smr.get("rpNo"),smr.get("sysDate"),smr.get("premium"),
						smr.get("saleBenefit"),smr.get("currentStatus"),smr.get("submitLinker")});
					ok=smr.next();	
				}
			}
			else // 找不到 往前年度找 最多找4個年度
			{
				// Setting rcntal to 5 on a hit ends the loop after that file; without a hit, four
				// earlier files are tried.
				while(rcntal<4)
				{
					System.out.println("++++++++"+rcntal);
					syymm=M.dec(syymm);
					// The previous fallback file is closed before the next one is opened.
					if(smr_dec!=null)
						smr_dec.close();
					smr_dec=null;
					smr_dec=CFile.opens("dsubmit"+syymm+"@cbranch");
					smr_dec.start(1);
					boolean ok_dec=smr_dec.equal(pno);
				        if(ok_dec)
					{
						System.out.println("----------"+syymm+"  "+ok_dec+"  "+rcntal);
						rcntal=5;
						while(ok_dec && smr_dec.get("tempPolicyNo").equals(pno))
						{
							vrtn.addElement(new String[]{smr_dec.get("rpNo"),smr_dec.get("sysDate"),smr_dec.get("premium"),
								smr_dec.get("saleBenefit"),smr_dec.get("currentStatus"),smr_dec.get("submitLinker")});
							ok_dec=smr_dec.next();	
						}
					}
					rcntal++;
					
				}

			}
		}
		catch(Exception e)
			{
				// Errors are only printed. The caller gets whatever rows were collected, with a
				// success code when there are any.
				System.out.println(e);
			}
		finally
		{
			// Both files are closed and cleared even after an error, so nothing stays open between
			// calls.
			if(smr!=null)
				smr.close();
			smr=null;
			if(smr_dec!=null)
				smr_dec.close();
			smr_dec=null;
		}
		return vrtn;
	}

}
