/*
 * Command-line report for one branch and deposit number. It finds the salesperson's sales ID,
 * gathers that person's policy numbers from three policy master files, collects the address
 * changes recorded for those policies, and prints old and new addresses. The constructor runs the
 * steps in order: openfile opens the shared record fields; getPolicy fills three policy lists and
 * passes them to getAddress, which fills vecAddr through addVecAddr; outPrint formats each entry
 * and renders the report. openfile, addVecAddr and outPrint print their exceptions and return
 * instead of throwing.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.Mrecord;
import manit.Mrender;
import manit.PrintQueue;

import utility.address.AddressFnc;
import utility.cfile.CFile;

public class CheckChangeAddr {
	/**
	 * These record handles are opened in openfile and shared by the later steps. fald is reopened
	 * for each qualifying history entry, and faddr is opened in outPrint.
	 */
	Mrecord fsalein  =null;
	Mrecord find = null;
	Mrecord ford =null;
	Mrecord fwhl=null;
	Mrecord falh=null; 
	
	Mrecord fald=null; // address change file aladdrYYYYMM15 / aladdrYYYYMM30
	Mrecord faddr =null;
	
	/**
	 * saleId is set by getPolicy from the sales record. vecAddr collects String[4] entries of
	 * policy type, policy number, old contact address ID and new contact address ID.
	 */
	String saleId = "";
	String branch ="";
	String depositNo = "";
	Vector vecAddr = new Vector();
	 
	CheckChangeAddr(String branch,String depositNo){
		this.branch = branch;
		this.depositNo = depositNo;
		openfile();
		
		getPolicy(); 	
		System.out.println("------------------------------------");
		outPrint();
	}
	
	public void openfile(){
    	try{ 
    		fsalein = CFile.opens("salesincome2554@cbranch"); // sales file
    		fsalein.start(0);

    		//************ policy file *************
    		find = CFile.opens("indmast@mstpolicy");
    		// Key 3 on the three policy masters orders records by salesID, and the range scans in
    		// getPolicy rely on that order.
    		find.start(3); // salesId    		
    		
    		ford = CFile.opens("ordmast@mstpolicy");
    		ford.start(3); // salesId
    		
    		fwhl = CFile.opens("whlmast@mstpolicy");
    		fwhl.start(3); // salesId

    		
    		falh = CFile.opens("alhistchange@srvservice");
    		falh.start(0);
    		

    		
    	}catch(Exception e){
    		System.out.println("rte error"+e.getMessage());
    	}
	}
	public void getPolicy(){
		Vector vecPolIn = new Vector();
		Vector vecPolOr= new Vector();
		Vector vecPolWh	= new Vector();
		// The sales record key is the branch followed by the deposit number. When no record
		// matches, the three policy lists stay empty and the report gets no rows.
		if (fsalein.equal(branch + depositNo)){
			saleId = fsalein.get("salesID"); // salesId ที่ใช้เช็ค
		
			// Each scan starts at the first key not below saleId. It stops at the first record
			// with another salesID or at end of file.
			if (find.equalGreat(saleId)){
				while (saleId.compareTo(find.get("salesID")) == 0 ){	
					vecPolIn.addElement(find.get("policyNo"));
					if (!find.next()) break;
				} 
			}	
			
			if (ford.equalGreat(saleId)){
				while (saleId.compareTo(ford.get("salesID")) == 0 ){
					vecPolOr.addElement(ford.get("policyNo")); 
					if (!ford.next()) break;
				} 
			}	
			
			if (fwhl.equalGreat(saleId)){
				while (saleId.compareTo(fwhl.get("salesID")) == 0 ){
					vecPolWh.addElement(fwhl.get("policyNo")); 
					if (!fwhl.next()) break;
				}
			}	
 			
		}
		
		getAddress(vecPolIn,vecPolOr,vecPolWh);
		
	}
	// collects address changes for the ind, ord and whl policies
	public void getAddress(Vector vecPolIn,Vector vecPolOr,Vector vecPolWh){
		String policyType ="";
		int p = 0;
		
		
		for (int i= 0; i < vecPolIn.size() ; i++) 
			addVecAddr ("I",(String) vecPolIn.elementAt(i));
		for (int i= 0; i < vecPolOr.size() ; i++) 
			addVecAddr ("O",(String) vecPolOr.elementAt(i));
		for (int i= 0; i < vecPolWh.size() ; i++) 
			addVecAddr ("W",(String) vecPolWh.elementAt(i));
		 
			System.out.println("vecAddr.size()="+vecAddr.size());
	}
	
	public void addVecAddr(String type,String policyNo){
    	try{
    		String addressOld ="";
    		String addressNew = "";
  			
   			// The history key is the type tag followed by the policy number; for example, "I" and
   			// "P123" give "IP123".
   			String indexKey = type+policyNo; 
   	 
 			String key ="";
 			
    		if (falh.equalGreat(indexKey)){
    			// Only consecutive history entries for this policy flagged address "Y" are used.
    			// The first entry that has another policy number or no "Y" flag stops the scan.
    			while( policyNo.compareTo(falh.get("policyNo"))==0  && falh.get("address").compareTo("Y") ==0   ){
    				// The first six characters of inputDate pick the year-month of the change
    				// file, and the rest is the day, compared as text. For example, 20110412 gives
    				// "12", which is not above "15", so it opens aladdr20110415@srvservice;
    				// 20110420 opens aladdr20110430@srvservice.
    				key = falh.get("inputDate");
    				// first half of the month goes to the "15" file, the rest to the "30" file
    				if (key.substring(6).compareTo("15") <=0){
    					fald = CFile.opens("aladdr"+key.substring(0,6)+"15"+"@srvservice");
    				}else{
    					fald =  CFile.opens("aladdr"+key.substring(0,6)+"30"+"@srvservice");
    				}
    				fald.start(0);
    				// The change file uses the same tag-plus-policy key, and every following row
    				// with this policy number is added to vecAddr.
    				if (fald.equalGreat(type+policyNo)){ 
    					while( policyNo.compareTo(fald.get("policyNo"))==0 ){
   						vecAddr.addElement(
   								new String [] {
   								fald.get("policyType"),
    								fald.get("policyNo"),fald.get("oldContactAddressID"),fald.get("newContactAddressID")});
    						
    					if (!fald.next())
    						break;
    				}
    				}				
    				
      				if (!falh.next())
    					break; 
      					
    			}
    		}		
		}catch(Exception e) {
			System.out.println("rte error"+e.getMessage());
    	}
	}
 
	public void outPrint(){

			try{
				// address@mstperson is looked up by contact address ID. Each equal repositions
				// faddr, so each lookup reads its fields right after its own match.
				faddr = CFile.opens("address@mstperson");
     			String idCard1 ="";
    			String policyNo1 = "";
    			String addressNo ="";
    			String address1 = "";
    			String addressNew1 = "";
				String [] add1 = {"",""};
				String [] add2 = {"",""};
    			
    			String idCard2 ="";
    			String policyNo2 = "";
    			Vector vtrn = new Vector(); 
    			
 				
				for (int i= 0; i < vecAddr.size() ; i++){ 
					String vAddr [] =	(String []) vecAddr.elementAt(i) ; 
					System.out.println("type= "+vAddr[0]+" policyNo= "+vAddr[1]);
					// vAddr[0] is the policy type tag; it is kept under the name idCard1 and
					// becomes the first column of the report row.
					idCard1 = vAddr[0];
					policyNo1 = vAddr[1]; 
				
					System.out.println();
					address1 = vAddr[2];
					addressNew1 = vAddr[3];
					// Reset for each entry so that an address ID with no address record prints
					// blank lines instead of the previous entry's text.
					add1 = new String [] {"",""};
					add2 = new String [] {"",""};


					if (faddr.equal(address1)){
						System.out.println("oldAddress= "+address1);
 						add1 = AddressFnc.format2LineAddress
 						(faddr.get("address"),faddr.get("tumbon"),faddr.get("zipCode"));
						System.out.println("addr2line0= "+add1[0]);
						System.out.println("addr2line1= "+add1[1]);
						System.out.println();
  					}
					
					if (faddr.equal(addressNew1)){
 						System.out.println("newAddress= "+addressNew1);
						add2 = AddressFnc.format2LineAddress
						(faddr.get("address"),faddr.get("tumbon"),faddr.get("zipCode"));
						System.out.println("addr2line0= "+add2[0]);
						System.out.println("addr2line1= "+add2[1]);
   						System.out.println("-----------------------------------------------------------------------------------");
  					}
				 
  					// Each report row holds the type, the policy number, two lines of old address
  					// and two lines of new address.
  					vtrn.addElement(
  		  				new String [] {
  		  				idCard1,
  		  				policyNo1,add1[0],add1[1],add2[0],add2[1]
  		  				});
   					
  				}
				// The report is rendered only when at least one row exists. PRINTER is set before
				// the default renderer is fetched, and printReport lays out the rows before pages
				// 0 through getPageCount()-1 are rendered.
				if (vtrn.size( )> 0){
					System.setProperty("PRINTER", "laser,raster,report:report,screen,default");
					Mrender mrender = PrintQueue.renderer( "default" );
					final ViewCheckChangAddr viewCheckChangAddr = new ViewCheckChangAddr();
					viewCheckChangAddr.printReport (vtrn);
					mrender.render(viewCheckChangAddr, 0, viewCheckChangAddr.getPageCount( )-1);
				} 
				
				System.out.println("vt"+vtrn.size());

			}catch(Exception e) {
  				System.out.println("rte error"+e.getMessage());
				

			}
			
		 
	}
	/**
	 * Takes exactly a branch code and a deposit number; any other argument count prints the usage
	 * line and exits with status 9. The constructor then runs the whole report.
	 */
	public static void main(String[] args) {
		if (args.length != 2) {
			System.out.println("Usage : java -cp /c rte.bl.branch.checkbra.CheckChangeAddr branchCode depositNo");
			System.exit(9);
		}
		
		new CheckChangeAddr(args[0], args[1]);	
	}
	
}
