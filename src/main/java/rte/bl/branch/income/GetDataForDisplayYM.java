/*
 * Builds the data for a branch income report as one or two temporary files. execute reads a report
 * ID, branch and month from its parameter array. getDataToReport scans that month's tsum rows for
 * the branch, resolves each sales person's unit chain through the structure file, and sums income
 * into one povr row per month-and-codes key. A second pass over povr fills each row's commission
 * through getCommission and, for rows with split amounts, writes rows into pspt through
 * insertFilePSPT. The record files these helpers open are kept in shared fields and closed by
 * closeFiles at the end of every execute.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

/**
 * The fields hold the open record files and lookup results shared by the helpers during one
 * execute call; closeFiles nulls them so that the next run reopens everything.
 */
public class GetDataForDisplayYM implements Task{

/**
 * Holds the report rows keyed by month plus lcode, hcode, gcode, dcode and code; these rows are
 * copied to the first temp file.
 */
TempMasicFile povr;        // build temp
/**
 * Holds the split rows keyed by month and unit code, filled by insertFilePSPT and copied to the
 * second temp file.
 */
TempMasicFile pspt;        // build temp
Mrecord tsum;              // tsumYYYYMM
/**
 * Wherever a sales ID is turned into a first name, the current person and name files are tried
 * first and the old ones second.
 */
Mrecord person;            // person
Mrecord name;              // name
Mrecord operson;           // old person
Mrecord oname;             // old name

/**
 * The cast on the next line sits outside the try, so a non-array argument throws to the caller. An
 * array shorter than four elements fails inside the try and comes back as a Result with code 1.
 */
public Result execute(Object objs){
	Object[] parm = (Object[]) objs;
	try{
		String fileName = RteRpt.getTempName("rptbranch");
		System.out.println(" fileName="+fileName);
		System.out.println("parameter size === "+parm.length);
		getDataToReport((String)parm[1],(String)parm[2],(String)parm[3]);
		// The first returned name always holds povr's rows, and the second, when present, holds
		// pspt's rows.
		RteRpt.recToTemp(povr, fileName);
		if(pspt == null)
		   return new Result(fileName,0);
		else{
		   String fileName2 = RteRpt.getTempName("rptbranch");
		   System.out.println(" fileName for pspt ="+fileName2);
		   RteRpt.recToTemp(pspt, fileName2);
		   // Both temp files are closed here on the two-file path.
		   povr.close();pspt.close();
		   return new Result(new String[]{fileName,fileName2},0);  	   
		}
	}catch(Exception e){
		// Close errors are ignored here so that the Result carries the original exception's
		// message.
		try{ if(povr!=null) povr.close(); if(pspt!=null) pspt.close(); }catch(Exception e2){}
		return new Result(e.getMessage(),1);
	}finally{
		// This runs on every exit path, including the returns above, so the source record files
		// are closed after each task.
		closeFiles();
	}

}

/**
 * Each close has its own try so that one failing file does not stop the rest. Nulling the fields
 * makes the helpers' open-if-null checks reopen the files on the next run.
 */
private void closeFiles(){
	Mrecord[] files = {tsum,person,name,operson,oname,str,struct,ovFile,spFile,dvFile,sptFile,star};
	for(int i=0;i<files.length;i++)
		try{ if(files[i]!=null) files[i].close(); }catch(Exception e){}
	tsum=null;person=null;name=null;operson=null;oname=null;
	str=null;struct=null;ovFile=null;spFile=null;dvFile=null;sptFile=null;star=null;
}

 /**
  * These record files are opened lazily and shared: str is used by both getCommission and
  * insertFilePSPT, and struct by both getKeyStruct methods.
  */
 Mrecord str = null;
 Mrecord struct = null;
 Mrecord ovFile = null;
 Mrecord spFile = null;
 Mrecord dvFile = null;
 Mrecord sptFile = null;
 Mrecord star = null;
 /**
  * Set once per split-code group in insertFilePSPT and read by every split row of that group.
  */
 boolean starFlag = false;
 /**
  * Holds the month the helpers compare against before reusing their files; a non-zero M.cmps
  * result reopens them. getDataToReport resets it to "000000" before the commission pass.
  */
 String yyyymm = "000000";
 
/**
 * Writes the split rows of one povr unit into pspt, one row per consecutive run of splitCode
 * values. str finds the unit's branchCode and strid, and sptFile is walked from that key while
 * branch and majorityCode still match. Each row's splitAmount is added to bucket 1, 2 or 3
 * according to splitChoice. Errors are printed and swallowed, so a missing file leaves no rows for
 * that unit.
 */
private void insertFilePSPT(String yyyymm, String code){
	try{
	  // If any of the three handles is missing or the month check is non-zero, all three are
	  // closed and reopened for the requested month.
	  if(sptFile==null||star==null||str==null|| M.cmps(yyyymm, this.yyyymm) !=0){
		  if(sptFile!=null){
			 sptFile.close(); sptFile = null; }
		  if(star!=null){
			 star.close(); star = null; }
		  if(str!=null){
			 str.close(); str = null; }
		sptFile = CFile.opens("spt"+yyyymm+"@cbranch");
		// For example, the month "123456" gives the str file "str3456@sales", because substring(2)
		// drops the first two characters.
		String sfile = "str"+yyyymm.substring(2)+"@sales"; 
		// Months whose M.cmps against "255203" is not positive share the salestar255203 file;
		// later months open their own file.
		if(M.cmps(yyyymm, "255203")<=0)
		   star = CFile.opens("salestar255203@cbranch");
		else
		   star = CFile.opens("salestar"+yyyymm+"@cbranch");
		str = CFile.opens(sfile);
	  }

	  boolean f=false;
	  // This if guards only the nested if, so the lines after it still run when the code is not
	  // found; f then stays false and nothing is inserted.
	  if(str.equal(code))
		if(sptFile.great(str.get("branchCode")+str.get("strid"))){
		   if(M.cmps(str.get("branchCode"),sptFile.get("branch"))==0&&
			  M.cmps(str.get("strid"),sptFile.get("majorityCode")) == 0)
		   f=true;
	 	}
		// xx holds the split code of the group being built. Starting it at ten blanks means the
		// first row opens a group without inserting anything.
		String xx=M.clears(' ',10);
		while(f){
		  // A changed splitCode inserts the previous group when xx is non-blank, then
		  // reinitialises the pspt buffer. For example, codes A, A, C cause one insert when C
		  // arrives and one after the loop, two rows in all.
		  if(M.cmps(xx, sptFile.get("splitCode"))!=0){
		   if(!M.itis(xx, ' ')) // new split code
   		       pspt.insert();
		   xx = sptFile.get("splitCode");
		   // The star lookup runs once per group, so every row in the group uses the same flag.
		   starFlag = (star.equal(str.get("branchCode")+str.get("strid"))&&M.cmps(star.get("status"), "0")>0);
		   pspt.set("monthOfYear",yyyymm);
		   pspt.set("code",code);
		   // The amounts and pid are zero-filled because the buckets below add onto their current
		   // values.
		   pspt.set("splitAmount1",M.clears('0',6));
		   pspt.set("splitAmount2",M.clears('0',6));
		   pspt.set("splitAmount3",M.clears('0',6));
		   pspt.set("splitPid",M.clears('0',8));
		   // If neither person file matches, the name is blanked and splitPid keeps its zeros.
		   if(person.equal(sptFile.get("splitSalesID"))&&name.equal(person.get("nameID"))){
			  pspt.set("splitName",name.get("firstName")); 
			  pspt.set("splitPid",person.get("personID"));
		   } else if(operson.equal(sptFile.get("splitSalesID"))&&oname.equal(operson.get("nameID"))){
			  pspt.set("splitName",oname.get("firstName")); 
			  pspt.set("splitPid",operson.get("personID"));
		   } else pspt.set("splitName",M.clears(' ',30));

		   pspt.set("splitTotalCommission",M.undot(sptFile.get("commission")));
		   // Only the first six characters of splitDate are kept, matching the field's declared
		   // length of 6.
		   pspt.set("splitYearMonth",sptFile.get("splitDate").substring(0,6)); 
	   }		
		// Every row adds to its bucket, so amounts accumulate across all rows of one splitCode.
		// With starFlag set, the amount first goes through M.multiply with "0.80". Any other
		// splitChoice value adds nothing.
		if(sptFile.get("splitChoice").equals("1")){
		   if(starFlag){
			   pspt.set("splitAmount1", M.setlen(M.addnum(pspt.get( "splitAmount1"), 
				   M.multiply(sptFile.get("splitAmount"),"0.80", 0)),6));
		   } else{
			   pspt.set("splitAmount1", M.setlen(M.addnum(pspt.get( "splitAmount1"), 
					   sptFile.get("splitAmount"),0),6));
	       }
		}else if(sptFile.get("splitChoice").equals("2")){
			if(starFlag ){
			   pspt.set("splitAmount2", M.setlen(M.addnum(pspt.get( "splitAmount2"), 
					M.multiply(sptFile.get("splitAmount"),"0.80", 0)),6));
			}
			else{
                pspt.set("splitAmount2", M.setlen(M.addnum(pspt.get( "splitAmount2"), 
						sptFile.get("splitAmount"),0),6));
            }
		}else if(sptFile.get("splitChoice").equals("3")){
			if(starFlag){
			   pspt.set("splitAmount3", M.setlen(M.addnum(pspt.get( "splitAmount3"), 
					M.multiply(sptFile.get("splitAmount"),"0.80", 0)),6));
		   }else{
			   pspt.set("splitAmount3", M.setlen(M.addnum(pspt.get("splitAmount3"), 
					   sptFile.get("splitAmount"),0),6));
		   }
		}
		// The scan stops at the end of the file or at the first row whose branch or majorityCode
		// differs from the unit in str.
		f=sptFile.next()&&M.cmps(str.get("branchCode"),sptFile.get("branch")) == 0&&
		   M.cmps(str.get("strid"),sptFile.get("majorityCode")) == 0;
		
	  }
	  // Inserts the last group, which the change test inside the loop never reaches.
	  if(!M.itis(xx, ' ')) // last split code
	 		pspt.insert();
	  
  }catch(Exception e){
	  System.out.println("Error : "+e.getMessage());
  }	
}

/**
 * Sums commission for a unit according to the code's first character. B units add the over file's
 * iCommission and oCommission plus matching spprem rows. D units add their div row, and G units
 * add the div rows of each str child whose parentStrid equals the code. Any other character, or an
 * exception, returns what was summed so far from "0.00", formatted to the 9-character commission
 * field.
 */
private String getCommission(String yyyymm, String code){
	     String commission = "0.00";
	try{
	if(code.charAt(0)=='B'){
	  if(ovFile==null||spFile==null||str==null||M.cmps(yyyymm, this.yyyymm) !=0){
		  if(ovFile!=null){
			 ovFile.close(); ovFile = null; }
		  if(spFile!=null){
			 spFile.close(); spFile = null; }
		  if(str!=null){
			 str.close(); str = null; }
		  ovFile = CFile.opens("over"+yyyymm+"@cbranch");
		  spFile = CFile.opens("spprem"+yyyymm+"@cbranch");
		  String sfile = "str"+yyyymm.substring(2)+"@sales";  
		  str = CFile.opens(sfile);
	  }
	  // str is shared with insertFilePSPT, so index 0, the one looked up by unit code, is
	  // reselected before each lookup.
	  str.start(0);
	  if(str.equal(code)&&ovFile.equal(str.get("branchCode")+str.get("strid"))){
	     commission = M.addnum(commission,ovFile.get("iCommission"));
	     commission = M.addnum(commission,ovFile.get("oCommission"));
	     // spprem rows are read from the unit's branch plus unitCode onward while M.match still
	     // finds the first 3 branch characters and 10 unitCode characters equal.
	     if(spFile.great(ovFile.get("branch")+ovFile.get("unitCode")))
		    if(M.match(3,spFile.get("branch"),0,ovFile.get("branch"),0)&&
		       M.match(10,spFile.get("unitCode"),0,ovFile.get("unitCode"),0))
		       do{
		          // Only plan groups starting with 1, 2, 3, 5, 6 or 7 count; for example, a group
		          // starting with 4 is skipped.
		          if("123567".indexOf(spFile.get("planGroup").charAt(0))>=0)
	                 commission = M.addnum(commission,spFile.get("commission"));
		       }while(spFile.next()&&
		    	      M.match(3,spFile.get("branch"),0,ovFile.get("branch"),0)&&
		    	      M.match(10,spFile.get("unitCode"),0,ovFile.get("unitCode"),0));
	    }
	  }else if(code.charAt(0)=='D'){
	           if(dvFile==null||str==null||M.cmps(yyyymm, this.yyyymm) !=0){
	   		     if(dvFile!=null){
	   			    dvFile.close(); dvFile = null; }
	   		     if(str!=null){
	   			    str.close(); str = null; }
	  		     dvFile = CFile.opens("div"+yyyymm+"@cbranch");
	  		     String sfile = "str"+yyyymm.substring(2)+"@sales";  
	  		         str = CFile.opens(sfile);
	           }
	           str.start(0);
	           if(str.equal(code)&&dvFile.equal(str.get("branchCode")+str.get("strid")))
          		  commission = M.addnum(commission,dvFile.get("commission"));
	}else if(code.charAt(0)=='G'){
	           if(dvFile==null||str==null||M.cmps(yyyymm, this.yyyymm) !=0){
		   		     if(dvFile!=null){
		   			    dvFile.close(); dvFile = null; }
		   		     if(str!=null){
		   			    str.close(); str = null; }
		   		    dvFile = CFile.opens("div"+yyyymm+"@cbranch");
		            String sfile = "str"+yyyymm.substring(2)+"@sales";  
		               str = CFile.opens(sfile);
	           }
	           // Index 2 positions on the first child of the G code, as the loop's parentStrid
	           // check shows. Children are then read in that index's order.
	           str.start(2);
	           if(str.equal(code)){
	              do{
	                 if(dvFile.equal(str.get("branchCode")+str.get("strid")))
	          		    commission = M.addnum(commission,dvFile.get("commission"));
	              }while(str.next()&&M.cmps(str.get("parentStrid"),code) == 0);
	           }
	 }
  }catch(Exception e){ 
	System.out.println("Error : "+e.getMessage());
  }
  return M.setlen(M.undot(commission),9);
}

/**
 * Scratch values written by the two getKeyStruct methods and copied into the arrays they return.
 */
String code;
String leaderName;
String leaderNameD;
String leaderNameG;
String leaderNameH;
String leaderNameL;
String lcode;
String hcode;
String gcode;
String dcode;

/**
 * Finds a sales person's unit and its chain of ancestors for REPORT1. The unit letter is "D" for
 * SAL income codes and otherwise the third character of incomeCode; for example, "OVB" gives "B".
 * A 10-character strid with that letter is then followed up the parentStrid chain through the D,
 * G, H and L levels, collecting each leader's first name. The result has 9 elements: lcode, hcode,
 * gcode, dcode, code, then the four leader names.
 */
private String[] getKeyStructUnitDivision(String yyyymm, String incomeCode, String salesID){
	try{
	  if(struct==null||M.cmps(yyyymm, this.yyyymm) !=0){
		  if(struct!=null){
			 struct.close(); struct = null; }
          String sfile = "str"+yyyymm.substring(2)+"@sales"; 
          struct = CFile.opens(sfile);
      }
	  if(M.match(3,incomeCode,0,"SAL",0))
	    code = "D";
	  else code = incomeCode.substring(2,3);
	  struct.start(1);
	  boolean f = struct.equal(salesID);
	  // If no strid matches, code keeps its single letter, so the length test fails and the
	  // placeholder array is returned with salesID in the dcode slot.
	  while(f&&M.cmps(struct.get("salesID"),salesID) == 0){
	      if(M.match(1,struct.get("strid"),0,code,0)){
		     code = struct.get("strid").trim();
	  		break;
	      }
	  	  f = struct.next();
	  } 
	  if(code.length()==10){
	     struct.start(0);
	     // A B unit steps up to its D parent, while a D unit is its own dcode and its leaderNameD
	     // stays empty.
	     if(code.charAt(0)=='B'){
		    if(!struct.equal(code))
		    	throw new Exception("Not Equal Code : "+code);
		    dcode = struct.get("parentStrid").trim();
	     }else dcode = code;
	     // Each equal moves struct to that level, so the following get calls read that level's
	     // record and its parentStrid names the next level up.
	     if(!struct.equal(dcode))
	    	throw new Exception("Not Equal DCode : "+dcode);
	     leaderName="";leaderNameD="";leaderNameG="";leaderNameH="";leaderNameL="";
	     if(code.charAt(0)=='B'){
	        if(person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))
             	  leaderNameD = name.get("firstName");
            else if(operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))
            		   leaderNameD = oname.get("firstName");
	     }
	     gcode = struct.get("parentStrid").trim();
	     if(!struct.equal(gcode))
	    	throw new Exception("Not Equal GCode : "+gcode);
	     if(person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))
         	  leaderNameG = name.get("firstName");
	     else if(operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))
                  leaderNameG = oname.get("firstName");
	     hcode = struct.get("parentStrid").trim();
	     if(!struct.equal(hcode))
	    	throw new Exception("Not Equal HCode : "+hcode);
	     if(person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))
             leaderNameH = name.get("firstName");
	     else if(operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))
	             leaderNameH = oname.get("firstName");
	     lcode = struct.get("parentStrid").trim();
	     if(!struct.equal(lcode))
	    	throw new Exception("Not Equal LCode : "+lcode);
	     if(person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))
	          leaderNameL = name.get("firstName")+" L "+person.get("highStrid");
	     else if(operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))
	          leaderNameL = oname.get("firstName")+" L "+operson.get("highStrid");
	     return(new String[]{lcode,hcode,gcode,dcode,code,leaderNameD,leaderNameG,leaderNameH,leaderNameL});
	  }else return(new String[]{"XXXXX","XXXXX","XXXXXXXX",salesID,"XXXXXXXXXX"," "," "," "," "});
	}catch(Exception e){
	  System.out.println("Error : "+e.getMessage());
	  // Every path returns an array of the same shape, so callers never receive null.
	  return(new String[]{"XXXXX","XXXXX","XXXXXXXX",salesID,"XXXXXXXXXX"," "," "," "," "});
	}
}

/**
 * Region variant used by every report ID other than REPORT1. It looks only for an 8-character
 * strid starting with "G", then climbs to the H and L levels. It returns 6 elements: lcode, hcode,
 * gcode, a fixed placeholder dcode, code, and a leaderName made of the H level's highStrid
 * followed by the L leader's first name.
 */
private String[] getKeyStructRegion(String yyyymm, String incomeCode, String salesID){
	try{
	  if(struct==null||M.cmps(yyyymm, this.yyyymm) !=0){
		  if(struct!=null){
			 struct.close(); struct = null; }
		  String sfile = "str"+yyyymm.substring(2)+"@sales"; 
          struct = CFile.opens(sfile);
    }
	  code = "G";
	  struct.start(1);
	  boolean f = struct.equal(salesID);
	  while(f&&M.cmps(struct.get("salesID"),salesID) == 0){
	      if(M.match(1,struct.get("strid"),0,code,0)){
		     code = struct.get("strid").trim();
	  		break;
	      }
	  	  f = struct.next();
	  } 
	  // A G unit that is missing or of another length throws below, and the catch returns the
	  // placeholder array.
	  if(code.length()==8){
	     struct.start(0);
	     dcode="XXXXXXXXXX";leaderName="";
	     if(code.charAt(0)=='B'){
	        if(person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))
	   		     leaderName = name.get("firstName")+"/";
	        else if(operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))
	   		        leaderName = oname.get("firstName")+"/";
	     }
	     		gcode = code;
                if(!struct.equal(gcode))
        	        throw new Exception("Not Equal GCode : "+gcode);
	     hcode = struct.get("parentStrid").trim();
	     if(!struct.equal(hcode))
	    	throw new Exception("Not Equal HCode : "+hcode);
	     if(person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))
  		     leaderName = leaderName+" "+person.get("highStrid")+"     ";
  	     else if(operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))
  	   		    leaderName = leaderName+" "+operson.get("highStrid")+"     ";
	     lcode = struct.get("parentStrid").trim();
	     if(!struct.equal(lcode))
	    	throw new Exception("Not Equal LCode : "+lcode);
		  if(person.equal(struct.get("salesID"))&&name.equal(person.get("nameID")))
      		  leaderName = leaderName+name.get("firstName");
  		  else if(operson.equal(struct.get("salesID"))&&oname.equal(operson.get("nameID")))
  			      leaderName = leaderName+oname.get("firstName");
	     return(new String[]{lcode,hcode,gcode,dcode,code,leaderName});
	  }else throw new Exception("Not Found Code : "+yyyymm+"/"+incomeCode+"/"+salesID);
	}catch(Exception e){
	  System.out.println("Error : "+e.getMessage());
	  return(new String[]{"XXXXX","XXXXX","XXXXXXXX",salesID,"XXXXXXXXXX"," "});
	}
}


/**
 * Any povr insert or update failure throws here and ends execute with an error Result.
 */
private void getDataToReport(String reportID, String branch, String yyyymm)throws Exception{
	 tsum = CFile.opens("tsum"+yyyymm+"@cbranch");    
	 person = CFile.opens("person@sales");    
     name = CFile.opens("name@sales");
   operson = CFile.opens("oldperson@sales");    
     oname = CFile.opens("oldname@sales");
	 String[] field = 
	  {"monthOfYear","lcode","hcode","gcode","dcode","code","name",
	   "leaderName","leaderNameD","leaderNameG","leaderNameH","leaderNameL",
	   "commission","ovAmount","salary","splitAmount","adminTGCharge"};
     // Lengths pair with fields by position; for example, commission is 9 wide and ovAmount 7. The
     // six key fields come first, and povr.equal below builds its key by joining the values in
     // this same order.
     int[] leng = {6,5,5,8,10,10,30,30,30,30,30,30,9,7,6,6,6};
     String[] key = {"monthOfYear","lcode","hcode","gcode","dcode","code"}; 

     povr = new TempMasicFile("rptbranch",field,leng);
     povr.keyField(true,true,key); povr.buildTemp();

     String[] field2 = 
  	  {"monthOfYear","code","splitAmount1","splitAmount2","splitAmount3",
  	   "splitPid","splitName","splitTotalCommission","splitYearMonth"};
  	 int[] leng2 = {6,10,6,6,6,8,30,9,6};
  	 String[] key2 = {"monthOfYear","code"}; 

  	 pspt = new TempMasicFile("rptbranch",field2,leng2);
  	 pspt.keyField(true,true,key2); pspt.buildTemp();
  	 // The scan starts at great(branch) and stops at the first row belonging to another branch.
  	 boolean f = tsum.great(branch);
  	 while(f&&M.cmps(tsum.get("branch"), branch) == 0){
  	   // REPORT1 takes B and D unit income codes plus SAL and groups them by unit. Any other
  	   // report ID takes G-level codes plus SAL and groups them by region.
  	   if(reportID.equals("REPORT1")){
	     if(M.match(3,tsum.get("incomeCode"),0,"OVB",0)||
	  	    M.match(3,tsum.get("incomeCode"),0,"OVD",0)||
	  		M.match(3,tsum.get("incomeCode"),0,"SPB",0)||
	  		M.match(3,tsum.get("incomeCode"),0,"SPD",0)||
	  		M.match(3,tsum.get("incomeCode"),0,"SAL",0)){
			  boolean f1=true;
		     String name0 = M.clears(' ',30);
		     if(person.equal(tsum.get("salesID"))){
	            if(name.equal(person.get("nameID")))
		           name0 = name.get("firstName");
		     }else if(operson.equal(tsum.get("salesID"))){
		     	     if(oname.equal(operson.get("nameID")))
		                name0 = oname.get("firstName");
		     	   }else f1=false; 
	  	     if(f1){
	  	      // This local str is the key array and hides the str field inside this block. The
	  	      // structure lookup uses the row's incomeOfMonth, not the month parameter.
	  	      String[] str = getKeyStructUnitDivision(tsum.get("incomeOfMonth"),
	  	 	    		tsum.get("incomeCode"),tsum.get("salesID"));
	  	      if(str!=null){
	  	   	    // foundInsert is true when no povr row has this key yet: a new row with zeroed
	  	   	    // amounts is then inserted. Otherwise the row found by equal is updated with the
	  	   	    // added income.
	  	   	    boolean foundInsert=!povr.equal(tsum.get("incomeOfMonth")+str[0]+str[1]+str[2]+str[3]+str[4]);
		        if(foundInsert){
		  	       povr.set("monthOfYear",tsum.get("incomeOfMonth"));
			       povr.set("lcode",str[0]);povr.set("hcode",str[1]);povr.set("gcode",str[2]);
			       povr.set("dcode",str[3]);povr.set("code",str[4]);povr.set("name",name0); 
			       povr.set("leaderNameD",str[5]);povr.set("leaderNameG",str[6]);
			       povr.set("leaderNameH",str[7]);povr.set("leaderNameL",str[8]);
			       povr.set("commission",M.clears('0',9));povr.set("ovAmount",M.clears('0',7));
			       povr.set("salary",M.clears('0',6));povr.set("splitAmount",M.clears('0',6));
			       povr.set("adminTGCharge",M.clears('0',6));                     
		        }
	            // Each income code feeds one amount: OV codes go to ovAmount, SAL to salary and SP
	            // codes to splitAmount, with M.setlen keeping each at its field width.
	            if(M.match(2,tsum.get("incomeCode"),0,"OV",0))
	               povr.set("ovAmount",M.setlen(M.addnum(povr.get( "ovAmount"), tsum.get("income"),0),7));	  		                     
	  	         else if(M.match(3,tsum.get("incomeCode"),0,"SAL",0))
	                   povr.set("salary",M.setlen(M.addnum(povr.get( "salary"), tsum.get("income"),0),6));	  		                     
	  			       else if(M.match(2,tsum.get("incomeCode"),0,"SP",0))
	                           povr.set("splitAmount",M.setlen(M.addnum(povr.get( "splitAmount"), tsum.get("income"),0),6));	  		                     
	               if(foundInsert){ 
   	                  if(!povr.insert())
		 	      		 throw new Exception(M.stou("\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : povrYYYYMM  Error no.: "+povr.lastError()));
	  		        }else if(!povr.update())
   	                         throw new Exception(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : povrYYYYMM  Error no.: "+povr.lastError()));     
	          }
  	        }
	     }	  		
	   }else {
		   if(M.match(3,tsum.get("incomeCode"),0,"OVG",0)||
		  	    M.match(3,tsum.get("incomeCode"),0,"SPG",0)||
		  		M.match(3,tsum.get("incomeCode"),0,"TGG",0)||
		  		M.match(3,tsum.get("incomeCode"),0,"SAL",0)){
		  		  boolean f1=true;
				     String name0 = M.clears(' ',30);
				     if(person.equal(tsum.get("salesID"))){
			            if(name.equal(person.get("nameID")))
				           name0 = name.get("firstName");
			         }else if(operson.equal(tsum.get("salesID"))){
			         	     if(oname.equal(operson.get("nameID")))
			                    name0 = oname.get("firstName");
			         	   }else f1=false;
			  	     if(f1){
			  	      String[] str = getKeyStructRegion(tsum.get("incomeOfMonth"),
			  	 	    		tsum.get("incomeCode"),tsum.get("salesID"));
			  	      if(str!=null){
			  	   	      boolean foundInsert=!povr.equal(tsum.get("incomeOfMonth")+str[0]+str[1]+str[2]+str[3]+str[4]);
				          if(foundInsert){
				  	       povr.set("monthOfYear",tsum.get("incomeOfMonth"));
					       povr.set("lcode",str[0]);povr.set("hcode",str[1]);povr.set("gcode",str[2]);
					       povr.set("dcode",str[3]);povr.set("code",str[4]);povr.set("name",name0); 
					       povr.set("leaderName",str[5]);
					       povr.set("commission",M.clears('0',9));povr.set("ovAmount",M.clears('0',7));
					       povr.set("salary",M.clears('0',6));povr.set("splitAmount",M.clears('0',6));
					       povr.set("adminTGCharge",M.clears('0',6));                     
				        }
				  
				         // Same routing as the REPORT1 path, plus TGG codes added into
				         // adminTGCharge.
				         if(M.match(2,tsum.get("incomeCode"),0,"OV",0))
	                   povr.set("ovAmount",M.setlen(M.addnum(povr.get( "ovAmount"), tsum.get("income"),0),7));	  		                     
			  	         else if(M.match(3,tsum.get("incomeCode"),0,"SAL",0))
	                          povr.set("salary",M.setlen(M.addnum(povr.get( "salary"), tsum.get("income"),0),6));	  		                     
					       else if(M.match(2,tsum.get("incomeCode"),0,"SP",0))
	                           povr.set("splitAmount",M.setlen(M.addnum(povr.get( "splitAmount"), tsum.get("income"),0),6));	  		                     
						   else if(M.match(3,tsum.get("incomeCode"),0,"TGG",0))
	                          povr.set("adminTGCharge",M.setlen(M.addnum(povr.get( "adminTGCharge"), tsum.get("income"),0),6));	  		                     
	                       if(foundInsert){
		                      if(!povr.insert())
				 	      	     throw new Exception(M.stou("\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : povrYYYYMM  Error no.: "+povr.lastError()));
			  		          }else if(!povr.update())
                               throw new Exception(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : povrYYYYMM  Error no.: "+povr.lastError()));     
			         }
			  	  }
	      }
	    }
	    f = tsum.next();
	 }
  	     // The month is reset before walking povr so that the first getCommission call opens files
  	     // for that row's month.
  	     this.yyyymm="000000";f=povr.first();
  	     while(f){
  	            // Commission is filled only after all income is summed, so each unit is looked up
  	            // once.
  	            povr.set("commission",getCommission(povr.get("monthOfYear"),povr.get("code")));
  		        povr.update();
  		        // Split detail is built only for rows whose splitAmount M.itis does not find to be
  		        // all '0'.
  		        if(!M.itis(povr.get( "splitAmount"), '0'))
    	           insertFilePSPT(povr.get("monthOfYear"),povr.get("code"));
	            f=povr.next();
             }
}

}
