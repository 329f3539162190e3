/*
 * Lists, for one branch and one YYYYMM month, the cheques with status X or N together with the
 * submission (dsubmit) lines they paid, one report row per matched line. The constructor opens the
 * cheque and dsubmit files and a BraSales lookup that startSearch reuses. makeReport reads the
 * branch and month from appdata, runs startSearch to fill the temp table, writes the table to the
 * named report file with RteRpt.recToTemp and records status 1 with insertReportStatus. For each
 * qualifying cheque, startSearch walks the dsubmit lines that share its submitNo, filling in the
 * amounts, the payer name and the owning salesperson's unit/division/region/department path.
 */
package rte.bl.branch.cheque;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;

public class SearchXNChequeByFile implements InterfaceRpt
{
	public SearchXNChequeByFile() throws Exception
	{
		chq     = CFile.opens("cheque@cbranch");
		dsubmit = CFile.opens("dsubmit@cbranch");
		bs = new BraSales();
	}

	Mrecord chq;
	Mrecord dsubmit;
	TempMasicFile temp;
	BraSales bs;
	/**
	 * Set by makeReport; startSearch uses it for the start key and to bound the scan.
	 */
	String branch="";
   
	public void makeReport(String[] appdata) throws Exception
	{
		System.out.println("args === "+appdata.length);
		for ( int i=0;i<appdata.length;i++)
		{
			System.out.println(" args [ "+i+" ] = "+appdata[i]);
		}

		String appName   = appdata[0];		
		String appesrv   = appdata[1];		
		System.out.println("appesrv = "+appesrv);
		String filename  = appdata[2];	
		System.out.println("filename = "+filename);	
		branch = appdata[3];
		String yyyymm = appdata[4];	
		System.out.println(" yyyymm = "+yyyymm);

		try {
		startSearch(yyyymm);
		System.out.println("End startSearch process!  "+temp.fileSize());

		RteRpt.recToTemp(temp,filename);
		System.out.println("write temp --> complete");

		RteRpt.insertReportStatus(appesrv,filename,1);
		System.out.println("write status report --> complete");

		System.out.println(" ----------------- End startSearch ---------------------- "+temp.fileSize());
		} finally {
		// temp is still null if startSearch fails before creating the table, hence the check.
		if (temp != null) temp.close();
		}
	}

	public void startSearch(String yyyymm) throws Exception
	{
		System.out.println(" ----------------- startSearch ---------------------- ");
		String[] fn = {"sysDate","bankCode","accountNo","chequeNo","branchName","chequeDate","amount","payerFirstName","policyNo","premium","payPeriod","submitNo","cashAmount","dividendAmount","anotherAmount","position","rpNo"};
		int[]    fs = { 8,         3,          16,          7,          30          ,8,           12,     80,               8,          12,        6,           12,     12,             12,            12,          80,         12};
		// Report table keyed on sysDate; a new one is built on each startSearch call.
		temp = new TempMasicFile("rptbranch",fn,fs);
		String[] kfile1  = {"sysDate"};
		temp.keyField(true,false,kfile1);
		temp.buildTemp();
		System.out.println("can buildTemp !!!");

		// Appending "00" puts the start key before the first day of the month.
		String key2 = branch+yyyymm+"00";

		System.out.println(" key2 = "+key2);

		boolean ft;
		chq.start(2);
		// The scan runs to the end of the branch rather than the end of the month, so later months
		// are read and dropped by the submitSysDate prefix test.
		for ( ft = chq.equalGreat(key2);
		ft && chq.get("branch").trim().compareTo(branch) == 0 ;
		ft = chq.next()	 )
		{
			if ( yyyymm.compareTo(chq.get("submitSysDate").substring(0,6)) == 0)
			{
				System.out.println(" ------------ >> 1");
				if ( branch.compareTo(chq.get("branch").trim()) != 0)
				{
					continue;
				}
				System.out.println(" ------------ >> 2 chq.status = "+chq.get("status"));
				// Only cheques with status X or N continue.
				if ( chq.get("status").trim().compareTo("X") != 0 && chq.get("status").trim().compareTo("N") != 0  )
				{
					continue;
				}

				System.out.println(" ----------- >> 3");
				String paymentID = chq.get("paymentID");
				System.out.println(" ----------- >> 4 paymentID = "+paymentID);
				String submitNo = chq.get("submitNo");
				System.out.println(" ----------- >> 3 submitNo = "+submitNo);
				String key0 = submitNo;
				System.out.println(" ----------- >> 3 key0 "+key0); 

				// Reads dsubmit lines from the first one at or after submitNo, for as long as the
				// trimmed submitNo still matches.
				for ( boolean ftd=dsubmit.equalGreat(key0);
					ftd && submitNo.compareTo(dsubmit.get("submitNo").trim()) == 0 ;
					ftd = dsubmit.next()	
				)
				{
					if ( submitNo.compareTo(dsubmit.get("submitNo").trim()) != 0 ) continue;
					String premOCC = M.addnum(dsubmit.get("premium"),dsubmit.get("extraPrem"));
					// A line is skipped when virtualAmount minus balance exceeds premium plus
					// extraPrem. For example, with virtualAmount 5000.00 and balance 1000.00 the
					// difference is 4000.00, so a 3000.00 line is skipped and a 4000.00 line is
					// kept.
					if (M.cmps(M.subnum(chq.get("virtualAmount"),chq.get("balance")),premOCC) > 0 ) continue;
									
					// A blank or all-zero submitNo leaves the policy and payment columns empty.
					if ( submitNo.compareTo("")== 0 || submitNo.compareTo("000000000000") == 0 )
					{
						temp.set("policyNo","");
						temp.set("premium","");
						temp.set("payPeriod","");
						temp.set("cashAmount","");
						temp.set("dividendAmount","");
						temp.set("anotherAmount","");
						temp.set("position","");																				
						temp.set("rpNo","");																				
					}
					else
					{
						// payStatus N uses tempPolicyNo, S leaves policyNo blank, and any other value
						// uses reference.
						if ( dsubmit.get("payStatus").trim().compareTo("N") == 0 ) temp.set("policyNo",dsubmit.get("tempPolicyNo"));
						else if ( dsubmit.get("payStatus").trim().compareTo("S") != 0 ) temp.set("policyNo",dsubmit.get("reference"));
						else temp.set("policyNo","");
						temp.set("premium",premOCC);
						temp.set("payPeriod",dsubmit.get("payPeriod"));
						
						// When balance is at least zero and virtualAmount differs from amount, the
						// cash part is the premium less the balance. For example, premOCC 3000.00
						// and balance 1000.00 give cashAmount 2000.00 and amount 1000.00.
						// Otherwise amount takes virtualAmount and cashAmount is zero.
						if ( M.cmps(chq.get("balance"),"0.00") >= 0 && M.cmps(chq.get("virtualAmount"),chq.get("amount")) != 0 )
						{
							temp.set("cashAmount",M.subnum(premOCC,chq.get("balance")));
                     temp.set("amount",chq.get("balance")); 
						} 
						else  
						{ 
							temp.set("cashAmount","0.00"); 
							temp.set("amount",chq.get("virtualAmount")); 
						}
						temp.set("dividendAmount","0.00");
						temp.set("anotherAmount","0.00");
						temp.set("rpNo",dsubmit.get("rpNo"));
					}
					// For payerFlag 1 or 2, the owning salesperson's position name is appended in
					// brackets to the payer's first name.
					if ( chq.get("payerFlag").trim().compareTo("1") == 0 || chq.get("payerFlag").trim().compareTo("2") == 0 ) 
					{
						BraSales bs1 = new BraSales();
						bs1.getBySalesID(dsubmit.get("ownerSalesID"));
						String s = "("+bs1.getSnRec("positionName").trim()+")";
						System.out.println(" position = "+s);
						s = chq.get("payerFirstName").trim()+s;
						temp.set("payerFirstName",s);
					} 
					else 
					{
						temp.set("payerFirstName",chq.get("payerFirstName"));
					}

					temp.set("submitNo",chq.get("submitNo"));
					temp.set("sysDate",chq.get("sysDate"));
					temp.set("bankCode",chq.get("bankCode"));
					temp.set("accountNo",chq.get("accountNo"));
					temp.set("chequeNo",chq.get("chequeNo"));
					temp.set("branchName",chq.get("branchName"));
					temp.set("chequeDate",chq.get("chequeDate"));
					// The four names are read only after getBySalesID and getStruct have run in
					// that order, and are then joined with "/".
					if (!M.itis(dsubmit.get("ownerSalesID").trim(),'0' ))
					{
						bs.getBySalesID(dsubmit.get("ownerSalesID"));
						bs.getStruct();
						String position = bs.getSnUnit("firstName").trim()+"/"+
							bs.getSnDivision("firstName").trim()+"/"+
							bs.getSnRegion("firstName").trim()+"/"+
							bs.getSnDepartment("firstName").trim();
						temp.set("position",position);
					}
					else
					{
						temp.set("position","");
					}
					// One row is inserted per dsubmit line that passes the amount test, so a
					// cheque matching several lines yields several rows.
					temp.insert();
				}
			}
		}
	}
}
