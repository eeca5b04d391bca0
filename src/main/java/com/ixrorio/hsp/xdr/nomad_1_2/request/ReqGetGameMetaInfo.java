/*
 * Encodes and decodes a request carrying a header and one game number through the XDR Serializer.
 * GetLength sizes the encoding, the two Save overloads write it, and the two Load overloads read
 * it back in the same order: the optional message ID, then the header, then gameNo. The private
 * sub-message flag is used by all of them and decides whether the message ID is written and
 * checked, so the writer and the reader must set it the same way.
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

public class ReqGetGameMetaInfo  implements IMessage {

    /**
     * Written first and checked on load while the sub-message flag is false; a mismatch makes Load
     * throw XDRException.
     */
    public static final int nMsgID = 140389306;

    public ReqHeader header;
    public int gameNo;
    
    public ReqGetGameMetaInfo () {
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
        return "ReqGetGameMetaInfo";
    }
    
    public int GetLength() throws XDRException {
        // Must add up exactly what Save writes, because the byte-array Save allocates its buffer
        // from this sum.
        int nLength = 0;
        if (!this.bSubMessageFlag)
            nLength += Serializer.GetIntLength (ReqGetGameMetaInfo.nMsgID);
        nLength += Serializer.GetMessageLength (header);
        nLength += Serializer.GetIntLength (gameNo);
        return nLength;
    }
        
    public void Save (OutputStream Stream)  throws IOException, XDRException {
        // The wrapper is neither flushed nor closed, so Stream stays open and remains the caller's
        // to manage.
        DataOutputStream SaveStream = new DataOutputStream (Stream);
            
        if (!this.bSubMessageFlag)
            SaveStream.writeInt (ReqGetGameMetaInfo.nMsgID);

        Serializer.SaveMessage (SaveStream, header);
        Serializer.SaveInt (SaveStream, gameNo);
    }
        
    public byte[] Save () throws IOException, XDRException {
        // Sized from GetLength, so a field added to the writes below but not to GetLength would
        // overflow this array.
        byte[] Stream = new byte [GetLength ()];
        ByteBuffer SaveStream = ByteBuffer.wrap (Stream);

        if (!this.bSubMessageFlag)
            SaveStream.putInt (ReqGetGameMetaInfo.nMsgID);

        Serializer.SaveMessage (SaveStream, header);
        Serializer.SaveInt (SaveStream, gameNo);

        return Stream;
    }
    
    public void Load (InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream (Stream);
            
        if (!this.bSubMessageFlag)
        {
            int         nTempMsgID = LoadStream.readInt ();
                
            if (ReqGetGameMetaInfo.nMsgID != nTempMsgID)
                throw new XDRException ("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage (LoadStream, header);
        gameNo = Serializer.LoadInt (LoadStream);
    }
    
    public int Load (byte[] Stream, int offset) throws IOException, XDRException {
        // Only offsets from 0 to Stream.length - 1 are accepted; any other value throws
        // XDRException before anything is read.
        if (offset >= Stream.length || offset < 0)
            throw new XDRException ("ReqGetGameMetaInfo.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap (Stream);
        LoadStream.position (offset);
        
        if (!this.bSubMessageFlag)
        {
            int         nTempMsgID = LoadStream.getInt ();
                
            if (ReqGetGameMetaInfo.nMsgID != nTempMsgID)
                throw new XDRException ("ReqGetGameMetaInfo.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage (LoadStream, header);
        gameNo = Serializer.LoadInt (LoadStream);

        // Returns the bytes consumed so a caller can step to the next message; for a standalone
        // message that is the 4-byte ID read by getInt plus the header and gameNo lengths.
        return LoadStream.position () - offset;
    }
    
    public void SetSubMessageFlag (boolean bSubMessageFlag) {
        this.bSubMessageFlag = bSubMessageFlag;
    }
    
    public boolean GetSubMessageFlag () {
        return this.bSubMessageFlag;
    }
/**
 * Defaults to false, so a new message writes and expects its message ID until
 * SetSubMessageFlag(true) is called.
 */
private boolean     bSubMessageFlag;
}
