/*
 * Runtime service that lists worksites with the salespeople tied to them, as a Vector of String
 * arrays, from a two-element string array of a type and a key. With key "ALL" it walks the
 * worksite file and joins each worksite to its current and historical sale assignments. Any other
 * key names an application, optionally with a salesID, and the method climbs that salesperson's
 * structure through parent entries, collecting the worksites sold by L, H or G level members. The
 * first letter of the type steers which codes count: 'w' numeric codes, 's' non-numeric ones, and
 * in the search path 'a' any.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class RteGetWorksite extends Mrte{
    
	public boolean paramOK(Object param)
	{
        return CheckParam.checkStringArray(param, 2);
	}
	
    public Object result(Object param) throws Exception
    {
       String []ps = (String [])param;
       String type = ps[0];
       String key = ps[1];
       
       Mrecord fws = CFile.opens("worksite@cbranch");
       Mrecord fsale = CFile.opens("saleforws@cbranch");
       Mrecord fhis = CFile.opens("hissaleforws@cbranch");
       Mrecord fperson = CFile.opens("person@sales");
       Mrecord fname = CFile.opens("name@sales");
       Mrecord fnb = CFile.opens("nbapplication@cbranch");
       Mrecord fnbw = CFile.opens("nbworksite@cbranch");
       // In the ALL path the person file is looked up by personID and the name file by salesID on
       // index 1; the search path later switches the person file to index 0 to look it up by
       // salesID.
       fperson.start(1);
       fname.start(1);
       Vector vs = new Vector();
       boolean cok = fws.first();
       // For type 's' the walk begins after key "A" rather than at the first worksite, skipping
       // the codes that sort before it.
       if(type.charAt(0) == 's')
           cok = fws.great("A");
       if(key.equals("ALL")){
           System.out.println("ALL "+type);
           fsale.start(1);
           fhis.start(1);
           // The current sale file is scanned before the history file, so a worksite's current
           // assignments come before its past ones in the result.
           Mrecord file[] = {fsale,fhis};
           // For type 'w' the walk ends at the first worksite whose code is not numeric; other
           // types run to the end of the file.
           while(cok && ((type.charAt(0) != 'w') ||
                   M.numeric(fws.get("worksiteCode"))))
           {
               String saleID = "";
               String saleName = "";
               String sDate = "00000000";
               String eDate = "00000000";
               // inst records whether either file had a row for this worksite; when none is found,
               // the defaults above (empty sales fields and "00000000" dates) go into the fallback
               // row.
               boolean inst = false;
               boolean fok;
               System.out.println("worksiteCode : "+fws.get("worksiteCode"));
               for(int i=0;i<2;i++){
                   // great positions near this worksite code, and the loop then reads consecutive
                   // rows while the code still matches.
                   fok = file[i].great(fws.get("worksiteCode"));
                   while(fok && file[i].
                      get("worksiteCode").equals(fws.get("worksiteCode"))){
                       inst = true;
                       saleID = file[i].get("personID");
                       saleName = "";
                       // The name is filled only when both the person and the name records are
                       // found; otherwise it stays empty.
                       if(fperson.equal(saleID) &&
                          fname.equal(fperson.get("salesID")))
                           saleName = fname.get("firstName")+"  "+fname.get("lastName");
                       sDate = file[i].get("startDate");
                       eDate = file[i].get("endDate");
                       // Each row is {worksiteCode, worksiteName, personID, full name, startDate,
                       // endDate}; a worksite with three sale rows across both files yields three
                       // entries.
                       vs.addElement(new String [] {fws.get("worksiteCode"),
                           fws.get("worksiteName"),saleID,saleName,
                           sDate,eDate});
                       fok = file[i].next();
                   }

               }
               // A worksite with no sale rows in either file still appears once, with empty sales
               // fields and zero dates.
               if(!inst)
                   vs.addElement(new String [] {fws.get("worksiteCode"),
                       fws.get("worksiteName"),saleID,saleName,
                       sDate,eDate});
               cok = fws.next();
           }
       }else{
           System.out.println("search worksite by salesID  "+type+" "+key);
           // key is tempPolicyNo, optionally followed by ":" and a salesID
           String [] arr = key.split(":");
           String tempPolicyNo = arr[0];
           String salesID = "";
           if(arr.length > 1)
               salesID = arr[1];
           // A salesID given in the key is kept; the application's salesID is used only when that
           // part is blank or absent and the application exists.
           if(fnb.equal(tempPolicyNo))
           {
               if(salesID.trim().length() == 0)
                 salesID = fnb.get("salesID");
           }
           // Index 1 of the structure file is searched by salesID here; index 0, switched to
           // below, is searched by strid.
           Mrecord strc = CFile.opens("struct@sales");
           strc.start(1);
           fsale.start(0);
           fperson.start(0);
           // Finds the first structure entry of salesID whose strid starts with 'B' or 'A'. If
           // there is none, sok ends false and no structure is walked.
           boolean sok = strc.equal(salesID);
           while(sok && M.cmps(salesID,strc.get("salesID")) == 0){
                   if(strc.get("strid").charAt(0) == 'B')
                   break;
                   if(strc.get("strid").charAt(0) == 'A')
                   break;
               sok = strc.next();
           }
           // strid is read even when the search failed; in that case sok ends false and the value
           // is not used.
           String strid = strc.get("strid");
           // The salesID is checked again because the loop can also end by stepping past that
           // salesperson's entries without a break.
           sok = sok && M.cmps(salesID,strc.get("salesID")) == 0;
           boolean bok;
           strc.start(0);
           // walk up the sales structure through the parent entries
           sok = sok && strc.equal(strid);
           while(sok){
               System.out.println(strc.get("salesID")+"  "+
                  strc.get("strid"));
               // Only entries whose strid begins with L, H or G contribute worksites; other levels
               // are just passed through while climbing.
               if(strc.get("strid").charAt(0) == 'L' ||
                  strc.get("strid").charAt(0) == 'H' ||
                  strc.get("strid").charAt(0) == 'G'){
                   System.out.println(strc.get("strid").charAt(0)+" : "+
                      strc.get("salesID")+"  "+strc.get("strid"));
                   if(fperson.equal(strc.get("salesID"))){
                       System.out.println("personID : "+fperson.get("personID"));
                       bok = fsale.equal(fperson.get("personID"));
                       while(bok && fsale.
                          get("personID").equals(fperson.get("personID"))){
                           // Sale rows whose startDate is "00000000" add nothing.
                           if(!fsale.get("startDate").equals("00000000")){
                               String wsName = "";
                               // A sale row whose worksite is not in the worksite file adds
                               // nothing.
                               if (fws.equal(fsale.get("worksiteCode"))) {
                                   wsName = fws.get("worksiteName");
                                   System.out.println(
                                       "         : " +
                                       fsale.get("worksiteCode") + "  " +
                                       wsName);
                                   // wss and pType default to "000" and "0" when the application
                                   // has no worksite record; they are the same for every row of
                                   // this call.
                                   String wss = "000";
                                   String pType = "0";
                                   if (fnbw.equal(tempPolicyNo)) {
                                       wss = fnbw.get("worksiteCode");
                                       pType = fnbw.get("purchaseType");
                                   }
                                   System.out.println("checkCondition" +
                                       (type.equals("s") &&
                                        !M.numeric(fsale.get("worksiteCode")) ||
                                        type.equals("w") &&
                                        M.numeric(fsale.get("worksiteCode"))));
                                   // && binds tighter than ||, so this reads (type 's' and
                                   // non-numeric) or (type 'w' and numeric); type 'a' falls to the
                                   // else branch and keeps every code.
                                   if (type.charAt(0) == 's' &&
                                       !M.numeric(fsale.get("worksiteCode")) ||
                                       type.charAt(0) == 'w' &&
                                       M.numeric(fsale.get(
                                           "worksiteCode"))) {
                                       // Rows in this path carry eight elements: the six of the
                                       // ALL path with empty sales fields and zero dates, plus the
                                       // application's worksite code and purchase type.
                                       vs.addElement(new String[] {
                                                     fsale.get("worksiteCode"),
                                                     wsName, "", "", "00000000",
                                                     "00000000", wss, pType
                                       });
                                   } else if (type.charAt(0) == 'a') {
                                       vs.addElement(new String[] {
                                                     fsale.get("worksiteCode"),
                                                     wsName, "", "", "00000000",
                                                     "00000000",
                                                     wss, pType
                                       });
                                   }
                               }
                           }
                           bok = fsale.next();
                       }
                    }
               }   
               // Move to the parent entry; the climb ends when no entry matches parentStrid.
               sok = strc.equal(strc.get("parentStrid"));
           }
       }
       System.out.println("vs.size() : "+vs.size());
       return vs;
    }
    
    /**
     * Command-line entry: args[0] is the type and args[1] the key; the result is seen only through
     * the method's own printed lines.
     */
    public static void main(String []args){
       try{
           RteGetWorksite ws = new RteGetWorksite();
           ws.result(new String [] {args[0],args[1]});
       }catch(Exception e){
           System.out.println("Exception : "+e.getMessage());
       }
    }
    
}
