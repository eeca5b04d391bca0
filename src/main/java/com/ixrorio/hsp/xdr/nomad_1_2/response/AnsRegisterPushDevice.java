/*
 * Carries an AnsHeader as the entire body of a response and converts it to and from bytes. Callers
 * pick either the OutputStream/InputStream pair or the byte-array pair; the array Save sizes its
 * buffer from GetLength, and the array Load reports how far it read. The sub-message flag, held
 * per instance, decides whether an int id leads the data.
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

public class AnsRegisterPushDevice implements IMessage {

    /**
     * Compared against the first int read by both Load forms whenever the flag is clear.
     */
    public static final int nMsgID = 168495594;

	public AnsHeader header;

	// Constructor
	public AnsRegisterPushDevice() {
		header = new AnsHeader();
	}

	// Interface methods for IMessage
	public int GetID() {
		return nMsgID;
	}
	public String GetName() {
		return("AnsRegisterPushDevice");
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
	 * The caller keeps ownership of the stream; a DataOutputStream is wrapped only to get
	 * writeInt, and nothing is closed here.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {

		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag) {

			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
	}
	public byte[] Save() throws IOException, XDRException {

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

			// readInt throws EOFException if fewer than four bytes remain, before any id
			// comparison happens.
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {

		if(offset >= Stream.length || offset < 0) {

			throw new XDRException("AnsRegisterPushDevice.Load() - Invalid value of offset");
		}

		// Wrapping shares the caller's array without copying, and moving the position to the
		// offset makes reading start there.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag) {

			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("AnsRegisterPushDevice.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		// For a 30-byte array read from offset 10 through its end, this returns 20.
		return LoadStream.position() - offset;
	}

	public void SetSubMessageFlag( boolean flag ) {
		bSubMessageFlag = flag;
	}
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	// Member variables
	private boolean bSubMessageFlag;
}
