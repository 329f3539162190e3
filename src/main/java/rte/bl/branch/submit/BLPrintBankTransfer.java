/*
 * Gathers the data for printing one bank transfer. The constructor finds the control record for a
 * branch and deposit number in the period's ctrltbank file. It then copies every sbdsubmit record
 * that shares that record's submitNo into a temporary rptbranch file. vInfo ends up empty when no
 * control record matches; otherwise it holds the control record's bytes and then the temp file's
 * name.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import layout.branch.Rdsubmit;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class BLPrintBankTransfer{

	String branchCode  = "";
	String depositNo   = "";
	String periodic    = "";
	String paidDate    = "";
	Vector vInfo = new Vector();

	/**
	 * All the work happens here, so the object is ready as soon as it is built.
	 */
	BLPrintBankTransfer(String branchCode,String depositNo,String periodic,String paidDate) throws Exception{
		this.branchCode = branchCode;
		this.depositNo  = depositNo;
		this.periodic   = periodic;
		this.paidDate   = paidDate;
		
		Record rec = getCtrltBank();
		if(rec!=null){
			vInfo.add(rec.getBytes());
		}
		System.out.println(" ------------ >>. vInfo.size() = "+vInfo.size());
		if(vInfo.size()>0){
			// Reached only when rec is not null, because rec is the only thing ever added to vInfo
			// before this line.
			vInfo.add(getsbdsubmit(rec.get("submitNo")));
		}

		System.out.println(" ------------ >>. getName vInfo.size() = "+vInfo.size());
	}
//========================= getCtrltBank ==========================
	public Record getCtrltBank() throws Exception{
		// The control file name is "ctrltbank" + periodic + "@cbranch"; when it is missing, an
		// exception with a fixed local-language message is thrown.
		if(!CFile.isFileExist("ctrltbank"+periodic+"@cbranch"))
			throw new Exception(M.stou("\u00c3\u00d0\u00ba\u00ba\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e2\u00cd\u00b9\u00bc\u00e8\u00d2\u00b9\u00b8\u00b9\u00d2\u00a4\u00d2\u00c3\u00e3\u00b9\u00a7\u00c7\u00b4\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8\u00a4\u00e9\u00b9\u00cb\u00d2"));
		Mrecord mrec = CFile.opens("ctrltbank"+periodic+"@cbranch");
		// equalGreat finds the first key at or above branchCode+depositNo, so both fields are
		// checked for an exact match; a record for a later key gives null.
		if(mrec.equalGreat(branchCode+depositNo)&&
			     mrec.get("branch").equals(branchCode)&&
				 mrec.get("ownerDepositNo").equals(depositNo)){
			return mrec.copy();
		}
		return null;	
	}	
//========================= build ==========================
	public TempMasicFile build() throws Exception {

		TempMasicFile temp;

		// Same name, layout and key order as BLMoveDsmToBankTransfer.buildAC: payStatus,
		// typeOfPolicy, tempPolicyNo, payPeriod.
		temp = new TempMasicFile("rptbranch",new Rdsubmit().layout());

		temp.keyField(
			true,
			true,
			new String[] { "payStatus", "typeOfPolicy" ,"tempPolicyNo","payPeriod"});

		temp.buildTemp();

		return temp;
	}

//========================= getsbdsubmit ===================================

	  public String getsbdsubmit(String submitLinker)   throws Exception
	  {
		System.out.println(" getsbdsubmit.submitLiner : "+submitLinker);
		TempMasicFile temp	= build();
	  	Mrecord m       = CFile.opens("sbdsubmit@cbranch");
    	// Switches to index 4 so the search below runs on submitLinker.
    	m.start(4);
	    // Starts at the first key at or above submitLinker and stops at the end of the file or at
	    // the first record whose submitLinker differs.
	    for(boolean ok=m.equalGreat(submitLinker);ok&&m.get("submitLinker").equals(submitLinker);ok=m.next()){
			temp.insert(m.copy() );
	    }
		// The caller gets the temp file's name, not the records.
		return temp.name();	
	}
//========================= getsbdsubmit ==========================
}
