/*
 * Represents a request carrying a phone number string behind a ReqHeader, encoded to or decoded
 * from a stream or byte array. The layout is an optional 4-byte message ID, then the nested
 * header, then phoneNo. GetLength mirrors Save so that Save() can allocate an exact array, and
 * Load(byte[], int) reports the bytes consumed from its offset. The sub-message flag removes the
 * ID from counting, writing and reading alike.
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

public class ReqCheckPhoneNo implements IMessage {
	/**
	 * Checked on load against the first int in the data, so a buffer holding another message type
	 * raises XDRException.
	 */
	public static final int nMsgID = 62237402;

	public ReqHeader header = new ReqHeader();
	public String phoneNo; 

	/**
	 * True only when this request is carried inside another message, which then handles
	 * identification.
	 */
	private boolean bSubMessageFlag = false;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "ReqCheckPhoneNo"; 
	}

	/**
	 * Adds the ID, the header's own length and phoneNo's string length, in the order Save writes
	 * them.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if ( !this.bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength( ReqCheckPhoneNo.nMsgID );
		}

		nLength += Serializer.GetMessageLength( this.header );
		nLength += Serializer.GetStringLength( this.phoneNo, "" );

		return nLength;
	}

	public ReqCheckPhoneNo()
	{
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if ( !this.bSubMessageFlag )
		{
			SaveStream.writeInt( ReqCheckPhoneNo.nMsgID );
		}

		Serializer.SaveMessage( SaveStream, this.header );
		Serializer.SaveString( SaveStream, this.phoneNo, "" );
	}

	public byte[] Save() throws IOException, XDRException
	{
		// The array size comes from GetLength, which must account for the same string length that
		// SaveString writes.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

		if ( !this.bSubMessageFlag )
		{
			SaveStream.putInt( ReqCheckPhoneNo.nMsgID );
		}

		Serializer.SaveMessage( SaveStream, this.header );
		Serializer.SaveString( SaveStream, this.phoneNo, "" );

		return Stream;
	}

	/**
	 * Reads the header and then phoneNo, after first rejecting a wrong ID without assigning
	 * either.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if ( !this.bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();

			if ( ReqCheckPhoneNo.nMsgID != nTempMsgID )
			{
				throw new XDRException( "CLoginReq.Load() - Invalid message identifier" );
			}
		}
		Serializer.LoadMessage( LoadStream, this.header );
		this.phoneNo = Serializer.LoadString( LoadStream, "" );
	}
	
	/**
	 * Returns the number of bytes used from offset, letting a caller continue reading after this
	 * request.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Valid offsets run from 0 to length minus 1, so an empty array is always rejected.
		if ( offset >= Stream.length || offset < 0 )
		{
			throw new XDRException( "ReqCheckPhoneNo.Load() - Invalid value of offset" );
		}

		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		LoadStream.position( offset );

		if ( !this.bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();

			if ( ReqCheckPhoneNo.nMsgID != nTempMsgID )
			{
				throw new XDRException( "ReqCheckPhoneNo.Load() - Invalid message identifier" );
			}
		}

		Serializer.LoadMessage( LoadStream, this.header );
		this.phoneNo = Serializer.LoadString( LoadStream, "" );

		return LoadStream.position()-offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
