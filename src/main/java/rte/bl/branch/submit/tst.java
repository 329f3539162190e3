/*
 * Holds assorted ad-hoc routines. panel_0 lays out a one-row editable table on an Mframe, and
 * three static methods print matching rows from the master files. main runs
 * BlRteSubmitCommission.result with a fixed twelve-element array and prints a marker.
 */
package rte.bl.branch.submit;

import manit.ISfield;
import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Mtable;
import manit.Nfield;

import utility.cfile.CFile;

class tst extends Mframe {
	void panel_0(){
		// The first two columns are edited with ISfield(12) and the third with Nfield(0). o1 gives
		// the initial row and is appended again as a row.
		String col[] = {M.stou("startNo"), M.stou("LastNo"),M.stou("total")};
		boolean isEdit[]={true,true,true};
		Object[] o1={"000000000000","000000000000","0"};

		mt = new Mtable(col);
		mt.setCellEditor(0,new ISfield(12));
		mt.setCellEditor(1,new ISfield(12));
		mt.setCellEditor(2,new Nfield(0));
		mt.setColumnWidth(0,138);
		mt.setColumnWidth(1,138);
		mt.setColumnWidth(2,137);
		mt.setEditable(isEdit);
		mt.initRow(o1);
		mt.setBounds(140,39,415,227);
		addcom(mt,0);
		mt.appendRow(o1);
		
		setBounds(180,115,650,450);
	}
    Mtable mt;
	tst() {
		super("tst");
	}
	
	public static void searchOrdMast(String parameterBranch) throws Exception{
		Mrecord fl = CFile.opens("ordmast@mstpolicy");
		// Index 2 is walked from the first key at or after the branch and stops at the first row
		// of another branch. Only rows with policyStatus1 "I" and the fixed salesID are printed.
		fl.start(2);
		boolean peq = true;
		System.out.println("is Industrial : branch -  "+ parameterBranch);
		peq = fl.equalGreat(parameterBranch);
		while (peq) {
			if(!(parameterBranch.compareTo(fl.get("branch")) == 0))
				break;
			if((fl.get("policyStatus1").trim().compareTo("I") == 0) &&  fl.get("salesID").compareTo("0000001268")==0 ){

			  System.out.println(" planCode : "+ fl.get("planCode").trim()
			    + " policyNo : "+fl.get("policyNo")+ " salesID : "+fl.get("salesID")
			    + " payPeroid : "+fl.get("payPeriod"));
			}

			peq = fl.next();
		}
	}

		public static void indMaster() throws Exception{
			Mrecord masterFile = CFile.opens("indmast@mstpolicy");
			// Reads indmast from first to last and prints each row whose trimmed planCode is "DN".
			boolean res = masterFile.first();
			while (res){

				if(masterFile.get("planCode").trim().compareTo("DN") == 0) {
					System.out.println(" planCode : "+ masterFile.get("planCode").trim()
					    + "  " +masterFile.get("policyNo"));
				}
						res = masterFile.next();
			}
		}
	
		public static void searchMaster(String parameterBranch) throws Exception{
			Mrecord fl = CFile.opens("ordmast@mstpolicy");
			fl.start(2);
			boolean peq = false;
			peq = fl.equalGreat(parameterBranch);
			while (peq) {
				if(!(parameterBranch.compareTo(fl.get("branch")) == 0))
					break;
				// This is a string comparison, so "0".compareTo(mode) < 0 holds for any mode that
				// sorts after "0". Rows also need the fixed salesID, benefitRate "100" and a
				// payPeriod starting "01".
				if( "0000143007".compareTo(fl.get("salesID"))==0  &&  "100".compareTo(fl.get("benefitRate").trim())==0
				 	&&  "0".compareTo(fl.get("mode"))<0  ){
				 	if(fl.get("payPeriod").substring(0,2).compareTo("01") == 0 )
				  		System.out.println(" policyNo : "+fl.get("policyNo")+ " payPeriod : "+fl.get("payPeriod"));
				}

				peq = fl.next();
			}
		}
		
	public static void main(String args[]) throws Exception{
			new BlRteSubmitCommission().result(new Object[]{new Integer(1),"0000003693","CT","03095","03095"," "," "," ","25540730","192804","092","9009999"});
			System.out.println(" EEEEEEEEEEEEEEEEE ");
	} 
}
