/*
 * Binds Contact items to phone-book rows that are grouped under section headers. The header letter
 * is the first character of HangulUtils' initial-sound form of the name. It is shown at position 0
 * and wherever it differs from the previous contact's, so the list must already be sorted for the
 * groups to be contiguous. Each row also shows the name and either a rounded user icon or a
 * default drawable.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.util.HangulUtils;
import com.ixrorio.nomad.util.LayoutUtil;

import java.util.ArrayList;

public class PhoneBookAdapter extends ArrayAdapter<Contact> {
    private Context context = null;
    private ArrayList<Contact> contacts = null;

	public PhoneBookAdapter(Context context, int textViewResourceId, ArrayList<Contact> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.contacts = objects;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Only a null convertView is inflated; a reused row keeps its old content when the contact
        // is null.
        if (v == null) {
        	LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	v = vi.inflate( context.getResources().getIdentifier("nomad_myinfo_phonebook" , "layout", context.getPackageName()), null);
        }

        Contact contact = contacts.get(position);
        if(contact != null){
            TextView nomadMyInfoUserRealName = (TextView) v.findViewWithTag("nomadMyInfoUserRealName");
            ImageView userProfilePhoto = (ImageView) v.findViewWithTag("nomadMyInfoUserProfilePhoto");
                    
            String name = contact.getName();
            //이름변환
            String title = HangulUtils.getHangulInitialSound(name).substring(0, 1);
            
            //첫번째 아이나 값이 다르면 셋팅한다.
            if (position == 0) {
                ((TextView) v.findViewWithTag("nomadMyInfoNameTitle")).setText(title);
                ((RelativeLayout) v.findViewWithTag("nomadMyInfoComponentNameTitle")).setVisibility(View.VISIBLE);
            }
            //이전것과 다를 경우
            else {
                title = HangulUtils.getHangulInitialSound(name).substring(0, 1);
            
                String prevName = contacts.get(position-1).getName();
                String prevTitle = HangulUtils.getHangulInitialSound(prevName).substring(0, 1);
                
                if (!prevTitle.equals(title)) {
        			((TextView) v.findViewWithTag("nomadMyInfoNameTitle")).setText(title);
                    ((RelativeLayout) v.findViewWithTag("nomadMyInfoComponentNameTitle")).setVisibility(View.VISIBLE);
                }
                else {
                    ((RelativeLayout) v.findViewWithTag("nomadMyInfoComponentNameTitle")).setVisibility(View.GONE);
                }
            }
            
            
            nomadMyInfoUserRealName.setText(contact.getName()); 
                       
            // A null icon gets the default profile drawable; otherwise LayoutUtil rounds the icon
            // before it is displayed.
            if(contact.getUserIcon() == null){
            	userProfilePhoto.setImageResource(getContext().getResources().getIdentifier("nomad_profile_100_05" , "drawable", getContext().getPackageName()));
            }
            else{
            	userProfilePhoto.setImageDrawable(LayoutUtil.getRoundPicture(contact.getUserIcon()));
            }                
        } 
        return v;
    }
}
