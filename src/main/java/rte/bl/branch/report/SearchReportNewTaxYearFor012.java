/*
 * Builds the same tax-year branch report as a one-month salesincome scan, with more sources for
 * identity and income type. Sales IDs starting with "EMP" use the payroll service, falling back to
 * the payroll employee, person, address and name files when it returns a blank name. IDs starting
 * with "OTH" use othertaxperson, and all others use the current or old sales person files. For
 * those other IDs the income type comes first from a month's str file and then from the person's
 * highStrid. makeReport wraps search failures with the last deposit number read, then copies the
 * rows, records status 1 and closes every file.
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
import utility.support.DateInfo;

public class SearchReportNewTaxYearFor012  implements InterfaceRpt {

	 Mrecord salesincome,person,operson,oname,name,address,oaddress,employee,eperson,eaddress,ename,strRecord,othperson;
	 TempMasicFile temp;

	 boolean remote=false;

	public SearchReportNewTaxYearFor012() throws Exception{
		
		person  = CFile.opens("person@sales");
		operson = CFile.opens("oldperson@sales");
		oname   = CFile.opens("oldname@sales");
		
		name    = CFile.opens("name@sales");
		address = CFile.opens("address@sales");
		oaddress= CFile.opens("oldaddress@sales");
		employee= CFile.opens("employee@srvpayroll");
		eperson = CFile.opens("person@srvpayroll");
		eaddress= CFile.opens("address@srvpayroll");
		ename   = CFile.opens("name@srvpayroll");
		// Key 0 of eperson (personID) is selected once for the lookups by nameID in searchFile.
		eperson.start(0);
		othperson= CFile.opens("othertaxperson@cbranch");
		
	}

	  public void makeReport(String[] args) throws Exception {
   	    System.out.println("args === "+args.length);   	    
	    String branch   = args[0];      
	    String appesrv  = args[1];
	    System.out.println("appesrv = "+ appesrv);
	    String filename = args[2];
	    System.out.println("filename = "+ filename);
	    try{
	    try{
	      startSearch(args[3], args[4], args[5]);
	      System.out.println("End startSearch process!  "+temp.fileSize());
	    }catch(Exception e){
	    	// The message gains the depositNo of the current salesincome record, so the record
	    	// being read when the search failed can be found. The null check covers failures
	    	// before searchFile opens that file.
	    	throw new Exception(e.getMessage()+"\n  last DepositNo = "+(salesincome == null ? "" : salesincome.get("depositNo")), e);
	    }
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
			othperson.close();
			eaddress.close();
			employee.close();
			ename.close();
			
			temp.close();
			salesincome.close();
			strRecord.close();
		}catch(Exception e){
		}
	    }
	  
	}
  
	  
	  public void startSearch(String branch,String yymm,String salesCode)   throws Exception {
		     	   
		  String macoldname[] = {"incomeType","depositNo","income","tax","name","citizenID","address"};
		  int[] macoldtype    = {  1         ,5          ,11      ,10   ,100   ,13         ,150};  
		  
		  temp = new TempMasicFile("rptbranch",macoldname, macoldtype);
		  temp.keyField(true,false,new String[] {"incomeType","depositNo"});
		  temp.keyField(true,false,new String[] {"depositNo"});
		  temp.buildTemp();

		  System.out.println("can buildTemp !!!");
		  searchFile(branch,yymm,salesCode); 
	  }  
		  
		  
	  public void searchFile( String branch,String yymm,String salesCode ) throws Exception { 		   
		  		
		    // mm is taken from characters 4 to 5 of the system date through M.dec. It joins yymm
		    // only to name the str file, so that file's month follows the run date rather than the
		    // report's yymm.
		    String mm=M.dec(DateInfo.sysDate().substring(4,6));
         
		    System.out.println("yyyymm: "+yymm+mm);
		    
		    salesincome = CFile.opens("salesincome"+yymm+"@cbranch");
		    // The str file name uses characters 2 to 3 of yymm plus mm, so yymm needs at least
		    // four characters. Key 1 is then selected for the lookups by salesID below.
		    strRecord   = CFile.opens("str"+yymm.substring(2,4)+mm+"@sales"); 
	        strRecord.start(1);
		    
			PublicRte.setRemote(remote); 
			boolean ok = salesincome.equalGreat(branch+salesCode);
			
			while (ok && salesincome.get("branch").equals(branch)) {				
				
				// Unlike the income-only test, a record is skipped only when all four amount
				// fields pass the M.itis check against '0', so a tax-only record still gets a row.
				if (M.itis(M.undot(salesincome.get("accumulateSalary")),'0') &&
						M.itis(M.undot(salesincome.get("otherIncome")),'0') && 
					   M.itis(M.undot(salesincome.get("salaryTax")),'0') && 
					   M.itis(M.undot(salesincome.get("otherIncomeTax")),'0')) {					
					
					ok=salesincome.next();
					continue; 
				}
				
				System.out.println("------SalesIncome  "+salesincome.get("salesID"));
				String incomeType = "2";
				char linkA=' '; char linkB=' ';
				
				
				temp.set(' ');
                temp.set("income",M.clears('0',11));
				temp.set("tax",M.clears('0',10));
				// EMP IDs are always type 1 and OTH IDs always type 2; neither reads strRecord or
				// highStrid.
				if(salesincome.get("salesID").substring(0,3).equals("EMP")) {
                    incomeType = "1";
				}else if(salesincome.get("salesID").substring(0,3).equals("OTH")){
					incomeType = "2";
				}else{
					
                  // equal lands on the first str row for this salesID, and the loop walks rows
                  // while the salesID still matches. The first strid not excluded supplies linkA
                  // (first character) and linkB (last non-blank character). For example, rows
                  // "B01G" then "D01A" then "L01W" give L and W.
                  boolean ok1 = strRecord.equal( salesincome.get("salesID"));
                  while (ok1 && (M.cmps(salesincome.get("salesID"),strRecord.get("salesID")) ==0) ){
                	  // skip strid ending in A or Y, and B...G
                	  if (strRecord.get("strid").charAt(strRecord.get("strid").trim().length()-1) == 'A' ||
                		 strRecord.get("strid").charAt(strRecord.get("strid").trim().length()-1) == 'Y' ||
                		 (strRecord.get("strid").charAt(strRecord.get("strid").trim().length()-1) == 'G' && strRecord.get("strid").charAt(0) == 'B') ) {
                		 	ok1 = strRecord.next();
                		 	continue;
                	  } 
                	  
                	  linkA = strRecord.get("strid").charAt(0);
  					  linkB = strRecord.get("strid").charAt(strRecord.get("strid").trim().length()-1);
                	  break; 			  
                  }
                  // linkA is still ' ' when no usable str row was found, so highStrid from the
                  // current or old person record is used instead.
                  if (linkA==' '){
                  
	                  if (person.equal (salesincome.get("salesID")) ){ 				
						linkA = person.get("highStrid").charAt(0);
						linkB = person.get("highStrid").charAt(person.get("highStrid").trim().length()-1);
						  				   
					  }else if (operson.equal(salesincome.get("salesID"))) { 
						    linkA = operson.get("highStrid").charAt(0);
						    linkB = operson.get("highStrid").charAt(operson.get("highStrid").trim().length()-1);  
					  }
                  }	

				  // With 'L' and 'W' the type becomes 1. If nothing was found, ' ' is not in
				  // "DGLN" and the type stays 2.
				  if (("DGLN".indexOf(linkA)>=0)&& ("GSUW".indexOf(linkB)>=0)) incomeType = "1";
				}
				
				
			   if(salesincome.get("salesID").substring(0,3).equals("EMP"))  {
					String[] emInfo = EmployeeInfo.searchEmployeeInfo(salesincome.get("salesID").substring(3), remote); //employeecode
					temp.set("name",emInfo[5]+emInfo[6]+" "+emInfo[7]);
					// A blank service name switches to the payroll files by employee code. eperson
					// gives the citizen ID through referenceID, matched on the first 10 characters
					// of nameID.
					if( temp.get("name").trim().length() == 0) {
						if(employee.equal(salesincome.get("salesID").substring(3))) {								
							if(eperson.equal(employee.get("nameID").substring(0, 10))) temp.set("citizenID",eperson.get("referenceID"));						
							// equalLess on the 10-character nameID prefix plus "99" lands on the
							// last address at or below that key. It is used only when M.match over
							// 10 characters ties its addressID to the same nameID.
							if(eaddress.equalLess(employee.get("nameID").substring(0, 10)+"99")&& 							  
							   M.match(10, eaddress.get("addressID"),0,employee.get("nameID"),0)){  
								 String[] ret=AddressFnc.format2LineAddress(false, eaddress.get("address"),eaddress.get("tumbon"),eaddress.get("zipcode"));
							     temp.set("address",ret[0]+" "+ret[1]);
							 }        	
						  	if(ename.equal(employee.get("nameID")))   temp.set("name",Prename.getAbb(ename.get("preNameCode"))+ename.get("firstName")+" "+ename.get("lastName")); 
						}    		
					}else {
						temp.set("address"," ");
						// With a service name, the address starts as a space. citizenID and the
						// payroll address still need the info array to hold at least 11 entries.
						if( emInfo.length >= 11) {
							temp.set("citizenID",emInfo[10]);
							if(employee.equal(salesincome.get("salesID").substring(3)) && 
							   eaddress.equalLess(employee.get("nameID").substring(0, 10)+"99") && 							  
							   M.match(10, eaddress.get("addressID"),0,employee.get("nameID"),0)){  
							     String[] ret=AddressFnc.format2LineAddress(false, eaddress.get("address"),eaddress.get("tumbon"),eaddress.get("zipcode"));
							     temp.set("address",ret[0]+" "+ret[1]);
							}		        	
				    	}
					 }
			   }else if(salesincome.get("salesID").substring(0,3).equals("OTH")) {
				   if(othperson.equal(salesincome.get("salesID"))  ) { 					   
					   temp.set("name",othperson.get("preName")+othperson.get("firstName")+" "+othperson.get("lastName"));
				       temp.set("citizenID",othperson.get("citizenID"));
				       String address=(othperson.get("address1").trim()+" "+othperson.get("address2").trim());				       
				       // address1 and address2 are trimmed and joined by a space, then cut to 150
				       // characters to fit the address field. Shorter text is stored as is.
				       if(address.length() > 150) temp.set("address", address.substring(0, 150));
				       else temp.set("address", address);				       
				   }  
				}else if(person.equal(salesincome.get("salesID"))   ) {				
					temp.set("citizenID",person.get("citizenID"));
					if(name.equal(person.get("nameID"))) {
						String pName=name.get("preName").trim();
						if(pName.length()!=0) temp.set("name", Prename.getAbb(pName)+name.get("firstName").trim()+" "+name.get("lastName").trim());
						else temp.set("name" ,name.get("firstName").trim()+" "+name.get("lastName").trim());
					}else temp.set("name","");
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
				
				// income and tax are each built with M.addnum from two salesincome fields before
				// the row is inserted and the scan moves on.
				temp.set("income",M.addnum(salesincome.get("accumulateSalary"),salesincome.get("otherIncome"),2));
				temp.set("tax",   M.addnum(salesincome.get("salaryTax"),salesincome.get("otherIncomeTax"),2));
				temp.insert();
				System.out.println("------------temp Size--"+temp.fileSize());
				ok = salesincome.next();				 
			}	
	  }
	  
}
