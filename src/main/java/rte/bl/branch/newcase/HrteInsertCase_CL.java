/*
 * Records a new bank-channel insurance application under a freshly generated temporary policy
 * number and returns that number. result reads a positional string array, resolves the sales ID
 * through HrteSale, then writes application, insured, address, telephone and rider records that
 * all share the temporary number. When a loan key is given, the approved-loan address record is
 * read: reformAddress turns its home and office address into a packed address text, tambon code
 * and zip, and formatTelephone splits its phone fields into typed numbers with extensions.
 * getSplit, displayAddress, changeAmphur, replaseAddress and getCode are helpers for that address
 * conversion.
 */
package rte.bl.branch.newcase;

import insure.PlanSpec;
import insure.PlanType;
import insure.RiderType;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.CitizenID;
import utility.support.DateInfo;
import utility.underwrite.BankAssure;

/**
 * paramOK accepts any argument, so result does all of the input handling itself.
 */
public class HrteInsertCase_CL extends Mrte {
	
	public boolean paramOK (Object o)
	{   return (true);
	}
	/**
	 * Expects a String[] with at least 27 elements, read by position; elements 27 to 29 are
	 * optional. Returns the temporary policy number used as the key of every record written below.
	 */
	public Object result (Object o) throws Exception
	{ 
		System.out.println("HrteInsertCase_CL  bingo1");
		String []as=(String[])o;
		String today=DateInfo.sysDate();
		
		String baseBranch=as[0]; /// case owner branch
		String compCode=as[1];
		// as[2] packs the company branch in its first five characters and the sales code in the
		// rest, so a value shorter than five characters throws StringIndexOutOfBoundsException.
		String compBranch=as[2].substring(0,5);
		String compSale=as[2].substring(5);
		
		String preName=as[3];
		String firstName=as[4];
		String lastName=as[5];
		
		String planCode=as[6]; 
		String occType=as[7]; 
		String mode=as[8]; 
		
		
		// contract
		String basicSum=as[9];
		String basicPremium=as[10];
		
		String pSum =as[11];
		String pPremium=as[12];
		
		String eSum=as[13];
		String ePremium=as[14];
		
		String bSum=as[15];
		String bPremium=as[16];
		
		String mSum=as[17];
		String mPremium=as[18];
		
		
		// insure follow up
		System.out.println("HrteInsertCase_CL  bingo2");		
		String fpAmt=as[19];
		String totaPremium=as[20];
		String unbProfile=as[21];
		String birthDate=as[22];
		// M.setlen is used to bring the age value to a length of two before it is stored.
		String sl=M.setlen(as[23],2);
		String sex=as[24];
		
		String statusProcess=as[25];
		String sd=as[26];// effective date
		
		String checkStatus="Y";
		// The optional elements work as follows: 27 is the active flag, defaulting to "Y"; 28 is
		// the loan key, defaulting to empty; and 29, when present, replaces the effective date
		// read from element 26.
		if (as.length > 27)
			checkStatus=as[27];// active status
		
		// keyloan value
		String keyAc="";
		if (as.length > 28)
			keyAc = as[28];
		
		if (as.length > 29) /// effective date
			sd = as[29];
		
		System.out.println("keyloan1 = "+keyAc);
		
		System.out.println("HrteInsertCase_CL  bingo3");
		
		
		BankAssure.abb(compCode);
		System.out.println("HrteInsertCase_CL  bingo4");
		String policyNo="";
		System.out.println("HrteInsertCase_CL  bingo5");
		// The type letter passed is "I" when PlanType reports the plan as industrial and "O"
		// otherwise.
		String tempPolicyNo=NCR.newTempPolicy(baseBranch,PlanType.isIndustrialPlan(planCode)?"I":"O");
		System.out.println("HrteInsertCase_CL  bingo6");
		Mrecord application=CFile.opens("cbranch","nbapplication");
		Mrecord insured=CFile.opens("cbranch","nbinsured");
		Mrecord rider=CFile.opens("cbranch","nbrider");
		Mrecord address=CFile.opens("cbranch","nbaddress");
		
		/// find sale id
		System.out.println("insert -- 1  compCode="+compCode+"  compSale="+compSale);  

		System.out.println("insert -- 1  compBranch="+compBranch+"  hqBranch="+baseBranch);  
		// HrteSale is called with mode "E". It returns Boolean.FALSE when no sale is found;
		// otherwise its string form becomes both the origin and the current sales ID.
		Object oi=new HrteSale().result(new String[]{"E",compCode,compBranch,compSale,baseBranch});
		System.out.println("HrteInsertCase_CL  bingo7");
		// This check comes before any record is inserted, so a failed sales lookup writes nothing.
		if (oi.equals(Boolean.FALSE))
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00be\u00b9\u00d1\u00a1\u00a7\u00d2\u00b9"));
		System.out.println("HrteInsertCase_CL  bingo8");
		String sales=oi.toString();
		System.out.println("HrteInsertCase_CL  bingo9");
		System.out.println("keyloan2 = "+keyAc);
		// Blanking the whole buffer first means that fields not set below hold spaces rather than
		// values left over from earlier use.
		application.set(' ');
		application.set("tempPolicyNo",tempPolicyNo);
		application.set("tempRpNo",M.clears('0',12));
		application.set("caseOwnerBranch",baseBranch);
		System.out.println("HrteInsertCase_CL  bingo10");
		application.set("recorderBranch",baseBranch);
		/// active / non active flag
		application.set("applicationStatus",M.itis(statusProcess,'0') ? "N":(checkStatus.compareTo("Y")==0?"C":"D"));
		System.out.println("HrteInsertCase_CL  bingo11");
		application.set("cardType","14");
		application.set("submitType","B");
		
		System.out.println("insert -- 2");  
		
		application.set("originSalesID",sales);
		application.set("salesID",sales);
		application.set("tabianLapseFlag","N");
		application.set("payDate","00000000");
		application.set("recordDate",today);
		application.set("effectiveDate",sd);
		application.set("mode",mode);
		application.set("occupationType",occType);
		application.set("occupationCode","26");
		application.set("class","N");
		application.set("medical","N");
		
		application.set("hivFlag","N");
		
		// Mode is read back from the record after it is set, so any fitting the record applies to
		// it is what gets tested. Mode starting with '0' fixes firstPay to "2"; any other mode
		// uses the first-pay amount from element 19.
		if (application.get("mode").charAt(0)=='0')
			application.set("firstPay","2");
		else 
			application.set("firstPay",fpAmt);
		
		System.out.println("keyloan3 = "+keyAc);
		application.set("totalPremium",totaPremium);
		
		System.out.println("insert -- 3");  
		/// get license
		application.set("approveLocation","P");
		application.set("licenseNo",BankAssure.licenseNo(compCode));
		application.set("salesName",BankAssure.licenseName(compCode));
		
		application.set("policyNo","00000000");
		application.set("policyDate","00000000");
		
		application.set("userID",unbProfile);
		
		application.set("benefitRate","100");
		
		application.set("hivLocation1","N");
		application.set("hivLocation2","N");
		application.set("hivLocation3","N");
		application.set("hivLocation4","N");
		System.out.println("insert -- 4");  
		application.set("planCode",planCode);
		application.set("yymm","0000");
		application.set("applicationNo","000000000");
		application.insert();
		///
		insured.set("tempPolicyNo",tempPolicyNo);
		insured.set("preName",preName);
		insured.set("firstName",firstName);
		insured.set("lastName",lastName);
		
		System.out.println("insert -- 5");  
		insured.set("birthDate",birthDate);
		insured.set("age",sl);
		insured.set("sex",sex);
		insured.set("idNo", CitizenID.BLANK_ID);
		insured.set("national1","THA");
		insured.set("national2","");
		insured.insert();
		
		System.out.println("keyloan4 = "+keyAc);
		// These defaults supply the tambon and zip for all three address rows whenever the loan
		// lookup is skipped, finds nothing, or reformAddress does not resolve a tambon; the
		// address text then stays empty.
		String vsub="07390",vdis="10400";
		String vadd="";
		String vsub1="07390",vdis1="10400";
		String vadd1="";
		
		int homeOk = 0;
		int offOk = 0;
		System.out.println("keyloan5 = "+keyAc);
		// A blank loan key skips both the loan address and every telephone record.
		if (keyAc.trim().length()!=0){
			Mrecord adc=CFile.opens("adc","approveloanaddress");   
			boolean okA=adc.equal(keyAc);
			if (okA) { // success
				Vector vAdd1 = reformAddress(adc, "home");
				System.out.println("vAdd1 size = "+vAdd1.size());
				Vector vAdd2 = reformAddress(adc, "office");
				System.out.println("vAdd2 size = "+vAdd2.size());

				// reformAddress puts an empty first element only on its success path, followed by
				// the packed address, tambon ID and zip. Failure paths put a message or the
				// unresolved location text first, and may also return an empty vector, which the
				// size check covers.
				if(vAdd1 != null && vAdd1.size()>0){
					if(((String)vAdd1.elementAt(0)).trim().length()==0) {
						homeOk = 1;
					}
				}
				if(vAdd2 != null && vAdd2.size()>0){
					if(((String)vAdd2.elementAt(0)).trim().length()==0){
						offOk = 1;
					}
				}
				
				if(homeOk == 1){
					 vadd=(String)vAdd1.elementAt(1);		 
					 vsub=(String)vAdd1.elementAt(2);		 
					 vdis=(String)vAdd1.elementAt(3);
				}
				
				if(offOk == 1){
					 vadd1=(String)vAdd2.elementAt(1);		 
					 vsub1=(String)vAdd2.elementAt(2);		 
					 vdis1=(String)vAdd2.elementAt(3);
				}
				////  Generate nbtelephone
				Mrecord nbtele=CFile.opens("cbranch","nbtelephone");
				
				String[] arrPhone; 
                int m = 0;
				// Values of one character or less are ignored. Each ';'-separated entry is
				// formatted separately; entries that formatTelephone rejects with an empty array
				// are skipped, but phoneSeq still comes from the loop index, so the sequence
				// numbers can have gaps.
				if(adc.get("homePhone").trim().length() > 1){
					arrPhone = adc.get("homePhone").trim().split(";");
					for(int j=0;j < arrPhone.length;j++){

						String[] tele = this.formatTelephone(arrPhone[j]);
						m = tele.length;
						if(m>0){ 
							// Number and extension are cut to 30 characters before they are
							// stored.
							if(tele[1].length()>30){
								tele[1] = tele[1].substring(0, 30);
							}
							if(tele[2].length()>30){
								tele[2] = tele[2].substring(0, 30);
							}
							
							// keep only the leading digits of the number
							for(int x = 0;x < tele[1].length() ;x++){
								// formatTelephone puts a hyphen after the ninth digit of a longer
								// landline, so this cut drops the hyphen and everything after it.
								// For example, "021234567-8" becomes "021234567".
								if(!M.numeric(tele[1].substring(0, x+1))){
									tele[1] = tele[1].substring(0, x);
									break;
								}
							}
							
							nbtele.set(' ');
							nbtele.set("tempPolicyNo",tempPolicyNo);
							nbtele.set("addressType","I");
							// Telephone sequences follow the address rows: 2 for home, 3 and 1 for
							// mobile, and 4 for office.
							nbtele.set("sequence","2");
							nbtele.set("phoneType",tele[0]);
							nbtele.set("phoneSeq",M.itoc(j));
							nbtele.set("phoneNo",tele[1]);
							nbtele.set("extension",tele[2]);
							
							nbtele.insert();
							
						}
						
					}
				
				}
				
				if(adc.get("mobilePhone").trim().length() > 1){
					String _mobile = adc.get("mobilePhone").trim();
					if(_mobile.length()>0){
						// The '0' is prepended only to the start of the whole field, before it is
						// split, so only the first ';'-separated number receives it. For example,
						// "812345678" becomes "0812345678", which formatTelephone then types as M.
						if(_mobile.charAt(0) != '0'){
							_mobile = '0'+_mobile;
						}
					}
					arrPhone = _mobile.split(";");
					for(int j=0;j < arrPhone.length;j++){
						String[] tele = this.formatTelephone(arrPhone[j].trim());
						m = tele.length;
						if(m>0){
							if(tele[1].length()>30){
								tele[1] = tele[1].substring(0, 30);
							}
							if(tele[2].length()>30){
								tele[2] = tele[2].substring(0, 30);
							}
							for(int i2 = 0;i2 < tele[1].length() ;i2++){
								if(!M.numeric(tele[1].substring(0, i2+1))){
									tele[1] = tele[1].substring(0, i2);
									break;
								}
							}
							nbtele.set(' ');
							nbtele.set("tempPolicyNo",tempPolicyNo);
							nbtele.set("addressType","I");
							nbtele.set("sequence","3");
							nbtele.set("phoneType",tele[0]);
							nbtele.set("phoneSeq",M.itoc(j));
							nbtele.set("phoneNo",tele[1]);
							nbtele.set("extension",tele[2]);
							
							nbtele.insert();
							
							///  mobile phone is also stored under sequence 1
							nbtele.set("sequence","1");
							nbtele.insert();
						}
					}
				}
				
				
				if(adc.get("officePhone").trim().length() > 1){
					arrPhone = adc.get("officePhone").trim().split(";");
					for(int j=0;j < arrPhone.length;j++){
						String[] tele = this.formatTelephone(arrPhone[j].trim());
						m = tele.length;
						
						if(m>0){
							if(tele[1].length()>30){
								tele[1] = tele[1].substring(0, 30);
							}
							if(tele[2].length()>30){
								tele[2] = tele[2].substring(0, 30);
							}
							for(int i2 = 0;i2 < tele[1].length() ;i2++){
								if(!M.numeric(tele[1].substring(0, i2+1))){
									tele[1] = tele[1].substring(0, i2);
									break;
								}
							}
				
							nbtele.set(' ');
							nbtele.set("tempPolicyNo",tempPolicyNo);
							nbtele.set("addressType","I");
							nbtele.set("sequence","4");
							nbtele.set("phoneType",tele[0]);
							nbtele.set("phoneSeq",M.itoc(j));
							nbtele.set("phoneNo",tele[1]);
							nbtele.set("extension",tele[2]);
							
							nbtele.insert();
							
						}
					}
				}
				
			}
		}
		
		// Sequences 1 and 2 both take the home values, and sequence 4 takes the office values.
		address.set(' ');
		address.set("tempPolicyNo",tempPolicyNo);
		address.set("addressType","I");
		address.set("sequence","1");
		address.set("address",vadd);
		address.set("tumbon",vsub);
		address.set("zipCode",vdis);
		address.insert();
		
		address.set(' ');
		address.set("tempPolicyNo",tempPolicyNo);
		address.set("addressType","I");
		address.set("sequence","2");
		address.set("address",vadd);
		address.set("tumbon",vsub);
		address.set("zipCode",vdis);
		address.insert();
		
		address.set(' ');
		address.set("tempPolicyNo",tempPolicyNo);
		address.set("addressType","I");
		address.set("sequence","4");
		address.set("address",vadd1);
		address.set("tumbon",vsub1);
		address.set("zipCode",vdis1);
		address.insert();
		
		System.out.println("insert -- 6");  
		// Filling with '0' rather than a space leaves every unset field zeroed. The later rider
		// rows reuse this buffer, so tempPolicyNo and status "N" carry over to them, and only
		// contract, sum and premium change.
		rider.set('0');
		rider.set("tempPolicyNo",tempPolicyNo);
		rider.set("contract",RiderType.LIFE);
		rider.set("sum",basicSum);
		rider.set("premium",basicPremium);
		rider.set("status","N");
		System.out.println("insert -- 7");  
		rider.insert();
		// Each rider type of the plan gets one row. Its sum and premium are chosen by a marker
		// string or by the first letter P, B, E or M; any other type gets a nine-digit zero sum
		// and premium.
		String []as2=PlanSpec.getPlan(planCode).riderType();
		for (int i=0;i<as2.length;i++) {
			rider.set("contract",as2[i]);
			if (as2[i].equals(M.stou("\u00b7\u00b7\u00b7"))||as2[i].charAt(0)=='P') {
				System.out.println("insert -- 7   ..... ttt");  
				rider.set("sum",pSum);
				rider.set("premium",pPremium);
			}
			else if (as2[i].equals(M.stou("\u00cd\u00cd\u00cd"))||as2[i].charAt(0)=='B') {
				System.out.println("insert -- 7   ..... aaa");  
				rider.set("sum",bSum);
				rider.set("premium",bPremium);		
			}
			else if (as2[i].charAt(0)=='E') {
				rider.set("sum",eSum);
				rider.set("premium",ePremium);				
			}
			else if (as2[i].charAt(0)=='M') {
				rider.set("sum",mSum);
				rider.set("premium",mPremium);				
			}
			else {
				rider.set("sum",M.clears('0',9));
				rider.set("premium",M.clears('0',9));				
			}
			rider.insert();
		}
		System.out.println("insert -- 8");  
		return tempPolicyNo;
	}
	
	/**
	 * Returns one line made of flag, value and a newline, or "" when the value is blank. If
	 * codeFile holds the value, its id replaces the text. Otherwise the raw text is returned, and
	 * it is inserted into pendFile as a name when pendFile exists but does not yet hold it. For
	 * example, flag "S" with a soi that is in neither file gives "S" plus the soi text, and the
	 * text is recorded in the pending file.
	 */
	String getCode(Mrecord codeFile,Mrecord pendFile,String flag,String pendData) {
		
		if (isBlank(pendData)) return "";
		if(codeFile == null)return flag+pendData+"\n";
		if (codeFile.equal(pendData))
			return flag+codeFile.get("id")+"\n";
		if (pendFile == null)
			return flag+pendData+"\n";
		if (pendFile.equal(pendData))
			return flag+pendData+"\n";
		pendFile.set("name",pendData);
		pendFile.insert();
		return flag+pendData+"\n";		
	}
	
	boolean isBlank(String data) {
		// A lone "-" counts as blank, which covers the placeholder that reformAddress passes for
		// an empty postcode.
		return data.trim().length()==0||data.trim().compareTo("-")==0;
	}
	
	/**
	 * The prefix "le02" maps to bare field names; any other prefix is joined to the suffix, so
	 * "home" gives "homeDist".
	 */
	String getFieldDist(String prefix) {
		if (prefix.compareTo("le02")==0) return "dist";
		return prefix+"Dist"	;	
	}
	String getFieldSubDist(String prefix) {
		if (prefix.compareTo("le02")==0) return "subDist";
		return prefix+"SubDist"	;	
	}
	String getFieldProvince(String prefix) {
		if (prefix.compareTo("le02")==0) return "province";
		return prefix+"Province";	
	}
	String getFieldPostcode(String prefix) {
 		if (prefix.compareTo("le02")==0) return "postcode";
		return prefix+"Postcode";	
	}
	
	/**
	 * Returns {addressComp, soi, road, subDist, dist, pre, ret}. The last two space-separated
	 * tokens become pre and ret. Earlier tokens that start with one of the short markers go to
	 * dist, subDist, road or soi, with a later token overwriting an earlier one. All remaining
	 * tokens are joined into addressComp, each followed by a space. Input with fewer than two
	 * tokens returns seven empty strings.
	 */
	String[] getSplit(String address) {
		
		// out 
		// map1 - บ้่้าน หมู่ที่ ห้อง ชั้น 
		// map2 - ซอย
		// map3 - ถนน
		// map4 - ต.
		// map5 - อ.
		// map6 - จ.
		// map7 - รหัสไปรษณีย์
		address=address.trim();
		System.out.println("addressOld = "+address);
		
		// Long marker words and markers followed by a space are all reduced to the short marker
		// with a dot and no space, so each marker stays in the same token as its value when the
		// text is split.
		address=this.replaseAddress(address, M.stou("\u00a8\u00d1\u00a7\u00cb\u00c7\u00d1\u00b4 "), M.stou("\u00a8."));
		address=this.replaseAddress(address, M.stou("\u00a8. "), M.stou("\u00a8."));

		address=this.replaseAddress(address, M.stou("\u00e0\u00a2\u00b5"), M.stou("\u00cd."));
		address=this.replaseAddress(address, M.stou("\u00cd\u00d3\u00e0\u00c0\u00cd"), M.stou("\u00cd."));
		address=this.replaseAddress(address, M.stou("\u00cd. "), M.stou("\u00cd."));

		address=this.replaseAddress(address, M.stou("\u00e1\u00a2\u00c7\u00a7"), M.stou("\u00b5."));
		address=this.replaseAddress(address, M.stou("\u00b5\u00d3\u00ba\u00c5"), M.stou("\u00b5."));
		address=this.replaseAddress(address, M.stou("\u00b5. "), M.stou("\u00b5."));

		address=this.replaseAddress(address, M.stou("\u00ab\u00cd\u00c2"), M.stou("\u00ab."));
		address=this.replaseAddress(address, M.stou("\u00ab. "), M.stou("\u00ab."));

		address=this.replaseAddress(address, M.stou("\u00b6\u00b9\u00b9"), M.stou("\u00b6."));
		address=this.replaseAddress(address, M.stou("\u00b6. "), M.stou("\u00b6."));

		// Repeated replacement collapses any run of spaces to one, so "a    b" becomes "a b".
		address=this.replaseAddress(address, "  ", " ");
		System.out.println("addressNew = "+address);
		
		String addressComp="";
		String soi="",road="",subDist="",dist="";
		String pre="",ret="";
		
		String []addArray=address.split(" ");
		if (addArray.length<2) return new String[] {addressComp,soi,road,subDist,dist,pre,ret};
		ret=addArray[addArray.length-1];
		pre=addArray[addArray.length-2];
		for (int j=0;j<addArray.length-2;j++) {
			System.out.println("addArray["+j+"] = "+addArray[j]);
			if (addArray[j].trim().length()==0) continue;
			if(addArray[j].startsWith(M.stou("\u00cd.")))
				dist=addArray[j];
			else
				if(addArray[j].startsWith(M.stou("\u00b5.")))
					subDist=addArray[j];
				else
					if(addArray[j].startsWith(M.stou("\u00b6.")))
						road=addArray[j];
					else
						if(addArray[j].startsWith(M.stou("\u00ab.")))
							soi=addArray[j];
						else
							addressComp+=addArray[j].trim()+" ";
		}
		System.out.println(M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8")+addressComp);
		System.out.println(M.stou("\u00ab\u00cd\u00c2")+displayAddress(soi));
		System.out.println(M.stou("\u00b6\u00b9\u00b9")+displayAddress(road));
		System.out.println(M.stou("\u00b5\u00d3\u00ba\u00c5")+displayAddress(subDist));
		System.out.println(M.stou("\u00cd\u00d3\u00e0\u00c0\u00cd")+displayAddress(dist));
		System.out.println(M.stou("\u00a8\u00d1\u00a7\u00cb\u00c7\u00d1\u00b4")+displayAddress(pre));
		System.out.println(displayAddress(ret));
		
		
		return new String[]{addressComp,soi,road,subDist,dist,pre,ret};
		
	}
	
	String replaseAddress (String add,String oldV,String newV) {
		// The loop runs until no occurrence is left, because one pass can create new ones: "   "
		// becomes "  " after one pass and " " after the next. newV must not contain oldV, or the
		// loop never ends.
		for (;add.indexOf(oldV)>=0;) add=add.replace(oldV,newV);
		return add;
	}
	
	/**
	 * Returns a four-element vector on every path except when the province is found but no amphur
	 * name matches, which returns an empty vector. On success the elements are an empty string,
	 * the packed address, the tambon ID and the zip.
	 */
	public Vector reformAddress (Mrecord stp,String prefix) {
		Mrecord province=Masic.opens("province@address");
		Mrecord amphur=Masic.opens("amphur@address"); 
		Mrecord tambon=Masic.opens("tambon@address"); 
		Masic.opens("zip@address");
		Mrecord tambonZip=Masic.opens("tambonzip@address");
		Mrecord soi=Masic.opens("soi@address"); 
		Mrecord psoi=Masic.opens("psoi@address"); 
		Mrecord thanon=Masic.opens("tanon@address"); 
		Mrecord pthanon=Masic.opens("ptanon@address");
		Mrecord village=Masic.opens("village@address");
		Mrecord pvillage=Masic.opens("pvillage@address");
		
		province.start(1);
		amphur.start(1);
		tambon.start(1);
		tambonZip.start(1);
		soi.start(1);
		
		/// Packup
		Vector vAdd = new Vector();
		
		boolean aOK=false,tOK=false; 
		// The raw postcode field is kept for the failure returns, separate from map7, which may
		// come from the split instead.
		String postcode=stp.get(getFieldPostcode(prefix));
		
		String[] adds;
		String dName="",aName="",map7="",map6="",map5="",map4="",map3="",map2="",map1="";
		
		String addressPacked="";
		String note="";		
		String data="";
		String dataOld="";
		// Only the prefixes "home" and "office" fill map1 to map7 from the free-text lines; any
		// other prefix relies entirely on the structured-field fallbacks below.
		if(prefix.compareTo("home")==0){
			data=stp.get("homePostcode").trim();
			// The province, prefixed with its marker, and the postcode are appended last, so
			// getSplit returns them as pre and ret. An empty postcode is passed as "-" so the
			// province still lands in pre.
			adds=getSplit(stp.get("address1").trim()+" "+stp.get("address2").trim()+" "+stp.get("address3").trim()+" "+M.stou("\u00a8.")+displayAddress(stp.get("homeProvince").trim())+" "+(data.length()==0?"-":data));
			// The province, with its marker in front, and the postcode are appended last so that
			// getSplit returns them as pre and ret. map7 is cleared when the postcode is empty so
			// the "-" placeholder is never used.
			map1=adds[0].trim();map2=displayAddress(adds[1]);map3=displayAddress(adds[2]);map4=displayAddress(adds[3]);map5=displayAddress(adds[4]);map6=displayAddress(adds[5]);map7=data.length()==0?"":displayAddress(adds[6]);
		}else if(prefix.compareTo("office")==0){
			data=stp.get("officePostcode").trim();
			adds=getSplit(stp.get("officeaddress1").trim()+" "+stp.get("officeaddress2").trim()+" "+stp.get("officeaddress3").trim()+" "+M.stou("\u00a8.")+displayAddress(stp.get("officeProvince").trim())+" "+(data.length()==0?"-":data));
			map1=adds[0].trim();map2=displayAddress(adds[1]);map3=displayAddress(adds[2]);map4=displayAddress(adds[3]);map5=displayAddress(adds[4]);map6=displayAddress(adds[5]);map7=data.length()==0?"":displayAddress(adds[6]);
		}
		// Each part still empty after the split is taken from its structured field. Here map4 is
		// the sub-district, map5 the district and map6 the province.
		if(map4.trim().length()==0)map4=displayAddress(stp.get(prefix+"SubDist"));
		if(map5.trim().length()==0)map5=displayAddress(stp.get(prefix+"Dist"));
		if(map6.trim().length()==0)map6=displayAddress(stp.get(prefix+"Province"));
		if(map7.trim().length()==0)map7=stp.get(prefix+"Postcode");
		if(map2.trim().length()==0)map2=displayAddress(stp.get(prefix+"Soi"));
		if(map3.trim().length()==0)map3=displayAddress(stp.get(prefix+"Thanon"));
		if(map1.trim().length()==0)map1=displayAddress(stp.get(prefix+"No"));
			
		System.out.println("district:"+map5+"amphur:"+map4+"province:"+map6);
		// Because isBlank treats "-" as missing, a field holding only a dash also ends the
		// conversion here.
		if(isBlank(map5)||isBlank(map4)||isBlank(map6)){
			System.out.println("not enought info");
			vAdd.addElement("not enought info");
			vAdd.addElement(dataOld);
			vAdd.addElement(note);
			vAdd.addElement(postcode);
			return vAdd;
		}
		
		// Builds newline-separated lines of flag and value in this order: N for the number, M for
		// moo, then either B, R and F as raw text when a floor is given, or V looked up as a
		// village. S and A follow for soi and road. For example, number "99", moo "3" and a soi
		// with id "12" give "N99\nM3\nS12"; the trim removes the final newline.
		addressPacked+=getCode(null,null,"N",map1);
		addressPacked+=getCode(null,null,"M",stp.get(prefix+"Moo"));
		if(!isBlank(stp.get(prefix+"Floor"))){
			
			addressPacked+=getCode(null,null,"B",stp.get(prefix+"Mooban"));
			addressPacked+=getCode(null,null,"R",stp.get(prefix+"RoomNo"));
			addressPacked+=getCode(null,null,"F",stp.get(prefix+"Floor"));
		}
		if(isBlank(stp.get(prefix+"Floor")))
			addressPacked+=getCode(village,pvillage,"V",stp.get(prefix+"Mooban"));
		addressPacked+=getCode(soi,psoi,"S",map2);
		addressPacked+=getCode(thanon,pthanon,"A",map3);
		addressPacked = addressPacked.trim();
		
		province.first();
		amphur.first();
		// The province is looked up by name. When it is not found, the joined location text is
		// returned in first place instead of an empty string, which marks the failure for the
		// caller.
		if(!province.equal(map6)){
			System.out.println("province not found "+map6);
			vAdd.addElement(map6+" "+map5+" "+map4+" "+map7);
			vAdd.addElement(addressPacked);
			vAdd.addElement(note);
			vAdd.addElement(postcode);
			return vAdd;
		}
		else{
			System.out.println("provinceID:"+province.get("id"));
			String pID=province.get("id");
			// The amphur records are walked from the first one for this province ID. The walk
			// stops at the first record that belongs to another province.
			aOK=amphur.equal(pID);
			System.out.println("1 compare---:"+amphur.get("province")+":"+pID+" aOK:"+aOK);
			System.out.println("1.2  compare---:"+amphur.get("province")+":"+pID+" aOK:"+aOK);
			System.out.println(amphur.get("id")+" "+amphur.get("name")+" "+amphur.get("province"));
			while (aOK) {
				if(amphur.get("province").compareTo(pID) == 0){
					String am =  changeAmphur(map5, pID, province.get("name"));
					System.out.println("1 : "+amphur.get("name").trim()+"   2 : "+am.trim());
					if (amphur.get("name").trim().compareTo(am.trim()) != 0)
						System.out.println("2 compare--- s :"+amphur.get("name")+":"+am+":"+amphur.get("id"));
					
					// Names match when they are equal after changeAmphur normalises the district
					// name, or when the record and the district name form the one special pair
					// checked here.
					if (amphur.get("name").trim().compareTo(am.trim()) == 0 || (amphur.get("name").equals(M.stou("\u00e0\u00c1\u00d7\u00cd\u00a7\u00ba\u00d6\u00a7\u00a1\u00d2\u00cc")) && am.trim().equals(M.stou("\u00e0\u00c1\u00d7\u00cd\u00a7")))){
						System.out.println("end if mamphur");

						pID=amphur.get("id");
						System.out.println("amphurID : "+pID);
						dName=map4;
						System.out.println("tumbon : "+dName);
						// Once the amphur matches, the tambon records under its ID are walked in
						// the same way, comparing each name with map4.
						tOK=tambon.equal(pID);
						while (tOK) {
							if(tambon.get("amphur").compareTo(pID) == 0){
								System.out.println("3 compare---:"+tambon.get("amphur")+":"+pID);
								if (tambon.get("name").trim().compareTo(dName) == 0){
									String tID=tambon.get("id");
									dName = tID;
									String mapZip = "";
									// The zip comes from the tambon-zip table when it has an
									// entry. Otherwise the first five characters of map7 are used,
									// so "104001" gives "10400".
									if(tambonZip.equal(tID)){
										mapZip=tambonZip.get("zip");
									}else{
										if(map7.trim().length()>=5)
											mapZip = map7.trim().substring(0,5);
										else
											mapZip = map7.trim();
									}
									
									// aName is still empty here, and that empty first element is
									// what the caller takes as success.
									vAdd.addElement(aName);
									vAdd.addElement(addressPacked);
									vAdd.addElement(dName);
									vAdd.addElement(mapZip);
									return vAdd;
								}
								tOK=tambon.next();
							}else break;
						}
						// Reached when the amphur matched but none of its tambons did; later
						// amphurs are not tried.
						vAdd.addElement("Not Found Tumbon Code");
						vAdd.addElement(addressPacked);
						vAdd.addElement(note);
						vAdd.addElement(postcode);
						return vAdd;
					}

				}else break;
				// A name mismatch moves on to the next amphur. Running past this province ends the
				// loop and returns the empty vector.
				aOK=amphur.next();
			}
		
			
		}
		System.out.println("vAddr "+vAdd.size());
		
		return vAdd;
		}
	
	/**
	 * Normalises a district name so it can match the table: two whole-name forms map to the bare
	 * marker. Otherwise the first of the bracketed and dotted forms that is found is removed; at
	 * the start the remainder is trimmed, and inside the name the two halves are joined without
	 * trimming.
	 */
	String changeAmphur (String amphurName,String provinceId,String provinceName) {
		if (amphurName.compareTo(M.stou("\u00e0\u00c1\u00d7\u00cd\u00a7")+provinceName)==0) return M.stou("\u00e0\u00c1\u00d7\u00cd\u00a7");
		if (amphurName.compareTo(M.stou("\u00e0\u00c1\u00d7\u00cd\u00a7\u00cf"))==0) return M.stou("\u00e0\u00c1\u00d7\u00cd\u00a7");
		String []oKStr=new String []{M.stou("(\u00a1\u00d4\u00e8\u00a7)"),M.stou("\u00a1\u00d4\u00e8\u00a7\u00cd.")};
		for (int i=0;i<oKStr.length;i++) {
			int ind=amphurName.indexOf(oKStr[i]);
			int indLen=oKStr[i].length();
			if (ind==0) return amphurName.substring(indLen).trim();
			else if (ind>0) return amphurName.substring(0,ind)+amphurName.substring(ind+indLen);
		}
		return amphurName;
	}
	
	/**
	 * Markers are checked in list order and each is stripped at most once, so a later marker can
	 * still be removed after an earlier one has uncovered it. The result is trimmed.
	 */
	String displayAddress(String add1) {
		String []oKStr=new String [] {M.stou("\u00b5."),M.stou("\u00cd."),M.stou("\u00a8."),M.stou("\u00b6."),M.stou("\u00ab."),
		                                M.stou("\u00b5\u00d3\u00ba\u00c5"),M.stou("\u00cd\u00d3\u00e0\u00c0\u00cd"),
		                                M.stou("\u00a8\u00d1\u00a7\u00cb\u00c7\u00d1\u00b4"),M.stou("\u00e1\u00a2\u00c7\u00a7"),
		                                M.stou("\u00e0\u00a2\u00b5"),M.stou("\u00b6\u00b9\u00b9"),M.stou("\u00ab\u00cd\u00c2")}; 
		for (int i=0;i<oKStr.length;i++) {
				if (add1.startsWith(oKStr[i])) add1=add1.substring(oKStr[i].length());
		}		
		return add1.trim();
	}
	
	
	/**
	 * Returns {type, number, extension}, or an empty array when fewer than nine digits remain. A
	 * number starting 06, 08 or 09 with at least ten digits after hyphens are removed becomes type
	 * M with the first ten digits, so "081-234-5678" gives {"M","0812345678",""}. Anything else is
	 * treated as a landline, with the extension split off first.
	 */
	String[] formatTelephone(String tel){
		
		tel=tel.replaceAll(" ", "").trim();
		
		if(tel.startsWith("06") || tel.startsWith("08") || tel.startsWith("09")){
			
			tel=tel.replaceAll("-", "");
			if(tel.length()>=10){
				return new String[]{"M",tel.substring(0,10),""};
			}
		}
		
		String ext_detection1=M.stou("\u00b5\u00e8\u00cd");
		String ext_detection2=M.stou("#");	
	
		String ext="";

		int p1 = tel.indexOf(ext_detection1);
		int p2 = tel.indexOf(ext_detection2);

		if(p1>=0){
			///  have extension ext_detection1
			ext=tel.substring(p1+ext_detection1.length()).trim();
			tel = tel.substring(0, p1).trim();
		           
		}
		
		// The position is recomputed because tel may have been shortened; a '#' therefore
		// overrides an extension found by the first marker.
		p2 = tel.indexOf(ext_detection2);
		if(p2>=0){
			///  have extension ext_detection2
			ext=tel.substring(p2+ext_detection2.length()).trim();
			tel = tel.substring(0, p2).trim();
		}
		
		tel = tel.replaceAll("-", "").trim();
		
		// For example, "02-123-4567#89" gives {"T","021234567","89"}, and "0212345678" gives
		// "021234567-8".
		if(tel.length()==9){
			return new String[]{"T",tel,ext};
		}else if(tel.length() > 9){
			return new  String[]{"T",tel.substring(0,9)+"-"+tel.substring(9),ext};
		}else{
			return new String[0];
		}
		
	}
}
