/*
 * Copies the dsmvia@cbranch records for one primary key and a list of further keys into a new
 * temporary rptbranch file keyed on submitNo, then returns the temp file's name. result expects
 * element 0 to be a String key and element 1 to be a Vector of String keys.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import layout.branch.Rdsmvia;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class BlRteSubmitInfo extends Mrte {
		public boolean paramOK(Object param ) {
			Object [] o = (Object [])(param);
			return ( CheckParam.checkObjectArray(param, 2) );
		}
		public Object result(Object param ) throws Exception {
			Object [] o = (Object [])(param);
			return ( doSearchViaPayment((String)o[0],(Vector)o[1]) );	
		 }	
		 public String doSearchViaPayment(String viaFileName,Vector fileName)throws Exception{  
			int i ;  
			Rdsmvia rTemp = new Rdsmvia();
			TempMasicFile temp = new TempMasicFile("rptbranch",rTemp.layout());
			temp.keyField(false,false,new String []{"submitNo"});
			temp.buildTemp();
			i = 0;
			Mrecord m = CFile.opens("dsmvia@cbranch"); //for copy
			
			System.out.println(" submitNo: "+viaFileName);
			// Keys with no exact match in dsmvia are skipped without error.
			if(m.equal(viaFileName)){	
		  			temp.insert(m.copy());
		 	}
			System.out.println(" ----------- >>> : "+temp.fileSize());
			
			for(i=0;i<fileName.size();i++){
				if(m.equal((String)fileName.elementAt(i))){
		  			temp.insert(m.copy());
		 		}
			} 		
				System.out.println(" fileName : "+temp.name());
			return  temp.name();		
			}	
}
