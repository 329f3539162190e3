/*
 * Builds report data for one cheque. It scans service-cheque records whose bank code, account
 * number and cheque number match the given key, and pairs each with its cheque record. For each
 * pair it adds a cheque row, then looks up the policy master, the owner's name and, for some
 * service types, a receipt number to build a policy row.
 */
package rte.bl.branch.cheque.clearing;

import java.util.Vector;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.AccDateInfo;

public class ReportBouncedCheque{

  public static Vector updateCheque(String cheque, String transactionDate){

    System.out.println("cheque = "+cheque);
    System.out.println("transactionDate = "+transactionDate);

    Mrecord chequeRec = null;
    Mrecord serviceChequeRec = null;
    Mrecord masterRec = null;
    Mrecord nameRec = null;
    Mrecord lnrtrnRec = null;
    Mrecord lnextnRec = null;


    String rcpNo = "";
    String policyNo = "";
    String item = "";
    String tableType = "";

    String[] cheque_row = new String[6];
    Vector cheque_vt = new Vector();

    String[] policy_row = new String[8];
    Vector policy_vt = new Vector();

    Vector vt = new Vector();

    try{

      chequeRec = CFile.opens("cheque@cbranch");
      serviceChequeRec = CFile.opens("servicecheque@srvservice");
      nameRec = CFile.opens("name@mstperson");

      // The adjusted date, not the raw argument, is used later to build the lnrtrn and lnextn file
      // names.
      transactionDate = AccDateInfo.checkAccDate(transactionDate);

      System.out.println("accDate = "+transactionDate);

      boolean status = true;

      System.out.println("cheque =  "+cheque);

      status = serviceChequeRec.great(cheque);

      while(status){

        // The scan starts where great(cheque) positions the records and ends at the first record
        // whose combined key differs from the argument.
        if( !cheque.equals(serviceChequeRec.get("bankCode")+serviceChequeRec.get("accountNo")+serviceChequeRec.get("chequeNo")) ){
          break;
        }

        System.out.println("bankCode = " + serviceChequeRec.get("bankCode"));
        System.out.println("accountNo = " + serviceChequeRec.get("accountNo"));
        System.out.println("chequeNo = " + serviceChequeRec.get("chequeNo"));

        // The cheque record key adds paymentID to the service key; when it is not found, this
        // service record yields no rows.
        if( chequeRec.equal(serviceChequeRec.get("bankCode")+serviceChequeRec.get("accountNo")+serviceChequeRec.get("chequeNo")+serviceChequeRec.get("paymentID")) ){

          System.out.println("policyNo = "+serviceChequeRec.get("policyNo"));

          // each row added to the vector needs its own array
          cheque_row = new String[6];
          cheque_row[0] = serviceChequeRec.get("bankCode");
          cheque_row[1] = serviceChequeRec.get("branchName");
          cheque_row[2] = serviceChequeRec.get("policyNo");
          cheque_row[3] = chequeRec.get("chequeDate");
          cheque_row[4] = chequeRec.get("amount");
          cheque_row[5] = serviceChequeRec.get("submitBranch");

          cheque_vt.addElement(cheque_row);

          policyNo = serviceChequeRec.get("policyNo");
          if(masterRec != null){ masterRec.close(); masterRec = null; }
          masterRec = CFile.opens("ordmast@mstpolicy");

          if( masterRec.equal(policyNo) ){
            tableType = "O";
          }else{
            masterRec.close(); masterRec = null;
            masterRec = CFile.opens("indmast@mstpolicy");
            if( masterRec.equal(policyNo) ){
              tableType = "I";
            }else{
              masterRec.close(); masterRec = null;
              masterRec = CFile.opens("whlmast@mstpolicy");
              tableType = "W";
            }
          }

          if( masterRec.equal(serviceChequeRec.get("policyNo")) ){

            // the owner's name is read by the master's name ID; none found gives a blank name
            if( !nameRec.equal(masterRec.get("nameID")) ) nameRec.set(' ');
            String idno = "";
            String preName = nameRec.get("preName");
            // A blank prefix is replaced by "000000" before the abbreviation lookup.
            if(preName.trim().equals("")){
              preName = "000000";  
            }
            preName = Prename.getAbb(preName);

            policy_row = new String[8];
            // The abbreviation is joined directly to the first name with no space between.
            policy_row[0] = preName + nameRec.get("firstName") + " " + nameRec.get("lastName");
            policy_row[1] = serviceChequeRec.get("policyNo");
            // Only LT and LE fill the receipt column; other types, or a failed lookup, leave
            // policy_row[2] null. For example, type LT with tableType "I" opens "lnrtrni" +
            // adjusted date + "@srvservice".
            if(serviceChequeRec.get("serviceType").equals("LT")){
              if(lnrtrnRec != null){ lnrtrnRec.close(); lnrtrnRec = null; }
              lnrtrnRec = CFile.opens("lnrtrn"+tableType.toLowerCase()+transactionDate+"@srvservice");

              // The key uses the service record's own transactionDate field, not the method
              // argument.
              if( lnrtrnRec.equal(serviceChequeRec.get("policyNo")+serviceChequeRec.get("transactionDate")) ){
                policy_row[2] = lnrtrnRec.get("rcpNo");
              }

            }else if(serviceChequeRec.get("serviceType").equals("LE")){

              if(lnextnRec != null){ lnextnRec.close(); lnextnRec = null; }
              lnextnRec = CFile.opens("lnextn"+tableType.toLowerCase()+transactionDate+"@srvservice");
              if( lnextnRec.equal(serviceChequeRec.get("policyNo")+serviceChequeRec.get("transactionDate")) ){
                policy_row[2] = lnextnRec.get("rcpNo");
              }

            }

            policy_row[3] = serviceChequeRec.get("bankCode");
            policy_row[4] = serviceChequeRec.get("branchName");
            policy_row[5] = serviceChequeRec.get("chequeNo");
            policy_row[6] = chequeRec.get("chequeDate");
            policy_row[7] = chequeRec.get("amount");

            policy_vt.addElement(policy_row);

          }        
        }
            
        status = serviceChequeRec.next();

      }

      vt.addElement(cheque_vt);
      vt.addElement(policy_vt);

    }catch(Exception e){
      e.printStackTrace(System.out);
    }finally{
      // The master, lnrtrn and lnextn files are closed when reopened, so only the last one opened
      // of each is still open here.
      if(chequeRec != null) chequeRec.close();
      if(serviceChequeRec != null) serviceChequeRec.close();
      if(masterRec != null) masterRec.close();
      if(nameRec != null)nameRec.close();
      if(lnrtrnRec != null) lnrtrnRec.close();
      if(lnextnRec != null) lnextnRec.close();
    }
    return vt;

  }

}
