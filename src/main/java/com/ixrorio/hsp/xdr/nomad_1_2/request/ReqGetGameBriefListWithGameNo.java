/*
 * Encodes and decodes a request holding a ReqHeader, a client platform number and a list of game
 * numbers. Every save and load path uses one fixed field order: an optional four-byte message ID,
 * header, clientPlatformNo, element count, then the game numbers. GetLength sizes the byte-array
 * form of Save, so the length sum, both Save methods and both Load methods must list the same
 * fields in the same order. Unless the sub-message flag is set, Load checks the leading ID before
 * it reads anything else.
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
import java.util.Vector;

public class ReqGetGameBriefListWithGameNo implements IMessage
{
	/**
	 * The ID is written before the body, and GetID returns the same literal, so the two must be
	 * changed together.
	 */
	public static final int nMsgID = 81013898;

	public int GetID() {
		return 81013898;
	}

	public String GetName() {
		return "ReqGetGameBriefListWithGameNo";
	}

	public ReqHeader header;
	public Vector<Integer> gameNoList;
	public int clientPlatformNo;
	/**
	 * When true, the ID prefix is left out of the length, is not written by Save and is not
	 * expected by Load, so the sender and the receiver must agree on it.
	 */
	private boolean bSubMessageFlag = false; 

	public ReqGetGameBriefListWithGameNo()
	{
		header = new ReqHeader();
		gameNoList = new Vector<Integer>();
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(clientPlatformNo);
		// element count of gameNoList
		nLength += 4;

		// A null element or a non-Integer element fails the instanceof test and throws. Because
		// the array Save calls GetLength first, a bad list is rejected before any bytes are
		// produced. For three game numbers the total is the ID, header and platform sizes, plus
		// the 4-byte count, plus three int sizes.
		for(int i = 0; i < gameNoList.size(); i++)
		{
			Object obj = gameNoList.elementAt(i);

			if(obj instanceof Integer)
				nLength += Serializer.GetIntLength(((Integer)obj).intValue());
			else
				throw new XDRException("ReqGetGameBriefListWithGameNo.GetLength() - Invalid element type. Element type must be Integer.");
		}

		return(nLength);
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		// DataOutputStream adds no buffering of its own and is not closed here, so the caller's
		// stream stays open and the caller owns flushing it.
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag)
			SaveStream.writeInt(nMsgID);

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, clientPlatformNo);
		// The count goes before the elements so that Load knows how many ints to read.
		Serializer.SaveInt(SaveStream, gameNoList.size());

		for(int i = 0; i < gameNoList.size(); i++)
		{
			Object obj = gameNoList.elementAt(i);

			if(obj instanceof Integer)
				Serializer.SaveInt(SaveStream, ((Integer)obj).intValue());
			else
				throw new XDRException("ReqGetGameBriefListWithGameNo.GetLength() - Invalid element type. Element type must be Integer.");
		}
	}

	public byte[] Save() throws IOException, XDRException
	{
		// The array is sized exactly by GetLength; if the writes below needed more room,
		// ByteBuffer would throw BufferOverflowException.
		byte[] Stream = new byte[GetLength()];
		java.nio.ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(!bSubMessageFlag)
			SaveStream.putInt(nMsgID);

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, clientPlatformNo);
		Serializer.SaveInt(SaveStream, gameNoList.size());

		for(int i = 0; i < gameNoList.size(); i++)
		{
			Object obj = gameNoList.elementAt(i);

			if(obj instanceof Integer)
				Serializer.SaveInt(SaveStream, ((Integer)obj).intValue());
			else
				throw new XDRException("ReqGetGameBriefListWithGameNo.GetLength() - Invalid element type. Element type must be Integer.");
		}

		return(Stream);
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag)
		{
			// readInt consumes four big-endian bytes and throws EOFException if the stream ends
			// first.
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		clientPlatformNo = Serializer.LoadInt(LoadStream);
		// Clearing the list first means that loading into a reused object replaces the list
		// instead of appending to it.
		gameNoList.clear();

		// A zero or negative count leaves the list empty, because the loop never runs.
		int gameNoList_ItemCount1 = Serializer.LoadInt(LoadStream);

		for(int i = 0; i < gameNoList_ItemCount1; i++)
		{
			Integer Item = new Integer(Serializer.LoadInt(LoadStream));
			gameNoList.addElement(Item);
		}

	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Only the starting position is range-checked, and an empty array is always rejected.
		if(offset >= Stream.length  || offset < 0)
			throw new XDRException("ReqGetGameBriefListWithGameNo.Load() - Invalid value of offset");

		java.nio.ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("ReqGetGameBriefListWithGameNo.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		clientPlatformNo = Serializer.LoadInt(LoadStream);
		gameNoList.clear();

		int gameNoList_ItemCount1 = Serializer.LoadInt(LoadStream);

		for(int i = 0; i < gameNoList_ItemCount1; i++)
		{
			Integer Item = new Integer(Serializer.LoadInt(LoadStream));
			gameNoList.addElement(Item);
		}

		// The result is the number of bytes consumed, not the end position. Starting at offset 10
		// and ending at 30 gives 20, which a caller can add to its offset to reach the next
		// message.
		return(LoadStream.position() - offset);
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
		return;
	}

	public boolean GetSubMessageFlag()
	{
		return(this.bSubMessageFlag);
	}
}
