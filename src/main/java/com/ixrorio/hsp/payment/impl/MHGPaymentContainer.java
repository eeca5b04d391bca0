/*
 * Holds one shared MobileIxrorioPaymentImpl that other code reaches through getInstance(). The
 * first getInstance call creates the container, and setMobileIxrorioPayment must run before any
 * caller dereferences the payment object.
 */
package com.ixrorio.hsp.payment.impl;

/**
 * <code>MobileIxrorioPaymentImpl</code>를 갖고 있는 Container
 */

public class MHGPaymentContainer {

	private static MHGPaymentContainer instance = null;
	private MobileIxrorioPaymentImpl mobileIxrorioPayment;

	private MHGPaymentContainer() {

	}

	public static MHGPaymentContainer getInstance() {

		if (instance == null) {
			instance = new MHGPaymentContainer();
		}

		return instance;
	}

	/**
	 * Null until setMobileIxrorioPayment is called; callers dereference the result directly.
	 */
	public MobileIxrorioPaymentImpl getMobileIxrorioPayment() {
		return mobileIxrorioPayment;
	}

	public void setMobileIxrorioPayment(
			MobileIxrorioPaymentImpl mobileIxrorioPayment) {
		this.mobileIxrorioPayment = mobileIxrorioPayment;
	}

}
