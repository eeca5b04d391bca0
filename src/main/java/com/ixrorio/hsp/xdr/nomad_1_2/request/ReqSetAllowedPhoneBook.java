/*
 * Encodes and decodes a request made of a header and one boolean, as a stream or as a byte array.
 * GetLength counts the same two fields, plus the optional message ID, that Save writes and Load
 * reads, in that order. The private sub-message flag decides whether the ID is present, and writer
 * and reader must use the same setting.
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

public class ReqSetAllowedPhoneBook implements IMessage {

    public ReqHeader header;
    public boolean allow;
    public static final int nMsgID = 237076330;

    /**
     * The header is created here because Load fills it in place and Save reads it.
     */
    public ReqSetAllowedPhoneBook() {
        header = new ReqHeader();

        bSubMessageFlag = false;
    }

    public int GetID() {
        return nMsgID;
    }

    public String GetName() {
        return "ReqSetAllowedPhoneBook";
    }

    /**
     * This total becomes Save()'s array size, so it must cover exactly the fields Save writes.
     */
    public int GetLength() throws XDRException {
        int nLength = 0;
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetBooleanLength(allow);
        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if(!bSubMessageFlag)
            SaveStream.writeInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveBoolean(SaveStream, allow);
    }

    /**
     * Writes into an array sized by GetLength; any extra write overflows the buffer and throws.
     */
    public byte[] Save() throws IOException, XDRException {
        byte[] Stream= new byte[GetLength()];
        ByteBuffer SaveStream= ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag)
            SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveBoolean(SaveStream, allow);
        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream(Stream);

        // A wrong ID throws before header or allow are touched, leaving both fields at their
        // earlier values.
        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);
        allow = Serializer.LoadBoolean(LoadStream);
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException {
        // Offsets below 0, or at or past the array length, throw; an empty array always fails.
        if(offset >= Stream.length || offset < 0)
            throw new XDRException("ReqSetAllowedPhoneBook.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("ReqSetAllowedPhoneBook.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);
        allow = Serializer.LoadBoolean(LoadStream);
        // Returns bytes consumed rather than the end position: from offset 8 to position 20 gives
        // 12.
        return LoadStream.position() - offset;
    }

    /**
     * When true, no message ID is counted, written or expected, so the encoding holds only the
     * header and the boolean.
     */
    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    private boolean bSubMessageFlag;
}
