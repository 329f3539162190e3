/*
 * Builds a summary of applications by branch, agent and plan for one month, then writes it out as
 * a text file. Branches from brafile drive the scan. For each branch, the nbapplication rows paid
 * in that month are matched to their underwriting record, whose branch, agent and plan form the
 * summary key. Each matched application adds one to the count, adds its sum to the sum total, and
 * adds a premium gathered from the submit files to the premium total. All rows sit in
 * sum<yymm>@repsale before the final pass writes them out.
 */
package rte.bl.branch.income;

import insure.PlanType;

import manit.M;
import manit.MasicOutputStream;
import manit.Mrecord;

import utility.cfile.CFile;

/**
*  show summary of sales for planX
*/
public class SumPlanX {

    public SumPlanX() {
    }

    /**
     * yymm is a six-character year-month such as "255612". substring(2) gives "5612" for the
     * summary and output file names, and substring(2,4) gives "56" for the second dsubmit file.
     * The full value is compared with the first six characters of payDate.
     */
    public void process(String yymm)
    {
    	System.out.println("****************** Start Sum PlanX ********************** "+yymm);
        try {

            // The summary file is created with CFile.build before it is opened; the other files
            // are only opened.
            CFile.build("sum"+yymm.substring(2)+"@repsale");
            Mrecord f = CFile.opens("sum"+yymm.substring(2)+"@repsale");
            Mrecord fb = CFile.opens("brafile@commontable");
            Mrecord fn = CFile.opens("nbapplication@cbranch");
            // Key 4 of nbapplication is made current for the branch-plus-month seek done for each
            // branch.
            fn.start(4);

            // Both submit files switch to key 1 because the premium loops look them up by
            // tempPolicyNo with equal().
            Mrecord fsub = CFile.opens("dsubmit@cbranch");
            fsub.start(1);
            Mrecord fsub2 = CFile.opens("dsubmit"+yymm.substring(2,4)+"@cbranch");
            fsub2.start(1);

            // fa and fh are reopened for each application because their file names come from that
            // application's yymm. They are declared out here so the catch can close them.
            Mrecord fa = null;
            Mrecord fh = null;
            String prem = "0";

            //   for branch
            for (boolean succ=fb.first(); succ; succ=fb.next()) {
                // Only branches with opened "Y" and a group starting with M or P are summed.
                if (!fb.get("opened").equals("Y")) continue;
                if ("MP".indexOf(fb.get("group").charAt(0)) < 0) continue;

                String braCode = fb.get("branch");
                System.out.println("----- branch : "+braCode);

                // Pauses two seconds before each branch's applications are read.
                Thread.sleep(2000);

                // for each application which is payDate in this month and case-owner-branch == braCode
                for (boolean succ1=fn.great(braCode+yymm); succ1
                                        && M.cmps(fn.get("caseOwnerBranch"),braCode) == 0 
                                        && M.cmps(fn.get("payDate").substring(0,6),yymm) == 0
                                        ; succ1=fn.next()) {
                    // check status
                    if ("DCUPMW".indexOf(fn.get("applicationStatus").charAt(0)) < 0) continue;
                    // The application's yymm names the underwriting files opened next, so
                    // applications whose yymm passes the M.itis check against '0' are skipped
                    // first.
                    if (M.itis(fn.get("yymm"),'0')) continue;

                    String appNo = fn.get("applicationNo");
                    try {
                       // For a yymm of "5611", for example, the files are appln5611@cunderwrite
                       // and hrid5611@cunderwrite.
                       fa = CFile.opens("appln"+fn.get("yymm")+"@cunderwrite");
                       fh = CFile.opens("hrid"+fn.get("yymm")+"@cunderwrite");

                       // An application with no appln row is not counted, but its files are still
                       // closed below.
                       if ( fa.equal(fn.get("applicationNo")) ) {

                        String br = fa.get("branch");
                        String ag = fa.get("agent");
                        String plan = fa.get("planCode");
                        // The key joins the three values in order, e.g. branch "001", agent
                        // "12345" and plan "P1" give "00112345P1".
                        String key = br + ag + plan;
                        boolean a = f.equal(key);
                        // For a new key the record is reset with set('0') and given its three key
                        // fields, so the totals below start from that reset record.
                        if (!a) {// insert new f
                            f.set('0');
                            f.set("branch",fa.get("branch"));
                            f.set("agentCode",ag);
                            f.set("planCode",plan);
                        }
                        // Each matched application is counted once in totalApp.
                        f.set("totalApp",M.inc(f.get("totalApp")));
                        // Plans accepted by PlanType.isPAPlan that have an hrid row keyed
                        // applicationNo+"DD" take hrid's sum. All others take appln's lifeSum.
                        // Both go through M.setlen with 12.
                        if (PlanType.isPAPlan(fa.get("planCode")) &&
                            fh.equal(fa.get("applicationNo") + "DD")) {
                            f.set("totalSum",M.setlen(M.addnum(f.get("totalSum"),fh.get("sum"),0),12));
                        }
                        else {
                            f.set("totalSum",M.setlen(M.addnum(f.get("totalSum"),fa.get("lifeSum"),0),12));
                        }
                        // prem is reset for each application before the submit files are read.
                        prem="0";
                        // Premium comes from every dsubmit row with this tempPolicyNo whose
                        // originalStatus is N, premiumFlag 1 and payStatus N. The scan ends at the
                        // first row with another tempPolicyNo.
                        for (boolean succ2=fsub.equal(fn.get("tempPolicyNo")); succ2
                                                && fsub.get("tempPolicyNo").equals(fn.get("tempPolicyNo")); succ2=fsub.next()) {
                            if (fsub.get("originalStatus").charAt(0) == 'N'
                              && fsub.get("premiumFlag").charAt(0) == '1'
                              && fsub.get("payStatus").charAt(0) == 'N')
                            	prem = M.addnum(fsub.get("premium"), prem);
                         }

                         // no premium found, check the year-specific submit file
                         if (M.ctoi(prem) == 0) {
                         // This second file is read only when dsubmit gave zero, so a policy found
                         // in both files is counted once.
                         for (boolean succ2=fsub2.equal(fn.get("tempPolicyNo")); succ2
                                                 && fsub2.get("tempPolicyNo").equals(fn.get("tempPolicyNo")); succ2=fsub2.next()) {
                             if (fsub2.get("originalStatus").charAt(0) == 'N'
                               && fsub2.get("premiumFlag").charAt(0) == '1'
                               && fsub2.get("payStatus").charAt(0) == 'N')
                             	prem = M.addnum(fsub2.get("premium"), prem);
                          }
                         }
                         // Single-premium plans not accepted by isTLThanaPitak go through M.divide
                         // with "20" for SET plans and "10" otherwise. Tanazup plans use "05", and
                         // the two Tanatavee groups go through M.multiply with "0.20" or "0.30".
                         // TLThanaPitak single-premium plans keep prem unchanged.
                         if (PlanType.isSinglePremiumPlan(fa.get("planCode"))) {
             	        	if (!PlanType.isTLThanaPitak(fa.get("planCode"))) {
             	        		if (PlanType.isSETPlan(fa.get("planCode"))) {
             	        			prem = M.divide(prem,"20",0);
             	        		}
             	        		else {
             	        			prem = M.divide(prem,"10",0);
             	        		}
                            }
                        }
                        else if (PlanType.isTanazupPlan(fa.get("planCode"))) 
                        {
                            prem = M.divide(prem,"05",0);
                        }
                        else if (PlanType.isTanataveePlan_20(fa.get("planCode"))) 
                        {
                            prem = M.multiply(prem,"0.20",0);
                        }
                        else if (PlanType.isTanataveePlan_30(fa.get("planCode"))) 
                        {
                       	   prem = M.multiply(prem,"0.30",0);
                        }
                        // A zero premium is only logged; the application still counts, and its
                        // zero premium is added.
                        if (M.ctoi(prem) == 0) System.out.println("ERROR ***** prem=0 appno="+fa.get("applicationNo")+
                                                "  pol="+fa.get("policyNo")+" plan="+fa.get("planCode")+"  *****");
                        f.set("totalPrem",M.setlen(M.addnum(f.get("totalPrem"),prem,0),12));

                        // a, from the earlier lookup, selects update for an existing key and
                        // insert for a new one.
                        if (a) f.update();
                        else f.insert();
                     }// end if (fa.equal(applicationNo))

                     // The underwriting files are closed after each application, found or not, so
                     // the next one opens its own yymm's files.
                     fa.close();
                     fa = null;
                     fh.close();
                     fh = null;
                    }
                   catch (Exception e) {
                    // A failure is logged with the application number, any open underwriting files
                    // are closed, and the scan continues with the next application.
                    System.out.println("ERROR : "+appNo+" == "+e.getMessage());
                    if (fa != null) fa.close();
                    if (fh != null) fh.close();
                    fa = null;
                    fh = null;
                   }
                    }// end for each appl

            }// end for each branch
            // After all branches, each summary row becomes one line,
            // branch#agentCode#planCode#totalApp#totalSum#totalPrem, ending in CR LF, in the order
            // f.first and next give.
            String fname = "sum_txt"+yymm.substring(2)+"@repsale";
            System.out.println("fname="+fname);
			MasicOutputStream fout = new MasicOutputStream(fname);           
            
            for (boolean succ=f.first()
                ; succ
                ; succ=f.next()) {

                fout.write(f.get("branch").getBytes());
                fout.write("#".getBytes());
                fout.write(f.get("agentCode").getBytes());
                fout.write("#".getBytes());
                fout.write(f.get("planCode").getBytes());
                fout.write("#".getBytes());
                fout.write(f.get("totalApp").getBytes());
                fout.write("#".getBytes());
                fout.write(f.get("totalSum").getBytes());
                fout.write("#".getBytes());
                fout.write(f.get("totalPrem").getBytes());
                fout.write("\r".getBytes());
                fout.write("\n".getBytes());
            }
            fout.close();
            f.close();
            fb.close();
            fn.close();
            fsub.close();
            fsub2.close();
            System.out.println("program complete....");

        }
        catch (Exception e) {
            // Errors outside a single application's processing end the whole run with this
            // message.
            System.out.println("ERROR : "+e.getMessage());
        }
    }

    /**
     * Exactly one argument, the month as yyyymm, is required; otherwise the usage line is printed
     * and the program exits with status 0.
     */
    public static void main(String[] args)
    {
        if (args.length != 1) {
            System.out.println("Usage : SumPlanX [yyyymm]");
            System.exit(0);
        }

        try {
            SumPlanX a = new SumPlanX();
            a.process(args[0]);
        }
        catch (Exception e) {
            System.out.println("ERROR ="+e.getMessage());
        }
    }
}
