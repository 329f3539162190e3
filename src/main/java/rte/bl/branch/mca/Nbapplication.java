package rte.bl.branch.mca;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import rte.bl.branch.mca.tlnewapp.client.NbinsuredType;

/**
 * <p>
 * Java class for nbapplication complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="nbapplication">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tempPolicyNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="tempRpNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="caseOwnerBranch" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="recorderBranch" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="applicationStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="cardType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="submitType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="originSalesID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="salesID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="tabianLapseFlag" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="payDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="recordDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="effectiveDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="mode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="occupationType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="occupationCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="class" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="medical" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="hivFlag" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="firstPay" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="totalPremium" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="approveLocation" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="licenseNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="salesName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="policyNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="policyDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="userID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="benefitRate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="hivLocation1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="hivLocation2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="hivLocation3" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="hivLocation4" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="document" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="planCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="planPA" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="yymm" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="applicationNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="nbinsured" type="{}nbinsuredType" minOccurs="0"/>
 *         &lt;element name="nbrider" type="{}nbriderType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="nbguardian" type="{}nbguardianType" minOccurs="0"/>
 *         &lt;element name="nbdependent" type="{}nbdependentType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="nborganization" type="{}nborganizationType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="nbperson" type="{}nbpersonType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="nbpayer" type="{}nbpayerType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="nbbeneficiary" type="{}nbbeneficiaryType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="nbaddress" type="{}nbaddressType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="nbtelephone" type="{}nbtelephoneType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="nbpreviousname" type="{}nbpreviousnameType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="nbimpairment" type="{}nbimpairmentType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="nbfamilypolicy" type="{}nbfamilypolicyType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nbapplication", propOrder = { "tempPolicyNo", "tempRpNo", "caseOwnerBranch", "recorderBranch",
		"applicationStatus", "cardType", "submitType", "originSalesID", "salesID", "tabianLapseFlag", "payDate",
		"recordDate", "effectiveDate", "mode", "occupationType", "occupationCode", "clazz", "medical", "hivFlag",
		"firstPay", "totalPremium", "approveLocation", "licenseNo", "salesName", "policyNo", "policyDate", "userID",
		"benefitRate", "hivLocation1", "hivLocation2", "hivLocation3", "hivLocation4", "document", "planCode", "planPA",
		"yymm", "applicationNo", "nbinsured", "nbrider", "nbguardian", "nbdependent", "nborganization", "nbperson",
		"nbpayer", "nbbeneficiary", "nbaddress", "nbtelephone", "nbpreviousname", "nbimpairment", "nbfamilypolicy" })
public class Nbapplication implements Serializable {

	// None of these scalars carries @XmlElement(required), matching minOccurs=0 in the schema; a
	// null field is left out of the XML instead of being written empty.
	protected String tempPolicyNo;
	protected String tempRpNo;
	protected String caseOwnerBranch;
	protected String recorderBranch;
	protected String applicationStatus;
	protected String cardType;
	protected String submitType;
	protected String originSalesID;
	protected String salesID;
	protected String tabianLapseFlag;
	// Dates here are plain strings; this class neither parses nor checks their format.
	protected String payDate;
	protected String recordDate;
	protected String effectiveDate;
	protected String mode;
	protected String occupationType;
	protected String occupationCode;
	// class is a Java keyword, so the field is named clazz and mapped back to the XML name here;
	// propOrder lists the Java name clazz, not the element name.
	@XmlElement(name = "class")
	protected String clazz;
	protected String medical;
	protected String hivFlag;
	// Amounts are kept as text, so no parsing or rounding happens in this class; any arithmetic
	// needs an explicit conversion first.
	protected String firstPay;
	protected String totalPremium;
	protected String approveLocation;
	protected String licenseNo;
	protected String salesName;
	protected String policyNo;
	protected String policyDate;
	protected String userID;
	protected String benefitRate;
	// Four fixed slots rather than a list; each is written as its own element at its propOrder
	// position, and an unset slot is omitted.
	protected String hivLocation1;
	protected String hivLocation2;
	protected String hivLocation3;
	protected String hivLocation4;
	protected String document;
	protected String planCode;
	protected String planPA;
	protected String yymm;
	protected String applicationNo;
	// nbinsured and nbguardian are single optional elements; the remaining nb* fields are lists
	// because the schema allows them to repeat without bound.
	protected NbinsuredType nbinsured;
	// Lists have no setter; callers fill them through the getter. On unmarshal JAXB sets these
	// fields directly, and an absent element leaves the field null until the getter is called.
	protected List<NbriderType> nbrider;
	protected NbguardianType nbguardian;
	protected List<NbdependentType> nbdependent;
	protected List<NborganizationType> nborganization;
	protected List<NbpersonType> nbperson;
	protected List<NbpayerType> nbpayer;
	protected List<NbbeneficiaryType> nbbeneficiary;
	protected List<NbaddressType> nbaddress;
	protected List<NbtelephoneType> nbtelephone;
	protected List<NbpreviousnameType> nbpreviousname;
	protected List<NbimpairmentType> nbimpairment;
	protected List<NbfamilypolicyType> nbfamilypolicy;

	/**
	 * Create a new Nbapplication instance
	 */
	public Nbapplication() {
		// All fields start null, lists included; each list getter creates its list on first use.
		super();
	}

	/**
	 * Gets the value of the tempPolicyNo property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getTempPolicyNo() {
		return this.tempPolicyNo;
	}

	/**
	 * Sets the value of the tempPolicyNo property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setTempPolicyNo(String value) {
		// Setters store the reference as given, with no copying or validation; passing null
		// removes the element from the next marshal.
		this.tempPolicyNo = value;
	}

	/**
	 * Gets the value of the tempRpNo property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getTempRpNo() {
		return this.tempRpNo;
	}

	/**
	 * Sets the value of the tempRpNo property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setTempRpNo(String value) {
		this.tempRpNo = value;
	}

	/**
	 * Gets the value of the caseOwnerBranch property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getCaseOwnerBranch() {
		return this.caseOwnerBranch;
	}

	/**
	 * Sets the value of the caseOwnerBranch property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setCaseOwnerBranch(String value) {
		this.caseOwnerBranch = value;
	}

	/**
	 * Gets the value of the recorderBranch property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getRecorderBranch() {
		return this.recorderBranch;
	}

	/**
	 * Sets the value of the recorderBranch property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setRecorderBranch(String value) {
		this.recorderBranch = value;
	}

	/**
	 * Gets the value of the applicationStatus property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getApplicationStatus() {
		return this.applicationStatus;
	}

	/**
	 * Sets the value of the applicationStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setApplicationStatus(String value) {
		this.applicationStatus = value;
	}

	/**
	 * Gets the value of the cardType property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getCardType() {
		return this.cardType;
	}

	/**
	 * Sets the value of the cardType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setCardType(String value) {
		this.cardType = value;
	}

	/**
	 * Gets the value of the submitType property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getSubmitType() {
		return this.submitType;
	}

	/**
	 * Sets the value of the submitType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSubmitType(String value) {
		this.submitType = value;
	}

	/**
	 * Gets the value of the originSalesID property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getOriginSalesID() {
		return this.originSalesID;
	}

	/**
	 * Sets the value of the originSalesID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setOriginSalesID(String value) {
		this.originSalesID = value;
	}

	/**
	 * Gets the value of the salesID property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getSalesID() {
		return this.salesID;
	}

	/**
	 * Sets the value of the salesID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSalesID(String value) {
		this.salesID = value;
	}

	/**
	 * Gets the value of the tabianLapseFlag property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getTabianLapseFlag() {
		return this.tabianLapseFlag;
	}

	/**
	 * Sets the value of the tabianLapseFlag property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setTabianLapseFlag(String value) {
		this.tabianLapseFlag = value;
	}

	/**
	 * Gets the value of the payDate property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getPayDate() {
		return this.payDate;
	}

	/**
	 * Sets the value of the payDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setPayDate(String value) {
		this.payDate = value;
	}

	/**
	 * Gets the value of the recordDate property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getRecordDate() {
		return this.recordDate;
	}

	/**
	 * Sets the value of the recordDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setRecordDate(String value) {
		this.recordDate = value;
	}

	/**
	 * Gets the value of the effectiveDate property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getEffectiveDate() {
		return this.effectiveDate;
	}

	/**
	 * Sets the value of the effectiveDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setEffectiveDate(String value) {
		this.effectiveDate = value;
	}

	/**
	 * Gets the value of the mode property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getMode() {
		return this.mode;
	}

	/**
	 * Sets the value of the mode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setMode(String value) {
		this.mode = value;
	}

	/**
	 * Gets the value of the occupationType property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getOccupationType() {
		return this.occupationType;
	}

	/**
	 * Sets the value of the occupationType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setOccupationType(String value) {
		this.occupationType = value;
	}

	/**
	 * Gets the value of the occupationCode property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getOccupationCode() {
		return this.occupationCode;
	}

	/**
	 * Sets the value of the occupationCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setOccupationCode(String value) {
		this.occupationCode = value;
	}

	/**
	 * Gets the value of the clazz property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getClazz() {
		return this.clazz;
	}

	/**
	 * Sets the value of the clazz property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setClazz(String value) {
		// Exposed as clazz in Java but read and written as the class element in XML.
		this.clazz = value;
	}

	/**
	 * Gets the value of the medical property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getMedical() {
		return this.medical;
	}

	/**
	 * Sets the value of the medical property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setMedical(String value) {
		this.medical = value;
	}

	/**
	 * Gets the value of the hivFlag property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getHivFlag() {
		return this.hivFlag;
	}

	/**
	 * Sets the value of the hivFlag property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setHivFlag(String value) {
		this.hivFlag = value;
	}

	/**
	 * Gets the value of the firstPay property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getFirstPay() {
		return this.firstPay;
	}

	/**
	 * Sets the value of the firstPay property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setFirstPay(String value) {
		this.firstPay = value;
	}

	/**
	 * Gets the value of the totalPremium property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getTotalPremium() {
		return this.totalPremium;
	}

	/**
	 * Sets the value of the totalPremium property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setTotalPremium(String value) {
		this.totalPremium = value;
	}

	/**
	 * Gets the value of the approveLocation property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getApproveLocation() {
		return this.approveLocation;
	}

	/**
	 * Sets the value of the approveLocation property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setApproveLocation(String value) {
		this.approveLocation = value;
	}

	/**
	 * Gets the value of the licenseNo property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getLicenseNo() {
		return this.licenseNo;
	}

	/**
	 * Sets the value of the licenseNo property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setLicenseNo(String value) {
		this.licenseNo = value;
	}

	/**
	 * Gets the value of the salesName property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getSalesName() {
		return this.salesName;
	}

	/**
	 * Sets the value of the salesName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSalesName(String value) {
		this.salesName = value;
	}

	/**
	 * Gets the value of the policyNo property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getPolicyNo() {
		return this.policyNo;
	}

	/**
	 * Sets the value of the policyNo property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setPolicyNo(String value) {
		this.policyNo = value;
	}

	/**
	 * Gets the value of the policyDate property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getPolicyDate() {
		return this.policyDate;
	}

	/**
	 * Sets the value of the policyDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setPolicyDate(String value) {
		this.policyDate = value;
	}

	/**
	 * Gets the value of the userID property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getUserID() {
		return this.userID;
	}

	/**
	 * Sets the value of the userID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setUserID(String value) {
		this.userID = value;
	}

	/**
	 * Gets the value of the benefitRate property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getBenefitRate() {
		return this.benefitRate;
	}

	/**
	 * Sets the value of the benefitRate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setBenefitRate(String value) {
		this.benefitRate = value;
	}

	/**
	 * Gets the value of the hivLocation1 property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getHivLocation1() {
		return this.hivLocation1;
	}

	/**
	 * Sets the value of the hivLocation1 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setHivLocation1(String value) {
		this.hivLocation1 = value;
	}

	/**
	 * Gets the value of the hivLocation2 property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getHivLocation2() {
		return this.hivLocation2;
	}

	/**
	 * Sets the value of the hivLocation2 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setHivLocation2(String value) {
		this.hivLocation2 = value;
	}

	/**
	 * Gets the value of the hivLocation3 property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getHivLocation3() {
		return this.hivLocation3;
	}

	/**
	 * Sets the value of the hivLocation3 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setHivLocation3(String value) {
		this.hivLocation3 = value;
	}

	/**
	 * Gets the value of the hivLocation4 property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getHivLocation4() {
		return this.hivLocation4;
	}

	/**
	 * Sets the value of the hivLocation4 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setHivLocation4(String value) {
		this.hivLocation4 = value;
	}

	/**
	 * Gets the value of the document property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getDocument() {
		return this.document;
	}

	/**
	 * Sets the value of the document property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setDocument(String value) {
		this.document = value;
	}

	/**
	 * Gets the value of the planCode property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getPlanCode() {
		return this.planCode;
	}

	/**
	 * Sets the value of the planCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setPlanCode(String value) {
		this.planCode = value;
	}

	/**
	 * Gets the value of the planPA property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getPlanPA() {
		return this.planPA;
	}

	/**
	 * Sets the value of the planPA property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setPlanPA(String value) {
		this.planPA = value;
	}

	/**
	 * Gets the value of the yymm property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getYymm() {
		return this.yymm;
	}

	/**
	 * Sets the value of the yymm property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setYymm(String value) {
		this.yymm = value;
	}

	/**
	 * Gets the value of the applicationNo property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getApplicationNo() {
		return this.applicationNo;
	}

	/**
	 * Sets the value of the applicationNo property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setApplicationNo(String value) {
		this.applicationNo = value;
	}

	/**
	 * Gets the value of the nbinsured property.
	 * 
	 * @return possible object is {@link NbinsuredType }
	 */
	public NbinsuredType getNbinsured() {
		return this.nbinsured;
	}

	/**
	 * Sets the value of the nbinsured property.
	 * 
	 * @param value
	 *            allowed object is {@link NbinsuredType }
	 */
	public void setNbinsured(NbinsuredType value) {
		// A null value means the nbinsured element is omitted on marshal.
		this.nbinsured = value;
	}

	/**
	 * Gets the value of the nbrider property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the nbrider property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getNbrider().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NbriderType }
	 * 
	 * 
	 * @return the list of {@link NbriderType }
	 */
	public List<NbriderType> getNbrider() {
		// Created on first call so callers never get null; a null list and an empty list both
		// marshal to no nbrider elements at all.
		if (this.nbrider == null)
			this.nbrider = new ArrayList<NbriderType>();
		// The same instance is returned each time, so items added by a caller stay in this object
		// and are marshalled with it.
		return this.nbrider;
	}

	/**
	 * Gets the value of the nbguardian property.
	 * 
	 * @return possible object is {@link NbguardianType }
	 */
	public NbguardianType getNbguardian() {
		return this.nbguardian;
	}

	/**
	 * Sets the value of the nbguardian property.
	 * 
	 * @param value
	 *            allowed object is {@link NbguardianType }
	 */
	public void setNbguardian(NbguardianType value) {
		// A null value means the nbguardian element is omitted on marshal.
		this.nbguardian = value;
	}

	/**
	 * Gets the value of the nbdependent property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the nbdependent property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getNbdependent().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NbdependentType }
	 * 
	 * 
	 * @return the list of {@link NbdependentType }
	 */
	public List<NbdependentType> getNbdependent() {
		// Created on first call so callers never get null; an empty list writes no nbdependent
		// elements.
		if (this.nbdependent == null)
			this.nbdependent = new ArrayList<NbdependentType>();
		return this.nbdependent;
	}

	/**
	 * Gets the value of the nborganization property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the nborganization property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getNborganization().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NborganizationType }
	 * 
	 * 
	 * @return the list of {@link NborganizationType }
	 */
	public List<NborganizationType> getNborganization() {
		// Created on first call so callers never get null; an empty list writes no nborganization
		// elements.
		if (this.nborganization == null)
			this.nborganization = new ArrayList<NborganizationType>();
		return this.nborganization;
	}

	/**
	 * Gets the value of the nbperson property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the nbperson property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getNbperson().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NbpersonType }
	 * 
	 * 
	 * @return the list of {@link NbpersonType }
	 */
	public List<NbpersonType> getNbperson() {
		// Created on first call so callers never get null; an empty list writes no nbperson
		// elements.
		if (this.nbperson == null)
			this.nbperson = new ArrayList<NbpersonType>();
		return this.nbperson;
	}

	/**
	 * Gets the value of the nbpayer property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the nbpayer property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getNbpayer().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NbpayerType }
	 * 
	 * 
	 * @return the list of {@link NbpayerType }
	 */
	public List<NbpayerType> getNbpayer() {
		// Created on first call so callers never get null; an empty list writes no nbpayer
		// elements.
		if (this.nbpayer == null)
			this.nbpayer = new ArrayList<NbpayerType>();
		return this.nbpayer;
	}

	/**
	 * Gets the value of the nbbeneficiary property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the nbbeneficiary property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getNbbeneficiary().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NbbeneficiaryType }
	 * 
	 * 
	 * @return the list of {@link NbbeneficiaryType }
	 */
	public List<NbbeneficiaryType> getNbbeneficiary() {
		// Created on first call so callers never get null; an empty list writes no nbbeneficiary
		// elements.
		if (this.nbbeneficiary == null)
			this.nbbeneficiary = new ArrayList<NbbeneficiaryType>();
		return this.nbbeneficiary;
	}

	/**
	 * Gets the value of the nbaddress property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the nbaddress property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getNbaddress().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NbaddressType }
	 * 
	 * 
	 * @return the list of {@link NbaddressType }
	 */
	public List<NbaddressType> getNbaddress() {
		// Created on first call so callers never get null; an empty list writes no nbaddress
		// elements.
		if (this.nbaddress == null)
			this.nbaddress = new ArrayList<NbaddressType>();
		// Items keep the order in which they were added, and that order is the order they appear
		// in the XML.
		return this.nbaddress;
	}

	/**
	 * Gets the value of the nbtelephone property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the nbtelephone property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getNbtelephone().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NbtelephoneType }
	 * 
	 * 
	 * @return the list of {@link NbtelephoneType }
	 */
	public List<NbtelephoneType> getNbtelephone() {
		// Created on first call so callers never get null; an empty list writes no nbtelephone
		// elements.
		if (this.nbtelephone == null)
			this.nbtelephone = new ArrayList<NbtelephoneType>();
		return this.nbtelephone;
	}

	/**
	 * Gets the value of the nbpreviousname property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the nbpreviousname property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getNbpreviousname().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NbpreviousnameType }
	 * 
	 * 
	 * @return the list of {@link NbpreviousnameType }
	 */
	public List<NbpreviousnameType> getNbpreviousname() {
		// Created on first call so callers never get null; an empty list writes no nbpreviousname
		// elements.
		if (this.nbpreviousname == null)
			this.nbpreviousname = new ArrayList<NbpreviousnameType>();
		return this.nbpreviousname;
	}

	/**
	 * Gets the value of the nbimpairment property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the nbimpairment property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getNbimpairment().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NbimpairmentType }
	 * 
	 * 
	 * @return the list of {@link NbimpairmentType }
	 */
	public List<NbimpairmentType> getNbimpairment() {
		// Created on first call so callers never get null; an empty list writes no nbimpairment
		// elements.
		if (this.nbimpairment == null)
			this.nbimpairment = new ArrayList<NbimpairmentType>();
		return this.nbimpairment;
	}

	/**
	 * Gets the value of the nbfamilypolicy property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the nbfamilypolicy property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getNbfamilypolicy().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NbfamilypolicyType }
	 * 
	 * 
	 * @return the list of {@link NbfamilypolicyType }
	 */
	public List<NbfamilypolicyType> getNbfamilypolicy() {
		// Created on first call so callers never get null; an empty list writes no nbfamilypolicy
		// elements.
		if (this.nbfamilypolicy == null)
			this.nbfamilypolicy = new ArrayList<NbfamilypolicyType>();
		return this.nbfamilypolicy;
	}

}
