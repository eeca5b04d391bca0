/*
 * Encodes and decodes a request made of a ReqHeader followed by an int game number. A leading int
 * message ID is present unless the sub-message flag is set. GetLength adds the ID, the header's
 * length and the int; Save() allocates exactly that many bytes and writes the same sequence, and
 * both Load forms read it back in that order. The stream and byte-array paths share one layout and
 * big-endian order, so either side can use either form.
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

public class ReqHeartBeat implements IMessage
{
	public static final int nMsgID = 168279898;
	
	/**
	 * Created in the constructor; Save and Load use this object directly, and Load fills it in
	 * place.
	 */
	public ReqHeader header;
	public int gameNo;
	private boolean bSubMessageFlag = false;
	
	public ReqHeartBeat() {
		this.header= new ReqHeader();
	}

	////////////////////
	// implemented IMessage
	////////////////////
	public int GetID()
	{
		return ReqHeartBeat.nMsgID;
	}
	public String GetName()
	{
		return "ReqHeartBeat";
	}
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if( !this.bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(ReqHeartBeat.nMsgID);
		}
		
		// The header's length comes from Serializer and must match what SaveMessage writes for it.
		nLength += Serializer.GetMessageLength(this.header);
	
		nLength += Serializer.GetIntLength(this.gameNo);
		
		return nLength; 	
	}
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if( !this.bSubMessageFlag )
			SaveStream.writeInt(ReqHeartBeat.nMsgID);

		Serializer.SaveMessage(SaveStream, this.header);

		Serializer.SaveInt(SaveStream, this.gameNo);
	}
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if( !this.bSubMessageFlag )
			SaveStream.putInt(ReqHeartBeat.nMsgID);
		
		Serializer.SaveMessage(SaveStream, this.header);

		Serializer.SaveInt(SaveStream, this.gameNo);

		return Stream;
	}
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		// With the flag clear, the first four bytes must equal nMsgID, or the load stops with
		// XDRException before the header is read.
		if( !this.bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if(ReqHeartBeat.nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream, this.header);

		this.gameNo = Serializer.LoadInt(LoadStream);
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Offsets outside 0 to length minus one are rejected before the array is wrapped.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqHeartBeat.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if( !this.bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if(ReqHeartBeat.nMsgID != nTempMsgID)
				throw new XDRException("ReqHeartBeat.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, this.header);

		this.gameNo = Serializer.LoadInt(LoadStream);

		// Returns the number of bytes read from offset onward, so a caller can advance past this
		// message.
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
