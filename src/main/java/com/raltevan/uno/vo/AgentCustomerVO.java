/*
 * Carries one customer's contact, address and identity-proof data as a mutable bean that Java
 * serialization writes and Jackson maps to and from JSON. Each value lives in a public field and
 * can also be reached through a matching getter and setter. Direct field writes and setter calls
 * therefore change the same state. The class annotation makes Jackson skip unknown JSON keys when
 * reading. No accessor validates, copies or converts its value.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Information about the customer under an agent
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentCustomerVO extends BaseVO implements Serializable {
	/**
	 * Fixed serialization version. If it changes, instances serialized with the old value fail to
	 * deserialize with an InvalidClassException.
	 */
	public static final long serialVersionUID = 3513145498432900546L;

	/**
	 * customer's name
	 */
	public String name;

	/**
	 * customer's mobile
	 */
	public String mobile;

	/**
	 * customer's alternateMobile
	 */
	public String alternateMobile;

	/**
	 * customer's gender
	 */
	public String gender;

	/**
	 * customer's address
	 */
	public String address;

	/**
	 * customer's city
	 */
	public String city;

	/**
	 * customer's state
	 */
	public String state;

	/**
	 * customer's pincode
	 */
	public String pincode;

	/**
	 * customer's email
	 */
	public String email;

	/**
	 * customer's idProofType
	 */

	public String idProofType;

	/**
	 * customer's idProof
	 */

	public ArrayList<UserDocumentVO> idProof;

	/**
	 * customer's idProofNumber
	 */
	public String idProofNumber;

	/**
	 * customer's addressProofType
	 */
	public String addressProofType;

	/**
	 * customer's addressProof
	 */

	public ArrayList<UserDocumentVO> addressProof;

	/**
	 * customer's addressProofNumber
	 */
	public String addressProofNumber;

	/**
	 * customer's image
	 */
	public byte[] customerImage;

	/**
	 * customer's customerId
	 */
	public long customerId;

	/**
	 * customer's isFavourite
	 */
	public String isFavourite;

	/**
	 * unMaskedMobile
	 */
	public String unMaskedMobile;

	/**
	 * parentName
	 */
	public String parentName;
	/**
	 * customerKycStatus
	 */
	public String customerKycStatus;

	public String getAddress() {
		return address;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing documents through the
	 * result changes this object. The result is null until a list has been set.
	 */
	public ArrayList<UserDocumentVO> getAddressProof() {
		return addressProof;
	}

	public String getAddressProofNumber() {
		return addressProofNumber;
	}

	public String getAddressProofType() {
		return addressProofType;
	}

	public String getAlternateMobile() {
		return alternateMobile;
	}

	public String getCity() {
		return city;
	}

	/**
	 * The id is a primitive long. An instance whose id was never set, or that was read from JSON
	 * without that key, reports 0 rather than null.
	 */
	public long getCustomerId() {
		return customerId;
	}

	/**
	 * Hands out the stored array itself, so writing into it alters this object's image bytes.
	 * Jackson writes byte arrays to JSON as Base64 text.
	 */
	public byte[] getCustomerImage() {
		return customerImage;
	}

	/**
	 * @return the customerKycStatus
	 */
	public String getCustomerKycStatus() {
		return customerKycStatus;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public ArrayList<UserDocumentVO> getIdProof() {
		return idProof;
	}

	public String getIdProofNumber() {
		return idProofNumber;
	}

	public String getIdProofType() {
		return idProofType;
	}

	/**
	 * @return the isFavourite
	 */
	public String getIsFavourite() {
		// The value is kept as a String rather than a boolean, so any text, or null, passes
		// through unchanged. The getter name yields the JSON property isFavourite, the same key as
		// the field.
		return isFavourite;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getParentName() {
		return parentName;
	}

	public String getPincode() {
		return pincode;
	}

	public String getState() {
		return state;
	}

	/**
	 * @return the unMaskedMobile
	 */
	public String getUnMaskedMobile() {
		// This value is kept apart from mobile. Nothing in this class derives one from the other,
		// so each must be set on its own.
		return unMaskedMobile;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Stores the caller's list reference without copying it, so later changes to that list show up
	 * here. Null is accepted.
	 */
	public void setAddressProof(ArrayList<UserDocumentVO> addressProof) {
		this.addressProof = addressProof;
	}

	public void setAddressProofNumber(String addressProofNumber) {
		this.addressProofNumber = addressProofNumber;
	}

	public void setAddressProofType(String addressProofType) {
		this.addressProofType = addressProofType;
	}

	public void setAlternateMobile(String alternateMobile) {
		this.alternateMobile = alternateMobile;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public void setCustomerImage(byte[] customerImage) {
		// Keeps the caller's array as given. No size check is made, so an image of any length, or
		// null, is stored.
		this.customerImage = customerImage;
	}

	/**
	 * @param customerKycStatus
	 *            the customerKycStatus to set
	 */
	public void setCustomerKycStatus(String customerKycStatus) {
		this.customerKycStatus = customerKycStatus;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIdProof(ArrayList<UserDocumentVO> idProof) {
		// Follows the same sharing rule as setAddressProof: the given list is kept, not copied.
		this.idProof = idProof;
	}

	public void setIdProofNumber(String idProofNumber) {
		this.idProofNumber = idProofNumber;
	}

	public void setIdProofType(String idProofType) {
		this.idProofType = idProofType;
	}

	/**
	 * @param isFavourite
	 *            the isFavourite to set
	 */
	public void setIsFavourite(String isFavourite) {
		this.isFavourite = isFavourite;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @param unMaskedMobile
	 *            the unMaskedMobile to set
	 */
	public void setUnMaskedMobile(String unMaskedMobile) {
		this.unMaskedMobile = unMaskedMobile;
	}

}
