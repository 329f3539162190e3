/*
 * Builds the month's report files in the ovdebt area from per-branch report data, then rolls them
 * up through a nine-level structure tree. process first copies the structure, sale,
 * special-premium and efficiency rows of each branch whose group starts with P or M and whose
 * opened flag is "Y" into four output files. It then walks every Q-rooted tree with eight cursors
 * over the structure file, summing leaf values upward and inserting one total row per node at each
 * level. The helper methods keep the running totals: Rosalyyyymm records for sales, keyed
 * TempFiles per premium type, and force/lapse strings for efficiency. execute serves the task
 * runner and main the command line; both call process with a YYYYMM string.
 */
package rte.bl.branch.ovdebt;

import layout.branch.Rosalyyyymm;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.cfile.TempFile;

/*
*  BuildFileTabian    :  STR Debt Over in Branch System for TabianWeb Report
*/ 
public class BuildFileTabian implements Task
{
  /**
   * Runs process for the month passed as a String and returns code 0; process reports its own
   * errors, so the -1 result carries the message of whatever escapes it, such as a
   * ClassCastException from a non-String argument.
   */
  public Result execute(Object obj)
  {
    Result retv=null;
    try{
       String yyyymm=(String)obj;	
       process(yyyymm);	    
       retv=new Result("OK",0);
   }catch(Exception e){
       retv=new Result(e.getMessage(),-1);	
   }   
   return retv;	
  }
  public static void main(String[] args)
  {
    try{                      
	  // Exactly one argument, the YYYYMM month, is required; exit code 2 marks bad usage or an
	  // exception, 0 success.
	  if(args.length!=1){
		   System.out.println("Usage : rte.bl.branch.ovdebt.BuildFileTabian YYYYMM ");
		   System.exit(2);    
	  }
	  String st=M.systime();
	  System.out.println("---BuildFileTabian---StartTime="+st);
      BuildFileTabian proc=new BuildFileTabian();
      proc.process(args[0]);  
      System.out.println("---BuildFileTabian---StartTime="+st+"---EndTime="+M.systime());
      System.exit(0); 
    }
    catch(Exception e){e.printStackTrace(); System.exit(2);}
  }
  public void process(String yyyymm)
  {
     System.out.println("****************** Start Prepare For Tabian ********************** "+yyyymm);
	 // Every handle starts null so the final catch can close whichever ones were opened before a
	 // failure.
	 Mrecord fsaleb=null,fover=null,fmfchq=null,fstr=null,debtefcy=null,fosal=null,fspp=null,fbranch=null;
	 Mrecord plevel1=null,plevel2=null,plevel3=null,plevel4=null,plevel5=null,plevel6=null,plevel7=null,plevel8=null;
	 Mrecord spt=null,sptx=null;
	 try{
	   // High Level File 
	   fsaleb=CFile.opens("str"+yyyymm.substring(2)+"@sales");	 
	   // The sales structure file above uses the short month, e.g. "202403" gives "str2403@sales",
	   // while these use the full YYYYMM.
	   fover=CFile.opens("over"+yyyymm+"@cbranch");	     
	   fmfchq=CFile.opens("spprem"+yyyymm+"@cbranch");	 
	   
	   // TABIAN File 
	   CFile.build("str"+yyyymm+"@ovdebt");       
       // Each output file is built and then opened; the per-branch copies insert into these four
       // handles, and the roll-up later reads and extends them.
       fstr=CFile.opens("str"+yyyymm+"@ovdebt");	        
	   CFile.build("debtefcy"+yyyymm+"@ovdebt");       
       debtefcy=CFile.opens("debtefcy"+yyyymm+"@ovdebt");	
	   CFile.build("osal"+yyyymm+"@ovdebt");    
       fosal=CFile.opens("osal"+yyyymm+"@ovdebt");	
	   CFile.build("spp"+yyyymm+"@ovdebt");    
       fspp=CFile.opens("spp"+yyyymm+"@ovdebt");	

	   // Loop For Approve Branch
       fbranch=CFile.opens("brafile@commontable");
       // Branches are read in file order; a group that doesn't start with P or M, or an opened
       // flag other than "Y", skips the branch.
       for(boolean f=fbranch.first();f;f=fbranch.next()){        	
           if(("PM".indexOf(fbranch.get("group").charAt(0)) < 0)||(!fbranch.get("opened").equals("Y"))) continue;
	
	       // X1. Open Repoart File
	       String branch=fbranch.get("branch");
	       System.out.println("branch="+branch);
           // Branch handles live for one iteration, so a failure in one branch closes its files in
           // the catch and the loop goes on with the next branch.
           Mrecord fstr2=null,fosal2=null,fspp2=null,efcy2=null;
           try{
             // Report files are named by short month plus branch code, e.g. month "202403" and
             // branch "101" give "str2403101@repsale".
             fstr2=CFile.opens("str"+yyyymm.substring(2)+branch+"@repsale");	
             fosal2=CFile.opens("sale"+yyyymm.substring(2)+branch+"@repsale");	
             fspp2=CFile.opens("spp"+yyyymm.substring(2)+branch+"@repsale");	
             efcy2=CFile.opens("efcy"+yyyymm.substring(2)+branch+"@repsale");	
             
	         // X2. System Str to Tabian File
	         for(boolean f1=fstr2.first();f1;f1=fstr2.next()){
				 // Blanking the buffer keeps fields not set here, such as licstatus, from carrying
				 // over from the previous row.
				 fstr.set(' ');
				 fstr.set("strid",fstr2.get("strid")); 
				 fstr.set("perid",fstr2.get("perid"));     
				 fstr.set("parstrid",fstr2.get("parstrid")); 
	
				 // Str is Branch (Manager Existing)
				 if((fstr2.get("strid").charAt(0)=='B')&&(fstr2.get("star").equals("Y")))
					 fstr.set("licstatus","X");                 
	             // The branch code comes from the sales structure file when it holds this strid;
	             // otherwise the branch being processed is used.
	             if(fsaleb.equal(fstr2.get("strid")))
	                 fstr.set("branch",fsaleb.get("branchCode"));              	   
	             else
	                 fstr.set("branch",branch);                
	             fstr.insert();    
			}
			
	         // X3. System Sale to Tabian File   
	         for(boolean f1=fosal2.first();f1;f1=fosal2.next()){
	    	     fosal.set(' '); 
	             fosal.set("strid",fosal2.get("strid"));
	    	     fosal.set("perid",fosal2.get("perid"));
	    	     fosal.set("branch",fosal2.get("branch"));
	             fosal.set("inopolicy",fosal2.get("inopolicy"));   
	             fosal.set("onopolicy",fosal2.get("onopolicy")); 
	             fosal.set("ifprem",fosal2.get("ifprem"));                 
	             fosal.set("itfprem",fosal2.get("itfprem"));                 
	             fosal.set("inprem",fosal2.get("inprem"));                 
	             fosal.set("fextra",fosal2.get("fextra"));   
	             fosal.set("tfextra",fosal2.get("tfextra"));   
	             fosal.set("nextra",fosal2.get("nextra"));   
	             // Commission columns pass through M.endot(…,2) before storage, as ocom and the
	             // spp commissions below do.
	             fosal.set("icom",M.endot(fosal2.get("icom"),2));   
	             fosal.set("ofprem",fosal2.get("ofprem"));   
	             fosal.set("otfprem",fosal2.get("otfprem"));   
	             fosal.set("otnprem",fosal2.get("otnprem"));   
	             fosal.set("ocom",M.endot(fosal2.get("ocom"),2));   
	             fosal.set("subprem",fosal2.get("subprem"));   
	             fosal.set("flag",fosal2.get("flag")); 
	             // pafprem and panprem start at zero and are filled later from ptype "4" rows;
	             // comperformance starts at "0.00" and may be replaced from the over file.
	             fosal.set("pafprem","0"); 
	             fosal.set("panprem","0"); 
	             fosal.set("comperformance","0.00");                            
	             fosal.insert();
	             // A ptype "1" spp row is written only when M.itis does not find trprem or trcom
	             // to be '0'; dfprem and dfcom below give ptype "2" the same way.
	             if((!M.itis(fosal2.get("trprem"),'0'))||(!M.itis(fosal2.get("trcom"),'0'))){
	                 fspp.set(' ');
	                 fspp.set("strid",fosal2.get("strid"));
	                 fspp.set("ptype","1");
	                 fspp.set("premium",fosal2.get("trprem"));
	                 fspp.set("commission",M.endot(fosal2.get("trcom"),2));
	                 fspp.insert(); 
				}
	             if((!M.itis(fosal2.get("dfprem"),'0'))||(!M.itis(fosal2.get("dfcom"),'0'))){
	                 fspp.set(' ');
	                 fspp.set("strid",fosal2.get("strid"));
	                 fspp.set("ptype","2");
	                 fspp.set("premium",fosal2.get("dfprem"));
	                 fspp.set("commission",M.endot(fosal2.get("dfcom"),2));
	                 fspp.insert(); 
				}
	             
			}

             // X4/X5. Insert SPP and Add Layer 6 (SPK) Premtype="4" To OSAL
             for(boolean f1=fspp2.first();f1;f1=fspp2.next()){		
				// ptype "4" rows are not copied to spp but folded into the matching osal row's
				// pafprem and panprem, which relies on X3 having inserted this branch's osal rows;
				// with no osal row for the strid the row is dropped.
				if((fspp2.get("ptype").equals("4"))){
					if(fosal.equal(fspp2.get("strid"))){
						 fosal.set("pafprem",fspp2.get("prem"));
						 fosal.set("panprem",fspp2.get("com"));
						 fosal.update();	
					 }	
				}
				else{
	                 fspp.set(' ');
	                 fspp.set("strid",fspp2.get("strid"));
	                 fspp.set("ptype",fspp2.get("ptype"));
	                 fspp.set("premium",fspp2.get("prem"));
	                 fspp.set("commission",M.endot(fspp2.get("com"),2));
	                 fspp.insert(); 
				}
			}
                                       
             // X7. Move EFCY to DebtEfcy Tabian File  
             for(boolean f1=efcy2.first();f1;f1=efcy2.next()){
				 debtefcy.set(' ');
				 debtefcy.set("strid",efcy2.get("strid"));
				 debtefcy.set("force",efcy2.get("force"));
				 debtefcy.set("lapse",efcy2.get("lapse"));
				 // Percent is the force share of force plus lapse: force 30 and lapse 10 give 40
				 // and 3000/40 = "75.00", while a zero total gives "100.00" instead of a division
				 // by zero.
				 String lastaforce=M.addnum(efcy2.get("force"),efcy2.get("lapse"),0);
				 if(M.ctoi(lastaforce)==0){
					debtefcy.set("percent","100.00");
				}			
				 else{
					debtefcy.set("percent",M.divide(M.multiply(efcy2.get("force"),"100",0),lastaforce,2));
				}		
				 debtefcy.set("recflag","n");
				 debtefcy.set("chqflag","n");
				 debtefcy.set("sum","n"); 
				 debtefcy.insert();     
			}
             fstr2.close();
             fosal2.close();
             fspp2.close();
             efcy2.close();
		}catch(Exception e){System.out.println("ERROR : "+e.getMessage()); closeAll(new Mrecord[]{fstr2,fosal2,fspp2,efcy2});};
    }
    
	   // Add Branch Code (000) 
	   fstr.set(' ');
	   // This fixed row with branch "000" starts with 'Q' and has a blank parstrid, so the Q loop
	   // below treats it as one more top node and writes totals for any rows that name it as
	   // parent.
	   fstr.set("strid","QXXXXXXXXZ"); 
	   fstr.set("perid","90000003");     
	   fstr.set("branch","000");                
	   fstr.insert();   
	 

	   //1.Over Performance
	   for(boolean f1=fosal.first();f1;f1=fosal.next()){
	       // The over file is looked up by branch followed by strid; only a comPerformance that is
	       // not zero once undotted replaces the "0.00" set in X3. This runs before the roll-up so
	       // the copied values are summed into parent rows.
	       if((fover.equal(fosal.get("branch")+fosal.get("strid")))&&(!M.itis(M.undot(fover.get("comPerformance")),'0'))){
		 	   fosal.set("comperformance",fover.get("comPerformance"));
		 	   fosal.update();
		   }
	   }

   	   
     // Start Compress Data By PRENDS ******************************************************                           
     // 0. Initialize Temp File   	   
	 // Set Initual For Premium
	 String[] q1=new String[3];
	 // Each node's TempFile has these three fields, 1, 10 and 10 long, with ptype as its single
	 // key, so it holds one running premium and commission total per premium type.
	 q1[0]="ptype"; 
	 q1[1]="premium";
	 q1[2]="commission";     
	
	 // Set Key Fiel
	 String[] qk=new String[1];  
	 qk[0]="ptype";    
	
	 //Set Field Length
	 int[] qnuml={1,10,10};   
      	  	      
     //Define Level 
     plevel8=CFile.opens("str"+yyyymm+"@ovdebt");plevel8.start(1);
     // Eight cursors over the same structure file let the nested loops keep their own positions;
     // with one shared cursor an inner loop would move the outer one. start(1) switches them to
     // index 1, and each loop needs that index to keep a parent's children together, since it
     // stops at the first row whose parstrid differs.
     plevel7=CFile.opens("str"+yyyymm+"@ovdebt");plevel7.start(1);
     plevel6=CFile.opens("str"+yyyymm+"@ovdebt");plevel6.start(1);
     plevel5=CFile.opens("str"+yyyymm+"@ovdebt");plevel5.start(1); 
     plevel4=CFile.opens("str"+yyyymm+"@ovdebt");plevel4.start(1);
     plevel3=CFile.opens("str"+yyyymm+"@ovdebt");plevel3.start(1);
     plevel2=CFile.opens("str"+yyyymm+"@ovdebt");plevel2.start(1);
     plevel1=CFile.opens("str"+yyyymm+"@ovdebt");plevel1.start(1);     
     
	 //1. Start Q Level
	 for(boolean fq=fstr.great("Q");(fq)&&(fstr.get("strid").charAt(0)=='Q');fq=fstr.next()){
	  // Top nodes are rows whose strid begins with 'Q', read from great("Q") until the first strid
	  // that doesn't.
	  String qstrid=fstr.get("strid");
      System.out.println("qcode="+qstrid);
	 
	 // A. Add To OSAL
	 Rosalyyyymm qosal=getRecordOsal(fstr,qstrid);
	 	 
	 // B. Reset Temp File For SPP
	 TempFile qpremfile=new TempFile(q1,qnuml);
	 // Each level repeats the same setup: a zeroed osal accumulator from getRecordOsal, a fresh
	 // premium TempFile and force/lapse counters at "0", filled by its children and written only
	 // after all of them are done.
	 qpremfile.setNoOfKey(1);
	 qpremfile.setKey(0,qk);  
	 
	 // X. Reset Balance
	 String qforce="0";
	 String qlapse="0";
	 
	 //2.Get New P (1/3/4)
	 for(boolean fp=plevel1.equal(qstrid);(fp)&&(plevel1.get("parstrid").equals(qstrid));fp=plevel1.next()){
	  
	  // B. Reset Balance	
	  String pforce="0";      
	  String plapse="0";   
	  
	  String pstrid=plevel1.get("strid"); 	  		
	  System.out.println("pcode="+pstrid);
		  
	  // A. Add To OSAL
	  Rosalyyyymm posal=getRecordOsal(fstr,pstrid);
	  
      // B. Reset Temp File For SPP
	  TempFile ppremfile=new TempFile(q1,qnuml);
	  ppremfile.setNoOfKey(1);
	  ppremfile.setKey(0,qk);  
	      
		//3.Get New O (All)
		for(boolean fo=plevel2.equal(pstrid);(fo)&&(plevel2.get("parstrid").equals(pstrid));fo=plevel2.next()){
	     
	     // B. Reset Balance	
	     String oforce="0";      
	     String olapse="0";  
	     
	     String ostrid=plevel2.get("strid"); 	   		
	     System.out.println("ocode="+ostrid);
				  
		 // A. Add To OSAL
	     Rosalyyyymm oosal=getRecordOsal(fstr,ostrid);
	  
  		 // B. Reset Temp File For SPP
		 TempFile oolpremfile=new TempFile(q1,qnuml);
		 oolpremfile.setNoOfKey(1);
		 oolpremfile.setKey(0,qk);  
		 
		
		// C. Get N 
		 for(boolean fn=plevel3.equal(ostrid);(fn)&&(plevel3.get("parstrid").equals(ostrid));fn=plevel3.next()){
	     
	        // B. Reset Balance	
	        String nforce="0";      
	        String nlapse="0";  
	        
	        String nstrid=plevel3.get("strid"); 	   		
	        System.out.println("ncode="+nstrid);
					  
	        // A. Add To OSAL
	        Rosalyyyymm nosal=getRecordOsal(fstr,nstrid);
	  
	    	// B. Reset Temp File For SPP
	    	TempFile npremfile=new TempFile(q1,qnuml);
		    npremfile.setNoOfKey(1);
		    npremfile.setKey(0,qk);  
		    		    
	    	// C. Get AOL
	    	for(boolean fa=plevel4.equal(nstrid);(fa)&&(plevel4.get("parstrid").equals(nstrid));fa=plevel4.next()){
	        
	          // B. Reset Balance	
	          String aforce="0";      
	          String alapse="0";  

	          String astrid=plevel4.get("strid"); 	   		
	          System.out.println("lcode="+astrid);
					  
	          // A. Add To OSAL
	          Rosalyyyymm aosal=getRecordOsal(fstr,astrid);
	  
  	          // B. Reset Temp File For SPP
	          TempFile apremfile=new TempFile(q1,qnuml);
	          apremfile.setNoOfKey(1);
	          apremfile.setKey(0,qk);  
			
  			  // C. Get SBO
	          for(boolean fs=plevel5.equal(astrid);(fs)&&(plevel5.get("parstrid").equals(astrid));fs=plevel5.next()){
	             
	             // B. Reset Balance	
	             String sforce="0";      
	             String slapse="0";  
	             String sstrid=plevel5.get("strid"); 
	             // A. Add To OSAL
	             Rosalyyyymm sosal=getRecordOsal(fstr,sstrid);
	  
  	             // B. Reset Temp File For SPP
	             TempFile spremfile=new TempFile(q1,qnuml);
	             spremfile.setNoOfKey(1);
	             spremfile.setKey(0,qk);	  	     
			  
			     // D. BEO BO 
			     for(boolean fg=plevel6.equal(sstrid);(fg)&&(plevel6.get("parstrid").equals(sstrid));fg=plevel6.next()){
	             
	                 // B. Reset Balance	
	                 String gforce="0";      
	                 String glapse="0";  
	             
	                 String gstrid=plevel6.get("strid"); 	   		
	                 System.out.println("gcode="+gstrid);
					  
	                 // A. Add To OSAL
	                 Rosalyyyymm gosal=getRecordOsal(fstr,gstrid);
	  
	    	         // B. Reset Temp File For SPP
	    	         TempFile gpremfile=new TempFile(q1,qnuml);
		    	     gpremfile.setNoOfKey(1);
		    	     gpremfile.setKey(0,qk);  
		    	     		    

  			  		// E. Level IZM
			  		for(boolean fh=plevel7.equal(gstrid);(fh)&&(plevel7.get("parstrid").equals(gstrid));fh=plevel7.next()){
	             
			  			  // B. Reset Balance	
			  			  String hforce="0";      
			  			  String hlapse="0";  
			           
			  			  String hstrid=plevel7.get("strid"); 	   		
			  			  // A. Add To OSAL
			  			  Rosalyyyymm hosal=getRecordOsal(fstr,hstrid);
			  	  
			  			  // B. Reset Temp File For SPP
			  			  TempFile hpremfile=new TempFile(q1,qnuml);
			  			  hpremfile.setNoOfKey(1);
			  			  hpremfile.setKey(0,qk);	  			
			  			  
                          // "K"
  					      for(boolean fk=plevel8.equal(hstrid);(fk)&&(plevel8.get("parstrid").equals(hstrid));fk=plevel8.next()){
	                          // Only the ninth level, K, reads stored figures; a K row counts only
	                          // when both debtefcy and fosal hold its strid, and these lookups
	                          // move those files' cursors.
	                          String kstrid=plevel8.get("strid");
	
	                          // Last Level
         		              if(debtefcy.equal(kstrid))
         		              if(fosal.equal(kstrid)){
     		   			  			  
         		            	  // Flag '1' or '3' adds force and lapse to H, and flag '3' also
         		            	  // adds them directly to G; G and the levels above take force and
         		            	  // lapse only from these flag-'3' sums, never from H's totals,
         		            	  // while sales and premiums climb through every level.
         		            	  if("13".indexOf(fosal.get("flag").charAt(0))>=0){
         		            		  hforce=M.addnum(hforce,debtefcy.get("force"),0);
         		            		  hlapse=M.addnum(hlapse,debtefcy.get("lapse"),0);      		   			               		   
								  }

         		            	  if("3".indexOf(fosal.get("flag").charAt(0))>=0){
         		            		  gforce=M.addnum(gforce,debtefcy.get("force"),0);
         		            		  glapse=M.addnum(glapse,debtefcy.get("lapse"),0);                
								  }
   
         		            	  // Every matched K sale row adds into H regardless of flag;
         		            	  // addOsal leaves flag equal to the last row added.
         		            	  addOsal(hosal,fosal.copy());	              	   

         		            	  // The do-while runs while fspp stays on rows for this strid,
         		            	  // adding each to H's TempFile by ptype.
         		            	  if(fspp.great(fosal.get("strid"))&&(fspp.get("strid").equals(fosal.get("strid"))))
         		            		  do{
         		            			  addSpp(hpremfile,fspp.copy());
									  } while ((fspp.next())&&(fspp.get("strid").equals(fosal.get("strid"))));
								  }
							  }
  		   			  
					 
	                      // Insert IZM
	                      insertEfcy(debtefcy,hstrid,hforce,hlapse);
	                      // After its children, H is inserted as new efficiency, osal and spp rows
	                      // and then added into G; every level below repeats this write-then-add
	                      // order up to Q.
	                      insertOsal(fosal,hosal);
	                      addOsal(gosal,hosal);

	                      // Insert SPP	
	                      insertSpp(fspp,hstrid,hpremfile);
	                      addSpp(gpremfile,hpremfile);
					  }
  			  
  			  
		  			// SBO BO New 
		  			// Insert Balance 
		  			insertEfcy(debtefcy,gstrid,gforce,glapse);	              
                    // S receives G's force and lapse here, and these sums climb unchanged through
                    // A, N, O and P to Q.
                    sforce=M.addnum(sforce,gforce,0);           
                    slapse=M.addnum(slapse,glapse,0); 
                    insertOsal(fosal,gosal);
                    addOsal(sosal,gosal);
                    insertSpp(fspp,gstrid,gpremfile);
                    addSpp(spremfile,gpremfile);
			     }	
  			  	  		      
	             // SBO
	             insertEfcy(debtefcy,sstrid,sforce,slapse);	              
				 aforce=M.addnum(aforce,sforce,0);           
				 alapse=M.addnum(alapse,slapse,0); 
				 insertOsal(fosal,sosal);
				 addOsal(aosal,sosal);
				 insertSpp(fspp,sstrid,spremfile);
				 addSpp(apremfile,spremfile);	  	  
	         }
	  	  		      
	         // A
	         insertEfcy(debtefcy,astrid,aforce,alapse);	              
	         nforce=M.addnum(nforce,aforce,0);
	         nlapse=M.addnum(nlapse,alapse,0); 
	         insertOsal(fosal,aosal);
	         addOsal(nosal,aosal);
	         insertSpp(fspp,astrid,apremfile);
	         addSpp(npremfile,apremfile);	  
	    	}
	  	  	
	        // N
	        insertEfcy(debtefcy,nstrid,nforce,nlapse);	              
	        oforce=M.addnum(oforce,nforce,0);
	        olapse=M.addnum(olapse,nlapse,0); 
	        insertOsal(fosal,nosal);
	        addOsal(oosal,nosal);
	        insertSpp(fspp,nstrid,npremfile);
	        addSpp(oolpremfile,npremfile);	  
	    }
	  
   	  	
	    // O
	    insertEfcy(debtefcy,ostrid,oforce,olapse);	              
	    pforce=M.addnum(pforce,oforce,0);
	    plapse=M.addnum(plapse,olapse,0); 
	    insertOsal(fosal,oosal);
	    addOsal(posal,oosal);
	    insertSpp(fspp,ostrid,oolpremfile);
	    addSpp(ppremfile,oolpremfile);	
	}
	
	// P
	insertEfcy(debtefcy,pstrid,pforce,plapse);	              
	qforce=M.addnum(qforce,pforce,0);
	qlapse=M.addnum(qlapse,plapse,0); 
	insertOsal(fosal,posal);
	addOsal(qosal,posal);
	insertSpp(fspp,pstrid,ppremfile);
	addSpp(qpremfile,ppremfile);	 	 	  

   }	
	// Q
   insertEfcy(debtefcy,qstrid,qforce,qlapse);	              
   // Q is the top, so its totals are written but added to nothing.
   insertOsal(fosal,qosal);
   insertSpp(fspp,qstrid,qpremfile);
   // Return the cursor to this Q node so next() moves on to the following one
   fstr.equal(qstrid);
 
}
  
   
	 	 	 	 	      	
      // Close File		
	  plevel1.close();
	  plevel2.close();
	  plevel3.close();
	  plevel4.close();
	  plevel5.close();
	  plevel6.close();
	  plevel7.close();
	  plevel8.close();
	  
	  // Close File
	  fsaleb.close();
	  fover.close();
	  fmfchq.close();
	  fstr.close();
	  debtefcy.close();
	  fosal.close();
	  fspp.close();
	  fbranch.close();
	  // Nulling the closed handles keeps the catch from closing them a second time if the SPT copy
	  // below fails.
	  fsaleb=fover=fmfchq=fstr=debtefcy=fosal=fspp=fbranch=null;
	  plevel1=plevel2=plevel3=plevel4=plevel5=plevel6=plevel7=plevel8=null;
   
	  // Move SPT to Total File
	  CFile.build("spt0000"+yyyymm.substring(4)+"@cbranch");       
      // The total file is named by month only, e.g. "202403" gives "spt000003@cbranch", and
      // receives a copy of every row of the month's spt file.
      spt=CFile.opens("spt0000"+yyyymm.substring(4)+"@cbranch");
      sptx=CFile.opens("spt"+yyyymm+"@cbranch");
      for(boolean f=sptx.first();f;f=sptx.next())
    	  spt.insert(sptx.copy());
      spt.close();
      sptx.close();
   
      System.out.println("************ Program Complete *********"); 
    }catch(Exception e){ System.out.println("ERROR : "+e.getMessage());
      // closeAll skips null entries, so only handles still set at the failure are closed here.
      closeAll(new Mrecord[]{fsaleb,fover,fmfchq,fstr,debtefcy,fosal,fspp,fbranch,plevel1,plevel2,plevel3,plevel4,plevel5,plevel6,plevel7,plevel8,spt,sptx}); }
  }

  // Close the given files, skipping any that were not opened
  private void closeAll(Mrecord[] files)
  {
     for(int i=0;i<files.length;i++)
        if(files[i]!=null) files[i].close();
  }
  
  // *************************************** Function Zone ***************************************  
  // X. Insert Efcy
  void insertEfcy(Mrecord debtefcy,String strid,String qforce,String qlapse)
  {
     // The row is filled from the given totals with the same percent rule as the per-branch copy:
     // a force plus lapse of zero gives "100.00", otherwise force*100/total to 2 decimals.
     debtefcy.set("strid",strid);
     debtefcy.set("force",qforce);
     debtefcy.set("lapse",qlapse);
     String	lastforc=M.addnum(qforce,qlapse,0);
     if(M.ctoi(lastforc)==0)
    	 debtefcy.set("percent","100.00");
     else
    	 debtefcy.set("percent",M.divide(M.multiply(qforce,"100",0),lastforc,2));
     	   	
     debtefcy.set("recflag","n"); 
     debtefcy.set("chqflag","n");  
     debtefcy.set("sum","n");  
     debtefcy.set("reserve"," ");  
     debtefcy.insert();
  }
  
  // Get Rosaly
  Rosalyyyymm getRecordOsal(Mrecord fstr,String strid)
  {
	   // Returns a zeroed osal accumulator for a node, taking strid, perid and branch from the
	   // structure file when the strid is found; the lookup moves fstr's cursor.
	   Rosalyyyymm rosal=new Rosalyyyymm();
	   rosal.defineLayout();
       rosal.set('0');
       rosal.set("strid",strid); 
       
       if(fstr.equal(strid)){
       	rosal.set("strid",fstr.get("strid")); 
       	rosal.set("perid",fstr.get("perid")); 
           rosal.set("branch",fstr.get("branch")); 
	    }   
       return rosal;
  }
  
  // Add Osal
  void addOsal(Record resal,Record rosal)
  {
	   // Adds each amount of rosal into resal; policy counts are set to length 4 by M.setlen, ocom
	   // is undotted, set to length 10 and re-dotted to 2 places, and flag is overwritten rather
	   // than summed.
	   resal.set("inopolicy",M.setlen(M.addnum(resal.get("inopolicy"),rosal.get("inopolicy")),4));
	   resal.set("onopolicy",M.setlen(M.addnum(resal.get("onopolicy"),rosal.get("onopolicy")),4));

  	   resal.set("ifprem",M.addnum(resal.get("ifprem"),rosal.get("ifprem"))); 
  	   resal.set("itfprem",M.addnum(resal.get("itfprem"),rosal.get("itfprem")));
  	   
  	   resal.set("inprem",M.addnum(resal.get("inprem"),rosal.get("inprem")));
  	   
  	   resal.set("fextra",M.addnum(resal.get("fextra"),rosal.get("fextra")));
  	   resal.set("tfextra",M.addnum(resal.get("tfextra"),rosal.get("tfextra")));
  	   resal.set("nextra",M.addnum(resal.get("nextra"),rosal.get("nextra")));
  	   
  	   resal.set("icom",M.addnum(resal.get("icom"),rosal.get("icom")));
  	   resal.set("ofprem",M.addnum(resal.get("ofprem"),rosal.get("ofprem")));
  	   resal.set("otfprem",M.addnum(resal.get("otfprem"),rosal.get("otfprem")));
  	   resal.set("otnprem",M.addnum(resal.get("otnprem"),rosal.get("otnprem")));
  	   resal.set("ocom",M.endot(M.setlen(M.undot(M.addnum(resal.get("ocom"),rosal.get("ocom"))),10),2));
  	   resal.set("subprem",M.addnum(resal.get("subprem"),rosal.get("subprem")));
  	   resal.set("flag",rosal.get("flag")); 
  	   resal.set("pafprem",M.addnum(resal.get("pafprem"),rosal.get("pafprem")));
  	   resal.set("panprem",M.addnum(resal.get("panprem"),rosal.get("panprem")));
  	   resal.set("comperformance",M.addnum(resal.get("comperformance"),rosal.get("comperformance")));
  	   resal.set("reserve"," ");       
  }

  // Insert Osal
  void insertOsal(Mrecord fosal,Rosalyyyymm rosal)
  {
     // Copies the layout record's raw bytes into fosal's buffer, which relies on Rosalyyyymm
     // having the osal file's byte layout.
     fosal.putBytes(rosal.getBytes());
     fosal.insert();   
  }
 
  // Add SPP
  void addSpp(TempFile qpremfile,Record fspp)
  {
      // Starts a row the first time a ptype is seen and adds to it afterwards, e.g. premium 100
      // then 50 for ptype "1" leaves 150; commission is kept in M.undot form while summing.
      if(!qpremfile.equal(fspp.get("ptype"))){
               qpremfile.newRecord();
               qpremfile.initRecord(' ');
               qpremfile.set("ptype",fspp.get("ptype"));
               qpremfile.set("premium",fspp.get("premium"));
               qpremfile.set("commission",M.undot(fspp.get("commission")));
               qpremfile.add();
	  }
           else{
               qpremfile.set("premium",M.addnum(qpremfile.get("premium"),fspp.get("premium")));
               qpremfile.set("commission",M.addnum(qpremfile.get("commission"),M.undot(fspp.get("commission"))));
               qpremfile.update();
	  }	
  }
  
  // Insert SPP
  void insertSpp(Mrecord fspp,String strid,TempFile tempprem)
  {
     // Writes one spp row per premium type held in the TempFile, restoring commission with
     // M.endot(…,2).
     for(boolean ft=tempprem.first();ft;ft=tempprem.next()){
        fspp.set("strid",strid);
        fspp.set("ptype",tempprem.get("ptype"));
        fspp.set("premium",tempprem.get("premium"));
        fspp.set("commission",M.endot(tempprem.get("commission"),2));    	                    	
        fspp.insert();             
     }  
  }
 
  // Add SPP
  void addSpp(TempFile puptemp,TempFile poltemp)
  {
      // Merges a child's per-ptype totals into the parent's with no undot step, since both already
      // hold undotted commission: parent ptype "1" premium 50 plus child 100 gives 150, and a
      // ptype missing in the parent becomes a new row.
      for(boolean ft=poltemp.first();ft;ft=poltemp.next()){
	      if(!puptemp.equal(poltemp.get("ptype"))){
	               puptemp.newRecord();
	               puptemp.initRecord(' ');
	               puptemp.set("ptype",poltemp.get("ptype"));
	               puptemp.set("premium",poltemp.get("premium"));
	               puptemp.set("commission",poltemp.get("commission"));
	               puptemp.add();
		  }
	           else{
	               puptemp.set("premium",M.addnum(puptemp.get("premium"),poltemp.get("premium")));
	               puptemp.set("commission",M.addnum(puptemp.get("commission"),poltemp.get("commission")));
	               puptemp.update();
		  }	
	}
  }

}
