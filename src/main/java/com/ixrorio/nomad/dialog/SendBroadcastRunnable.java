package com.ixrorio.nomad.dialog;

import android.content.Intent;

import com.ixrorio.nomad.connector.NomadConstants;

/**
 * Tells the other screens that the agreement went through, by a broadcast from the dialog's
 * activity. A failure to send is ignored.
 */
final class SendBroadcastRunnable implements Runnable
{
	private InfoAgreementPhoneAuthDialog owner;

	SendBroadcastRunnable(InfoAgreementPhoneAuthDialog owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		try
		{
			owner.activity.sendBroadcast(new Intent(NomadConstants.ACTION_AGREEMENT_RECEIVED));
		}
		catch (Exception e) { }
	}
}
