/*
 * Encodes and decodes a game-detail reply as a flat record: an optional 4-byte message id, the
 * header message, then game number, name, maker number and name, status code, store URL, version,
 * SDK version and install info, in that fixed order. GetLength, both Save forms and both Load
 * forms walk the same field sequence through Serializer, so a field added or moved in one must be
 * mirrored in all five. The sub-message flag, read by every one of them, decides whether the id is
 * written and checked, and sender and receiver must agree on it.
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

public class AnsGetGameDetail implements IMessage
{
	public AnsHeader header = new AnsHeader();
	public int gameNo;
	/** 게임제목 */
	public String gameName;
	public long makerNo;
	/** maker창업자 */
	public String makerName;
	public String statusCode;
	/** 구매처 url 정보 */
	public String appstoreUrl;
	/** 최신 버전 */
	public String gameVersion;
	/** 사용한 PlatformSDK 버전 */
	public String platformSdkVersion;
	/** 실행패키지명 */
	public String installInfo;

	/**
	 * Fixed identifier written ahead of the body, and compared on load, whenever the object is not
	 * a sub-message; any other value read there makes Load throw.
	 */
	public static final int nMsgID = 206169434;
	/**
	 * False by default, so a standalone message carries its id; set it true when this reply is
	 * embedded in another message that frames it.
	 */
	private boolean bSubMessageFlag = false;


	@Override
	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsGetGameDetail";
	}
	/**
	 * Sums the encoded size of each field in save order; Save() sizes its array from this total,
	 * so a short total would make the ByteBuffer writes overflow.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if (!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringLength(gameName, "");
		nLength += Serializer.GetLongLength(makerNo);
		nLength += Serializer.GetStringLength(makerName, "");
		nLength += Serializer.GetStringLength(statusCode, "");
		nLength += Serializer.GetStringLength(appstoreUrl, "");
		nLength += Serializer.GetStringLength(gameVersion, "");
		nLength += Serializer.GetStringLength(platformSdkVersion, "");
		nLength += Serializer.GetStringLength(installInfo, "");
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		// Nothing here closes the wrapper or the caller's stream, which stays the caller's to
		// flush and close.
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, gameName, "");
		Serializer.SaveLong(SaveStream, makerNo);
		Serializer.SaveString(SaveStream, makerName, "");
		Serializer.SaveString(SaveStream, statusCode, "");
		Serializer.SaveString(SaveStream, appstoreUrl, "");
		Serializer.SaveString(SaveStream, gameVersion, "");
		Serializer.SaveString(SaveStream, platformSdkVersion, "");
		Serializer.SaveString(SaveStream, installInfo, "");
	}

	public byte[] Save() throws IOException, XDRException
	{
		// The array is allocated from GetLength before any write; ByteBuffer.wrap defaults to
		// big-endian, the same byte order DataOutputStream uses in the stream form.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, gameName, "");
		Serializer.SaveLong(SaveStream, makerNo);
		Serializer.SaveString(SaveStream, makerName, "");
		Serializer.SaveString(SaveStream, statusCode, "");
		Serializer.SaveString(SaveStream, appstoreUrl, "");
		Serializer.SaveString(SaveStream, gameVersion, "");
		Serializer.SaveString(SaveStream, platformSdkVersion, "");
		Serializer.SaveString(SaveStream, installInfo, "");
		return Stream;
	}
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!bSubMessageFlag)
		{
			// readInt consumes exactly four bytes and throws EOFException if the stream ends
			// first, before any field is touched.
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		// Fields are assigned as they are read, so a failure partway leaves earlier fields updated
		// and later ones holding their old values.
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		gameName = Serializer.LoadString(LoadStream, "");
		makerNo = Serializer.LoadLong(LoadStream);
		makerName = Serializer.LoadString(LoadStream, "");
		statusCode = Serializer.LoadString(LoadStream, "");
		appstoreUrl = Serializer.LoadString(LoadStream, "");
		gameVersion = Serializer.LoadString(LoadStream, "");
		platformSdkVersion = Serializer.LoadString(LoadStream, "");
		installInfo = Serializer.LoadString(LoadStream, "");
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// An offset equal to the array length is rejected as well as a negative one, so an empty
		// array can never be loaded.
		if ((offset >= Stream.length) || (offset < 0))
		{
			throw new XDRException("AnsGetGameDetail.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsGetGameDetail.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		gameNo = Serializer.LoadInt(LoadStream);
		gameName = Serializer.LoadString(LoadStream, "");
		makerNo = Serializer.LoadLong(LoadStream);
		makerName = Serializer.LoadString(LoadStream, "");
		statusCode = Serializer.LoadString(LoadStream, "");
		appstoreUrl = Serializer.LoadString(LoadStream, "");
		gameVersion = Serializer.LoadString(LoadStream, "");
		platformSdkVersion = Serializer.LoadString(LoadStream, "");
		installInfo = Serializer.LoadString(LoadStream, "");
		// Returns the bytes consumed; for example, offset 10 with the buffer ending at position 98
		// gives 88, which lets a caller step to the next message in the same array.
		return LoadStream.position() - offset;
	}
	
	/**
	 * Set this before calling GetLength, Save or Load, since each checks the flag at its start to
	 * decide on the id.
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
