/*
 * Runs a filtered search over a fraud-report file and copies each accepted record, together with
 * receive dates looked up in a matching receiver file, into a freshly built temp file whose name
 * is returned. execute builds the temp file and calls searchData. searchData opens the report,
 * receiver and reference files named from the vector's first element and reads the search key
 * number and the filters from the parameter arrays. It then positions the report file on that
 * index and walks forward while the leading key still matches, skipping records that fail the
 * optional filters. Every accepted record goes through loadData, which reads freport's current
 * record, so freport must sit on a valid record whenever loadData is called.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class SearchCorruption implements Task
{
	Mrecord freport = null;
	Mrecord frec = null;
	Mrecord fref = null;
	Vector v;
	
	//-- temp file
	TempMasicFile temp;
	/**
	 * Widths of the temp file's fields, position by position with the names in field, so both
	 * arrays must stay the same length and in the same order.
	 */
	int len[] = { 4,6,8,150,3,8,30,30,30,8,8,8,8,8,8,8,8,8,8 };
	String field[] = { "departCode","reportNo","reportDate","title","branchCode","personID","preName","firstName","lastName","reportDate","date1","date2","date3","date4","date5","date6","date7","date8","date9"};
	
	
	/**
	 * Needs an Object[] whose element 0 is a Vector. Any other argument returns code -1, any
	 * exception while building or searching returns its message with code 2, and success returns
	 * the temp file name with code 0.
	 */
	public Result execute(Object pobj)
	{
		System.out.println("begin execute==");
		if(!(pobj instanceof Object[]))
			return(new Result("Invalid Parameter  : Object [] {policyNo,reqDate}",-1));
		
		Object [] V = (Object []) pobj;
		
		v = (Vector) V[0];
		
		try
		{
			temp = new TempMasicFile("rptbranch",field,len);
			temp.keyField(true,true,new String []{"reportNo","reportDate"});
			temp.buildTemp();
	
			searchData();    	

			return (new Result(temp.name(),0));
		}
		catch (Exception e)
		{
			return(new Result(e.getMessage(),2));			
		}
		
	}
	
	private void searchData () throws Exception
	{
		int key = 0;
		String departCode = "";
		String reportNo = "";
		String recName = "";
		String startDate = "";
		String endDate = "";
		String FirstName ="";
		String lastName = "";
		String branchCode = "";
	
		
		String [] ss,sf;
		
		// The search runs only when the vector has exactly three elements; with any other size
		// nothing is opened, and the empty temp file's name is still returned.
		if(v.size() == 3) // 0 = filename / 1 = param / 2 = seq of search
		{
		    String filename = (String) v.elementAt(0);
		    if(!CFile.isFileExist("fraudreport"+filename+"@cbranch"))
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 (fraudreport"+filename+"@cbranch)"));	
		    freport = CFile.opens("fraudreport"+filename+"@cbranch");
		    
		    if(!CFile.isFileExist("fraudreceiver"+filename+"@cbranch"))
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 (fraudreceiver"+filename+"@cbranch)"));	
		    frec = CFile.opens("fraudreceiver"+filename+"@cbranch");
		    
		    if(!CFile.isFileExist("fraudreference"+filename+"@cbranch"))
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 (fraudreference"+filename+"@cbranch)"));	
		    fref = CFile.opens("fraudreference"+filename+"@cbranch");
		    
		    // The reference file is positioned on index 1 here but is only read in the key 4
		    // branch.
		    fref.start(1);
	    
		// ss[0] is the search key number and ss[1] a field name used only by the key 1/3 walk; the
		// later slots depend on the key, as unpacked below.
		ss = (String[]) v.elementAt(1);
		key = M.ctoi(ss[0]);
		String keyField = ss[1];
		
		System.out.println("key=="+key);
		System.out.println("keyField=="+keyField);
		
		if(key == 0)
		{
			System.out.println("key==L1");
			departCode = ss[2];
			System.out.println("key==L2");
			reportNo = ss[3];
			System.out.println("key==L3");
			branchCode = ss[4];
			System.out.println("key==L4");
			
		}else if(key == 1 || key == 3){
			
			recName = ss[2];
		
		}else if(key == 4){
			
			FirstName = ss[2];
			lastName = ss[3];
			
		}else if(key == 5){
		    
			System.out.println("startDate=="+startDate);	
		    startDate = ss[2];
		    System.out.println("endDate=="+endDate);	
			endDate = ss[3];
		    
		}
		
	  
		// The search key number also picks the report file's index, so key 0, 1, 3, 4 and 5 each
		// walk a different index.
		freport.start(key);
		
		
	//------------------------------------------------Key==0-------------------------------------------------------	
		if(key == 0)
		{
			System.out.println("key 0==");
			
				// With a report number, the search does direct lookups on departCode+reportNo.
				// When departCode is blank, three fixed department prefixes are each tried, so up
				// to three rows can be loaded.
				if(reportNo.trim().length()>0)
				{
									
					if(departCode.trim().length() == 0){
						
						if(freport.equal("5211"+reportNo)){
				   			loadData();
						}
							
						if(freport.equal("5212"+reportNo)){
							loadData();
						}
						if(freport.equal("5220"+reportNo)){ 
							loadData();
						}	
					}	
					else
					{
						if(freport.equal(departCode+reportNo))
				   		{
				   			loadData();
				   		}
				   	}				
				}
				else{
					System.out.println("else==");
			
					// sf carries optional filters as tag/value slots: sf[0..1] person ID, sf[2..4]
					// name prefixes, sf[5..7] date range, sf[8..9] title text. A filter is applied
					// only when its tag slot holds the field name, and sf must have at least ten
					// entries.
					sf = (String[]) v.elementAt(2);
					System.out.println("ss[0]=="+sf[0]);
					System.out.println("ss[1]=="+sf[1]);
					System.out.println("ss[2]=="+sf[2]);
					System.out.println("ss[3]=="+sf[3]);
					System.out.println("ss[4]=="+sf[4]);
					System.out.println("ss[5]=="+sf[5]);
					System.out.println("ss[6]=="+sf[6]);
					System.out.println("ss[7]=="+sf[7]);
					System.out.println("ss[8]=="+sf[8]);
					System.out.println("ss[9]=="+sf[9]);

				    // Walks the index from the first key not below departCode and stops at the
				    // first record whose departCode differs.
				    boolean res = freport.equalGreat(departCode);
					while(res && freport.get("departCode").equals(departCode)) 
					{
						
						System.out.println("for==branchCode"+branchCode);
						
						// Every rejection advances with next() before continue; without it the
						// loop would test the same record again forever.
						if(branchCode.trim().length()>0){
							if(!freport.get("branchCode").equals(branchCode))
								{
								res = freport.next();
								continue;
							}
						}	
						
										
						if(sf[0].equals("personID")){
							if(!freport.get("personID").equals(sf[1])){
								res = freport.next();
								continue;
							}
						}	
						
						
						if(sf[2].equals("firstName")){
							System.out.println("firstName ==");
						    int lf1=0,lf2=0;
							boolean matched = false;
					
							String beginFirst = sf[3];
							String beginLast= sf[4];
						
							
							lf1 = beginFirst.trim().length();
							lf2 = beginLast.trim().length();
							
							// The record's first name must match beginFirst over lf1 characters
							// from the start. A last name prefix is checked only when one is
							// given, and it rejects the record when it is longer than the record's
							// trimmed last name.
							if(M.match(lf1,beginFirst,0,freport.get("firstName"),0)){
								if(lf2 == 0)
									matched = true;
								else
								{
									matched = false;
									if(lf2 <= freport.get("lastName").trim().length())
										matched = M.match(lf2,beginLast,0,freport.get("lastName"),0);
								}						
							}
								
							if(!matched){
								res = freport.next();
							   	continue;
							}				  
						}
						
						if(sf[5].equals("reportDate")){
							// The date range is inclusive at both ends and compared as strings
							// with M.cmps, so sf[6] and sf[7] must use the same fixed-width form
							// as the stored reportDate.
							if(!(M.cmps(freport.get("reportDate"),sf[6])>=0 && M.cmps(freport.get("reportDate"),sf[7])<=0)){
								res = freport.next();
							   	continue;
							}	
						}
							
						if(sf[8].equals("title")){
							System.out.println("title"+sf[9]);
							// The title filter is a plain substring test; the length comparison
							// only short-circuits titles too short to contain sf[9].
							if(!(freport.get("title").length()>=sf[9].length() && freport.get("title").indexOf(sf[9])>= 0)){
								res = freport.next();
							   	continue;
							}
								
						}
						
						loadData();
														
					    res = freport.next();
					}
				}				
			
		}
	//---------------------------------------------------Key==1,3----------------------------------------------------------
		else if(key == 1 || key == 3)
		{
			
			sf = (String[]) v.elementAt(2);
			System.out.println("ss[0]=="+sf[0]);
			System.out.println("ss[1]=="+sf[1]);
			System.out.println("ss[2]=="+sf[2]);
			System.out.println("ss[3]=="+sf[3]);
			System.out.println("ss[4]=="+sf[4]);
			System.out.println("ss[5]=="+sf[5]);
			
			// The loop compares the field named by ss[1] with recName, so that field must lead the
			// key of the chosen index; otherwise the walk ends at its first record.
			boolean res = freport.equalGreat(recName);
			while(res && freport.get(keyField).equals(recName))
			{
				
				if(sf[0].equals("personID")){
					if(!freport.get("personID").equals(sf[1])){
						res = freport.next();
						continue;
					}
				}
					
				if(sf[2].equals("firstName")){
					System.out.println("firstName ==");
				    int lf1=0,lf2=0;
					boolean matched = false;
			
					String beginFirst = sf[3];
					String beginLast= sf[4];
				
					
					lf1 = beginFirst.trim().length();
					lf2 = beginLast.trim().length();
					
					if(M.match(lf1,beginFirst,0,freport.get("firstName"),0)){
						if(lf2 == 0)
							matched = true;
						else
						{
							matched = false;
							if(lf2 <= freport.get("lastName").trim().length())
								matched = M.match(lf2,beginLast,0,freport.get("lastName"),0);
						}						
					}
						
					if(!matched){
						res = freport.next();
					   	continue;
					}				  
				}
								
				if(sf[5].equals("reportDate")){
					if(!(M.cmps(freport.get("reportDate"),sf[6])>=0 && M.cmps(freport.get("reportDate"),sf[7])<=0)){
						res = freport.next();
					   	continue;
					}	
				}
				
				if(sf[8].equals("title")){
					if(!(freport.get("title").length()>=sf[9].length() && freport.get("title").indexOf(sf[9])>= 0)){
						res = freport.next();
					   	continue;
					}
				    
						
				}

				loadData();
				res = freport.next();
			}
				
		}
	//-----------------------------------------------------Key==4---------------------------------------------------------
		else if(key == 4)
		{
			
			sf = (String[]) v.elementAt(2);
			int l = 0;
			int l1 = 0;
			int l2 = 0;
		    l = FirstName.trim().length();
			l1 = lastName.trim().length();
			
			// Starts at the first key above the first-name prefix and continues while each
			// record's first name still begins with it. A blank prefix gives length 0, so every
			// remaining record is visited.
			boolean res = freport.great(FirstName);
			while(res && M.match(l, FirstName, 0, freport.get("firstName"), 0))
			{
				System.out.println("while name");
				boolean  conf = false;
				
				if(l1 == 0)
					conf = true;
				else
				{
					conf = false;
					if(l1 <= freport.get("lastName").trim().length())
						conf = M.match(l1, lastName, 0, freport.get("lastName"), 0);
				}
				
				 if(conf){
				 
					if(sf[5].equals("reportDate")){
						System.out.println("if reportDate");						
						if(!(M.cmps(freport.get("reportDate"),sf[6])>=0 && M.cmps(freport.get("reportDate"),sf[7])<=0)){
							res = freport.next();
						   	continue;
						}
					}
							
					if(sf[8].equals("title")){
						System.out.println("if title"+sf[9]);
						if(!(freport.get("title").length()>=sf[9].length() && freport.get("title").indexOf(sf[9])>= 0)){
							res = freport.next();
						   	continue;
						}
							
					}
				    loadData();
				    System.out.println("after loadData"+freport.get("firstName")+" "+freport.get("lastName"));
					    
					// The first name and the rest of the index 4 key are saved before the loop
					// below moves freport to index 0, so the walk position can be rebuilt
					// afterwards.
					recName = freport.get("firstName");
					String at = freport.get("lastName") + freport.get("departCode") + freport.get("reportNo");
							
					// also load the reports referenced under the same first name
					boolean condef1 = fref.equalGreat(recName);
					while(condef1 && fref.get("firstName").equals(recName))
					{
						// Switched to index 0 on every pass, because the departCode+reportNo
						// lookup needs that index.
						freport.start(0);
						if(freport.equal(fref.get("departCode")+fref.get("reportNo")))
							loadData();
						condef1 = fref.next();
					}
					// back on key 4 where the walk was before the referenced reports were loaded
					freport.start(4);
					freport.equal(recName + at);
				  
				 }
				
				// Reached both after a loaded record and when the last name fails, and in both
				// cases moves to the next record on index 4.
				res = freport.next();
			}
		   
		}	
	//-------------------------------------------------------Key==5----------------------------------------------------------		
		else if(key == 5)
		{
		    sf = (String[]) v.elementAt(2);
		    // Walks from startDate to the end of the file. Records after endDate are skipped
		    // rather than ending the loop, so every later record is still read.
		    boolean res = freport.equalGreat(startDate);
			while(res)
			{
				if(M.cmps(freport.get("reportDate"),endDate)>0 ||(sf[8].equals("title")&& (freport.get("title").length()<sf[9].length() || freport.get("title").indexOf(sf[9])<0))){
					res = freport.next();
					continue;
				}
				
				loadData();
				res = freport.next();
			}
		}	
	}
			
	}
	
	private void loadData() throws Exception
	{
		System.out.println("&&&&&&&--loadData");

		// Blanks the whole temp record first, so fields not set below do not carry values over
		// from the previous insert.
		temp.set(' ');
		temp.set("departCode"	,	freport.get("departCode")	);
		temp.set("reportNo"		,	freport.get("reportNo")		);
		temp.set("reportDate"	,	freport.get("reportDate")	);
		temp.set("title"		,	freport.get("title")		);
		temp.set("branchCode"	,	freport.get("branchCode")	);
		temp.set("personID"		,	freport.get("personID")		);
		temp.set("preName"		,	freport.get("preName")		);
		temp.set("firstName"	,	freport.get("firstName")	);
		temp.set("lastName"		,	freport.get("lastName")		);
		temp.set("reportDate"	,	freport.get("reportDate")	);
			
		
		// Each of the nine date columns comes from a receiver record keyed by
		// departCode+reportNo+a fixed four-character code. It holds "00000000" when receiveDate is
		// all '0', the stored date when one is present, and "99999999" when no receiver record
		// exists.
		if(frec.equal(freport.get("departCode")+freport.get("reportNo")+"3400")){
			if(M.itis(frec.get("receiveDate"),'0'))
	    	temp.set("date1","00000000");
	    	else
	    	 temp.set("date1",frec.get("receiveDate"));
		}else
			temp.set("date1","99999999");
		
		if(frec.equal(freport.get("departCode")+freport.get("reportNo")+"3320")){
			if(M.itis(frec.get("receiveDate"),'0'))
		    	temp.set("date2","00000000");
		    	else
		    	 temp.set("date2",frec.get("receiveDate"));
		}else
			temp.set("date2","99999999");
		
		if(frec.equal(freport.get("departCode")+freport.get("reportNo")+"1210")){
			if(M.itis(frec.get("receiveDate"),'0'))
		    	temp.set("date3","00000000");
		    	else
		    	 temp.set("date3",frec.get("receiveDate"));
		}else
			temp.set("date3","99999999");
		    
		if(frec.equal(freport.get("departCode")+freport.get("reportNo")+"1230")){
			if(M.itis(frec.get("receiveDate"),'0'))
		    	temp.set("date4","00000000");
		    	else
		    	 temp.set("date4",frec.get("receiveDate"));
		}else
			temp.set("date4","99999999");
		
		if(frec.equal(freport.get("departCode")+freport.get("reportNo")+"1220")){
			if(M.itis(frec.get("receiveDate"),'0'))
		    	temp.set("date5","00000000");
		    	else
		    	 temp.set("date5",frec.get("receiveDate"));
		}else
			temp.set("date5","99999999");
		
		if(frec.equal(freport.get("departCode")+freport.get("reportNo")+"1330")){
			if(M.itis(frec.get("receiveDate"),'0'))
		    	temp.set("date6","00000000");
		    	else
		    	 temp.set("date6",frec.get("receiveDate"));
		}else
			temp.set("date6","99999999");
		
		if(frec.equal(freport.get("departCode")+freport.get("reportNo")+"0712")){
			if(M.itis(frec.get("receiveDate"),'0'))
		    	temp.set("date7","00000000");
		    	else
		    	 temp.set("date7",frec.get("receiveDate"));
		}else
			temp.set("date7","99999999");
		
		if(frec.equal(freport.get("departCode")+freport.get("reportNo")+"6110")){
			if(M.itis(frec.get("receiveDate"),'0'))
		    	temp.set("date8","00000000");
		    	else
		    	 temp.set("date8",frec.get("receiveDate"));
		}else
			temp.set("date8","99999999");
		
		if(frec.equal(freport.get("departCode")+freport.get("reportNo")+"6410")){
			if(M.itis(frec.get("receiveDate"),'0'))
		    	temp.set("date9","00000000");
		    	else
		    	 temp.set("date9",frec.get("receiveDate"));
		}else
			temp.set("date9","99999999");
		
		// Adds one row per call, so a report reached twice, for example directly and again through
		// the reference file under key 4, is inserted twice.
		temp.insert();
		
	}

	
}
