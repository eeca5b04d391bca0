/*
 * Wraps an IdP code string and an expose flag as a message that can be written to a stream or a
 * byte array and read back from either. GetLength, both Save methods and both Load methods handle
 * the same fields in the same order: an optional 4-byte message ID, then idpCode, then expose.
 * When the sub-message flag is set, the ID is neither counted, written nor read, so the writer and
 * the reader must set the flag the same way.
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

public class ExposeIdpOption implements IMessage {
	/**
	 * Written first as a big-endian int and checked on load, so bytes of another message type are
	 * rejected before any field is read.
	 */
	public static final int nMsgID = 140369690;

	public String idpCode; 
	public boolean expose; 

	/**
	 * False by default. When true, GetLength, Save and Load all skip the ID prefix, as for a
	 * message nested inside another.
	 */
	private boolean bSubMessageFlag = false;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "ExposeIdpOption"; 
	}

	/**
	 * Counts bytes in the same order the Save methods write them. Save() sizes its array from
	 * this, so a field added to Save must also be added here.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if ( !this.bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength( ExposeIdpOption.nMsgID );
		}

		nLength += Serializer.GetStringLength( this.idpCode, "" );
		nLength += Serializer.GetBooleanLength( this.expose );

		return nLength;
	}

	public ExposeIdpOption()
	{
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if ( !this.bSubMessageFlag )
		{
			SaveStream.writeInt( ExposeIdpOption.nMsgID );
		}

		Serializer.SaveString( SaveStream, this.idpCode, "" );
		Serializer.SaveBoolean( SaveStream, this.expose );
	}

	public byte[] Save() throws IOException, XDRException
	{
		// The array is exactly GetLength bytes, so the writes below must match what GetLength
		// counted, field for field.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

		if ( !this.bSubMessageFlag )
		{
			SaveStream.putInt( ExposeIdpOption.nMsgID );
		}

		Serializer.SaveString( SaveStream, this.idpCode, "" );
		Serializer.SaveBoolean( SaveStream, this.expose );

		return Stream;
	}

	/**
	 * Reads fields in the order Save wrote them. On an ID mismatch it throws before assigning
	 * anything, so the fields keep their old values.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if ( !this.bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();

			if ( ExposeIdpOption.nMsgID != nTempMsgID )
			{
				throw new XDRException( "CLoginReq.Load() - Invalid message identifier" );
			}
		}
		this.idpCode = Serializer.LoadString( LoadStream, "" );
		this.expose = Serializer.LoadBoolean( LoadStream );
	}
	
	/**
	 * Returns the bytes consumed from offset. For example, starting at 10 and ending at position
	 * 27 gives 17, so the caller can step to the next message.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// An empty array always fails here, because any non-negative offset is at least its length
		// of 0.
		if ( offset >= Stream.length || offset < 0 )
		{
			throw new XDRException( "ExposeIdpOption.Load() - Invalid value of offset" );
		}

		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		LoadStream.position( offset );

		if ( !this.bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();

			if ( ExposeIdpOption.nMsgID != nTempMsgID )
			{
				throw new XDRException( "ExposeIdpOption.Load() - Invalid message identifier" );
			}
		}

		this.idpCode = Serializer.LoadString( LoadStream, "" );
		this.expose = Serializer.LoadBoolean( LoadStream );

		return LoadStream.position()-offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
