/*
 * Command-line report that lists policies of one status from the indmast, ordmast and whlmast
 * files, together with the agent data each one points to. The single argument gives the status
 * character, 'N' by default. Each master is read in key-2 order, and policies whose branch starts
 * with "80" are left out. Lines are colon-separated: agents found in oldperson or in neither sales
 * file go to CheckPolicyStruct_<status>.txt, and agents in person go to the file ending in 1.txt.
 */
package rte.bl.branch.transfer;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.sales.StridPos;
import utility.support.DateInfo;

public class CheckPolicyStruct 
{
    public static void main(String[] args) 
    {
        if( args.length == 1 ) {
            new CheckPolicyStruct( args[0] );
        } else {
            new CheckPolicyStruct( "N" );
        }
    }

    CheckPolicyStruct( String policyStatusType ) {

        Mrecord master = null;
        Mrecord person = null;
        Mrecord oldHistory = null;
        Mrecord oldperson = null;

        FileOutputStream outFile = null;
        FileOutputStream person1 = null;


        try {
            person = CFile.opens("person@sales");
            oldperson = CFile.opens("oldperson@sales");
            oldHistory = CFile.opens("oldhistory@sales");

            outFile = new FileOutputStream("CheckPolicyStruct_"+policyStatusType+".txt");
            person1 =  new FileOutputStream("CheckPolicyStruct_"+policyStatusType+"1.txt");

            String fileNameIndmast  = "indmast@mstpolicy";
            String fileNameOrdmast   = "ordmast@mstpolicy";
            String fileNameWhlmast   = "whlmast@mstpolicy";

            String fileMaster[] = new String[] {
                fileNameIndmast,
                fileNameOrdmast,
                fileNameWhlmast
            };
            // Each character is the type letter written first on every line for the master at the
            // same index: I, O, W.
            String policyTypes = "IOW";
            String pType, pP, pD;
            for (int ii = 0; ii < fileMaster.length; ii++) {
                
                pType = policyTypes.substring(ii, ii+1);
                master = CFile.opens(fileMaster[ii]);
                master.start(2);
                boolean status1; 
                int count = 0;

                for (status1 = master.first(); status1; status1 = master.next()) {
                    // count is tested before it is incremented, so the one-second pause first
                    // happens when the 50,001st record is reached, and count restarts at 0 after
                    // each pause.
                    if (count++ >= 50000) {
                        Thread.sleep(1000);
                        count = 0;
                    }

                    if( master.get("policyStatus1").charAt(0) == policyStatusType.charAt(0) && !master.get("branch").startsWith("80") ) {
                        pP = "";
                        // payPeriod is shown in DateInfo format 6 when it is six characters long,
                        // split as two plus two when it is four (0512 becomes 05/12), and
                        // unchanged otherwise.
                        if( master.get("payPeriod").length() == 6 )
                            pP = DateInfo.formatDate(6, master.get("payPeriod"));
                        else if( master.get("payPeriod").length() == 4 )
                            pP = master.get("payPeriod").substring(0, 2) + "/" + master.get("payPeriod").substring(2, 4);
                        else
                            pP = master.get("payPeriod");

                        // pD stays ten zeros unless the agent is in oldperson and the history
                        // record found by equalLess on salesID plus a fixed suffix belongs to that
                        // same agent with a status StridPos treats as unnormal; then it takes that
                        // record's parentSalesID.
                        pD = "0000000000";
                        if( oldperson.equal(master.get("salesID")) ) {
                            if( oldHistory.equalLess(oldperson.get("salesID")+"2553060199") && M.cmps(oldHistory.get("salesID"), oldperson.get("salesID")) == 0 && StridPos.isUnnormalStatus(oldHistory.get("status")) ) {
                                pD = oldHistory.get("parentSalesID");
                            }
                            System.out.println("Found in oldsale");

                            outFile.write((pType + ":" + oldperson.get("salesID") + ":" + pD + ":" + oldperson.get("branchCode") + ":" + oldperson.get("depositNo") + ":" + master.get("policyNo") + ":" + master.get("branch") + ":" + master.get("policyStatus1") + ":" + DateInfo.formatDate(1, master.get("policyStatusDate1")) + ":" + master.get("planCode") + ":" + DateInfo.formatDate(1, master.get("effectiveDate")) + ":" + pP  + "\n").getBytes());

                        } else if( !person.equal(master.get("salesID")) ) {
                            System.out.println("Not Found in sale");
                            // Agents missing from both sales files keep only the master's salesID,
                            // with the agent columns left blank.
                            outFile.write((pType + ":" + master.get("salesID") + ": : : :" + master.get("policyNo") + ":" + master.get("branch") + ":" + master.get("policyStatus1") + ":" + DateInfo.formatDate(1, master.get("policyStatusDate1")) + ":" + master.get("planCode") + ":" + DateInfo.formatDate(1, master.get("effectiveDate")) + ":" + pP  + "\n").getBytes());
                        } else {
                            person1.write((pType + ":" + person.get("salesID") + ": :" + person.get("branchCode") + ":" + person.get("depositNo") + ":" + master.get("policyNo") + ":" + master.get("branch") + ":" + master.get("policyStatus1") + ":" + DateInfo.formatDate(1, master.get("policyStatusDate1")) + ":" + master.get("planCode") + ":" + DateInfo.formatDate(1, master.get("effectiveDate")) + ":" + pP  + "\n").getBytes());
                        }
                    }

                }
                master.close();

            }
            person.close();
            oldperson.close();
            oldHistory.close();
            outFile.close();
            person1.close();

        } catch (Exception e) {
            System.out.println("ERROR : " + e.getMessage());
            try {
                person.close();
                oldperson.close();
                oldHistory.close();
                outFile.close();
                person1.close();

                master.close();
            } catch (Exception ie) {}
		}
    }
}
