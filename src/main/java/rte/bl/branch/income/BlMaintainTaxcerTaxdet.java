/*
 * Keeps tax certificate and tax detail records in step with a sales submission number, driven by a
 * String array of type, submission number and action. For an insert of type S it finds the
 * submission's voucher, falling back to SearchUlipSummaryVoucher when SalesBenefit finds none. It
 * then gathers the seller's name, address, citizen ID, branch manager and VAT rate, and builds
 * header and detail rows for SalesBenefit.mainRteTaxCerTaxDet. The tax number and sequence that
 * call returns are stored in referencetax. A delete of type S reads those stored values back,
 * removes the certificate and then the reference; both paths share the record fields that openFile
 * must open first and closeFile releases.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.unitlink.batch.income.SearchUlipSummaryVoucher;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlMaintainTaxcerTaxdet implements Task
{

            /**
             * Shared by both actions and set only by openFile; referencetax is the year-specific
             * file named from the system date.
             */
            private Mrecord referencetax; // branch
            private Mrecord salesvat;
            private Mrecord person,oldperson;
            private Mrecord name,oldname;
            private Mrecord address,oldaddress;

  /**
   * Any failure, including a String array shorter than three, becomes a Result holding the message
   * with code -1; success returns the boolean with code 0.
   */
  public Result execute(Object p)
  {
    try
    {
      System.out.println(this.getClass().getName());
      if (p instanceof String[]){
        String[] xx = (String[]) p;
        return new Result(maintainTaxcerTaxdet(xx[0],xx[1],xx[2]),0);
      }
      return new Result("Invalid Parameter",-1);
    }
    catch (Exception e)
    {
      return new Result(e.getMessage(),-1);
    }
  }

//============================================================================
 public boolean maintainTaxcerTaxdet(String type,String rteno,String action)throws Exception{

    // Kept null until opened so the finally block closes only what is still open. Only the first
    // character of type and action is tested, so any other value returns true without touching a
    // file, and an empty string throws.
    Mrecord dsubmit = null;
            Mrecord summaryvoucher = null;
            boolean filesOpen = false;
 try{

            String[] voucher;

    ArrayList taxdet = new ArrayList();

    if (action.charAt(0) == 'I')                                    //-- insert --
    {

     if (type.charAt(0) == 'S'){
      openFile(DateInfo.sysDate().substring(0,4));
      filesOpen = true;
      dsubmit = CFile.opens("dsubmit@cbranch");
      summaryvoucher = CFile.opens("summaryvoucher@cbranch");

     // ==============================================
     voucher = SalesBenefit.getRteVoucherInc(summaryvoucher,dsubmit,rteno);

     System.out.println("mainTaxcerTaxdet getRteVoucher "+rteno+" "+action+" ==> "+voucher);

    // A null voucher from the branch files triggers the ULIP summary search by submission number
    // and action.
    if ( voucher == null)
       {
    System.out.println("search ulipsummaryvoucher "+rteno+" "+action+" ====================");
    voucher = new SearchUlipSummaryVoucher().getRteUlipVoucherIncomeBySubmitNo(rteno,action);
       }
    System.out.println("mainTaxcerTaxdet getRteUlipVoucher "+rteno+" "+action+" ==> "+voucher);

      // With no voucher from either source nothing is written, yet the method still returns true.
      if(voucher != null )
      {

      // Voucher positions 0 to 6 hold sales ID, branch, department number, total income, total
      // tax, the user who submitted and the submission date.
      String salesid = voucher[0];
      String branch = voucher[1];
      String depno = voucher[2];
      String totinc = voucher[3];
      String tottax = voucher[4];
      String rteBy = voucher[5];
      String mrtedT = voucher[6];

    System.out.println("date: " + mrtedT + "  salesID: " + salesid + "  branch: " + branch +
                        "  depno: " + depno + "  userID: " + rteBy + "  totinc: " + totinc +
                        "  tottax: " + tottax);

          // sales_address, mngr_empid, sales_nm, sales_tax, vatrate, convincome
           String salesadd = SalesBenefit.getRteSalesAddress(address,oldaddress,person,oldperson,salesid);

           String signer    = SalesBenefit.getRteBranchManagerEmpID(branch);
           String salesName = SalesBenefit.getRteName(person,oldperson,name,oldname,salesid);
           String salesTaxcode = SalesBenefit.getRteCitizenID(person,oldperson,salesid);

           // The rate lookup is keyed by the first six characters of the submission date.
           String vatrate = SalesBenefit.getRteSalesVatRate(salesvat,salesid,mrtedT.substring(0,6));

           // Total income is replaced by getNewIncome only when M.itis rejects the undotted rate
           // as '0'.
           if (! M.itis(M.undot(vatrate),'0'))
               totinc = SalesBenefit.getNewIncome(vatrate,totinc);

      System.out.println("  signer: " + signer + "  totinc: " + totinc + "  tottax: " + tottax);
      
           // ==== เก็บเลขผู้เสียภาษี 10 หลัก
           String taxcode10 = "0000000000";
           // The header row comes first and the detail row second; mainRteTaxCerTaxDet receives
           // both in one list.
           taxdet.add(new String[] {action,branch,mrtedT,salesName,taxcode10,salesadd.trim(),"3",signer,rteBy," "," ",salesTaxcode});
           taxdet.add(new String[] {"\u00a4\u00e8\u00d2\u00b9\u00d2\u00c2\u00cb\u00b9\u00e9\u00d2","3.00",totinc,tottax," "});

           // Index 0 of the result is the tax number and index 1 its sequence, both stored against
           // the submission.
           String[] temp = SalesBenefit.mainRteTaxCerTaxDet(action,taxdet);
           String taxno = temp[0];
           String seqTax = temp[1];
           System.out.println("\ttaxno: " + taxno + "\tseq: " + seqTax);

           boolean rTax = SalesBenefit.insertRteReferenceTax(referencetax,branch,taxno,seqTax,rteno);
           // The message carries the record's last error and the keys tried, so a failed reference
           // insert aborts the whole call.
           if (! rTax)
                 throw new Exception("insertRteReferenceTax error: " + referencetax.lastError() + "  branch: " + branch + "  taxno: " + taxno + "  seq: " + seqTax + "  reference: " + rteno);
      }

       dsubmit.close();
       // Fields are nulled after closing so the finally block does not close them a second time.
       dsubmit = null;
       summaryvoucher.close();
       summaryvoucher = null;

       filesOpen = false;
       closeFile();

      }

      } else if (action.charAt(0) == 'D'){
      if (type.charAt(0) == 'S')
      {
      // ------------------------
      // delete tax cer / tax det
      // ------------------------
     openFile(DateInfo.sysDate().substring(0,4));
     filesOpen = true;

     // Read before the voucher lookup; these stored keys, not the voucher, identify which
     // certificate to delete.
     String[] referenceTax = SalesBenefit.getRteReferenceTax(referencetax,rteno);

     String branch = referenceTax[0];
     String taxno = referenceTax[1];
     String seqtax = referenceTax[2];
     
     System.out.println("\tbranch: " + branch + "\ttaxno: " + taxno + "\tseq: " + seqtax);

      dsubmit = CFile.opens("cdsubmit@cbranch");
      summaryvoucher = CFile.opens("summaryvoucher@cbranch");

     //----------------------
     voucher = SalesBenefit.getRteVoucherInc(summaryvoucher,dsubmit,rteno);

    if ( voucher == null)
       {
    System.out.println("search ulipsummaryvoucher "+rteno+" "+action+" ====================");
    voucher = new SearchUlipSummaryVoucher().getRteUlipVoucherIncomeBySubmitNo(rteno,action);
       }

        if( voucher != null)
         {
           
            String mrtedT = voucher[6];
             System.out.println("\tdate: " + mrtedT);

                // Only an eight-character date leads to deletion; otherwise the certificate and
                // its reference stay in place.
                if (mrtedT.trim().length()==8)
                {
                  taxdet.add(new String[] {action,mrtedT,branch,taxno});
                  SalesBenefit.mainRteTaxCerTaxDet(action,taxdet);
 
                  // -- delete referencetax --
                  SalesBenefit.deleteRteReferenceTax(referencetax,rteno);
                }
         }

      // Cleared before closeFile so a throw from it is not retried in the finally block.
      filesOpen = false;
      closeFile();

      dsubmit.close();
      dsubmit = null;
      summaryvoucher.close();
      summaryvoucher = null;

      }}
      return true;

    }catch(Exception e){
      // Only the message survives; the cause's type and stack trace are dropped.
      throw new Exception("maintainTaxcerTaxdet error: " +e.getMessage());
    }finally{
      if (dsubmit != null)
        try { dsubmit.close(); } catch (Exception x) {}
      if (summaryvoucher != null)
        try { summaryvoucher.close(); } catch (Exception x) {}
      if (filesOpen)
        try { closeFile(); } catch (Exception x) {}
    }

 }

 //-----------------------------------------------------------------------------
 public void openFile(String year) throws Exception  {
    try{


          // The year suffix makes each call read and write that year's reference file only.
          referencetax = CFile.opens("referencetax"+year+"@cbranch"); // branch
          salesvat = CFile.opens("salesvat@sales");

          person = CFile.opens("person@sales");
          oldperson = CFile.opens("oldperson@sales");
          name = CFile.opens("name@sales");
          oldname = CFile.opens("oldname@sales");
          address = CFile.opens("address@sales");
          oldaddress = CFile.opens("oldaddress@sales");

        }catch(Exception e){
            throw new Exception("openFile error: "+e.getMessage());
        }
 }

 //---------------------------------------------------------------------------
 public void closeFile() throws Exception  {
   try{

         // The first close that throws stops the rest and is rethrown with a prefix.
         referencetax.close();
         salesvat.close();

         person.close();
         oldperson.close();
         name.close();
         oldname.close();
         address.close();
         oldaddress.close();

     }catch(Exception e){
         throw new Exception("closeFile error: "+e.getMessage());
         }
 }

 //---------------------------------------------------------------------------
 public static void main(String[] args){
     try{
         BlMaintainTaxcerTaxdet xx = new BlMaintainTaxcerTaxdet();
         // Expects type, submission number and action as the first three arguments; fewer makes
         // the catch print the error.
         System.out.println("maintainTaxcerTaxdet: "+args[0] + " " + args[1] + " " + args[2]);

         System.out.println("insert: " + xx.maintainTaxcerTaxdet(args[0],args[1],args[2]));

         }catch(Exception e){
            System.out.println("main error: "+e.getMessage());
         }
   }



}
