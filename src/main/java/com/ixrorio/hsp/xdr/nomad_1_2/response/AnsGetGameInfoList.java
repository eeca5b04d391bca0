/*
 * Encodes and decodes a reply carrying the response header followed by a counted list of game
 * entries. On save, the element count is written and then each element in order, and any element
 * that is not an IMessage raises an XDRException. On load, the list is cleared, the count read,
 * and that many GameInfo objects decoded and appended. An optional 4-byte id leads the body unless
 * the sub-message flag is set, and all five encoding methods follow the same order.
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

public class AnsGetGameInfoList implements IMessage
{
	public AnsHeader header = new AnsHeader();
	/**
	 * Raw Vector; GetLength and Save accept only IMessage elements, while Load fills it with
	 * GameInfo instances.
	 */
	public Vector gameInfoList = new Vector();

	public static final int nMsgID = 188882938;
	private boolean bSubMessageFlag = false;


	@Override
	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsGetGameInfoList";
	}
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if (!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		// The count is budgeted as a fixed four bytes; for an empty list the body is just the id,
		// the header and this count.
		nLength += 4; // gameInfoList count
		for (int i=0; i<gameInfoList.size(); i++)
		{
			Object obj = gameInfoList.elementAt(i);
			if (obj instanceof IMessage)
			{
				IMessage msg = (IMessage)obj;
				nLength += Serializer.GetMessageLength(msg);
			}
			else
			{
				// Checking the type while sizing lets Save() fail before its byte array is
				// allocated.
				throw new XDRException("AnsGetGameInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameInfoList.size());
		// The stream form writes as it goes, so a bad element found late leaves the id, header,
		// count and earlier elements already in the caller's stream.
		for (int i=0; i<gameInfoList.size(); i++)
		{
			Object obj = gameInfoList.elementAt(i);
			if (obj instanceof IMessage)
			{
				IMessage msg = (IMessage)obj;
				Serializer.SaveMessage(SaveStream, msg);
			}
			else
			{
				throw new XDRException("AnsGetGameInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
	}

	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameInfoList.size());
		for (int i=0; i<gameInfoList.size(); i++)
		{
			Object obj = gameInfoList.elementAt(i);
			if (obj instanceof IMessage)
			{
				IMessage msg = (IMessage)obj;
				Serializer.SaveMessage(SaveStream, msg);
			}
			else
			{
				throw new XDRException("AnsGetGameInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		return Stream;
	}
	public void Load(InputStream Stream) throws IOException, XDRException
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
		// Clearing first makes a reload replace, rather than append to, any earlier entries.
		gameInfoList.clear();
		int gameInfoList_ItemCount = Serializer.LoadInt(LoadStream);
		// A count of zero or below runs no iterations and leaves the list empty.
		for (int i=0; i<gameInfoList_ItemCount; i++)
		{
			GameInfo Item = new GameInfo();
			// Each entry gets a fresh GameInfo, so list elements never share state with one
			// another.
			Serializer.LoadMessage(LoadStream, Item);
			gameInfoList.addElement(Item);
		}
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		if ((offset >= Stream.length) || (offset < 0))
		{
			throw new XDRException("AnsGetGameInfoList.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsGetGameInfoList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		gameInfoList.clear();
		int gameInfoList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i=0; i<gameInfoList_ItemCount; i++)
		{
			GameInfo Item = new GameInfo();
			Serializer.LoadMessage(LoadStream, Item);
			gameInfoList.addElement(Item);
		}
		// Returns the bytes consumed from offset, so the caller can continue decoding whatever
		// follows this list in the array.
		return LoadStream.position() - offset;
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

}
