/*
 * Holds an answer made of a header, a list of int game numbers and a list of notify-address
 * strings, and converts it to and from binary through the XDR Serializer. GetLength sizes the
 * encoding so that Save() can allocate an exact byte array. Save(OutputStream) writes the same
 * sequence to a stream, and both Load overloads read it back in the same order: optional message
 * ID, header, an int count plus the ints, then an int count plus the strings. Every one of these
 * methods checks the sub-message flag to decide whether the leading ID is present.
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

public class AnsGetGameNotifyAddress implements IMessage {
	/**
	 * Written first and checked on load whenever the sub-message flag is clear; if the value read
	 * differs, loading stops with XDRException.
	 */
	public static final int nMsgID = 62921994;

	public AnsHeader header = new AnsHeader();

	public Vector<Integer> gameNoList = new Vector<Integer>();

	public Vector<String> gameNotifyAddressList = new Vector<String>();

	/**
	 * When true, the leading message ID is left out of the length, the output and the expected
	 * input, so the writer and the reader must set it the same way.
	 */
	private boolean bSubMessageFlag = false;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "AnsGetGameNotifyAddress";
	}

	/**
	 * Adds sizes in the same order both Save methods write. With the flag clear, two game numbers
	 * and one address, the total is: the ID length, the header length, 4 for the first count, the
	 * lengths of the two ints, 4 for the second count, and the length of the one string.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		// The literal 4 covers the element count that Save writes with Serializer.SaveInt before
		// the game numbers.
		nLength += 4;

		for (int i = 0; i < gameNoList.size(); i++) {
			Object obj = gameNoList.elementAt(i);

			// A null element also fails instanceof, so it raises XDRException instead of being
			// counted.
			if (false == (obj instanceof Integer)) {
				throw new XDRException(
						"AnsGetGameNotifyAddress.GetLength() - Invalid element type. Element type must be Integer.");
			}

			nLength += Serializer.GetIntLength(((Integer) obj).intValue());
		}

		// Second count prefix, for the address list; each list carries its own count, and the two
		// sizes are never compared.
		nLength += 4;

		for (int i = 0; i < gameNotifyAddressList.size(); i++) {
			Object obj = gameNotifyAddressList.elementAt(i);

			if (false == (obj instanceof String)) {
				throw new XDRException(
						"AnsGetGameNotifyAddress.GetLength() - Invalid element type. Element type must be String.");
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

		Serializer.SaveInt(SaveStream, gameNoList.size());

		for (int i = 0; i < gameNoList.size(); i++) {
			Object obj = gameNoList.elementAt(i);

			if (false == (obj instanceof Integer)) {
				throw new XDRException(
						"AnsGetGameNotifyAddress.GetLength() - Invalid element type. Element type must be Integer.");
			}

			Serializer.SaveInt(SaveStream, ((Integer) obj).intValue());
		}

		Serializer.SaveInt(SaveStream, gameNotifyAddressList.size());

		for (int i = 0; i < gameNotifyAddressList.size(); i++) {
			Object obj = gameNotifyAddressList.elementAt(i);

			if (false == (obj instanceof String)) {
				throw new XDRException(
						"AnsGetGameNotifyAddress.GetLength() - Invalid element type. Element type must be String.");
			}

			Serializer.SaveString(SaveStream, (String) obj, "");
		}
	}

	/**
	 * The array is sized by GetLength before any write, so a change to the field order here must
	 * also be made there. A wrapped ByteBuffer cannot grow and throws BufferOverflowException on a
	 * write past its end. A default ByteBuffer and DataOutputStream are both big-endian, so both
	 * Save paths produce the same bytes.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte Stream[] = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (false == bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveInt(SaveStream, gameNoList.size());

		for (int i = 0; i < gameNoList.size(); i++) {
			Object obj = gameNoList.elementAt(i);

			if (false == (obj instanceof Integer)) {
				throw new XDRException(
						"AnsGetGameNotifyAddress.GetLength() - Invalid element type. Element type must be Integer.");
			}

			Serializer.SaveInt(SaveStream, ((Integer) obj).intValue());
		}

		Serializer.SaveInt(SaveStream, gameNotifyAddressList.size());

		for (int i = 0; i < gameNotifyAddressList.size(); i++) {
			Object obj = gameNotifyAddressList.elementAt(i);

			if (false == (obj instanceof String)) {
				throw new XDRException(
						"AnsGetGameNotifyAddress.GetLength() - Invalid element type. Element type must be String.");
			}

			Serializer.SaveString(SaveStream, (String) obj, "");
		}

		return Stream;
	}

	/**
	 * Reads fields in write order. Each list is cleared first, so reloading replaces its contents
	 * rather than appending to them, and a count of zero or less leaves the list empty because the
	 * loop body never runs.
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

		gameNoList.clear();

		int gameNoList_ItemCount = Serializer.LoadInt(LoadStream);

		for (int i = 0; i < gameNoList_ItemCount; i++) {
			Integer Item = new Integer(Serializer.LoadInt(LoadStream));
			gameNoList.addElement(Item);
		}

		gameNotifyAddressList.clear();

		int gameNotifyAddressList_ItemCount = Serializer.LoadInt(LoadStream);

		for (int i = 0; i < gameNotifyAddressList_ItemCount; i++) {
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			gameNotifyAddressList.addElement(Item);
		}
	}

	/**
	 * Rejects negative offsets and any offset at or past the array end, which includes every empty
	 * array. Returns the bytes consumed: starting at offset 8 and ending at position 40 gives 32,
	 * which lets a caller step to whatever follows in the array.
	 */
	public int Load(byte bytes[], int offset) throws IOException, XDRException {
		if (offset >= bytes.length || offset < 0) {
			throw new XDRException(
					"AnsGetGameNotifyAddress.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(bytes);
		((Buffer) LoadStream).position(offset);

		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();

			if (nMsgID != nTempMsgID) {
				throw new XDRException(
						"AnsGetGameNotifyAddress.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);

		gameNoList.clear();

		int gameNoList_ItemCount = Serializer.LoadInt(LoadStream);

		for (int i = 0; i < gameNoList_ItemCount; i++) {
			Integer Item = new Integer(Serializer.LoadInt(LoadStream));
			gameNoList.addElement(Item);
		}

		gameNotifyAddressList.clear();

		int gameNotifyAddressList_ItemCount = Serializer.LoadInt(LoadStream);

		for (int i = 0; i < gameNotifyAddressList_ItemCount; i++) {
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			gameNotifyAddressList.addElement(Item);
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
