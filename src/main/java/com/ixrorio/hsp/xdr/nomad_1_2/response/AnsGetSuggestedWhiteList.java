/*
 * Encodes and decodes a response made of an answer header followed by a count-prefixed list of
 * user-info records, through the XDR Serializer. GetLength sizes the encoding so the byte-array
 * Save can allocate its buffer up front. Both Save forms and both Load forms follow the same
 * order: an optional message ID, the header, an int count, then each element. The sub-message flag
 * is shared by every method and drops the leading ID when the message is carried inside another.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

public class AnsGetSuggestedWhiteList implements IMessage {
	/**
	 * Written first and compared on load whenever the sub-message flag is off.
	 */
	public static final int nMsgID = 163043978;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "AnsGetSuggestedWhiteList";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		// Covers the element count that both Save methods write ahead of the list.
		nLength += 4; // sizeof(int32)
		for (int i = 0; i < infoList.size(); i++) {
			Object obj = infoList.elementAt(i);
			// Any element that is not an IMessage stops sizing with an XDRException, and both Save
			// methods reject such elements the same way.
			if (obj instanceof IMessage) {
				IMessage o = (IMessage) obj;

				nLength += Serializer.GetMessageLength(o);
			} else {
				throw new XDRException(
				  "AnsGetSuggestedWhiteList.GetLength() - Invalid element"
				  + " type. Element type must be XDR.IMessage.");
			}
		}

		return nLength;
	}

	public void Save(java.io.OutputStream Stream)
	  throws java.io.IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (!bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveInt(SaveStream, infoList.size());
		for (int i = 0; i < infoList.size(); i++) {
			Object obj = infoList.elementAt(i);
			if (obj instanceof IMessage) {
				IMessage o = (IMessage) obj;

				Serializer.SaveMessage(SaveStream, o);
			} else {
				throw new XDRException(
				  "AnsGetSuggestedWhiteList.GetLength() - Invalid element"
				  + " type. Element type must be XDR.IMessage.");
			}
		}
	}

	public byte[] Save() throws java.io.IOException, XDRException {
		// The buffer takes its size from GetLength, so the writes below must match it in order and
		// size; an empty list with the flag off needs the ID length, the header length and 4.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveInt(SaveStream, infoList.size());
		for (int i = 0; i < infoList.size(); i++) {
			Object obj = infoList.elementAt(i);
			if (obj instanceof IMessage) {
				IMessage o = (IMessage) obj;

				Serializer.SaveMessage(SaveStream, o);
			} else {
				throw new XDRException(
				  "AnsGetSuggestedWhiteList.GetLength() - Invalid element"
				  + " type. Element type must be XDR.IMessage.");
			}
		}
		return Stream;
	}

	public void Load(java.io.InputStream Stream)
	  throws java.io.IOException, XDRException {
		int nTempMsgID;
		DataInputStream LoadStream = new DataInputStream(Stream);

		if (!bSubMessageFlag) {
			nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException(
				  "CLoginReq.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);

		// Clearing first makes Load replace earlier contents instead of appending, and a count of
		// zero leaves the list empty.
		infoList.clear();
		int infoList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i=0; i < infoList_ItemCount; i++) {
			// Every element is decoded into a new UserInfo.
			UserInfo Item = new UserInfo();
			Serializer.LoadMessage(LoadStream, Item);

			infoList.addElement(Item);
		}

	}

	public int Load(byte[] Stream, int offset)
	  throws java.io.IOException, XDRException {
		int nTempMsgID;

		// A negative offset, or one at or past the array end, is rejected before any read.
		if ((offset < Stream.length) && (offset >= 0)) {
			ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
			LoadStream.position(offset);

			if (!bSubMessageFlag) {
				nTempMsgID = LoadStream.getInt();
				if (nMsgID != nTempMsgID) {
					throw new XDRException(
					  "AnsGetSuggestedWhiteList.Load() - Invalid message identifier");
				}
			}

			Serializer.LoadMessage(LoadStream, header);

			infoList.clear();
			int infoList_ItemCount = Serializer.LoadInt(LoadStream);
			for (int i=0; i < infoList_ItemCount; i++) {
				UserInfo Item = new UserInfo();
				Serializer.LoadMessage(LoadStream, Item);

				infoList.addElement(Item);
			}

			// Gives the bytes consumed, so starting at offset 10 and ending at position 58 returns
			// 48, which lets a caller step to whatever follows.
			return (LoadStream.position() - offset);
		} else {
			throw new XDRException(
			  "AnsGetSuggestedWhiteList.Load() - Invalid value of offset");
		}
	}

	public void SetSubMessageFlag(boolean bFlag) {
		bSubMessageFlag = bFlag;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	public AnsHeader header = new AnsHeader();
	public Vector<UserInfo> infoList = new Vector<UserInfo>();

	/**
	 * Starts false, so a message sent on its own carries its ID.
	 */
	private boolean bSubMessageFlag = false;
}
