/*
 * Encodes and decodes a request made of a header and a list of long sNo values, preceded by the
 * message identifier unless the sub-message flag is set. The list goes on the wire as an item
 * count followed by each value in list order. GetLength and both Save overloads reject any element
 * that is not a Long, null included, with XDRException. Both Load overloads clear the list and
 * refill it from the decoded count, so loading into a reused object replaces its contents rather
 * than appending.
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
import java.nio.ByteBuffer;
import java.util.Vector;

/**
sNo 목록으로 hid들의 정보를 조회하기 위해 사용한다.
*/

public class ReqGetHidListBySno implements IMessage {
	public static final int nMsgID = 50443962;
	public ReqHeader header = new ReqHeader();
	public Vector<Long> sNoList = new Vector<Long>();
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return (int)50443962;
	}
	
	public String GetName() {
		return "ReqGetHidListBySno";
	}
	
	public int GetLength()
		throws XDRException{
		int nLength = 0;
		
		if ( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(50443962);
		}
		nLength += Serializer.GetMessageLength(header);
		// Four bytes for the item-count prefix; with three elements the total is the identifier,
		// the header, these 4 and three long lengths.
		nLength += 4;
		for ( int i = 0; i < sNoList.size(); i++ ) {
			Object obj = sNoList.elementAt(i);
			// A null element fails instanceof too, so it raises XDRException rather than a
			// NullPointerException.
			if ( obj instanceof Long ) {
				Long temp = (Long)obj;
				nLength += Serializer.GetLongLength(temp);
			} else {
				throw new XDRException("ReqGetHidListBySno.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		return nLength;
	}
	
	public void Save(OutputStream Stream)
		throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if ( !bSubMessageFlag ) {
			SaveStream.writeInt(ReqGetHidListBySno.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		// This size is what Load reads back as sNoList_ItemCount to know how many longs follow.
		Serializer.SaveInt(SaveStream, sNoList.size());
		// The type check runs while writing, so a bad element found late leaves the earlier bytes
		// already written to the stream.
		for ( int i = 0; i < sNoList.size(); i++ ) {
			Object obj = sNoList.elementAt(i);
			if ( obj instanceof Long ) {
				Long temp = (Long)obj;
				Serializer.SaveLong(SaveStream, temp);
			} else {
				throw new XDRException("ReqGetHidListBySno.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
	}
	
	public byte[] Save()
		throws IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if ( !bSubMessageFlag ) {
			SaveStream.putInt(ReqGetHidListBySno.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, sNoList.size());
		for ( int i = 0; i < sNoList.size(); i++ ) {
			Object obj = sNoList.elementAt(i);
			if ( obj instanceof Long ) {
				Long temp = (Long)obj;
				Serializer.SaveLong(SaveStream, temp);
			} else {
				throw new XDRException("ReqGetHidListBySno.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		return Stream;
	}
	
	public void Load(InputStream Stream)
		throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if ( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if ( ReqGetHidListBySno.nMsgID == nTempMsgID ) {
			} else {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		// Cleared first so a reused object holds only the decoded items.
		sNoList.clear();
		// A zero or negative count leaves the list empty because the loop below does not run.
		int sNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for ( int i = 0; i < sNoList_ItemCount; i++ ) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			sNoList.addElement(Item);
		}
	}
	
	public int Load(byte[] Stream, int offset)
		throws IOException, XDRException {
		if ( ( offset >= Stream.length ) || ( offset < 0 ) ) {
			throw new XDRException("ReqGetHidListBySno.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if ( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if ( ReqGetHidListBySno.nMsgID == nTempMsgID ) {
			} else {
				throw new XDRException("ReqGetHidListBySno.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		sNoList.clear();
		int sNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for ( int i = 0; i < sNoList_ItemCount; i++ ) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			sNoList.addElement(Item);
		}
		// Returns the bytes consumed from the starting offset, covering the identifier when
		// present, the header, the count and every long.
		return (LoadStream.position() - offset);
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
