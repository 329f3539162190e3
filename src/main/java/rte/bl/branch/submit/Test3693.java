/*
 * Reads six command-line arguments and gathers the matching svretprem records through getRetPrem.
 * It then sends the operator code, status date and that Vector to the RteInsAdjDsubmit task on
 * blbranch through PublicRte.getResult. A non-zero status becomes an AppException carrying the
 * returned value. Status 0 expects a Boolean and prints it.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.RemoteTask;
import manit.rte.Result;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.AppException;

class Test3693 {
	public static void main(String args[]) throws Exception {
		String srType, typeOfPolicy, policyNo, payPeriod;
		
		srType = args[0];
		typeOfPolicy = args[1];
		policyNo = args[2];
		payPeriod = args[3];
		String operatorCode=args[4];
		String statusDate=args[5];
		System.out.println
		(" srTyep :"+srType);
		System.out.println( " typeOfPolicy :"+typeOfPolicy);
		System.out.println( " policyNo :"+policyNo);
		System.out.println(" payperiod : "+payPeriod);
		
		
		Vector vReturnPrem = getRetPrem(srType, typeOfPolicy, policyNo, payPeriod);
		System.out.println(" vReturnPrem.size() = "+vReturnPrem.size());
		
		Object[] o = new Object[]{operatorCode,statusDate,vReturnPrem};
		RemoteTask tobj = new RemoteTask("blbranch");
		System.out.println("before Test3693 .... ");

		Result res = PublicRte.getResult("blbranch", "rte.bl.branch.submit.RteInsAdjDsubmit", o);
		if (res.status() != 0){
				throw new AppException( (String)res.value());
		} else {
				boolean val = ( (Boolean)res.value() ).booleanValue();
				System.out.println(" SUCCESS >>> resut : "+val);
		}
		System.out.println(" Finished !!!! ");
		
	}
	
	public static Vector getRetPrem(String srType, String typeOfPolicy, String policyNo, String payPeriod) throws Exception{
		Vector vReturnPrem = new Vector();
		
		// The key joins srType, typeOfPolicy, policyNo and payPeriod, and equalGreat lands on the
		// first record at or after it. The scan stops at the first row whose policyNo or payPeriod
		// differs; srType and typeOfPolicy are not re-checked.
		String key = srType+typeOfPolicy+policyNo+payPeriod;
		Mrecord svretprem = CFile.opens("svretprem@srvservice");
		boolean found = svretprem.equalGreat(key);
		while ( found ){
			if (  !(policyNo).equals(svretprem.get("policyNo"))  )
				break;
			if (  !(payPeriod).equals(svretprem.get("payPeriod"))  )
				break;
			// Each hit is stored as the bytes of a copy of the current record, not as separate
			// field values.
			vReturnPrem.add(svretprem.copy().getBytes());
			found = svretprem.next();
		}
		
		return vReturnPrem;
	}
}
