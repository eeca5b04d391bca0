/*
 * Encodes and decodes a request with a header, a long memberNo and an int gameNo in that order,
 * preceded by the message ID unless the sub-message flag is set. Save writes either to a stream or
 * to an array sized by GetLength. Load reads either from a stream or from an array at an offset,
 * and the array form returns the bytes consumed. All five encoding methods share the order header,
 * memberNo, gameNo, and it must stay identical in each.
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

public class ReqGetAchieveTotalPoint implements IMessage
{
	public final static int nMsgID = 190847546;
	public ReqHeader header = new ReqHeader();
	public long memberNo;
	public int gameNo;

	/**
	 * When true, the ID is neither counted, written nor expected, so the sender and the receiver
	 * need the same setting.
	 */
	private boolean bSubMessageFlag = false;

	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqGetAchieveTotalPoint";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if(bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetMessageLength(header);
		// memberNo is sized as a long, matching SaveLong and LoadLong below; changing its type
		// means changing all three.
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);

		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException 
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false)
			SaveStream.writeInt(nMsgID);

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
	}
	
	/**
	 * Allocates GetLength() bytes and fills them through a ByteBuffer, so writing more than
	 * GetLength reports would throw BufferOverflowException.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false)

			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		return Stream;
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException 
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(bSubMessageFlag == false)
		{

			int nTempMsgID = LoadStream.readInt();
			// A mismatched ID stops the load before the header, memberNo or gameNo is overwritten.
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header); 
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
	}
	
	/**
	 * Returns the position after gameNo minus offset. With the ID present, that is the sum of the
	 * ID, header, long and int sizes.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects negative offsets and offsets at or beyond the array end before any read is made.
		if (offset >= Stream.length || offset < 0)
			throw new XDRException("ReqGetAchieveTotalPoint.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if(bSubMessageFlag == false)
		{

			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("ReqGetAchieveTotalPoint.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header); 
		memberNo = Serializer.LoadLong(LoadStream);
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
