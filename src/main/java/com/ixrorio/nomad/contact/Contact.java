/*
 * Mutable holder for one address-book entry: id, display and phonetic names, a phone number, an
 * icon bitmap, a flag, one e-mail and a list of e-mails. ContactsWrapperEmail fills it, and it
 * orders entries by the key stored through setSortKey.
 */
package com.ixrorio.nomad.contact;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Contact {
    /**
     * Starts as an empty string, so getSortId returns non-null unless setSortKey is passed null.
     */
    private String sortId = "";
    private int id;
    private String name;
    private String phoneNum;
    private Bitmap userIcon;
    private boolean onOff;
    private String email;
    private String phoneticName;

    /**
     * Starts as an empty list and setEmailList refuses null, so getEmailList never returns null;
     * the getter hands out the live list, so a caller's changes affect this contact.
     */
    private ArrayList<String> emailList = new ArrayList<String>();

    public int getId() {
        return id;
    }

    public void setSortKey(String sortId) {
        this.sortId = sortId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortId() {
        return sortId;
    }

    public String getName() {
        return name;
    }

    public String getPhoneticName() {
        return phoneticName;
    }

    public void setPhoneticName(String phoneticName) {
        this.phoneticName = phoneticName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public Bitmap getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(Bitmap userIcon) {
        this.userIcon = userIcon;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public String getEmail() {
        return email;
    }

    public ArrayList<String> getEmailList() {
        return emailList;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * A null argument is ignored and the current list is kept; otherwise the given list object
     * itself is stored.
     */
    public void setEmailList(ArrayList<String> emailList) {
        if (emailList != null) {
            this.emailList = emailList;
        }
    }
}
