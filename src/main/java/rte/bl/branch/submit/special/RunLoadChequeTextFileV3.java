/*
 * Re-filters a file in the layout that RunLoadChequeTextFileV2 writes. It keeps the rows whose
 * index-6 field (payerFlag) is "2" and routes them into 25CHG.txt or 26CHG.txt by the first
 * character of index 0. The input path is args[0], and both outputs are cleared at start.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;

import utility.support.DateInfo;

class RunLoadChequeTextFileV3 {
   static public RandomAccessFile ranf = null;
    static public RandomAccessFile r5File = null;
    static public RandomAccessFile r6File = null;
    static public String []fieldName;

    static public void main(String args[]) throws Exception {
       System.out.println("START .... fileName :"+args[0]+" Time : "+DateInfo.sysTime(6));
       r5File=new RandomAccessFile("25CHG.txt","rw");
       r5File.setLength(0);
       r6File=new RandomAccessFile("26CHG.txt","rw");
       r6File.setLength(0);
       (new RunLoadChequeTextFileV3()).loadCheque(args[0]);
       System.out.println("END .... fileName: "+args[0]+" Time : "+DateInfo.sysTime(6));
    } // main

    public void loadCheque(String file) throws Exception {
        String str="";
        ranf = new RandomAccessFile(file,"r");
        while (true) {
            str = ranf.readLine();
            if (str == null) break;
            // Reading stops at the first blank line, so later rows are never processed.
            if (str.trim().length() == 0) break;

            // Each row needs at least seven fields, or argv[6] throws. split drops trailing empty
            // fields, so a row whose fields are empty from index 6 onward also throws.
            String argv[]=str.split(":");
           System.out.println(" str :"+argv[0] +" "+argv[6]);
           if (argv[6].equals("2")) {
              // readLine drops the line end, so it is written back
              if (argv[0].charAt(0) =='5' ) {
                 r5File.write(M.utos(str+"\r\n"));
              } else if (argv[0].charAt(0) =='6' ) {
                 r6File.write(M.utos(str+"\r\n"));
              }
           }
        }
    } //loadCheque


} // RunLoadChequeTextFileV3
