/*
 * Task that lists the net claim payout for each claim master record in one of two file sets,
 * chosen by the first three characters of the ID passed in. execute casts its argument to String
 * and calls searchClaimCheque. On success it returns the vector with code 0; on any exception it
 * returns the exception's message with code -1. For each master record, the paid detail amounts
 * and the deduction amounts that match its remarkNo and seqNo are summed. The record then yields a
 * row of remarkNo, seqNo, display name and the payout minus the deductions.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

 public class SearchClaimCheque implements Task {
 	Mrecord cheque;
 	Mrecord dsubmit;
 	
	public Result execute(Object obj) {
		String citizenID = null ;
		citizenID = (String)obj;	
		Vector v = new Vector();
		try{
			v = searchClaimCheque(citizenID);
			return new Result(v,0);
		}catch (Exception t) {
			return new Result(t.getMessage(),-1);
		}	
	}
	/**
	 * Returns null, not an empty vector, when the ID starts with neither "007" nor "987"; execute
	 * then wraps that null with code 0.
	 */
	public Vector searchClaimCheque(String citizenID) throws Exception{
		Vector v=new Vector();
		if (!M.match(3,citizenID,0,"007",0) && !M.match(3,citizenID,0,"987",0))
			return null;
        String typ = "04";

		// A "007" prefix selects set "18" and "987" selects "04". For example, "007…" opens
		// chqmast18clm@cts, chqdet18clm@cts and chqded18clm@cts.
		if (M.match(3,citizenID,0,"007",0)) typ = "18";
		else typ = "04";

		String mff="chqmast"+typ+"clm@cts";
		Mrecord	mast = Masic.opens(mff);
		// A nonzero lastError aborts the search with a fixed message followed by the file name.
		if ( mast.lastError()!=0)
			throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00e4\u00b4\u00e9 : ")+mff);

		String dff="chqdet"+typ+"clm@cts";
		Mrecord	det = Masic.opens(dff);
		if ( det.lastError()!=0)
			throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00e4\u00b4\u00e9 : ")+dff);

		String fff="chqded"+typ+"clm@cts";
		Mrecord	ded = Masic.opens(fff);
		if ( ded.lastError()!=0)
			throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00e4\u00b4\u00e9 : ")+fff);
			
		boolean sa = mast.first();
		while ( sa ){
			String remarkno = mast.get("remarkNo");
			String seqno = mast.get("seqNo");

			String name = mast.get("preName").trim()+mast.get("firstName").trim()+" "+
						  mast.get("lastName").trim();
			// A parentName that is not all spaces is put in front of the name, joined by a fixed
			// localized word.
			if (!M.itis(mast.get("parentName"),' '))
				name = mast.get("parentName").trim()+M.stou(" \u00e0\u00be\u00d7\u00e8\u00cd ")+name;


			// The detail scan restarts from first() for every master record. Only rows with
			// payFlag "2" are added. The scan breaks once a row's remarkNo/seqNo passes the
			// current pair, which relies on the file being read in that order.
			boolean sd = det.first();
			String totalamt = "0";
			while(sd){
				if (remarkno.equals(det.get("remarkNo")) && seqno.equals(det.get("seqNo"))){
					if (det.get("payFlag").equals("2"))
						totalamt = M.addnum(totalamt,det.get("payAmount"));
				}
				if (M.cmps(det.get("remarkNo"),remarkno)>0 ||
					(M.cmps(det.get("remarkNo"),remarkno)==0 && M.cmps(det.get("seqNo"),seqno)>0))
					break;	
				sd = det.next();
			}	
					
			// Deductions add six amount columns from every matching deduction row; the arithmetic
			// is done on numeric strings through M.addnum and M.subnum.
			String deduct = "0";
			boolean sf = ded.first();
			while(sf){
				if (remarkno.equals(ded.get("remarkNo")) && seqno.equals(ded.get("seqNo"))){
					deduct = M.addnum(deduct,ded.get("abAmount"));
					deduct = M.addnum(deduct,ded.get("rpAmount"));						deduct = M.addnum(deduct,ded.get("spAmount"));
					deduct = M.addnum(deduct,ded.get("paTpdAmount"));
					deduct = M.addnum(deduct,ded.get("paRpAmount"));
					deduct = M.addnum(deduct,ded.get("indRpAmount"));						
				}
				if (M.cmps(ded.get("remarkNo"),remarkno)>0 ||
					(M.cmps(ded.get("remarkNo"),remarkno)==0 && M.cmps(ded.get("seqNo"),seqno)>0))
					break;	
				sf = ded.next();
			}
			v.addElement(new String[]{remarkno,seqno,name,M.subnum(totalamt,deduct)});
			sa = mast.next();				
		}
		return v;
	}
}
