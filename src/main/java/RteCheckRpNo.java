/*
 * Lists receipts that should have a rider offer submission but have none. It scans orctrl entries
 * starting at "P" plus the prefix while currentStatus is "P" and sysDate is not after the given
 * date. For each entry whose originalStatus is "A", it reads that month's warn_rideroffer rows for
 * the policy and pay period, and checks whether any of their rider types appears in the rprider
 * text for the receipt. When a match is found and the rpNo is absent from dsubmit_rideroffer, the
 * receipt is written to a text file named from the prefix and date. Any exception ends the run,
 * and the file is closed in finally.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteCheckRpNo{
    public Mrecord orcFile;
    public Mrecord warnFile;
    public Mrecord rptFile;
    public Mrecord dsubFile;


    /**
     * The whole check runs in the constructor. Fields are public and are left open after the run.
     */
    public RteCheckRpNo(String prefixRpNo,String date ) {
	RandomAccessFile myFile = null;
	try {
	    // Mode "rw" creates the file if it is missing. Writes begin at the start of the file.
	    myFile = new RandomAccessFile( "P_CheckRpNo" + prefixRpNo + "-" + date , "rw" );
	    orcFile = CFile.opens("orctrl@receipt");
	    rptFile = CFile.opens("rprider@receipt");
	    dsubFile = CFile.opens("dsubmit_rideroffer@receipt");
	    orcFile.start(4);
	    dsubFile.start(1);
	    boolean get;
	    // The loop stops, rather than skipping ahead, at the first entry whose status is not "P"
	    // or whose sysDate is after date.
	    for(get = orcFile.equalGreat("P"+prefixRpNo);
		get==true && orcFile.get("currentStatus").equals("P") && M.cmps(orcFile.get("sysDate"), date) <= 0;
		get=orcFile.next()){
		if(orcFile.get("originalStatus").equals("A")){
		    System.out.println(" current status : " + orcFile.get("currentStatus") );
		    //check rpNo in warn
		    String date_for_warnFile = orcFile.get("sysDate").substring(0,6);
		    String rpNoForCheckWithRprider = orcFile.get("rpNo");
		    String payPeriod = orcFile.get("payPeriod");
		    String policyNo = orcFile.get("policyNo");
		    System.out.println("rpNo : " + rpNoForCheckWithRprider  + ", payPeriod : "
				       + payPeriod + ", policyNo : "
				       + policyNo + ", date : " + date_for_warnFile );
		    boolean isCheck = false;		    
		    String riderText = null;
		    String getRiderType = null;
		    if(!CFile.isFileExist("warn_rideroffer"+date_for_warnFile+"@receipt")){
			throw new Exception("can't open warn_rideroffer"+date_for_warnFile+"@receipt");
		    }else{
			warnFile = CFile.opens("warn_rideroffer"+date_for_warnFile+"@receipt");
			boolean getW;
			for(getW = warnFile.equalGreat(policyNo+payPeriod);
			    getW==true && warnFile.get("policyNo").equals(policyNo)
				&& warnFile.get("payPeriod").equals(payPeriod)
				;getW = warnFile.next()){
			    getRiderType = warnFile.get("riderType");
			    System.out.println("rider type >>> : " + getRiderType); 
			    //--------------- call rprider--------------------
			    boolean getR;
			    for(getR = rptFile.equalGreat(rpNoForCheckWithRprider);
				getR == true && rptFile.get("rpNo").equals(rpNoForCheckWithRprider);
				getR = rptFile.next()){
				riderText = rptFile.get("riderText");
				int length = rptFile.get("riderText").length();
				int i;
				// riderText is read in 18-character slots, taking a 3-character code at each slot.
				// The row with seqNo "1" starts at offset 15, so a length of 51 checks offsets 15
				// and 33.
				if(rptFile.get("seqNo").equals("1")){					 
				    i = 15;
				}else{
				    i = 0;
				}
				System.out.println("sequence in rprider : " + i);
				while(i < length){
				    String riderSeq = riderText.substring(i, i + 3 );											
				    System.out.println("sequence : " + riderSeq );
				    if(riderSeq.equals(getRiderType)){
					// break leaves only the while loop. isCheck stays true for every later warn
					// row and rprider row of this receipt.
					isCheck = true;
					break;
				    }
				    i +=18; 
				}
			    }//end check rpNo in rprider

			}
			System.out.println("policyNo : " + policyNo + " , boolean checking >>> " + isCheck);
			// A line is written only when a rider type matched and the rpNo is absent from
			// dsubmit_rideroffer.
			if(isCheck && !dsubFile.equal(rpNoForCheckWithRprider)){	    
			    System.out.println("policyNo  ==========> : " + policyNo);
			    System.out.println("payPeriod ==========> : " + payPeriod );
			    System.out.println("rpNo      ==========> : " + rpNoForCheckWithRprider);
			    System.out.println("submitNo  ==========> : " + orcFile.get("submitNo") );
			    System.out.println("currentStatus ======> : " + orcFile.get("currentStatus"));
			    System.out.println("sysDate   ==========> : " + orcFile.get("sysDate"));			    
			    System.out.println("======================================================");			    

			    String getPaidDate = getpaid(orcFile.get("submitNo"));
			    // The output fields are joined with " : ", and the last field, the paymentType
			    // from getpaid, follows ":".
			    myFile.write(M.utos(policyNo + " : "									
						+ payPeriod + " : "												
						+ rpNoForCheckWithRprider + " : "							
						+ orcFile.get("submitNo") + " : "	
						+ orcFile.get("currentStatus") + " : "	
						+ orcFile.get("sysDate") + ":" 
						+ getPaidDate
						+"\r\n"));			
			}				
		    }
		}
	    }
	    
	}catch(Exception e){e.printStackTrace(System.out);System.out.println(e.getMessage());}
	finally{
	    if(myFile != null) try{ myFile.close(); }catch(Exception e){e.printStackTrace(System.out);}
	}
    }

    /**
     * Opens dsubmit on each call. It returns paymentType for an exact submitNo match, and returns
     * "" when there is no match or an error occurs.
     */
    public String getpaid(String pno){
	String dpaiddate = "";
	boolean getd;
	try{
	    Mrecord dsubmit = CFile.opens("dsubmit@cbranch");			
	    getd = dsubmit.equalGreat(pno);
	    if(getd==true && dsubmit.get("submitNo").equals(pno) ){
		dpaiddate = dsubmit.get("paymentType");
	    }
	}catch(Exception e){e.printStackTrace(System.out);System.out.println(e.getMessage());}
	return dpaiddate;
    }

    /**
     * Needs two arguments: the rpNo prefix and the cutoff date.
     */
    public static void main(String[] param){
	RteCheckRpNo r = new RteCheckRpNo(param[0],param[1]);
    }
}
