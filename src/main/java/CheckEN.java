/*
 * Lists submitNo values from a sysDate range under a two-part test. The constructor walks one
 * dsubmit handle along key 2 in sysDate order and checks each row's submitNo against
 * summaryvoucher. When the submitNo changes, the constructor hands it to isClearSubmit, which
 * walks a second dsubmit handle by submitNo. Matching rows are echoed to stdout, and each number
 * is written once to the result file. All the work runs inside the constructor, so main only
 * passes the two dates.
 */
import java.io.RandomAccessFile;
import java.util.HashSet;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;



/**
 * Scans dsubmit by sysDate from startDate to lastDate. A submitNo is listed when
 * summaryvoucher holds no entry for it and all of its dsubmit rows are E/N with a zero linker.
 * Results go to /tmp/EN<startDate>-<lastDate>.TXT.
 */
class CheckEN{
    RandomAccessFile resultText=null;
    /**
     * Second dsubmit handle, used only by isClearSubmit, so that its walk by submitNo leaves the
     * outer tempdsubmit cursor where it was.
     */
    Mrecord dsf=null;
    /**
     * Probed once for each scanned row; only where it lands, read through its submitNo field, is
     * used.
     */
    Mrecord sv=null;

    CheckEN(String startDate,String lastDate) throws Exception{
    System.out.println(" ------------ Start CheckEN -------------");
         System.out.println(" startDate : " + startDate);
         System.out.println(" lastDate  : " + lastDate);

    resultText = new RandomAccessFile("/tmp/EN" + startDate +"-"
                    + lastDate +".TXT","rw");
    // Clears bytes left by an earlier run with the same dates, since opening in rw mode alone
    // keeps the old contents.
    resultText.setLength(0);
    dsf = CFile.opens("dsubmit@cbranch");
    sv = CFile.opens("summaryvoucher@cbranch");
    Mrecord tempdsubmit = CFile.opens("dsubmit@cbranch");

    tempdsubmit.start(2);
    try{
        boolean filterData =false;
        String checkSubmitNo = "000000000000";
        int count=0;
        HashSet<String> written = new HashSet<String>();
        boolean found = tempdsubmit.equalGreat(startDate);
      while (found &&
             M.cmps(tempdsubmit.get("sysDate"), lastDate) <= 0) {
         // True when equalGreat finds no key at or after this submitNo, or lands on a different
         // submitNo, meaning summaryvoucher has no row for it.
         if(!sv.equalGreat(tempdsubmit.get("submitNo")) ||
            !sv.get("submitNo").equals(tempdsubmit.get("submitNo")))
             {
           // isClearSubmit runs once for each run of consecutive rows with the same submitNo, and
           // filterData carries its answer to the rest of that run.
           if (M.cmps(checkSubmitNo, tempdsubmit.get("submitNo")) != 0) {
              count=0;
              checkSubmitNo = tempdsubmit.get("submitNo");
              filterData = isClearSubmit(tempdsubmit.get("submitNo"));
           }
           if (filterData) {
                System.out.println("***->> : " +
                tempdsubmit.get("submitNo") + " " +
                tempdsubmit.get("tempPolicyNo") + " " +
                tempdsubmit.get("rpNo") + " " +
                tempdsubmit.get("currentStatus") + " " +
                tempdsubmit.get("originalStatus") + " " +
                tempdsubmit.get("submitLinker"));
              // A submitNo can come back later in sysDate order and be checked again, so the set
              // keeps it to one line in the file.
              if(written.add(checkSubmitNo))
                  resultText.write(M.utos(checkSubmitNo + "\r\n"));
           }
         }
         found = tempdsubmit.next();
      }
    }catch(Exception e){e.printStackTrace(System.out);}
    resultText.close();
      System.out.println(" ------------ End CheckPBCase -------------");
    }

    public boolean isClearSubmit(String submitNo) throws Exception{
    boolean ret =false;
    boolean found = dsf.equalGreat(submitNo);
     // Gives false when no row has this submitNo, and stops at the first row that breaks the rule.
     // Example: rows E/N/zero, E/N/zero, P/B return false at the third row.
     while(found && M.cmps(submitNo,dsf.get("submitNo"))==0){
       if(dsf.get("currentStatus").equals("E")
          && dsf.get("originalStatus").equals("N") &&
          M.cmps(dsf.get("submitLinker"),"000000000000")==0)
           ret = true;
       else
           ret = false;
       if(!ret) break;
       found = dsf.next();
   }
   return ret;
    }

    public static void main(String args[]) throws Exception{
      new CheckEN(args[0],args[1]);
    }

}
