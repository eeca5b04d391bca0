/*
 * Encodes and decodes a request that holds a header and a single int, gameNo, with a leading
 * message ID that the sub-message flag can switch off. GetLength sizes the byte-array form of
 * Save, and both Load methods read the fields back in the order Save writes them, checking the ID
 * first when it is expected.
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

public class ReqGetAchieveInfoList implements IMessage
{
	public final static int nMsgID = 124236858;
	public ReqHeader header = new ReqHeader();
	public int gameNo;

	private boolean bSubMessageFlag = false;

	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqGetAchieveInfoList";
	}
	
	/**
	 * Adds the ID (unless flagged), header and gameNo sizes; Save() allocates exactly this many
	 * bytes, so every field written there must be counted here too.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if(bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);

		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException 
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false)
			SaveStream.writeInt(nMsgID);

		Serializer.SaveMessage(SaveStream, header);
		// gameNo must follow the header here and in every other method, because Load reads the
		// bytes purely by position.
		Serializer.SaveInt(SaveStream, gameNo);
	}
	
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false)

			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		return Stream;
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException 
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(bSubMessageFlag == false)
		{

			int nTempMsgID = LoadStream.readInt();
			// The ID is checked before the header is read, so a mismatch leaves header and gameNo
			// unchanged.
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header); 
		gameNo = Serializer.LoadInt(LoadStream);
	}
	
	/**
	 * Returns the bytes consumed from offset on, which a caller can add to offset to find the next
	 * data in the array.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Negative offsets, and offsets at or past the end of the array, are refused before the
		// array is wrapped.
		if (offset >= Stream.length || offset < 0)
			throw new XDRException("ReqGetAchieveInfoList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if(bSubMessageFlag == false)
		{

			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("ReqGetAchieveInfoList.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header); 
		gameNo = Serializer.LoadInt(LoadStream);
		return LoadStream.position() - offset;
	}	

	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
