/*
 * Copies the data for one insured person, found by idno, from the sales, master and branch files
 * into five target files in a given library, all under the key tempNo. result opens the targets
 * and then runs the sales, master and branch lookups in that fixed order. The three lookups share
 * the target handles and the counters nameSeq, famiSeq and addrSeq, so previous names, family
 * members and addresses from every source accumulate with sequences that continue across sources.
 * The sales step writes the insured row first when it finds the person; the master and branch
 * steps replace that row only when their date compares later than lastDate, so the newest source
 * wins. When the person is found on the other side of a relation, as a guardian or a dependent,
 * reverseType, reverseType2 and whichSex turn the relation around.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * The target handles min, mpn, mdp, mad and mtl are opened by result and written by every find
 * method, so those methods work only after result has opened them.
 */
public class CopyPerson extends Mrte {
     // main files
     Mrecord min,mpn,mdp,mad,mtl ;
     /**
      * idno selects the person in every source; tempNo is written into tempPolicyNo of each target
      * row, so all copied rows group under it.
      */
     String idno,tempNo ;
     /**
      * Accepts the argument only when CheckParam.checkStringArray approves it with a count of 3,
      * which matches the three entries result reads.
      */
     public boolean paramOK(Object p) {
          return CheckParam.checkStringArray(p,3);
     }
     /**
      * These sequence values are shared by all three find methods, so rows from later sources
      * continue the numbering instead of restarting it; nameSeq and famiSeq go through M.inc, and
      * addrSeq goes through the local inc.
      */
     String nameSeq = "00",addrSeq = "0",famiSeq = "00";
     /**
      * Holds the date of the source that last wrote the insured row. Sales sets it from startDate,
      * and master and branch replace the insured row only when their date compares greater under
      * M.cmps, then advance it.
      */
     String lastDate = M.clears('0',8);
     /**
      * Command-line entry: args[0] becomes the temp number "TXX" followed by M.setlen(args[0],5),
      * args[1] becomes idno, and "bra987app" is passed as the library in which result opens the
      * targets.
      */
     public static void main(String args[]) throws Exception   {
          try {
               CopyPerson con = new CopyPerson();
               String inp[] = new String[3];
               inp[0] = "bra987app";
               inp[1] = "TXX"+M.setlen(args[0],5);
               inp[2] = args[1];
               con.result(inp);
          } catch(Exception e) { throw e; }
     }
     /**
      * The first entry, named printerName, is used only as the library name. The find calls must
      * keep this order because lastDate and the counters carry over: sales sets the first date and
      * each later step compares against it. The method always returns null, declares Exception and
      * catches nothing.
      */
     public Object result(Object p) throws Exception   {
          String inp[] = (String[]) p;
          String printerName = inp[0];
          tempNo = inp[1];
          idno = inp[2];
          String libName = printerName;

          min = CFile.opens(libName,"nbinsured");
          mpn = CFile.opens(libName,"nbpreviousname");
          mdp = CFile.opens(libName,"nbdependent");
          mad = CFile.opens(libName,"nbaddress");
          mtl = CFile.opens(libName,"nbtelephone");

          findFromSales();
          findFromMaster();
          findFromBranch();

          return null;
     }
     /**
      * Copies from the cbranch files in three passes: applications where the person is the
      * insured, policies where the person is the guardian, and policies where the person is a
      * dependent. Only the first pass checks application status and record date; the other two add
      * family rows for every match.
      */
     private void findFromBranch() throws Exception  {
          Mrecord min99 = CFile.opens("cbranch","nbinsured");
          Mrecord mnp99 = CFile.opens("cbranch","nbapplication");
          Mrecord mpn99 = CFile.opens("cbranch","nbpreviousname");
          Mrecord mdp99 = CFile.opens("cbranch","nbdependent");
          Mrecord mgd99 = CFile.opens("cbranch","nbguardian");
          Mrecord mad99 = CFile.opens("cbranch","nbaddress");
          Mrecord mtl99 = CFile.opens("cbranch","nbtelephone");
          // st lists the accepted status codes, tested with st.indexOf(status) >= 0, so a status
          // passes when it occurs inside "NEU": "E" gives index 1 and passes, "X" gives -1 and is
          // skipped, and an empty status gives 0 and passes.
          String pol,famType,st="NEU",tmp;
          boolean ok;
          String sex1;

          // scan insured from cbranch
          min99.start(2);
          // start(2) precedes this lookup, so equal(idno) finds the person's first insured row;
          // the loop walks with next and stops as soon as idNo differs.
          ok = min99.equal(idno);
          while(ok)      {
             if (min99.get("idNo").compareTo(idno) != 0) break;
             pol = min99.get("tempPolicyNo");
             if ( mnp99.equal(pol) &&
                  st.indexOf(mnp99.get("applicationStatus")) >= 0) {

                  // Only an application whose recordDate is later than lastDate replaces the
                  // insured row, so among several applications the latest one ends up as the
                  // insured; the old row under tempNo is deleted first so that a single insured
                  // row stays.
                  if (M.cmps(mnp99.get("recordDate"),lastDate) > 0) {
                      lastDate = mnp99.get("recordDate");
                      if (min.equal(tempNo)) min.delete();

                      // The branch row is copied whole, with only tempPolicyNo changed to tempNo.
                      min99.set("tempPolicyNo", tempNo);
                      min.insert(min99.copy());
                  }
                  // copy prev name
                  ok = mpn99.equalGreat(pol);
                  while(ok) {
                    if (mpn99.get("tempPolicyNo").compareTo(pol) != 0) break;
                    nameSeq = M.inc(nameSeq);
                    mpn99.set("tempPolicyNo",tempNo);
                    mpn99.set("sequence",nameSeq);
                    mpn.insert(mpn99.copy());
                    ok = mpn99.next();
                  }
                  // insured guardian
                  if (mgd99.equal(pol)) {
                    tmp = mgd99.get("firstName");
                    if (tmp.trim().length() > 0) {
                       famiSeq = M.inc(famiSeq);
                       mdp.set("tempPolicyNo",tempNo);
                       sex1 = mgd99.get("sex").compareTo("F") == 0 ? "M" : "F";
                       mdp.set("type",sex1);
                       mdp.set("sequence",famiSeq);
                       mdp.set("preName",mgd99.get("preName"));
                       mdp.set("firstName",mgd99.get("firstName"));
                       mdp.set("lastName",mgd99.get("lastName"));
                       mdp.set("birthDate",mgd99.get("birthDate"));
                       mdp.set("sex",mgd99.get("sex"));
                       mdp.set("idNo",mgd99.get("idNo"));
                       mdp.insert();
                    }
                  }
                  // other family members
                  ok = mdp99.equalGreat(pol);
                  while(ok) {
                    if (mdp99.get("tempPolicyNo").compareTo(pol) != 0) break;

                    tmp = mdp99.get("firstName");
                    if (tmp.trim().length() > 0) {
                       famiSeq = M.inc(famiSeq);
                       mdp99.set("tempPolicyNo",tempNo);
                       mdp99.set("sequence",famiSeq);
                       mdp.insert(mdp99.copy());
                    }
                    ok = mdp99.next();
                  }
                  // insured address
                  if (mad99.equal(pol+"I1")) {
                    tmp = mad99.get("tumbon");
                    if (tmp.trim().length() > 0 &&
                        !M.itis(tmp,'0')) {
                      addrSeq = inc(addrSeq);
                      mad99.set("tempPolicyNo",tempNo);
                      mad99.set("sequence",addrSeq);
                      mad.insert(mad99.copy());

                      // Telephones are matched on the same concatenated key and take the new
                      // addrSeq as their sequence, which ties each phone to the address row just
                      // written.
                      tmp = pol+"I1";
                      ok = mtl99.equalGreat(tmp);
                      while(ok) {
                        if (tmp.compareTo(mtl99.get("tempPolicyNo")+mtl99.get("addressType")+mtl99.get("sequence")) != 0) break;
                        mtl99.set("tempPolicyNo",tempNo);
                        mtl99.set("sequence",addrSeq);
                        mtl.insert(mtl99.copy());
                        ok = mtl99.next();
                      }
                    }
                  }
                  // Same steps as for "I1"; addrSeq advances again, so the second address gets the
                  // next sequence.
                  if (mad99.equal(pol+"I2")) {
                    tmp = mad99.get("tumbon");
                    if (tmp.trim().length() > 0 &&
                        !M.itis(tmp,'0')) {
                      addrSeq = inc(addrSeq);
                      mad99.set("tempPolicyNo",tempNo);
                      mad99.set("sequence",addrSeq);
                      mad.insert(mad99.copy());

                      tmp = pol+"I2";
                      ok = mtl99.equalGreat(tmp);
                      while(ok) {
                        if (tmp.compareTo(mtl99.get("tempPolicyNo")+mtl99.get("addressType")+mtl99.get("sequence")) != 0) break;
                        mtl99.set("tempPolicyNo",tempNo);
                        mtl99.set("sequence",addrSeq);
                        mtl.insert(mtl99.copy());
                        ok = mtl99.next();
                      }
                    }
                  }
             }
             ok = min99.next();
          }
          // guardian as insured
          mgd99.start(1);
          min99.start(0);
          ok = mgd99.equal(idno);
          while(ok) {
            if (mgd99.get("idNo").compareTo(idno) != 0) break;
            if (min99.equal(mgd99.get("tempPolicyNo"))) {
               tmp = min99.get("firstName");
               if (tmp.trim().length() > 0) {
                  famiSeq = M.inc(famiSeq);
                  mdp.set("tempPolicyNo",tempNo);
                  mdp.set("type","C");
                  mdp.set("sequence",famiSeq);
                  mdp.set("preName",min99.get("preName"));
                  mdp.set("firstName",min99.get("firstName"));
                  mdp.set("lastName",min99.get("lastName"));
                  mdp.set("birthDate",min99.get("birthDate"));
                  mdp.set("sex",min99.get("sex"));
                  mdp.set("idNo",min99.get("idNo"));
                  mdp.insert();
                }
            }
            ok = mgd99.next();
          }
          // dependent as insured
          mdp99.start(1);
          Mrecord mdp993 = CFile.opens("cbranch","nbdependent");
          ok = mdp99.equal(idno);
          while(ok) {
            if (mdp99.get("idNo").compareTo(idno) != 0) break;

            // dBirth keeps the person's own birth date from this row; reverseType2 compares each
            // other dependent's birth date against it.
            String dBirth = mdp99.get("birthDate");
            if (min99.equal(mdp99.get("tempPolicyNo"))) {
               tmp = min99.get("firstName");
               if (tmp.trim().length() > 0) {
                  famiSeq = M.inc(famiSeq);
                  mdp.set("tempPolicyNo",tempNo);
                  // The policy's insured becomes a family member, with the relation turned by
                  // reverseType from the sex and type on the person's own dependent row.
                  sex1 = reverseType(mdp99.get("sex"),mdp99.get("type"));
                  mdp.set("type",sex1);
                  mdp.set("sequence",famiSeq);
                  mdp.set("preName",min99.get("preName"));
                  mdp.set("firstName",min99.get("firstName"));
                  mdp.set("lastName",min99.get("lastName"));
                  mdp.set("birthDate",min99.get("birthDate"));
                  mdp.set("sex",min99.get("sex"));
                  mdp.set("idNo",min99.get("idNo"));
                  mdp.insert();
                }
            }
            // other dependent members
            pol = mdp99.get("tempPolicyNo");
            ok = mdp993.equalGreat(pol);
            while(ok) {
               if (mdp993.get("tempPolicyNo").compareTo(pol) != 0) break;

               tmp = mdp993.get("firstName");
               if (tmp.trim().length() > 0) {
                  famiSeq = M.inc(famiSeq);
                  mdp.set("tempPolicyNo",tempNo);
                  famType = reverseType2(dBirth,mdp993.get("birthDate"),mdp993.get("sex"),mdp993.get("type"),mdp99.get("type"));
                  mdp.set("type",famType);
                  mdp.set("sequence",famiSeq);
                  mdp.set("preName",mdp993.get("preName"));
                  mdp.set("firstName",mdp993.get("firstName"));
                  mdp.set("lastName",mdp993.get("lastName"));
                  mdp.set("birthDate",mdp993.get("birthDate"));
                  mdp.set("sex",mdp993.get("sex"));
                  mdp.set("idNo",mdp993.get("idNo"));
                  mdp.insert();
               }
               ok = mdp993.next();
            }
            ok = mdp99.next();
          }
     }

     /**
      * Copies from the mstperson and mstpolicy files. When idno is found, each name of the person
      * adds a previous name and leads to the indmast, whlmast and ordmast rows under that name;
      * ordmast rows also give guardian and dependent rows. The names are then searched as
      * dependents on other policies. Policies where the person is guardian are scanned whether or
      * not the person was found, and the address IDs gathered from all policies are copied last,
      * with their telephones.
      */
     private void findFromMaster() throws Exception  {
          Mrecord msp = CFile.opens("mstperson","person");
          msp.start(1);
          Mrecord msn = CFile.opens("mstperson","name");
          // msn2 is a second handle on the name file because msn is still walking the person's
          // names while dependents are looked up.
          Mrecord msn2 = CFile.opens("mstperson","name");
          Mrecord mop = CFile.opens("mstpolicy","ordmast");
          Mrecord mip = CFile.opens("mstpolicy","indmast");
          Mrecord mwp = CFile.opens("mstpolicy","whlmast");
          Mrecord mgd = CFile.opens("mstpolicy","guardian");
          Mrecord mdp9 = CFile.opens("mstpolicy","dependent");
          // Collects contact and local address IDs from every policy touched below, in order and
          // with repeats; they are copied only at the end, after duplicates are dropped.
          Vector vAddress = new Vector();
          // insured as person
          boolean ok;
          String personId,bDate,tmp,sex1,famType;

          if (msp.equal(idno)) {
             // personId and bDate are read now because msp is repositioned by the dependent
             // lookups further down and no longer holds this person.
             personId = msp.get("personID");
             bDate = msp.get("birthDate");
             // From here msp looks up by personID, as the later msp.equal(msn.get("personID"))
             // calls need, and mip, mop and mwp look up by nameID.
             msp.start(0);
             msn.start(1);
             mip.start(1);
             mop.start(1);
             mwp.start(1);

             Vector vName = new Vector();
             String nameId;
             // Latest effectiveDate seen on any master policy of the person; at the end it decides
             // whether master data replaces the insured row.
             String lastMaster = M.clears('0',8);
             ok = msn.equal(personId);
             while(ok) {
                if (msn.get("personID").compareTo(personId) != 0) break;
                nameId = msn.get("nameID");
                vName.add(nameId);

                nameSeq = M.inc(nameSeq);
                mpn.set(' ');
                mpn.set("tempPolicyNo",tempNo);
                mpn.set("personType","I");
                mpn.set("sequence",nameSeq);
                mpn.set("preName",msn.get("preName"));
                mpn.set("firstName",msn.get("firstName"));
                mpn.set("lastName",msn.get("lastName"));
                mpn.insert();

                // Each policy row for this nameID raises lastMaster when its effectiveDate is
                // later, and adds both of its address IDs whatever its date; whlmast and ordmast
                // are read the same way.
                ok = mip.equal(nameId);
                while(ok) {
                  if (mip.get("nameID").compareTo(nameId) != 0) break;

                  if (M.cmps(mip.get("effectiveDate"),lastMaster) > 0) {
                     lastMaster = mip.get("effectiveDate");
                  }
                  vAddress.add(mip.get("contactAddressID"));
                  vAddress.add(mip.get("localAddressID"));
                  ok = mip.next();
                }
                ok = mwp.equal(nameId);
                while(ok) {
                  if (mwp.get("nameID").compareTo(nameId) != 0) break;

                  if (M.cmps(mwp.get("effectiveDate"),lastMaster) > 0) {
                     lastMaster = mwp.get("effectiveDate");
                  }
                  vAddress.add(mwp.get("contactAddressID"));
                  vAddress.add(mwp.get("localAddressID"));

                  ok = mwp.next();
                }
                ok = mop.equal(nameId);
                while(ok) {
                  if (mop.get("nameID").compareTo(nameId) != 0) break;

                  if (M.cmps(mop.get("effectiveDate"),lastMaster) > 0) {
                     lastMaster = mop.get("effectiveDate");
                  }
                  vAddress.add(mop.get("contactAddressID"));
                  vAddress.add(mop.get("localAddressID"));
                  // guardian
                  if (mgd.equal(mop.get("policyNo"))) {
                    famiSeq = M.inc(famiSeq);
                    mdp.set(' ');
                    mdp.set("tempPolicyNo",tempNo);
                    sex1 = mgd.get("parentSex").compareTo("F") == 0 ? "M" : "F";
                    mdp.set("type",sex1);
                    mdp.set("sequence",famiSeq);
                    mdp.set("preName",mgd.get("preName"));
                    mdp.set("firstName",mgd.get("firstName"));
                    mdp.set("lastName",mgd.get("lastName"));
                    mdp.set("birthDate",mgd.get("birthDate"));
                    mdp.set("sex",mgd.get("parentSex"));
                    mdp.set("idNo",mgd.get("parentIdNo"));
                    mdp.insert();
                  }
                  // dependent
                  ok = mdp9.equalGreat(mop.get("policyNo"));
                  while(ok) {
                      if (mdp9.get("policyNo").compareTo(mop.get("policyNo")) !=0 )break;

                      if (msn2.equal(mdp9.get("nameID")) && msp.equal(msn2.get("personID"))) {
                           famiSeq = M.inc(famiSeq);
                           mdp.set(' ');
                           mdp.set("tempPolicyNo",tempNo);
                           mdp.set("type",mdp9.get("dependentType"));
                           mdp.set("sequence",famiSeq);
                           mdp.set("preName",msn2.get("preName"));
                           mdp.set("firstName",msn2.get("firstName"));
                           mdp.set("lastName",msn2.get("lastName"));
                           mdp.set("birthDate",msp.get("birthDate"));
                           mdp.set("sex",msp.get("sex"));
                           mdp.set("idNo",msp.get("referenceID"));
                           mdp.insert();
                      }
                      ok = mdp9.next();
                  }
                  ok = mop.next();
                }
                ok = msn.next();
             }
             // mop now looks up by policyNo, msn by nameID, and mdp9 by the nameID on dependent
             // rows, so each of the person's names finds the policies listing the person as a
             // dependent. mdp93 is a separate handle, so walking one policy's dependents leaves
             // mdp9's position intact.
             mop.start(0);
             msn.start(0);
             mdp9.start(1);
             String spouse;
             Mrecord mdp93 = CFile.opens("mstpolicy","dependent");

             for (int n = 0; n < vName.size();n++) {
                 spouse = vName.get(n).toString();
                 // spouse for insured

                 ok = mdp9.equal(spouse);
                 while(ok) {
                   if (mdp9.get("nameID").compareTo(spouse) != 0) break;

                   if ( mop.equal(mdp9.get("policyNo"))) {
                     if (M.cmps(mop.get("effectiveDate"),lastMaster) > 0) {
                        lastMaster = mop.get("effectiveDate");
                     }
                     vAddress.add(mop.get("contactAddressID"));
                     vAddress.add(mop.get("localAddressID"));

                     // The policy owner is added, with the relation turned by reverseType from the
                     // owner's sex and the person's dependentType.
                     if (msn.equal(mop.get("nameID")) && msp.equal(msn.get("personID")) ) {
                         famiSeq = M.inc(famiSeq);
                         mdp.set(' ');
                         mdp.set("tempPolicyNo",tempNo);
                         sex1 = reverseType(msp.get("sex"),mdp9.get("dependentType"));
                         mdp.set("type",sex1);
                         mdp.set("sequence",famiSeq);
                         mdp.set("preName",msn.get("preName"));
                         mdp.set("firstName",msn.get("firstName"));
                         mdp.set("lastName",msn.get("lastName"));
                         mdp.set("birthDate",msp.get("birthDate"));
                         mdp.set("sex",msp.get("sex"));
                         mdp.set("idNo",msp.get("referenceID"));
                         mdp.insert();
                    }

                     String pol = mop.get("policyNo");
                     ok = mdp93.equalGreat(pol);
                     while(ok) {
                       if (mdp93.get("policyNo").compareTo(pol) != 0) break;
                       // Other dependents of that policy are added except the one whose
                       // referenceID equals idno; reverseType2 gets the person's bDate, the other
                       // dependent's birthDate and sex, its dependentType and the person's own
                       // dependentType.
                       if (msn.equal(mdp93.get("nameID")) && msp.equal(msn.get("personID")) &&
                           msp.get("referenceID").compareTo(idno) != 0) {
                         famiSeq = M.inc(famiSeq);
                         mdp.set(' ');
                         mdp.set("tempPolicyNo",tempNo);
                         famType = reverseType2(bDate,msp.get("birthDate"),msp.get("sex"),mdp93.get("dependentType"),mdp9.get("dependentType"));
                         mdp.set("type",famType);
                         mdp.set("sequence",famiSeq);
                         mdp.set("preName",msn.get("preName"));
                         mdp.set("firstName",msn.get("firstName"));
                         mdp.set("lastName",msn.get("lastName"));
                         mdp.set("birthDate",msp.get("birthDate"));
                         mdp.set("sex",msp.get("sex"));
                         mdp.set("idNo",msp.get("referenceID"));
                          mdp.insert();
                       }
                       ok = mdp93.next();
                     }
                   }
                   ok = mdp9.next();
                }
            }

             // from master person
             if (M.cmps(lastMaster,lastDate) > 0) {
                 if (min.equal(tempNo)) min.delete();
                 if (msp.equal(personId)) {
                   min.set(' ');
                   min.set("tempPolicyNo",tempNo);
                   min.set("birthDate",msp.get("birthDate"));
                   min.set("sex",msp.get("sex"));
                   min.set("idNo",idno);
                   min.insert();
                   lastDate = lastMaster;
                 }
             }

          }
          // insured as guardian
          mgd.start(3);
          msn.start(0);
          mop.start(0);
          msp.start(0);
          ok = mgd.equal(idno);
          while(ok) {
            if (mgd.get("parentIdNo").compareTo(idno) != 0) break;

            if (mop.equal(mgd.get("policyNo"))){
               // lastDate is advanced here, so only a guardian policy newer than every earlier
               // one writes the insured row again, and the newest one prevails. Each of them
               // also adds a previous name.
               if (M.cmps(lastDate,mop.get("effectiveDate")) < 0) {
                  lastDate = mop.get("effectiveDate");
                  if (min.equal(tempNo)) min.delete();
                  min.set(' ');
                  min.set("tempPolicyNo",tempNo);
                  min.set("birthDate",mgd.get("birthDate"));
                  min.set("sex",mgd.get("parentSex"));
                  min.set("idNo",idno);
                  min.insert();

                  nameSeq = M.inc(nameSeq);
                  mpn.set(' ');
                  mpn.set("tempPolicyNo",tempNo);
                  mpn.set("personType","I");
                  mpn.set("sequence",nameSeq);
                  mpn.set("preName",mgd.get("preName"));
                  mpn.set("firstName",mgd.get("firstName"));
                  mpn.set("lastName",mgd.get("lastName"));
                  mpn.insert();

               }
               // Addresses are collected for every guardian policy, whatever its date.
               vAddress.add(mop.get("contactAddressID"));
               vAddress.add(mop.get("localAddressID"));

               // The owner of each guardian policy is added as a family member of type "C".
               if (msn.equal(mop.get("nameID")) && msp.equal(msn.get("personID"))) {
                 famiSeq = M.inc(famiSeq);
                 mdp.set(' ');
                 mdp.set("tempPolicyNo",tempNo);
                 mdp.set("type","C");
                 mdp.set("sequence",famiSeq);
                 mdp.set("preName",msn.get("preName"));
                 mdp.set("firstName",msn.get("firstName"));
                 mdp.set("lastName",msn.get("lastName"));
                 mdp.set("birthDate",msp.get("birthDate"));
                 mdp.set("sex",msp.get("sex"));
                 mdp.set("idNo",msp.get("referenceID"));
                 mdp.insert();
               }
            }
            ok = mgd.next();
          }
          // address
          Mrecord mad = CFile.opens("mstperson","address");
          Mrecord mtl = CFile.opens("mstperson","telephone");
          Vector vCheckAdr = new Vector();
          // vCheckAdr keeps the IDs already handled, so an address shared by several policies is
          // written once. IDs for which M.itis(tmp,'0') holds are skipped. Each address found
          // takes the next addrSeq, and its telephones are copied under that sequence with hyphens
          // removed from phoneNo.
          for (int n=0;n < vAddress.size();n++) {
              if (!vCheckAdr.contains(vAddress.get(n))) {
                 tmp = vAddress.get(n).toString();

                 if (!M.itis(tmp,'0')) {
                    vCheckAdr.add(vAddress.get(n));
                    if (mad.equal(tmp)) {
                       addrSeq = inc(addrSeq);
                       this.mad.set(' ');
                       this.mad.set("tempPolicyNo",tempNo);
                       this.mad.set("addressType","I");
                       this.mad.set("sequence",addrSeq);
                       this.mad.set("address",mad.get("address"));
                       this.mad.set("tumbon",mad.get("tumbon"));
                       this.mad.set("zipCode",mad.get("zipCode"));
                       this.mad.insert();

                       ok = mtl.equalGreat(tmp);
                       while(ok) {
                          if (mtl.get("addressID").compareTo(tmp) != 0) break;
                          this.mtl.set(' ');
                          this.mtl.set("tempPolicyNo",tempNo);
                          this.mtl.set("addressType","I");
                          this.mtl.set("sequence",addrSeq);
                          this.mtl.set("phoneType",mtl.get("phoneType"));
                          this.mtl.set("phoneSeq",mtl.get("sequence"));
                          this.mtl.set("phoneNo",mtl.get("phoneNo").replaceAll("-",""));
                          this.mtl.set("extension",mtl.get("extension"));
                          this.mtl.insert();

                          ok = mtl.next();
                       }
                    }
                 }
              }
          }
     }
     /**
      * Gives the type stored for another dependent of the same policy. oneType, the person's own
      * type, is tested first: "S" gives "C". Otherwise an ineedType of "S" gives the opposite of
      * dSex ("F" to "M", anything else to "F"). Otherwise the result is "Y" when dBirth compares
      * greater than idBirth under M.cmps, and "O" when it does not, equal dates included.
      */
     private String reverseType2(String idBirth,String dBirth,String dSex,String ineedType,String oneType) {
         if (oneType.compareTo("S") == 0) return "C";
         if (ineedType.compareTo("S") == 0) {
             return dSex.compareTo("F") == 0 ? "M" : "F";
         }
         if (M.cmps(dBirth,idBirth) > 0) return "Y";
         else return "O";
     }
     // sales
     private void findFromSales() throws Exception  {
         Mrecord msp = CFile.opens("sales","person");
         Mrecord msn,msa,mst,msf;
         msp.start(3);
         if (!msp.equal(idno)) return;
         // name
         String salesId = msp.get("salesID");

         min.set(' ');
         min.set("tempPolicyNo",tempNo);
         min.set("birthDate",msp.get("birthDate"));
         min.set("sex",msp.get("sex"));
         min.set("idNo",idno);
         min.insert();

         lastDate = msp.get("startDate");

         msn = CFile.opens("sales","name");
         msn.start(1);
         boolean found = msn.equal(salesId);
         while(found) {
              if (msn.get("salesID").compareTo(salesId) != 0) break;
              // Each sales name row for the salesID becomes a previous name with personType "I".
              nameSeq = M.inc(nameSeq);
              mpn.set(' ');
              mpn.set("tempPolicyNo",tempNo);
              mpn.set("personType","I");
              mpn.set("sequence",nameSeq);
              mpn.set("preName",msn.get("preName"));
              mpn.set("firstName",msn.get("firstName"));
              mpn.set("lastName",msn.get("lastName"));
              mpn.insert();

              found =msn.next();
         }
         // address
         msa = CFile.opens("sales","address");
         mst = CFile.opens("sales","telephone");
         // The address is taken only when found and its tumbon is neither blank nor passes M.itis
         // with '0'. The source field is "zipcode" and the target field is "zipCode". The local
         // address is handled before the contact address, so it gets the earlier addrSeq.
         if (msa.equal(msp.get("localAddressID")) &&
             msa.get("tumbon").trim().length() != 0 &&
             !M.itis(msa.get("tumbon"),'0')) {
              addrSeq = inc(addrSeq);
              mad.set(' ');
              mad.set("tempPolicyNo",tempNo);
              mad.set("addressType","I");
              mad.set("sequence",addrSeq);
              mad.set("address",msa.get("address"));
              mad.set("tumbon",msa.get("tumbon"));
              mad.set("zipCode",msa.get("zipcode"));
              mad.insert();

              // Telephones for that addressID are stored under the address's addrSeq; phoneSeq
              // keeps the source sequence, and hyphens are stripped from phoneNo.
              found = mst.equalGreat(msp.get("localAddressID"));
              while(found) {
                 if (mst.get("addressID").compareTo(msp.get("localAddressID")) != 0) break;
                 mtl.set(' ');
                 mtl.set("tempPolicyNo",tempNo);
                 mtl.set("addressType","I");
                 mtl.set("sequence",addrSeq);
                 mtl.set("phoneType",mst.get("phoneType"));
                 mtl.set("phoneSeq",mst.get("sequence"));
                 mtl.set("phoneNo",mst.get("phoneNo").replaceAll("-",""));
                 mtl.set("extension",mst.get("extension"));
                 mtl.insert();
                 found = mst.next();
              }

         }
         if (msa.equal(msp.get("contactAddressID")) &&
             msa.get("tumbon").trim().length() != 0 &&
             !M.itis(msa.get("tumbon"),'0')) {
              addrSeq = inc(addrSeq);
              mad.set(' ');
              mad.set("tempPolicyNo",tempNo);
              mad.set("addressType","I");
              mad.set("sequence",addrSeq);
              mad.set("address",msa.get("address"));
              mad.set("tumbon",msa.get("tumbon"));
              mad.set("zipCode",msa.get("zipcode"));
              mad.insert();

              found = mst.equalGreat(msp.get("contactAddressID"));
              while(found) {
                 if (mst.get("addressID").compareTo(msp.get("contactAddressID")) != 0) break;
                 mtl.set(' ');
                 mtl.set("tempPolicyNo",tempNo);
                 mtl.set("addressType","I");
                 mtl.set("sequence",addrSeq);
                 mtl.set("phoneType",mst.get("phoneType"));
                 mtl.set("phoneSeq",mst.get("sequence"));
                 mtl.set("phoneNo",mst.get("phoneNo").replaceAll("-",""));
                 mtl.set("extension",mst.get("extension"));
                 mtl.insert();
                 found = mst.next();
              }
         }
         // family
         msf = CFile.opens("sales","family");
         // Type "Y" is stored as "C", and every other type as it is. Sex comes from whichSex using
         // the row's type and the sex read from min, which was last filled with the insured row
         // above. No birth date is copied.
         found = msf.equalGreat(salesId);
         while(found) {
            if (msf.get("salesID").compareTo(salesId) != 0) break;

            famiSeq = M.inc(famiSeq);
            mdp.set(' ');
            mdp.set("tempPolicyNo",tempNo);
            mdp.set("type",msf.get("type").compareTo("Y")== 0 ? "C" : msf.get("type"));
            mdp.set("sequence",famiSeq);
            mdp.set("idNo",msf.get("citizenID"));
            mdp.set("preName",msf.get("preName"));
            mdp.set("firstName",msf.get("firstName"));
            mdp.set("lastName",msf.get("lastName"));
            mdp.set("sex",whichSex(min.get("sex"),msf.get("type")));
            mdp.insert();
            found = msf.next();
         }
     }
     /**
      * Used only for addrSeq: "9" becomes "A", and every other value is passed on to M.inc.
      */
     private String inc(String v) {
        if (v.compareTo("9") == 0) return "A";
        return M.inc(v);
     }
     /**
      * Turns a dependent type around: "S" stays "S"; "F", "M" and "K" become "C"; "C" becomes "F"
      * when s is "M" and "M" otherwise; any other type gives a single space. For example, t "C"
      * with s "M" gives "F".
      */
     private String reverseType(String s,String t) {
         if (t.compareTo("S") == 0) return "S";
         if (t.compareTo("F") == 0 || t.compareTo("M") == 0||t.compareTo("K") == 0) return "C";
         if (t.compareTo("C") == 0) {
             return s.compareTo("M") == 0 ? "F" : "M";
         }
         // other types
         return " ";
     }
     /**
      * Derives a family member's sex from its type: "F" gives "M", "M" gives "F", "S" gives the
      * opposite of insSex ("F" to "M", else "F"), and any other type gives "M".
      */
     private String whichSex(String insSex,String t) {
         if (t.compareTo("F") == 0) return "M";
         if (t.compareTo("M") == 0) return "F";
         if (t.compareTo("S") == 0)  return insSex.compareTo("F") == 0 ? "M" : "F";
         return "M";
     }
}
