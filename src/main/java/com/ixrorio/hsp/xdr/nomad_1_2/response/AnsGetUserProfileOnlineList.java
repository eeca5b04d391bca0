/*
 * Converts a reply made of an AnsHeader, an element count and a list of UserBasicProfileOnline
 * entries to and from bytes. It follows the same layout as AnsGetUserProfileList, header then
 * count then elements, but with a different ID and element type. GetLength adds a fixed 4 bytes
 * for the count plus the length of each element, and the array form of Save allocates exactly that
 * total. Both Load forms clear the list and refill it with new elements, so loading replaces the
 * earlier contents. The leading message ID is written and checked only when the sub-message flag
 * is clear.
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

public class AnsGetUserProfileOnlineList implements IMessage
{
	public static final int nMsgID = 206326986;
	public AnsHeader header = new AnsHeader();
	/**
	 * Save and GetLength accept any IMessage elements, but Load only ever creates
	 * UserBasicProfileOnline instances, so mixing types here would not survive a save and reload.
	 */
	public Vector<UserBasicProfileOnline> userProfileList = new Vector<UserBasicProfileOnline>();

	private boolean bSubMessageFlag = false;
	
	public AnsGetUserProfileOnlineList()
	{
	}
	
	public int GetID() 
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsGetUserProfileOnlineList";
	}

	public int GetLength() throws XDRException 
	{
		int nLength = 0;
		if(bSubMessageFlag == false) {
			nLength = nLength + Serializer.GetIntLength(nMsgID);
		}
		nLength = nLength + Serializer.GetMessageLength(this.header);
		// for loop to get length of userProfileList
		Object obj;
		// Counts the 4-byte element count in advance; with 3 elements the total is the header
		// length plus 4 plus the lengths of the three elements.
		nLength = nLength + 4;
		for(int i = 0 ; i < this.userProfileList.size() ; i++) {
			obj = this.userProfileList.elementAt(i);
			// Each element is checked at run time because raw insertions can bypass the generic
			// type; the first mismatch throws an XDRException and the length is not returned.
			if(!(obj instanceof IMessage)) {
				throw new XDRException("AnsGetUserProfileOnlineList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			nLength = nLength + Serializer.GetMessageLength((IMessage)obj);
		}
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException 
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false) {
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, this.header);
		// for loop for userProfileList
		Serializer.SaveInt(SaveStream, this.userProfileList.size());
		Object obj;
		for(int i = 0 ; i < this.userProfileList.size() ; i++) {
			obj = this.userProfileList.elementAt(i);
			if(!(obj instanceof IMessage)) {
				throw new XDRException("AnsGetUserProfileOnlineList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			Serializer.SaveMessage(SaveStream, (IMessage)obj);
		}
	}

	public byte[] Save() throws IOException, XDRException 
	{
		// The buffer length comes from GetLength, so any change to what is written here must also
		// be made there.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false) {
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, this.header);
		// for loop for userProfileList
		Serializer.SaveInt(SaveStream, this.userProfileList.size());
		Object obj;
		for(int i = 0 ; i < this.userProfileList.size() ; i++) {
			obj = this.userProfileList.elementAt(i);
			if(!(obj instanceof IMessage)) {
				throw new XDRException("AnsGetUserProfileOnlineList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			Serializer.SaveMessage(SaveStream, (IMessage)obj);
		}
		return Stream;
	}

	public void Load(InputStream Stream) throws IOException, XDRException 
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		// for loop for userProfileList
		userProfileList.clear();
		// A count of 0 or any negative value leaves the list empty.
		int userProfileList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < userProfileList_ItemCount; i++) {
			// A fresh element is built per entry so each one is filled independently from the
			// stream.
			UserBasicProfileOnline Item = new UserBasicProfileOnline();
			Serializer.LoadMessage(LoadStream, Item);
			this.userProfileList.addElement(Item);
		}
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException 
	{
		// Rejects negative offsets and any offset at or past the end of the array.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("AnsGetUserProfileOnlineList.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("AnsGetUserProfileOnlineList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		// for loop for userProfileList
		userProfileList.clear();
		int userProfileList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < userProfileList_ItemCount; i++) {
			UserBasicProfileOnline Item = new UserBasicProfileOnline();
			Serializer.LoadMessage(LoadStream, Item);
			this.userProfileList.addElement(Item);
		}

		// Returns the bytes read from offset onward, which the caller can use to find where the
		// next data starts; for example, offset 4 and final position 60 give 56.
		return LoadStream.position() - offset;
	}	
	
	public void SetSubMessageFlag(boolean bSubMessageFlag) 
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() 
	{
		return this.bSubMessageFlag;
	}			
}
