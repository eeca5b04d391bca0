/*
 * Handles OK on the invite confirmation dialog. It reads the target me2day id and nickname from
 * keyed tags on the row view, sends an invite post through the component's friends provider, and
 * reports the outcome in a new dialog stored in component.dialog. Result code 0 shows success.
 * 1007 clears the stored userId and authToken and offers login through LoginClickListener. Other
 * codes show the result's description, and any exception shows a generic failure message.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixrorio.nomad.me2api.entry.PostResult;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.PreferenceUtil;
import com.ixrorio.nomad.util.StringUtil;

import org.json.JSONObject;

final class InviteClickListener implements DialogInterface.OnClickListener {
	/**
	 * Package-visible so LoginClickListener can reach the activity through it.
	 */
	final AddFriendsMe2DayComponent component;
	private View view;
	
	InviteClickListener(AddFriendsMe2DayComponent component, View view) {
		this.component = component;
		this.view = view;
	}
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		String title;
		String message;
		try{
			// Tag keys are string resource ids looked up by name in the activity's package.
			String nickName = (String) view.getTag(component.activity.getResources().getIdentifier("nomad_friends_msg_add_list_me2daynickname","string",component.activity.getPackageName()));
			String me2dayId = (String) view.getTag(component.activity.getResources().getIdentifier("nomad_friends_msg_add_list_me2dayid","string",component.activity.getPackageName()));

			PostResult res = component.friendsProvider.sendInvitePost(component.activity,component.activity.gameNo,me2dayId, nickName);
			// No result means no dialog at all.
			if(res == null){
				return;
			}else{
				if(res.getResultCode() == 0){
					title = StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_title_alert");
					message =StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_msg_alert_send_me2day_ok");
					AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
					builder.setTitle(title);
					builder.setMessage(message);
					builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(),"nomad_friends_button_ok"), null);
					try{
					component.dialog = builder.show();
					}catch(Exception ex){}
	        		return;
				}else if(res.getResultCode() == 1007){
					// Stored authorization was rejected: clear it and offer to log in again
					PreferenceUtil pu = new PreferenceUtil();
					try{
						String data = pu.getPreference(component.activity);
						JSONObject jo;
						// With nothing stored, a fresh object is created so the cleared fields are
						// still written.
						if(data == null){
							jo = new JSONObject();
						}else{
							jo = new JSONObject(data);
						}
						// Clearing both fields means the rejected token cannot match and be reused
						// on a later resume.
						jo.put("userId", "");
			    		jo.put("authToken","");
			    		pu.setPreference(component.activity, jo.toString());
					}catch(Exception e){}
					title = StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_title_alert");
					message = StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_msg_alert_send_me2day_auth_fail");
					AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
					builder.setTitle(title);
					builder.setMessage(message);
					builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_button_ok"), new LoginClickListener(this));
					builder.setNegativeButton(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_button_cancel"), null);
					component.dialog = builder.show();
					return;
				}else{
					title = StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_title_alert");
					// For any other code the message comes from the result's own description.
					message = res.getDescription().toString();
					AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
					builder.setTitle(title);
					builder.setMessage(message);
					builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
					try{
					component.dialog = builder.show();
					}catch(Exception ex){}
					return;
				}
			}
		} catch (Exception e) {
			Log.e("NOMAD_AddFriendsMe2DayComponent", e.getLocalizedMessage(), e);
			title = StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_title_alert");
			message = StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_msg_alert_send_me2day_fail");
			
			AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setMessage(message);
			builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(),"nomad_friends_button_ok"), null);
			try{
			component.dialog = builder.show();
			}catch(Exception ex){}
			return;
		}
	}
}
