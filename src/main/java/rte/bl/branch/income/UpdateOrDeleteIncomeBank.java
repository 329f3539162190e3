/*
 * Applies a DELETE or UPDATE to one bank income header in incomebank@cbranch and to its detail
 * rows in incomebankdetail@cbranch, all found by the key type+branch+depositNo. execute unpacks a
 * String array and a Vector of detail rows, then picks an overload by the array length. Each
 * overload opens both files, works on the header first and the detail rows second, and closes both
 * files in finally whatever happens. For UPDATE, the header's amount fields are overwritten and
 * the detail set is replaced by the rows in the vector.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdateOrDeleteIncomeBank implements Task{

    /**
     * On success this returns Result(TRUE, 0). A failed parameter check, or any exception from the
     * casts or the file work, comes back as a Result with code -1.
     */
    public Result execute(Object obj) {
		try {
			// receive (String[0],Vector[1])
			if(!CheckParam.checkObjectArray(obj,2))  
				return new Result("Invalid Parameter",-1);
				
			Object[] object = (Object[]) obj;
			String   str[]  = (String[]) object[0];
			Vector   vector = (Vector)   object[1];
			System.out.println("str.length="+str.length);
			// An array of exactly nine entries calls the overload that leaves accountNo alone. Any
			// other length takes the else branch, which reads str[9] as accountNo. An array
			// shorter than ten there throws ArrayIndexOutOfBoundsException, and the catch reports
			// it as -1.
			if(str.length==9){
				updateOrDeleteIncomeBank(
						 str[0] //process 
						,str[1] //branch
						,str[2] //depositNo
						,str[3] //debt
						,str[4] //interest
						,str[5] //advance
						,str[6] //loan
						,str[7] //otherDebt
						,str[8] //type 
						,vector //data
						);
			}else{
				updateOrDeleteIncomeBank(
						 str[0] //process 
						,str[1] //branch
						,str[2] //depositNo
						,str[3] //debt
						,str[4] //interest
						,str[5] //advance
						,str[6] //loan
						,str[7] //otherDebt
						,str[8] //type 
						,str[9] //accountNo
						,vector //data
				);				
			}

		}catch(Exception e){
			return new Result(e.getMessage(), -1);
		}
		return new Result(Boolean.TRUE,0);
    }
    
    /**
     * The header is found by an exact key match, and the detail rows by scanning forward from the
     * same key. A process value other than DELETE or UPDATE only opens and closes the files.
     */
    void updateOrDeleteIncomeBank( 
    		 String process	//DELETE,UPDATE
    		,String branch
            ,String depositNo
            ,String debt
            ,String interest
            ,String advance
            ,String loan
            ,String otherDebt
            ,String type
            ,Vector vector
    ) throws Exception{
    	System.out.println("In updateOrDeleteBankIncome process="+process+" branch="+branch+" depositNo="+depositNo+" type = "+type);
		Mrecord mfile = CFile.opens("incomebank@cbranch");
		Mrecord mdetail = CFile.opens("incomebankdetail@cbranch");
		try{
		// Key 1 is selected on the detail file before the scans below. The header file is searched
		// without a start call.
		mdetail.start(1);
		if(process.equals("DELETE")){
			// If no header has this key, the header step is skipped, but the matching detail rows
			// are still deleted.
			if(mfile.equal(type+branch+depositNo)==true){
				mfile.delete();
			}
			// great is called afresh with the same key on each pass, so deleting the current row
			// lets the next pass land on the following one. The loop ends at the first row whose
			// type, branch or depositNo differs, or when great finds nothing.
			while( mdetail.great(type+branch+depositNo)==true 
				  && mdetail.get("type").equals(type)
				  && M.cmps(mdetail.get("branch"),branch)==0
				  && M.cmps(mdetail.get("depositNo"),depositNo)==0){
				mdetail.delete();
			}			
		}else	if(process.equals("UPDATE")){
			// Only the five amount fields are overwritten and all other header fields keep their
			// stored values. A missing header is not created.
			if(mfile.equal(type+branch+depositNo)==true){
				mfile.set("debt"			,debt);
				mfile.set("interest"		,interest);
				mfile.set("advance"			,advance);
				mfile.set("loan"			,loan);
				mfile.set("otherDebt"		,otherDebt);
				mfile.update();
			}
			// All old detail rows for the deposit are removed before the new ones are inserted, so
			// UPDATE replaces the detail set instead of merging into it.
			while(mdetail.great(type+branch+depositNo)==true 
				  && mdetail.get("type").equals(type)
				  && M.cmps(mdetail.get("branch"),branch)==0
				  && M.cmps(mdetail.get("depositNo"),depositNo)==0){
				mdetail.delete();
			}
			// Each vector element is cast to byte[] and loaded whole as a detail record. An empty
			// vector leaves the deposit with no detail rows.
			for(int i=0;i < vector.size();i++){
				mdetail.putBytes((byte[])vector.elementAt(i));
				mdetail.insert();
			}
		}
		}finally{
			mfile.close();
			mdetail.close();
		}
    }
    /**
     * Does the same work as the nine-field overload, except that UPDATE also writes accountNo into
     * the header.
     */
    void updateOrDeleteIncomeBank( 
    		 String process	//DELETE,UPDATE
    		,String branch
            ,String depositNo
            ,String debt
            ,String interest
            ,String advance
            ,String loan
            ,String otherDebt
            ,String type
            ,String accountNo
            ,Vector vector
    ) throws Exception{
    	System.out.println("In updateOrDeleteBankIncome process="+process+" branch="+branch+" depositNo="+depositNo+" type = "+type);
		Mrecord mfile = CFile.opens("incomebank@cbranch");
		Mrecord mdetail = CFile.opens("incomebankdetail@cbranch");
		try{
		mdetail.start(1);
		if(process.equals("DELETE")){
			if(mfile.equal(type+branch+depositNo)==true){
				mfile.delete();
			}
			while( mdetail.great(type+branch+depositNo)==true 
				  && mdetail.get("type").equals(type)
				  && M.cmps(mdetail.get("branch"),branch)==0
				  && M.cmps(mdetail.get("depositNo"),depositNo)==0){
				mdetail.delete();
			}			
		}else	if(process.equals("UPDATE")){
			if(mfile.equal(type+branch+depositNo)==true){
				mfile.set("debt"			,debt);
				mfile.set("interest"		,interest);
				mfile.set("advance"			,advance);
				mfile.set("loan"			,loan);
				mfile.set("otherDebt"		,otherDebt);
				mfile.set("accountNo"		,accountNo);
				mfile.update();
			}
			while(mdetail.great(type+branch+depositNo)==true 
				  && mdetail.get("type").equals(type)
				  && M.cmps(mdetail.get("branch"),branch)==0
				  && M.cmps(mdetail.get("depositNo"),depositNo)==0){
				mdetail.delete();
			}
			for(int i=0;i < vector.size();i++){
				mdetail.putBytes((byte[])vector.elementAt(i));
				mdetail.insert();
			}
		}
		}finally{
			mfile.close();
			mdetail.close();
		}
    }
}
