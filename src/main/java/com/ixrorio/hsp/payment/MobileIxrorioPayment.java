package com.ixrorio.hsp.payment;

import android.app.Activity;

/**
 * 결제 서비스 인터페이스입니다. 결과는 {@link MHGPaymentResponseHandler} 로 전달됩니다.
 */
public interface MobileIxrorioPayment {
	/**
	 * 아이템 구매 
	 */
	public boolean purchase(Activity activity, String prodId);
	/**
	 * 미지급 아이템 존재 여부 확인 
	 */
	public boolean checkUndeliveredProducts(Activity activity);
	/**
	 * 미지급 아이템 지급 요청 
	 */
	public boolean requestUndeliveredProducts(Activity activity);
	/**
	 * 결제 서비스 종료 
	 */
	public boolean closePaymentService();
}
