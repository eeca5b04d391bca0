/*
 * Builds a contact list limited to address-book entries that have an e-mail address, with optional
 * filtering by name. getContactsCursor must run first: it stores the ContentResolver that
 * getPhoneBook later uses to query phone and structured-name rows, and it returns the e-mail
 * cursor that getPhoneBook consumes and closes. getPhoneBook joins the three row sets by contact
 * id, builds Contact objects with photos, e-mail lists, phonetic names and sort keys, then
 * concatenates groups that JapaneseUtils decides. The selection set through setSelection is
 * matched against display and phonetic names.
 */
package com.ixrorio.nomad.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.ixrorio.nomad.util.JapaneseUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * This class provides a wrapper for the Contacts related APIs which were changed since around Android 2.0.
 * 
 */

public class ContactsWrapperEmail extends ContactsWrapper {

    private static final String TAG2 = "ContactsWrapperEmail";
    private ContentResolver resolver;
    private Uri uri;
    private String selection = null;

    @Override
    public Cursor getContactsCursor(ContentResolver resolver) {
        // Kept for getPhoneBook, which issues its phone and name queries through this resolver;
        // calling getPhoneBook before this leaves it null.
        this.resolver = resolver;

        // query all e-mail data rows
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, "mimetype = ?", new String[] { "vnd.android.cursor.item/email_v2" }, null);
        return cursor;
    }

    /**
     * The context, minLength and maxLength arguments are unused here; the phone filter below uses
     * a fixed length of 11 instead.
     */
    @Override
    public ArrayList<Contact> getPhoneBook(Context context, Cursor emailCursor, int minLength, int maxLength) {
        // Maps contact id to one address, so when a contact has several, the row read last wins.
        // emailArray keeps every row so that the full list can be rebuilt for each contact.
        HashMap<String, String> emailHash = new HashMap<String, String>();
        ArrayList<EmailEntry> emailArray = new ArrayList<EmailEntry>();
        while (emailCursor.moveToNext()) {
            emailHash.put(emailCursor.getString(emailCursor.getColumnIndex("contact_id")), emailCursor.getString(emailCursor.getColumnIndex("data1")));

            String contactId1 = emailCursor.getString(emailCursor.getColumnIndex("contact_id"));
            String data1 = emailCursor.getString(emailCursor.getColumnIndex("data1"));
            emailArray.add(new EmailEntry(contactId1, data1));
            Log.d("ContactsWrapperEmail", "mail contactId : " + contactId1 + ", data1 : " + data1);
        }
        // The caller's cursor is closed here, so it cannot be reused after this call.
        emailCursor.close();

        // Keyed the same way as emailHash: one number per contact, and the row read last wins.
        HashMap<String, String> phoneHash = new HashMap<String, String>();
        Cursor phoneCursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, "mimetype = ?", new String[] { "vnd.android.cursor.item/phone_v2" }, null);
        while (phoneCursor.moveToNext()) {
            phoneHash.put(phoneCursor.getString(phoneCursor.getColumnIndex("contact_id")), phoneCursor.getString(phoneCursor.getColumnIndex("data1")));
            Log.d("ContactsWrapperEmail", "phone contactId : " + phoneCursor.getString(phoneCursor.getColumnIndex("contact_id")) + ", data1 : " + phoneCursor.getString(phoneCursor.getColumnIndex("data1")));
        }
        phoneCursor.close();

        // Name rows drive the loop. A contact appears only if it has a name row and an entry in
        // emailHash, and it appears once for each such name row.
        Cursor nameCursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, "mimetype = ?", new String[] { "vnd.android.cursor.item/name" }, null);

        String hangule1 = null;
        ArrayList<Contact> list = new ArrayList<Contact>();
        try {
        while (nameCursor.moveToNext()) {
            String string2;
            String contactId2 = nameCursor.getString(nameCursor.getColumnIndex("contact_id"));
            String display_name = nameCursor.getString(nameCursor.getColumnIndex("display_name"));
            String phonetic_family_name = nameCursor.getString(nameCursor.getColumnIndex("data9"));
            String phonetic_given_name = nameCursor.getString(nameCursor.getColumnIndex("data7"));
            // With no selection every row matches. Otherwise the selection must occur as a
            // substring of the display name or of the family and given phonetic names joined with
            // no separator; for example, family "ya" plus given "mada" gives "yamada", which
            // matches "amada".
            boolean bSelectFind = false;
            if (selection != null) {
                if (display_name.indexOf(selection) != -1) {
                    bSelectFind = true;
                }
                String tempSelection = "";
                if (phonetic_family_name != null) {
                    tempSelection = tempSelection + phonetic_family_name;
                }
                if (phonetic_given_name != null) {
                    tempSelection = tempSelection + phonetic_given_name;
                }
                if (tempSelection.indexOf(selection) != -1) {
                    bSelectFind = true;
                }
            } else {
                bSelectFind = true;
            }

            // Despite its name, this holds the e-mail from emailHash; rows without one are skipped
            // before any photo is decoded.
            String phone = emailHash.get(contactId2);
            if (phone == null || bSelectFind == false) {
                continue;
            }
            // Integer.parseInt throws NumberFormatException on a non-numeric id, which ends the
            // whole method once the finally block closes nameCursor.
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Integer.parseInt(contactId2));
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
            Bitmap bitmapDecode = BitmapFactory.decodeStream(input);
            Contact contact = new Contact();
            contact.setId(Integer.parseInt(contactId2));
            contact.setName(display_name);
            contact.setEmail(phone);
            ArrayList<String> listEmail = new ArrayList<String>();
            // Scans every e-mail row for each contact, so the cost grows with the number of
            // contacts times the number of e-mail rows.
            for (int i = 0; i != emailArray.size(); ++i) {
                if (contactId2.equals(emailArray.get(i).getContactId())) {
                    String strEmail = emailArray.get(i).getData();
                    // Addresses longer than 24 characters get a newline after the 24th character;
                    // for example, a 30-character address becomes 24 characters, a line break,
                    // then 6. Longer addresses still break only once.
                    if (strEmail.length() > 24) {
                        String firstEmail = strEmail.substring(0, 24);
                        String secondEmail = strEmail.substring(24, strEmail.length());
                        strEmail = firstEmail + "\n" + secondEmail;
                    }
                    listEmail.add(strEmail);
                }
            }
            contact.setEmailList(listEmail);
            contact.setUserIcon(bitmapDecode);

            // Joins the family and given phonetic names in that order, skipping nulls, so a
            // contact with neither gets an empty string; JapaneseUtils derives the sort key from
            // this and the display name.
            hangule1 = "";
            if (phonetic_family_name != null) {
                hangule1 = hangule1 + phonetic_family_name;
            }
            if (phonetic_given_name != null) {
                hangule1 = hangule1 + phonetic_given_name;
            }

            contact.setPhoneticName(hangule1);
            contact.setSortKey(JapaneseUtils.getSortKey(display_name, hangule1));

            // Hyphens are stripped before the length check, so a 13-character number with two
            // hyphens becomes 11 digits and is kept; any other length leaves the contact's phone
            // number null.
            string2 = phoneHash.get(contactId2);
            if (string2 != null) {
                string2 = string2.replaceAll("-", "");
            }
            if (string2 != null && string2.length() == 11) {
                contact.setPhoneNum(string2);
            }
            Log.d("ContactsWrapperEmail", "contactId : " + contactId2 + ", DISPLAY_NAME : " + display_name + ", phonetic_family_name : " + phonetic_family_name + ", phonetic_given_name : "
                    + phonetic_given_name + ", phone :" + string2);
            list.add(contact);
        }
        } finally {
            // Closes the name cursor even when building a contact throws.
            nameCursor.close();
        }
        phoneHash.clear();
        emailHash.clear();

        // Each group is filled by its own pass over list. A contact enters the Japanese group when
        // isHiragana does not return "#", the English group when getEnChar on the sort key's first
        // byte does not return "#", and the last group only when both return "#".
        ArrayList<Contact> contactsJp = new ArrayList<Contact>();
        ArrayList<Contact> contactsEn = new ArrayList<Contact>();
        ArrayList<Contact> contactsEtc = new ArrayList<Contact>();

        for (Contact user : list) {
            if (!JapaneseUtils.isHiragana(user.getSortId()).equalsIgnoreCase("#")) {
                contactsJp.add(user);
            }
        }

        for (Contact user : list) {
            if (!JapaneseUtils.getEnChar(user.getSortId().getBytes()[0]).equalsIgnoreCase("#")) {
                contactsEn.add(user);
            }
        }

        for (Contact user : list) {
            String sortID = user.getSortId();

            if (JapaneseUtils.getEnChar(sortID.getBytes()[0]).equalsIgnoreCase("#") && JapaneseUtils.isHiragana(sortID).equalsIgnoreCase("#")) {
                contactsEtc.add(user);
            }
        }

        // Only the first two groups are sorted, and the last group keeps the order of the name
        // rows. The comparator uses String.compareTo on sort keys, which orders by UTF-16 code
        // unit.
        Comparator<Contact> comparator = new SortIdComparator();
        Collections.sort(contactsJp, comparator);
        Collections.sort(contactsEn, comparator);

        // list is reused as the result: it is cleared, then refilled in group order.
        list.clear();

        for (Contact user : contactsJp) {
            list.add(user);
        }
        for (Contact user : contactsEn) {
            list.add(user);
        }
        for (Contact user : contactsEtc) {
            list.add(user);
        }

        return list;
    }

    /**
     * Holds one e-mail data row, so that every address of a contact can be collected.
     */
    final class EmailEntry {
        private String contactId = null;
        private String data = null;

        public EmailEntry(String contactId, String data) {
            this.contactId = contactId;
            this.data = data;
        }

        public final String getContactId() {
            return contactId;
        }

        public final String getData() {
            return data;
        }

    }

    /**
     * This is a raw Comparator, so the casts throw ClassCastException for any element that is not
     * a Contact.
     */
    final class SortIdComparator implements Comparator {
        public final int compare(Object a, Object b) {
            return compareSortIds((Contact) a, (Contact) b);
        }

        private int compareSortIds(Contact role1, Contact role2) {
            return role1.getSortId().compareTo(role2.getSortId());
        }
    }

    @Override
    public String getSelection() {
        return selection;
    }

    /**
     * The value is stored per instance, and getInstance hands out a shared instance, so a
     * selection set by one caller filters every later getPhoneBook call until it is set to null.
     */
    @Override
    public void setSelection(String text) {
        selection = text;
    }

    /**
     * Returns a new empty list without reading or closing the given cursor; all the arguments are
     * unused.
     */
    @Override
    public ArrayList<Contact> getEncryptPhoneBook(Context context, Cursor phoneCursor, int minLength, int maxLength) {
        return new ArrayList<Contact>();
    }

}
