/*
 * Holds an answer made of a header and one user-data string, encoded and decoded through the XDR
 * Serializer in this order: the message ID (unless the sub-message flag is set), the header, then
 * the string. Save() allocates its array from GetLength, so the two must agree, and both Load
 * overloads read back the same sequence.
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

public class AnsGetGameUserData implements IMessage {
	public static final int nMsgID = 240305642;

	public AnsHeader header = new AnsHeader();

	/**
	 * Null until assigned or loaded; each Load overwrites it with the decoded string.
	 */
	public String gameUserData;

	private boolean bSubMessageFlag = false;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "AnsGetGameUserData";
	}

	/**
	 * Sums the same parts the saves write; with the sub-message flag set, only the header and
	 * string lengths count.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		nLength += Serializer.GetStringLength(gameUserData, "");

		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (false == bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveString(SaveStream, gameUserData, "");
	}

	public byte[] Save() throws IOException, XDRException {
		byte Stream[] = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (false == bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveString(SaveStream, gameUserData, "");

		return Stream;
	}

	/**
	 * The stream overload returns nothing, so a caller that needs the byte count must use the
	 * array overload.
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

		gameUserData = Serializer.LoadString(LoadStream, "");
	}

	/**
	 * Offsets below zero or at or past the array end are rejected before any read. The result is
	 * the final buffer position minus offset, which is the number of bytes this message used.
	 */
	public int Load(byte bytes[], int offset) throws IOException, XDRException {
		if (offset >= bytes.length || offset < 0) {
			throw new XDRException(
					"AnsGetGameUserData.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(bytes);
		((Buffer) LoadStream).position(offset);

		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();

			if (nMsgID != nTempMsgID) {
				throw new XDRException(
						"AnsGetGameUserData.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);

		gameUserData = Serializer.LoadString(LoadStream, "");

		return LoadStream.position() - offset;
	}

	/**
	 * Both ends must use the same setting, because it decides whether a leading ID is written and
	 * expected.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
