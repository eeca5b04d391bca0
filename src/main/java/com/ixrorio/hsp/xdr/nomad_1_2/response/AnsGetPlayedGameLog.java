/*
 * Encodes and decodes a reply holding a header and a list of played-game log records. GetLength
 * gives the exact size that Save() allocates for its array. Save writes the optional message ID,
 * the header, the list count and then each record. Load reads the same sequence into fresh
 * PlayedGameLog objects and replaces the list contents. The sub-message flag decides, in every
 * method alike, whether the leading ID is present.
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

public class AnsGetPlayedGameLog implements IMessage
{
	public static final int nMsgID =	 191546890;

	public AnsHeader header = new AnsHeader();
	/**
	 * Elements are written through the IMessage interface and read back as new PlayedGameLog
	 * objects, so each item has to encode in a form PlayedGameLog can load.
	 */
	public Vector<PlayedGameLog> gameLogList = new Vector<PlayedGameLog>();

	private boolean bSubMessageFlag = false;
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsGetPlayedGameLog";
	}
	
	/**
	 * Example: a standalone message with two logs of sizes a and b is GetIntLength(nMsgID) +
	 * header length + 4 + a + b.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		// element count
		nLength += 4;
		
		for (int __i = 0; __i < gameLogList.size(); __i++) {
			Object __elem = gameLogList.elementAt(__i);
			// A null entry is not an IMessage and makes GetLength and both Save overloads throw
			// XDRException.
			if (__elem instanceof IMessage)
				nLength += Serializer.GetMessageLength((IMessage)__elem);
			else
				throw new XDRException("AnsGetPlayedGameLog.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		}

		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		
		Serializer.SaveMessage(SaveStream, header);
		// The count is written before the items, so Load knows how many records to read. It must
		// equal the number of items that follow.
		Serializer.SaveInt(SaveStream, gameLogList.size());
		
		for (int __i = 0; __i < gameLogList.size(); __i++) {
			Object __elem = gameLogList.elementAt(__i);
			if (__elem instanceof IMessage)
				Serializer.SaveMessage(SaveStream, (IMessage)__elem);
			else
				throw new XDRException("AnsGetPlayedGameLog.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		}	
	}
	
	public byte[] Save() throws IOException, XDRException
	{
		// Array length comes from GetLength, so any change to the fields written below must be
		// mirrored there.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameLogList.size());
		
		for (int __i = 0; __i < gameLogList.size(); __i++) {
			Object __elem = gameLogList.elementAt(__i);
			if (__elem instanceof IMessage)
				Serializer.SaveMessage(SaveStream, (IMessage)__elem);
			else
				throw new XDRException("AnsGetPlayedGameLog.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		}

		return Stream;
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			
			if (nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream, header);
		
		// Reset before loading so earlier contents of a reused instance do not remain. A negative
		// count read back leaves the list empty.
		gameLogList.clear();
		int gameLogList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int __i = 0; __i < gameLogList_ItemCount; __i++) {
			PlayedGameLog Item = new PlayedGameLog();
			Serializer.LoadMessage(LoadStream, Item);
			gameLogList.addElement(Item);
		}
	}
	
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Only an offset inside the array passes; reading past the end still fails later if the
		// data is short.
		if (offset >= Stream.length || 0 > offset)
			throw new XDRException("AnsGetPlayedGameLog.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			
			if (nMsgID != nTempMsgID)
				throw new XDRException("AnsGetPlayedGameLog.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream, header);
		
		gameLogList.clear();
		int gameLogList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int __i = 0; __i < gameLogList_ItemCount; __i++) {
			PlayedGameLog Item = new PlayedGameLog();
			Serializer.LoadMessage(LoadStream, Item);
			gameLogList.addElement(Item);
		}
		
		// The difference from offset is the encoded size of this message, matching GetLength for
		// the same flag setting when the data was written by Save.
		return LoadStream.position() - offset;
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
