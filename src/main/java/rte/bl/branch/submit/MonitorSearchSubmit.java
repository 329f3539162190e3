/*
 * Command-line harness that prints its arguments and uses the first one to choose a mode, 1, 2 or
 * 3. Each mode switches PublicRte to local mode, builds an Object array whose first element is
 * that mode number and passes it to BlRteSearchSubmitN.result. Any exception is caught in the
 * constructor and printed.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.rte.Result;

import utility.rteutility.PublicRte;

class MonitorSearchSubmit { 
	MonitorSearchSubmit(String [] arg) {
		try {
			System.out.println(" ------------------------ ");
			
			for ( int i=0; i<arg.length; i++) 
				 System.out.println(" ar["+i+"] = "+arg[i]);
			
			// Arguments are read without checks: mode 1 needs two more, mode 2 three and mode 3
			// one. A shorter array throws an index exception, which the catch prints. Any other
			// mode does nothing.
			if ( arg[0].equals("1")) 
				searchBySubmitNo(arg[1],arg[2]);
			else if (arg[0].equals("2")) 
				equalByPolicyNo(arg[1],arg[2],arg[3]);
			else if (arg[0].equals("3")) 
				equalNBByPolicyNo(arg[1]);
		}catch(Exception ex ) {
			System.out.println(" ********* Error --> "+ex.getMessage());
		}
	}
	
	public void searchBySubmitNo(String opt,String policyNo) throws Exception {
		PublicRte.setRemote(false);
		BlRteSearchSubmitN req = new BlRteSearchSubmitN();
		 
		 Object [] param = new Object[3];
		 param[0] = new Integer(1);
		 param[1] = opt;
		 param[2] = policyNo;
		 req.result(param);
	}

	public void equalByPolicyNo(String opt,String policyNo,String method) throws Exception {
		PublicRte.setRemote(false);
		BlRteSearchSubmitN req = new BlRteSearchSubmitN();
		 
		 Object [] param = new Object[4];
		 param[0] = new Integer(2);
		 param[1] = opt;
		 param[2] = policyNo;
		 param[3] = method;
		 req.result(param);
	}		
	
	public void equalNBByPolicyNo(String opt) throws Exception {
		PublicRte.setRemote(false);
		BlRteSearchSubmitN req = new BlRteSearchSubmitN();
		 
		 // The array has four slots, but only two are filled, so elements 2 and 3 stay null.
		 Object [] param = new Object[4];
		 param[0] = new Integer(3);
		 param[1] = opt;
		 req.result(param);
	}		
	
	public void searchByTempPolicyNo(String policyNo) throws Exception {
		Result rs = PublicRte.getResult("blbranch","rte.bl.branch.submit.BlRteSearchSubmitN",new Object[] {new Integer(3),policyNo});
		
		System.out.println(" ---------------- >> SubmitNewCaseInfo rs.status() = "+rs.status());
		// On a nonzero status the value is cast to String and becomes the exception message.
		if ( rs.status() != 0 ){
			throw new Exception((String) rs.value());
		}
	
		Vector ret 	  = (Vector) rs.value();
	}

	public static void main(String arg[]) throws Exception {
		MonitorSearchSubmit s = new MonitorSearchSubmit(arg);
	}

}
