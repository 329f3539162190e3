/*
 * Copies one new-business application, keyed by applicationNo, into the branch files keyed by
 * tempPolicyNo. Each method that takes an Mrecord target first deletes that target's rows for
 * tempPolicyNo through clearBranchFile. It then walks the source rows whose applicationNo equals
 * the given one and inserts one target row per source row, so calling it again replaces the rows
 * rather than adding duplicates. updateToAppln and updateToInsured only copy fields into a Record
 * the caller passes in. insertToAppln writes the application row and stamps tempPolicyNo back onto
 * the source row.
 */
package rte.bl.branch.newcase;

import insure.PlanType;
import insure.RiderType;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;
import utility.support.CitizenID;
import utility.support.DateInfo;
import utility.underwrite.ClientApp;
import utility.underwrite.ExtraPrm;
import utility.underwrite.RmainExtra;
import utility.underwrite.RriderExtra;

public class UpdateBranch {
    /**
     * Copies fields onto the application record in memory only; nothing is inserted or updated
     * here, so the caller must save it. Several fields are renamed on the way: branch goes to
     * caseOwnerBranch, totalPrem to totalPremium and occCode to occupationCode, and planPA passes
     * through M.edits first.
     */
    public static void updateToAppln(Record nbFile, Record application) {
        application.set("policyNo", nbFile.get("policyNo"));
        application.set("planCode", nbFile.get("planCode"));
        application.set("caseOwnerBranch", nbFile.get("branch"));
        application.set("medical", nbFile.get("medical"));
        application.set("occupationType", nbFile.get("occupationType"));
        application.set("class", nbFile.get("class"));
        application.set("mode", nbFile.get("mode"));
        application.set("effectiveDate", nbFile.get("effectiveDate"));
        application.set("policyDate", nbFile.get("policyDate"));
        application.set("firstPay", nbFile.get("firstPay"));
        application.set("hivFlag", nbFile.get("hivFlag"));
        application.set("cardType", nbFile.get("cardType"));
        application.set("totalPremium", nbFile.get("totalPrem"));
        application.set("planPA", M.edits(nbFile.get("planPA")));
        application.set("occupationCode", nbFile.get("occCode"));
    }

    /**
     * In-memory copy only, like updateToAppln; the caller saves the record. The source field
     * insureAge becomes age.
     */
    public static void updateToInsured(Record nbFile, Record insured) {
        insured.set("preName", nbFile.get("preName"));
        insured.set("firstName", nbFile.get("firstName"));
        insured.set("lastName", nbFile.get("lastName"));
        insured.set("birthDate", nbFile.get("birthDate"));
        insured.set("age", nbFile.get("insureAge"));
        insured.set("idNo", nbFile.get("idNo"));
        insured.set("sex", nbFile.get("sex"));
    }

    /**
     * Rebuilds the rider rows for tempPolicyNo. It writes a LIFE row built from the application
     * unless the plan is a PA plan, then one row per nbRider row for applicationNo. Extra-premium
     * records are found by applicationNo + rider type + a single space.
     */
    public static void updateToRider(String applicationNo, String tempPolicyNo, Record appl,
            Record insured, Mrecord nbRider, Mrecord extraPrmFile, Mrecord riderFile) {
        // icnt only numbers the debug output inside the rider loop.
        int icnt = 0;
        clearBranchFile(tempPolicyNo, riderFile);
        // lifeSum stays "0" for PA plans, and that is the value later passed to calExtra for every
        // rider.
        String lifeSum = "0";
        RmainExtra mainExtra = new RmainExtra();
        mainExtra.set("planCode", appl.get("planCode"));
        mainExtra.set("age", appl.get("insureAge"));
        mainExtra.set("sex", appl.get("sex"));
        // With no insured record, the kb values default to age "0" and sex "M" so ExtraPrm still
        // receives both fields.
        if (insured == null) {
            mainExtra.set("kbAge", "0");
            mainExtra.set("kbSex", "M");
        } else {
            mainExtra.set("kbAge", insured.get("age"));
            mainExtra.set("kbSex", insured.get("sex"));
        }
        mainExtra.set("effectiveDate", appl.get("effectiveDate"));
        mainExtra.set("occupation", appl.get("occupationType"));
        mainExtra.set("mode", appl.get("mode"));
        mainExtra.set("spouse", "N");
        mainExtra.set("child", "N");
        // One ExtraPrm, built from the main-plan data, is reused for the life row and for every
        // rider.
        ExtraPrm extraPrm = new ExtraPrm(mainExtra);

        if (!PlanType.isPAPlan(appl.get("planCode"))) {
            lifeSum = appl.get("lifeSum");

            riderFile.set('0');
            riderFile.set("tempPolicyNo", tempPolicyNo);
            riderFile.set("contract", RiderType.LIFE);
            riderFile.set("sum", appl.get("lifeSum"));
            riderFile.set("premium", appl.get("lifePremium"));
            // The life row starts with status "N" and becomes "S" only when a matching
            // extra-premium record exists.
            riderFile.set("status", "N");
            if (extraPrmFile.equal(applicationNo + RiderType.LIFE + " ")) {
                // There are three cases. If EmRate is zero, the whole extraPremium is stored as
                // extraEU together with its year. If EpUnderwrt is zero, it is all stored as
                // extraEM. If both are non-zero, ExtraPrm.calExtra splits the premium.
                if (M.cmps(extraPrmFile.get("EmRate"), "0") == 0) {
                    riderFile.set("status", "S");
                    riderFile.set("extraEU", extraPrmFile.get("extraPremium"));
                    riderFile.set("extraYear", extraPrmFile.get("year"));
                } else if (M.cmps(extraPrmFile.get("EpUnderwrt"), "0") == 0) {
                    riderFile.set("status", "S");
                    riderFile.set("extraEM", extraPrmFile.get("extraPremium"));
                } else {
                    RriderExtra rRider = new RriderExtra();
                    rRider.set('0');
                    rRider.set("riderType", RiderType.LIFE);
                    rRider.set("sum", appl.get("lifeSum"));
                    rRider.set("premium", appl.get("lifePremium"));
                    rRider.set("EUYear", extraPrmFile.get("year"));
                    rRider.set("EM", extraPrmFile.get("EmRate"));
                    rRider.set("EU", extraPrmFile.get("EpUnderwrt"));
                    rRider.set("payYear", appl.get("payYear"));
                    // calExtra fills EMPrm and EUPrm on rRider. Both are sized to 8 characters
                    // with M.setlen before they are stored.
                    extraPrm.calExtra(rRider, "0", lifeSum);

                    riderFile.set("status", "S");
                    riderFile.set("extraEM", M.setlen(rRider.get("EMPrm"), 8));
                    riderFile.set("extraEU", M.setlen(rRider.get("EUPrm"), 8));
                    riderFile.set("extraYear", extraPrmFile.get("year"));
                }
            }
            // The LIFE row is inserted whether or not an extra-premium record was found.
            riderFile.insert();
        }
        System.out.println("appno=" + applicationNo);
        // The loop stops at the end of the file or at the first row whose applicationNo differs,
        // so it relies on the rows for one application being adjacent in key order.
        for (boolean iok = nbRider.equalGreat(applicationNo); iok && nbRider.get("applicationNo").compareTo(applicationNo) == 0; iok = nbRider.next()) {
            System.out.println(icnt++ + " " + tempPolicyNo + "   riderType=" + nbRider.get("riderType")
                    + "   sum=" + nbRider.get("sum") + "   premium=" + nbRider.get("premium"));
            riderFile.set('0');
            riderFile.set("tempPolicyNo", tempPolicyNo);
            riderFile.set("contract", nbRider.get("riderType"));
            riderFile.set("sum", nbRider.get("sum"));
            riderFile.set("premium", nbRider.get("premium"));
            // Unlike the life row, a rider row keeps the status from the source row, even when
            // extra premium applies.
            riderFile.set("status", nbRider.get("status"));
            // Only the EU and EM amounts are filled in here; status is not changed to "S" as it is
            // for the life row.
            if (extraPrmFile.equal(applicationNo + nbRider.get("riderType") + " ")) {
                if (M.cmps(extraPrmFile.get("EmRate"), "0") == 0) {
                    riderFile.set("extraEU", extraPrmFile.get("extraPremium"));
                    riderFile.set("extraYear", extraPrmFile.get("year"));
                } else if (M.cmps(extraPrmFile.get("EpUnderwrt"), "0") == 0) {
                    riderFile.set("extraEM", extraPrmFile.get("extraPremium"));
                } else {
                    // In the split case for riders, calExtra receives no EM rate or payYear, so
                    // only EUPrm is used. extraEM is the remainder of the total: an extraPremium
                    // of 500 with an EUPrm of 200 gives an extraEM of 300.
                    RriderExtra rRider = new RriderExtra();
                    rRider.set('0');
                    rRider.set("riderType", nbRider.get("riderType"));
                    rRider.set("sum", nbRider.get("sum"));
                    rRider.set("premium", nbRider.get("premium"));
                    rRider.set("EUYear", extraPrmFile.get("year"));
                    rRider.set("EU", extraPrmFile.get("EpUnderwrt"));
                    extraPrm.calExtra(rRider, "0", lifeSum);
                    riderFile.set("extraEU", M.setlen(rRider.get("EUPrm"), 8));
                    riderFile.set("extraEM", M.setlen(M.subnum(extraPrmFile.get("extraPremium"), rRider.get("EUPrm")), 8));
                    riderFile.set("extraYear", extraPrmFile.get("year"));
                }
            }
            riderFile.insert();
            System.out.println("insert << -----------------------------------------");
        }

        // Debug walk that prints each contract written for tempPolicyNo; it moves riderFile's
        // position but changes no data.
        for (boolean iok = riderFile.equalGreat(tempPolicyNo); iok && riderFile.get("tempPolicyNo").compareTo(tempPolicyNo) == 0; iok = riderFile.next()) {
            System.out.println(riderFile.get("contract"));
        }
    }

    /**
     * Writes at most one guardian row, copied from the single nbGuardian record for applicationNo.
     * The old rows are cleared before the lookup, so the branch copy is left empty when the
     * application has no guardian. parentClass is stored as guardianClass.
     */
    public static void updateToKB(String applicationNo, String tempPolicyNo, Mrecord nbGuardian, Mrecord kbFile) {
        clearBranchFile(tempPolicyNo, kbFile);
        if (!nbGuardian.equal(applicationNo)) {
            return;
        }

        kbFile.set(' ');
        kbFile.set("tempPolicyNo", tempPolicyNo);
        kbFile.set("preName", nbGuardian.get("preName"));
        kbFile.set("firstName", nbGuardian.get("firstName"));
        kbFile.set("lastName", nbGuardian.get("lastName"));
        kbFile.set("birthDate", nbGuardian.get("birthDate"));
        kbFile.set("age", nbGuardian.get("age"));
        kbFile.set("sex", nbGuardian.get("sex"));
        kbFile.set("idNo", nbGuardian.get("idNo"));
        kbFile.set("guardianClass", nbGuardian.get("parentClass"));
        kbFile.insert();
    }

    /**
     * Copies the family history rows one for one: sequence, name, idNo and relationshipCode.
     */
    public static void updateToFamily(String applicationNo, String tempPolicyNo, Mrecord nbHist, Mrecord familyFile) {
        clearBranchFile(tempPolicyNo, familyFile);
        for (boolean iok = nbHist.equalGreat(applicationNo); iok && nbHist.get("applicationNo").compareTo(applicationNo) == 0; iok = nbHist.next()) {
            familyFile.set(' ');
            familyFile.set("tempPolicyNo", tempPolicyNo);
            familyFile.set("sequence", nbHist.get("sequence"));
            familyFile.set("preName", nbHist.get("preName"));
            familyFile.set("firstName", nbHist.get("firstName"));
            familyFile.set("lastName", nbHist.get("lastName"));
            familyFile.set("idNo", nbHist.get("idNo"));
            familyFile.set("relationshipCode", nbHist.get("relationshipCode"));
            familyFile.insert();
        }
    }

    /**
     * Copies each dependent row with its type, sequence, personal data, cardType and status.
     */
    public static void updateToDependent(String applicationNo, String tempPolicyNo, Mrecord nbDependent, Mrecord dependentFile) {
        clearBranchFile(tempPolicyNo, dependentFile);
        for (boolean iok = nbDependent.equalGreat(applicationNo); iok && nbDependent.get("applicationNo").compareTo(applicationNo) == 0; iok = nbDependent.next()) {
            dependentFile.set(' ');
            dependentFile.set("tempPolicyNo", tempPolicyNo);
            dependentFile.set("type", nbDependent.get("type"));
            dependentFile.set("sequence", nbDependent.get("sequence"));
            dependentFile.set("preName", nbDependent.get("preName"));
            dependentFile.set("firstName", nbDependent.get("firstName"));
            dependentFile.set("lastName", nbDependent.get("lastName"));
            dependentFile.set("sex", nbDependent.get("sex"));
            dependentFile.set("idNo", nbDependent.get("idNo"));
            dependentFile.set("birthDate", nbDependent.get("birthDate"));
            dependentFile.set("age", nbDependent.get("age"));
            dependentFile.set("cardType", nbDependent.get("cardType"));
            dependentFile.set("status", nbDependent.get("status"));
            dependentFile.insert();
        }
    }

    /**
     * Copies the organization rows, trimming the organization name of surrounding whitespace
     * before it is stored.
     */
    public static void updateToOrg(String applicationNo, String tempPolicyNo, Mrecord nborg, Mrecord dborg) {
        clearBranchFile(tempPolicyNo, dborg);
        for (boolean iok = nborg.equalGreat(applicationNo); iok && nborg.get("applicationNo").compareTo(applicationNo) == 0; iok = nborg.next()) {
            dborg.set(' ');
            dborg.set("tempPolicyNo", tempPolicyNo);
            dborg.set("type", nborg.get("type"));
            dborg.set("sequence", nborg.get("sequence"));
            dborg.set("organizationName", nborg.get("organizationName").trim());
            dborg.insert();
        }
    }

    /**
     * Copies the person rows. The identity fields depend on the record layouts: if the target uses
     * the new person layout and the source does too, idNo, birthDate and reserve are copied. If
     * only the target uses it, idNo is set to CitizenID.BLANK_ID and birthDate to "00000000".
     * Otherwise those fields are not set.
     */
    public static void updateToPerson(String applicationNo, String tempPolicyNo, Mrecord nborg, Mrecord dborg) {
        clearBranchFile(tempPolicyNo, dborg);
        for (boolean iok = nborg.equalGreat(applicationNo); iok && nborg.get("applicationNo").compareTo(applicationNo) == 0; iok = nborg.next()) {
            dborg.set(' ');
            dborg.set("tempPolicyNo", tempPolicyNo);
            dborg.set("type", nborg.get("type"));
            dborg.set("sequence", nborg.get("sequence"));
            dborg.set("preName", nborg.get("preName"));
            dborg.set("firstName", nborg.get("firstName"));
            dborg.set("lastName", nborg.get("lastName"));
            if (ClientApp.isNewPerson(dborg.layout())) {
                System.out.println("Person : updateBranch person - 1");
                if (ClientApp.isNewPerson(nborg.layout())) {
                    System.out.println("updateBranch person - 1.1");
                    dborg.set("idNo", nborg.get("idNo"));
                    dborg.set("birthDate", nborg.get("birthDate"));
                    dborg.set("reserve", nborg.get("reserve"));
                } else {
                    System.out.println("Person updateBranch person - 1.2");
                    dborg.set("idNo", CitizenID.BLANK_ID);
                    dborg.set("birthDate", "00000000");
                }
            }
            dborg.insert();
        }
    }

    /**
     * Copies the payer rows; the source payerType becomes personFlag.
     */
    public static void updateToPayer(String applicationNo, String tempPolicyNo, Mrecord nbPayer, Mrecord payerFile) {
        clearBranchFile(tempPolicyNo, payerFile);
        for (boolean iok = nbPayer.equalGreat(applicationNo); iok && nbPayer.get("applicationNo").compareTo(applicationNo) == 0; iok = nbPayer.next()) {
            payerFile.set(' ');
            payerFile.set("tempPolicyNo", tempPolicyNo);
            payerFile.set("sequence", nbPayer.get("sequence"));
            payerFile.set("personFlag", nbPayer.get("payerType"));
            payerFile.set("relationshipCode", nbPayer.get("relationshipCode"));
            payerFile.set("percentShare", nbPayer.get("percentShare"));
            payerFile.insert();
        }
    }

    /**
     * Copies the beneficiary rows; the source bnfType becomes personFlag, the same target field
     * the payer rows use.
     */
    public static void updateToBenefit(String applicationNo, String tempPolicyNo, Mrecord nbBenefit, Mrecord benefitFile) {
        clearBranchFile(tempPolicyNo, benefitFile);
        for (boolean iok = nbBenefit.equalGreat(applicationNo); iok && nbBenefit.get("applicationNo").compareTo(applicationNo) == 0; iok = nbBenefit.next()) {
            benefitFile.set(' ');
            benefitFile.set("tempPolicyNo", tempPolicyNo);
            benefitFile.set("sequence", nbBenefit.get("sequence"));
            benefitFile.set("personFlag", nbBenefit.get("bnfType"));
            benefitFile.set("relationshipCode", nbBenefit.get("relationshipCode"));
            benefitFile.set("percentShare", nbBenefit.get("percentShare"));
            benefitFile.insert();
        }
    }

    /**
     * Overload for callers with one address source; it passes null as the second source.
     */
    public static void updateToAddress(String applicationNo, String tempPolicyNo, Mrecord nbAddress, Mrecord dbAddress) {
        updateToAddress(applicationNo, tempPolicyNo, nbAddress, null, dbAddress);
    }

    /**
     * Rows from the first source always get country code "THA". Rows from the second source keep
     * their own country code.
     */
    public static void updateToAddress(String applicationNo, String tempPolicyNo, Mrecord nbAddress, Mrecord nbAddress2, Mrecord dbAddress) {
        clearBranchFile(tempPolicyNo, dbAddress);
        for (boolean iok = nbAddress.equalGreat(applicationNo); iok && nbAddress.get("applicationNo").compareTo(applicationNo) == 0; iok = nbAddress.next()) {
            dbAddress.set(' ');
            dbAddress.set("tempPolicyNo", tempPolicyNo);
            dbAddress.set("addressType", nbAddress.get("addressType"));
            dbAddress.set("sequence", nbAddress.get("sequence"));
            dbAddress.set("address", nbAddress.get("address"));
            dbAddress.set("tumbon", nbAddress.get("tumbon"));
            dbAddress.set("zipCode", nbAddress.get("zipCode"));
            dbAddress.set("countryCode", "THA");
            dbAddress.insert();
        }

        // the second address source is optional
        for (boolean iok = nbAddress2 != null && nbAddress2.equalGreat(applicationNo); 
             iok && nbAddress2.get("applicationNo").compareTo(applicationNo) == 0; 
             iok = nbAddress2.next()) {
            dbAddress.set(' ');
            dbAddress.set("tempPolicyNo", tempPolicyNo);
            dbAddress.set("addressType", nbAddress2.get("addressType"));
            dbAddress.set("sequence", nbAddress2.get("sequence"));
            dbAddress.set("address", nbAddress2.get("address"));
            dbAddress.set("tumbon", nbAddress2.get("tumbon"));
            dbAddress.set("zipCode", nbAddress2.get("zipCode"));
            // A blank or all-space countryCode falls back to "THA".
            dbAddress.set("countryCode", nbAddress2.get("countryCode").trim().length() == 0 ? "THA" : nbAddress2.get("countryCode"));
            dbAddress.insert();
        }

        // For address type "I", fills the gaps in sequences 2 and 3. The key is tempPolicyNo + "I"
        // + the sequence digit. If only I1 exists, I2 and I3 are both created as copies of it,
        // with only the sequence changed. Any exception is printed and swallowed, so the rows
        // already inserted above stay in place.
        try {
            if (!dbAddress.equal(tempPolicyNo + "I" + 2)) {
                // The file is positioned on I1 again here, because the failed lookup just before
                // it may have moved the cursor; copy() must read sequence 1's data.
                if (dbAddress.equal(tempPolicyNo + "I" + 1)) {
                    Record r = dbAddress.copy();
                    r.set("sequence", "2");
                    CFile.insert(dbAddress, r); // copy sequence 1 as sequence 2
                }
            }
            if (!dbAddress.equal(tempPolicyNo + "I" + 3)) {
                // Repositions on I1 for the same reason before the sequence 3 copy.
                if (dbAddress.equal(tempPolicyNo + "I" + 1)) {
                    Record r = dbAddress.copy();
                    r.set("sequence", "3");
                    CFile.insert(dbAddress, r); // copy sequence 1 as sequence 3
                }
            }
        } catch (Exception e) {
            System.out.println("Error : " + e.getMessage());
        }

    }

    /**
     * Copies the telephone rows; the source type becomes phoneType, under the address type and
     * sequence they belong to.
     */
    public static void updateToTelephone(String applicationNo, String tempPolicyNo, Mrecord nbTelephone, Mrecord tbTelephone) {
        clearBranchFile(tempPolicyNo, tbTelephone);
        for (boolean iok = nbTelephone.equalGreat(applicationNo); iok && nbTelephone.get("applicationNo").compareTo(applicationNo) == 0; iok = nbTelephone.next()) {
            tbTelephone.set(' ');
            tbTelephone.set("tempPolicyNo", tempPolicyNo);
            tbTelephone.set("addressType", nbTelephone.get("addressType"));
            tbTelephone.set("sequence", nbTelephone.get("sequence"));
            tbTelephone.set("phoneType", nbTelephone.get("type"));
            tbTelephone.set("phoneSeq", nbTelephone.get("phoneSeq"));
            tbTelephone.set("phoneNo", nbTelephone.get("phoneNo"));
            tbTelephone.set("extension", nbTelephone.get("extension"));
            tbTelephone.insert();
        }
    }

    /**
     * Copies the name rows, each tagged with personType "I".
     */
    public static void updateToName(String applicationNo, String tempPolicyNo, Mrecord nbName, Mrecord trName) {
        clearBranchFile(tempPolicyNo, trName);
        for (boolean iok = nbName.equalGreat(applicationNo); iok && nbName.get("applicationNo").compareTo(applicationNo) == 0; iok = nbName.next()) {
            trName.set(' ');
            trName.set("tempPolicyNo", tempPolicyNo);
            trName.set("personType", "I");
            trName.set("sequence", nbName.get("sequence"));
            trName.set("preName", nbName.get("preName"));
            trName.set("firstName", nbName.get("firstName"));
            trName.set("lastName", nbName.get("lastName"));
            trName.insert();
        }

    }

    /**
     * Copies the impairment message rows, three message lines per rider sequence.
     */
    public static void updateToImpairment(String applicationNo, String tempPolicyNo, Mrecord nbImpairMessage, Mrecord trImpairMessage) {
        clearBranchFile(tempPolicyNo, trImpairMessage);
        for (boolean iok = nbImpairMessage.equalGreat(applicationNo); iok && nbImpairMessage.get("applicationNo").compareTo(applicationNo) == 0; iok = nbImpairMessage.next()) {
            trImpairMessage.set(' ');
            trImpairMessage.set("tempPolicyNo", tempPolicyNo);
            trImpairMessage.set("riderSequence", nbImpairMessage.get("riderSequence"));
            trImpairMessage.set("messageLine1", nbImpairMessage.get("messageLine1"));
            trImpairMessage.set("messageLine2", nbImpairMessage.get("messageLine2"));
            trImpairMessage.set("messageLine3", nbImpairMessage.get("messageLine3"));
            trImpairMessage.insert();
        }

    }

    /**
     * Sets updateFlag to "P" on every row for tempPolicyNo whose planCode differs from the given
     * one. Rows that already carry "P", or that have the same plan, are not rewritten. Example:
     * with plan A given, rows for plans A and B change only B.
     */
    public static void updateDsubmit(String tempPolicyNo, String planCode, Mrecord dp) {
        boolean iok = false;
        dp.start(1);
        // If the first lookup fails the method does nothing. Otherwise the walk ends at the first
        // row of another tempPolicyNo or at the end of the file.
        if (iok = dp.equal(tempPolicyNo)) {
            while (iok && dp.get("tempPolicyNo").compareTo(tempPolicyNo) == 0) {
                if (dp.get("updateFlag").compareTo("P") != 0 && dp.get("planCode").compareTo(planCode) != 0) {
                    dp.set("updateFlag", "P");
                    dp.update();
                }
                iok = dp.next();
            }
        }
    }

    /**
     * Deletes the rows whose tempPolicyNo equals the given one. The lookup is repeated after each
     * delete, so the loop ends when no row is found at or after the key, or when the first row
     * found belongs to another policy.
     */
    private static void clearBranchFile(String tempPolicyNo, Mrecord branchFile) {
        while (branchFile.equalGreat(tempPolicyNo) && branchFile.get("tempPolicyNo").compareTo(tempPolicyNo) == 0) {
            branchFile.delete();
        }

    }

    /**
     * Inserts one insured row directly. Unlike the updateTo methods, it does not clear existing
     * rows for tempPolicyNo first.
     */
    public static void insertToInsured(String tempPolicyNo, Mrecord nbFile, Mrecord insured) {
        insured.set(' ');
        insured.set("tempPolicyNo", tempPolicyNo);
        insured.set("preName", nbFile.get("preName"));
        insured.set("firstName", nbFile.get("firstName"));
        insured.set("lastName", nbFile.get("lastName"));
        insured.set("birthDate", nbFile.get("birthDate"));
        insured.set("age", nbFile.get("insureAge"));
        insured.set("idNo", nbFile.get("idNo"));
        insured.set("sex", nbFile.get("sex"));
        insured.insert();
    }

    /**
     * Returns without writing anything when appl has no row for applicationNo.
     */
    public static void insertToAppln(String recorderBranchNo, String applicationNo, String tempPolicyNo, Mrecord appl, Mrecord dbAppln) {
        Mrecord db = null;
        String s = "";
        System.out.println("insertToAppln : " + tempPolicyNo);
        if (!appl.equal(applicationNo)) {
            return;
        }
        // Looks up the agent's salesID in sales/person. If the file cannot be opened or the agent
        // is not found, s stays "" and both sales ID fields are written blank. The finally block
        // closes the file whenever it was opened.
        try {
            db = CFile.opens("sales", "person");
            db.start(1);
            if (db.equal(appl.get("agent"))) {
                s = db.get("salesID");
            }
        } catch (Exception e) {
            System.out.println("Error : " + e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // Several fields are fixed constants: status "C", submitType "B", approveLocation "H",
        // lapse flag and the four HIV locations "N", and payDate and policyDate "00000000".
        // recorderBranch repeats the case owner branch, and benefitRate takes the firstPay value.
        dbAppln.set(' ');
        dbAppln.set("tempPolicyNo", tempPolicyNo);
        dbAppln.set("tempRpNo", appl.get("tempRpNo"));
        dbAppln.set("caseOwnerBranch", appl.get("branch"));
        dbAppln.set("recorderBranch", appl.get("branch"));
        dbAppln.set("applicationStatus", "C");
        dbAppln.set("cardType", appl.get("cardType"));
        dbAppln.set("submitType", "B");
        dbAppln.set("originSalesID", s);
        dbAppln.set("salesID", s);
        dbAppln.set("tabianLapseFlag", "N");
        dbAppln.set("payDate", "00000000");
        dbAppln.set("recordDate", DateInfo.sysDate());
        dbAppln.set("effectiveDate", appl.get("effectiveDate"));
        dbAppln.set("mode", appl.get("mode"));
        dbAppln.set("occupationType", appl.get("occupationType"));
        dbAppln.set("occupationCode", appl.get("occCode"));
        dbAppln.set("class", appl.get("class"));
        dbAppln.set("medical", appl.get("medical"));
        dbAppln.set("hivFlag", appl.get("hivFlag"));
        dbAppln.set("firstPay", appl.get("firstPay"));
        dbAppln.set("totalPremium", appl.get("totalPrem"));
        dbAppln.set("benefitRate", appl.get("firstPay"));
        dbAppln.set("approveLocation", "H");
        dbAppln.set("licenseNo", appl.get("licenseNo"));
        dbAppln.set("salesName", appl.get("saleName"));
        dbAppln.set("policyDate", "00000000");
        dbAppln.set("userID", appl.get("underwriter"));
        dbAppln.set("hivLocation1", "N");
        dbAppln.set("hivLocation2", "N");
        dbAppln.set("hivLocation3", "N");
        dbAppln.set("hivLocation4", "N");
        dbAppln.set("planCode", appl.get("planCode"));
        // yymm receives the recorderBranchNo argument as passed.
        dbAppln.set("yymm", recorderBranchNo);
        dbAppln.set("applicationNo", applicationNo);
        // The insert result is only printed; the tempPolicyNo stamp below is written back to appl
        // whether or not the insert succeeded.
        boolean ok = dbAppln.insert();
        System.out.println("insert nbapplication : " + ok);
        appl.set("tempPolicyNo", tempPolicyNo);
        appl.update();

    }
}
