/*
 * Encodes and decodes a reply holding a header and one int count. GetLength adds the optional ID,
 * the header size and the int size, and Save() uses it to size its array. Both Save and both Load
 * overloads use the same order, with the ID present only when the sub-message flag is false.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AnsGetNewMsg implements IMessage
{
	public static final int nMsgID =	 14599066;

	public AnsHeader header = new AnsHeader();
	/**
	 * Plain int copied to and from the data as is; no range is checked, so negative values survive
	 * a round trip.
	 */
	public int msgCount;
	
	private boolean bSubMessageFlag = false;
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsGetNewMsg";
	}
	
	/**
	 * Standalone example: GetIntLength(nMsgID) + header length + GetIntLength(msgCount). With the
	 * flag set, the first term is dropped.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(msgCount);

		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, msgCount);
	}
	
	public byte[] Save() throws IOException, XDRException
	{
		// The array is exactly GetLength bytes, which the writes below fill to the end.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, msgCount);
		
		return Stream;
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			
			if (nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream, header);
		msgCount = Serializer.LoadInt(LoadStream);
	}
	
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		if (offset >= Stream.length || 0 > offset)
			throw new XDRException("AnsGetNewMsg.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		// The ID check happens before the header is read, so a wrong ID throws before the header
		// is touched.
		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();

			if (nMsgID != nTempMsgID)
				throw new XDRException("AnsGetNewMsg.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		msgCount = Serializer.LoadInt(LoadStream);
		
		// Example: offset 0 and a standalone message. This returns 4 for the ID plus the header
		// and int bytes read.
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
}
