/*
 * Raises the nextSequence of each record in two counter files past the highest tempPolicyNo
 * already used with the same two-character prefix in nbapplication, and never lowers it.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class TmpUpdate
{

    public static void main(String args[]) throws Exception
    {
        String tmp[] = {"nbtmppolo","nbtmppoli"};
		Mrecord nbap = CFile.opens("cbranch","nbapplication");
        for (int i = 0 ; i < tmp.length; i++)
        {
			Mrecord nbtmp = CFile.opens("cbranch",tmp[i]);			
			for (boolean ok = nbtmp.first(); ok; ok = nbtmp.next())
			{
				String nextSeq = nbtmp.get("nextSequence");
				String br = nextSeq.substring(0,2);
				// equalLess on prefix+"999999" positions at the last application at or below that
				// key; the startsWith check rejects one from an earlier prefix.
				if ( nbap.equalLess(br+"999999")	&& 
					nbap.get("tempPolicyNo").startsWith(br) )
				{
					nextSeq = M.inc(nbap.get("tempPolicyNo"));
				}
				if ( M.cmps(nextSeq,nbtmp.get("nextSequence")) > 0) 
				{
					System.out.println(nbtmp.get("branch")+" "+ nbtmp.get("nextSequence")+" "+nextSeq);
					nbtmp.set("nextSequence",nextSeq);
					nbtmp.update();
				}
			}
			
		}
    }
}
