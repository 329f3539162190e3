package rte.bl.branch.transfer;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

/**
 * Copies records from one allmove file into another that is opened with openbuild. The source file
 * is never changed.
 */
class ClearInvalidMove5407 {
    public static void main(String args[]) {
        new ClearInvalidMove5407( (Object)args );
    }

    ClearInvalidMove5407( Object data ) {

        String branch = ((String[])data)[0];

        try {
            Mrecord moveFile255407 = CFile.opens("allmove255407@cbranch");
            Mrecord moveFile255413 = CFile.openbuild("allmove255413@cbranch");

            String[] checkField = new String[] {
                "senderBranch",
                "senderSalesID",
                "senderTabianLapseFlag",
                "senderDepositNo",
                "senderUnitCode",
                "senderUnitSalesID",
                "receiverBranch",
                "receiverSalesID",
                "receiverTabianLapseFlag",
                "receiverDepositNo",
                "receiverUnitCode",
                "receiverUnitSalesID",
                "policyNo",
                "moveDate"
                };

            boolean duplicate = true;

            moveFile255407.first();
            Record rc1 = moveFile255407.copy();
            rc1.set(' ');
            Record rc2 = null;

            boolean record;
            
            // "999" copies every record whose senderBranch does not occur in the list. indexOf
            // tests substrings, so an empty or partial code found inside the list is excluded too.
            if (branch.equals("999")) {
                for (record = moveFile255407.first(); record; record = moveFile255407.next()) {
                    if ("307|453|472|531|532|533|534".indexOf(moveFile255407.get("senderBranch")) < 0) {
                        moveFile255413.insert(moveFile255407.copy());
                    }
                }
            } else {
                // Any other branch copies only the first record of each run of records equal in
                // the listed fields, limited to that branch.
                for (record = moveFile255407.great(branch); record && M.match(3, branch, 0, moveFile255407.get("senderBranch"), 0); record = moveFile255407.next()) {
                    duplicate = true;

                    rc2 = moveFile255407.copy();

                    for( int i = 0; i < checkField.length; i++ ) {
                        // rc1 starts blank, so the branch's first record is always copied.
                        if( !rc1.get(checkField[i]).equals(rc2.get(checkField[i]) ) ) {
                            duplicate = false;
                            break;
                        }
                    }
                    if( !duplicate ) {
                        moveFile255413.insert(moveFile255407.copy());
                        rc1 = moveFile255407.copy();
                    }
                }
            }

            moveFile255407.close();
            moveFile255413.close();
        } catch( Exception e ) {
            System.out.println("ClearInvalidMove ERROR : " + e.getMessage());
        }
    }
}
