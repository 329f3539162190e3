/*
 * Writes one address record into nbaddress from raw bytes loaded into an Naddress layout; the key
 * tempPolicyNo+addressType+sequence decides between updating the existing record and inserting a
 * new one.
 */
package rte.bl.branch.newcase;

import layout.branch.Naddress;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

public class UpdateInvalidAddress extends Mrte
{
   /**
    * Accepts any object, so a value that is not a byte array fails at the cast in result.
    */
   public boolean paramOK(Object o) {
      return true;
   }

   public Object result(Object o) throws Exception
   {
      byte[] record = (byte[]) o;
      Naddress naddress = new Naddress();
      naddress.putBytes(record);

      Mrecord mrec = CFile.opens("cbranch","nbaddress");

      //update invalid address from branch
      if(mrec.equal(naddress.get("tempPolicyNo")+naddress.get("addressType")+naddress.get("sequence")))
         mrec.update(naddress);
      //else add new
      else
         mrec.insert(naddress);

      return null;
   }
}
