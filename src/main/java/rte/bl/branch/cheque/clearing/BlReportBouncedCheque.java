/*
 * Builds the data for a bounced-cheque report from a cheque key made of bank code, account number
 * and cheque number joined together. execute unpacks the request and calls startSearch.
 * startSearch reads the cheque record, collects the payments paid by that cheque through
 * getPayForSN, and shapes the output by the code BlClearing.checkWith returns. getPayForSN first
 * finds the submit numbers tied to the cheque. It then copies matching payment lines from three
 * sources into one keyed temp file and reads them back as string arrays.
 */
package rte.bl.branch.cheque.clearing;

import rte.bl.branch.TempMasicFile;

import java.util.ArrayList;
import java.util.Vector;

import layout.unitlink.service.UlipDSubmit;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.unitlink.data.UnitLinkSubmitTransaction;
import rte.bl.unitlink.master.SupportDataUlip;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.BankInfo;

 public class BlReportBouncedCheque implements Task {

    public Result execute(Object obj) {
        System.out.println(" ---- BlReportBouncedCheque ----");
        // Status codes: 1 for input that is not an array, -1 with the exception message for any
        // failure, and 2 for success.
        if (!(obj instanceof Object[])) return new Result("Invalid Parameter String ", 1);
        Object[] input = (Object[]) obj;
        Object[] output = null;
        try {
            // input[0] is the branch and input[1] the cheque key; a short array or a non-String
            // element throws, and the catch below turns that into status -1.
            output = startSearch((String)input[0],(String)input[1]);
            System.out.println(" ---- Exit BlReportBounceCheque !!!! ----");
        } catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }

        return new Result(output, 2);
    }

    /**
     * Returns one String[7] per payment line: policyNo, insuredName, payPeriod, rpNo,
     * ownerSalesID, typeOfPolicy, premium; the submit number itself is not included.
     */
    public Vector getPayForSN(String chqID) throws Exception {
        Vector vPolicy = new Vector ();
        Vector vSN = new Vector ();
        String lastSubmitNo = "";
        String remark = "";
        String insrName = "";

        boolean found = true;

        Mrecord mChq = CFile.opens("cheque@cbranch");
        // equalGreat positions at the first key not below chqID, so the loop relies on records
        // being ordered by the joined key and stops at the first record that no longer matches.
        found = mChq.equalGreat(chqID);

        while (found){

            if(chqID.compareTo(mChq.get("bankCode")+mChq.get("accountNo")+mChq.get("chequeNo")) == 0 ){

                // payments with "Q" in the payment ID are skipped
                if (mChq.get("paymentID").indexOf("Q") >= 0){
                    found = mChq.next();
                    continue;
                }

                // Only adjacent repeats are dropped; records with submit numbers A, A, B, A give
                // vSN = [A, B, A].
                if (lastSubmitNo.compareTo(mChq.get("submitNo")) != 0) {
                    vSN.add(mChq.get("submitNo"));
                    lastSubmitNo = mChq.get("submitNo");
                }

            } else break;

            found = mChq.next();
        }

        //-- create tempfile
        String fieldName[] = {
            "submitNo","policyNo","payPeriod","rpNo","ownerSalesID","typeOfPolicy","insuredName","premium"
        };

        // Widths pair with fieldName by position, e.g. submitNo 12 and insuredName 100.
        int fieldSize[] = {
            12, 8, 6, 12, 10, 1, 100, 9
        };

        TempMasicFile tmp = new TempMasicFile("rptbranch",fieldName,fieldSize);
        // Rows from all three sources share one key of submitNo, policyNo and payPeriod, and the
        // read-back further down walks rows by this key.
        tmp.keyField(false,false,new String []{"submitNo","policyNo","payPeriod"});
        tmp.buildTemp();

        Mrecord mDSubmit = CFile.opens("dsubmit@cbranch");

        for (int i=0; i<vSN.size(); i++) {
            String sSN = (String)vSN.elementAt(i);
            found = mDSubmit.equalGreat(sSN);

            while (found) {

                if(sSN.compareTo(mDSubmit.get("submitNo")) == 0){

                    remark = "";

                    // For payStatus "N" the name comes from the record's reference text; otherwise
                    // it is looked up by temp policy number and policy type.
                    if(mDSubmit.get("payStatus").compareTo("N") == 0 ) insrName = mDSubmit.get("reference").trim();
                    else {
                        insrName = BlClearing.getInsuredName(mDSubmit.get("tempPolicyNo"),mDSubmit.get("typeOfPolicy"));
                    }

                    System.out.println(" insuredName = " + insrName );

                    tmp.set("submitNo",mDSubmit.get("submitNo"));
                    tmp.set("policyNo",mDSubmit.get("tempPolicyNo"));
                    tmp.set("payPeriod",mDSubmit.get("payPeriod"));
                    tmp.set("rpNo",mDSubmit.get("rpNo"));
                    tmp.set("ownerSalesID",mDSubmit.get("ownerSalesID"));
                    tmp.set("typeOfPolicy",mDSubmit.get("typeOfPolicy"));
                    tmp.set("insuredName",insrName);
                    tmp.set("premium",mDSubmit.get("premium"));
                    tmp.insert();

                } else break;

                found = mDSubmit.next();
            }
        }

        ///////////////////////////////////////////////////////////////////////////////////////////////////
        //...Unit link universal
        Mrecord mUnitUlDsubmit = CFile.opens("uldsubmit@universal");

        // Second source: the same submit numbers are looked up in the universal unit-link file,
        // with the policy type always written as "U".
        for (int i=0; i<vSN.size(); i++) {
            String sSN = (String)vSN.elementAt(i);
            found = mUnitUlDsubmit.equalGreat(sSN);

            while (found) {

                if(sSN.compareTo(mUnitUlDsubmit.get("submitNo")) == 0){

                    remark = "";

                    if(mUnitUlDsubmit.get("payStatus").compareTo("N") == 0 ) insrName = mUnitUlDsubmit.get("reference").trim();
                    else {
                        insrName = BlClearing.getInsuredName(mUnitUlDsubmit.get("tempPolicyNo"),"U");
                    }

                    System.out.println(" insuredName = " + insrName );

                    tmp.set("submitNo",mUnitUlDsubmit.get("submitNo"));
                    tmp.set("policyNo",mUnitUlDsubmit.get("tempPolicyNo"));
                    tmp.set("payPeriod",mUnitUlDsubmit.get("payPeriod"));
                    tmp.set("rpNo",mUnitUlDsubmit.get("rpNo"));
                    tmp.set("ownerSalesID",mUnitUlDsubmit.get("ownerSalesID"));
                    tmp.set("typeOfPolicy","U");
                    tmp.set("insuredName",insrName);
                    tmp.set("premium",mUnitUlDsubmit.get("premium"));
                    tmp.insert();

                } else break;

                found = mUnitUlDsubmit.next();
            }
        }
        //...Unit link
        UnitLinkSubmitTransaction unitTrans = new UnitLinkSubmitTransaction();

        // Third source: the submit transaction service returns the lines for a submit number as a
        // list, so no key walk is needed here; these rows get type "L".
        for (int i=0; i<vSN.size(); i++) {
            ArrayList vDSubmitUL = unitTrans.searchUnitLinkSubmit((String)vSN.elementAt(i)).getDSubmit();
            UlipDSubmit ulds;

            for(int j=0; j<vDSubmitUL.size(); j++ ){

                ulds = (UlipDSubmit)vDSubmitUL.get(j);

                remark = "";
                SupportDataUlip sUlip;
                if(ulds.getPayStatus().equals("N")) insrName = ulds.getReference().trim();
                else{
                    sUlip = new SupportDataUlip();
                    String[] temp = sUlip.getNameByPolicyStr(ulds.getTempPolicyNo());

                    // Joins the abbreviated prefix of temp[0], then temp[1], a space and temp[2],
                    // so the lookup must return at least three elements.
                    insrName = Prename.getAbb(temp[0]) + temp[1] + " " + temp[2];
                }

                System.out.println(" insuredName = " + insrName );

                tmp.set("submitNo",ulds.getSubmitNo());
                tmp.set("policyNo",ulds.getTempPolicyNo());
                tmp.set("payPeriod",ulds.getPayPeriod());
                tmp.set("rpNo",ulds.getRpNo());
                tmp.set("ownerSalesID",ulds.getOwnerSalesID());
                tmp.set("typeOfPolicy","L");
                tmp.set("insuredName",insrName);
                // Premium is RPP + RSP + TP added to 2 decimals, e.g. 1000.00 + 500.00 + 250.50 =
                // 1750.50.
                tmp.set("premium",M.addnum(M.addnum(ulds.getRppPremium(),ulds.getRspPremium(),2),ulds.getTpPremium(),2));
                tmp.insert();
            }
        }

        System.out.println(" -- >> tmp.fileSize() = "+tmp.fileSize());

        // Insured name and sales ID are trimmed when copied out; the other fields keep their
        // stored padding.
        found = tmp.first();

        while (found) {

            vPolicy.add(new String []{
                tmp.get("policyNo"), tmp.get("insuredName").trim(), tmp.get("payPeriod"),
                tmp.get("rpNo"), tmp.get("ownerSalesID").trim(), tmp.get("typeOfPolicy"),
                tmp.get("premium") });

            found = tmp.next();
        }

        System.out.println(" vPolicy.size() = "+vPolicy.size());

        return vPolicy;
    }

    /**
     * The branch argument is only printed here; the result depends on chqID alone.
     */
    public Object[] startSearch(String branch,String chqID) throws Exception {
        System.out.println(" ------- startSearch branch : "+branch);
        System.out.println(" ------- startSearch chqno  : "+chqID);


        Mrecord mChq = CFile.opens("cheque@cbranch");
        boolean found = true;

        // Stays "00000000" when no cheque record matches, and that value is then passed to
        // updateCheque.
        String sysDate = "00000000";
        Vector vChq = new Vector();
        Vector vPolicy = new Vector();

        found = mChq.equalGreat(chqID);


        if (found){
            // The match is checked again because equalGreat may land on a later cheque when the
            // exact key is absent.
            if(chqID.compareTo(mChq.get("bankCode")+mChq.get("accountNo")+mChq.get("chequeNo")) == 0 ){ // cheque found

                String amount = "0";
                // When payerFlag is "1" the amount comes from BlClearing.amountOfNetCheq;
                // otherwise the stored amount is used.
                if ("1".compareTo(mChq.get("payerFlag")) == 0){
                    amount = BlClearing.amountOfNetCheq(mChq.get("bankCode")+mChq.get("accountNo")+mChq.get("chequeNo"));
                }else amount = mChq.get("amount");

                    sysDate = mChq.get("sysDate");
                    System.out.println(" ---- >>> chqAmount = "+amount);
                    // vChq holds at most one row: bank name, account, cheque number, cheque date,
                    // amount and trimmed branch name.
                    vChq.add(new String []{
                                BankInfo.getBankName(mChq.get("bankCode")),mChq.get("accountNo"),
                                mChq.get("chequeNo"),mChq.get("chequeDate"),amount,
                                mChq.get("branchName").trim()});
            }
        }

        System.out.println(" vChq.size() = "+vChq.size());
        // Payments are gathered even when no cheque record matched, in which case vChq is empty.
        vPolicy = getPayForSN(chqID);
        String strw = BlClearing.checkWith(chqID);
        System.out.println(" ----- >>> strw : "+strw);

        Object[] output = null;
        // "SR" gives {code, updateCheque result}, "SN" gives {code, vChq, vPolicy}, and "SNR"
        // gives {code, vector of both}; any other code leaves output null, which execute still
        // returns with status 2.
        if(strw.compareTo("SR") == 0) output = new Object[]{strw,ReportBouncedCheque.updateCheque(chqID,sysDate)};
        else if (strw.compareTo("SN") == 0) output = new Object[]{strw, vChq,vPolicy};
        else if (strw.compareTo("SNR") == 0) {

            System.out.println(" ----- >>> SNR 1");
            Vector vSNR = new Vector();
            System.out.println(" ----- >>> SNR 2");
            vSNR.add(new Object[] {"SN", vChq,vPolicy});
            System.out.println(" ----- >>> SNR 3 vSNR.size()");
            // Within "SNR" the SN entry is added before the SR entry, so a caller reading the
            // vector by position sees SN first.
            vSNR.add(new Object[] {"SR", ReportBouncedCheque.updateCheque(chqID,sysDate)});
            System.out.println(" ----- >>> SNR 4 vSNR.size() = "+vSNR.size());
            output = new Object[]{strw,vSNR};
            System.out.println(" ----- >>> SNR 5");
        }

        return output;
    }

}
