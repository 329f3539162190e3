/*
 * Lists, for one old branch, the accrual entries in two yearly accru files that have neither a
 * document date nor a document number. Each entry is printed as a pipe-delimited "Remain" line.
 * Temporary application numbers are mapped to policy numbers through nbapplication, and supervisor
 * and submit number come from the matching dsubmit row. The policy type comes from the typep code,
 * with ordmast deciding pension for O/Z. The class can run as a Task through execute or from main,
 * both taking oldBranch, newBranch and changeDate.
 */
package rte.bl.branch.income;

import insure.PlanType;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class testTransferAccLeave implements Task{

    /**
     * Index 0 holds the accru file for yy2 and index 1 the one for yy3; the accrual-year label
     * follows the same split.
     */
    Mrecord[] accru = new Mrecord[2];
    Mrecord[] accruUp = new Mrecord[2];
    Mrecord   dsub = null;
	Mrecord   tfaccru = null;
	Mrecord   nbapp = null;
	Mrecord   strFile = null;
	Mrecord   str2    = null;
	Mrecord   personPs = null;
	Mrecord   ordmast = null;
	/**
	 * year is the first four characters of the system date and yy1 its last two digits. yy2 is
	 * derived from yy1 by M.dec, and yy3 from yy2 the same way.
	 */
	String    year = DateInfo.sysDate().substring(0,4);
	String    yy1  = year.substring(2,4);
	String    yy2  = M.dec(yy1);
	String    yy3  = M.dec(yy2);
	
    /**
     * argv must be a String array holding oldBranch, newBranch and changeDate. Any exception
     * becomes a Result with its message and code 1.
     */
    public Result execute(Object argv) {
        try {
        		String[] argvStr = (String[])argv;
        		if(findData(argvStr[0],argvStr[1],argvStr[2])) {	
        					return new Result("Fininsh", 0);
        		}
        		
        }catch(Exception e) {
        	return new Result(e.getMessage(), 1);
        }
        return new Result("Fail", 0);
    }
	
    public boolean findData(String oldBranch,String newBranch,String changeDate)  throws Exception{	
	String
		accruYear     = "",
		typePolicy    = "";
	try {
		ordmast = CFile.opens("ordmast@mstpolicy");
		accru[0] = CFile.opens("accru"+yy2+"@accountbranch");
		accru[1] = CFile.opens("accru"+yy3+"@accountbranch");
		accruUp[0] = CFile.opens("accru"+yy2+"@accountbranch");
		accruUp[1] = CFile.opens("accru"+yy3+"@accountbranch");
		accruUp[0].start(4);
		accruUp[1].start(4);
	        dsub  = CFile.opens("dsubmit@cbranch");
        	nbapp = CFile.opens("nbapplication@cbranch");
        	dsub.start(1);
        	personPs = CFile.opens("person@sales");
        	personPs.start(5);
        	tfaccru = CFile.opens("transferaccru@accountbranch");
                System.out.println("title|oldBranch|newBranch|  salesID | policy |submit|changeDate|commission|transport|accruYear|typePolicy");
                for(int i=0; i < 2; i++) {
                    // The scan positions with great(oldBranch) and stops as soon as the branch
                    // field differs, so only that branch's run of records is read.
                    for(boolean show = accru[i].great(oldBranch); show && accru[i].get("branch").equals(oldBranch); show=accru[i].next() ) {
                        // Only entries whose documentDate is "00000000" and whose documentNo is
                        // blank are reported.
                        if(accru[i].get("documentDate").equals("00000000") && accru[i].get("documentNo").trim().equals("")) {
                                String policyNo = accru[i].get("xpolicy");
                                // temporary application numbers are mapped to the issued policy number
                                if ("0123456789".indexOf(policyNo.charAt(0)) < 0) {
                                    
                                    // If no application matches, policyNo keeps the temporary
                                    // number for the dsubmit lookup and the output.
                                    nbapp.start(0);
                                    if (nbapp.equal(policyNo))
                                        policyNo = nbapp.get("policyNo");
                                }
                                String supervisorID = "", submitNo = "";
                                boolean enp = dsub.equal(policyNo);
                                // The scan walks dsubmit rows sharing this tempPolicyNo until one
                                // has the accrual's submitNo, takes its supervisor and submit
                                // number, and stops. If none matches, both stay empty in the
                                // output.
                                while(enp && dsub.get("tempPolicyNo").equals(policyNo)){
                                    if(dsub.get("submitNo").equals(accru[i].get("submitNo"))){
                                    	String strL = "";
                                    	supervisorID = dsub.get("supervisorSalesID");
                                    	submitNo = dsub.get("submitNo");
                                    	// Characters 2 to 5 of submitDate select the str file; for
                                    	// example, "25550315" gives "5503", which opens
                                    	// str5503@sales.
                                    	strL = getStrL(dsub.get("supervisorSalesID"),accru[i].get("submitDate").substring(2,6));
                                    	// The structure found is used only to report supervisors
                                    	// for whom no L-level structure was reached.
                                    	if(strL.equals("")) System.out.println("Not find out LxxxX policy = " + accru[i].get("xpolicy") + "  salesID = " + dsub.get("supervisorSalesID"));
                                            break;
                                    }
                                    	enp = dsub.next();
                                }
    	                	// The accrual year is "25" followed by the two-digit year of the file
    	                	// being read.
    	                	if(i == 0) accruYear = "25" + yy2; 
    	                        else      accruYear = "25" + yy3;
                    		if(accru[i].get("typep").equals("I") || accru[i].get("typep").equals("X")) typePolicy = "MON";
                    		else if(accru[i].get("typep").equals("W") || accru[i].get("typep").equals("Y")) typePolicy = "ELD";
                    		else if(accru[i].get("typep").equals("O") || accru[i].get("typep").equals("Z")) {
                    		    // The pension check looks up the original xpolicy, not the
                    		    // policyNo mapped from the application file.
                    		    if(checkisPension(accru[i].get("xpolicy"))) typePolicy = "PEN";
                    		    else typePolicy = "ROU";
                    		}
                    		
                    		System.out.println("Remain == |"+oldBranch+"|"+newBranch+"|"+supervisorID+"|"+policyNo+"|"+submitNo+"|"+changeDate+"|"+accru[i].get("commission")+"|"+accru[i].get("transport")+"|"+accruYear+"|"+typePolicy);
    	                }
                        
                    }
    	}
	} catch (Exception e){
	    System.out.println(e);
	    throw e;
	} finally {
        // The finally block also closes strFile and str2, which are opened by getStrL and not by
        // this method.
        if (accru[0] != null) accru[0].close();
        if (accru[1] != null) accru[1].close();
        if (accruUp[0] != null) accruUp[0].close();
        if (accruUp[1] != null) accruUp[1].close();
        if (strFile != null) strFile.close(); 
        if (str2 != null) str2.close();
        if (personPs != null) personPs.close();
        if (tfaccru != null) tfaccru.close();
        if (ordmast != null) ordmast.close();
        if (dsub != null) dsub.close();
        if (nbapp != null) nbapp.close();
	}
    return true;
}

    /**
     * Returns true only when ordmast holds the policy and PlanType.isNewPension accepts its
     * planCode; an unknown policy gives false.
     */
    public boolean checkisPension(String policyno) {
        if(ordmast.equal(policyno)) {
            if(PlanType.isNewPension(ordmast.get("planCode"))) return true;
        }
        return false;
    }
    
    public String getStrL(String salesID,String yymm) {
    	String findSalesid = "";
    	try {
    		// Each call reopens both handles for the requested month, so the previous month's
    		// handles are closed first to avoid leaving them open.
    		if (strFile != null) strFile.close();
    		strFile = CFile.opens("str"+yymm+"@sales");
    		strFile.start(1);
    		if (str2 != null) str2.close();
    		str2    = CFile.opens("str"+yymm+"@sales");
    		if(strFile.equal(salesID)) {
	    		findSalesid = strFile.get("parentStrid");
	    		if("ABDGH".indexOf(findSalesid.charAt(0)) > 0) {
	    			// walk up the parent chain until an L-level structure is reached
	    			for( ; str2.equal(findSalesid); ) {
		    			findSalesid = str2.get("parentStrid");
		    			if(findSalesid.substring(0,1).equals("L")) return findSalesid;
	    			}
	    		}
    		}
    	}catch(Exception e) {
    	    System.out.println(e);
    	}
    	return findSalesid;
    }
    
	public static void main(String[] argv){
		try {
		    new
		     testTransferAccLeave().findData(argv[0], argv[1], argv[2]);
		    // This message is printed only when findData finishes without an exception.
		    System.out.println("transfer complete ");
		} catch (Exception e){
			System.out.println(e);
		}
	}

}
