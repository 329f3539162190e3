/*
 * Builds one of three branch report temp files listing sales units, divisions or regional groups
 * that fall below a commission threshold picked by the report month, or that fail a count of
 * subordinate codes. makeReport reads the arguments, runs getDataToChangeUnit, getDataToChangeDiv
 * or getDataToChangeReg, then writes the shared temptoprint file out under the given filename and
 * records the report status. Each builder opens its own record files and walks struct@sales by
 * code prefix (B, D or G). For each code it checks the salestar record, sums monthly commission
 * from per-month files opened backwards from the report month, and inserts a row for each flagged
 * code. getStruct resolves the parent chain for the hierarchy columns, and the region path also
 * adds split commission fetched through a remote search service.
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
import utility.support.DateInfo;

/**
 * The fields are working state set by whichever builder runs and read by makeReport, getStruct and
 * getComFromSplit, so calls on one instance must not overlap.
 */
public class GetDataForChangeSales implements InterfaceRpt {

		/**
		 * Output temp file. The chosen builder creates it with that report's columns and key;
		 * makeReport then writes it out and closes it.
		 */
		TempMasicFile temptoprint ;
		String lmonth;
		String ym3,ym6,monthy,monthz,tot,total,licenseNo,licenseExpireDate;
		/**
		 * idx is a field reused as a loop counter by several methods. getDataToChangeReg reads its
		 * value after the month loop to tell whether every month matched, and getComFromSplit
		 * reads dmax as the number of months in the period.
		 */
		int stat1,stat2,monthCount,idx,dmax;
		boolean found;
	
		/**
		 * Record handles shared between a builder and getStruct. struct must be open before
		 * getStruct is called. Display names are looked up in person/name first, then in
		 * oldperson/oldname.
		 */
		Mrecord  struct,person,name,operson,oname,license,star,summary,dsub,nbFile,ord,sa,brafile,accfile;
		String monthx ;
		String com ;
		
		/**
		 * Expects at least five arguments: a remote flag ("false" turns remote access off,
		 * anything else turns it on), the report id, the output filename, the report kind (UNIT,
		 * DIV or REG) and the YYYYMM report month. Only those three kinds build temptoprint, which
		 * the steps below use.
		 */
		public void makeReport(String[] ars) throws Exception{
			
			System.out.println("args === "+ars.length);
			if(ars[0].compareTo("false")==0){
				PublicRte.setRemote(false);
			}else{
				PublicRte.setRemote(true);
			}
			String rteid = ars[1];
			String filename = ars[2];
			System.out.println("3="+ars[3]);
			System.out.println("4="+ars[4]);
				
			if(ars[3].equals("UNIT"))
			 getDataToChangeUnit(ars[4]);
			
			else if(ars[3].equals("DIV"))
				getDataToChangeDiv(ars[4]);
		 
			else if(ars[3].equals("REG"))
				getDataToChangeReg(ars[4]);
				
			System.out.println("End startSearch process! ");
			
			// The temp file is copied under the filename before status 1 is recorded for the
			// report id; only then is it closed.
			RteRpt.recToTemp(temptoprint, filename);
			System.out.println("write temp --> complete");
			RteRpt.insertReportStatus(rteid, filename, 1);
			
			System.out.println("****** "+temptoprint.fileSize());
			temptoprint.close();
			
		}
		
		/**
		 * Climbs the struct@sales parent chain four levels. A code starting with B starts from its
		 * parent; any other code starts from itself. The result is strid0 to strid3, each the
		 * parent of the one before, followed by their salesIDs in the same order. It returns null
		 * as soon as a lookup misses. It moves the shared struct handle, so callers must not rely
		 * on that handle's position afterwards.
		 */
		private String[] getStruct(String strid){
			
			M.clears(' ',10);
			M.clears('0',10);
			M.clears(' ',8);
			M.clears('0',10);
			M.clears(' ',5) ;
			M.clears('0',10);
			M.clears(' ',5) ;
			M.clears('0',10);
			String strid0 = strid ;
			if(strid.charAt(0)=='B'){
		
			  if(!struct.equal(strid)){
				return null;
			  }
			  strid0 = struct.get("parentStrid");
			}
			
			if(!struct.equal(strid0)){
			  return null;
			}
			String sales0 = struct.get("salesID");
			
			String strid1 = struct.get("parentStrid") ;
			if(!struct.equal(strid1)){
			  return null;
			}
			
			String sales1 = struct.get("salesID") ;
			String strid2 = struct.get("parentStrid") ;
			if(!struct.equal(strid2)){
			  return null;
			}
			String sales2 = struct.get("salesID") ;
			String strid3 = struct.get("parentStrid") ;
           		if(!struct.equal(strid3)){
             			return null;
           		}
			String sales3 = struct.get("salesID") ;
		 	return new String[] {strid0,strid1,strid2,strid3,sales0,sales1,sales2,sales3} ;
		}
	
	/**
	 * Per-month group commission for the region report. Index 0 is the latest month, and six slots
	 * cover the longest period.
	 */
	String tcom[] = new String[6] ;
	String parentStrid;
	boolean cc ;
	
	/**
	 * The parameter ym3 shadows the field of the same name. Flags regional G codes for the
	 * half-year period up to the month before ym3. A row carries each month's commission and is
	 * written only when commission was found for every month of the period.
	 */
	public void getDataToChangeReg(String ym3)throws Exception{
		System.out.println("Start getWarnRegionToReport() ");
		String nullData ;
		String fieldName[] 	= new String[]{"gcode","status","tcom1","tcom2","tcom3","tcom4","tcom5","tcom6","gname","branch","branchName"};
		int fieldSize [] 	= new int[]	 {8,1,9,9,9,9,9,9,80,3,30};
		String keyName[] 	= new String[]{"gcode"};
		temptoprint = new TempMasicFile("rptbranch",fieldName,fieldSize);
		temptoprint.keyField(false,false,keyName);
		temptoprint.buildTemp();
		
		Mrecord[] div = new Mrecord[6];
		Mrecord[] str = new Mrecord[6];
		Mrecord rosis = null;
		try {
		this.struct = CFile.opens("struct@sales");
		person = CFile.opens("person@sales");
		name   = CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname   = CFile.opens("oldname@sales");
		star = CFile.opens("salestar"+ym3+"@cbranch");
		
		brafile = CFile.opens("brafile@commontable");
		
		String oldYM[] = new String[6] ;
		nullData = "000";
		
		// previous month, January rolls back to December of the previous year
		if((!M.match(2,ym3,4,"01",0)))
		  monthx = ym3.substring(0,4) +  M.dec(ym3.substring(4)) ;
		else
		  monthx = M.dec(ym3.substring(0,4)) + "12" ;
		// idx is the month number of monthx, the last closed month.
		idx = M.ctoi(monthx.substring(4)) ;
		
		// a period starts in April or October
		int start = (idx>=4 && idx<=9)?4:10 ;
		// dmax counts the months from the period start to monthx, inclusive. Month 02 gives start
		// 10 and 2-10+1 = -7, plus 12 = 5 months (October to February). Month 06 gives 3 and month
		// 10 gives 1. The largest result, 6, matches the array sizes.
		dmax= idx - start +1 ;
		if (dmax<0) dmax+=12;
	
		monthCount=0 ;
		ym6 = monthx ;
		// Opens the div and str files for dmax months going back from monthx, with slot 0 holding
		// the latest month. The str file name drops the first two digits of the month. The loop
		// breaks before stepping back again, so ym6 ends as the period's first month, which the
		// salestar check compares against.
		while (true){
				div[monthCount] = CFile.opens("div"+ym6+"@cbranch");
				str[monthCount] = CFile.opens ("str"+ym6.substring(2)+"@sales");
				str[monthCount].start(2) ;
				oldYM[monthCount] = ym6;
					
				if((++monthCount)>=dmax) break;
					
				if((M.match(2,ym6,4,"01",0)))
					ym6 = M.dec(ym6.substring(0,4)) + "12";
				else
					ym6 = ym6.substring(0,4) + M.dec(ym6.substring(4)) ;
		}

		int total_va = 0,total_vg = 0,totUnit=0 ;

		// _startDate is the least number of V, G or A children a group needs in the latest month
		// before the person-split test is skipped.
		int _startDate = 4;
		if (M.cmps(ym3, "255510")>0)
			_startDate=5 ;

		// The threshold com depends on which range ym3 falls in. It is compared as a
		// nine-character string against the formatted total.
		if (M.cmps(ym3, "255305")>=0 && M.cmps(ym3, "255310")<=0)
			com = "012000000";
		else if (M.cmps(ym3, "255510")>0)
			com = "018000000";
		else if (M.cmps(ym3, "255004")>0)
			com = "015000000";
		else
			com = "018000000";
		
		// A separate struct@sales handle walks every G code in key order, from the first key at or
		// after "G".
		rosis=CFile.opens("struct@sales");
		for (boolean great=rosis.great("G");great && rosis.get("strid").charAt(0)=='G';great = rosis.next()){

			// Only groups whose eighth character is V, S, G, L or T are considered.
			if ("VSGLT".indexOf(rosis.get("strid").charAt(7))<0) continue ;
		
			found = star.equal(rosis.get("branchCode")+rosis.get("strid"));
		
			// Requires a salestar record for the group with status at least "2" and a month not
			// after the period's first month.
			if(!(found && M.cmps(star.get("status"),"2")>=0 && M.cmps(star.get("month"),ym6)<=0)) continue ;

			tot = "0" ;
			String round = "000";
			for(idx=0;idx<dmax;idx++)
				tcom[idx] = "0" ;
				
			// For each month, index 2 of str is positioned on the group code. The run of records
			// whose parentStrid equals the group is walked, adding the div commission for each
			// branchCode+strid found. In the latest month, children whose tenth character is V, G
			// or A are also counted in round.
			for(idx=0;idx<dmax;idx++){
				str[idx].start(2);
			      
  				if(cc = str[idx].equal(rosis.get("strid")))
				{
					while(true)
					{
           					if(div[idx].equal(str[idx].get("branchCode")+str[idx].get("strid")))
             						tcom[idx] = M.addnum(div[idx].get("commission"),tcom[idx]);
             				
						if (idx == 0 && "VGA".indexOf(str[idx].get("strid").charAt(9))>=0)
						{
							round = M.inc(round) ;		
						}
			
           					if(!str[idx].next()) break;
					
						if (M.cmps(str[idx].get("parentStrid"),rosis.get("strid"))!=0) break ;
            				}
				}
				
				// not found by strid: look up the sales person's group
				if(!cc){
            
                			// Index 1 is searched by the group's salesID. The first record of that
                			// person whose code starts with G and has no A in the eighth position
                			// is taken as the group, and its children are summed the same way. The
                			// break after it means only that first record is used.
                			str[idx].start(1);
								
                			if(str[idx].equal(rosis.get("salesID")))
					{
						while(true)
                				{
							if (str[idx].get("strid").charAt(0)=='G' && str[idx].get("strid").charAt(7) !='A')
							{	
								parentStrid = str[idx].get("strid") ;	
								str[idx].start(2);
	                			 		if(cc = str[idx].equal(parentStrid))
								{
									while(true)
				                			{
                    		        					if(div[idx].equal(str[idx].get("branchCode")+str[idx].get("strid")))
				                          					tcom[idx] = M.addnum(div[idx].get("commission"),tcom[idx]);
											
										if (idx == 0 && "VGA".indexOf(str[idx].get("strid").charAt(9))>=0)
										{
											round = M.inc(round) ;		
										}	
												
                			            				if(!str[idx].next()) break ;
                			            				if(M.cmps(str[idx].get("parentStrid"),parentStrid)!=0) break;
				                			}
										
								}
								break;
							}	
											
							if(!str[idx].next()) break;
							if (M.cmps(str[idx].get("salesID"),rosis.get("salesID"))!=0) break ;
                				}
				 	}

               			}
               			
				// A month with no match ends the loop with idx below dmax, so the group gets no
				// row.
				if(!cc) break;
                		tot = M.addnum(tot,tcom[idx]) ;
            		} //end for month

	    		int b;
	    		// For months up to 255410 the group is flagged only when its total is below com.
	    		// Later months add two tests. A total below com is retried after adding half the
	    		// commission of split groups. A group whose eighth character is not L and that has
	    		// fewer than _startDate children in the latest month is flagged unless a person
	    		// split is found.
	    		if (idx==dmax)
	    		{
		    			if(M.cmps(ym3,"255410")<=0) 
					{
	    					if(M.cmps(M.setlen(M.undot(tot),9),com)<0)
						{
	    						b = 1;
						}	
	    					else
	    						b = 0;	
					}
	    			else
					{
		    				System.out.print(rosis.get("strid"));	
	    					if(M.cmps(M.setlen(M.undot(tot),9),com)<0)
						{
	    						// A non-empty result means split records exist in the twelve
	    						// months before ym3. Their halved commission is added per month to
	    						// both tcom and tot before the comparison is repeated.
	    						Vector result =  getSplitForCom( rosis.get("salesID"), ym3);
	    							if (result.size()==0) {
		    							b = 1;
							} 
							else // add the commission of the split groups
							{
								System.out.print("     HAVE SPLT REGIOn");
		    						String newCom[] = getComFromSplit(result , str ,div,dmax,oldYM);
		    						for(int j=0;j<dmax;j++)
		    						{
									System.out.print(" \t\t tcom  = "+tcom[j]);
			    						tot = M.addnum(tot,newCom[j]) ;
			    						tcom[j] = M.addnum(tcom[j],newCom[j]) ;
									
									System.out.println("\t add to parent :  newcom["+j+"] = "+newCom[j]+" tcom["+j+"] = "+tcom[j]+" total = "+tot);
							}	
							
								System.out.print("    new com + oldcom = "+tot);
												
	    						if(M.cmps(M.setlen(M.undot(tot),9),com)<0)
								{b = 1;}
	    						else
	    							b = 0;	
	    						}
	    					} else 
	    					  b = 0 ;
	    				
						System.out.println();	
	    					System.out.println(rosis.get("strid")+"   "+_startDate+"  "+round+"  "+tot);
						boolean split_person ;
					
						if (

							(M.ctoi(round)<_startDate) &&
							(rosis.get("strid").charAt(7)!='L'  )
							)
						{
	    						// An empty person-split result sets split_person, which flags the
	    						// group even when its total reached com.
	    						Vector result_person =  getSplitForPerson( rosis.get("salesID"), ym3);
				
		    					if (result_person.size()>0) 
								split_person =  false ;
	    						else
								split_person =  true ;

						}
						else 
							split_person = false ;
	    					
						// b ends as 1 when either the commission test or the split-person test
						// flags the group.
						if (b==0 && split_person==false)
							b = 0 ;
						else
							b = 1 ;
					}	

				if (b==1)
				{
					// The record is reset with '0' before fields are set, so columns beyond dmax
					// keep that fill.
					temptoprint.set('0');
	                		temptoprint.set("gcode",rosis.get("strid"));
			    		temptoprint.set("status","*");
					int tcomNextIdx =1 ;
					// Writes months oldest first. With dmax 3, tcom1 gets tcom[2], the period's
					// first month, and tcom3 gets tcom[0].
					for(int i=dmax-1;i>=0;i--)
					{
						temptoprint.set("tcom"+M.itoc(tcomNextIdx++),M.setlen(M.undot(tcom[i]),9));
					}

	                		// The name comes from the current person and name files, then the old
	                		// ones, then from the salestar month and status alone, as name
	                		// (MM/YYYY)[status].
	                		if(person.equal(rosis.get("salesID"))
	                		   && name.equal(person.get("nameID")))
			              		  temptoprint.set("gname",Prename.getAbb(name.get("preName")).trim() +
								  name.get("firstName").trim() +
								  " (" + star.get("month").substring(4) +"/"+
								  star.get("month").substring(0,4) + ")" +
								  "[" + star.get("status") + "]");
					
						else if(operson.equal(rosis.get("salesID")) && 
							oname.equal(operson.get("nameID"))){
			            			temptoprint.set("gname",Prename.getAbb(oname.get("preName")).trim() +
								oname.get("firstName").trim() +
								" (" + star.get("month").substring(4) + "/" + 
								star.get("month").substring(0,4) + ")" +
								"[" + star.get("status") + "]");
							}else
			            			temptoprint.set("gname","(" + star.get("month").substring(4) + "/" +
										 star.get("month").substring(0,4) + ")" +
										 "[" + star.get("status") + "]");
			            
					temptoprint.set("branch",rosis.get("branchCode"));
			            	if(brafile.equal(rosis.get("branchCode")))
					    temptoprint.set("branchName",brafile.get("branchName"));
			            
					temptoprint.insert();
	    			}
	    		
	    		}

		}

		} finally {
	     	// Every handle is closed even when an exception escapes. closeRec skips slots never
	     	// opened, such as div and str entries beyond dmax.
	     	closeRec(struct);
		closeRec(person);
		closeRec(name);
	     	closeRec(operson);
	     	closeRec(oname);
	     	closeRec(star);
		closeRec(brafile);
	    	for(idx=0;idx<div.length;idx++){
	     		closeRec(div[idx]);
	     		closeRec(str[idx]);
	    	}
		closeRec(rosis) ;
		}
		System.out.println("End getChangeRegionToReport() ");
	}
	
	/**
	 * A null handle means the file was never opened, so nothing is closed.
	 */
	private void closeRec(Mrecord r) throws Exception {
		if(r!=null)
			r.close();
	}

	/**
	 * Maps a YYYYMM month to the end of its half-year. Months 11 and 12 give March of the next
	 * year, months 1 to 4 give March of the same year, and all other months give September. For
	 * example, 200011 gives 200103 and 200006 gives 200009.
	 */
	public String findEndPeriod(String month)
	{
		int m = M.ctoi(month.substring(4,6)) ;
		String endPeriod ;
		if (m>=11 && m<=12)
		{
			endPeriod = M.inc(month.substring(0,4))+"03" ;
		}
		else
		if (m>=1 && m<=4)
		{
			endPeriod = month.substring(0,4)+"03" ;	
		}
		else
			endPeriod = month.substring(0,4)+"09" ;
				

		return endPeriod ;
	}

	/**
	 * Asks the remote searchsales service for split records of salesid from twelve months before
	 * month up to the month before it. getComFromSplit reads each entry as a String array of
	 * salesID, status date and high strid. A non-zero status is logged and an empty Vector is
	 * returned, which the caller treats as no split.
	 */
	public Vector getSplitForCom(String salesid,String month  ) 
	{ 
		
		Vector v=new Vector(); 
		
		String 
		endPeriod = DateInfo.previousMonth(month); 
		String 
		stattPeriod = previousMonth(month,12) ;	
		
		Result result=PublicRte.getClientResult("searchsales","rte.search.sales.CheckStarBySalesID",new String[]{salesid,stattPeriod, endPeriod}); 
			
		if(result.status()!=0)
		{
			System.out.println("getSplitForCom : error call CheckStarBySalesID Status = "+result.status());
		}
		else
			v= (Vector) result.value();

		System.out.println("        Check split 12 month"+salesid+" MONTH =  "+month+" stattPeriod = "+stattPeriod+"  endPeriod = "+endPeriod+" v.size = "+v.size());

		
		return v ;

		
	}
	/**
	 * Runs the same query as getSplitForCom over a wider window. It starts sixteen months before
	 * the half-year end from findEndPeriod and ends at the month before month. For example, 200008
	 * gives end 200009, so the window runs from 199905 to 200007.
	 */
	public Vector getSplitForPerson(String salesid,String month) 
	{ 
		
		Vector v=new Vector(); 
		String endPeriod = DateInfo.previousMonth(month); 
		String 
		stattPeriod = previousMonth(findEndPeriod(month),16) ;	
		
		Result result=PublicRte.getClientResult("searchsales","rte.search.sales.CheckStarBySalesID",new String[]{salesid,stattPeriod, endPeriod}); 
			
		if(result.status()!=0)
		{
			System.out.println("getSplitForPerson : error call CheckStarBySalesID Status = "+result.status());
		}
		else
			v= (Vector) result.value();
		
		System.out.println("        Check split in 2 period  "+salesid+" MONTH =  "+month+" stattPeriod = "+stattPeriod+"  endPeriod = "+endPeriod+"  v.size = "+v.size());

		
		return v ;

		
	}
	/**
	 * Steps back k months by calling DateInfo.previousMonth repeatedly. A k of zero or less
	 * returns month unchanged.
	 */
	public String previousMonth(String month,int k)
	{
		String result = month ;
		for (int i=0;i<k;i++)	
			result = DateInfo.previousMonth(result) ;
		
		return result ;
	}

	/**
	 * For each split record, sums the commission of the split group's children into a six-slot
	 * array aligned with the caller's month slots. It uses the same strid-then-salesID lookup as
	 * getDataToChangeReg. Months run from the latest back, bounded by the field dmax. The walk
	 * stops at the first month older than the split's status date or at the first month where
	 * nothing is found. Each positive total is then halved.
	 */
	public String[] getComFromSplit( Vector v , Mrecord str[] ,Mrecord bo[] , int dline ,String [] DB_YM) 
	{
		String  newTcom[] = new String[6] ;
		String status ="";
		int months=0 ;
		String strid ="";
		boolean cc2  ;
		for(int j=0 ;j<6 ;j++)
			newTcom[j] = "000000000" ;

		for (int m=0;m<v.size();m++)
		{	
			String  tmp [] = (String [] ) v.elementAt(m) ;	
			System.out.println("\t######## split salesid =  "+tmp[0]+" statusdate  =  "+tmp[1] +"  hightstrid =  "+tmp[2] +"  dline = "+dline);
			strid = tmp[2] ;
			// only months not before the split's status date
			for (int i=0;i<dmax && M.cmps(tmp[1].substring(0,6),DB_YM[i])<=0;i++)
			{		
				str[i].start(2);
               			if(cc2 = str[i].equal(strid))
                		while(true)
				{
               				if(bo[i].equal(str[i].get("branchCode")+str[i].get("strid")))
						{
							newTcom[i] = M.addnum(bo[i].get("commission"),newTcom[i]);
							System.out.println("\t\t split com   i = "+i + "  strid = "+str[i].get("strid") + " split com = "+bo[i].get("commission")+ "  newcom = "+newTcom[i] );
						}
               				if(!str[i].next()) break;
                			if(M.cmps(str[i].get("parentStrid"),strid)!=0) break;
                		}
			// Falls back to the split's salesID, taking that person's first G record without A in
			// the eighth position, as the region report does.
			if(!cc2){	
                		str[i].start(1);
                		if(str[i].equal(tmp[0]))
				{
					while (true)
						{
								if (str[i].get("strid").charAt(0)=='G' && str[i].get("strid").charAt(7) !='A')
								{	
									strid = str[i].get("strid") ;	
									str[i].start(2);
	                			 			if(cc2 = str[i].equal(strid))
											while(true)
				                			{
                    								if(bo[i].equal(str[i].get("branchCode")+str[i].get("strid")))
				    							{
														newTcom[i] = M.addnum(bo[i].get("commission"),newTcom[i]);
														System.out.println("\t\t split com   i = "+i + "  strid = "+str[i].get("strid") + " split com = "+bo[i].get("commission")+ "  newcom = "+newTcom[i] );
								  	     			}
				                				if(!str[i].next())
																		{
									        					break;
															}
																if(M.cmps(str[i].get("parentStrid"),strid)!=0) break;
					      					}
										break ;
								}	

						if(!str[i].next()) break;
						if (M.cmps(str[i].get("salesID"),tmp[0])!=0) break;		
						}
					}
				}	
				if (!cc2) break;
		}

		}

		// half of the collected split commission
		for (int j=0;j<6;j++)
		{
			// Slots still at zero keep the nine-zero string and are not divided.
			if ( M.cmps(newTcom[j],"0")>0 ){
				newTcom[j] = M.divide(newTcom[j],"2",2) ;
			}
			System.out.println("\t\t total  newcom /2 =  "+newTcom[j]);	
		}
		
	return newTcom ;
	}

	/**
	 * Flags sales units, B codes with V or T in the tenth position. A unit is flagged when its
	 * commission over the current quarter, up to the month before ym, is below a threshold. Each
	 * row carries the unit's ancestor codes and names.
	 */
	public void getDataToChangeUnit(String ym)throws Exception{

		System.out.println("Start getChangeUnitToReport() ");

		lmonth = ym; 
		int s = M.ctoi(lmonth.substring(4));
		if(s==1)
		lmonth = M.dec(lmonth.substring(0,4))+ "12";
		else
		lmonth = lmonth.substring(0,4) + M.dec(lmonth.substring(4));

		String fieldName[] 	= new String[]{"lcode","hcode","gcode","dcode","bcode","month","status","com","lname","hname","gname","dname","bname","branch","branchName"};
		int fieldSize [] 	= new int[]	 {5,5,8,10,10,6,1,9,30,30,30,80,80,3,30};
		String keyName[] 	= new String[]{"lcode","hcode","gcode","dcode","bcode"};
	
		temptoprint = new TempMasicFile("rptbranch",fieldName,fieldSize);
		temptoprint.keyField(false,false,keyName);
		temptoprint.buildTemp();
		struct = CFile.opens("struct@sales");
		person = CFile.opens("person@sales");
		name   = CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname   = CFile.opens("oldname@sales");
		star = CFile.opens("salestar"+ym+"@cbranch");
		
		brafile = CFile.opens("brafile@commontable");

		Mrecord[] over = new Mrecord[6];
		Mrecord[] sp = new Mrecord[6];
		String oldYM[] = new String[6] ;
		String com;

		// open the months back to the start of the quarter
		monthCount=0 ;
		ym3 = ym ;
		// ym3 steps back from the month before ym and stops after opening a quarter-start month
		// (01, 04, 07 or 10), leaving monthCount as that month's slot. For ym 200005 only 200004
		// is opened (monthCount 0). For ym 200004, 200003, 200002 and 200001 are opened
		// (monthCount 2). ym3 ends as the quarter's first month.
		while (true){

			if((M.match(2,ym3,4,"01",0)))
				ym3 = M.dec(ym3.substring(0,4)) + "12";
			else
				ym3 = ym3.substring(0,4) + M.dec(ym3.substring(4));

			over[monthCount] = CFile.opens("over"+ym3+"@cbranch");
			sp[monthCount]   = CFile.opens("spprem"+ym3+"@cbranch");
			oldYM[monthCount] = ym3;
					
			if((M.match(2,ym3,4,"10",0))||(M.match(2,ym3,4,"07",0))||(M.match(2,ym3,4,"04",0))||(M.match(2,ym3,4,"01",0))) break;
					
			monthCount=monthCount+1 ;
				
		}

		// The unit threshold depends on which range ym falls in.
		if ( M.cmps(ym,"255305")>=0 && M.cmps(ym,"255307")<=0)
			com="000800000";
		else if (M.cmps(ym,"255510")>0)
			com  = "001500000";
		else if (M.cmps(ym,"255001")>0)
			com  = "001000000";
		else
			com  = "000750000";

		// A second struct@sales handle drives the loop, because getStruct inside it repositions
		// the shared struct handle.
		Mrecord struct2 = CFile.opens("struct@sales");
		for (boolean cc=struct2.great("B"); cc && struct2.get("strid").charAt(0)=='B';cc = struct2.next()){
		
			if ("VT".indexOf(struct2.get("strid").charAt(9))<0) continue ;
			// Units whose salesID has no current person record are skipped.
			if (person.equal(struct2.get("salesID")) )
			{
			}
			else continue;
			
			found = star.equal(struct2.get("branchCode")+struct2.get("strid"));
			// ym3, now the quarter's first month, is the latest salestar month allowed.
			if(!(found && M.cmps(star.get("status"),"2")>=0 && M.cmps(star.get("month"),ym3)<=0)) continue ;
			
			tot = "0" ;
			// Months are summed oldest first. over is searched from branchCode plus the first nine
			// strid characters. The hit counts only if its branch and first nine unitCode
			// characters match and its tenth is V or T. Its iCommission and oCommission are added,
			// then every spprem row for the same branch and ten-character unitCode whose planGroup
			// starts with 1, 2, 3, 5, 6 or 7.
			for(idx=monthCount;idx>=0;idx--){
                		if(over[idx].great(struct2.get("branchCode")+struct2.get("strid").substring(0,9)) && M.match(3,over[idx].get("branch"),0,struct2.get("branchCode"),0) && M.match(9,over[idx].get("unitCode"),0,struct2.get("strid"),0) && "VT".indexOf(over[idx].get("unitCode").charAt(9))>=0)
				{
                    			tot = M.addnum(tot,over[idx].get("iCommission"));
	                    	tot = M.addnum(tot,over[idx].get("oCommission"));
	                    
					if (sp[idx].great(over[idx].get("branch")+over[idx].get("unitCode")) && M.match(3,sp[idx].get("branch"),0,over[idx].get("branch"),0) && M.match(10,sp[idx].get("unitCode"),0,over[idx].get("unitCode"),0))
				  	{
				  		while ( true)
				    		{
				      		if("123567".indexOf(sp[idx].get("planGroup").charAt(0))>=0)
					    		tot= M.addnum(tot,sp[idx].get("commission"));
				      					      				
				      			if(!sp[idx].next()) break ;
				      			if (!M.match(3,sp[idx].get("branch"),0,over[idx].get("branch"),0)) break ;
				      			if (!M.match(10,sp[idx].get("unitCode"),0,over[idx].get("unitCode"),0)) break ;	
				      		}
                			}
			
				}else{
						// not found by unit code: look up by sales id
						over[idx].start(2) ;
						// Takes the first record for the salesID with a V or T unit and adds its
						// commissions and spprem rows in the same way.
						if (over[idx].equal(struct2.get("salesID")))
						{
							while (true)
							{
	                				if("VT".indexOf(over[idx].get("unitCode").charAt(9))>=0)
			  	      			{
		                    				tot = M.addnum(tot,over[idx].get("iCommission"));
			                    
			                   	 		tot = M.addnum(tot,over[idx].get("oCommission"));	     

									if (sp[idx].great(over[idx].get("branch")+over[idx].get("unitCode")) && M.match(3,sp[idx].get("branch"),0,over[idx].get("branch"),0) && M.match(10,sp[idx].get("unitCode"),0,over[idx].get("unitCode"),0))
								{
									while ( true)
									{
									if("123567".indexOf(sp[idx].get("planGroup").charAt(0))>=0)
										tot= M.addnum(tot,sp[idx].get("commission"));
						      				
								if(!sp[idx].next()) break ;
						      			if (!M.match(3,sp[idx].get("branch"),0,over[idx].get("branch"),0)) break ;
						      			if (!M.match(10,sp[idx].get("unitCode"),0,over[idx].get("unitCode"),0)) break ;	
						      		}
		                			}
							break;
							}
				
							if (!over[idx].next()) break ;
							if(M.cmps(over[idx].get("salesID"),struct2.get("salesID"))!=0) break;
								
							}	
										
					}
					// Returns over to index 0, so the next unit's great() search uses the
					// branch-and-unit key again.
					over[idx].start(0) ;
				 }
			   
            		} //for idx
					
	    	// A unit below the threshold gets a row. If its parent chain cannot be resolved, it is
	    	// logged and skipped.
	    	if(M.cmps(M.setlen(M.undot(tot),9),com)<0)
			{            
				String s2[] = getStruct(struct2.get("strid"));
				
            			if(s2==null){
					System.out.println("Error Struct : code = "+struct2.get("strid"));
 					continue ;
				}
			 	// The record is blanked before filling. dcode is the unit's parent, and gcode,
			 	// hcode and lcode are the levels above it.
			 	temptoprint.set(' ');	
            		
				temptoprint.set("lcode",s2[3]);
				temptoprint.set("hcode",s2[2]);
				temptoprint.set("gcode",s2[1]);
				temptoprint.set("dcode",s2[0]);
				temptoprint.set("bcode",struct2.get("strid"));
				temptoprint.set("month",star.get("month"));
				temptoprint.set("status",star.get("status"));
			
            			temptoprint.set("com",M.setlen(M.undot(tot),9));
				// dname uses the prefix and first name of the parent's salesID, while gname, hname
				// and lname get first names only. Each tries the current files, then the old ones,
				// and stays blank when neither matches.
				if(person.equal(s2[4]) && name.equal(person.get("nameID")))
					temptoprint.set("dname",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim());
				else if(operson.equal(s2[4]) && oname.equal(operson.get("nameID")))
					temptoprint.set("dname",Prename.getAbb(oname.get("preName")).trim()+oname.get("firstName").trim());
			
				if(person.equal(s2[5]) && name.equal(person.get("nameID")))
					temptoprint.set("gname",name.get("firstName").trim());
				else if(operson.equal(s2[5]) && oname.equal(operson.get("nameID")))
					temptoprint.set("gname",oname.get("firstName").trim());

				if(person.equal(s2[6]) && name.equal(person.get("nameID")))
					temptoprint.set("hname",name.get("firstName").trim());
				else if(operson.equal(s2[6]) && oname.equal(operson.get("nameID")))
					temptoprint.set("hname",oname.get("firstName").trim());

				if(person.equal(s2[7]) && name.equal(person.get("nameID")))
					temptoprint.set("lname",name.get("firstName").trim());
				else if(operson.equal(s2[7]) && oname.equal(operson.get("nameID")))
					temptoprint.set("lname",oname.get("firstName").trim());

	                	if(person.equal(struct2.get("salesID")) && name.equal(person.get("nameID")))
			              	temptoprint.set("bname",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " (" + star.get("month").substring(4) +"/"+ 
						star.get("month").substring(0,4) + ")");
				else if(operson.equal(struct2.get("salesID")) && oname.equal(operson.get("nameID"))){
				    	temptoprint.set("bname",Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " (" + star.get("month").substring(4) + "/" + 
					        		    star.get("month").substring(0,4) + ")" );
				}
                		else
					temptoprint.set("bname","(" + star.get("month").substring(4) + "/" + star.get("month").substring(0,4) + ")" );
                
				temptoprint.set("branch",struct2.get("branchCode"));
                		if(brafile.equal(struct2.get("branchCode")))
					temptoprint.set("branchName",brafile.get("branchName"));
                			temptoprint.insert();
				
				} //tot
		
		}// end struct2


	     	// Handles are closed only on normal completion. The month arrays are closed for slots
	     	// 0 to monthCount, exactly the ones opened.
	     	struct.close();
		person.close();
		name.close();
	     	operson.close();
	     	oname.close();
	     	star.close();
		brafile.close();
	     	for(idx=0;idx<=monthCount;idx++){
	     		over[idx].close();
	     		sp[idx].close();
	    	}
	     	struct2.close();

			System.out.println("End getChangeUnitToReport() ");
	}

	/**
	 * Flags divisions, D codes with V in the tenth position. A division is flagged when its
	 * commission over the current quarter is below a threshold, or, for months after 255404, when
	 * it has fewer than two direct V, T or A children.
	 */
	public void getDataToChangeDiv(String ym)throws Exception{
		System.out.println("Start getChangeDivToReport() ");

		String fieldName[] 	= new String[]{"lcode","hcode","gcode","dcode","status","com","lname","hname","gname","dname","branch","branchName"};
		int fieldSize [] 	= new int[]	 {5,5,8,10,1,9,30,30,30,80,3,30};
		String keyName[] 	= new String[]{"lcode","hcode","gcode","dcode"};
		
		temptoprint = new TempMasicFile("rptbranch",fieldName,fieldSize);
		temptoprint.keyField(false,false,keyName);
		
		temptoprint.buildTemp();
		struct = CFile.opens("struct@sales");
		person = CFile.opens("person@sales");
		name   = CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname   = CFile.opens("oldname@sales");
		star = CFile.opens("salestar"+ym+"@cbranch");
		brafile = CFile.opens("brafile@commontable");

		accfile = CFile.opens("accfile@cbranch");

		String s2[] ;
		String date_acc = ym;
		Mrecord str_pre = null ;
		// date_acc is the year-month of the first accfile record, or ym when the file is empty.
		// For that month the live struct@sales is read instead of a monthly str file.
		if (accfile.first()){
			date_acc = accfile.get("yyyymmdd").substring(0,6);	
		}	
		accfile.close();	

		Mrecord[] bo = new Mrecord[6];
		Mrecord[] str = new Mrecord[6];

		// open the months back to the start of the quarter
		ym3 = ym;
		monthCount=0;
		// Walks the quarter as getDataToChangeUnit does. str_pre is a second handle on the latest
		// month's structure, left on index 2 for counting children.
		while (true){

			if ((M.match(2,ym3,4,"01",0)))
				ym3 = M.dec(ym3.substring(0,4)) + "12";
			else
				ym3 = ym3.substring(0,4) + M.dec(ym3.substring(4));

			bo[monthCount]  = CFile.opens("div"+ym3 +"@cbranch");
			if (M.cmps(date_acc,ym3)==0 )
		    		str[monthCount] = CFile.opens("struct@sales");
			else
		    		str[monthCount] = CFile.opens("str"+ym3.substring(2)+"@sales");

			if (monthCount==0 )
			{
		  		if (M.cmps(date_acc,ym3)==0 )
			    		str_pre  = CFile.opens("struct@sales");
					else
			    		str_pre  = CFile.opens("str"+ym3.substring(2)+"@sales");
		  		str_pre.start(2);	
			}
			if ((M.match(2,ym3,4,"10",0))||(M.match(2,ym3,4,"07",0))||(M.match(2,ym3,4,"04",0))||(M.match(2,ym3,4,"01",0))) break;
			monthCount=monthCount+1 ;

		}
		String nullData = "000";
		String com;

		if ( M.cmps(ym,"255305")>=0 && M.cmps(ym,"255307")<=0)
			com  = "001500000";
		else if (M.cmps(ym,"255510")>0)
			com  = "002250000";
		else if (M.cmps(ym,"255001")>0)
			com = "001800000";
		else
	    		com  = "001500000";

		// The loop uses its own handle because getStruct inside it moves the shared struct handle.
		Mrecord struct2 = CFile.opens("struct@sales");

		for (boolean cc=struct2.great("D");cc && struct2.get("strid").charAt(0)=='D';cc=struct2.next()){
			if (struct2.get("strid").charAt(9)!='V') continue ;

			found = star.equal(struct2.get("branchCode")+struct2.get("strid"));

			if(found && M.cmps(star.get("status"),"2")>=0 && M.cmps(star.get("month"),ym3)<=0){

				tot = "0" ;
				// Months are summed oldest first. A division matches in the div file by its own
				// branchCode+strid, or through that month's structure record, whose branchCode is
				// used instead.
				for(idx=monthCount;idx>=0;idx--){

					if(bo[idx].equal(struct2.get("branchCode")+struct2.get("strid"))){ 
		    			tot = M.addnum(tot,bo[idx].get("commission"));
		    				continue;
		    			}

					if(str[idx].equal(struct2.get("strid")) && bo[idx].equal(str[idx].get("branchCode")+str[idx].get("strid")))
		    			{
		    				tot = M.addnum(tot,bo[idx].get("commission"));
		    				continue ;
		    			}

					// stop at the first month without commission
					break;
				}

				// count the direct children of type V, T or A
				String a2 = "000";
				boolean b ;

				// str_pre is positioned on the division code and walked while parentStrid equals
				// it.
				for (b = str_pre.equal(struct2.get("strid"));b && str_pre.get("parentStrid").equals(struct2.get("strid"));b =str_pre.next()){
					
					if("VTA".indexOf(str_pre.get("strid").charAt(9))>=0) 
						a2 = M.inc(a2);
					
				}

		    		// For example, a month after 255404 with a2 of "001" is flagged even when tot
		    		// reaches com.
		    		if (M.cmps(M.setlen(M.undot(tot),9),com)<0 ||	(M.cmps(ym,"255404")>0 && M.ctoi(a2)<2)) 
				{
					s2 = getStruct(struct2.get("strid"));

		    			if(s2==null){
				    			System.out.println("Error Struct : code = "+struct2.get("strid"));
				    			continue ;
		    			}

		    			// The row marks the division with status "*". Its dname adds the salestar
		    			// month and status to the name.
		    			temptoprint.set(' ');
						temptoprint.set("lcode",s2[3]);
						temptoprint.set("hcode",s2[2]);
						temptoprint.set("gcode",s2[1]);
						temptoprint.set("dcode",s2[0]);
						temptoprint.set("status","*");
		    	
		    			temptoprint.set("com",M.setlen(M.undot(tot),9));
		   			if(person.equal(s2[4]) && name.equal(person.get("nameID")))
			    			temptoprint.set("dname",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " (" + 
					    		    star.get("month").substring(4) + "/" + star.get("month").substring(0,4) + ")" + "[" + star.get("status") + "]");
				
		    			else if(operson.equal(s2[4]) && oname.equal(operson.get("nameID")))
			    				temptoprint.set("dname",Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " (" + 
					    		    star.get("month").substring(4) + "/" + star.get("month").substring(0,4) + ")" + "[" + star.get("status") + "]");
		    			else
			    				temptoprint.set("dname","(" + star.get("month").substring(4) + "/" + star.get("month").substring(0,4) + ")" + "[" + star.get("status") + "]");
				
		    			if(person.equal(s2[5]) && name.equal(person.get("nameID")))
			    				temptoprint.set("gname",name.get("firstName").trim());
		    			else if(operson.equal(s2[5]) && oname.equal(operson.get("nameID")))
			    				temptoprint.set("gname",oname.get("firstName").trim());

		    			if(person.equal(s2[6]) && name.equal(person.get("nameID")))
			    				temptoprint.set("hname",name.get("firstName").trim());
		    			else if(operson.equal(s2[6]) && oname.equal(operson.get("nameID")))
			    				temptoprint.set("hname",oname.get("firstName").trim());

		    			if(person.equal(s2[7]) && name.equal(person.get("nameID")))
			    				temptoprint.set("lname",name.get("firstName").trim());
		    			else if(operson.equal(s2[7]) && oname.equal(operson.get("nameID")))
			    				temptoprint.set("lname",oname.get("firstName").trim());
	
		    			temptoprint.set("branch",struct2.get("branchCode"));
	
					if(brafile.equal(struct2.get("branchCode")))
			    			temptoprint.set("branchName",brafile.get("branchName"));
	
		    			temptoprint.insert();
		    	
				} //endif tot     

			} //endif found

		} //end for struct2	
	
		// Handles are closed only on normal completion, including str_pre and the month slots 0 to
		// monthCount.
		struct.close();
		person.close();
		name.close();
		operson.close();
		oname.close();
		star.close();
		brafile.close();
		for(idx=0;idx<=monthCount;idx++){
	   		bo[idx].close();
	    	str[idx].close();
		}
		struct2.close();
		str_pre.close();	
		System.out.println("End getChangeDivToReport() ");
	}

	
}
