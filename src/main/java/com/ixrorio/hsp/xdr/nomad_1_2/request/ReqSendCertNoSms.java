/*
 * Converts a request holding a header and four strings to and from bytes, through either a stream
 * or a byte array. GetLength, both Save methods and both Load methods walk the same fields in the
 * same order: an optional 4-byte message ID, the header, then phoneNo, cmail, osCode and osVer. A
 * field added to one of them must be added to all five. The sub-message flag decides whether the
 * ID is written and checked, so the writer and the reader must agree on it.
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

public class ReqSendCertNoSms implements IMessage
{
	public static final int nMsgID = 0xA63863A;
	public ReqSendCertNoSms()
	{
		// Created here because both Load methods read into this existing instance instead of
		// assigning a new one.
		header = new ReqHeader();
	}
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqSendCertNoSms";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetStringLength(phoneNo, "");
		nLength += Serializer.GetStringLength(cmail, "");
		nLength += Serializer.GetStringLength(osCode, "");
		nLength += Serializer.GetStringLength(osVer, "");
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
		Serializer.SaveString(SaveStream, phoneNo, "");
		Serializer.SaveString(SaveStream, cmail, "");
		Serializer.SaveString(SaveStream, osCode, "");
		Serializer.SaveString(SaveStream, osVer, "");
	}
	public byte[]Save() throws IOException, XDRException
	{
		// The array is sized exactly by GetLength, so a field written below but not counted there
		// makes the writes run past the end of the wrapped buffer.
		byte[]Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveString(SaveStream, phoneNo, "");
		Serializer.SaveString(SaveStream, cmail, "");		
		Serializer.SaveString(SaveStream, osCode, "");
		Serializer.SaveString(SaveStream, osVer, "");		
		return Stream;
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag)
		{
			// On a mismatch no field is assigned, but the four ID bytes have already been consumed
			// from the stream.
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw(new XDRException("CLoginReq.Load() - Invalid message identifier"));
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		phoneNo = Serializer.LoadString(LoadStream, "");
		cmail = Serializer.LoadString(LoadStream, "");
		osCode = Serializer.LoadString(LoadStream, "");
		osVer = Serializer.LoadString(LoadStream, "");		
	}
		
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Any offset into an empty array fails this check.
		if((offset >= Stream.length)||(offset < 0))
		{
			throw(new XDRException("ReqSendCertNoSms.Load() - Invalid value of offset"));
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer)LoadStream).position(offset);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw(new XDRException("ReqSendCertNoSms.Load() - Invalid message identifier"));
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		phoneNo = Serializer.LoadString(LoadStream, "");
		cmail = Serializer.LoadString(LoadStream, "");
		osCode = Serializer.LoadString(LoadStream, "");
		osVer = Serializer.LoadString(LoadStream, "");
		// Returns the bytes consumed from offset, so a caller can move on to what follows;
		// starting at 10 and ending at position 58 gives 48.
		return LoadStream.position() - offset;
	}	
	
	public ReqHeader header;
	public String	phoneNo;
	public String	cmail;
	public String	osCode;
	public String	osVer;		
	/**
	 * False by default, so a standalone message writes and expects its ID.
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
