/*
 * Binds a list of contacts to rows that show name, email and photo, with a section header above
 * each row whose sortId differs from the row before it. getView reuses a recycled view or inflates
 * the row layout looked up by name, then finds each child view by tag. The header choice reads the
 * previous list entry, so it depends on list order and not on which rows were bound earlier.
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
import com.ixrorio.nomad.util.LayoutUtil;

import java.util.ArrayList;

/**
 * Like PhoneBookAdapter, but groups are keyed by each contact's sortId and rows also show the
 * email address.
 */
public class PhoneBookEmailAdapter extends ArrayAdapter<Contact> {
    private Context context = null;
    /**
     * The list given to the constructor; getView reads it at position and at position - 1 for the
     * header check.
     */
    private ArrayList<Contact> contacts = null;

	public PhoneBookEmailAdapter(Context context, int textViewResourceId, ArrayList<Contact> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.contacts = objects;
	}
	
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row keeps its old text and header state, so every non-null branch below
            // sets header visibility again.
            if (v == null) {
            	LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	v = vi.inflate( context.getResources().getIdentifier("nomad_myinfo_phonebook_email" , "layout", context.getPackageName()), null);
            }
            
            Contact contact = contacts.get(position);
            // A null contact leaves the view as inflated or recycled, still showing whatever it
            // showed before.
            if(contact != null){
                TextView nomadMyInfoUserRealName = (TextView) v.findViewWithTag("nomadMyInfoUserRealName");
                TextView nomadMyInfoUserEmail = (TextView) v.findViewWithTag("nomadMyInfoUserEmail");
                ImageView userProfilePhoto = (ImageView) v.findViewWithTag("nomadMyInfoUserProfilePhoto");

                contact.getName();
                
    			// The first row always shows a header with its own sortId.
    			if (position == 0) {

                    ((TextView) v.findViewWithTag("nomadMyInfoNameTitle")).setText(contact.getSortId());
                    
                    ((RelativeLayout) v
                            .findViewWithTag("nomadMyInfoComponentNameTitle")).setVisibility(View.VISIBLE);
    			} else {
    				// Example: sortIds "A", "A", "B" give headers at rows 0 and 2, and row 1 hides
    				// its header because it equals row 0.
    				String sortId = contact.getSortId();
    				String prevSortId = "";
				    prevSortId = contacts.get(position - 1).getSortId();
					// The list must be ordered by sortId so each group gets one header. The
					// previous row's sortId must not be null.
					if (!prevSortId.equals(sortId)) {
						((TextView) v.findViewWithTag("nomadMyInfoNameTitle"))
								.setText(sortId);
						((RelativeLayout) v
								.findViewWithTag("nomadMyInfoComponentNameTitle"))
								.setVisibility(View.VISIBLE);
					} else {
						((RelativeLayout) v
								.findViewWithTag("nomadMyInfoComponentNameTitle"))
								.setVisibility(View.GONE);
					}
				}

                nomadMyInfoUserRealName.setText(contact.getName());                   
                // The email is shown as stored, with no formatting.
                nomadMyInfoUserEmail.setText(contact.getEmail());                   
                // Contacts without an icon get the default profile drawable. Others get their icon
                // rounded.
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
