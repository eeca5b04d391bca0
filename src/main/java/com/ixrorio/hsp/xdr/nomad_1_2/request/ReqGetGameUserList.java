/*
 * Encodes and decodes a request with a header and three ints, gameNo, offset and count, written in
 * that order after an optional message ID. GetLength sizes the encoding for the byte-array Save,
 * and both Save and both Load overloads share the field order and the sub-message flag. The field
 * named offset shares its name with the parameter of the byte-array Load, and that method refers
 * to each explicitly.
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

public class ReqGetGameUserList  implements IMessage {

    public static final int nMsgID = 79056810;

    public ReqHeader header;
    public int gameNo;
    /**
     * Inside Load(byte[], int) the parameter of the same name shadows this field, so the field is
     * reached there only as this.offset.
     */
    public int offset;
    public int count;
    
    public ReqGetGameUserList () {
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
        return "ReqGetGameUserList";
    }
    
    public int GetLength() throws XDRException {
        int nLength = 0;
        if (!this.bSubMessageFlag)
            nLength += Serializer.GetIntLength (ReqGetGameUserList.nMsgID);
        // Header length plus three int lengths, plus the ID length when the flag is clear.
        nLength += Serializer.GetMessageLength (header);
        nLength += Serializer.GetIntLength (gameNo);
        nLength += Serializer.GetIntLength (offset);
        nLength += Serializer.GetIntLength (count);
        return nLength;
    }
        
    public void Save (OutputStream Stream)  throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream (Stream);
            
        if (!this.bSubMessageFlag)
            SaveStream.writeInt (ReqGetGameUserList.nMsgID);

        Serializer.SaveMessage (SaveStream, header);
        Serializer.SaveInt (SaveStream, gameNo);
        Serializer.SaveInt (SaveStream, offset);
        Serializer.SaveInt (SaveStream, count);
    }
        
    public byte[] Save () throws IOException, XDRException {
        // The array is sized from GetLength, so the three ints below must match the three counted
        // there.
        byte[] Stream = new byte [GetLength ()];
        ByteBuffer SaveStream = ByteBuffer.wrap (Stream);

        if (!this.bSubMessageFlag)
            SaveStream.putInt (ReqGetGameUserList.nMsgID);

        Serializer.SaveMessage (SaveStream, header);
        Serializer.SaveInt (SaveStream, gameNo);
        Serializer.SaveInt (SaveStream, offset);
        Serializer.SaveInt (SaveStream, count);

        return Stream;
    }
    
    public void Load (InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream (Stream);
            
        if (!this.bSubMessageFlag)
        {
            int         nTempMsgID = LoadStream.readInt ();
                
            if (ReqGetGameUserList.nMsgID != nTempMsgID)
                throw new XDRException ("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage (LoadStream, header);
        gameNo = Serializer.LoadInt (LoadStream);
        offset = Serializer.LoadInt (LoadStream);
        count = Serializer.LoadInt (LoadStream);
    }
    
    public int Load (byte[] Stream, int offset) throws IOException, XDRException {
        // Here offset is the parameter; it must lie from 0 to Stream.length - 1, otherwise
        // XDRException is thrown.
        if (offset >= Stream.length || offset < 0)
            throw new XDRException ("ReqGetGameUserList.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap (Stream);
        LoadStream.position (offset);
        
        if (!this.bSubMessageFlag)
        {
            int         nTempMsgID = LoadStream.getInt ();
                
            if (ReqGetGameUserList.nMsgID != nTempMsgID)
                throw new XDRException ("ReqGetGameUserList.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage (LoadStream, header);
        gameNo = Serializer.LoadInt (LoadStream);
        // this is required here: without it the loaded value would overwrite the parameter,
        // leaving the field unchanged and skewing the returned byte count.
        this.offset = Serializer.LoadInt (LoadStream);
        count = Serializer.LoadInt (LoadStream);

        // Uses the parameter offset, the start position, so the result is the bytes consumed: with
        // the flag clear, 4 for the ID plus the header length plus three int lengths.
        return LoadStream.position () - offset;
    }
    
    public void SetSubMessageFlag (boolean bSubMessageFlag) {
        this.bSubMessageFlag = bSubMessageFlag;
    }
    
    public boolean GetSubMessageFlag () {
        return this.bSubMessageFlag;
    }
/**
 * Defaults to false, so a new message carries its message ID until SetSubMessageFlag(true) is
 * called.
 */
private boolean     bSubMessageFlag;
}
