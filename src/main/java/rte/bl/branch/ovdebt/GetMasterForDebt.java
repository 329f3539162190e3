/*
 * Resolves the display details of a policy for the debt screen: insured name, plan code, seller
 * branch code, deposit number, seller name, sales id, mode and pay period. A numeric policy number
 * is looked up in the master file chosen by msttype, then the seller is read from the sales files.
 * A non-numeric number is looked up in the new-business application files, which supply only the
 * plan code and name. execute returns code 0 with the eight strings, 1 when getMasterByDebt
 * returns null, and -1 for a bad parameter.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.prename.Prename;

public class GetMasterForDebt implements Task{

	public GetMasterForDebt(){}

	public Result execute(Object param){
		Result r = null;
		try{
			if(!CheckParam.checkStringArray(param, 2))
				return new Result("Invalid Parameter", -1);

			String[] s = (String[])param;
			// getMasterByDebt returns null whenever it caught an exception, which gives result
			// code 1.
			String[] sa = getMasterByDebt(s[0],s[1]);
			if (sa==null)
				r = new Result(sa,1);
			else
				r = new Result(sa,0);
		}catch(Exception error){
			r = new Result(error.getMessage() , -1);
		}
		return r;
	}

	String[] getMasterByDebt(String msttype , String policyNo)throws Exception{
			System.out.println("[0]="+msttype);
			System.out.println("[1]="+policyNo);
		// Most fields default to a single space, but slmode and pperiod default to an empty
		// string.
		String name = " ",pcode = " ",bcode = " ",depno = " ",slname = " ",slid = " ",sid = " ",slmode = "",pperiod = "";
		Mrecord ordmast = null, indmast = null, whlmast = null, universallife = null, name_mast = null;
		Mrecord nb_app = null, nb_insured = null, fcperson = null, fcname = null;
		try{
			ordmast = CFile.opens("ordmast@mstpolicy");
			indmast = CFile.opens("indmast@mstpolicy");
			whlmast = CFile.opens("whlmast@mstpolicy");
			universallife = CFile.opens("universallife@universal");
			name_mast = CFile.opens("name@mstperson");

			nb_app = CFile.opens("nbapplication@cbranch");
			nb_insured = CFile.opens("nbinsured@cbranch");

			fcperson = CFile.opens("person@sales");
			fcname = CFile.opens("name@sales");

			if (M.numeric(policyNo)){
				if(msttype.equals("O")){
					// The policy and its nameID must both be found. If the name record is missing,
					// none of the fields are filled from this policy.
					if ((ordmast.equal(policyNo))&&(name_mast.equal(ordmast.get("nameID")))){
						name = Prename.getAbb(name_mast.get("preName").trim())+name_mast.get("firstName").trim()+" "+name_mast.get("lastName").trim();
						pcode = ordmast.get("planCode");
						slid = ordmast.get("salesID");
						slmode = ordmast.get("mode");
						pperiod = ordmast.get("payPeriod");
					}
				}
				else if(msttype.equals("I")){
					if ((indmast.equal(policyNo))&&(name_mast.equal(indmast.get("nameID")))){
						name = Prename.getAbb(name_mast.get("preName").trim())+name_mast.get("firstName").trim()+" "+name_mast.get("lastName").trim();
						pcode = indmast.get("planCode");
						slid = indmast.get("salesID");
						slmode = "0";
						pperiod = indmast.get("payPeriod");
					}
				}
				else if(msttype.equals("W")){
					if ((whlmast.equal(policyNo))&&(name_mast.equal(whlmast.get("nameID")))){
						name = Prename.getAbb(name_mast.get("preName").trim())+name_mast.get("firstName").trim()+" "+name_mast.get("lastName").trim();
						pcode = whlmast.get("planCode");
						slid = whlmast.get("salesID");
						slmode = whlmast.get("mode");
						pperiod = whlmast.get("payPeriod");
					}
				}
				else if (msttype.equals("U")){
					if ((universallife.equal(policyNo))&&(name_mast.equal(universallife.get("nameID")))){
						name = Prename.getAbb(name_mast.get("preName").trim())+name_mast.get("firstName").trim()+" "+name_mast.get("lastName").trim();
						pcode = universallife.get("planCode");
						slid = universallife.get("salesID");
						slmode = universallife.get("mode");
						pperiod = universallife.get("payPeriod");
					}
				}
				else if (msttype.equals(SalesPolicy.getPolicyType("unitlink"))){
					Record unitlinkRec = SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo);
					if (unitlinkRec != null){
						Record nameRec = SalesPolicy.getRteMasterNameRecord(name_mast,unitlinkRec.get("nameID"));
						if (nameRec != null){
							name = Prename.getAbb(nameRec.get("preName").trim())+nameRec.get("firstName").trim()+" "+nameRec.get("lastName").trim();
							pcode = unitlinkRec.get("planCode");
							slid = unitlinkRec.get("salesID");
							slmode = unitlinkRec.get("mode");
							pperiod = unitlinkRec.get("payPeriod");
						}
					}
				}
				else
					throw new Exception ("msttype not correct !!!!!");
				// Seller details are filled only when salesID is exactly 10 characters and exists
				// in person@sales. sid is taken from that person record.
				if(slid.length() == 10 && fcperson.equal(slid)){
					bcode = fcperson.get("branchCode");
					depno = fcperson.get("depositNo");
					sid = fcperson.get("salesID");
					if(fcname.equal(fcperson.get("nameID"))){
						slname = Prename.getAbb(fcname.get("preName"))+fcname.get("firstName")+" "+fcname.get("lastName");
					}
				}
			}else{
				if(nb_app.equal(policyNo)){
					pcode = nb_app.get("planCode");
				}


				if(nb_insured.equal(policyNo)){
					name = Prename.getAbb(nb_insured.get("preName").trim())+nb_insured.get("firstName").trim()+" "+nb_insured.get("lastName").trim();
				}
			}
			ordmast.close();
			indmast.close();
			whlmast.close();
			name_mast.close();
			nb_app.close();
			nb_insured.close();
			fcperson.close();
			fcname.close();
			universallife.close();

			// The order here is the array layout callers read: name, plan code, branch code,
			// deposit number, seller name, sales id, mode, pay period.
			String[] rString = new String[8];
			rString[0] = name;
			rString[1] = pcode;
			rString[2] = bcode;
			rString[3] = depno;
			rString[4] = slname;
			rString[5] = sid;
			rString[6] = slmode;
			rString[7] = pperiod;

			return rString;
		}catch(Exception e){
			System.out.println("Error getMasterByDebt : "+e.getMessage());
			// Every file opened before the failure is closed. Null entries are skipped.
			closeAll(new Mrecord[]{ordmast, indmast, whlmast, name_mast, nb_app, nb_insured, fcperson, fcname, universallife});
			return null;
		}
	}

	/**
	 * Each close is attempted separately and its exceptions are ignored, so one failing close does
	 * not stop the rest.
	 */
	private void closeAll(Mrecord[] recs){
		for (int i = 0; i < recs.length; i++){
			if (recs[i] != null){
				try{
					recs[i].close();
				}catch(Exception ce){
				}
			}
		}
	}
}
