/*
 * Collects new-case application records for one branch, or for every opened branch, over a range
 * of pay months into a temp file, and sends it to a report stream. makeReport sets the remote flag
 * and calls searchNewCase. searchNewCase builds the temp keyed on caseOwnerBranch plus payDate,
 * opens nbapplication and runs searchData once per branch. Status 1 is recorded when rows were
 * found, 2 when none, and 9 when anything throws.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class SearchNewCaseByPeriod implements InterfaceRpt{ 

	private Mrecord nbappFile = null;
	/**
	 * Shared with searchData, which copies only the first 12 names straight from the application
	 * record.
	 */
	private  String [] fieldName = null;
	TempMasic tempFile;

	public void makeReport(String args[]) throws Exception{
		System.out.println("--------makeReport");
		// remote is set only when args[0] is exactly "true"; args 3 to 5 are branch, start month
		// and end month.
		PublicRte.setRemote(args[0].compareTo("true")==0);

		String appServer 	= args[1];
		String streamName	= args[2];
		try{
			searchNewCase(args[3],args[4],args[5]);
			if(tempFile.fileSize()>0){
				RteRpt.recToTemp(tempFile.file(),streamName);
				RteRpt.insertReportStatus(appServer,streamName,1);
				System.out.println("tempFile = "+tempFile.fileSize()+",streamName = "+streamName);				
			}else{
				System.out.println(" --- No Data");
				RteRpt.insertReportStatus(appServer,streamName,2);
			}
		}catch(Exception e){
			System.out.println(" --- Error  : "+e.toString());
			RteRpt.insertReportStatus(appServer,streamName,9);
		}   
	}

	public void searchNewCase(String branch,String startMonth,String endMonth){		
		try{
			// The names, lengths and types are parallel arrays of 21 entries; a new field needs a
			// length and a type at the same position.
			fieldName = new String[]{"tempPolicyNo","tempRpNo","caseOwnerBranch","recorderBranch","applicationStatus","submitType",
									 "originSalesID","salesID","tabianLapseFlag","payDate","recordDate","effectiveDate","mode","medical",
									 "totalPremium", "policyNo", "policyDate", "benefitRate", "planCode", "planPA", "yymm"};
			int [] lengths 	    = {8,12,3,3,1,1,10,10,1,8,8,8,1,1,9,8,8,3,4,1,4};
			String[] keyFields = {"caseOwnerBranch", "payDate"}; 
			char[]  types ={'T','T','T','T','T','T','T','T','T','T','T','T','T','T','T','T','T','T','T','T','T'};

			tempFile = new TempMasic( fieldName, types, lengths);
			tempFile.setNoOfKey(1);
			tempFile.setKey(0, keyFields);
			tempFile.buildTemp("rptbranch");
			nbappFile = utility.cfile.CFile.opens("nbapplication@cbranch");
			// A null branch means every branch returned by searchBranch.
			if(branch!=null)
				searchData(branch, startMonth, endMonth);
			else{	
				ArrayList branchList 	= searchBranch();
				for(int i=0;i<branchList.size();i++){
					searchData((String)branchList.get(i), startMonth, endMonth);					
				}
			}
			nbappFile.close();
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
		/**
		 * stMonth and endMonth are compared as strings against the first six characters of
		 * payDate. Each pass positions index 4 at branch plus month and reads until the branch or
		 * month changes. Errors are passed on to the caller.
		 */
		public void searchData(String branch, String stMonth, String endMonth){
		try{
					System.out.println("stMonth: "+stMonth+"\tendMonth: "+endMonth);
					nbappFile.start(4);  
					while(M.cmps(stMonth,endMonth)<=0){
						boolean ok = nbappFile.equalGreat(branch+stMonth);
						
						// The seek key is branch followed by month, so "001" and "256001" give
						// "001256001"; reading stops at the first record from another branch or
						// month.
						while(ok && nbappFile.get("caseOwnerBranch").equals(branch) && nbappFile.get("payDate").substring(0,6).equals(stMonth)){										
							// only the first 12 fields are copied from the application record
							for(int i=0; i<12; i++){
								tempFile.set(fieldName[i], nbappFile.get(fieldName[i]));
								System.out.print(nbappFile.get(fieldName[i])+" ");
							}
							System.out.println();
							tempFile.insert();
							ok = nbappFile.next();
						}
						stMonth = M.inc(stMonth);

						System.out.println("tempFile.fileSize(): "+tempFile.fileSize());
						System.out.println("---------------End of month---------------------");	
					}
		}catch(Exception e){
			throw new RuntimeException(e);
		}				
	}		
	/**
	 * Reads brafile with next() and keeps branches whose opened flag is "Y". If reading throws,
	 * the list gathered so far is returned, and an empty list ends in status 2.
	 */
	public  ArrayList<String> searchBranch(){
			ArrayList<String> list = new ArrayList<String>();
			try{
				Mrecord bfile = utility.cfile.CFile.opens("brafile@commontable");
				while(bfile.next()){
					if(bfile.get("opened").equals("Y")){
						list.add(bfile.get("branch"));
					}
				}
				bfile.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			return list;
	}
}
