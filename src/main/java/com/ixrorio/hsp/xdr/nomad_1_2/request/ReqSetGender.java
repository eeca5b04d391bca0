/*
 * Represents a request that carries one gender string after the common header, and converts it to
 * and from bytes. GetLength counts the optional message ID, the header and the string. Both Save
 * methods write, and both Load methods read, those same items in that order. Because Save() sizes
 * its array from GetLength, the two must stay in step. Setting the sub-message flag leaves the
 * message ID out of every one of these methods.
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

public class ReqSetGender implements IMessage {

	public final static int nMsgID = 105133674;

	public int GetID() { return nMsgID; }

	public String GetName()	{ return "ReqSetGender"; }

//////////////////////////////////////////////////////
//	변수 선언

	public ReqHeader header = new ReqHeader();

	public String gender;

//////////////////////////////////////////////////////
//	메시지 처리를 위한 인터페이스

	private boolean bSubMessageFlag = false;

	public ReqSetGender()	{
		bSubMessageFlag = false;
	}

	/**
	 * Sizes the optional ID, the header and the string. GetStringLength takes the same "" argument
	 * that SaveString gets, so the count matches the bytes written.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);

		nLength += Serializer.GetStringLength(gender, "");


		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream	SaveStream = new DataOutputStream(Stream);
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveString(SaveStream, gender, "");
	}

	/**
	 * Allocates exactly GetLength bytes and fills them front to back, so the returned array is the
	 * complete message with nothing to trim.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer	SaveStream = ByteBuffer.wrap(Stream);
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveString(SaveStream, gender, "");

		return Stream;
	}

	/**
	 * Checks the message ID before touching any field. On a mismatch it throws, and both the
	 * header and gender keep their previous values.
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

		gender = Serializer.LoadString(LoadStream, "");
	}

	/**
	 * Returns the number of bytes read from offset, for example 20 when reading starts at offset 4
	 * and ends at position 24. An offset equal to or past the array length throws, so an empty
	 * array never parses.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		if (offset >= Stream.length || offset < 0)
			throw new XDRException("ReqSetGender.Load() - Invalid value of offset");
		ByteBuffer	LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ReqSetGender.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		gender = Serializer.LoadString(LoadStream, "");

		return (LoadStream.position() - offset);
	}

	/**
	 * Use the same value when saving and loading, since it decides whether a message ID is
	 * expected first.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()	{
		return bSubMessageFlag;
	}	
}
