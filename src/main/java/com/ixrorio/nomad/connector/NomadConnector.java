package com.ixrorio.nomad.connector;

import XDR.IMessage;

import android.content.Context;

import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.BasicGameDataImpl;
import com.ixrorio.hsp.mhg.impl.DummyMHGResponseHandler;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.hsp.nomad.connector.ResponseHandler;
import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;
import com.ixrorio.hsp.util.ByteUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqLogin;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqLogout;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsLogin;
import com.ixrorio.nomad.util.ClassUtil;
import com.ixrorio.nomad.util.Log;

import java.io.ByteArrayOutputStream;

/**
 * Process-wide connector, created lazily by getInstance and cleared by destory.
 */
public class NomadConnector {

	private static final String logTag = "NOMAD_Connector";
	
	private static NomadConnector instance = null;
	
	
	public static final int INDEX_HEADER_STATUS = 12;
	
	private ConnectionManager connectionManager = ConnectionManager.getInstance();

	private MobileIxrorioImpl mobileIxrorio = null;
	
	/**
	 * Picks up the MobileIxrorioImpl already held by MHGContainer, if there is one. Otherwise
	 * mobileIxrorio stays null until initialize creates one.
	 */
	private NomadConnector(){
		
		MHGContainer mhgContainer = MHGContainer.getInstance();
		if(mhgContainer != null){
			Log.d(logTag, "NomadConnector() MHGContainer not null");
			mobileIxrorio = mhgContainer.getMobileIxrorio();
		}
	}
	
	
	
	/**
	 * True only in ONLINE_FIRST_LOGIN. A null mobileIxrorio or a null user state gives false
	 * instead of throwing.
	 */
	public boolean isFirst(){
		return  ((mobileIxrorio != null
				&& mobileIxrorio.getUserState() != null)
				&& mobileIxrorio.getUserState().getConnectState().equals(UserState.ConnectState.ONLINE_FIRST_LOGIN));
	}
	
	
	/**
	 * 실제 노마드와 로그인 상태 인지 확인 한다. 
	 * @return
	 */
	public boolean isLoggedIn(){
		// ONLINE and ONLINE_FIRST_LOGIN count as logged in. NOMAD_FAIL, any other state, a null
		// user state or a null mobileIxrorio all give false.
		boolean isLoggedIn = false;
		if(mobileIxrorio == null){
			Log.d(logTag, "isLoggedIn() mobileIxrorio is null");
			isLoggedIn = false;
		}else{
			if(mobileIxrorio.getUserState() != null){
				Log.d(logTag, "Login Status :"+mobileIxrorio.getUserState());
				if(mobileIxrorio.getUserState().getConnectState() == UserState.ConnectState.ONLINE){
					isLoggedIn = true;
				}else if(mobileIxrorio.getUserState().getConnectState() == UserState.ConnectState.NOMAD_FAIL ){
					isLoggedIn = false;
				}else if(mobileIxrorio.getUserState().getConnectState() == UserState.ConnectState.ONLINE_FIRST_LOGIN ){
					isLoggedIn = true;
				}
			}
			
		}
		
		return isLoggedIn;
	}
	
	/**
	 * 노마드 초기화 
	 * @param appContext
	 * @param gameVersion
	 * @param nomadGameNo
	 * @param mHandler
	 * @throws Exception
	 */
	public void initialize(Context appContext ,String gameVersion ,int nomadGameNo ,ResponseHandler mHandler) throws Exception{
		
			// With no MHGContainer nothing happens. With no MobileIxrorioImpl, one is built with
			// fixed "1.0", "KR" and "DEV" values and a 3-thread pool, then logged in. With OFFLINE
			// a full login runs, with NOMAD_FAIL only the nomad login is retried, and any other
			// state is left as is.
			MHGContainer mhgContainer = MHGContainer.getInstance();
			
			if(mhgContainer != null){
				mobileIxrorio = mhgContainer.getMobileIxrorio();
				
				if(mobileIxrorio == null){
					Log.d(logTag, "mobile Ixrorio is null");
					BasicGameDataImpl basicGameDataImpl = new BasicGameDataImpl(nomadGameNo, gameVersion, "1.0", "KR", "DEV", appContext);
					DummyMHGResponseHandler mhgHandler = new DummyMHGResponseHandler();
					NomadThreadPoolExecutor threadPoolExecutor = new NomadThreadPoolExecutor(3);
				    mobileIxrorio = new MobileIxrorioImpl(basicGameDataImpl, mhgHandler, null, threadPoolExecutor);
					mobileIxrorio.login(appContext);
				}else{
					Log.d(logTag, "mobile Ixrorio is not null");
					
					if(mobileIxrorio.getUserState() != null){
						if(mobileIxrorio.getUserState().getConnectState() == UserState.ConnectState.OFFLINE){
							Log.d(logTag, "mobile Ixrorio OFF LINE");
							mobileIxrorio.login(appContext);
						}else if(mobileIxrorio.getUserState().getConnectState() ==UserState.ConnectState.NOMAD_FAIL){
							Log.d(logTag, "mobile Ixrorio ONLY_SILOS_LOGIN");
							nomadLogin();
						}	
					}
				}
			} 
	}
	
	
	/**
	 * 
	 * @return
	 * @throws Exception
	 */
	public AnsLogin nomadLogin() throws Exception{
			
			// Stays 0 when there is no mobileIxrorio, and the request is still sent.
			int gameNo = 0;
			
			if(mobileIxrorio != null){
				gameNo = mobileIxrorio.getGameDataInterface().getGameNo();
			}
			
			AnsLogin resp = new AnsLogin();
			ReqLogin req = new ReqLogin();
			req.gameNo = gameNo;
			req.platformNo = NomadConstants.PLATFORM_NUMBER_ANDROID;
			connectionManager.makeHeader(req.header);
			
			resp= (AnsLogin)syncCall(req, resp);
			
			// Status 0 is success, the same value as NomadConstants.success. Only then does the
			// heartbeat start and the connect state change. A failed reply is returned unchanged.
			if(resp.header.status == 0){
				connectionManager.startHeartBeatTask();
				if(resp.firstLogin){
					mobileIxrorio.getUserState().setConnectState(UserState.ConnectState.ONLINE_FIRST_LOGIN);
				}else{
					mobileIxrorio.getUserState().setConnectState(UserState.ConnectState.ONLINE);
				}		
			}
			
			return resp;
	}
	
	
	/**
	 *  nomad logout
	 * @throws Exception
	 */
	public void nomadLogout() throws Exception{
			
			ReqLogout req = new ReqLogout();
			// The heartbeat stops before the logout is sent, so it is stopped even if the send
			// throws.
			connectionManager.stopHeartBeatTask();
			connectionManager.makeHeader(req.header);
			asyncCall(req);
	}
	
	
	
	public static NomadConnector getInstance(){
		if(instance == null){
			instance = new NomadConnector();
		}
			
		return instance;
	}  
	
	/**
	 * 
	 * @param sendMessage
	 * @param recvMessage
	 * @return
	 * @throws Exception
	 */
	public IMessage syncCall(IMessage sendMessage,IMessage recvMessage)throws Exception {
		
		// Fills recvMessage in place and returns the same object. A transport error or an empty or
		// null reply both throw an Exception carrying ERROR_MSG_SENDDATA. The original exception
		// is only logged.
		StringBuffer sendSB = new StringBuffer();
		ClassUtil cu = new ClassUtil();
		Log.d(logTag, "Send Data :");
		Log.d(logTag, cu.toString(sendMessage,sendSB));
			
		byte[] msgData= sendMessage.Save();
		byte[] recvDataBuf = null;
	
		long startTime = System.currentTimeMillis();
		
		 try {
			 recvDataBuf = connectionManager.syncCall(msgData);
         } catch(Exception e) {
             Log.e(logTag,e.getMessage(),e);
             throw new Exception(NomadConstants.ERROR_MSG_SENDDATA);
         }

		 if(recvDataBuf ==null || recvDataBuf.length == 0){
			
			 throw new Exception(NomadConstants.ERROR_MSG_SENDDATA);
		 }else{
			 recvMessage.Load(recvDataBuf, 0);
		 }

		 Log.i(logTag, "Socket Sync Time : " + (System.currentTimeMillis() - startTime));
		
		 // Reads the raw int at byte offset 12 of the reply. It is used here only in the log line
		 // below.
		 int state = ByteUtil.getInt(recvDataBuf, INDEX_HEADER_STATUS);
		 StringBuffer recvSB = new StringBuffer();
		 Log.d(logTag, "Receive Data :");
		 // Replies of 4000 bytes or more are not dumped, which keeps the log small.
		 if(recvDataBuf.length < 4000){
			 Log.d(logTag, cu.toString(recvMessage,recvSB));
			 Log.i(logTag, "Receive Message ["+Integer.toHexString(state)+"] : " + com.ixrorio.nomad.util.ByteUtil.toHexString(recvDataBuf));
		 }else{
			 Log.d(logTag, "too many data");
		 }

		 return recvMessage;
	}

	/**
	 * 
	 * @param sendMessage
	 * @throws Exception
	 */
	public void asyncCall(IMessage sendMessage) throws Exception {
	
		Log.d(logTag, "Send Data :");
		Log.d(logTag, ClassUtil.toString(sendMessage));

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		sendMessage.Save(baos);
		
		byte[] msgData= baos.toByteArray();

		try {
			connectionManager.asyncCall(msgData);
        } catch(Exception e) {
            Log.e(logTag,e.getMessage(),e);
            throw new Exception(NomadConstants.ERROR_MSG_SENDDATA);
        }

	}


	
	public void makeHeader(ReqHeader header){
		
		connectionManager.makeHeader(header);
	}
	
	/**
	 * Clearing instance makes the next getInstance build a new connector that reads MHGContainer
	 * again. No logout is sent and the heartbeat is not stopped.
	 */
	public void destory(){
		
		instance = null;
		mobileIxrorio = null;
	}
}
