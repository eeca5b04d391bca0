package com.ixrorio.hsp.nomad.connector;

import XDR.XDRException;

import com.ixrorio.hsp.util.ByteUtil;
import com.ixrorio.hsp.xdr.nomad_1_1.request.ReqHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeartBeat;
import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.MRSEnvironment;
import com.nhncorp.mrs.MRSSocket;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressDuplicationException;
import com.nhncorp.mrs.address.AddressUtil;
import com.nhncorp.mrs.config.MRSConfigureException;
import com.nhncorp.mrs.config.MRSINIConfig;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ConnectionManager는 Nomad Connector의 메인 클래스로서 getInstance()를 통해 Singleton으로 사용된다.
 * 
 * initialize( String mrsAddress, int poolSize, ResponseHandler responseHandler )
 *  - Nomad MRS 이름, 쓰레드풀의 크기, ResponseHandler 객체를 설정한다.
 *  
 * initialize( String mrsAddress, int corePoolSize, int maxPoolSize, long keepAliveTime, int queueSize, ResponseHandler responseHandler )
 * - Nomad MRS 이름, 쓰레드수 정보, 쓰레드풀 maximum 값의 queue 크기, ResponseHandler 객체를 설정한다.
 *   
 * initialize( String mrsAddress, int corePoolSize, long keepAliveTime, ResponseHandler responseHandler )
 *  - Nomad MRS 이름, 쓰레드풀 초기 크기, Core Thread Keep alive 시간, ResponseHandler 객체를 설정한다.
 * - 이 정보를 바탕으로 MRSEnvironment가 초기화 된다.
 * 
 * initialize( String mrsAddress, int poolSize, ResponseHandler responseHandler, File iniFile )
 *  - Nomad MRS 이름, 쓰레드풀 초기 크기, ResponseHandler 객체, iniFile을 설정한다.
 * 
 * initialize( String mrsAddress, int corePoolSize, long keepAliveTime, ResponseHandler responseHandler, File iniFile )
 *  - Nomad MRS 이름, 쓰레드풀 초기 크기, Core Thread Keep alive 시간, ResponseHandler 객체, iniFile을 설정한다.
 *      
 * initialize(String mrsAddress, int corePoolSize, int maxPoolSize, long keepAliveTime, int queueSize, ResponseHandler responseHandler, File iniFile)
 	- Nomad MRS Endpoint 이름, callbackExecutor 파라메타값, ResponseHandler 객체, iniFile을 설정한다.
 * 
 * asyncCall( byte[] message )
 *  - Nomad로 비동기 호출 시 사용
 * 
 * syncCall( byte[] message )
 *  - Nomad로 동기 호출 시 사용.
 *  
 * createMRSEnvironment()
 *  - MRSEnvironment를 생성한다. 이 때 ConnectionManager에 지정한 callbackExecutor가 설정된다.
 * 
 * createMRSEnvironment( File iniFile )
 *  - MRSEnvironment를 생성한다. 이 때 ConnectionManager에 지정한 callbackExecutor와 iniFile이 설정된다.
 * 
 * destroyMRSEnvironment()
 *  - MRSEnvironment를 종료한다.
 * 
 * getCallbackExecutor()
 *  - CallbackExecutor(NomadThreadPoolExecutor) 객체를 얻는다.
 * 
 * getCallbackHandler()
 *  - CallbackHandler(ResponseCallbackHandler) 객체를 얻는다.
 * 
 * getResponseHandler()
 *  - ResponseHandler 객체를 얻는다.
 * 
 * isInitialized() 
 *  - Connection Manager의 초기화 여부를 확인한다.
 * 
 * openSocket() Endpoint Socket을 생성한다.
 *  - closeSocket() Endpoint Socket을 제거한다.
 * 
 * startHeartBeatTask() HeartBeat 기능을 시작한다.
 *  - 기본 주기로 시작
 * startHeartBeatTask( long period ) 
 *  - 설정 주기로 시작
 * 
 * @see com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor
 */
public class ConnectionManager {

	/**
	 * Created lazily by getInstance. The constructor is public, so instances outside the singleton
	 * can still exist.
	 */
	private static ConnectionManager instance;
	private static final String MRS_NAME = "MRS4NOMAD_CONNECTOR";
	
	/**
	 * Byte offsets inside a serialized message. The transaction id is read as a long starting at
	 * byte 4. The next two offsets are each 8 bytes further on, at 12 and 20.
	 */
	static final int INDEX_TRANSACTION_ID = 4;
	static final int INDEX_MEMBER_NO = 12;
	static final int INDEX_CERT_DATA = 20;
	
	/**
	 * This is 120 * 1000 = 120000 ms, used as both the first delay and the interval.
	 */
	private static final int DEFAULT_HEART_BEAT_PERIOD = 120 * 1000;
	
	private TimerTask task;
	private Timer heartBeatTimer;
	
	private boolean initialized;
	private Address nomadMRSAddress;
	private MRSEnvironment env;
	private MRSSocket socket;
	
	private ResponseHandler responseHandler;
	private ResponseCallbackHandler callbackHandler;
	private NomadThreadPoolExecutor callbackExecutor;
	
	private static final Logger logger = Logger.getLogger(ConnectionManager.class.getSimpleName());
	
	
	/**
	 * The game and member numbers are captured when the task starts. Later values from
	 * ResponseHandler are only picked up after a restart.
	 */
	private static class HeartBeatTimerTask extends TimerTask {
		ConnectionManager parent;
		int gameNo;
		long memberNo;
		
		HeartBeatTimerTask(ConnectionManager parent, int gameNo, long memberNo) {
			this.parent = parent;
			this.gameNo = gameNo;
			this.memberNo = memberNo;
		}
		
		@Override
		public void run() {
			ReqHeartBeat req = new ReqHeartBeat();
			parent.makeHeader(req.header, memberNo);
			req.gameNo = gameNo;

			// Errors are only logged, so one failed heartbeat does not end the Timer thread. An
			// exception escaping run() would cancel the whole Timer.
			try {
				byte[] message = req.Save();
				parent.asyncCall(message);
			} catch (IOException e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			} catch (XDRException e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	/**
	 * Singleton 형태의 ConnectionManager를 생성한다. 
	 * 
	 * @return ConnectionManager Singleton 객체.
	 */
	public static synchronized ConnectionManager getInstance() {
		// Because this method is synchronized, concurrent first calls still create only one
		// instance.
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}
	
	/**
	 * ConnectionManager를 생성하고 Connector의 버전 정보를 로그로 남긴다.
	 */
	public ConnectionManager() {
		if (logger.isLoggable(Level.INFO)) {
	    	logger.info("VERSION = " + Constants.VERSION  );
	    	logger.info("BUILD_NUMBER = " + Constants.BUILD_NUMBER );
	    	logger.info("BUILD_DATE = " + Constants.BUILD_DATE );
	    	logger.info("DESCRIPTION = " + Constants.DESCRIPTION );		
		}
	}
	
	/**
	 * ConnectionManager의 이름과 ResponseHandler, thread pool 초기 size등을 지정한다.<br/>
	 * ResponseHandler는 초기화되어 있는 상태이어야 한다.
	 *  
	 * @param mrsAddress Nomad MRS 이름
	 * @param poolSize thread pool의 size
	 * @param responseHandler 초기화된 ResponseHandler 객체
	 * @throws IllegalMRSObjectException mrsAddress가 잘못된 형식일 경우
	 * @throws AddressDuplicationException MRS 중복 주소가 사용될 경우
	 * @throws MRSConfigureException MRSEnvironment 형식이 잘못된 경우
	 */	
	public synchronized void initialize( String mrsAddress, int poolSize, ResponseHandler responseHandler )
	throws 
		IllegalMRSObjectException,
		AddressDuplicationException,
		MRSConfigureException {	
		
		// Only the first call to any initialize overload has an effect. Later calls are ignored
		// even when their arguments differ. The flag is set before createMRSEnvironment, which
		// throws while it is false. If creation fails, the flag stays true and env stays null, so
		// syncCall and asyncCall retry creation.
		if (initialized == false) {
			nomadMRSAddress = AddressUtil.createAddress(mrsAddress);
			callbackExecutor = new NomadThreadPoolExecutor(poolSize);
			this.responseHandler = responseHandler;
			callbackHandler = new ResponseCallbackHandler(responseHandler);
			initialized = true;

			createMRSEnvironment();
		}		
	}

	/**
	 * ConnectionManager의 이름과 ResponseHandler, thread pool keepAliveTime 지정한다.<br/>
	 * ResponseHandler는 초기화되어 있는 상태이어야 한다.
	 *  
	 * @param mrsAddress Nomad MRS 이름
	 * @param corePoolSize 기본 thread 수
	 * @param keepAliveTime 사용되지 않는 thread가 유지되는 시간 
	 * @param responseHandler 초기화된 ResponseHandler 객체
	 * @throws IllegalMRSObjectException mrsAddress가 잘못된 형식일 경우
	 * @throws AddressDuplicationException MRS 중복 주소가 사용될 경우
	 * @throws MRSConfigureException MRSEnvironment 형식이 잘못된 경우
	 */		
	public synchronized void initialize( String mrsAddress, int corePoolSize, long keepAliveTime, ResponseHandler responseHandler )
	throws 
		IllegalMRSObjectException,
		AddressDuplicationException,
		MRSConfigureException {	
		
		// Same order as the first overload: set the flag, then create the environment.
		if (initialized == false) {
			nomadMRSAddress = AddressUtil.createAddress(mrsAddress);
			callbackExecutor = new NomadThreadPoolExecutor(corePoolSize, keepAliveTime);
			this.responseHandler = responseHandler;
			callbackHandler = new ResponseCallbackHandler(responseHandler);
			initialized = true;

			createMRSEnvironment();
		}		
	}

	
	/**
	 * ConnectionManager의 이름과 ResponseHandler, thread pool core thread size, maximum thread size, keepAliveTime 지정한다.<br/>
	 * ResponseHandler는 초기화되어 있는 상태이어야 한다.
	 *  
	 * @param mrsAddress Nomad MRS 이름
	 * @param corePoolSize 기본 thread 수
	 * @param maxPoolSize 최대 thread 수 
	 * @param keepAliveTime 사용되지 않는 thread가 유지되는 시간 
	 * @param queueSize thread count가 maximum 값일 때, 사용할 queue의 크기 
	 * @param responseHandler 초기화된 ResponseHandler 객체
	 * @throws IllegalMRSObjectException mrsAddress가 잘못된 형식일 경우
	 * @throws AddressDuplicationException MRS 중복 주소가 사용될 경우
	 * @throws MRSConfigureException MRSEnvironment 형식이 잘못된 경우
	 */			
	public synchronized void initialize( String mrsAddress, int corePoolSize, int maxPoolSize, long keepAliveTime, int queueSize, ResponseHandler responseHandler )
		throws 
			AddressDuplicationException, 
			IllegalMRSObjectException,
			MRSConfigureException {	
		
		// Same order as the first overload. The four sizing values go unchanged to
		// NomadThreadPoolExecutor.
		if (initialized == false) {
			nomadMRSAddress = AddressUtil.createAddress(mrsAddress);
			callbackExecutor = new NomadThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, queueSize);
			this.responseHandler = responseHandler;
			callbackHandler = new ResponseCallbackHandler(responseHandler);
			initialized = true;

			createMRSEnvironment();
		}		
	}

	/**
	 * ConnectionManager의 이름과 ResponseHandler, thread pool 초기 size, MRSEnvironment 설정 정보 파일을 지정한다.<br/>
	 * ResponseHandler는 초기화되어 있는 상태이어야 한다.
	 *  
	 * @param mrsAddress Nomad MRS 이름
	 * @param poolSize thread pool size
	 * @param responseHandler 초기화된 ResponseHandler 객체
	 * @param iniFile MRSEnvironment 설정 정보 파일
	 * @throws IllegalMRSObjectException mrsAddress가 잘못된 형식일 경우
	 * @throws AddressDuplicationException MRS 중복 주소가 사용될 경우
	 * @throws MRSConfigureException MRSEnvironment 형식이 잘못된 경우 
	 */			
	public synchronized void initialize( String mrsAddress, int poolSize, ResponseHandler responseHandler, File iniFile )
			throws 
				IllegalMRSObjectException,
				AddressDuplicationException,
				MRSConfigureException {	
			
		// Uses the given iniFile instead of looking for MRSConnector.ini.
		if (initialized == false) {
			nomadMRSAddress = AddressUtil.createAddress(mrsAddress);
			callbackExecutor = new NomadThreadPoolExecutor(poolSize);
			this.responseHandler = responseHandler;
			callbackHandler = new ResponseCallbackHandler(responseHandler);
			initialized = true;

			createMRSEnvironment(iniFile);
		}		
	}

	/**
	 * ConnectionManager의 이름과 ResponseHandler, thread pool keepAliveTime, MRSEnvironment 설정 정보 파일을 지정한다.<br/>
	 * ResponseHandler는 초기화되어 있는 상태이어야 한다.
	 *  
	 * @param mrsAddress Nomad MRS 이름
	 * @param corePoolSize 기본 thread 수
	 * @param keepAliveTime 사용되지 않는 thread가 유지되는 시간 
	 * @param responseHandler 초기화된 ResponseHandler 객체
	 * @param iniFile MRSEnvironment 설정 정보 파일
	 * @throws IllegalMRSObjectException mrsAddress가 잘못된 형식일 경우
	 * @throws AddressDuplicationException MRS 중복 주소가 사용될 경우
	 * @throws MRSConfigureException MRSEnvironment 형식이 잘못된 경우 
	 */	
	public synchronized void initialize( String mrsAddress, int corePoolSize, long keepAliveTime, ResponseHandler responseHandler, File iniFile )
			throws 
				IllegalMRSObjectException,
				AddressDuplicationException,
				MRSConfigureException {
			
		// Same order as the other overloads, with the given iniFile.
		if (initialized == false) {
			nomadMRSAddress = AddressUtil.createAddress(mrsAddress);
			callbackExecutor = new NomadThreadPoolExecutor(corePoolSize, keepAliveTime);
			this.responseHandler = responseHandler;
			callbackHandler = new ResponseCallbackHandler(responseHandler);
			initialized = true;

			createMRSEnvironment(iniFile);
		}	
	}
		

	
	/**
	 * ConnectionManager의 이름과 ResponseHandler, thread pool size parameter, MRSEnvironment 설정 정보 파일을 지정한다.<br/>
	 * ResponseHandler는 초기화되어 있는 상태이어야 한다.
	 *  
	 * @param mrsAddress Nomad MRS 이름
	 * @param corePoolSize 기본 thread 수
	 * @param maxPoolSize 최대 thread 수 
	 * @param keepAliveTime 사용되지 않는 thread가 유지되는 시간 
	 * @param queueSize thread count가 maximum 값일 때, 사용할 queue의 크기 
	 * @param responseHandler 초기화된 ResponseHandler 객체
	 * @param iniFile MRSEnvironment 설정 정보 파일
	 * @throws IllegalMRSObjectException mrsAddress가 잘못된 형식일 경우
	 * @throws AddressDuplicationException MRS 중복 주소가 사용될 경우
	 * @throws MRSConfigureException MRSEnvironment 형식이 잘못된 경우 
	 */	
	public synchronized void initialize( String mrsAddress, int corePoolSize, int maxPoolSize, long keepAliveTime, int queueSize, ResponseHandler responseHandler, File iniFile)
		throws 
			AddressDuplicationException, 
			IllegalMRSObjectException,
			MRSConfigureException {

			// Same order as the other overloads, with full pool sizing and the given iniFile.
			if (initialized == false) {
				nomadMRSAddress = AddressUtil.createAddress(mrsAddress);
				callbackExecutor = new NomadThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, queueSize);
				this.responseHandler = responseHandler;
				callbackHandler = new ResponseCallbackHandler(responseHandler);
				initialized = true;

				createMRSEnvironment(iniFile);
			}		
	}	

	/**
	 * Connection Manager가 초기화되었는지 여부를 확인한다.
	 * 
	 * @return initialized 초기화 여부를 나타낸다. 초기화되었을 경우 true, 그렇지 않으면 false
	 */
	public boolean isInitialized() {
		// Not synchronized. The read may not see a concurrent initialize.
		return initialized;
	}
	
	/**
	 * MRS 시작 시 MRSEnvironment를 생성한다
	 * 
	 * @throws IllegalMRSObjectException 사용 불가능한 객체를 사용할 경우 발생
	 * @throws AddressDuplicationException MRS 중복 주소가 사용될 경우 발생
	 * @throws MRSConfigureException MRSEnvironment 형식이 잘못된 경우 
	 */	
	public synchronized void createMRSEnvironment() 
		throws 
			IllegalMRSObjectException,
			AddressDuplicationException,
			MRSConfigureException {
		
		// callbackExecutor and callbackHandler are only set by initialize, so creation before it
		// is refused.
		if (initialized == false) {
			throw new IllegalMRSObjectException();
		} 

		// env is created at most once until destroyMRSEnvironment clears it. MRSConnector.ini is
		// resolved against the working directory. Without that file, the default environment is
		// used. Both paths run callbacks on callbackExecutor.
		if (env == null) {
			File iniFile = new File("MRSConnector.ini");
			if (iniFile.exists()) {
				MRSINIConfig config = new MRSINIConfig(iniFile);
				env = new MRSEnvironment(config, MRS_NAME, callbackExecutor);
			} else {
				env = MRSEnvironment.getDefaultEnvironment(callbackExecutor);
			}
			
			// env is already set here, so openSocket does not call back into this method.
			openSocket();
		}
	}

	/**
	 * MRS 시작 시 MRSEnvironment를 생성한다
	 * 
	 * @throws IllegalMRSObjectException 사용 불가능한 객체를 사용할 경우 발생
	 * @throws AddressDuplicationException MRS 중복 주소가 사용될 경우 발생
	 * @throws MRSConfigureException MRSEnvironment 형식이 잘못된 경우 
	 */	
	public synchronized void createMRSEnvironment( File iniFile ) 
		throws 
			IllegalMRSObjectException, 
			AddressDuplicationException, 
			MRSConfigureException {
		
		if (initialized == false) {
			throw new IllegalMRSObjectException();
		}
		
		if (env == null) {
			// The file is passed through as given. Unlike the no-argument version, there is no
			// fallback to the default environment.
			MRSINIConfig config = new MRSINIConfig(iniFile);
			env = new MRSEnvironment(config, MRS_NAME, callbackExecutor);
			
			openSocket();
		}		
	}

	/**
	 * ConnectionManager가 기동중일 때 MRSEnvironment를 종료한다.
	 */	
	public synchronized void destroyMRSEnvironment() {
		// The socket is closed before the environment that created it is shut down. Afterwards env
		// is null, and the next syncCall or asyncCall rebuilds env and socket without another
		// initialize.
		if (env != null) {		
			closeSocket();
			
			env.shutdownNow();
			env = null;
			if (logger.isLoggable(Level.INFO)) {
				logger.info("MRSEnvironment is destroyed");
			}
		}
	}

	
	/**
	 * Socket을 생성한다.
	 * 
	 * @throws IllegalMRSObjectException 사용 불가능한 객체를 사용할 경우 발생
	 * @throws AddressDuplicationException MRS 중복 주소가 사용될 경우 발생
	 * @throws MRSConfigureException MRSEnvironment 형식이 잘못된 경우 
	 */	
	public synchronized void openSocket() 
		throws 
			IllegalMRSObjectException, 
			AddressDuplicationException, 
			MRSConfigureException {
		
		// Without env, createMRSEnvironment creates it and calls openSocket itself. That inner
		// call creates the socket, so the check below skips creating a second one.
		if (env == null) {
			createMRSEnvironment();
		}
		
		if (socket == null) {
			socket = env.createSocket();
			if (logger.isLoggable(Level.INFO)) {
				logger.info("MRS Socket is created.");
			}
			// A null socket is logged and turned into an exception, leaving socket null.
			if (socket == null) {
				logger.severe("Can't initialize socket.");
				throw new IllegalMRSObjectException();
			}
			
			// Responses are routed by callbackHandler, so it must be attached before anything is
			// sent.
			socket.setCallbackHandler(callbackHandler);
		}
	}
	
	/**
	 * Socket을 제거한다.
	 */	
	public synchronized void closeSocket() {
		if (socket != null) {
			socket.close();
		}
		// Cleared even when already null, so a later openSocket always creates a fresh socket.
		socket = null;
	}
	
	/**
	 * HearBeat 기능을 기본 주기로 시작한다.
	 */
	public synchronized void startHeartBeatTask() {
		// Each start creates a new Timer thread. Stopping the old task first keeps only one
		// heartbeat running.
		if (task != null) {
			stopHeartBeatTask();
		}
		
		// responseHandler is set by initialize, so this must be called after it.
		task = new HeartBeatTimerTask(this, this.responseHandler.getGameNo(), this.responseHandler.getMemberNo());
		heartBeatTimer = new Timer();
		heartBeatTimer.schedule(task, DEFAULT_HEART_BEAT_PERIOD, DEFAULT_HEART_BEAT_PERIOD);
	}
	
	/**
	 * HearBeat 기능을 지정된 주기로 시작한다.
	 * 
	 * @param period 주기(seconds)
	 */
	public synchronized void startHeartBeatTask(long period) {
		if (task != null) {
			stopHeartBeatTask();
		}

		// The old heartbeat is stopped even when the new period is rejected.
		if (period <= 0 ) {
			throw new IllegalArgumentException();
		}
		
		task = new HeartBeatTimerTask(this, this.responseHandler.getGameNo(), this.responseHandler.getMemberNo());
		heartBeatTimer = new Timer();
		// The period is in seconds. For example, 30 gives 30000 ms for both the first delay and
		// the interval.
		heartBeatTimer.schedule(task, period * 1000, 1000 * period);
	}
	
	/**
	 * HeartBeat 기능을 중지한다.
	 */
	public synchronized void stopHeartBeatTask() {
		if (task != null) {
			// A cancelled Timer cannot be reused, so the start methods always create a new one.
			heartBeatTimer.cancel();
			heartBeatTimer = null;
			task = null;
		}
	}
	
	/**
	 * ConnectionManager 생성자에 의해서 설정된 NomadThreadPoolExecutor 객체를 얻는다.<br/>
	 * NomadThreadPoolExecutor는 ThreadPoolExecutor의 subclass이다.
	 * 
	 * @return callbackExecutor NomadThreadPoolExecutor 객체
	 */
	public NomadThreadPoolExecutor getCallbackExecutor() {
		return callbackExecutor;
	}

	/**
	 * ConnectionManager 생성자에 의해서 설정된 ResponseCallbackHandler 객체를 얻는다.<br/>
	 * ResponseCallbackHandler는 NHN MRS의 CallbackHandler의 implement class이다.
	 * 
	 * @return callbackHandler ResponseCallbackHandler 객체
	 */	
	public ResponseCallbackHandler getCallbackHandler() {
		return callbackHandler;
	}

	/**
	 * ConnectionManager 생성자에 의해서 설정된 ResponseHandler 객체를 얻는다.
	 * 
	 * @return responseHandler ResponseHandler 객체
	 */		
	public ResponseHandler getResponseHandler() {
		return responseHandler;
	}

	/**
	 * 실제로 Nomad와 Synchronous 컴포넌트간에 Socket통신을 수행하는 부분이다. 
	 * socket 객체가 null인 경우에는 바로 null을 return한다.
	 *		
	 * @param message XDR 메시지 중 Header를 포함한 XDR을 ByteStream으로 변경한 바이트 배열 <br/>
	 * Header.TransactionId,Header.MemberNo,Header.CertData 가 초기화되어 있어야 한다.(XDR/VXDR사용시 이 과정이 누락되기 쉬우므로...)<br/>
	 * 
	 * @return response(byte[]) XDR(VXDR) 메시지를 ByteStream 형태로 변형한 바이트 배열, 에러 시 null
	 */
	public byte[] syncCall(byte[] message) {
		
		// A destroyed or not-yet-created environment is rebuilt here. Any failure returns null,
		// the same result as a timeout.
		if (env == null) {
			try {
				createMRSEnvironment();
			} catch (IllegalMRSObjectException e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				return null;
			} catch (AddressDuplicationException e) {
				logger.log(Level.SEVERE, "AddressDuplicationException");
				return null;
			} catch (MRSConfigureException e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				return null;
			}
		}
		
		byte[] response = null;
		
		// Each call has its own monitor. Registering the request and sending both happen while
		// holding it, so a notify from the work table cannot arrive before wait() releases it.
		Object lock = new Object();
		WorkTable4SynchronousCall.Work work = new WorkTable4SynchronousCall.Work(lock);
		
		synchronized(lock) {
			if (logger.isLoggable(Level.INFO)) {
				logger.info("request packet length = " + message.length);
			}
			// The key is read from the serialized bytes at offset 4. The header's transactionId
			// must therefore be set, for example by makeHeader, before the request is saved.
			callbackHandler.getWorkTable().putRequest(ByteUtil.getLong(message, INDEX_TRANSACTION_ID), work);
			
			// The lock order is the per-call lock, then this. Sending under this keeps the socket
			// from being closed by closeSocket during send.
			synchronized(this) {
				if (socket == null) {
					// A missing socket returns null, the same result as a timeout.
					return null;
				}
				
				socket.send(nomadMRSAddress, message);
			}
			try {
				// 응답 수신 또는 timeout 시 work table에 의해 깨어난다.
				lock.wait();
				response = work.getResponse();
				if (response != null) {
					if (logger.isLoggable(Level.INFO)) {
						logger.info("response packet length = " + response.length);
					}
				} else {
					if (logger.isLoggable(Level.INFO)) {
						logger.info("Timeout is occured.");
					}
				}
			} catch (InterruptedException e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		
		// null means a timeout, an interrupted wait or no response.
		return work.getResponse();
	}

	/**
	 * 실제로 Nomad와 Asynchronous 컴포넌트간에 Socket통신을 수행한다.
	 * socket 객체가 null인 경우에는 바로 false를 return한다.
	 * 
     * 
	 * @param message XDR 메시지 중 Header를 포함한 XDR을 ByteStream으로 변경한 바이트 배열 <br/>
	 * Header.MemberNo, Header.CertData 가 초기화되어 있어야 한다.(XDR/VXDR 사용시 이 과정이 누락되기 쉬우므로...)<br/>
	 * 
	 * @return boolean 정상 발송 시 true, 에러 시 false
	 */
	public synchronized boolean asyncCall(byte[] message) {
		
		// synchronized on this, so the send cannot overlap closeSocket or syncCall's send. true
		// only means the message was handed to the socket, not that it was delivered.
		if (env == null) {
			try {
				createMRSEnvironment();
			} catch (IllegalMRSObjectException e) {
				logger.log(Level.SEVERE, "Fail to create MRSEnvironment.", e);
				return false;
			} catch (AddressDuplicationException e) {
				logger.log(Level.SEVERE, "AddressDuplicationException");
				return false;
			} catch (MRSConfigureException e) {
				e.printStackTrace();
				return false;
			}
		}
		
		if (socket == null) {
			return false;
		}
		
		socket.send(nomadMRSAddress, message);
		
		return true;
	}

	/**
	 * Request 객체 header를 설정한다. transactionId, memberNo, certData를 셋팅한다.<br/>
	 *  ReqHeader 클래스의 transactionId, memberNo, certData를 설정한다.
	 * @param header Request Header
	 * @param memberNo User IDX
	 * @return 설정된 transactionId
	 */	
	public long makeHeader(ReqHeader header, long memberNo) {
		// The returned id is the value syncCall and the callbacks later read back at offset 4.
		// These four overloads differ only in the header class and in where memberNo comes from.
		header.transactionId = ByteUtil.getUUID();
		header.memberNo = memberNo;
		header.certData = responseHandler.getCertData();
		
		return header.transactionId;
	}

	/**
	 * Request 객체 header를 설정한다. transactionId, memberNo, certData를 셋팅한다.<br/>
	 * transactionId는 UUID를 사용한다.<br/>
	 * ReqHeader 클래스의 transactionId, memberNo, certData를 설정한다.
	 * @param header Request Header
	 * @return 설정된 transactionId
	 */		
	public long makeHeader(ReqHeader header) {
		header.transactionId = ByteUtil.getUUID();
		header.memberNo = responseHandler.getMemberNo();
		header.certData = responseHandler.getCertData();		

		return header.transactionId;
	}

	/**
	 * Request 객체 header를 설정한다. transactionId, memberNo, certData를 셋팅한다.<br/>
	 * ReqHeader 클래스의 transactionId, memberNo, certData를 설정한다.
	 * @param header Request Header
	 * @param memberNo User IDX
	 * @return 설정된 transactionId
	 */	
	public long makeHeader(com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeader header, long memberNo) {
		header.transactionId = ByteUtil.getUUID();
		header.memberNo = memberNo;
		header.certData = responseHandler.getCertData();
		
		return header.transactionId;
	}

	/**
	 * Request 객체 header를 설정한다. transactionId, memberNo, certData를 셋팅한다.<br/>
	 * transactionId는 UUID를 사용한다.<br/>
	 * ReqHeader 클래스의 transactionId, memberNo, certData를 설정한다.
	 * @param header Request Header
	 * @return 설정된 transactionId
	 */		
	public long makeHeader(com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeader header) {
		header.transactionId = ByteUtil.getUUID();
		header.memberNo = responseHandler.getMemberNo();
		header.certData = responseHandler.getCertData();		

		return header.transactionId;
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Shuts down an environment that destroyMRSEnvironment never cleared.
		if (env != null) {
			env.shutdown();
		}
		super.finalize();
	}

}
