/*
 * Summarises payment lines for one value of sai, by group and status. Every colon-separated line
 * of the input file is loaded into a temporary rptbranch file keyed on sai, strID and status. For
 * each of the five group ids, a full pass over that file adds up a count and an amount for all
 * matching rows and per status letter. One summary line per group is written to a file named from
 * sai and sysDate.
 */
import rte.bl.branch.TempMasicFile;

import java.io.RandomAccessFile;

import manit.M;

class RunTestCheq {

   public static void main (String args[])	throws Exception {
       new RunTestCheq(args[0],args[1],args[2]);
   }
   /**
    * Summary output file, named sai-sysDate.txt.
    */
   RandomAccessFile       rFile        = null;
   RandomAccessFile       inputFile    = null;
   
   RunTestCheq(String sai,String fileName,String sysDate) throws  Exception{
       rFile        = new RandomAccessFile(sai+"-"+sysDate+".txt","rw");
       rFile.setLength(0);
       
       // Matching below compares only the first character, so "GH" matches every strID starting
       // with G.
       String[]             strID           = {"A","B","D","GH","L"};
       
       // fLength and fName are parallel, so every input line needs all 17 colon-separated fields
       // in this order. split keeps trailing empty fields, so a line ending in empty fields still has
       // all entries.
       int[]                fLength    = {1,10,10,5,3,8,1,8,8,13,1,1,8,3,12,12,12};
       String[]             fName      = {"sai","strID","ownerSalesID","ownerDepositNo","branch","sysDate","payerFlag","tempPolicyNo",
                                        "submitSysDate","citizenID","status","mprint","statusDate",
                                        "submitBranch","submitNo","paymentID","amount"};
       
       TempMasicFile         tmp     = new TempMasicFile("rptbranch",fName,fLength);
       tmp.keyField(true,false,new String[]{"sai","strID","status"});
       // buildTemp must run after keyField so the temp file is created with the sai, strID and
       // status key.
       tmp.buildTemp();
       System.out.println("build Temp ");
       
       inputFile                       = new RandomAccessFile(fileName+"","r");
       tmp.layout().fieldName();
                
       String       inputData          = "";
       
       while( (inputData = inputFile.readLine())  != null ){
              // A blank or all-space line ends the load, so any lines after it are never read.
              if( inputData.trim().length() == 0 ) break;
              
              String[]      strArr = inputData.split(":", -1);
              System.out.println(" str :"+strArr[0]);
              for(int i =0;i<fName.length;i++){
                        tmp.set(fName[i],strArr[i]);
              }
              tmp.insert();
       }
       
       System.out.println(" tmp.fileSize () = "+tmp.fileSize());
       
       // Each group id triggers a full pass over the temp file, giving five passes in total.
       for(int i=0;i<strID.length;i++){
          int              countALL     = 0;
          String           amtALL       = "0";
          int              countB       = 0;
          String           amtB         = "0";
          int              countY       = 0;
          String           amtY         = "0";
          int              countM       = 0;
          String           amtM         = "0";
          int              countQ       = 0;
          String           amtQ         = "0";
          int              countC       = 0;
          String           amtC         = "0";
          int              countN       = 0;
          String           amtN         = "0";
          int              countX       = 0;
          String           amtX         = "0";
          
          for(boolean isf = tmp.first();isf;isf = tmp.next()){
           // Both strID and sai match on their first character only, so a longer sai argument is
           // treated the same as its first letter.
           if(strID[i].charAt(0) == tmp.get("strID").charAt(0) && tmp.get("sai").charAt(0) == sai.charAt(0)){
              System.out.println(tmp.get("strID"));
              countALL++;
              // M.addnum keeps the running total as a string, starting from "0", and every matched
              // row adds to amtALL whatever its status.
              amtALL               = M.addnum(amtALL,tmp.get("amount"));
              switch(tmp.get("status").charAt(0)){
                case 'N':{
                         // Status N with mprint D or E is counted in C instead of N; the break
                         // leaves the switch before the N counters.
                         if( tmp.get("status").equals("N") && (tmp.get("mprint").equals("D") || tmp.get("mprint").equals("E")  ) ){
                            countC++;
                            amtC      = M.addnum(amtC,tmp.get("amount"));
                            break;
                         }
                         
                         countN++;
                         amtN               = M.addnum(amtN,tmp.get("amount"));
                         break;
                }
                case 'B':{countB++;amtB = M.addnum(amtB,tmp.get("amount"));break;}
                case 'X':{countX++;amtX = M.addnum(amtX,tmp.get("amount")); break;}
                case 'Y':{countY++;amtY = M.addnum(amtY,tmp.get("amount"));break;}
                case 'Q':{countQ++;amtQ = M.addnum(amtQ,tmp.get("amount"));break;}
                case 'M':{countM++;amtM = M.addnum(amtM,tmp.get("amount"));break;}             
                
                // A status starting with D never equals "N", so these rows add to countALL and
                // amtALL only.
                case 'D':{
                     if( tmp.get("status").equals("N") && (tmp.get("mprint").equals("D") || tmp.get("mprint").equals("E")  ) ){
                        countC++;
                        amtC        = M.addnum(amtC,tmp.get("amount"));
                     }
                     break;
                }
                // Status letters not listed in the switch are counted only in the ALL totals.
                case 'C':{countC++;amtC = M.addnum(amtC,tmp.get("amount"));break;}
              
              }
              
           }
          }
          
          // Layout is id, then count and amount for ALL, Y, M, B, Q, C, N and X. For example, a
          // group with one Y row and one N row gets ALL count 2, Y count 1, N count 1 and zero for
          // the rest.
          String        rtnStr = strID[i]+":"+countALL+":"+amtALL+":"+countY+":"+amtY+":"+countM+":"+amtM+":"+countB+":"+amtB
                          +":"+countQ+":"+amtQ+":"+countC+":"+amtC+":"+countN+":"+amtN+":"+countX+":"+amtX+"\r\n";
          
          rFile.write(M.utos(rtnStr));
       }
   }
}
