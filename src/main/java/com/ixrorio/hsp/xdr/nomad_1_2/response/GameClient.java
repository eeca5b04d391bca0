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
 * @brief 게임 클라이언트 설치 정보 
 */

public class GameClient implements IMessage
{

	/**
	 * Constant for Message ID
	 */
	public static final int nMsgID = 		12604362;

	// Member variable

	public GameInfo info = new GameInfo();

	/** IOS 설치시 체크를 위한 값 */
	public int osNo;

	/** IOS 설치시 체크를 위한 값(번들id) */
	public String bundleId;

	/** IP 설치시 체크를 위한 값(소유권) */
	public String customUrl;

	/** 게임 설치 결과 */
	public String statusCode;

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
		return "GameClient";
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#GetLength()
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		// The message ID is counted only when Save also writes it.
		if(bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		// The nested info comes first, followed by four fields in fixed order with no tags.
		// GetLength, both Save methods and both Load methods must keep exactly this sequence.
		nLength += Serializer.GetMessageLength(this.info);
		nLength += Serializer.GetIntLength(osNo);
		nLength += Serializer.GetStringLength(bundleId, "");
		nLength += Serializer.GetStringLength(customUrl, "");
		nLength += Serializer.GetStringLength(statusCode, "");

		return nLength;
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Save(java.io.OutputStream)
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		// The caller's stream is wrapped only. It is not flushed or closed here.
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, this.info);
		Serializer.SaveInt(SaveStream, osNo);
		Serializer.SaveString(SaveStream, bundleId, "");
		Serializer.SaveString(SaveStream, customUrl, "");
		Serializer.SaveString(SaveStream, statusCode, "");
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Save()
	 */
	public byte[] Save() throws IOException, XDRException
	{
		// Exactly GetLength() bytes, so any part written below must also be counted there, or the
		// ByteBuffer overflows.
		byte[] Stream = new byte[GetLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, this.info);
		Serializer.SaveInt(SaveStream, osNo);
		Serializer.SaveString(SaveStream, bundleId, "");
		Serializer.SaveString(SaveStream, customUrl, "");
		Serializer.SaveString(SaveStream, statusCode, "");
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
			// A wrong ID throws before info or any field is read, so nothing changes. Fewer than
			// four bytes makes readInt throw EOFException.
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		// Loads into the existing info object; the info reference itself is not replaced.
		Serializer.LoadMessage(LoadStream, this.info);
		osNo = Serializer.LoadInt(LoadStream);
		bundleId = Serializer.LoadString(LoadStream, "");
		customUrl = Serializer.LoadString(LoadStream, "");
		statusCode = Serializer.LoadString(LoadStream, "");
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Load(byte[], int)
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Negative offsets and offsets at or past the end are rejected, so an empty array never
		// loads.
		if (offset >= Stream.length || offset < 0)
		{
			throw new XDRException("GameClient.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("GameClient.Load() - Invalid message identifier");
			}
		}
		
		// Fields are filled in order. If a read fails partway, info and the earlier fields already
		// hold new values while the later ones keep their old values.
		Serializer.LoadMessage(LoadStream, this.info);
		osNo = Serializer.LoadInt(LoadStream);
		bundleId = Serializer.LoadString(LoadStream, "");
		customUrl = Serializer.LoadString(LoadStream, "");
		statusCode = Serializer.LoadString(LoadStream, "");

		// Bytes consumed from offset. For example, offset 8 and final position 40 give 32.
		return LoadStream.position()-offset;
	}

	/**
	 * Set flag to indicate that this is submessage
	 * @param bSubMessageFlag  true if submessage, false otherwise
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		// Writer and reader must agree on this flag, or the ID is mistaken for the start of info,
		// or the reverse.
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
