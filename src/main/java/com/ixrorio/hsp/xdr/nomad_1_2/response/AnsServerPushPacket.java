/*
 * Encodes and decodes a server-pushed packet: the message id unless it is a sub-message, then
 * sourceMemberNo, gameNo, type, an element count and the bytes of packet, always in that order.
 * GetLength, both Save forms and both Load forms walk the same field order, and Save() sizes its
 * array from GetLength, so a field added to one must be added to all five.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.response;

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

/**
 * Packet pushed by the server: sent by sourceMemberNo for gameNo. The payload follows the fixed
 * fields as an int count and then one entry per byte.
 */
public class AnsServerPushPacket implements IMessage
{
	public static final int nMsgID = 235854330;
	public AnsServerPushPacket()
	{
		// Starts empty, so a new message saves a count of 0 and no payload bytes.
		packet = new Vector<Byte>();
	}
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsServerPushPacket";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetLongLength(sourceMemberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetIntLength(type);
		// The count is added as a fixed 4 bytes, not through Serializer.
		nLength += 4; // sizeof(elemen_count)
		int i = 0;
		for(i = 0;i < packet.size();i++)
		{
			Object obj = packet.elementAt(i);
			// Each element is checked; a non-Byte one stops the length and the save with an
			// XDRException.
			if(obj instanceof Byte)
			{
				nLength += Serializer.GetByteLength(((Byte)obj).byteValue());
			}
			else
			{
				throw(new XDRException("AnsServerPushPacket.GetLength() - Invalid element type. Element type must be Byte."));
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
		Serializer.SaveLong(SaveStream, sourceMemberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, type);
		// The count written is packet.size(), which Load reads back to know how many bytes follow.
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
				throw(new XDRException("AnsServerPushPacket.Save() - Invalid element type. Element type must be Byte."));
			}
		}
	}
	public byte[]Save() throws IOException, XDRException
	{
		// Sized by GetLength, so a mismatch overflows the buffer or leaves trailing zero bytes.
		byte[]Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveLong(SaveStream, sourceMemberNo);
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
				throw(new XDRException("AnsServerPushPacket.Save() - Invalid element type. Element type must be Byte."));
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
				throw(new XDRException("AnsServerPushPacket.Load() - Invalid message identifier"));
			}
		}
		sourceMemberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		type = Serializer.LoadInt(LoadStream);
		
		Byte Item;
		// Cleared first so loading into a reused object replaces the old payload instead of
		// appending to it.
		packet.clear();
		// The count comes from the data; zero or a negative value yields an empty packet.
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
		// Offsets at or past the end, or below zero, are rejected before any read.
		if((offset >= Stream.length)||(offset < 0))
		{
			throw(new XDRException("AnsServerPushPacket.Load() - Invalid value of offset"));
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer)LoadStream).position(offset);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw(new XDRException("AnsServerPushPacket.Load() - Invalid message identifier"));
			}
		}
		sourceMemberNo = Serializer.LoadLong(LoadStream);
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

		// Bytes consumed from offset, which a caller can add to offset to reach the next message.
		return LoadStream.position() - offset;
	}	
	
	public long sourceMemberNo;
	public int gameNo;
	public int type;
	public Vector<Byte> packet;
	/**
	 * When true, the message id is neither written nor expected, for a message carried inside
	 * another one; both sides must agree.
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
