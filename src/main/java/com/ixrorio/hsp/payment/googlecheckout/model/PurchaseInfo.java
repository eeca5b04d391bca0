package com.ixrorio.hsp.payment.googlecheckout.model;

/**
 * Product and order of one purchase request, kept by request id in PurchaseStateManager.
 */
public class PurchaseInfo {
	private String productId;
	private long orderSeq;

	public PurchaseInfo(String productId, long orderSeq) {
		this.productId = productId;
		this.orderSeq = orderSeq;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public long getOrderSeq() {
		return orderSeq;
	}

	public void setOrderSeq(long orderSeq) {
		this.orderSeq = orderSeq;
	}
}
