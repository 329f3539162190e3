package rte.bl.branch.official;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * Inserts receipt-control records from a Vector of byte arrays and skips any rpNo already in
 * irctrl.
 */
public class RteSaveReceipt implements Task{
	
	Mrecord firc = null;
	
	public RteSaveReceipt(){		
	}
	
	public Result execute(Object value){
		Vector vsr = (Vector) value;
		Result res;
		boolean bs ;
		Record rs = null;
		
		res = new Result("SaveReceipt Fail.",2);	
		boolean bac = true;						
		try {
			firc = CFile.opens("irctrl@receipt");
			
			int i;
			for(i=0; i < vsr.size(); i++){
				firc.first();
				rs = firc.copy();
				// Blank-filling first means that fields not covered by the input bytes hold spaces
				// instead of the first record's data.
				rs.set(' ');
				rs.putBytes((byte[]) vsr.elementAt(i));
				
				if(!firc.equal(rs.get("rpNo"))){
					// An empty currentStatus defaults to "N".
					if (rs.get("currentStatus").trim().length() == 0)
						rs.set("currentStatus", "N");

					bs = firc.insert(rs);
					bac = bac && bs;
					// Stops at the first failed insert. i then holds the index reached and goes
					// into the status-1 message. On success i equals vsr.size(), skipped
					// duplicates included.
					if (!bac)
						break;
				} 
			}				
			if(bac)				
				res = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7 \u00a8\u00d3\u00b9\u00c7\u00b9")+i+M.stou(" \u00c3\u00d2\u00c2\u00a1\u00d2\u00c3"),0);
			else	
				res = new Result(M.stou("\u00e0\u00a1\u00d4\u00b4\u00bb\u00d1\u00ad\u00cb\u00d2\u00c3\u00d0\u00cb\u00c7\u00e8\u00d2\u00a7\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 \n \u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9 ")+i+M.stou(" \u00c3\u00d2\u00c2\u00a1\u00d2\u00c3"),1);				
				
		} catch(Exception ex){
			res = new Result("Error in RteSaveReceipt : "+ex.getMessage(),-1);
			try{
				firc.close();
			}catch(Exception e){}
		}
		return res;	
	}
}
