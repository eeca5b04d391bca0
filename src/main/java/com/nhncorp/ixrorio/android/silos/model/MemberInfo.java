/*
 * Holds one member's account and profile data as a serializable value object: identity numbers and
 * IDP fields, profile strings, OAuth provider fields, last-login text, a timestamp and a free-form
 * map. The constructor fills every field by calling the matching setter. Each getter or setter
 * only reads or writes a public field, so direct field access and accessor calls see the same
 * state. No field is validated, copied or defaulted beyond what the caller supplies.
 */
package com.nhncorp.ixrorio.android.silos.model;

import java.io.Serializable;
import java.util.HashMap;

public class MemberInfo implements Serializable{

	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 580633281620694546L;
	
	public long memberNo_;
	public int IDPCode_;
	public String deviceID_;
	public String IDPUserID_;
	public long IDPUserNo_;
	
	public String nickName_;
	public String name_;
	public String sex_;
	public int age_;
	public String birth_;
	public String phoneNo_;
	public String email_;
	public String messengerID_;
	
	public int oAuthProvider_;
	public String oAuthUserID_;
	
	public String lastLoginTime_;
	
	public long timeStamp_;
	
	/**
	 * Raw map of extra data. The constructor always replaces this initial empty map with its
	 * argument, so a null argument leaves the field null. Java serialization of this object
	 * succeeds only if every key and value in the map is itself serializable.
	 */
	public HashMap additionalData_ = new HashMap();
	
	/**
	 * Parameter order differs from field order: lastLoginTime and timeStamp come before
	 * oAuthProvider and oAuthUserID, so positional callers must follow this signature rather than
	 * the field list. The typed HashMap<String, Object> argument is stored in the raw-typed field
	 * without copying.
	 */
	public MemberInfo(long memberNo, int IDPCode, String deviceID, String IDPUserID, long IDPUserNo, 
			String nickName, String name, String sex, int age, String birth, String phoneNo, 
			String email, String messengerID, String lastLoginTime, long timeStamp, 
			int oAuthProvider, String oAuthUserID, HashMap<String, Object> additionalData) {
		super();
		
		setMemberNo_(memberNo);
		setIDPCode_(IDPCode);
		setDeviceID_(deviceID);
		setIDPUserID_(IDPUserID);
		setIDPUserNo_(IDPUserNo);
		
		setNickName_(nickName);
		setName_(name);
		setSex_(sex);
		setAge_(age);
		setBirth_(birth);
		setPhoneNo_(phoneNo);
		setEmail_(email);
		setMessengerID_(messengerID);
		
		setLastLoginTime_(lastLoginTime);
		setTimeStamp_(timeStamp);

		setoAuthProvider_(oAuthProvider);
		setoAuthUserID_(oAuthUserID);
		
		setAdditionalData_(additionalData);
	}

	public String getLastLoginTime_() {
		return lastLoginTime_;
	}

	public void setLastLoginTime_(String lastLoginTime_) {
		this.lastLoginTime_ = lastLoginTime_;
	}

	public long getMemberNo_() {
		return memberNo_;
	}

	public void setMemberNo_(long memberNo_) {
		this.memberNo_ = memberNo_;
	}

	public int getIDPCode_() {
		return IDPCode_;
	}

	public void setIDPCode_(int idpCode_) {
		IDPCode_ = idpCode_;
	}

	public String getDeviceID_() {
		return deviceID_;
	}

	public void setDeviceID_(String deviceID_) {
		this.deviceID_ = deviceID_;
	}

	public String getIDPUserID_() {
		return IDPUserID_;
	}

	public void setIDPUserID_(String userID_) {
		IDPUserID_ = userID_;
	}

	public long getIDPUserNo_() {
		return IDPUserNo_;
	}

	public void setIDPUserNo_(long userNo_) {
		IDPUserNo_ = userNo_;
	}

	public String getNickName_() {
		return nickName_;
	}

	public void setNickName_(String nickName_) {
		this.nickName_ = nickName_;
	}

	public String getName_() {
		return name_;
	}

	public void setName_(String name_) {
		this.name_ = name_;
	}

	public String getSex_() {
		return sex_;
	}

	public void setSex_(String sex_) {
		this.sex_ = sex_;
	}

	public int getAge_() {
		return age_;
	}

	public void setAge_(int age_) {
		this.age_ = age_;
	}

	public String getBirth_() {
		return birth_;
	}

	public void setBirth_(String birth_) {
		this.birth_ = birth_;
	}

	public String getPhoneNo_() {
		return phoneNo_;
	}

	public void setPhoneNo_(String phoneNo_) {
		this.phoneNo_ = phoneNo_;
	}

	public String getEmail_() {
		return email_;
	}

	public void setEmail_(String email_) {
		this.email_ = email_;
	}

	public String getMessengerID_() {
		return messengerID_;
	}

	public void setMessengerID_(String messengerID_) {
		this.messengerID_ = messengerID_;
	}

	public long getTimeStamp_() {
		return timeStamp_;
	}

	public void setTimeStamp_(long timeStamp_) {
		this.timeStamp_ = timeStamp_;
	}

	/**
	 * Returns the stored map itself, so changes made through the result are visible in this object
	 * and in anything else holding the same map.
	 */
	public HashMap getAdditionalData_() {
		return additionalData_;
	}

	/**
	 * Stores the given reference as is; no copy is taken and null is accepted.
	 */
	public void setAdditionalData_(HashMap additionalData_) {
		this.additionalData_ = additionalData_;
	}

	public String getoAuthUserID_() {
		return oAuthUserID_;
	}

	public void setoAuthUserID_(String oAuthUserID_) {
		this.oAuthUserID_ = oAuthUserID_;
	}

	public int getoAuthProvider_() {
		return oAuthProvider_;
	}

	public void setoAuthProvider_(int oAuthProvider_) {
		this.oAuthProvider_ = oAuthProvider_;
	}
}
