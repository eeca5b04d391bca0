/*
 * Encodes and decodes a request made of a header and three ints, clientPlatformNo, offset and
 * count, written in that order after a message ID that the sub-message flag can switch off.
 * GetLength sizes the array form of Save, and each Load reads the same sequence back, checking the
 * ID first unless the flag is set.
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

public class ReqGetGameBriefList implements IMessage
{
	public final static int nMsgID = 71926970;
	public ReqHeader header = new ReqHeader();
	public int clientPlatformNo;
	/**
	 * A payload field sent on the wire; it has nothing to do with the offset parameter of
	 * Load(byte[], int), which only says where decoding starts.
	 */
	public int offset;
	public int count;

	private boolean bSubMessageFlag = false;

	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqGetGameBriefList";
	}
	
	/**
	 * Adds the ID (unless flagged), header and three int sizes; Save() allocates exactly this
	 * total, so a new field must be counted here as well.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if(bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(clientPlatformNo);
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);

		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException 
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false)
			SaveStream.writeInt(nMsgID);

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, clientPlatformNo);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);
	}
	
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false)

			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, clientPlatformNo);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);
		return Stream;
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException 
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(bSubMessageFlag == false)
		{

			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header); 
		clientPlatformNo = Serializer.LoadInt(LoadStream);
		offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
	}
	
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Here offset is the parameter; it must lie within the array, or loading is refused.
		if (offset >= Stream.length || offset < 0)
			throw new XDRException("ReqGetGameBriefList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if(bSubMessageFlag == false)
		{

			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("ReqGetGameBriefList.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header); 
		clientPlatformNo = Serializer.LoadInt(LoadStream);
		// the parameter shadows the field
		this.offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
		// This offset is the parameter, so the result is the bytes consumed since the start
		// position, whatever value the field received. A start of 16 and an end position of 40
		// return 24.
		return LoadStream.position() - offset;
	}	

	public void SetSubMessageFlag(boolean bFlag)
	{
		// Affects every later GetLength, Save and Load call on this instance, since each checks it
		// to decide whether the ID is present.
		bSubMessageFlag = bFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
