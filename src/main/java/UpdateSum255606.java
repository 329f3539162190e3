/*
 * Takes one branch's summary voucher amounts back out of the yearly sum file for a given day.
 * check walks the summaryVoucher rows of that branch and date and keeps those with updateStatus M,
 * recordStatus C and forBranch equal to the branch. For each kept row it looks in cdSubmit for the
 * supervisor deposit number with matching submit and pay dates. If a deposit number is found, the
 * sum row keyed by branch, month, deposit number and period has the voucher's commission, travel,
 * tax and deposit subtracted and any debt added back to commission. That row is then written back.
 * Each sum row is printed before and after its change.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class UpdateSum255606
{
    public void check(String keyBranch,String yearMonth,String sysDate)
    {
        try
        {
            // yearMonth must hold at least six characters; for "12345678", keyMonth is "56" and
            // the yearly files opened are sum1234 and salesincome1234. The whole string is also
            // compared with submitDate below.
            String keyMonth = yearMonth.substring(4,6);
            String f = "summaryvoucher@cbranch";
            Mrecord summaryVoucher = CFile.opens(f);
            summaryVoucher.start(1);
            f = "cdsubmit@cbranch";
            Mrecord cdSubmit = CFile.opens(f);
            f = "sum" + yearMonth.substring(0,4) + "@cbranch";
            Mrecord sumyyyy = CFile.opens(f);
            f = "salesincome" + yearMonth.substring(0,4) + "@cbranch";
            Mrecord salesincomeyyyy = CFile.opens(f);


            boolean found = summaryVoucher.equal(keyBranch + yearMonth);
            String amount = new String ("");
            String depammt = new String ("");
            String periodNo = new String ("0");
            String depamt = new String ("");
            String depositNo = new String ("");
            String period = new String ("2");

            // period becomes "1" when M.match, called on yearMonth at position 6 with "15",
            // returns true, and "2" otherwise; it is the last character of the sum key.
            if(M.match(2,yearMonth,6,"15",0))
            {
                period = "1";
            }
            else
            {
                period = "2";
            }

            // The search key is branch plus yearMonth, and the loop runs only while both
            // submitBranch and submitDate still match, so it covers one branch-and-day group.
            while (found && summaryVoucher.get("submitBranch").equals(keyBranch)&& summaryVoucher.get("submitDate").equals(yearMonth))
            {
                 if (summaryVoucher.get("updateStatus").equals("M")&&
                 summaryVoucher.get("recordStatus").equals("C")&&
                 summaryVoucher.get("forBranch").equals(keyBranch))
                 {
                    System.out.println(summaryVoucher.get("submitBranch") + " " + summaryVoucher.get("submitNo")+ " " + summaryVoucher.get("submitDate") );
                    depositNo = "     ";
                    // cdSubmit rows are scanned from great(submitNo) while submitNo still matches.
                    // The first row whose sysDate equals the voucher's submitDate and whose
                    // payDate equals the sysDate argument supplies the deposit number and ends the
                    // scan.
                    found = cdSubmit.great (summaryVoucher.get("submitNo"));

                    while (found && cdSubmit.get("submitNo").equals(summaryVoucher.get("submitNo")))
                    {
                        if(cdSubmit.get("sysDate").equals(summaryVoucher.get("submitDate"))
                            && cdSubmit.get("payDate").equals(sysDate))
                        {
                            depositNo = cdSubmit.get("supervisorDepositNo");
                            break;
                        }
                        found = cdSubmit.next();
                    }
                    // If depositNo is still the five-space default set above, no cdSubmit row
                    // matched and this voucher changes nothing.
                    if(M.itis(depositNo,' '))
                    {
                    }
                    else
                    {
                        String deductAmt="0", newkey="";
                        String case40 = "N";
                        if (salesincomeyyyy.equal(keyBranch + depositNo ))
                        {
                            salesincomeyyyy.get("typeOfDeduct");
                            deductAmt =  M.undot(salesincomeyyyy.get("deductAmount"));
                        }
                        // For period 2, the period-1 sum row of the same deposit is looked up
                        // first. A leading '*' in its startDepCode sets case40 to "Y", otherwise
                        // newkey becomes "1", and deductAmt is "0" in both cases.
                        if( period.charAt(0) == '2')
                        {
                            found =  sumyyyy.equal(keyBranch + keyMonth  + depositNo + "1");
                            if(found && sumyyyy.get("startDepCode").charAt(0)=='*')
                            {
                                deductAmt = "0";
                                case40 = "Y";
                            }
                            else
                            {
                                newkey = "1";
                                deductAmt = "0";
                            }
                        }
                        // The sum key is branch, keyMonth, depositNo and period; for example,
                        // "001", "56", "D0001" and "2" give "00156D00012".
                        if(sumyyyy.equal(keyBranch + keyMonth + depositNo   + period))
                        {
                            System.out.println("\n--------------------------------------------------------------------------------------------------------");
                            System.out.println( sumyyyy.get("branch") + "  " + sumyyyy.get("monthOfYear")  + "  "
                                                        + sumyyyy.get("depositNo") + "  "
                                                        + sumyyyy.get("period") + "  " + sumyyyy.get("salesID") + "   "
                                                        + sumyyyy.get("commission") + "    " + sumyyyy.get("travel") +
                                                        "  " + sumyyyy.get("typeOfDeduct") + "  "
                                                        + sumyyyy.get("deposit") + " " + sumyyyy.get("salary") + " " +
                                                        sumyyyy.get("salaryTax") + " " + sumyyyy.get("otherIncome") + "     " +
                                                        sumyyyy.get("otherTax") + " " + sumyyyy.get("startDepCode") +
                                                        " " + sumyyyy.get("updateStatus") );
                            System.out.println( "summary --->       " + summaryVoucher.get("debtAmount") + " " +
                                                                            summaryVoucher.get("commission") + " " + summaryVoucher.get("travel") +
                                                                            "  " + sumyyyy.get("typeOfDeduct") + " " + summaryVoucher.get("depositAmount") + "    "
                                                                            + sumyyyy.get("salary") + " " + sumyyyy.get("salaryTax") + " " +
                                                                                        sumyyyy.get("otherIncome") + " " + summaryVoucher.get("taxAmount") + " " +
                                                                                        sumyyyy.get("startDepCode") + "    " + sumyyyy.get("updateStatus"));

                            sumyyyy.set("commission",M.subnum(sumyyyy.get("commission"),summaryVoucher.get("commission")));


                            if (!M.itis(summaryVoucher.get("debtAmount"),'0'))
                            {
                                sumyyyy.set("commission",M.addnum(sumyyyy.get("commission"),summaryVoucher.get("debtAmount"),2));
                            }

                            // travel, otherTax and deposit each lose the matching voucher amount,
                            // while salary, salaryTax and otherIncome are printed but never
                            // changed.
                            sumyyyy.set("travel",M.subnum(sumyyyy.get("travel"),summaryVoucher.get("travel")));
                            sumyyyy.set("otherTax",M.subnum(sumyyyy.get("otherTax"),summaryVoucher.get("taxAmount"),2));
                            sumyyyy.set("deposit",M.subnum(sumyyyy.get("deposit"),summaryVoucher.get("depositAmount"),2));
                            if (sumyyyy.get("startDepCode").equals("*"))

                            {
                            System.out.println(" ***********************  ");
                            }

                            System.out.println( sumyyyy.get("branch") + "  " + sumyyyy.get("monthOfYear")  + "  "
                                                            + sumyyyy.get("depositNo") + "  "
                                                            + sumyyyy.get("period") + "  " + sumyyyy.get("salesID") + "   "
                                                            + sumyyyy.get("commission") + "    " + sumyyyy.get("travel") +
                                                            "  " + sumyyyy.get("typeOfDeduct") + "  "
                                                            + sumyyyy.get("deposit") + " " + sumyyyy.get("salary") + " " +
                                                            sumyyyy.get("salaryTax") + " "  + sumyyyy.get("otherIncome") + "     " +
                                                            sumyyyy.get("otherTax") + " " + sumyyyy.get("startDepCode")
                                                            + " " + sumyyyy.get("updateStatus") );

                            // A failed update is reported with the file's lastError code, and the
                            // scan goes on with the next voucher.
                            if (!sumyyyy.update())
                            {
                                System.out.println(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : sumyyyy     Error no = ")+sumyyyy.lastError());
                            }
                        }
                    }
                  }
                  // found is reused by the inner lookups, but the outer loop test only sees the
                  // value set here from summaryVoucher.next().
                  found = summaryVoucher.next();
            }
        }
        catch(Exception e)
        {
            System.out.println(e );
        }

    }
    /**
     * The arguments are branch, yearMonth and sysDate in that order, and all three must be given.
     */
    public static void main (String arg[])
    {
        UpdateSum255606 updateSum255606 = new UpdateSum255606();
        updateSum255606.check(arg[0],arg[1],arg[2]);
    }
}
