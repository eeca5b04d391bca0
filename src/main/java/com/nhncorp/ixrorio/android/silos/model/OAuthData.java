/*
 * Carries one set of OAuth request values: a numeric version, verifier, consumer key and secret,
 * nonce, signature method, signature, token, token secret and timestamp. The constructor routes
 * every argument through its setter, and the accessors only read or write the public fields.
 * Unlike MemberInfo it does not implement Serializable. Every value, the timestamp included, is
 * kept exactly as given, with no parsing or checks.
 */
package com.nhncorp.ixrorio.android.silos.model;

public class OAuthData {
	
	public int oauthVersion_;
	public String oauthVerifier_;
	
	public String oauthConsumerKey_;
	public String oauthNonce_;
	public String oauthSignatureMethod_;
	public String oauthSignature_;
	public String oauthToken_;
	/**
	 * Held as a string, so ordering or comparing timestamps numerically needs the caller to parse
	 * it first.
	 */
	public String oauthTimestamp_;
	public String oauthTokenSecret_;
	public String oauthConsumerKeySecret_;
	
	/**
	 * Arguments are positional and most share the String type, so swapping two still compiles. The
	 * consumer key secret follows the consumer key, and the token secret comes before the
	 * timestamp, unlike the field layout. Because the parameters shadow the fields, a bare
	 * assignment here would write each parameter to itself; the setter calls are what reach the
	 * fields.
	 */
	public OAuthData(int oauthVersion_, String oauthVerifier_,
			String oauthConsumerKey_, String oauthConsumerKeySecret_,
			String oauthNonce_, String oauthSignatureMethod_,
			String oauthSignature_, String oauthToken_,
			String oauthTokenSecret_, String oauthTimestamp_) {
		super();
		setOauthVersion_(oauthVersion_);
		setOauthVerifier_(oauthVerifier_);
		setOauthConsumerKey_(oauthConsumerKey_);
		setOauthConsumerKeySecret_(oauthConsumerKeySecret_);
		setOauthNonce_(oauthNonce_);
		setOauthSignatureMethod_(oauthSignatureMethod_);
		setOauthSignature_(oauthSignature_);
		setOauthToken_(oauthToken_);
		setOauthTokenSecret_(oauthTokenSecret_);
		setOauthTimestamp_(oauthTimestamp_);
	}

	public int getOauthVersion_() {
		return oauthVersion_;
	}

	public void setOauthVersion_(int oauthVersion_) {
		this.oauthVersion_ = oauthVersion_;
	}

	public String getOauthVerifier_() {
		return oauthVerifier_;
	}

	public void setOauthVerifier_(String oauthVerifier_) {
		this.oauthVerifier_ = oauthVerifier_;
	}

	public String getOauthConsumerKey_() {
		return oauthConsumerKey_;
	}

	public void setOauthConsumerKey_(String oauthConsumerKey_) {
		this.oauthConsumerKey_ = oauthConsumerKey_;
	}

	public String getOauthNonce_() {
		return oauthNonce_;
	}

	public void setOauthNonce_(String oauthNonce_) {
		this.oauthNonce_ = oauthNonce_;
	}

	public String getOauthSignatureMethod_() {
		return oauthSignatureMethod_;
	}

	public void setOauthSignatureMethod_(String oauthSignatureMethod_) {
		this.oauthSignatureMethod_ = oauthSignatureMethod_;
	}

	public String getOauthSignature_() {
		return oauthSignature_;
	}

	public void setOauthSignature_(String oauthSignature_) {
		this.oauthSignature_ = oauthSignature_;
	}

	public String getOauthToken_() {
		return oauthToken_;
	}

	public void setOauthToken_(String oauthToken_) {
		this.oauthToken_ = oauthToken_;
	}

	public String getOauthTimestamp_() {
		return oauthTimestamp_;
	}

	public void setOauthTimestamp_(String oauthTimestamp_) {
		this.oauthTimestamp_ = oauthTimestamp_;
	}

	public String getOauthTokenSecret_() {
		return oauthTokenSecret_;
	}

	public void setOauthTokenSecret_(String oauthTokenSecret_) {
		this.oauthTokenSecret_ = oauthTokenSecret_;
	}

	public String getOauthConsumerKeySecret_() {
		return oauthConsumerKeySecret_;
	}

	public void setOauthConsumerKeySecret_(String oauthConsumerKeySecret_) {
		this.oauthConsumerKeySecret_ = oauthConsumerKeySecret_;
	}
}
