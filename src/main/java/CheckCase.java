/*
 * Finds the dsubmit record for a given submitNo, tempPolicyNo and paymentID, and returns "N" or
 * "R" from its payStatus, or "X" when no record matches. getFileName first picks which dsubmit
 * file to read, then checkCase scans that file forward from submitNo.
 */
import manit.Mrecord;

import utility.cfile.CFile;

class CheckCase{
    /**
     * Reset to "X" at the start of each checkCase call, so an earlier result never carries over to
     * a later call.
     */
    String      isCase   ="X";

    String checkCase(String tempPolicyNo, String submitNo, String paymentId) throws Exception{
	isCase   = "X";
	String      linkerBranch ="";
	String      strFrom      ="";
	String      strTo        ="";

	Mrecord     hDsubmit  =  CFile.opens(getFileName("dsubmit@cbranch",submitNo));
	boolean     have      =  hDsubmit.equalGreat(submitNo);
	while( have                           &&
	       hDsubmit.get("submitNo").equals( submitNo )      ) {

	    // Only tempPolicyNo is trimmed; paymentId must already match the stored value exactly.
	    if(hDsubmit.get("tempPolicyNo").equals( tempPolicyNo.trim() ) &&
	       hDsubmit.get("paymentID").equals( paymentId )        ) {

	        isCase          = checkPeriod(hDsubmit.get("payStatus"), strFrom, strTo);
	        break;
	    }

	    have  =  hDsubmit.next() ;
	}

	return isCase;
    }

    /**
     * Checks dsubmit@cbranch, dsubmit54 and dsubmit53 in that order. If none holds submitNo, the
     * loop ends having set dsubmit52@cbranch, which is returned without being opened here.
     */
    String getFileName(String fileName, String submitNo)throws Exception{
	boolean found = false;
	String[]arrYear ={"54","53","52"};

	//try the current file first, then the older ones in turn
	for( int i=0;found==false&&i<arrYear.length;i++){
	    Mrecord     hDsubmit  =   CFile.opens(fileName);
	    boolean     have      =   hDsubmit.equalGreat(submitNo);
	    if(have &&  hDsubmit.get("submitNo").equals( submitNo )) {
		found = true;
		break;
	    }
	    fileName ="dsubmit"+arrYear[i]+"@cbranch";
	}


	return fileName;
    }

    String checkPeriod(String rcvStatus, String strFrom, String strTo)throws Exception{

	// Any payStatus not starting with 'N' gives "R"; an empty one throws. strFrom and strTo do not
	// affect the result.
	if(rcvStatus.charAt(0) == 'N'){
	    return "N";
	}else{
            return "R";
	}
    }

}
