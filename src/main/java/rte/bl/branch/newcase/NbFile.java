/*
 * Gives read access to the new-business records of one temporary policy number, held in nine
 * record files that the constructor opens once. The constructor's argument goes to CFile.opens as
 * its first argument, and the per-call tempPolicyNo is the lookup key. The application, insured
 * and guardian getters position on the exact key and return a copy, or null if it is absent.
 * Beneficiaries are filtered to names, and riders and dependents are gathered into TempFile
 * objects through insertFile.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.text.RelationshipCode;
import utility.underwrite.UNW;

public class NbFile {
  private Mrecord application;
  private Mrecord insured;
  private Mrecord guardian;
  private Mrecord dependent;
  private Mrecord previousName;
  private Mrecord beneficiary;
  private Mrecord rider;
  private Mrecord person;
  private Mrecord organization;
//-----------------------------------------------------
  public NbFile(String tempPolicyNo) throws Exception
  {
    application = CFile.opens(tempPolicyNo,"nbapplication");
    insured = CFile.opens(tempPolicyNo,"nbinsured");
    guardian = CFile.opens(tempPolicyNo,"nbguardian");
    dependent = CFile.opens(tempPolicyNo,"nbdependent");
    previousName = CFile.opens(tempPolicyNo,"nbpreviousname");
    beneficiary = CFile.opens(tempPolicyNo,"nbbeneficiary");
    rider = CFile.opens(tempPolicyNo,"nbrider");
    person = CFile.opens(tempPolicyNo,"nbperson");
    organization = CFile.opens(tempPolicyNo,"nborganization");
  }
//-----------------------------------------------------
  public Record getApplication(String tempPolicyNo)
  {
    return application.equal(tempPolicyNo)?application.copy():null;
  }
//-----------------------------------------------------
  public Record getInsured(String tempPolicyNo)
  {
    return insured.equal(tempPolicyNo)?insured.copy():null;
  }
//-----------------------------------------------------
  public Record getGuardian(String tempPolicyNo)
  {
    return guardian.equal(tempPolicyNo)?guardian.copy():null;
  }
//-----------------------------------------------------
  public Vector getDistanceBnf(String tempPolicyNo)
  {
    Vector names = new Vector();
    // Starts at the first beneficiary whose key is at or after tempPolicyNo and stops once the
    // tempPolicyNo field changes, so only that policy's beneficiaries are read. Close relations
    // are skipped.
    for(boolean found = beneficiary.equalGreat(tempPolicyNo);
                found && beneficiary.get("tempPolicyNo").compareTo(tempPolicyNo) == 0;
                found = beneficiary.next())
      if(!RelationshipCode.isCloseRelation(beneficiary.get("relationshipCode")))
        if(beneficiary.get("personFlag").compareTo("P") == 0)
          {
            // Person and organization rows share the key tempPolicyNo + "B" + sequence; for policy
            // "X" and sequence "2" that key is "XB2". A beneficiary with no matching row adds no
            // name.
            if(person.equal(tempPolicyNo+"B"+beneficiary.get("sequence")))
              names.add(UNW.getFullName(person));
          }
        else
          if(organization.equal(tempPolicyNo+"B"+beneficiary.get("sequence")))
            names.add(organization.get("organizationName"));
    return names;
  }
//-----------------------------------------------------
  public TempFile getRider(String tempPolicyNo)
  {
    TempFile tempFile = new TempFile(rider);
    // The copy is keyed on contract alone.
    tempFile.setNoOfKey(1);
    tempFile.setKey(0,new String[]{"contract"});
    insertFile(rider,tempFile,tempPolicyNo);
    return tempFile;
  }
//-----------------------------------------------------
  public TempFile getDependent(String tempPolicyNo)
  {
    TempFile tempFile = new TempFile(dependent);
    tempFile.setNoOfKey(1);
    // Dependents are keyed on type plus sequence.
    tempFile.setKey(0,new String[]{"type","sequence"});
    insertFile(dependent,tempFile,tempPolicyNo);
    return tempFile;
  }
//-----------------------------------------------------
  private void insertFile(Mrecord source,TempFile target,String tempPolicyNo)
  {
    // Walks the same key range as getDistanceBnf and inserts a copy of each row, so the target
    // gets every row of that policy in source key order.
    for(boolean found = source.equalGreat(tempPolicyNo);
                found && source.get("tempPolicyNo").compareTo(tempPolicyNo) == 0;
                found = source.next())
      target.insertRecord(source.copy());
  }
}
