/*
 * Plain holder for three server URLs and the Google Checkout purchase timeout, filled either by
 * the four-argument constructor or by the setters.
 */
package com.ixrorio.hsp.payment.model;

public class LncPaymentInfo {
    private String shopServerUrl;
    private String billingServerUrl;
    private String storeGatewayServerUrl;
    /**
     * Milliseconds, passed unchanged to Timer.schedule by GoogleCheckoutActivity on a later
     * onResume. At the no-argument constructor's default of 0, the timeout check runs almost
     * immediately. A negative value makes Timer.schedule throw IllegalArgumentException, which
     * startTimer catches and logs, so no timeout is armed.
     */
    private long googleCheckoutPurchaseTimeout;

    
    public long getGoogleCheckoutPurchaseTimeout() {
		return googleCheckoutPurchaseTimeout;
	}

	public void setGoogleCheckoutPurchaseTimeout(
			long googleCheckoutPurchaseTimeout) {
		this.googleCheckoutPurchaseTimeout = googleCheckoutPurchaseTimeout;
	}

	public String getShopServerUrl() {
		return shopServerUrl;
	}

	public void setShopServerUrl(String shopServerUrl) {
		this.shopServerUrl = shopServerUrl;
	}

	public String getBillingServerUrl() {
		return billingServerUrl;
	}

	public void setBillingServerUrl(String billingServerUrl) {
		this.billingServerUrl = billingServerUrl;
	}

	public String getStoreGatewayServerUrl() {
		return storeGatewayServerUrl;
	}

	public void setStoreGatewayServerUrl(String storeGatewayServerUrl) {
		this.storeGatewayServerUrl = storeGatewayServerUrl;
	}

	public LncPaymentInfo() {}
    
	public LncPaymentInfo(String shopServerUrl, String billingServerUrl,
			String storeGatewayServerUrl, long googleCheckoutPurchaseTimeout) {
		this.shopServerUrl = shopServerUrl;
		this.billingServerUrl = billingServerUrl;
		this.storeGatewayServerUrl = storeGatewayServerUrl;
		this.googleCheckoutPurchaseTimeout = googleCheckoutPurchaseTimeout;
	}
	
    /**
     * Lists all four fields by name, which makes a loaded configuration easy to check in logs.
     */
    @Override
	public String toString() {
		return "LncPaymentInfo [shopServerUrl=" + shopServerUrl
				+ ", billingServerUrl=" + billingServerUrl
				+ ", storeGatewayServerUrl=" + storeGatewayServerUrl
				+ ", googleCheckoutPurchaseTimeout="
				+ googleCheckoutPurchaseTimeout + "]";
	}
}
