/*
 * Holds one game's record (number, name, id, admin number, maker name, redirection URL and two
 * icon URLs) and encodes it as bytes for the XDR layer. GetLength adds each field's serialized
 * size, plus the identifier header unless the sub-message flag is set, and Save() allocates
 * exactly that many bytes. The Load methods check the identifier and then overwrite every field in
 * write order. Any field added must go into GetLength, both Save methods and both Load methods at
 * the same position, or later fields shift.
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
	struct GameInfo
	{
		vint32		gameNo;			// 게임번호
		str			gameName;		// 게임이름
		str			gameId;			// 게임 아이디
		v64			gameAdminSNo;	// 게임어드민 번호
		str			makerName;		// 메이커 이름
		str			redirectionUrl;	// 리다이렉션 Url
		str			gameIconS;		// 게임 Icon Url(작은)
		str			gameIconL;		// 게임 Icon Url(큰)
	}
*/
public class GameInfo implements IMessage
{
	/**
	 * Leads every encoding unless the sub-message flag is set; both Load methods compare it
	 * against the incoming value and throw on a mismatch.
	 */
	public static final int nMsgID = 58865434;
	public int GetID() { return nMsgID; }
	public String GetName() { return "GameInfo"; }
	
	public int gameNo;
	public String gameName;
	public String gameId;
	public long gameAdminSNo;
	public String makerName;
	public String redirectionUrl;
	public String gameIconS;
	public String gameIconL;
	/**
	 * Shared by all length, save and load paths; the same message must use the same setting when
	 * it is written and when it is read.
	 */
	private boolean bSubMessageFlag = false;

	public GameInfo() {
		super();
		// gameNo and gameAdminSNo start at zero, while the string fields stay null until they are
		// assigned or loaded.
		gameNo = 0;
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if(bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);
		
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringLength(gameName, "");
		nLength += Serializer.GetStringLength(gameId, "");
		// gameAdminSNo is the only 64-bit field, so it uses the long length, save and load calls
		// at this same position in every method.
		nLength += Serializer.GetLongLength(gameAdminSNo);
		nLength += Serializer.GetStringLength(makerName, "");
		nLength += Serializer.GetStringLength(redirectionUrl, "");
		nLength += Serializer.GetStringLength(gameIconS, "");
		nLength += Serializer.GetStringLength(gameIconL, "");
		
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false)
			SaveStream.writeInt(nMsgID);
		
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, gameName, "");
		Serializer.SaveString(SaveStream, gameId, "");
		Serializer.SaveLong(SaveStream, gameAdminSNo);
		Serializer.SaveString(SaveStream, makerName, "");
		Serializer.SaveString(SaveStream, redirectionUrl, "");
		Serializer.SaveString(SaveStream, gameIconS, "");
		Serializer.SaveString(SaveStream, gameIconL, "");
	}

	public byte[] Save() throws java.io.IOException, XDRException {
		// Sized from GetLength; if the writes below need more room than was counted, the wrapped
		// ByteBuffer throws BufferOverflowException.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false)
			SaveStream.putInt(nMsgID);
		
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, gameName, "");
		Serializer.SaveString(SaveStream, gameId, "");
		Serializer.SaveLong(SaveStream, gameAdminSNo);
		Serializer.SaveString(SaveStream, makerName, "");
		Serializer.SaveString(SaveStream, redirectionUrl, "");
		Serializer.SaveString(SaveStream, gameIconS, "");
		Serializer.SaveString(SaveStream, gameIconL, "");
		return Stream;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(this.bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if(GameInfo.nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		// Reads back in exactly the order Save writes, because the encoding carries no field tags;
		// a swapped line would give one field another's bytes.
		gameNo = Serializer.LoadInt(LoadStream);
		gameName = Serializer.LoadString(LoadStream, "");
		gameId = Serializer.LoadString(LoadStream, "");
		gameAdminSNo = Serializer.LoadLong(LoadStream);
		makerName = Serializer.LoadString(LoadStream, "");
		redirectionUrl = Serializer.LoadString(LoadStream, "");
		gameIconS = Serializer.LoadString(LoadStream, "");
		gameIconL = Serializer.LoadString(LoadStream, "");
	}

	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {
		// Valid offsets are 0 to length-1; a 50-byte array accepts 49 and rejects 50 or -1 with an
		// XDRException.
		if(offset >= Stream.length || offset < 0)
			throw new XDRException("GameInfo.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if(this.bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(GameInfo.nMsgID != nTempMsgID)
				throw new XDRException("GameInfo.Load() - Invalid message identifier");
		}
		
		gameNo = Serializer.LoadInt(LoadStream);
		gameName = Serializer.LoadString(LoadStream, "");
		gameId = Serializer.LoadString(LoadStream, "");
		gameAdminSNo = Serializer.LoadLong(LoadStream);
		makerName = Serializer.LoadString(LoadStream, "");
		redirectionUrl = Serializer.LoadString(LoadStream, "");
		gameIconS = Serializer.LoadString(LoadStream, "");
		gameIconL = Serializer.LoadString(LoadStream, "");
		// Returns the bytes consumed from offset, header included when the flag is false, so a
		// caller can step to whatever follows in the array.
		return (LoadStream.position() - offset);
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		// Set this before calling GetLength, Save or Load, since each of them checks the flag as
		// it runs.
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

}
