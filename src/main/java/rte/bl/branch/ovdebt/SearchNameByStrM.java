/*
 * Turns an strid for a given month into a prename, first name and last name by chaining three
 * lookups. The month's str file gives a salesID, person@sales or else oldperson@sales gives a
 * nameID, and name@sales or oldname@sales gives the name parts. searchData opens all five files on
 * each call and closes them in its finally block. It returns the three parts, with empty strings
 * for any link that is not found, and throws when the strid itself is not in the str file.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.sales.StridPos;

public class SearchNameByStrM implements Task{
	Mrecord str=null;
	Mrecord ps=null;
	Mrecord name=null;
	Mrecord oldPs=null;
	Mrecord oldName=null;

	public SearchNameByStrM(){};

	public Result execute(Object param){
		String[] strName={""};
		try{
			// Takes two objects, the strid and the month string, each cast to String; a failed
			// cast returns code -1 with its message.
			if(!CheckParam.checkObjectArray(param,2))return new Result("Invalid Parameter", -1 );

			Object[] p=(Object[])param;
			strName=searchData( (String)p[0], (String)p[1] );
		}catch(Exception e){
			return new Result(e.getMessage(), -1 );
		}
		return new Result(strName, 0);
	}
	
	public String[] searchData(String strID,String monthStr) throws Exception{
		System.out.println("\n--------------------------------------------------\n searchData strid = "+strID+"---"+monthStr);
		
		String strName="",firstName="",lastName="";
		// Characters 2 to 5 of monthStr choose the file, so monthStr needs at least six
		// characters; for example, "AB1234" opens str1234@sales.
		str=CFile.opens("str"+monthStr.substring(2,6)+"@sales");
		ps=CFile.opens("person@sales");
		name=CFile.opens("name@sales");
		oldPs=CFile.opens("oldperson@sales");
		oldName=CFile.opens("oldname@sales");
		try{
		
		if(str.equal(strID)){
			
			if(ps.equal(str.get("salesID"))){					//==== ps
				if(name.equal(ps.get("nameID"))){				//===== Name
					strName = name.get("preName");
					firstName = name.get("firstName");
					lastName = name.get("lastName");
				}else if(oldName.equal(ps.get("nameID"))){		//===== oldName
					strName = oldName.get("preName");
					firstName = oldName.get("firstName");
					lastName = oldName.get("lastName");	
				}else{
					System.out.println("Not Found name");
				}
			}else if(oldPs.equal(str.get("salesID"))){				//========= OldPs
				// In this branch both name files are checked in turn, and a hit in oldname@sales
				// overwrites any values taken from name@sales.
				if(name.equal(oldPs.get("nameID"))){				//===== Name
					strName = name.get("preName");
					firstName = name.get("firstName");
					lastName = name.get("lastName"); }
				if(oldName.equal(oldPs.get("nameID"))){				//===== oldName
					strName =oldName.get("preName");
					firstName = oldName.get("firstName");
					lastName = oldName.get("lastName");
				}else{
					System.out.println("Not Found name");
				}
			}else{ System.out.println("Not Found salesID"); }
			
			System.out.println(" >>name = "+ M.stou(Prename.getAbb(strName)) + " "+firstName +"  "+lastName +"\n >>stridPos = "+StridPos.getDetail(strID) + "\n--------------------------------------------------\n" );
		}else{
			// The thrown message ends with str.lastError() from the failed strid lookup.
			throw new Exception( M.stou( "\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5: SearchNameByStrM ls Error no = " ) +str.lastError() );
		}
		}finally{
		if(str!=null)str.close();
		if(ps!=null)ps.close();
		if(name!=null)name.close();
		if(oldPs!=null)oldPs.close();
		if(oldName!=null)oldName.close();
		}
		
		
	return	new String[]{strName,firstName,lastName};
	}
	
	public static void main( String[] args){
		
		try{
			System.out.println("args length "+args.length);
			// Needs exactly two arguments, the strid and the month; with any other count it prints
			// the usage line and exits.
			if(args.length!=2){ System.out.println(" Usage : java -cp .:/c: branch.ovdebt.SearchNameByStrM [strid] [month] "); System.exit(0);	}
			SearchNameByStrM	oApp = new SearchNameByStrM();
			oApp.searchData(args[0],args[1]);
			
		}catch(Exception e){
			System.out.println(e);
		}
	}
	
}
