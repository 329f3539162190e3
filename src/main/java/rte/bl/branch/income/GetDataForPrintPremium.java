/*
 * Builds a premium deduction report for one branch and month: each salesincome row of type P is
 * matched to a person, and that person's deposit total for the month from the year's sum file is
 * written to a temporary file keyed by idNo. makeReport calls getPrintPremiumToReport, which opens
 * the files selected by period and runs getForPrint, then writes ftmp to the report store and sets
 * the status. Rows with an EMP prefix are looked up through a remote search service, others in the
 * current or old person files.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class GetDataForPrintPremium implements InterfaceRpt{
	TempMasicFile ftmp;
	Mrecord sum,sincome,person,operson,name,oname;
	
	/**
	 * args[3] is branch and args[4] the period; its first four characters select the files and
	 * characters 4 and 5 are matched against monthOfYear, so period needs at least six characters.
	 */
	public void makeReport(String[] args) throws Exception{
		
		System.out.println("args === " + args.length);
		if(args[0].compareTo("false")==0) PublicRte.setRemote(false);
		else PublicRte.setRemote(true);
		
		String statusKey = args[1];
		String reportKey = args[2];
		System.out.println("3=" + args[3]);
		System.out.println("4=" + args[4]);

		getPrintPremiumToReport(args[3],args[4]);
		
		System.out.println("End startSearch process! ");
		RteRpt.recToTemp(ftmp,reportKey);
		System.out.println("write temp --> complete");

		RteRpt.insertReportStatus(statusKey,reportKey,1);

		ftmp.close();
		
	}
    
	public void getPrintPremiumToReport(String branch,String period) throws Exception{
		System.out.println("Start getPrintPremiumToReport() ");
		
		sum = CFile.opens("sum"+period.substring(0,4)+"@cbranch");
		sincome = CFile.opens("salesincome"+period.substring(0,4)+"@cbranch");
		person = CFile.opens("person@sales");
		name = CFile.opens("name@sales"); 
		operson = CFile.opens("oldperson@sales");
		oname =  CFile.opens("oldname@sales"); 
		
		String[] ini = {"idNo","depNo","salesCode","name","premium"},
	                 	key = {"idNo"};
		int[] len = {8,5,10,80,8};

		ftmp = new TempMasicFile("rptbranch",ini,len);
		ftmp.keyField(true,true,key);
		
		ftmp.buildTemp();
		// On failure ftmp is closed before the exception leaves, because makeReport then never
		// reaches its own close; the finally block closes the source files in both cases.
		try{
			getForPrint(branch,period);
		}catch(Exception e){
			ftmp.close();
			throw e;
		}finally{
				
		sum.close();
		sincome.close();
		person.close();
		name.close();
		operson.close();
		oname.close();
		}
	}
	
	private void getForPrint(String branch,String period){
		String	income = "0";
		
		// Each continue below still runs sincome.next() from the for header, so a skipped row
		// never stalls the scan.
		for(boolean found = sincome.great(branch); found && M.cmps(sincome.get("branch"),branch) == 0; found = sincome.next()){
			if(sincome.get("typeOfDeduct").charAt(0) == 'P'){
				ftmp.set(' ');
	
				String pBranch = "000";
				boolean isData = true;
				
				// The characters after EMP go to the remote search with "8" as first argument; a
				// nonzero status, an empty result or a failed s[8] check skips the row.
				if(M.match(3,sincome.get("salesID"),0,"EMP",0)){
					Result pa = null;
					pa = PublicRte.getClientResult("searchservice","rte.search.service.SearchEmployeeInfo", new String[]{"8",sincome.get("salesID").substring(3)} );
	 					
					if(pa.status() != 0){
						System.out.println("Status = " + pa.status());
						continue;
					}

					@SuppressWarnings("unchecked")
					Vector<String[]> ret = (Vector<String[]>) pa.value();
					
					if(ret.isEmpty()) continue;
					
					String[] s = ret.elementAt(0);
					// The row is kept when s[8] is all zeros or its first six characters sort at
					// or after period.
					if(M.itis(s[8],'0') || M.cmps(s[8].substring(0,6),period) >= 0 ) {
						pBranch = s[3];
						ftmp.set("idNo","0"+s[0]);
						ftmp.set("depNo",sincome.get("depositNo"));
						ftmp.set("salesCode","P"+sincome.get("depositNo")+s[1].trim());
						ftmp.set("name",s[5].trim()+s[6].trim()+" "+s[7].trim());
					}else continue;
				}else if(person.equal(sincome.get("salesID"))){
					// pBranch starts as 000 and is replaced by the matched person's branch code,
					// which feeds the filter before insert.
					pBranch = person.get("branchCode");
					ftmp.set("idNo",person.get("personID"));
					ftmp.set("depNo",sincome.get("depositNo"));
					ftmp.set("salesCode",person.get("highStrid"));
					if(name.equal(person.get("nameID"))){
					ftmp.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim());
					}
				}else if(operson.equal(sincome.get("salesID"))){
					pBranch = operson.get("branchCode");
					ftmp.set("idNo",operson.get("personID"));
					ftmp.set("depNo",sincome.get("depositNo"));
					ftmp.set("salesCode",operson.get("highStrid"));
					if(oname.equal(operson.get("nameID"))){
						ftmp.set("name",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim()+" "+oname.get("lastName").trim());
					}
				}else isData = false;

				if(isData){
					income = "0";
					// Totals the non-zero deposits of sum rows found from branch+month+depNo while
					// the three branch, two month and five depNo characters still match; without
					// such a row income stays 0.
					if(sum.great(branch+period.substring(4,6)+ftmp.get("depNo"))){
						while(M.match(3,branch,0,sum.get("branch"),0) 
							&& M.match(2,period,4,sum.get("monthOfYear"),0) 
							&& M.match(5,ftmp.get("depNo"),0,sum.get("depositNo"),0)){
							if(!M.itis(M.undot(sum.get("deposit")),'0')){							
								income = M.addnum(income,M.undot(sum.get("deposit")));								
							}
							if(!sum.next()) break;
						}
					}
					// A zero total is still written when the person's branch code equals branch;
					// persons of other branches appear only with a non-zero total.
					if(!M.itis(income,'0') || M.cmps(pBranch,branch) == 0 ){
						ftmp.set("premium",M.setlen(income,8));
						ftmp.insert();
					}
				}
			}
		}
	}
}
