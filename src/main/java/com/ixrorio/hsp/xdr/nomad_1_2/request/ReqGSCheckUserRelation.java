/*
 * Encodes and decodes a request made of a ReqHeader followed by two longs, memberNo then
 * targetMemberNo, through streams or byte arrays. The message ID comes first unless the
 * sub-message flag is set, and the two Load paths check it before reading the header. The
 * byte-array Save sizes its array with GetLength, and the byte-array Load returns how many bytes
 * it used so that callers can walk a shared buffer.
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
import java.nio.ByteBuffer;

public class ReqGSCheckUserRelation implements IMessage  {

	public static final int nMsgID = 161086282;
	public ReqHeader header = new ReqHeader();
	public long memberNo;
	/**
	 * Always written and read after memberNo. Both are longs, so swapping their order on one side
	 * only would exchange the values without any error.
	 */
	public long targetMemberNo;
	
	/**
	 * When true, the ID is neither written, counted nor checked, so both peers must set it alike.
	 */
	private boolean bSubMessageFlag = false;

	@Override
	public int GetID() {
		return nMsgID;
	}

	@Override
	public String GetName() {
		return "ReqGSCheckUserRelation";
	}

	@Override
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		// Only the sum matters here, but Save and Load rely on memberNo coming before
		// targetMemberNo.
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetLongLength(targetMemberNo);
		

		return nLength;
	}


	@Override
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (!bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveLong(SaveStream, targetMemberNo);

	}


	@Override
	public byte[] Save() throws IOException, XDRException {
		// GetLength already applies the sub-message flag, so the array fits the optional ID, the
		// header and two longs.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}


		/* Serializer Save */
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveLong(SaveStream, targetMemberNo);

		return Stream;
	}


	@Override
	public void Load(InputStream Stream) throws IOException, XDRException {

		DataInputStream LoadStream = new DataInputStream(Stream);

		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			// A wrong identifier stops the read before the header or either member number is
			// loaded.
			if (nMsgID != nTempMsgID) 
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream, header);
		this.memberNo = Serializer.LoadLong(LoadStream);
		this.targetMemberNo = Serializer.LoadLong(LoadStream);
	}


	@Override
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		int nMessageLength = 0;

		// An empty array or a negative offset is rejected before any byte is read.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("ReqGSCheckUserRelation.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) 
				throw new XDRException("ReqGSCheckUserRelation.Load() - Invalid message identifier");
		}
		

		/* Serializer Load */
		Serializer.LoadMessage(LoadStream, header);
		this.memberNo = Serializer.LoadLong(LoadStream);
		this.targetMemberNo = Serializer.LoadLong(LoadStream);
		
		// Position minus the starting offset gives the bytes this message used, with the ID
		// included only when the flag is clear.
		nMessageLength = LoadStream.position() - offset;	
		return nMessageLength;
	}

	@Override
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	@Override
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}


}
