/*
 * Gathers a display record for one policy from an inactive master file: the policy number, the
 * insured name, a two-line address joined by a space, and a slash-separated chain of
 * sales-structure names. execute picks the master file from the type and calls getPolicy.
 * getPolicy reads the name, address and sales IDs from the policy record and passes each to
 * getName, getAddress and getStructure. Each helper catches its own exceptions and returns its
 * default value, so a failed lookup gives blanks rather than an error result.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.prename.Prename;

public class RteInactiveData  implements Task{
     Mrecord f = null;
     Mrecord faddr = null;
     Mrecord fname = null;

     public Result execute(Object o){
      System.out.println("********************** RteFrmReportTeam ***********************");
     Object obj = null;
     
     if(!(o instanceof Object[])) return new Result("Invalid Parameter  : Object [] {type,name}",-1);
     Object[] buff = (Object[])o;
     String policyNo = (String)buff[0];
     String type = (String)buff[1];
     Vector vData = null;
     
       try{
          System.out.println("policyNo=="+policyNo);
          System.out.println("type=="+type);
          // Any type other than "O" or "I", including an empty string, opens the whl master file.
          if(type.equals("O") ){
            f = CFile.opens("in_ordmast@mstinactive");
          }else if (type.equals("I")){
            f = CFile.opens("in_indmast@mstinactive");
          }else{
            f = CFile.opens("in_whlmast@mstinactive");
          }
          vData = getPolicy(policyNo,type);
          System.out.println("vData.size="+vData.size());
          return new Result(vData,0);
       }catch(Exception e){
                 return new Result("error in RteInactiveData:"+e.getMessage(),-1);
        }
     }

  public Vector getPolicy(String policyNo,String type){
      System.out.println("getPolicy method");    
      Vector vecInd = new Vector();
      String [] address;
      String name ="";
      String  fullAddr   = "";
    // สำหรับ struct
      String struct="";

      try{
	      String nameID="";
	      String contactAddressID="";
	      String salesID="";

        // When the policy is not found the three IDs stay empty, yet the lookups below still run
        // with those empty keys.
        if(f.equal(policyNo)){
          nameID    = f.get("nameID");
          contactAddressID =  f.get("contactAddressID");
          salesID =  f.get("salesID");
        }
         address = getAddress(contactAddressID);
         fullAddr  = address[0] + " "+ address[1];
         name = getName(nameID);
         struct =getStructure(salesID);
         
         vecInd.addElement(policyNo);
         vecInd.addElement(name);
         vecInd.addElement(fullAddr);
         vecInd.addElement(struct);
         System.out.println("vecInd.size =="+vecInd.size());
      }catch(Exception e){
            System.out.println("rte error"+e.getMessage());
       }
    return vecInd;
  }

   /**
    * Returns {"",""} if opening or formatting throws; a missing address record still formats the
    * empty fields.
    */
   public String [] getAddress(String contactAddressID){
      System.out.println("getAddress method contactAddressID="+contactAddressID);
      String address = "";
      String tumbon = "";
      String zipCode = "";
      String [] fullAddr = {"",""};
      try{
        faddr = CFile.opens("address@mstperson");
        if(faddr.equal(contactAddressID)){
          address = faddr.get("address");
          tumbon = faddr.get("tumbon");
          zipCode = faddr.get("zipCode");
        }
        System.out.println("address="+address);
        System.out.println("tumbon="+tumbon);
        System.out.println("zipCode="+zipCode);
        fullAddr  = AddressFnc.format2LineAddress(address,tumbon,zipCode);
      }catch(Exception e){
            System.out.println("rte error"+e.getMessage());
       }
	 return fullAddr;
  }

  /**
   * The prefix abbreviation runs straight into firstName with no space, followed by a space and
   * lastName; the result is empty when nameID is not found or on error.
   */
  public String getName(String nameID){
    System.out.println("getName method");    
      String name = "";
  try{
        fname = CFile.opens("name@mstperson");
        if(fname.equal(nameID)){
          name = Prename.getAbb(fname.get("preName"))  +fname.get("firstName")+" "+fname.get("lastName");
          System.out.println("name=="+name);
        }      
     }catch(Exception e){
            System.out.println("rte error"+e.getMessage());
       }
  return name;
  }

 public String getStructure(String salesID){
      String struct = "";
      String fullname="-";
      int current=0;
       try {
            Mrecord fSTRUCT = CFile.opens("struct@sales");
            Mrecord fPERSON = CFile.opens("person@sales");
            Mrecord fNAME   = CFile.opens("name@sales");

            fSTRUCT.start(1);
            if (fPERSON.equal(salesID)){
                  fullname ="-";
                  if (fNAME.equal(fPERSON.get("nameID"))){
                     fullname = fNAME.get("firstName").trim()+" "+fNAME.get("lastName").trim();
                  }

                 // Position of highStrid's first letter in "_ABDGHL": '_' gives 0, 'A' 1, 'B' 2,
                 // 'D' 3, and a letter outside the string gives -1, which skips the fill loop.
                 current = "_ABDGHL".indexOf(fPERSON.get("highStrid").charAt(0));
                 // With 'B' the person's own name is added twice, then the loop adds two ancestors
                 // for four parts in all; 'G', 'H' or 'L' add the own name 4, 5 or 6 times and
                 // skip the climb.
                 for (int i=0;i<current;i++) struct = addStruct(struct,fullname);
                 // Climbs one parent per pass until current reaches 4, and any missing link
                 // returns the chain built so far; a parent with no name record adds "-".
                 while (current<4) {
                   fullname = "-";
                   if (!fSTRUCT.equal(salesID))
                       return struct;
                   // Each start call switches the index before the next lookup: index 1 is
                   // searched with salesID, and index 0 with parentStrid to reach the parent's
                   // row.
                   salesID = fSTRUCT.get("parentStrid");fSTRUCT.start(0);
                   if (!fSTRUCT.equal(salesID))
                       return struct;
                   salesID = fSTRUCT.get("salesID");fSTRUCT.start(1);
                   if (!fPERSON.equal(salesID))
                      return struct;
                    if (fNAME.equal(fPERSON.get("nameID")))
                       fullname = fNAME.get("firstName").trim()+" "+fNAME.get("lastName").trim();
                      current++;
                   struct = addStruct(struct,fullname);
                }
            }
        } catch(Exception ex) {
            System.out.println("RteInactiveData.getStruct() Error : "+ex.getMessage());
        }
        return struct;
 }

    /**
     * Joins parts with "/" and adds no separator before the first part, e.g. "" plus "X" gives
     * "X", then "Y" gives "X/Y".
     */
    String addStruct(String struct,String part){
        if (struct.length() > 0)struct += "/";
        return struct += part;
    }
}
