/*
 * Task that decompresses the gzip file named by the first element of an Object array into
 * /tmp/ttt.txt. It returns code 0 once every byte is copied, or code 1 with the message if the
 * cast, read or write fails. The starting code 2 result is replaced on both paths.
 */
package rte.bl.branch.checkbra;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;

import manit.rte.Result;
import manit.rte.Task;

public class TransferFile implements Task {

    public Result execute(Object par) {
        Result rr = new Result("Transfer file just start.", 2);
        try {
            Object[] parameters = (Object[]) par;
            FileInputStream fis = null;
            GZIPInputStream gis = null;
            FileOutputStream fos = null;

            String masterFile = (String) parameters[0];
            System.out.println("par [0] = " + parameters[0]);
            try {
            fis = new FileInputStream((String) parameters[0]);
            System.out.println("TransferFile ::: 1");
            gis = new GZIPInputStream(fis);
            System.out.println("TransferFile ::: 2");
            fos = new FileOutputStream("/tmp/ttt.txt");
            System.out.println("TransferFile ::: 3");
            byte[] b = new byte[1];
            int len = 0;
            int i = 0;
            // Copies one byte per read call until read returns -1 at the end of the stream.
            while ((len = gis.read(b, 0, 1)) != -1) {
                fos.write(b);
            }

            rr = new Result("Transfer file complete.", 0);
            fos.close();
            } finally {
                // Runs on success and failure, closing the output, gzip and file streams in that
                // order and ignoring close errors.
                closeStream(fos);
                closeStream(gis);
                closeStream(fis);
            }

        } catch (Exception e) {

            rr = new Result("Transfer file error : " + e.getMessage(), 1);
        }
        return rr;
    }

    private static void closeStream(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
