/*
 * Encodes and decodes a request made only of a ReqHeader, preceded by an int message ID unless the
 * sub-message flag is set. Its length is the optional ID plus the header's length, and Save()
 * writes exactly that into an array sized by GetLength. Both Load forms check the ID when one is
 * expected, then fill the existing header in place. A caller holding a reference to header
 * therefore sees the loaded values.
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

public class ReqLogout implements IMessage
{
	public static final int nMsgID = 126692522;
	
	/**
	 * Created by the constructor and filled in place by Load rather than replaced.
	 */
	public ReqHeader header;

	private boolean bSubMessageFlag = false;
	
	public ReqLogout() {
		this.header= new ReqHeader();
	}

	////////////////////
	// implemented IMessage
	////////////////////
	public int GetID()
	{
		return ReqLogout.nMsgID;
	}
	public String GetName()
	{
		return "ReqLogout";
	}
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if( !this.bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(ReqLogout.nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(this.header);
		
		return nLength; 	
	}
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		// The ID is written big-endian by writeInt, the same order as the ByteBuffer path, so both
		// Save forms yield the same bytes.
		if( !this.bSubMessageFlag )
			SaveStream.writeInt(ReqLogout.nMsgID);

		Serializer.SaveMessage(SaveStream, this.header);
	}
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if( !this.bSubMessageFlag )
			SaveStream.putInt(ReqLogout.nMsgID);
		
		Serializer.SaveMessage(SaveStream, this.header);

		return Stream;
	}
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		// A mismatched ID throws XDRException and leaves the header unchanged.
		if( !this.bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if(ReqLogout.nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, this.header);
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects any offset outside the array before reading.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqLogout.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if( !this.bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if(ReqLogout.nMsgID != nTempMsgID)
				throw new XDRException("ReqLogout.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, this.header);

		// Returns the bytes read from offset, which is this message's full size at that position.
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
