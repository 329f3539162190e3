/*
 * Builds the checklist of documents that a pending application needs, keyed by its temporary
 * policy number. result reads the application and insured records, then adds one Object[] entry
 * per required document: a Boolean for whether it is present, the document code, and a label. Most
 * presence checks go through docType, which searches the application's document string. Entries
 * based on ID numbers go through citizenType, and the illustration and pension entries ask other
 * rte services. While walking the beneficiaries, result also rewrites each beneficiary's
 * documentFlag to match whether a document is required.
 */
package rte.bl.branch.newcase;

import insure.PlanType;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.Mrte;

import utility.branch.newcase.AppDoc;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.CitizenID;
import utility.text.OccupationID;
import utility.text.RelationshipCode;
import utility.text.ThaiConsonant;

public class RequiredDocument extends Mrte {
	
	/**
	 * Runs the check for the temporary policy number in arg[0] and prints each entry's presence
	 * flag and document code.
	 */
	public static void main(String[] arg) throws Exception {
	   
	   Vector vd = (Vector) new RequiredDocument().result(arg[0]);
	   for(int i = 0;i < vd.size();i++) {
		   Object[] det = (Object[])vd.get(i);
	       System.out.println(((Boolean)det[0])+"doc - "+(String)det[1]); 
		}
	} 
	   
    public boolean paramOK(Object param) {
        return param instanceof String ;  
    }
    public Object result(Object param) throws Exception {
       
		System.out.println("RequiredDocument=============");
        String tempNo = param.toString();
        System.out.println("tempNo : "+tempNo);
        System.out.println("test -------- 1");
        Vector vd = new Vector();
		Mrecord fnbapp = CFile.opens("cbranch", "nbapplication");
		Mrecord fnbinp = CFile.opens("cbranch", "nbinsured");		
		Mrecord fnbmed = CFile.opens("cbranch", "nbmedical");
		System.out.println("test -------- 2");
		// Both the application and insured records must be found, because every later step reads
		// from them; if either is missing, the run aborts with exit code 9.
		if (!fnbapp.equal(tempNo)) { exit(M.stou("ไม่พบ กธ.ชั่วคราว"), 9); }
		System.out.println("test -------- 3");
		if (!fnbinp.equal(tempNo)) { exit(M.stou("ไม่พบ กธ.ชั่วคราว"), 9); }
		System.out.println("test -------- 4");
	    String doc = fnbapp.get("document");
		String productDoc = AppDoc.ORD_APP.code;
		// Only UL plans get the sale illustration entry, and it is the first entry in the list.
		if(PlanType.isUL(fnbapp.get("planCode")))
			vd.add(illustration(AppDoc.SALE_ILLUS.code,tempNo));
		//------------------------------------------------------------
		//เอกสารจากกรมธรรม์แบบซิงเกิลเพรเมี่ยม อายุไม่เกิน 65 ปี  
		//------------------------------------------------------------
		System.out.println(fnbapp.get("planCode")+" "+PlanType.isNonMedSingle(fnbapp.get("planCode"))+" "+PlanType.isInvestment(fnbapp.get("planCode")));
		System.out.println(fnbinp.get("age"));
		// The single-premium document is required only for non-medical single or investment plans.
		// The age test compares the age field to "65" as a string, so an insured aged exactly 65
		// still qualifies.
		if(PlanType.isNonMedSingle(fnbapp.get("planCode")) || PlanType.isInvestment(fnbapp.get("planCode"))) {
			if(M.cmps(fnbinp.get("age"),"65")<=0){
			System.out.println("ADD");
			vd.add(docType(AppDoc.SING_DOC.code,doc));}
		}
		//------------------------------------------------------------
		//เอกสารการตรวจสุขภาพ
		//------------------------------------------------------------
		if(fnbapp.get("hivFlag").compareTo("Y") == 0)  {
			vd.add(docType(AppDoc.HIV_DOC.code,doc));
		}
		//------------------------------------------------------------
		//เอกสารของผู้เอาประกันภัย เช็ค บัตรประชาชน
		//------------------------------------------------------------
		vd.add(citizenType(AppDoc.INS_DOC.code,fnbinp.get("idNo"),fnbapp.get("cardType"),""));
		//------------------------------------------------------------
		//เอกสารกรมธรรม์ความคุ้มครองโรคร้ายแรง
		//------------------------------------------------------------
		Mrecord fnbrid = CFile.opens("cbranch", "nbrider");
		// equalGreat lands on the first rider key at or after the temp number plus the rider
		// prefix. The tempPolicyNo and contract-prefix checks confirm that the record really is
		// this application's rider of that kind, not a record from a following application.
		if(fnbrid.equalGreat(tempNo+ThaiConsonant.BUFFALO+ThaiConsonant.LEAF) && fnbrid.get("tempPolicyNo").compareTo(tempNo) == 0 
			&& fnbrid.get("contract").startsWith(ThaiConsonant.BUFFALO+ThaiConsonant.LEAF) )
		   vd.add(docType(AppDoc.KB_APP.code,doc));
		//------------------------------------------------------------
		//เอกสารผู้ปกครอง
		//------------------------------------------------------------
		Mrecord fnbgurd = CFile.opens("cbranch", "nbguardian");
		if(fnbgurd.equal(tempNo)) {
			// The guardian's card type is passed as "XX", which never equals "00", so only the ID
			// number decides presence.
			vd.add(citizenType(AppDoc.GRD_DOC.code,fnbgurd.get("idNo"),"XX",""));
		}
		//------------------------------------------------------------
		//เอกสารความคุ้มครองสุขภาพครอบครัว
		//------------------------------------------------------------
		if(fnbrid.equalGreat(tempNo+ThaiConsonant.TIGER+ThaiConsonant.BOAT) && fnbrid.get("tempPolicyNo").compareTo(tempNo) == 0 
			&& fnbrid.get("contract").startsWith(ThaiConsonant.TIGER+ThaiConsonant.BOAT) ) {
			   boolean addsr = false;
			   Mrecord fnbdpd = CFile.opens("cbranch", "nbdependent");
			   // Walks every dependent with this temp number. Each dependent gets its own ID
			   // entry, labelled with type, sequence and first name.
			   for(boolean fc = fnbdpd.equalGreat(tempNo);fc && (fnbdpd.get("tempPolicyNo").compareTo(tempNo) == 0);fc = fnbdpd.next()) {
			   		addsr = true;	
			   		vd.add(citizenType(AppDoc.DPD_DOC.code,fnbdpd.get("idNo"),fnbdpd.get("cardType"),fnbdpd.get("type")+fnbdpd.get("sequence")+fnbdpd.get("firstName")));
			   	}
			   	// The family application entry is added only when at least one dependent record
			   	// exists.
			   	if(addsr)
			   		vd.add(docType(AppDoc.SR_APP.code,doc));
	    }
		//------------------------------------------------------------
		//เอกสารทหาร
		//------------------------------------------------------------
        if (PlanType.isSoldierPlan(fnbapp.get("planCode"))) {
			// When the occupation is soldier, the soldier document is added whatever the insured's
			// prename is.
			if (fnbapp.get("occupationCode").equals(OccupationID.SOLDIER)) { 
				if (!Prename.isSoldier(fnbinp.get("preName")) && !Prename.isNonCommissionedOfficer(fnbinp.get("preName")) && !Prename.isCommissionedOfficer(fnbinp.get("preName")))  
					vd.add(docType(AppDoc.SOLDIER_DOC.code,doc)); 
				else 
					vd.add(docType(AppDoc.SOLDIER_DOC.code,doc)); 
			} 
			else { 
				// For any other occupation, the soldier document is required only when the prename
				// is a soldier or officer title.
				if (Prename.isSoldier(fnbinp.get("preName")) || Prename.isNonCommissionedOfficer(fnbinp.get("preName")) || Prename.isCommissionedOfficer(fnbinp.get("preName")))  
					vd.add(docType(AppDoc.SOLDIER_DOC.code,doc)); 
			} 
		} 
		//------------------------------------------------------------
		//เอกสารกรมธรรม์ที่มีผลประโยชน์
		//------------------------------------------------------------
		 Mrecord fnbbnf = CFile.opens("cbranch", "nbbeneficiary");
		 Mrecord fnbper = CFile.opens("cbranch", "nbperson");
		 Mrecord fnborg = CFile.opens("cbranch", "nborganization");
		 boolean addpch = fnbmed.equal(tempNo) && (M.cmps(fnbmed.get("insuredSum"),"20000000")>=0);
		 for(boolean fct = fnbbnf.equalGreat(tempNo);fct && (fnbbnf.get("tempPolicyNo").compareTo(tempNo) == 0);fct = fnbbnf.next()) {
		     String bnfLastName = "";
		     String bnfName = "";
		     // The beneficiary's name is looked up in nbperson under temp number + "B" + sequence,
		     // falling back to nborganization. If neither matches, the name stays empty.
		     if(fnbper.equal(tempNo+"B"+fnbbnf.get("sequence"))) {
		     	bnfLastName = fnbper.get("lastName");
		    	bnfName = fnbper.get("firstName");
		     	
		    	}
		     else if(fnborg.equal(tempNo+"B"+fnbbnf.get("sequence"))) {
		     	bnfName = fnborg.get("organizationName");}
		     if(!addpch)
		    	 addpch = RelationshipCode.requiredPch60(fnbbnf.get("relationshipCode"));
		     // A null result means this relationship needs no document. The insured's and
		     // beneficiary's last names are passed so that the rule can compare them.
		     String bnfDoc = RelationshipCode.requiredDocument(fnbbnf.get("relationshipCode"),fnbbnf.get("personFlag"),fnbinp.get("lastName"),bnfLastName);
		     System.out.println(" BDOC = "+(bnfDoc==null));
		     
		     // Keeps documentFlag in step with the rule: "Y" becomes "N" when no document is
		     // needed, and "N" becomes "Y" when one is. Other values, such as "S", are left alone.
		     if(bnfDoc == null) {
		       if (fnbbnf.get("documentFlag").compareTo("Y") == 0) {
		       	  fnbbnf.set("documentFlag","N");
			      fnbbnf.update();
		     	}
		      }
		     else {
		     	  if(fnbbnf.get("documentFlag").compareTo("N") == 0) {
		       	    fnbbnf.set("documentFlag","Y");
			        fnbbnf.update();
		          }
		          System.out.println("FLAG = "+fnbbnf.get("documentFlag"));
		          // The entry counts as present only when documentFlag is "S". For example, a flag
		          // that was just flipped from "N" to "Y" yields FALSE, labelled with the sequence
		          // plus the name.
		          vd.add(new Object[]{	
							new Boolean(fnbbnf.get("documentFlag").compareTo("S")==	0),bnfDoc,
							fnbbnf.get("sequence")+bnfName
							}
						);
		     }
        }   
        System.out.println("---1-- vd size = "+vd.size());				
        //------------------------------------------------------------
        // Check PensionDocPlan 
        //------------------------------------------------------------
        String cmpDate = fnbapp.get("payDate");
        // A payDate of all zeros means unpaid, so effectiveDate is used for the cutoff instead.
        if(M.itis(cmpDate,'0')) 
        	cmpDate = fnbapp.get("effectiveDate");
        
        // The pension document applies only to pension-document plans dated on or after the fixed
        // cutoff. Both dates are compared as fixed-width digit strings.
        if(M.cmps(cmpDate,"25590901") >= 0 && PlanType.isPensionDocPlan(fnbapp.get("planCode"))) {
        	System.out.println("---- CheckPensionDocPlan : "+fnbapp.get("tempPolicyNo"));
             vd.add(docPension(AppDoc.PENSION_DOC.code,fnbapp.get("tempPolicyNo")));
        System.out.println("---2-- vd size = "+vd.size());			
        }
		return vd;
    }
    /**
     * Stores whatever RtePensionBenefit returns for the request {2, temp number} as the entry's
     * presence flag.
     */
    private Object[] docPension(String docCode,String apptempNo) throws Exception {
        Object[] ret = { Boolean.FALSE,docCode,""};
		RtePensionBenefit fbe = new RtePensionBenefit();
        ret[0] = fbe.result(new Object[]{2,apptempNo});
        return ret;
    }
    /**
     * Presence is a plain substring search, so the code matching anywhere in the document string
     * sets TRUE.
     */
    private Object[] docType(String docCode,String documentList) {
        Object[] ret = { Boolean.FALSE,docCode,""};
        if(documentList.indexOf(docCode)>=0) ret[0] = Boolean.TRUE;
        return ret;
    }
    /**
     * Starts as present and turns FALSE when the ID is undefined or the card type is "00". The
     * beneficiary text becomes the entry label.
     */
    private Object[] citizenType(String docCode,String idno,String cardType,String beneficiary) {
        System.out.println("check id  = "+idno+" "+cardType+" "+beneficiary);
    	Object[] ret = { Boolean.TRUE,docCode,beneficiary};
    	if(CitizenID.isUndefined(idno) || cardType.compareTo("00")==0)    	
        	ret[0] = Boolean.FALSE;
        return ret;
    }
    /**
     * Returns FALSE when no illustration record exists under index 1. Otherwise it asks
     * CheckIllustration about the latest illustration ID, aborts with the returned message on any
     * non-zero status, and uses the returned Boolean.
     */
    public Object[] illustration(String docCode,String apptempNo) throws Exception {
        Object[] ret = { Boolean.FALSE,docCode,""};
        Mrecord fchkpen = CFile.opens("universal", "ulillustration");
		fchkpen.start(1);
		
		if(fchkpen.equal(apptempNo)) {
				Result r = PublicRte.getResult("blcunderwrite", "rte.bl.underwrite.newcase.CheckIllustration",  new String[] { apptempNo,fchkpen.get("latestID")  });
				System.out.println("check result : "+r.value().toString());	
				if (r.status() != 0) 
					exit(r.value().toString()); 
					
				ret[0] = (Boolean)r.value();
		} 
        return ret;
    }
}
