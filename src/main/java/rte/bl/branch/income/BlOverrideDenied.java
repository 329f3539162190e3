/*
 * Denies (holds back) unpaid override records for a sales person and their parents in the sales
 * structure. It marks each such record paid with payDate 99999999 and logs it in the
 * overridedenied table. The two-argument entry refuses a sales person and month already logged,
 * then continues with the current system month as the uc month. The three-argument entry takes
 * that month explicitly, and main with one month argument scans the override table of an earlier
 * month for held records to deny. manageOverrideDenied finds parents in the str table by code
 * pattern and calls maintainOverrideDenied for each parent and then for the sales person, sharing
 * one open override handle and one overridedenied handle.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlOverrideDenied implements Task
{
	public BlOverrideDenied(){}
	
	/**
	 * Picks the overload by argument count: two strings give (salesID, performance month) and
	 * three add the uc month. Any other shape, or an exception, returns code -1 with the message;
	 * a non-array argument fails the cast below and ends up there too.
	 */
	public Result execute(Object arg)
	{
		String sResult = "";
		try
		{
			System.out.println(this.getClass().getName());
			String[] astrParam = (String[]) arg;
			if (CheckParam.checkStringArray(arg,2))
				sResult = manageOverrideDenied(astrParam[0],astrParam[1]);
			else
			if (CheckParam.checkStringArray(arg,3))
				sResult = manageOverrideDenied(astrParam[0],astrParam[1],astrParam[2]);
			else
				return new Result("Invalid Parameter",-1);
			return new Result(sResult,0);
		}
		catch(Exception e)
		{
			return new Result(e.getMessage(),-1);
		}
	}
	
	/**
	 @param	strYYYYMM		month (YYYYMM)
	 @return	sResult		message
	*/
	public String findOverrideDenied(String strYYYYMM) throws Exception
	{
		// Each of these handles is opened in the try and closed in finally; the null checks there
		// cover an open that fails partway through.
		Mrecord hOverride = null;
		Mrecord hHoldOverride = null;
		Mrecord hAusk = null;
		Mrecord hUcRp = null;
		Mrecord hStr = null;
		boolean bStatus = false;
		String sBranch = "";
		String sSalesId = "";
		String sIncTypeId = "";
		String sSalesCode = "";
		// Returned as is when no override record qualifies; otherwise it holds the message from
		// the last manageOverrideDenied call.
		String sResult = "None OverrideDenied";
		try
		{
			//open override,holdoverride,ucrp,ask and str tables of the old month
			String strYYYYMMOld = DateInfo.nextMonth(strYYYYMM,-2).substring(0,6);
			// The override, holdoverride and ucrp tables used below all come from the month that
			// DateInfo.nextMonth(strYYYYMM,-2) returns, not from strYYYYMM itself.
			System.out.println("overridedenied\tyyyymm: " + strYYYYMM + "\tyyyymmold: " + strYYYYMMOld);
			hOverride = CFile.opens("override"+strYYYYMMOld+"@cbranch");
			hOverride.start(2);
			hHoldOverride = CFile.opens("holdoverride"+strYYYYMMOld+"@cbranch");
			hUcRp = CFile.opens("ucrp"+strYYYYMMOld+"@cbranch");
			hUcRp.start(1);
			hAusk = CFile.opens("askyyyymm@cbranch");
			hAusk.start(2);
			hStr = CFile.opens("str"+strYYYYMMOld.substring(2)+"@sales");
			//check each override record
			bStatus = hOverride.first();
			while(bStatus)
			{
				//skip paid, TGG and records not in status N or H
				boolean bFound = false;
				sBranch = "";
				sSalesId = "";
				sIncTypeId = "";
				sSalesCode = "";
				// A record is skipped when payStatus is Y, when incomeType is TGG, or when status
				// is neither N nor H; for example status P with payStatus N is skipped.
				if(hOverride.get("payStatus").equals("Y") || hOverride.get("incomeType").equals("TGG") || (!hOverride.get("status").equals("N") && !hOverride.get("status").equals("H")))
				{
					bStatus = hOverride.next();
					continue;
				}
				sBranch = hOverride.get("branch");
				sSalesId = hOverride.get("salesID");
				sIncTypeId = hOverride.get("incomeType");
				sSalesCode = hOverride.get("salesCode");
				// Codes starting with G get two trailing spaces before going into the holdoverride
				// key, so G123 becomes "G123  ". An empty salesCode makes charAt throw, which
				// aborts the whole scan.
				if(sSalesCode.charAt(0) == 'G')
					sSalesCode+= "  ";
				// Only records with a holdoverride row keyed branch + incomeType + salesCode + "1"
				// + "U" go on to the ucrp/ask match; the rest are left alone.
				if(hHoldOverride.equal(sBranch+sIncTypeId+sSalesCode+"1"+"U"))
				{
					//find ucrp with branch,owner saleID
					boolean bUcRpStatus = hUcRp.equal(sBranch+sSalesId);
					// Only the run of consecutive ucrp rows from the lookup position that keep
					// this branch and ownerSaleID is visited. The loop ends at the first row that
					// differs or when next returns false.
					while(bUcRpStatus && hUcRp.get("branch").equals(sBranch) && hUcRp.get("ownerSaleID").equals(sSalesId))
					{
						//find ask with branch,rpno from ucrp
						boolean bAskStatus = hAusk.equal(sBranch+hUcRp.get("rpNo"));
						while(bAskStatus && hAusk.get("branch").equals(sBranch) && hAusk.get("rpNo").equals(hUcRp.get("rpNo")))
						{
							//is data match check ask requestDate with ucrp requestDate
							if(hAusk.get("ownerSaleID").equals(sSalesId) && hAusk.get("requestDate").equals(hUcRp.get("requestDate")))
							{
								bFound = true;
								break;
							}
							bAskStatus = hAusk.next();
						}
						// The inner break only leaves the ask loop, so bFound is checked again
						// here to leave the ucrp loop as well.
						if(bFound)
							break;
						bUcRpStatus = hUcRp.next();
					}
				}
				if(bFound)
					sResult = manageOverrideDenied(sSalesId,strYYYYMMOld,strYYYYMM);
				bStatus = hOverride.next();
			}
			return sResult;
		}
		catch(Exception e)
		{
			// Only the message is kept; the exception type and stack are replaced.
			throw new Exception(e.getMessage());
		}
		finally
		{
			if(hOverride != null)
				hOverride.close();
			if(hHoldOverride != null)
				hHoldOverride.close();
			if(hStr != null)
				hStr.close();
			if(hAusk != null)
				hAusk.close();
			if(hUcRp != null)
				hUcRp.close();
		}
	}
	
	/**
	 * Marks every unpaid, non-TGG override row of sSalesId as denied and logs it in
	 * overridedenied. The caller owns both handles and closes them. The scan starts at
	 * equalGreat(sSalesId) and stops at the first row with a different salesID.
	 */
	public void maintainOverrideDenied(Mrecord hOverrideTmp,Mrecord hOverrideDeniedTmp,String strYYYYMM,String strYYYYMMOld,String sSalesId,String sParentFlag,String sType) throws Exception
	{
		try
		{
			String sSalesCode = "";
			String sBranch = "";
			String sIncomeType = "";
			String sSeqNo = "";
			boolean bStatus =  hOverrideTmp.equalGreat(sSalesId);
			while(bStatus && hOverrideTmp.get("salesID").equals(sSalesId))
			{
				
				//find unpaid override with salesId
				bStatus = true;
				if(hOverrideTmp.get("incomeType").equals("TGG") || hOverrideTmp.get("payStatus").equals("Y"))
				{
					bStatus = hOverrideTmp.next();
					continue;
				}
				sSalesCode = hOverrideTmp.get("salesCode");
				sBranch = hOverrideTmp.get("branch");
				sIncomeType = hOverrideTmp.get("incomeType");
				sSeqNo = hOverrideTmp.get("seqNo");
				// With sParentFlag Y, only rows whose salesCode starts with the first letter of
				// sType are touched, so sType D denies only the parent's D codes. With N, every
				// row qualifies and sType is not read.
				if(sParentFlag.equals("Y"))
				{
					if(sSalesCode.charAt(0) != sType.charAt(0))
					{
						bStatus = hOverrideTmp.next();
						continue;
					}
				}
				//mark override as paid with payDate 99999999
				hOverrideTmp.set("payStatus","Y");
				// payStatus Y together with payDate 99999999 marks a denied override; a failed log
				// insert below sets them back to N and 00000000.
				hOverrideTmp.set("payDate","99999999");
				if(!hOverrideTmp.update())
				{
					System.out.println("update error: " + sSalesCode + " " + sSalesId );
				}
				else
				{
					System.out.println("override denied" + "\tbranch: " + sBranch + "\tcode: " + sSalesCode + "\tsalesID: " + sSalesId + "\tincType: " + sIncomeType + "\tseq: " + sSeqNo);
					// The log key is salesID + ucMonth + performance month + incomeType + seqNo.
					// An existing row means nothing is inserted, so a rerun for the same months
					// adds no duplicates. bStatus is reset by next below either way.
					bStatus = !(hOverrideDeniedTmp.equal(sSalesId + strYYYYMM + strYYYYMMOld + sIncomeType + sSeqNo));
					if(bStatus)
					{
						//write to overrideDenied with sysdate
						hOverrideDeniedTmp.set("salesID",sSalesId);
						hOverrideDeniedTmp.set("ucMonth",strYYYYMM);
						hOverrideDeniedTmp.set("performanceYYYYMM",strYYYYMMOld);
						hOverrideDeniedTmp.set("incomeType",sIncomeType);
						hOverrideDeniedTmp.set("seqNo",sSeqNo);
						hOverrideDeniedTmp.set("branch",sBranch);
						hOverrideDeniedTmp.set("salesCode",sSalesCode);
						hOverrideDeniedTmp.set("sysDate",DateInfo.sysDate());
						if(!hOverrideDeniedTmp.insert())
						{
							System.out.println("insert error: " + sSalesCode + " " + sSalesId);
							// Reverting the override keeps it from staying marked paid without a
							// matching overridedenied row.
							hOverrideTmp.set("payStatus","N");
							hOverrideTmp.set("payDate","00000000");
							hOverrideTmp.update();
						}
					}
				}
				bStatus = hOverrideTmp.next();
			}
		}
		catch(Exception e)
		{
			throw new Exception("maintainOverrideDenied Error: " + e);
		}
	}
	
	/**
	 * Checks overridedenied for sSalesId + strYYYYMMOld and throws the fixed M.stou message if
	 * found. Otherwise it denies using the first six characters of DateInfo.sysDate() as the uc
	 * month.
	 */
	public String manageOverrideDenied(String sSalesId,String strYYYYMMOld) throws Exception
	{
		String sResult = "";
		Mrecord hOverrideDeniedTmp = null;
		try
		{
			hOverrideDeniedTmp = CFile.opens("overridedenied@cbranch");
			hOverrideDeniedTmp.start(2);
			if(hOverrideDeniedTmp.equal(sSalesId + strYYYYMMOld))
			{
				throw new Exception(M.stou("มีการระงับค่าจัดงานของฝ่ายขายนี้มาก่อนแล้ว"));
			}
			sResult = manageOverrideDenied(sSalesId,strYYYYMMOld,DateInfo.sysDate().substring(0,6));
			return sResult;
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
		finally
		{
			// This check handle stays open until the three-argument call has opened and closed its
			// own overridedenied handle.
			if(hOverrideDeniedTmp != null)
				hOverrideDeniedTmp.close();
		}
	}
	
	/**
	 * Returns the fixed success text passed through M.stou, or rethrows any failure with the
	 * method name as a prefix. The str file name drops the first two digits of the performance
	 * month, so 202403 opens str2403@sales.
	 */
	public String manageOverrideDenied(String sSalesId,String strYYYYMMOld,String strYYYYMM) throws Exception
	{
		String sResult = "ระงับค่าจัดงานฝ่ายขาย เรียบร้อย";
		sResult = M.stou(sResult);
		Mrecord hOverrideTmp = null;
		Mrecord hOverrideDeniedTmp = null;
		Mrecord hStrTmp = null;
		try
		{
			boolean bFound = false;
			String sParentId = "";
			String sParentCode = "";
			String sSalesCode = "";
			hOverrideTmp = CFile.opens("override"+strYYYYMMOld+"@cbranch");
			hOverrideDeniedTmp = CFile.opens("overridedenied@cbranch");
			hStrTmp = CFile.opens("str"+strYYYYMMOld.substring(2)+"@sales");
			hOverrideTmp.start(2);
			hStrTmp.start(1);
			// If the sales ID is not found in str, only the person's own overrides are denied, at
			// the end.
			bFound = hStrTmp.equal(sSalesId);
			if(bFound)
			{
				sSalesCode = hStrTmp.get("strid");
				// A code starting with B and not ending in A has one parent, found by strid after
				// switching to index 0. That parent's D-prefixed override rows are denied.
				if(sSalesCode.charAt(0) == 'B' && sSalesCode.charAt(sSalesCode.length()-1) != 'A')
				{
					//find parent strid and update its override
					sParentCode = hStrTmp.get("parentStrid");
					hStrTmp.start(0);
					bFound = hStrTmp.equal(sParentCode);
					if(bFound)
					{
						sParentId = hStrTmp.get("salesID");
						maintainOverrideDenied(hOverrideTmp,hOverrideDeniedTmp,strYYYYMM,strYYYYMMOld,sParentId,"Y","D");											
					}
				}
				else if(sSalesCode.charAt(0) == 'A' && sSalesCode.charAt(sSalesCode.length()-1) == 'Z')
				{
					//find parent strid
					sParentCode = hStrTmp.get("parentStrid");
					hStrTmp.start(0);
					// A code starting with A and ending in Z goes up two levels: the parent loses
					// its B-prefixed rows, then the grandparent loses its D-prefixed rows.
					bFound = hStrTmp.equal(sParentCode);
					if(bFound)
					{
						sParentId = hStrTmp.get("salesID");
						maintainOverrideDenied(hOverrideTmp,hOverrideDeniedTmp,strYYYYMM,strYYYYMMOld,sParentId,"Y","B");
						//find parent strid of Saleman
						sParentCode = hStrTmp.get("parentStrid");
						// hStrTmp still points at the parent's row, so the parentStrid just read
						// is the grandparent's code, and index 0 is still selected.
						bFound = hStrTmp.equal(sParentCode);
						if(bFound)
						{
							sParentId = hStrTmp.get("salesID");
							maintainOverrideDenied(hOverrideTmp,hOverrideDeniedTmp,strYYYYMM,strYYYYMMOld,sParentId,"Y","D");
						}
					}
				}
			}
			//update the override of this sales itself
			maintainOverrideDenied(hOverrideTmp,hOverrideDeniedTmp,strYYYYMM,strYYYYMMOld,sSalesId,"N","");
			return sResult;
		}
		catch(Exception e)
		{
			throw new Exception("manageOverrideDenied Error: " + e);
		}
		finally
		{
			if(hOverrideTmp != null)
				hOverrideTmp.close();
			if(hOverrideDeniedTmp != null)
				hOverrideDeniedTmp.close();
			if(hStrTmp != null)
				hStrTmp.close();
		}
	}
	
	/**
	 * One argument runs the month scan; two or three run the matching manageOverrideDenied. Any
	 * other count prints nothing, and errors print only their message.
	 */
	public static void main(String[] args)
	{
		try
		{
			BlOverrideDenied obj = new BlOverrideDenied();
			if(args.length == 1)
			{
				System.out.println(obj.findOverrideDenied(args[0]));
			}	
			else if(args.length == 2)
			{
				System.out.println(obj.manageOverrideDenied(args[0],args[1]));
			}
			else if(args.length == 3)
			{
				System.out.println(obj.manageOverrideDenied(args[0],args[1],args[2]));
			}
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
	}
}
