/*
 * Moves attorney records off branch 012 onto the branch of the salesperson who owns them, and
 * writes one report line for every record it visits. The constructor does all the work. It scans
 * attorney@cbranch from key 012 and looks up each record's ownSalesID in person@sales. For a
 * matched record whose endDate compares above a fixed cutoff, it rewrites the branch through a
 * second handle on the same file. Report lines are tagged when the cutoff has not been passed or
 * the person is missing, and the console repeats what is written.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class TransferAttorney {
    /**
     * attorney drives the scan, while attorney2 is a separate handle on the same file that is used
     * only for the keyed lookup and update, so writes never go through the scanning handle.
     */
    Mrecord attorney, attorney2, person, person3;
    FileOutputStream outFile = null;
    public TransferAttorney() {
        try {
            // FileOutputStream with only a name creates the report in the working directory and
            // overwrites any existing file of that name.
            outFile = new FileOutputStream("transfer0ttorney12.txt");
            outFile.write("transfer agent from 012 to 007 or 998 or 994 because branch 012 is closed\n".getBytes());
            outFile.write("oldbranch,ownSalesID,typeOfBenefit,attorneyCitizenID,typeOfAttorney,startDate,endDate,newbranchCode\n".getBytes());
            int i;
            int no = 0;
            String newBra = "";
            attorney = CFile.opens("attorney@cbranch");
            attorney2 = CFile.opens("attorney@cbranch");
            person = CFile.opens("person@sales");
            boolean b =true;
            // The loop stops as soon as great or next returns false or the current record's branch
            // is no longer 012, so only branch-012 records are processed.
            b = attorney.great("012");
            while (b && attorney.get("branch").equals("012")) {
                no++;
                //find new branch from sales
                if ( person.equal(attorney.get("ownSalesID")) ) {
                    // This branch runs only when person.equal found the salesperson, and that
                    // person's branchCode becomes the target branch in both the report and the
                    // update.
                    System.out.println(attorney.get("branch")+","+
                                        attorney.get("ownSalesID")+","+
                                        attorney.get("typeOfBenefit")+","+
                                        attorney.get("attorneyCitizenID")+","+
                                        attorney.get("typeOfAttorney")+","+
                                        attorney.get("startDate")+","+
                                        attorney.get("endDate")+","+
                                        person.get("branchCode")+","+
                                        newBra);
                    // M.cmps must return a positive value for the transfer to happen, so an
                    // endDate equal to the cutoff (result 0) or below it is reported as time up
                    // and left on branch 012.
                    if( M.cmps(attorney.get("endDate"), "25580531") > 0){
                        // The report row is written before the attorney2 lookup, so a row here
                        // does not by itself show that the update happened.
                        outFile.write(M.utos(attorney.get("branch")+","+
                                        attorney.get("ownSalesID")+","+
                                        attorney.get("typeOfBenefit")+","+
                                        attorney.get("attorneyCitizenID")+","+
                                        attorney.get("typeOfAttorney")+","+
                                        attorney.get("startDate")+","+
                                        attorney.get("endDate")+","+
                                        person.get("branchCode")+"\n"));
                        //update branch code
                        if( attorney2.equal(attorney.get("branch")+
                                            attorney.get("ownSalesID")+
                                            attorney.get("typeOfBenefit")+
                                            attorney.get("attorneyCitizenID"))  ){
                            // attorney2 is found by branch, ownSalesID, typeOfBenefit and
                            // attorneyCitizenID joined with no separator. Only the branch field is
                            // changed, and a record not found under that key is skipped without
                            // any message.
                            attorney2.set("branch", person.get("branchCode"));
                            attorney2.update();
                        }
                    }else{
                        System.out.println("  --- not transfer cause enddate ");
                        outFile.write(M.utos(attorney.get("branch")+","+
                                        attorney.get("ownSalesID")+","+
                                        attorney.get("typeOfBenefit")+","+
                                        attorney.get("attorneyCitizenID")+","+
                                        attorney.get("typeOfAttorney")+","+
                                        attorney.get("startDate")+","+
                                        attorney.get("endDate")+","+
                                        person.get("branchCode")+" endDate Time Up \n"));
                    }
                }else{
                    System.out.println("--Not Found in Person --" +attorney.get("branch")+","+
                                        attorney.get("ownSalesID")+","+
                                        attorney.get("typeOfBenefit")+","+
                                        attorney.get("attorneyCitizenID")+","+
                                        attorney.get("typeOfAttorney")+","+
                                        attorney.get("startDate")+","+
                                        attorney.get("endDate")
                                        );
                    // Without a matching person, the record is reported with a marker in place of
                    // the new branch and is never updated.
                    outFile.write(M.utos(attorney.get("branch")+","+
                                        attorney.get("ownSalesID")+","+
                                        attorney.get("typeOfBenefit")+","+
                                        attorney.get("attorneyCitizenID")+","+
                                        attorney.get("typeOfAttorney")+","+
                                        attorney.get("startDate")+","+
                                        attorney.get("endDate")+","+
                                        "Not found in person\n"));
                }
                // next runs on every path, including the unmatched ones; without it the loop would
                // keep re-reading the same record.
                b =attorney.next();
            }
            outFile.close();
        }catch(Exception e){
            System.out.println(e);
        }finally{
            if (outFile != null) {
                try {
                    outFile.close();
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
            // The handles are closed in finally so they are released even when a read, write or
            // update throws. The null checks cover a failure before a handle was opened.
            if (attorney != null) attorney.close();
            if (attorney2 != null) attorney2.close();
            if (person != null) person.close();
        }
    }

    /**
     * Constructing the object runs the whole transfer, since all work happens in the constructor;
     * no arguments are read.
     */
    public static void main(String[] args) {
        TransferAttorney transferAttorney = new TransferAttorney();
    }
}
