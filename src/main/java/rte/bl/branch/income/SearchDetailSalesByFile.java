/*
 * Builds a report of sales income rows for one branch and writes it out as a named report file.
 * makeReport reads the arguments and stores the VAT code. startSearch builds the temp file's
 * layout, then opens the tax year's salesincome file and the salesvat file. searchFileSales then
 * walks the sales records and fills one temp row per kept record. The fields temp, sales, vatFile,
 * vatcode and vatyear are shared state, so searchFileSales works only after makeReport has set
 * vatcode and startSearch has opened the files and built temp.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.service.EmployeeInfo;

public class SearchDetailSalesByFile implements InterfaceRpt{
	
	Mrecord sales;
	
	Mrecord operson,person,othperson,name,oname;
	TempMasicFile temp;
	
	boolean remote = false ;
	
	String vatcode,vatyear ;
	boolean vat408 = false ;
	Mrecord vatFile ;

	/**
	 * Opens the five lookup files that searchFileSales uses to resolve a seller's name, one set
	 * for each salesID source.
	 */
	public SearchDetailSalesByFile() throws Exception{
		operson =CFile.opens("oldperson@sales");
		person =CFile.opens("person@sales");
		oname = CFile.opens("oldname@sales");
		name =CFile.opens("name@sales");
		othperson =CFile.opens("othertaxperson@cbranch");
		
	}
	/* MAIN
	 * args: branch/appServer/fileName/searchBranch/taxYear/startingDepositNo/vatCode
	 */
	public void makeReport(String[] args) throws Exception {
	
		System.out.println("args === " +args.length);
		String branch = args[0];
		String appesrv = args[1];
		System.out.println("appesrv = " +appesrv);
		String fileName = args[2];	
		System.out.println("filename = " +fileName);
		// vatcode must be set here, before the search, because searchFileSales reads it to choose
		// between 402 and 408 filtering.
		vatcode = args[6];
				
		try {
		// Passes args[3], args[4] and args[5] as searchBranch, taxYear and startingDepositNo;
		// args[0] is only kept locally.
		startSearch(args[3] ,args[4], args[5] ) ;
		
		System.out.println("End startSearch process!  "+temp.fileSize());
		RteRpt.recToTemp(temp, fileName);
		System.out.println("write temp --> complete");
		
		// Status 1 is recorded only after recToTemp has returned without throwing.
		RteRpt.insertReportStatus(appesrv,fileName, 1);
		System.out.println("write status report --> complete");
		} finally {
		// temp is still null if startSearch failed before the TempMasicFile was assigned.
		if (temp != null)
			temp.close();
		}
		
	}
	
	public void startSearch(String branch, String taxYear , String stdepno  )  throws Exception{
		final String[] FIELD = { "depositNo","salesCode", 
			"name", "accumulateSalary", "otherIncome","salaryTax","otherIncomeTax" ,
			"salary","premium","reserve" };
	final int[] SIZE = { 5, 10, 50, 11,12,10,11, 11,10,10,2 };

	temp = new TempMasicFile("rptbranch", FIELD, SIZE);
	// Rows are keyed on depositNo.
	temp.keyField(false,false,new String[]{"depositNo"});
	temp.buildTemp();
	System.out.println("can buildTemp !!!");
	 	
		
	 // The tax year is appended to the file name, so each year is read from its own salesincome
	 // file.
	 sales = CFile.opens("salesincome"+taxYear+"@cbranch");
	this.vatyear = taxYear ;	 
	// The nested try blocks close vatFile before sales, and sales is still closed if opening
	// vatFile throws.
	try {
	vatFile = CFile.opens("salesvat@sales");
	try {
	 searchFileSales(branch, stdepno );	
	} finally {
		vatFile.close();
	}
	} finally {
		sales.close();
	}
	}
	

	public void searchFileSales(String branch, String stdepno )  throws Exception{
			
			String depositNo="";
		
				// Positions at the first key at or after branch+stdepno; the loop stops at end of
				// file or when the branch field changes.
				boolean great = sales.equalGreat(branch+stdepno);
				while(great && sales.get("branch").equals(branch) ){
					// vat408 is recomputed for each record, using vatyear+"01" as the period key.
					vat408 = SalesBenefit.checkRteSalesVat408( vatFile , sales.get("salesID") ,  vatyear+"01") ;
					// In 408 mode, sellers who are not 408 are skipped entirely.
					if( vatcode.equals("408" ) && !vat408 ){
						great = sales.next() ;
						continue ;
					}
					
					
					System.out.println("==== DepositNo ==== "+ sales.get("depositNo")+" "+stdepno+"  "+branch);
					// Blanks the row buffer so that values from the previous record do not carry
					// over.
					temp.set(' ');
					temp.set("depositNo",sales.get("depositNo"));
					// The first three characters of salesID choose the name source: "EMP" uses the
					// employee lookup on the remaining characters, "OTH" uses othertaxperson, and
					// anything else tries person and then oldperson.
					if(sales.get("salesID").substring(0,3).equals("EMP")){
						String[] emp = EmployeeInfo.searchEmployeeInfo(sales.get("salesID").substring(3), remote);
						System.out.println("--------salesCode------");
						// For example, depositNo "00012" with emp[1] "345" gives the salesCode
						// "P00012345".
						String temp1 ="P"+sales.get("depositNo")+emp[1];
						System.out.println("---------ddd------------"+temp1);
						temp.set("salesCode",temp1.trim());
						System.out.println("---------ddd  2------------"+temp1);
						temp.set("name",emp[5]+emp[6]+" "+emp[7]);
					}
					else if(sales.get("salesID").substring(0,3).equals("OTH")){
						String temp2 = sales.get("salesID");
						temp.set("salesCode",temp2);
						if(othperson.equal(sales.get("salesID"))){
						temp.set("name",othperson.get("preName")+othperson.get("firstName").trim()+" "+othperson.get("lastName").trim());
					   }else {
						temp.set("name","");	
					   }
						
					}
					else if(person.equal(sales.get("salesID"))){
						String temp1 = person.get("highStrid");						
						temp.set("salesCode",temp1);
						if(name.equal(person.get("nameID"))){
							String preName = name.get("preName").trim();
							
							if(preName.length()!=0){
								// The abbreviated prefix is joined to the first name with no space
								// between them.
								temp.set("name",Prename.getAbb(preName)+name.get("firstName").trim()+" "+name.get("lastName").trim());
							}else{
								temp.set("name",name.get("firstName").trim()+" "+name.get("lastName").trim());
							}
						}else {
							temp.set("name","");	
						   }
					}
					else if(operson.equal(sales.get("salesID"))){
						String temp2 = operson.get("highStrid");	
						temp.set("salesCode",temp2.trim());
						if(oname.equal(operson.get("nameID"))){
							String preName = oname.get("preName").trim();
							
							if(preName.length()!=0){
								temp.set("name",Prename.getAbb(preName)+oname.get("firstName").trim()+" "+oname.get("lastName").trim());
							}else{
								temp.set("name",oname.get("firstName").trim()+" "+oname.get("lastName").trim());
							}
						}else {
							temp.set("name","");	
						   }
							
					}
					
					temp.set("accumulateSalary",sales.get("accumulateSalary"));
					temp.set("otherIncome",sales.get("otherIncome"));
					temp.set("salaryTax",sales.get("salaryTax"));
					temp.set("otherIncomeTax",sales.get("otherIncomeTax"));
					// For type "N", deductAmount goes to salary, premium is "0.00", and reserve is
					// "*" for Y or y. Any other type moves deductAmount into premium instead.
					if(sales.get("typeOfDeduct").equals("N")){
						temp.set("salary",sales.get("deductAmount"));
						temp.set("premium","0.00");
						if(M.cmps(sales.get("reserve"),"Y")==0||M.cmps(sales.get("reserve"),"y")==0)
							temp.set("reserve","*");
						else
							temp.set("reserve","");
					}
					else{
						temp.set("salary","0.00");
						temp.set("premium",sales.get("deductAmount"));
						temp.set("reserve"," ");
					}
					
					// A 408 seller in 402 mode is skipped, without an insert, when
					// accumulateSalary after M.undot consists only of '0' characters. Otherwise
					// the other-income columns are zeroed.
					if( vatcode.equals("402" ) && vat408 ){
							if(M.itis(M.undot(sales.get("accumulateSalary")),'0')){
								great = sales.next() ;
								continue ;
							}
							temp.set("otherIncome","0.00");
							temp.set("otherIncomeTax","0.00");
								
					}else if( vatcode.equals("408" ) && vat408 ){
						temp.set("accumulateSalary","0.00");
						temp.set("salaryTax","0.00");
						temp.set("salary","0.00");
						temp.set("premium","0.00");
					}
					
					temp.insert();
					
					
				
					// Advancing here and on each continue path keeps the loop from repeating a
					// record.
					great = sales.next();
				}
		
		}
		
}
