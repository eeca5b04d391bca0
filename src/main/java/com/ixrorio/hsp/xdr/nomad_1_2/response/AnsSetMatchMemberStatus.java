/*
 * Encodes and decodes a response made of an AnsHeader followed by a MatchMember, optionally
 * preceded by an int message id. Both payload objects are created in the constructor and filled in
 * place by the Load methods. Every method keeps the same order of id, header, then matchMember;
 * changing that order in one place makes data written by one side unreadable by the other.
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

public class AnsSetMatchMemberStatus implements IMessage {

    public static final int nMsgID = 136008282;

	public AnsHeader header;
	/**
	 * Always serialized right after the header; the constructor gives it an instance so Load has a
	 * target to fill.
	 */
	public MatchMember matchMember;

	// Constructor
	public AnsSetMatchMemberStatus() {
		header = new AnsHeader();
		matchMember = new MatchMember();
	}

	// Interface methods for IMessage
	public int GetID() {
		return nMsgID;
	}
	public String GetName() {
		return("AnsSetMatchMemberStatus");
	}
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) {
				nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		// The total is the id (when present) plus both parts, e.g. if they take 4, 12 and 20
		// bytes, Save() allocates 36.
		nLength += Serializer.GetMessageLength(matchMember);
		return nLength;
	}
	public void Save(OutputStream Stream) throws IOException, XDRException {

		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag) {

			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		// Must stay in the same order as Load, or the reader would parse header bytes as the
		// member and the reverse.
		Serializer.SaveMessage(SaveStream, matchMember);
	}
	public byte[] Save() throws IOException, XDRException {

		byte[] Stream = new byte[GetLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(!bSubMessageFlag) {

			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, matchMember);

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
		// Reads in the same order as Save; a failure in the header read leaves matchMember
		// untouched.
		Serializer.LoadMessage(LoadStream, matchMember);
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {

		if(offset >= Stream.length || offset < 0) {

			// Only offsets from 0 up to one less than the array length get this far; an empty
			// array always throws.
			throw new XDRException("AnsSetMatchMemberStatus.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag) {

			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("AnsSetMatchMemberStatus.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, matchMember);

		// Covers the id, header and member; for offset 8 and final position 44 this returns 36.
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
