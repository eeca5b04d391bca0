/*
 * Carries a response made of an AnsHeader followed by a counted list of UserInfo records,
 * converted to and from the XDR wire form. GetLength, Save and Load each handle, in order, the
 * optional int message ID, the header, an int element count, and then each element as a nested
 * message in list order. Load decodes into the existing header object and refills infoList in
 * place, so the instance's own objects receive the decoded data.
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

public class AnsAddInRelationList implements IMessage {
	public static final int nMsgID = 54136698;
	public int GetID() {
		return 54136698;
	}
	public String GetName() {
		return "AnsAddInRelationList";
	}
	public AnsHeader  header = new AnsHeader ( );
	/**
	 * Elements are saved in index order and come back in the same order. Load builds each one as a
	 * new UserInfo object.
	 */
	public java.util.Vector<UserInfo> infoList = new java.util.Vector<UserInfo>();
	private boolean bSubMessageFlag = false;
	
	public AnsAddInRelationList ( ) {; 
	}
	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if(bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(54136698);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		// The element count is added here as a fixed 4 bytes, while Save writes it through
		// Serializer.SaveInt. The two must stay in step for the byte-array Save to fill its buffer
		// exactly. An empty list adds only these 4 bytes.
		nLength += 4;//Vector.size()
		for(int infoList_ItemCount = 0; infoList_ItemCount < infoList.size(); ++infoList_ItemCount) {
			Object Item = infoList.elementAt(infoList_ItemCount);
			// Each element must be an IMessage to be measured or written. The byte-array Save
			// calls GetLength first, so there a non-IMessage element fails before anything is
			// written.
			if( (Item instanceof IMessage) == false ) {
				throw new XDRException("AnsAddInRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			nLength += Serializer.GetMessageLength((IMessage)Item);
		}
		
		return nLength;

	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if(bSubMessageFlag == false) {
			SaveStream.writeInt(54136698);
		}
		Serializer.SaveMessage(SaveStream,header);
	
		Serializer.SaveInt(SaveStream, infoList.size());
		for(int infoList_ItemCount = 0; infoList_ItemCount < infoList.size(); ++infoList_ItemCount) {
			Object Item = infoList.elementAt(infoList_ItemCount);
			if( (Item instanceof IMessage) == false ) {
				throw new XDRException("AnsAddInRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			Serializer.SaveMessage(SaveStream,(IMessage)Item);
		}
	
	}
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(bSubMessageFlag == false) {
			SaveStream.putInt(54136698);
		}
		Serializer.SaveMessage(SaveStream,header);

		Serializer.SaveInt(SaveStream,infoList.size());
		for(int infoList_ItemCount = 0; infoList_ItemCount < infoList.size(); ++infoList_ItemCount) {
			Object Item = infoList.elementAt(infoList_ItemCount);
			if( (Item instanceof IMessage) == false ) {
				throw new XDRException("AnsAddInRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			Serializer.SaveMessage(SaveStream,(IMessage)Item);
		}

		return Stream;
	}	

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream  LoadStream = new DataInputStream (Stream);

		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if(54136698 != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream,header);

		// Clearing first stops a reused instance from appending to the list left by an earlier
		// Load.
		infoList.clear();
		int infoList_ItemCount;
		infoList_ItemCount = Serializer.LoadInt(LoadStream);
		// A count of zero or a negative count runs no iterations and leaves the list empty.
		// Otherwise each iteration reads one nested UserInfo from the stream.
		for(int i = 0; i < infoList_ItemCount; ++i) {
			UserInfo Item = new UserInfo();
			Serializer.LoadMessage(LoadStream,Item);
			infoList.addElement(Item);
		}
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		if (offset >= Stream.length || offset < 0) 
			throw new XDRException("AnsAddInRelationList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(54136698 != nTempMsgID)
				throw new XDRException("AnsAddInRelationList.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream,header);

		infoList.clear();
		int infoList_ItemCount;
		infoList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < infoList_ItemCount; ++i) {
			UserInfo Item = new UserInfo();
			Serializer.LoadMessage(LoadStream,Item);
			infoList.addElement(Item);
		}

		return LoadStream.position() - offset;
	}
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
