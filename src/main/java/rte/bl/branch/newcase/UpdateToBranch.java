/*
 * Copies an underwritten application from the yymm-suffixed cunderwrite files into the
 * new-business database named in parm[0], keyed by temporary policy number. The parameters are
 * database, tempPolicyNo, yymm, applicationNo and an optional submitType. The application must
 * exist in appln<yymm>, and the temporary policy in the target nbapplication; a ULIP plan missing
 * there is first created from the appln record. UpdateBranch helpers then refresh the application,
 * insured and each child table. For cbranch, commissionover and dsubmit are also refreshed, and a
 * qualifying ADC case with a CIMB agent is reported to the bladc UpdateToCIMB routine.
 */
package rte.bl.branch.newcase;

import insure.PlanType;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.Branch;
import utility.underwrite.BankAssure;

public class UpdateToBranch extends Mrte
{
   public boolean paramOK(Object o) {
      return CheckParam.checkStringArray(o,0);
   }

   public Object result(Object o) throws Exception
   {
      String[] parm     = (String[]) o;
      String database   = parm[0];
      String tempPolicyNo = parm[1];
      String yymm       = parm[2];
      String applicationNo = parm[3];
      // submitType is present only when a fifth element is passed.
      String submitType = (parm.length > 4)?parm[4]:null;

      Mrecord appln = CFile.opens("cunderwrite","appln"+yymm);

      if(!appln.equal(applicationNo))
         exit(NCRTE.APP_NOT_FOUND,9);

      //*******************************************************************
      // transfer ULIP
      //*******************************************************************

      // adc return back to branch

      boolean adc = Branch.isADC(appln.get("branch")) &&
                       appln.get("agent").substring(0,3).compareTo(BankAssure.CIMB) == 0  &&
                       !Branch.isTLP(appln.get("branch"));

      // The adc flag above is fixed from the appln branch and agent before anything is written.
      Mrecord nbappln = CFile.opens(database,"nbapplication");
      // Only a ULIP plan gets its missing temporary policy created here; for any other plan a
      // missing record stops at the next check with exit code 9.
      if (PlanType.isULIP(appln.get("planCode")) && !nbappln.equal(tempPolicyNo))
      {
         Mrecord nbinsu = CFile.opens(database,"nbinsured");

         UpdateBranch.insertToAppln(yymm,applicationNo,tempPolicyNo,appln,nbappln);
         UpdateBranch.insertToInsured(tempPolicyNo,appln,nbinsu);
      }

      if(!nbappln.equal(tempPolicyNo))
         exit(NCRTE.TEMP_POL_NOT_FOUND,9);
      // An applicationNo of all '0' means the policy is not yet linked; a different non-zero
      // number stops the routine and shows the linked number.
      if (!M.itis(nbappln.get("applicationNo"),'0') && nbappln.get("applicationNo").compareTo(applicationNo)!=0)
         exit(M.stou("\u00e0\u00c5\u00a2\u00a4\u00d3\u00a2\u00cd\u00e3\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00ca\u00d2\u00a2\u00d2\u00e4\u00c1\u00e8\u00ca\u00cd\u00b4\u00a4\u00c5\u00e9\u00cd\u00a7 ")+nbappln.get("applicationNo"));

      Mrecord hkbn = CFile.opens("cunderwrite","hkbn"+yymm);
      Mrecord hrid = CFile.opens("cunderwrite","hrid"+yymm);
      Mrecord hexa = CFile.opens("cunderwrite","extra"+yymm);
      Mrecord hdpd = CFile.opens("cunderwrite","hdpd"+yymm);
      Mrecord orgn = CFile.opens("cunderwrite","organize"+yymm);
      Mrecord pern = CFile.opens("cunderwrite","person"+yymm);
      Mrecord payr = CFile.opens("cunderwrite","payer"+yymm);
      Mrecord bnft = CFile.opens("cunderwrite","bnf"+yymm);
      Mrecord adre = CFile.opens("cunderwrite","adr"+yymm);
      Mrecord fadr = CFile.opens("cunderwrite","foreignadr"+yymm);
      Mrecord phon = CFile.opens("cunderwrite","phone"+yymm);
      Mrecord name = CFile.opens("cunderwrite","name"+yymm);
      Mrecord impair = CFile.opens("cunderwrite","imp"+yymm);
      Mrecord family = CFile.opens("cunderwrite","familypolicy"+yymm);

      Mrecord nrider = CFile.opens(database,"nbrider");
      Mrecord ngdian = CFile.opens(database,"nbguardian");
      Mrecord ndepnt = CFile.opens(database,"nbdependent");
      Mrecord norg   = CFile.opens(database,"nborganization");
      Mrecord nperson= CFile.opens(database,"nbperson");
      Mrecord npayer = CFile.opens(database,"nbpayer");
      Mrecord nbnft  = CFile.opens(database,"nbbeneficiary");
      Mrecord naddre = CFile.opens(database,"nbaddress");
      Mrecord ntele  = CFile.opens(database,"nbtelephone");
      Mrecord nname  = CFile.opens(database,"nbpreviousname");
      Mrecord nimp   = CFile.opens(database,"nbimpairment");
      Mrecord nfamily= CFile.opens(database,"nbfamilypolicy");

      Mrecord dsubmit = null;

      //-----------------------------------------------------------------------
      // SUBMIT COLLECTION
      //-----------------------------------------------------------------------
      if (database.compareTo("cbranch")==0)
         dsubmit = CFile.opens("cbranch","dsubmit");

      // Fields are copied from appln first, so the submitType, yymm and applicationNo override
      // wins; it applies only when submitType was given and the status is "O" or the number starts
      // with BRA or TLF. One update writes both.
      UpdateBranch.updateToAppln(appln,nbappln);
      if (submitType != null &&
         (appln.get("status").compareTo("O")==0 || applicationNo.startsWith("BRA") || applicationNo.startsWith("TLF")))
      {
         //Change SubmitType
         nbappln.set("submitType",submitType);
         nbappln.set("yymm",yymm);
         nbappln.set("applicationNo",applicationNo);
      }
      nbappln.update();

      //-----------------------------------------------------------------------
      // IN CASE OF ISSUED POLICY NO
      //-----------------------------------------------------------------------
      if (database.compareTo("cbranch")==0 && !M.itis(nbappln.get("policyNo"),'0'))
      {
         Mrecord covr = CFile.opens(database,"commissionover");
         if (covr.equal(tempPolicyNo))
         {
            covr.set("policyNo",nbappln.get("policyNo"));
            covr.update();
         }
      }

      //update existing insured
      Mrecord ninsu = CFile.opens(database,"nbinsured");
      // An existing insured is refreshed; outside the ULIP path no insured is created.
      if (ninsu.equal(tempPolicyNo))
      {
          UpdateBranch.updateToInsured(appln,ninsu);
          ninsu.update();
      }

      // hkbn.equal positions hkbn on the application and passes a copy, or null when there is
      // none; the same hkbn is then handed to updateToKB.
      UpdateBranch.updateToRider(applicationNo,tempPolicyNo,appln,hkbn.equal(applicationNo)?hkbn.copy():null,hrid,hexa,nrider);
      UpdateBranch.updateToKB(applicationNo,tempPolicyNo,hkbn,ngdian);
      UpdateBranch.updateToDependent(applicationNo,tempPolicyNo,hdpd,ndepnt);
      UpdateBranch.updateToOrg(applicationNo,tempPolicyNo,orgn,norg);
      UpdateBranch.updateToPerson(applicationNo,tempPolicyNo,pern,nperson);
      UpdateBranch.updateToPayer(applicationNo,tempPolicyNo,payr,npayer);
      UpdateBranch.updateToBenefit(applicationNo,tempPolicyNo,bnft,nbnft);
      UpdateBranch.updateToAddress(applicationNo,tempPolicyNo,adre,fadr,naddre);
      UpdateBranch.updateToTelephone(applicationNo,tempPolicyNo,phon,ntele);
      UpdateBranch.updateToName(applicationNo,tempPolicyNo,name,nname);
      UpdateBranch.updateToImpairment(applicationNo,tempPolicyNo,impair,nimp);
      UpdateBranch.updateToFamily(applicationNo,tempPolicyNo,family,nfamily);

      System.out.println("Update Branch=="+nbappln.get("policyNo")+" "+(dsubmit==null)+" "+nbappln.get("caseOwnerBranch"));
      // Collection records are refreshed only for cbranch and only when the case owner branch is
      // not ADC.
      if(dsubmit != null && !Branch.isADC(nbappln.get("caseOwnerBranch")))
      {
         System.out.println("Update To Branch "+nbappln.get("policyNo"));
         UpdateBranch.updateDsubmit(tempPolicyNo,nbappln.get("planCode"),dsubmit);
      }

      //###########################################################################
      // Inform ADC system
      //###########################################################################
     if(adc)
        PublicRte.getResult("bladc","rte.bl.adc.UpdateToCIMB",tempPolicyNo);

      return null;
   }
  /**
   * Runs locally via setRemote(false) and needs five arguments, the fifth becoming submitType.
   */
  public static void main(String arg[]) throws Exception
  {
    PublicRte.setRemote(false);
    UpdateToBranch update = new UpdateToBranch();
    update.result(new String[]{arg[0],arg[1],arg[2],arg[3],arg[4]});
  }
}
