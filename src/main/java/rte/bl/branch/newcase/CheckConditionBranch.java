/*
 * Validates a new-case application received as an Nbapplication, stages it in the branch new-case
 * files under a fresh temporary policy number, asks a remote underwrite checker to judge it, then
 * removes the staged rows again. result drives the whole sequence. The rider, application, insured
 * and FATCA builders each validate input and fill a Record, throwing an Exception with a message
 * at the first bad field. Only after all four succeed are the application, insured and rider
 * records inserted. The builders share instance fields: riders must run first because their summed
 * premium is checked against totalPremium, and the insured's idNo feeds the FATCA record.
 */
package rte.bl.branch.newcase;

import insure.PlanType;
import insure.RiderType;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.Mrte;
import rte.bl.branch.mca.tlnewapp.client.Nbapplication;
import rte.bl.branch.mca.tlnewapp.client.NbfatcaType;
import rte.bl.branch.mca.tlnewapp.client.NbinsuredType;
import rte.bl.branch.mca.tlnewapp.client.NbriderType;

import utility.branch.SMSaleException;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.CText;
import utility.support.DateInfo;

public class CheckConditionBranch extends Mrte {
    /**
     * File handles set by openfile; they must be open before any builder reads a layout or
     * insertNB and deleteNB touch the files.
     */
    Mrecord fapp, fins, frid, ffatca;
    Nbapplication nbapp;
    /**
     * Records built by the check methods; rapp and rins are the ones insertNB writes, and rfatca
     * is filled by checkNBFatca.
     */
    Record rapp, rins, rfatca;
    
    /**
     * Key shared by every staged record and by deleteNB, so it must stay unchanged between insert
     * and delete.
     */
    String tempNo = "";
    
    /**
     * Running rider premium total kept as a numeric string; it starts at "0" and checkNBRider adds
     * each rider's premium through M.addnum.
     */
    String premium = "0";
    String branch = "";
    String salesID = "", idNo = "";
    
    /**
     * Rider Records built by checkNBRider, in request order, for insertNB to write.
     */
    Vector vrider;
    /**
     * Set when a rider's contract equals one fixed code; it is only logged.
     */
    boolean chkKB = false;
    /**
     * Set when any rider passes RiderType.isS80, and never cleared afterwards; it makes result run
     * the sales exception-group lookup.
     */
    boolean haveSP = false;
    /**
     * Messages from the underwrite checker, collected by message and joined by result.
     */
    Vector vreturn = new Vector();
    FileOutputStream fout;
            
    
    /**
     * Accepts any argument; the type check happens when result casts it to Nbapplication.
     */
    public boolean paramOK(Object obj) {return true;}

    // obj = Nbapplication
    // result = collected messages, each followed by '#'
    public Object result(Object obj) throws Exception {
        System.out.println("============= CheckConditionBranch ========= 1");
        System.out.println("Time : " + DateInfo.sysTime(6));
        nbapp = (Nbapplication) obj;
        String result = "";
        // The files must be open before getTempNo and the builders run, because the builders read
        // the file layouts.
        openfile();
        // get temp number
        tempNo = getTempNo();
        
        // Order matters: the rider sum must exist before checkNBApplication compares totalPremium,
        // and checkNBInsure sets idNo before checkNBFatca reads it. An exception here leaves the
        // method before any insert, so there is nothing to delete.
        checkNBRider();
        checkNBApplication();
        checkNBInsure();
        checkNBFatca();
        System.out.println("Check Data OK");
        
        // From this point rows may exist in the files, so the finally block removes them whether
        // the checker succeeds or throws.
        try {
        insertNB();
        checkForBranch();
        String msg;
        // Each message is followed by '#', so messages A and B give "A#B#", and an empty vreturn
        // gives an empty string.
        for(int i = 0; i < vreturn.size(); i++) {
            msg =  (String) vreturn.elementAt(i);
            result = result+ msg + "#";
        }
        
        // check if salesid in exception group
        if (haveSP) {
            System.out.println("salesID : " + salesID);
            try {
                msg = SMSaleException.inExceptionGroup(salesID);
                System.out.println("InExceptionGroup : " + msg);
                // When the exception-group reply starts with '1', the collected messages are
                // dropped and replaced by one fixed message. An empty reply or a failed lookup
                // throws here, is caught, and only gets logged, leaving result as it was.
                if (msg.charAt(0) == '1')
                    result = M.stou("\u00c3\u00d0\u00a7\u00d1\u00ba\u00a1\u00d2\u00c3\u00a2\u00d2\u00c2\u00ca\u00d1\u00ad\u00ad\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00ca\u00d8\u00a2\u00c0\u00d2\u00be");
            } catch (Exception e) {
                System.out.println("Error : " + e.getMessage());
            }
        }
        
        } finally {
        deleteNB();
        }
        System.out.println("delete OK");  
        return result;
    }
    
    /**
     * Opens the four files by name through CFile; every later method relies on these handles.
     */
    public void openfile() throws Exception {
        fapp = CFile.opens("nbapplication@cbranch");
        fins = CFile.opens("nbinsured@cbranch");
        frid = CFile.opens("nbrider@cbranch");
        ffatca = CFile.opens("fatca@amlo");
    }
    
    /**
     * Builds rapp from nbapp and throws a message Exception at the first required field that is
     * blank or out of range. Fields the requester does not supply get fixed values, such as status
     * "N", zero-filled dates and numbers, and benefitRate "100".
     */
    public void checkNBApplication() throws Exception {
        Layout l = fapp.layout();
        //1.check tempPolicyNo
        rapp = new Record();
        rapp.setLayout(l);
        // The layout and then the buffer must be set before any set call; every record in this
        // class is prepared with these same three steps.
        rapp.setBuffer();
        System.out.println("tempPolicyNo > > > > > "+tempNo);
        rapp.set("tempPolicyNo",tempNo);
        rapp.set("tempRpNo",nbapp.getTempRpNo());
        System.out.println("---------------------- tempRpNo "+(nbapp.getTempRpNo()));		

        //2.check caseOwnerBranch -- from requester
        branch = nbapp.getCaseOwnerBranch();
        // The checks call trim on the getter's value, so a null from a getter ends in a
        // NullPointerException rather than the message Exception.
        if ( branch.trim().length() == 0 )
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00ca\u00d2\u00a2\u00d2\u00e3\u00cb\u00e9\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
        System.out.println("---------------------- caseOwnerBranch "+(nbapp.getCaseOwnerBranch()));
        rapp.set("caseOwnerBranch",nbapp.getCaseOwnerBranch());


        //3.check recorderBranch
        System.out.println("---------------------- recorderBranch "+(nbapp.getRecorderBranch()));
        rapp.set("recorderBranch",nbapp.getRecorderBranch());

        //4.applicationStatus default = N
        rapp.set("applicationStatus","N");

        //5.cardType --from requester
        if (nbapp.getCardType().trim().length() == 0 ||M.itis(nbapp.getCardType(),'0'))
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00ba\u00d1\u00b5\u00c3\u00e3\u00cb\u00e9\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
        // cardType was rejected above when it is blank or when M.itis(cardType,'0') holds;
        // submitType is checked the same way.
        System.out.println("---------------------- cardType "+(nbapp.getCardType()));
        rapp.set("cardType",nbapp.getCardType());

        //6.submitType  - from requester
        if (nbapp.getSubmitType().trim().length() == 0 || M.itis(nbapp.getSubmitType(),'0'))
            throw new Exception((M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00a1\u00d2\u00c3\u00c3\u00d1\u00ba\u00b9\u00d3\u00ca\u00e8\u00a7 P : \u00ca\u00d8\u00b7\u00b8\u00d4 B\u00e0\u00b5\u00e7\u00c1 D \u00ca\u00d8\u00b7\u00b8\u00d4 \u00c3\u00cd\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3")));
        System.out.println("---------------------- submitType "+nbapp.getSubmitType());
        rapp.set("submitType",nbapp.getSubmitType());

        //7.originSalesID -- from requester
        if (nbapp.getOriginSalesID().trim().length() == 0)
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 OriginSalesID"));
        System.out.println("---------------------- originSalesID "+(nbapp.getOriginSalesID()));
        rapp.set("originSalesID",nbapp.getOriginSalesID());

        //8.salesID -- from requester
        salesID=nbapp.getSalesID();

        // salesID is kept in a field because result later passes it to the exception-group lookup.
        if (salesID.trim().length() == 0)
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 SalesID"));
        System.out.println("---------------------- salesID "+salesID);
        rapp.set("salesID",salesID);

        //9.tabianLapseFlag
        rapp.set("tabianLapseFlag","N");

        //11.payDate
        rapp.set("payDate",M.clears('0',8));

        //12.recordDate
        rapp.set("recordDate",DateInfo.sysDate());

        //13.effectiveDate
        rapp.set("effectiveDate",DateInfo.sysDate());


        //14.mode
        if (nbapp.getMode().trim().length() == 0)
            throw new Exception(M.stou("\u00c7\u00d4\u00b8\u00d5\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
        rapp.set("mode",nbapp.getMode());
        System.out.println("---------------------- mode "+nbapp.getMode());

        //15.occupationCode must be 2 characters
        if (nbapp.getOccupationCode().trim().length() != 2)
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00c3\u00d0\u00ba\u00d8code \u00cd\u00d2\u00aa\u00d5\u00be 2 \u00cb\u00c5\u00d1\u00a1"));
        // The code above had to trim to exactly two characters, so "05" passes while "5" or "105"
        // is rejected.
        System.out.println("---------------------- occupationCode "+(nbapp.getOccupationCode()));
        rapp.set("occupationCode",nbapp.getOccupationCode());

        //16.occupationType
        System.out.println("---------------------- occupationType "+(nbapp.getOccupationType()));
        String kta = nbapp.getOccupationType();
        // Unlike the other zero checks, this one uses equals, so only a value of exactly "0" is
        // rejected and "00" passes.
        if (kta.trim().length() == 0 || kta.equals("0"))
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00c3\u00d0\u00ba\u00d8\u00aa\u00d1\u00e9\u00b9\u00cd\u00d2\u00aa\u00d5\u00be 1,2,3"));
        rapp.set("occupationType",nbapp.getOccupationType());

        //17.class - default
        rapp.set("class","N");

        //18.medical
        rapp.set("medical","N");

        //19.hivFlag
        rapp.set("hivFlag","N");

        //20.firstPay > 0
        if (M.itis(nbapp.getFirstPay(),'0') || nbapp.getFirstPay().trim().length() == 0)
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00a8\u00d3\u00b9\u00c7\u00b9\u00a7\u00c7\u00b4\u00aa\u00d3\u00c3\u00d0\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2"));
        // firstPay is stored through M.setlen with length 3, not as it was sent.
        rapp.set("firstPay",M.setlen(nbapp.getFirstPay(),3));

        //21.totalPremium must equal rider premium times firstPay
        String pay = M.multiply(premium,nbapp.getFirstPay(),0);
        System.out.println(nbapp.getFirstPay()+"   "+nbapp.getTotalPremium()+"   "+pay);
        // For riders with premiums 1000 and 500, premium is 1500; with firstPay 2, totalPremium
        // must match 3000 under M.cmps, otherwise the case is rejected.
        if ( M.cmps(nbapp.getTotalPremium(),pay) !=0 )
            throw new Exception(M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00c3\u00c7\u00c1\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00aa\u00d3\u00c3\u00d0\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
        System.out.println("---------------------- totalPremium "+nbapp.getTotalPremium());
        rapp.set("totalPremium",nbapp.getTotalPremium());

        //22.approveLocation
        rapp.set("approveLocation","P");

        //24.licenseNo, at least 10 characters
        if (nbapp.getLicenseNo().trim().length() < 10)
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00e3\u00ba\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5\u00d4 10 \u00cb\u00c5\u00d1\u00a1"));
        // The trimmed licenseNo must have at least 10 characters, so a 9-character value is
        // rejected.
        System.out.println("---------------------- licenseNo "+(nbapp.getLicenseNo()));
        rapp.set("licenseNo",nbapp.getLicenseNo());

        //25.salesName
        System.out.println("---------------------- salesName "+(nbapp.getSalesName()));
        if (nbapp.getSalesName().trim().length() == 0)
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00aa\u00d7\u00e8\u00cd\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9"));
        rapp.set("salesName",nbapp.getSalesName());


        //26.policyNo
        rapp.set("policyNo",M.clears('0',8));

        //27.policyDate
        rapp.set("policyDate",M.clears('0',8));

        //28.userID
        rapp.set("userID","");

        //29.benefitRate
        rapp.set("benefitRate","100");

        //30.hivLocation1
        rapp.set("hivLocation1","N");

        //31.hivLocation2
        rapp.set("hivLocation2","N");

        //32.hivLocation3
        rapp.set("hivLocation3","N");

        //33.hivLocation4
        rapp.set("hivLocation4","N");

        //34.document
        rapp.set("document","");

        //35.planCode
        String cp = nbapp.getPlanCode();
        String ca = nbapp.getPlanPA();
        if (cp.trim().length() == 0)
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"));
        System.out.println("---------------------- planCode "+(cp));
        // planPA is required only when PlanType.isPAPlan accepts the plan code; for any other plan
        // it is stored empty, whatever the requester sent.
        rapp.set("planCode",cp);

        //planPA
        if (!PlanType.isPAPlan(cp))
            rapp.set("planPA","");
        else
        {
            System.out.println("---------------------- planPA "+(ca));
            if (ca.trim().length() == 0)
                throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 PA plan"));
            rapp.set("planPA",nbapp.getPlanPA());
        }
        //36.temp yymm -- of temp policy no.
        rapp.set("yymm","0000");

        rapp.set("applicationNo",M.clears('0',9));

    }


    // builds the insured record
    void checkNBInsure() throws Exception {

        // Builds rins, keyed by the same tempNo. The names are stored without checks, but preName
        // first goes through M.setlen with length 6.
        Layout l = fins.layout();
        NbinsuredType nba = nbapp.getNbinsuredType();
        //1.check tempPolicyNo
        rins = new Record();
        rins.setLayout(l);
        rins.setBuffer();
        rins.set("tempPolicyNo",tempNo);

        //2.preName
        System.out.println("----------------------  preName "+(M.setlen(nba.getPreName(),6)));
        rins.set("preName",M.setlen(nba.getPreName(),6));

        //3.firstName
        System.out.println("---------------------- firstName "+(nba.getFirstName()));
        rins.set("firstName",nba.getFirstName());

        //4.lastName
        System.out.println("---------------------- lastName "+(nba.getLastName()));
        rins.set("lastName",nba.getLastName());

        //5.birthDate
        String bDate = nba.getBirthDate();
        // The birth date is rejected when M.itis(bDate,'0') holds or when M.dateok does not accept
        // it.
        if (M.itis(bDate,'0') || !M.dateok(bDate))
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00c7\u00d1\u00b9/\u00e0\u00b4\u00d7\u00cd\u00b9/\u00bb\u00d5\u00e0\u00a1\u00d4\u00b4"));
        System.out.println("---------------------- birthDate "+nba.getBirthDate());
        rins.set("birthDate",nba.getBirthDate());

        //6.age
        if (M.itis(nba.getAge(),'0') || nba.getAge().trim().length() == 0)
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00cd\u00d2\u00c2\u00d8"));
        System.out.println("---------------------- age "+nba.getAge());
        rins.set("age",nba.getAge());

        //7.sex
        String sex = nba.getSex().trim();
        // sex is compared after trim, so " M" passes, but the untrimmed value from the getter is
        // what gets stored.
        if (!sex.equals("M") && !sex.equals("F"))
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00e0\u00be\u00c8"));
        System.out.println("---------------------- sex "+(nba.getSex()));
        rins.set("sex",nba.getSex());

        //8.idNo
        idNo = nba.getIdNo();
        // idNo is kept in a field because checkNBFatca copies it into the FATCA record.
        if ( M.itis(idNo,'0') || idNo.trim().length() == 0)
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00ba\u00d1\u00b5\u00c3\u00bb\u00c3\u00d0\u00aa\u00d2\u00aa\u00b9"));
        System.out.println("---------------------- idNo "+(idNo));
        rins.set("idNo",idNo);

        //9.nationnal1
        String nationnal1 = nba.getNationnal1();
        String nationnal2 = nba.getNationnal2();
        System.out.println("----------------------  national11 "+nationnal1+"   "+(nba.getNationnal1()));
        System.out.println("----------------------  national22 "+nationnal2+"   "+(nba.getNationnal2()));
        // Only national1 is required; national2 is stored even when it is blank.
        if (nationnal1.trim().length() == 0)
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00ca\u00d1\u00ad\u00aa\u00d2\u00b5\u00d4"));
        rins.set("national1",nationnal1);
        rins.set("national2",nationnal2);


    }

    // builds the rider records and sums their premium
    void checkNBRider() throws Exception {
        // vrider is recreated on each call, so it holds exactly the riders of this request.
        vrider = new Vector();
        Layout l = frid.layout();
        ArrayList a = nbapp.getNbriderType();

        // An empty rider list passes this loop and leaves premium at "0", so totalPremium must
        // then match zero times firstPay.
        for (int i = 0; i < a.size(); i++) {
            NbriderType rid = (NbriderType) a.get(i);
            Record r = new Record();
            r.setLayout(l);
            r.setBuffer();
            //1.tempPolicyNo
            r.set("tempPolicyNo",tempNo);

            //2.contract
            String c = rid.getContract();
            String p = rid.getPremium();
            String s = rid.getSum();
            System.out.println("----------------------1 contract "+c);
            System.out.println("---------------------- sum "+rid.getSum());
            System.out.println("---------------------- prem "+p);

            // Checks contract, then sum, then premium, and reports only the first one that is
            // blank.
            if ( c.trim().length() == 0 )
                throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00ca\u00d1\u00ad\u00ad\u00d2\u00aa\u00d5\u00c7\u00d4\u00b5/\u00e1\u00b9\u00ba\u00b7\u00e9\u00d2\u00c2"));
            else if (s.trim().length() == 0)
                throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00ca\u00d1\u00ad\u00ad\u00d2\u00aa\u00d5\u00c7\u00d4\u00b5/\u00e1\u00b9\u00ba\u00b7\u00e9\u00d2\u00c2"));
            else if (p.trim().length() == 0)
                throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 \u00e0\u00ba\u00d5\u00e9\u00c2\u00ca\u00d1\u00ad\u00ad\u00d2\u00aa\u00d5\u00c7\u00d4\u00b5/\u00e1\u00b9\u00ba\u00b7\u00e9\u00d2\u00c2"));

            if (RiderType.isS80(c))
                haveSP = true;

            r.set("contract",c);
            if ( M.cmps(rid.getContract(),M.stou("\u00a4\u00ba2")) == 0 ) {// check KB. rider
                chkKB = true;
            }
            System.out.println("Check KB : " + chkKB);


            //3.sum
            r.set("sum",rid.getSum());

            //4.premium
            r.set("premium",rid.getPremium());

            //5.extraEM
            r.set("extraEM",M.clears('0',8));

            //6.extra eu
            r.set("extraEU",M.clears('0',8));

            //7.extraYear
            r.set("extraYear",M.clears('0',2));

            //8.status
            r.set("status","N");
            System.out.println("Premium : " + rid.getPremium());
            // The sum is taken from the raw premium string, the same value stored in the record.
            premium = M.addnum(premium,rid.getPremium());
            System.out.println("        : " + premium);
            vrider.addElement(r);
        }

    }

    /**
     * Builds rfatca keyed by tempNo. The answer must trim to exactly four characters; status is
     * "N" when M.itis(answer,'0') holds and "P" otherwise.
     */
    void checkNBFatca() throws Exception {
        System.out.println("checkNBFatca");
        Layout l = ffatca.layout();
        NbfatcaType fatca = nbapp.getNbfatcaType();
        rfatca = new Record();
        rfatca.setLayout(l);
        rfatca.setBuffer();
        rfatca.set("referenceNo",tempNo);
        String answer = fatca.getAnswer();
        System.out.println("answer : " + answer);
        if ( answer.trim().length() != 4)
            throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1\u00a1\u00d2\u00c3\u00c3\u00d1\u00ba\u00c3\u00cd\u00a7\u00ca\u00b6\u00d2\u00b9\u00d0\u00e1\u00c5\u00d0\u00a4\u00d3\u00c2\u00d4\u00b9\u00c2\u00cd\u00c1\u00e1\u00c5\u00d0\u00b5\u00a1\u00c5\u00a7\u00e0\u00be\u00d7\u00e8\u00cd\u00bb\u00af\u00d4\u00ba\u00d1\u00b5\u00d4\u00b5\u00c1\u00d2\u00a1\u00af\u00cb\u00c1\u00d2\u00c2 FATCA"));
        String status = "";
        if (M.itis(answer,'0'))
            status = "N";
        else
            status = "P";
        rfatca.set("answer",answer);
        rfatca.set("status",status);
        rfatca.set("idNo",idNo);
        rfatca.set("yymm","0000");
        rfatca.set("applicationNo","000000000");
        String receiveDate = fatca.getReceiveDate();
        // A blank receiveDate, or one where M.itis(receiveDate,'0') holds, is replaced by today's
        // DateInfo.sysDate.
        if ( M.itis(receiveDate, '0') || receiveDate.trim().length()==  0 )
            receiveDate = DateInfo.sysDate();
        rfatca.set("receiveDate",receiveDate);
    }

    /**
     * Inserts the application, then the insured, then each rider. If an insert throws partway, the
     * earlier rows stay in place until the finally block in result removes them by tempNo.
     */
    void insertNB() throws Exception {
        fapp.insert(rapp);
        System.out.println("insert @nbapplication success");
        fins.insert(rins);
        System.out.println("insert @nbinsured success");
        System.out.println("vrider.size() : " + vrider.size());
        for (int i = 0; i< vrider.size();i++) {
            Record r = (Record) vrider.elementAt(i);
            // The rider already carries this key from checkNBRider; setting it again keeps every
            // inserted row in line with the key deleteNB searches for.
            r.set("tempPolicyNo",tempNo);
            frid.insert(r);
        }
        System.out.println("insert @nbrider success");
    }

    private String getTempNo() throws Exception {
        // This key links the application, insured and rider rows, and it is the value deleteNB
        // looks up. Its value is "TP" plus M.systime(); a call in the same second as the last one
        // here or in CheckConditionBranch1 (same files) waits for the next second.
        synchronized (CheckConditionBranch1.class) {
            while (("TP"+M.systime()).equals(CheckConditionBranch1.lastTempNo))
                Thread.sleep(100);
            tempNo = "TP"+M.systime();
            CheckConditionBranch1.lastTempNo = tempNo;
        }
        return tempNo;
    }

    boolean checkForBranch() throws Exception {
        // send the temp policy to the underwrite checker
        Result rs = PublicRte.getResult("blcunderwrite","rte.bl.underwrite.checker.CheckForBranch",tempNo);
        System.out.println("status : " + rs.status());
        System.out.println("result : " + rs.value().toString());
        // A non-zero status returns false without adding messages, and result ignores the return
        // value. result then comes back empty unless the exception-group override applies.
        if ( rs.status() != 0)
            return false;
        // The value must be an array of at least four Vectors; a fifth is optional and defaults to
        // an empty Vector.
        Vector[] vx = (Vector[]) rs.value();
        System.out.println("1. vx : " + vx.length);
        // The source slots are reordered: 0 stays 0, 1 stays 1, 3 moves to 2, the optional 4 moves
        // to 3, and 2 moves to 4. vChecker[3] is only logged.
        Vector[] vChecker = new Vector[5];
        vChecker[0] = vx[0];
        vChecker[1] = vx[1];
        vChecker[2] = vx[3];
        vChecker[3] = vx.length > 4 ? vx[4] : new Vector();
        vChecker[4] = vx[2];
        for (int z = 0;z<vChecker.length;z++)
            System.out.println("vChecker[" + z + "] : " + vChecker[z]);
        // error message
        if (vChecker[0].isEmpty()) {
            // When vChecker[0] has entries, only those are reported. Otherwise the H, F and W
            // groups are appended in that order, and empty groups are skipped.
            if (!vChecker[1].isEmpty())
                message("H",vChecker[1]);
            if (!vChecker[4].isEmpty())
                message("F",vChecker[4]);
            if (!vChecker[2].isEmpty())
                message("W",vChecker[2]);

        } else{
            message("E",vChecker[0]);
        }

        return true;
    }

    /**
     * Appends one entry to vreturn per element of vx. Strings go in unchanged; a Record is turned
     * into text by looking up its messageCode through CText, with a non-blank value appended in
     * brackets, so description D with value 12 gives "D [12]".
     */
    void message(String sub, Vector vx) {
        String format = "";
        Record r;
        String s;
        // The lookup table is built from the two named classes on every call.
        CText cm = new CText("utility.underwrite.MessageID","utility.underwrite.MessageText");

        for (int i = 0;i < vx.size();i++) {
            // plain strings are returned as they are, records hold a message code
            if (vx.get(i) instanceof String) {
                vreturn.addElement(vx.get(i).toString());
            } else {
                r = (Record) vx.get(i);
                s = cm.getDescByID(r.get("messageCode")) ;
                if (r.get("value").trim().length() != 0 ) {
                    s = s + " ["+ r.get("value") + "]";
                }
                format = format + s + "\n";
                vreturn.addElement(s);
            }
        }
    }

    /**
     * Removes every staged row keyed by tempNo. A failed delete is only logged, so the remaining
     * deletes still run and the method does not throw for that case.
     */
    void deleteNB() {
        System.out.println("delete " + tempNo +" @nbapplication");
        // The delete is attempted only when fapp.equal(tempNo) returns true; the insured file is
        // handled the same way.
        if (fapp.equal(tempNo) && !fapp.delete())
            System.out.println("Delete nbapplication@cbranch Error " + tempNo);

        if (fins.equal(tempNo) && !fins.delete())
            System.out.println("Delete nbinsured@cbranch Error " + tempNo);

        // Riders share one key, so the loop starts at frid.great(tempNo) and keeps deleting while
        // positioning succeeded and the current record's tempPolicyNo still equals tempNo, moving
        // on with next.
        boolean done = frid.great( tempNo );
        while (done && frid.get("tempPolicyNo").equals(tempNo)) {
            if ( !frid.delete())
                System.out.println("Delete nbrider@cbranch Error " + tempNo);
            done = frid.next();
        }
    }


    /**
     * Calls result directly on a fresh instance, with an empty string as its argument.
     */
    public static void main(String args[]) throws Exception {
        Vector v  = new Vector();
        CheckConditionBranch mc = new CheckConditionBranch();
        mc.result("");

    }
}
