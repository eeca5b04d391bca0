/*
 * Encodes and decodes a request message holding a header and one long member number. Each Save
 * writes, and each Load reads, an optional 4-byte message ID, then the header, then memberNo. The
 * ID is included only while the sub-message flag is false. The byte-array Save sizes its buffer
 * from GetLength, so the two must count the same fields.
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

public class ReqGetUserProfile implements IMessage {

	/**
	 * The methods below repeat this literal, so each copy must equal this constant.
	 */
	public static final int nMsgID = 204744602;

	public ReqHeader header;
	public long memberNo;

	public ReqGetUserProfile() {
		// The header exists from construction, so a fresh object never hands null to the header
		// calls.
		this.header = new ReqHeader();
	}

	public int GetID() {
		return 204744602;
	}

	public String GetName() {
		return "ReqGetUserProfile";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(204744602);
		nLength += Serializer.GetMessageLength(this.header);
		nLength += Serializer.GetLongLength(this.memberNo);
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag) 
			SaveStream.writeInt(204744602);
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveLong(SaveStream, this.memberNo);
	}

	public byte[] Save() throws java.io.IOException, XDRException {
		// An undercount from GetLength makes the puts throw BufferOverflowException. An overcount
		// leaves zero bytes at the end of the returned array.
		byte[] Stream = new byte[this.GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(!bSubMessageFlag)
			SaveStream.putInt(204744602);
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveLong(SaveStream, this.memberNo);
		return Stream;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if(204744602 != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		this.memberNo = Serializer.LoadLong(LoadStream);
	}

	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {

		// Rejecting offset equal to length means an empty array always fails.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("ReqGetUserProfile.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if(204744602 != nTempMsgID) {
				throw new XDRException("ReqGetUserProfile.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, this.header);
		this.memberNo = Serializer.LoadLong(LoadStream);

		// Bytes consumed, e.g. offset 0 and final position 20 gives 20, so a caller can find the
		// next message.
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
	 * Load must use the same flag setting Save used, or the first four bytes are misread.
	 */
	private boolean bSubMessageFlag = false;
}
