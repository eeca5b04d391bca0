/*
 * Encodes and decodes a request holding a ReqHeader and a list of game numbers, in the order of an
 * optional four-byte message ID, header, element count, then one int per element. GetLength walks
 * the list to size the byte-array Save, and both Save methods write the count before the elements
 * so that Load knows how many ints to read back. Unless the sub-message flag is set, Load checks
 * the ID first, then clears the list and refills it.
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

public class ReqGetGameInfoListByGameNo implements IMessage
{
	public static final int nMsgID = 49159706;

	public int GetID() {
		return 49159706;
	}

	public String GetName() {
		return "ReqGetGameInfoListByGameNo";
	}

	public ReqHeader header;
	/**
	 * The Vector is raw, so any object can be added at compile time; the Integer checks in
	 * GetLength and Save are the only guard on element type.
	 */
	public java.util.Vector gameNoList;
	private boolean bSubMessageFlag = false; 

	public ReqGetGameInfoListByGameNo()
	{
		header = new ReqHeader();
		gameNoList = new java.util.Vector();
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetMessageLength(header);
		// element count of gameNoList
		nLength += 4;

		// For two game numbers the total is the ID and header sizes, plus the 4-byte count, plus
		// two int sizes. A null element or a non-Integer element throws instead of being counted.
		for(int i = 0; i < gameNoList.size(); i++)
		{
			Object obj = gameNoList.elementAt(i);

			if(obj instanceof Integer)
				nLength += Serializer.GetIntLength(((Integer)obj).intValue());
			else
				throw new XDRException("ReqGetGameInfoListByGameNo.GetLength() - Invalid element type. Element type must be Integer.");
		}

		return(nLength);
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag)
			SaveStream.writeInt(nMsgID);

		Serializer.SaveMessage(SaveStream, header);
		// The count is taken from size() before the loop, so the list must not change while it is
		// being written.
		Serializer.SaveInt(SaveStream, gameNoList.size());

		for(int i = 0; i < gameNoList.size(); i++)
		{
			Object obj = gameNoList.elementAt(i);

			if(obj instanceof Integer)
				Serializer.SaveInt(SaveStream, ((Integer)obj).intValue());
			else
				throw new XDRException("ReqGetGameInfoListByGameNo.GetLength() - Invalid element type. Element type must be Integer.");
		}
	}

	public byte[] Save() throws IOException, XDRException
	{
		// GetLength runs first and throws on a bad element before the array is filled.
		byte[] Stream = new byte[GetLength()];
		java.nio.ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(!bSubMessageFlag)
			SaveStream.putInt(nMsgID);

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNoList.size());

		for(int i = 0; i < gameNoList.size(); i++)
		{
			Object obj = gameNoList.elementAt(i);

			if(obj instanceof Integer)
				Serializer.SaveInt(SaveStream, ((Integer)obj).intValue());
			else
				throw new XDRException("ReqGetGameInfoListByGameNo.GetLength() - Invalid element type. Element type must be Integer.");
		}

		return(Stream);
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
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
		// The start must index into the array; an empty array is always rejected.
		if(offset >= Stream.length  || offset < 0)
			throw new XDRException("ReqGetGameInfoListByGameNo.Load() - Invalid value of offset");

		java.nio.ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("ReqGetGameInfoListByGameNo.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header);
		gameNoList.clear();

		int gameNoList_ItemCount1 = Serializer.LoadInt(LoadStream);

		for(int i = 0; i < gameNoList_ItemCount1; i++)
		{
			Integer Item = new Integer(Serializer.LoadInt(LoadStream));
			gameNoList.addElement(Item);
		}

		// This gives the bytes consumed from offset, so a caller can step to the data that
		// follows.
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
