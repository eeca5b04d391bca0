/*
 * Encodes and decodes a request that carries a search string behind a request header, with the
 * constant identifier in front unless the sub-message flag is set. Although searchId is declared
 * before the header, every path puts the header first and the string second, so the wire order
 * follows the method bodies rather than the field order. GetLength, the two Save forms and the two
 * Load forms must keep that order in step, and the byte-array Save allocates exactly GetLength
 * bytes.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ReqSearchId implements IMessage
{
	/**
	 * The literal copies of this value in GetID, GetLength, Save and Load must stay identical to
	 * it.
	 */
	public static final int nMsgID = 154940250;
	
	// attribute definition
	public String searchId;
	public ReqHeader header = new ReqHeader();

	// load from stream flag
	private boolean bSubMessageFlag = false;
	
	public int GetID()  
	{
		return 154940250;
	}
	
	public String GetName()  
	{
		return "ReqSearchId";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		 // message id length
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(154940250);
		// Header length comes before the string length, the same order Save writes them in.
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetStringLength(searchId,"");
		return nLength; 
	}

	public void Save(OutputStream Stream) throws java.io.IOException,XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		if(!bSubMessageFlag) SaveStream.writeInt(154940250);
		Serializer.SaveMessage(SaveStream,header);
		// Written after the header even though the field is declared first.
		Serializer.SaveString(SaveStream,searchId,"");
				
	}
	
	public byte[] Save() throws java.io.IOException,XDRException
	{
		byte[] Stream = new byte[GetLength()];
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(!bSubMessageFlag) SaveStream.putInt(154940250);
		Serializer.SaveMessage(SaveStream,header);
		Serializer.SaveString(SaveStream,searchId,"");
		
		return Stream;
	}
	
	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		// With the flag set, reading begins directly at the header.
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
				
			if(154940250 != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream,header);
		// Read last, matching its position in Save.
		searchId = Serializer.LoadString(LoadStream,"");
	}
		
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
	{
		// Throws before any read when the offset lies outside the array, so an empty array never
		// loads.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqSearchId.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		
		LoadStream.position(offset);
		
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
				
			if(154940250 != nTempMsgID)
				throw new XDRException("ReqSearchId.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream,header);
		searchId = Serializer.LoadString(LoadStream,"");

		// Difference between the end position and the starting offset, e.g. 12 to 50 gives 38.
		return LoadStream.position()-offset;
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
