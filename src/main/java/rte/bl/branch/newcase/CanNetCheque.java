/*
 * Decides whether a sales person may use a net cheque. It first checks for a salecheq record under
 * their own citizen ID. Otherwise it walks up the structure chain from their highStrid through
 * parentStrid, and returns true if any structure's sales holder has such a record.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

public class CanNetCheque extends Mrte {

public boolean paramOK(Object obj) {
	return (obj instanceof String);
}

public Object result(Object obj) throws Exception {
	String salesID = obj.toString();
	Mrecord sales = CFile.opens("person@sales");
	Mrecord cheq = CFile.opens("salecheq@cbranch");
	Mrecord struct = CFile.opens("struct@sales");
	String str ="";
	if (sales.equal(salesID)){
		if (cheq.equal(sales.get("citizenID"))) {
			return Boolean.TRUE;
		}

		// check strid
		str = sales.get("highStrid");
		
		// The walk ends when a strid has no struct record.
		while(struct.equal(str)){
			if (sales.equal(struct.get("salesID")) && cheq.equal(sales.get("citizenID")) ) return Boolean.TRUE;
			str = struct.get("parentStrid");
		}
	}
	
	return Boolean.FALSE;
}


public static void main(String argc[]){
	try{
		String id = M.setlen(argc[0], 10);
		Object obj = new CanNetCheque().result(id);
		System.out.println("CAN = " + ((obj.equals(Boolean.TRUE))));
	}catch(Exception e){
		System.out.println("E = " + e.getMessage());
	}
}
}
