/*
 * Encodes and decodes an answer message whose only payload is an AnsHeader, to and from either a
 * stream or a byte array. Unless the sub-message flag is set, an int message id comes before the
 * header on write and is checked on read. GetLength, both Save forms and both Load forms keep the
 * same field order: id, then header.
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

public class AnsInviteMatchMember implements IMessage {

    /**
     * Written ahead of the header whenever the sub-message flag is clear; any other value in that
     * position makes either Load throw.
     */
    public static final int nMsgID = 44002138;

	public AnsHeader header;

	// Constructor
	public AnsInviteMatchMember() {
		header = new AnsHeader();
	}

	// Interface methods for IMessage
	public int GetID() {
		return nMsgID;
	}
	public String GetName() {
		return("AnsInviteMatchMember");
	}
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
			if(nMsgID != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {

		// With an 8-byte array only offsets 0 through 7 pass, so an empty array is always rejected
		// here.
		if(offset >= Stream.length || offset < 0) {

			throw new XDRException("AnsInviteMatchMember.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag) {

			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("AnsInviteMatchMember.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		// Bytes consumed by this message: starting at offset 16 and ending at position 40 returns
		// 24, which a caller can add to reach whatever follows.
		return LoadStream.position() - offset;
	}

	/**
	 * Writer and reader must set this the same way, since it decides whether the id is present at
	 * all.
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
