/*
 * Lists, one line per record, the accru commission and transport rows for each branch and policy
 * type code, using the same row selection as the summary report but printing no totals.
 * findData(type, year, branch) fills a temporary file held in tmpFile with the qualifying rows and
 * prints each one as branch|type|commission|transport|submitNo|policy|submitDate|month. makeReport
 * runs this once from report arguments and passes the temp file to RteRpt with a status code.
 * findData(year) runs it for five type codes over every open branch. accru, ordmast and tmpFile
 * are instance fields that each run overwrites.
 */
package rte.bl.branch.income;

import insure.PlanType;

import manit.Masic;
import manit.Mrecord;

import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class SearchBalanceAccDetail
{
    TempMasic tmpFile;
    Mrecord accru = null;
    Mrecord ordmast = null;
    String type = "";
    String year = "";
    String branch = "";
    
    /**
     * Arguments in order: remote flag ("true" enables it), report id, stream name, type code,
     * year, branch.
     */
    public void makeReport(String[] args) throws Exception
    {
        System.out.println("--------makeReport--------");
        PublicRte.setRemote(args[0].compareTo("true") == 0?true:false);
        String id = args[1];
        String streamName = args[2];
    
        try
        {   
            this.type = args[3];
            this.year = args[4];
            this.branch = args[5];
                    
            System.out.println("type ===> "+type);
            System.out.println("year ===> "+year);
            System.out.println("branch ===> "+branch);
            
            findData(type,year,branch);
            
            // A non-empty temp file is copied to the stream with status 1, an empty one gets
            // status 2, and both paths then delete the temp file.
            if(this.tmpFile.fileSize() > 0)
            {
                RteRpt.recToTemp(this.tmpFile.file(), streamName);
                RteRpt.insertReportStatus(id,streamName,1);
                System.out.println("tmpFile.file = "+tmpFile.file()+",streamName = "+streamName);
            }
            else
            {
                RteRpt.insertReportStatus(id,streamName,2);
            }
            Masic.purge(this.tmpFile.name());
            Masic.remove(this.tmpFile.name());
            
        }catch(Exception e)
        {
            System.out.println("Error : "+e.toString());
            // Status 9 marks a failed run; the temp file is removed only if findData got far
            // enough to create it.
            RteRpt.insertReportStatus(id,streamName,9);
            if(this.tmpFile != null)
            {
                Masic.purge(this.tmpFile.name());
                Masic.remove(this.tmpFile.name());
            }
        }
    }
    
    /**
     * Iterates brafile@commontable, skipping branch "000" and branches not marked opened "Y", and
     * prints detail rows for the types I, O, P, W and A.
     */
    public void findData(String year)  throws Exception
    {
        Mrecord brafile = null;
        try
        {            
           String[] type = {"I","O","P","W","A"};
           System.out.println("branch|type|commission|transport|submitNo|policy|submitDate|month");
           brafile = CFile.opens("brafile@commontable");
           boolean b =  brafile.first();
            while(b)
            {
                if(!brafile.get("branch").equals("000")&&brafile.get("opened").equals("Y"))
                {
                    for(int i=0; i<type.length; i++)
                    {
                        findData(type[i],year,brafile.get("branch"));
                        // The temp file from each run is deleted before the next type builds its
                        // own.
                        Masic.purge(this.tmpFile.name());
                        Masic.remove(this.tmpFile.name());
                    }
                    b =  brafile.next();
                }
                else
                {
                    b =  brafile.next();
                } 
            }
        }  catch(Exception e)
        {
             throw new Exception("findData error: "+ e.getMessage()); 
        }
        finally
        {
            if(brafile!=null)
            {
                brafile.close();
            }
        }
    }
    
    public void findData(String type, String year, String branch)  throws Exception
    {
        int i = 0;
        int j = 0;
        String[] typeP = null;
        String mon = "";
        try
        {
            // Two-digit year suffix: year "2024" gives accru24@accountbranch.
            accru = CFile.opens("accru"+year.substring(2,4)+"@accountbranch");
            if(type.equals("O") 
            || type.equals("P"))
            {
                // Opened only for O and P, whose rows are split by the pension check.
                ordmast = CFile.opens("ordmast@mstpolicy");
            }
            String[] keyName = {"commission","transport","srngno","fname","xpolicy","submitDate","month"};
            int[] keyType = {13,13,12,30,8,8,1};            
            String[] fieldName = {"month","submitDate","srngno","xpolicy"};
            // All seven fields are text; keyType lengths pair with keyName by position, e.g.
            // srngno with 12.
            char[] fieldDataType = {'T','T','T','T','T','T','T'};
            this.tmpFile = new TempMasic(keyName,fieldDataType,keyType);
            this.tmpFile.setNoOfKey(1);
            // The single key is month, submitDate, srngno and xpolicy, in that order.
            this.tmpFile.setKey(0,fieldName);
            this.tmpFile.buildTemp("rptbranch");
            
            try
            {
                // A ignores typep and copies every row of the branch.
                if(type.equals("A"))
                {
                    boolean b = accru.equalGreat(branch);
                    while(b&&accru.get("branch").equals(branch))
                    {                    
                        this.tmpFile.newRecord();
                        this.tmpFile.initRecord(' ');
                        this.tmpFile.set("commission",accru.get("commission"));
                        this.tmpFile.set("transport",accru.get("transport"));
                        this.tmpFile.set("srngno",accru.get("submitNo"));
                        this.tmpFile.set("fname",accru.get("fname"));
                        this.tmpFile.set("xpolicy",accru.get("xpolicy"));
                        this.tmpFile.set("submitDate",accru.get("submitDate"));
                        this.tmpFile.set("month",accru.get("month"));
                        this.tmpFile.insert();                
                        
                        b = accru.next();
                    }
                }
                else
                {
                    typeP = new String[2];
                    typeP[0] = type;
                    if(type.equals("I"))
                    {
                        typeP[1] = "X";
                    }
                    else if(type.equals("O") || type.equals("P"))
                    {
                        typeP[0] = "O";
                        typeP[1] = "Z";
                    }
                    else if(type.equals("W"))
                    {
                        typeP[1] = "Y";
                    }
                        
                    boolean flag;
                    i=1;    
    
                    for(i = 0; i<2; i++)
                    {
                        // equalGreat positions on branch plus code; the while test stops when
                        // either the branch or the typep changes.
                        flag = accru.equalGreat(branch+typeP[i]);                      
                        while(flag&&accru.get("branch").equals(branch)&&typeP[i].equals(accru.get("typep")))
                        {                            
                            boolean condition = true;
                            // Under O a pension policy is dropped; under P only pension policies
                            // are kept.
                            if(type.equals("O"))
                            {
                                boolean isPension = this.checkisPension(type,accru.get("xpolicy"));
                                if(isPension)
                                {
                                    condition = false;
                                }
                                else
                                {
                                    condition = true;
                                }
                            }
                            else if(type.equals("P"))
                            {
                                boolean isPension = this.checkisPension(type,accru.get("xpolicy"));;
                                if(isPension)
                                {
                                    condition = true;
                                }
                                else
                                {
                                    condition = false;
                                }
                            }                        
                            
                            if(condition)
                            {
                                this.tmpFile.newRecord();
                                this.tmpFile.initRecord(' ');
                                this.tmpFile.set("commission",accru.get("commission"));
                                this.tmpFile.set("transport",accru.get("transport"));
                                this.tmpFile.set("srngno",accru.get("submitNo"));
                                this.tmpFile.set("fname",accru.get("fname"));
                                this.tmpFile.set("xpolicy",accru.get("xpolicy"));
                                this.tmpFile.set("submitDate",accru.get("submitDate"));
                                this.tmpFile.set("month",accru.get("month"));
                                this.tmpFile.insert();                
                            }                      
                            
                            // Advances whether or not the row was kept.
                            flag = accru.next();                            
                        }
                    }
                }
            }
            catch (Exception e)
            {
                System.out.println("Error read : "+e.toString());
                throw new Exception("readService error = "+e.getMessage());
            }
            String comm = "0";
            String trans = "0";
            int a = 0;
            int round = 0;
            boolean b1 = this.tmpFile.first();
            while(b1)
            {
                // Rows are printed as the temp file yields them from first(); fname is stored in
                // the temp file but not printed.
                System.out.println(branch+"|"+type+"|"+
                this.tmpFile.get("commission")+"|"+
                this.tmpFile.get("transport")+"|"+
                this.tmpFile.get("srngno")+"|"+
                this.tmpFile.get("xpolicy")+"|"+
                this.tmpFile.get("submitDate")+"|"+
                this.tmpFile.get("month"));
                b1 = this.tmpFile.next();
            }
        }
        catch(Exception e)
        {
            System.out.println("Error : "+e.toString());
            throw new Exception("===========findData error =========== "+e.getMessage());
        }
        finally
        {
            if(accru!=null)
            {
                // Closed without clearing; each call reopens accru.
                this.accru.close();
            }
            if(ordmast!=null)
            {
                this.ordmast.close();
                ordmast = null;
            }
        }
    }
    
    /**
     * True only when the policy exists in ordmast and PlanType reports its planCode as a new
     * pension plan; must be called while ordmast is open.
     */
    public boolean checkisPension(String type, String policyNo)
    {
        if( this.ordmast.equal(policyNo))
        {
            boolean isPension = PlanType.isNewPension(this.ordmast.get("planCode"));
            if(isPension)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * argv[0] gives the year; output covers every open branch.
     */
    public static void main(String argv[])
    {
            try
            {
                SearchBalanceAccDetail bo = new SearchBalanceAccDetail();                
                bo.findData(argv[0]);                
            }
            catch (Exception e)
            {
                System.out.println("main error: " + e.getMessage());
            }                
    }   
    
}
