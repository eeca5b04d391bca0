/*
 * Starts a background thread on creation that initializes the shared ConnectionManager, builds a
 * game brief list request, has the manager fill its header, serializes it and sends it with a
 * blocking call. The reply bytes are decoded into AnsGetGameBriefList, and its size and game names
 * are logged. The order matters: initialize comes before makeHeader, and makeHeader comes before
 * Save, so the header is part of the serialized bytes.
 */
package com.ixrorio.hsp.activity;

import XDR.XDRException;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameBriefList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameBriefList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameBrief;
import com.nhncorp.SKANIMAK.R;
import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.address.AddressDuplicationException;

import java.io.IOException;

/**
 * Test activity that opens the connection and requests the game brief list once, on creation
 * and off the main thread, logging the returned names.
 */
public class Ger extends Activity {
    private static final String TAG = "Ger";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // The connection and the request block, so they run on their own thread, not the main one.
        new Thread(new Runnable() { public void run() {
        try{
        	
    		// Shared instance: the same object is initialized and then used for the header and the
    		// call below.
    		ConnectionManager con = com.ixrorio.hsp.nomad.connector.android.ConnectionManager.getInstance();
    		try {
				String[] domains = new String[]{ "203.0.113.10:10100" };
				String zone = "A:0:1001:0:0:0";
				int nGmcPublicKey = 10 ;
				String udid = com.ixrorio.hsp.util.android.EncryptUtil.getUdid(getApplicationContext());
				// Ger.this is needed because a plain this here would be the Runnable, not the
				// Activity.
				NomadResponseHandler handler = new NomadResponseHandler(Ger.this, 10100, udid);
				
				con.initialize(domains , zone, nGmcPublicKey , handler , udid);
			} catch (AddressDuplicationException e) {
				e.printStackTrace();
			}

    		
        	ReqGetGameBriefList request = new ReqGetGameBriefList();
	        request.clientPlatformNo = 1;
	        
	        
	        con.makeHeader(request.header);
	        byte[] reqData = request.Save();
	        
			byte[] bodyData = con.syncCall(reqData);
	        
	        AnsGetGameBriefList response = new AnsGetGameBriefList();
	        response.Load( bodyData , 0 );
	        
	        // Nothing is printed unless INFO logging is enabled for the Ger tag.
	        if ( Log.isLoggable(TAG, Log.INFO) ) {
	        	Log.i(TAG, "return gameBrief size = " + response.gameBriefList.size() );
	        	
	        	for ( GameBrief gameBrief : response.gameBriefList ) {
	        		Log.i(TAG, gameBrief.gameName );
	        	}
	        }
        }
        catch ( IOException e ) {
        	// Checked failures from the call or from decoding are logged and end the thread; other
        	// exceptions are not caught here.
        	Log.e(TAG, e.getMessage() , e );
        } 
        catch (XDRException e) {
        	Log.e(TAG, e.getMessage() , e );
		} 
        catch (IllegalMRSObjectException e) {
        	Log.e(TAG, e.getMessage() , e );
		}
        } }).start();
    }
}
