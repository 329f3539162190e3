/*
 * Authorises cheques: element 0 "A" calls the agent check with elements 1–5, "S" calls the sales
 * check with elements 1–3 and 1. Any other flag returns "0".
 */
package rte.bl.branch.newcase;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.submit.BlRteCheque;

//Param Flag S: Sales A: Ag

public class RteCheque extends Mrte {
	
	public boolean paramOK(Object param) {
		return CheckParam.checkStringArray(param,0);
	}
	
	public Object result(Object param) throws Exception	{		//S/A, salesID, date_1, date_2
		String[] par = (String[]) param;
		String		onTop = par[0]
			 , salesId = par[1]
			 , dateBegin = par[2]
			 , dateEnd = par[3]
			 ;
		BlRteCheque check = new BlRteCheque();
		if (onTop.compareTo("A") == 0)
			return check.authorizedAgCheque(salesId,dateBegin,dateEnd,par[4],par[5]);
		else if (onTop.compareTo("S") == 0) 
			return  check.authorizedSalesCheque(salesId, dateBegin, dateEnd, 1);
		else return "0" ;
	}

}
