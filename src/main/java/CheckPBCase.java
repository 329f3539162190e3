/*
 * Lists submitNo values from a sysDate range whose every dsubmit row is P/B with a zero linker,
 * writing each one once to /tmp/<startDate>-<lastDate>.TXT. The constructor walks one dsubmit
 * handle on key 2 from startDate until sysDate passes lastDate, and looks only at rows whose own
 * linker is zero. A second handle, dsf, serves isClearSubmit, so its walk by submitNo does not
 * move the outer cursor.
 */
import java.io.RandomAccessFile;
import java.util.HashSet;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;



class CheckPBCase{
    RandomAccessFile resultText=null;
    Mrecord dsf=null;

    CheckPBCase(String startDate,String lastDate) throws Exception{
    System.out.println(" ------------ Start CheckPBCase -------------");
        System.out.println(" startDate : " + startDate);
        System.out.println(" lastDate  : " + lastDate);

    resultText = new RandomAccessFile("/tmp/" + startDate +"-"
                    + lastDate +".TXT","rw");
    // Clears leftovers from an earlier run with the same dates.
    resultText.setLength(0);
    dsf = CFile.opens("dsubmit@cbranch");

    Mrecord tempdsubmit = CFile.opens("dsubmit@cbranch");

    tempdsubmit.start(2);
    try{
        String checkSubmitNo="000000000000";
        boolean filterData = false;
        HashSet<String> written = new HashSet<String>();
        boolean found = tempdsubmit.equalGreat(startDate);
      while(found && M.cmps(tempdsubmit.get("sysDate"),lastDate)<=0){
          if(tempdsubmit.get("submitLinker").equals("000000000000")){
           // The check runs whenever submitNo changes between zero-linker rows, and later rows
           // with the same number reuse filterData.
           if(M.cmps(checkSubmitNo,tempdsubmit.get("submitNo"))!=0){
                int i=0;
              checkSubmitNo=tempdsubmit.get("submitNo");
              filterData = isClearSubmit(tempdsubmit.get("submitNo"));
           }
           if(filterData){
                System.out.println("***->> : " +
                tempdsubmit.get("submitNo") + " " +
                tempdsubmit.get("tempPolicyNo") + " " +
                tempdsubmit.get("rpNo") + " " +
                tempdsubmit.get("currentStatus") + " " +
                tempdsubmit.get("originalStatus") + " " +
                tempdsubmit.get("submitLinker"));
              // Drops the repeat when a submitNo turns up again later in sysDate order.
              if(written.add(checkSubmitNo))
                  resultText.write(M.utos(checkSubmitNo + "\r\n"));
            }
          }
          found = tempdsubmit.next();
      }
    }catch(Exception e){e.printStackTrace(System.out);}
    finally{
        // Closes all three files, even after the catch has printed an exception.
        tempdsubmit.close();
        dsf.close();
        resultText.close();
    }
      System.out.println(" ------------ End CheckPBCase -------------");
    }

    public boolean isClearSubmit(String submitNo) throws Exception{
    boolean ret =false;
    boolean found = dsf.equalGreat(submitNo);
     // False when no row carries this submitNo; otherwise true only if every row is P/B with a
     // zero linker, stopping at the first row that is not.
     while(found && M.cmps(submitNo,dsf.get("submitNo"))==0){
       if(dsf.get("currentStatus").equals("P")
          && dsf.get("originalStatus").equals("B") &&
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
      new CheckPBCase(args[0],args[1]);
    }

}
