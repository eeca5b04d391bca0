/*
 * Holds three lists for a phone-number reply and moves them to and from a binary form through the
 * XDR Serializer. After an optional leading message ID and the nested header, each list is encoded
 * as a count followed by its elements: strings for the first and third lists, longs for the
 * second. GetLength, both Save methods and both Load methods must walk the lists in this same
 * order. Save writes each list with its own count and never compares their sizes.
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
import java.util.Vector;

public class AnsGetUserPhoneNoList implements IMessage {
public static final int nMsgID = 250210122;
public AnsHeader header = new AnsHeader();
/**
 * Element type is String, encoded with the same string routine as phoneNoList.
 */
public Vector<String> isValidMemberNo = new Vector<String>();
public Vector<Long> memberNoList = new Vector<Long>();
public Vector<String> phoneNoList = new Vector<String>();
/**
 * When true, the message ID is neither counted, written nor expected, and both sides must agree on
 * it or every later field is misread.
 */
private boolean bSubMessageFlag = false;

@Override
public int GetID() {
	return nMsgID;
}

@Override
public String GetName() {
	return "AnsGetUserPhoneNoList";
}

@Override
public int GetLength() throws XDRException {
	int nLength = 0;
	if( !bSubMessageFlag )	nLength += Serializer.GetIntLength(nMsgID);	// MessageID 길이
	nLength += Serializer.GetMessageLength(header);
	// Each list adds 4 for its count even when it is empty, so with all three lists empty the part
	// after the header is 12 bytes.
	nLength += 4; // ItemCount 길이
	for( int i=0; i<isValidMemberNo.size(); ++i )
	{
		Object obj = isValidMemberNo.elementAt(i);
		// A null entry fails this check and throws rather than being encoded.
		if( !(obj instanceof String) )
			throw new XDRException("AnsGetUserPhoneNoList.GetLength() - Invalid element type. Element type must be String.");
		nLength += Serializer.GetStringLength((String)obj, "");
	}

	nLength += 4; // ItemCount 길이
	for( int i=0; i<memberNoList.size(); ++i )
	{
		Object obj = memberNoList.elementAt(i);
		// A null entry fails this instanceof check and throws before the cast would unbox it.
		if( !(obj instanceof Long) )
			throw new XDRException("AnsGetUserPhoneNoList.GetLength() - Invalid element type. Element type must be Long.");
		nLength += Serializer.GetLongLength((Long)obj);
	}

	nLength += 4; // ItemCount 길이
	for( int i=0; i<phoneNoList.size(); ++i )
	{
		Object obj = phoneNoList.elementAt(i);
		if( !(obj instanceof String) )
			throw new XDRException("AnsGetUserPhoneNoList.GetLength() - Invalid element type. Element type must be String.");
		nLength += Serializer.GetStringLength((String)obj, "");
	}

	return nLength;
}

@Override
public void Save(OutputStream Stream) throws IOException, XDRException {
	DataOutputStream SaveStream = new DataOutputStream(Stream);

	if( !bSubMessageFlag )	SaveStream.writeInt(nMsgID);	// MessageID 저장
	Serializer.SaveMessage(SaveStream, header);

	// Each list is written with its own count, so the three lists may differ in size and Load
	// rebuilds each one separately.
	Serializer.SaveInt(SaveStream, isValidMemberNo.size()); // ItemCount 저장
	for( int i=0; i<isValidMemberNo.size(); ++i )
	{
		Object obj = isValidMemberNo.elementAt(i);
		if( !(obj instanceof String) )
			throw new XDRException("AnsGetUserPhoneNoList.GetLength() - Invalid element type. Element type must be String.");
		Serializer.SaveString(SaveStream, (String)obj, "");
	}

	Serializer.SaveInt(SaveStream, memberNoList.size()); // ItemCount 저장
	for( int i=0; i<memberNoList.size(); ++i )
	{
		Object obj = memberNoList.elementAt(i);
		if( !(obj instanceof Long) )
			throw new XDRException("AnsGetUserPhoneNoList.GetLength() - Invalid element type. Element type must be Long.");
		// SaveLong receives the unboxed value of the Long, so this entry is known to be non-null.
		Serializer.SaveLong(SaveStream, (Long)obj);
	}

	Serializer.SaveInt(SaveStream, phoneNoList.size()); // ItemCount 저장
	for( int i=0; i<phoneNoList.size(); ++i )
	{
		Object obj = phoneNoList.elementAt(i);
		if( !(obj instanceof String) )
			throw new XDRException("AnsGetUserPhoneNoList.GetLength() - Invalid element type. Element type must be String.");
		Serializer.SaveString(SaveStream, (String)obj, "");
	}

}

@Override
public byte[] Save() throws IOException, XDRException {
	// GetLength checks every element before the array is allocated, so a bad entry throws before
	// anything is written.
	byte[] Stream = new byte[GetLength()];
	ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

	if( !bSubMessageFlag )	SaveStream.putInt(nMsgID);	// MessageID 저장
	Serializer.SaveMessage(SaveStream, header);

	Serializer.SaveInt(SaveStream, isValidMemberNo.size()); // ItemCount 저장
	for( int i=0; i<isValidMemberNo.size(); ++i )
	{
		Object obj = isValidMemberNo.elementAt(i);
		if( !(obj instanceof String) )
			throw new XDRException("AnsGetUserPhoneNoList.GetLength() - Invalid element type. Element type must be String.");
		Serializer.SaveString(SaveStream, (String)obj, "");
	}

	Serializer.SaveInt(SaveStream, memberNoList.size()); // ItemCount 저장
	for( int i=0; i<memberNoList.size(); ++i )
	{
		Object obj = memberNoList.elementAt(i);
		if( !(obj instanceof Long) )
			throw new XDRException("AnsGetUserPhoneNoList.GetLength() - Invalid element type. Element type must be Long.");
		Serializer.SaveLong(SaveStream, (Long)obj);
	}

	Serializer.SaveInt(SaveStream, phoneNoList.size()); // ItemCount 저장
	for( int i=0; i<phoneNoList.size(); ++i )
	{
		Object obj = phoneNoList.elementAt(i);
		if( !(obj instanceof String) )
			throw new XDRException("AnsGetUserPhoneNoList.GetLength() - Invalid element type. Element type must be String.");
		Serializer.SaveString(SaveStream, (String)obj, "");
	}

	return Stream;
}

@Override
public void Load(InputStream Stream) throws IOException, XDRException {
	DataInputStream LoadStream = new DataInputStream(Stream);

	if( !bSubMessageFlag )
	{
		// A mismatched ID throws before any list is cleared, leaving the earlier contents in
		// place.
		int nTempMsgID = LoadStream.readInt();
		if( nMsgID != nTempMsgID )
			throw new XDRException("CLoginReq.Load() - Invalid message identifier");
	}

	Serializer.LoadMessage(LoadStream, header);
	{
		String Item;
		// Cleared before reading so a reused instance holds only the new entries. If the stream
		// ends partway, the list keeps the entries read so far.
		isValidMemberNo.clear();
		// A zero or negative count leaves the list empty, because the loop never runs.
		int isValidMemberNo_ItemCount = Serializer.LoadInt(LoadStream);
		for( int i=0; i<isValidMemberNo_ItemCount; ++i )
		{
			Item = new String(Serializer.LoadString(LoadStream, ""));
			isValidMemberNo.addElement(Item);			
		}
	}

	{
		Long Item;
		memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for( int i=0; i<memberNoList_ItemCount; ++i )
		{
			// LoadLong's result is boxed into a new Long for storage in the Vector.
			Item = new Long(Serializer.LoadLong(LoadStream));
			memberNoList.addElement(Item);			
		}
	}

	{
		String Item;
		phoneNoList.clear();
		int phoneNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for( int i=0; i<phoneNoList_ItemCount; ++i )
		{
			Item = new String(Serializer.LoadString(LoadStream, ""));
			phoneNoList.addElement(Item);			
		}
	}
}

@Override
public int Load(byte[] Stream, int offset) throws IOException, XDRException {
	// An empty array always throws here, since no offset satisfies 0 <= offset < 0.
	if( offset >= Stream.length || offset < 0 )
		throw new XDRException("AnsGetUserPhoneNoList.Load() - Invalid value of offset");

	// Reads come straight from the caller's array, starting at offset, in the same order as the
	// stream version.
	ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
	((Buffer) LoadStream).position(offset);

	if( !bSubMessageFlag )
	{
		int nTempMsgID = LoadStream.getInt();
		if( nMsgID != nTempMsgID )
			throw new XDRException("AnsGetUserPhoneNoList.Load() - Invalid message identifier");
	}

	Serializer.LoadMessage(LoadStream, header);
	{
		String Item;
		isValidMemberNo.clear();
		int isValidMemberNo_ItemCount = Serializer.LoadInt(LoadStream);
		for( int i=0; i<isValidMemberNo_ItemCount; ++i )
		{
			Item = new String(Serializer.LoadString(LoadStream, ""));
			isValidMemberNo.addElement(Item);			
		}
	}

	{
		Long Item;
		memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for( int i=0; i<memberNoList_ItemCount; ++i )
		{
			Item = new Long(Serializer.LoadLong(LoadStream));
			memberNoList.addElement(Item);			
		}
	}

	{
		String Item;
		phoneNoList.clear();
		int phoneNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for( int i=0; i<phoneNoList_ItemCount; ++i )
		{
			Item = new String(Serializer.LoadString(LoadStream, ""));
			phoneNoList.addElement(Item);			
		}
	}

	// Returns the bytes consumed. With the flag set and all three lists empty, this is the
	// header's length plus 12.
	return LoadStream.position() - offset;
}

@Override
public void SetSubMessageFlag(boolean bSubMessageFlag) {
	// Applies to all later length, save and load calls on this instance.
	this.bSubMessageFlag = bSubMessageFlag;
}

@Override
public boolean GetSubMessageFlag() {
	return bSubMessageFlag;
}

}
