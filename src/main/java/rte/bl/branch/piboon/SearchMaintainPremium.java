/*
 * Looks up a person's record by citizen ID, then their name, then adds up their premium across a
 * range of monthly premium files. It returns a Vector whose first element is a five-field summary
 * and whose second element is a Vector of per-month entries. Each stage opens a file, reads what
 * it needs into local variables and closes it in a finally block. The later stages depend on
 * values from the earlier ones: the name ID feeds the name lookup, and the branch code, deposit
 * number and citizen ID feed the premium scan.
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

public class SearchMaintainPremium
        implements
            Task {
    /**
     * Expects a String array of exactly three entries: citizen ID, start month and end month, each
     * month as year followed by month. Success gives code 0 with the Vector from searchData.
     * Failure gives code -1 with a message.
     */
    public Result execute(Object obj) {
        Result res ;
        String errMsg = "";
        try {
            String taskName = this.getClass( ).getName( );
            System.out.println( "This is " + taskName );
            String[] arg = (String[]) obj ;
            // The array cast on the line above runs before this check, so a non-array argument
            // fails there and is reported through the catch block as an exception message.
            if ( !CheckParam.checkStringArray(obj,3)){
                res = new Result("Invalid Parameter",-1);
            } else {
                Vector result = searchData( arg[0],arg[1],arg[2]);
                res = new Result(result,0);
            }
        } catch ( Exception e) {
            res = new Result(e.getMessage(),-1);
        }
        return res;
    }
    /**
     * Any failure, including a missing record or an unavailable file, ends the search with an
     * exception rather than a partial result.
     */
    public Vector searchData(String citizenID,String fromMonth,String toMonth) throws Exception {
        Mrecord fPerson = null;
        Vector result = new Vector( );
        String nameID = "";
        String branchCode = "";
        String depositNo = "";
        String firstName = "";
        String lastName = "";
        String citizenId = "";
        String totalPremium = "0.00";
        try {
            String fperson = "person@sales" ;
            int status = Masic.fileStatus(fperson);
            // Only a status above 1 is treated as openable; any other value aborts the search.
            if ( status > 1) {
                fPerson = CFile.opens(fperson);
                System.out.println( "Open File " + fperson );
                fPerson.start( 1 );
                // A citizen ID missing from the current person file is looked up again in the old
                // person file before the search gives up.
                if ( fPerson.equal(citizenID)){
                    citizenId   = fPerson.get("citizenID");
                    nameID      = fPerson.get("nameID");
                    branchCode  = fPerson.get("branchCode");
                    depositNo   = fPerson.get("depositNo");
                } else {
                    // The first file is closed and the variable cleared before it is reused, so
                    // the finally block never closes the same handle twice.
                    fPerson.close();fPerson=null;
                    fperson ="oldperson@sales";
                    
                    status = Masic.fileStatus(fperson);
                    if ( status > 1) {
                        fPerson = CFile.opens(fperson);
                        System.out.println( "Open File " + fperson );
                        fPerson.start( 1 );
                        if( fPerson.equal(citizenID)){
                            citizenId   = fPerson.get("citizenID");
                            nameID      = fPerson.get("nameID");
                            branchCode  = fPerson.get("branchCode");
                            depositNo   = fPerson.get("depositNo");
                        }else {
                            throw  new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+citizenID);
                        }
                    }else{
                        throw  new Exception("Can't open File "+fperson);
                    }
                } 
            } else {
                throw  new Exception("Can't open File "+fperson);
            }
        } catch ( Exception e ){
            // Rethrowing with only the message drops the original exception type and stack trace.
            throw  new Exception(e.getMessage());
        } finally {
            if ( fPerson != null ) fPerson.close();
        }
        Mrecord fName = null;
        try {
            String fname = "name@sales" ;
            System.out.println(nameID);
            int status = Masic.fileStatus(fname);
            if ( status > 1) {
                fName = CFile.opens(fname);
                System.out.println( "Open File " + fname );
               
                // Unlike the person lookup, no start() call is made before this match. On failure
                // in both name files, the message carries the citizen ID, not the name ID.
                if( fName.equal(nameID)){
                    firstName =  fName.get("firstName");
                    lastName  = fName.get("lastName");
                }else{
                    fName.close();fName = null;
                    fname ="oldname@sales";
                    status = Masic.fileStatus(fname);
                    if ( status > 1) {
                        fName = CFile.opens(fname);
                        System.out.println( "Open File " + fname );
                        if(fName.equal(nameID)){
                            firstName =  fName.get("firstName");
                            lastName  = fName.get("lastName");
                        } else{
                            throw  new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+citizenID);
                        }
                    }else{
                        throw  new Exception("Can't open File "+fname);
                    }
                }
            }else{
                    throw  new Exception("Can't open File "+fname);
                }
        }catch (Exception e){
            throw  new Exception(e.getMessage());
        }finally {
            if ( fName != null ) fName.close();
        }
        Mrecord fPremium = null;
        int count = 0;
        int premium = 0;
        int total = 0;
        // The first four characters of each month argument are read as the year and the rest as
        // the month, so both arguments must be at least five characters long and numeric.
        int fromYear  = Integer.parseInt( fromMonth.substring(0,4));
        int toYear    = Integer.parseInt( toMonth.substring(0,4) );
        String strId  = "" ;
        String salesId ="";
        Vector v1 = new Vector();
        try {
            for ( int i=fromYear;i<=toYear;i++){
                String year = Integer.toString(i);
                int i1  ;
                int i2  ;
                // For a range over three years, the first year covers the start month to 12, the
                // middle year covers 1 to 12, and the last year covers 1 to the end month. When
                // both years are the same, only the start month to the end month is used.
                if (fromYear == toYear){
                    i1 = Integer.parseInt( fromMonth.substring(4) );
                    i2 = Integer.parseInt( toMonth.substring(4)   );
                } else{
                    if (  i > fromYear && i <toYear ){
                        i1 = 1;
                        i2 = 12;
                    } else if ( i == toYear ){
                        i1 = 1;
                        i2 = Integer.parseInt( toMonth.substring(4) );
                    } else {
                        i1 = Integer.parseInt( fromMonth.substring(4) );
                        i2 = 12;
                    }
                } 
                
                for ( int j=i1;j<=i2;j++){
                    String month = Integer.toString(j);
                    // Months below 10 get a leading zero so the file name always has a two-digit
                    // month. Months whose file status is 1 or lower are skipped silently.
                    if ( j < 10 ) month = "0"+Integer.toString(j);
                    String fpremium = "premiumtpb"+year+month+"@thaipiboon";
                    int status = Masic.fileStatus(fpremium);
                    if ( status >1 ){
                        fPremium = CFile.opens(fpremium);
                        System.out.println( "Open File " + fpremium );
                        // count records that at least one monthly file could be opened, even when
                        // it held no record for this person.
                        count =1;
                        fPremium.start(3 );
                        // The person must match under key 3 on branch code plus deposit number
                        // before their premium rows are read under key 0.
                        if (fPremium.equal(branchCode + depositNo )) {
                            fPremium.start(0);
                            // The scan starts at the first record at or after the citizen ID and
                            // adds premium values while the citizen ID still matches. strid is
                            // read from the first record reached.
                            boolean lookPrem = fPremium.equalGreat(citizenId);
                            String prem = "0.00";
                            strId = fPremium.get("strid");
                            System.out.println( "citizenID: "+citizenId );
                            while (lookPrem && fPremium.get("citizenID").equals(citizenId))  {
                                prem = M.addnum(prem,fPremium.get("premium"),2);
                                lookPrem = fPremium.next( );
                            }
                            // The month's figure is derived from the summed premium. The same
                            // figure is stored in the per-month entry and added into totalPremium.
                            String roundPrem = M.addnum(M.divide(prem,"2",0),"0",2);
                            String[] av = new String[2];
                            // The month key is written as month then year, which reverses the
                            // order of the input arguments.
                            av[0] = month+year;
                            av[1] = roundPrem;
                            totalPremium = M.addnum(totalPremium,roundPrem,2);
                            v1.addElement(av);
                           
                        }                       
                        fPremium.close();fPremium = null;
                    }
                }
            }
            // The exception is thrown only when none of the months in the range had an openable
            // file.
            if (count == 0 ) {
                throw  new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00e3\u00b4\u00e6\u00b7\u00d5\u00e8\u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00aa\u00e8\u00c7\u00a7\u00a2\u00cd\u00a7\u00e0\u00b4\u00d7\u00cd\u00b9\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8");
            } 
            String[] a0 = new String[5];
            a0[0] = depositNo;
            a0[1] = firstName+"  "+lastName;
            // The summary holds the citizen ID passed in, not the value read from the file. strId
            // comes from the last month that matched.
            a0[2] = citizenID;
            a0[3] = strId ;
            a0[4] = totalPremium;
            result.addElement(a0);
            result.addElement(v1);
        } catch ( Exception e){
            throw  new Exception(e.getMessage());
        } finally {
            if ( fPremium != null ) fPremium.close( );
        }
        return result;
    }
}
