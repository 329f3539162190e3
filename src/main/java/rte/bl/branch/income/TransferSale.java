/*
 * Transfers accrued commission records of salespeople who moved from one branch to another on a
 * given date, and logs each transfer. execute, or main from the command line, passes from-branch,
 * to-branch and date to findData. findData opens every file into the fields, scans
 * changebranch@sales for matching moves and calls doAccru for each salesperson. doAccru walks that
 * salesperson's applications and, for each policy, rewrites the branch fields in two yearly accru
 * and accruzz files chosen by yy1 and yy2. It calls insertTransferAccru once per file and policy
 * to record the moved totals in transferaccru. These fields are shared state, so doAccru and
 * insertTransferAccru work only while findData has them open.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class TransferSale implements Task {
	/**
	 * Every handle is a field so that findData can open it and doAccru and insertTransferAccru can
	 * reuse it; findData closes all of them again when it ends.
	 */
	Mrecord changeBra = null;
	Mrecord nbapp = null;
	Mrecord accru1 = null;
	Mrecord accru2 = null;
	Mrecord accruzz1 = null;
	Mrecord accruzz2 = null;
    Mrecord tranaccru = null;
	Mrecord ordmast = null;
	/**
	 * yy1 and yy2 pick which yearly accru and accruzz files are opened. Prefixed with 25, they
	 * also form the accruYear column of each log row.
	 */
	String yy1 = "";
	String yy2 = "";
    String yy3 = "";
    String yy4 = "";
	
	public Result execute(Object data){
		Result result = null;
		Object bean = null;
		Object inData = null;
		try{
			// data must be a String array holding from-branch, to-branch and date in that order. A
			// wrong type or fewer than three entries throws, and the error is returned as a Result
			// with code 1.
			String[] cri = (String[])data;
			// findData returns true when it finishes and throws otherwise, so a failure reaches
			// the catch below and comes back with its message and code 1.
			if(findData(cri[0], cri[1], cri[2])){
				result = new Result("Fininsh",0);
			} else 
				result = new Result("Fail",0);
		} catch(Exception e){
			return new Result(e.getMessage(),1);
		} 
		return result;
	}	
	public boolean findData(String fromBran,String toBran,String date) throws Exception {
		try{
            changeBra = CFile.opens("changebranch@sales");
            changeBra.start(1);
            nbapp = CFile.opens("nbapplication@cbranch");
            nbapp.start(2);
            // yy1 is built from the characters at positions 2 and 3 of the system date passed
            // through M.dec, and yy2 is yy1 passed through M.dec again, so both file names follow
            // the current date.
            yy1 = M.dec(DateInfo.sysDate().substring(2, 4));
            yy2 = M.dec(yy1);
            accru1 = CFile.opens("accru" + yy1 + "@accountbranch");	//accru file of each year
            accru1.start(4);
            accru2 = CFile.opens("accru" + yy2 + "@accountbranch");
            accru2.start(4);
            accruzz1 = CFile.opens("accruzz" + yy1 + "@accountbranch");
            accruzz1.start(3);
            accruzz2 = CFile.opens("accruzz" + yy2 + "@accountbranch");
            accruzz2.start(3);
            tranaccru = CFile.opens("transferaccru@accountbranch");
            ordmast = CFile.opens("ordmast@mstpolicy");
            
            System.out.println("title|oldBranch|newBranch|  salesID | policy |submit|changeDate|commission|transport|accruYear|typePolicy");

            boolean b = true;
            // The changebranch scan starts at fromBran and stops once oldBranchCode differs, so
            // only moves out of fromBran are examined.
            b = changeBra.equalGreat(fromBran);
            while (b && fromBran.equals(changeBra.get("oldBranchCode"))) {
                // Both the status date and the target branch must match exactly. A salesperson
                // listed twice re-enters doAccru, but records already moved no longer carry
                // oldBranch and are not logged again.
                if(changeBra.get("statusDate").equals(date) && toBran.equals(changeBra.get("newBranchCode"))){
                    this.doAccru(changeBra.get("salesID"), fromBran, toBran, date);
                }
                b =changeBra.next();
            }
            System.out.println(" run success");
            return true;
        }catch(Exception e){
            System.out.println("Error : "+e.toString());
            // The caught error is printed and rethrown as a new Exception that keeps its message.
            // The finally block still closes every handle, and the null checks skip those never
            // opened.
            throw new Exception("===========findData error =========== " + e.getMessage());
        }finally{
		if(changeBra != null)changeBra.close();
		if(nbapp != null)nbapp.close();
		if(accru1 != null)accru1.close();
		if(accru2 != null)accru2.close();
		if(accruzz1 != null)accruzz1.close();
		if(accruzz2 != null)accruzz2.close();
		if(tranaccru != null)tranaccru.close();
		if(ordmast != null)ordmast.close();
		}			
    }
	
    public void doAccru(String salesId,String oldBranch,String newBranch,String date) throws Exception {
        try {
            String szAccru = "";
            boolean b = true;
            // Applications are read from salesId onward, and the loop stops once salesID changes.
            // Each application kept supplies a policy number, which is the key into all four accru
            // files.
            b = nbapp.equalGreat(salesId);
            while (b&&nbapp.get("salesID").equals(salesId)) {
                // Applications with status E or owned by another branch are skipped. next must run
                // before continue, or the loop would read the same application forever.
                if (nbapp.get("applicationStatus").equals("E") || !nbapp.get("caseOwnerBranch").equals(oldBranch)) {
                    b = nbapp.next();
                    continue;
                }
                szAccru = nbapp.get("policyNo");

                String szAccruY1 = "0.00";
                String accrTransY1 = "0.00";
                int cntAccru1 = 0;
                String subNo1 = "";
                boolean f = true;		

                // Records are read from the policy number while xpolicy matches. Only those still
                // on oldBranch whose documentDate passes M.itis with '0' are moved, and both
                // branch and forBranch are set to newBranch.
                f = accru1.equal(szAccru);
                while (f && accru1.get("xpolicy").equals(szAccru)) {
                    if (accru1.get("branch").equals(oldBranch) && M.itis(accru1.get("documentDate"), '0')) {
                        // The totals start at 0.00 and grow through M.addnum with scale 2. For
                        // example, two moved records with commission 100.00 and 50.50 give one log
                        // row carrying 150.50.
                        szAccruY1 = M.addnum(szAccruY1, accru1.get("commission"), 2);
                        accrTransY1 = M.addnum(accrTransY1, accru1.get("transport"), 2);
                        accru1.set("branch", newBranch);
                        accru1.set("forBranch", newBranch);
                        accru1.update();
                        System.out.println("Update|" + oldBranch + "|" + newBranch + "|" + salesId + "|" + szAccru + "|" + accru1.get("submitNo") + "|" + date + "|" + accru1.get("commission") + "|" + accru1.get("transport") + "|year1|" + accru1.get("typep"));
                        // cntAccru1 is only a flag, and subNo1 is overwritten on each match, so
                        // the single log row per policy carries the submitNo of the last moved
                        // record.
                        cntAccru1 = 1;
                        subNo1 = accru1.get("submitNo");
                    }
                    f = accru1.next();
                }

                // No log row is written for a policy with nothing moved in this file. Rows from
                // accru files carry an empty accruType.
                if (cntAccru1 != 0) this.insertTransferAccru(oldBranch, newBranch, salesId, szAccru, szAccruY1, accrTransY1, "25" + yy1, "", subNo1);

                String szAccruY2 = "0.00";
                String accrTransY2 = "0.00";
                int cntAccru2 = 0;
                String subNo2 = "";

                // The same pass repeats on the yy2 accru file with its own totals, flag and
                // submitNo, and is logged with 25 followed by yy2.
                f = accru2.equal(szAccru);
                while (f && accru2.get("xpolicy").equals(szAccru)) {
                    if (accru2.get("branch").equals(oldBranch) && M.itis(accru2.get("documentDate"), '0')) {
                        szAccruY2 = M.addnum(szAccruY2, accru2.get("commission"), 2);
                        accrTransY2 = M.addnum(accrTransY2, accru2.get("transport"), 2);
                        accru2.set("branch", newBranch);
                        accru2.set("forBranch", newBranch);
                        accru2.update();
                        System.out.println("Update|" + oldBranch + "|" + newBranch + "|" + salesId + "|" + szAccru + "|" + accru2.get("submitNo") + "|" + date + "|" + accru2.get("commission") + "|" + accru2.get("transport") + "|year2|" + accru2.get("typep"));
                        cntAccru2 = 1;
                        subNo2 = accru2.get("submitNo");
                    }
                    f = accru2.next();
                }

                if (cntAccru2 != 0) this.insertTransferAccru(oldBranch, newBranch, salesId, szAccru, szAccruY2, accrTransY2, "25" + yy2, "", subNo2);

                // accruzz records carry no transport, so it is logged as zero
                String szAccruZzY1 = "0.00";
                String accrTransZzY1 = "0.00";
                int cntAccruZz1 = 0;
                String subNoZz1 = "";

                // accruzz files are searched by the same policy number with the same branch and
                // documentDate checks as the accru passes.
                f = accruzz1.equal(szAccru);
                while (f && accruzz1.get("xpolicy").equals(szAccru)) {
                    if (accruzz1.get("branch").equals(oldBranch) && M.itis(accruzz1.get("documentDate"), '0')) {
                        szAccruZzY1 = M.addnum(szAccruZzY1, accruzz1.get("commission"), 2);
                        accruzz1.set("branch", newBranch);
                        accruzz1.set("forBranch", newBranch);
                        accruzz1.update();
                        System.out.println("Update|" + oldBranch + "|" + newBranch + "|" + salesId + "|" + szAccru + "|" + accruzz1.get("submitNo") + "|" + date + "|" + accruzz1.get("commission") + "|" + "year1");
                        cntAccruZz1 = 1;
                        subNoZz1 = accruzz1.get("submitNo");
                    }
                    f = accruzz1.next();
                }

                // Rows from accruzz files are tagged with accruType Z, which separates them from
                // accru rows in transferaccru.
                if (cntAccruZz1 != 0) this.insertTransferAccru(oldBranch, newBranch, salesId, szAccru, szAccruZzY1, accrTransZzY1, "25" + yy1, "Z", subNoZz1);

                String szAccruZzY2 = "0.00";
                String accrTransZzY2 = "0.00";
                int cntAccruZz2 = 0;
                String subNoZz2 = "";

                f = accruzz2.equal(szAccru);
                while (f&&accruzz2.get("xpolicy").equals(szAccru)) {
                    if (accruzz2.get("branch").equals(oldBranch)&&M.itis(accruzz2.get("documentDate"), '0')) {
                        szAccruZzY2 = M.addnum(szAccruZzY2, accruzz2.get("commission"), 2);
                        accruzz2.set("branch", newBranch);
                        accruzz2.set("forBranch", newBranch);
                        accruzz2.update();
                        System.out.println("Update|" + oldBranch + "|" + newBranch + "|" + salesId + "|" + szAccru + "|" + accruzz2.get("submitNo") + "|" + date + "|" + accruzz2.get("commission") + "|" + "year1");
                        cntAccruZz2 = 1;
                        subNoZz2 = accruzz2.get("submitNo");
                    }
                    f = accruzz2.next();
                }
            
                if (cntAccruZz2 != 0) this.insertTransferAccru(oldBranch,newBranch,salesId,szAccru,szAccruZzY2,accrTransZzY2,"25" + yy2,"Z",subNoZz2);
                // next runs only after all four files are processed, so each application's policy
                // is handled once per call.
                b =nbapp.next();
            }
        } catch (Exception  e) {throw e;}
    }

    /**
     * Fills each shown transferaccru column from the arguments, leaves reserve blank and inserts
     * one row, logging it to the console.
     */
    public void insertTransferAccru(String oldBranch, String newBranch, String salesId, String policyNo,String szAccruCommYear,String transport,String accruYear,String accruType,String submitNo) throws Exception {
        try {
            //insert log to transferaccru
            tranaccru.set("oldBranch", oldBranch);
            tranaccru.set("newBranch", newBranch);
            tranaccru.set("salesID", salesId);
            tranaccru.set("policyNo", policyNo);
            tranaccru.set("submitNo", submitNo);
            // transferDate comes from the system date when the row is written, not from the date
            // passed to findData.
            tranaccru.set("transferDate", DateInfo.sysDate());
            tranaccru.set("commission", szAccruCommYear);
            tranaccru.set("transport", transport);
            tranaccru.set("accruYear", accruYear);
            tranaccru.set("accruType", accruType);
            tranaccru.set("reserve", "");
            tranaccru.insert();
            System.out.println("InsertTrnAcc|" + oldBranch + "|" + newBranch + "|" + salesId + "|" + policyNo + "|" + submitNo + "|" + DateInfo.sysDate() + "|" + szAccruCommYear + "|" + transport  + "|" + accruYear + "|" + "N/A");
        } catch (Exception e) {
            throw e;
        }
    }
    /**
     * Command-line use expects from-branch, to-branch and date as the first three arguments;
     * missing ones raise an exception that is only printed.
     */
    public static void main(String[] args) {
        TransferSale transferSale = null;
        try {
            transferSale = new TransferSale();
            boolean check = transferSale.findData(args[0],args[1],args[2]);
            System.out.println("transfer = " + check);
        }catch(Exception e){
            System.out.println(e);
        }
    }
}
