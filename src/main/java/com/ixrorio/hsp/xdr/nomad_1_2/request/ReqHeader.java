/*
 * Holds the common request prefix of a transaction ID, a member number and a certificate string,
 * and converts it to and from bytes. The wire form is an optional int message ID, two longs, then
 * a string written through Serializer. The other requests in this package create one in their
 * constructors and write it through Serializer.SaveMessage ahead of their own fields. GetLength,
 * both Save forms and both Load forms must keep the same field order, since Save() sizes its array
 * from GetLength.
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

public class ReqHeader implements IMessage
{
	public static final int nMsgID = 265770714;
	
	public long transactionId;
	public long memberNo;
	/**
	 * Written last, after both longs; Load replaces it with the decoded value.
	 */
	public String certData;

	private boolean bSubMessageFlag = false;

	////////////////////
	// implemented IMessage
	////////////////////
	public int GetID()
	{
		return ReqHeader.nMsgID;
	}
	public String GetName()
	{
		return "ReqHeader";
	}
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		// The ID prefix is counted only for a standalone header; when the flag is set it is left
		// out, which matches Save and Load.
		if( !this.bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(ReqHeader.nMsgID);
		}
		
		nLength += Serializer.GetLongLength(this.transactionId);
		nLength += Serializer.GetLongLength(this.memberNo);
		nLength += Serializer.GetStringLength(this.certData, "");

		return nLength;
	}
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if( !this.bSubMessageFlag )
			SaveStream.writeInt(ReqHeader.nMsgID);

		Serializer.SaveLong(SaveStream, this.transactionId);
		Serializer.SaveLong(SaveStream, this.memberNo);
		Serializer.SaveString(SaveStream, this.certData, "");
	}
	public byte[] Save() throws IOException, XDRException
	{
		// The array length comes from GetLength, so a field written here but not counted there
		// overflows the buffer.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if( !this.bSubMessageFlag )
			SaveStream.putInt(ReqHeader.nMsgID);

		Serializer.SaveLong(SaveStream, this.transactionId);
		Serializer.SaveLong(SaveStream, this.memberNo);
		Serializer.SaveString(SaveStream, this.certData, "");

		return Stream;
	}
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		// An ID mismatch throws before any field is assigned, leaving the previous values in
		// place.
		if( !this.bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if(ReqHeader.nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		this.transactionId = Serializer.LoadLong(LoadStream);
		this.memberNo = Serializer.LoadLong(LoadStream);
		this.certData = Serializer.LoadString(LoadStream, "");
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		
		// An offset at or past the end is rejected up front, so an empty array never loads.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqHeader.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if( !this.bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if(ReqHeader.nMsgID != nTempMsgID)
				throw new XDRException("ReqHeader.Load() - Invalid message identifier");
		}
		this.transactionId = Serializer.LoadLong(LoadStream);
		this.memberNo = Serializer.LoadLong(LoadStream);
		this.certData = Serializer.LoadString(LoadStream, "");
		
		// Returns the number of bytes consumed from offset, so a caller can continue reading after
		// the header.
		return (LoadStream.position() - offset);
	}
	public void SetSubMessageFlag( boolean bSubMessageFlag )
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}
}
