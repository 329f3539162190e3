/*
 * Writes a text file of receipts in orctrl@receipt with current status P, original status A and
 * sysDate up to the cutoff, where a rider type from that month's warning file appears in the
 * receipt's rprider text but the rpNo has no dsubmit_rideroffer record. The constructor does the
 * whole run as three nested scans: orctrl, then warn_rideroffer by policy and pay period, then
 * rprider by rpNo. getpaid adds the payment type from dsubmit@cbranch to each written line.
 */
package rte.bl.branch.submit;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteCheckRpNo{
	
	public Mrecord orcFile=null;
	public Mrecord warnFile=null;
	public Mrecord rptFile=null;
	public Mrecord dsubFile=null;
	public RteCheckRpNo(String paidType, String cutoffDate)
	{
		RandomAccessFile fl = null;
		try
		{
			fl = new RandomAccessFile("TestCheckRpNo"+paidType+"-"+cutoffDate,"rw");
			
			orcFile		= CFile.opens("orctrl@receipt");
			rptFile		= CFile.opens("rprider@receipt");
			dsubFile	= CFile.opens("dsubmit_rideroffer@receipt");
			orcFile.start(4);
			dsubFile.start(1);
			
			boolean aflag = orcFile.equalGreat("P"+paidType); //where currentState = P , originalStatus : A
			while(aflag){
				// Index 4 is entered at "P"+paidType, so the first record with another status ends
				// the scan, and so does the first sysDate past the cutoff.
				if(!orcFile.get("currentStatus").equals("P")) 										break;
				if(M.cmps(orcFile.get("sysDate"), cutoffDate)>0)									break;
				if(orcFile.get("originalStatus").equals("A")){
					System.out.println(" current status : "+orcFile.get("currentStatus"));
					String date 			= orcFile.get("sysDate").substring(0,6); // YYYYMM
					String rpNo				= orcFile.get("rpNo");
					String payPeriod 		= orcFile.get("payPeriod");
					String policyNo			= orcFile.get("policyNo");
					System.out.println("rpNo : "+rpNo+", payPeriod : "+payPeriod+", policyNo : "+policyNo+", date : "+date);
					boolean aflg = false;
					// A missing warning file throws into the outer catch, which ends the whole run
					// and not just this receipt.
					if(CFile.isFileExist("warn_rideroffer"+date+"@receipt")==false) 	throw(new Exception("can't open warn_rideroffer"+date+"@receipt"));
					warnFile = CFile.opens("warn_rideroffer"+date+"@receipt");
					boolean wflag = warnFile.equalGreat(policyNo+payPeriod);
					while(wflag){
						if(!warnFile.get("policyNo").equals(policyNo)
						  || !warnFile.get("payPeriod").equals(payPeriod))						break;
						
						String riderType = warnFile.get("riderType");
						System.out.println("rider type >>> : "+riderType);
						
						boolean bflag = rptFile.equalGreat(rpNo);
						while(bflag){
							if(!rptFile.get("rpNo").equals(rpNo))								break;
							
							String temp		 = "";
							String riderText = rptFile.get("riderText");//18 character/time
							int length		 = rptFile.get("riderText").length();
							// Rider codes sit in 18-character slots whose first three characters
							// are the code, starting at offset 15 for sequence 1 and 0 otherwise.
							// Example: seqNo 1 with a 51-character text checks offsets 15 and 33.
							int i 			 = (rptFile.get("seqNo").equals("1"))?15:0;
							System.out.println("sequence in rprider : "+i);
							while(i<length){
								temp = riderText.substring(i,i+3);
								System.out.println("sequence : "+temp);
								if(temp.equals(riderType)== true){
									aflg = true;
									break;
								}
								i+=18;
							}
							bflag = rptFile.next();
						}
						wflag = warnFile.next();
					}
					System.out.println("policyNo : "+policyNo+" , boolean checking >>> "+aflg);
					if(aflg == true){
						// dsubFile is on index 1, so only an exact rpNo match counts as already
						// having a rider-offer submit.
						if(dsubFile.equal(rpNo)==false){
							System.out.println("policyNo  ==========> : "+policyNo);
							System.out.println("payPeriod ==========> : "+payPeriod);
							System.out.println("rpNo      ==========> : "+rpNo);
							System.out.println("submitNo  ==========> : "+orcFile.get("submitNo"));
							System.out.println("currentStatus ======> : "+orcFile.get("currentStatus"));
							System.out.println("sysDate   ==========> : "+orcFile.get("sysDate"));
							System.out.println("======================================================");
							String asset = getpaid(orcFile.get("submitNo"));
							fl.write(M.utos(policyNo + " : "+ payPeriod + " : " +rpNo+" : "+orcFile.get("submitNo")+" : "+
							orcFile.get("currentStatus")+" : "+ orcFile.get("sysDate")+":"+asset+"\r\n"));
						}
					}
				}
				aflag = orcFile.next();
			}
		}catch(Exception e){e.printStackTrace(System.out);		System.out.println(e.getMessage());}
		finally{
			try{ if(fl != null) fl.close(); }catch(Exception e){e.printStackTrace(System.out);}
		}
	}
	public String getpaid(String snum){
		String paid ="";
		try
		{
			Mrecord sa = CFile.opens("dsubmit@cbranch");
			
			// equalGreat can land on a later key, so the submitNo test stops a neighbouring record
			// from supplying the payment type; no match or an exception leaves the empty string.
			boolean chk = sa.equalGreat(snum);
			if(chk && sa.get("submitNo").equals(snum)){
				paid = sa.get("paymentType");
			}

		}catch(Exception e){e.printStackTrace(System.out);System.out.println(e.getMessage());}
		return paid;
	}
	static public void main(String[] argv)
	{
		// argv[0] = paidType , argv[1] = cutoff date (YYYYMMDD)
		new RteCheckRpNo(argv[0], argv[1]);
	}
}
