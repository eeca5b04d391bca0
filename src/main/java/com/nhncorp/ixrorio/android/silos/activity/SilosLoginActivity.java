/*
 * Activity subclass with no methods; like the initial activity, it holds a handler, a null
 * connector, a null dialog and service id 1001.
 */
package com.nhncorp.ixrorio.android.silos.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;

public class SilosLoginActivity extends Activity{

	private Handler mHandler;
    private SilosConnectorApi api=null;
    ProgressDialog dialog=null;
    
    private int appSvcId = 1001;
}
