/*
 * Encodes and decodes a request made of a ReqHeader followed by one long target member number,
 * through either streams or byte arrays. Every form starts with the message ID unless the
 * sub-message flag is set, then the header, then the long, and both Load paths read in that order.
 * The byte-array Save allocates exactly GetLength() bytes, so the size sum and the write sequence
 * must stay in step.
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

public class ReqDeleteMsgOnTarget implements IMessage  {

	public static final int nMsgID = 21094506;
	public ReqHeader header = new ReqHeader();
	/**
	 * This is the only payload field after the header, so it is always the last value written and
	 * read.
	 */
	public long targetMemberNo;
	
	/**
	 * Decides whether the ID prefix is present. The encoder and decoder must use the same setting,
	 * or the header is read from the wrong position.
	 */
	private boolean bSubMessageFlag = false;

	@Override
	public int GetID() {
		return nMsgID;
	}

	@Override
	public String GetName() {
		return "ReqDeleteMsgOnTarget";
	}

	@Override
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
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
		Serializer.SaveLong(SaveStream, targetMemberNo);

	}


	@Override
	public byte[] Save() throws IOException, XDRException {
		// The buffer cannot grow, so any field added to Save must also be added to GetLength.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}


		/* Serializer Save */
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, targetMemberNo);

		return Stream;
	}


	@Override
	public void Load(InputStream Stream) throws IOException, XDRException {

		DataInputStream LoadStream = new DataInputStream(Stream);

		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			// Rejects data tagged for a different message before the header or target is touched.
			if (nMsgID != nTempMsgID) 
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream, header);
		this.targetMemberNo = Serializer.LoadLong(LoadStream);
	}


	@Override
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		int nMessageLength = 0;

		// Rejects offsets outside the array, which includes any offset into an empty array.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("ReqDeleteMsgOnTarget.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) 
				throw new XDRException("ReqDeleteMsgOnTarget.Load() - Invalid message identifier");
		}
		

		/* Serializer Load */
		Serializer.LoadMessage(LoadStream, header);
		this.targetMemberNo = Serializer.LoadLong(LoadStream);
		
		// Returns the bytes read from offset: the ID, the header and one long when this is not a
		// sub-message, or just the header and the long when it is.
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
