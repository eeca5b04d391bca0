/*
 * Converts a response holding just an AnsHeader between object form and bytes. Saving writes the
 * optional int id and then the header, and loading reads them back in the same order, verifying
 * the id first. GetLength must equal what Save writes, since the array form of Save allocates
 * exactly that many bytes.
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

public class AnsSendCertNoSms2 implements IMessage {

    /**
     * Used in GetLength, both Save forms and both Load forms, but only while the sub-message flag
     * is clear.
     */
    public static final int nMsgID = 231784042;

	public AnsHeader header;

	// Constructor
	public AnsSendCertNoSms2() {
		header = new AnsHeader();
	}

	// Interface methods for IMessage
	public int GetID() {
		return nMsgID;
	}
	public String GetName() {
		return("AnsSendCertNoSms2");
	}
	public int GetLength() throws XDRException {
		int nLength = 0;
		// With the flag set only the header's length is counted; otherwise the id's length is
		// added too.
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

		byte[] Stream = new byte[GetLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(!bSubMessageFlag) {

			// putInt advances the buffer position, so the header is written directly after the id.
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);

		return Stream;
	}
	public void Load(InputStream Stream) throws IOException, XDRException {

		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag) {

			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {

		// Negative offsets and offsets at or past the end throw before any reading, so an empty
		// array never loads.
		if(offset >= Stream.length || offset < 0) {

			throw new XDRException("AnsSendCertNoSms2.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag) {

			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("AnsSendCertNoSms2.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		// Returns the number of bytes read from offset onward, not the absolute end position.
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
