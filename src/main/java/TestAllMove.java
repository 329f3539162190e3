/*
 * Prints tab-separated rows from allmove+moveDate@cbranch and then move+moveDate@cbranch, where
 * moveDate is args[0], keeping only records whose moveDate field equals 25570318 and whose
 * senderBranch equals 571. Each file is read from first() to its end, so every record is tested.
 * main exits with status 0 after printData returns and 2 if something it runs throws.
 */
import manit.Mrecord;

import utility.cfile.CFile;

public  class TestAllMove {

    public static void main(String args[]) {

        // Exit status is 0 whenever printData returns, even after an error, because printData
        // catches its own exceptions; 2 comes only from failures here, such as a missing args[0].
        try {
            TestAllMove move = new TestAllMove();
            move.printData(args[0]);
            System.exit(0);
            
        }
        catch(Exception e) {
           System.out.println("Error : "+e.getMessage());
           System.exit(2);
        }
    }

    void printData(String moveDate) {

        try {

            // args[0] only picks the file; rows are filtered on the fixed moveDate and
            // senderBranch values below, independent of the argument.
            Mrecord allmove = CFile.opens("allmove"+moveDate+"@cbranch");
            for(boolean p=allmove.first();p;p=allmove.next()) {

                if(!allmove.get("moveDate").equals("25570318")) {
                    continue;
                }
                if(!allmove.get("senderBranch").equals("571")) {
                    continue;
                }
                System.out.println(allmove.get("senderBranch")+"\t"+
                                   allmove.get("senderDepositNo")+"\t"+
                                   allmove.get("senderSalesID")+"\t"+

                                   allmove.get("senderUnitCode")+"\t"+
                                   allmove.get("senderUnitSalesID")+"\t"+
                                   allmove.get("senderTabianLapseFlag")+"\t"+
                                   allmove.get("receiverBranch")+"\t"+
                                   allmove.get("receiverDepositNo")+"\t"+
                                   allmove.get("receiverSalesID")+"\t"+

                                   allmove.get("receiverUnitCode")+"\t"+
                                   allmove.get("receiverUnitSalesID")+"\t"+
                                   allmove.get("receiverTabianLapseFlag")+"\t"+
                                   allmove.get("policyNo")+"\t"+
                                   allmove.get("moveDate"));
            }

            // The move file is read only after allmove completes; an exception in either loop
            // skips the rest and is printed as the exception itself.
            Mrecord move = CFile.opens("move"+moveDate+"@cbranch");
            for(boolean p=move.first();p;p=move.next()) {

                if(!move.get("moveDate").equals("25570318")) {
                    continue;
                }
                if(!move.get("senderBranch").equals("571")) {
                    continue;
                }

                // Rows from this file carry fewer sender and receiver fields, plus typeOfPolicy,
                // effectiveCode, moveStatus and reserve.
                System.out.println(move.get("senderBranch")+"\t"+
                                   move.get("senderSalesID")+"\t"+
                                   move.get("senderTabianLapseFlag")+"\t"+

                                   move.get("receiverBranch")+"\t"+
                                   move.get("receiverSalesID")+"\t"+
                                   move.get("receiverTabianLapseFlag")+"\t"+

                                   move.get("policyNo")+"\t"+
                                   move.get("moveDate")+"\t"+
                                   move.get("typeOfPolicy")+"\t"+

                                   move.get("effectiveCode")+"\t"+
                                   move.get("moveStatus")+"\t"+
                                   move.get("reserve"));
            }
        }
        catch(Exception e) {
           System.out.println(e);
        }
    }

}
