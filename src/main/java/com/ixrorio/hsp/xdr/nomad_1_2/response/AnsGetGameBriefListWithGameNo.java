/*
 * Encodes and decodes a reply holding a response header and a counted list of GameBrief entries,
 * using streams or byte arrays. Its wire layout matches the plain brief-list reply and differs
 * only in the message ID it writes and expects. GetLength must agree with the array form of Save,
 * which allocates exactly that many bytes before writing the ID, header, count and elements. Both
 * Load forms clear the list and rebuild it from the decoded count, and the sub-message flag
 * controls whether the ID is included.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class AnsGetGameBriefListWithGameNo implements IMessage
{
	public AnsHeader header = new AnsHeader();
	public Vector<GameBrief> gameBriefList = new Vector();
	/**
	 * Differs from the plain brief-list reply's ID even though the layout is the same, and the
	 * check in Load is what keeps the two from being mistaken for each other.
	 */
	public static final int nMsgID = 210259130;
	private boolean bSubMessageFlag = false;
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsGetGameBriefListWithGameNo";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength;
		
		nLength = 0;
		
		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		nLength += 4;
		// Each element adds its own Serializer message length, so with two briefs the total is the
		// ID, the header, 4 for the count and both brief lengths.
		for (int i=0; i<gameBriefList.size(); i++)
		{
			Object obj = gameBriefList.elementAt(i);
			if (!(obj instanceof IMessage))
				throw new XDRException("AnsGetGameBriefListWithGameNo.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			else
				nLength += Serializer.GetMessageLength((IMessage)obj);
		}
		
		return nLength;
	}
	
	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if (!bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameBriefList.size());
		for (int i=0; i<gameBriefList.size(); i++)
		{
			Object obj = gameBriefList.elementAt(i);
			if (!(obj instanceof IMessage))
				throw new XDRException("AnsGetGameBriefListWithGameNo.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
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
		// The count is written from size() before the loop, and Load relies on it to know how many
		// GameBrief objects to read.
		Serializer.SaveInt(SaveStream, gameBriefList.size());
		for (int i=0; i<gameBriefList.size(); i++)
		{
			Object obj = gameBriefList.elementAt(i);
			if (!(obj instanceof IMessage))
				throw new XDRException("AnsGetGameBriefListWithGameNo.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			else
				Serializer.SaveMessage(SaveStream, (IMessage)obj);
		}
	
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
		// Clearing before reading keeps only the decoded entries. Earlier contents are gone even
		// if decoding throws part way, and that leaves whatever items were already added.
		gameBriefList.clear();
		int gameBriefList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i=0; i<gameBriefList_ItemCount; i++)
		{
			GameBrief Item = new GameBrief();
			Serializer.LoadMessage(LoadStream, Item);
			gameBriefList.addElement(Item);
		}
	}	
	
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
	{
		if (offset >= Stream.length || offset < 0)
		{
			throw new XDRException("AnsGetGameBriefListWithGameNo.Load() - Invalid value of offset");
		}

		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
		
		LoadStream.position(offset);
		
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsGetGameBriefListWithGameNo.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		gameBriefList.clear();
		int gameBriefList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i=0; i<gameBriefList_ItemCount; i++)
		{
			GameBrief Item = new GameBrief();
			Serializer.LoadMessage(LoadStream, Item);
			gameBriefList.addElement(Item);
		}
		
		// Gives the bytes consumed from the offset, letting a caller move on to the next message
		// packed in the same array.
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
