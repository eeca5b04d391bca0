/*
 * Abstract base for reading the device address book, with one lazily created shared instance
 * chosen by platform level and locale. Callers get it through getInstance, fetch a cursor with
 * getContactsCursor, then pass that cursor to getPhoneBook or getEncryptPhoneBook. setSelection
 * stores a text filter that the implementation applies.
 */
package com.ixrorio.nomad.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.ixrorio.nomad.util.AppUtil;

import java.util.ArrayList;

/**
 * <p>
 * This class provides a wrapper for the Contacts related APIs which were changed since around Android 2.0
 * </p>
 * 
 *
 */

public abstract class ContactsWrapper {
    private static final String TAG = "NOMAD_ContractWrapper";

    public abstract Cursor getContactsCursor(ContentResolver resolver);

    public abstract ArrayList<Contact> getPhoneBook(Context context, Cursor phoneCursor, int minLength, int maxLength);

    public abstract ArrayList<Contact> getEncryptPhoneBook(Context context, Cursor phoneCursor, int minLength, int maxLength);

    public abstract void setSelection(String text);

    public abstract String getSelection();

    /**
     * Fixed column positions named for content and filter cursors; ContactsWrapperEmail does not
     * use them and looks columns up by name instead.
     */
    public static final int CONTENT_INDEX_ID = 0;
    public static final int CONTENT_INDEX_NAME = 1;
    public static final int CONTENT_INDEX_NUMBER = 2;
    public static final int CONTENT_INDEX_TYPE = 3;
    public static final int FILTER_INDEX_ID = 0;
    public static final int FILTER_INDEX_NAME = 1;
    public static final int FILTER_INDEX_NUMBER = 2;
    public static final int FILTER_INDEX_TYPE = 3;

    private static ContactsWrapper instance = null;

    /**
     * Not synchronized, so concurrent first calls may each build an instance, and the context
     * argument is unused. Below SDK level 5 it returns null, and since null is not cached, the
     * check repeats on every call.
     */
    public static final ContactsWrapper getInstance(Context context) {
        if (instance == null) {
            // Build.VERSION.SDK is a string, so it is parsed. A JP locale selects the e-mail based
            // implementation; any other locale, or an exception inside the try block, selects
            // ContactsWrapperUpperEclair.
            if (Integer.parseInt(Build.VERSION.SDK) < 5) {
                instance = null;
            } else {
                try {
                    String locale = AppUtil.getLocale();
                    if ("JP".equals(locale)) {
                        instance = new ContactsWrapperEmail();
                    } else {
                        instance = new ContactsWrapperUpperEclair();
                    }
                } catch (Exception e) {
                    instance = new ContactsWrapperUpperEclair();
                }
            }
        }
        return instance;
    }

}
