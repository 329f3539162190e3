/*
 * For a list of sales IDs, collects one row per month over a month range with the commission and
 * newcasePolicy figures from that month's fycsmart file. Only IDs attending project 001 are
 * included when the file is read. execute takes an Object[] holding the ID vector, the first month
 * and the last month, then calls findCommission. findCommission appends String[]{salesId, month,
 * commission, newcasePolicy} rows to the vCom field and stores any exception in commissionError.
 * The record handles are fields too. vCom is never cleared here, so rows from every call on the
 * same instance build up in it.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SearchComSmartAgent implements Task{

Vector vCom = new Vector();
Vector vId = null;
String beginMonth = "";
String lastMonth = "";
public Result execute(Object args)
{
    Result result = null;
    try {
        Object[] objPara = (Object[])args;
        vId = (Vector)objPara[0];
        beginMonth = (String)objPara[1];
        lastMonth = (String)objPara[2];
        // The error is reset before each run so that an error from an earlier call on this
        // instance is not reported again.
        commissionError = null;
        findCommission(vId,beginMonth,lastMonth);
        if(commissionError != null) {
            return new Result(commissionError.getMessage(), -1);
        }
        // No rows at all gives code 4, with the three arguments joined into the message.
        if(vCom == null || vCom.isEmpty() ) {
        System.out.println(this.getClass().getName() + " empty ");
            result = new Result("Not found employee: "+objPara[0]+objPara[1]+objPara[2],4);
            return result;
        }

        result = new Result(vCom ,0);
    } catch(Exception e) {
        result = new Result( e.getMessage() ,-1);
    }
    return result;
}

Mrecord   salesAttendee  = null;
Mrecord   fycsmartYYYYMM    = null;
private Exception commissionError = null;

// true when the sales ID is attending project 001
public boolean findSmartAgent(String salesId ,String beginMonth ,String lastMonth )
{
	boolean smartAgent = false;

	try {
		System.out.println("findSmartAgent ================================ ");
	    salesAttendee     = CFile.opens("salesattendee@sales");
    	salesAttendee.start(1);
        boolean bRun = salesAttendee.equal(salesId);
 		// The scan does not stop at the first project 001 record. It reads every record for this
 		// ID and returns true if any of them has projectID "001". Any exception returns false.
 		while( bRun && salesId.equals( salesAttendee.get("salesID") ) )  {
			if( ! salesAttendee.get("projectID").equals( "001" )  ) {
		                       System.out.println("salesID " + salesId + " " +  "projectID" + " " + salesAttendee.get("projectID") );
		                       bRun = salesAttendee.next();
		                       continue;
		                    }
		                    System.out.println("salesID after === " + salesId + " " +  "projectID 001 ==== " + salesAttendee.get("projectID") );

				            smartAgent    = true ;
				            System.out.println("smartAgent ====================== " + smartAgent);
				            bRun = salesAttendee.next();
                		}
				        salesAttendee.close();

   } catch (Exception e) {
     	smartAgent    = false;
     	e.printStackTrace();
     	System.out.println("SearchComSmartAgent findSmartAgent error ="+e.getMessage());
   }
   return smartAgent;
}

// collects {salesId, month, commission, newcasePolicy} for every month in the range into vCom
public void findCommission(Vector vId ,String beginMonth ,String lastMonth )
{
    String salesId = "";
    String startMonth = "";
    String endMonth = "";
    String commission = "0.00";
    String newcasePolicy = M.setlen("0",4);

	try {
		    startMonth = beginMonth;
			endMonth = lastMonth;
		    System.out.println("findCommission ================================ ");
        	while(M.cmps(startMonth,endMonth) <= 0) {
        	   System.out.println("startMonth === " + startMonth + " " +  "endMonth === " + endMonth);
        	   // When fileStatus returns 1, the file is not read. Every ID gets a row with "0.00"
        	   // and the M.setlen("0",4) value, whether or not it attends project 001.
        	   if( Masic.fileStatus( "fycsmart"+ startMonth + "@salesbenefit" ) == 1 ) {
				        // no figures read for this month: add a zero row for every ID
				        for(int j=0 ;j < vId.size() ;j++)
		                {
			                salesId = (String)vId.elementAt(j);
			                commission = "0.00";
			                newcasePolicy = M.setlen("0",4);

			      		    System.out.println("data salesID === " + salesId + " " +  "agentSalesID" + " " +  (fycsmartYYYYMM == null ? "" : fycsmartYYYYMM.get("agentSalesID")) + " " +  "startMonth" + " " + startMonth + " " + "commission" + " " + commission + " " + "newcasePolicy" + " " + newcasePolicy );
				            String[] vData = {salesId,startMonth,commission,newcasePolicy};
				            vCom.add(vData);
		                }
	           } else {
	           		    // The handle is a field reused across months, so the previous month's file
	           		    // is closed before the next one is opened.
	           		    if( fycsmartYYYYMM != null ) fycsmartYYYYMM.close();
	           		    fycsmartYYYYMM 	= CFile.opens("fycsmart"+ startMonth + "@salesbenefit");
              			fycsmartYYYYMM.start(2);
		                for(int i=0 ;i < vId.size() ;i++)
		                {
			                salesId = (String)vId.elementAt(i);
		                    // salesattendee is reopened for each ID in each month. An ID that is
		                    // not a project 001 attendee, or has no agentSalesID record, gets no
		                    // row for this month.
		                    if( findSmartAgent(salesId ,startMonth ,endMonth ) ) {
		                    	// Each consecutive record on index 2 with agentSalesID equal to
		                    	// salesId adds its own row, so one ID can get several rows in a
		                    	// month.
		                    	boolean bRun = fycsmartYYYYMM.equalGreat(salesId);
            					while( bRun && salesId.equals( fycsmartYYYYMM.get("agentSalesID") ) )  {
									commission    = fycsmartYYYYMM.get("commission");
									newcasePolicy    = fycsmartYYYYMM.get("newcasePolicy");

									System.out.println("data salesID === " + salesId + " " +  "agentSalesID" + " " +  fycsmartYYYYMM.get("agentSalesID") + " " +  "startMonth" + " " + startMonth + " " + "commission" + " " + commission + " " + "newcasePolicy" + " " + newcasePolicy );
									String[] vData = {salesId,startMonth,commission,newcasePolicy};
									vCom.add(vData);
									bRun = fycsmartYYYYMM.next();
                			    }
		                    }
	                   }
        		}
		        // The loop ends once startMonth is greater than endMonth as a string. If
		        // beginMonth is already greater than lastMonth, no month is read and execute
		        // answers code 4.
		        startMonth = DateInfo.nextMonth(startMonth, 1).substring(0,6);
				System.out.println("startMonth after  === " + startMonth);
        	}
        	if( fycsmartYYYYMM != null ) {
        		fycsmartYYYYMM.close();
        		fycsmartYYYYMM = null;
        	}

	} catch( Exception e) {
		// Rows added before the failure stay in vCom, but execute still returns -1 with this
		// exception's message.
		commissionError = e;
   		e.printStackTrace();
   		System.out.println("SearchComSmartAgent findCommission error ="+e.getMessage());
	}
}

/**
 * Returns the shared vector directly, without checking commissionError, so a failed run gives back
 * only the rows collected before the error.
 */
public Vector getCommission(Vector vId ,String beginMonth ,String lastMonth )
{
    findCommission(vId,beginMonth,lastMonth );
    System.out.println("vCom ========== " + vCom);
    return vCom;
}

/**
 * Runs findCommission for three fixed IDs, with args[0] and args[1] as the months. Missing
 * arguments throw and are caught below, and the results are only printed.
 */
public static void main(String[] args)
{
	Vector  vIdCommission = new Vector();
    try {
		vIdCommission.add("0000678473");
		vIdCommission.add("0000685647");
		vIdCommission.add("0000028272");
		(new SearchComSmartAgent()).findCommission(vIdCommission,args[0],args[1]);
    } catch(Exception e) {
    	e.printStackTrace();
      	System.out.println("SearchComSmartAgent main error =" + e.getMessage());
	}
}

}
