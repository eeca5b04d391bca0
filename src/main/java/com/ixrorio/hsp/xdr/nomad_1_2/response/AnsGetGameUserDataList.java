/*
 * Holds an answer made of a header, a list of long member numbers and a list of user-data strings,
 * and moves it to and from binary through the XDR Serializer. Each list is encoded as an int count
 * followed by its elements, the member numbers first. GetLength must follow exactly the order both
 * Save methods use, since Save() sizes its byte array from it. Both Load overloads read the same
 * sequence back into the two vectors, and every method reads the sub-message flag to decide
 * whether a leading message ID is included.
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

public class AnsGetGameUserDataList implements IMessage {
	public static final int nMsgID = 112558266;

	public AnsHeader header = new AnsHeader();

	/**
	 * Written element by element with Serializer.SaveLong and sized with GetLongLength; its count
	 * is stored apart from gameUserDataList's, and nothing checks that the sizes match.
	 */
	public Vector<Long> memberNoList = new Vector<Long>();

	public Vector<String> gameUserDataList = new Vector<String>();

	private boolean bSubMessageFlag = false;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "AnsGetGameUserDataList";
	}

	/**
	 * With the flag clear, three member numbers and no strings, the total is the ID length, the
	 * header length, 4, three long lengths, and a final 4 for the empty string list's count.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		// Accounts for the element count written through Serializer.SaveInt ahead of the member
		// numbers.
		nLength += 4;

		for (int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i);

			// A null element fails this check as well, so it raises XDRException.
			if (false == (obj instanceof Long)) {
				throw new XDRException(
						"AnsGetGameUserDataList.GetLength() - Invalid element type. Element type must be Long.");
			}

			nLength += Serializer.GetLongLength(((Long) obj).longValue());
		}

		// Count prefix for the string list; it is added even when the list is empty.
		nLength += 4;

		for (int i = 0; i < gameUserDataList.size(); i++) {
			Object obj = gameUserDataList.elementAt(i);

			if (false == (obj instanceof String)) {
				throw new XDRException(
						"AnsGetGameUserDataList.GetLength() - Invalid element type. Element type must be String.");
			}

			nLength += Serializer.GetStringLength((String) obj, "");
		}

		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (false == bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveInt(SaveStream, memberNoList.size());

		for (int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i);

			if (false == (obj instanceof Long)) {
				throw new XDRException(
						"AnsGetGameUserDataList.GetLength() - Invalid element type. Element type must be Long.");
			}

			Serializer.SaveLong(SaveStream, ((Long) obj).longValue());
		}

		Serializer.SaveInt(SaveStream, gameUserDataList.size());

		for (int i = 0; i < gameUserDataList.size(); i++) {
			Object obj = gameUserDataList.elementAt(i);

			if (false == (obj instanceof String)) {
				throw new XDRException(
						"AnsGetGameUserDataList.GetLength() - Invalid element type. Element type must be String.");
			}

			Serializer.SaveString(SaveStream, (String) obj, "");
		}
	}

	/**
	 * GetLength is called first to fix the array size; a wrapped ByteBuffer has fixed capacity, so
	 * writes that run past the computed length throw BufferOverflowException.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte Stream[] = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (false == bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveInt(SaveStream, memberNoList.size());

		for (int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i);

			if (false == (obj instanceof Long)) {
				throw new XDRException(
						"AnsGetGameUserDataList.GetLength() - Invalid element type. Element type must be Long.");
			}

			Serializer.SaveLong(SaveStream, ((Long) obj).longValue());
		}

		Serializer.SaveInt(SaveStream, gameUserDataList.size());

		for (int i = 0; i < gameUserDataList.size(); i++) {
			Object obj = gameUserDataList.elementAt(i);

			if (false == (obj instanceof String)) {
				throw new XDRException(
						"AnsGetGameUserDataList.GetLength() - Invalid element type. Element type must be String.");
			}

			Serializer.SaveString(SaveStream, (String) obj, "");
		}

		return Stream;
	}

	/**
	 * Lists are cleared before reading, so loading into a reused instance replaces old entries. A
	 * count of zero or a negative count leaves the list empty, because the loop body does not run.
	 */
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

		memberNoList.clear();

		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);

		for (int i = 0; i < memberNoList_ItemCount; i++) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			memberNoList.addElement(Item);
		}

		gameUserDataList.clear();

		int gameUserDataList_ItemCount = Serializer.LoadInt(LoadStream);

		for (int i = 0; i < gameUserDataList_ItemCount; i++) {
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			gameUserDataList.addElement(Item);
		}
	}

	/**
	 * Rejects negative offsets and offsets at or past the end, so an empty array always fails. It
	 * returns the bytes read: from offset 4 to a final position of 60, that is 56.
	 */
	public int Load(byte bytes[], int offset) throws IOException, XDRException {
		if (offset >= bytes.length || offset < 0) {
			throw new XDRException(
					"AnsGetGameUserDataList.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(bytes);
		((Buffer) LoadStream).position(offset);

		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();

			if (nMsgID != nTempMsgID) {
				throw new XDRException(
						"AnsGetGameUserDataList.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);

		memberNoList.clear();

		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);

		for (int i = 0; i < memberNoList_ItemCount; i++) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			memberNoList.addElement(Item);
		}

		gameUserDataList.clear();

		int gameUserDataList_ItemCount = Serializer.LoadInt(LoadStream);

		for (int i = 0; i < gameUserDataList_ItemCount; i++) {
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			gameUserDataList.addElement(Item);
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
