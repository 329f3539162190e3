/*
 * Reads an input file of colon-separated citizen ID and submitNo pairs and writes matching cheque
 * details to Agent<second argument>.txt. For each line, getDetail walks the cheque records for
 * that citizen ID. For those with the same submitNo and payerFlag 2, isNewForNewCase finds the
 * dsubmit rows with the same paymentID and a payStatus starting with N. checkSai derives a value
 * from the payer's sales structure and loads the shared field bs, which isNewForNewCase reads when
 * that value is 5.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;

class RunLoadChequeTextFileAgent
{
	public static RandomAccessFile wFile = null;
	public static RandomAccessFile rFile = null;
	public static String[] fieldName;
	public static void main(String[] args) throws Exception
	{
		System.out.println("START .... DATE :"+args[0]+"-"+args[1]+" Time : "+DateInfo.sysTime(6));
		wFile = new RandomAccessFile("Agent"+args[1]+".txt","rw");	
		// The file is truncated so that each run starts empty.
		wFile.setLength(0);
		RunLoadChequeTextFileAgent ldcq = new RunLoadChequeTextFileAgent();		
		ldcq.loadCheque(args[0]);		
		System.out.println("END .... DATE :"+args[0]+"-"+args[1]+" Time : "+DateInfo.sysTime(6));
	}	

	public void loadCheque(String fileName)  throws Exception
	{		
		rFile = new RandomAccessFile(fileName,"r");		
		String str = "";		
		while(true)
		{					
			str = "";
			str = rFile.readLine();		
			
			// Reading stops at end of file or at the first blank line, so any lines after a blank
			// one are ignored.
			if(str==null||str.trim().length()==0)	break;		
																
			String[] fields =str.split(":");			
			// Field 0 is the citizen ID and field 1 the submitNo; a line without a colon throws
			// here.
			getDetail(fields[0],fields[1],fields[0]);					
		}
	}
	
	public void getDetail(String citNo,String submitNo,String temp) throws Exception
	{		
		System.out.println(" --- >> ");
		Mrecord cheque = CFile.opens("cheque@cbranch");
		
		// Selecting key 3 makes equalGreat position by citizen ID, which the loop condition then
		// compares against.
		cheque.start(3);
		
		for(boolean s = cheque.equalGreat(citNo); s && citNo.equals(cheque.get("citizenID")); s=cheque.next())
		{
			if(M.cmps(cheque.get("submitNo"),submitNo)==0)
			{
				if(cheque.get("payerFlag").equals("2"))
				{
					System.out.println("-> sysDate :"+cheque.get("sysDate")+" submitNo :"+cheque.get("submitNo")+" - "+cheque.get("branch"));					
					if(isNewForNewCase(cheque)==false) continue;					
					
										
				}
			}
		}
	}
	
	public Object[] getSalesID(String branch,String submitNo,String paymentID,String citNo)
	throws Exception
	{
		String ownerSales = "";
		String superSales = "";
		String incCode = ""; 
		String strID = "";
		String position = "";
		boolean found = false;
		String sai = "";
		Mrecord dsub = CFile.opens("dsubmit@cbranch");		
		for(boolean s = dsub.equalGreat(submitNo); s && M.cmps(dsub.get("submitNo"),submitNo)==0; s=dsub.next())
		{
			found = true;
			if(M.cmps(paymentID,dsub.get("paymentID"))==0)
			{
				ownerSales = dsub.get("ownerSalesID");
				superSales = dsub.get("supervisorSalesID");
				incCode = dsub.get("ownerDepositNo");		
				BraSales bs = new BraSales();
				bs.getByCitizenID(citNo);
				strID = bs.getSnRec("strID");
				System.out.println(" position :"+strID);
				bs.getStruct();
				String strNo = bs.getSnSales("N","strID");
				System.out.println(" sai = "+strNo);
				sai = M.subnum(strNo.substring(1,4),"210");	
				System.out.println(" line : "+sai);
			}
		}
		
		// found is set by any row with this submitNo even if no paymentID matched, and in that
		// case the four-element array holds empty strings; with no rows at all, a two-element
		// array of nulls is returned.
		if(found)
			return(new Object[] {ownerSales,superSales,strID,sai});
		else
			return(new Object[] {null,null});
		
	}
	
	/**
	 * Shared with isNewForNewCase, which reads the record checkSai loaded here, so checkSai must
	 * run first.
	 */
	BraSales bs = new BraSales();
	public String checkSai(String citNo) throws Exception
	{
		String sai = "";
		try
		{			
			bs.getByCitizenID(citNo);
			String strID = bs.getSnRec("strID");
			System.out.println(" position :"+strID);			
			bs.getStruct();
			String strNo = bs.getSnSales("N","strID");
			System.out.println(" sai = "+strNo);
			// Takes characters 1 to 3 of the structure ID and subtracts 210; for 215 this gives a
			// difference of 5, the value isNewForNewCase writes out.
			String sai2 = M.subnum(strNo.substring(1,4),"210");	
			sai = sai2;
			System.out.println(" line : "+sai);
		}catch(Exception e)
		{
			// Any failure in the lookup yields 1, a value isNewForNewCase never writes.
			sai = "1";
		}
				
		return sai;
	} 
	
	public boolean isNewForNewCase(Mrecord chq) throws Exception
	{
		boolean have = false;
		Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
	
		for(boolean s = dsubmit.equalGreat(chq.get("submitNo")) ; s && dsubmit.get("submitNo").equals(chq.get("submitNo")) ; s=dsubmit.next())
		{
			if(dsubmit.get("paymentID").equals(chq.get("paymentID")) && dsubmit.get("payStatus").charAt(0)=='N')
			{
				String strID = checkSai(chq.get("citizenID"));
				String str="";
				System.out.println(" sai :"+strID);					
				if(strID.equals("5"))
				{
					str = strID+":"+bs.getSnRec("strID")+":"+bs.getSnRec("salesID")+":"+bs.getSnRec("depositNo")+":"+
					chq.get("branch")+":"+chq.get("sysDate")+":"+chq.get("payerFlag")+":"+
					dsubmit.get("tempPolicyNo")+":"+chq.get("submitSysDate")+":"+chq.get("citizenID")+":"+
					chq.get("status")+":"+chq.get("mprint")+":"+chq.get("statusDate")+":"+chq.get("submitBranch")+
					":"+chq.get("submitNo")+":"+chq.get("paymentID")+":"+chq.get("amount")+":"+
					dsubmit.get("premium")+"\r\n";

					wFile.write(M.utos(str));
				}			
			}			
		}
		return have;
	}
}
