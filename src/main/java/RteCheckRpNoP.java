/*
 * Reports the P-status counterpart of the branch check: orctrl@receipt records from key 4 position
 * "P"+branch that are currently P, were originally A and have a sysDate not above branchDate.
 * Their policy and pay-period rider offers are read from the monthly warn_rideroffer file, or from
 * one of the two months before it. Those offer types are matched against the 3-character codes in
 * the rprider@receipt text of the same rpNo. Matches whose rpNo is absent from
 * dsubmit_rideroffer@receipt are written, with the dsubmit@cbranch payment type from getpaid.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteCheckRpNoP
{

	public Mrecord	orcFile,
					warnFile,
					rptFile,
					dsubFile;

	/**
	 * Any exception, such as an unopenable file, ends the whole scan after printing it, with exit
	 * status 1. Lines already written stay in the output.
	 */
	public RteCheckRpNoP(String branch, String branchDate)
	{

		try
		{

			// "rw" does not truncate, so the earlier output of the same name is emptied first.
			RandomAccessFile rFileAll		= new RandomAccessFile("P_CheckRpNo"+branch+"-"+branchDate, "rw");
			rFileAll.setLength(0);
			orcFile							= CFile.opens("orctrl@receipt");
			rptFile							= CFile.opens("rprider@receipt");
			dsubFile						= CFile.opens("dsubmit_rideroffer@receipt");
			
			// Key 4 fixes the order the scan walks in; dsubFile's key 1 is the one
			// dsubFile.equal(rpNo) searches.
			orcFile.start(4);
			dsubFile.start(1);

			boolean found	= orcFile.equalGreat("P"+branch);
			// A record failing either test ends the scan, not just its own turn, so records beyond
			// it are never checked.
			while(found && orcFile.get("currentStatus").equals("P") && M.cmps(orcFile.get("sysDate"), branchDate) <= 0){


				if(orcFile.get("originalStatus").equals("A")){

					boolean conRider			= false;

					System.out.println(" current status : "+orcFile.get("currentStatus"));


					// The first six characters of sysDate name the monthly offer file, and
					// DateInfo.previousMonth steps back from that value.
					String yyyymm				= orcFile.get("sysDate").substring(0,6);
					String rpNo					= orcFile.get("rpNo");
					String payPeriod			= orcFile.get("payPeriod");
					String policyNo				= orcFile.get("policyNo");

					System.out.println("rpNo : "+rpNo+", payPeriod : "+payPeriod+", policyNo : "+policyNo+", date : "+yyyymm);

					// The existence check covers only the current month. The two fallback months
					// are opened directly, and any failure there also reaches the catch below.
					if(!CFile.isFileExist("warn_rideroffer"+yyyymm+"@receipt"))
					{
						throw new Exception("can't open warn_rideroffer"+yyyymm+"@receipt");
					}

					warnFile				= CFile.opens("warn_rideroffer"+yyyymm+"@receipt");
					
					// Both field tests are needed because equalGreat may stop on a later policy or
					// pay period.
					boolean	conold		= warnFile.equalGreat(policyNo+payPeriod) &&
									warnFile.get("policyNo").equals(policyNo) &&
									warnFile.get("payPeriod").equals(payPeriod);

					String yyyymm1		= DateInfo.previousMonth(yyyymm);
					
					System.out.println(" ddd : "+yyyymm1+" "+conold);
					if(!conold){
						
						System.out.println(" --------------- >>> subYYYYMM :"+yyyymm1);
						
						warnFile		= CFile.opens("warn_rideroffer"+yyyymm1+"@receipt");
							conold		= warnFile.equalGreat(policyNo+payPeriod) &&
									warnFile.get("policyNo").equals(policyNo) &&
									warnFile.get("payPeriod").equals(payPeriod);

					}

					if(!conold){

						String yyyymmdd2	= DateInfo.previousMonth(yyyymm1);
						warnFile		= CFile.opens("warn_rideroffer"+yyyymmdd2+"@receipt");
						// Only positioning is tested here; the while condition that follows does
						// the field match for this third month.
						conold			= warnFile.equalGreat(policyNo+payPeriod);
						
					}
					
					// Every offer row of the policy and period is tried, and for each one all
					// rprider rows with the same rpNo are scanned again.
					while(conold &&
							warnFile.get("policyNo").equals(policyNo) &&
							warnFile.get("payPeriod").equals(payPeriod)){


						String riderType		= warnFile.get("riderType");
						System.out.println("rider type >>> : "+riderType);
						boolean found1			= rptFile.equalGreat(rpNo);

						while(found1 && rptFile.get("rpNo").equals(rpNo)){
						
							String	riderText	= rptFile.get("riderText");
							int length			= rptFile.get("riderText").length();
							// 3-char rider codes every 18 chars, from position 15 on the first row
							int sequence		= rptFile.get("seqNo").equals("1") ? 15 : 0 ;
							
							System.out.println("sequence in rprider : "+sequence);
							
							// A first row (seqNo "1") of length 51 is checked at offsets 15 and
							// 33; the next step, 51, equals the length and stops the loop.
							while(sequence < length){
								System.out.println("sequence : "+riderText.substring(sequence, sequence + 3));
								if(riderText.substring(sequence, sequence + 3).equals(riderType)){
									conRider = true;
									// Ends only this row's offset loop; conRider is not reset, so
									// one match anywhere marks the record.
									break;
								}
								
								sequence	+= 18;
							}

							found1			= rptFile.next();
						}
						conold		= warnFile.next();
					}

					System.out.println("policyNo : "+policyNo+" , boolean checking >>> "+conRider);
					// dsubFile.equal(rpNo) being true means the rpNo is already present there, and
					// the record is then not reported.
					if(conRider && !dsubFile.equal(rpNo)){
						System.out.println("policyNo  ==========> : "+policyNo);
						System.out.println("payPeriod ==========> : "+payPeriod);
						System.out.println("rpNo      ==========> : "+rpNo);
						System.out.println("submitNo  ==========> : "+orcFile.get("submitNo"));
						System.out.println("currentStatus ======> : "+orcFile.get("currentStatus"));
						System.out.println("sysDate   ==========> : "+orcFile.get("sysDate"));
						System.out.println("======================================================");

						String paytype		= getpaid(orcFile.get("submitNo"));
						rFileAll.write(M.utos(policyNo+" : "+payPeriod+" : "+rpNo+" : "
												+orcFile.get("submitNo")+" : "+orcFile.get("currentStatus")
												+" : "+orcFile.get("sysDate")+":"+paytype+"\r\n"));

					}


				}

				// Advance for every record, whatever its originalStatus.
				found	= orcFile.next();
			}


		}catch (Exception e){
			e.printStackTrace(System.out);
			System.out.println(e.getMessage());
			System.exit(1);
		}
	}
	
	/**
	 * Opens dsubmit@cbranch on each call and returns paymentType for an exact submitNo match. It
	 * returns "" when nothing matches or an exception is caught, and it prints the exception
	 * rather than rethrowing it.
	 */
	public String getpaid(String spno){
			String paytype	= "";
		try{
			Mrecord fileCDSubmit			= CFile.opens("dsubmit@cbranch");
			boolean	found				= fileCDSubmit.equalGreat(spno) && fileCDSubmit.get("submitNo").equals(spno);
			if(found)
			{
				paytype	=	fileCDSubmit.get("paymentType");
			}
		}catch (Exception e){
			e.printStackTrace(System.out);
			System.out.println(e.getMessage());
		}
		return paytype;
	}

	public static void main(String args[]){
		
		// Expects the branch in args[0] and the branchDate limit in args[1].
		new RteCheckRpNoP(args[0], args[1]);

	}
}
