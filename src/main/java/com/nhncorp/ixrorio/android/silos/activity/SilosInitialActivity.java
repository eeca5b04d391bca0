/*
 * Activity subclass with no methods; it only declares a handler, a connector and a dialog field,
 * the last two starting null, and service id 1001.
 */
package com.nhncorp.ixrorio.android.silos.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;

public class SilosInitialActivity extends Activity{
	private Handler mHandler;
    private SilosConnectorApi api=null;
    ProgressDialog dialog=null;
    
    private int appSvcId =1001;
}
