/*
 * Sets nextSequence for key args[0] in nbtmppol plus args[2], keeping its first two characters and
 * appending args[1] set to length six.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class UpdateTmp
{
	public static void main(String[] args)throws Exception
    {
		Mrecord nbtmppol = CFile.opens("cbranch","nbtmppol"+args[2]);
		if(nbtmppol.equal(args[0])){
			nbtmppol.set("nextSequence",nbtmppol.get("nextSequence").substring(0,2)+M.setlen(args[1],6));
			nbtmppol.update();
			}
    }
}
