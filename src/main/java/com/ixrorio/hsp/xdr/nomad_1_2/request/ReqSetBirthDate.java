/*
 * Converts a request made of a header and one string to bytes and back, using a stream or a
 * preallocated array. GetLength adds the ID, header and string in the order Save writes them and
 * Load reads them, and Save() sizes its array from that sum. The private sub-message flag, which
 * must match on both ends, controls whether the leading message ID appears.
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

public class ReqSetBirthDate implements IMessage {

    public ReqHeader header;
    public String birthDate;
    public static final int nMsgID = 239370330;

    /**
     * Load fills this header object in place, so it must exist before any load.
     */
    public ReqSetBirthDate() {
        header = new ReqHeader();

        bSubMessageFlag = false;
    }

    public int GetID() {
        return nMsgID;
    }

    public String GetName() {
        return "ReqSetBirthDate";
    }

    /**
     * Counts the same fields Save writes, in the same order; Save() relies on the total as its
     * exact array size.
     */
    public int GetLength() throws XDRException {
        int nLength = 0;
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetStringLength(birthDate, "");
        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if(!bSubMessageFlag)
            SaveStream.writeInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveString(SaveStream, birthDate, "");
    }

    /**
     * Too small a length from GetLength makes these writes overflow the wrapped array and throw.
     */
    public byte[] Save() throws IOException, XDRException {
        byte[] Stream= new byte[GetLength()];
        ByteBuffer SaveStream= ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag)
            SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveString(SaveStream, birthDate, "");
        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream(Stream);

        // Fails when the leading int is not this message's ID, before the header or birthDate
        // change.
        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);
        birthDate = Serializer.LoadString(LoadStream, "");
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException {
        // Negative offsets or ones at or past the array's end throw; offset 0 on an empty array
        // also fails.
        if(offset >= Stream.length || offset < 0)
            throw new XDRException("ReqSetBirthDate.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("ReqSetBirthDate.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);
        birthDate = Serializer.LoadString(LoadStream, "");
        // Returns how many bytes were read from offset, e.g. 16 when loading goes from 4 to 20.
        return LoadStream.position() - offset;
    }

    /**
     * A reader with a different setting from the writer misaligns the header and birthDate by the
     * ID's width.
     */
    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    private boolean bSubMessageFlag;
}
