/*
 * Answers a Task call with "Y" or "N", saying whether the sales person given as the first argument
 * gets a life-sum penalty for the period given as the second argument. execute checks for two
 * strings and passes them to getPenalty. getPenalty opens four record files named from the period,
 * reads the sales ID and branch from the structure file, and leaves the decision to
 * CheckPenaltyByLifeSum. Any exception becomes a Result carrying its message and code -1.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.cfile.CFile;

public class SearchCheckPenaltyByLifeSum implements Task{

public Result execute(Object args)
{
	System.out.println("rte.bl.branch.ovdebt.SearchCheckPenaltyByLifeSum");

	Result result = null;

	try {

		// >>> validate args
		if(!CheckParam.checkStringArray(args,2))
			return new Result("Invalid Parameter",-1);

		String[] params = (String[])args;
		String salesidndid = params[0] ;
		String fycs = params[1] ;

		String penaltyflag = getPenalty(salesidndid, fycs) ;

		// >>> return the penalty flag
		 result = new Result(penaltyflag,0);
	} catch(Exception e) {
		result = new Result(e.getMessage(),-1);
	}

	return result;
}

public String getPenalty(String salesIdNid, String fycs) throws Exception {

		Mrecord lifesumsales = null ;
		Mrecord lifesumexception = null ;
		Mrecord lifesumpenalty = null ;
		Mrecord str = null ;
		boolean isPenaltyByLifeSum ;
		String branch = "" ;
		String salesID = "" ;

		// This is a plain string comparison, so an earlier period such as "255612" returns "N" at
		// once without opening any file.
		if( M.cmps(fycs,"255701") < 0 )  // no penalty check before 255701
		       {
				return "N";
			   }

					try {
					// Open file =============================================/
					lifesumsales =CFile.opens("lifesumsales"+fycs+"@cbranch");
					lifesumexception =CFile.opens("lifesumexception@cbranch");
					lifesumpenalty =CFile.opens("lifesumpenalty"+fycs+"@cbranch");
					// The structure file name uses characters 2 to 5 of the period, so "255701"
					// opens "str5701@sales".
					str =CFile.opens("str"+fycs.substring(2,6)+"@sales");

					// Find salesID =============================================/
					if( str.equal(salesIdNid))
					{
						salesID = str.get("salesID");
						branch = str.get("branchCode");
					}
					// Check....   //======================================================
					isPenaltyByLifeSum = (new CheckPenaltyByLifeSum()).isPenaltyByLifeSum(lifesumsales,lifesumexception,lifesumpenalty,branch,salesIdNid,salesID,fycs,"0.00",false);

					} finally {
					// Close file =============================================/
					if(lifesumsales != null) lifesumsales.close();
					if(lifesumpenalty != null) lifesumpenalty.close();
					if(lifesumexception != null) lifesumexception.close();
					if(str != null) str.close();
					}


			 if(isPenaltyByLifeSum )
			 { return "Y" ; }
		 else	{
			 return "N" ;
		 }
	}
}
