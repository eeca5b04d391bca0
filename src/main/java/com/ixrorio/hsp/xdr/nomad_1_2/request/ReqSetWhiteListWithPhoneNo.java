/*
 * Encodes and decodes a request holding a header and a variable-length list of phone-number
 * strings, through streams or a byte array. The list goes on the wire as a count followed by each
 * string in index order, and the Load methods rebuild it in that same order. GetLength sizes the
 * buffer Save() fills, so its per-element sum must match what the Save loops write. The
 * sub-message flag, off by default, removes the message ID from the length, the write and the read
 * alike.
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
import java.util.Vector;

/**
 * XDR request message carrying a list of phone numbers for the white list.
 */
public class ReqSetWhiteListWithPhoneNo implements IMessage {

	public final static int nMsgID = 104445706;
	public int GetID() { return nMsgID; }
	public String GetName() { return "ReqSetWhiteListWithPhoneNo"; }
	
//@formatter:off
	public ReqHeader header = new ReqHeader();
	/**
	 * Starts empty and is not replaced by this class; the Load methods clear and refill this same
	 * Vector.
	 */
	public Vector<String> phoneNoList = new Vector<String>();
//@formatter:on

	public int GetLength() throws XDRException {
		int nLength = 0;
		if( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength( nMsgID );
		}
//@formatter:off
		nLength += Serializer.GetMessageLength( header );
		// element count prefix
		nLength += 4;
		// The fixed 4 added above must equal the width SaveInt uses for the count in both Save
		// methods, or Save() gets a wrongly sized array.
		for( int i = 0; i < phoneNoList.size(); i++ ) {
			Object obj = phoneNoList.elementAt( i );
			// A null element also fails this instanceof test, so a list containing null throws
			// XDRException here and in both Save methods instead of being written.
			if( !( obj instanceof String ) ) {
				throw new XDRException( "ReqSetWhiteListWithPhoneNo.GetLength() - Invalid element type. Element type must be String." );
			}
			nLength += Serializer.GetStringLength( ( String )obj, "" );
		}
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
		// The count comes from size() before the loop, so the list must not change while saving or
		// the count and the strings written disagree.
		Serializer.SaveInt( SaveStream, phoneNoList.size() );
		for( int i = 0; i < phoneNoList.size(); i++ ) {
			Object obj = phoneNoList.elementAt( i );
			if( !( obj instanceof String ) ) {
				throw new XDRException( "ReqSetWhiteListWithPhoneNo.GetLength() - Invalid element type. Element type must be String." );
			}
			Serializer.SaveString( SaveStream, ( String )obj, "" );
		}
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
		Serializer.SaveInt( SaveStream, phoneNoList.size() );
		for( int i = 0; i < phoneNoList.size(); i++ ) {
			Object obj = phoneNoList.elementAt( i );
			if( !( obj instanceof String ) ) {
				throw new XDRException( "ReqSetWhiteListWithPhoneNo.GetLength() - Invalid element type. Element type must be String." );
			}
			Serializer.SaveString( SaveStream, ( String )obj, "" );
		}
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
		// Clearing first means a reused message holds only the loaded entries. With a count of
		// zero or below, the loop never runs and the list stays empty.
		phoneNoList.clear();
		int phoneNoList_ItemCount = Serializer.LoadInt( LoadStream );
		for( int i = 0; i < phoneNoList_ItemCount; i++ ) {
			String Item = new String( Serializer.LoadString( LoadStream, "" ) );
			phoneNoList.addElement( Item );
		}
//@formatter:on
	}

	public int Load( byte[] Stream, int offset ) throws IOException, XDRException {
		if( ( offset >= Stream.length ) || ( offset < 0 ) ) {
			throw new XDRException( "ReqSetWhiteListWithPhoneNo.Load() - Invalid value of offset" );
		}
		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		( ( Buffer )LoadStream ).position( offset );
		if( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID ) {
				throw new XDRException( "ReqSetWhiteListWithPhoneNo.Load() - Invalid message identifier" );
			}
		}
//@formatter:off
		Serializer.LoadMessage( LoadStream, header );
		phoneNoList.clear();
		int phoneNoList_ItemCount = Serializer.LoadInt( LoadStream );
		for( int i = 0; i < phoneNoList_ItemCount; i++ ) {
			String Item = new String( Serializer.LoadString( LoadStream, "" ) );
			phoneNoList.addElement( Item );
		}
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
