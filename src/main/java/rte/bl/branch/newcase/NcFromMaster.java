/*
 * Builds a branch new-business case from a master policy record. If the policy number is already
 * found in the hbranch application file, moveFromHistory copies that case back into cbranch and
 * result returns 1. Otherwise a new temporary policy number is made from the master's branch and
 * the type letter. An application row is then written to cbranch, followed by the insured, the
 * riders, the guardian, the dependents and the contact address, and "OK" is returned. Type 'O'
 * reads ordmast and any other letter reads indmast. Type 'I' also forces the mode, occupation
 * type, medical flag and PA plan.
 */
package rte.bl.branch.newcase;

import insure.PlanType;
import insure.RiderType;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.CitizenID;
import utility.support.DateInfo;
import utility.support.TextUtility;

public class NcFromMaster extends Mrte {
  public static void main(String[] args) {
    try {
      // Only the 'O' master type can be run from here, with the policy number as the one argument.
      Object result = new NcFromMaster().result(new String[]{"O",args[0]});
      System.out.println(result.toString());
    } catch (Exception e) {
      System.out.println("Exception ==> "+e.getMessage());
    }
  }

  public boolean paramOK(Object condition) {
    return CheckParam.checkStringArray(condition,2);
  }

  public Object result(Object condition) throws Exception {
    String[] cond = (String[])condition;
    char readC = cond[0].charAt(0);
    String readPolicyNo = cond[1];
    
    Mrecord CAP = CFile.opens("cbranch","nbapplication");
    CAP.start(3);

    Mrecord HAP = CFile.opens("hbranch","nbapplication");
    // The readPolicyNo lookup below is made with key index 3 selected on the history file.
    HAP.start(3);

    // a policy already in history is moved back instead of being rebuilt
    if(HAP.equal(readPolicyNo)) {
      moveFromHistory(HAP.get("tempPolicyNo"));
      return new Integer(1);
    }
    Record MAP = null;
    
    if(readC == 'O') {
      Mrecord MMF = CFile.opens("mstpolicy","ordmast");
      // A policy missing from the master file goes to exit with a message instead of building a
      // case.
      if(! MMF.equal(readPolicyNo))
        exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1"));
      MAP = MMF.copy();
    }
    else {
      Mrecord MMF = CFile.opens("mstpolicy","indmast");
      if(! MMF.equal(readPolicyNo))
        exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c5\u00d1\u00a1"));
      MAP = MMF.copy();
    }
    // Key index 0 is selected again on CAP before the new application row is inserted.
    CAP.start(0);
    
    Mrecord MRI = CFile.opens("mstpolicy","rider");
    Mrecord MGD = CFile.opens("mstpolicy","guardian");
    Mrecord MDP = CFile.opens("mstpolicy","dependent");
    Mrecord MEM = CFile.opens("mstpolicy","extrapremium");
    Mrecord MAD = CFile.opens("mstperson","address");
    Mrecord MPS = CFile.opens("mstperson","person");
    Mrecord MNM = CFile.opens("mstperson","name");
    
    Mrecord CAI = CFile.opens("cbranch","nbinsured");
    Mrecord CRI = CFile.opens("cbranch","nbrider");
    Mrecord CGD = CFile.opens("cbranch","nbguardian");
    Mrecord CDP = CFile.opens("cbranch","nbdependent");
    Mrecord CAD = CFile.opens("cbranch","nbaddress");
    
    // The temporary number comes from the master's branch plus the type letter, the same call that
    // NewTempPolicyNo exposes.
    String tempPolicyNo = (NCR.newTempPolicy(MAP.get("branch"),String.valueOf(readC)));
    CAP.set(' ');
    CAP.set("tempPolicyNo",tempPolicyNo);
    // The "MAST" prefix on tempRpNo and yymm marks the case as built from a master record.
    CAP.set("tempRpNo","MAST" + readPolicyNo);
    CAP.set("caseOwnerBranch",MAP.get("branch"));
    CAP.set("recorderBranch",MAP.get("branch"));
    CAP.set("applicationStatus","M");
    
    CAP.set("cardType","00");
    CAP.set("submitType","P");
    
    CAP.set("originSalesID",MAP.get("salesID"));
    CAP.set("salesID",MAP.get("salesID"));
    CAP.set("tabianLapseFlag", "N");
    CAP.set("payDate",MAP.get("effectiveDate"));
    CAP.set("recordDate", DateInfo.sysDate());
    CAP.set("effectiveDate",MAP.get("effectiveDate"));
    CAP.set("mode", readC == 'I' ? "0" : MAP.get("mode"));
    CAP.set("occupationType",readC=='I' ? "2" : MAP.get("occupationType"));  
    CAP.set("occupationCode",MAP.get("occupationCode"));
    CAP.set("class",MAP.get("class"));
    
    CAP.set("medical",readC == 'I' ? "N" : MAP.get("medical"));
    CAP.set("hivFlag",MAP.get("hivFlag"));
    CAP.set("totalPremium", "0");
    CAP.set("approveLocation", "H");
    CAP.set("licenseNo","");
    CAP.set("salesName","");
    CAP.set("policyNo",readPolicyNo);
    CAP.set("policyDate",MAP.get("effectiveDate"));
    CAP.set("benefitRate",MAP.get("benefitRate"));
    CAP.set("hivLocation1","N");
    CAP.set("hivLocation2","N");
    CAP.set("hivLocation3","N");
    CAP.set("hivLocation4","N");
    CAP.set("planCode",MAP.get("planCode"));
    CAP.set("planPA",readC=='I' ? "" : MAP.get("planPA"));	
    CAP.set("yymm", "MAST");
    CAP.set("applicationNo", MAP.get("policyNo"));
    // For 'I', firstPay is a month count: the first two digits of the calyymmdd result times 12
    // plus the next two, so "0206..." gives 2*12+6 = 30. For other types it is the first two
    // characters of payPeriod.
    if(readC == 'I'){
      String d = DateInfo.calyymmdd(MAP.get("effectiveDate"),MAP.get("payPeriod")+"01");
      CAP.set("firstPay", M.addnum(M.multiply(d.substring(0,2),"12",0),d.substring(2,4)));
    }
    else
      CAP.set("firstPay", MAP.get("payPeriod").substring(0,2));
    CAP.insert();
    // The insured row is written only when both the name record and its person record exist, and
    // nothing is written otherwise.
    if(!(MNM.equal(MAP.get("nameID"))&&MPS.equal(MNM.get("personID"))))
      ;
    else {
      CAI.set(' ');
      CAI.set("tempPolicyNo",tempPolicyNo);
      CAI.set("preName",MNM.get("preName"));
      CAI.set("firstName",MNM.get("firstName"));
      CAI.set("lastName",MNM.get("lastName"));
      CAI.set("birthDate",MPS.get("birthDate"));
      CAI.set("age",MAP.get("insuredAge"));
      CAI.set("sex",MPS.get("sex"));
      // A referenceID that starts with "TL" is stored as CitizenID.BLANK_ID.
      CAI.set("idNo",(MPS.get("referenceID")).startsWith("TL") ? CitizenID.BLANK_ID:MPS.get("referenceID"));
      CAI.insert();
    }
    // Move Rider
    if(!PlanType.isPAPlan(MAP.get("planCode"))) {
      CRI.set('0');
      CRI.set("tempPolicyNo",tempPolicyNo);
      CRI.set("contract",RiderType.LIFE);
      CRI.set("sum",MAP.get("sum"));
      CRI.set("premium",MAP.get("lifePremium"));
      CRI.set("status","N");
      if(MEM.equal(readPolicyNo+RiderType.LIFE+"01")) {
        CRI.set("extraEM",MEM.get("extraPremium"));
        CRI.set("status","S");
      }
      CRI.insert();
    }
    // great positions after readPolicyNo, and the loop ends when the rider's policyNo no longer
    // matches, so only this policy's riders are copied.
    for(boolean f = MRI.great(readPolicyNo);
        f && MRI.get("policyNo").compareTo(readPolicyNo) == 0;
        f = MRI.next()){
      CRI.set('0');
      CRI.set("tempPolicyNo",tempPolicyNo);
      CRI.set("contract",MRI.get("riderType"));
      CRI.set("sum",MRI.get("riderSum"));
      CRI.set("premium",MRI.get("riderPremium"));
      CRI.set("status",MRI.get("riderStatus"));
      // The rider type is passed through fillString to width 4 before it is used in the
      // extra-premium key, policy + type + "01".
      String extraRider=TextUtility.fillString(MRI.get("riderType"),4,false);
      if(MEM.equal(readPolicyNo+extraRider+"01"))
        CRI.set("extraEM",MEM.get("extraPremium"));
      CRI.insert();
    }
    // Move Guardian
    if(MGD.equal(readPolicyNo)) {
      CGD.set(' ');
      CGD.set("tempPolicyNo",tempPolicyNo);
      CGD.set("preName",MGD.get("preName"));
      CGD.set("firstName",MGD.get("firstName"));
      CGD.set("lastName",MGD.get("lastName"));
      CGD.set("birthDate",MGD.get("birthDate"));
      CGD.set("idNo",MGD.get("parentIdNo"));
      CGD.set("sex",MGD.get("parentSex"));
      CGD.set("age",MGD.get("parentAge"));
      CGD.set("cardType","");
      CGD.set("guardianClass",MGD.get("parentClass"));
      CGD.insert();
    }
    // Move Dependent
    
    for(boolean f = MDP.great(readPolicyNo);
        f && MDP.get("policyNo").compareTo(readPolicyNo) == 0;
        f = MDP.next()){
        
        // As with the insured, a dependent is written only when its name and person records both
        // resolve.
        if(!(MNM.equal(MDP.get("nameID"))&&MPS.equal(MNM.get("personID"))))
          ;
        else {
          CDP.set("tempPolicyNo",tempPolicyNo);
          CDP.set("type",MDP.get("dependentType"));
          CDP.set("sequence",MDP.get("sequence"));
          CDP.set("preName",MNM.get("preName"));
          CDP.set("firstName",MNM.get("firstName"));
          CDP.set("lastName",MNM.get("lastName"));
          CDP.set("sex",MPS.get("sex"));
          CDP.set("idNo",MPS.get("referenceID"));
          CDP.set("birthDate",MPS.get("birthDate"));
          CDP.set("age",MDP.get("age"));
          CDP.set("cardType","");
          CDP.set("status",MDP.get("status"));
          CDP.insert();
        }
      }
    // Move Address
    if(MAD.equal(MAP.get("contactAddressID"))) {
      CAD.set(' ');
      CAD.set("tempPolicyNo",tempPolicyNo);
      CAD.set("addressType","I");
      CAD.set("sequence","1");
      CAD.set("address",MAD.get("address"));
      CAD.set("tumbon",MAD.get("tumbon"));
      CAD.set("zipCode",MAD.get("zipCode"));
      CAD.insert();
    }
    return "OK";
  }
//------------------------------------------------------
  private void moveFromHistory(String tempPolicyNo) throws Exception {
    // Index 0 must stay nbapplication, because the copy below starts from that file's exact-key
    // row and loops over the other files from index 1.
    String []files={"nbapplication","nbimpairment","nbinsured","nbmedical","nbrider","nbguardian","nbdependent","nborganization","nbperson","nbpayer","nbaddress","nbtelephone","nbpreviousname"};
    Mrecord[] HArr = new Mrecord[files.length];
    Mrecord[] CArr = new Mrecord[files.length];
    int i=0;
    while(i < HArr.length) HArr[i] = Masic.opens(files[i++]+"@hbranch");
    i=0;
    while(i < CArr.length) CArr[i] = Masic.opens(files[i++]+"@cbranch");
    Mrecord CDS = Masic.opens("dsubmit@cbranch");
    CDS.start(1);
    boolean f = false;
    // If the application row is absent from history, nothing is copied at all.
    if(HArr[0].equal(tempPolicyNo)) {
      CArr[0].insert(HArr[0]);
      for(i = 1; i < files.length; i++) {
        // For each other file, every history row from the first key at or after tempPolicyNo is
        // inserted while its tempPolicyNo still matches.
        for(f = HArr[i].equalGreat(tempPolicyNo);
            f && HArr[i].get("tempPolicyNo").compareTo(tempPolicyNo) == 0;
            f = HArr[i].next())
          CArr[i].insert(HArr[i]);
        }
      }
    }
}
