/*
 * Encodes and decodes a nickname search request: a request header, the nickname string, then the
 * int fields offset and count, with the constant identifier in front unless the sub-message flag
 * is set. GetLength, both Save forms and both Load forms follow that order, and the byte-array
 * Save trusts GetLength for its buffer size. The byte-array Load has a parameter named offset that
 * shadows the offset field, so inside it the field is reached only through this.offset while the
 * bare name means the read position.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ReqSearchNickname implements IMessage
{
	/**
	 * Repeated as a literal in the methods below; all copies must match.
	 */
	public static final int nMsgID = 231795946;
	
	// attribute definition
	public String searchNickname;
	/**
	 * Serialized as an int after the nickname; the byte-array Load assigns it through this.offset
	 * because a parameter hides it there.
	 */
	public int offset; /* 찾고자하는 offset */
	public int count; /* 찾고자하는 count */
	public ReqHeader header = new ReqHeader();

	// load from stream flag
	private boolean bSubMessageFlag = false;
	
	public int GetID()  
	{
		return 231795946;
	}
	
	public String GetName()  
	{
		return "ReqSearchNickname";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		 // message id length
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(231795946);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetStringLength(searchNickname,"");
		// The two ints follow the string on the wire, so their lengths are added after it.
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);
		return nLength; 
	}

	public void Save(OutputStream Stream) throws java.io.IOException,XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		if(!bSubMessageFlag) SaveStream.writeInt(231795946);
		Serializer.SaveMessage(SaveStream,header);
		Serializer.SaveString(SaveStream,searchNickname,"");
		// Writes the field values, not any buffer position.
		Serializer.SaveInt(SaveStream,offset);
		Serializer.SaveInt(SaveStream,count);
				
	}
	
	public byte[] Save() throws java.io.IOException,XDRException
	{
		byte[] Stream = new byte[GetLength()];
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(!bSubMessageFlag) SaveStream.putInt(231795946);
		Serializer.SaveMessage(SaveStream,header);
		Serializer.SaveString(SaveStream,searchNickname,"");
		Serializer.SaveInt(SaveStream,offset);
		Serializer.SaveInt(SaveStream,count);
		
		return Stream;
	}
	
	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
				
			if(231795946 != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream,header);
		searchNickname = Serializer.LoadString(LoadStream,"");
		// In this stream form, no parameter hides the field, so the plain name assigns it.
		offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
	}
		
	/**
	 * The parameter is the start position in Stream and hides the offset field throughout this
	 * method.
	 */
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
	{
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqSearchNickname.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		
		LoadStream.position(offset);
		
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
				
			if(231795946 != nTempMsgID)
				throw new XDRException("ReqSearchNickname.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream,header);
		searchNickname = Serializer.LoadString(LoadStream,"");
		// Without this., the loaded value would overwrite the start position instead of the field,
		// and the return value below would be wrong.
		this.offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);

		// Uses the parameter, so with a start position of 6 and an end at 46 it returns 40
		// whatever offset value was loaded.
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
