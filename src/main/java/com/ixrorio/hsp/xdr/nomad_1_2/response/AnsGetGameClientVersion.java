/*
 * Encodes and decodes a reply with a response header, two integers and a counted list of
 * GameClientVersion entries, through streams or byte arrays. The field order is header, gameNo,
 * osNo, count and then the elements. GetLength, both Save forms and both Load forms all follow
 * that order, so a change to one must be repeated in all of them. The array form of Save allocates
 * exactly GetLength bytes. The sub-message flag, shared across the methods, decides whether the
 * message ID leads the data.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class AnsGetGameClientVersion implements IMessage
{
	public AnsHeader header = new AnsHeader();
	public int gameNo;
	public int osNo;
	/**
	 * Filled on load with newly built GameClientVersion objects, after any earlier contents are
	 * cleared.
	 */
	public Vector<GameClientVersion> clientList = new Vector();
	public static final int nMsgID = 130907546;
	private boolean bSubMessageFlag = false;
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsGetGameClientVersion";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength;
		
		nLength = 0;
		
		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetIntLength(osNo);
		// Fixed width reserved for the list count written after osNo. It must agree with what
		// Serializer.SaveInt writes for Save() to fill its array exactly.
		nLength += 4;
		for (int i=0; i<clientList.size(); i++)
		{
			Object obj = clientList.elementAt(i);
			if (!(obj instanceof IMessage))
				throw new XDRException("AnsGetGameClientVersion.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			else
				nLength += Serializer.GetMessageLength((IMessage)obj);
		}
		
		return nLength;
	}
	
	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		// DataOutputStream writes big-endian, the same order that ByteBuffer.wrap uses by default,
		// so both Save forms emit the same ID bytes.
		if (!bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, osNo);
		Serializer.SaveInt(SaveStream, clientList.size());
		for (int i=0; i<clientList.size(); i++)
		{
			Object obj = clientList.elementAt(i);
			if (!(obj instanceof IMessage))
				throw new XDRException("AnsGetGameClientVersion.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			else
				Serializer.SaveMessage(SaveStream, (IMessage)obj);
		}
	}
	
	public byte[] Save() throws java.io.IOException, XDRException
	{
		byte[] Stream;
		Stream = new byte[GetLength()];
		
		java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		
		if(!bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, osNo);
		Serializer.SaveInt(SaveStream, clientList.size());
		for (int i=0; i<clientList.size(); i++)
		{
			Object obj = clientList.elementAt(i);
			if (!(obj instanceof IMessage))
				throw new XDRException("AnsGetGameClientVersion.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			else
				Serializer.SaveMessage(SaveStream, (IMessage)obj);
		}
	
		return Stream;
	}


	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		// The stream is wrapped but not closed, so the caller keeps ownership and can read further
		// messages from it after this one.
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
		gameNo = Serializer.LoadInt(LoadStream);
		osNo = Serializer.LoadInt(LoadStream);
		clientList.clear();
		// The count comes from the input, and a value of zero or less yields an empty list.
		int clientList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i=0; i<clientList_ItemCount; i++)
		{
			GameClientVersion Item = new GameClientVersion();
			Serializer.LoadMessage(LoadStream, Item);
			clientList.addElement(Item);
		}
	}	
	
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
	{
		if (offset >= Stream.length || offset < 0)
		{
			throw new XDRException("AnsGetGameClientVersion.Load() - Invalid value of offset");
		}

		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		
		LoadStream.position(offset);
		
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsGetGameClientVersion.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		osNo = Serializer.LoadInt(LoadStream);
		clientList.clear();
		int clientList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i=0; i<clientList_ItemCount; i++)
		{
			GameClientVersion Item = new GameClientVersion();
			Serializer.LoadMessage(LoadStream, Item);
			clientList.addElement(Item);
		}
		
		// Position minus offset is the bytes consumed: the ID, header, gameNo, osNo, the count and
		// each entry in turn.
		return LoadStream.position()-offset;
	}

	/**
	 * Set this before GetLength, Save or Load, since each of them reads the flag to decide whether
	 * the ID is present.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}
}
