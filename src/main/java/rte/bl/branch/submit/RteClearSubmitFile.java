/*
 * Runs as a Task that prepares next year's dsubmit and summaryvoucher files in the cbranch store.
 * execute unpacks an Object[] holding a process code and a file name, and calls createFileSM only
 * for code 1. Every outcome is wrapped in a Result whose number is 0 on success, -1 for a bad
 * parameter and 2 when an exception was caught.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteClearSubmitFile implements Task
{
  public Result execute(Object source)
  {
    if(!(source instanceof Object[]))
    {
      return new Result("Invalid Parameter  : Object [] { doneProcess, fileName }",-1);
    }
    Object obj[]      = (Object []) source;
    // These casts sit outside the try, so obj[0] must be an Integer and obj[1] non-null, or
    // execute throws instead of returning a Result.
    int doneProcess   = ((Integer) obj[0]).intValue();
    String fileName   = obj[1].toString();

    try
    {

      boolean ok;
      switch(doneProcess)
      {
        case 1 : ok = createFileSM(DateInfo.sysDate(),fileName);
                 return new Result(new Boolean(ok),0);

      }

    }
    catch(Exception e)
    {
      return new Result(e.getMessage(),2);
    }

    // Any doneProcess other than 1 does nothing and still reports true.
    return new Result(new Boolean(true),0);

  }

  private boolean createFileSM(String currentDate,String fileName) throws Exception
  {
	  System.out.println("  Start CreateFileSM : "+DateInfo.sysDate());
	  String submitDate = DateInfo.getSubmitDate(true,"815",currentDate);

    System.out.println(" currentDate :"+currentDate);
    System.out.println(" submitdate  :"+submitDate);

    //กรณีเป็นปีใหม่
      //ดูก่อนว่า คนละปี ใช่ไหม ถ้าคนละปี ให้ใช้ปีของ submit date
    //ถ้าเป็นไม่ใช่ คนละปี ให้ add ปีก่อนหน้าไป 1 ปี  แล้วเอาไปสร้าง file
      //ถ้ามีอยู่แล้ว ไม่ต้องสร้างใหม่
    String YY = "00" ;
    // Both dates hold the year in their first four characters. YY takes the submit year's last two
    // digits when that year is later than the current one. Otherwise it takes the digits of the
    // year after the current one, so when both dates share a year YY still names the following
    // year.
    String submitYear = submitDate.substring(0,4);
    String currYear   = currentDate.substring(0,4);

    if(M.cmps(submitYear,currYear) > 0)
    {
      YY = submitDate.substring(2,4);
    }
    else
    {
      YY = DateInfo.nextYear(currentDate, 1).substring(2,4);

    }
    
    System.out.println(" YY :"+YY);

    // isOK becomes true only when a file is newly built and then opens; if both files already
    // exist nothing is built and false is returned.
    boolean isOK = false;
    System.out.println(" --- >> 1 ");
    //dsubmit write
    if(!CFile.isFileExist("dsubmit"+YY+"@cbranch"))
    {
      System.out.println(" --- >>> 1.1 ");
      CFile.build("dsubmit"+YY+"@cbranch");

      if(CFile.opens("dsubmit"+YY+"@cbranch") != null)
        isOK = true;

      System.out.println(">>>  "+isOK);
    }

    //summaryvoucher write
    if(!CFile.isFileExist("summaryvoucher"+YY+"@cbranch"))
    {
      System.out.println(" --- >> 3.1");
      CFile.build("summaryvoucher"+YY+"@cbranch");
      Mrecord sm = CFile.opens("summaryvoucher"+YY+"@cbranch");
      System.out.println(" --- >> 4 ");
      if(sm!=null)
        isOK = true;
      System.out.println(">>>  "+isOK);
    }

   System.out.println(" isOK :"+isOK);
   return isOK;

}

  public static void main(String ss[]) throws Exception
  {
    // ss[0] is the current date and ss[1] the file name.
    new RteClearSubmitFile().createFileSM(ss[0],ss[1]);
  }
}
