/*
 * Encodes and decodes a reply that carries a response header and one integer score, either through
 * streams or through a byte array. GetLength predicts the size that the array form of Save
 * allocates, so the two must cover the same fields in the same order. Both Load forms read those
 * fields back in that order after checking the leading message ID. The sub-message flag is read by
 * every method and drops that ID from the length, the output and the input alike.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class AnsGetAchieveTotalPoint implements IMessage
{
	public AnsHeader header = new AnsHeader();
	public int achieveTotalScore;
	/**
	 * Written first and checked first on load, so a buffer that holds a different message type
	 * fails with XDRException instead of being misread as this one.
	 */
	public static final int nMsgID = 244745642;
	/**
	 * When true, the message sits inside another and carries no ID of its own, so the sending side
	 * and the receiving side must set it the same way.
	 */
	private boolean bSubMessageFlag = false;
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsGetAchieveTotalPoint";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength;
		
		nLength = 0;
		
		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(achieveTotalScore);
		
		return nLength;
	}
	
	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if (!bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, achieveTotalScore);
	}
	
	public byte[] Save() throws java.io.IOException, XDRException
	{
		byte[] Stream;
		Stream = new byte[GetLength()];
		
		java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		
		if(!bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, achieveTotalScore);
	
		return Stream;
	}


	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		achieveTotalScore = Serializer.LoadInt(LoadStream);
	}	
	
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
	{
		if (offset >= Stream.length || offset < 0)
		{
			throw new XDRException("AnsGetAchieveTotalPoint.Load() - Invalid value of offset");
		}

		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		
		LoadStream.position(offset);
		
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsGetAchieveTotalPoint.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		achieveTotalScore = Serializer.LoadInt(LoadStream);
		
		// Returns the bytes consumed, so a caller can step past this message: starting at offset
		// 10 with the ID present, the position ends at 10 plus the ID, header and score lengths.
		return LoadStream.position()-offset;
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
