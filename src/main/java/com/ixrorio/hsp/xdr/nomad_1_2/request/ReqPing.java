/*
 * Serializes a ping request made of a request header alone, with the fixed identifier written in
 * front unless the instance is flagged as a sub-message. GetLength adds the identifier length
 * (when present) to the header length, and the byte-array Save relies on that sum to allocate its
 * buffer. Both Load forms check the identifier first and then fill the shared header field, so a
 * loaded object can be saved again unchanged.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ReqPing implements IMessage
{
	/**
	 * Must equal the literal used in GetID, GetLength, Save and Load.
	 */
	public static final int nMsgID = 157568042;
	
	// attribute definition
	public ReqHeader header = new ReqHeader();

	// load from stream flag
	private boolean bSubMessageFlag = false;
	
	public int GetID()  
	{
		return 157568042;
	}
	
	public String GetName()  
	{
		return "ReqPing";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		 // message id length
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(157568042);
		nLength += Serializer.GetMessageLength(header);
		return nLength; 
	}

	public void Save(OutputStream Stream) throws java.io.IOException,XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		// DataOutputStream writes the int big-endian, matching ByteBuffer's default order, so both
		// Save forms produce the same bytes.
		if(!bSubMessageFlag) SaveStream.writeInt(157568042);
		Serializer.SaveMessage(SaveStream,header);
				
	}
	
	public byte[] Save() throws java.io.IOException,XDRException
	{
		byte[] Stream = new byte[GetLength()];
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(!bSubMessageFlag) SaveStream.putInt(157568042);
		Serializer.SaveMessage(SaveStream,header);
		
		return Stream;
	}
	
	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if(!bSubMessageFlag)
		{
			// A short stream ends in an EOFException from readInt before any comparison happens.
			int nTempMsgID = LoadStream.readInt();
				
			if(157568042 != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream,header);
	}
		
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
	{
		// Rejects negative offsets and offsets at or past the end, including any offset into an
		// empty array.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqPing.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		
		LoadStream.position(offset);
		
		if(!bSubMessageFlag)
		{
			// Reads relative to the given offset; too few remaining bytes raises a
			// BufferUnderflowException.
			int nTempMsgID = LoadStream.getInt();
				
			if(157568042 != nTempMsgID)
				throw new XDRException("ReqPing.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream,header);

		// The returned count is measured from the caller's offset, not from zero.
		return LoadStream.position()-offset;
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
