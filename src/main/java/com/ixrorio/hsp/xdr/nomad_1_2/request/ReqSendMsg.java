/*
 * Converts a request with a header, a target member number, a content type and content text to and
 * from bytes, through a stream or a byte array. Every method handles the fields in one fixed
 * order: an optional 4-byte ID, header, targetMemberNo, messageContentType, then messageContent.
 * Save and Load must keep that order identical. The sub-message flag drops the ID from both
 * writing and reading.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ReqSendMsg implements IMessage
{
	public static final int nMsgID = 0xBB8FBCA;
	public ReqSendMsg()
	{
		header = new ReqHeader();
	}
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqSendMsg";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		// With the flag set, the total is 4 bytes smaller, because writeInt and putInt each emit 4
		// bytes for the ID.
		if(!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(targetMemberNo);
		nLength += Serializer.GetIntLength(messageContentType);
		nLength += Serializer.GetStringLength(messageContent, "");
		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(!bSubMessageFlag)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, targetMemberNo);
		Serializer.SaveInt(SaveStream, messageContentType);
		Serializer.SaveString(SaveStream, messageContent, "");
	}
	public byte[]Save() throws IOException, XDRException
	{
		byte[]Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, targetMemberNo);
		Serializer.SaveInt(SaveStream, messageContentType);
		Serializer.SaveString(SaveStream, messageContent, "");
		return Stream;
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw(new XDRException("CLoginReq.Load() - Invalid message identifier"));
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		targetMemberNo = Serializer.LoadLong(LoadStream);
		messageContentType = Serializer.LoadInt(LoadStream);
		messageContent = Serializer.LoadString(LoadStream, "");
	}
		
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		if((offset >= Stream.length)||(offset < 0))
		{
			throw(new XDRException("ReqSendMsg.Load() - Invalid value of offset"));
		}
		// The position is then set through a Buffer cast so the call binds to the Buffer method,
		// which avoids a NoSuchMethodError when the code is built on a newer JDK and run on Java
		// 8.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer)LoadStream).position(offset);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw(new XDRException("ReqSendMsg.Load() - Invalid message identifier"));
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		// The read order must mirror Save; swapping the long and the int would misread every later
		// byte.
		targetMemberNo = Serializer.LoadLong(LoadStream);
		messageContentType = Serializer.LoadInt(LoadStream);
		messageContent = Serializer.LoadString(LoadStream, "");
		// The count lets a caller continue parsing right after this message in the same array.
		return LoadStream.position() - offset;
	}	
	
	public ReqHeader header;
	public long targetMemberNo;
	public int messageContentType;
	public String messageContent;
	/**
	 * False by default, so a standalone message writes and expects its ID; set it the same way on
	 * both sides.
	 */
	private boolean bSubMessageFlag = false;
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}	
}
