/*
 * Encodes and decodes a request holding a header and one text value, the today word, through
 * streams or a byte array. GetLength sizes the buffer Save() fills. The Save methods write the ID,
 * the header and the word in that order, and the Load methods read them back in that order. When
 * the sub-message flag is set, the message ID is neither counted, written nor read.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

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

/**
 * XDR request message carrying a new "today word".
 */
public class ReqSetTodayWord implements IMessage {

	public final static int nMsgID = 174537882;
	public int GetID() { return nMsgID; }
	public String GetName() { return "ReqSetTodayWord"; }
	
//@formatter:off
	public ReqHeader header = new ReqHeader();
	public String todayWord;
//@formatter:on

	public int GetLength() throws XDRException {
		int nLength = 0;
		if( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength( nMsgID );
		}
//@formatter:off
		nLength += Serializer.GetMessageLength( header );
		// The word's size depends on its content, so the length must be taken again after
		// todayWord changes. The same "" second argument goes to every Serializer string call in
		// this class, on both the save and the load side.
		nLength += Serializer.GetStringLength( todayWord, "" );
//@formatter:on
		return nLength;
	}

	public void Save( OutputStream Stream ) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream( Stream );
		if( !bSubMessageFlag ) {
			SaveStream.writeInt( nMsgID );
		}
//@formatter:off
		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveString( SaveStream, todayWord, "" );
//@formatter:on
	}

	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if( !bSubMessageFlag ) {
			SaveStream.putInt( nMsgID );
		}
//@formatter:off
		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveString( SaveStream, todayWord, "" );
//@formatter:on
		return Stream;
	}

	public void Load( InputStream Stream ) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream( Stream );
		if( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if( nMsgID != nTempMsgID ) {
				throw new XDRException( "CLoginReq.Load() - Invalid message identifier" );
			}
		}
//@formatter:off
		Serializer.LoadMessage( LoadStream, header );
		todayWord = Serializer.LoadString( LoadStream, "" );
//@formatter:on
	}

	/**
	 * Rejects an offset outside the array before wrapping it. The returned count, the end position
	 * minus the offset, lets a caller step past this message in a larger array.
	 */
	public int Load( byte[] Stream, int offset ) throws IOException, XDRException {
		if( ( offset >= Stream.length ) || ( offset < 0 ) ) {
			throw new XDRException( "ReqSetTodayWord.Load() - Invalid value of offset" );
		}
		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		( ( Buffer )LoadStream ).position( offset );
		if( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID ) {
				throw new XDRException( "ReqSetTodayWord.Load() - Invalid message identifier" );
			}
		}
//@formatter:off
		Serializer.LoadMessage( LoadStream, header );
		todayWord = Serializer.LoadString( LoadStream, "" );
//@formatter:on
		return LoadStream.position() - offset;
	}

	private boolean bSubMessageFlag = false;
	public void SetSubMessageFlag( boolean bSubMessageFlag ) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
