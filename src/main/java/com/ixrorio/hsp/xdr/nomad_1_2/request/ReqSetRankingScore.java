/*
 * Encodes and decodes a request holding a header, a game number, a ranking score as a double and a
 * ranking factor, either through streams or through a byte array. GetLength sizes the array that
 * Save() fills. So GetLength and both Save methods must list the same fields in the same order
 * that both Load methods read them. The sub-message flag, off by default, drops the leading
 * message ID from all five paths, so writer and reader must set it the same way.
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
 * XDR request message carrying a game's ranking score and ranking factor.
 */
public class ReqSetRankingScore implements IMessage {

	/**
	 * Written first unless the sub-message flag is set, and checked on load; a mismatch makes both
	 * Load methods throw XDRException before any field is read.
	 */
	public final static int nMsgID = 214604058;
	public int GetID() { return nMsgID; }
	public String GetName() { return "ReqSetRankingScore"; }
	
//@formatter:off
	public ReqHeader header = new ReqHeader();
	public int gameNo;
	public double rankingScore;
	public int rankingFactor;
//@formatter:on

	public int GetLength() throws XDRException {
		int nLength = 0;
		if( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength( nMsgID );
		}
//@formatter:off
		nLength += Serializer.GetMessageLength( header );
		nLength += Serializer.GetIntLength( gameNo );
		nLength += Serializer.GetDoubleLength( rankingScore );
		nLength += Serializer.GetIntLength( rankingFactor );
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
		Serializer.SaveInt( SaveStream, gameNo );
		Serializer.SaveDouble( SaveStream, rankingScore );
		Serializer.SaveInt( SaveStream, rankingFactor );
//@formatter:on
	}

	public byte[] Save() throws IOException, XDRException {
		// The array is exactly GetLength() bytes, so a field written here but not counted there
		// overflows it. ByteBuffer.wrap starts at position 0 in big-endian order, so putInt writes
		// the ID in the same byte order as writeInt in the stream version.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if( !bSubMessageFlag ) {
			SaveStream.putInt( nMsgID );
		}
//@formatter:off
		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveInt( SaveStream, gameNo );
		Serializer.SaveDouble( SaveStream, rankingScore );
		Serializer.SaveInt( SaveStream, rankingFactor );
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
		gameNo = Serializer.LoadInt( LoadStream );
		rankingScore = Serializer.LoadDouble( LoadStream );
		rankingFactor = Serializer.LoadInt( LoadStream );
//@formatter:on
	}

	public int Load( byte[] Stream, int offset ) throws IOException, XDRException {
		// Only offsets from 0 to length minus one pass. An offset that passes can still leave too
		// few bytes, and getInt then throws BufferUnderflowException for the ID.
		if( ( offset >= Stream.length ) || ( offset < 0 ) ) {
			throw new XDRException( "ReqSetRankingScore.Load() - Invalid value of offset" );
		}
		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		( ( Buffer )LoadStream ).position( offset );
		if( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID ) {
				throw new XDRException( "ReqSetRankingScore.Load() - Invalid message identifier" );
			}
		}
//@formatter:off
		Serializer.LoadMessage( LoadStream, header );
		gameNo = Serializer.LoadInt( LoadStream );
		rankingScore = Serializer.LoadDouble( LoadStream );
		rankingFactor = Serializer.LoadInt( LoadStream );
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
