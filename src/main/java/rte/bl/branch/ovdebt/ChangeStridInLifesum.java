/*
 * Changes a branch's strid in the monthly lifesum sales, detail and penalty files, walking months
 * backwards from an end month to a start month. updateData opens one month's three files into the
 * instance fields and calls doChange, which reaches them only through those fields. doChange
 * therefore works only after updateData has opened them. The finally block closes them whether
 * doChange succeeds or throws. A month with no sales record for branch plus old strid makes
 * doChange throw, which ends the walk; months already processed keep their changes.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

/**
 * Changes the strid of a branch in the monthly lifesum files.
 */
public class ChangeStridInLifesum implements Task{
	
    Mrecord 	str		= null;			//strfile
    Mrecord 	ps		= null;			//psfile
    Mrecord 	name	= null;			//nameFile
    /**
     * These three are set per month by updateData and read by doChange. They are not reset to null
     * after closing.
     */
    Mrecord 	lsFile		= null;			//Lifesumsales file
    Mrecord 	ldFile		= null;			//Lifesumdetail file
    Mrecord 	lpFile		= null;			//Lifesumpenalty file    
    
  	public Result execute(Object param)
  	{
  	 	Object obj = null;
	  	try
	  	{
		  	// The five strings go to updateData as old strid, new strid, start month, end month
		  	// and branch.
		  	if (CheckParam.checkObjectArray(param, 5) == false)
			   return new Result("Invalid Parameter",-1);
		  	obj = param;
			Object[] args = (Object[])obj;
			updateData((String)args[0], (String)args[1], (String)args[2], (String)args[3], (String)args[4]);
	  	}
	  	catch (Exception e)
	  	{
		  	return new Result(e.getMessage(),-1);
	  	}
	  	return new Result(Boolean.TRUE,0);
  	}  
	
  	/*********************************************************************
     * Walks the months from endMonth back to startMonth and changes
     * oldStrid to newStrid for branch bra in each month's lifesum files.
     *          oldStrid   : old strid
     *          newStrid   : new strid
     *          startMonth : first month
     *          endMonth   : last month
     *          bra        : branch
     *          return String[] (always empty)
     *********************************************************************/
  	public String[] updateData(String oldStrid,String newStrid,String startMonth,String endMonth,String bra) throws Exception{
  	    System.out.println("\n-------------------------------------------------------------------------------------------------------------"+
  	    	        "\nupDateData  oldStrid = "+oldStrid+"--newStrid = "+newStrid+"--StartMonth = "+startMonth+"--EndMonth = "+endMonth+
					"  bra = "+bra+
					"\n-------------------------------------------------------------------------------------------------------------");
		String monthIndex 		= endMonth;
		boolean monthFlag 		= true;

		// If M.cmps of endMonth against startMonth is negative, the loop never runs, no file is
		// opened and the empty array is returned.
		if (M.cmps(endMonth,startMonth)>=0) monthFlag = true; else monthFlag = false;

		while (monthFlag){

			System.out.println("Count Month = "+monthIndex);

			lsFile = CFile.opens("lifesumsales"+monthIndex+"@cbranch");  
			ldFile = CFile.opens("lifesumdetail"+monthIndex+"@cbranch");
			lpFile = CFile.opens("lifesumpenalty"+monthIndex+"@cbranch");

			try {
				// doChange takes the new strid before the old one, so the two are swapped here to
				// match its signature.
				doChange(newStrid,oldStrid,bra,monthIndex);
			} finally {
				if (lsFile != null) lsFile.close();
				if (ldFile != null) ldFile.close();
				if (lpFile != null) lpFile.close();
			}

        ///////////////////////////////////////////////////
        //change Month
        ///////////////////////////////////////////////////
			monthIndex = monthIndex.substring(0,4)+M.dec(monthIndex.substring(4,6));
			// The month is stepped by applying M.dec to characters five and six while keeping the
			// first four. When that yields "00", the month part becomes "12" and the first four
			// characters are replaced by M.dec of them.
			if (monthIndex.substring(4,6).equals("00")){
				monthIndex = M.dec(monthIndex.substring(0,4))+"12";
			}

			//set Count Month
			if (M.cmps(monthIndex,startMonth)>=0)monthFlag = true; else monthFlag = false;
		}
    	return new String[]{};
	}//updateData
	
///////////////////////////////////////////////////
	/**
	 * Replaces branch+oldStrid with newStrid in the lifesum sales, detail and penalty files.
	 * @param newStrid
	 * @param oldStrid
	 * @param bra
	 * @throws Exception
	 */

	public void doChange(String newStrid,String oldStrid,String bra,String mnth) throws Exception{

		System.out.println("doChange = "+bra+"--old >>"+oldStrid+"--new >>"+newStrid);

	// lifesumSalefile
		if (lsFile.equal(bra + oldStrid) == true){
		    // The sales file is looked up on one key made of branch followed by old strid, and
		    // only that single record is changed. The detail and penalty files are touched only
		    // when this record exists.
		    lsFile.set("strid",newStrid);
		    if (lsFile.update() == false)
		        throw new Exception(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : SearchChangeLStrid ls Error no = ")+lsFile.lastError());
			System.out.println("lifesum---->>"+lsFile.get("strid"));

	// lifesumDetailfile			
			boolean monthFlag = ldFile.equalGreat(bra + oldStrid);
			// equalGreat is re-run after each update. The loop stops at the first record whose
			// branch or strid field no longer matches bra and oldStrid.
			while (monthFlag && M.cmps(ldFile.get("branch"),bra)==0 && M.cmps(ldFile.get("strid"),oldStrid)==0){
				ldFile.set("strid",newStrid);
			    if (ldFile.update() == false)
			        throw new Exception(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : SearchChangeLStrid ld Error no = ")+ldFile.lastError());
				System.out.println("lifesumdetail----->>"+ldFile.get("strid"));
				monthFlag = ldFile.equalGreat(bra + oldStrid);
			}

	// lifesumPenaltyfile
			monthFlag = lpFile.equalGreat(bra + oldStrid);
			// This is the same re-seek walk as for the detail file, applied to the penalty file.
			while (monthFlag && M.cmps(lpFile.get("branch"),bra)==0 && M.cmps(lpFile.get("strid"),oldStrid)==0){
				lpFile.set("strid",newStrid);
			    if (lpFile.update() == false)
			        throw new Exception(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : SearchChangeLStrid lp Error no = ")+lpFile.lastError());
				System.out.println("lifesumpenalty------>>"+lpFile.get("strid"));
				monthFlag = lpFile.equalGreat(bra + oldStrid);
			}

			System.out.println("\n-------------------------------------------------------\n");
			// Returning here skips the throw below. That throw is reached only when the sales
			// lookup found no record, and its message ends with lsFile.lastError().
			return;
		}//if

		throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2\u00b9\u00d5\u00e9 : ChangeStridInLifesum ls Error no = ")+lsFile.lastError());
	}//doChange




////////////////////////////////////
////////////////////////////////////
// Main
// java -cp .:/c: branch.ovdebt.SearchChangeLStrid 
//    [oldStrid] [newStrid] [sMonth] [eMonth] [bra]
////////////////////////////////////
////////////////////////////////////

  	public static void main(String[] args) {

  		try {
  			// Exactly five arguments are required; otherwise the usage line is printed and the JVM
  			// exits with status 0. Any exception from updateData is printed, not rethrown.
  			if (args.length != 5) {
 				System.out.println(" Usage : java -cp .:/c: branch.ovdebt.SearchChangeLStrid [oldStrid] [newStrid] [sMonth] [eMonth] [bra]");
				System.exit(0);
  			}
			new ChangeStridInLifesum().updateData(args[0],args[1],args[2],args[3],args[4]);

		} catch (Exception ex) {
			System.out.println(ex);
		}

  	}


}
