/*
 * Encodes and decodes a nickname search request restricted to a relation list: a request header, a
 * relationType byte, the nickname string, then the ints offset and count, with the constant
 * identifier in front unless the sub-message flag is set. All five encode and decode paths walk
 * that order, and the byte-array Save allocates exactly what GetLength reports. Public fields are
 * read by Save and replaced by Load, and the byte-array Load's offset parameter shadows the offset
 * field, so that method writes the field through this.offset.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ReqSearchNicknameInRelationList implements IMessage
{
	/**
	 * The literal copies of this value in every method must change together with it.
	 */
	public static final int nMsgID = 162510186;
	
	// attribute definition
	public byte relationType;
	public String searchNickname;
	public int offset; /* 찾고자하는 offset */
	public int count; /* 찾고자하는 count */
	public ReqHeader header = new ReqHeader();

	// load from stream flag
	private boolean bSubMessageFlag = false;
	
	public int GetID()  
	{
		return 162510186;
	}
	
	public String GetName()  
	{
		return "ReqSearchNicknameInRelationList";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		 // message id length
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(162510186);
		nLength += Serializer.GetMessageLength(header);
		// The byte's length is counted in the same position Save writes it, between header and
		// string.
		nLength += Serializer.GetByteLength(relationType);
		nLength += Serializer.GetStringLength(searchNickname,"");
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);
		return nLength; 
	}

	public void Save(OutputStream Stream) throws java.io.IOException,XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		if(!bSubMessageFlag) SaveStream.writeInt(162510186);
		Serializer.SaveMessage(SaveStream,header);
		// Written before the string, and both Load forms read it back at the same point.
		Serializer.SaveByte(SaveStream,relationType);
		Serializer.SaveString(SaveStream,searchNickname,"");
		Serializer.SaveInt(SaveStream,offset);
		Serializer.SaveInt(SaveStream,count);
				
	}
	
	public byte[] Save() throws java.io.IOException,XDRException
	{
		byte[] Stream = new byte[GetLength()];
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(!bSubMessageFlag) SaveStream.putInt(162510186);
		Serializer.SaveMessage(SaveStream,header);
		Serializer.SaveByte(SaveStream,relationType);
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
				
			if(162510186 != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream,header);
		// Must be read before the string, or the string read would start one value too early.
		relationType = Serializer.LoadByte(LoadStream);
		searchNickname = Serializer.LoadString(LoadStream,"");
		offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
	}
		
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
	{
		// An offset equal to the array length or below zero is rejected, so an empty array is
		// never loaded.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqSearchNicknameInRelationList.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		
		// Positions the buffer at the caller's start; reads below advance from there.
		LoadStream.position(offset);
		
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
				
			if(162510186 != nTempMsgID)
				throw new XDRException("ReqSearchNicknameInRelationList.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream,header);
		relationType = Serializer.LoadByte(LoadStream);
		searchNickname = Serializer.LoadString(LoadStream,"");
		// Assigns the field; the bare name offset refers to the parameter holding the start
		// position.
		this.offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);

		// Bytes consumed from the caller's start, e.g. from 2 to 30 gives 28, regardless of the
		// offset value just loaded into the field.
		return LoadStream.position()-offset;
	}
	
	/**
	 * Callers that embed this message must set the flag before sizing, saving or loading.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
