/*
 * Encodes and decodes a request message made of a header and a long member number. Every Save
 * writes, and every Load reads, the fields in one fixed order: an optional 4-byte message ID, then
 * the header, then memberNo, and then gameNo. Both directions must change together. The ID prefix
 * is written and checked only while the sub-message flag is false. The byte-array Save sizes its
 * buffer from GetLength, so GetLength must count exactly what Save writes.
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

public class ReqGetUserMashupProfile implements IMessage {

	/**
	 * GetID, GetLength, both Save methods and both Load methods repeat this literal instead of
	 * reading the constant, so every copy must equal this value.
	 */
	public static final int nMsgID = 203893722;

	public ReqHeader header;
	public long memberNo;
	public int gameNo;

	public ReqGetUserMashupProfile() {
		// Building the header here means a new object never passes a null header to the Serializer
		// calls in GetLength, Save or Load.
		this.header = new ReqHeader();
	}

	public int GetID() {
		return 203893722;
	}

	public String GetName() {
		return "ReqGetUserMashupProfile";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(203893722);
		nLength += Serializer.GetMessageLength(this.header);
		nLength += Serializer.GetLongLength(this.memberNo);
		nLength += Serializer.GetIntLength(this.gameNo);
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag) 
			SaveStream.writeInt(203893722);
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveLong(SaveStream, this.memberNo);
		Serializer.SaveInt(SaveStream, this.gameNo);
	}

	public byte[] Save() throws java.io.IOException, XDRException {
		// The array starts zero-filled. If GetLength undercounts, the puts below throw
		// BufferOverflowException. If it overcounts, trailing zero bytes are returned.
		byte[] Stream = new byte[this.GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(!bSubMessageFlag)
			SaveStream.putInt(203893722);
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveLong(SaveStream, this.memberNo);
		Serializer.SaveInt(SaveStream, this.gameNo);
		return Stream;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if(203893722 != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		this.memberNo = Serializer.LoadLong(LoadStream);
		this.gameNo = Serializer.LoadInt(LoadStream);
	}

	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {

		// An offset equal to the array length is rejected as well, so an empty array always fails
		// here.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("ReqGetUserMashupProfile.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if(203893722 != nTempMsgID) {
				throw new XDRException("ReqGetUserMashupProfile.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, this.header);
		this.memberNo = Serializer.LoadLong(LoadStream);
		this.gameNo = Serializer.LoadInt(LoadStream);

		// Returns the number of bytes consumed. For example, starting at offset 10 and ending at
		// position 38 returns 28, which tells a caller where the next data begins.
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
	 * A message must be loaded with the same flag setting it was saved with, or the first four
	 * bytes are misread.
	 */
	private boolean bSubMessageFlag = false;
}
