/*
 * Lists, for a yyyymm, the override records of trainees together with the trainee's name and the
 * parent of the unit. execute needs a one-element string array. It returns code 2 for a bad
 * parameter, 9 when nothing matches, 0 with the Vector, and -1 on error. searchData walks the
 * overtrainee file and looks up the trainee, then the name, then the unit structure. Each row is
 * emitted only when all three are found.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlCheckOverTrainee implements Task { 
   /**
    * The files are held as fields, and searchData's finally block closes whichever of them it
    * managed to open.
    */
   Mrecord overFile=null;
   Mrecord nameFile=null;
   Mrecord pFile=null;
   Mrecord strFile=null;
   
   
   public Result execute(Object arg)
   {
     try {
		 if( ! CheckParam.checkStringArray(arg,1) )
			return new Result("Invalid Parameter",2);

		 Vector vec = searchData(((String[])arg)[0]); 
	
		 if ( vec.size() == 0 )
			return new Result("Record Not Found ", 9);
		 else
			return new Result((Object)vec, 0);
	 } catch (Exception e)
		{
			 System.out.println("BlCheckOverTrainee error = "+e.getMessage());
			 return new Result(e.getMessage(), -1);
		}
	 
   }
		
   public  Vector searchData(String yyyymm) throws Exception
   {
	   Vector vec = new Vector();
		
	   String branch ="";
	   String overrideId = "";
	   String nIncome = "";
	   String name = "";
	   String oiBranch = "";
	   String comm = "0.00"; 
	   String unitCode = "";
	   String parent = "";
	   String prename = "";
	   String wild = "";
	   String shortBranch = "";
	   String str = "";
	   
	   String currentyyyymm = DateInfo.sysDate().substring(0,6);
  
	   try 
	   {  
		  // The current month reads the live struct file. Other months read "str" followed by
		  // characters 2 to 5 of yyyymm, which are the two-digit year and the month.
		  if (currentyyyymm.equals(yyyymm))
			strFile = CFile.opens("struct@sales");
	 	  else
            strFile = CFile.opens("str"+yyyymm.substring(2,6)+"@sales");

		  overFile = CFile.opens("overtrainee"+yyyymm+"@cbranch");
		  nameFile = CFile.opens("name@trainee");
		  pFile = CFile.opens("trainee@trainee");

	      boolean found = overFile.first();
		  while ( found )
		  {
			 if (pFile.equal(overFile.get("traineeID")))
			 {
				 if (nameFile.equal(pFile.get("nameID")))
				 {
				 if (strFile.equal(overFile.get("unitCode")))
				 {
				   branch=overFile.get("branch");
				   unitCode = overFile.get("unitCode");
			       parent = strFile.get("parentStrid");
				   prename = nameFile.get("preName");
				   // First and last name are joined with two spaces.
				   name=nameFile.get("firstName")+"  "+nameFile.get("lastName");
				   comm = overFile.get("commission");
				   // Each row holds branch, unitCode, parentStrid, preName, full name and
				   // commission, in that order.
				   vec.addElement(new String[]{branch,unitCode,parent,prename,name,comm});
				 }
				}
			 }
			found = overFile.next();
		  } 
	   return vec;
     }		
	 catch (Exception e)
     {  
		 throw new Exception (e.getMessage());
     }
	 finally{
		// Close is done in finally, so the files opened before a failure are still closed.
		if (overFile!=null){
		   overFile.close();
	   }
	   if (nameFile!=null){
		   nameFile.close();
	    }
		if(pFile!=null){
		   pFile.close();
		}
		if(strFile!=null){
		   strFile.close();
	    }
	}
  }
	
}
