/*
 * Posts one branch's vret rows for month yyyymm into the tsum file for updDate's month. Each row
 * still flagged '0' gets a VRT tsum row, unless one exists for branch+updDate+depositNo, plus
 * daily income and tax-rate entries through BlDailyTaxRate. From the cut-off month on, it may also
 * add an impoundment record, and the row is then stamped with updDate. Last, the year file's
 * branch+mm row is set to 'Y'.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.CheckSeizeByCitizenID;
import utility.cfile.CFile;
import utility.service.EmployeeInfo;

/**
 *	ดึงข้อมูลจากไฟล์ vretyyyymm ไปเก็บในไฟล์ tsumyyyymm สำหรับแต่ละเดือน
 */
public class UpdateVreturnToTsum implements Task {
	public Result execute(Object obj){
		try{
			if( !CheckParam.checkStringArray( obj, 3) ){
				return new Result( "Invalid Parameter", -1 );
			}
			String os[] = (String[])obj;
			updateVreturnToTsum( os[0], os[1], os[2] );
		}catch(Exception e){
			return new Result( e.getMessage(), -1 );
		}
		return new Result( Boolean.TRUE, 0 );
	}
	void updateVreturnToTsum(String branch, String yyyymm, String updDate) throws Exception {
		System.out.println("In updateVreturnToTsum branch="+branch+" yyyymm="+yyyymm+" updDate="+updDate);
		
		// yyyymm and updDate must each have at least six characters. The year file takes yyyymm's
		// first four and the tsum file takes updDate's first six.
		Mrecord fvyy = CFile.opens("vret"+yyyymm.substring(0,4)+"@cbranch");
		Mrecord fvmm = CFile.opens("vret"+yyyymm+"@cbranch");
		Mrecord ftsum = CFile.opens("tsum"+updDate.substring(0,6)+"@cbranch");
		BlDailyTaxRate bdtr = new BlDailyTaxRate( updDate );
		bdtr.openfile();
		
		String sCitiz[] = new String[15];
		EmployeeInfo empinfo = new EmployeeInfo();
		CheckSeizeByCitizenID ckSeize  = new CheckSeizeByCitizenID();
		Mrecord imptFile   = CFile.opens("impoundtransaction@lawdata");
		
		try{
		boolean st = fvmm.great(branch);
		for(; st && M.cmps(fvmm.get("branch"),branch)==0 ; st = fvmm.next()){
			if(M.itis(fvmm.get("update"),'0')){
				System.out.println("dep="+fvmm.get("depositNo"));
				// The existence check keeps reruns from duplicating the tsum row, but the seize
				// step below runs either way.
				if(!ftsum.equal(branch+updDate+fvmm.get("depositNo")+"VRT")){
					ftsum.set("branch",branch);
					ftsum.set("sysDate",updDate);
					ftsum.set("depositNo",fvmm.get("depositNo"));
					ftsum.set("incomeCode","VRT");
					ftsum.set("salesID","EMP"+fvmm.get("employeeID"));
					// income and tax get '.00' appended as text before they are stored.
					ftsum.set("income",fvmm.get("income")+".00");
					ftsum.set("tax",fvmm.get("tax")+".00");
					ftsum.set("depositAmount","00000.00");
					ftsum.set("updateStatus","N");
					ftsum.set("incomeOfMonth",yyyymm);
					ftsum.set("accountFlag"," ");
					ftsum.set("reserve"," ");
					if (!ftsum.insert()){
						 // A failed insert throws, while rows before it
						 // stay written.
						 throw new Exception(M.stou("เพิ่มข้อมูลไม่สำเร็จ : tsumyyyymm     Error no = ")+ftsum.lastError()) ;
						}
					bdtr.dailyincome(branch, "EMP"+fvmm.get("employeeID"), fvmm.get("income"), fvmm.get("tax"),"VRT","I");
					bdtr.dailytaxrate(branch, "EMP"+fvmm.get("employeeID"));
				}

				//Seize tax
				if (M.cmps(yyyymm,"255812") >= 0){
					 sCitiz = empinfo.searchEmployeeInfo(fvmm.get("employeeID"), false);
					if (sCitiz[10].trim().length()==13){
						if (M.cmps(fvmm.get("premium"),"0")!=0){
							ckSeize.insertImpt(imptFile,sCitiz[10],fvmm.get("premium"),branch,branch+fvmm.get("depositNo"),"08", "A","","","",updDate);
						}
					}else{
						System.out.println("Citizen is not correct "+sCitiz[10]);
					}
				}
				
				// Writing updDate here marks the row as posted, so the '0' test skips it on the
				// next run.
				fvmm.set("update",updDate);
				if (!fvmm.update()){
					 throw new Exception(M.stou("แก้ไขข้อมูลไม่สำเร็จ : vretyyyymm     Error no = ")+fvmm.lastError());
					}
			}
		}
		if(fvyy.equal(branch+yyyymm.substring(4,6))){
			 fvyy.set("updateStatus","Y");
			 if (!fvyy.update()){
				  throw new Exception(M.stou("แก้ไขข้อมูลไม่สำเร็จ : vretyyyy     Error no = ")+fvyy.lastError());
			 }
		}
		}finally{
		fvyy.close();
		fvmm.close();
		ftsum.close();
		bdtr.closefile();
		
		imptFile.close();
		}
	}
	
}
