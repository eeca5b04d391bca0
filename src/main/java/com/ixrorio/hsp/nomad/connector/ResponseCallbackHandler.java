package com.ixrorio.hsp.nomad.connector;

import com.ixrorio.hsp.util.ByteUtil;
import com.nhncorp.mrs.CallbackHandler;
import com.nhncorp.mrs.MRSError;
import com.nhncorp.mrs.MRSSocket;
import com.nhncorp.mrs.address.Address;

import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ConnectionManager에 설정되고 ResponseHandler와 함께 동작하여 Callback 기능을 제공한다.<br />
 * NHN MRS의 CallbackHandler의 구현체(implementation)이다.
 *
 */
public class ResponseCallbackHandler implements CallbackHandler {

	private static final long MAX_RTT = 5000;
	private static final long KEEP_ALIVE_TIME = 10000;
	private static final long CHECKING_PERIOD = 2000;
	
	private static final Logger logger = Logger.getLogger(ResponseCallbackHandler.class.getSimpleName());
	/**
	 * All sync calls on this handler share one work table. The three constants are passed to it
	 * unchanged.
	 */
	private final WorkTable4SynchronousCall workTable = new WorkTable4SynchronousCall(MAX_RTT, KEEP_ALIVE_TIME, CHECKING_PERIOD); 

	/**
	 * A TreeMap tries hookers in ascending id order. The first hooker that returns true stops the
	 * search. Access is not synchronized.
	 */
	private final Map<Integer, ResponseHooker> responseHookerMap = new TreeMap<Integer, ResponseHooker>();
	
	/**
	 * Implementation되는 ResponseCallbackHandler가 동작하기 위해서는 실제 Response 메시지를 처리하는 Handler 객체가 존재하여야 하므로<br />
	 * ConnectionManager.initialize 메소드에서 사용되는 responseHandler를 ConnectionManager 생성 시 사용된다.<br />
	 * 
	 * @param responseHandler ConnectionManager 생성에 사용되는 responseHandler
	 */
	public ResponseCallbackHandler(ResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}
	
	/**
	 * 동기 호출의 요청과 응답을 관리하는 work table을 얻는다.
	 * 
	 * @return 동기 호출용 WorkTable4SynchronousCall 객체
	 */
	public WorkTable4SynchronousCall getWorkTable() {
		return workTable;
	}

	/**
	 * An id that is already taken keeps its existing hooker and returns false. Hookers are never
	 * removed.
	 */
	public boolean putResponseHooker(int id, ResponseHooker hooker) {
		if (responseHookerMap.containsKey(id)) {
			return false;
		} else {
			responseHookerMap.put(id, hooker);
			return true;
		}
	}
	

	/**
	 * 수신된 메시지와 deliver fail 정보를 전달받는 ResponseHandler
	 */
	private final ResponseHandler responseHandler;
	
	/**
	 * 통신이 real timeout 되었을 때 시스템에 전달되는 onDeliverFail 메소드의 구현부<br/>
	 * transaction id를 추출하여 responseHandler에게 실제 XDR 메시지와 함께 전달한다.
	 */
	@Override
	public void onDeliverFail( MRSSocket mrsSocket, Address destination, byte[] message ) {
		if (logger.isLoggable(Level.INFO)) {
			logger.info("onDeliverFail: message length = " + message.length);
		}
		
		// The failed message is still a request, so its transaction id is read from the same
		// offset as in syncCall.
		long transactionId = ByteUtil.getLong(message, ConnectionManager.INDEX_TRANSACTION_ID);
		responseHandler.onDeliverFail(transactionId, message);
	}

	/**
	 * MRS error가 발생했을 때 시스템에 의해서 브릿지되는 onError 메소드의 구현부<br/>
	 */
	@Override
	public void onError( MRSSocket mrsSocket, Address destination, MRSError error ) {
		if (logger.isLoggable(Level.INFO)) {
			logger.info("onError: " + "ErrorCode = " + error.getErrorCode());
		}
	}

	/**
	 * 응답 메시지가 시스템에 전달될 때 시스템에 의해서 브릿지되는 onReceived 메소드의 구현부<br/>
	 */
	@Override
	public void onReceived( MRSSocket mrsSocket, Address source, Address destination, byte[] message ) {
		if (logger.isLoggable(Level.INFO)) {
			logger.info("onReceived: " + new String(message));
		}
		
		long transactionId = ByteUtil.getLong(message, ConnectionManager.INDEX_TRANSACTION_ID);
		if (logger.isLoggable(Level.INFO)) {
			logger.info("onReceived: transactionId = " + transactionId);
		}
		
		
		// Each message goes to exactly one place: a waiting sync call first, then the first hooker
		// that accepts it, and otherwise responseHandler.onReceived.
		if (workTable.contains(transactionId) == true) {
			workTable.putResponse(transactionId, message);	
		} else {
			// 메시지를 처리한 hooker가 없으면 responseHandler에게 전달한다.
			boolean b = false;
			for (ResponseHooker hooker : responseHookerMap.values()) {
				b = hooker.hook(source, message);
				if (b == true) {
					break;
				}
			}
			
			if (b == false) {
				responseHandler.onReceived(transactionId, message);
			}
		}
	}
}
