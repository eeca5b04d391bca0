/*
 * Encodes and decodes a push-registration request made of a request header, an int gameNo and two
 * strings, preceded by the constant identifier unless the sub-message flag is set. The wire order
 * is fixed as header, gameNo, pushType, appInstanceId, and GetLength, both Save forms and both
 * Load forms each walk that same sequence. Save reads the public fields at call time, and Load
 * overwrites them in place, so one instance can be reused for several messages. The byte-array
 * forms depend on GetLength matching the writes exactly.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ReqRegisterPush implements IMessage
{
	/**
	 * Kept equal to the literal identifier written and checked in every method.
	 */
	public static final int nMsgID = 17904906;
	
	// attribute definition
	public ReqHeader header = new ReqHeader();
	public int gameNo;
	public String pushType;
	public String appInstanceId; 

	// load from stream flag
	private boolean bSubMessageFlag = false;
	
	public int GetID()  
	{
		return 17904906;
	}
	
	public String GetName()  
	{
		return "ReqRegisterPush";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		 // message id length
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(17904906);
		// Each term matches one write in Save, in the same order; adding a field means adding it
		// here too.
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringLength(pushType,"");
		nLength += Serializer.GetStringLength(appInstanceId,"");
		return nLength; 
	}

	public void Save(OutputStream Stream) throws java.io.IOException,XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		// When the sub-message flag is set, the header is the first thing written.
		if(!bSubMessageFlag) SaveStream.writeInt(17904906);
		Serializer.SaveMessage(SaveStream,header);
		Serializer.SaveInt(SaveStream,gameNo);
		Serializer.SaveString(SaveStream,pushType,"");
		Serializer.SaveString(SaveStream,appInstanceId,"");
				
	}
	
	public byte[] Save() throws java.io.IOException,XDRException
	{
		// Sized from GetLength so the string lengths at this moment decide the buffer size;
		// changing a field between the two calls would break the match.
		byte[] Stream = new byte[GetLength()];
		
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(!bSubMessageFlag) SaveStream.putInt(17904906);
		Serializer.SaveMessage(SaveStream,header);
		Serializer.SaveInt(SaveStream,gameNo);
		Serializer.SaveString(SaveStream,pushType,"");
		Serializer.SaveString(SaveStream,appInstanceId,"");
		
		return Stream;
	}
	
	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
				
			if(17904906 != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		// Fields are read in exactly the order Save writes them; swapping two lines here would
		// misread every later value.
		Serializer.LoadMessage(LoadStream,header);
		gameNo = Serializer.LoadInt(LoadStream);
		pushType = Serializer.LoadString(LoadStream,"");
		appInstanceId = Serializer.LoadString(LoadStream,"");
	}
		
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
	{
		// Valid offsets run from 0 to length-1.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqRegisterPush.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		
		LoadStream.position(offset);
		
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
				
			if(17904906 != nTempMsgID)
				throw new XDRException("ReqRegisterPush.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream,header);
		gameNo = Serializer.LoadInt(LoadStream);
		pushType = Serializer.LoadString(LoadStream,"");
		appInstanceId = Serializer.LoadString(LoadStream,"");

		// Consumed bytes, for example offset 4 ending at position 40 returns 36.
		return LoadStream.position()-offset;
	}
	
	/**
	 * Flag must match on the saving and loading sides or the identifier is misread as header data.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
