/*
 * Runs as a task that adds a zero-filled starting record for one person to both the efcy and over
 * branch files. The first insertData opens each file to reject a citizen ID that is already
 * present, builds the two positional value arrays, and looks up the person's salesID in a
 * structure file chosen by period. The second insertData then inserts into efcy and then over,
 * deleting the new efcy record if the over insert fails. Failed opens and lookups throw and end as
 * a -1 result, while insert failures come back as a message inside the Vector with code 0.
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

public class InsertEfcyAndOver implements Task {

    public InsertEfcyAndOver() {
	super();
    }

    public Result execute(Object arg0) {
	Result rs = null;
	String taskName = null, description = "";
	Vector vc= null;

	try {
		taskName = this.getClass().getName();
		System.out.println("This is " + taskName);
		// The cast runs before the parameter check, so a non-String[] argument ends in the catch
		// as a -1 result carrying the exception message.
		String[] inParam = (String[]) arg0;
		if (!CheckParam.checkStringArray(arg0, 3)) {
			return new Result("Invalid Parameter", -1);
		}
		// Arguments are, in order, the value that names the branch files and selects the structure
		// file, the salesId stored in slot 0, and the citizen ID.
		vc=insertData(inParam[0], inParam[1], inParam[2]);
		rs = new Result(vc,0);
		}catch(Exception e){
	    return new Result(e.getMessage(), -1);
	}
	//End Try...Catch
	return rs;
}
	//End Method


    public Vector insertData(String branchCode, String salesId, String f0_citizenId) throws Exception {
		Mrecord efcyRs = null,overRs=null,strRs=null;
		Vector vc=new Vector();
		String citizenId="",	policyNo="";
		String strSalesId="";
		String efcyfile = "efcy";
		String overfile = "over";
		String strfile = "";
		String[] insert=null;
		String[] insert2=null;
		try {
			efcyfile+=branchCode+"@cbranch";
			// Only a status above 1 is treated as openable; anything else throws before the
			// duplicate check.
			if (Masic.fileStatus(efcyfile) > 1) {
				efcyRs = CFile.opens(efcyfile);
				System.out.println("Open File " + efcyfile);
			}else {
				throw new Exception("Can't Open File " + efcyfile);
			}//End if 
			// Key 1 is searched for the citizen ID; a hit throws, so nothing is inserted for a
			// person already in efcy.
			efcyRs.start(1);
			if (efcyRs.equal(f0_citizenId)) {
				throw new Exception("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b9\u00d5\u00e9\u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00e1\u00c5\u00e9\u00c7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9");
			}//End if
			// Seventeen positional values: slots 0 to 2 are filled after the structure lookup, the
			// rest are fixed-width zero strings and a final empty field.
			insert = new String[]{
				"",
				"",
				"",
				M.setlen("0",5),
				M.setlen("0",4),
				M.setlen("0",4),
				M.setlen("0",4),
				M.setlen("0",4),
				M.setlen("0",4),
				M.setlen("0",3),
				M.setlen("0",4),
				M.setlen("0",3),
				M.setlen("0",3),
				M.setlen("0",3),
				M.setlen("0",3),
				M.setlen("0",1),
				""
			};
	} catch (Exception e) {
	    // The new Exception keeps only the message, which execute returns as the -1 text; the
	    // finally still closes efcyRs.
	    throw new Exception(e.getMessage());
	} finally {
	    if (efcyRs != null) {
		efcyRs.close();
	    }//End if
	}//End Try ...Catch

		try {
			overfile+=branchCode+"@cbranch";
			if (Masic.fileStatus(overfile) > 1) {
				overRs = CFile.opens(overfile);
				System.out.println("Open File " + overfile);
			}else {
				throw new Exception("Can't Open File " + overfile);
			}//End if 
			overRs.start(1);
			if (overRs.equal(f0_citizenId)) {
				throw new Exception("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b9\u00d5\u00e9\u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00e1\u00c5\u00e9\u00c7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9");
			}//End if
			// Twenty-seven positional values for over, sharing the first three slots with the efcy
			// array; the rest are strings built from "0" or "0.00" and empty fields.
			insert2 = new String[]{
				"",
				"",
				"",
				M.setlen("0",7),
				M.setlen("0",7),
				M.setlen("0",7),
				M.setlen("0.00",9),
				M.setlen("0",3),
				M.setlen("0",8),
				M.setlen("0",8),
				M.setlen("0",9),
				M.setlen("0.00",10),
				M.setlen("0",3),
				M.setlen("0",3),
				M.setlen("0",4),
				M.setlen("0",8),
				M.setlen("0",8),
				M.setlen("0",8),
				M.setlen("0",7),
				M.setlen("0",7),
				M.setlen("0",7),
				"",
				M.setlen("0",2),
				"",
				"",
				M.setlen("0.00",10),
				""
			};
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			if (overRs != null) {
				overRs.close();
			}//End if
		}//End Try ...Catch
		
		try {
			//current period uses struct@sales, earlier periods use strYYMM@sales
			if(branchCode.equals(DateInfo.sysDate().substring(0,6))){
				strfile = "struct@sales";
			}else if(!branchCode.equals(DateInfo.sysDate().substring(0,6))){
				// Otherwise characters 2 to 5 of the value form the name, e.g. "ABCDEF" gives
				// "strCDEF@sales".
				strfile = "str"+branchCode.substring(2,6)+"@sales";
			}//End if
			if (Masic.fileStatus(strfile) > 1) {
				strRs = CFile.opens(strfile);
				System.out.println("Open File " + strfile);
			}else {
				throw new Exception("Can't Open File " + strfile);
			}//End if
			// No start call precedes this lookup, unlike the efcy and over checks; a person
			// missing from the structure file throws.
			if(strRs.equal(f0_citizenId)){
				strSalesId=strRs.get("salesID");
			}else{
				throw new Exception(
						"\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7\u00b5\u00d3\u00e1\u00cb\u00b9\u00e8\u00a7 "+f0_citizenId);
			}//end if
			// Both arrays share slot 0 = the salesId argument, slot 1 = citizen ID and slot 2 =
			// the salesID read from the structure file.
			insert[0]=salesId;
			insert2[0]=salesId;
			insert[1]=f0_citizenId;
			insert2[1]=f0_citizenId;
			insert[2]=strSalesId;
			insert2[2]=strSalesId;
			// branchCode is passed as the overload's first argument, which only names the files,
			// so records go into the same efcy and over files checked above; the returned message
			// is the Vector's only element.
			vc.addElement(insertData(branchCode,insert,insert2));
		}catch (Exception e3) {
			throw new Exception(e3.getMessage());
		}finally{
			if(strRs!=null){strRs.close();}
		}
		return vc;
	}
	/**
	 * Inserts efcy first and over second so an over failure can be undone by deleting the efcy
	 * record. Insert failures return a message ending in the lastError code instead of throwing;
	 * open failures throw.
	 */
	public String insertData(String salesId,String[] efcy2D,String[] over2D) throws Exception{
		Mrecord efcyLocalRS=null,overLocalRS=null;
		String efcyLocalFile="efcy";
		String overLocalFile="over";
		String obj="";
		try {
			efcyLocalFile+=salesId+"@cbranch";
			if(Masic.fileStatus(efcyLocalFile)>1){
				efcyLocalRS=CFile.opens(efcyLocalFile);
				System.out.println("Open File "+efcyLocalFile+" to Insert");
			}else{
				throw new Exception("Can't Open File "+efcyLocalFile+" to Insert");
			}//End if
			
			efcyLocalRS.set(efcy2D);
			if(!efcyLocalRS.insert()){
				int i=efcyLocalRS.lastError();
				return "\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9 "+i;
			}else{
				try {
					overLocalFile+=salesId+"@cbranch";
					if(Masic.fileStatus(overLocalFile)>1){
						overLocalRS=CFile.opens(overLocalFile);
						System.out.println("Open File "+overLocalFile+" to Insert");
					}else{
						throw new Exception("Can't Open File "+overLocalFile+" to Insert");
					}//End if
					
					overLocalRS.set(over2D);
					if(!overLocalRS.insert()){
						int i=overLocalRS.lastError();
						//undo the efcy insert when the over insert fails
						efcyLocalRS.start(1);
						// Looks up efcy2D[1], the citizen ID, on key 1, the same key the duplicate
						// check used.
						efcyLocalRS.equal(efcy2D[1]);
						efcyLocalRS.delete();
						System.out.println("Delete efcy@cbranch Record");
						return "\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9 "+i;
					}else{
						obj="\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8";
					}//End if
				}catch(Exception e){
					throw new Exception(e.getMessage());
				}finally{
					if(overLocalRS!=null){	overLocalRS.close();}
				}
			}//End if
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}finally{
			// Runs after the inner finally has closed over, so every handle opened here is
			// released on success, on insert failure and on exceptions.
			if(efcyLocalRS!=null){
				efcyLocalRS.close();
			}
		}
		return obj;
	}
}//End class
