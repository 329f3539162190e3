/*
 * Looks up people by person id and returns one row per matching record, joined with its name
 * record. execute checks the parameter array and query type, then searchPersonByPid scans the
 * current person file for the id, and only when that yields no row does it scan the old person
 * file, joining each person row to the name or old name file through nameID. The four open files
 * live in instance fields, so closefile, run in a finally block, can close whatever was opened
 * even after a failure. Results come back as a Result with code 0 and a Vector of seven-string
 * rows; bad input gives -1 and any exception gives 1.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

/**
 * Search persons (current, then old) by person id.
 */
public class SearchPersonByPid implements Task {

	/**
	 * Handles are set by searchPersonByPid and closed by closefile; each search reopens all four.
	 */
	Mrecord person = null;
    Mrecord operson = null;
    Mrecord name = null;
    Mrecord oname = null;

	/**
	 * [0] query type
	 * [1] person id
	 */
	public Result execute(Object obj) {
            
            Vector vData = null;
            try {
                System.out.println("===================== c.rte.bl.branch.ovdebt.SearchPersonByPid");
		String methodName = getClass().getName();
		System.out.println("RTE START = " + methodName+ "     Account ");
                // Anything CheckParam does not accept as a two-entry string array ends here with
                // code -1, before any file is touched.
                if(!CheckParam.checkStringArray( obj, 2)){
                    return  new Result("Invalid Parameter", -1);
                }
                System.out.println("chk param ok");
                String[] param = (String[])obj;
                // Only type 'E' is served; an empty type string throws inside the try and comes
                // back as code 1 with the exception message.
                if(param[0].charAt(0) != 'E'){
                    return  new Result("Invalid  query type", -1);
                }
                System.out.println("chk qtype ok");
                String pid = param[1];
                vData = searchPersonByPid( param[0], pid );
            }catch(Exception e){
                // Failures from searchPersonByPid arrive here already prefixed with its label and
                // become code 1.
                return  new Result(e.getMessage(), 1);
            }
            System.out.println("vData.size  ==============" + vData.size());
            return  new Result(vData, 0);
	}
        
        
        /**
         * Builds rows of personID, depositNo, highStrid, preName, firstName, lastName and
         * branchCode; typepid must start with 'E' or the vector stays empty.
         */
        public Vector searchPersonByPid(  String typepid, String pid)throws Exception{

            Vector vData = new Vector();
            try{
                person = CFile.opens("person@sales");
                person.start(1);
                operson = CFile.opens("oldperson@sales");
                operson.start(1);
                name = CFile.opens("name@sales");
                oname = CFile.opens("oldname@sales");
                
                boolean done = false, ok = false; 
                
                switch (typepid.charAt(0)) {
                    case 'E' :
                        System.out.println("case E : pid =" + pid);
                        // equal positions on the first person record for pid; the loop then walks
                        // forward with next while personID still matches, so every current record
                        // sharing the id is visited.
                        ok = person.equal(pid);
                        while( ok && pid.equals(person.get("personID")) ){
                            System.out.println("PERSON pid=" +person.get("personID") +"  nameID=" +person.get("nameID") );
                            if  (name.equal(person.get("nameID") )) {
                                System.out.println("NAME=" +name.get("preName")+ name.get("firstName") + " " +name.get("lastName")
                                                   +"   depositNo=" +person.get("depositNo"));
                                System.out.println(" 88888888888888888888888888888888 ");
                                  vData.addElement(new String[]{person.get("personID"), person.get("depositNo"), person.get("highStrid"), name.get("preName"), 
                                                name.get("firstName") , name.get("lastName"), person.get("branchCode")});

                                
                                // Set only when a name record was found, so a person with an
                                // unmatched nameID still lets the old files be searched.
                                done = true;
                            }
                             ok = person.next();
                        }
                        // Old records are read only when no current row was added, so the two
                        // sources are never mixed in one result.
                        if ( !done ) { // old
                            ok = operson.equal(pid);
                            while( ok && pid.equals(operson.get("personID")) ){
                                System.out.println("OLD PERSON pid=" +operson.get("personID") +"  nameID=" +operson.get("nameID") );
                                if  (oname.equal(operson.get("nameID") )) {
                                    System.out.println("OLD NAME=" +oname.get("preName")+ oname.get("firstName") + " " +oname.get("lastName")
                                                        +"   depositNo=" +operson.get("depositNo"));
                                     vData.addElement(new String[]{operson.get("personID"), operson.get("depositNo"), operson.get("highStrid"), oname.get("preName"), 
                                                oname.get("firstName") , oname.get("lastName"), operson.get("branchCode")});
                                    
                                }
                                ok = operson.next();
                            }
                        
                        }
                        break;

                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace(System.out);
                System.out.println("SearchPersonByPid.searchBrafileProcess() " + e.getMessage());
                throw new Exception("SearchPersonByPid.searchBrafileProcess() " + e.getMessage());
            } finally{
                // Runs on success and failure alike, so files are closed before the vector is
                // returned or the exception propagates.
                closefile();
            }
            return vData;
        }
    public void closefile(){
        // A close failure is swallowed, and the remaining closes in this block are skipped.
        try{
            if( person != null )person.close();
            if( name != null )name.close();
            if( operson != null )operson.close();
            if( oname != null )oname.close();
            }catch (Exception ex){
              
            }

        }
}
