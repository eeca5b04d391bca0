/*
 * Serializes a record of one int and two strings in a fixed binary layout, either through streams
 * or into a byte array, optionally preceded by a four-byte identifier that Load verifies. Keeping
 * the field order identical across GetLength, Save and Load is what keeps a saved record readable.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PlayedGameLog implements IMessage {
	
	public static final int	 nMsgID	 =	 191193626;
	
	public int gameNo;
	public String firstLoginTime;
	public String lastLoginTime;
	
	/**
	 * Shared by every size, write and read method here; toggling it between a save and the
	 * matching load shifts all field boundaries by the identifier's width.
	 */
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return	191193626;
	}

	public String GetName() {
		return	"PlayedGameLog";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		
		// The identifier counts toward the length only when it will actually be written, matching
		// the same test in both Save overloads.
		if(!this.bSubMessageFlag)
			nLength += Serializer.GetIntLength(191193626);	// nMsgID
		
		nLength += Serializer.GetIntLength(this.gameNo);
		nLength += Serializer.GetStringLength(this.firstLoginTime, "");
		nLength += Serializer.GetStringLength(this.lastLoginTime, "");
		
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
		// DataOutputStream writes the identifier as four bytes, high byte first.
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		if(!this.bSubMessageFlag)
			SaveStream.writeInt(191193626);	// nMsgID
		
		Serializer.SaveInt(SaveStream, this.gameNo);
		Serializer.SaveString(SaveStream, this.firstLoginTime, "");
		Serializer.SaveString(SaveStream, this.lastLoginTime, "");

	}

	public byte[] Save() throws java.io.IOException, XDRException {
		// ByteBuffer is big-endian by default, so this overload lays the identifier out in the
		// same byte order as the stream overload.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(!this.bSubMessageFlag)
			SaveStream.putInt(191193626);	// nMsgID
		
		Serializer.SaveInt(SaveStream, this.gameNo);
		Serializer.SaveString(SaveStream, this.firstLoginTime, "");
		Serializer.SaveString(SaveStream, this.lastLoginTime, "");

		return Stream;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if(!this.bSubMessageFlag) {
			// nMsgID
			int nTempMsgID = LoadStream.readInt();
			// readInt throws EOFException if the stream ends before four bytes arrive; a wrong
			// value raises XDRException here instead.
			if (191193626 != nTempMsgID)throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		this.gameNo = Serializer.LoadInt(LoadStream);
		this.firstLoginTime = Serializer.LoadString(LoadStream, "");
		this.lastLoginTime = Serializer.LoadString(LoadStream, "");

	}
	
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {
		// Only the start offset is checked; a record running past the end of the array surfaces as
		// an exception from a later read.
		if(offset >= Stream.length || offset < 0)throw new XDRException("PlayedGameLog.Load() - Invalid value of offset");
				
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if(!this.bSubMessageFlag) {
			// nMsgID
			int nTempMsgID = LoadStream.getInt();
			if (191193626 != nTempMsgID)throw new XDRException("PlayedGameLog.Load() - Invalid message identifier");
		}

		this.gameNo = Serializer.LoadInt(LoadStream);
		this.firstLoginTime = Serializer.LoadString(LoadStream, "");
		this.lastLoginTime = Serializer.LoadString(LoadStream, "");

		// The difference between the final position and offset is the record's size in the array,
		// which equals GetLength() for the same flag and field values.
		return LoadStream.position() - offset;
	}
	
	/**
	 * Call this before GetLength, Save or Load, because each one reads the flag at entry.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return	this.bSubMessageFlag;
	}

}
