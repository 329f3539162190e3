/*
 * Validates a nine-string new-case request, then checks a combined history sum against a fixed
 * limit. result rejects any blank value among the first eight elements and asks
 * CreditProcedure.canPayBycreditCard whether the policy type, plan, pay date, mode and premium
 * allow card payment. It then hands off to checkIhistory, which sends one shared parameter vector
 * to three search services, loads each reply into its own Ihistory, joins them into one record and
 * adds the deposit to its smLife field. The outcome is the string "TRUE" when the sum is not above
 * the limit, or a message string when it is; blank input, a refused card payment or a failed
 * service call raise an Exception instead.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import layout.underwrite.Ihistory;

import manit.M;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.CreditProcedure;
import utility.rteutility.PublicRte;

public class CheckConditionPre extends Mrte{
  
  /**
   * Only input that CheckParam.checkStringArray accepts for a length of 9 gets through, matching
   * the nine positional fields read in result.
   */
  public boolean paramOK(Object obj)
  {
    return CheckParam.checkStringArray(obj,9);
  }
  
  public Object result(Object obj)
    throws Exception
  {
    System.out.println("CheckConditionPre parameter 8");
    
    String[] objs  = (String[])obj;
    
    String idNo        = objs[0];
    String policyType = objs[1];
    String planCode    = objs[2];
    String payDate    = objs[3];
    String mode        = objs[4];
    String premium    = objs[5];
    String firstName    = objs[6];
    String lastName    = objs[7];
    String deposit    = objs[8];
    
    
    // User Not input value
    String[] values 	= {
      idNo,
      policyType,
      planCode,
      payDate,
      mode,
      premium,
      firstName,
      lastName
    };
    
    // Each label is paired by index with values, so the two arrays must keep the same order and
    // length. The deposit is not in values, so only the first eight fields must be non-blank.
    String[] label 		= {
      M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00ba\u00d1\u00b5\u00c3\u00bb\u00c3\u00d0\u00aa\u00d2\u00aa\u00b9"),
      M.stou("\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"),
      M.stou("\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"),
      M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2"),
      M.stou("\u00c7\u00d4\u00b8\u00d5\u00a1\u00d2\u00c3\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2"),
      M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"),
      M.stou("\u00aa\u00d7\u00e8\u00cd"),
      M.stou("\u00b9\u00d2\u00c1\u00ca\u00a1\u00d8\u00c5")
    };
    
    // The check stops at the first blank field in array order. If both names are spaces, the
    // message ends with label[6] and lastName is never reached. Blank means empty after trim, so a
    // value of only spaces fails too.
    for (int i= 0 ; i < values.length ; i++)
    {
      if(values[i].trim().length() == 0)
      {
        throw new Exception(M.stou("\u00a1\u00c3\u00d8\u00b3\u00d2\u00a1\u00c3\u00cd\u00a1 ") + label[i]);
      }
    }
    
    System.out.println("idNo="+idNo);
    System.out.println("policyType="+policyType);
    System.out.println("planCode="+planCode);
    System.out.println("payDate="+payDate);
    System.out.println("mode="+mode);
    System.out.println("premium="+premium);
    System.out.println("firstName="+firstName);
    System.out.println("lastName="+lastName);
    
    // 2. Check can pay by credit card
    if(!new CreditProcedure().canPayBycreditCard(
      policyType,
      planCode,
      payDate,
      mode,
      premium))
    {
      // A false answer ends the request with an exception before any history search, so the three
      // search services are reached only for cases that may be paid by card.
      throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00b4\u00e9\u00c7\u00c2\u00ba\u00d1\u00b5\u00c3\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00e4\u00b4\u00e9"));
    }
    System.out.println("check pay credit OK!!!");
    
    //case 3 : compare ihistory for more than 2,000,000
    
    return checkIhistory(
      idNo,
      policyType,
      planCode,
      payDate,
      firstName,
      lastName,
      deposit);
  }
  
  /**
   * Runs the master, application and branch searches in that order and returns either "TRUE" or a
   * message that includes the joined smLife. Each reply is cast to Object[] and its first element
   * to String[], so a reply of any other shape fails here with a ClassCastException.
   */
  String checkIhistory(
    String idNo,
    String policyType,
    String planCode,
    String payDate,
    String firstName,
    String lastName, String deposit) throws Exception 
{
    System.out.println ("checkIhistory");
    Vector vc = new Vector () ;
    // The entries are positional, so their order must stay as built: two FALSE flags, the first
    // character of policyType, 'I', plan code, id number, pay date, a zero temp policy number,
    // three zero strings and the first/last name pair.
    vc.add (Boolean.FALSE) ;
    vc.add (Boolean.FALSE) ;
    // policyType.charAt(0) cannot fail here, because the blank check in result already rejected an
    // empty or all-space policy type.
    vc.add (new Character (policyType.charAt(0))) ;
    vc.add (new Character ('I')) ;	// life uw pol k2 agt
    vc.add (planCode) ;
    vc.add (idNo) ;
    vc.add (payDate) ;
    vc.add ("00000000") ;//tempPolicyNo
    
    // in case of carId not available
    vc.add (new String [] {"00000000","00000000","00000000"} ) ;
    vc.add (new String [] {firstName, lastName }) ;
    
    //check master
    System.out.println ("From Master");
    // The same vc object goes to all three searches through callRte, so a non-zero status from any
    // one of them aborts the whole check with an exception.
    Object[] info = (Object[])
    callRte("searchmaster","rte.search.master.mstnewcase.MstSearch", vc) ;
    
    Ihistory ih_master = new Ihistory (false,policyType.charAt(0),'I') ;
    ih_master.fromStrings ((String[]) info[0]) ;
    
    //check appln
    System.out.println ("From Appln");
    info = (Object[])
    callRte("searchcunderwrite","rte.search.underwrite.checker.AppSearch",vc) ;
    Ihistory ih_appln = new Ihistory (false,policyType.charAt(0),'I') ;
    ih_appln.fromStrings ((String[]) info[0]) ;
    
    //check branch
    System.out.println ("From Branch");
    info = (Object[])
    callRte("searchbranch","rte.search.branch.newcase.BraSearch", vc) ;
    Ihistory ih_branch = new Ihistory (false,policyType.charAt(0),'I') ;
    ih_branch.layout().fieldName();
    ih_branch.fromStrings ((String[]) info[0]) ;
    
    //join from 3 places
    Ihistory ih_all = new Ihistory (false,policyType.charAt(0),'I') ;
    // The freshly built ih_all takes the master, application and branch records in turn, and
    // smLife is read from this joined record rather than from any single source.
    ih_all.joinRecord(ih_master);
    ih_all.joinRecord(ih_appln);
    ih_all.joinRecord(ih_branch);
    
    // ss combines the joined smLife with the deposit string from the request, and the deposit was
    // never checked for blanks in result.
    String ss = M.addnum(ih_all.get("smLife"),deposit);
    
    //check for more than 2,000,000
    
    System.out.println (">>>>>>> smLife  "+ih_all.get("smLife")+ "   "+deposit+ "   total sum = " + ss) ; 
    
    // A message is returned only when M.cmps puts ss above "2000000"; otherwise the method falls
    // through to "TRUE". Inside, the branch depends on smLife alone: equal to "0", at or above
    // "2000000", or anything else.
    if (M.cmps(ss,"2000000") > 0)
    {
      System.out.println ("sum > 2,000,000") ;
      if (M.cmps(ih_all.get("smLife"),"0") == 0)
      {
        return M.stou("\u00a4\u00d3\u00a2\u00cd\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00cd\u00cd\u00b9\u00e4\u00c5\u00b9\u00ec (E-App) \u00a8\u00d3\u00a1\u00d1\u00b4\u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c3\u00c7\u00c1\u00b7\u00d8\u00b9\u00e0\u00b4\u00d4\u00c1\u00b5\u00e9\u00cd\u00a7\u00e4\u00c1\u00e8\u00e0\u00a1\u00d4\u00b9 2 \u00c5\u00e9\u00d2\u00b9 (\u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e0\u00b4\u00d4\u00c1\u00a2\u00cd\u00a7\u00c5\u00d9\u00a1\u00a4\u00e9\u00d2\u00b7\u00e8\u00d2\u00b9\u00b9\u00d5\u00e9 "
          + M.edits(ih_all.get("smLife"))+M.stou(" \u00ba\u00d2\u00b7 \u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e3\u00cb\u00c1\u00e8\u00bc\u00e8\u00d2\u00b9 E-App \u00b5\u00e9\u00cd\u00a7\u00e4\u00c1\u00e8\u00e0\u00a1\u00d4\u00b9 2 \u00c5\u00e9\u00d2\u00b9\u00ba\u00d2\u00b7"));
      }
      else if (M.cmps(ih_all.get("smLife"),"2000000") >= 0)
      {
        return M.stou("\u00a4\u00d3\u00a2\u00cd\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00cd\u00cd\u00b9\u00e4\u00c5\u00b9\u00ec (E-App) \u00a8\u00d3\u00a1\u00d1\u00b4\u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 \u00c3\u00c7\u00c1\u00b7\u00d8\u00b9\u00e0\u00b4\u00d4\u00c1\u00b5\u00e9\u00cd\u00a7\u00e4\u00c1\u00e8\u00e0\u00a1\u00d4\u00b9 2 \u00c5\u00e9\u00d2\u00b9 (\u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e0\u00b4\u00d4\u00c1\u00c5\u00d9\u00a1\u00a4\u00e9\u00d2\u00c3\u00d2\u00c2\u00b9\u00d5\u00e9 ")
        + M.edits(ih_all.get("smLife"))
        + M.stou(" \u00ba\u00d2\u00b7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00e8\u00a7\u00a4\u00d3\u00a2\u00cd\u00bc\u00e8\u00d2\u00b9 E-App \u00e4\u00b4\u00e9");
      }
      else
      {
        // This branch is reached when smLife is neither equal to "0" nor at or above "2000000". It
        // is the only message that also carries M.subnum("2000000", smLife).
        return M.stou("\u00a4\u00d3\u00a2\u00cd\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00cd\u00cd\u00b9\u00e4\u00c5\u00b9\u00ec (E-App) \u00a8\u00d3\u00a1\u00d1\u00b4\u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c3\u00c7\u00c1\u00b7\u00d8\u00b9\u00e0\u00b4\u00d4\u00c1\u00b5\u00e9\u00cd\u00a7\u00e4\u00c1\u00e8\u00e0\u00a1\u00d4\u00b9 2 \u00c5\u00e9\u00d2\u00b9 (\u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e0\u00b4\u00d4\u00c1\u00a2\u00cd\u00a7\u00c5\u00d9\u00a1\u00a4\u00e9\u00d2\u00b7\u00e8\u00d2\u00b9\u00b9\u00d5\u00e9 "
          + M.edits(ih_all.get("smLife"))+M.stou(" \u00ba\u00d2\u00b7 \u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e3\u00cb\u00c1\u00e8\u00bc\u00e8\u00d2\u00b9 E-App \u00b5\u00e9\u00cd\u00a7\u00e4\u00c1\u00e8\u00e0\u00a1\u00d4\u00b9 "))
          + M.edits(M.subnum("2000000",ih_all.get("smLife")))
          + M.stou(" \u00ba\u00d2\u00b7)");
      }
    }
    
    // This is also the result when ss compares exactly equal to "2000000", since only a positive
    // M.cmps result leads to a message.
    return "TRUE";
}
  
  
    /**
     * A non-zero status is thrown as an exception carrying the returned value. Otherwise the
     * value is returned.
     */
    private Object callRte(String xcs,String xrte,Object obj) throws Exception
{
    Result res = PublicRte.getResult (xcs,xrte,obj) ;
    if(res.status() != 0)
    throw new Exception (xrte + " Exit : " + res.value().toString());
    return res.value () ;
}

    
    public static void main(String[] args) {
        try{
            M.stou("\u00cd\u00b9\u00d8\u00c7\u00d1\u00b5");
            M.stou("\u00a2\u00cd\u00ba\u00b7\u00cd\u00a7");
            // With no arguments, the run uses the built-in sample request. Otherwise it needs at
            // least nine arguments, and fewer raise an ArrayIndexOutOfBoundsException, which the
            // catch below prints.
            if (args.length==0)
            {
                String[] objs;
                objs = new String[9];
                objs[0]="1100000000000";
                objs[1]="O";
                objs[2]="NH";
                objs[3]="25561122";
                objs[4]="1";
                objs[5]="500000";
                objs[6]=M.stou("\u00c1\u00d9\u00ce\u00d3\u00c1\u00d1\u00b4\u00ba\u00d2\u00a4\u00cd\u00c3\u00d5 ");
                objs[7]=M.stou("\u00c2\u00d9\u00e2\u00ab\u00ea\u00d0");
                objs[8]="100000";
                Result res = new CheckConditionPre().execute(objs);
                
                System.out.println("Result : " + res.value().toString());
            }
            else
            {
                Result res = new CheckConditionPre().execute(
                    new String[]{
                        args[0],
                        args[1],
                        args[2],
                        args[3],
                        args[4],
                        args[5],
                        args[6],
                        args[7],
                        args[8],
                    });
                
                System.out.println("Result : " + res.value().toString());
            }
        }
        
        catch(Exception e){
            e.printStackTrace();
            System.out.println("error : " + e.getMessage());
        }
    }
    
}
