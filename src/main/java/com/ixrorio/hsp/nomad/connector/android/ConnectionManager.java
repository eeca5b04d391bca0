package com.ixrorio.hsp.nomad.connector.android;

import XDR.XDRException;

import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.hsp.nomad.connector.ResponseCallbackHandler;
import com.ixrorio.hsp.nomad.connector.ResponseHandler;
import com.ixrorio.hsp.nomad.connector.WorkTable4SynchronousCall;
import com.ixrorio.hsp.util.ByteUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeartBeat;
import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.MRSEnvironment;
import com.nhncorp.mrs.MRSSocket;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressDuplicationException;
import com.nhncorp.mrs.address.AddressUtil;
import com.nhncorp.mrs.config.MRSConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 게임서버와 통신에 필요한 기능을 제공한다.
 */
public class ConnectionManager {

	public static final String LOG_TAG = "CORE_LIBRARY";
	
  /**
   * 1000 * 60 * 2 = 120000 ms, two minutes. Used by the no-argument startHeartBeatTask.
   */
  public static final int DEFAULT_HEART_BEAT_PERIOD = 1000 * 60 * 2;
  
  /**
   * Byte offsets into a request message. syncCall reads the transaction ID as a long at offset 4
   * and uses it as the work table key.
   */
  public static final int INDEX_TRANSACTION_ID = 4;
  public static final int INDEX_MEMBER_NO = 12;
  public static final int INDEX_CERT_DATA = 20;
  
  private final byte[] hostId;

  private int sequenceId;
  
  private MRSEnvironment env;
  private final Object envLock = new Object();
  
  private String[] mfsAddresses;
  private MRSSocket socket;
  private ResponseHandler responseHandler;
  private NomadThreadPoolExecutor callbackExecutor;
  private ResponseCallbackHandler callbackHandler;
  private Address nomadMRSAddress;
  
  private Timer heartBeatTimer;

  private TimerTask task;

  private boolean initialized;

  private static final String MRS_NAME = "MRS4GER";
  
  private static ConnectionManager instance = new ConnectionManager();

  /**
   * Returns an instance of ConnectionManager.
   * 
   * @return an instance of ConnectionManager
   */
  public static ConnectionManager getInstance() {
    return instance;
  }

  /**
   * Instantiates a new ConnectionManager.
   */
  private ConnectionManager() {
    // Filled once in makeHostIdAndSequenceId and passed to env.setHostId.
    hostId = new byte[4];
  }

  private void makeHostIdAndSequenceId(final String udid) {
    int hashcode = udid.hashCode();
    // Example: -1 becomes 0xFFFFFFFF. 0 becomes 0x100000000, whose low 32 bits are all zero.
    long longcode = hashcode > 0 ?
                    hashcode :
                    (long)hashcode + 0x100000000L;
    
    // Big-endian low 32 bits, the same bytes as the int itself. Example: 0x12345678 gives {0x12,
    // 0x34, 0x56, 0x78}.
    hostId[0] = (byte) (longcode >> 24);
    hostId[1] = (byte) (longcode >> 16);
    hostId[2] = (byte) (longcode >> 8);
    hostId[3] = (byte) (longcode);

    // % keeps the sign of nanoTime, so a non-negative nanoTime gives 0..65535. Used as the
    // createSocket argument.
    sequenceId = (int) (System.nanoTime() % (1 << 16));
    if (Log.isLoggable(LOG_TAG, 4)) {
      Log.i(LOG_TAG, "Host ID: " + Arrays.toString(hostId));
      Log.i(LOG_TAG, "Sequence ID: " + sequenceId);
    }
  }

  /**
   * Initializes ConnectionManager instance using the specified parameters.
   * 
   *  @param mfsAddresses MFS 서버의 주소 목록
   *  @param nomadAddress MRS 서버의 주소
   *  @param packetHandlerThreadPoolSize 패킷 핸들러 쓰레드 풀 크기
   *  @param responseHandler 응답 메시지에 대한 콜백 메소드를 제공하는 응답 핸들러
   *  @param udid UDID
   */
  public synchronized void initialize(final String[] mfsAddresses, final String nomadAddress,
                                      final int packetHandlerThreadPoolSize,
                                      final ResponseHandler responseHandler,
                                      final String udid)
                                      throws IllegalMRSObjectException, AddressDuplicationException {
    this.mfsAddresses = mfsAddresses;
    // Both addresses are replaced on every call, even after initialization. An existing
    // environment is not rebuilt until it is destroyed.
    this.nomadMRSAddress = AddressUtil.createAddress(nomadAddress);

    if (! initialized) {
      callbackExecutor = new NomadThreadPoolExecutor(packetHandlerThreadPoolSize);
      this.responseHandler = responseHandler;
      callbackHandler = new ResponseCallbackHandler(this.responseHandler);
      makeHostIdAndSequenceId(udid);
      // The flag is set before createMRSEnvironment. If that throws, later initialize calls skip
      // this block and the environment is created on the next call that needs it.
      initialized = true;
      createMRSEnvironment();
    }
  }

  /**
   * Initializes ConnectionManager instance using the specified parameters.
   * 
   *  @param mfsAddresses MFS 서버의 주소 목록
   *  @param nomadAddress MRS 서버의 주소
   *  @param packetHandlerThreadPoolSize 패킷 핸들러 쓰레드 풀 크기
   *  @param packetHandlerThreadKeepAliveTime
   *          패킷 핸들러 쓰레드가 유지되는 시간(milliseconds)
   *  @param responseHandler 응답 메시지에 대한 콜백 메소드를 제공하는 응답 핸들러
   *  @param udid UDID
   */
  public synchronized void initialize(final String[] mfsAddresses, final String nomadAddress,
                                      final int packetHandlerThreadPoolSize,
                                      final long packetHandlerThreadKeepAliveTime,
                                      final ResponseHandler responseHandler,
                                      final String udid)
                                      throws IllegalMRSObjectException, AddressDuplicationException {
    this.mfsAddresses = mfsAddresses;
    nomadMRSAddress = AddressUtil.createAddress(nomadAddress);

    if (! initialized) {
      callbackExecutor = new NomadThreadPoolExecutor(packetHandlerThreadPoolSize,
                                                     packetHandlerThreadKeepAliveTime);
      this.responseHandler = responseHandler;
      callbackHandler = new ResponseCallbackHandler(this.responseHandler);
      makeHostIdAndSequenceId(udid);
      initialized = true;
      createMRSEnvironment();
    }
  }

  /**
   * Initializes ConnectionManager instance using the specified parameters.
   * 
   *  @param mfsAddresses MFS 서버의 주소 목록(“domain:port” 형식) 배열
   *  @param nomadAddress nomad 서버의 주소(“hinoc:hsp_1.1:game” 형식)
   *  @param packetHandlerThreadPoolSize 패킷 핸들러 쓰레드 풀 크기(≥ 1)
   *  @param maxPacketHandlerThreadPoolSize
   *          패킷 핸들러 쓰레드 풀의 최대 크기(≥ packetHandlerThreadPoolSize)
   *  @param packetHandlerThreadKeepAliveTime
   *          패킷 핸들러 쓰레드가 유지되는 시간(milliseconds)
   *  @param packetHandlerThreadQueueSize
   *          패킷 핸들러 쓰레드 풀의 작업 대기열 크기(≥ 1)
   *  @param responseHandler 응답 메시지에 대한 콜백 메소드를 제공하는 응답 핸들러(≠ null)
   *  @param udid UDID
   */
  public synchronized void initialize(final String[] mfsAddresses, final String nomadAddress,
                                      final int packetHandlerThreadPoolSize,
                                      final int maxPacketHandlerThreadPoolSize,
                                      final long packetHandlerThreadKeepAliveTime,
                                      final int packetHandlerThreadQueueSize,
                                      final ResponseHandler responseHandler,
                                      final String udid)
                                      throws AddressDuplicationException, IllegalMRSObjectException {
    this.mfsAddresses = mfsAddresses;
    nomadMRSAddress = AddressUtil.createAddress(nomadAddress);

    if (! initialized) {
      callbackExecutor = new NomadThreadPoolExecutor(packetHandlerThreadPoolSize,
                                                      maxPacketHandlerThreadPoolSize,
                                                      packetHandlerThreadKeepAliveTime,
                                                      packetHandlerThreadQueueSize);
      this.responseHandler = responseHandler;
      callbackHandler = new ResponseCallbackHandler(this.responseHandler);
      makeHostIdAndSequenceId(udid);
      initialized = true;
      createMRSEnvironment();
    }
  }

  public boolean isInitialized() {
    return initialized;
  }

  /**
   * Passing false tears down the environment, so the next initialize repeats first-time setup with
   * a new executor and new ids.
   */
  public void setInitialized(boolean initialized) {
    if (! initialized) {
      destroyMRSEnvironment();
    }
    this.initialized = initialized;
  }

  /**
   * @throws IllegalMRSObjectException
   * @throws AddressDuplicationException
   */
  public synchronized void createMRSEnvironment()
          throws IllegalMRSObjectException, AddressDuplicationException {
    if (env == null) {
      MRSConfig config = new MRSConfig();
      // Each entry is "host:port", split at the first colon, e.g. "host:80" gives host and port
      // 80. Entries with no colon, or a colon at either end, are skipped. A non-numeric port
      // throws NumberFormatException.
      for (String addresses : mfsAddresses) {
        int position = addresses.indexOf(':');
        if (position > 0 && position < addresses.length() - 1) {
          String hostname = addresses.substring(0, position);
          int port = Integer.valueOf(addresses.substring(position + 1));
          config.addSocketAddress(new InetSocketAddress(hostname, port));
        }
      }
      // Needs callbackExecutor and mfsAddresses from initialize.
      env = new MRSEnvironment(config, MRS_NAME, callbackExecutor);
      env.setHostId(hostId);
      
      // Creating the environment also opens the socket.
      openSocket();
    }
  }

  public synchronized void destroyMRSEnvironment() {
    if (env != null) {
    	// The socket is dropped before shutdown. Setting env to null lets the next syncCall,
    	// asyncCall or openSocket rebuild it.
    	closeSocket();
      env.shutdownNow();
      env = null;
      if (Log.isLoggable(LOG_TAG, 4)) {
        Log.i(LOG_TAG, "MRSEnvironment is destroyed");
      }
    }
  }

  /**
   * @throws IllegalMRSObjectException
   * @throws AddressDuplicationException
   */
  public synchronized void openSocket()
          throws IllegalMRSObjectException, AddressDuplicationException {
    if (env == null) {
      // createMRSEnvironment itself calls openSocket, so socket is normally set when this returns.
      this.createMRSEnvironment();
    }
    if (socket == null){
      socket = env.createSocket(sequenceId);
      if (Log.isLoggable(LOG_TAG, 4)) {
        Log.i(LOG_TAG, "MRS Socket(seq#="+")" + sequenceId + " is created.");
      }
      // A null socket from createSocket becomes an exception, and socket stays null.
      if (socket == null) {
        Log.e(LOG_TAG, "Can't initialize socket.");
        throw new IllegalMRSObjectException();
      }
      socket.setCallbackHandler(callbackHandler);
    }
  }

  public synchronized void closeSocket() {
    socket = null;
  }

  /**
   * Nomad 서버와의 연결을 유지하기 위한 Heart beat 전송 작업을 시작한다.
   * 게임 핸들러 초기화 후, Heart beat에 필요한 게임 번호 정보을 받은 후 반드시 호출해 주어야 한다.
   * 기본 전송 주기는 120초이다.
   */
  public synchronized void startHeartBeatTask() {
    // The old Timer is cancelled so only one heartbeat schedule runs.
    if (task != null) {
      stopHeartBeatTask();
    }
    // The game number is read once here; a later change takes effect only after a restart.
    // responseHandler must have been set by initialize.
    task = new HeartBeatTimerTask(this, responseHandler.getGameNo());
    heartBeatTimer = new Timer();
    // The first beat is sent after one full period, not immediately.
    heartBeatTimer.schedule(task, DEFAULT_HEART_BEAT_PERIOD, DEFAULT_HEART_BEAT_PERIOD);
  }

  /**
   * Nomad 서버와의 연결을 유지하기 위한 Heart beat 전송 작업을 시작한다.
   * 게임 핸들러 초기화 후, Heart beat에 필요한 게임 번호 정보을 받은 후 반드시 호출해 주어야 한다.
   * 
   * @param heartBeatPeriod Heart beat 전송 주기(seconds)
   */
  public synchronized void startHeartBeatTask(final long heartBeatPeriod) {
    if (task != null) {
      stopHeartBeatTask();
    }
    task = new HeartBeatTimerTask(this, responseHandler.getGameNo());
    heartBeatTimer = new Timer();
    // Seconds to milliseconds, e.g. 30 becomes 30000.
    heartBeatTimer.schedule(task, heartBeatPeriod * 1000, heartBeatPeriod * 1000);
  }

  /**
   * Heart beat 작업을 중지한다. 
   * Nomad 서버와의 연결을 끊어야 한다면 이 메소드를 호출해 주어야 한다.
   */
  public synchronized void stopHeartBeatTask() {
    if (task != null) {
      // cancel discards the scheduled beats; a beat already running is allowed to finish.
      heartBeatTimer.cancel();
      heartBeatTimer = null;
      task = null;
    }
  }

  /**
   * @return the callbackExecutor
   */
  public NomadThreadPoolExecutor getCallbackExecutor() {
    return callbackExecutor;
  }

  /**
   * @return the callbackHandler
   */
  public ResponseCallbackHandler getCallbackHandler() {
    return callbackHandler;
  }

  /**
   * @return the responseHandler
   */
  public ResponseHandler getResponseHandler() {
    return responseHandler;
  }

  /**
   * Sends a request message to Nomad server and waits for a response message.
   * 
   * @param message a request message to send to Nomad server
   * @return a response message
   */
  public byte[] syncCall(final byte[] message) {
  	
    if (env == null || socket == null) {
      try {
        openSocket();
      } catch (IllegalMRSObjectException ime) {
      	Log.e(LOG_TAG, "Fail to create MRSEnvironment.");
      	return null;
      } catch (AddressDuplicationException ade) {
      	Log.e(LOG_TAG, "AddressDuplicationException");
      	return null;	
      }
    } 
    
    // A fresh monitor per call, so only this call's thread is woken.
    Object lock = new Object();
    WorkTable4SynchronousCall.Work work = new WorkTable4SynchronousCall.Work(lock);
  	
    // lock is held from registration through send until wait releases it. A notify from
    // putResponse or the timeout pass blocks on it, so a fast reply cannot notify before wait
    // starts.
    synchronized (lock) {
      if (Log.isLoggable(LOG_TAG, 4)) {
        Log.i(LOG_TAG, "request packet length = " + message.length);
      }
    	
      // Registered before sending so the reply finds an entry. The key is the transaction ID
      // carried in the message header.
      this.callbackHandler.getWorkTable().putRequest(ByteUtil.getLong(message, INDEX_TRANSACTION_ID),
         		                                         work);

  	  // socket is read and used under the manager's monitor, the same one openSocket and
  	  // closeSocket hold.
  	  synchronized (this) {
        if (socket == null) {
          // Returns without sending; the registered entry stays until the timeout task removes it.
          return null;
        }
        socket.send(this.nomadMRSAddress, message);
      }
      
      try {
        // Woken either by putResponse with a response set, or by the timeout task with none.
        lock.wait();
        // A null response after waking means a timeout; the environment is torn down so the next
        // call rebuilds it.
        if (work.getResponse() != null) {
          if (Log.isLoggable(LOG_TAG, 4)) {
            Log.i(LOG_TAG, "response packet length = " + work.getResponse().length);
          }
        } else {
          // Socket close & initialize
          this.destroyMRSEnvironment();
          
          if (Log.isLoggable(LOG_TAG, 4)) {
            Log.e(LOG_TAG, "Timeout is occured.");
          }
        }
      } catch (InterruptedException e) {
        // After an interrupt, the method returns whatever response is set, possibly null.
        Log.e(LOG_TAG, e.getLocalizedMessage(), e);
      }
  	}
    return work.getResponse();
  }
  
  /**
   * Sends a request message to Nomad server without waiting for a response.
   * @param message request message to send to server
   */
  public synchronized void asyncCall(byte[] message) {
    if (env == null || socket == null) {
      try {
        openSocket();
      } catch (IllegalMRSObjectException ime) {
        Log.e(LOG_TAG, "Fail to create MRSEnvironment.");
        return;
      } catch (AddressDuplicationException ade) {
        Log.e(LOG_TAG, "AddressDuplicationException");
        return;	
      }
    }
    
    // openSocket above leaves socket set or throws.
    socket.send(this.nomadMRSAddress, message);
  }
  
  /**
   * 메시지 헤더에 요청을 전송하는 회원 번호와 인증 데이터를 설정한다.
   * Transaction ID는 HSP 라이브러리에서 랜덤으로 UUID로 자동 생성된다.
   * 
   * @param header 헤더
   */
  public void makeHeader(ReqHeader header) {
    // Each header gets a fresh transaction ID. memberNo and certData are read from responseHandler
    // on every call.
    header.transactionId = ByteUtil.getUUID();
    header.memberNo = responseHandler.getMemberNo();
    header.certData = responseHandler.getCertData();
  }

  @Override
  protected void finalize() {
    if (env != null) {
      // Uses shutdown here, while destroyMRSEnvironment uses shutdownNow.
      env.shutdown();
    }
  }

  private static class HeartBeatTimerTask extends TimerTask {
  
    ConnectionManager parent;
    int gameNo;
  
    HeartBeatTimerTask(ConnectionManager parent, int gameNo) {
      this.parent = parent;
      this.gameNo = gameNo;
    }
  
    @Override
    public void run() {
      ReqHeartBeat req = new ReqHeartBeat();
      parent.makeHeader(req.header);
      req.gameNo = gameNo;
  
      // Checked exceptions are caught so the heartbeat Timer keeps running. An uncaught exception
      // from a TimerTask ends the java.util.Timer thread and cancels its tasks.
      try {
        byte[] message = req.Save();
        parent.asyncCall(message);
      } catch (IOException e) {
        Log.e(LOG_TAG, e.getLocalizedMessage(), e);
      } catch (XDRException e) {
    		Log.e(LOG_TAG, e.getLocalizedMessage(), e);
      }
    }
  }
}
