/*
 * Maintains pensionbenefit records for applications. param[0] is an Integer action code and
 * param[1] is that action's argument. Each call opens five files into the instance fields, runs
 * one action and then closes them, so the field cursors are valid only inside a single result
 * call. The actions insert a default record, delete a record, test the document type, gather data
 * for an edit screen, write an edited bean, test the status, and build a monthly report in a temp
 * file.
 */
package rte.bl.branch.newcase;

import insure.PlanType;

import java.util.ArrayList;

import layout.underwrite.Rpensionbenefit;
import layout.underwrite.RpensionbenefitRecord;

import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;

import utility.branch.newcase.AppDoc;
import utility.cfile.CFile;
import utility.prename.Prename;

public class RtePensionBenefit extends Mrte {

  Mrecord fp; // PENSIONBENEFIT
  Mrecord fapp; // NBAPPLICATION
  Mrecord frid; // NBRIDER
  Mrecord fins; // NBINSURED
  Mrecord fadr; // NBADDRESS

  public boolean paramOK(Object x) {
    return CheckParam.checkObjectArray(x,2);
  }

  /**
   * An unknown typeCase returns a bare Object. An exception thrown by an action skips closefile.
   */
  public Object result(Object x) throws Exception {
    System.out.println("---------------- RtePensionBenefit : "+M.systime());
    Object param[] = (Object[])x;
    int typeCase = ((Integer)param[0]).intValue();
    System.out.println("------- typeCase = " + typeCase);
    Object result = new Object();
    openfile();
    switch (typeCase) {
      case 0 : result = insertNewCase((String[])param[1]);  break;
      case 1 : result = deleteNewCase((String[])param[1]);  break;
      case 2 : result = checkDoc((String)param[1]);  break;
      case 3 : result = searchForUpdate((String)param[1]);  break;
      case 4 : result = updateRecord((ArrayList)param[1]);  break;
      case 5 : result = checkUpdate((String)param[1]);  break;
      case 6 : result = searchForMonthlyReport((String[])param[1]);  break;
      default : break;
    }
    closefile();
    return result;
  }
  
  public void openfile() throws Exception {
    System.out.println("------- openfile");
    fp = CFile.opens("pensionbenefit@cunderwrite");
    fapp = CFile.opens("nbapplication@cbranch");
    frid = CFile.opens("nbrider@cbranch");
    fins = CFile.opens("nbinsured@cbranch");
    fadr = CFile.opens("nbaddress@cbranch");

    // Every file is put on index 0, and the equal calls in the actions match on tempPolicyNo, or
    // on tempPolicyNo plus a suffix for the address and rider files.
    fp.start(0);
    fapp.start(0);
    frid.start(0);
    fins.start(0);
    fadr.start(0);
  }

  public void closefile() throws Exception {
    System.out.println("------- closefile");
    fp.close();
    fapp.close();
    frid.close();
    fins.close();
    fadr.close();
  }
  
  /**
   * Inserts only when the application exists and it has no pensionbenefit row yet. It returns an
   * empty string on success, and a fixed message when a row already exists, the application is
   * missing or the insert fails.
   */
  public String insertNewCase(String[] param) throws Exception {
    System.out.println("------- insertNewCase : "+param.length);
    String tempPolicyNo = param[0];
    String mode = param[1];
    boolean result = false;
    String[] address = {"","",""};
    String addrType = "";
    if(fapp.equal(tempPolicyNo) && !fp.equal(tempPolicyNo)) {
      // Address fields come from the I1 address row only. Without that row, addrType and the
      // address stay empty.
      if(fadr.equal(tempPolicyNo+"I1")) {
        addrType = fadr.get("sequence");
        address[0] = fadr.get("address");
        address[1] = fadr.get("tumbon");
        address[2] = fadr.get("zipCode");
      }
      fp.set(' ');
      fp.set("tempPolicyNo",tempPolicyNo);
      // Status "I" makes checkUpdate return false until something else changes the status.
      fp.set("status","I");
      fp.set("documentType",mode);
      fp.set("payType","");
      fp.set("payChannel","");
      fp.set("receiveMode","");
      fp.set("addressType",addrType);
      fp.set("address",address[0]);
      fp.set("tumbon",address[1]);
      fp.set("zipCode",address[2]);
      fp.set("homePhone","");
      fp.set("mobilePhone","");
      fp.set("bankCode","");
      fp.set("bankBranchName","");
      fp.set("accountType","");
      fp.set("accountNo","");
      fp.set("accountName","");
      fp.set("beneficiaryType","");
      fp.set("otherBeneficiary","");
      fp.set("idNo","");
      fp.set("birthDate","00000000");
      fp.set("transDate","00000000");
      fp.set("userID","");
      result = fp.insert();
    }
    System.out.println("--- result = "+result);
    String exception = "";
    if(!result) exception = M.stou("\u00e0\u00be\u00d4\u00e8\u00c1\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8");
    return exception;
  }
  
  /**
   * Returns an empty string when the row is deleted, and a fixed message when there is no row or
   * the delete fails.
   */
  public String deleteNewCase(String[] param) throws Exception {
    System.out.println("------- deleteNewCase : "+param.length);
    String tempPolicyNo = param[0];
    String userID = param[1];
    boolean result = false;
    if(fp.equal(tempPolicyNo)) {
      result = fp.delete();
    }
    System.out.println("--- result = "+result);
    String exception = "";
    if(!result) exception = M.stou("\u00c5\u00ba\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8");
    return exception;
  }
  
  /**
   * True only when the stored documentType contains AppDoc.PENSION_DOC.code. It is false when
   * there is no record.
   */
  public boolean checkDoc(String tempPolicyNo) throws Exception {
    System.out.println("------- checkDoc");
    boolean result = false;
    if(fp.equal(tempPolicyNo)) {
      String doc = fp.get("documentType");
      int _course = doc.indexOf(AppDoc.PENSION_DOC.code);
      if(_course >= 0) {
        result = true;
      }
    }
    System.out.println("--- return : "+result);
    return result;
  }
  
  /**
   * The record is filled only for pension-document plans whose effective date, payDate or
   * effectiveDate when M.itis(payDate,'0') holds, compares at or above 25590901. Otherwise it
   * keeps its initial buffer. tempData is empty when no pensionbenefit row exists.
   */
  public Object[] searchForUpdate(String tempPolicyNo) throws Exception {
    System.out.println("------- searchForUpdate : "+tempPolicyNo);
    ArrayList tempData = new ArrayList();
    // Widths match label by position, with 12 entries in each, and getRecord builds the layout
    // from them.
    int[] index = {8,150,3,8,1,8,8,9,4,128,5,5};
    String[] label = {"tempPolicyNo","name","branchCode","effectiveDate",
                      "applicationStatus","policyNo","policyDate",
                      "lifeSum","planCode","address","tumbon","zipCode"};  
    Record record = getRecord(label,index);
    if(fapp.equal(tempPolicyNo)) {
      if(PlanType.isPensionDocPlan(fapp.get("planCode"))) {
        String effDate = fapp.get("payDate"); // try pay-date
        if(M.itis(effDate,'0'))
          effDate = fapp.get("effectiveDate");
        if(M.cmps(effDate,"25590901") >= 0) {
          record.set("tempPolicyNo",fapp.get("tempPolicyNo"));
          record.set("branchCode",fapp.get("caseOwnerBranch"));
          record.set("effectiveDate",fapp.get("effectiveDate"));
          record.set("applicationStatus",fapp.get("applicationStatus"));
          record.set("policyNo",fapp.get("policyNo"));
          record.set("policyDate",fapp.get("policyDate"));
          record.set("planCode",fapp.get("planCode"));
          if(fins.equal(tempPolicyNo)) {
            record.set("name",Prename.getFull(fins.get("preName"))
                                              + fins.get("firstName") + " " 
                                              + fins.get("lastName")
                      );
          }
          if(fadr.equal(tempPolicyNo+"I1")) { // get address only main insured
            record.set("address",fadr.get("address"));
            record.set("tumbon",fadr.get("tumbon"));
            record.set("zipCode",fadr.get("zipCode"));
          }
          // lifeSum comes from the rider row keyed by tempPolicyNo plus a fixed suffix.
          if(frid.equal(tempPolicyNo+M.stou("\u00aa\u00c7"))) {
            record.set("lifeSum",frid.get("sum"));
          }
        }
      }
    }
    if(fp.equal(tempPolicyNo)) {
      tempData.add(RpensionbenefitRecord.getRpensionbenefit(fp.copy()));
    }
    return new Object[]{label,index,record.copy().getBytes(),tempData};
  }
  
  /**
   * Only the first bean in the list is used. An existing row is updated, and otherwise the bean is
   * inserted as a new row.
   */
  public boolean updateRecord(ArrayList<Rpensionbenefit> al) throws Exception {
    System.out.println("------- updateRecord");
    Rpensionbenefit bean = al.get(0);
    Record record = RpensionbenefitRecord.getRecord(bean);
    boolean result = false;
    if(fp.equal(record.get("tempPolicyNo"))) {
      result = fp.update(record);
    } else {
      result = fp.insert(record);
    }
    return result;
  }

  /**
   * True when there is no row or its status does not start with 'I'.
   */
  public boolean checkUpdate(String tempPolicyNo) throws Exception {
    System.out.println("------- checkUpdate : "+tempPolicyNo);
    boolean result = true;
    if(fp.equal(tempPolicyNo)) {
      char sta = fp.get("status").charAt(0);
      if(sta == 'I') {
        result = false;
      }
    }
    System.out.println("--- return : "+result);
    return result;
  }

  /**
   * Scans every pensionbenefit row that has an application. A blank branchCode matches every
   * branch. yearMonth must equal the first six characters of effectiveDate.
   */
  public Object[] searchForMonthlyReport(String[] param) throws Exception {
    String yearMonth = param[0];
    String branchCode = param[1];
    System.out.println("------- checkUpdate : "+yearMonth+" "+branchCode);
    String[] header = {"tempPolicyNo","name","branchCode","effectiveDate","transDate"};
    int[] index = {8,150,3,8,8};
    TempMasicFile rtmp = new TempMasicFile("rptcunw",header,index);
    // Two indexes are built: one on tempPolicyNo, and one on transDate then tempPolicyNo for
    // listing by date.
    rtmp.keyField(false,false,new String[]{"tempPolicyNo"});
    rtmp.keyField(false,false,new String[]{"transDate","tempPolicyNo"});
    rtmp.buildTemp();
    System.out.println("-->> step 1 :: create temp");
    boolean ok = fp.first();
    String key;
    String name;
    String date;
    while(ok) {
      if(fapp.equal(fp.get("tempPolicyNo"))) {
        name = "";
        if(fins.equal(fp.get("tempPolicyNo")))
          name = Prename.getFull(fins.get("preName"))+
                 fins.get("firstName") + " " + 
                 fins.get("lastName");
        
        if(branchCode.trim().length() == 0 || branchCode.equals(fapp.get("caseOwnerBranch"))) {
          if(yearMonth.equals(fapp.get("effectiveDate").substring(0,6))) {
            key = fp.get("tempPolicyNo");
            // A transDate that is all '0' becomes 99999999, so in the date index it sorts after
            // any real eight-digit date.
            date = "99999999";
            if(!M.itis(fp.get("transDate"),'0'))
              date = fp.get("transDate");
            rtmp.set("tempPolicyNo",key);
            rtmp.set("name",name);
            rtmp.set("branchCode",fapp.get("caseOwnerBranch"));
            rtmp.set("effectiveDate",fapp.get("effectiveDate"));
            rtmp.set("transDate",date);
            rtmp.insert();
          }
        }
      }
      ok = fp.next();
    }
    System.out.println("----- tmp size = "+rtmp.fileSize());
    return new Object[]{rtmp.name(),header,index};
  }
  
  /**
   * Builds a buffered record whose text fields follow header, each with the width at the same
   * position in index. index must be at least as long as header.
   */
  Record getRecord(String[] header,int[] index) throws Exception {
    Record record = new Record();
    Layout layout = new Layout();
    for(int i=0; i < header.length; i++) {
          layout.field(header[i],'T',index[i],0);
    }
    record.setLayout(layout);
    record.setBuffer();
    return record;
  }
}
