/*
 * Represents a request that carries a certification number and a phone number string, and turns it
 * into bytes and back. Every method follows one order: the optional message ID, the header,
 * certificationNo as an int, then phoneNo. GetLength counts that order, both Save methods write it
 * and both Load methods read it. Save() sizes its array from GetLength, so the length and the
 * write order must change together. The sub-message flag decides whether the message ID leads the
 * data.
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

public class ReqSetPhoneNo implements IMessage {

	public final static int nMsgID = 34785210;

	public int GetID() { return nMsgID; }

	public String GetName()	{ return "ReqSetPhoneNo"; }

//////////////////////////////////////////////////////
//	변수 선언

	public ReqHeader header = new ReqHeader();

	public int certificationNo;

	public String phoneNo;

//////////////////////////////////////////////////////
//	메시지 처리를 위한 인터페이스

	private boolean bSubMessageFlag = false;

	public ReqSetPhoneNo()	{
		bSubMessageFlag = false;
	}

	/**
	 * Counts the optional ID, the header, the int and the string. The string is measured with the
	 * same "" argument that SaveString gets, so the total matches the bytes Save() writes.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);

		nLength += Serializer.GetIntLength(certificationNo);

		nLength += Serializer.GetStringLength(phoneNo, "");


		return nLength;
	}

	/**
	 * The int goes before the string. Load reads them in that order, so swapping them here would
	 * misread both fields.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream	SaveStream = new DataOutputStream(Stream);
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveInt(SaveStream, certificationNo);

		Serializer.SaveString(SaveStream, phoneNo, "");
	}

	/**
	 * Fills exactly GetLength bytes in write order and returns the array.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer	SaveStream = ByteBuffer.wrap(Stream);
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveInt(SaveStream, certificationNo);

		Serializer.SaveString(SaveStream, phoneNo, "");

		return Stream;
	}

	/**
	 * Replaces the header, certificationNo and phoneNo in save order. A failed ID check throws
	 * first and leaves all three unchanged.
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

		certificationNo = Serializer.LoadInt(LoadStream);

		phoneNo = Serializer.LoadString(LoadStream, "");
	}

	/**
	 * Returns how many bytes were read from offset, for example 30 when reading starts at 6 and
	 * ends at position 36. An offset at or past the array length, or below zero, throws before
	 * reading.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		if (offset >= Stream.length || offset < 0)
			throw new XDRException("ReqSetPhoneNo.Load() - Invalid value of offset");
		ByteBuffer	LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ReqSetPhoneNo.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		certificationNo = Serializer.LoadInt(LoadStream);

		phoneNo = Serializer.LoadString(LoadStream, "");

		return (LoadStream.position() - offset);
	}

	/**
	 * Set this the same on the writing and reading sides, since it adds or removes the message ID
	 * in front of the header.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()	{
		return bSubMessageFlag;
	}	
}
