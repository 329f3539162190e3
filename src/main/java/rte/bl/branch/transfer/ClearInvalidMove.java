/*
 * Command-line job that deletes repeated move records for one sending branch from a move file. The
 * first argument completes the file name and the second is the branch. Records of that branch are
 * read in key order, and each is compared field by field over the checkField list with the last
 * record kept.
 */
package rte.bl.branch.transfer;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

class ClearInvalidMove {
    public static void main(String args[]) {
        new ClearInvalidMove( (Object)args );
    }
    
    ClearInvalidMove( Object data ) {
        
        String passWord = ((String[])data)[0];
        
        String branch = ((String[])data)[1];
        
        Mrecord moveFile = null;
        try {
            moveFile = CFile.opens("move" + passWord + "@cbranch");

            // Only these fields must all be equal for a record to count as a repeat; any field not
            // listed is ignored in the comparison.
            String[] checkField = new String[] {
                "senderBranch",
                "senderSalesID",
                "senderTabianLapseFlag",
                "senderUnitName",
                "senderDivisionName",
                "receiverBranch",
                "receiverSalesID",
                "receiverTabianLapseFlag",
                "receiverUnitName",
                "receiverDivisionName",
                "policyNo",
                "moveDate",
                "typeOfPolicy",
                "effectiveCode",
                "moveStatus" 
                };
                
            boolean duplicate = true;
                
            // The comparison baseline starts blank, so the branch's first record is always kept.
            moveFile.first();
            Record rc1 = moveFile.copy();
            rc1.set(' ');
            Record rc2 = null;

            boolean record;
            // The scan begins with great(branch) and ends at the first record whose senderBranch
            // fails the three-character match.
            for( record = moveFile.great(branch); record && M.match(3, branch, 0, moveFile.get("senderBranch"), 0); record = moveFile.next() ) {
                duplicate = true;

                rc2 = moveFile.copy();
                
                for( int i = 0; i < checkField.length; i++ ) {
                    if( !rc1.get(checkField[i]).equals(rc2.get(checkField[i]) ) ) {
                        duplicate = false;
                        break;
                    }
                }
                // rc1 changes only when a record differs, so in a run A, A, A the second and third
                // are deleted and the first is kept; an identical record separated from it by a
                // different one is kept.
                if( !duplicate ) {
                    rc1 = moveFile.copy();
                } else {
                    moveFile.delete();
                }
            }
            moveFile.close();
        } catch( Exception e ) {
            System.out.println("ClearInvalidMove ERROR : " + e.getMessage());
            if( moveFile != null ) {
                try {
                    moveFile.close();
                } catch( Exception ce ) {
                    System.out.println("ClearInvalidMove ERROR : " + ce.getMessage());
                }
            }
        }
    }
}
