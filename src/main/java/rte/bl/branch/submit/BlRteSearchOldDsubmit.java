/*
 * Checks a range of old submissions, from a start to an end submission number, in the
 * old-submission file and packs them for display. doSearchBySubmitNo opens that file and passes
 * the same handle to chkSubmitNo and then createSubmit, and closes it at the end. chkSubmitNo
 * rejects the range if the start number is absent or if rows of one owner disagree on pay status
 * or policy type. createSubmit reads the range again and returns four elements: the rows (or a
 * temp-file name), the user's name, the owner/supervisor labels built by insertCB, and the related
 * cheque or credit rows.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.AppException;

public class BlRteSearchOldDsubmit extends Mrte {
   int maxsize  = 5 ;
   public   boolean paramOK(Object param) {
      Object [] params = (Object[] )param ;
      return CheckParam.checkObjectArray(param , 2) ;

   }

   /**
    * params[0] is the start submission number and params[1] is the end one; paramOK only admits
    * two-element arrays.
    */
   public Object result(Object param) throws Exception {
      Vector result = new Vector() ;
      Object [] params = (Object[] )param ;
      result = doSearchBySubmitNo((String)params[0] , (String)params[1]);
      return result ;
   }


   public  Vector doSearchBySubmitNo(String startSubmitNo , String endSubmitNo) throws Exception {
      Mrecord dsfile = null ;


      try {

         dsfile = CFile.opens("nbolddsubmit@cbranch");

         System.out.println("RteSearchOldInfo....chkSubmitNo");

         // The check must pass before createSubmit runs, since any AppException skips the build;
         // the finally block still closes the file.
         chkSubmitNo(dsfile, startSubmitNo , endSubmitNo) ;
         System.out.println("RteSearchOldInfo....createSubmit");

         Vector result = createSubmit(dsfile,  startSubmitNo , endSubmitNo);
         System.out.println("RteSearchOldInfo....End");
         return result ;
      } catch(Exception e) {
         throw e ;
      } finally {
         if (dsfile != null)
            dsfile.close();
      }
   }

   public void chkSubmitNo(Mrecord dsfile, String startSubmitNo , String endSubmitNo ) throws AppException {
         System.out.println("chkSubmitNo.....");
         // Key 2 is the submission-number index, so equal positions on the first row of
         // startSubmitNo and next walks the range in order.
         dsfile.start(2) ;
               System.out.println("Kanda Porn chkSubmitNo....after dsfile.start.");
         if (!dsfile.equal(startSubmitNo)) {
            throw new AppException(
                  M.stou("\u00aa\u00e8\u00c7\u00a7\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00e3\u00ba\u00b9\u00d3\u00ca\u00e8\u00a7\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7 ") + startSubmitNo + "-" + endSubmitNo);
         }
         Vector owner      = new Vector() ;
         do {
            String lastStatus = "N";
            String status = "N";
            // addVds keeps the first row seen for each owner and returns it for that owner's later
            // rows; each later row is compared with it.
            Record supervisor = addVds(dsfile.copy() , owner);
            if (supervisor != null) {
               // Pay status is reduced to two classes, 'N' versus anything else, so for example
               // 'P' and 'R' count as the same class.
               if (supervisor.get("payStatus").charAt(0) != 'N')
                  lastStatus = "R";

               if (dsfile.get("payStatus").charAt(0)  != 'N')
                  status = "R";

               if (
                  lastStatus.charAt(0) != status.charAt(0)
                  || supervisor.get("typeOfPolicy").charAt(0) != dsfile.get("typeOfPolicy").charAt(0) ) {

                  throw new AppException(
                     M.stou("\u00a1\u00d3\u00cb\u00b9\u00b4\u00aa\u00d8\u00b4\u00e3\u00ba\u00b9\u00d3\u00ca\u00e8\u00a7\u00e4\u00b4\u00e9\u00b7\u00d5\u00c5\u00d0\u00aa\u00d8\u00b4  ") + startSubmitNo +
                     "-" + endSubmitNo, "1");
               }
            }
         } while (dsfile.next() &&  M.cmps(dsfile.get("submitNo") , endSubmitNo) <= 0);
          // The loop stops on a row past endSubmitNo or when next fails; if the row left in the
          // buffer still sorts below endSubmitNo, the range ended early and is rejected.
          if(M.cmps(dsfile.get("submitNo")  , endSubmitNo) < 0){
             throw new AppException( M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00e3\u00ba\u00b9\u00d3\u00ca\u00e8\u00a7\u00ca\u00d4\u00e9\u00b9\u00ca\u00d8\u00b4\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7 ") + startSubmitNo + "-" + endSubmitNo, "1");
          }

   }

   /**
    * Owners match on the first ten characters of ownerSalesID; with an empty vector the record is
    * stored and null is returned.
    */
   public Record addVds(Record payrec   , Vector owner) {
      Record rec = null;
      boolean found = false;
      int size = owner.size();
      if (size == 0) {
         owner.addElement(payrec);
         return null;
      }
      for (int i = 0; i < size; i++) {
         rec = (Record) owner.elementAt(i);
         if(M.match(10 , rec.get("ownerSalesID") , 0 , payrec.get("ownerSalesID") , 0)) {
            found = true;         
            break ;
         }
      }
      if(found)  return rec;      
      owner.addElement(payrec);
      return null;
   }

   public Vector createSubmit(Mrecord dsfile , String startSubmitNo , String endSubmitNo ) throws Exception {
      System.out.println("RteSearchOldInfo....CreateSubmit");
      Mrecord salesfile  = CFile.opens("person@sales");
      String[] fieldname = dsfile.layout().fieldName() ;
      int [] len = new int[fieldname.length] ;
      for(int i = 0 ; i < fieldname.length ; i++) {
          len[i] = dsfile.layout().length(fieldname[i]);
      }

      Record dsrec  ;

      dsfile.start(2);
		if(!dsfile.equal(startSubmitNo)) {
			throw new AppException( M.stou("\u00aa\u00e8\u00c7\u00a7\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00e3\u00ba\u00b9\u00d3\u00ca\u00e8\u00a7\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7 ") +
						startSubmitNo + "-" + endSubmitNo);
		}

      Vector result     = new Vector() ;
      Vector dstmp     = new Vector() ;
      Vector cb       = new Vector() ;

      // The twelve-zero start value makes the first row always trigger insertCB; afterwards
      // insertCB runs only when the owner differs from the previous row's.
      String oldOwner = "000000000000";
      // Copies the start row before the scan moves on; the user, payment type and policy fields
      // read after the loop come from it.
      dsrec = dsfile.copy() ;

      do {
         if(!M.match(10, oldOwner, 0, dsfile.get("ownerSalesID"), 0)) {
            insertCB(salesfile, cb, dsfile.get("ownerSalesID"), dsfile.get("supervisorSalesID"));
            oldOwner = dsfile.get("ownerSalesID");
         }

         // Only raw bytes are kept per row, so the rows can be rebuilt later on any record with
         // the same layout.
         dstmp.addElement(dsfile.copy().getBytes( ));
      }while(dsfile.next() &&  M.cmps(dsfile.get("submitNo") , endSubmitNo) <= 0);
      salesfile.close() ;
      // With maxsize 5, six rows go to a temp file and the file's name is returned; five or fewer
      // go back as the byte-array Vector itself.
      if(dstmp.size() > maxsize) {
         TempMasicFile dsout = new TempMasicFile("tmpbranch" , dsfile.layout())  ;
         dsout.keyField(true, true, new String[]{"ownerSalesID", "submitNo", "reference", "payPeriod"}) ;

         dsout.buildTemp() ;

         for(int i = 0 ; i < dstmp.size() ;i++) {
            // dsrec still holds the start record copied before the scan, and the lookups below
            // read from it.
            Record rowrec  = dsfile.copy() ;
            // putBytes overwrites the copied record with the stored row, so rowrec takes only the
            // layout from dsfile.
            rowrec.putBytes(((byte[])dstmp.elementAt(i))) ;
            dsout.insert(rowrec);

         }

         dsout.close();
         result.addElement(dsout.name()) ;

			}else {
				result.addElement(dstmp);

			}

			Result r = PublicRte.getResult("searchservice" ,
			"rte.search.service.SearchEmployeeInfo" ,
				new String[]{dsrec.get("userID")});
			if(r.status() == 0) {
					// Elements 6 and 7 of the first returned array are joined with a space; any
					// nonzero status gives "XXXXX" instead.
					String[] saleName = (String[]) ((Vector)r.value()).elementAt(0);
					result.addElement(saleName[6]+" " + saleName[7]);
			}else {
				result.addElement("XXXXX") ;
			}
			result.addElement(cb);
		Vector trx = new Vector() ;
			// Type '2' fetches the cheque and type '3' the credit rows; any other type leaves trx
			// as an empty Vector.
			switch(dsrec.get("paymentType") .charAt(0)) {
				case '2' :
					trx = getChequeRec (dsrec.get("bankCode") , dsrec.get("accountNo") ,dsrec.get("chequeNo") );
					break ;
				case '3':
						// Policy types X, Y and Z look credits up by sysDate; all others use
						// payDate.
						if((dsrec.get("typeOfPolicy")).charAt(0) == 'X' ||
 						  (dsrec.get("typeOfPolicy")).charAt(0) == 'Y' ||
						  (dsrec.get("typeOfPolicy")).charAt(0) == 'Z')
					 trx = getCreditRec(dsrec.get("sysDate") ,dsrec.get("submitBranch") , startSubmitNo );
					else
					 trx = getCreditRec(dsrec.get("payDate") ,dsrec.get("submitBranch") , startSubmitNo );
					break ;
			}
		System.out.println("RteSearchOldInfo....CreateSubmit End");
			result.addElement(trx);

         return result ;
   }


  public Vector getChequeRec(String bankCode , String accountNo ,String chqNo ) throws Exception {
    Mrecord cheque = CFile.opens("cheque@cbranch");
   	String key = bankCode+accountNo+chqNo;
    Record rec = null ;
	// The hit is accepted only if great positioned and bank, account and cheque number all equal
	// the arguments.
	if(cheque.great(key) && cheque.get("bankCode").compareTo(bankCode) == 0
		&& cheque.get("accountNo").compareTo(accountNo) == 0 && cheque.get("chequeNo").compareTo(chqNo) == 0 )
	{
    	rec= cheque.copy();
	}
	else {
		// On a miss the current buffer is reused with the three key fields set and chequeDate
		// zeroed, so the caller still gets one record.
		rec = cheque.copy();
		rec.set("bankCode", bankCode) ;
		rec.set("accountNo", accountNo) ;
		rec.set("chequeNo",  chqNo) ;
		rec.set("chequeDate", "00000000") ;
	}
    cheque.close();
  	Vector paydata = new Vector() ;
	paydata.addElement(rec.getBytes()) ;
    return paydata ;
   }

  public Vector getCreditRec(String date , String srcCode , String submitNo                                                  ) throws Exception {
   Mrecord crd = CFile.opens("credit@cbranch");
	Vector tmpData = new Vector() ;

	String key = srcCode+date;
    boolean pr = true;
	 pr = crd.great(key) ;
	// This if governs the whole while, so when the first row found has another approveDate or
	// branch, no row is collected.
	if(date.compareTo(crd.get("approveDate")) == 0 && srcCode.compareTo(crd.get("submitBranch")) == 0)
    while(pr) {
 		// Only rows whose first twelve submitNo characters match the start submission are kept;
 		// the scan goes on while branch and date still match.
 		if(M.match(12 , submitNo , 0 , crd.get("submitNo") , 0)){
			tmpData.addElement(crd.copy().getBytes())  ;
			}
	    pr = crd.next() ;
    	if(pr) {
			if(srcCode.compareTo(crd.get("submitBranch")) == 0 && date.compareTo(crd.get("approveDate")) == 0 )
		    	pr = true ;
			else
				pr = false ;
    	}

    }
    // When nothing matched, the current buffer is returned with approveDate zeroed so the result
    // is never empty.
    if(tmpData.size() == 0) {
      crd.set("approveDate", "00000000") ;
      tmpData.addElement(crd.copy().getBytes()) ;
    }
	crd.close();
    return tmpData ;
   }
	public void insertCB(Mrecord saleFile, Vector cb, String owner, String supervisor)
{
	String tmpOwner = "";
	String tmpSupervisor = "";
	System.out.println("insertCB...");
	// The deposit number from the sales file is used when found; otherwise characters 5 to 9 of
	// the ID are used, which needs an ID of at least ten characters.
	if(saleFile.equal(owner)) {
		tmpOwner = saleFile.get("depositNo");
	} else {
		tmpOwner = owner.substring(5, 10);
	}

	System.out.println("insertCB...111111111111111");
	// An owner who is their own supervisor (same first ten characters) reuses tmpOwner without a
	// second lookup.
	if(M.match(10, owner, 0, supervisor, 0)) {
		tmpSupervisor = tmpOwner;
	} else {
		if(saleFile.equal(supervisor)) {
			tmpSupervisor = saleFile.get("depositNo");
		} else {
			if (supervisor.length() == 10) {
				tmpSupervisor = supervisor.substring(5, 10);
			} else {
				tmpSupervisor = tmpOwner;
			}
		}
	}
	System.out.println("insertCB...2222222222222");
	int size = cb.size();
	String cost = null;
	if(size == 0) {
		cost = tmpOwner;
		// The label gets the supervisor in brackets only when the first five characters differ,
		// e.g. owner "12345" and supervisor "67890" give "12345(67890)".
		if(!M.match(5, tmpOwner, 0, tmpSupervisor, 0))
			cost = cost + "(" +tmpSupervisor+")";

	} else {
		// cost is cleared as soon as a stored label's first five characters match tmpOwner.
		// The owner is skipped when any stored label starts with it.
		cost = tmpOwner;
		if(!M.match(5, tmpOwner, 0, tmpSupervisor, 0))
			cost = cost + "(" +tmpSupervisor+")";
		for(int i=0; i<cb.size(); i++) {
			String tmpName[] = (String [])cb.elementAt(i);
			if(M.match(5, tmpName[0], 0, tmpOwner, 0)) {
				cost = null;
				break;
			}
		}
	}

	System.out.println("insertCB...333333333333");
	if(cost != null) {
		// Each entry pairs the display label with the full owner ID.
		String tmpName[] = {cost, owner};
		cb.addElement(tmpName);
	}

	System.out.println("insertCB...END");
}
}
