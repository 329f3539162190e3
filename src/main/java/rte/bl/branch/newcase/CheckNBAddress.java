/*
 * Collects new-business cases with missing data for one pay date and returns them in a Vector,
 * choosing the check by the first character of kind. For kinds '1' and '3', it walks every opened
 * branch in brafile and, through nbapplication, each application of that branch with the given
 * payDate. Kind '1' gathers temp policy numbers whose nbaddress rows have a blank address, and
 * kind '3' those whose nbguardian row has both names blank. Kind '2' instead scans the hkbn table
 * for that payDate, returns a colon-joined line for each record with both names blank and deletes
 * that record. Any other kind returns an empty Vector.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class CheckNBAddress extends Mrte
{
  public boolean paramOK(Object obj)
  {
    return CheckParam.checkStringArray(obj, 2);
  }
  
  public Object result(Object obj) throws Exception
  {
    // parameter
    String[] objs = (String[])obj;
    String kind = objs[0];
    String payDate = objs[1];
    
    Mrecord xbrafile = CFile.opens("brafile@commontable");
    
    Mrecord xnbapplication = CFile.opens("nbapplication@cbranch");
    Mrecord xnbaddress = CFile.opens("nbaddress@cbranch");
    Mrecord xnbguardian = CFile.opens("nbguardian@cbranch");
    
    // The scan below seeks with branch followed by payDate and stops as soon as caseOwnerBranch or
    // payDate differs, so it depends on the record order that start(4) selects.
    xnbapplication.start(4);
    
    Vector rpNoVc = new Vector();
    
    // An empty kind throws StringIndexOutOfBoundsException at charAt(0).
    if ((kind.charAt(0) == '1') || (kind.charAt(0) == '3'))
    {
	    for (boolean brok = xbrafile.first(); brok; brok = xbrafile.next())
	    {
	      if (xbrafile.get("opened").charAt(0) == 'Y')
	      {
	        System.out.println(xbrafile.get("branch"));
	        
	        for (boolean tempok = xnbapplication.equalGreat(xbrafile.get("branch") + payDate); (
	          (tempok) && (xnbapplication.get("caseOwnerBranch").equals(xbrafile.get("branch"))) && (xnbapplication.get("payDate").equals(payDate))); tempok = xnbapplication.next())
	        {
	          if (kind.charAt(0) == '1')
	          {
	            if (xnbapplication.get("yymm").equals("0000"))
	            {
	              // Only nbaddress rows with this application's tempPolicyNo are examined. A
	              // policy with several blank-address rows is added once per row, so the Vector
	              // can hold duplicates.
	              boolean aok = xnbaddress.great(xnbapplication.get("tempPolicyNo"));
	              while ((aok) && (xnbaddress.get("tempPolicyNo").equals(xnbapplication.get("tempPolicyNo"))))
	              {
	                // A country code other than THA is only printed and does not add the case to
	                // the result.
	                if (!xnbaddress.get("countryCode").equals("THA")) {
	                  System.out.println(xnbaddress.get("tempPolicyNo") + ":" + xnbaddress.get("countryCode"));
	                }
	                if (xnbaddress.get("address").trim().length() == 0)
	                {
	                  System.out.println(xnbaddress.get("tempPolicyNo"));
	                  rpNoVc.addElement(xnbaddress.get("tempPolicyNo"));
	                }
	                aok = xnbaddress.next();
	              }
	            }
	          }
	          else if ((kind.charAt(0) == '3') && 
	            (xnbguardian.equal(xnbapplication.get("tempPolicyNo"))) && (
	            (xnbguardian.get("firstName").trim().length() == 0) && (xnbguardian.get("lastName").trim().length() == 0)))
	          {
	            System.out.println(xnbguardian.get("tempPolicyNo"));
	            rpNoVc.addElement(xnbguardian.get("tempPolicyNo"));
	          }
	        }
	      }
	    }
    }
    else if (kind.charAt(0) == '2') {
	     // The table name is built from payDate, so each pay date reads its own hkbn table in
	     // cunderwrite.
	     Mrecord hkbntemp = CFile.opens(new StringBuffer().append("hkbn").append(payDate).append("@cunderwrite").toString());
        for (boolean ok = hkbntemp.first(); ok; ok = hkbntemp.next())
        {
          if ((hkbntemp.get("firstName").trim().length() != 0) || (hkbntemp.get("lastName").trim().length() != 0))
            continue;
          System.out.println(new StringBuffer().append(hkbntemp.get("applicationNo")).append(":").append(hkbntemp.get("firstName")).toString());
          rpNoVc.addElement(new StringBuffer().append(hkbntemp.get("applicationNo")).append(":").append(hkbntemp.get("firstName")).append(":").append(hkbntemp.get("lastName")).append(":").append(hkbntemp.get("sex")).append(":").append(hkbntemp.get("birthDate")).append(":").append(hkbntemp.get("age")).append(":").append(hkbntemp.get("parentClass")).append(":").append(hkbntemp.get("idNo")).append(":").append(hkbntemp.get("cardType")).append(":").append(hkbntemp.get("reserve")).toString());
          // Each reported record is deleted right after its line is added, so a second run with
          // the same payDate no longer returns it.
          hkbntemp.delete();
        }
    }
    return rpNoVc;
  }
  void test()
    throws Exception
  {
    Mrecord xforeignadr = CFile.opens("foreignadr5708@cunderwrite");
    
    for (boolean rok = xforeignadr.first(); rok; rok = xforeignadr.next())
    {
      System.out.println(new StringBuffer().append(xforeignadr.get("applicationNo")).append(":").append(xforeignadr.get("address").trim().length() == 0).append(" :").append(xforeignadr.get("addressType")).append(":").append(xforeignadr.get("sequence")).append(":").append(xforeignadr.get("address")).append(":").append(xforeignadr.get("tumbon")).append(":").append(xforeignadr.get("zipCode")).append(":").append(xforeignadr.get("countryCode")).toString());
    }
  }
  
  public static void main(String[] args)
    throws Exception
  {
    // result is called directly with the first two arguments, and its Vector is not printed. With
    // kind '2', this still deletes the matching hkbn records.
    new CheckNBAddress().result(new String[] { args[0], args[1] });
  }
}
