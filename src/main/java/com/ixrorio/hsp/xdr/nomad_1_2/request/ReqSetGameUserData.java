/*
 * Holds a request that stores a game user data string for a member number and a game number, and
 * turns it into bytes and back. The fields travel in a fixed order: the optional message ID, the
 * header, memberNo, gameNo, then gameUserData. GetLength counts that order, both Save methods
 * write it and both Load methods read it. Save() allocates its array from GetLength, so a field
 * added to one method must go into all five at the same position. The sub-message flag decides
 * whether the message ID is included.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ReqSetGameUserData implements IMessage {

	public final static int nMsgID = 104988282;

	public int GetID() { return nMsgID; }

	public String GetName()	{ return "ReqSetGameUserData"; }

//////////////////////////////////////////////////////
//	변수 선언

	public ReqHeader header = new ReqHeader();

	public long memberNo;
	
	public int gameNo;

	public String gameUserData;

//////////////////////////////////////////////////////
//	메시지 처리를 위한 인터페이스

	private boolean bSubMessageFlag = false;

	public ReqSetGameUserData()	{
		bSubMessageFlag = false;
	}

	/**
	 * Sums the field sizes in write order. GetStringLength gets the same "" argument that
	 * SaveString gets, so the counted string size matches what is written.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);

		nLength += Serializer.GetLongLength(memberNo);

		nLength += Serializer.GetIntLength(gameNo);		
		
		nLength += Serializer.GetStringLength(gameUserData, "");


		return nLength;
	}

	/**
	 * Writes the fields through a DataOutputStream wrapped around the caller's stream, in the same
	 * order as Save(). The long member number goes before the int game number, and Load relies on
	 * that order.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream	SaveStream = new DataOutputStream(Stream);
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveLong(SaveStream, memberNo);

		Serializer.SaveInt(SaveStream, gameNo);
		
		Serializer.SaveString(SaveStream, gameUserData, "");
	}

	/**
	 * Fills an array of exactly GetLength bytes from front to back and returns it whole.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer	SaveStream = ByteBuffer.wrap(Stream);
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveLong(SaveStream, memberNo);
		
		Serializer.SaveInt(SaveStream, gameNo);

		Serializer.SaveString(SaveStream, gameUserData, "");
		
		return Stream;
	}

	/**
	 * Replaces the header contents and all three data fields. If the message ID check throws, the
	 * fields keep their previous values.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream	LoadStream = new DataInputStream(Stream);
		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		memberNo = Serializer.LoadLong(LoadStream);
		
		gameNo = Serializer.LoadInt(LoadStream);

		gameUserData = Serializer.LoadString(LoadStream, "");
	}

	/**
	 * Returns the bytes consumed from offset. For example, offset 8 ending at position 60 returns
	 * 52. An offset at or past the array's end throws before any read.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		if (offset >= Stream.length || offset < 0)
			throw new XDRException("ReqSetGameUserData.Load() - Invalid value of offset");
		ByteBuffer	LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ReqSetGameUserData.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		memberNo = Serializer.LoadLong(LoadStream);

		gameNo = Serializer.LoadInt(LoadStream);
		
		gameUserData = Serializer.LoadString(LoadStream, "");

		return (LoadStream.position() - offset);
	}

	/**
	 * The writer and the reader must agree on this flag, or one side expects a message ID the
	 * other left out.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()	{
		return bSubMessageFlag;
	}	
}
