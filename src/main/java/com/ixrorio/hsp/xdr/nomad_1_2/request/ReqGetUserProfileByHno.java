/*
 * Encodes and decodes a request message holding a header and one long named hNo. The fixed layout
 * is an optional 4-byte message ID, the header, and then hNo. Every Save and Load walks that
 * layout in that order. The ID is written and verified only while the sub-message flag is false.
 * GetLength sizes the array that the byte-array Save fills.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ReqGetUserProfileByHno implements IMessage {

	/**
	 * GetID, GetLength, Save and Load repeat this literal, so all must agree with it.
	 */
	public static final int nMsgID = 27274474;

	public ReqHeader header;
	public long hNo;

	public ReqGetUserProfileByHno() {
		// Creating the header up front means an object saved without setup still has a non-null
		// header to serialize.
		this.header = new ReqHeader();
	}

	public int GetID() {
		return 27274474;
	}

	public String GetName() {
		return "ReqGetUserProfileByHno";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(27274474);
		nLength += Serializer.GetMessageLength(this.header);
		nLength += Serializer.GetLongLength(this.hNo);
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag) 
			SaveStream.writeInt(27274474);
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveLong(SaveStream, this.hNo);
	}

	public byte[] Save() throws java.io.IOException, XDRException {
		// The new array is zero-filled and exactly GetLength bytes long. A mismatch either
		// overflows the buffer or leaves zero bytes at the end.
		byte[] Stream = new byte[this.GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(!bSubMessageFlag)
			SaveStream.putInt(27274474);
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveLong(SaveStream, this.hNo);
		return Stream;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if(27274474 != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		this.hNo = Serializer.LoadLong(LoadStream);
	}

	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {

		// An offset at or past the end, or a negative one, throws, so an empty array always fails.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("ReqGetUserProfileByHno.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if(27274474 != nTempMsgID) {
				throw new XDRException("ReqGetUserProfileByHno.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, this.header);
		this.hNo = Serializer.LoadLong(LoadStream);

		// For example, offset 8 and an end position of 36 returns 28 bytes read.
		return LoadStream.position() - offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}

	/**
	 * If this is true on save but false on load, the first header bytes are read as the ID and
	 * rejected.
	 */
	private boolean bSubMessageFlag = false;
}
