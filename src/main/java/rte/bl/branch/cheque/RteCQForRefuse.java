/*
 * Totals the amounts held in the rider text of one receipt. The receipt number is looked up in
 * orctrl to get its rpNo, then every rprider record with that rpNo is read. riderText is cut into
 * 18-character entries, each a 3-character rider code followed by a 9-character amount. RiderType
 * sorts each amount into tot[1], tot[2] or tot[3], and every amount is also added to tot[0]. The
 * four totals come back as strings.
 */
package rte.bl.branch.cheque;

import insure.RiderType;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

public class RteCQForRefuse extends Mrte
{

	/**
	 * Runs on the first command-line argument as the receipt number and prints only the message of
	 * any exception.
	 */
	public static void main(String[] args)
	{

		try
		{
			new RteCQForRefuse().result(args[0]);
		}
		catch (Exception e)
		{
			System.out.println("e--> "+e.getMessage());
		}

	}

	public boolean paramOK(Object object)
	{
		return true;
	}

	public Object result(Object p)
	throws Exception
	{
		Mrecord rp = CFile.opens("receipt","rprider");
		Mrecord o = CFile.opens("receipt","orctrl");
		String receiptNo = (String)p;
		String[] tot = {"0","0","0","0"};

		if (o.equal(receiptNo))
		{
			int ret=0;
			// The loop keeps going only while the rprider record's rpNo equals the control
			// record's rpNo.
			for (boolean ok = rp.great(o.get("rpNo")); ok && rp.get("rpNo").compareTo(o.get("rpNo"))==0; ok = rp.next())
			{
				// A record whose seqNo starts with '1' has a 9-character base amount first. That
				// amount replaces tot[0] and is added to tot[3]. The rider entries begin at offset
				// 15.
				if (rp.get("seqNo").charAt(0)=='1')
				{
					tot[0] = rp.get("riderText").substring(0,9);
					tot[3] = M.addnum(tot[3],tot[0]);

					String ss = rp.get("riderText").substring(15);
					// Entry count is length/18, rounded down. For example, 51 characters leave 36
					// after offset 15, giving 2 entries at offsets 0 and 18. Characters 12 to 17
					// of each entry are not read.
					int j = ss.length()/18;
					System.out.println("x --> "+j+" "+tot[0]);
					for (int i=0; i<j; i++)
					{
						String rd = ss.substring(0+18*i);
						String rider = rd.substring(0,3);
						System.out.println("rd -- > "+rd.length()+" "+rider+" "+rd.substring(3,12));
						if ((RiderType.isAnySP(rider))||(RiderType.isAcc3(rider)))
						{
							tot[1] = M.addnum(tot[1],rd.substring(3,12));
							tot[0] = M.addnum(tot[0],rd.substring(3,12));
						}
						else if (RiderType.isVip(rider))
						{
							tot[2] = M.addnum(tot[2],rd.substring(3,12));
							tot[0] = M.addnum(tot[0],rd.substring(3,12));
						}
						else
						{
							tot[3] = M.addnum(tot[3],rd.substring(3,12));
							tot[0] = M.addnum(tot[0],rd.substring(3,12));
						}
					}
					System.out.println("tot = "+tot[0]+"  "+tot[1]+" "+tot[2]+" "+tot[3]);
				}
				else
				{
					// Other records hold rider entries from offset 0, with no base amount.
					String ss = rp.get("riderText");
					int j =  ss.length()/18;
					for (int i=0; i<j; i++)
					{
						String rd = ss.substring(0+18*i);

						String rider = rd.substring(0,3);
						System.out.println("rd -- > "+rd.length()+" "+rider+" "+rd.substring(3,12));
						if ((RiderType.isAnySP(rider))||(RiderType.isAcc3(rider)))
						{
							tot[1] = M.addnum(tot[1],rd.substring(3,12));
							tot[0] = M.addnum(tot[0],rd.substring(3,12));
						}
						else if (RiderType.isVip(rider))
						{
							tot[2] = M.addnum(tot[2],rd.substring(3,12));
							tot[0] = M.addnum(tot[0],rd.substring(3,12));
						}
						else
						{
							tot[3] = M.addnum(tot[3],rd.substring(3,12));
							tot[0] = M.addnum(tot[0],rd.substring(3,12));
						}

					}
				}
			}
		}
		System.out.println("tot = "+tot[0]+"  "+tot[1]+" "+tot[2]+" "+tot[3]);
		return tot;
	}
}
