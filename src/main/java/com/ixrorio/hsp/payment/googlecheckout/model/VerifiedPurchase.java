/*
 * Immutable record. Every field is public final and is assigned once by the constructor, which
 * stores the arguments as given without any checks. Readers access the fields directly instead of
 * through getters.
 */
package com.ixrorio.hsp.payment.googlecheckout.model;

import com.ixrorio.hsp.payment.googlecheckout.constant.Consts;

/**
 * One order of a PURCHASE_STATE_CHANGED notice whose nonce this app sent.
 * developerPayload holds the shop server's orderSeq.
 */
public class VerifiedPurchase {
	public final Consts.PurchaseState purchaseState;
	public final String notificationId;
	public final String productId;
	public final String orderId;
	public final long purchaseTime;
	public final String developerPayload;
	public final String packageName;

	/**
	 * Any argument may be null, and nothing is checked here.
	 */
	public VerifiedPurchase(Consts.PurchaseState purchaseState, String notificationId, String productId,
			String orderId, long purchaseTime, String developerPayload, String packageName) {
		this.purchaseState = purchaseState;
		this.notificationId = notificationId;
		this.productId = productId;
		this.orderId = orderId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
		this.packageName = packageName;
	}
}
