/*
 * Models a request that sets an identifier together with its code, and converts it to and from
 * bytes. The fields travel as the optional message ID, the header, idpCode, then idpId. GetLength
 * counts them in that order, both Save methods write them and both Load methods read them. Save()
 * allocates its array from GetLength, so the two must agree field for field. The sub-message flag
 * removes the message ID from all of these methods at once.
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

public class ReqSetIdpId implements IMessage {

	public final static int nMsgID = 30349546;

	public int GetID() { return nMsgID; }

	public String GetName()	{ return "ReqSetIdpId"; }

//////////////////////////////////////////////////////
//	변수 선언

	public ReqHeader header = new ReqHeader();

	public String idpCode;

	public String idpId;

//////////////////////////////////////////////////////
//	메시지 처리를 위한 인터페이스

	private boolean bSubMessageFlag = false;

	public ReqSetIdpId()	{
		bSubMessageFlag = false;
	}

	/**
	 * Counts both strings with the same "" argument that the save calls use, so that Save() gets
	 * an array of the right size.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);

		nLength += Serializer.GetStringLength(idpCode, "");

		nLength += Serializer.GetStringLength(idpId, "");


		return nLength;
	}

	/**
	 * Both fields are strings, so reading them in a different order from the one written here
	 * would raise no error and would silently swap idpCode and idpId.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream	SaveStream = new DataOutputStream(Stream);
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveString(SaveStream, idpCode, "");

		Serializer.SaveString(SaveStream, idpId, "");
	}

	/**
	 * Fills exactly GetLength bytes, idpCode before idpId, and returns the whole array.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer	SaveStream = ByteBuffer.wrap(Stream);
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveString(SaveStream, idpCode, "");

		Serializer.SaveString(SaveStream, idpId, "");

		return Stream;
	}

	/**
	 * Reads the optional ID, then the header, then the two strings in save order, replacing their
	 * previous values. A failed ID check leaves every field as it was.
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

		idpCode = Serializer.LoadString(LoadStream, "");

		idpId = Serializer.LoadString(LoadStream, "");
	}

	/**
	 * Returns the bytes consumed from offset, for example 36 when reading starts at 0 and ends at
	 * 36. An offset below zero or at or past the array length throws first.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		if (offset >= Stream.length || offset < 0)
			throw new XDRException("ReqSetIdpId.Load() - Invalid value of offset");
		ByteBuffer	LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ReqSetIdpId.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		idpCode = Serializer.LoadString(LoadStream, "");

		idpId = Serializer.LoadString(LoadStream, "");

		return (LoadStream.position() - offset);
	}

	/**
	 * Must match on both ends, because it controls whether a message ID precedes the header.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()	{
		return bSubMessageFlag;
	}	
}
