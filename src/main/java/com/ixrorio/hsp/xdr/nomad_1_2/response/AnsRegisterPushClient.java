/*
 * Serializes a response made of an AnsHeader alone, with an optional leading int id that
 * identifies the message when it is not nested. The stream and byte-array paths produce the same
 * layout, because DataOutputStream and a wrapped ByteBuffer both write ints high byte first.
 * Decoding hands the header object made in the constructor to the serializer rather than creating
 * a new one.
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

public class AnsRegisterPushClient implements IMessage {

    public static final int nMsgID = 252694074;

	public AnsHeader header;

	// Constructor
	public AnsRegisterPushClient() {
		header = new AnsHeader();
	}

	// Interface methods for IMessage
	public int GetID() {
		return nMsgID;
	}
	public String GetName() {
		return("AnsRegisterPushClient");
	}
	/**
	 * Adds the id's size only when the flag is clear, then the header's encoded size; Save()
	 * relies on this total for its buffer size.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) {
				nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		return nLength;
	}
	public void Save(OutputStream Stream) throws IOException, XDRException {

		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag) {

			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
	}
	public byte[] Save() throws IOException, XDRException {

		// The array is sized exactly from GetLength, so if the header writes more bytes than it
		// reported, the ByteBuffer throws BufferOverflowException.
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

			// The id is checked before the header is read, so on a mismatch the header keeps its
			// prior contents while the stream has already advanced four bytes.
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {

		if(offset >= Stream.length || offset < 0) {

			throw new XDRException("AnsRegisterPushClient.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag) {

			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("AnsRegisterPushClient.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		return LoadStream.position() - offset;
	}

	/**
	 * When true, the id is skipped in length, save and load alike.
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
