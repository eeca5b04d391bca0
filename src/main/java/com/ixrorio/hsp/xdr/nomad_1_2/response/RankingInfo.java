/*
 * Reads and writes a ranking description (an int factor, a single byte period and two strings) as
 * a binary record, through streams or a byte array. The field order is fixed, and a four-byte
 * identifier precedes the fields unless the sub-message flag is set. GetLength, Save and Load must
 * list the fields identically, because each relies on the others' layout.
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

public class RankingInfo implements IMessage {
	
	public static final int	 nMsgID	 =	 146833306;
	
	public int rankingFactor;
	/**
	 * Held as a byte, so it has a range of -128 to 127; widening it means changing the byte calls
	 * in all five methods.
	 */
	public byte rankingPeriod;
	public String rankingName;
	public String unitTxt;
	
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return	146833306;
	}

	public String GetName() {
		return	"RankingInfo";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if(!this.bSubMessageFlag)
			nLength += Serializer.GetIntLength(146833306);	// nMsgID
		
		nLength += Serializer.GetIntLength(this.rankingFactor);
		// Counted with the byte-length call, matching the SaveByte and LoadByte calls used for
		// this field elsewhere.
		nLength += Serializer.GetByteLength(this.rankingPeriod);
		nLength += Serializer.GetStringLength(this.rankingName, "");
		nLength += Serializer.GetStringLength(this.unitTxt, "");
		
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		// Only the top-level form carries the identifier; the flag suppresses it so the fields
		// alone can be written.
		if(!this.bSubMessageFlag)
			SaveStream.writeInt(146833306);	// nMsgID
		
		Serializer.SaveInt(SaveStream, this.rankingFactor);
		Serializer.SaveByte(SaveStream, this.rankingPeriod);
		Serializer.SaveString(SaveStream, this.rankingName, "");
		Serializer.SaveString(SaveStream, this.unitTxt, "");

	}

	public byte[] Save() throws java.io.IOException, XDRException {
		// The array is exactly GetLength() bytes, so a correct layout fills it completely with no
		// spare room.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(!this.bSubMessageFlag)
			SaveStream.putInt(146833306);	// nMsgID
		
		Serializer.SaveInt(SaveStream, this.rankingFactor);
		Serializer.SaveByte(SaveStream, this.rankingPeriod);
		Serializer.SaveString(SaveStream, this.rankingName, "");
		Serializer.SaveString(SaveStream, this.unitTxt, "");

		return Stream;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if(!this.bSubMessageFlag) {
			// nMsgID
			int nTempMsgID = LoadStream.readInt();
			// Any value other than this message's identifier aborts loading before the fields are
			// touched.
			if (146833306 != nTempMsgID)throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		this.rankingFactor = Serializer.LoadInt(LoadStream);
		// Read right after the int factor and before the strings; swapping the order here without
		// doing the same in Save misreads every later byte.
		this.rankingPeriod = Serializer.LoadByte(LoadStream);
		this.rankingName = Serializer.LoadString(LoadStream, "");
		this.unitTxt = Serializer.LoadString(LoadStream, "");

	}
	
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {
		// A negative offset, or one not less than the array length, is refused before the buffer
		// is wrapped.
		if(offset >= Stream.length || offset < 0)throw new XDRException("RankingInfo.Load() - Invalid value of offset");
				
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if(!this.bSubMessageFlag) {
			// nMsgID
			int nTempMsgID = LoadStream.getInt();
			// ByteBuffer.getInt throws BufferUnderflowException if fewer than four bytes follow
			// offset, so a truncated header fails before this comparison.
			if (146833306 != nTempMsgID)throw new XDRException("RankingInfo.Load() - Invalid message identifier");
		}

		this.rankingFactor = Serializer.LoadInt(LoadStream);
		this.rankingPeriod = Serializer.LoadByte(LoadStream);
		this.rankingName = Serializer.LoadString(LoadStream, "");
		this.unitTxt = Serializer.LoadString(LoadStream, "");

		// For the same field values and flag, the returned count equals GetLength().
		return LoadStream.position() - offset;
	}
	
	/**
	 * Writer and reader must set the same value, or the identifier is either taken as the first
	 * field or expected where none was written.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return	this.bSubMessageFlag;
	}

}
