/*
 * Keeps the monthly osal totals and their per-ptype spp breakdown in step when one structure's
 * record is inserted, replaced or deleted. Each operation opens the month's osal, spp and str
 * files, changes the structure's own osal row and spp rows, and collects copies of what it removed
 * and added. updateParent then climbs the str hierarchy through parstrid and, for each ancestor
 * that has an osal row, subtracts the removed values and adds the new ones so rolled-up totals
 * follow the change. The parameter is [String[], byte[], Vector of byte[]], and exceptions come
 * back as a Result with code -1.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdateOsalYYYYMM implements Task{
	public Result execute(Object parameter){
		try{
			if(!CheckParam.checkObjectArray(parameter,3))
			 	return new Result("Invalid Parameter",-1);
			
			Object[] oAry=(Object[])parameter;
			String[] sAry=(String[])oAry[0];
			byte[] bAry=(byte[])oAry[1];
			Vector items=(Vector)oAry[2];
			// Two strings [month, strid] mean update; three strings [op, month, strid] dispatch on
			// INSERT, UPDATE or DELETE. Any other length does nothing and still returns success.
			if(sAry.length==2){
				updateOsalYYYYMM(sAry[0],sAry[1],bAry,items);
			}else if(sAry.length==3){
				if(sAry[0].equals("INSERT")){
					insertOsalYYYYMM(sAry[1],sAry[2],bAry,items);
				}else if(sAry[0].equals("UPDATE")){
					updateOsalYYYYMM(sAry[1],sAry[2],bAry,items);
				}else if(sAry[0].equals("DELETE")){
					deleteOsalYYYYMM(sAry[1],sAry[2],bAry,items);
				}else
					return new Result("Invalid Parameter",-1);
			}
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
		return new Result(Boolean.TRUE,0);
	}
	
	/**
	 * Acts only when strid already has an osal row; otherwise no file is changed.
	 */
	void updateOsalYYYYMM(String month,String strid,byte[] bAry,Vector items)throws Exception{
		String fileName;
		Mrecord osal,spp,strFile;
		Record oldRecord,newRecord;
		int i;
		Vector removed,added;
		
System.out.println("In updateOsalYYYYMM month="+month+" strid="+strid);		
		fileName="osal"+month+"@ovdebt";
		osal=CFile.opens(fileName);

		fileName="spp"+month+"@ovdebt";
		spp=CFile.opens(fileName);

		fileName="str"+month+"@ovdebt";
		strFile=CFile.opens(fileName);

		if(osal.equal(strid)){
			// The old row is copied before the delete so its amounts can be taken off the
			// ancestors; the row is then rebuilt from bAry and inserted, and newRecord keeps the
			// amounts to add.
			oldRecord=osal.copy();
			if(!osal.delete())
				throw new Exception("Cannot delete osal record "+strid);
			osal.putBytes(bAry);
			newRecord=osal.copy();
			if(!osal.insert())
				throw new Exception("Cannot insert osal record "+strid);

			removed=new Vector();
			added=new Vector();
			
			// Each pass searches from strid again because the row just found was deleted; the loop
			// ends at the first row of another strid or when the search fails, leaving a copy of
			// each deleted spp row in removed.
			while(spp.great(strid)){
				if(M.cmps(spp.get("strid"),strid)!=0)
					break;
				removed.addElement(spp.copy());
				spp.delete();
			}
			
			// Each item is a raw spp record; its copy is kept so updateParent can add it to each
			// ancestor's row of the same ptype.
			for(i=0;i<items.size();i++){
				spp.putBytes((byte[])items.elementAt(i));
				added.addElement(spp.copy());
				spp.insert();
			}

			updateParent(osal,spp,strFile,strid,oldRecord,removed,newRecord,added);
		}
		osal.close();
		spp.close();
		strFile.close();
	}

	/**
	 * Removes the osal row and the spp rows of strid; newRecord is null and added stays empty, so
	 * ancestors only lose these amounts.
	 */
	void deleteOsalYYYYMM(String month,String strid,byte[] bAry,Vector items)throws Exception{
		String fileName;
		Mrecord osal,spp,strFile;
		Record oldRecord,newRecord;
		Vector removed,added;		
		
System.out.println("In deleteOsalYYYYMM month="+month+" strid="+strid);		
		fileName="osal"+month+"@ovdebt";
		osal=CFile.opens(fileName);

		fileName="spp"+month+"@ovdebt";
		spp=CFile.opens(fileName);

		fileName="str"+month+"@ovdebt";
		strFile=CFile.opens(fileName);

		if(osal.equal(strid)){
			oldRecord=osal.copy();
			osal.delete();
			newRecord=null;

			removed=new Vector();
			added=new Vector();
			
			while(spp.great(strid)){
				if(M.cmps(spp.get("strid"),strid)!=0)
					break;
				removed.addElement(spp.copy());
				spp.delete();
			}

			updateParent(osal,spp,strFile,strid,oldRecord,removed,newRecord,added);
		}

		osal.close();
		spp.close();
		strFile.close();
	}

	/**
	 * Inserts without first looking for an existing strid; oldRecord is null and removed is empty,
	 * so ancestors only gain the new amounts.
	 */
	void insertOsalYYYYMM(String month,String strid,byte[] bAry,Vector items)throws Exception{
		String fileName;
		Mrecord osal,spp,strFile;
		Record oldRecord,newRecord;
		int i;
		Vector removed,added;		
		
System.out.println("In insertOsalYYYYMM month="+month+" strid="+strid);		
		fileName="osal"+month+"@ovdebt";
		osal=CFile.opens(fileName);

		fileName="spp"+month+"@ovdebt";
		spp=CFile.opens(fileName);
		
		fileName="str"+month+"@ovdebt";
		strFile=CFile.opens(fileName);

		oldRecord=null;

		osal.putBytes(bAry);
		newRecord=osal.copy();
		if(!osal.insert())
			throw new Exception("Cannot insert osal record "+strid);

		removed=new Vector();
		added=new Vector();

		for(i=0;i<items.size();i++){
			spp.putBytes((byte[])items.elementAt(i));
			added.addElement(spp.copy());
			spp.insert();
		}	

		updateParent(osal,spp,strFile,strid,oldRecord,removed,newRecord,added);

		osal.close();
		spp.close();
		strFile.close();
	}

	/**
	 * Walks up from strid: each step looks code up in strFile, moves to its parstrid and adjusts
	 * that parent's osal and spp rows. The walk stops when code starts with Q or is not in
	 * strFile, and a Q code is tested only after it was adjusted. Example: X has parent P and P
	 * has parent Q1, so P and then Q1 are adjusted and Q1 ends the loop; strid's own row is never
	 * touched here.
	 */
	void updateParent(
			Mrecord osal,Mrecord spp,Mrecord strFile,
			String strid,Record oldRecord,Vector removed,
			Record newRecord,Vector added){
		String code;
		Record itm;
		int i;
		
		code=strid;
		while(true){
			if(code.charAt(0)=='Q') break;
			if(!strFile.equal(code)) break;
			code=strFile.get("parstrid");
System.out.println("updateParent : code="+code);			
			// An ancestor without an osal row is skipped, but the walk still goes on to its own
			// parent.
			if(osal.equal(code)){
				// Subtracting the old values and then adding the new ones gives a net change per
				// ancestor; for example an icom of 100 replaced by 150 raises each ancestor's icom
				// by 50.
				if(oldRecord!=null){
					osal.set("inopolicy",M.setlen(M.subnum(osal.get("inopolicy"),
						oldRecord.get("inopolicy")),4));
					osal.set("onopolicy",M.setlen(M.subnum(osal.get("onopolicy"),
						oldRecord.get("onopolicy")),4));
					osal.set("ifprem",M.subnum(osal.get("ifprem"),
						oldRecord.get("ifprem")));
					osal.set("itfprem",M.subnum(osal.get("itfprem"),
						oldRecord.get("itfprem")));
					osal.set("inprem",M.subnum(osal.get("inprem"),
						oldRecord.get("inprem")));
					osal.set("fextra",M.subnum(osal.get("fextra"),
						oldRecord.get("fextra")));
					osal.set("tfextra",M.subnum(osal.get("tfextra"),
						oldRecord.get("tfextra")));
					osal.set("nextra",M.subnum(osal.get("nextra"),
						oldRecord.get("nextra")));
					osal.set("icom",M.subnum(osal.get("icom"),
						oldRecord.get("icom")));
					osal.set("ofprem",M.subnum(osal.get("ofprem"),
						oldRecord.get("ofprem")));
					osal.set("otfprem",M.subnum(osal.get("otfprem"),
						oldRecord.get("otfprem")));
					osal.set("otnprem",M.subnum(osal.get("otnprem"),
						oldRecord.get("otnprem")));
					// ocom is passed through M.undot, a 10-character setlen and M.endot with 2
					// rather than stored as M.subnum returns it, while inopolicy and onopolicy are
					// held to 4 characters.
					osal.set("ocom",M.endot(M.setlen(M.undot(M.subnum(osal.get("ocom"),
						oldRecord.get("ocom"))),10),2));
System.out.println("(-) ocom="+oldRecord.get("ocom"));						
					osal.set("subprem",M.subnum(osal.get("subprem"),
						oldRecord.get("subprem")));
					osal.set("pafprem",M.subnum(osal.get("pafprem"),
						oldRecord.get("pafprem")));
					osal.set("panprem",M.subnum(osal.get("panprem"),
						oldRecord.get("panprem")));
					osal.set("comperformance",M.subnum(osal.get("comperformance"),
						oldRecord.get("comperformance")));
				}
				
				if(newRecord!=null){
					osal.set("inopolicy",M.setlen(M.addnum(osal.get("inopolicy"),
						newRecord.get("inopolicy")),4));
					osal.set("onopolicy",M.setlen(M.addnum(osal.get("onopolicy"),
						newRecord.get("onopolicy")),4));
					osal.set("ifprem",M.addnum(osal.get("ifprem"),
						newRecord.get("ifprem")));
					osal.set("itfprem",M.addnum(osal.get("itfprem"),
						newRecord.get("itfprem")));
					osal.set("inprem",M.addnum(osal.get("inprem"),
						newRecord.get("inprem")));
					osal.set("fextra",M.addnum(osal.get("fextra"),
						newRecord.get("fextra")));
					osal.set("tfextra",M.addnum(osal.get("tfextra"),
						newRecord.get("tfextra")));
					osal.set("nextra",M.addnum(osal.get("nextra"),
						newRecord.get("nextra")));
					osal.set("icom",M.addnum(osal.get("icom"),
						newRecord.get("icom")));
					osal.set("ofprem",M.addnum(osal.get("ofprem"),
						newRecord.get("ofprem")));
					osal.set("otfprem",M.addnum(osal.get("otfprem"),
						newRecord.get("otfprem")));
					osal.set("otnprem",M.addnum(osal.get("otnprem"),
						newRecord.get("otnprem")));
					osal.set("ocom",M.endot(M.setlen(M.undot(M.addnum(osal.get("ocom"),
						newRecord.get("ocom"))),10),2));
System.out.println("(+) ocom="+newRecord.get("ocom"));						
					osal.set("subprem",M.addnum(osal.get("subprem"),
						newRecord.get("subprem")));
					osal.set("pafprem",M.addnum(osal.get("pafprem"),
						newRecord.get("pafprem")));
					osal.set("panprem",M.addnum(osal.get("panprem"),
						newRecord.get("panprem")));
					osal.set("comperformance",M.addnum(osal.get("comperformance"),
						newRecord.get("comperformance")));
				}	

				osal.update();
				
				// spp rows are keyed by strid followed by ptype, so code+ptype finds the
				// ancestor's row for the same ptype; a removed ptype the ancestor lacks is
				// skipped.
				for(i=0;i<removed.size();i++){
					itm=(Record)removed.elementAt(i);
					if(spp.equal(code+itm.get("ptype"))){
						spp.set("premium",M.subnum(spp.get("premium"),
							itm.get("premium")));
						spp.set("commission",M.subnum(spp.get("commission"),
							itm.get("commission")));
System.out.println("(-) spp com="+itm.get("commission"));							
						spp.update();
					}
				}

				for(i=0;i<added.size();i++){
					itm=(Record)added.elementAt(i);
					// An added ptype the ancestor lacks gets a new row under the ancestor's strid,
					// seeded with the item's premium and commission.
					if(spp.equal(code+itm.get("ptype"))){
						spp.set("premium",M.addnum(spp.get("premium"),
							itm.get("premium")));
						spp.set("commission",M.addnum(spp.get("commission"),
							itm.get("commission")));
System.out.println("(+) spp com="+itm.get("commission"));							
						spp.update();
					}else{
						spp.set("strid",code);
						spp.set("ptype",itm.get("ptype"));
						spp.set("premium",itm.get("premium"));
						spp.set("commission",itm.get("commission"));
System.out.println("(+) spp com="+itm.get("commission"));							
						spp.insert();
					}
				}
			}
		}
	}
}
