/*
 * Reads device contacts through the shared ContactsWrapper instance and keeps static flags about
 * whether the server allows phone-book use for a member. Each lookup follows the same steps: build
 * a selection string, set it on the wrapper, open a cursor, let getPhoneBook turn the rows into
 * Contact objects, then close the cursor. Outside the "JP" locale every selection also requires
 * data2 = 2. The static flags load, loadCheck and agreementCheck are shared by all instances, and
 * release() clears the first two when DataModifyChecker handles a new login. Only the paged
 * getContact(Context) uses the per-instance offset.
 */
package com.ixrorio.nomad.provider;

import android.content.Context;
import android.database.Cursor;

import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.contact.ContactsWrapper;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;

import java.util.ArrayList;

public class ContactProvider {

    /**
     * log tag
     */
    private static final String LOG_TAG = "NOMAD_ContactProvider";

    /**
     * Page size
     */
    private static final int PAGE_SIZE = 25;

    /**
     * Passed as the last argument of every getPhoneBook call in this class, next to the start
     * offset.
     */
    private static final int MAX_CONTACT_COUNT = 1000;

    /**
     * Contact wrapper object
     */
    private ContactsWrapper contactsWrapper = null;

    /**
     * Next contact offset
     */
    private int nextContactOffset = 1;

    /** contact cursor */

    private Cursor contactsCursor = null;

    /** contact load Check */
    private static  boolean loadCheck = false;

    /** 연락처 load Check */
    private static  boolean load = false;

    /** 연락처 동의 Check */
    private static  boolean agreementCheck = false;

    public ContactProvider() {
    }

    /**
     * Name search. Any exception is logged and not rethrown, so callers get an empty list when the
     * query did not complete.
     */
    public ArrayList<Contact> getContact(Context context, String contactName) {

        ArrayList<Contact> phoneBook = new ArrayList<Contact>();

        try {

            if(contactName != null){
                // Removing single quotes keeps the name from ending the quoted LIKE literal early;
                // "O'Neil" is searched as "ONeil".
                contactName = contactName.replaceAll("\'", "");
            }

            String selection = contactName;
            // Outside "JP", a name of "kim" gives: data2 = 2 AND display_name like '%kim%'. In
            // "JP" the selection is left as the stripped name itself.
            if(!"JP".equals(AppUtil.getLocale())) {
                selection = "data2 = 2 AND display_name like '%" + contactName+"%'";
            }
            // The wrapper is shared, so setSelection changes the filter for the next
            // getContactsCursor call. The set, open and read steps must run in this order.
            contactsWrapper = ContactsWrapper.getInstance(context);
            if (contactsWrapper != null) {

                contactsWrapper.setSelection(selection);

                contactsCursor = contactsWrapper.getContactsCursor(context.getContentResolver());

                // Always starts at offset 1, so this search ignores and does not move
                // nextContactOffset.
                phoneBook = contactsWrapper.getPhoneBook(context, contactsCursor, 1, MAX_CONTACT_COUNT);

                contactsCursor.close();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }
        return phoneBook;
    }

    public ArrayList<Contact> getContact(Context context, long phoneNum) {

        ArrayList<Contact> phoneBook = new ArrayList<Contact>();

        try {

            // The number is appended unquoted, so 1012345678 gives "data2 = 2 AND data1 =
            // 1012345678". This is the only method that applies data2 = 2 in every locale.
            String selection = "data2 = 2 AND data1 = "+phoneNum;
            contactsWrapper = ContactsWrapper.getInstance(context);
            if (contactsWrapper != null) {

                contactsWrapper.setSelection(selection);

                contactsCursor = contactsWrapper.getContactsCursor(context.getContentResolver());

                phoneBook = contactsWrapper.getPhoneBook(context, contactsCursor, 1, MAX_CONTACT_COUNT);

                contactsCursor.close();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }
        return phoneBook;
    }

    /**
     * Loads the whole filtered phone book and returns the first Contact whose getPhoneNum() string
     * equals phoneNum. It returns null when nothing matches, when there is no wrapper, or when an
     * exception is logged.
     */
    public Contact getEncryptContact(Context context, String phoneNum) {

        ArrayList<Contact> phoneBook = new ArrayList<Contact>();

        try {

            String selection = null;
            if(!"JP".equals(AppUtil.getLocale())) {
                selection = "data2 = 2";
            }
            contactsWrapper = ContactsWrapper.getInstance(context);
            if (contactsWrapper != null) {

                contactsWrapper.setSelection(selection);

                contactsCursor = contactsWrapper.getContactsCursor(context.getContentResolver());

                phoneBook = contactsWrapper.getPhoneBook(context, contactsCursor, 1, MAX_CONTACT_COUNT);

                contactsCursor.close();

                if(phoneBook != null){
                    for (Contact per : phoneBook) {

                        if(per.getPhoneNum() != null && per.getPhoneNum().equals(String.valueOf(phoneNum)))
                        {
                            return per;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * 연락처 리스트를 반환한다.
     */
    public ArrayList<Contact> getContact(Context context) {

        ArrayList<Contact> phoneBook = new ArrayList<Contact>();

        try {

            String selection = null;
            if(!"JP".equals(AppUtil.getLocale())) {
                selection = "data2 = 2";
            }
            contactsWrapper = ContactsWrapper.getInstance(context);
            if (contactsWrapper != null) {

                contactsWrapper.setSelection(selection);

                contactsCursor = contactsWrapper.getContactsCursor(context.getContentResolver());

                // Paged read. The offset moves forward by the number of contacts returned, so
                // repeated calls on one instance continue where the last one stopped: first from
                // 1, then from 1 + n. A new ContactProvider starts again at 1.
                phoneBook = contactsWrapper.getPhoneBook(context, contactsCursor, nextContactOffset, MAX_CONTACT_COUNT);

                nextContactOffset += phoneBook.size();

                contactsCursor.close();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }
        return phoneBook;
    }

    /**
     * Same filter as the paged read, but always from offset 1 and with no try block. Wrapper and
     * cursor exceptions therefore reach the caller, such as LoadContact.
     */
    public ArrayList<Contact> getAllContact(Context context) {

        ArrayList<Contact> phoneBook = new ArrayList<Contact>();

        String selection = null;
        if(!"JP".equals(AppUtil.getLocale())) {
            selection = "data2 = 2";
        }
        contactsWrapper = ContactsWrapper.getInstance(context);
        if (contactsWrapper != null) {

            contactsWrapper.setSelection(selection);

            contactsCursor = contactsWrapper.getContactsCursor(context.getContentResolver());

            phoneBook = contactsWrapper.getPhoneBook(context, contactsCursor, 1, MAX_CONTACT_COUNT);

            contactsCursor.close();
        }
        return phoneBook;
    }

    /**
     * 서버로 부터 memberNo의 연락처 정보 제공 여부를 살펴본다.
     */
    public boolean getIsContactLoad(int gameNo, long memberNo) {

        try {
            // Stores the server's phone-book answer in the static load flag and sets loadCheck. On
            // an exception load becomes false and loadCheck keeps its earlier value.
            UserProfileProvider uProvider = new UserProfileProvider();
            load = uProvider.isAllowPhoneBook(gameNo,memberNo);
            loadCheck = true;
        }
        catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            load = false;
        }
        return load;
    }

    public static boolean isLoadCheck() {
        return loadCheck;
    }

    public static boolean isLoad() {
        return load;
    }

    public static void setLoadCheck(boolean loadCheck) {
        ContactProvider.loadCheck = loadCheck;
    }

    public static void setLoad(boolean load) {
        ContactProvider.load = load;
    }

    public static boolean isAgreementCheck() {
        return agreementCheck;
    }

    public static void setAgreementCheck(boolean agreementCheck) {
        ContactProvider.agreementCheck = agreementCheck;
    }

    /**
     * Resets load and loadCheck only; agreementCheck keeps its value across a new login.
     */
    public static void release() {
        load = false;
        loadCheck = false;
    }

}
