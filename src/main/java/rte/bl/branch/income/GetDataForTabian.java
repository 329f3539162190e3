/*
 * Builds a register of branch units for one branch. Each qualifying unit in struct is written to a
 * temp file with its four ancestor codes and the names of the unit, its parent and its
 * grandparent. Force and lapse policy counts for up to 26 consecutive periods are then copied into
 * the rows from each period's efcy file. makeReport fills the temp file through getDataToTabian,
 * writes it out under the given name, records status 1 and closes it. The instance fields carry
 * the account period and the current unit's codes and names between the steps of that one call.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class GetDataForTabian implements InterfaceRpt{
    TempMasicFile temptoprint;
    /**
     * Opened once per period inside the loop and closed before the next period's file is opened.
     */
    Mrecord efcy;
    Mrecord struct;
    Mrecord str;
    /**
     * Only its first record is read; the first six characters of yyyymmdd become mm, the cutoff
     * for periods.
     */
    Mrecord accfile;
    Mrecord person;
    Mrecord name;
    String mm;
    String lcode,hcode;
    String gcode,dcode,dsalesid;
    String gname,dname,bname,bappointdate;

    /**
     * args[3] is passed as the branch and args[4] as month, so at least five entries are required.
     */
    public void makeReport(String[] args) throws Exception{
        System.out.println("args === "+args.length);
        String remote	= args[0];
        if (remote.compareTo("false")==0)PublicRte.setRemote(false);
        else PublicRte.setRemote(true);
        String appserv 	= args[1];
        String filename = args[2];
        System.out.println("3="+args[3]);
        System.out.println("4="+args[4]);
        getDataToTabian(args[3],args[4]);
        System.out.println("End startSearch process! ");
        RteRpt.recToTemp(temptoprint,filename);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appserv,filename,1);
        System.out.println("****** "+ temptoprint.fileSize());
        temptoprint.close();
    }

    public void getDataToTabian(String branch, String month) throws Exception{
        System.out.println("Start getDataToTabian() ");
        // struct walks the branch's units on index 3, while the separate str handle looks up
        // parent codes so that the walk keeps its position.
        struct = CFile.opens("struct@sales");
        struct.start(3);
        str = CFile.opens("struct@sales");
        accfile = CFile.opens("accfile@cbranch");
        // Without an account period the columns cannot be cut off, so every file opened so far is
        // closed before the exception is thrown.
        if(accfile.first()){
            mm = accfile.get("yyyymmdd").substring(0,6);
            accfile.close();
        }else{
            accfile.close();
            struct.close();
            str.close();
            throw new Exception("Get (account period) Fail");
        }
        person = CFile.opens("person@sales");
        name = CFile.opens("name@sales");

        String[] names = {
                "lcode","hcode","gcode","dcode","bcode"
                ,"force0","lapse0","force1","lapse1","force2","lapse2"
                ,"force3","lapse3","force4","lapse4","force5","lapse5"
                ,"force6","lapse6","force7","lapse7","force8","lapse8"
                ,"force9","lapse9","force10","lapse10","force11","lapse11"
                ,"force12","lapse12","force13","lapse13","force14","lapse14"
                ,"force15","lapse15","force16","lapse16","force17","lapse17"
                ,"force18","lapse18","force19","lapse19","force20","lapse20"
                ,"force21","lapse21","force22","lapse22","force23","lapse23"
                ,"force24","lapse24"
                ,"force25","lapse25"
                ,"gname","dname","bname"
        };
        int[] lengths = {
                5,5,8,10,10
                ,4,4,4,4,4,4
                ,4,4,4,4,4,4
                ,4,4,4,4,4,4
                ,4,4,4,4,4,4
                ,4,4,4,4,4,4
                ,4,4,4,4,4,4
                ,4,4,4,4,4,4
                ,4,4,4,4,4,4
                ,4,4
                ,4,4
                ,80,80,80

        };
        String keys1[]={
                "lcode"
                ,"hcode"
                ,"gcode"
                ,"dcode"
                ,"bcode"
        };
        String keys2[]={
                "bcode"
        };

        // Key 0 orders rows by the full code chain, and key 1 indexes bcode alone.
        temptoprint = new TempMasicFile("rptbranch",names,lengths);
        temptoprint.setNoOfKey (2);
        temptoprint.setKey(0,false,false,keys1);
        temptoprint.setKey(1,false,false,keys2);
        temptoprint.buildTemp();

        for(boolean ok=struct.equal(branch);ok&&M.cmps(struct.get("branchCode"),branch)==0;ok=struct.next()){
            // Only units whose strid starts with B and whose tenth character is A, V, T, C or G
            // are listed.
            if(struct.get("strid").charAt(0)!='B'||"AVTCG".indexOf(struct.get("strid").charAt(9)) < 0 ) continue;
            if(person.equal(struct.get("salesID"))&&name.equal(person.get("nameID"))){
                bname = Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+ name.get("lastName");
            }else bname=" ";
            dcode = struct.get("parentStrid");
            // A row is inserted only when the parent, grandparent and great-grandparent are all
            // found; otherwise the unit is left out. Names fall back to a single space when the
            // person or name lookup fails.
            if(str.equal(dcode)){
                dsalesid=str.get("salesID");
                if(person.equal(str.get("salesID"))&&name.equal(person.get("nameID"))){
                    dname = Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+ name.get("lastName");
                }else{
                    dname = " ";
                }
                gcode = str.get("parentStrid");
                if(str.equal(gcode)){
                    if(person.equal(str.get("salesID"))&&name.equal(person.get("nameID"))){
                        gname = Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+ name.get("lastName");
                    }else gname=" ";
                    hcode = str.get("parentStrid");
                    if(str.equal(hcode)){
                        lcode = str.get("parentStrid");
                        // Blanks the whole record first so that fields from the previous unit,
                        // including every force and lapse column, do not carry over.
                        temptoprint.set(' ');
                        temptoprint.set("lcode",lcode);
                        temptoprint.set("hcode",hcode);
                        temptoprint.set("gcode",gcode);
                        temptoprint.set("dcode",dcode);
                        temptoprint.set("bcode",struct.get("strid"));
                        temptoprint.set("gname",gname);
                        temptoprint.set("dname",dname);
                        temptoprint.set("bname",bname);
                        temptoprint.insert();
                    }
                }
            }
        }
        // fill the force/lapse counts of each period from its efcy file; missing or unreadable files are skipped
        String period ;
        // period is a six-character year-and-month string. It is advanced before each use, and
        // month 12 rolls over to 01 of the year given by M.inc, so column 0 is filled from the
        // first advanced period, not from this seed.
        period = M.dec(month)+"10";
        for(int i=0; i<26;i++){
            if(period.substring(4).equals("12"))
                period = M.inc(period.substring(0,4))+"01";
            else
                period = period.substring(0,4)+M.inc(period.substring(4));
            // Periods at or after the account period mm are skipped, so their columns stay blank.
            if(M.cmps(period,mm)>=0)
                ;
            else{
                try{
                    efcy = CFile.opens("efcy"+period+"@cbranch");

                    if(temptoprint.first()){
                        do{
                            // A match on branch plus bcode under the current key is tried first.
                            // Failing that, index 1 is used to look up bcode alone, and index 0 is
                            // restored so the next unit again starts with the first lookup.
                            if(efcy.equal(branch+temptoprint.get("bcode"))){
                                temptoprint.set("force"+M.itoc(i),efcy.get("forcePolicy"));
                                temptoprint.set("lapse"+M.itoc(i),efcy.get("lapsePolicy"));
                                temptoprint.update();
                            }else{
                                efcy.start(1);
                                if(efcy.equal(temptoprint.get("bcode"))){
                                    temptoprint.set("force"+M.itoc(i),efcy.get("forcePolicy"));
                                    temptoprint.set("lapse"+M.itoc(i),efcy.get("lapsePolicy"));
                                    temptoprint.update();
                                }
                                efcy.start(0);
                            }
                        }while(temptoprint.next());
                    }
                    efcy.close();
                }catch(Exception ex){}
            }
        }
        struct.close();
        str.close();
        person.close();
        name.close();
        System.out.println("End getDataToTabian() ");
    }
}
