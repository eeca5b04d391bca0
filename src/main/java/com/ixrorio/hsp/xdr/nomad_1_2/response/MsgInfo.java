/*
 * Converts a message record (three numeric ids, a content type and three strings) to and from a
 * binary form, using either streams or a byte array. GetLength, both Save overloads and both Load
 * overloads walk the fields in the same fixed order, optionally preceded by a four-byte
 * identifier. Any field that is added, removed or reordered must therefore be changed in all five
 * methods together. The sub-message flag should be set before saving or loading, and writer and
 * reader must agree on it, or every later field is read from the wrong bytes.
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

public class MsgInfo implements IMessage {
	
	/**
	 * The methods below repeat this literal instead of reading the constant, so changing the
	 * identifier means editing every occurrence.
	 */
	public static final int	 nMsgID	 =	 53663802;
	
	public long messageNo;
	public long senderMemberNo;
	public long receiverMemberNo;
	public int messageContentType;
	public String messageContent;
	public String timestamp;
	public String relatedName;
	
	/**
	 * Starts false; when true, the identifier is left out of the length, the output and the input,
	 * leaving only the fields.
	 */
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return	53663802;
	}

	public String GetName() {
		return	"MsgInfo";
	}

	/**
	 * Must equal the byte count that Save() writes, because Save() sizes its array from it: a
	 * smaller value makes a put overflow the buffer, and a larger one leaves zero bytes at the
	 * tail.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if(!this.bSubMessageFlag)
			nLength += Serializer.GetIntLength(53663802);	// nMsgID
		
		nLength += Serializer.GetLongLength(this.messageNo);
		nLength += Serializer.GetLongLength(this.senderMemberNo);
		nLength += Serializer.GetLongLength(this.receiverMemberNo);
		nLength += Serializer.GetIntLength(this.messageContentType);
		nLength += Serializer.GetStringLength(this.messageContent, "");
		nLength += Serializer.GetStringLength(this.timestamp, "");
		nLength += Serializer.GetStringLength(this.relatedName, "");
		
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
		// The wrapper is never closed, so the caller keeps ownership of the underlying stream.
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		if(!this.bSubMessageFlag)
			SaveStream.writeInt(53663802);	// nMsgID
		
		Serializer.SaveLong(SaveStream, this.messageNo);
		Serializer.SaveLong(SaveStream, this.senderMemberNo);
		Serializer.SaveLong(SaveStream, this.receiverMemberNo);
		Serializer.SaveInt(SaveStream, this.messageContentType);
		Serializer.SaveString(SaveStream, this.messageContent, "");
		Serializer.SaveString(SaveStream, this.timestamp, "");
		Serializer.SaveString(SaveStream, this.relatedName, "");

	}

	public byte[] Save() throws java.io.IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(!this.bSubMessageFlag)
			SaveStream.putInt(53663802);	// nMsgID
		
		Serializer.SaveLong(SaveStream, this.messageNo);
		Serializer.SaveLong(SaveStream, this.senderMemberNo);
		Serializer.SaveLong(SaveStream, this.receiverMemberNo);
		Serializer.SaveInt(SaveStream, this.messageContentType);
		Serializer.SaveString(SaveStream, this.messageContent, "");
		Serializer.SaveString(SaveStream, this.timestamp, "");
		Serializer.SaveString(SaveStream, this.relatedName, "");

		return Stream;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if(!this.bSubMessageFlag) {
			// nMsgID
			int nTempMsgID = LoadStream.readInt();
			// The check runs before any field is read, so a mismatched identifier leaves every
			// field untouched.
			if (53663802 != nTempMsgID)throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		// Fields are assigned as they are read, so if a later read fails, the earlier fields
		// already hold the new values.
		this.messageNo = Serializer.LoadLong(LoadStream);
		this.senderMemberNo = Serializer.LoadLong(LoadStream);
		this.receiverMemberNo = Serializer.LoadLong(LoadStream);
		this.messageContentType = Serializer.LoadInt(LoadStream);
		this.messageContent = Serializer.LoadString(LoadStream, "");
		this.timestamp = Serializer.LoadString(LoadStream, "");
		this.relatedName = Serializer.LoadString(LoadStream, "");

	}
	
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {
		// Rejects a negative offset or one at or past the end: an empty array always throws, and
		// offset 0 on a 10-byte array passes.
		if(offset >= Stream.length || offset < 0)throw new XDRException("MsgInfo.Load() - Invalid value of offset");
				
		// The whole array is wrapped and the position is moved to offset, so reading starts inside
		// the caller's array; the position call goes through Buffer so that it binds to Buffer's
		// own method, not the ByteBuffer override.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if(!this.bSubMessageFlag) {
			// nMsgID
			int nTempMsgID = LoadStream.getInt();
			if (53663802 != nTempMsgID)throw new XDRException("MsgInfo.Load() - Invalid message identifier");
		}

		this.messageNo = Serializer.LoadLong(LoadStream);
		this.senderMemberNo = Serializer.LoadLong(LoadStream);
		this.receiverMemberNo = Serializer.LoadLong(LoadStream);
		this.messageContentType = Serializer.LoadInt(LoadStream);
		this.messageContent = Serializer.LoadString(LoadStream, "");
		this.timestamp = Serializer.LoadString(LoadStream, "");
		this.relatedName = Serializer.LoadString(LoadStream, "");

		// Returns the bytes consumed, not the end position: starting at offset 8 and stopping at
		// position 60 gives 52, which a caller adds to offset to reach the next record.
		return LoadStream.position() - offset;
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return	this.bSubMessageFlag;
	}

}
