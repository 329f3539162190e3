/*
 * Builds a report of the move records sent from one branch. makeReport reads the parameters, and
 * searchProcess copies the policyNo and moveDate of each matching record into a temporary file.
 * RteRpt.recToTemp then stores that file under the request ID. createTmp has to run before
 * insertTmp because it creates tmp, and searchProcess calls it after opening the move file. The
 * report status is written as 1 on success and 9 on failure.
 */
package rte.bl.branch.tick;

import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchTestFirst implements InterfaceRpt
{
    TempMasicFile tmp;
    Mrecord fmove = null;
    Mrecord fallmove = null;
    String policyNo = "";
    String ymonth = "";
    String branch = "";

    /**
     * param holds, in order: the remote flag, user name, request ID, ymonth and branch.
     */
    public void makeReport(String[] param) throws Exception
    {
    	System.out.println("**************************************************1");
    	// Any value other than exactly "false" turns remote on.
    	if(param[0].compareTo("false")==0)
            PublicRte.setRemote(false);
		else
            PublicRte.setRemote(true);
        System.out.println("**************************************************2");
        String userName = param[1];
        System.out.println("**************************************************3");
        String requestID = param[2];
        try
        {
            ymonth = param[3];
            branch = param[4];
            System.out.println("ymonth=="+ymonth+"  branch=="+branch);
            searchProcess(branch);            //search processing

            System.out.println("after PrepareData========tmp.fileSize="+tmp.fileSize());
            RteRpt.recToTemp(tmp,requestID);
            RteRpt.insertReportStatus(userName,requestID,1);//insert status record
            tmp.close();
        }
        catch (Exception e)
        {
            System.out.println("Error : "+e.toString());
            RteRpt.insertReportStatus(userName,requestID,9);
            // tmp is still null if the failure happens before createTmp runs, hence the check
            // before closing.
            if (tmp != null)
                tmp.close();
        }
    }

    public void createTmp()
        throws Exception
    {
        System.out.println("CreateTmp");
        String[] nametag = {"policyNo","moveDate"};
        int[] typetag = {8,8};
        String[] key = {"policyNo"};
        tmp = new TempMasicFile("rptbranch",nametag,typetag);
        // policyNo is the only key field of the temporary file.
        tmp.keyField(true,false, key);
        tmp.buildTemp();
        System.out.println("create tmp compelete");
    }


    public void searchProcess(String branchcode)
        throws Exception
    {
        System.out.println("method searchProcess:");
        fmove= CFile.opens("move255303@cbranch");
        try {
        fmove.start(0);
        System.out.println("-----------2");
        createTmp();
        // Starting from branchcode on index 0, the loop stops at the first record whose
        // senderBranch differs.
        for (boolean b = fmove.equalGreat(branchcode); b
                && (fmove.get("senderBranch").compareTo(branchcode)==0); b = fmove.next())
        {
            insertTmp(fmove.copy());
        }
        } finally {
            fmove.close();
        }
    }

    /**
     * The fields are read from fmove's current record, so this must be called while fmove is
     * positioned on the record to copy.
     */
    public void insertTmp(Record rec)
    {
        //insert record to tmp
        System.out.println("InsertTmp >>>>>>");
        // set(' ') is applied to the whole record before the two fields are set, so values from
        // the previous insert are replaced.
        tmp.set(' ');
        tmp.set("policyNo",fmove.get("policyNo"));
        tmp.set("moveDate",fmove.get("moveDate"));
        tmp.insert();
		
    }
}
