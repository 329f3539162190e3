/*
 * Builds a tax-year branch report from one month's salesincome file. startSearch defines a
 * temporary file and searchFile fills it, reading from branch plus sales code onward and writing
 * one row per record that passes the amount check. Each row's name, citizen ID and address come
 * from the payroll service for sales IDs starting with "EMP". Other IDs take them from the current
 * sales person files, or from the old person files when the current one has no match. makeReport
 * runs the search, copies the rows to the named report file, records status 1 and closes all
 * opened files, so the constructor's opens must come first.
 */
package rte.bl.branch.report;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;

public class SearchReportNewTaxYear1  implements InterfaceRpt {

	 Mrecord salesincome,person,operson,oname,name,address,oaddress,eperson,eaddress;
	 TempMasicFile temp;

	 boolean remote=false;

	public SearchReportNewTaxYear1() throws Exception{
		
		person  = CFile.opens("person@sales");
		operson = CFile.opens("oldperson@sales");
		oname   = CFile.opens("oldname@sales");
		
		name    = CFile.opens("name@sales");
		address = CFile.opens("address@sales");
		oaddress= CFile.opens("oldaddress@sales");
		eperson = CFile.opens("person@srvpayroll");
		eaddress= CFile.opens("address@srvpayroll");
		// Key 1 of eperson is selected once here, because searchFile looks eperson up by the
		// citizen ID returned for EMP sales IDs.
		eperson.start(1);
	}

	  /**
	   * args[3], args[4] and args[5] are the branch, yymm and sales code given to startSearch.
	   * args[2] names the report file, which is passed with args[1] to insertReportStatus only
	   * after the rows are copied.
	   */
	  public void makeReport(String[] args) throws Exception {
   	    System.out.println("args === "+args.length);   	    
	    String branch   = args[0];      
	    String appesrv  = args[1];
	    System.out.println("appesrv = "+ appesrv);
	    String filename = args[2];
	    System.out.println("filename = "+ filename);
	    try{
	    startSearch(args[3], args[4], args[5]);
        System.out.println("End startSearch process!  "+temp.fileSize());     
 		RteRpt.recToTemp(temp,filename);
 		System.out.println("write temp --> complete");
 		RteRpt.insertReportStatus(appesrv, filename,1);
 		System.out.println("write status report --> complete");
	    }finally{
		try{
			person.close();
			operson.close();
			oname.close();
			name.close();
			address.close();
			oaddress.close();
			eperson.close();
			eaddress.close();
			if(salesincome!=null) salesincome.close();
			temp.close();
		}catch(Exception e){
		}
	    }
	  
	}
  
	  
	  public void startSearch(String branch,String yymm,String salesCode)   throws Exception {
		     	   
		  String macoldname[] = {"incomeType","depositNo","income","tax","name","citizenID","address"};
		  int[] macoldtype    = {  1         ,5          ,11      ,10   ,100   ,13         ,150};  
		  
		  temp = new TempMasicFile("rptbranch",macoldname, macoldtype);
		  // Both keys are declared before buildTemp: one orders rows by income type then deposit
		  // number, the other by deposit number alone.
		  temp.keyField(true,false,new String[] {"incomeType","depositNo"});
		  temp.keyField(true,false,new String[] {"depositNo"});
		  temp.buildTemp();

		  System.out.println("can buildTemp !!!");
		  searchFile(branch,yymm,salesCode); 
	  }  
		  
		  
	  public void searchFile( String branch,String yymm,String salesCode ) throws Exception { 		   
		  		
		    salesincome = CFile.opens("salesincome"+yymm+"@cbranch");
			PublicRte.setRemote(remote); 
			// equalGreat positions at the first record at or after branch+salesCode. The loop then
			// ends when next fails or the branch field changes, so later branches are not read.
			boolean ok = salesincome.equalGreat(branch+salesCode);
			
			while (ok && salesincome.get("branch").equals(branch)) {				
				
				// A record is skipped without a row when both accumulateSalary and otherIncome
				// pass the M.itis check against '0'; the tax fields play no part in this check.
				if (M.itis(M.undot(salesincome.get("accumulateSalary")),'0') &&
						M.itis(M.undot(salesincome.get("otherIncome")),'0')) {
					
					ok=salesincome.next();
					continue; 
				}
				
				System.out.println("------SalesIncome  "+salesincome.get("salesID"));
				// incomeType defaults to 2 and becomes 1 for EMP IDs, or when highStrid starts
				// with D, G, L or N and ends, after trimming, in G, S, U or W. For example "D12W"
				// gives 1 and "B12G" gives 2. With no person match linkA stays ' ', which "DGLN"
				// lacks, so the type stays 2.
				String incomeType = "2";
				char linkA=' '; char linkB=' ';
				if (person.equal (salesincome.get("salesID")) ){ 				
					linkA = person.get("highStrid").charAt(0);
					linkB = person.get("highStrid").charAt(person.get("highStrid").trim().length()-1);
					  				   
				}else if (operson.equal(salesincome.get("salesID"))) { 
					    linkA = operson.get("highStrid").charAt(0);
					    linkB = operson.get("highStrid").charAt(operson.get("highStrid").trim().length()-1);  
				}

				temp.set(' ');
                temp.set("income",M.clears('0',11));
				temp.set("tax",M.clears('0',10));
				if(salesincome.get("salesID").substring(0,3).equals("EMP")) {
                    incomeType = "1";
				}else{
                  if (("DGLN".indexOf(linkA)>=0)&& ("GSUW".indexOf(linkB)>=0)) incomeType = "1";
				}
				
				
			   if(salesincome.get("salesID").substring(0,3).equals("EMP"))  {
					String[] emInfo = EmployeeInfo.searchEmployeeInfo(salesincome.get("salesID").substring(3), remote); //employeecode
					temp.set("name",emInfo[5]+emInfo[6]+" "+emInfo[7]);
					temp.set("address"," ");
					// citizenID and the payroll address are filled only when the info array has at
					// least 11 entries. The address also needs eperson found by that ID and its
					// lastLocalAddressID found in eaddress.
					if( emInfo.length >= 11) {
						temp.set("citizenID",emInfo[10]);
					    if(eperson.equal(emInfo[10])&& eaddress.equal(eperson.get("lastLocalAddressID"))){
					         String[] ret=AddressFnc.format2LineAddress(false, eaddress.get("address"),eaddress.get("tumbon"),eaddress.get("zipcode"));
					         temp.set("address",ret[0]+" "+ret[1]); 
				        }
		            }	   
				}else if(person.equal(salesincome.get("salesID"))   ) {				
					temp.set("citizenID",person.get("citizenID"));
					if(name.equal(person.get("nameID"))) {
						String pName=name.get("preName").trim();
						if(pName.length()!=0) temp.set("name", Prename.getAbb(pName)+name.get("firstName").trim()+" "+name.get("lastName").trim());
						else temp.set("name" ,name.get("firstName").trim()+" "+name.get("lastName").trim());
					}else temp.set("name","");
					// The contact address is preferred over the local one, a single space is
					// stored when neither is found, and the two formatted lines are joined by a
					// space.
					if(address.equal(person.get("contactAddressID")))  {
						 String[] ret=AddressFnc.format2LineAddress(false,address.get("address"), address.get("tumbon"), address.get("zipcode"));
						  temp.set("address",ret[0]+" "+ret[1]); 
					}else if(address.equal(person.get("localAddressID")))  {
						String[] ret=AddressFnc.format2LineAddress(false,address.get("address"), address.get("tumbon"), address.get("zipcode"));
						temp.set("address",ret[0]+" "+ret[1]);
					}else temp.set("address"," ");
				}else  if(operson.equal(salesincome.get("salesID"))) { 
					temp.set("citizenID",operson.get("citizenID"));
					if(oname.equal(operson.get("nameID"))) {
						String pName=oname.get("preName").trim();
						if(pName.length()!=0) temp.set("name", Prename.getAbb(pName)+oname.get("firstName").trim()+" "+oname.get("lastName").trim());
						else temp.set("name" ,oname.get("firstName").trim()+" "+oname.get("lastName").trim());
					}else temp.set("name","");
					if(oaddress.equal(operson.get("contactAddressID")))  {
						 String[] ret=AddressFnc.format2LineAddress(false,oaddress.get("address"), oaddress.get("tumbon"), oaddress.get("zipcode"));
						  temp.set("address",ret[0]+" "+ret[1]); 
					}else if(oaddress.equal(operson.get("localAddressID")))  {
						String[] ret=AddressFnc.format2LineAddress(false,oaddress.get("address"), oaddress.get("tumbon"), oaddress.get("zipcode"));
						temp.set("address",ret[0]+" "+ret[1]);
					}else temp.set("address"," ");
					
				}
				temp.set("incomeType", incomeType);
				temp.set("depositNo", salesincome.get("depositNo"));				
				
				// income and tax are each built with M.addnum from two salesincome fields; insert
				// adds the row and next advances the scan.
				temp.set("income",M.addnum(salesincome.get("accumulateSalary"),salesincome.get("otherIncome"),2));
				temp.set("tax",   M.addnum(salesincome.get("salaryTax"),salesincome.get("otherIncomeTax"),2));
				temp.insert();
				System.out.println("------------temp Size--"+temp.fileSize());
				ok = salesincome.next();				 
			}	
	  }
	  
}
