/*
 * Handles OK on the auth-failure dialog by opening the me2day login UI for the activity held by
 * the InviteClickListener's component.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.content.DialogInterface;

import com.ixrorio.nomad.activity.HSPUiLauncher;

final class LoginClickListener implements DialogInterface.OnClickListener {
	private InviteClickListener outer;
	LoginClickListener(InviteClickListener outer) {
		this.outer = outer;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		HSPUiLauncher.sharedLauncher().show(outer.component.activity, "HSPUI://sns.loginme2day",1, outer.component.activity.hideGNB);
	}
}
