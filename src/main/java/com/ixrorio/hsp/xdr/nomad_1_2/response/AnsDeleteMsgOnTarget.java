/*
 * Converts a response whose only content is an AnsHeader, optionally preceded by its int message
 * ID, to and from the XDR message form. GetLength, both Save overloads and both Load overloads
 * handle the ID first, skipping it when the sub-message flag is true, and then hand the header to
 * Serializer. With the flag set, the encoded form is exactly the header's own encoding.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AnsDeleteMsgOnTarget implements IMessage {
	public static final int nMsgID = 215462890;
	public int GetID() {
		return 215462890;
	}
	public String GetName() {
		return "AnsDeleteMsgOnTarget";
	}
	public AnsHeader  header = new AnsHeader ( );
	/**
	 * Defaults to false, so a new instance writes and expects the leading ID until
	 * SetSubMessageFlag(true) is called.
	 */
	private boolean bSubMessageFlag = false;
	
	public AnsDeleteMsgOnTarget ( ) {; 
	}
	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if(bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(215462890);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		return nLength;

	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if(bSubMessageFlag == false) {
			SaveStream.writeInt(215462890);
		}
		Serializer.SaveMessage(SaveStream,header);
	
	}
	public byte[] Save() throws IOException, XDRException {
		// The array is exactly GetLength bytes, so the ID and header fill it with no slack.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(bSubMessageFlag == false) {
			SaveStream.putInt(215462890);
		}
		Serializer.SaveMessage(SaveStream,header);

		return Stream;
	}	

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream  LoadStream = new DataInputStream (Stream);

		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if(215462890 != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream,header);
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		if (offset >= Stream.length || offset < 0) 
			throw new XDRException("AnsDeleteMsgOnTarget.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		// With the flag false, the first four bytes at offset must equal this class's ID.
		// Otherwise XDRException is thrown and the header is left as it was.
		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(215462890 != nTempMsgID)
				throw new XDRException("AnsDeleteMsgOnTarget.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream,header);

		return LoadStream.position() - offset;
	}
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
