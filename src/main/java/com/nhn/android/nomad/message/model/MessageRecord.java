/*
 * Mutable holder for one message row. MessageProvider fills the number, members, text, related
 * name, time, mode and admin flag from server message entries. Image, file, output URI, send
 * status and date visibility stay at their defaults unless set through their setters.
 */
package com.nhn.android.nomad.message.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

public class MessageRecord {
	private long messageNo = 0;
	private long sendMemberNo = 0;
	private long receiveMemberNo = 0;
	/**
	 * Starts as an empty string, unlike the other text fields; getAllMessageList fills it with the
	 * entry's related name, while getChattingList leaves it empty.
	 */
	private String receiveMemberNickname = "";
	private Drawable image = null;
	private String subject = null;
	/**
	 * getChattingList copies the server's content type here. getAllMessageList leaves it 0 and
	 * instead swaps non-text content for a placeholder.
	 */
	private int messageType = 0;
	private String message = null;
	private String relatedName = null;
	/**
	 * Server timestamp string, stored as received without parsing.
	 */
	private String time = null;
	/**
	 * getChattingList sets 0 on every record it builds.
	 */
	private int messageMode = 0;
	private int sendStatus = 0;
	private File file = null;
	private boolean dateVisible = false;
	private Uri outputFileUri = null;
	
	/**
	 * Defaults to false; set per record from the response's admin flags.
	 */
	private boolean admin;

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public Uri getOutputFileUri() {
		return outputFileUri;
	}

	public void setOutputFileUri(Uri outputFileUri) {
		this.outputFileUri = outputFileUri;
	}

	public boolean isDateVisible() {
		return dateVisible;
	}

	public void setDateVisible(boolean dateVisible) {
		this.dateVisible = dateVisible;
	}
	
	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
	
	public int getMessageMode() {
		return messageMode;
	}

	public void setMessageMode(int messageMode) {
		this.messageMode = messageMode;
	}

	public long getMessageNo() {
		return messageNo;
	}

	public void setMessageNo(long messageNo) {
		this.messageNo = messageNo;
	}

	public long getSendMemberNo() {
		return sendMemberNo;
	}

	public void setSendMemberNo(long sendMemberNo) {
		this.sendMemberNo = sendMemberNo;
	}

	public long getReceiveMemberNo() {
		return receiveMemberNo;
	}

	public void setReceiveMemberNo(long receiveMemberNo) {
		this.receiveMemberNo = receiveMemberNo;
	}
	
	public String getReceiveMemberNickname() {
		return receiveMemberNickname;
	}

	public void setReceiveMemberNickname(String receiverMemberNickname) {
		this.receiveMemberNickname = receiverMemberNickname;
	}

	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * Accessors spelled Releated read and write the relatedName field.
	 */
	public String getReleatedName() {
		return relatedName;
	}

	public void setReleatedName(String releatedName) {
		this.relatedName = releatedName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
}
