/*
 * Confirms and launches an uninstalled game from a row of InstalledGameCompareAdapter. A click
 * builds a dialog from localized strings. On OK it calls BaseActivity.finishAll and then hands the
 * game's custom URL, bundle id and app store URL to AppUtil.launchOtherApp. Cancel goes to
 * CancelListener. It reads the adapter's package-visible activity and context fields and stores
 * the shown dialog in the adapter's dialog field, so the adapter's closeDialog can dismiss it
 * later.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixrorio.nomad.activity.BaseActivity;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;

final class AppStoreClickListener implements View.OnClickListener {
	final InstalledGameCompareAdapter adapter;
	final InstalledGame game;
	
	AppStoreClickListener(InstalledGameCompareAdapter adapter, InstalledGame game){
		this.adapter = adapter;
		this.game = game;
	}
	
	/* 
	 *  (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		    // The dialog is built on the adapter's activity, not its plain context, so it attaches
		    // to that activity's window.
		    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
		    builder.setMessage(StringUtil.getFormatString(adapter.context,
	                "nomad_myinfo_alert_exit_and_excute_appstore"));
		    String okButtonText = StringUtil.getFormatString(adapter.context,
	                "nomad_myinfo_button_ok");
		    String cancelButtonText = StringUtil.getFormatString(adapter.context,
	                "nomad_myinfo_button_cancel");
		
		    builder.setPositiveButton(okButtonText,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	
	                        ((BaseActivity)adapter.activity).finishAll();
	                        
	                        // finishAll has already run when the launch is tried, and any
	                        // exception from the launch is ignored.
	                        try {
	                            AppUtil.launchOtherApp(adapter.getContext(),
	                                                   game.getCustomUrl(),
	                                                   game.getBundleId(),
													   game.getAppStoreUrl());
	                        }
	                        catch (Exception e) {
	
	                        }
	                    }
	                }).setNegativeButton(cancelButtonText, new CancelListener());
	
			// If show throws, the exception is swallowed and adapter.dialog keeps its earlier
			// value.
			try {
			    adapter.dialog = builder.show();
			}
			catch (Exception e) {
			
			}
	                            	
	}
}
