/*
 * Holds a request that carries one nickname string after the common header, and converts it to and
 * from binary form. GetLength counts the optional message ID, the header and the nickname. Both
 * Save methods write, and both Load methods read, those items in that same order. Save() sizes its
 * array from GetLength, so a change to one must be mirrored in the other. The sub-message flag
 * controls whether the message ID is written and expected.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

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

public class ReqSetNickname implements IMessage {

	public final static int nMsgID = 101693898;

	public int GetID() { return nMsgID; }

	public String GetName()	{ return "ReqSetNickname"; }

//////////////////////////////////////////////////////
//	변수 선언

	public ReqHeader header = new ReqHeader();

	public String nickname;

//////////////////////////////////////////////////////
//	메시지 처리를 위한 인터페이스

	private boolean bSubMessageFlag = false;

	public ReqSetNickname()	{
		bSubMessageFlag = false;
	}

	/**
	 * Counts the ID only when the flag is false, then the header and the nickname. The nickname is
	 * measured with the same "" argument that SaveString receives.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);

		nLength += Serializer.GetStringLength(nickname, "");


		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream	SaveStream = new DataOutputStream(Stream);
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveString(SaveStream, nickname, "");
	}

	/**
	 * Allocates exactly GetLength bytes and writes the message into them front to back.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer	SaveStream = ByteBuffer.wrap(Stream);
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveString(SaveStream, nickname, "");

		return Stream;
	}

	/**
	 * Reads and checks the ID only when the flag is false. A mismatch throws before the header or
	 * nickname is touched, so both keep their old values.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream	LoadStream = new DataInputStream(Stream);
		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		nickname = Serializer.LoadString(LoadStream, "");
	}

	/**
	 * Returns the bytes consumed from offset. For example, starting at 12 and stopping at position
	 * 40 returns 28. Offsets outside 0 to length-1 are rejected before anything is read.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		if (offset >= Stream.length || offset < 0)
			throw new XDRException("ReqSetNickname.Load() - Invalid value of offset");
		ByteBuffer	LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ReqSetNickname.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		nickname = Serializer.LoadString(LoadStream, "");

		return (LoadStream.position() - offset);
	}

	/**
	 * Whatever value is set here must also be set on the reading side. Otherwise the first four
	 * bytes are read as an ID that was never written, or the ID is left unread.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()	{
		return bSubMessageFlag;
	}	
}
