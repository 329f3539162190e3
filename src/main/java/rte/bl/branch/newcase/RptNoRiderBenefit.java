/*
 * Produces two temporary report files for policies whose debt record falls in a sendDate range
 * with result "04", prints both, and returns their names. tmpMain gets one row per such policy,
 * holding insured details, a sales hierarchy code, premium and commission. tmpDet then gathers
 * rows from the daily branch submission files, starting at the earliest pay date seen, and sums
 * premium and sale benefit per submitNo. A second pass marks detail rows as paid when matching
 * records exist under submitLinker plus rp number. The caller must remove both temp files, as main
 * does.
 */
package rte.bl.branch.newcase;

import layout.branch.Nsale;
import layout.branch.Rsalerpt2;
import layout.branch.Rsalerptdsm;

import manit.Layout;
import manit.M;
import manit.Masic;
import manit.MasicSpec;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.TextUtility;

public class RptNoRiderBenefit extends Mrte {
 /**
  * tmpMain and tmpDet are created by createTempFile, filled by result and printed by showTempFile.
  */
 Mrecord tmpMain, tmpDet, fps, fop, fsn, fon, fom;

 public static void main(String[] arg) {
   String[] name;
   try {
     name = (String[]) new RptNoRiderBenefit().result(arg);
     System.out.println("name == "+ name);
     Masic.remove(name[0]);
     Masic.remove(name[1]);
   }
   catch(Exception e) {
     System.out.println("Exception == "+e.getMessage());
   }
 }

 public boolean paramOK(Object param) {
   return CheckParam.checkStringArray(param,0);
 }

 public Object result(Object param) throws Exception {
   // Index 0 is the start of the sendDate range and index 1 is its end.
   String[] dt = (String[]) param;
   String from = dt[0];
   String to = dt[1];
   System.out.println("from "+from+" to "+to);

   // The temp files must exist before their names can be taken for the return value.
   createTempFile();
   String fname1 = tmpMain.name();
   String fname2 = tmpDet.name();

   Mrecord fdebt = CFile.opens("cunderwrite", "debt");
   Mrecord fdtl = CFile.opens("cunderwrite", "diffapprove");
   Mrecord fapp = CFile.opens("cbranch", "nbapplication");
   Mrecord finp = CFile.opens("cbranch", "nbinsured");

   // หาวันที่ ที่เล็กที่สุด
   String dayFrom = from;
   fps = CFile.opens("sales", "person");
   fop = CFile.opens("sales", "oldperson");
   fsn = CFile.opens("sales", "name");
   fon = CFile.opens("sales", "oldname");
   fom = CFile.opens("mstpolicy", "ordmast");

   // Index 3 lets equal(polno) find the application by policy number.
   fapp.start(3);
   fdebt.start(1);
   // The loop starts after from and ends at the first debt record whose sendDate is later than to.
   for(boolean fc = fdebt.great(from);fc && M.cmps(fdebt.get("sendDate"),to)<=0;fc = fdebt.next()) {
     if(fdebt.get("result").compareTo("04") != 0) continue;
     String polno = fdebt.get("policyNo");
     if(!fapp.equal(polno)) continue;
     System.out.println("policy no : "+polno);

     String tempNo = fapp.get("tempPolicyNo");
     String sid = fapp.get("salesID");
     if(!finp.equal(tempNo)) continue;
     // dayFrom keeps the earliest payDate seen, which decides which daily submission files are
     // read later.
     if(M.cmps(fapp.get("payDate"),dayFrom) < 0) dayFrom = fapp.get("payDate");

     Record reco = getSale(sid, fapp.get("payDate"));
     // The sales code joins slices of the hierarchy codes: indexes 1–3 and 5–6 of codeG, then
     // indexes 1–8 of codeD and of codeB, 21 characters in all.
     String saleCode = reco.get("codeG").substring(1,4)+reco.get("codeG").substring(5,7)+
                       reco.get("codeD").substring(1,9)+reco.get("codeB").substring(1,9);
     String length3 = reco.get("codeL").substring(1,4);
     // Blanks the whole record so that fields from the previous row do not carry into this insert.
     tmpMain.set(' ');
     tmpMain.set("codeL", length3);
     tmpMain.set("branch", fapp.get("caseOwnerBranch"));
     tmpMain.set("payDate" , fapp.get("payDate").substring(2));
     tmpMain.set("policyDate" , fapp.get("policyDate").substring(2));
     tmpMain.set("benefitRate", fapp.get("benefitRate"));
     // When the policy exists in ordmast, its benefitRate replaces the application's rate.
     if(fom.equal(polno)) tmpMain.set("benefitRate", fom.get("benefitRate"));
     tmpMain.set("policyNo", polno);
     tmpMain.set("tempPolicyNo", tempNo);
     tmpMain.set("preName", finp.get("preName"));
     tmpMain.set("firstName", finp.get("firstName"));
     tmpMain.set("lastName", finp.get("lastName"));
     // The report takes the premium from element 1 and the commission from element 5.
     String[] s = PublicNC.getFinalPremium(false, tempNo);
     tmpMain.set("premium", s[1]);
     tmpMain.set("commission", s[5]);
     tmpMain.set("saleCode", saleCode);
     tmpMain.insert();
   }

   // One Mrecord is kept per daily file so that the paid-status pass below can reuse it.
   String[] subf1 = SMFunction.dsubFiles(dayFrom);
   Mrecord[] sub = new Mrecord[subf1.length];
   for(int i=0;i<subf1.length;i++) {
     sub[i] = CFile.opens("cbranch", subf1[i]);
     Mrecord fsub = sub[i];
     fsub.start(1);

     for(boolean fc = tmpMain.first();fc ;fc = tmpMain.next()) {
       String polno = tmpMain.get("policyNo");
       String tempNo = tmpMain.get("tempPolicyNo");
       for(boolean fc2 = fsub.equal(tempNo);fc2 && fsub.get("tempPolicyNo").compareTo(tempNo) == 0;fc2 = fsub.next()) {
           // Rows with originalStatus "B" and rows whose premiumFlag is not "1" are skipped.
           if(fsub.get("originalStatus").compareTo("B") == 0) continue;
           if(fsub.get("premiumFlag").compareTo("1") != 0) continue;
           // Key 0 of tmpDet is submitNo, so a repeated submitNo adds its premium and benefit to
           // the existing row instead of inserting a new one.
           if(tmpDet.equal(fsub.get("submitNo"))) {
             tmpDet.set("premium", M.addnum(tmpDet.get("premium"), fsub.get("premium")));
             tmpDet.set("commission", M.addnum(tmpDet.get("commission"), fsub.get("saleBenefit")));
             tmpDet.update();
           }
           else {
        Record reco = getSale(fsub.get("ownerSalesID"), fsub.get("sysDate"));
             tmpDet.set(' ');
             tmpDet.set("policyNo", tmpMain.get("policyNo"));
             tmpDet.set("payDate", fsub.get("sysDate"));
             tmpDet.set("tempRpNo", fsub.get("rpNo"));
             tmpDet.set("submitNo", fsub.get("submitNo"));
             tmpDet.set("premium", fsub.get("premium"));
             tmpDet.set("commission", fsub.get("saleBenefit"));
             tmpDet.set("status", fsub.get("currentStatus"));
             tmpDet.set("submitLinker", fsub.get("submitLinker"));
             tmpDet.set("payComm", "0.00");
             tmpDet.set("benefitDate", "00000000");
             tmpDet.set("codeG", reco.get("codeG"));
             tmpDet.set("codeD", reco.get("codeD"));
             tmpDet.set("codeB", reco.get("codeB"));
             tmpDet.set("nameG", reco.get("nameG").trim());
             tmpDet.set("nameD", reco.get("nameD").trim());
             tmpDet.set("nameB", reco.get("nameB").trim());
             tmpDet.insert();
           }
       }
     }
   }
   // Key 2 orders tmpDet by submitLinker. Starting with great from a 12-character key built from
   // "1" skips rows whose linker sorts at or below that key, such as blank ones.
   tmpDet.start(2);
   for(int i=0;i<subf1.length;i++) {
     Mrecord fsub2 = sub[i];
     fsub2.start(0);
     for(boolean fc = tmpDet.great(M.setlen("1",12));fc;fc = tmpDet.next()) {
       String serLinker = tmpDet.get("submitLinker");
       String rprno = tmpDet.get("tempRpNo");
       String key = serLinker+rprno;
       String comm = "0.00";
       boolean payed = false;
       // Index 0 of the daily file is matched on submitNo + rpNo against this row's linker + rp
       // number. The scan covers every record with that pair and sums the benefit of those with
       // premiumFlag "1".
       for(boolean fc2 = fsub2.great(key);fc2 && key.compareTo(fsub2.get("submitNo")+fsub2.get("rpNo")) == 0;fc2 = fsub2.next()) {
         tmpDet.set("benefitDate", fsub2.get("sysDate"));
         if(fsub2.get("premiumFlag").compareTo("1") == 0)
           comm = M.addnum(comm, fsub2.get("saleBenefit"));
         payed = true;
       }
       // A paid row gets status "B", the sysDate of the last matching record, and its commission
       // replaced by the paid total.
       if(payed) {
         tmpDet.set("status", "B");
         tmpDet.set("payComm", comm);
         tmpDet.set("commission", comm);
         tmpDet.update();
       }
     }
   }
   showTempFile(tmpMain);
   showTempFile(tmpDet);
   return new String[]{fname1, fname2};
 }
 /**
  * Fetches the sales hierarchy as of the given date without prenames, and reads the returned bytes
  * through the Nsale layout.
  */
 private Record getSale(String sid, String date) throws Exception {
   GetBySalesID gs = new GetBySalesID();
   gs.withPrename = false;
   Object data = gs.result(new String[]{date, sid});
   Nsale nsale = new Nsale();
   nsale.putBytes((byte[]) data);
   return nsale;
 }
 /**
  * Prints each record as fixed-width text. Numeric fields are edited and padded to their length +
  * 4, and other fields to their length + 1.
  */
 private void showTempFile(Mrecord frec) {
   Layout lay = frec.layout();
   String[] f = lay.fieldName();
   int[] leng = new int[f.length];
   char[] type = new char[f.length];
   for(int i=0;i<f.length;i++) {
     leng[i] = lay.length(f[i]);
     type[i] = lay.type(f[i]);
   }
   for(boolean fc = frec.first();fc;fc = frec.next()) {
     String txt = "";
     for(int i=0;i<f.length;i++) {
       String dt = frec.get(f[i]);
       if(type[i] == 'N') dt = TextUtility.fillString(M.edits(dt), leng[i]+4, false);
       else dt = TextUtility.fillString(dt, leng[i]+1, false);
       txt += dt;
     }
     System.out.println(txt);
   }
}
 /**
  * tmpMain has one key ordered codeL, branch, payDate, saleCode, policyDate, policyNo. tmpDet has
  * three: key 0 submitNo, key 1 policyNo + payDate + submitNo, and key 2 submitLinker, which
  * result uses in that order.
  */
 private void createTempFile() {
   MasicSpec ms = new MasicSpec(new Rsalerpt2().layout());
   ms.addKey(false, false);
   ms.addSegment("codeL");
   ms.addSegment("branch");
   ms.addSegment("payDate");
   ms.addSegment("saleCode");
   ms.addSegment("policyDate");
   ms.addSegment("policyNo");

   tmpMain = Masic.makeTemp("rptbranch", ms);
   ms = new MasicSpec(new Rsalerptdsm().layout());
  System.out.println("create == 5");
   ms.addKey(false, false);
   ms.addSegment("submitNo");
     System.out.println("create == 6");
   ms.addKey(false, false);
   ms.addSegment("policyNo");
   ms.addSegment("payDate");
   ms.addSegment("submitNo");
     System.out.println("create == 7");
   ms.addKey(true, false);
   ms.addSegment("submitLinker");
   tmpDet = Masic.makeTemp("rptbranch", ms);
 }
}
