/*
 * Dispatches one of three checks, chosen by the Integer selector in element 0 of the argument
 * array, and returns the Boolean answer with status 0.
 */
package rte.bl.branch.submit;

import manit.rte.Result;
import manit.rte.Task;

public class RteEachAECAgent implements Task {
	
	final static int isTraineeSubmit = 0;
	final static int isAECPolicySubmit = 1;
	final static int isAECSubmitNo = 2;
	
	public Result execute(Object obj) {
		try {
			if (!(obj instanceof Object[])){
				return new Result("Invalid Parameter Object[] ",-1);
			}
			Object[] objArr = (Object[])obj;
			// A selector other than 0, 1 or 2 falls through to a null value with status 0. A
			// non-Integer selector throws, and the error is reported with status -2.
			switch (((Integer)objArr[0]).intValue()) {
			case isTraineeSubmit:
				String agentCode = objArr[1].toString();
				String typeOfPolicy = objArr[2].toString();
				RteAECAgent aA = new RteAECAgent(agentCode,typeOfPolicy);
				return new Result(new Boolean(aA.isTraineeSubmit(agentCode,typeOfPolicy)),0);
			case isAECPolicySubmit:
				String submitNo = objArr[1].toString();
				RteAECPolicy aP = new RteAECPolicy(submitNo);
				return new Result(new Boolean(aP.isAECPolicy),0);
			case isAECSubmitNo:
				String aecSubmitNo = objArr[1].toString();
				return new Result(new Boolean(RteAECAgent.isTraineeSubmitNo(aecSubmitNo)),0);
			}
			return new Result(null,0);
	 
		} catch (Exception e) {
			return new Result(e.getMessage(), -2);
		}
	}

}
