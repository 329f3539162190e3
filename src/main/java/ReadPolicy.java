/*
 * Reads the input file named in args[0] line by line and treats the text before the first ':' on
 * each line as a policy number. For each policy in ordmast whose policyStatus1 is "I", it writes
 * the policy number, payPeriod, salesID, branch and mode as one colon-separated CRLF line to "Ans"
 * plus the input name plus ".txt".
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class ReadPolicy {


        public static void main ( String[] args ) throws Exception {
                String fileName = args[0];
                System.out.println(" fileName : " + fileName );
                RandomAccessFile fI = new RandomAccessFile( fileName, "r" ) ;
                RandomAccessFile fO = new RandomAccessFile( "Ans"+fileName+".txt", "rw" ) ;
                Mrecord mordmast = null;
                try {
                // Opening in "rw" mode does not truncate, so the length is cut to zero to stop old
                // output from staying after the new lines.
                fO.setLength(0);

                mordmast = CFile.opens("ordmast@mstpolicy");

                String str = fI.readLine();
                System.out.println(" str :" + str );
             while ( str != null ){
                String[] ar = str.split(":");
                System.out.println(" ar[0] = "   + ar[0] );
                if(mordmast.equal( ar[0])){
                        
                        if(mordmast.get("policyStatus1").equals("I")){
                                // M.utos gives the bytes that RandomAccessFile.write takes.
                                fO.write( M.utos( mordmast.get("policyNo") + ":" + mordmast.get("payPeriod")  + ":"  + 
                                                                        mordmast.get("salesID")  + ":" + mordmast.get("branch")  + ":"  + 
                                                                        "mode" +  mordmast.get("mode") + "\r\n" ));
                        }
                }
                
                str = fI.readLine();
        }
                } finally {
                        // Both files are closed even when a lookup throws, and ordmast is closed
                        // only if it was opened.
                        fI.close();
                        fO.close();
                        if (mordmast != null) mordmast.close();
                }
                

                
        }
}
