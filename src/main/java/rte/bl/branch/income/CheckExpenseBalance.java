/*
 * Works out how much of a person's yearly expense allowance is still unpaid. The allowance is
 * twelve times the month-01 amount, minus the receipts of every paid month in that year's expense
 * file.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class CheckExpenseBalance implements Task{

    /**
     * tmp[0] is the person ID and tmp[1] the year that picks the file. The result is code 0 with
     * the balance string, or -1 with a message.
     */
    public Result execute(Object obj){
		String vResult = "0";
        String[] tmp = (String[])obj;
        try{
            vResult = searchProcess(tmp[0],tmp[1]);
            return new Result(vResult,0);
        }catch(Exception ex){
            return new Result("[ExpensePayment] Bl CheckExpenseBalance Error : "+ex.getMessage(),-1);
        }
    }
    public String searchProcess(String personID,String Year) throws Exception{
        Mrecord cfexpense = null;
        String balance = "0";
		String tmp = "0";
        try{
            cfexpense = CFile.opens("newexpense"+Year+"@love");
            cfexpense.start(3);
            System.out.println("-------------[ Year : "+Year+"]----------------");
            // Under index 3 the person's rows are contiguous. The scan starts at the first key not
            // below personID and continues only while the ID matches.
            boolean st = cfexpense.equalGreat(personID) && cfexpense.get("personID").equals(personID);
            while(st){
				if(cfexpense.get("month").equals("01")) {
					// Example: expensePart3 of 1000 gives a full balance of 12000 at scale 0.
					balance = M.multiply(cfexpense.get("expensePart3"),"12",0);
					System.out.println("PID : "+personID+" | Full Balance : "+balance);
				}

				if(cfexpense.get("payStatus").equals("Y")){
					System.out.println("Month : "+cfexpense.get("month")+" | receiptPart3 : "+cfexpense.get("receiptPart3"));
					// Example: three paid months of 1000 make tmp 3000, so the result is 12000 -
					// 3000 = 9000. Without a month-01 row the balance stays "0" and the result is
					// the negative of the paid total.
					tmp = M.addnum(tmp,cfexpense.get("receiptPart3"));
				}
				st = cfexpense.next() && cfexpense.get("personID").equals(personID);
            }
			balance = M.subnum(balance,tmp);
        }catch(Exception ex){
            System.out.println("[ExpensePayment]-- BL CheckExpenseBalance Error : "+ex.getMessage());
            // The file is closed here on failure, and the error is rethrown as a new Exception
            // that carries only the message.
            if(cfexpense != null) cfexpense.close();
            throw new Exception(ex.getMessage());
        }
        cfexpense.close();
		System.out.println("balance :"+balance);
        System.out.println("-----------------------------------------------");
        return balance;
    }

	/**
	 * Returns "16000" for an ID starting with L or l whose second digit is above 4 when
	 * M.cmps(month,"6") is not negative, for example month "6". The same IDs get "12000"
	 * otherwise, and every other case gives "0".
	 */
	public String getSecretary(String strID,String month){

		if(strID.substring(0,1).toUpperCase().equals("L")){
			if(M.ctoi(strID.substring(1,2))>4 && M.cmps(month,"6")>=0) return("16000");
			else if(M.ctoi(strID.substring(1,2))>4) return("12000");
		}else if(strID.substring(0,1).toUpperCase().equals("N")){
			if(M.ctoi(strID.substring(1,2))>1) return("0");
		}else if(strID.substring(0,1).toUpperCase().equals("O")){
			if(M.ctoi(strID.substring(1,2))>1) return("0");
		}

		return "0";
	}

    /**
     * Runs searchProcess for one fixed person ID and year and discards the result.
     */
    public static void main(String args[]){
        try{
            CheckExpenseBalance m = new CheckExpenseBalance();
            m.searchProcess("05402106","2560");
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
