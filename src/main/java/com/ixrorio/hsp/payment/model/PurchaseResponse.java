package com.ixrorio.hsp.payment.model;

/**
 * 구매 결과. status: 0 성공, -1 실패, 9 취소 (PaymentConstant). A failure carries no product id.
 */
public class PurchaseResponse {
	public final int status;
	public final String productId;

	public PurchaseResponse(int status) {
		this(status, null);
	}

	public PurchaseResponse(int status, String productId) {
		this.status = status;
		this.productId = productId;
	}
}
