/*
 * Builds a temporary file with the detail rows of one submit number, for a caller that runs it as
 * a Task. execute reads the submit number and date, createTempMF defines and builds the file, and
 * prepareData fills it from dsubmit@cbranch. prepareData adds effective date, benefit rate, first
 * pay date and insured age from the policy master file chosen by typeOfPolicy, or from
 * nbapplication@cbranch when no master record is found. The caller receives the file's name, or a
 * status code with a message.
 */
package rte.bl.branch.submit.itsupport;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteSubmitDetail implements Task {

    /**
     * All are opened in prepareData. dsub is scanned, and the other handles are only looked up by
     * tempPolicyNo.
     */
    Mrecord dsub,ind,ord,whl,nbapp;
    String submitNo="",submitDate="";
    TempMasicFile tmp;

    public RteSubmitDetail() {}

    /**
     * Expects String[] {submitNo, submitDate}. The result code is -1 for a wrong parameter type, 2
     * with a message when no row qualified, 0 with the temp file name on success, and 1 with the
     * exception message on failure.
     */
    public Result execute(Object obj) {
        try {
            System.out.println("  ============= RteSubmitDetail =============== ");
            if (!(obj instanceof String[]))
                return new Result("Invalid Parameter  : String[]",-1);
            String[] data = (String[])obj;
            submitNo = data[0];
            submitDate = data[1];
            createTempMF();
            // An empty file means no dsubmit row matched both submitNo and submitDate.
            if(tmp.fileSize()==0)
            	return new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"),2);
            System.out.println("tmp.size() : "+tmp.fileSize());
            return new Result(tmp.name() ,0);
        }
        catch (Exception t) {
            t.printStackTrace(System.out);
            return new Result(t.getMessage(),1);
        }
    }

    public void createTempMF() throws Exception {
        System.out.println(" ------------------ createTempMF() ----------------------");
	    // field and vsize are paired by index: submitNo has width 12, typeOfPolicy width 1 and
	    // sequenceRpno width 3. Both arrays must keep 19 entries in the same order.
	    String[] field   =	{
								"submitNo",
							    "ownerDepositNo",
							    "forBranch",
							    "payDate",
							    "paymentType",
							    "tempPolicyNo",
							    "payPeriod",
							    "rpNo",
							    "premium",
							    "typeOfPolicy",
							    "planCode",
							    "benefitType",
								"saleBenefit",
							    "effectiveDate",
							    "benefitRate",
							    "firstPayDate",
							    "insuredAge",
							    "extraPrem",
								"sequenceRpno"
						   };
	    int[] vsize		=	 { 12,5,3,8,3,8,6,12,9,1,4,1,12,8,3,8,2,8,3 };

        tmp = new TempMasicFile("serviceapp",field,vsize);
        // Two keys are defined: submitNo plus rpNo plus sequenceRpno, and rpNo plus sequenceRpno.
        tmp.keyField(false,false,new String[]{"submitNo","rpNo","sequenceRpno"});
        tmp.keyField(false,false,new String[]{"rpNo","sequenceRpno"});
        // The layout and keys are set before buildTemp, and prepareData runs only after the file
        // exists, so its inserts have a target.
        tmp.buildTemp();
        System.out.println(" *===>>> --------------- create <empty> tempMF : Success --------------* ");
        prepareData();
    }

    public void prepareData() throws Exception {
        System.out.println(" ------------------ prepareData() -------------------");

        // A missing dsubmit file throws before anything else is opened, and execute then returns
        // code 1.
        if ( !CFile.isFileExist("dsubmit@cbranch") )
            throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1 \"dsubmit@cbranch\"");

        dsub = CFile.opens("dsubmit@cbranch");
        ind  = CFile.opens("indmast@mstpolicy");
        ord  = CFile.opens("ordmast@mstpolicy");
        whl  = CFile.opens("whlmast@mstpolicy");
		nbapp= CFile.opens("nbapplication@cbranch");

		// Reads every dsubmit record of submitNo in key order and stops at the first record of a
		// different submitNo.
		boolean dFound = dsub.equalGreat(submitNo);
        while ( dFound ) {
            if ( !submitNo.equals(dsub.get("submitNo")) )
                break;
			// Stays true until a policy master record has supplied the four policy fields.
			boolean rFound = true;

            // The same tmp record buffer is filled again for every row before it is inserted.
            tmp.set("submitNo",submitNo);
			tmp.set("ownerDepositNo",dsub.get("ownerDepositNo"));
			tmp.set("forBranch",dsub.get("forBranch"));
			tmp.set("payDate",dsub.get("payDate"));
			tmp.set("paymentType",dsub.get("paymentType"));
			tmp.set("tempPolicyNo",dsub.get("tempPolicyNo"));
			tmp.set("payPeriod",dsub.get("payPeriod"));
			tmp.set("rpNo",dsub.get("rpNo"));
			tmp.set("premium",dsub.get("premium"));
			tmp.set("extraPrem",dsub.get("extraPrem"));
			tmp.set("sequenceRpno",dsub.get("sequenceRpno"));
			System.out.println(" ------------ >>> tmp.get(extraPrem) :"+dsub.get("extraPrem"));
			tmp.set("typeOfPolicy",dsub.get("typeOfPolicy"));
			tmp.set("planCode",dsub.get("planCode"));
			tmp.set("benefitType",dsub.get("benefitType"));
			tmp.set("saleBenefit",dsub.get("saleBenefit"));

			// typeOfPolicy "I" reads ind, "O" reads ord and "W" reads whl. Any other value goes
			// straight to the fallback below.
			if(dsub.get("typeOfPolicy").equals("I")) {
                System.out.println("***********************a");
                if (ind.equal(dsub.get("tempPolicyNo"))) {
					tmp.set("effectiveDate",ind.get("effectiveDate"));
					tmp.set("benefitRate",ind.get("benefitRate"));
					tmp.set("firstPayDate",getFirstIssueDate(ind.get("policyNo"),ind.get("effectiveDate")));
					tmp.set("insuredAge",ind.get("insuredAge"));
					rFound = false;
				}
            }else if(dsub.get("typeOfPolicy").equals("O")) {
            	System.out.println("***********************b");
                if( ord.equal(dsub.get("tempPolicyNo"))) {
					tmp.set("effectiveDate",ord.get("effectiveDate"));
					tmp.set("benefitRate",ord.get("benefitRate"));
					tmp.set("firstPayDate",getFirstIssueDate(ord.get("policyNo"),ord.get("effectiveDate")));
					tmp.set("insuredAge",ord.get("insuredAge"));
					rFound = false;
				}
            }else if(dsub.get("typeOfPolicy").equals("W")) {
            	System.out.println("***********************c");
                if(whl.equal(dsub.get("tempPolicyNo"))) {
					tmp.set("effectiveDate",whl.get("effectiveDate"));
					tmp.set("benefitRate",whl.get("benefitRate"));
					tmp.set("firstPayDate",getFirstIssueDate(whl.get("policyNo"),whl.get("effectiveDate")));
					tmp.set("insuredAge",whl.get("insuredAge"));
					rFound = false;
				}
            }
			// The four fields are blanked so that values from an earlier row are not inserted with
			// this one. nbapp then supplies only effectiveDate and benefitRate, leaving
			// firstPayDate and insuredAge blank.
			if(rFound) {
				tmp.set("effectiveDate","");
				tmp.set("benefitRate","");
				tmp.set("firstPayDate","");
				tmp.set("insuredAge","");
				if(nbapp.equal(dsub.get("tempPolicyNo"))) {
                    System.out.println("***********************d");
					tmp.set("effectiveDate",nbapp.get("effectiveDate"));
                    System.out.println("***********************effDate "+nbapp.get("effectiveDate"));
					tmp.set("benefitRate",nbapp.get("benefitRate"));
                    System.out.println("***********************benefitRate "+nbapp.get("benefitRate"));	
				}
			}

            // "00000000" keeps every row of the submit. Any other submitDate keeps only rows whose
            // payDate is equal to it.
            if ( submitDate.equals("00000000") || submitDate.equals(dsub.get("payDate")) ) {
   			   // A failed insert stops the whole build with the temp file's last error, which
   			   // execute returns with code 1.
   			   if ( !tmp.insert() )
       			   throw new Exception("Error while insert data to temp! " + tmp.lastError());
            } // if ( submitDate...

            dFound = dsub.next();
        } // while
        System.out.println("====>>>>>> :"+tmp.get("extraPrem"));
    } // public void prepareData()

    /**
     * Returns the firstPayDate stored for policy p in firstissue@mstpolicy, or the policy's
     * effectiveDate when there is no entry. The file is opened on every call.
     */
    public String getFirstIssueDate(String p,String policyEffectiveDate) throws Exception {
        Mrecord m = CFile.opens("firstissue@mstpolicy");
        if (m.equal(p))
            return (m.get("firstPayDate"));
        else
            return policyEffectiveDate;
    } // public String getFirstIssueDate(String p,String policyEffectiveDate)


}
