package com.ixrorio.hsp.nomad.connector;

/**
 * 실제 Response XDR 메시지를 처리하기 위한 Interface이다.<br />
 * ConnectionManager.initialize 메소드로 전달된다.
 * 
 *
 */
public interface ResponseHandler {

	/**
	 * 응답 메시지를 수신했을 때 호출되는 메소드이다.
	 * 
	 * @param transactionId transaction id
	 * @param message 실제 XDR 메시지
	 */
	public void onReceived( long transactionId, byte[] message );

	/**
	 * deliver fail이 발생했을 때 호출되는 메소드이다.
	 * 
	 * @param transactionId transaction id
	 * @param message 실제 XDR 메시지
	 */
	public void onDeliverFail( long transactionId, byte[] message );

	/**
	 * ResponseHandler에서 관리하는 user idx를 외부로 노출시키기 위한 메소드이다.
	 */
	public long getMemberNo();

	/**
	 * ResponseHandler에서 관리하는 user age를 외부로 노출시키기 위한 메소드이다.
	 */
	public int getMemberAge();
	
	/**
	 * ResponseHandler에서 관리하는 user cert data를 외부로 노출시키기 위한 메소드이다.
	 */
	public String getCertData();

	/**
	 * ResponseHandler에서 관리하는 game no를 외부로 노출시키기 위한 메소드이다.
	 */
	public int getGameNo();
}
