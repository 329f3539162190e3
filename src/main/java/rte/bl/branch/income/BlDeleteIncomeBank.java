/*
 * Deletes a branch's bank income batch, or looks up its override schedule key, as a task or from
 * the command line. A delete removes the incomebank and incomebankdetail records for a type and
 * branch. For type "OV" it also adds the deductbank amounts back into the yearly deduct file and
 * clears debt for the day before. It then removes the schedule record. A search returns the
 * schedule key that SalesBenefit finds for branch plus date.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.IncomeService;
import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlDeleteIncomeBank implements Task {
	/**
	 * The parameter is a String array whose first character picks the action: 'D' deletes with
	 * elements 1–4 and 'S' searches with elements 1–3. Any other input gives code -1, and any
	 * exception becomes a -1 Result holding its message.
	 */
	public Result execute(Object aoParameter) {
		try {
			System.out.println(this.getClass().getName());
			if(aoParameter instanceof String[]) {
				String[] lsParam = (String[]) aoParameter;
				if(lsParam[0].charAt(0)=='D'){
					deleteProcess(lsParam[1],lsParam[2],lsParam[3],lsParam[4]);
					return new Result("\u00c5\u00e9\u00d2\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2",0);
				}else if(lsParam[0].charAt(0)=='S'){
					return new Result(searchProcess(lsParam[1],lsParam[2],lsParam[3]),0);
				}
			}
			return new Result("Invalid Parameter",-1);
		} catch (Exception loEx){
			return new Result(loEx.getMessage(),-1);
		}
	}

	public String searchProcess(String asType,String asBranch,String asDate) throws Exception{
		String lsScheduleKey = "00000000";
		try {
			Mrecord loSchedule = CFile.opens("overrideschedule@cbranch");
			try {
				lsScheduleKey = SalesBenefit.getRteOverrideSchedule(loSchedule,asBranch+asDate,asType);
			} finally {
				loSchedule.close();
			}
			return lsScheduleKey;
		} catch(Exception loEx) {
			throw new Exception(loEx.getMessage());
		}
	}
	
	/**
	 * Order matters: deleteIncomeBank throws for a 'P' or 'M' status before anything is removed,
	 * and that stops the deduct restore and the schedule delete as well.
	 */
	public void deleteProcess(String asType,String asBranch,String asDate,String asScheduleKey) throws Exception{
		deleteIncomeBank(asType,asBranch,asDate);
		if(asType.equals("OV")){
			deleteDeduct(asBranch,asDate);
			IncomeService.clearDebt(asBranch,DateInfo.nextDay(asDate,-1),asType);
		}
		deleteSchedule(asType,asBranch,asScheduleKey);
	}

	public void deleteIncomeBank(String asType,String asBranch,String asDate) throws Exception {
		try {
			Mrecord loIncomeBank = CFile.opens("incomebank@cbranch");
			Mrecord loIncomeBankDetail = null;
			try {
			loIncomeBankDetail = CFile.opens("incomebankdetail@cbranch");
			loIncomeBankDetail.start(1);

			// Only the first record found for type+branch has its status checked before deleting
			// starts.
			if(loIncomeBank.great(asType+asBranch) && loIncomeBank.get("type").equals(asType) && loIncomeBank.get("branch").equals(asBranch)){
				if(loIncomeBank.get("status").charAt(0)=='P'){
					throw new Exception("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00d2\u00c3\u00a8\u00e8\u00d2\u00c2\u00e0\u00a7\u00d4\u00b9\u00e1\u00c5\u00e9\u00c7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c5\u00e9\u00d2\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9");
				}else if(loIncomeBank.get("status").charAt(0)=='M'){
					throw new Exception("\u00ca\u00c3\u00d8\u00bb\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00c5\u00a7\u00e1\u00bf\u00e9\u00c1\u00c3\u00d2\u00c2\u00e4\u00b4\u00e9\u00e1\u00c5\u00e9\u00c7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c5\u00e9\u00d2\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9");
				}
			}

			// Each pass deletes the current record and positions again from type+branch. The loop
			// stops when no record with this type and branch is left.
			while(loIncomeBank.great(asType+asBranch) && loIncomeBank.get("type").equals(asType) && loIncomeBank.get("branch").equals(asBranch)) {
				loIncomeBank.delete();
			}
			while(loIncomeBankDetail.great(asType+asBranch) && loIncomeBankDetail.get("type").equals(asType) && loIncomeBankDetail.get("branch").equals(asBranch)) {
				loIncomeBankDetail.delete();
			}
			} finally {
				try {
					if(loIncomeBankDetail != null) loIncomeBankDetail.close();
				} finally {
					loIncomeBank.close();
				}
			}
		} catch(Exception loEx) {
			throw new Exception("deleteIncomeBank error: " + loEx.getMessage());
		}
	}

	public void deleteDeduct(String asBranch,String asDate) throws Exception  {
		try {
			String lsYear = asDate.substring(0,4);
			String lsIncome = "0";
			Mrecord loDeductBank = CFile.opens("deductbank@cbranch");
			Mrecord loDeductPresent = null;
			try {
			loDeductPresent = CFile.opens("deduct"+lsYear+"@cbranch");
			boolean lbExit = loDeductBank.great(asBranch);
			while(lbExit && loDeductBank.get("branch").equals(asBranch)){
				// The key padding matches the 12-character rpNo used in the deduct file.
				if(loDeductPresent.equal(loDeductBank.get("debtBookNo")+setLength(loDeductBank.get("rpNo"),12)+loDeductBank.get("incomeCode")+loDeductBank.get("incomeOfMonth"))){
					// The bank's incomeDebt and balance are added back to the deduct balance. For
					// example, 100 and 50 added to a balance of 0 give 150, so updateFlag becomes
					// "N"; a zero result sets "Y".
					lsIncome = M.addnum(loDeductBank.get("incomeDebt"),loDeductBank.get("balance"));

					loDeductPresent.set("balance",M.addnum(loDeductPresent.get("balance"),lsIncome));
					if(!M.itis(loDeductPresent.get("balance"),'0')){
						loDeductPresent.set("updateFlag","N");
					}else{
						loDeductPresent.set("updateFlag","Y");
					}
					loDeductPresent.update();

					loDeductBank.delete();
				}
				lbExit = loDeductBank.next();
			}
			} finally {
				try {
					if(loDeductPresent != null) loDeductPresent.close();
				} finally {
					loDeductBank.close();
				}
			}
		} catch(Exception loEx) {
			throw new Exception("deleteDeduct error: " + loEx.getMessage());
		}
	}

	public void deleteSchedule(String asType,String asBranch,String asScheduleKey) throws Exception{
		try{
			Mrecord loSchedule = CFile.opens("overrideschedule@cbranch");
			// Index 3 is keyed by schedule key+type+branch, and at most one matching record is
			// deleted.
			loSchedule.start(3);
			if(loSchedule.equal(asScheduleKey+asType+asBranch)){
	   			loSchedule.delete();
			}
			loSchedule.close();
		}catch(Exception loEx){
			throw new Exception("deleteSchedule error: "+loEx.getMessage());
		}		
	}
	
	public String setLength(String requirefield,int requirelength){
		while(requirefield.length() < requirelength ){
		   	requirefield +=" ";
		}
		return requirefield;
	}

	/**
	 * Same dispatch as execute, for command-line runs; the search result is not printed, and
	 * errors are printed instead of returned.
	 */
	public static void main(String asArgs[]){
		BlDeleteIncomeBank objUp = new BlDeleteIncomeBank();
		try{
			if(asArgs[0].charAt(0)=='D'){
				objUp.deleteProcess(asArgs[1],asArgs[2],asArgs[3],asArgs[4]);
			}else if(asArgs[0].charAt(0)=='S'){
				objUp.searchProcess(asArgs[1],asArgs[2],asArgs[3]);
			}
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
}
