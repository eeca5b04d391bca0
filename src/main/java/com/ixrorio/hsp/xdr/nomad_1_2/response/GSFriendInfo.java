package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 게임 서비스 플랫폼에 등록한 게임의 친구 정보 
 */

public class GSFriendInfo implements IMessage
{

	/**
	 * Constant for Message ID
	 */
	public static final int nMsgID = 		244974058;

	// Member variable

	/** 친구 회원번호 */
	public long memberNo;

	/** 친구 닉네임 */
	public String nickname;

	/** 친구 로그인 여부 */
	public boolean online;

	/** 최근 플레이한 게임 번호 */
	public int recentlyPlayedGameNo;

	// Flag to indicate if this message is submessage
	private boolean bSubMessageFlag = false;

	/* (non-Javadoc)
	 * @see XDR.IMessage#GetID()
	 */
	public int GetID()
	{
		return nMsgID;
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#GetName()
	 */
	public String GetName()
	{
		return "GSFriendInfo";
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#GetLength()
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(bSubMessageFlag == false)
		{
			// The message ID is counted only when it is also written.
			nLength += Serializer.GetIntLength(nMsgID);
		}
		// The fields carry no tags, so their position alone identifies them. Keep this order
		// identical in GetLength, both Save methods and both Load methods.
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringLength(nickname, "");
		nLength += Serializer.GetBooleanLength(online);
		nLength += Serializer.GetIntLength(recentlyPlayedGameNo);

		return nLength;
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Save(java.io.OutputStream)
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		// The caller's stream is wrapped but not closed, so it stays open after this call.
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, nickname, "");
		Serializer.SaveBoolean(SaveStream, online);
		Serializer.SaveInt(SaveStream, recentlyPlayedGameNo);
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Save()
	 */
	public byte[] Save() throws IOException, XDRException
	{
		// The array is exactly GetLength() long. A field written here but not counted there
		// overflows the ByteBuffer.
		byte[] Stream = new byte[GetLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, nickname, "");
		Serializer.SaveBoolean(SaveStream, online);
		Serializer.SaveInt(SaveStream, recentlyPlayedGameNo);
		return Stream;
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Load(java.io.InputStream)
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.readInt();
			// A wrong ID throws before any field changes. Fewer than four bytes makes readInt
			// throw EOFException.
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		// Fields are assigned one by one. If a later read fails, the earlier fields already hold
		// the new values.
		memberNo = Serializer.LoadLong(LoadStream);
		nickname = Serializer.LoadString(LoadStream, "");
		online = Serializer.LoadBoolean(LoadStream);
		recentlyPlayedGameNo = Serializer.LoadInt(LoadStream);

	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Load(byte[], int)
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// A negative offset, or one at or past the end, is refused, so an empty array never loads.
		if (offset >= Stream.length || offset < 0)
		{
			throw new XDRException("GSFriendInfo.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("GSFriendInfo.Load() - Invalid message identifier");
			}
		}
		memberNo = Serializer.LoadLong(LoadStream);
		nickname = Serializer.LoadString(LoadStream, "");
		online = Serializer.LoadBoolean(LoadStream);
		recentlyPlayedGameNo = Serializer.LoadInt(LoadStream);

		// Bytes consumed, not the end position. Starting at offset 8 and ending at position 40
		// returns 32, which lets a caller step to the next message.
		return LoadStream.position()-offset;
	}

	/**
	 * Set flag to indicate that this is submessage
	 * @param bSubMessageFlag  true if submessage, false otherwise
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		// Set before GetLength, Save or Load. Both sides must agree, or the ID is read as memberNo
		// data or the reverse.
		this.bSubMessageFlag = bSubMessageFlag;
	}

	/**
	 * Check if this message is submessage
	 * @return		true is submessage, false otherwise
	 */
	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}
}
