/**
 * Chooses the credit writer from the first argument: "N" runs WriteForCreditNewCase and "R" runs
 * WriteForRenewCase, each with the submit and credit dates, and any other value does nothing.
 */
class RunScanSubmitCredit {
    RunScanSubmitCredit(String typeSub,String submitDate,String creditDate) throws Exception{
        try {

            if( typeSub.equals("N") )  new WriteForCreditNewCase(submitDate,creditDate);
            else if( typeSub.equals("R") )  new WriteForRenewCase(submitDate,creditDate);

        }catch(Exception e){
            // Errors are printed and rethrown, so main ends with the failure.
            System.out.println(" Error " + e);
            throw e;
        }
    }

    public static void main (String args[]) throws  Exception{
        new RunScanSubmitCredit(args[0],args[1],args[2]);
    }

}
