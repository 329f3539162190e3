/*
 * Runs one batch of policy lookups, chosen by the first command-line argument. Codes 10, 18 and 16
 * pass each number of SMSaleException.GSaleMesureI or GSaleMesureII to
 * GetPolicyOfSaleException.getPolicy after setSale(false). Codes 22 and 28 do the same after
 * setSale(true), then also run the forBidden list. O looks up one fixed number. S writes both
 * lists into three text files according to the group that inExceptionGroup reports. Every lookup
 * calls setSale just before getPolicy, so the flag is held in GetPolicyOfSaleException between the
 * two calls.
 */
import java.io.RandomAccessFile;

import manit.M;

import utility.branch.SMSaleException;

class AutoTestCase7284{
    /**
     * Extra policy numbers looked up after the main list in case22 and case28, always with the
     * sale flag set to true.
     */
    public static String[] forBidden = {"0000005016", "0000012965", "0000005352", "0000008816", "0000189231",
            "0000103866"};

    /**
     * arg[0] must be present, or indexing it throws. Matching is exact and case-sensitive, so "o"
     * or "s" selects nothing, and an unmatched code exits normally without doing any work.
     */
    public static void main(String[] arg)throws Exception {
	//check parms

	if(arg[0].equals("10")) {
	    case10();
	} else if(arg[0].equals("18")){
	    case18();
	} else if(arg[0].equals("16")) {
	    case16();
	} else if(arg[0].equals("22")) {
	    case22();
	} else if(arg[0].equals("28")) {
	    case28();
	} else if(arg[0].equals("O")) {
	    caseOther();
	}else if(arg[0].equals("S")) {
	    callUtilSale();
	}

    }


    public static void case10()throws Exception{
	String      policyNo    = "";

	//GSaleMesureI
	for(int i=0;i<SMSaleException.GSaleMesureI.length;i++) {

	    policyNo = SMSaleException.GSaleMesureI[i];
	    // The flag is set inside the loop, so each getPolicy call comes right after its own
	    // setSale(false).
	    GetPolicyOfSaleException.setSale(false);
	    GetPolicyOfSaleException.getPolicy( policyNo );

	}
	System.out.println("--------- End Case10 -------- ");
    }


    public static void case18()throws Exception{
	String      policyNo    = "";

	//GSaleMesureI
	for(int i=0;i<SMSaleException.GSaleMesureI.length;i++) {

	    policyNo = SMSaleException.GSaleMesureI[i];
	    // Same list and flag as case10; the only difference is that no closing message is printed.
	    GetPolicyOfSaleException.setSale(false);
	    GetPolicyOfSaleException.getPolicy( policyNo );

	}
    }

    public static void case16()throws Exception{
	String      policyNo    = "";
	//GSaleMesureII
	for(int i=0;i<SMSaleException.GSaleMesureII.length;i++) {

	    policyNo = SMSaleException.GSaleMesureII[i];
	    GetPolicyOfSaleException.setSale(false);
	    GetPolicyOfSaleException.getPolicy( policyNo );

	}

    }

    public static void case22()throws Exception{
	String      policyNo    = "";

	//GSaleMesureI
	for(int i=0;i<SMSaleException.GSaleMesureI.length;i++) {

	    policyNo = SMSaleException.GSaleMesureI[i];
	    // With the sale flag true, the GSaleMesureI numbers are looked up first and the forBidden
	    // numbers second.
	    GetPolicyOfSaleException.setSale(true);
	    GetPolicyOfSaleException.getPolicy( policyNo );

	}
	//forBidden
	for(int i=0;i<forBidden.length;i++) {

	    policyNo = forBidden[i];
	    GetPolicyOfSaleException.setSale(true);
	    GetPolicyOfSaleException.getPolicy( policyNo );

	}
    }

    public static void case28()throws Exception{
	String      policyNo    = "";

	//GSaleMesureII
	for(int i=0;i<SMSaleException.GSaleMesureII.length;i++) {

	    policyNo = SMSaleException.GSaleMesureII[i];
	    GetPolicyOfSaleException.setSale(true);
	    GetPolicyOfSaleException.getPolicy( policyNo );

	}
	//forBidden
	for(int i=0;i<forBidden.length;i++) {

	    policyNo = forBidden[i];
	    GetPolicyOfSaleException.setSale(true);
	    GetPolicyOfSaleException.getPolicy( policyNo );

	}
    }

    public static void caseOther()throws Exception{

	String      policyNo    = "";

	// Looks up one hard-coded number with the sale flag true.
	policyNo = "0000612103";
	GetPolicyOfSaleException.setSale(true);
	GetPolicyOfSaleException.getPolicy( policyNo );
    }


    public static void  callUtilSale() throws Exception{
	String    inGroup = "";

	// Mode "rw" creates a missing file and starts writing at position zero without truncating. On
	// a rerun, new lines overwrite from the start, and any longer earlier content remains past the
	// new end.
	RandomAccessFile  hOne      	= new RandomAccessFile("GSaleMesureI.text","rw");
        RandomAccessFile  hTwo        	= new RandomAccessFile("GSaleMesureII.text","rw");
        RandomAccessFile  hOther       	= new RandomAccessFile("GSaleMesureO.text","rw");
	String[] groupI  = SMSaleException.GSaleMesureI;

	for(int i=0;i<groupI.length;i++) {

	    inGroup = SMSaleException.inExceptionGroup(groupI[i]);
	    System.out.println(" =================================> " +groupI[i]+" in group " +inGroup);
	    System.out.println();

	    // Each line is number:group followed by CRLF. Group "1" goes to the first file and "2" to
	    // the second; any other value, including an empty string, goes to GSaleMesureO.text.
	    if(inGroup.equals("1")){
		hOne.write(M.utos(groupI[i]+":"+inGroup +"\r\n"));
	    }else if(inGroup.equals("2")){
		hTwo.write(M.utos(groupI[i]+":"+inGroup +"\r\n"));
	    }else{
		hOther.write(M.utos(groupI[i]+":"+inGroup +"\r\n"));
	    }
	}

	// The second list goes into the same three files, after all the GSaleMesureI lines.
	String[] group2   = SMSaleException.GSaleMesureII;
	for(int i=0;i<group2.length;i++) {
	    inGroup = SMSaleException.inExceptionGroup(group2[i]);
	    System.out.println(" =================================> " +group2[i]+" in group " +inGroup);
	    System.out.println();
	    if(inGroup.equals("1")){
		hOne.write(M.utos(group2[i]+":"+inGroup +"\r\n"));
	    }else if(inGroup.equals("2")){
		hTwo.write(M.utos(group2[i]+":"+inGroup +"\r\n"));
	    }else{
		hOther.write(M.utos(group2[i]+":"+inGroup +"\r\n"));
	    }
	}
	// The handles are closed only after both loops finish; an exception inside a loop skips these
	// closes.
	hOne.close();
	hTwo.close();
	hOther.close();

    }

}
