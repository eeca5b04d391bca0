/*
 * Holds an answer made of a header and a list of UserBasicProfile entries, each encoded as a
 * nested message through the XDR Serializer. Save(OutputStream) and Save() write the optional
 * message ID, the header, an int count, and then each profile. GetLength sizes exactly that
 * sequence so that Save() can allocate its array. The two Load overloads rebuild the list in the
 * same order, and the sub-message flag, shared by all of them, decides whether the ID is present.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

public class AnsGetGameUserList implements IMessage {
	public static final int nMsgID = 204511050;

	public AnsHeader header = new AnsHeader();

	/**
	 * Entries are nested messages, so they are sized, written and read with the Serializer's
	 * message methods rather than as primitives.
	 */
	public Vector<UserBasicProfile> userProfileList = new Vector<UserBasicProfile>();

	private boolean bSubMessageFlag = false;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "AnsGetGameUserList";
	}

	/**
	 * With the flag clear and two profiles, the total is the ID length, the header length, 4 for
	 * the count, and each profile's own message length.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		nLength += 4;

		for (int i = 0; i < userProfileList.size(); i++) {
			Object obj = userProfileList.elementAt(i);

			// Null entries fail instanceof, so GetLength, and each Save as well, throws
			// XDRException rather than writing a partial list.
			if (false == (obj instanceof IMessage)) {
				throw new XDRException(
						"AnsGetGameUserList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}

			nLength += Serializer.GetMessageLength((IMessage) obj);
		}

		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (false == bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveInt(SaveStream, userProfileList.size());

		for (int i = 0; i < userProfileList.size(); i++) {
			Object obj = userProfileList.elementAt(i);

			if (false == (obj instanceof IMessage)) {
				throw new XDRException(
						"AnsGetGameUserList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}

			Serializer.SaveMessage(SaveStream, (IMessage) obj);
		}
	}

	/**
	 * The array length comes from GetLength, and a wrapped ByteBuffer cannot grow, so the
	 * per-entry sizes must equal what SaveMessage writes.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte Stream[] = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (false == bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveInt(SaveStream, userProfileList.size());

		for (int i = 0; i < userProfileList.size(); i++) {
			Object obj = userProfileList.elementAt(i);

			if (false == (obj instanceof IMessage)) {
				throw new XDRException(
						"AnsGetGameUserList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}

			Serializer.SaveMessage(SaveStream, (IMessage) obj);
		}

		return Stream;
	}

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();

			if (nMsgID != nTempMsgID) {
				throw new XDRException(
						"CLoginReq.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);

		userProfileList.clear();

		int userProfileList_ItemCount = Serializer.LoadInt(LoadStream);

		// A new UserBasicProfile is created for each entry and filled by Serializer.LoadMessage,
		// so loaded entries never reuse the instances cleared above; a count of zero or less
		// leaves the list empty.
		for (int i = 0; i < userProfileList_ItemCount; i++) {
			UserBasicProfile Item = new UserBasicProfile();
			Serializer.LoadMessage(LoadStream, Item);

			userProfileList.addElement(Item);
		}
	}

	/**
	 * Offsets that are negative or at or past the array end are refused before reading. The return
	 * value is the final position minus offset, which is the number of bytes this answer took.
	 */
	public int Load(byte bytes[], int offset) throws IOException, XDRException {
		if (offset >= bytes.length || offset < 0) {
			throw new XDRException(
					"AnsGetGameUserList.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(bytes);
		((Buffer) LoadStream).position(offset);

		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();

			if (nMsgID != nTempMsgID) {
				throw new XDRException(
						"AnsGetGameUserList.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);

		userProfileList.clear();

		int userProfileList_ItemCount = Serializer.LoadInt(LoadStream);

		for (int i = 0; i < userProfileList_ItemCount; i++) {
			UserBasicProfile Item = new UserBasicProfile();
			Serializer.LoadMessage(LoadStream, Item);

			userProfileList.addElement(Item);
		}

		return LoadStream.position() - offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
