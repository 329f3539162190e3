/*
 * Collects the policies of one sales person, found by old branch and sales code, and splits them
 * into active and inactive lists. It scans four policy master files, the nbapplication file and
 * the unit-link records from SalesPolicy for that person's salesID. Each policy row is {policyNo,
 * product, effectiveDate, status, statusDate}. The result vector holds the person data, then the
 * inactive rows, then the active rows.
 */
package rte.bl.branch.ovdebt;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.support.Effective;

public class BlUnmovePolicy implements Task
{
    public Result execute(Object param)
    {
	Object result = null;
	try
	{
	    System.out.println(this.getClass().getName());
	    String[] str = (String[]) param;
	    if (CheckParam.checkStringArray(param,2))
	    {
		    Vector vResult = searchUnmovePolicy(str[0],str[1]);
		    return new Result(vResult,0);
	    }
	    else
		return new Result("Invalid Parameter",-1);
	}
	catch(Exception e)
	{
	    return new Result(e.getMessage(),-1);
	}
    }

    /**
     * Returns a vector of: the sales person data, the inactive policies and the active policies.
     * @param oldBranch
     * @param oldSalesID
     * @throws Exception
     */
    public Vector searchUnmovePolicy(String oldBranch,String oldSalesID) throws Exception
    {
	Vector vResult = new Vector();
	Vector vdisable = new Vector();
	Vector venable = new Vector();
	Vector vUnmove = new Vector();

	Mrecord masFile = null;
	Mrecord Emast = null;
	Mrecord CEmast = null;
	try
	{
	    int pK = 0;
	    String status = "",effDate = "",policyNo = "",product = "",StatusDate = "";
	    String salesID = "";
	    String[] fileName = {"ordmast@mstpolicy", "indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal","nbapplication@cbranch"};
	    String[] product1 = {"O", "I", "W", "U"};
	    Emast = CFile.opens("person@sales");
	    CEmast = CFile.opens("oldperson@sales");
	    // Index 2 on both person files is keyed by branch followed by sales code.
	    Emast.start(2);
	    CEmast.start(2);
	    // person@sales is tried before oldperson@sales. If neither matches, salesID stays "" and
	    // the person list stays empty.
	    if(Emast.equal((oldBranch+oldSalesID)))
	    {
	            salesID = Emast.get("salesID");
	            vUnmove.addElement(new String [] {Emast.get("salesID"),Emast.get("personID"),Emast.get("branchCode"),Emast.get("depositNo"),Emast.get("highStrid")});
	    }
	    else  if(CEmast.equal((oldBranch+oldSalesID)))
	    {
	            salesID = CEmast.get("salesID");
	            vUnmove.addElement(new String [] {CEmast.get("salesID"),CEmast.get("personID"),CEmast.get("branchCode"),CEmast.get("depositNo"),CEmast.get("highStrid")});
	    }

	    int sLength = fileName.length;
	    for(int i=0; i<sLength; i++)
	    {
	        masFile = CFile.opens(fileName[i]);
	        // The four policy masters (i 0 to 3) use index 3, and nbapplication uses index 2.
	        // product1 gives their codes O, I, W and U by the same position.
	        if (i <= 3)
	        	masFile.start(3);
	        else
	        	masFile.start(2);
	        boolean b = false;
	        // Starts at the first key after salesID and stops at the first record whose salesID
	        // field differs.
	        for(b = masFile.great(salesID); b && M.cmps(salesID,masFile.get("salesID")) == 0; b=masFile.next())
	        {
	            	if(i <= 3)
	            	{
	                    status = masFile.get("policyStatus1");
	                    StatusDate = masFile.get("policyStatusDate1");
		                policyNo = masFile.get("policyNo");
		                product = product1[i];
		                effDate = masFile.get("effectiveDate");
		                // A 'D' in policyStatus2 takes the place of status 1 and its date when
		                // deciding activity.
		                if(masFile.get("policyStatus2").charAt(0)=='D')
		                {
			                status = masFile.get("policyStatus2");
		                    StatusDate = masFile.get("policyStatusDate2");
		                }
		    	       
			    	    if(Effective.isMasterActive(status, StatusDate, masFile.get("effectiveDate")))
			    	    	venable.addElement(new String [] {policyNo,product,effDate,status,StatusDate});
			    	    else
			    	    	vdisable.addElement(new String [] {policyNo,product,effDate,status,StatusDate});
			            
		    	        
	            	}
	            	else // nbapplication: check the application status
	            	{
	    	            // Application rows use the temp policy number, product "N", the
	    	            // application status and a status date of "00000000".
	    	            if(Effective.isNBApplicationActive(masFile.get("applicationStatus")))
	    	            	venable.addElement(new String [] {masFile.get("tempPolicyNo"),"N",masFile.get("effectiveDate"),masFile.get("applicationStatus"),"00000000"});
	    	            else
	    	            	vdisable.addElement(new String [] {masFile.get("tempPolicyNo"),"N",masFile.get("effectiveDate"),masFile.get("applicationStatus"),"00000000"});
	            	}
	        }
	        masFile.close();
	        masFile = null;
	    }

	    // Unit-link policies get product "L" and the same status rule as the masters.
	    ArrayList<Record> bb = SalesPolicy.getRteUnitLinkRecordBySalesID(salesID,"");
	    if (bb.size() > 0)
	    {
	        for(int i=0;i<bb.size();i++)
	        {
	             Record r = bb.get(i);
	             status = r.get("policyStatus1");
	             StatusDate = r.get("policyStatusDate1");
	             policyNo = r.get("policyNo");
	             product = "L";
	             effDate = r.get("effectiveDate");
	             if(r.get("policyStatus2").charAt(0) == 'D')
	             {
	                status = r.get("policyStatus2");
	                StatusDate = r.get("policyStatusDate2");
	             }
	    	       
	    	     if(Effective.isMasterActive(status, StatusDate, r.get("effectiveDate")))
	    		     venable.addElement(new String [] {policyNo,product,effDate,status,StatusDate});
	             else
	    		     vdisable.addElement(new String [] {policyNo,product,effDate,status,StatusDate});
	         }
	     }        
	    
	    Emast.close();
	    Emast = null;
	    CEmast.close();
	    CEmast = null;
	    // Index 0 holds the person data, index 1 the inactive rows and index 2 the active rows.
	    vResult.addElement(vUnmove);
	    vResult.addElement(vdisable);
	    vResult.addElement(venable);
	    
	}
	catch(Exception e)
	{
	    // Every failure is rethrown with a prefix; the finally block closes any file still open.
	    throw new Exception ("searchUnmovePolicy Error: " + e.getMessage());
	}
	finally
	{
	    // Handles that closed normally were set to null, so only files left open by an exception
	    // are closed here.
	    if (masFile != null)
		masFile.close();
	    if (Emast != null)
		Emast.close();
	    if (CEmast != null)
		CEmast.close();
	}
	return vResult;
    }
    
    
    /**
     * for testing
     * @param args
     */
    public static void main(String[] args)
    {
	BlUnmovePolicy up = new BlUnmovePolicy();
	Vector vData = new Vector();
	try
	{
	    Vector result = up.searchUnmovePolicy(args[0],args[1]);
	    vData = (Vector) result.elementAt(0);
	    Vector vmove = (Vector) result.elementAt(1);
	    Vector vunmove = (Vector) result.elementAt(2);
	    System.out.println("vdata.size(): "+vData.size());
	    System.out.println("vmove.size(): "+vmove.size());
	    System.out.println("vunmove.size(): "+vunmove.size());	
	}
	catch(Exception e)
	{
	    System.out.println(e.getMessage());
	}
    }
}
