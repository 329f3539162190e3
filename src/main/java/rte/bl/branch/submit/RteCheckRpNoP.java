/*
 * Writes P_CheckRpNo<paidType>-<cutoffDate>.txt with receipts in current status P and original
 * status A, up to the cutoff sysDate, whose warned rider type is found in the rprider text while
 * the rpNo lacks a dsubmit_rideroffer record. The constructor drives it: it scans orctrl from
 * "P"+paidType on index 4, finds the warning records of each receipt's policy and pay period, then
 * walks the rprider records of its rpNo. getpaid supplies the payment type written at the end of
 * each line.
 */
package rte.bl.branch.submit;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Same report as RteCheckRpNoB, for current status P. The warning lookup also falls back to the
 * two months before.
 */
public class RteCheckRpNoP{
	
	public Mrecord orcFile=null;
	/**
	 * Replaced for every receipt and fallback month, so it only ever holds the most recently
	 * opened warning file.
	 */
	public Mrecord warnFile=null;
	public Mrecord rptFile=null;
	public Mrecord dsubFile=null;
	public RteCheckRpNoP(String paidType, String cutoffDate)
	{
		RandomAccessFile fl = null;
		try
		{
			// "rw" mode keeps any existing file and overwrites it from the start without
			// truncating it.
			fl = new RandomAccessFile("P_CheckRpNo"+paidType+"-"+cutoffDate+".txt","rw");
			
			orcFile		= CFile.opens("orctrl@receipt");
			rptFile		= CFile.opens("rprider@receipt");
			
			dsubFile		= CFile.opens("dsubmit_rideroffer@receipt");
			
			orcFile.start(4);
			dsubFile.start(1);
			boolean aflag = orcFile.equalGreat("P"+paidType); //where currentState = P , originalStatus : A
			while(aflag){
				// Records in index 4 are grouped by status, so leaving P, or reaching a sysDate
				// after the cutoff, stops the scan.
				if(!orcFile.get("currentStatus").equals("P")) 										break;
				if(M.cmps(orcFile.get("sysDate"), cutoffDate)>0)									break;
				if(orcFile.get("originalStatus").equals("A")){
					System.out.println(" current status : "+orcFile.get("currentStatus"));
					String date 			= orcFile.get("sysDate").substring(0,6); // YYYYMM
					String rpNo				= orcFile.get("rpNo");
					String payPeriod 		= orcFile.get("payPeriod");
					String policyNo			= orcFile.get("policyNo");
					System.out.println("rpNo : "+rpNo+", payPeriod : "+payPeriod+", policyNo : "+policyNo+", date : "+date);
					String subYYYYMM 		="";
					boolean aflg = false;
					if(CFile.isFileExist("warn_riderioffer"+date+"@receipt")==true) 	throw(new Exception("can't open warn_rideroffer"+date+"@receipt"));
					warnFile = CFile.opens("warn_rideroffer"+date+"@receipt");
					boolean wflag = warnFile.equalGreat(policyNo+payPeriod);
					// The seek alone is not enough, since it may stop on a later policy; ddd needs
					// the exact policy and pay period before this month is used.
					boolean ddd = wflag && warnFile.get("policyNo").equals(policyNo)
					&& warnFile.get("payPeriod").equals(payPeriod);
					// Taken before the test so the log line can print the first fallback month
					// even when the current month matched.
					subYYYYMM = DateInfo.previousMonth(date);
					System.out.println(" ddd : "+subYYYYMM +" "+ ddd);
					if(!(ddd)){
						System.out.println(" --------------- >>> subYYYYMM :"+ subYYYYMM);
						warnFile = CFile.opens("warn_rideroffer"+subYYYYMM+"@receipt");
						ddd = warnFile.equalGreat(policyNo+payPeriod) && warnFile.get("policyNo").equals(policyNo)
						&& warnFile.get("payPeriod").equals(payPeriod);
					}
					// in case this condition is failed again.
					if(!(ddd)){
						// The third try steps back from subYYYYMM again. Here ddd only says a
						// record was found; the policy and pay period are checked by the first
						// test in the loop.
						subYYYYMM = DateInfo.previousMonth(subYYYYMM);
						warnFile = CFile.opens("warn_rideroffer"+subYYYYMM+"@receipt");
						ddd = warnFile.equalGreat(policyNo+payPeriod);	
					}
					// Walks every warning of the policy and pay period; aflg stays true once any
					// of their rider types is found.
					while(ddd){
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
							// Example: a sequence 1 text of 51 characters is checked at offsets 15
							// and 33, three characters each, stepping one 18-character slot at a
							// time.
							int i 			= (rptFile.get("seqNo").equals("1"))?15:0;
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
						ddd = warnFile.next();
					}
					System.out.println("policyNo : "+policyNo+" , boolean checking >>> "+aflg);
					if(aflg == true){
						// Only an exact rpNo in dsubmit_rideroffer on index 1 suppresses the line.
						if(dsubFile.equal(rpNo)==false){
							System.out.println("policyNo  ==========> : "+policyNo);
							System.out.println("payPeriod ==========> : "+payPeriod);
							System.out.println("rpNo      ==========> : "+rpNo);
							System.out.println("submitNo  ==========> : "+orcFile.get("submitNo"));
							System.out.println("currentStatus ======> : "+orcFile.get("currentStatus"));
							System.out.println("sysDate   ==========> : "+orcFile.get("sysDate"));
							System.out.println("======================================================");
							String asset = getpaid(orcFile.get("submitNo"));
							// Each line holds policy, pay period, rpNo, submitNo, status and
							// sysDate, then the payment type, ended by CRLF.
							fl.write(M.utos(policyNo + " : "+ payPeriod + " : " +rpNo+" : "+orcFile.get("submitNo")+" : "+
							orcFile.get("currentStatus")+" : "+ orcFile.get("sysDate")+":"+asset+"\r\n"));
						}
					}
				}
				aflag = orcFile.next();
			}
		}catch(Exception e){e.printStackTrace(System.out);		System.out.println(e.getMessage());}
		finally{
			if(fl != null) try{ fl.close(); }catch(Exception e){e.printStackTrace(System.out);}
		}
	}
	public String getpaid(String submitNo){
		String paid ="";
		try
		{
			Mrecord sa = CFile.opens("dsubmit@cbranch");
			
			// The equality test guards against equalGreat stopping on the next submit number;
			// failure of either gives an empty payment type.
			boolean chk = sa.equalGreat(submitNo);
			if(chk && sa.get("submitNo").equals(submitNo)){
				paid = sa.get("paymentType");
			}

		}catch(Exception e){e.printStackTrace(System.out);System.out.println(e.getMessage());}
		return paid;
	}
	static public void main(String[] argv)
	{
		// argv[0] = paidType , argv[1] = cutoff date (YYYYMMDD)
		new RteCheckRpNoP(argv[0], argv[1]);
	}
}
