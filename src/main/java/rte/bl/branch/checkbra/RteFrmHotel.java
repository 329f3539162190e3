/*
 * Serves hotel records in the hotel@cbranch file. execute reads an operation number from the first
 * input element and passes the String[] in the second element to one of five handlers. The two
 * searches copy matching rows into a fresh TempMasicFile built from tfields and tlens, then return
 * its name, so the caller reads the rows from that temp file. Save, update and delete write to
 * hotel@cbranch directly and return a message, and every handler turns an exception into a Result
 * with status -1.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteFrmHotel implements Task {
	/**
	 * Column names of the temp result file; each name pairs by index with the width at the same
	 * position in tlens, so both arrays must keep the same length and order.
	 */
	private String tfields[]={"hotelName","price","road","amphur","province","phoneNo"};
	private int tlens[]={40,4,20,20,20,20};
	public Result execute(Object data){
		System.out.println("*********************** RteFrmHotel *************************");
		try{
			Object ins[]=(Object[])data;
			// Operation numbers 1 to 5 pick a handler; any other number falls out of the switch
			// and execute returns null instead of a Result, while a non-numeric ins[0] or a failed
			// cast lands in the catch.
			switch(Integer.parseInt((String)ins[0])){
				case 1 : return searchProcess((String[])ins[1]);
				case 2 : return searchByProvince((String[])ins[1]);
				case 3 : return saveProcess((String[])ins[1]);
				case 4 : return updateProcess((String[])ins[1]);
				case 5 : return deleteProcess((String[])ins[1]);

			}
		}catch(Exception e){
			return new Result("error in RteFrmHotel:"+e.getMessage(),-1);
		}
		return null;
	}
		
	public Result searchProcess(String temp[]){
		System.out.println("******************* searchProcess(RteFrmHotel) *********************");
		Mrecord file=null;
		try{
			TempMasicFile tempFile =new TempMasicFile("rptbranch",tfields,tlens) ;
			tempFile.keyField(true,true, new String[]{"hotelName"});
			tempFile.buildTemp();
			file=CFile.opens("hotel@cbranch");
			file.start(0);
			// equalGreat positions on the first hotelName at or after temp[0] in key 0 order, and
			// the loop copies rows until one no longer contains temp[0]; with keys Sea View,
			// Seaside, Sky and search Sea, the first two are copied and the scan stops at Sky.
			boolean b=file.equalGreat(temp[0]);
			while(b && equalName(file.get("hotelName"),temp[0]) ){
				tempFile.set("hotelName",file.get("hotelName"));
				System.out.println("*** rte prince =>" +file.get("price"));
				tempFile.set("price",file.get("price"));
				tempFile.set("road",file.get("road"));
				tempFile.set("amphur",file.get("amphur"));
				tempFile.set("province",file.get("province"));
				System.out.println("*** rte phone =>" +file.get("phoneNo"));
				tempFile.set("phoneNo",file.get("phoneNo"));
				tempFile.insert();
				b=file.next();
			}
			System.out.println("************ size in rte =" +tempFile.fileSize());
			// The Result carries the temp file's name, not the rows, and its status is 0 even when
			// no row matched.
			return new Result(tempFile.name(),0);
		}catch(Exception e){
			return new Result("error searchProcess(RteFrmHotel):"+e.getMessage(),-1);
		}
	}	
	
	public Result searchByProvince(String temp[]){
		System.out.println("******************* searchByProvince(RteFrmHotel) *********************");
		Mrecord file=null;
		try{
			TempMasicFile tempFile =new TempMasicFile("rptbranch",tfields,tlens) ;
			tempFile.keyField(true,true, new String[]{"hotelName"});
			tempFile.buildTemp();
			file=CFile.opens("hotel@cbranch");
			// Key 1 is walked here and the loop ends at the first row whose province does not
			// contain temp[0], so matching provinces must sit together in that key order to all be
			// found.
			file.start(1);
			System.out.println("************** ==>" +temp[0]);
			boolean b=file.equalGreat(temp[0]);
			while(b && equalName(file.get("province"),temp[0]) ){
				tempFile.set("hotelName",file.get("hotelName"));
				tempFile.set("price",file.get("price"));
				tempFile.set("road",file.get("road"));
				tempFile.set("amphur",file.get("amphur"));
				tempFile.set("province",file.get("province"));
				tempFile.set("phoneNo",file.get("phoneNo"));
				tempFile.insert();
				b=file.next();
			}
			System.out.println("************ size in rte =" +tempFile.fileSize());
			return new Result(tempFile.name(),0);
		}catch(Exception e){
			return new Result("error searchByProvince(RteFrmHotel):"+e.getMessage(),-1);
		}
	}
	
	public Result saveProcess(String temp[]){
		System.out.println("******************* saveProcess(RteFrmHotel) *********************");
		Mrecord file= null;
		try{
			file=CFile.opens("hotel@cbranch");
			file.start(0);
			// equalGreat can land on a later key, so the exact equals check confirms the name
			// already exists; then the stored row is returned in a one-row temp file with status 1
			// and nothing is written.
			if(file.equalGreat(temp[0]) && file.get("hotelName").equals(temp[0])){
				TempMasicFile tempFile =new TempMasicFile("rptbranch",tfields,tlens) ;
				tempFile.keyField(true,true, new String[]{"hotelName"});
				tempFile.buildTemp();
				tempFile.set("hotelName",file.get("hotelName"));
				tempFile.set("price",file.get("price"));
				tempFile.set("road",file.get("road"));
				tempFile.set("amphur",file.get("amphur"));
				tempFile.set("province",file.get("province"));
				tempFile.set("phoneNo",file.get("phoneNo"));
				tempFile.insert();
				return new Result(tempFile.name(),1);
			}
			
			// temp is read in the order name, road, amphur, province, phoneNo, price, which
			// differs from the tfields order used for the temp file.
			file.set("hotelName",temp[0]);
			file.set("road",temp[1]);
			file.set("amphur",temp[2]);
			file.set("province",temp[3]);
			file.set("phoneNo",temp[4]);
			file.set("price",temp[5]);
			file.insert();
			return new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
		}catch(Exception e){
			return new Result("error saveProcess(RteFrmHotel):"+e.getMessage(),-1);
		}
	}

	public Result updateProcess(String temp[]){
		System.out.println("******************* updateProcess(RteFrmHotel) *********************");
		Mrecord file= null;
		try{
			file=CFile.opens("hotel@cbranch");
			// equal looks up temp[0] as an exact key with no start call first; a miss returns
			// status 1, while a hit overwrites every field, hotelName included, from temp.
			if(file.equal(temp[0])){
				file.set("hotelName",temp[0]);
				file.set("road",temp[1]);
				file.set("amphur",temp[2]);
				file.set("province",temp[3]);
				file.set("phoneNo",temp[4]);
				file.set("price",temp[5]);
				file.update();
				return new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
			}
			return new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e1\u00a1\u00e9\u00e4\u00a2"),1);
			
		}catch(Exception e){
			return new Result("error updateProcess(RteFrmHotel):"+e.getMessage(),-1);
		}
	}
	
	public Result deleteProcess(String temp[]){
		System.out.println("******************* deleteProcess(RteFrmHotel) *********************");
		Mrecord file = null;
		try{
			file=CFile.opens("hotel@cbranch");
			if(file.equal(temp[0])){
				// Status 0 when delete reports success, status 1 when it reports failure, and also
				// status 1 when no record matched.
				if(file.delete())
					return new Result(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"),0);
				else
					return new Result(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"),1);
			}
			return new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00c5\u00ba"),1);
		}catch(Exception e){
			return new Result("error deleteProcess(RteFrmHotel):"+e.getMessage(),-1);
		}
	}
	/**
	 * True when n2 occurs anywhere inside n1, not only as a prefix, so a search for Sea also
	 * accepts Blue Sea if the scan reaches it; a null n1 throws, which the callers turn into
	 * status -1.
	 */
	public boolean equalName(String n1,String n2){
		if(n1.indexOf(n2)<0){
			System.out.println("---- Check name is not ");
			return false;
		}else{
			System.out.println("---- Check name is yes ");
			return true;
		}
	}
}
