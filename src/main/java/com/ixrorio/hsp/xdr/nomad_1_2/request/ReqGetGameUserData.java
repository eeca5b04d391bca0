/*
 * Encodes and decodes a request holding a header, a long member number and an int game number, in
 * that order, after an optional message ID. GetLength sizes the encoding for the byte-array Save.
 * The stream and byte-array overloads of Save and Load follow the same field order, and the same
 * sub-message flag decides whether the message ID is present.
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

public class ReqGetGameUserData  implements IMessage {

    public static final int nMsgID = 163369834;

    public ReqHeader header;
    public long memberNo;
    public int gameNo;
    
    public ReqGetGameUserData () {
        header = new ReqHeader ();
    }

    /**
    * 해당 메시지의 ID 값을 반환한다.
    */    
    public int GetID() {
        return nMsgID;
    }
    
    /**
    * 해당 메시지의 이름을 반환한다.
    */
    public String GetName() {
        return "ReqGetGameUserData";
    }
    
    public int GetLength() throws XDRException {
        int nLength = 0;
        if (!this.bSubMessageFlag)
            nLength += Serializer.GetIntLength (ReqGetGameUserData.nMsgID);
        // The sum here must follow the same fields as Save, memberNo as a long and then gameNo as
        // an int, or the byte-array Save gets a wrongly sized buffer.
        nLength += Serializer.GetMessageLength (header);
        nLength += Serializer.GetLongLength (memberNo);
        nLength += Serializer.GetIntLength (gameNo);
        return nLength;
    }
        
    public void Save (OutputStream Stream)  throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream (Stream);
            
        if (!this.bSubMessageFlag)
            SaveStream.writeInt (ReqGetGameUserData.nMsgID);

        Serializer.SaveMessage (SaveStream, header);
        // memberNo goes before gameNo; Load reads the fields by position alone, so swapping them
        // here without swapping them there would misread both values.
        Serializer.SaveLong (SaveStream, memberNo);
        Serializer.SaveInt (SaveStream, gameNo);
    }
        
    public byte[] Save () throws IOException, XDRException {
        // The array length comes from GetLength and is not checked again after writing.
        byte[] Stream = new byte [GetLength ()];
        ByteBuffer SaveStream = ByteBuffer.wrap (Stream);

        if (!this.bSubMessageFlag)
            SaveStream.putInt (ReqGetGameUserData.nMsgID);

        Serializer.SaveMessage (SaveStream, header);
        Serializer.SaveLong (SaveStream, memberNo);
        Serializer.SaveInt (SaveStream, gameNo);

        return Stream;
    }
    
    public void Load (InputStream Stream) throws IOException, XDRException {
        // The wrapper is not closed, so Stream stays open for the caller; nothing here reports how
        // many bytes were read.
        DataInputStream LoadStream = new DataInputStream (Stream);
            
        if (!this.bSubMessageFlag)
        {
            // DataInputStream.readInt throws EOFException if fewer than four bytes remain.
            int         nTempMsgID = LoadStream.readInt ();
                
            if (ReqGetGameUserData.nMsgID != nTempMsgID)
                throw new XDRException ("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage (LoadStream, header);
        memberNo = Serializer.LoadLong (LoadStream);
        gameNo = Serializer.LoadInt (LoadStream);
    }
    
    public int Load (byte[] Stream, int offset) throws IOException, XDRException {
        // Only offsets from 0 to Stream.length - 1 pass; others throw XDRException.
        if (offset >= Stream.length || offset < 0)
            throw new XDRException ("ReqGetGameUserData.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap (Stream);
        LoadStream.position (offset);
        
        if (!this.bSubMessageFlag)
        {
            int         nTempMsgID = LoadStream.getInt ();
                
            if (ReqGetGameUserData.nMsgID != nTempMsgID)
                throw new XDRException ("ReqGetGameUserData.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage (LoadStream, header);
        memberNo = Serializer.LoadLong (LoadStream);
        gameNo = Serializer.LoadInt (LoadStream);

        // Returns the bytes consumed, which for a standalone message is the 4-byte ID plus the
        // header, long and int lengths.
        return LoadStream.position () - offset;
    }
    
    public void SetSubMessageFlag (boolean bSubMessageFlag) {
        this.bSubMessageFlag = bSubMessageFlag;
    }
    
    public boolean GetSubMessageFlag () {
        return this.bSubMessageFlag;
    }
/**
 * Defaults to false, so the message ID is written and verified unless a caller sets it.
 */
private boolean     bSubMessageFlag;
}
