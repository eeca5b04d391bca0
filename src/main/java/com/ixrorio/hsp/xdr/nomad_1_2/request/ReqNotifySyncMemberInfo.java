/*
 * Encodes and decodes a request that carries only a request header, optionally preceded by the
 * constant message identifier. GetLength predicts the encoded size, both Save forms write the
 * identifier and then the header, and both Load forms read them back in that order, rejecting a
 * mismatched identifier. The private sub-message flag, set through SetSubMessageFlag, removes the
 * identifier from every one of these paths at once, so writer and reader must set it the same way
 * before calling them.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ReqNotifySyncMemberInfo implements IMessage
{
	/**
	 * The same number is repeated as a literal in GetID, GetLength, both Save forms and both Load
	 * checks, so all of them must change together.
	 */
	public static final int nMsgID = 179773594;
	
	// attribute definition
	public ReqHeader header = new ReqHeader();

	// load from stream flag
	private boolean bSubMessageFlag = false;
	
	public int GetID()  
	{
		return 179773594;
	}
	
	public String GetName()  
	{
		return "ReqNotifySyncMemberInfo";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		 // message id length
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(179773594);
		nLength += Serializer.GetMessageLength(header);
		return nLength; 
	}

	public void Save(OutputStream Stream) throws java.io.IOException,XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		if(!bSubMessageFlag) SaveStream.writeInt(179773594);
		Serializer.SaveMessage(SaveStream,header);
				
	}
	
	public byte[] Save() throws java.io.IOException,XDRException
	{
		// The array is sized exactly from GetLength, so that sum must cover every write below; if
		// it falls short, the ByteBuffer overflows.
		byte[] Stream = new byte[GetLength()];
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(!bSubMessageFlag) SaveStream.putInt(179773594);
		Serializer.SaveMessage(SaveStream,header);
		
		return Stream;
	}
	
	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
				
			if(179773594 != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream,header);
	}
		
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
	{
		// Only offsets 0 through length-1 pass, so an empty array is always rejected.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqNotifySyncMemberInfo.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		
		LoadStream.position(offset);
		
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
				
			if(179773594 != nTempMsgID)
				throw new XDRException("ReqNotifySyncMemberInfo.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream,header);

		// Returns the number of bytes consumed, for example starting at 10 and ending at 30 gives
		// 20, so the caller can step past this message.
		return LoadStream.position()-offset;
	}
	
	/**
	 * Must be set before GetLength, Save or Load, because each reads the flag when it runs.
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
