/*
 * Builds an Nsale record for a sales ID and returns its bytes, or null. The record holds branch,
 * deposit number and name, plus a code and name for each structure level B, G, L and D. IDs
 * starting with "C" are resolved through distributor rows and then through their parent chain on
 * index 3. Other IDs are resolved in steps. First the current or old person file gives status N or
 * R. Then the struct rows for the ID are read from a current or monthly struct file chosen by
 * date. Last, the parent chain is walked up from the highest level found. The input is a String
 * ID, read at the current submit date, or a String array of {date, sales ID}.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import layout.branch.Nsale;

import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.screen.TextDialog;
import utility.support.Branch;
import utility.support.DateInfo;
import utility.underwrite.UNW;

public class GetBySalesID extends Mrte
{
    public boolean paramOK(Object obj)
    {
        return CheckParam.checkStringArray(obj,2) || obj instanceof String;
    }

    public static void main(String[] args)
    {
        try {
            // main passes its whole argument array, so it needs a date and a sales ID; it shows
            // every field of the decoded record in a dialog.
            byte[] x = (byte[])new GetBySalesID().result(args);
            Nsale ins = new Nsale();
                ins.putBytes(x);
            Vector dd = new Vector();
                String[] fName = ins.layout().fieldName();
                for(int i=0;i < fName.length;i++) dd.add(fName[i]+"-->"+ins.get(fName[i]));
            new TextDialog(new Mframe(),"TEST",dd);
        } catch (Exception ex) {
            System.out.println("Exit "+ex.getMessage());
        }
    }

    private Object test(String salesID)
    {
            Nsale ds = new Nsale();
                    ds.set("branch","007");
                    ds.set("depNo","0V770");
                    ds.set("depName","depName");
                    ds.set("salesID","0934355667");
                    ds.set("structOK","Y");
                    ds.set("codeB","B12345678A");
                    ds.set("nameB","name B");
                    ds.set("codeD","D12345678A");
                    ds.set("nameD","name D");
                    ds.set("status","N");
            return ds.getBytes();
    }


    public Object result(Object obj) throws Exception
    {
        String now = DateInfo.getSubmitDate(false,DateInfo.sysDate());
        String date = now;

        String particularDetails = null;
        String salesID = null;
        Record chIns = null;

        Nsale ns = new Nsale();

        if(obj instanceof String) salesID = obj.toString();
        else {
            String[] i = (String[])obj;
            // With an array argument, the date becomes the submit date for i[0] and the sales ID
            // is i[1].
            date = DateInfo.getSubmitDate(false,i[0]);
            salesID = i[1];
        }

        ns.set("salesID",salesID);

        if(salesID.startsWith("C")) {
            // CHannel
            Mrecord dist = CFile.opens("cunderwrite","distributor");
            boolean ret = dist.equal(salesID);
            String highStr = "";
            while(ret) {
                // equal positions on the first row for the ID, and next() walks in key order, so
                // the loop ends at the first row for another ID.
                if(dist.get("salesID").compareTo(salesID) != 0) break;
                ns.set("structOK","Y");
                chIns = dist.copy();
                String strName = UNW.getFullName(chIns);
                String strid = dist.get("strID");
                char s = strid.charAt(0);
                switch(s) {
                case 'A' :
                        // For a channel ID such as "C007012345", the branch is characters 1 to 3
                        // ("007") and depNo is characters 5 to 9 ("12345").
                        ns.set("branch",salesID.substring(1,4));
                        ns.set("depNo",salesID.substring(5,10));
                        ns.set("depName",strName);
                        break;
                case 'B'     :
                case 'G'     :
                case 'L'     :
                case 'D'     :
                        // The level letter picks the field, so a strID starting with 'D' fills
                        // codeD and nameD.
                        ns.set("code"+s,strid);
                        ns.set("name"+s,strName);
                        // The ADC test uses only characters 1 and 2 of the ID; for an ADC ID, a
                        // B-level row also fills branch, depNo and depName.
                        if(Branch.isADC(salesID.substring(1,3)) && s == 'B') {
                            ns.set("branch",salesID.substring(1,4));
                            ns.set("depNo",salesID.substring(5,10));
                            ns.set("depName",strName);
                        }
                }
                // The parent ID is replaced when none is held yet, or when this row's level letter
                // is not below the first letter of the parent ID already held.
                if(highStr.length() == 0 || strid.charAt(0) >= highStr.charAt(0)) highStr = dist.get("parentStrID");
                ret = dist.next();
            }
            // structOK is set to Y only inside the loop above, so unless it reads Y, null is
            // returned here.
            if(ns.get("structOK").compareTo("Y") != 0) return null;
            // find parent above specified
            dist.start(3);
            // The chain climbs through parentStrID while the ID is non-empty, starts with a letter
            // no higher than 'L', and is found on index 3.
            for(;highStr.length() > 0 && highStr.charAt(0) <= 'L' && dist.equal(highStr);highStr = dist.get("parentStrID")) {
                char s = dist.get("strID").charAt(0);
                switch(s) {
                case 'B'     :
                case 'L'     :
                case 'D'     :
                case 'G'     : ns.set("code"+s,dist.get("strID"));
                               ns.set("name"+s,UNW.getFullName(dist));
                               break;
                }
            }
            ns.set("status","N");
            return ns.getBytes();
        }
        chIns = null;
        String currentDate = DateInfo.getSubmitDate(false,DateInfo.sysDate());
        System.out.println("CH date = "+currentDate+" "+date);
        boolean ret = false;
        Mrecord noRecord = null;
        // When the requested date's characters 2 to 5 are not before the current submit date's,
        // the live "struct" file is used; otherwise the "str" file for those four characters is
        // used.
        Mrecord str = M.cmps(currentDate.substring(2,6),date.substring(2,6)) <= 0? CFile.opens("sales","struct"):CFile.opens("sales","str"+date.substring(2,6));
        System.out.println(str.name());
        Mrecord pers = CFile.opens("sales","person");
        Mrecord name = CFile.opens("sales","name");
        Mrecord pers2 = CFile.opens("sales","oldperson");
        Mrecord name2 = CFile.opens("sales","oldname");
        String highStr = "";
        String personName = "";
        ret = pers.equal(salesID);
        Record iByPerson = null;
        // The current person file is tried first and sets status N; the old files are tried only
        // when that fails, and set status R.
        if(ret && name.equal(pers.get("nameID"))) {
System.out.println("Nameid= "+pers.get("nameID"));
System.out.println("OK");
                personName = withPrename? UNW.getFullName(name):name.get("firstName")+" "+name.get("lastName");
                iByPerson = pers.copy();
                ns.set("status","N");
        } else if(pers2.equal(salesID) && name2.equal(pers2.get("nameID"))) {
System.out.println("OK2");
                personName = withPrename? UNW.getFullName(name2):name2.get("firstName")+" "+name2.get("lastName");
                iByPerson = pers2.copy();
                ns.set("status","R");
        }
        // When the ID is in neither person file, exit is called with a message converted by
        // M.stou.
        if(iByPerson == null) exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2"));

        ns.set("branch",iByPerson.get("branchCode"));
        ns.set("depNo",iByPerson.get("depositNo"));
        ns.set("depName",personName);
        // structOK is reset to N, so it reads Y only if at least one struct row for the ID is
        // found below.
        ns.set("structOK","N");
        str.start(1);
System.out.println("salesID = "+salesID);
        ret = str.equal(salesID);
        while(ret) {
            if(str.get("salesID").compareTo(salesID) != 0) break;
System.out.println("found");
            // Any struct row for the ID restores status N, even for a person found only in the old
            // file.
            ns.set("status","N");
            ns.set("structOK","Y");
            String strid = str.get("strid");
            char s = strid.charAt(0);
            switch(s) {
            case 'B'     :
            case 'L'     :
            case 'D'     :
            case 'G'     : ns.set("code"+s,strid);
                           ns.set("name"+s,personName);
                           break;
                           // not do : A
            }
            // Unlike the channel path, highStr keeps this row's own strid, taken from a row whose
            // level letter is not below the one held.
            if(highStr.length() == 0 || strid.charAt(0) >= highStr.charAt(0)) highStr = strid;
            ret = str.next();
        }
        // An old-file person with no struct rows falls back to the live struct file and starts the
        // chain from the person's highStrid.
        if(ns.get("status").compareTo("N") != 0 && iByPerson != null) {
System.out.println("to current");
            ns.set("branch",iByPerson.get("branchCode"));
            ns.set("depNo",iByPerson.get("depositNo"));
            ns.set("depName",personName);
            ns.set("status","N");
            ns.set("structOK","Y");
            str = CFile.opens("sales","struct");
            highStr = iByPerson.get("highStrid");
        }
System.out.println("HighStr : "+highStr);
        if(highStr.trim().length() != 0) {
            // When the top level found is neither A nor B, codeB keeps its first nine characters
            // and ends in "A"; codeD is treated the same unless the top level is A, B or D.
            if("AB".indexOf(highStr.charAt(0)) < 0) ns.set("codeB",ns.get("codeB").substring(0,9)+"A");
            if("ABD".indexOf(highStr.charAt(0)) < 0) ns.set("codeD",ns.get("codeD").substring(0,9)+"A");
        }
        str.start(0);
        for(;highStr.length() > 0 && highStr.charAt(0) <= 'L' && str.equal(highStr);highStr = str.get("parentStrid")) {
            String strid = str.get("strid");
            char s = strid.charAt(0);
            switch(s) {
            // An A-level strid gives the branch from characters 1 to 3 and depNo from characters 4
            // to 8, one place earlier than in a channel ID.
            case 'A'     : ns.set("branch",strid.substring(1,4));
                           ns.set("depNo",strid.substring(4,9));
                           ns.set("depName",personName);
                           break;
            case 'B'     :
            case 'L'     :
            case 'D'     :
            case 'G'     :
                           ns.set("code"+s,strid);
                           // Each level's name comes from the person who holds that struct row,
                           // tried in the current files first and then in the old ones.
                           if(pers.equal(str.get("salesID")) && name.equal(pers.get("nameID")))   ns.set("name"+s,withPrename? UNW.getFullName(name):name.get("firstName")+" "+name.get("lastName"));
                           else if(pers2.equal(str.get("salesID")) && name2.equal(pers2.get("nameID"))) ns.set("name"+s,withPrename? UNW.getFullName(name2):name2.get("firstName")+" "+name2.get("lastName"));
            }
        }
System.out.println("end loop while");
        if(ns.get("status").compareTo("N") != 0) return null;
        return ns.getBytes();
    }
    /**
     * When true, names come from UNW.getFullName; when false, they are the first and last name
     * joined by a space.
     */
    public boolean withPrename = true;
}
