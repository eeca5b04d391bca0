/*
 * Converts a request carrying a header, a target member number, a game number, a type and a byte
 * payload to and from bytes, through a stream or a byte array. The payload is written as a count
 * followed by one entry per byte, and the Load methods rebuild the packet vector from that count.
 * GetLength, both Save methods and both Load methods must keep the same field order. The
 * sub-message flag controls the leading 4-byte ID in all of them.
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
import java.util.Vector;

public class ReqSendPacket implements IMessage
{
	public static final int nMsgID = 0x633ABEA;
	public ReqSendPacket()
	{
		header = new ReqHeader();
		// Created empty so GetLength and Save work on a fresh message; Load clears and refills
		// this same vector.
		packet = new Vector<Byte>();
	}
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqSendPacket";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(targetMemberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetIntLength(type);
		// The fixed 4 must match the int count that Save writes before the elements; for 3 payload
		// bytes, this adds 4 plus three byte lengths.
		nLength += 4; // sizeof(elemen_count)
		int i = 0;
		for(i = 0;i < packet.size();i++)
		{
			Object obj = packet.elementAt(i);
			// Each element is type-checked because raw-typed code can place non-Byte objects in
			// the vector; one such element makes the whole call fail.
			if(obj instanceof Byte)
			{
				nLength += Serializer.GetByteLength(((Byte)obj).byteValue());
			}
			else
			{
				throw(new XDRException("ReqSendPacket.GetLength() - Invalid element type. Element type must be Byte."));
			}
		}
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
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, type);
		Serializer.SaveInt(SaveStream, packet.size());
		int i = 0;
		for(i = 0;i < packet.size();i++)
		{
			Object obj = packet.elementAt(i);
			if(obj instanceof Byte)
			{
				Serializer.SaveByte(SaveStream, ((Byte)obj).byteValue());
			}
			else
			{
				throw(new XDRException("ReqSendPacket.GetLength() - Invalid element type. Element type must be Byte."));
			}
		}
	}
	public byte[]Save() throws IOException, XDRException
	{
		// If a type check fails in GetLength, it throws before the array is allocated and nothing
		// is written.
		byte[]Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, targetMemberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, type);
		Serializer.SaveInt(SaveStream, packet.size());
		int i = 0;
		for(i = 0;i < packet.size();i++)
		{
			Object obj = packet.elementAt(i);
			if(obj instanceof Byte)
			{
				Serializer.SaveByte(SaveStream, ((Byte)obj).byteValue());
			}
			else
			{
				throw(new XDRException("ReqSendPacket.GetLength() - Invalid element type. Element type must be Byte."));
			}
		}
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
		gameNo = Serializer.LoadInt(LoadStream);
		type = Serializer.LoadInt(LoadStream);
		
		Byte Item;
		// Cleared first so a reused object does not keep bytes from an earlier load.
		packet.clear();
		// A zero or negative count skips the loop and leaves the packet empty.
		int packet_ItemCount = Serializer.LoadInt(LoadStream);
		int i = 0;
		for(i = 0;i < packet_ItemCount;i++)
		{
			Item = new Byte(Serializer.LoadByte(LoadStream));
			packet.addElement(Item);
		}
	}
		
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		if((offset >= Stream.length)||(offset < 0))
		{
			throw(new XDRException("ReqSendPacket.Load() - Invalid value of offset"));
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer)LoadStream).position(offset);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw(new XDRException("ReqSendPacket.Load() - Invalid message identifier"));
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		targetMemberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		type = Serializer.LoadInt(LoadStream);
		
		Byte Item;
		packet.clear();
		int packet_ItemCount = Serializer.LoadInt(LoadStream);
		int i = 0;
		for(i = 0;i < packet_ItemCount;i++)
		{
			Item = new Byte(Serializer.LoadByte(LoadStream));
			packet.addElement(Item);
		}

		// The returned count includes the item count and every payload byte read.
		return LoadStream.position() - offset;
	}	
	
	public ReqHeader header;
	public long targetMemberNo;
	public int gameNo;
	public int type;
	/**
	 * Elements must be Byte; the length and save methods throw XDRException for anything else.
	 */
	public Vector<Byte> packet;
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
