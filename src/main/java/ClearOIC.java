/*
 * Deletes one temporary application, named by the key argument, together with its records in the
 * branch new-business files, dsubmit and summaryvoucher, and then its underwriting records for the
 * application's yymm. Nothing is deleted unless nbapplication has the key. yymm and applicationNo
 * are read from the application handle after its delete, and each deletion prints its result.
 */
import manit.M;
import manit.Masic;
import manit.Mrecord;

import utility.cfile.CFile;

class ClearOIC {

    public static void main(String[] args) {
        try {

            // An exception ends the run with a message, and deletions already made stay in place.
            new ClearOIC(args[0]);
        } catch (Exception e) {
            System.out.println("E - " + e.getMessage());
        }


    }

    ClearOIC(String key) throws Exception {

        Mrecord application = CFile.opens("cbranch", "nbapplication");
        Mrecord insurer = CFile.opens("cbranch", "nbinsured");
        Mrecord address = CFile.opens("cbranch", "nbaddress");
        Mrecord phone = CFile.opens("cbranch", "nbtelephone");
        Mrecord beneficiary = CFile.opens("cbranch", "nbbeneficiary");
        Mrecord nbperson = CFile.opens("cbranch", "nbperson");
        Mrecord submit = CFile.opens("cbranch", "dsubmit");
        submit.start(1);
        Mrecord sum = CFile.opens("cbranch", "summaryvoucher");


        if (application.equal(key) && application.equal(key)) {
            System.out.println("TMP - " + key + " " + application.get("yymm") + " " + application.get("applicationNo"));
            // One insurer record keyed by key and one address record keyed by key plus I1 are
            // deleted.
            if (insurer.equal(key))
                System.out.println("del fnbi " + insurer.delete());

            if (address.equal(key + "I1"))
                System.out.println("del fadr " + address.delete());
            
            // Each of the person, beneficiary and phone loops starts at the first key at or after
            // key and deletes rows until tempPolicyNo changes.
            boolean blo = nbperson.equalGreat(key);
            while(blo && nbperson.get("tempPolicyNo").compareTo(key) == 0 ) {
                System.out.println("del fpers " + nbperson.delete());
                blo = nbperson.next();
            }
			blo = beneficiary.equalGreat(key);
            while(blo && beneficiary.get("tempPolicyNo").compareTo(key) == 0 ) {
                System.out.println("del fnbf  " + beneficiary.delete());
                blo = beneficiary.next();
            }
			blo = phone.equalGreat(key);
            while(blo && phone.get("tempPolicyNo").compareTo(key) == 0 ) {
                System.out.println("del phone " + phone.delete());
                blo = phone.next();
            }

            System.out.println("del nb = " + application.delete());

            if (submit.equal(key)) {
                // The raw bytes of each submit and voucher record are printed before it is
                // deleted, so the removed data appears in the output.
                System.out.println("DSD - " + new String(submit.copy().getBytes()) + " " + submit.delete());
                // The voucher is searched with great from the submitNo and deleted only when the
                // found record's submitNo equals the submit record's.
                if (sum.great(submit.get("submitNo"))) {
                    if (sum.get("submitNo").compareTo(submit.get("submitNo")) == 0) {
                        System.out.println("DSD - " + new String(sum.copy().getBytes()) + " " + sum.delete());
                    }
                }
            }

            // no underwriting files to clear when yymm is all zeros
            if (M.itis(application.get("yymm"), '0')) return;
            
            // The underwriting files are opened through Masic, with names built from yymm, such as
            // appln followed by the yymm value.
            Mrecord appln = Masic.opens("appln" + application.get("yymm") + "@cunderwrite");
            Mrecord adr = Masic.opens("adr" + application.get("yymm") + "@cunderwrite");
            Mrecord phone1 = Masic.opens("phone" + application.get("yymm") + "@cunderwrite");
            Mrecord bnf = Masic.opens("bnf" + application.get("yymm") + "@cunderwrite");
            Mrecord person = Masic.opens("person" + application.get("yymm") + "@cunderwrite");

            if (appln.equal(application.get("applicationNo")))
                System.out.println("fap " + appln.delete());

            // Address, telephone, beneficiary and person rows are reached with great from
            // applicationNo and deleted while applicationNo matches.
            String akey = application.get("applicationNo");
            blo = adr.great(akey);
            while(blo && adr.get("applicationNo").compareTo(akey) == 0 ) {
                System.out.println("uadr " + adr.delete());
                blo = adr.next();
            }

            blo = phone1.great(akey);
            while(blo && phone1.get("applicationNo").compareTo(akey) == 0 ) {
                System.out.println("utel " + phone1.delete());
                blo = phone1.next();
            }
			
            blo = bnf.great(akey);
            while(blo && bnf.get("applicationNo").compareTo(akey) == 0 ) {
                System.out.println("ubnf " + bnf.delete());
                blo = bnf.next();
            }
			
            blo = person.great(akey);
            while(blo && person.get("applicationNo").compareTo(akey) == 0 ) {
                System.out.println("upers " + person.delete());
                blo = person.next();
            }

        }
    }


}
