/*
 * Turns an answer consisting of an AnsHeader into bytes and back, through streams or byte arrays.
 * When the instance is not flagged as a sub-message, a four-byte big-endian id is placed first and
 * validated on load, so a stream holding some other message fails fast. All four serialization
 * methods follow the same order of id, then header.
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
import java.nio.ByteBuffer;

public class AnsSendPushMsg implements IMessage {

    public static final int nMsgID = 65327626;

	public AnsHeader header;

	// Constructor
	public AnsSendPushMsg() {
		header = new AnsHeader();
	}

	// Interface methods for IMessage
	public int GetID() {
		return nMsgID;
	}
	public String GetName() {
		return("AnsSendPushMsg");
	}
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) {
				nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		return nLength;
	}
	/**
	 * The wrapped DataOutputStream writes straight to the caller's stream; the caller still owns
	 * and closes it.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {

		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag) {

			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
	}
	public byte[] Save() throws IOException, XDRException {

		// The buffer holds exactly GetLength bytes, so the header must write exactly what it
		// reported.
		byte[] Stream = new byte[GetLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(!bSubMessageFlag) {

			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);

		return Stream;
	}
	public void Load(InputStream Stream) throws IOException, XDRException {

		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag) {

			int nTempMsgID = LoadStream.readInt();
			// Throws before the header is touched, leaving the header object unchanged.
			if(nMsgID != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {

		if(offset >= Stream.length || offset < 0) {

			throw new XDRException("AnsSendPushMsg.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag) {

			// getInt throws BufferUnderflowException when fewer than four bytes remain after the
			// offset.
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("AnsSendPushMsg.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		return LoadStream.position() - offset;
	}

	/**
	 * Clearing the flag makes the id part of length, save and load; setting it drops the id from
	 * all three.
	 */
	public void SetSubMessageFlag( boolean flag ) {
		bSubMessageFlag = flag;
	}
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	// Member variables
	private boolean bSubMessageFlag;
}
