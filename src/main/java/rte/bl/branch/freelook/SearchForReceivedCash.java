/*
 * Builds a report of policies whose dsubmit payments for one branch and pay-date range are unpaid
 * and in chosen status combinations. Only ID numbers whose combined premium falls in the requested
 * range are kept. execute opens the record files into fields, then searchData runs two passes. The
 * first gathers matching payments into a TempFile keyed by idNo then policyNo. The second totals
 * each ID's premiums and copies the qualifying rows, enriched from policy masters, person,
 * risk-rate and branch files, into the rptcunw TempMasicFile. The lookup helpers use the fields
 * opened by execute, so they need execute to run first.
 */
package rte.bl.branch.freelook;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.cfile.TempFile;

public class SearchForReceivedCash implements Task{
	
  /**
   * Report file returned by name in the Result; it is rebuilt on each searchData call.
   */
  TempMasicFile tmp;
  /**
   * Working file of selected payments, one record per idNo and policyNo pair.
   */
  TempFile temp;
	
  Result result = null;
  /**
   * Record files opened in execute and shared by the lookup helpers. searchData closes all ten at
   * its end, so each run reopens them through execute.
   */
  Mrecord bra, sub, 
  ord, ind, whl, 
  app, ins, name, per, risk;
	
  public static void main(String args[]){
    // Arguments in order: start and end pay date, type, minimum and maximum premium, branch.
    new SearchForReceivedCash().execute(new String[]{"25590101","25590110","5","2000000","99999999","007"});
  }
	
  /**
   * Any exception, including a bad cast of obj, becomes a Result with the exception message and
   * code -1. Otherwise the Result from searchData comes back with code 0.
   */
  public Result execute(Object obj){
    System.out.println("-------------------- class RteRCTransaction -------------------");
    String start = M.systime();
    result = null;
    try{
      bra = CFile.opens("brafile@commontable");
      sub = CFile.opens("dsubmit@cbranch");
			
      ord = CFile.opens("ordmast@mstpolicy");
      ind = CFile.opens("indmast@mstpolicy");
      whl = CFile.opens("whlmast@mstpolicy");
			
      app = CFile.opens("nbapplication@cbranch");
      ins = CFile.opens("nbinsured@cbranch");
			
      name = CFile.opens("name@mstperson");
      per = CFile.opens("person@mstperson");
			
      risk = CFile.opens("riskrateperson@amlo");
			
      // obj must be an array of at least six Strings. A String[], as in main, passes this cast.
      Object[] o = (Object[]) obj;
      result = searchData((String)o[0],(String)o[1],
                     (String)o[2],(String)o[3],
                     (String)o[4],(String)o[5]);
			
      System.out.println("====>>start : "+start);
      System.out.println("====>>end   : "+M.systime());
    }
    catch(Exception e){
      result = new Result(e.getMessage(),-1);
    }
    return result;
  }
	
  public Result searchData(String sDate, String eDate, 
                           String type , String minC,
                           String maxC , String branch) throws Exception{
    System.out.println("====>> searchData "+sDate+"  "+eDate);
			
    // fn and fs are parallel: fs[i] is the width of field fn[i], so remark is 100 wide and
    // riskRate 1. Both arrays go back in the Result so the caller can read the file.
    String fn[] = new String[]{"cusID","policyNo","idNo","sex",
      "preName","firstName","lastName","occupation","planCode","status1",
      "status2","psDate1","psDate2","premium","branch",
      "branchName","riskRate","remark","payDate","payPeriod"};
    int fs[] = new int[]{13,8,13,1,30,30,30,30,4,1,1,8,8,9,3,30,1,100,8,6};
			
    tmp = new TempMasicFile("rptcunw",fn,fs);
    tmp.keyField(false, false, new String[]{"idNo","policyNo"});
    tmp.buildTemp();
    System.out.println("==>> buildTemp");

    System.out.println("====>> create TempFile");
    String tfn[] = new String[] {"policyNo","idNo","payPeriod",	
                       "premium","planCode","branch","payDate"};
    int tfs[] = new int[]{8,13,6,9,4,3,8};
			
    temp = new TempFile(tfn,tfs);
    temp.setNoOfKey(1);
    temp.setKey(0,new String[]{"idNo","policyNo"});

    //selected IDNo
    Vector vdata = new Vector();
		
    //select data from dsubmit
    sub.start(3);
		
    // Reading starts at branch+sDate on key 3. It stops at the first record for another branch or
    // with a payDate outside sDate..eDate, so only the run starting at that position is scanned.
    boolean bb = sub.equalGreat(branch+sDate);
    while(bb &&
          sub.get("forBranch").equals(branch) &&
          (M.cmps(sub.get("payDate"),sDate)>=0) && 
          (M.cmps(eDate,sub.get("payDate"))>=0) ){ 
      if(sub.get("payStatus").equals("N")){//ยังไม่ได้รับ
        System.out.println("policyNo : "+sub.get("tempPolicyNo")+
                           ", period : "+sub.get("payPeriod")+
                           ", current : "+sub.get("currentStatus")+
                           ", original : "+sub.get("originalStatus")+
                           ", benefit : "+sub.get("benefitType"));
        // A payment is taken in three cases, all with originalStatus N: currentStatus B;
        // currentStatus P with benefitType C; or currentStatus P when the M.itis check of
        // submitLinker against '0' fails.
        if((sub.get("currentStatus").equals("B") &&
            sub.get("originalStatus").equals("N")) ||
           (sub.get("currentStatus").equals("P") &&
            sub.get("originalStatus").equals("N") &&
            sub.get("benefitType").equals("C")) ||
           (sub.get("currentStatus").equals("P") &&
            sub.get("originalStatus").equals("N") &&
            !M.itis(sub.get("submitLinker"),'0'))){
          // searchIdNo gives "" for a policy found in no file, and such payments are still stored
          // under that empty idNo.
          String idN = searchIdNo(sub.get("tempPolicyNo"));
          System.out.println("**add policyNo : "
                             +sub.get("tempPolicyNo")+
                             ", idNo : "+idN);
          // A repeat payment for the same ID and policy only merges its premium into the stored
          // one with M.addnum. The first payment's payPeriod, planCode and payDate are kept.
          if(temp.equal(idN+sub.get("tempPolicyNo"))){
            temp.set("premium",M.addnum(temp.get("premium"),
                                        sub.get("premium")));
            temp.update();
          }
          else{
            temp.newRecord();

            temp.set("policyNo",sub.get("tempPolicyNo"));
            temp.set("idNo",idN);
            temp.set("payPeriod",sub.get("payPeriod"));
            temp.set("premium",sub.get("premium"));
            temp.set("planCode",sub.get("planCode"));
            temp.set("branch",sub.get("forBranch"));
            temp.set("payDate",sub.get("payDate"));
            temp.add();	
						
            // vdata holds each ID once, in first-seen order, and drives the second pass.
            if(!vdata.contains(idN))
              vdata.add(idN);
          }
        }
      }
      bb = sub.next();
    }
		
    System.out.println("=========vdata size : "+vdata.size());
    System.out.println("=========temp fileSize : "+temp.fileSize());

    //loop for search more than amount
    sub.start(1);
    for(int i=0;i<vdata.size();i++){
      String id = (String)vdata.get(i);

      System.out.println("*-*-*-*-*-*-idNo : "+id);

      String premium = "0";
      // Records are read from temp.great(id) while idNo still equals id. This accumulates every
      // policy premium of that ID into premium.
      bb = temp.great(id);
      while(bb && 
            temp.get("idNo").equals(id)){
        System.out.println("++++idNo : "+temp.get("idNo")+
                           ", policyNo : "+temp.get("policyNo")+
                           ", premium : "+temp.get("premium"));
        premium = M.addnum(premium,temp.get("premium"));
        bb = temp.next();
      }
			
      System.out.println("premium : "+premium);
      boolean isIn = false;
      // Type 5 checks only the minimum; any other type also requires the total to be at most maxC.
      // For example, with minC 2000000 and maxC 99999999 read through M.ctoi, a total of 2500000
      // passes and 1500000 fails.
      if(!type.equals("5"))
        isIn = (M.ctoi(premium)>=M.ctoi(minC)) &&
        (M.ctoi(premium)<=M.ctoi(maxC));
      else
        isIn = (M.ctoi(premium)>=M.ctoi(minC));
      if(isIn){
				
        // A second walk over the same ID writes one report row per policy. Each row carries that
        // policy's own stored premium, not the ID total.
        bb = temp.great(id);
        while(bb &&
              temp.get("idNo").equals(id)){
          System.out.println("chk idNo : "+temp.get("idNo"));
          String polNo = temp.get("policyNo");
					
          System.out.println("---->>insert policyNo : "+polNo+
                             ", payDate : "+temp.get("payDate")+
                             ", premium : "+premium);
					
          // When the policy is in no master file, searchMaster returns empty strings and
          // "00000000" dates. The risk lookup uses the master's idNo, while the row's idNo comes
          // from temp.
          String ms[] = searchMaster(polNo);
          String idNo = ms[0];
          String sex = ms[1];
          String preName = ms[2];
          String firstName = ms[3];
          String lastName = ms[4];
          String occup = ms[5];
          String status1 = ms[6];
          String status2 = ms[7];
          String psDate1 = ms[8];
          String psDate2 = ms[9];
					
          // When idNo has no riskrateperson record, cusID and riskRate stay empty.
          String rd[] = searchRiskRate(idNo);
          String cusID = rd[0];
          String riskRate = rd[1];
					
          tmp.set("cusID",cusID);
          tmp.set("policyNo",polNo);
          tmp.set("idNo",temp.get("idNo"));
          tmp.set("sex",sex);
          tmp.set("preName",preName);
          tmp.set("firstName",firstName);
          tmp.set("lastName",lastName);
          tmp.set("occupation",occup);
          tmp.set("planCode",temp.get("planCode"));
          tmp.set("status1",status1);
          tmp.set("status2",status2);
          tmp.set("psDate1",psDate1);
          tmp.set("psDate2",psDate2);
					
          tmp.set("premium",temp.get("premium"));
          tmp.set("branch",temp.get("branch"));
          tmp.set("branchName",getBranch(temp.get("branch")));
          tmp.set("riskRate",riskRate);
          tmp.set("remark","");
          tmp.set("payDate",temp.get("payDate"));
          tmp.set("payPeriod",temp.get("payPeriod"));
          tmp.insert();
					
          bb = temp.next();
        }
      }
    }
		
    System.out.println("tmp fileSize : "+tmp.fileSize());

    bra.close();
    sub.close();
    ord.close();
    ind.close();
    whl.close();
    app.close();
    ins.close();
    name.close();
    per.close();
    risk.close();
		
    // The Result carries the report file name with the field names and widths, under code 0.
    result = new Result(new Object[]{tmp.name(),fn,fs},0);
    return result;
  }
	
  /**
   * Tries ordmast, indmast and whlmast in that order, and the first match wins; its nameID is
   * resolved through getDataIdNo. Failing those, the application and insured files must both hold
   * the policy, and idNo comes from the insured record. The result is "" otherwise.
   */
  public String searchIdNo(String polNo) throws Exception{
    String idNo = "";
    if(ord.equal(polNo))
      idNo = getDataIdNo(ord.get("nameID"));
    else if(ind.equal(polNo))
      idNo = getDataIdNo(ind.get("nameID"));
    else if(whl.equal(polNo))
      idNo = getDataIdNo(whl.get("nameID"));
    else if(app.equal(polNo) && ins.equal(polNo))
      idNo = ins.get("idNo");
		
    return idNo;
  }
	
  /**
   * Uses the same file order as searchIdNo. The ten entries are idNo, sex, preName, firstName,
   * lastName, occupation, two statuses and two status dates. getDataPolicy returns sex, names and
   * then referenceID, which is why d[4] comes first.
   */
  public String[] searchMaster(String polNo) throws Exception{
    String ms[] = new String[]{"","","","",
      "","","","","00000000","00000000"};
    if(ord.equal(polNo)){
      String d[] = getDataPolicy(ord.get("nameID"));
      ms = new String[]{d[4] /*idNo*/,d[0]/*sex*/,
                        d[1]/*preName*/,d[2]/*firstName*/,d[3]/*lastName*/,
                        ord.get("occupationCode")/*occup*/,
                        ord.get("policyStatus1"),ord.get("policyStatus2"),
                        ord.get("policyStatusDate1"),ord.get("policyStatusDate2")};
    }
    else if(ind.equal(polNo)){
      String d[] = getDataPolicy(ind.get("nameID"));
      ms = new String[]{d[4]/*idNo*/,d[0]/*sex*/,
                        d[1]/*preName*/,d[2]/*firstName*/,d[3]/*lastName*/,
                        ind.get("occupationCode")/*occup*/,
                        ind.get("policyStatus1"),ind.get("policyStatus2"),
                        ind.get("policyStatusDate1"),ind.get("policyStatusDate2")};
    }
    else if(whl.equal(polNo)){
      String d[] = getDataPolicy(whl.get("nameID"));
      ms = new String[]{d[4]/*idNo*/,d[0]/*sex*/,
                        d[1]/*preName*/,d[2]/*firstName*/,d[3]/*lastName*/,
                        whl.get("occupationCode")/*occup*/,
                        whl.get("policyStatus1"),whl.get("policyStatus2"),
                        whl.get("policyStatusDate1"),whl.get("policyStatusDate2")};
    }
    else if(app.equal(polNo) && ins.equal(polNo)){
      ms = new String[]{ins.get("idNo"),ins.get("sex"),
                        ins.get("preName"),ins.get("firstName"),ins.get("lastName"),
                        app.get("occupationCode"),"","","00000000","00000000"};
    }
		
    return ms;
  }
	
  /**
   * Follows nameID to the name record's personID, then to the person record's referenceID. The
   * result is "" if either lookup fails.
   */
  public String getDataIdNo(String key) throws Exception{
    String idNo = "";
    String per_key = "";
    if(name.equal(key)){
      per_key = name.get("personID");
      if(per.equal(per_key))
        idNo = per.get("referenceID");
    }
    return idNo;
  }
	
  /**
   * Follows the same chain as getDataIdNo but returns {sex, preName, firstName, lastName,
   * referenceID}. All five are empty when either record is missing.
   */
  public String[] getDataPolicy(String key) throws Exception{
    String d[] = new String[]{"","","","",""};
    String per_key = "";
    if(name.equal(key)){
      per_key = name.get("personID");
      if(per.equal(per_key))
        d = new String[]{per.get("sex"),name.get("preName"),
                         name.get("firstName"),name.get("lastName"),
                         per.get("referenceID")};
    }
    return d;
  }
	
  /**
   * Returns {customerID, riskRate} for the ID, or two empty strings when there is no record.
   */
  public String[] searchRiskRate(String idNo) throws Exception{
    String d[] = new String[]{"",""};
    if(risk.equal(idNo)){
      d = new String[]{risk.get("customerID"),risk.get("riskRate")};
    }
    return d;
  }
	
  /**
   * Returns the branch name from brafile, or "" for an unknown branch number.
   */
  public String getBranch(String bra_no) throws Exception{
    String branch = "";
    if(bra.equal(bra_no)){
      branch = bra.get("branchName");
    }
    return branch;
  }
}
