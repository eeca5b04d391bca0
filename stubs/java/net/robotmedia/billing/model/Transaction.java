/*
 * Stands in for net.robotmedia.billing.model.Transaction of the Google Market billing library (no
 * registry serves it): one purchase the store reported. Only the members the project calls.
 */
package net.robotmedia.billing.model;

public class Transaction {
	public enum PurchaseState {
		PURCHASED, CANCELLED
	}

	public String orderId;
	public String productId;
	public String developerPayload;
	public PurchaseState purchaseState;

	public Transaction(String orderId, String productId, String developerPayload, PurchaseState purchaseState) {
		this.orderId = orderId;
		this.productId = productId;
		this.developerPayload = developerPayload;
		this.purchaseState = purchaseState;
	}

	@Override
	public String toString() {
		return productId + " " + purchaseState + " order " + orderId;
	}
}
