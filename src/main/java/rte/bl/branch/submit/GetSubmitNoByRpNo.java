/*
 * Handles a request whose parameter is a one-element array holding a receipt number, and returns
 * the submit number found for it.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class GetSubmitNoByRpNo extends  Mrte{
  Mrecord ms ,rp;
  public boolean paramOK(Object obj){
      return CheckParam.checkObjectArray(obj,1);
  }
  public Object result(Object obj)throws Exception{
        Object data[] = (Object[])obj;
        String rpNo = (String)data[0];
        return this.doGetSubmitNo(rpNo);

  }
  public String doGetSubmitNo(String rpNo) throws Exception{
       System.out.println(""+rpNo);
       Mrecord rc = CFile.opens("" );
       Mrecord spl = CFile.opens("" );
       Mrecord cc = CFile.opens("" );
       String submitNo = "";
       // Three files are checked in turn and the first exact key match supplies submitNo; if none
       // matches, the empty string is returned.
       if(rc.equal(rpNo)){
           submitNo = rc.get("submitNo");
       }else if (spl.equal(rpNo)){
           submitNo = spl.get("submitNo");
       }else if (cc.equal(rpNo)){
           submitNo = cc.get("submitNo");
       }
       System.out.println(" submitNo"+submitNo);
       return submitNo;
       
      } 
}
