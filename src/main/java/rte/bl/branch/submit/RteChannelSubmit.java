/*
 * Decides whether a via code is a registered MPOS channel by looking it up in dsmvia of cbranch,
 * and takes its fee when it is.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;

public class RteChannelSubmit {

	public boolean    isOKChannel = false;
	public String  feeAmount = "00000000.00";

	public RteChannelSubmit(String viaCode, String channelType)
		throws Exception
	{
		// Only channel type M is looked up. For any other type, isOKChannel stays false and
		// feeAmount keeps its zero default.
		if(channelType.equals("M")) isOKChannel = isMPOS(viaCode);
	}

	boolean isMPOS(String viaCode)
		throws Exception
	{
		Mrecord dviaMPOS = CFile.opens( "dsmvia" + "@" + "cbranch" );
		if(dviaMPOS.equal(viaCode)){
			this.feeAmount = dviaMPOS.get("fee");
			return true;
		}
		this.feeAmount = "00000000.00";
		return false;
	}

	 public static void main(String[] args)
		throws Exception
	{
		RteChannelSubmit channels = new RteChannelSubmit(args[0], args[1]);
		channels.isMPOS(args[0]);
		System.out.println(" -- >> RteChannelSubmit :" + channels.isMPOS(args[0]) + " feeAmount = " + channels.feeAmount);
	}

}
