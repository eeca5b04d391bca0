/*
 * Activity subclass with no methods; it only holds an empty dialog slot and fixed ids.
 */
package com.nhncorp.ixrorio.android.silos.activity;

import android.app.Activity;
import android.app.ProgressDialog;

public class SilosClientActivity extends Activity
{
	ProgressDialog dialog=null;
	
	private int appSvcId =1001;
	public static final int IDProvider = 0;
}
