/*
 * Applies clearing status changes to cheque rows in the branch cheque file, then records bounce
 * reasons for them. execute unpacks the task parameters and asks checkLoanAbnornally for a
 * blocking message, which stops the task. Otherwise startUpdateStatus runs updateCheqno for each
 * payment row and then insertReasonOfChequeBound. Each updated row may delete an earlier bounce
 * reason and blacklist entry, send the change to LoanChequeStatus for SR submissions, and update
 * sale cheque records. The userID field carries the caller's user id from execute into those
 * LoanChequeStatus calls.
 */
package rte.bl.branch.cheque.clearing;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.cheque.ChequeInfo;
import utility.cfile.CFile;
import utility.service.LoanChequeStatus;
import utility.support.DateInfo;

public class BlUpdateStatus implements Task
{
	/**
	 * Set by each execute call and read later by updateCheqno, so concurrent executes on one
	 * instance share it.
	 */
	String userID			=	"";

    public Result execute(Object obj)
    {
			System.out.println(" ---- RteUpdateStatus ----"+"Test");
			// The parameter must be Object[] {branch String, Vector of String[] {status, cheque
			// key, cheque date}, Vector of String[] {cheque key, reason code}, user id String}. A
			// bad cast or a short array throws and ends in the catch with code -1.
			if(!(obj instanceof Object[]))
	          return new Result("Invalid Parameter String ",1);

		Object[] parObj = (Object[])obj;
									
		try
		{
			String	branch			= (String)parObj[0];
			Vector	vpaymentList	= (Vector)parObj[1];
			Vector	vReason			= (Vector)parObj[2];
			userID					= (String)parObj[3];
			
			// stop when any cheque fails the loan check
			String strFlag = checkLoanAbnornally(vpaymentList);
			// Code 1 carries the message back, and no row has been touched yet.
			if(strFlag.trim().length() > 0)
			{
				return new Result(strFlag,1);
			}
								
			boolean bupdateChq = startUpdateStatus(branch,vpaymentList,vReason);
			System.out.println(" ----flag = "+bupdateChq);
			System.out.println(" ---- Exit BlUpdateStatus !!!! ----");
			
			// Code 0 with TRUE when every update and the reason insert reported success, otherwise
			// code 2 with no value.
			if(bupdateChq)
				return new Result(new Boolean(bupdateChq),0);
			else
				return new Result(null,2);
		}
		catch(Exception ex)
		{
           	// Any exception, including cast errors on the parameters, returns its message with
           	// code -1.
           	return new Result(ex.getMessage(),-1);        
		}	 
 	}

	/**
	 * Checks payment rows in list order using element 1, the cheque key. It returns the first
	 * non-blank isLoanLT message, or an empty string when the list is empty or none is blank-free.
	 */
	public String checkLoanAbnornally(Vector vpaymentList) throws Exception
	{
		String chequeNo		= "";
		String ret			= "";
		for(int i=0;i<vpaymentList.size();i++)
		{
			String[]	rec				= (String[])vpaymentList.elementAt(i);
			
			chequeNo				=	rec[1];
			System.out.println(" chqNo for isLoanLT :"+chequeNo);
			ret	= isLoanLT(chequeNo);
			if(ret.trim().length() != 0)
				break;
		}

		return ret;
	}
		
	/**
	 * Returns true only when every updateCheqno call and the reason insert returned true.
	 */
	public boolean startUpdateStatus(String branch,Vector vpaymentList,Vector vReason) throws Exception
	{
		
		String 	chequeNo 	= "";
		String	chequeDate	= "";		
		String	status		= "";		
		String[] record		= null;	
		boolean flag		= true;	

		
		for(int i=0;i<vpaymentList.size();i++)
		{
				
	         	record 		= (String[])vpaymentList.elementAt(i);
	         	status		= record[0];//set status chaque
				chequeNo	= record[1];
				chequeDate	= record[2];
				
				// The call sits left of the && so it still runs for every row after an earlier
				// failure; with flag first, short-circuiting would skip later rows.
				flag		= updateCheqno(branch,status,chequeNo,chequeDate) && flag;
		}
		flag		=   insertReasonOfChequeBound(branch,vReason) && flag;
		return flag;
	}
	
	/**
	 * Starts at the first cheque row whose key is at least chequeKey and visits consecutive rows
	 * whose bankCode + trimmed accountNo + trimmed chequeNo equal chequeKey. It returns the result
	 * of the last update tried, or true when no row qualifies.
	 */
	public boolean updateCheqno(String branch,String status,String chequeKey,String chequeDate) throws Exception
	{
		Vector vbankname 	= new Vector();
		boolean result = true;
		
		System.out.println(" --- >> branch : "+branch);     		
		System.out.println(" --- >> status : "+status);     		
		System.out.println(" --- >> chqno  : "+chequeKey);     		
		System.out.println(" --- >> chequedate : "+chequeDate);     		
		Mrecord chequeRec			= CFile.opens("cheque@cbranch");//openfile
		
		boolean isfind		= true;
		isfind		= chequeRec.equalGreat(chequeKey);

		System.out.println(" -------------------->> isfind : "+isfind+"  " + chequeKey.compareTo(chequeRec.get("bankCode")+chequeRec.get("accountNo").trim()+chequeRec.get("chequeNo")));

		// The loop ends at the first row with a different key, so all rows for one cheque must sit
		// together in key order.
		while(isfind && chequeKey.compareTo(chequeRec.get("bankCode")+chequeRec.get("accountNo").trim()+chequeRec.get("chequeNo").trim()) == 0)
		{
			System.out.println(" ---------------- >>> 1");
			// Rows whose paymentID starts with CL are left alone; a paymentID shorter than two
			// characters makes substring throw.
			if(chequeRec.get("paymentID").substring(0,2).compareTo("CL") == 0)
			{
				isfind = chequeRec.next();
				continue;
			}
			System.out.println(" cont1 : "+ (chequeDate.compareTo(chequeRec.get("chequeDate")) != 0));
			// Only rows whose chequeDate equals the requested date are changed.
			if(chequeDate.compareTo(chequeRec.get("chequeDate")) != 0)
			{
				isfind = chequeRec.next();
				continue;
			}
			
			System.out.println(" cont2 : "+(chequeRec.get("linkDishonourCheque").compareTo("000000000000") != 0));
			if(chequeRec.get("linkDishonourCheque").compareTo("000000000000") != 0 || "Q".compareTo(chequeRec.get("status")) == 0)
			{
				isfind = chequeRec.next();
				continue;
			}
			
			System.out.println(" ----- >>> hooo ");
			
			// The status before the change is kept, because the reason cleanup and the
			// cancel-or-update choice below depend on it.
			String orgstatus  = chequeRec.get("status");
			
			
			chequeRec.set("status",status);
			chequeRec.set("statusDate",DateInfo.sysDate());
			// New status N sets count to Y, Y clears it, and any other status leaves count as it
			// was.
			if(status.equals("N"))
				chequeRec.set("count","Y");
			else if(status.equals("Y"))
			{
				chequeRec.set("count","");
			}
			
			result				= chequeRec.update();
			System.out.println(" isupdate : "+result + " - " +chequeRec.get("bankCode")+chequeRec.get("accountNo")+chequeRec.get("chequeNo"));	
			if(result)
			{		
				// A cheque leaving status N loses its stored bounce reason.
				if(orgstatus.compareTo("N") == 0)
					deleteReasonOfChequeBounce(chequeKey);
					
				if(BlClearing.isSRRecord(chequeRec.get("submitNo")))
				{
                	System.out.println(" ROJAdddddd  BLupdateStatusCheque : "+
						chequeRec.get("bankCode")+chequeRec.get("accountNo")+chequeRec.get("chequeNo")+" orgstatus : "+orgstatus);
					
					// dateTrs starts as the row's sysDate; for a Q payment it comes from
					// getDateTransaction. That method returns "00000000" when it finds no row, and
					// then submitSysDate is used.
					String	dateTrs		= chequeRec.get("sysDate");
				
					if(chequeRec.get("paymentID").indexOf("Q") >= 0)
					{
						dateTrs = getDateTransaction(chequeRec.get("branch"),chequeRec.get("submitSysDate"),chequeRec.get("paymentID"));
					}
					System.out.println(" dateTrs :"+dateTrs);
					if(M.cmps(dateTrs,"00000000") == 0)
						dateTrs		= chequeRec.get("submitSysDate");				
					System.out.println(" Af - dateTrs :"+dateTrs);
					boolean		issrrec = true;
					
					// Clearing is cancelled when the old status was Y, or was N or X on a Q
					// payment moving to anything but Y. Otherwise the new status is sent by
					// updateCheque. Example: old N, paymentID containing Q, new X cancels; the
					// same row moving to Y takes the updateCheque branch.
					if(orgstatus.compareTo("Y") == 0 
						|| (orgstatus.compareTo("N") == 0 && chequeRec.get("paymentID").indexOf("Q") >= 0 && status.compareTo("Y") != 0) 
						|| (orgstatus.compareTo("X") == 0 && chequeRec.get("paymentID").indexOf("Q") >= 0 && status.compareTo("Y") != 0))
					{
						
						// From here dateTrs holds the cheque key returned by getOriginChequeNo,
						// not a date.
						dateTrs				=	getOriginChequeNo(chequeKey,chequeRec.get("branch")+dateTrs);
						System.out.println(" originalChqNo. :"+dateTrs);
						issrrec 			= LoanChequeStatus.cancelClearing("N",branch,dateTrs,userID);
						System.out.println(" BlupdateStatusCheque Y isSR : "+issrrec);
					}
					else
					{
			
						// The status read back is the new one just set; submitNo is passed without
						// its first two characters.
						issrrec = (LoanChequeStatus.updateCheque(	chequeRec.get("status"),
																	chequeRec.get("branch"),
																	chequeRec.get("submitNo").substring(2),
																	dateTrs,
																	"false",BlClearing.getServiceType(chequeRec.get("submitNo")),userID));
						
						System.out.println(" BlupdateStatusCheque another isSR : "+issrrec);
					}
				}
				
				// Sale cheque
				String payerFlag	 = chequeRec.get("payerFlag");
			  	if("1".compareTo(payerFlag) == 0 || "2".compareTo(payerFlag) == 0) //isSaleCheque
		    	{ 
			        // Both the old and the new status are passed; the result is only logged and
			        // does not affect the return value.
			        boolean uSale = BlClearing.updateSaleCheque(	payerFlag,
					        	                                    orgstatus,
				            	                                    status,
                    				                                chequeRec.get("bankCode"),
                            				                        chequeRec.get("accountNo"),
																	chequeRec.get("chequeNo"));
		    		
					System.out.println(" issalecheq : "+uSale);
				}
			}	
			// Moving on after an update means every qualifying row of the same cheque is updated,
			// not just the first.
			isfind				= chequeRec.next();
		}  
		
		return result;
	}

	/**
	 * For each reason row, finds the first cheque row whose untrimmed bankCode + accountNo +
	 * chequeNo equals the key. Q payments are skipped unless characters 3–4 of paymentID are LT or
	 * LE. One attachcheque row is inserted, and the method returns true unless something throws.
	 */
	public boolean insertReasonOfChequeBound(String branch,Vector vReason) throws Exception
	{
		Mrecord chequeRec						= CFile.opens("cheque@cbranch");//openfile
		Mrecord attachchequeRec					= CFile.opens("attachcheque@cbranch");//openfile

		for(int i=0;i<vReason.size();i++)
		{
			String[] record 					= (String[])vReason.elementAt(i);
			String chequeKey					= record[0];
			String reasonCode					= record[1];
			
			boolean isfind						= chequeRec.equalGreat(record[0]);	
			while(isfind && chequeKey.compareTo(chequeRec.get("bankCode")+chequeRec.get("accountNo")+chequeRec.get("chequeNo")) == 0 )
			{
				// skip Q payments other than LT / LE
				if(chequeRec.get("paymentID").indexOf("Q") >= 0)
				{
					// substring(3,5) throws when a Q paymentID is shorter than five characters.
					if(	chequeRec.get("paymentID").substring(3,5).compareTo("LT") != 0
						&& chequeRec.get("paymentID").substring(3,5).compareTo("LE") != 0
						)
					{
						isfind = chequeRec.next();
						continue;
					}
				}

				System.out.println(" insertReasonOfChequeBound key0 : "+chequeRec.get("branch")+chequeRec.get("paymentID"));
				attachchequeRec.set("branch"		,chequeRec.get("branch"));
				attachchequeRec.set("paymentID"		,chequeRec.get("paymentID"));
				attachchequeRec.set("bankCode"		,chequeRec.get("bankCode"));
				attachchequeRec.set("accountNo"		,chequeRec.get("accountNo"));
				attachchequeRec.set("chequeNo"		,chequeRec.get("chequeNo"));
		
				attachchequeRec.set("sysDate"		,DateInfo.sysDate());
				attachchequeRec.set("amount"		,"00000000.00");
				attachchequeRec.set("reason"		,reasonCode);
		
				boolean isok						= attachchequeRec.insert();
				// Reason 02 also adds a blacklist entry named with the trimmed branchName of the
				// cheque row.
				if(isok && reasonCode.compareTo("02") == 0)
				{
					insertFinanceBlackList(attachchequeRec.copy(),chequeRec.get("branchName").trim());
				}

				System.out.println(" insertReasonOfChequeBound : isok " + isok);
				// The loop ends after the first qualifying row whether the insert succeeded or
				// not, so each reason row adds at most one attachment.
				break;
			}
		}

		return true;
	}

	/**
	 * Deletes at most one attachcheque row for the key: the first with a non-blank reason. When
	 * that reason is 02, the blacklist entry for the same key is deleted first.
	 */
	public void deleteReasonOfChequeBounce(String chequeKey) throws Exception
	{
		boolean isok						= false;

		Mrecord attachchequeRec				= CFile.opens("attachcheque@cbranch");//openfile
		boolean isfind						= attachchequeRec.equalGreat(chequeKey);
		while(isfind && chequeKey.compareTo(attachchequeRec.get("bankCode")+attachchequeRec.get("accountNo")+attachchequeRec.get("chequeNo")) == 0 )
		{
			if(attachchequeRec.get("reason").trim().length() == 0)
			{
				isfind = attachchequeRec.next();
				continue;
			}
			else if("02".compareTo(attachchequeRec.get("reason").trim()) == 0) 
			{
		 		deleteFinanceBlackList(attachchequeRec.get("bankCode")+attachchequeRec.get("accountNo")+attachchequeRec.get("chequeNo"));
			}
			
			isok							= attachchequeRec.delete();					
			break;
		}
		
		System.out.println(" --->> exit deleteReasonOfChequeBouce : "+chequeKey+" just do = "+isok);
	}

	/**
	 * Adds one blacklist entry of type Q keyed by bankCode + accountNo. Its description is a fixed
	 * prefix passed through M.stou, followed by the reason text for code 02. The insert result is
	 * not checked, and the file is closed afterward.
	 */
	public void insertFinanceBlackList(Record r,String personName) throws Exception
	{
		Mrecord blistChequeRec				= CFile.opens("financeblacklist@cbranch");//openfile
		// The entry is built on a blank record, so no field is taken from another entry.
		blistChequeRec.set(' ');
		
		blistChequeRec.set("referenceKey",r.get("bankCode")+r.get("accountNo"));
		blistChequeRec.set("typeOfBlist","Q");
		blistChequeRec.set("name",personName);
		blistChequeRec.set("description",M.stou("(\u00cd\u00d1\u00b5\u00e2\u00b9\u00c1\u00d1\u00b5\u00d4)")+ChequeInfo.getReason("02"));
		blistChequeRec.set("reserve"," ");
		
		blistChequeRec.insert();
		
		blistChequeRec.close();
	}
	
	/**
	 * Looks up one blacklist entry by exact key and deletes it only when its reason field is 02.
	 */
	public void deleteFinanceBlackList(String chequeKey) throws Exception
	{
        System.out.println("  --- >> start  deleteFinanceBlackList by chqno : "+chequeKey);
	
		boolean	isok						= false;
		String	key							= "";
		
		key									= M.setlen(chequeKey,20)+"Q";//cheque key padded to 20 chars
		System.out.println(" deleteFinanceBlackList : "+key);

		Mrecord blistChequeRec		 		= CFile.opens("financeblacklist@cbranch");//openfile
	
		boolean isfind						= blistChequeRec.equal(key);
		if(isfind)
		{
			if(blistChequeRec.get("reason").compareTo("02") == 0)
				isok						= blistChequeRec.delete();//delete bound chaque
		}

        System.out.println("  --- >> exit deleteFinanceBlackList by chqno : "+chequeKey+" just do : "+isok);
	}
	
	/**
	 * Scans rows with this branch and submitSysDate and returns the sysDate of the first whose
	 * linkDishonourCheque equals linkCheque. If rows exist but none links, it returns
	 * submitSysDate; if none exist, it returns "00000000".
	 */
	String getDateTransaction(String branch,String submitSysDate,String linkCheque) throws Exception
	{
		String		dateTrs		= "00000000";
		Mrecord chequeRec		= CFile.opens("cheque@cbranch");//openfile

		// Key 2 is selected so the equal search below runs on branch + submitSysDate.
		chequeRec.start(2);

		boolean isfind				= chequeRec.equal(branch+submitSysDate);
		while(isfind && branch.compareTo(chequeRec.get("branch")) == 0 
			&& submitSysDate.compareTo(chequeRec.get("submitSysDate")) == 0)
		{
			if(linkCheque.compareTo(chequeRec.get("linkDishonourCheque")) == 0)
			{
				dateTrs		= chequeRec.get("sysDate");
				break;
			}
			else
			{
				dateTrs		= submitSysDate;
			}
					
			isfind	= chequeRec.next();
		}			
		return dateTrs;
	}
	
	/**
	 * Among the rows for chequeKey, takes the first Q payment whose submitNo starts with LE or LT.
	 * It then looks on key 5 for a row whose linkDishonourCheque equals that paymentID, and
	 * returns that row's cheque key. If nothing matches, chequeKey comes back unchanged.
	 */
	String getOriginChequeNo(String chequeKey,String branchAndDate) throws Exception
	{
			String		originalChqNo	= "";
			originalChqNo				= chequeKey;
			Mrecord chequeRec			= CFile.opens("cheque@cbranch");//openfile
			
			boolean		isQClearing = false;
			String		linkChequeno= "";
			String		key5		= "";

			String		key2		= "";
			boolean isfind			= chequeRec.equalGreat(chequeKey);	
			System.out.println(" chqno :"+chequeKey);
			
			while(isfind && chequeKey.compareTo(chequeRec.get("bankCode")+chequeRec.get("accountNo")+chequeRec.get("chequeNo")) == 0 )
			{
				if(chequeRec.get("paymentID").indexOf("Q") >= 0)
				{
					if(chequeRec.get("submitNo").substring(0,2).compareTo("LE") == 0
						|| chequeRec.get("submitNo").substring(0,2).compareTo("LT") == 0
						)
					{
						isQClearing		=true;
						System.out.println(" isQClearing :"+isQClearing+" satatus :"+chequeRec.get("status"));
						key5 			= chequeRec.get("forBranch")+"Q"+chequeRec.get("submitSysDate");
						key2 			= chequeRec.get("branch")+"B"+chequeRec.get("submitSysDate");

						linkChequeno	= chequeRec.get("paymentID");
						break;
					}
				}

				isfind					= chequeRec.next();
			}

			System.out.println(" ROJA isQClearing : "+isQClearing+" linkDishourCheque : "+linkChequeno);
			System.out.println(" key5 : "+key5);
			System.out.println(" key2 : "+key2);

			if(isQClearing)
			{
				chequeRec.start(5);

				// Only the first ten characters of key5 are matched, against branch + status + the
				// first six characters of sysDate, so the scan spans every row sharing that
				// prefix.
				String	strkey				= key5.substring(0,10);
				boolean	istf				= chequeRec.equalGreat(strkey);	
				System.out.println(" --- > okfind :"+istf+" - strkey"+strkey);

				while(istf && strkey.compareTo(chequeRec.get("branch")+chequeRec.get("status")+chequeRec.get("sysDate").substring(0,6)) == 0)
				{
					System.out.println(" Q -> : "+chequeRec.get("linkDishonourCheque")+"- "+chequeRec.get("chequeNo"));
					if(linkChequeno.compareTo(chequeRec.get("linkDishonourCheque")) == 0)
					{
						originalChqNo 	= chequeRec.get("bankCode")+chequeRec.get("accountNo")+chequeRec.get("chequeNo");
						break;
					}
					istf				= chequeRec.next();
				}

				System.out.println(" ------------------ ");
				
				// The exact-key B search runs even after a Q match, so a B match replaces the Q
				// result.
				boolean	istfb				= chequeRec.equal(key2);
					
				while(istfb && key2.compareTo(chequeRec.get("branch")+chequeRec.get("status")+chequeRec.get("sysDate")) == 0)
				{
					System.out.println(" B -> : "+chequeRec.get("linkDishonourCheque")+"- "+chequeRec.get("chequeNo"));
					if(linkChequeno.compareTo(chequeRec.get("linkDishonourCheque")) == 0)
					{
						originalChqNo 	= chequeRec.get("bankCode")+chequeRec.get("accountNo")+chequeRec.get("chequeNo");
						break;
					}
					istfb				= chequeRec.next();
				}
			}

			System.out.println(" ROOOJA getOriginChequeNo : "+originalChqNo);
			return	originalChqNo;
	}

	/**
	 * checkLoanAbnornally treats any non-blank return as a message that stops the task; this body
	 * always returns an empty string, so no payment row is stopped.
	 */
	public String isLoanLT(String chqno) throws Exception
	{
		return "";
	}
}
