/*
 * Opens the welcomehome file and, if a record with key "B11111111A" exists, prints what
 * BlMaintainWelcomeHome.jobjabMethod returns for the given user ID and that record, printing only
 * the message of any exception.
 */
package rte.bl.branch.ovdebt;

import manit.Mrecord;

import utility.cfile.CFile;

public class TestJobJabMethod {

    public TestJobJabMethod(String userId) throws Exception {
        try {
            Mrecord welcome = CFile.opens("welcomehome@cbranch");
            if (welcome.equal("B11111111A")) {
                System.out.println(BlMaintainWelcomeHome.jobjabMethod(userId,welcome));
            }
            welcome.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    public static void main(String arg[]) throws Exception {
        new TestJobJabMethod(arg[0]);
    }
}
