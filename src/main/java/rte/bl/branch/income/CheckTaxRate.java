/*
 * Lists every tax-rate record with the branch and deposit number of its salesperson. It deletes
 * each record whose salesperson belongs to the given branch.
 */
package rte.bl.branch.income;

import manit.Mrecord;

import utility.cfile.CFile;

public class CheckTaxRate 
{
    public void check(String branch)
    {
       try
       {
           Mrecord taxrate = CFile.opens("taxrate@cbranch");
           Mrecord person  = CFile.opens("person@sales");
           Mrecord oldperson = CFile.opens("oldperson@sales");
           System.out.println(" *****************  From taxrate  *****************  ");
           String brc = "";
           String accountno = "";              
           boolean st = taxrate.first();
           // brc and accountno are reset on each pass, so a sales ID found in neither person file
           // shows no branch or deposit number.
           while(st)
           {
              brc = "";
              accountno = "";
              // The current person file is checked first, and oldperson only when the ID is not
              // found there.
              if (person.equal(taxrate.get("salesID")))
              {
                   brc = person.get("branchCode"); 
                   accountno = person.get("depositNo");
              }
              else if (oldperson.equal(taxrate.get("salesID")))
              {
                   brc = oldperson.get("branchCode"); 
                   accountno = oldperson.get("depositNo");
              }
              System.out.println("id = "+taxrate.get("salesID")+ " taxrate =  "+ taxrate.get("taxRate")+" lower rate = "+taxrate.get("lowerRate")+" status = " + taxrate.get("taxStatus") +  " branch = "+ brc + " depno = "+accountno);
              if (brc.equals(branch))
                    taxrate.delete();
              st = taxrate.next();
          } 
          taxrate.close();
          person.close();
          oldperson.close();
       }
       catch(Exception e)
       {
          // Any failure is only printed, and the files are closed only on the normal path.
          System.out.println(e);
       }    
    }
    public static void main(String b[])
    {
        new CheckTaxRate().check(b[0]);    
    }    
}
