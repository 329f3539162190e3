/*
 * Task that searches, saves, updates or deletes entries in financeblacklist@cbranch. Input is
 * Object[]{Character mode, String[] data}. Mode 'F' looks up the key built from data[0] and
 * data[1]; the other modes go to the array overload of startMaintain, with 'S' for save, 'U' for
 * update and 'D' for delete. It returns a Vector holding a Boolean, then either the current
 * record's bytes when true or strMsg when false, with code 0. An exception gives its message with
 * code 1, and the file is closed in finally.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

	public class RteMaintainBlackList implements Task {
	Mrecord fbl;
	String strMsg = "";
	Vector vec;
	public Result execute(Object obj) {
System.out.println(" ========= RteMaintainBlackList =========");		
		if (!(obj instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] ", -1);

		// Casts sit outside the try, so a wrong element type throws out of execute instead of
		// returning a Result.
		char mode = ((Character)((Object[]) obj)[0]).charValue();
		System.out.println(" --------- > mode "+mode);
		String []data = (String[]) ((Object[]) obj)[1];
		for(int i = 0; i<data.length;i++)		
			System.out.println(" y = "+data[i]);
		try {
			openFile();
			Vector v = new Vector();
			boolean f = false;

			// 'F' passes only the built key; every other mode character passes the whole array and
			// is dispatched inside startMaintain.
			if(mode =='F'){
				System.out.println(" data[0] =  "+data[0] + " - length "+data[0].length());
				System.out.println(" data[1] =  "+data[1] + " - length "+data[1].length());
				
				String key = fillAccountNo(data[0],data[1]);
				System.out.println(" -- in financeblackliset = "+key);
				f = startMaintain(mode,key);	
				System.out.println(" result flag BlackList Search= "+f);
				
			}else{
				f = startMaintain(mode,data);
				System.out.println(" result flag BlackList Update | Save= "+f);
			} 
			v.addElement(new Boolean(f));
			// When f is false and no branch set strMsg, such as an unrecognised mode, the Vector
			// carries whatever strMsg currently holds, initially empty.
			if(f)
				v.addElement(fbl.copy().getBytes());
			else
				v.addElement(strMsg);
			System.out.println("============  Finished ==============");
			return new Result(v, 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		} finally {
			if (fbl != null) {
				try {
					fbl.close();
				} catch (Exception ex) {
				}
				fbl = null;
			}
		}
	}

	public void openFile() throws Exception {
		fbl = CFile.opens("financeblacklist@cbranch");
		fbl.first();
	}
	
	
	
	// pads the key with spaces to 20 characters for types Q and C, then appends the type
	public static String fillAccountNo(String key ,String type)throws Exception{
		// Types other than Q or C keep no at 0, so they get no padding, e.g. key "12345" with type
		// "Q" gives "12345", 15 spaces and "Q", 21 characters in all.
		int no = 0;
		if(type.compareTo("Q")==0)		
			no = 20-( key.length());

		else if (type.compareTo("C")==0)
			no = 20-( key.length());
		
		System.out.println(" fillAccountNo = "+no);
		String str = "";
		// A key longer than 20 makes no negative, so the loop does not run and the key is used
		// unpadded.
		for(int i=0 ;i<no;i++)	
			str +=" ";
		if(no==0)
			str = str.trim();
		
		System.out.println(" str = "+key+str+"|");
		return key+str+type;

	}
	// search by key
	public boolean startMaintain(char mode,String key) throws Exception {
		boolean f = false;
		String k = key;
		
		System.out.println("key in startSearch = "+k + " key.lenth() = "+k.length());
		System.out.println(" startMaintain mode = "+mode);
		// Index 0 is the one searched by the built key; only mode 'F' is handled, and any other
		// mode returns false with no message set.
		fbl.start(0);	
		switch (mode) {
		case 'F':
				if(fbl.equal(k))
					f = true;
				else strMsg = M.stou(" \u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00a4\u00e9\u00b9\u00cb\u00d2 ");
				break;				
		}
		System.out.println(" result in startMaintain = "+f);
		return f;
	}
	// save, update or delete a record
	public boolean startMaintain(char mode,String []data ) throws Exception {
		String key = "";
		boolean f = false;	
		
		// Any type other than "Q" is keyed as "C", although save stores data[1] unchanged as
		// typeOfBlist.
		if(data[1].compareTo("Q")==0)  
			key = fillAccountNo(data[0],"Q");
		else	
			key = fillAccountNo(data[0],"C");
		
		System.out.println(" mode = "+mode + " key in startMaintain = "+key);
		fbl.start(0);	
		fbl.first();
		
		switch (mode) {
		case 'S'://save
			// Save refuses an existing key by throwing, which execute reports with code 1; it
			// needs data to hold at least four elements.
			if(!fbl.equal(key)) {
				System.out.println(" save key =  "+key);
				fbl.set("referenceKey",data[0]);
				fbl.set("typeOfBlist",data[1]);
				fbl.set("name",data[2]);
				fbl.set("description",data[3]);
				fbl.set("reserve","");
				f=fbl.insert();
			} else
				throw new Exception(M.stou("\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b9\u00d5\u00e9\u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7"));
			break;
		case 'U'://update
			// Update rewrites only name, description and reserve; the key fields stay as found,
			// and a miss leaves f false with a message.
			if(fbl.equal(key)) {	
				fbl.set("name",data[2]);
				fbl.set("description",data[3]);
				fbl.set("reserve"," ");
				f = fbl.update();				
			} else strMsg = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Update");	
			break;
			
		case 'D'://delete
			// Delete removes the record found by the key; a missing key sets a message instead.
			if(fbl.equal(key))   {	
				f=fbl.delete();
			} else strMsg = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Delete");
			break;
		}
		System.out.println("result lasttime = "+f );
		return f;
	}
	
}
