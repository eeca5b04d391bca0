/*
 * Holds two strings, a game version and a platform version, and converts them to and from bytes
 * through the IMessage methods. Unless the sub-message flag is set, each encoding starts with the
 * fixed message identifier, which both Load methods read and compare before the fields. GetLength
 * sizes the array that Save() fills, so GetLength, both Save methods and both Load methods must
 * handle the same fields in the same order: gameVer, then platformVer.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/*
 * 
	/// <summary>
	/// 클라이언트 버전 정보
	/// </summary>
	message GameClientVersion
	{
		str		gameVer;			// 게임 버전 정보
		str		platformVer;		// 플랫폼 버전 정보
	}
 * 
 */
public class GameClientVersion implements IMessage
{
	/**
	 * Written ahead of the fields as a four-byte int and compared on load; a different value makes
	 * Load throw before any field is read.
	 */
	public static final int nMsgID = 228433082;
	public int GetID() { return nMsgID; }
	public String GetName() { return "GameClientVersion"; }
	
	public String gameVer;
	public String platformVer;
	/**
	 * When true, the identifier is neither counted, written nor read; writer and reader must
	 * agree, or the reader takes the first four bytes as the wrong thing.
	 */
	private boolean bSubMessageFlag = false;

	public GameClientVersion() {
		super();
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if(bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);
		
		nLength += Serializer.GetStringLength(gameVer, "");
		nLength += Serializer.GetStringLength(platformVer, "");
		
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false)
			SaveStream.writeInt(nMsgID);
		
		Serializer.SaveString(SaveStream, gameVer, "");
		Serializer.SaveString(SaveStream, platformVer, "");
	}

	/**
	 * Allocates exactly GetLength() bytes and fills them in the same field order as the stream
	 * version, so both produce the same bytes.
	 */
	public byte[] Save() throws java.io.IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false)
			SaveStream.putInt(nMsgID);
		
		Serializer.SaveString(SaveStream, gameVer, "");
		Serializer.SaveString(SaveStream, platformVer, "");
		return Stream;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(this.bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if(GameClientVersion.nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		gameVer = Serializer.LoadString(LoadStream, "");
		platformVer = Serializer.LoadString(LoadStream, "");
	}

	/**
	 * Offsets outside 0 to length-1 are refused before reading; for a 30-byte array, 29 passes and
	 * 30 throws.
	 */
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {
		if(offset >= Stream.length || offset < 0)
			throw new XDRException("GameClientVersion.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if(this.bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(GameClientVersion.nMsgID != nTempMsgID)
				throw new XDRException("GameClientVersion.Load() - Invalid message identifier");
		}
		
		gameVer = Serializer.LoadString(LoadStream, "");
		platformVer = Serializer.LoadString(LoadStream, "");
		// Bytes consumed, including the four identifier bytes when the flag is false, so offset
		// plus this value is where the next data starts.
		return (LoadStream.position() - offset);
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
