/*
 * Task that adds a beneficiary to a new case: it inserts an nbbeneficiary row and then a matching
 * nbperson row of type "B" with the same temp policy number and sequence. execute maps the boolean
 * result to Result code 0 for success, 1 for failure with the captured message, and -1 for an
 * exception.
 */
package rte.bl.branch.newcase;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class InsertBeneficiary implements Task {
    String errmessage = "";

    /**
     * The array holds tempPolicyNo, sequence, relationshipCode, preName, firstName and lastName,
     * in that order.
     */
    public Result execute(Object param) {
      Result res = new Result("Process Fail.",2);
      String[] benf = (String[])param;
      try {
    		if (insertBeneficiary(benf))
  		    res = new Result("Insert Beneficiary success.",0);
    		else
  		    res = new Result("Insert Beneficiary ERROR : "+errmessage,1);
      } catch (Exception ex) {
      	res = new Result("Insert Beneficiary ERROR : "+ex.getMessage(),-1);
      }
    	return res;
    }

    /**
     * The person row is written only when the beneficiary insert succeeds. If the person insert
     * fails, the beneficiary row stays and the result is false.
     */
    boolean insertBeneficiary(String[] benf) {
      Mrecord fben = null, fperson = null;
  		boolean res = false;
    	try {
  			fben = CFile.opens("nbbeneficiary@cbranch");
        fperson = CFile.opens("nbperson@cbranch");

        fben.set(' ');
        fben.set("tempPolicyNo", benf[0]);
        fben.set("sequence", benf[1]);
        fben.set("personFlag", "P");
    		fben.set("relationshipCode", benf[2]);
        // New beneficiaries start with a 0.00 share and documentFlag "N".
        fben.set("percentShare", "0.00");
        fben.set("documentFlag", "N");
  			res = fben.insert();
  			System.out.println("insertbeneficiary -- "+res);
        if (res) {
          fperson.set(' ');
          fperson.set("tempPolicyNo", benf[0]);
          fperson.set("type", "B");
          fperson.set("sequence", benf[1]);
  		    System.out.println("prename = "+Prename.getCode(benf[3]));
  		    // The prename text is converted to a code; a null or blank code falls back to storing
  		    // the given text.
  		    String prename = Prename.getCode(benf[3]);
  		    System.out.println("insert person check .... 1");
  		    // fall back to the given prename when no code is found
  		    if (prename==null || prename.trim().length()==0)
  		    	prename = benf[3];
  		    System.out.println("insert person check .... 2");
  		    fperson.set("preName", prename);
  		    System.out.println("insert person check .... 3");
  		    fperson.set("firstName", benf[4]);
  		    System.out.println("insert person check .... 4");
  		    fperson.set("lastName", benf[5]);
  		    System.out.println("insert person check .... 5");
  			  res = fperson.insert();
  			  System.out.println("insertperson -- "+res+"  fperson lastError status = "+fperson.lastError());
        }
    	} catch (Exception e) {
  			// fperson is checked for null because the exception may come from opening the files,
  			// before fperson was assigned.
  			System.out.println("in Exception  fperson lastError status = "+(fperson==null ? null : fperson.lastError()));
  			errmessage = e.getMessage();
  		} finally {
				try { fben.close();
  					    fperson.close();
				} catch (Exception e2){}
			}
    	return res;
    }
}
