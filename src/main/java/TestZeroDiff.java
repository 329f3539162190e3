/*
 * Records in diffapprove the policy number of each submission after key ADJ with a negative
 * saleBenefit whose application payDate shares its first six characters with the submission's
 * sysDate.
 */
import manit.M;
import manit.Masic;
import manit.Mrecord;

public class TestZeroDiff
{
  public TestZeroDiff()
  {
  }

  public static void main(String[] args)
  {
    Mrecord dsb = Masic.opens("dsubmit@cbranch");
    Mrecord nb = Masic.opens("nbapplication@cbranch");
    Mrecord diff = Masic.opens("diffapprove@cunderwrite");


    for (boolean ok = dsb.great("ADJ"); ok; ok=dsb.next())
    {
      if (M.cmps(dsb.get("saleBenefit"),"0")<0)
      {
          if (nb.equal(dsb.get("tempPolicyNo")))
          {
              if (M.cmps(nb.get("payDate").substring(0,6),
                         dsb.get("sysDate").substring(0,6) ) == 0)
              {

                  // The record is reset with '0' before only policyNo is set and inserted.
                  diff.set('0');
                  diff.set("policyNo",nb.get("policyNo") );
                  diff.insert();
              }
          }
      }
    }


  }
}
