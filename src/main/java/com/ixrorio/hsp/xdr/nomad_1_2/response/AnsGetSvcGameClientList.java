/*
 * Encodes and decodes a response that pairs an answer header with a count-prefixed list of
 * game-client records, through the XDR Serializer. GetLength adds up the message ID, header, count
 * and element sizes so that the byte-array Save can allocate exactly that many bytes. The stream
 * and buffer paths of Save and Load share one field order: the ID only when the sub-message flag
 * is off, then the header, then a count and the elements. Load rebuilds the list from the decoded
 * count, and the buffer Load reports how far it read.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

public class AnsGetSvcGameClientList implements IMessage {
	/**
	 * Leads the encoding and must match on load unless the message is nested.
	 */
	public static final int nMsgID = 74600058;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "AnsGetSvcGameClientList";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);

		// Four bytes for the element count written before the list.
		nLength += 4; // sizeof(int32)
		for (int i = 0; i < gameClientList.size(); i++) {
			Object obj = gameClientList.elementAt(i);
			// The list is a raw Vector, so this check is what keeps non-IMessage objects out of
			// the encoding.
			if (obj instanceof IMessage) {
				IMessage o = (IMessage) obj;

				nLength += Serializer.GetMessageLength(o);
			} else {
				throw new XDRException("AnsGetSvcGameClientList.GetLength() - " +
				  "Invalid element type. Element type must be XDR.IMessage.");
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

		Serializer.SaveInt(SaveStream, gameClientList.size());
		for (int i = 0; i < gameClientList.size(); i++) {
			Object obj = gameClientList.elementAt(i);
			if (obj instanceof IMessage) {
				IMessage o = (IMessage) obj;

				Serializer.SaveMessage(SaveStream, o);
			} else {
				throw new XDRException("AnsGetSvcGameClientList.GetLength() - " +
				  "Invalid element type. Element type must be XDR.IMessage.");
			}
		}
	}

	public byte[] Save() throws java.io.IOException, XDRException {
		// Writes below must stay in step with GetLength; a list of two elements with the flag off
		// needs the ID length, the header length, 4, and both element lengths.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveInt(SaveStream, gameClientList.size());
		for (int i = 0; i < gameClientList.size(); i++) {
			Object obj = gameClientList.elementAt(i);
			if (obj instanceof IMessage) {
				IMessage o = (IMessage) obj;

				Serializer.SaveMessage(SaveStream, o);
			} else {
				throw new XDRException("AnsGetSvcGameClientList.GetLength() - " +
				  "Invalid element type. Element type must be XDR.IMessage.");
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

		// Previous contents are dropped, so repeated loads do not accumulate entries.
		gameClientList.clear();
		int gameClientList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i=0; i < gameClientList_ItemCount; i++) {
			// Each decoded element becomes a new GameClient.
			GameClient Item = new GameClient();
			Serializer.LoadMessage(LoadStream, Item);

			gameClientList.addElement(Item);
		}

	}

	public int Load(byte[] Stream, int offset)
	  throws java.io.IOException, XDRException {
		int nTempMsgID;

		// Only offsets from zero up to one less than the array length are accepted.
		if ((offset < Stream.length) && (offset >= 0)) {
			ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
			LoadStream.position(offset);

			if (!bSubMessageFlag) {
				nTempMsgID = LoadStream.getInt();
				if (nMsgID != nTempMsgID) {
					throw new XDRException(
					  "AnsGetSvcGameClientList.Load() - Invalid message identifier");
				}
			}

			Serializer.LoadMessage(LoadStream, header);

			gameClientList.clear();
			int gameClientList_ItemCount = Serializer.LoadInt(LoadStream);
			for (int i=0; i < gameClientList_ItemCount; i++) {
				GameClient Item = new GameClient();
				Serializer.LoadMessage(LoadStream, Item);

				gameClientList.addElement(Item);
			}

			// Returns the count of bytes read from the offset, for example 32 when a load that
			// starts at offset 0 ends at position 32.
			return (LoadStream.position() - offset);
		} else {
			throw new XDRException(
			  "AnsGetSvcGameClientList.Load() - Invalid value of offset");
		}
	}

	public void SetSubMessageFlag(boolean bFlag) {
		bSubMessageFlag = bFlag;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	public AnsHeader header = new AnsHeader();
	/**
	 * Raw Vector holding the game-client records.
	 */
	public java.util.Vector gameClientList = new java.util.Vector();

	/**
	 * When true, the ID is neither written nor read, because the enclosing message carries its
	 * own.
	 */
	private boolean bSubMessageFlag = false;
}
