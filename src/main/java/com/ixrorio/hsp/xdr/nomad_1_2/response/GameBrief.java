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
 * @brief 게임 정보 
 */

public class GameBrief implements IMessage
{

	/**
	 * Constant for Message ID
	 */
	public static final int nMsgID = 		195451290;

	// Member variable

	/** 게임 번호 */
	public int gameNo;

	/** 게임 이름 */
	public String gameName;

	/** 설치된 게임 아이콘 url */
	public String installedIconUrl;

	/** 게임내 업적 컨텐츠 개수 */
	public int achieveCount;

	/** 게임 설치 정보(jad, apk 등) */
	public String installInfo;

	/** 게임 설치를 위한 앱스토어 URL */
	public String appStoreUrl;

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
		return "GameBrief";
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#GetLength()
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		// The message ID is counted only when it is also written, so this total matches Save.
		if(bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		// Six fields in a fixed order with no tags. The order here must match both Save methods
		// and both Load methods, or every later field is read from the wrong bytes.
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringLength(gameName, "");
		nLength += Serializer.GetStringLength(installedIconUrl, "");
		nLength += Serializer.GetIntLength(achieveCount);
		nLength += Serializer.GetStringLength(installInfo, "");
		nLength += Serializer.GetStringLength(appStoreUrl, "");

		return nLength;
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Save(java.io.OutputStream)
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		// The wrapper is not flushed or closed, so ownership of the stream stays with the caller.
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, gameName, "");
		Serializer.SaveString(SaveStream, installedIconUrl, "");
		Serializer.SaveInt(SaveStream, achieveCount);
		Serializer.SaveString(SaveStream, installInfo, "");
		Serializer.SaveString(SaveStream, appStoreUrl, "");
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Save()
	 */
	public byte[] Save() throws IOException, XDRException
	{
		// Sized from GetLength(). A field written below but not counted there overflows the
		// ByteBuffer; one counted but not written leaves zero bytes at the end.
		byte[] Stream = new byte[GetLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, gameName, "");
		Serializer.SaveString(SaveStream, installedIconUrl, "");
		Serializer.SaveInt(SaveStream, achieveCount);
		Serializer.SaveString(SaveStream, installInfo, "");
		Serializer.SaveString(SaveStream, appStoreUrl, "");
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
			// The ID check comes before any field is read, so a mismatch leaves every field as it
			// was.
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		// Fields are overwritten in order. A failure partway, for example in appStoreUrl, leaves
		// the earlier fields holding new values and the later ones holding old values.
		gameNo = Serializer.LoadInt(LoadStream);
		gameName = Serializer.LoadString(LoadStream, "");
		installedIconUrl = Serializer.LoadString(LoadStream, "");
		achieveCount = Serializer.LoadInt(LoadStream);
		installInfo = Serializer.LoadString(LoadStream, "");
		appStoreUrl = Serializer.LoadString(LoadStream, "");

	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Load(byte[], int)
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// A negative offset, or one at or past the end, throws, so an empty array always fails.
		if (offset >= Stream.length || offset < 0)
		{
			throw new XDRException("GameBrief.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("GameBrief.Load() - Invalid message identifier");
			}
		}
		gameNo = Serializer.LoadInt(LoadStream);
		gameName = Serializer.LoadString(LoadStream, "");
		installedIconUrl = Serializer.LoadString(LoadStream, "");
		achieveCount = Serializer.LoadInt(LoadStream);
		installInfo = Serializer.LoadString(LoadStream, "");
		appStoreUrl = Serializer.LoadString(LoadStream, "");

		// Returns the number of bytes read from offset. Offset 8 with an end position of 40
		// returns 32, the step to the next message.
		return LoadStream.position()-offset;
	}

	/**
	 * Set flag to indicate that this is submessage
	 * @param bSubMessageFlag  true if submessage, false otherwise
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		// Affects length, writing and reading together. Both ends must use the same setting.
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
