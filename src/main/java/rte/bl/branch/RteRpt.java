/*
 * Static helpers for writing report output. They render a view or copy records into a named Masic
 * output stream, replace a per-key status record, and issue sequential temporary names.
 * getTempName holds a lock on a sequence record while it reads and advances the counter.
 */
package rte.bl.branch;

import manit.M;
import manit.Masic;
import manit.MasicInputStream;
import manit.MasicOutputStream;
import manit.Mfile;
import manit.Mrecord;
import manit.Mview;

public class RteRpt
{
	public static void viewToTemp(Mview vw, String name)
	throws Exception
	{		
		MasicOutputStream out = new MasicOutputStream (name);
		Mfile f =new Mfile(out);		
		f.render(vw);//render out file
		out.close();
	}
	
	public static void recToTemp(Mrecord rec, String name)
	throws Exception
	{
		MasicOutputStream out = new MasicOutputStream (name);
		// first rewinds, so every record is copied from the start whatever the current position;
		// an empty file produces an empty stream.
		boolean pass = rec.first();
		while( pass ) 
		{
			out.write(rec.copy().getBytes());		
			pass=rec.next();
		}		
		out.close();
	}
	
	public static void insertReportStatus(String masicname, String key,int download)
	{
	
		Mrecord trec =Masic.opens("reportstatus@"+masicname);
		// An existing status record for key is deleted and reinserted, so the new status replaces
		// it rather than being updated in place.
		if(trec.equal(key))
		{
			trec.delete();
		}
		trec.set("fileName",key);
		trec.set("status",M.itoc( download));
		trec.insert();
	}
	
	public static String getTempName(String masicName)
	throws Exception
	{
		// Eight '0' characters are used when the sequence file is still empty; that first call
		// returns the zero name and stores its increment for the next caller.
		String s = M.clears('0', 8);
		
		String schName=masicName+"seq"+"@"+masicName;
	
		Mrecord sch =Masic.opens(schName);
		
		System.out.println("seq = "+sch.name());
		sch.lock();	
		if(sch.first() )
		{
			s= sch.get("next");
			sch.set("next",M.inc(s));//add counter
			sch.update();
		}else
		{
			sch.set("next",M.inc(s));
			sch.insert(); 				
		}
		sch.release();
		System.out.println("schName ==============" +masicName+ s
		+"================================");
		
		// The empty stream is created and closed so the returned name already exists as a file.
		MasicOutputStream bs = new MasicOutputStream(masicName+s+"@"+masicName);
		if(bs == null){ System.out.println("........................Can Not Build..............................");
		}else
		{
			bs.close();
		}
		return masicName+s+"@"+masicName;
	}
		
	public static MasicInputStream openMasicIn(String name)
	throws Exception
	{
		return  new MasicInputStream(name);
	}
	
	public static MasicOutputStream openMasicOut(String name)
	throws Exception
	{
		return new MasicOutputStream (name);
		 
	}	
	
	
	public static void errorToTemp(byte [] b, String name)
	throws Exception
	{
		MasicOutputStream out = new MasicOutputStream (name);
		out.write(b);
		out.close();		
	}

}//class
