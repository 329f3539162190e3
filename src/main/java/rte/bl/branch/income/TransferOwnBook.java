/*
 * Moves ownbook records off branch 012, giving each the branch code and depositNo of its
 * salesperson from person@sales, and logs every visited record to a report file and the console.
 * The constructor scans ownbook@cbranch from key 012 while the branch stays 012. It performs each
 * rewrite through ownbook2, a second handle on the same file, which it looks up by the record's
 * old branch and depositNo.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class TransferOwnBook {
	/**
	 * ownbook only scans, and ownbook2 is positioned separately for each update, so the scan
	 * handle is never used for writes.
	 */
	Mrecord ownbook, ownbook2, person;
    FileOutputStream outFile = null; 
	public TransferOwnBook() {
        try {
            outFile = new FileOutputStream("transferownbook012.txt");
            outFile.write("transfer agent from 012 to 007 or 998 or 994 because branch 012 is closed\n".getBytes());
            outFile.write("oldbranch,olddepositNo,salesID,accountNo,preName,firstName,lastName,newbranchCode,newdepositNo\n".getBytes());
            System.out.println("oldbranch,olddepositNo,salesID,accountNo,preName,firstName,lastName,newbranchCode,newdepositNo");
        
            int i;
            ownbook = CFile.opens("ownbook@cbranch");
            ownbook2 = CFile.opens("ownbook@cbranch");
            person = CFile.opens("person@sales");
            boolean b =true;
            b = ownbook.great("012");
            // The scan ends when great or next returns false or the record's branch stops being
            // 012.
            while (b && ownbook.get("branch").equals("012")) {
                if (person.equal(ownbook.get("salesID"))) {
                    System.out.println(ownbook.get("branch")+","+ownbook.get("depositNo")+","+
                                        ownbook.get("salesID")+","+ownbook.get("accountNo")+","+
                                        ownbook.get("preName")+","+ownbook.get("firstName")+","+
                                        ownbook.get("lastName")+","+
                                        person.get("branchCode")+","+person.get("depositNo") );
                    // The file row is written before the update lookup, so it appears even when
                    // ownbook2 cannot find the record; that case is reported only on the console.
                    outFile.write(M.utos(ownbook.get("branch")+","+ownbook.get("depositNo")+","+
                                        ownbook.get("salesID")+","+ownbook.get("accountNo")+","+
                                        ownbook.get("preName")+","+ownbook.get("firstName")+","+
                                        ownbook.get("lastName")+","+
                                        person.get("branchCode")+","+person.get("depositNo")+"\n") );
                    //update Mrecord
                    if( ownbook2.equal(ownbook.get("branch")+ownbook.get("depositNo")) ){
                        // ownbook2 is found by branch followed by depositNo with no separator.
                        // Both of those fields are then replaced, so the record ends up with the
                        // person's branch code and depositNo.
                        ownbook2.set("branch", person.get("branchCode"));
                        ownbook2.set("depositNo", person.get("depositNo"));
                        ownbook2.update();
                    }else{
                        System.out.println("--  Not Found in ownbook for update  -- "+ ownbook.get("branch")+","+ownbook.get("depositNo")+","+
                                        ownbook.get("salesID")+","+ownbook.get("accountNo")+","+
                                        ownbook.get("preName")+","+ownbook.get("firstName")+","+
                                        ownbook.get("lastName") );
                    }
                } else {
                    System.out.println("--  Not Found in person -- "+ ownbook.get("branch")+","+ownbook.get("depositNo")+","+
                                        ownbook.get("salesID")+","+ownbook.get("accountNo")+","+
                                        ownbook.get("preName")+","+ownbook.get("firstName")+","+
                                        ownbook.get("lastName") );
                    // Without a matching person, the record is logged with a marker in place of
                    // the new columns and is not changed.
                    outFile.write(M.utos(ownbook.get("branch")+","+ownbook.get("depositNo")+","+
                                        ownbook.get("salesID")+","+ownbook.get("accountNo")+","+
                                        ownbook.get("preName")+","+ownbook.get("firstName")+","+
                                        ownbook.get("lastName")+","+
                                        "Not Found in person\n") );
                }
                // next runs after both outcomes of the person lookup; skipping it would loop
                // forever on one record.
                b =ownbook.next();
            }
            outFile.close();
        }catch(Exception e){
            System.out.println(e);
        }finally{
            // Each close group has its own try, so a failing file close does not stop the record
            // handles from closing. However, one failing record close does skip the handles after
            // it in the same group.
            try {
                if (outFile != null) outFile.close();
            } catch (Exception e) {
                System.out.println(e);
            }
            try {
                if (ownbook != null) ownbook.close();
                if (ownbook2 != null) ownbook2.close();
                if (person != null) person.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
	}

	public static void main(String[] args) {
		TransferOwnBook transferOwnBook = new TransferOwnBook();
	}
}
