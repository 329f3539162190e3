/*
 * Holds the data of one application as a serializable object with public fields, mostly plain
 * strings, plus nested objects and untyped lists of related records. Scalar fields and the three
 * single nested objects have getter and setter pairs. Each list field has only a getter, which
 * creates an empty list the first time it is called and then hands back that same instance, so
 * callers fill lists in place. Because the fields are public, code that reads a list field
 * directly instead of through its getter can still see null.
 */
package rte.bl.branch.mca.tlnewapp.client;

import java.io.Serializable;
import java.util.ArrayList;

import rte.bl.branch.mca.NbguardianType;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding, removing
 * or retyping a field can stop older serialized copies from loading. Serializing also fails if any
 * non-null nested object or list element is not itself Serializable.
 */
public class Nbapplication implements Serializable {
	

	/**
	 * Each related record class has its own tempPolicyNo field, and nothing here keeps those
	 * copies equal to this one, so callers must set each one themselves.
	 */
	public String tempPolicyNo;
	public String tempRpNo;
	public String caseOwnerBranch;
	public String recorderBranch;
	public String applicationStatus;

	public String cardType;
	public String submitType;
	public String originSalesID;
	public String salesID;
	public String tabianLapseFlag;
	
	/**
	 * Dates, amounts and codes are all kept as text, and no format or range is checked here, so
	 * whatever the caller stores is exactly what later readers get.
	 */
	public String payDate;
	public String recordDate;
	public String effectiveDate;
	public String mode;
	public String occupationType;
	public String occupationCode;
	public String clazz;
	public String medical;
	public String hivFlag;
	public String firstPay;
	public String totalPremium;
	public String approveLocation;
	public String licenseNo;
	public String salesName;
	public String policyNo;
	public String policyDate;
	public String userID;
	public String benefitRate;

	/**
	 * Four fixed numbered slots rather than a list, so holding more values would need another
	 * field and another accessor pair.
	 */
	public String hivLocation1;
	public String hivLocation2;
	public String hivLocation3;
	public String hivLocation4;
	public String document;

	public String planCode;
	public String planPA;
	public String yymm;
	public String applicationNo;
	
	  
	/**
	 * Unlike the list fields, this object, the guardian and the FATCA object are never created
	 * here: they stay null until a setter or a direct field write fills them.
	 */
	public NbinsuredType nbinsuredType;
    
	/**
	 * A raw ArrayList, so the compiler checks no element type and readers must cast what they take
	 * out. There is no setter; the list is filled through the object returned by the getter.
	 */
	public ArrayList nbriderType;
	
	public NbguardianType nbguardianType;
	public ArrayList nbdependentType;
	
	public ArrayList nborganizationType;
	public ArrayList nbpersonType;
	
	public ArrayList nbpayerType;
	public ArrayList nbbeneficiaryType;
	
	public ArrayList nbaddressType;
	public ArrayList nbtelephoneType;
	public ArrayList nbpreviousnameType;
	public ArrayList nbimpairmentType;
	public ArrayList nbfamilypolicyType;
	
    public NbfatcaType nbfatcaType;
  
    /**
     * Leaves every field null; list fields are filled in lazily by their getters, and scalar and
     * nested fields by setters.
     */
    public Nbapplication() {}
    
	public String getTempPolicyNo() {
		return tempPolicyNo; 
	}

	public void setTempPolicyNo(String tempPolicyNo) {
		this.tempPolicyNo = tempPolicyNo;
	}

	public String getTempRpNo() {
		return tempRpNo;
	}

	public void setTempRpNo(String tempRpNo) {
		this.tempRpNo = tempRpNo;
	}

	public String getCaseOwnerBranch() {
		return caseOwnerBranch; 
	}

	public void setCaseOwnerBranch(String caseOwnerBranch) {
		this.caseOwnerBranch = caseOwnerBranch;
	}

	public String getRecorderBranch() {
		return recorderBranch;
	}

	public void setRecorderBranch(String recorderBranch) {
		this.recorderBranch = recorderBranch;
	}

	public String getApplicationStatus() {
		return applicationStatus;
	}

	public void setApplicationStatus(String applicationStatus) {
		this.applicationStatus = applicationStatus;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getSubmitType() {
		return submitType;
	}

	public void setSubmitType(String submitType) {
		this.submitType = submitType;
	}

	public String getOriginSalesID() {
		return originSalesID;
	}

	public void setOriginSalesID(String originSalesID) {
		this.originSalesID = originSalesID;
	}

	public String getSalesID() {
		return salesID;
	}

	public void setSalesID(String salesID) {
		this.salesID = salesID;
	}

	public String getTabianLapseFlag() {
		return tabianLapseFlag;
	}

	public void setTabianLapseFlag(String tabianLapseFlag) {
		this.tabianLapseFlag = tabianLapseFlag;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getOccupationType() {
		return occupationType;
	}

	public void setOccupationType(String occupationType) {
		this.occupationType = occupationType;
	}

	public String getOccupationCode() {
		return occupationCode;
	}

	public void setOccupationCode(String occupationCode) {
		this.occupationCode = occupationCode;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public String getMedical() {
		return medical;
	}

	public void setMedical(String medical) {
		this.medical = medical;
	}

	public String getHivFlag() {
		return hivFlag;
	}

	public void setHivFlag(String hivFlag) {
		this.hivFlag = hivFlag;
	}

	public String getFirstPay() {
		return firstPay;
	}
 
	public void setFirstPay(String firstPay) {
		this.firstPay = firstPay;
	}

	 

	public String getTotalPremium() {
		return totalPremium;
	}

	public void setTotalPremium(String totalPremium) {
		this.totalPremium = totalPremium;
	}

	public String getApproveLocation() {
		return approveLocation;
	}

	public void setApproveLocation(String approveLocation) {
		this.approveLocation = approveLocation;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getSalesName() {
		return salesName;
	}

	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getPolicyDate() {
		return policyDate;
	}

	public void setPolicyDate(String policyDate) {
		this.policyDate = policyDate;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getBenefitRate() {
		return benefitRate;
	}

	public void setBenefitRate(String benefitRate) {
		this.benefitRate = benefitRate;
	}

	public String getHivLocation1() {
		return hivLocation1;
	}

	public void setHivLocation1(String hivLocation1) {
		this.hivLocation1 = hivLocation1;
	}

	public String getHivLocation2() {
		return hivLocation2;
	}

	public void setHivLocation2(String hivLocation2) {
		this.hivLocation2 = hivLocation2;
	}

	public String getHivLocation3() {
		return hivLocation3;
	}

	public void setHivLocation3(String hivLocation3) {
		this.hivLocation3 = hivLocation3;
	}

	public String getHivLocation4() {
		return hivLocation4;
	}

	public void setHivLocation4(String hivLocation4) {
		this.hivLocation4 = hivLocation4;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getPlanCode() {
		return planCode;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public String getPlanPA() {
		return planPA;
	}

	public void setPlanPA(String planPA) {
		this.planPA = planPA;
	}

	public String getYymm() {
		return yymm;
	}

	public void setYymm(String yymm) {
		this.yymm = yymm;
	}

	public String getApplicationNo() {
		return applicationNo;
	}

	public void setApplicationNo(String applicationNo) {
		this.applicationNo = applicationNo;
	}

	public NbinsuredType getNbinsuredType() {
		return nbinsuredType;
	}

	public void setNbinsuredType(NbinsuredType nbinsuredType) {
		this.nbinsuredType = nbinsuredType;
	}

	/**
	 * The first call stores a new empty list in the field, and later calls return that same
	 * instance, so items added by one caller are seen by every later caller and are serialized
	 * with this object.
	 */
	public ArrayList getNbriderType() {
		if(nbriderType == null) {
			nbriderType = new ArrayList();
		}
		return nbriderType;
	}
 
	public NbguardianType getNbguardianType() {
		return nbguardianType;
	}

	public void setNbguardianType(NbguardianType nbguardianType) {
		this.nbguardianType = nbguardianType;
	}

	/**
	 * Same create-on-first-call pattern as the rider list. With no setter, replacing the contents
	 * means clearing the returned list or writing the public field directly.
	 */
	public ArrayList getNbdependentType() {
		if(nbdependentType == null) {
			nbdependentType = new ArrayList();
		}
		return nbdependentType;
	}
	

	public ArrayList getNborganizationType() {
		if(nborganizationType == null) {
			nborganizationType = new ArrayList();
		}
		return nborganizationType;
	}

	public ArrayList getNbpersonType() {
		if(nbpersonType == null) {
			nbpersonType = new ArrayList();
		}
		return nbpersonType;
	}

	public ArrayList getNbpayerType() {
		if(nbpayerType == null) {
			nbpayerType = new ArrayList();
		}
		return nbpayerType;
	}

	public ArrayList getNbbeneficiaryType() {
		if(nbbeneficiaryType == null) {
			nbbeneficiaryType = new ArrayList();
		}
		return nbbeneficiaryType;
	}

	/**
	 * Created on demand like the other lists; calling the getter alone is enough to turn a null
	 * field into an empty list before serialization.
	 */
	public ArrayList getNbaddressType() {
		if(nbaddressType == null) {
			nbaddressType = new ArrayList();
		}
		return nbaddressType;
	}

	public ArrayList getNbtelephoneType() {
		if(nbtelephoneType == null) {
			nbtelephoneType = new ArrayList();
		}
		return nbtelephoneType;
	}
 
	public ArrayList getNbpreviousnameType() {
		if(nbpreviousnameType == null) {
			nbpreviousnameType = new ArrayList();
		}
		return nbpreviousnameType;
	}

	public ArrayList getNbimpairmentType() {
		if(nbimpairmentType == null) {
			nbimpairmentType = new ArrayList();
		}
		return nbimpairmentType;
	}

	/**
	 * Last of the lazily created lists, and it follows the same rules: one shared instance per
	 * object, never null once this getter has run.
	 */
	public ArrayList getNbfamilypolicyType() {
		if(nbfamilypolicyType == null) {
			nbfamilypolicyType = new ArrayList();
		}
		return nbfamilypolicyType;
	}

	 

	/**
	 * Returns null until setNbfatcaType is called, because no default object is created here.
	 */
	public NbfatcaType getNbfatcaType() {
		return nbfatcaType;
	}

	public void setNbfatcaType(NbfatcaType nbfatcaType) {
		this.nbfatcaType = nbfatcaType;
	}
    
	 

    
}
