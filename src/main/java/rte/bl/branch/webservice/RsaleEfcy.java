/*
 * Builds a three-level sales-efficiency tree for a sales id and month: the leader, the units one
 * level below, and the units below those. Each unit carries an id, a name, force plus lapse,
 * force, lapse and a percentage. openFile uses the id's first letter to decide how many levels
 * exist and which upcode key and column each level uses. getRsaleEfcy then walks up1 and up2 along
 * those keys and reads each unit's figures from the month's rsale file; process always closes the
 * files afterwards.
 */
package rte.bl.branch.webservice;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;

import utility.branch.income.OV;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class RsaleEfcy {
	private Mrecord up = null, up1 = null, up2 = null, up3 = null;
	private Mrecord rsale1 = null, rsale2 = null, rsale3 = null; 
	private Mrecord ps = null, ops = null;
	private Mrecord nm = null, onm = null;
	/**
	 * poschar and keynum are parallel arrays: a leader whose id starts with poschar[i] is searched
	 * by key keynum[i], and each lower level takes the entry one place to the left.
	 */
	private String[] poschar={"B","D","G","L","N","O"};
	private int[] keynum={2,3,4,5,6,7};
	private String lv1pos=null, lv2pos=null, lv3pos=null;
	
	public RsaleEfcy(){}
	
	public Object[] process(String yyyymm, String strid) throws Exception{
		Object[] result=null;
		System.out.println("yyyymm: "+yyyymm+"    strid: "+strid);
		// The id is uppercased so its first letter can match poschar.
		strid = strid.toUpperCase();
		try{
			openFile(yyyymm, strid);
			result=getRsaleEfcy(strid);
		}finally{
			closeFile();
		}
		return result;
	}
	
	private Object[] getRsaleEfcy(String strid) throws Exception{
		Object[] o=null;
		String kf1=null, kf2=null, kf3=null;
		// A column name is the level letter in lower case plus "strid", e.g. "ostrid" for an O
		// leader; a level left null gets no column and is skipped.
		if(lv1pos!=null) kf1=lv1pos.toLowerCase()+"strid"; 
		if(lv2pos!=null) kf2=lv2pos.toLowerCase()+"strid";
		if(lv3pos!=null) kf3=lv3pos.toLowerCase()+"strid";
		
		System.out.println("kf1: "+kf1+"    kf2: "+kf2+"    kf3: "+kf3);
		boolean st1, st2;
		String lv1strid=strid;
		String leaderforce="0",leaderlapse="0";
		String lv2strid=null;
		ArrayList<Object[]> list2=new ArrayList<Object[]>();
		ArrayList<Object[]> list3=null;
		// Walks the upcode rows whose leader column equals the leader id, and never starts when
		// there is no second level. It breaks at the first row whose level-2 column is non-blank;
		// a row counts only if its id starts with the level-2 letter and it has an rsale row.
		for(st1=(kf2!=null && up1.equal(lv1strid));st1 && up1.get(kf1).equals(lv1strid); st1=up1.next()){
			lv2strid=up1.get("strid");
			if(up1.get(kf2).trim().length()>0) break;
			if(lv2strid.charAt(0)==lv2pos.charAt(0) && rsale2.equal(lv2strid)){
				list3=new ArrayList<Object[]>();
				String lv3strid=null;
				// The same walk one level down; when there is no third level, list3 stays empty.
				for(st2=(kf3!=null && up2.equal(lv2strid));st2 && up2.get(kf2).equals(lv2strid); st2=up2.next()){
					lv3strid=up2.get("strid");
					if(up2.get(kf3).trim().length()>0) break;
					if(lv3strid.charAt(0)==lv3pos.charAt(0) && rsale3.equal(lv3strid))
						list3.add(new Object[]{
							lv3strid,
							getName(rsale3.get("salesID")),
							M.addnum(rsale3.get("force"),rsale3.get("lapse"),0),
							rsale3.get("force"),
							rsale3.get("lapse"),
							M.endot(OV.calPercent(rsale3.get("force"),rsale3.get("lapse")),2)
						});
				}
				// The leader totals add up only the counted level-2 units and are used only when
				// the leader has no rsale row of its own.
				leaderforce=M.addnum(leaderforce,rsale2.get("force"),0);
				leaderlapse=M.addnum(leaderlapse,rsale2.get("lapse"),0);
				list2.add(new Object[]{
					lv2strid,
					getName(rsale2.get("salesID")),
					M.addnum(rsale2.get("force"),rsale2.get("lapse"),0),
					rsale2.get("force"),
					rsale2.get("lapse"),
					M.endot(OV.calPercent(rsale2.get("force"),rsale2.get("lapse")),2),
					list3
				});
			}
		}
		System.out.println("totalefcy: "+M.addnum(leaderforce,leaderlapse,0)+"    leaderforce: "+leaderforce+"    leaderlapse: "+leaderlapse);
		// The leader's own rsale row is used first, then the upcode row with the summed level-2
		// figures; if neither exists the method returns null.
		if(rsale1!=null && rsale1.equal(lv1strid))
			o=new Object[]{
			lv1strid,
			getName(rsale1.get("salesID")),
			M.addnum(rsale1.get("force"),rsale1.get("lapse"),0),
			rsale1.get("force"),
			rsale1.get("lapse"),
			M.endot(OV.calPercent(rsale1.get("force"),rsale1.get("lapse")),2),
			list2
		};
		else if(up.equal(lv1strid))
			o=new Object[]{
			lv1strid,
			getName(up.get("salesID")),
			M.addnum(leaderforce,leaderlapse,0),
			leaderforce,
			leaderlapse,
			M.endot(OV.calPercent(leaderforce,leaderlapse),2),
			list2
		};
		return o;
	}
	
	/**
	 * Returns "first last" from the current person and name files, falling back to the old files,
	 * or an empty string if neither matches.
	 */
	private String getName(String salesID) throws Exception{
		String name="";
		if(ps.equal(salesID) && nm.equal(ps.get("nameID")))
			name=nm.get("firstName")+" "+nm.get("lastName");
		else if(ops.equal(salesID) && onm.equal(ops.get("nameID")))
			name=onm.get("firstName")+" "+onm.get("lastName");
		return name;
	}
	
	private void openFile(String yyyymm, String strid) throws Exception{
		ps=CFile.opens("person@sales"); ops=CFile.opens("oldperson@sales");
		nm=CFile.opens("name@sales"); onm=CFile.opens("oldname@sales");
		String fname="upcode@rsale";
		// A month earlier than the system's year-month reads the upcode file named from the last
		// four characters of yyyymm, e.g. "255907" gives "upcode5907@rsale".
		if(M.cmps(yyyymm,DateInfo.sysDate().substring(0,6))<0)
			fname="upcode"+yyyymm.substring(2)+"@rsale";
		up=CFile.opens(fname);
		char lv1char=strid.charAt(0);
		// Example: "O211U" matches index 5, so the leader uses key 7, level 2 uses "N" with key 6,
		// and level 3 uses "L" with key 5. A B leader gets only one level and a D leader two; a
		// letter outside the table opens no level files.
		for(int i=0;i<poschar.length;i++){
			if(lv1char==poschar[i].charAt(0)){
				System.out.print("key: "+keynum[i]);	
				rsale1=CFile.opens("rsale"+yyyymm+"@rsale");
				up1=CFile.opens(fname);
				up1.start(keynum[i]);
				lv1pos=poschar[i];
				if(keynum[i]>=3){
					rsale2=CFile.opens("rsale"+yyyymm+"@rsale");
					up2=CFile.opens(fname);
					up2.start(keynum[i-1]);
					lv2pos=poschar[i-1];
					System.out.print("    key: "+keynum[i-1]);
				}
				if(keynum[i]>=4){
					rsale3=CFile.opens("rsale"+yyyymm+"@rsale");
					up3=CFile.opens(fname);
					up3.start(keynum[i-2]);
					lv3pos=poschar[i-2];
					System.out.print("    key: "+keynum[i-2]);
				}
				System.out.println();
				break;	
			}
		}
	}
	
	/**
	 * The null checks cover files that openFile skipped, or never reached because it failed
	 * partway.
	 */
	private void closeFile(){
		if(rsale1!=null) rsale1.close();
		if(rsale2!=null) rsale2.close();
		if(rsale3!=null) rsale3.close();
		if(up!=null) up.close();
		if(up1!=null) up1.close();
		if(up2!=null) up2.close();
		if(up3!=null) up3.close();
		if(ps!=null) ps.close();
		if(ops!=null) ops.close();
		if(nm!=null) nm.close();
		if(onm!=null) onm.close();
	}
	
	/**
	 * Runs one sample lookup and prints the tree, indented by level.
	 */
	public static void main(String[] args){
		try{
			RsaleEfcy ins=new RsaleEfcy();
			String yyyymm="255907", strid="O211U";
			Object[] o=ins.process(yyyymm,strid);
			if(o!=null){
				System.out.println(o[0]+" "+o[1]+" "+o[2]+" "+o[3]+" "+o[4]+" "+o[5]);
				ArrayList<Object[]> list2=(ArrayList<Object[]>)o[6];
				for(int i=0;i<list2.size();i++){
					Object[] oo=list2.get(i);
					System.out.println("\t"+oo[0]+" "+oo[1]+" "+oo[2]+" "+oo[3]+" "+oo[4]+" "+oo[5]);
					ArrayList<Object[]> list3=(ArrayList<Object[]>)oo[6];
					for(int j=0;j<list3.size();j++){
						Object[] ooo=list3.get(j);
						System.out.println("\t\t"+ooo[0]+" "+ooo[1]+" "+ooo[2]+" "+ooo[3]+" "+ooo[4]+" "+ooo[5]);
					}
				}
			}
			else
				return;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

}
