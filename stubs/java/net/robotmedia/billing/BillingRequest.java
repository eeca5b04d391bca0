/*
 * Stands in for net.robotmedia.billing.BillingRequest of the Google Market billing library (no
 * registry serves it): a request to the store and the answer codes it gets. Only the members the
 * project calls.
 */
package net.robotmedia.billing;

public abstract class BillingRequest {
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED
	}

	/** What the request asks, e.g. "REQUEST_PURCHASE" or "CONFIRM_NOTIFICATIONS". */
	public abstract String getRequestType();
}
