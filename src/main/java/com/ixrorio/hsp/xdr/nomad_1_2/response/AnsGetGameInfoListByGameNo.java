/*
 * Encodes and decodes a reply holding the response header and a counted list of game entries, laid
 * out exactly like the plain game-info list reply but tagged with its own message id. Save writes
 * the optional id, the header, the element count, then each element, rejecting any element that is
 * not an IMessage. Load checks the id unless the sub-message flag is set, then clears the list and
 * rebuilds it from the decoded count as GameInfo objects.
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

/** 전달된 gameNo에 해당하는 게임 정보를 리턴한다.
 */
public class AnsGetGameInfoListByGameNo implements IMessage
{
	public AnsHeader header = new AnsHeader();
	/** GetGameInfoList와 동일 구조를 사용함 */
	public Vector gameInfoList = new Vector();

	/**
	 * Distinct identifier that separates this reply from the plain list reply despite the
	 * identical body; Load throws when a different id is read.
	 */
	public static final int nMsgID = 17243082;
	private boolean bSubMessageFlag = false;


	@Override
	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsGetGameInfoListByGameNo";
	}
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if (!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		// Four bytes are reserved for the element count no matter how many entries follow.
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
				// Throwing while sizing means Save() never allocates a buffer for a list with a
				// non-message element.
				throw new XDRException("AnsGetGameInfoListByGameNo.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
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
		// Size is read again on each pass, so the count written above matches the loop only if
		// nothing alters the Vector during the save.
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
				throw new XDRException("AnsGetGameInfoListByGameNo.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
	}

	public byte[] Save() throws IOException, XDRException
	{
		// GetLength must match the bytes written below exactly, because the wrapped array has no
		// room to grow.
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
				throw new XDRException("AnsGetGameInfoListByGameNo.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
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
		// Any entries from an earlier Load or set by the caller are discarded before decoding.
		gameInfoList.clear();
		int gameInfoList_ItemCount = Serializer.LoadInt(LoadStream);
		// The count read from the stream drives the loop; zero or a negative value leaves the list
		// empty.
		for (int i=0; i<gameInfoList_ItemCount; i++)
		{
			GameInfo Item = new GameInfo();
			Serializer.LoadMessage(LoadStream, Item);
			gameInfoList.addElement(Item);
		}
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects negative offsets and offsets at or past the end, so at least one byte must
		// remain to start reading.
		if ((offset >= Stream.length) || (offset < 0))
		{
			throw new XDRException("AnsGetGameInfoListByGameNo.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsGetGameInfoListByGameNo.Load() - Invalid message identifier");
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
		// Result is bytes consumed; for example, starting at 4 and ending at 60 returns 56.
		return LoadStream.position() - offset;
	}
	
	/**
	 * Must match the sender's setting, otherwise the id check reads header bytes as the id or
	 * skips a real id.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

}
