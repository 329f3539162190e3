/*
 * Builds a per-submit report for one branch and month. It walks the branch's rows in the month's
 * tmpover file, sorts each row's premium, commission and travel amounts into eight totals by the
 * first letter of typep, and merges those totals by submit number into a keyed temp file.
 * makeReport sets the remote flag, calls getPrintToReport to fill the temp file held in the
 * temptoprint field, then copies it out under the given file name, records report status and
 * closes it. Rows with ostatus B are re-keyed to a linker submit number, sought in dsubmit,
 * uldsubmit, a ULIP search and then the earlier-year dsubmit file, in that order.
 */
package rte.bl.branch.income;

import insure.PlanType;

import java.util.ArrayList;

import layout.unitlink.service.UlipDSubmit;
import layout.unitlink.service.UlipDSubmitRecord;
import layout.unitlink.service.UlipDetDSubmit;
import layout.unitlink.service.UlipDetDSubmitRecord;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;
import rte.bl.unitlink.batch.income.SearchUlipSummaryVoucher;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class GetDataForSubmitDetail implements InterfaceRpt{
    /**
     * Created and filled by getPrintToReport, then read, written out and closed by makeReport, so
     * makeReport must not use it before that call returns.
     */
    TempMasicFile temptoprint;
    /**
     * args must hold at least five entries: remote flag, app server, output file name, report
     * month and branch code; with fewer, reading them throws ArrayIndexOutOfBoundsException.
     */
    public void makeReport(String[] args) throws Exception {
        System.out.println("args === "+args.length);
        String remote	= args[0];
        // Only the exact string "false" turns remote mode off; any other value, including "FALSE",
        // turns it on.
        if (remote.compareTo("false")==0) PublicRte.setRemote(false);
        else PublicRte.setRemote(true);
        String appserv 	= args[1];
        String filename = args[2];
        System.out.println("3="+args[3]);
        System.out.println("4="+args[4]);
        getPrintToReport(args[3],args[4]);
        System.out.println("End startSearch process! ");
        // Runs after getPrintToReport so the temp file is complete; status 1 is recorded only once
        // the copy has returned without throwing.
        RteRpt.recToTemp(temptoprint,filename);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appserv,filename,1);
        temptoprint.close();
    }

    /**
     * month must have at least four characters, the first four being the year; bcode selects both
     * the owner row in over and the block of rows in tmpover.
     */
    public void getPrintToReport(String month,String bcode) throws Exception{
        System.out.println("Start getPrintToReport() ");
        Mrecord tover   = CFile.opens("tmpover"+month+"@cbranch");
        Mrecord over    = CFile.opens("over"+month+"@cbranch");
        // over is switched to its index 1 before the bcode lookup below.
        over.start(1);
        Mrecord person  = CFile.opens("person@sales");
        Mrecord name    = CFile.opens("name@sales");
        Mrecord operson  = CFile.opens("oldperson@sales");
        Mrecord oname    = CFile.opens("oldname@sales");
        // Layout of the temp rows; names and lengths are matched by position, so a new column
        // needs an entry in both arrays.
        String[] names = {
                 "submitNo"
                ,"iFYPrem","iCommission"                //preminum,commission first year
                ,"oFYPrem","oCommission"                //preminum,commission first year
                ,"iRWPrem","iTravel"
                ,"oRWPrem","oTravel"
                ,"submitLinker"
                ,"unitName"
        };
        int[] lengths = {
                12
                ,9,10
                ,9,10
                ,9,10
                ,9,10
                ,12
                ,80
        };
        String[] keys={
                "submitNo"
        };
        Mrecord dsub = CFile.opens("dsubmit@cbranch");
        Mrecord uldsub = CFile.opens("uldsubmit@universal");
        Mrecord dsubx = null;
        String sysdate = DateInfo.sysDate();
        // The system year is compared with the report year using M.cmps. When the report year is
        // earlier, the dsubmit file whose name ends with the report year's last two digits is
        // opened as a last source for linker lookups. The same test guards its use and its close.
        if(M.cmps( sysdate.substring(0,4), month.substring(0,4))>0){
            dsubx = CFile.opens("dsubmit"+month.substring(2,4)+"@cbranch");
        }
        temptoprint = new TempMasicFile("rptbranch",names,lengths);
        temptoprint.keyField(true,true,keys);
        temptoprint.buildTemp();

        // The accumulators are declared outside the loop but reset for each tmpover row below, so
        // every row is merged into the temp file on its own.
        String submitNo = M.clears(' ',12);
        String iFYPrem  = "0";
        String iCommission ="0";
        String oFYPrem  = "0";
        String oCommission ="0";
        String iRWPrem  = "0";
        String iTravel ="0";
        String oRWPrem  = "0";
        String oTravel ="0";

        String submitLinker  = M.clears(' ',12);
        String rpno = M.clears(' ',12);
        // unitName is computed once for the whole branch. The current sales files are tried first
        // and the old ones only if that lookup fails; it stays empty when neither matches.
        String unitName = "";
            if(over.equal(bcode)){
                if(person.equal(over.get("salesID"))&&name.equal(person.get("nameID"))){
                    unitName = Prename.getAbb(name.get("preName").trim())+name.get("firstName").trim()+" "+ name.get("lastName").trim();
                }else if(operson.equal(over.get("salesID"))&&oname.equal(operson.get("nameID"))){
                    unitName = Prename.getAbb(oname.get("preName").trim())+oname.get("firstName").trim()+" "+ oname.get("lastName").trim();
                }
            }
            // great positions at the first key not below bcode, and the loop stops at the first
            // row whose bcode differs, so only this branch's contiguous block is read.
            for(boolean more = tover.great (bcode) ; more && M.cmps(tover.get("bcode"),bcode)==0;more=tover.next()){
                submitNo = tover.get("srngno");
                submitLinker = M.clears(' ',12);
                rpno = M.clears(' ',12);
                iFYPrem = "0";
                iCommission = "0";
                oFYPrem = "0";
                oCommission = "0";
                iRWPrem = "0";
                iTravel = "0";
                oRWPrem = "0";
                oTravel = "0";
                switch (tover.get("typep").charAt(0)) {
                case 'U':
                case 'O':
                case 'W':
                case 'Z':
                case 'Y':
                    // Commission (benefittype C) and travel (T) count when ostatus is N, A or X,
                    // or when it is B and same is C.
                    if (tover.get("benefittype").charAt(0) == 'C' &&
                        ("NAX".indexOf(tover.get("ostatus").charAt(0)) >= 0 ||
                         ((tover.get("ostatus").charAt(0) == 'B') && (tover.get("same").charAt(0) == 'C')))) {
                        oCommission = M.addnum(oCommission, tover.get("salebenefit"));
                    }
                    if (tover.get("benefittype").charAt(0) == 'T' &&
                        ("NAX".indexOf(tover.get("ostatus").charAt(0)) >= 0 ||
                         ((tover.get("ostatus").charAt(0) == 'B') && (tover.get("same").charAt(0) == 'C')))) {
                        oTravel = M.addnum(oTravel, tover.get("salebenefit"));
                    }
                    // Premium is never counted for ostatus B rows. Flag 1 or a PA or YRT plan
                    // sends premium plus any nonzero extra premium to oFYPrem; everything else
                    // goes to oRWPrem.
                    if (tover.get("ostatus").charAt(0) != 'B') {
                        if (tover.get("flag").charAt(0) == '1'||
                            PlanType.isPAPlan(tover.get("plancode"))||
                            PlanType.isYRT( tover.get("plancode"))) {
                            oFYPrem = M.addnum(tover.get("premium"), oFYPrem);
                            if(!M.itis(tover.get("extrapm"),'0')){
                                oFYPrem = M.addnum(tover.get("extrapm"),oFYPrem);
                            }
                        } else {
                                oRWPrem = M.addnum(tover.get("premium"), oRWPrem);
                                if(!M.itis(tover.get("extrapm"),'0')){
                                    oRWPrem = M.addnum(tover.get("extrapm"),oRWPrem);
                                }
                        }
                    }
                    break;
                case 'L':
                    // Each element of submitPairs holds a header record at index 0 and a list of
                    // its detail records at index 1; the header's plan code governs all of its
                    // details.
                    SearchUlipSummaryVoucher susv = new SearchUlipSummaryVoucher();
                    ArrayList<Object[]> submitPairs = susv.getUlipSubmit(submitNo);
                    UlipDetDSubmit detds= UlipDetDSubmit.newInstance();
                    UlipDSubmit ds = UlipDSubmit.newInstance();
                    for(int i=0;i<submitPairs.size();i++){
                        Object[] pair = submitPairs.get(i);
                        ds=UlipDSubmitRecord.getUlipDSubmit((Record)pair[0]);
                        String plancode = ds.getPlanCode();
                        System.out.println("plancode: "+plancode);
                        ArrayList<Record> detlist=(ArrayList<Record>)pair[1];
                        for(int j=0;j<detlist.size();j++){
                            detds = UlipDetDSubmitRecord.getUlipDetDSubmit(detlist.get(j));
                            String transtype = detds.getTransactionType();
                            String benefittype = detds.getSalesBenefitType();
                                System.out.println("transtype: "+transtype+"\tbenefittype: "+benefittype+"\tpremium: "+detds.getPremium()
                                        +"\textra: "+detds.getExtraPremium()+"\tbenefit: "+detds.getSalesBenefit());
                            // Single-premium ULIP rows with benefit C count a tenth of premium
                            // plus extra; for example, 1500 + 500 = 2000 adds 200 to oFYPrem.
                            // Commission is added for every transaction type except TP.
                            if(PlanType.isULIPSingle(plancode)&&benefittype.charAt(0)=='C'){
                                String prem=M.addnum(detds.getPremium(), detds.getExtraPremium());
                                prem=M.undot(M.divide(prem, "10", 0));
                                oFYPrem=M.addnum(oFYPrem, prem, 0);
                                if(!transtype.equals("TP")){
                                    oCommission=M.addnum(oCommission, detds.getSalesBenefit(), 0);
                                }
                                
                            }else if(transtype.equals("RSP")){
                                if(benefittype.charAt(0)=='C'){
                                    String prem=M.addnum(detds.getPremium(), detds.getExtraPremium());
                                    // For RSP the combined premium is multiplied by 0.20 at one
                                    // decimal and the point is dropped. Then 5 is added before
                                    // M.rshift moves the value one place.
                                    prem=M.undot(M.multiply(prem, "0.20", 1));
                                    prem=M.rshift(M.addnum(prem, "5"), 1,'0');
                                    oFYPrem=M.addnum(oFYPrem, prem, 0);
                                    oCommission=M.addnum(oCommission, detds.getSalesBenefit(), 0);
                                }
                            }else if(transtype.equals("TP")){
                                // TP rows count a tenth of premium plus extra, into oFYPrem for C
                                // and oRWPrem for T, and add no commission or travel.
                                String prem=M.addnum(detds.getPremium(), detds.getExtraPremium());
                                prem=M.undot(M.divide(prem, "10", 0));
                                if(benefittype.charAt(0)=='C'){
                                    oFYPrem=M.addnum(oFYPrem, prem, 0);
                                }else if(benefittype.charAt(0)=='T'){
                                    oRWPrem=M.addnum(oRWPrem, prem, 0);
                                }
                            }else{
                                // Any other transaction type counts the full premium plus extra
                                // together with its sales benefit: C goes into oFYPrem and
                                // oCommission, T into oRWPrem and oTravel.
                                String prem=M.addnum(detds.getPremium(), detds.getExtraPremium());
                                if(benefittype.charAt(0)=='C'){
                                    oFYPrem=M.addnum(oFYPrem, prem, 0);
                                    oCommission=M.addnum(oCommission, detds.getSalesBenefit(), 0);
                                }else if(benefittype.charAt(0)=='T'){
                                    oRWPrem=M.addnum(oRWPrem, prem, 0);
                                    oTravel=M.addnum(oTravel, detds.getSalesBenefit(), 0);
                                }
                            }
                        }
                    }
                    break;
                case 'I':
                case 'X':
                    if (tover.get("benefittype").charAt(0) == 'C' &&
                        ("NAX".indexOf(tover.get("ostatus").charAt(0)) >= 0 ||
                         ((tover.get("ostatus").charAt(0) == 'B') && (tover.get("same").charAt(0) == 'C')))) {
                        iCommission = M.addnum(iCommission, tover.get("salebenefit"));
                    }
                    if (tover.get("benefittype").charAt(0) == 'T' &&
                        ("NAX".indexOf(tover.get("ostatus").charAt(0)) >= 0 ||
                         ((tover.get("ostatus").charAt(0) == 'B') && (tover.get("same").charAt(0) == 'C')))) {
                        iTravel = M.addnum(iTravel, tover.get("salebenefit"));
                    }
                    // Unlike the o-amounts, plan type is not checked and extra premium is not
                    // added here; only flag 1 decides between iFYPrem and iRWPrem.
                    if (tover.get("ostatus").charAt(0) != 'B') {
                         if (tover.get("flag").charAt(0) == '1') {
                             iFYPrem = M.addnum(tover.get("premium"), iFYPrem);
                         } else {
                                 iRWPrem = M.addnum(tover.get("premium"), iRWPrem);
                         }
                    }
                    break;
                default:
                    break;
                }
                // Rows whose eight amounts all read as zero are dropped, so they neither create a
                // temp row nor trigger a linker lookup.
                if(M.itis(iFYPrem,'0')&&M.itis(iCommission,'0')&&M.itis(oFYPrem, '0')&&M.itis(oCommission, '0')
                        &&M.itis(iRWPrem,'0')&&M.itis(iTravel,'0')&&M.itis(oRWPrem, '0')&&M.itis(oTravel, '0')) continue;
                // status B records are reported under their linked submit number
                if(tover.get("ostatus").charAt(0)=='B'){
                    // Each source is scanned only while its submitNo matches, and a match also
                    // needs equal rpno and payperiod. The first match replaces submitNo with its
                    // submitLinker, and dok stops the later sources.
                    boolean dok = false;
                    if(dsub.great(submitNo)&&dsub.get("submitNo").equals(submitNo)){
                        do{
                            if( dsub.get("rpNo").equals(tover.get("rpno"))&&
                                dsub.get("payPeriod").equals(tover.get("payperiod"))){
                                submitNo = dsub.get("submitLinker");
                                dok = true;
                                break;
                            }
                        }while(dsub.next()&&dsub.get("submitNo").equals(submitNo));
                    }
                    if(!dok&&uldsub.great(submitNo)&&uldsub.get("submitNo").equals(submitNo)){
                        do{
                            if( uldsub.get("rpNo").equals(tover.get("rpno"))&&
                                uldsub.get("payPeriod").equals(tover.get("payperiod"))){
                                submitNo = uldsub.get("submitLinker");
                                dok = true;
                                break;
                            }
                        }while(uldsub.next()&&uldsub.get("submitNo").equals(submitNo));
                    }
                    if(!dok){
                        SearchUlipSummaryVoucher obj =new SearchUlipSummaryVoucher();
                        String ulipSubmitLinker = obj.getUlipSubmitLinkerBySubmitNo(submitNo, tover.get("rpno") , tover.get("payperiod"));
                        if(ulipSubmitLinker.trim().length()>0) {
                            submitNo = ulipSubmitLinker;
                            dok = true;
                        }
                    }
                    // The earlier-year file is tried last and only in the case that opened it;
                    // with no match anywhere, the row keeps its own submit number.
                    if(!dok&&M.cmps( sysdate.substring(0,4), month.substring(0,4))>0&&
                        dsubx.great(submitNo)&&dsubx.get("submitNo").equals(submitNo)){
                        do{
                            if( dsubx.get("rpNo").equals(tover.get("rpno"))&&
                                dsubx.get("payPeriod").equals(tover.get("payperiod"))){
                                submitNo = dsubx.get("submitLinker");
                                break;
                            }
                        }while(dsubx.next()&&dsubx.get("submitNo").equals(submitNo));
                    }
                }
                // An existing row for the submit number has each amount added and fitted back to
                // its column width. Otherwise a new row is inserted, and submitLinker and unitName
                // are written only at insert time.
                if(temptoprint.equal(submitNo)){
                    temptoprint.set("iFYPrem",M.setlen(M.addnum(temptoprint.get("iFYPrem"),iFYPrem),9));
                    temptoprint.set("iCommission",M.setlen(M.addnum(temptoprint.get("iCommission"),iCommission),10));
                    temptoprint.set("oFYPrem",M.setlen(M.addnum(temptoprint.get("oFYPrem"),oFYPrem),9));
                    temptoprint.set("oCommission",M.setlen(M.addnum(temptoprint.get("oCommission"),oCommission),10));
                    temptoprint.set("iRWPrem",M.setlen(M.addnum(temptoprint.get("iRWPrem"),iRWPrem),9));
                    temptoprint.set("iTravel",M.setlen(M.addnum(temptoprint.get("iTravel"),iTravel),10));
                    temptoprint.set("oRWPrem",M.setlen(M.addnum(temptoprint.get("oRWPrem"),oRWPrem),9));
                    temptoprint.set("oTravel",M.setlen(M.addnum(temptoprint.get("oTravel"),oTravel),10));
                    temptoprint.update();
                }else{
                    temptoprint.set("submitNo",submitNo);
                    temptoprint.set("iFYPrem",M.setlen(iFYPrem,9));
                    temptoprint.set("iCommission",M.setlen(iCommission,10));
                    temptoprint.set("oFYPrem",M.setlen(oFYPrem,9));
                    temptoprint.set("oCommission",M.setlen(oCommission,10));
                    temptoprint.set("iRWPrem",M.setlen(iRWPrem,9));
                    temptoprint.set("iTravel",M.setlen(iTravel,10));
                    temptoprint.set("oRWPrem",M.setlen(oRWPrem,9));
                    temptoprint.set("oTravel",M.setlen(oTravel,10));
                    temptoprint.set("submitLinker",submitLinker);
                    temptoprint.set("unitName",unitName);
                    temptoprint.insert();
                }
            }
        tover.close();
        over.close();
        person.close();
        name.close();
        operson.close();
        oname.close();
        dsub.close();
        uldsub.close();
        // Repeats the open condition because dsubx stays null otherwise.
        if( M.cmps( sysdate.substring(0,4), month.substring(0,4))>0){
            dsubx.close();
        }
        System.out.println("End getPrintToReport()");
    }
}
