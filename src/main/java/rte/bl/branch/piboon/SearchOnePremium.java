/*
 * Serves three operations on the monthly premium files, selected by how many arguments the caller
 * passes. Searching resolves a sales ID through a structure file chosen by month, then the
 * person's name and all of their premium rows for that month. It then adds the branch name and
 * returns a summary array followed by a Vector of policy and premium pairs. Updating and deleting
 * address a single premium row by citizen ID joined with strid. Each reports its outcome as one
 * message string in the returned Vector.
 */
package rte.bl.branch.piboon;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SearchOnePremium
        implements
            Task {
    /**
     * Two arguments run a search, four run an update and three run a delete. Any other shape
     * returns -1 at once. An exception from any operation becomes a -1 result carrying its
     * message.
     */
    public Result execute(Object obj) {
        Result res ;
        String errMsg = "";
        try {
            String taskName = this.getClass( ).getName( );
            System.out.println( "This is " + taskName );
            String[] arg = (String[]) obj ;
            Vector result;
            // Each length check is exact, so the order of the checks does not change which branch
            // runs.
            if ( CheckParam.checkStringArray(obj,2)){
                result = searchData( arg[0],arg[1]);
            } else if ( CheckParam.checkStringArray(obj,4)){
                result = updateData( arg[0],arg[1],arg[2],arg[3]);
            } else if ( CheckParam.checkStringArray(obj,3)){
                result = deleteData( arg[0],arg[1],arg[2]);
            } else {
                return new Result("Invalid Parameter",-1);
            }
            
            res = new Result(result,0);
        } catch ( Exception e) {
            res = new Result(e.getMessage(),-1);
        }
        return res;
    }
    /**
     * The month is year followed by two-digit month. The search runs in four stages that must go
     * in order, because each one supplies keys to the next: structure, name, premium and then
     * branch.
     */
    public Vector searchData(String salesID,String month) throws Exception {
        Mrecord fStruct = null;
        Vector result = new Vector( );
        String firstName = "";
        String lastName = "";
        String branch = "";
        String citizenId = "";
        String totalPremium = "0.00";
        String averagePremium = "0.00";
        String strId = "";
        String foundSalesID;
        try {
            String fstruct = "";
            
            // The current month reads the live structure file. Any other month reads a file named
            // from characters 3 to 6 of the month, which are the last two digits of the year
            // followed by the month.
            if ( month.equals(DateInfo.sysDate().substring(0,6))) {
                fstruct = "struct@sales";
            } else if  ( !month.equals(DateInfo.sysDate().substring(0,6))) {
                fstruct = "str"+month.substring(2,6)+"@sales";
            }
            int status = Masic.fileStatus(fstruct);
            if ( status > 1) {
                fStruct = CFile.opens(fstruct);
                System.out.println( "Open File " + fstruct );
                // foundSalesID, the value read back from the structure record, is used as the key
                // for every later stage instead of the salesID argument.
                if (fStruct.equal(salesID))  {
                    foundSalesID  = fStruct.get("salesID");
                    System.out.println( "SalesID: "+ foundSalesID );
                    
                }else {
                    // The lookup is also aborted if the structure file exists but has no record
                    // for this sales ID.
                    throw  new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+salesID);
                }
            } else {
                throw  new Exception("Can't Open File "+fstruct);
            } 
        } catch ( Exception e ){
            throw  new Exception(e.getMessage());
        } finally {
            if ( fStruct != null ) fStruct.close();
        }
        Mrecord fName = null;
        try {
            String fname = "name@sales";
            int status = Masic.fileStatus(fname);
            if ( status > 1) {
                fName = CFile.opens(fname);
                System.out.println( "Open File " + fname );
                fName.start(1 );
                // The name lookup falls back to the old name file under the same key setting
                // before failing.
                if (fName.equal(foundSalesID))  {
                    firstName = fName.get("firstName");
                    lastName  = fName.get("lastName");
                }else{
                    fName.close();fName = null;
                    fname ="oldname@sales";
                    status = Masic.fileStatus(fname);
                    if ( status > 1) {
                        fName = CFile.opens(fname);
                        System.out.println( "Open File " + fname );
                        fName.start(1 );
                        if(fName.equal(foundSalesID)) {
                            firstName = fName.get("firstName");
                            lastName  = fName.get("lastName");
                        } else {
                            throw  new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+salesID);
                        }
                    }else{
                        throw  new Exception("Can't open File "+fname);
                    }
                }
            }else {
                throw  new Exception("Can't open File "+fname);
            }
        }catch (Exception e){
            throw  new Exception(e.getMessage());
        }finally {
            if ( fName != null ) fName.close();
        }
        Mrecord fPremium =null;
        Vector v1 =new Vector();
        try {
            // Unlike the other stages, this file has no fallback, and its absence is reported with
            // the month written as month/year.
            String fpremium = "premiumtpb"+month+"@thaipiboon";
            int status =Masic.fileStatus(fpremium);
            if ( status >1 ){
                fPremium = CFile.opens(fpremium);
                System.out.println( "Open File " + fpremium );
                // Key 2 groups rows by sales ID. Citizen ID, strid and branch are taken from the
                // first matching row only.
                fPremium.start(2 );
                if (fPremium.equal(foundSalesID)){
                    int count = 0;
                    boolean loop = true     ;
                    citizenId = fPremium.get("citizenID");
                    strId     = fPremium.get("strid");
                    branch    = fPremium.get("branch");
                    // Every row with the same sales ID adds one policy and premium pair to v1 and
                    // adds its premium into totalPremium. The loop stops at end of file or at the
                    // first row with a different sales ID.
                    while  (loop && fPremium.get("salesID").equals(foundSalesID)){
                        count++;
                        System.out.println(fPremium.get("salesID")+"\t"+count);
                        totalPremium=M.addnum(totalPremium,fPremium.get("premium"),2);
                        String[] av = new String[2];
                        av[0] = fPremium.get("policyNO");
                        av[1] = fPremium.get("premium");
                        v1.addElement(av);
                        loop = fPremium.next( );
                    }
                    // The average is computed once from the finished total, so it is only set when
                    // at least one row matched.
                    averagePremium = M.divide(totalPremium,"2",0);
                } else {
                    throw  new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+salesID);
                }
            } else {
                throw  new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7\u00e0\u00b4\u00d7\u00cd\u00b9"
                +"  "+month.substring(4)+"/"+month.substring(0,4));
            }
        } catch ( Exception e){
            throw  new Exception(e.getMessage());
        } finally {
            if ( fPremium != null ) fPremium.close( );
        }
        Mrecord fBranch =null;
        try {
            String fbranch = "brafile@commontable";
            int status = Masic.fileStatus(fbranch);
            if ( status >1 ){
                fBranch = CFile.opens(fbranch);
                System.out.println( "Open File " + fbranch );
                
                // Both result elements are added only after the branch is found, so a missing
                // branch leaves the caller with an exception rather than a partial Vector.
                if (fBranch.equal(branch)){
                    String branchName = fBranch.get("branchName");
                    String[] a1 = new String[7];
                    // The summary holds seven fields: name, strid, branch code, total premium,
                    // average premium, citizen ID and branch name.
                    a1[0] = firstName + "   "+lastName;
                    a1[1] = strId ;
                    a1[2] = branch;
                    a1[3] = totalPremium;
                    a1[4] = averagePremium;
                    a1[5] = citizenId;
                    a1[6] = branchName;
                    result.addElement(a1);
                    result.addElement(v1);
                } else {
                    throw  new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00ca\u00d2\u00a2\u00d2");
                }
            } else{
                throw  new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1 "+fbranch);
            }
        } catch ( Exception e ){
            throw  new Exception(e.getMessage());
        } finally{
            if ( fBranch != null ) fBranch.close( );
        }
        return result;
    }
    
    /**
     * tname is the year-and-month part of the premium file name, so it must be at least five
     * characters long for the month/year message when the file is unavailable.
     */
    public Vector updateData(String tname,String citizenId,String strid,String premium)
    throws Exception {
        Mrecord fPremium =null;
        Vector v1 =new Vector();
        try{
            String fpremium = "premiumtpb"+tname+"@thaipiboon";
            int status =Masic.fileStatus(fpremium);
            if ( status >1 ){
                fPremium = CFile.opens(fpremium);
                System.out.println( "Open File " + fpremium );
                // The key is citizen ID and strid joined with no separator. If no row matches,
                // nothing is changed and an empty Vector is returned.
                if (fPremium.equal(citizenId+strid)){
                    fPremium.set("premium",premium);
                    // A failed update does not throw. Instead, the returned message includes the
                    // code from lastError().
                    if(!fPremium.update()) {
                        int lastError = fPremium.lastError();
                        v1.addElement(new String("\u00e1\u00a1\u00e9\u00e4\u00a2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 "+lastError));
                        
                    }else{
                        v1.addElement(new String("\u00e1\u00a1\u00e9\u00e4\u00a2\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"));
                    }
                }
            } else {
                throw  new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7\u00e0\u00b4\u00d7\u00cd\u00b9"
                +"  "+tname.substring(4)+"/"+tname.substring(0,4));
            }
        } catch ( Exception e) {
            throw  new Exception(e.getMessage());
        } finally{
            if ( fPremium != null ) fPremium.close( );
        }
        return v1;
    }
    /**
     * Deletion uses the same file naming and the same joined key as updateData.
     */
    public Vector deleteData(String tname,String citizenId,String strid)
    throws Exception {
        Mrecord fPremium =null;
        Vector v1 =new Vector();
        try{
            String fpremium = "premiumtpb"+tname+"@thaipiboon";
            int status =Masic.fileStatus(fpremium);
            if ( status >1 ){
                fPremium = CFile.opens(fpremium);
                System.out.println( "Open File " + fpremium );
                if (fPremium.equal(citizenId+strid)){
                    // As with updates, a failed delete is reported as a message with the
                    // lastError() code rather than an exception. The same rule applies to a
                    // missing row: it leaves the Vector empty.
                    if(!fPremium.delete()) {
                        int lastError = fPremium.lastError();
                        v1.addElement(new String("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 "+lastError));

                    }else{
                        v1.addElement(new String("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"));
                    }
                }
            } else {
                throw  new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7\u00e0\u00b4\u00d7\u00cd\u00b9"
                +"  "+tname.substring(4)+"/"+tname.substring(0,4));
            }
        } catch ( Exception e) {
            throw  new Exception(e.getMessage());
        } finally{
            if ( fPremium != null ) fPremium.close( );
        }
        return v1;
        
    }
}
