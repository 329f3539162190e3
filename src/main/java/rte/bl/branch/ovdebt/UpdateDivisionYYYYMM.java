/*
 * Applies a single division record change to the month's division file in the ovdebt store.
 * execute picks the operation from the parameter shape: a two-element array [month, bytes] always
 * means update, and a three-element array [op, month, bytes] dispatches on INSERT, UPDATE or
 * DELETE. Each operation opens the month's file, acts on one record and closes it, and any
 * exception becomes a Result with code -1.
 */
package rte.bl.branch.ovdebt;

import layout.branch.Rdivisionyyyymm;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdateDivisionYYYYMM implements Task{
	public Result execute(Object parameter){
		try{
			// Only arrays of length 2 or 3 pass; element types are cast below, so a wrong type
			// surfaces as a caught ClassCastException and a -1 Result.
			if(!CheckParam.checkObjectArray(parameter,2)&&!CheckParam.checkObjectArray(parameter,3))
			 	return new Result("Invalid Parameter",-1);
			
			Object[] oAry=(Object[])parameter;
			String op;
			if(CheckParam.checkObjectArray(parameter,2)){
				updateDivisionYYYYMM((String)oAry[0],(byte[])oAry[1]);
			}else{
				op=(String)oAry[0];
				String month=(String)oAry[1];
				byte[] bAry=(byte[])oAry[2];
				// op is matched case-sensitively; any other string gets the same error as a bad
				// shape.
				if(op.equals("INSERT")){
					insertDivisionYYYYMM(month,bAry);
				}else if(op.equals("UPDATE")){
					updateDivisionYYYYMM(month,bAry);
				}else if(op.equals("DELETE")){
					deleteDivisionYYYYMM(month,bAry);
				}else
					return new Result("Invalid Parameter",-1);
			}
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
		return new Result(Boolean.TRUE,0);
	}
	
	/**
	 * Decodes bAry through the Rdivisionyyyymm layout, finds the stored record by strid and
	 * overwrites the twelve copied fields; strid is only the lookup key and is not rewritten. If
	 * no record has that strid nothing is written and the call still succeeds.
	 */
	void updateDivisionYYYYMM(String month,byte[] bAry)throws Exception{
		String fileName;
		Mrecord division;
		Rdivisionyyyymm rdivisionyyyymm;
		
		fileName="division"+month+"@ovdebt";
		division=CFile.opens(fileName);
		rdivisionyyyymm=new Rdivisionyyyymm();
		rdivisionyyyymm.defineLayout();
		rdivisionyyyymm.putBytes(bAry);
		if(division.equal(rdivisionyyyymm.get("strid"))){
			division.set("perid",rdivisionyyyymm.get("perid"));
			division.set("branch",rdivisionyyyymm.get("branch"));
			division.set("ov_1",rdivisionyyyymm.get("ov_1"));
			division.set("ov_2",rdivisionyyyymm.get("ov_2"));
			division.set("ov_3",rdivisionyyyymm.get("ov_3"));
			division.set("flagov",rdivisionyyyymm.get("flagov"));
			division.set("sep1",rdivisionyyyymm.get("sep1"));
			division.set("sep2",rdivisionyyyymm.get("sep2"));
			division.set("flagsep",rdivisionyyyymm.get("flagsep"));
			division.set("salary",rdivisionyyyymm.get("salary"));
			division.set("flagsalary",rdivisionyyyymm.get("flagsalary"));
			division.set("type_payov",rdivisionyyyymm.get("type_payov"));
			if(!division.update()){
				String msg="Update Fail filename : division"+month+" errorno="
					+division.lastError();
				// The file is closed before throwing so the error path does not leave it open, and
				// the message carries lastError.
				division.close();
				throw new Exception(msg);
			}
		}
		division.close();
	}

	void deleteDivisionYYYYMM(String month,byte[] bAry)throws Exception{
		String fileName;
		Mrecord division;
		Rdivisionyyyymm rdivisionyyyymm;
		
		fileName="division"+month+"@ovdebt";
		division=CFile.opens(fileName);
		rdivisionyyyymm=new Rdivisionyyyymm();
		rdivisionyyyymm.defineLayout();
		rdivisionyyyymm.putBytes(bAry);
		// A missing strid is not an error: the delete is skipped and success is returned.
		if(division.equal(rdivisionyyyymm.get("strid"))){
			if(!division.delete()){
				String msg="Delete Fail filename : division"+month+" errorno="
					+division.lastError();
				division.close();
				throw new Exception(msg);
			}
		}
		division.close();
	}

	void insertDivisionYYYYMM(String month,byte[] bAry)throws Exception{
		String fileName;
		Mrecord division;
		
		fileName="division"+month+"@ovdebt";
		division=CFile.opens(fileName);
		// Unlike update and delete, the bytes go straight into the file's record buffer without
		// the layout, so bAry must already be in the division file's record format.
		division.putBytes(bAry);
		if(!division.insert()){
			String msg="Insert Fail filename : division"+month+" errorno="
				+division.lastError();
			division.close();
			throw new Exception(msg);
		}
		division.close();
	}
}
