/*
 * Exports the sales staff behind policies listed in two credit files within a fixed entry-date
 * range. The constructor builds tmp, opens the four policy masters and the current and old person
 * and name files, runs startScan on each credit file, then writes tmp to FNCredit.TXT. startScan
 * finds each row's policy in the first master that holds it and adds that policy's salesID once.
 * The name, mobile and email come from the current person files, or else from the old ones. Each
 * output line is code, name, branch, phone and email separated by colons.
 */
package rte.bl.branch.submit.special;

import rte.bl.branch.TempMasicFile;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;

class Run2558PJ9598 {
    
     /**
      * The constructor does all the work; the created object is not used afterwards.
      */
     public static void main(String[] args) throws Exception{
         Run2558PJ9598 obj = new  Run2558PJ9598(); 
     }
     Run2558PJ9598() throws Exception{
         int[] templength = new int[6];
         String[] fieldname = new String[6];

         templength[0] = 10;
         templength[1] = 8;
         templength[2] = 150;
         templength[3] = 3;
         templength[4] = 30;
         templength[5] = 30;
         
         fieldname[0] = "salesID";
         fieldname[1] = "saleCode";
         fieldname[2] = "salesName";
         fieldname[3] = "branch";
         fieldname[4] = "mphone";
         fieldname[5] = "email";
         
         tmp = new TempMasicFile("rptbranch", fieldname, templength);
         // startScan checks this salesID key before inserting; the branch and saleCode key is the
         // second index.
         tmp.keyField(false, false, new String[]{"salesID"});
         tmp.keyField(true, false, new String[]{"branch", "saleCode"});
         tmp.buildTemp();
         
         ord = CFile.opens("ordmast@mstpolicy");
         ind = CFile.opens("indmast@mstpolicy");
         whl = CFile.opens("whlmast@mstpolicy");
         ul = CFile.opens("universallife@universal");
         
         pss = CFile.opens("person@sales");
         opss = CFile.opens("oldperson@sales");
         name = CFile.opens("name@sales");
         oname = CFile.opens("oldname@sales");
         
         startScan("viacreditA@fnapaybank");
         startScan("viacreditB@fnapaybank");
          System.out.println(" ---------------------- >>> Finished : "+ tmp.fileSize());   
          // "rw" does not truncate an existing file, so it is emptied before writing.
          RandomAccessFile  fileName = new RandomAccessFile("FNCredit.TXT", "rw");
          fileName.setLength(0);
          // The index is switched only when tmp has rows; with none, first() returns false and the
          // file is left empty.
          if(tmp.fileSize() > 0){
              tmp.start(1);
          }
          for(boolean b = tmp.first(); b; b = tmp.next()){
              // saleCode holds the personID, not the salesID.
              String str = tmp.get("saleCode")+":"+tmp.get("salesName")+":"+tmp.get("branch")+":"+tmp.get("mphone")+":"+tmp.get("email")+"\n";
              fileName.write(M.utos(str));
          }
          System.out.println(" --------------- >>> End ");
     }
     /**
      * The masters are tried in this order, and mst points at whichever one matched the current
      * policy, so salesID and branch come from that file.
      */
     Mrecord ord = null;
     Mrecord ind = null;
     Mrecord whl = null;
     Mrecord ul = null;
     Mrecord mst = null;
     
     Mrecord pss = null;
     Mrecord opss = null;
     Mrecord name = null; 
     Mrecord oname = null;
     
     TempMasicFile tmp = null;
     /**
      * Scans scanfile through index 3 from the range start while entryDate stays within the fixed
      * end; rows whose policy is in no master are skipped.
      */
     public void startScan(String scanfile) throws Exception{
         Mrecord scan = CFile.opens(scanfile);
         
         scan.start(3);
         String salesName = "";
         String mobile = "";
         String email = "";
         String branch = "";
         String salesId = "";
         String personId = "";
         for (boolean b = scan.equalGreat("25560101"); b && M.cmps(scan.get("entryDate"), "25581231") <= 0; b = scan.next()) {
            if(ord.equal(scan.get("policyNo"))){
                mst = ord;
            }else if(ind.equal(scan.get("policyNo"))){
                mst = ind;
            }else if(whl.equal(scan.get("policyNo"))){
                mst = whl;
            }else if(ul.equal(scan.get("policyNo"))){
                mst = ul;
            }else{
                continue;
            }
            
            System.out.println(" --------------->> : "+scan.get("policyNo"));
            salesId = mst.get("salesID");
            branch = mst.get("branch");
            
            // Each salesID is inserted only once, so later policies of the same salesID add
            // nothing and the branch kept is that of its first policy.
            if(!tmp.equal(salesId)){
                personId = "";
                salesName = "";
                mobile = "";
                email = "";
                
                // The current person file wins over the old one. The name is read via nameID from
                // the name file of the same generation and starts with the abbreviated prename.
                if(pss.equal(mst.get("salesID"))){
                    personId = pss.get("personID");
                    if(name.equal(pss.get("nameID"))){
                        salesName = Prename.getAbb(name.get("preName")) + name.get("firstName").trim() +"  "+
                                name.get("lastName").trim();
                    }
                    mobile = pss.get("mobilePhone").trim();
                    email = pss.get("email").trim();
                }else if(opss.equal(mst.get("salesID"))){
                    personId = opss.get("personID");
                    if(oname.equal(opss.get("nameID"))){
                        salesName = Prename.getAbb(oname.get("preName")) + oname.get("firstName").trim() +"  "+
                                oname.get("lastName").trim();
                    }
                    mobile = opss.get("mobilePhone").trim();
                    email = opss.get("email").trim();
                }
                // A salesID with no name or personID is not inserted, so it is looked up again on
                // each later row.
                if(salesName.trim().length() == 0 || personId.trim().length() == 0){
                    continue;
                }
                tmp.set("salesID", salesId);
                tmp.set("saleCode", personId);
                tmp.set("salesName", salesName.trim());
                tmp.set("branch", branch);
                tmp.set("mphone", mobile);
                tmp.set("email", email);
                tmp.insert();
            }
            System.out.println(" -------------->> tmp.fileSize() = "+tmp.fileSize());
         }
     }
}
