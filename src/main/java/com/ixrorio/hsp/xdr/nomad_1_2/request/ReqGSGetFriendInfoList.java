/*
 * Encodes and decodes a request made of a ReqHeader, two option bytes, and two ints named offset
 * and count, through streams or byte arrays. The wire order is the ID (omitted for a sub-message),
 * the header, filterOption, sortOption, offset, count, and both Load paths read back in that
 * order. The byte-array Save allocates GetLength() bytes, so the two must list the same fields. In
 * Load(byte[], int) the parameter named offset hides the field of the same name, which the loading
 * code handles by writing this.offset.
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

public class ReqGSGetFriendInfoList implements IMessage  {

	public static final int nMsgID = 150599482;
	public ReqHeader header = new ReqHeader();
	/**
	 * filterOption and sortOption are single bytes sent before the ints, and their values are not
	 * range-checked here.
	 */
	public byte filterOption;
	public byte sortOption;
	/**
	 * This is a payload field and is separate from the offset parameter of Load(byte[], int).
	 */
	public int offset;
	public int count;
	
	/**
	 * When true, the ID is skipped on save, load and in the length, so peers must agree on it.
	 */
	private boolean bSubMessageFlag = false;

	@Override
	public int GetID() {
		return nMsgID;
	}

	@Override
	public String GetName() {
		return "ReqGSGetFriendInfoList";
	}

	@Override
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetByteLength(filterOption);
		nLength += Serializer.GetByteLength(sortOption);
		// Both ints are sized with GetIntLength to match the SaveInt calls in Save.
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);
		

		return nLength;
	}


	@Override
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (!bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveByte(SaveStream, filterOption);
		Serializer.SaveByte(SaveStream, sortOption);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);

	}


	@Override
	public byte[] Save() throws IOException, XDRException {
		// The exact-size array means Save and GetLength must cover the same five values after the
		// optional ID.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}


		/* Serializer Save */
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveByte(SaveStream, filterOption);
		Serializer.SaveByte(SaveStream, sortOption);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);

		return Stream;
	}


	@Override
	public void Load(InputStream Stream) throws IOException, XDRException {

		DataInputStream LoadStream = new DataInputStream(Stream);

		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			// A mismatched identifier throws before any payload is read into the fields.
			if (nMsgID != nTempMsgID) 
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream, header);
		this.filterOption = Serializer.LoadByte(LoadStream);
		this.sortOption = Serializer.LoadByte(LoadStream);
		this.offset = Serializer.LoadInt(LoadStream);
		this.count = Serializer.LoadInt(LoadStream);
	}


	@Override
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		int nMessageLength = 0;

		// Here offset is the parameter, and any value outside the array, including one into an
		// empty array, is rejected.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("ReqGSGetFriendInfoList.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) 
				throw new XDRException("ReqGSGetFriendInfoList.Load() - Invalid message identifier");
		}
		

		/* Serializer Load */
		Serializer.LoadMessage(LoadStream, header);
		this.filterOption = Serializer.LoadByte(LoadStream);
		this.sortOption = Serializer.LoadByte(LoadStream);
		// this.offset sets the field. The bare offset on the position line below still refers to
		// the parameter.
		this.offset = Serializer.LoadInt(LoadStream);
		this.count = Serializer.LoadInt(LoadStream);
		
		// Uses the parameter, not the field just loaded, so the result is the number of bytes read
		// from the starting point.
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
