/*
 * Reads mobile-number rows from the ContactsContract phone table and turns them into Contact
 * objects with a name, a dash-free number and a photo. getContactsCursor runs the query and stores
 * the resolver that both list builders later use to open photos, so it must be called first.
 * getPhoneBook keeps the number as text. getEncryptPhoneBook stores EncryptUtil's integer result
 * as a decimal string. Both skip rows whose display name is null.
 */
package com.ixrorio.nomad.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import com.ixrorio.hsp.util.android.EncryptUtil;

import java.util.ArrayList;

public class ContactsWrapperUpperEclair extends ContactsWrapper {
	
	/**
	 * Column order matters: the list builders look up columns by PROJECTION index 0 to 3.
	 */
	private static final String[] PROJECTION = new String[] {
		BaseColumns._ID,
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
	    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
	    ContactsContract.CommonDataKinds.Phone.NUMBER,
	    ContactsContract.CommonDataKinds.Phone.TYPE,
	    ContactsContract.CommonDataKinds.Phone.PHOTO_ID
	};
	
	/**
	 * Starred contacts come first, then names from A to Z, and one person's numbers are ordered by
	 * type.
	 */
	private static final String SORT_ORDER = ContactsContract.CommonDataKinds.Phone.STARRED + " DESC, " +
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC, " +
        ContactsContract.CommonDataKinds.Phone.TYPE;
	
	private ContentResolver contentResolver;
	
	private Uri contactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	
	/**
	 * The default filter keeps only mobile numbers. setSelection replaces it, and the next
	 * getContactsCursor call uses the new value.
	 */
	private String selection = ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
	
	@Override
	public Cursor getContactsCursor(ContentResolver contentResolver) {
		// Stored so the list builders can open contact photos with the same resolver.
		this.contentResolver	= contentResolver;
		Cursor p		= contentResolver.query(contactsUri, PROJECTION, selection, null, SORT_ORDER);
		return p;
	}
	
	@Override
	public ArrayList<Contact> getPhoneBook(Context pContext, Cursor c, int currentRawCount, int listFetchCount) {
		
		ArrayList<Contact> userList = new ArrayList<Contact>();
		
	    // A cursor already past its end gives an empty list. Otherwise moveToNext walks the rows
	    // after the current position, so a fresh cursor starts at its first row.
	    if(!c.isAfterLast()) {
	    	final int idColumnIndex			= c.getColumnIndex(PROJECTION[0]);
	    	final int contactIdColumnIndex	= c.getColumnIndex(PROJECTION[1]);
	    	final int nameColumnIndex		= c.getColumnIndex(PROJECTION[2]);
	    	final int phoneColumnIndex		= c.getColumnIndex(PROJECTION[3]);
	    	
	    	while(c.moveToNext()){
	    		int id		= c.getInt(idColumnIndex);
	    		int contactId	= c.getInt(contactIdColumnIndex);
	    		String name	= c.getString(nameColumnIndex);
	    		String phoneNum	= c.getString(phoneColumnIndex);
	    		// Every dash is removed, e.g. "555-0100" becomes "5550100". A null number stays
	    		// null.
	    		if(phoneNum != null)
	    			phoneNum = phoneNum.replaceAll("-", "");
	    		
				// The photo is looked up by the aggregate contact id, not by the data-row id.
				Uri photoUri	= ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
				Bitmap photo	= BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, photoUri)); 

		    	if(name != null) {
		    		Contact newUser = new Contact();
		    		// The id saved is the phone data-row id, so one person with two mobile numbers
		    		// gives two Contacts with different ids.
		    		newUser.setId(id);
					newUser.setName(name);
					newUser.setPhoneNum(phoneNum);
					newUser.setUserIcon(photo);
					
					userList.add(newUser);
				}
	    	}
		}
		
		return userList;
	}

	@Override
	public ArrayList<Contact> getEncryptPhoneBook(Context pContext,
			Cursor c, int currentRawCount, int listFetchCount) {
		
		ArrayList<Contact> userList = new ArrayList<Contact>();
		
	    if(!c.isAfterLast()) {
	    	final int idColumnIndex			= c.getColumnIndex(PROJECTION[0]);
	    	final int contactIdColumnIndex	= c.getColumnIndex(PROJECTION[1]);
	    	final int nameColumnIndex		= c.getColumnIndex(PROJECTION[2]);
	    	final int phoneColumnIndex		= c.getColumnIndex(PROJECTION[3]);
	    	
	    	while(c.moveToNext()){
	    		int id		= c.getInt(idColumnIndex);
	    		int contactId	= c.getInt(contactIdColumnIndex);
	    		String name	= c.getString(nameColumnIndex);
	    		String phoneNum	= c.getString(phoneColumnIndex);
	    		if(phoneNum != null)
	    			phoneNum = phoneNum.replaceAll("-", "");
	    		
				Uri photoUri	= ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
				Bitmap photo	= BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, photoUri)); 

		    	if(name != null) {
		    		Contact newUser = new Contact();
		    		newUser.setId(id);
					newUser.setName(name);
					// Same as getPhoneBook, except the number is replaced by
					// EncryptUtil.encryptPhoneNumberToInt's result written as a decimal string.
					newUser.setPhoneNum(String.valueOf(EncryptUtil.encryptPhoneNumberToInt(phoneNum)));
					newUser.setUserIcon(photo);
					
					userList.add(newUser);
				}
	    	}
		}
		
		return userList;
	}

	@Override
	public String getSelection() {
		return selection;
	}

	@Override
	public void setSelection(String selection) {
		this.selection = selection;		
	}

}
