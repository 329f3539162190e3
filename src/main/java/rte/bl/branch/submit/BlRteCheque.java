/*
 * Checks a cheque presented at a branch against the cheque@cbranch ledger and answers with a
 * Vector whose first element tags its shape. result picks one of four flows by an op code (sales,
 * agent, customer, cashier). Each flow calls dupChequeNo to look for earlier records of the same
 * bank, account and cheque number, and accountOK for the finance blacklist, then runs its own
 * bounce or authorization checks. A reply is "CQ" with details of the earlier cheque, "AM" with an
 * authorized amount, a listing led by a "DS" header that getAllDsRecord builds from submission
 * rows, or an empty Vector; refusals are thrown as exceptions carrying BranchMsg texts.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.sales.SalesDirect;

import utility.address.AddressFnc;
import utility.branch.ChequeProcedure;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * Holds no fields, so each call works only from its parameters and the files it opens and closes
 * itself.
 */
public class BlRteCheque extends Mrte {

    /**
     * Passes the expected count of six to CheckParam; result reads indexes 0 to 5 of the array.
     */
    public boolean paramOK(Object param) {
        return CheckParam.checkObjectArray(param, 6);
    }

    /**
     * Returns an empty Vector for any op outside 1 to 5, because no case matches and the initial
     * Vector is returned unchanged.
     */
    public Object result(Object param) throws Exception {
        Vector v = new Vector();

        Object[] xx = (Object[]) param;

        // xx[0] must be an Integer, otherwise the cast throws ClassCastException before any file
        // is opened.
        int op = ((Integer) xx[0]).intValue();
        String bankCode = "";
        String accountNo = "";
        String chequeNo = "";
        String chequePasswd = "";
        String citizenID = "";

        System.out.println(" OP :" + op);
        switch (op) {
            case 1: {//from SALES profile
                chequePasswd = (String) xx[1];
                citizenID = (String) xx[2];
                bankCode = (String) xx[3];
                accountNo = (String) xx[4];
                chequeNo = (String) xx[5];

                v = doSalesCheque(chequePasswd, citizenID, bankCode, accountNo, chequeNo);
                break;
            }
            case 2: {//from AGENT profile
                chequePasswd = (String) xx[1];
                citizenID = (String) xx[2];
                bankCode = (String) xx[3];
                accountNo = (String) xx[4];
                chequeNo = (String) xx[5];

                v = doAgentCheque(chequePasswd, citizenID, bankCode, accountNo, chequeNo);
                break;
            }
            // The customer and cashier flows ignore xx[1] and xx[2]; only indexes 3 to 5 are read.
            case 3: {//from CUSTOMER profile
                bankCode = (String) xx[3];
                accountNo = (String) xx[4];
                chequeNo = (String) xx[5];

                v = doCustomerCheque(bankCode, accountNo, chequeNo);
                break;
            }
            // Ops 4 and 5 share one flow, but op is passed on because dupChequeNo compares it with
            // each record's payerFlag.
            case 4:
            case 5: { //from CASHIER-Payer profile
                bankCode = (String) xx[3];
                accountNo = (String) xx[4];
                chequeNo = (String) xx[5];

                v = doCashierCheque(bankCode, accountNo, chequeNo, op);
                break;
            }
        }
        return (Object) v;
    }

    //----------------------------------------------------------------------------------------------------
    public Vector doAgentCheque(String chequePasswd, String citizenID, String bankCode,
                                String accountNo, String chequeNo) throws Exception {
        Vector v = new Vector();

        // Only Sbuf[1] and Sbuf[2] are used later, as the two branch agent codes passed to
        // authorizedAgCheque.
        String[] Sbuf = SalesDirect.getRelationship(chequePasswd, citizenID);
        System.out.println("Sbuf = " + Sbuf[0] + " " + Sbuf[1] + " " + Sbuf[2]);

        // The agent flow runs the blacklist check before the duplicate lookup, so a blacklisted
        // account is refused even when an earlier cheque exists.
        if (!accountOK(bankCode, accountNo)) throw new AppException(BranchMsg.AccBlackList);

        // Op 2 makes dupChequeNo count only bounced or pending records whose payerFlag is 2, plus
        // cleared records whose paymentID contains "C".
        String[] cheq = dupChequeNo(bankCode, accountNo, chequeNo, 2);
        System.out.println("CheqAmount " + cheq[0]);
        // When cheq[0] passes the zero test, no earlier cheque qualified; "0.00" is the default
        // dupChequeNo returns when nothing matches.
        if (M.itis(M.undot(cheq[0]), '0')) {
            Vector vsalesB = agentChqBounced(citizenID);
            System.out.println("cheque bounced  = " + vsalesB.size());
            // A non-empty result is the DS listing of this agent's bounced cheques and is returned
            // as the reply in place of an authorization.
            if (vsalesB.size() == 0)
                ;//check if cheque is authorized
            else return vsalesB;

            System.out.println("check authorize " + citizenID + " " + bankCode + " " + accountNo);

            String authorized = authorizedAgCheque(citizenID, bankCode, accountNo, Sbuf[1], Sbuf[2]);

            System.out.println("after authorize = " + (authorized == null));

            if (authorized == null)
                throw new AppException(BranchMsg.UnAuthorizedCheque);
            else {
                // vsalesB is empty at this point, so the reply is exactly "AM" followed by the
                // authorized amount.
                vsalesB.addElement("AM");
                vsalesB.addElement(authorized.getBytes());
                return vsalesB;
            }
        } else {
            System.out.println("Cheq Amount 1= " + cheq[1]);
            System.out.println("Cheq Amount 2= " + cheq[2]);
            System.out.println("Cheq Amount 3= " + cheq[3]);
            System.out.println("Cheq Amount 4= " + cheq[4]);

            // The CQ reply holds amount, balance and cheque date as byte arrays, then payer first
            // name and branch name as Strings.
            v.addElement("CQ");
            v.addElement(cheq[0].getBytes());
            v.addElement(cheq[1].getBytes());
            v.addElement(cheq[2].getBytes());
            v.addElement(cheq[3]);
            v.addElement(cheq[4]);
            return v;
        }
    }

    //----------------------------------------------------------------------------------------------------
    public Vector doSalesCheque(String chequePasswd, String citizenID, String bankCode,
                                String accountNo, String chequeNo) throws Exception {
        Vector v = new Vector();
        String thisBranch = "0.00";

        // The sales flow looks for duplicates first, with op 1, and reaches the blacklist check
        // only when no earlier cheque qualified.
        String[] cheq = /*for all check the same agent sales and customer*/
                dupChequeNo(bankCode, accountNo, chequeNo, 1);
        {

            // For an earlier cheque, the sales authorized amount replaces cheq[0] in the CQ reply,
            // while the balance, date, name and branch still come from the ledger.
            if (!M.itis(M.undot(cheq[0]), '0')) {
                String okAmount = authorizedSalesCheque(citizenID, bankCode, accountNo, 1);
                if (okAmount == null)
                    throw new AppException(BranchMsg.UnAuthorizedCheque);
                else {
                    v.addElement("CQ");
                    v.addElement(okAmount.getBytes());
                    v.addElement(cheq[1].getBytes());
                    v.addElement(cheq[2].getBytes());
                    v.addElement(cheq[3]);
                    v.addElement(cheq[4]);
                    return v;
                }
            }

            // From here on there is no earlier cheque, so the account must pass the blacklist and
            // the agent must have no bounced sales cheques.
            if (!accountOK(bankCode, accountNo))
                throw new AppException(BranchMsg.AccBlackList);
            Vector vsalesB =  salesChqBounced(citizenID);
            if (vsalesB.size() != 0)
                return vsalesB;

            String authorized = authorizedSalesCheque(citizenID, bankCode, accountNo, 1);
            if (authorized == null)
                throw new AppException(BranchMsg.UnAuthorizedCheque);
            else {
                vsalesB.addElement("AM");
                vsalesB.addElement(authorized.getBytes());
                return vsalesB;
            }
        }
    }

    //----------------------------------------------------------------------------------------------------
    public Vector doCustomerCheque(String bankCode, String accountNo, String chequeNo) throws Exception {
        // The customer flow uses op 3 for the duplicate lookup and answers with the account's
        // recent submission listing when the cheque is new.
        Vector v = new Vector();

        //check duplication of chequeno
        String[] cheq = // for chk counter service
                dupChequeNo(bankCode, accountNo, chequeNo, 3);
        /*bounced cheque*/
        if (!M.itis(M.undot(cheq[0]), '0')) {
            v.addElement("CQ");
            v.addElement(cheq[0].getBytes());
            v.addElement(cheq[1].getBytes());
            v.addElement(cheq[2].getBytes());
            v.addElement(cheq[3]);
            v.addElement(cheq[4]);
            return v;
        }

        if (!accountOK(bankCode, accountNo))
            throw new AppException(BranchMsg.AccBlackList);
        // Returns an empty Vector when no cheque on this account falls in the last twelve months.
        return chkCustomerCheque(bankCode, accountNo);
    }

    //----------------------------------------------------------------------------------------------------
    public Vector doCashierCheque(String bankCode, String accountNo, String chequeNo, int op) throws Exception {
        // An empty Vector returned from this method means the cheque passed every cashier check.
        Vector v = new Vector();

        // Op is 4 or 5 here, so only records whose payerFlag equals that value count as bounced or
        // pending matches.
        String[] cheq = dupChequeNo(bankCode, accountNo, chequeNo, op); // for chk counter service
/*bounced cheque*/
        if (!M.itis(M.undot(cheq[0]), '0')) {
            v.addElement("CQ");
            v.addElement(cheq[0].getBytes());
            v.addElement(cheq[1].getBytes());
            v.addElement(cheq[2].getBytes());
            v.addElement(cheq[3]);
            v.addElement(cheq[4]);
            return v;
        }

        if (!accountOK(bankCode, accountNo))
            throw new AppException(BranchMsg.AccBlackList);

        // A cashier cheque is refused when the account has ever been used with payerFlag 1 or 2,
        // the sales and agent flows.
        if(isSalesCustomer(bankCode, accountNo))
            throw new AppException(BranchMsg.InvalidCashierCheque);

        return v;
    }

    /**
     * Scans every cheque record for the bank and account, stopping at the first one whose
     * payerFlag starts with '1' or '2'.
     */
    public boolean isSalesCustomer(String bankCode, String accountNo) throws Exception {
        Mrecord cheque = CFile.opens("cheque@cbranch");

        boolean retVal = false;

        // The key is bankCode followed by accountNo; the loop then checks both fields and ends as
        // soon as either differs or next fails.
        if(cheque.great(bankCode + accountNo)){
            while(bankCode.compareTo(cheque.get("bankCode")) == 0 &&
                    accountNo.compareTo(cheque.get("accountNo")) == 0){
                if(cheque.get("payerFlag").charAt(0) == '1' ||
                        cheque.get("payerFlag").charAt(0) == '2'){
                    retVal = true;
                    break;
                }

                if (!cheque.next()) break;
            }
        }

        cheque.close();
        return  retVal;
    }

    //----------------------------------------------------------------------------------------------------
    public boolean accountOK(String bankCode, String accountNo) throws Exception {
        // Returns false only when financeblacklist has a key made of bankCode, accountNo, a space
        // and "Q".
        try {
            boolean okk = true;
            Mrecord blackList = CFile.opens("financeblacklist@cbranch");
            if (blackList.equal(bankCode + accountNo + " " + "Q"))
                okk = false;
            blackList.close();
            return okk;
        } catch (Exception e) {
            // Rethrows as a plain Exception with the same message, so an AppException raised while
            // reading loses its type here.
            throw new Exception(e.getMessage());
        }
    }

    //----------------------------------------------------------------------------------------------------
    public String[] dupChequeNo(String bankCode, String accountNo, String chequeNo, int op) throws Exception {
        // Defaults sent back when no ledger record matches: zero amount, zero balance, an all-zero
        // date and blank name and branch.
        String[] allChq = {"0.00", "0.00", "00000000", " ", " "};
        Mrecord anyChq = CFile.opens("cheque@cbranch");

        // The record reached by great is accepted only if its account, cheque number and bank code
        // all equal the inputs.
        boolean found = anyChq.great(bankCode + accountNo + chequeNo) &&
                accountNo.compareTo(anyChq.get("accountNo")) == 0 &&
                chequeNo.compareTo(anyChq.get("chequeNo")) == 0 &&
                bankCode.compareTo(anyChq.get("bankCode")) == 0;

        if (!found) {
            anyChq.close();
            return allChq;
        }

        boolean x = false;
        String cheqAmount = "0.00";
        Record okChq = null;
        boolean dup = false;

        // Walks every consecutive record with the same bank, account and cheque number; dup
        // becomes true on the first pass.
        while (found) {
            dup = true;
            // && binds tighter than ||, so a record qualifies when it is (status X or N and
            // payerFlag equals op) or (paymentID contains "C" and status is Y).
            if (((anyChq.get("status").charAt(0) == 'X' || /*bounce*/
                    anyChq.get("status").charAt(0) == 'N') &&
                    M.ctoi(anyChq.get("payerFlag")) == op) ||
                    anyChq.get("paymentID").indexOf("C") >= 0 &&
                    anyChq.get("status").charAt(0) == 'Y') {
                // Until a bounced record is seen, each qualifying record overwrites cheqAmount
                // with its balance; after that, only bounced balances can change it.
                if (!x) cheqAmount = anyChq.get("balance"); // init balance
                okChq = anyChq.copy();
                // Example: two bounced records with balances 500.00 and 200.00; the first sets
                // cheqAmount to 500.00, and M.cmps reports 500.00 as greater than 200.00, so
                // 200.00 is kept.
                if (anyChq.get("status").charAt(0) == 'X') {
                    x = true;//bounce
                    if (M.cmps(cheqAmount, anyChq.get("balance")) > 0) // Use minimum balance
                        cheqAmount = anyChq.get("balance");
                }
            }
            // found stays true only while the next record still has the same account, cheque
            // number and bank code.
            found = anyChq.next();
            if (found &&
                    (accountNo.compareTo(anyChq.get("accountNo")) == 0 &&
                            chequeNo.compareTo(anyChq.get("chequeNo")) == 0 &&
                            bankCode.compareTo(anyChq.get("bankCode")) == 0))
                found = true;
            else
                found = false;
        }

        anyChq.close();
        // Matching records exist but none qualified, so the cheque is reported as a duplicate.
        if (dup && okChq == null)
            throw new Exception(BranchMsg.DuplicateCheque);

        else if (dup) { // OK
            // okChq is the last qualifying record in key order, so amount, date, name and branch
            // all come from that one record.
            allChq[0] = okChq.get("amount"); // for bounced;

            if (x) {
                allChq[1] = cheqAmount;
                // Only ops other than 1 refuse a bounced cheque whose smallest balance is zero or
                // less.
                if (op != 1) {//condition check for sales(deny from 2-3)
                    if (M.cmps(cheqAmount, "0.00") <= 0)//op != 1 check counter then balance <=0
                        throw new Exception(BranchMsg.DuplicateCheque);
                }
            } else {
                // With no bounced record, the balance slot is fixed at "9.00" for op 1 and "0.00"
                // for every other op.
                if (op == 1) allChq[1] = "9.00";
                else allChq[1] = "0.00";
            }
            allChq[2] = okChq.get("chequeDate");
            allChq[3] = okChq.get("payerFirstName");
            allChq[4] = okChq.get("branchName");
        }
        return allChq;
    }

    //----------------------------------------------------------------------------------------------------
    public String authorizedAgCheque(String agentID, String agentCodes, String agentCodn, String branchAgCodes, String branchAgCodes9) throws Exception {
        System.out.println("===== authorizedAgCheque ======");
        System.out.println("salesID = " + agentID + " bankCode = " + agentCodes + "accountNo = " + agentCodn + "code =" + branchAgCodes + "ncode =" + branchAgCodes9);

        String xamount = null;

        try {
            try {
                Vector salesB = agentChqBounced(agentID);
                System.out.println("cheq bounced =" + salesB.size());
                if (salesB.size() == 0) {
                    System.out.println("Xamount = " + xamount);
                }
                System.out.println(" ---- Rojareak :" + xamount);
            } catch (Exception e1) {
            }

            if (xamount != null && M.cmps(xamount, "0") > 0)
                return xamount;

            System.out.println("agchq a --");

            ChequeProcedure chq = new ChequeProcedure();

            System.out.println("agchq b --");

            // The allowed amount comes from ChequeProcedure using the two branch agent codes; null
            // here makes the method return null, which callers treat as unauthorized.
            xamount = chq.getAgChequeAmount(branchAgCodes, branchAgCodes9);

            System.out.println("agchq c --");

            if (xamount != null) {
                System.out.println("agchq d --");
                Mrecord ag = CFile.opens("agcheque@cbranch");
                System.out.println("agchq e --");

                // When agcheque holds a record keyed by agentID, its amount is combined with the
                // base amount through M.subnum; otherwise the base amount is returned unchanged.
                if (!ag.equal(agentID))
                {
                    System.out.println("agchq f --");
                    xamount = xamount;
                } else {
                    System.out.println("agchq g --");
                    xamount = M.subnum(xamount, ag.get("amount"));
                }
                System.out.println("agchq h -- xamount = " + xamount);

                ag.close();
                System.out.println("agchq i --");

                return xamount;
            } else
                return null;
        } catch (Exception ex) {
            throw ex;
        }
    }

//------------------------------------------------------------------------------------------------------------------------

    public String authorizedSalesCheque(String agentID, String agentCodes, String agentCodn, int op) throws Exception {

        try {
            Mrecord schq = CFile.opens("salecheq@cbranch");

            // Only a salecheq record keyed by agentID whose recordStatus starts with 'N' counts as
            // found.
            boolean found = schq.equal(agentID) && schq.get("recordStatus").charAt(0) == 'N';
            String xamount = null;
            // do not check month to month here

            if (!found || (op != 2 && (op != 1 || !M.match(3, agentCodes, 0, schq.get("bankCode"), 0) ||
                    !M.match(16, agentCodn, 0, schq.get("accountNo"), 0))))// just check bankaccount
                ;
            else {
                // Reached when the record is found and either op is 2, or op is 1 and the first 3
                // bank-code and 16 account-number positions match; any other op returns null.
                xamount = schq.get("netAmount");
                // A favour flag of 'Y' lets favourCheque add an approved amount to netAmount.
                if (schq.get("favour").charAt(0) == 'Y')
                    xamount = favourCheque(agentID, xamount);
            }
            schq.close();
            return xamount;
        } catch (Exception xx) {
            throw xx;
        }
    }

    /**
     * Returns xamount unchanged unless a favourcheque record at or near agentID plus the system
     * date passes every test below.
     */
    public String favourCheque(String agentID, String xamount) throws Exception {
        Mrecord favour = CFile.opens("favourcheque@cbranch");

        // The record must have reference equal to agentID and favourStatus 'A', and submitNo must
        // pass the zero test; only then is approvedAmount added with M.addnum.
        if (favour.equalLess(agentID + DateInfo.sysDate()) &&
                favour.get("reference").trim().compareTo(agentID) == 0 &&
                favour.get("favourStatus").charAt(0) == 'A' &&
                M.itis(favour.get("submitNo"), '0'))
            xamount = M.addnum(xamount, favour.get("approvedAmount"));
        favour.close();
        return xamount;
    }

//---------------------- customer cheque --------------------------------------------------------------
    public Vector chkCustomerCheque(String bankCode, String accountNo)
            throws Exception {
        int all = 0;
        int all1 = 0;
        try {
            Mrecord trackrec = CFile.opens("cheque@cbranch");
            Vector bouncedCheque = new Vector();
            // Collects every cheque on this account submitted within the twelve-month window whose
            // paymentID has no "Q".
            if (trackrec.great(bankCode + accountNo)) {
                // The first six characters of the system date give the current month; "01" is
                // appended so DateInfo.nextMonth gets a full date.
                String curMth = DateInfo.sysDate().substring(0, 6);
                // Stepping back 11 months makes the window span twelve months, the current month
                // included, compared as six-character strings.
                String lst11Mth = DateInfo.nextMonth(curMth + "01", -11).substring(0, 6);
                while (M.match(3, bankCode, 0, trackrec.get("bankCode"), 0) &&
                        M.match(16, accountNo, 0, trackrec.get("accountNo"), 0)) {

                    // Both bounds are inclusive, so cheques from the oldest and the current month
                    // are kept.
                    if (M.cmps(trackrec.get("submitSysDate").substring(0, 6), lst11Mth) >= 0 &&
                            M.cmps(trackrec.get("submitSysDate").substring(0, 6), curMth) <= 0 &&
                            trackrec.get("paymentID").indexOf("Q") == -1) {
                        all++;
                        bouncedCheque.addElement(trackrec.copy());
                    }
                    if (!trackrec.next()) break;
                }
            }
            trackrec.close();
            return getAllDsRecord(bouncedCheque);
        } catch (Exception xx) {
            throw xx;
        }
    }

    /**
     * Builds the empty row layout that setNoDS and setDDS fill for the DS listing.
     */
    public Record buildDsTemp() {
        /*1. polno(c8), 2. payperiod(p0#6), 3. premiu(p0#9), 4. rc(c12), 5. paydate(c8), 6. chqno(c10), 7. chqstatus(c1)*/
        String[] fnames = {"policyNo", "payPeriod", "premium", "submitNo", "payDate", "chequeNo", "status", "unitName", "divisionName", "regionName", "name", "address", "policyType"};
        // Sizes pair with fnames by position, so both arrays must keep the same length and order
        // when a field is added.
        int[] fsizes = {8, 6, 9, 12, 8, 10, 1, 20, 20, 20, 70, 150, 1};

        Rtemp temp = new Rtemp(fnames, fsizes);
        return temp.copy();
    }

    /**
     * Turns ledger cheque records into a listing: one "DS" header, then one row per matching
     * submission record found through summaryvoucher and dsubmit.
     */
    public Vector getAllDsRecord(Vector vchq) throws Exception {
        System.out.println(" GGGGGGGGGGG : vchq.size() " + vchq.size());
        // An empty input returns at once without opening either file.
        if (vchq.size() == 0) return new Vector();

        try {
            Vector vds = new Vector();
            /*dsubmit sub, submit sum*/
            Mrecord sub = CFile.opens("dsubmit@cbranch");
            Mrecord sum = CFile.opens("summaryvoucher@cbranch");
            // Selects key 1 of summaryvoucher, whose key is matched below against the cheque's
            // branch followed by its sysDate.
            sum.start(1);

            // Record1 : No. | payperiod | premiu | rc | paydate | chqno | chqstatus
            // Record2 : DS-Title

            Record temp = buildDsTemp();
            // Ensures the header, built from the first cheque that yields a row, is added exactly
            // once.
            boolean notused = true;

            for (int i = 0; i < vchq.size(); i++) {
                Record chq = (Record) vchq.elementAt(i);

                boolean found = sum.equal(chq.get("branch") + chq.get("sysDate"));
                while (found) {
                    // Summaries with both fyPremium and rwPremium passing the zero test are
                    // skipped and add no row.
                    if (!M.itis(sum.get("fyPremium"), '0') || !M.itis(sum.get("rwPremium"), '0')) {
                        System.out.println(" BUA... >>> 1 ");

                        // Find Only Dsubmit Record in Summary
                        found = sub.great(sum.get("submitNo")) && sum.get("submitNo").compareTo(sub.get("submitNo")) == 0;
                        // found is true only when dsubmit holds a record with exactly this
                        // summary's submitNo.
                        if (found) {
                            System.out.println(" BUA... >>> 2 ");

                            // and builds ds_record

                            if (M.itis(sub.get("paymentID"), '0')) {
                                // A dsubmit record whose paymentID passes the zero test gives a
                                // single placeholder row and ends the search for this cheque.
                                temp = setNoDS(temp, sub, chq);

                                if (notused) {
                                    vds.addElement("DS" + chq.get("payerFirstName") + "@" + chq.get("branchName"));
                                    notused = false;
                                }
                                vds.addElement(temp.getBytes());
                                // Leaves the summary loop, so later summaries for the same branch
                                // and date are not examined for this cheque.
                                break;

                            } else {
                                // Visits every dsubmit record sharing this submitNo and adds a row
                                // for each one paid with this cheque.
                                while (true) {
                                    System.out.println(" BUA... >>> 3 ");
                                    // A row is added only when the first 12 positions of the two
                                    // paymentIDs match and originalStatus is not 'B'.
                                    if (M.match(12, sub.get("paymentID"), 0, chq.get("paymentID"), 0)) {
                                        if (sub.get("originalStatus").charAt(0) != 'B') {
                                            temp = setDDS(temp, sub, chq);
                                            if (notused) {
                                                vds.addElement("DS" + chq.get("payerFirstName") + "@" + chq.get("branchName"));
                                                notused = false;
                                            }
                                            vds.addElement(temp.getBytes());
                                        }
                                    }
                                    found = sub.next() && sum.get("submitNo").compareTo(sub.get("submitNo")) == 0;
                                    if (found)
                                        ;
                                    else
                                        break;
                                }
                                System.out.println(" BUA... >>> 4 vds.size() = " + vds.size());
                            }
                        }
                    }
                    // Moves to the next summary; since found is reassigned here, leaving the inner
                    // dsubmit loop does not end the outer one.
                    found = sum.next() && M.match(3, sum.get("submitBranch"), 0, chq.get("branch"), 0) && M.match(8, sum.get("submitDate"), 0, chq.get("sysDate"), 0);
                }
            }
            sub.close();
            sum.close();
            return vds;
        } catch (Exception xx) {
            throw xx;
        }
    }

    /**
     * Fills a placeholder row in which only the cheque number and status are real values; sub is
     * not read.
     */
    public Record setNoDS(Record temp, Record sub, Record chq) throws Exception {
        temp.set("policyNo", "xxxxxxxx");
        temp.set("payPeriod", "xxxx");
        temp.set("premium", "0");
        temp.set("submitNo", "xxxxxxxxxxxx");
        temp.set("payDate", "00000000");
        temp.set("chequeNo", chq.get("chequeNo"));
        temp.set("status", chq.get("status"));
        temp.set("policyType", "x");
        temp.set("unitName", "xxxxx");
        temp.set("divisionName", "xxxxx");
        temp.set("regionName", "xxxxx");
        temp.set("address", "xxxxxxxx");
        temp.set("name", "xxxxx");
        temp.set("address", "xxxxxxxx");

        return temp;
    }

    public Record setDDS(Record temp, Record sub, Record chq) throws Exception {
        String temppolicyNo = "";
        // A payStatus of 'N' takes the policy number from tempPolicyNo, any other status from
        // reference; the same value is used as the key for the name lookup.
        if (sub.get("payStatus").charAt(0) == 'N')
            temppolicyNo = sub.get("tempPolicyNo");
        else
            temppolicyNo = sub.get("reference");

        temp.set("policyNo", temppolicyNo);
        temp.set("payPeriod", sub.get("payPeriod"));
        temp.set("premium", sub.get("premium"));
        temp.set("submitNo", sub.get("submitNo"));
        temp.set("payDate", sub.get("payDate"));
        temp.set("chequeNo", chq.get("chequeNo"));
        temp.set("status", chq.get("status"));
        temp.set("policyType", sub.get("typeOfPolicy"));
        try {
            // Any failure while looking up the owner's structure names leaves "xxxxx" in all three
            // name fields.
            String[] structs = SalesDirect.getStructNameBySalesID(sub.get("ownerSalesID"));
            temp.set("unitName", structs[0].trim());
            temp.set("divisionName", structs[1].trim());
            temp.set("regionName", structs[2].trim());
        } catch (Exception add) {
            temp.set("unitName", "xxxxx");
            temp.set("divisionName", "xxxxx");
            temp.set("regionName", "xxxxx");

        }

        try {
            Vector vmaster = searchMasterForSubmit(sub.get("typeOfPolicy"), temppolicyNo);
            // An empty result is thrown as an AppException so the catch below fills the name and
            // address placeholders.
            if (vmaster.size() == 0)
                throw new AppException("");

            Record name = (Record) vmaster.elementAt(0);
            temp.set("name", name.get("firstName").trim() + " " + name.get("lastName").trim());
            // searchMasterForSubmit puts null at index 1 when the name is found but the address is
            // not, so only the address falls back.
            if (vmaster.elementAt(1) != null) {
                Record address = (Record) vmaster.elementAt(1);
                String[] saddress = AddressFnc.format2LineAddress(address.get("address"), address.get("tumbon"), address.get("zipCode"));
                temp.set("address", saddress[0].trim() + " " + saddress[1].trim());
            } else {
                temp.set("address", "xxxxxxxx");
            }
        } catch (Exception vmaster) {
            temp.set("name", "xxxxx");
            temp.set("address", "xxxxxxxx");
        }
        return temp;
    }

    //-----------------------------------
    public Vector salesChqBounced(String agentID) throws Exception {
        try {
            System.out.println("chqBounce = " + agentID);
            // Lists the agent's bounced sales cheques found on the bank account recorded in
            // salecheq for that agent.
            Vector salesB = new Vector();
            Mrecord chq = CFile.opens("cheque@cbranch");
            Mrecord schq = CFile.opens("salecheq@cbranch");
            // A missing salecheq record closes both files and throws UnAuthorizedCheque instead of
            // returning an empty listing.
            if (!schq.equal(agentID)) {
                System.out.println("no sale cheque");
                chq.close(); // close all opened files;
                schq.close();
                throw new AppException(BranchMsg.UnAuthorizedCheque);//nocheque
            }
            // The key is the sale cheque's bank code plus account number; the loop ends when the
            // first 3 or 16 positions no longer match.
            if (chq.great(schq.get("bankCode") + schq.get("accountNo"))) {
                System.out.println("schq.get(bankCode) : " + schq.get("bankCode"));
                System.out.println("schq.get(accountNo) : " + schq.get("accountNo"));

                while (M.match(3, schq.get("bankCode"), 0, chq.get("bankCode"), 0) &&
                        M.match(16, schq.get("accountNo"), 0, chq.get("accountNo"), 0)) {
                    System.out.println(" Match : " + schq.get("bankCode") + " " + schq.get("accountNo"));
                    // A cheque counts when payerFlag is '1', status is M, Q, N, D or B, and count
                    // is not 'N'.
                    if (chq.get("payerFlag").charAt(0) == '1' &&
                            (chq.get("status").charAt(0) == 'M' || chq.get("status").charAt(0) == 'Q' ||
                                    chq.get("status").charAt(0) == 'N' || chq.get("status").charAt(0) == 'D' ||
                                    chq.get("status").charAt(0) == 'B') &&
                            chq.get("count").charAt(0) != 'N') {
                        System.out.println(" cheqqqqqqqqqqqqqq : " + chq.get("chequeNo"));
                        salesB.addElement(chq.copy());
                    }
                    if (!chq.next()) break;
                }
            }
            System.out.println(" AJAAAAAAAAAAAAA :" + salesB.size());

            chq.close(); // close all opened files;
            schq.close();

            // Returns an empty Vector when nothing was collected, which the sales flow reads as no
            // bounced cheques.
            return getAllDsRecord(salesB);
        } catch (Exception x) {
            throw x;
        }
    }

    public Vector agentChqBounced(String agentID) throws Exception {
        try {
            Vector salesB = new Vector();
            Mrecord chq = CFile.opens("cheque@cbranch");
            // Key 3 is matched below against the agent's citizen ID, and the loop stops once
            // citizenID changes.
            chq.start(3);
            boolean found = chq.equal(agentID);
            if (found)
                while (found) {
                    System.out.println(" BUA inner bankCode : " + chq.get("bankCode") + chq.get("accountNo") + chq.get("chequeNo"));
                    // Counts only cheques whose sysDate shares its first four characters with the
                    // system date, payerFlag is '2', status is N, M, Q or B, and count is 'Y'.
                    if (M.match(4, DateInfo.sysDate(), 0, chq.get("sysDate"), 0) &&
                            chq.get("payerFlag").charAt(0) == '2' &&
                            (chq.get("status").charAt(0) == 'N' || chq.get("status").charAt(0) == 'M' || chq.get("status").charAt(0) == 'Q' || chq.get("status").charAt(0) == 'B') &&
                            chq.get("count").charAt(0) == 'Y') {
                        System.out.println(" ->> chq.get(status) : " + chq.get("status") + "|" + chq.get("count"));
                        salesB.addElement(chq.copy());
                    }
                    found = chq.next() && chq.get("citizenID").compareTo(agentID) == 0;
                }
            chq.close();
            Vector vds = new Vector();
            // One bounced cheque alone returns an empty Vector; the listing is built only from two
            // or more.
            if (salesB.size() >= 2) vds = getAllDsRecord(salesB);

            return vds;
        } catch (Exception x) {
            throw x;
        }
    }

    /**
     * Returns an empty Vector, or a name record followed by an address record or null, depending
     * on whether each lookup succeeds.
     */
    public Vector searchMasterForSubmit(String typeOfPolicy, String bid) throws Exception {
        Vector vchq = new Vector();
        try {
            Mrecord nb_insured;
            Mrecord nb_address;

            // An ID whose first character is not a letter is read from the policy master files; an
            // ID starting with a letter is read from nbinsured and nbaddress.
            if (!Character.isLetter(bid.charAt(0))) {
                // Type 'I' selects indmast, 'O' selects ordmast, and any other first character
                // selects whlmast.
                String masterFile = (typeOfPolicy.charAt(0) == 'I') ? "indmast@mstpolicy" :
                        (typeOfPolicy.charAt(0) == 'O') ? "ordmast@mstpolicy" :
                                "whlmast@mstpolicy";

                Mrecord rname = Masic.opens("name@mstperson");
                Mrecord rmaster = Masic.opens(masterFile);
                Mrecord raddress = Masic.opens("address@mstperson");

                // The name record is added only when both the master and its nameID are found; the
                // address is then keyed by contactAddressID.
                if (rmaster.equal(bid) && rname.equal(rmaster.get("nameID"))) {
                    vchq.addElement(rname.copy());
                    if (raddress.equal(rmaster.get("contactAddressID")))
                        vchq.addElement(raddress.copy());
                    else vchq.addElement(null);
                }

                rmaster.close();
                rname.close();
                raddress.close();

            } else {

                nb_insured = Masic.opens("nbinsured@cbranch");
                nb_address = Masic.opens("nbaddress@cbranch");

                if (nb_insured.equal(bid)) {
                    vchq.addElement(nb_insured.copy());
                    // The address key is the ID with "I1" appended.
                    if (nb_address.equal(bid + "I1"))
                        vchq.addElement(nb_address.copy());
                    else vchq.addElement(null);
                }

                nb_insured.close();
                nb_address.close();
            }
            return vchq;
        } catch (Exception e) {
            // An empty bid makes charAt throw, which is rethrown here as a plain Exception; setDDS
            // catches it and writes placeholders.
            throw new Exception(e.getMessage());
        }
    }
}
