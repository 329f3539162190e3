/*
 * Builds one combined status summary for one sai from two input files. Each file's colon-separated
 * lines are loaded into a single temporary rptbranch file keyed on sai, strID and status. Then,
 * for each of five group ids, a full pass sums counts and amounts per status letter for rows whose
 * strID and sai first characters match. One line per group is written to SumSAI-sysDate.txt, and
 * every file is closed after use.
 */
import rte.bl.branch.TempMasicFile;

import java.io.RandomAccessFile;

import manit.M;

class RunTestCheqV3 {

   public static void main (String args[])	throws Exception {
       new RunTestCheqV3(args[0],args[1],args[2],args[3]);
   }
   /**
    * Summary output, named "Sum" plus sai plus "-" plus sysDate plus ".txt".
    */
   RandomAccessFile       rFile        = null;
   RandomAccessFile       inputFile1   = null;
   RandomAccessFile       inputFile2   = null;

   RunTestCheqV3(String sai,String fileName1,String fileName2,String sysDate) throws  Exception{
       rFile        = new RandomAccessFile("Sum"+sai+"-"+sysDate+".txt","rw");
       rFile.setLength(0);

       // Only first characters are compared, so "GH" covers any strID beginning with G.
       String[]             strID           = {"A","B","D","GH","L"};

       // fLength and fName are parallel, so lines in both inputs need all 17 colon-separated
       // fields in this order. Trailing empty fields are kept by split.
       int[]                fLength    = {1,10,10,5,3,8,1,8,8,13,1,1,8,3,12,12,12};
       String[]             fName      = {"sai","strID","ownerSalesID","ownerDepositNo","branch","sysDate","payerFlag","tempPolicyNo",
                                        "submitSysDate","citizenID","status","mprint","statusDate",
                                        "submitBranch","submitNo","paymentID","amount"};

       TempMasicFile         tmp     = new TempMasicFile("rptbranch",fName,fLength);
       tmp.keyField(true,false,new String[]{"sai","strID","status"});
       // The key set by keyField must be in place before buildTemp creates the temp file.
       tmp.buildTemp();
       System.out.println("build Temp ");
       tmp.layout().fieldName();

       inputFile1                    = new RandomAccessFile(fileName1,"r");

       String       inputData          = "";

       while( (inputData = inputFile1.readLine())  != null ){

              // A blank line ends reading of the first file only; loading then continues with the
              // second file.
              if( inputData.trim().length() == 0 ) break;

              String[]      strArr = inputData.split(":", -1);
              System.out.println(" str :"+strArr[0]);
              for(int i =0;i<fName.length;i++) tmp.set(fName[i],strArr[i]);

              // Rows from both files go into the same temp file, so the totals below cover the two
              // inputs together.
              tmp.insert();
       }

       inputFile1.close();
       // The first input is closed before the second is opened, so only one input is open at a
       // time.
       inputFile2                    = new RandomAccessFile(fileName2,"r");
       inputData                    = "";
       while( (inputData = inputFile2.readLine())  != null ){

              // A blank line stops the second file's load too; later lines in it are ignored.
              if( inputData.trim().length() == 0 ) break;

              String[]      strArr = inputData.split(":", -1);
              System.out.println(" str :"+strArr[0]);
              for(int i =0;i<fName.length;i++) tmp.set(fName[i],strArr[i]);

              tmp.insert();
       }

       inputFile2.close();
       System.out.println(" tmp.fileSize () = "+tmp.fileSize());

       // Each group id triggers one full pass over the combined temp file.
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
           // Both tests compare the first character only; rows whose sai differs in its first
           // letter are ignored.
           if(strID[i].charAt(0) == tmp.get("strID").charAt(0) && tmp.get("sai").charAt(0) == sai.charAt(0)){
              System.out.println(tmp.get("strID"));
              countALL++;
              // Amounts are added as strings by M.addnum from "0", and every matched row counts
              // toward ALL.
              amtALL               = M.addnum(amtALL,tmp.get("amount"));
              // Status letters without a case here add only to the ALL totals.
              switch(tmp.get("status").charAt(0)){
                case 'Y':{countY++;amtY = M.addnum(amtY,tmp.get("amount"));break;}
                case 'M':{countM++;amtM = M.addnum(amtM,tmp.get("amount"));break;}
                case 'B':{countB++;amtB = M.addnum(amtB,tmp.get("amount")); break;}
                case 'Q':{countQ++;amtQ = M.addnum(amtQ,tmp.get("amount"));break;}
                case 'X':{countX++;amtX = M.addnum(amtX,tmp.get("amount"));break;}
                case 'C':{countC++;amtC = M.addnum(amtC,tmp.get("amount"));break;}
                case 'N':{
                 // N rows whose mprint is D or E go to the C totals; the break skips the N
                 // counters.
                 if( tmp.get("status").equals("N") && (tmp.get("mprint").equals("D") || tmp.get("mprint").equals("E")  ) ){
                    countC++;
                    amtC            = M.addnum(amtC,tmp.get("amount"));
                    break;
                 }
                 countN++;
                 amtN               = M.addnum(amtN,tmp.get("amount"));
                 break;
                }
                case 'D':{
                 // Because status here starts with D, the equals("N") test cannot succeed, so D
                 // rows count only in ALL.
                 if( tmp.get("status").equals("N") && (tmp.get("mprint").equals("D") || tmp.get("mprint").equals("E")   ) ){
                    countC++;
                    amtC               = M.addnum(amtC,tmp.get("amount"));
                    break;
                 }
                 break;
                }

              }

           }
          }

          // Output is id, then count and amount pairs for ALL, Y, M, B, Q, C, N and X; e.g. one C
          // row and one X row give ALL 2, C 1, X 1.
          String        rtnStr = strID[i]+":"+countALL+":"+amtALL+":"+countY+":"+amtY+":"+countM+":"+amtM+":"+countB+":"+amtB
                          +":"+countQ+":"+amtQ+":"+countC+":"+amtC+":"+countN+":"+amtN+":"+countX+":"+amtX+"\r\n";

          rFile.write(M.utos(rtnStr));
       }
       rFile.close();
   }
}
