/*
 * Marks bounced cheques and unwinds the policy payments they covered. The cheque step flags each
 * matching cheque record. The cancel step, for each cancelled payment, cancels the branch
 * submission and writes a refuse record. It also returns the receipt control entry to status W and
 * moves the policy master's pay period back. It then appends a remark to the policy, and collects
 * one overdue-debt row per payment that reaches the end of the loop. The collected rows go to
 * DebtFunction in one call after the loop. The shared flag ok gates the refuse insert and records
 * the update and remark results, and it becomes the Boolean returned to the caller.
 */
package rte.bl.branch.cheque;

import insure.Insure;

import java.util.Vector;

import layout.branch.Nsale;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.Mrte;
import rte.bl.branch.newcase.GetBySalesID;
import rte.bl.branch.ovdebt.DebtFunction;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Receives its input as an Object[] whose first element is a Vector of cheque key strings and
 * whose second is a Vector of String[] cancel rows.
 */
public class AbsolutedBounce extends Mrte {

    /**
     * Accepts any Object[], but result reads elements 0 and 1 as Vectors, so an array shorter than
     * two or holding other types fails there instead.
     */
    public boolean paramOK(Object obj){
        return (obj instanceof Object[]);
    }
    public Object result(Object obj) throws Exception {
        System.out.println(" ----- >>> Start AbsoluteBounce : ");
        Object[] param = (Object[])obj;
        System.out.println(" ----- >>> param.length = "+param.length);
         
        // Wraps the primitive outcome of absolutedBounce so the caller gets a Boolean object.
        return new Boolean(absolutedBounce((Vector)param[0],(Vector)param[1]));
    }
       /**
        * Returns true only if the last cheque update, every later submission, control and remark
        * update in this call succeeded, with ok turned false by any failed step after the cheque
        * loop. Each String[] in cancelDetail is read at index 0 (master key), indexes 0, 2 and 1
        * joined (receipt control key), 4 and 1 (submission key), 6 (policy type I, O or W) and 7
        * (confirm value).
        */
       boolean absolutedBounce(Vector chqDetail,Vector cancelDetail) throws Exception {
        System.out.println(" ----- >>> method absoluteBounce  chqDetail.size = "+chqDetail.size()+"  cancelDt.size() "+cancelDetail.size());
        boolean ok;
        Mrecord cheque = CFile.opens("cheque@cbranch");
        Mrecord dsfile = CFile.opens("dsubmit@cbranch");
        Mrecord orctrl = CFile.opens("orctrl@receipt");
        // The three receipt control files and their yearly copies are started on index 1 before
        // any keyed lookup, so equal() in the switch below searches that index.
        orctrl.start(1);
        Mrecord irctrl = CFile.opens("irctrl@receipt");
        irctrl.start(1);
        Mrecord wrctrl = CFile.opens("wrctrl@receipt");
        wrctrl.start(1);
        // The yearly control file names take the first four characters of the system date. A
        // payment is looked up in the current file first and only in the yearly file when not
        // found there.
        Mrecord irctrl_yearly = CFile.opens("irctrl"+DateInfo.sysDate().substring(0,4)+"@receipt");
        irctrl_yearly.start(1);
        Mrecord orctrl_yearly = CFile.opens("orctrl"+DateInfo.sysDate().substring(0,4)+"@receipt");
        orctrl_yearly.start(1);
        Mrecord wrctrl_yearly = CFile.opens("wrctrl"+DateInfo.sysDate().substring(0,4)+"@receipt");
        wrctrl_yearly.start(1);
        Mrecord ordmast = CFile.opens("ordmast@mstpolicy");
        Mrecord indmast = CFile.opens("indmast@mstpolicy");
        Mrecord whlmast = CFile.opens("whlmast@mstpolicy");
        Mrecord iname = CFile.opens("name@mstperson");
        Mrecord refuse = CFile.opens("refuse@cunderwrite");

        ok = true;
        String refuseID="",dueDate="";
        // yrpd is declared outside the cancel loop, so when a row's submission is not found it
        // keeps the pay period from an earlier row, or "0000" on the first.
        String yrpd="0000";
        // chqinfo accumulates cheque numbers across all cheques and is later put into every remark
        // written by the cancel loop.
        String chqinfo="";

        System.out.println(" << ------------------------------ >> Dara 1 ");
        System.out.println(" chqDetail.size() = "+chqDetail.size());
        System.out.println(" cDetail.size() = "+cancelDetail.size());
                for(int c=0;c<chqDetail.size() ;c++){
                    System.out.println(" i = "+c);
                    if(chqinfo.trim().length()>0)
                        chqinfo = chqinfo + chqDetail + ",";
                    System.out.println(" ----->>>>>> 555 chqText : "+chqinfo);
                    String[] cDetail = new String[7];
                    if(cancelDetail.size()>0)
                        cDetail=(String[])cancelDetail.elementAt(0);
                    System.out.println(" ----->>>>>> cDetail  = "+cDetail.length);
                    // Each cheque key is split by position: characters 0-2 are the bank code, 3-18
                    // the account number and 19 onward the cheque number.
                    String chq = (String) chqDetail.elementAt(c);
                    System.out.println(" chq ::::: "+ chq);
                    // walk all cheque records matching bank code, account and cheque number
                    boolean found = cheque.equalGreat(chq);
                    while(found)
                    {
                        // The loop stops at the first record whose bank, account or cheque number
                        // differs, so only the consecutive run of exact matches after equalGreat
                        // is touched.
                        if(M.cmps(cheque.get("bankCode"),chq.substring(0,3)) == 0
                            && M.cmps(cheque.get("accountNo"),chq.substring(3,19)) == 0
                            && M.cmps(cheque.get("chequeNo"),chq.substring(19)) == 0) {
                            System.out.println(" cheque = "+cheque.get("chequeNo"));
                            // An empty mprint becomes D and any existing value becomes E, so a
                            // cheque that was printed before is marked differently from one that
                            // was not.
                            if(cheque.get("mprint").trim().length() == 0)
                                cheque.set("mprint","D");
                            else
                                cheque.set("mprint","E");
                            System.out.println(" mprint = "+cheque.get("mprint"));
                            cheque.set("statusDate",DateInfo.sysDate());
                            // ok is assigned, not combined here, so only the most recent cheque
                            // update decides its value when the cancel loop begins.
                            ok = cheque.update();
                            System.out.println(" ok = "+ok);
                            // Appends the cheque key from index 20 on, one character past where
                            // the cheque number starts, once per matching record.
                            chqinfo = chqinfo + chq.substring(20);
                            System.out.println(" chqText = "+chqinfo);
                            // Advancing with next() and re-checking the three fields on the next
                            // pass is what ends the walk when the key group runs out.
                            found = cheque.next();
                        } else
                            found = false;
                    }
                    System.out.println(" ======= PPP ==== ");
                }
                System.out.println((new StringBuilder("cancelDt= ")).append(cancelDetail.size()).toString());
                System.out.println(" << ------------------------------ >> Dara 2 ");
                Vector ForOV = new Vector();
                for(int c=0;c<cancelDetail.size() ;c++)
                {
                String payPeriod = "";
                String policyNo = "";
                String modep ="";
                String policyMaster = "";
                String custId = "";
                // Collects one debt row per payment: branch, payment ID, temp policy number,
                // policy type, six-character date, unit ID, customer name, F/N premium flag,
                // premium, sale benefit and plan code. Slots not reached stay null.
                String tempOV[] = new String[11];

                String cDetail[]=(String[]) cancelDetail.elementAt(c);
                System.out.println(" --------------------------------------- >>>> cDetail.length()");

                // great() positions on the submission index and the two comparisons then require
                // both submitNo and rpNo to match exactly. Otherwise the whole submission and
                // refuse block is skipped.
                if(dsfile.great(cDetail[4]+cDetail[1]) && M.cmps(dsfile.get("submitNo"),cDetail[4])==0 && M.cmps(dsfile.get("rpNo"),cDetail[1])==0){
                    System.out.println("in Dsubmit dsfile.get(submitNo) = "+dsfile.get("submitNo")+" dsfile.rpNo = "+dsfile.get("rpNo"));
                    // The submission is set to status C, and benefit type C is moved to X and T to
                    // Y. Any other benefit type is left as it was.
                    dsfile.set("currentStatus","C");
                    if (dsfile.get("benefitType").charAt(0) == 'C')
                        dsfile.set("benefitType","X");
                    else if (dsfile.get("benefitType").charAt(0) == 'T')
                        dsfile.set("benefitType","Y");
                    yrpd = dsfile.get("payPeriod");

                        tempOV[0] = dsfile.get("submitBranch");
                        tempOV[1] = dsfile.get("paymentID");
                        tempOV[2] = dsfile.get("tempPolicyNo");
                        tempOV[3] = dsfile.get("typeOfPolicy");
                        tempOV[4] = dsfile.get("sysDate").substring(0, 6);
                        // Premium flag 1 becomes F and anything else N. Only an F row carries the
                        // first eight characters of saleBenefit, and other rows get eight zeros.
                        tempOV[7] = dsfile.get("premiumFlag").charAt(0) == '1' ? "F" : "N";
                        if (tempOV[7].charAt(0) == 'F') {
                            tempOV[9] = dsfile.get("saleBenefit").substring(0, 8);
                        } else {
                            tempOV[9] = M.clears('0', 8);
                        }
                        tempOV[10] = dsfile.get("planCode");


                    ok = ok &&  dsfile.update();

                    System.out.println(" ----------- >>>> after dara ok = "+ok+"  BUG dsfile.get(tempPolicyNo) = "+dsfile.get("tempPolicyNo"));
                    // A non-numeric temp policy number ends this row early, skipping the control
                    // status, master rollback, remark and debt row for it.
                    if(!M.numeric(dsfile.get("tempPolicyNo"))){
                        continue;
                    }else if(ok){
                    System.out.println(" dara Before GetByalesID -- >>> Hi 1");
                    // The sales structure is fetched by pay date and owner sales ID and loaded
                    // into an Nsale layout to supply unit and division codes and names for the
                    // refuse record.
                    byte[] result = (byte[]) new GetBySalesID().result(new String[]{dsfile.get("payDate"),dsfile.get("ownerSalesID")});
                    System.out.println(" dara After GetBySalesID -- >>> Hi 1");
                    Nsale nsale = new Nsale();
                    nsale.putBytes(result);

                    Vector dd = new Vector();
                    String field[] = nsale.layout().fieldName();
                    for(int i=0;i<field.length;i++)
                        dd.add( field[i] + "-->" + nsale.get(field[i]) );

                    String codeB      = "";
                    // Codes longer than nine characters after trimming keep characters 1 to 8,
                    // e.g. "A12345678Z" gives "12345678". Shorter codes leave the field empty.
                    if( nsale.get("codeB").trim().length() > 9 )
                        codeB = nsale.get("codeB").substring(1,9);
                    String codeB2     = "";
                    String codeD      = "";
                    if( nsale.get("codeD").trim().length() > 9 )
                        codeD = nsale.get("codeD").substring(1,9);
                    String codeE      = "";
                    String unitName   = "";
                    // Unit and division names are cut to their first 60 characters when longer,
                    // otherwise copied whole.
                    if( nsale.get("nameB").trim().length() > 60 )
                        unitName = nsale.get("nameB").substring(0,60);
                    else
                        unitName = nsale.get("nameB");
                    String divisionName   = "";
                    if( nsale.get("nameD").trim().length() > 60 )
                        divisionName = nsale.get("nameD").substring(0,60);
                    else
                        divisionName = nsale.get("nameD");

                        refuse.set('0');
                        refuse.set("flag","2");
                        // Takes the next refuse ID from the shared running counter, which
                        // getRefuseID locks while it reads and advances.
                        refuseID = getRefuseID();
                        refuse.set("refuseId",refuseID);
                        refuse.set("policyType", dsfile.get("typeOfPolicy").charAt(0) == 'I'?"1":"2");
                        System.out.println(" ---- >>> Before call RteChequeGet.getInsured()");
                        // getInsured's result is read at indexes 0, 1 and 2 as prename, first name
                        // and last name.
                        String dataInsured[] = RteChequeGet.getInsured(dsfile.get("typeOfPolicy"),dsfile.get("tempPolicyNo"));
                        System.out.println(" ---- >>> After call RteChequeGet.getInsured()");
                        refuse.set("preName", dataInsured[0]);
                        refuse.set("firstName", dataInsured[1]);
                        refuse.set("lastName", dataInsured[2]);

                        refuse.set("referenceNo", dsfile.get("reference").trim());
                        refuse.set("tempPolicyNo", dsfile.get("tempPolicyNo"));
                        refuse.set("payDate", dsfile.get("payDate"));
                        refuse.set("planCode", dsfile.get("planCode"));
                        refuse.set("mode", dsfile.get("mode"));
                        refuse.set("tempRpNo", dsfile.get("rpNo"));
                        refuse.set("paymentType", "2");
                        refuse.set("branchCode", dsfile.get("submitBranch"));
                        refuse.set("sysDate", DateInfo.sysDate());
                        refuse.set("cancelDate", DateInfo.sysDate());
                        refuse.set("submitNo", dsfile.get("submitNo"));
                        refuse.set("reserve", "N");

                        refuse.set("unitCode", codeB);
                        refuse.set("unitName", unitName);
                        refuse.set("divisionCode", codeD);
                        refuse.set("divisionName", divisionName);

                        refuse.set("yyyy","0000");
                        refuse.set("bookNo","00000");

                        refuse.set("icCard","");
                        refuse.set("performance","N");
                        // Pay periods starting with 01 fill the total, SP and VIP premium fields,
                        // while any other period only sets nextYearPrem.
                        if(dsfile.get("payPeriod").substring(0,2).compareTo("01")==0){

                            refuse.set("spPremium", "00000");
                            refuse.set("vipPremium", "00000");
                            refuse.set("totalPremium", dsfile.get("premium"));

                            String premData[] = getforRefuse(dsfile.get("rpNo"));
                            // getforRefuse returns four zeros when its lookup fails, which still
                            // passes this length test. In that case the three premiums become "0"
                            // and replace the submission premium set just above.
                            if(premData.length>2){

                                refuse.set("spPremium", premData[1]);
                                refuse.set("vipPremium", premData[2]);
                                refuse.set("totalPremium", premData[0]);
                            }
                        }else{
                            refuse.set("nextYearPrem", dsfile.get("premium"));
                        }

                        // Commission is built from the first nine characters of saleBenefit passed
                        // through M.setlen with length 6.
                        refuse.set("commission", M.setlen(dsfile.get("saleBenefit").substring(0, 9), 6));
                        refuse.set("status","F");
                    }
                }

                System.out.println(" << ------------------------------ >> Dara 3 ");
                System.out.println("policyType = "+cDetail[6]);
                System.out.println("rpNo       = "+cDetail[0]+cDetail[2]+cDetail[1]);
                String effDate="";
                // tempOV[8] is reset first, so a type other than I, O or W, or a payment found in
                // neither control file, leaves the premium empty.
                tempOV[8] = "";
                // The cases are character codes: 73 is I, 79 is O and 87 is W. Each sets the
                // control entry to W and copies its effective date and premium.
                switch (cDetail[6].charAt(0)) {
                    case 73: // 'I'
                        if (irctrl.equal(cDetail[0] + cDetail[2] + cDetail[1])) {
                            irctrl.set("currentStatus", "W");
                            effDate = irctrl.get("effectiveDate");

                            tempOV[8] = M.setlen(irctrl.get("premium"),8);
                            ok = ok && irctrl.update();
                        } else if (irctrl_yearly.equal(cDetail[0] + cDetail[2] + cDetail[1])) {

                            // A payment missing from the current control file is looked up in this
                            // year's copy with the same key.
                            effDate = irctrl_yearly.get("effectiveDate");

                            irctrl_yearly.set("currentStatus", "W");

                            tempOV[8] = M.setlen(irctrl_yearly.get("premium"),8);
                            ok = ok && irctrl_yearly.update();
                        }
                        break;
                    case 79: // 'O'
                        if (orctrl.equal(cDetail[0] + cDetail[2] + cDetail[1])) {
                            orctrl.set("currentStatus", "W");
                            effDate = orctrl.get("effectiveDate");

                            // The current O and W control files take premium characters 1 to 8,
                            // dropping the first character. The other branches pass the whole
                            // premium through M.setlen with length 8.
                            tempOV[8] = orctrl.get("premium").substring(1,9);
                            ok = ok && orctrl.update();
                        } else if (orctrl_yearly.equal(cDetail[0] + cDetail[2] + cDetail[1])) {
                            effDate = orctrl_yearly.get("effectiveDate");

                            orctrl_yearly.set("currentStatus", "W");

                            tempOV[8] = M.setlen(orctrl_yearly.get("premium"),8);
                            ok = ok && orctrl_yearly.update();
                        }
                        break;
                    case 87: // 'W'
                        if (wrctrl.equal(cDetail[0] + cDetail[2] + cDetail[1])) {

                            effDate = wrctrl.get("effectiveDate");

                            wrctrl.set("currentStatus", "W");

                            tempOV[8] = wrctrl.get("premium").substring(1,9);
                            ok = ok && wrctrl.update();
                        } else if (wrctrl_yearly.equal(cDetail[0] + cDetail[2] + cDetail[1])) {
                            effDate = wrctrl_yearly.get("effectiveDate");
                            wrctrl_yearly.set("currentStatus", "W");

                            tempOV[8] = M.setlen(wrctrl_yearly.get("premium"),8);
                            ok = ok && wrctrl_yearly.update();
                        }
                        break;
                }
                // The refuse record is inserted whenever ok still holds, with the effective date
                // taken from the control entry or empty if none matched.
                if(ok){
                    refuse.set("effectiveDate", effDate);
                    refuse.insert();
                }
                System.out.println(" << ------------------------------ >> Dara 4 before update master ");
                System.out.println((new StringBuilder(" << ------------------------------ >> Dara update master policyNo = "))
                        .append(cDetail[0]).append(" typeOfPolicy ").append(cDetail[6]).toString());

                Vector dataMaster = new Vector();

                BraSales bSales = new BraSales();
                System.out.println(" <<< BUG MORE cDetail[6] = "+cDetail[6]+" "+cDetail[6].length());
                String [] pp = new String[2] ; pp[0] = "" ; pp[1] = "";
                // Any type other than O or W is read from indmast and rolled back unconditionally.
                // O and W policies are rolled back only when the bounced period equals the
                // master's current period.
                if (cDetail[6].charAt(0) != 'O' && cDetail[6].charAt(0) != 'W') {
                        if (indmast.equal(cDetail[0])) {
                            payPeriod = indmast.get("payPeriod");
                            policyNo = indmast.get("policyNo");
                            bSales.getBySalesID(indmast.get("salesID"));
                            custId = indmast.get("nameID");
                            // The new pay period is DateInfo.previousMonth of the current one. The
                            // receipt number and pay date come from the last receipt of that
                            // earlier period.
                            String before = DateInfo.previousMonth(payPeriod);
                            String confirmG = cDetail[7];
                            String ResFlag[] = dataBeforeBounce(cDetail[6], indmast.get("policyNo"), "0", before);
                            dataMaster.add(new String[]{
                                "payPeriod", before
                            });
                            dataMaster.addElement(new String[]{
                                "rpNo", ResFlag[0]
                            });
                            dataMaster.addElement(new String[]{
                                "payDate", ResFlag[1]
                            });
                            // The master update is sent as field/value pairs with mode U and
                            // confirm value cDetail[7]. Its status is only printed and does not
                            // change ok.
                            Result rp = PublicRte.getResult("searchmaster", "rte.search.master.log.ProcessMasterAndLog", new Object[] {
                                "indmast@mstpolicy", new String[] {
                                    cDetail[6], policyNo, policyNo, "C"
                                }, "U", dataMaster, confirmG, "A"
                            });
                            System.out.println((new StringBuilder("result = ")).append(rp.status()).append(" ").append(rp.value()).toString());
                        }
                } else {
                        System.out.println((new StringBuilder(" Ans = ")).append(cDetail[6].charAt(0)).toString());
                        // The master file and its fields are chosen by type. If no master record
                        // matches, payPeriod stays empty and the rollback below is not taken.
                        switch(cDetail[6].charAt(0)) {
                            case 79: // 'O'
                                    policyMaster = "ordmast@mstpolicy";
                                    System.out.println(" inner : 0 ");
                                    if (ordmast.equal(cDetail[0])) {
                                        policyNo = ordmast.get("policyNo");
                                        payPeriod = ordmast.get("payPeriod");
                                        modep = ordmast.get("mode");
                                        bSales.getBySalesID(ordmast.get("salesID"));
                                        custId = ordmast.get("nameID");
                                        System.out.println((new StringBuilder(" yrpd O : ")).append(payPeriod).toString());
                                    }
                                break;
                            case 87: // 'W'
                                policyMaster = "whlmast@mstpolicy";
                                    if (whlmast.equal(cDetail[0])) {
                                        payPeriod = whlmast.get("payPeriod");
                                        policyNo = whlmast.get("policyNo");
                                        modep = whlmast.get("mode");
                                        custId = whlmast.get("nameID");
                                        bSales.getBySalesID(whlmast.get("salesID"));
                                        System.out.println((new StringBuilder(" yrpd W : ")).append(payPeriod).toString());
                                    }
                                break;
                        }
                        System.out.println((new StringBuilder("PayPeriod =- ")).append(yrpd).append(" ").append(payPeriod).toString());
                        // Rollback happens only when the submission's pay period equals the
                        // master's, so a bounce for a payment that is not the latest recorded one
                        // leaves the master untouched.
                        if (M.cmps(yrpd, payPeriod) == 0) {
                            // The previous period and its due date are computed from the policy
                            // mode, with the effective date read from ordmast for O and whlmast
                            // for W.
                            String month = Insure.prevPayPeriod(payPeriod, modep);
                            String effective = "";
                            if (cDetail[6].charAt(0) == 79)
                                dueDate = Insure.dueDate(modep, ordmast.get("effectiveDate"), month);
                            else
                                dueDate = Insure.dueDate(modep, whlmast.get("effectiveDate"), month);
                            String Residues[] = dataBeforeBounce(cDetail[6], policyNo, modep, month);
                            String confirm = cDetail[7];
                            dataMaster.addElement(new String[] {
                                "payPeriod", month
                            });
                            dataMaster.addElement(new String[] {
                                "dueDate", dueDate
                            });
                            dataMaster.addElement(new String[] {
                                "rpNo", Residues[0]
                            });
                            dataMaster.addElement(new String[] {
                                "payDate", Residues[1]
                            });
                            if (ordmast.get("policyStatus1").charAt(0) == 70) {
                                dataMaster.addElement(new String[] {
                                    "policyStatus1", "I"
                                });
                                dataMaster.addElement(new String[] {
                                    "oldPolicyStatus1", "F"
                                });
                            }
                            System.out.println((new StringBuilder("Reverse rp&payDate = ")).append(Residues[0]).append(" ").append(Residues[1]).toString());
                            Result rp = PublicRte.getResult("searchmaster", "rte.search.master.log.ProcessMasterAndLog", new Object[] {
                                policyMaster, new String[] {
                                    cDetail[6], policyNo, policyNo, "C"
                                }, "U", dataMaster, confirm, "A"
                            });
                            System.out.println((new StringBuilder("result = ")).append(rp.status()).append(" ").append(rp.value()).toString());
                        }
               }
                // bSales was loaded from the master's sales ID above. Its unit ID fills slot 5 of
                // the debt row, and the customer's name from the person file fills slot 6.
                bSales.getStruct();
                    tempOV[5] = bSales.getSnUnit("strID");
                if (iname.equal(custId))
                    tempOV[6] =  new StringBuilder(Prename.getAbb(iname.get("preName"))).append(iname.get("firstName")).append(" ").append(iname.get("lastName")).toString();
                ForOV.add(tempOV);
// End OV
                Vector v = new Vector();
                // The remark joins two fixed labels, the pay period split after its second
                // character (e.g. "0512" becomes "05/12") and the accumulated cheque numbers.
                // payPeriod needs at least two characters here.
                v.add(new StringBuffer().append(M.stou("\u00c5\u00b4\u00a7\u00c7\u00b4\u00aa\u00d3\u00c3\u00d0 ")).append(payPeriod.substring(0,2)).append("/").append(payPeriod.substring(2)).append(" ").append(M.stou("\u00e0\u00aa\u00e7\u00a4\u00e0\u00b4\u00e9\u00a7 ")).append(chqinfo).toString());
                Result r = PublicRte.getResult("blmaster","rte.bl.master.RemarkFromTransaction",new Object[]{policyNo,"01",v});
                // A remark whose call returns a non-zero status makes the whole call report
                // failure.
                ok = ok && (r.status() == 0);
            }
        System.out.println(" << ------------------------------ >> Dara 5 before insert Debt System By P' Anan ");
        System.out.println((new StringBuilder("ForOV = ")).append(ForOV.size()).toString());
        // The debt rows collected for all processed payments are inserted together, whether or not
        // ok is still true.
        new DebtFunction().insertDebtByCheque(ForOV);

        return ok;
    }

    /**
     * Asks the receipt service for the last receipt of a policy in a given period. Callers read
     * index 0 as receipt number and index 1 as pay date. On failure it returns twelve zeros and
     * eight zeros so the master still gets fixed-width values.
     */
    private String[] dataBeforeBounce(String ts, String pp, String md, String pd) {
        Result rs = PublicRte.getResult("blreceipt", "rte.bl.receipt.LastReceipt", new String[] {
            ts, pp, md, pd
        });
        if (rs.status() == 0)
            return (String[])rs.value();
        else
            return (new String[] {
                M.clears('0', 12), M.clears('0', 8)
            });
    }
       /**
        * The ID is the two-digit year followed by M.setlen("1", 5), or the stored running value
        * when it belongs to the current year. The counter row is moved on to M.inc of the returned
        * ID, so the next caller gets the following number.
        */
       private String getRefuseID() throws Exception {
        String RefuseId = (new StringBuilder(String.valueOf(DateInfo.sysDate().substring(2, 4)))).append(M.setlen("1", 5)).toString();
        Mrecord Refuserun = CFile.opens("cunderwrite", "refuserun");
        Refuserun.lock();
        // The counter row keyed 2 is created on first use with type 2. A stored value from an
        // earlier year is ignored and the count starts again from the year default.
        if (Refuserun.equal("2")) {
            if (Refuserun.get("running").startsWith(DateInfo.sysDate().substring(2, 4)))
                RefuseId = Refuserun.get("running");
            Refuserun.set("running", M.inc(RefuseId));
            Refuserun.update();
        } else {
            Refuserun.set("type", "2");
            Refuserun.set("running", M.inc(RefuseId));
            Refuserun.insert();
        }
        // The lock is released only on this path, so an exception between lock and release leaves
        // the counter row locked.
        Refuserun.release();
        return RefuseId;
    }

    /**
     * Returns the premium data for a receipt number: index 0 total, 1 SP and 2 VIP as used by the
     * caller. The four-zero default is kept when the lookup status is non-zero.
     */
    private String[] getforRefuse(String rp) throws Exception {
        String premData[] = {
            "0", "0", "0", "0"
        };

        Result rs = PublicRte.getResult("blbranch", "rte.bl.branch.cheque.RteCQForRefuse", new Object[] { rp});

            System.out.println((new StringBuilder("result = ")).append(rs.status()).append(" ").append(rs.value()).toString());

            if (rs.status() == 0) {
                premData = (String[]) rs.value();
            }
            return premData;
    }
}
