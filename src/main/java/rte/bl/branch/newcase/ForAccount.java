/*
 * Runs a nightly transfer for one business date, choosing its parts by letters in a flag: O, U and
 * B. For O, the constructor runs. It walks the portbook file one region at a time and skips ADC
 * branches. For each policy type I, O and P it scans the matching daily records and constructs an
 * Adjustment from each application's temporary policy number. One result line per record is
 * appended to a save file. U calls ULToAcc.main. B runs BankToAcc with codes O, M and P for every
 * ADC branch. The process exits with status 0 on success and 1 on any exception.
 */
package rte.bl.branch.newcase;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import rte.bl.underwrite.ul.ULToAcc;

import utility.cfile.CFile;
import utility.cfile.LogFile;
import utility.support.Branch;
import utility.support.DateInfo;

public class ForAccount
{
    public static void main(String[] argv)
    {
        String flag = "OUB";
        // By default the date is three days before the system date and the flag is "OUB"; argv[0]
        // replaces the date and argv[1], upper-cased, replaces the flag.
        String dateB = M.nextdate(DateInfo.sysDate(),-3);
        if(argv.length > 0) {
            dateB = argv[0];
            if(argv.length > 1) flag = argv[1].toUpperCase();
        }
        try {
            LogFile.setSLogFile(true,"commontable","unwtoacc"+dateB);
            if(flag.indexOf("O") >= 0) new ForAccount(dateB);
            if(flag.indexOf("U") >= 0) ULToAcc.main(new String[0]);
            for(int k=0;k < Branch.ADC_BRANCH.length;k++) {
                if(flag.indexOf("B") >= 0) {
                    // The bank pass always uses the day before the system date and overwrites
                    // dateB, even when a date was given on the command line.
                    dateB = M.nextdate(DateInfo.sysDate(),-1);
                    new BankToAcc(dateB,Branch.ADC_BRANCH[k],"O");
                    new BankToAcc(dateB,Branch.ADC_BRANCH[k],"M");
                    new BankToAcc(dateB,Branch.ADC_BRANCH[k],"P");
                }
            }

            System.exit(0);
        } catch(Exception ex) {
            System.out.println("ForAccount Exception : "+ex.getMessage());
            System.exit(1);
        }
    }
    public ForAccount(String bdateD) throws Exception
    {
        // The file is opened in append mode, so running again for the same date adds lines instead
        // of replacing them.
        FileOutputStream out = new FileOutputStream("/unwtoacc/unwtoacc"+bdateD+".save",true);
        try {
        // For an eight-character date, the daily file name takes its first six characters and the
        // search key takes the remaining two.
        Mrecord daily    = CFile.opens("cunderwrite","daily"+bdateD.substring(0,6));
        Mrecord portbook = CFile.opens("cunderwrite","portbook");
        portbook.start(1);
        String[] polType = {"I","O","P"};
        String regionCode = "000";
        // great() moves to the first region greater than the last one seen, so each region is
        // visited once, starting after "000".
        while(portbook.great(regionCode)) {
            String branch = portbook.get("branch");
            regionCode = portbook.get("regionCode");
            // regionCode is already updated before this skip, so the outer loop still advances
            // past an ADC region.
            if(Branch.isADC(branch)) continue;
for(int j=0;j < polType.length;j++) {
String pKey = portbook.get("regionCode")+polType[j]+bdateD.substring(6);
System.out.println("PKEY : "+pKey);
// equalGreat positions on the first key not below pKey; the loop below stops once region, type and
// policy date no longer join to exactly pKey.
boolean val = daily.equalGreat(pKey);
if(!val) continue;
while(val && (daily.get("regionCode")+daily.get("policyType")+daily.get("policyDate")).compareTo(pKey) == 0) {
String policyNo = daily.get("policyNo");
String yymm = daily.get("yymm");
String applNo = daily.get("applicationNo");
branch = daily.get("branch");
String line = daily.get("regionCode")+":"+policyNo+":"+yymm+":"+applNo+":"+branch+":"+daily.get("difPrem")+":";
// The application file is chosen per record by that record's yymm, so records in one pass can read
// different monthly files.
Mrecord appln = CFile.opens("cunderwrite","appln"+yymm);
if(!appln.equal(applNo)) {
    line += "applicationNotFound";
} else {
    String tPolicyNo = appln.get("tempPolicyNo").trim();
    // A blank or all-zero temporary policy number is logged and no adjustment is attempted.
    if(tPolicyNo.length() == 0 || M.itis(tPolicyNo,'0')) line += "NoTempPolicyNo";
    else {
        try {
            line += tPolicyNo+":";
            System.out.println("--->"+line);
            Adjustment ad = new Adjustment(false,tPolicyNo);
            line += "Success";
        } catch (Exception ex) {
            line += "Ex"+ex.getMessage();
        }
    }
}
out.write(line.getBytes());
out.write('\r');
out.write('\n');
val = daily.next();
}
}
        }
        } finally {
            // The save file is closed in finally, even when opening or reading a data file throws.
            out.close();
        }
    }
}
