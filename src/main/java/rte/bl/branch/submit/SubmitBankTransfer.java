/*
 * Decides whether a submit number is recorded for bank transfer and leaves the answer in
 * isSubmitNoBank. One constructor checks sbsummaryvoucher. The other searches the ctrltbank period
 * files backwards, starting from the period before the current one.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.branch.SMFTransfBank;
import utility.cfile.CFile;
import utility.support.DateInfo;

class SubmitBankTransfer {

    boolean isSubmitNoBank = false;
    Mrecord smbf = null;
    /**
     * Lower bound for the backward walk; the walk stops once a period compares below this value.
     */
    String startYear = "25560430";

    SubmitBankTransfer( String submitNo )throws Exception {
        Mrecord smb  = CFile.opens("sbsummaryvoucher@cbranch");
        // equalGreat alone may land on a later key, so submitNo is compared to confirm an exact
        // hit.
        if( smb.equalGreat(submitNo)&& smb.get("submitNo").equals(submitNo) ){
            isSubmitNoBank = true;
        }else{
            isSubmitNoBank = false;
        }
        smb.close();
    }

    SubmitBankTransfer( String submitNo, String branch )throws Exception{
        String curPeriod =   SMFTransfBank.getTransferBankPeriod( DateInfo.sysDate());
        System.out.println(" start curPeriod : "+ curPeriod);
        boolean isFile = CFile.isFileExist( "ctrltbank" + curPeriod + "@cbranch");
        curPeriod = SMFTransfBank.getPreviousPeriod( curPeriod);
        System.out.println(" curPeriodddd : "+ curPeriod);
        isFile = CFile.isFileExist("ctrltbank" + curPeriod + "@cbranch");
        // walk back through earlier periods until the submit number is found
        while( isFile ){
            // Closes the previous period's file before opening the next; the last one opened stays
            // open in smbf.
            if( smbf != null )
                smbf.close();
            smbf = CFile.opens("ctrltbank" + curPeriod + "@cbranch");
            smbf.start( 4 );
            if(  smbf.equal( submitNo ) ){
                isSubmitNoBank = true;
                break;
            }
            curPeriod = SMFTransfBank.getPreviousPeriod( curPeriod);
            System.out.println(" **curPeriod :" +  curPeriod);
            if(M.cmps( curPeriod,startYear) < 0)
                break;
            isFile = CFile.isFileExist( "ctrltbank" + curPeriod + "@cbranch");
        }// while
        System.out.println(" isSubmitNoBank :" + isSubmitNoBank );
    }
    public static void main( String[]args )throws Exception{
        new SubmitBankTransfer( args[0] );
    }
}
