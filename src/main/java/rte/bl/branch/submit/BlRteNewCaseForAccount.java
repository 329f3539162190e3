/*
 * Command-line report that totals qualifying submissions for one quarter and policy type. main
 * passes quarter and type to loadQuater. loadQuater gathers matching rows from dsubmit51 and
 * dsubmit into a temp file, then prints each row with running totals of premium and sale benefit.
 * checkNB does the application-status check and also sets the static policyDate, which loadQuater
 * copies into the row right after the check passes. That shared field makes the report depend on
 * call order and not be reentrant.
 */
package rte.bl.branch.submit;

import rte.bl.branch.TempMasicFile;

import insure.PlanType;

import manit.ISfield;
import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Mtable;
import manit.Nfield;

import utility.cfile.CFile;

class BlRteNewCaseForAccount extends Mframe{

    Mtable mt;

    /**
     * Builds a three-column editable table of start number, last number and total. The first two
     * columns use 12-character ISfield editors and the third an Nfield(0). The initial row is set
     * as the template and appended once.
     */
    void panel_0(){
        String[] header = {M.stou("startNo"),M.stou("LastNo"),M.stou("total")};
        boolean[] editableMask = {true,true,true};
        Object[] initRow = {"000000000000","000000000000","0"};
        mt= new Mtable(header);
        mt.setCellEditor(0,new ISfield(12));
        mt.setCellEditor(1,new ISfield(12));
        mt.setCellEditor(2,new Nfield(0));
        mt.setColumnWidth(0,138);
        mt.setColumnWidth(1,138);
        mt.setColumnWidth(2,137);
        mt.setEditable(editableMask);
        mt.initRow(initRow);
        mt.setBounds(140,39,415,227);
        addcom(mt,0);
        mt.appendRow(initRow);
        setBounds(180,115,650,450);
    }


    BlRteNewCaseForAccount(){
        super("BlRteNewCaseForAccount");
    }

    /**
     * Quarter "1" and "2" map to their own constants; any other string, including an empty one,
     * falls to the third. The result is the payment-date cutoff passed to checkNB.
     */
    public static String getEndDate( String quater )throws Exception{
        if( quater.compareTo("1")==0 ) return "25520421";
        else if( quater.compareTo("2")==0 ) return "25520722";
        else return "25521020";
    }

    /**
     * Same quarter mapping as getEndDate, giving the cutoff used for dsubmit sysDate in the second
     * scan.
     */
    public static String getEndQuater( String quater )throws Exception{
        if( quater.compareTo("1")==0 ) return "25520331";
        else if( quater.compareTo("2")==0 ) return "25520630";
        else return "25520930";
    }

    public static void loadQuater( String quater,String typeOfFile )throws Exception{
        String[] arrayTitle = {"submitBranch","forBranch","sysDate","tempPolicyNo","submitNo","premium","saleBenefit",
            "policyDate","typeOfPolicy"};
        int[] arrayLength = {3,3,8,8,12,9,12,8,2};
        TempMasicFile tmp = new TempMasicFile("rptbranch",arrayTitle,arrayLength);
        // Rows are ordered by submitBranch then sysDate, which sets the printed order.
        tmp.keyField(true,false,new String[] {"submitBranch","sysDate"});
        tmp.buildTemp();
        String traditionalPremium="0";
        String traditionalBenefit="0";

        String endDate = getEndDate( quater );
        Mrecord dsubmit51 = CFile.opens("dsubmit51@cbranch");
        dsubmit51.start(1);
        // Scans dsubmit51 from the first key at or after "A" to the end of the file.
        for( boolean ds=dsubmit51.equalGreat("A"); ds; ds=dsubmit51.next() ){
            // Type "PA" selects by plan code through PlanType; any other type must equal the
            // trimmed typeOfPolicy. Rows also need adjust status not "C", pay status "N", current
            // status "P", original status not "B", non-zero sale benefit and sysDate at or before
            // endDate. checkNB is last, so it runs, and sets policyDate, only when every earlier
            // test passed.
            if( ( typeOfFile.compareTo("PA")==0?PlanType.isPAPlan(dsubmit51.get("planCode")): typeOfFile.compareTo(dsubmit51.get("typeOfPolicy").trim())==0 ) 
                    && dsubmit51.get("adjustStatus").trim().compareTo("C")!=0
                    && dsubmit51.get("payStatus").trim().compareTo("N")==0
                    && dsubmit51.get("currentStatus").trim().compareTo("P")==0
                    && dsubmit51.get("originalStatus").trim().compareTo("B")!=0
                    && M.cmps( dsubmit51.get("saleBenefit") , "0" )!=0
                    && M.cmps( dsubmit51.get("sysDate") , endDate ) <=0
                    && checkNB(dsubmit51.get("tempPolicyNo") , dsubmit51.get("sysDate") , endDate )){
                tmp.set("submitBranch",dsubmit51.get("submitBranch") ); 
                tmp.set("forBranch",dsubmit51.get("forBranch") ); 
                tmp.set("sysDate",dsubmit51.get("sysDate") ); 
                tmp.set("tempPolicyNo",dsubmit51.get("tempPolicyNo") );
                tmp.set("submitNo",dsubmit51.get("submitNo") ); 
                tmp.set("premium",dsubmit51.get("premium")); 
                tmp.set("saleBenefit", dsubmit51.get("saleBenefit") );
                // policyDate here is the value checkNB set for this row a moment earlier.
                tmp.set("policyDate", policyDate );
                tmp.set("typeOfPolicy",typeOfFile);
                tmp.insert();
            }
        }

        String endQuater = getEndQuater( quater );
        Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
        dsubmit.start(1);
        for( boolean ds=dsubmit.equalGreat("A"); ds; ds=dsubmit.next() ){

            // Same filters as the dsubmit51 scan, except that sysDate is bounded by the
            // quarter-end cutoff; checkNB still receives endDate.
            if( ( typeOfFile.compareTo("PA")==0?PlanType.isPAPlan(dsubmit.get("planCode")):typeOfFile.compareTo(dsubmit.get("typeOfPolicy").trim())==0 ) 
                    && dsubmit.get("adjustStatus").trim().compareTo("C")!=0
                    && dsubmit.get("payStatus").trim().compareTo("N")==0
                    && dsubmit.get("currentStatus").trim().compareTo("P")==0
                    && dsubmit.get("originalStatus").trim().compareTo("B")!=0
                    && M.cmps( dsubmit.get("saleBenefit") , "0" )!=0
                    && M.cmps( dsubmit.get("sysDate") , endQuater ) <=0
                    && checkNB(dsubmit.get("tempPolicyNo") , dsubmit.get("sysDate") , endDate )){
                tmp.set("submitBranch",dsubmit.get("submitBranch") ); 
                tmp.set("forBranch",dsubmit.get("forBranch") ); 
                tmp.set("sysDate",dsubmit.get("sysDate") ); 
                tmp.set("tempPolicyNo",dsubmit.get("tempPolicyNo") );
                tmp.set("submitNo",dsubmit.get("submitNo") ); 
                tmp.set("premium",dsubmit.get("premium")); 
                tmp.set("saleBenefit", dsubmit.get("saleBenefit") );
                tmp.set("policyDate", policyDate );
                tmp.set("typeOfPolicy",typeOfFile);
                tmp.insert();
            }
        }


        System.out.println(" All About size() = "+tmp.fileSize());
        System.out.println("No.|SubmitBranch|ForBranch|Pay Date|Policy Date|TempPolicyNo|SubmitNo|Premium|SaleBenefit" + 
            "Poilcy Type");
        int count=0; 
        // Walks the temp file in key order. It numbers each printed row from 1 and accumulates
        // premium and sale benefit with M.addnum, starting from "0".
        for( boolean more= tmp.first(); more ; more = tmp.next() ){
            count++;
            System.out.println( count+"" + "|" 
                    +tmp.get("submitBranch")+ "|"
                    +tmp.get("forBranch") + "|"
                    +tmp.get("sysDate") + "|"
                    +tmp.get("policyDate") + "|"
                    +tmp.get("tempPolicyNo") + "|"
                    +tmp.get("submitNo") + "|"
                    +tmp.get("premium") + "|"
                    +tmp.get("saleBenefit") + "|"
                    +tmp.get("typeOfPolicy") );
            traditionalPremium = M.addnum( traditionalPremium , tmp.get("premium"));
            traditionalBenefit = M.addnum( traditionalBenefit , tmp.get("saleBenefit"));
        }
        // Prints the two totals, formatted by M.edits.
        System.out.println("|||||||" + M.edits(traditionalPremium) + "|" + M.edits(traditionalBenefit) );
        System.out.println( " End of quater : "+quater );
    }

    /**
     * Only applications with status P, M, W or R can be accepted; a missing application or any
     * other status returns false. For P, M and W, a sysDate after endDate always rejects. With a
     * policy number equal to "0" that is enough; otherwise policyDate must also fall after
     * endDate.
     */
    public static boolean checkNB(String tempPolicyNo , String sysDate , String endDate)throws Exception{
        boolean accept=false;
        Mrecord nbapp = CFile.opens("nbapplication@cbranch");
        if( nbapp.equal( tempPolicyNo ) ){
            policyDate = nbapp.get("policyDate");
            if( nbapp.get("applicationStatus").trim().compareTo("P")==0 ||
                nbapp.get("applicationStatus").trim().compareTo("M")==0 ||
                nbapp.get("applicationStatus").trim().compareTo("W")==0 ){
                if( M.cmps( nbapp.get("policyNo") , "0" )==0 && M.cmps( sysDate , endDate )<=0 )accept=true;
                if( M.cmps( nbapp.get("policyNo") , "0" )!=0 && M.cmps( nbapp.get("policyDate") , endDate )>0 && M.cmps( sysDate , endDate )<=0 )accept=true;
            }else if(  nbapp.get("applicationStatus").trim().compareTo("R")==0 ){
                String sysDateRes="00000000";
                Mrecord refuse = CFile.opens("refuse@cunderwrite");
                refuse.start(1);
                // Walks refusal rows for this application number while their temp policy number
                // matches, keeping the last row's sysDate. policyDate becomes that refusal date.
                for( boolean rf = refuse.equal( nbapp.get("applicationNo") ) ; rf && nbapp.get("tempPolicyNo").trim().compareTo( refuse.get("tempPolicyNo").trim())==0 ; rf = refuse.next() ) {
                    sysDateRes = refuse.get("sysDate");
                    policyDate = refuse.get("sysDate");
                }
                // A refused application counts only when its latest refusal date is after endDate.
                if( M.cmps( sysDateRes , endDate )>0 )accept=true;
                else accept = false;
            }
        }
        return accept;
    }

    /**
     * Written by checkNB and read by loadQuater for the row just accepted.
     */
    public static String policyDate="00000000";

    /**
     * Expects the quarter as the first argument and the policy type as the second; fewer arguments
     * throw before any work.
     */
    public static void  main(String[] args)throws Exception{
        System.out.println( " ------- Start \tBlRteNewCaseForAccount  ----------- " );
        System.out.println( " - Quater : "+args[0]+" Policy type : "+args[1]  );
        new BlRteNewCaseForAccount();
        BlRteNewCaseForAccount.loadQuater(args[0],args[1]);
        System.out.println( " ------------------- End -------------------------- " );
    }

}
