/*
 * Builds a per-branch credit report for a date range. execute opens credit@cbranch and
 * dsubmit@cbranch and creates a temporary file keyed on salesID and policyNo. getData then copies
 * the qualifying credit records into that file, and summary reads it back to write one line per
 * salesID with a policy count and a total amount. The two Mrecord handles and the temp file are
 * shared fields, so openFile and buildTemp must run before getData, and getData before summary.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;

public class RteReportCredit implements Task{
	private Mrecord creF,subF;
	private String branch,sDate,eDate;
	TempMasicFile tmp;
	/**
	 * Temp record field names and widths are paired by index (branch 3, salesID 10, and so on), so
	 * both arrays must keep the same length.
	 */
	String[] sField = {"branch","salesID","name","positionName","policyNo","amount"};
	int[] sLen = {3,10,80,40,8,12};
    public RteReportCredit(String branch,String sDate,String eDate)
    {
        this.branch=branch;
        this.sDate=sDate;
        this.eDate=eDate;
        // The report runs inside the constructor, so creating the object produces the file;
        // execute does not read the array passed here and uses the fields set above.
        execute(new Object[] {branch,sDate,eDate});
    }
    public Result execute(Object o){
        try
        {
            System.out.println("--------RteReportCredit--------");
            System.out.println("branch : "+branch);
            System.out.println("start date : "+sDate);
            System.out.println("end date : "+eDate);
            openFile();
            tmp = new TempMasicFile("insureapp", sField, sLen);
            tmp.keyField(true, true, new String[]{"salesID","policyNo"});
            tmp.buildTemp();
            getData();
            summary();
            return new Result("COMPLETE",0);
        }catch(Exception e)
        {
            // Any failure while opening, building, reading or writing ends the run with the
            // exception message and code -1 instead of propagating.
            System.out.println(e.getMessage());
            return new Result(e.getMessage(),-1);
        }
    }
    void openFile() throws Exception
    {
        if(!CFile.isFileExist("credit@cbranch")) throw new Exception("credit@cbranch can't open file");
        if(!CFile.isFileExist("dsubmit@cbranch")) throw new Exception("dsubmit@cbranch can't open file");
        creF=CFile.opens("credit@cbranch");
        subF=CFile.opens("dsubmit@cbranch");
    }
    void getData() throws Exception
    {
        String 	submitNo="",salesID="",name="",positionName="";
		boolean s;
        // The cursor is positioned by the key branch+sDate, and the loop stops at the first record
        // from another branch or with a sysDate after eDate, so records dated eDate are kept.
        s=creF.great(branch+sDate);
        while(s&&creF.get("branch").equals(branch)&&M.cmps(creF.get("sysDate"),eDate)<=0)
        {
			if(creF.get("cardForm").equals("O"))
				if(checkGDL(creF.get("submitNo")))
				{
					submitNo 	= creF.get("submitNo");
					// subF needs no lookup of its own here because checkGDL has just left it on
					// the dsubmit record for this submitNo.
					salesID		= subF.get("ownerSalesID");
					System.out.println("submitNo : "+submitNo);
					System.out.println("salesID : "+salesID);
					BraSales bs= new BraSales();
					bs.getBySalesID(salesID);
					String strID = bs.getSnRec("strID");
					System.out.println("strID : "+strID.charAt(0));
					// Only salespeople whose structure ID starts with G, D or L are reported; the
					// others are skipped without a message.
					if(	strID.charAt(0) == 'G' ||
						strID.charAt(0) == 'D' ||
						strID.charAt(0) == 'L')
					{
						name =Prename.getAbb(bs.getSnRec("preName"))+bs.getSnRec("firstName")+" "+bs.getSnRec("lastName");
						tmp.set("branch",creF.get("branch"));
					    tmp.set("salesID",salesID);
					    tmp.set("name",name);
					    tmp.set("positionName",bs.getSnRec("positionName"));
					    tmp.set("policyNo",creF.get("reference"));
					    tmp.set("amount",creF.get("amount"));
					    tmp.insert();
					    
					}
				}
			s=creF.next();
        }
        System.out.println("temp file size : "+tmp.fileSize());
    }
    void summary() throws Exception
    {
        String oldSalesID = "";
        String totalAmount = "0";
        String noPolicy = "0";
        String s = "";
        boolean first = true;
        
        // For branch "001" this opens credit001_<sDate>-<eDate>.txt; any existing content is
        // cleared before writing.
        RandomAccessFile o = new RandomAccessFile("credit"+branch+"_"+sDate+"-"+eDate+".txt","rw");
        o.setLength(0);
        int total = 0;
        String sumNoPolicy = "0";
        String num = "0";
        boolean in;
        
        
        in = tmp.first();
        // Records come back in key order, so each salesID's policies arrive together; s holds the
        // previous record's header, which is written out when the salesID changes.
        while(in)
        {
            total++;
            if(first)
            {
                first = false;
                noPolicy = "1";
                oldSalesID = tmp.get("salesID");
                totalAmount = tmp.get("amount");
            }
            else
            {
                if(oldSalesID.equals(tmp.get("salesID")))
                {
                    totalAmount = M.addnum(totalAmount,tmp.get("amount"));
                    noPolicy = M.addnum(noPolicy,"1");
                    num = "1";
                }
                else
                {
                    sumNoPolicy = M.addnum(sumNoPolicy,noPolicy);
                    // Writes the finished group before the next one starts. For example, records
                    // A/100, A/50 and B/20 write A's line here with noPolicy 2 and totalAmount 150
                    // when B is reached, then B's line after the loop, giving a sumTotal of 3.
                    o.write(M.utos(s+":noPolicy:"+noPolicy+":totalAmount:"+totalAmount+"\n"));
                    oldSalesID = tmp.get("salesID");
                    noPolicy = "1";
                    totalAmount = tmp.get("amount");
                    num = "2";
                }
                    
            }
            s = "branch:"+tmp.get("branch")+":salesID:"+tmp.get("salesID")+":name:"+tmp.get("name")+":positionName:"+tmp.get("positionName");
            in = tmp.next();
        }
            
        String sumTotal = M.addnum(sumNoPolicy,noPolicy);
            
        System.out.println("num : "+num);
        // An empty temp file leaves first true, so nothing is written; the last group's line has
        // no trailing newline.
        if(!first)
            o.write(M.utos(s+
							  ":noPolicy:"+noPolicy+":totalAmount:"+totalAmount));
        
        o.close();
        
        System.out.println("TOTAL : "+total);
        System.out.println("sum total : "+sumTotal);
    }
    boolean checkGDL(String submitNo) throws Exception
    {
        // Returns true only when subF lands on a record whose submitNo equals the argument, and
        // leaves subF on that record for getData to read.
        boolean s = subF.great(submitNo);
        if(s&&submitNo.equals(subF.get("submitNo"))){
        	return true;
        }
        return false;
    }

public static void main(String[] args) {
	new RteReportCredit(args[0],args[1],args[2]);
}

}
