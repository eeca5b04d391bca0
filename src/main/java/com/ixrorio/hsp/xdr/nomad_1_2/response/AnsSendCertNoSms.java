/*
 * Encodes and decodes a response that carries only a header, optionally preceded by a 4-byte
 * message identifier, through streams or byte arrays. While the sub-message flag is true, the
 * identifier is neither counted by GetLength, written by Save nor expected by Load. The reading
 * side must therefore use the same flag setting as the writing side.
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

public class AnsSendCertNoSms implements IMessage {
    /**
     * Load throws XDRException when the first int read differs from this value, unless the flag is
     * set.
     */
    public final static int nMsgID = 32267386;
    public AnsHeader header = new AnsHeader();

    public int GetID() {
        return AnsSendCertNoSms.nMsgID;
    }

    public String GetName() {
        return "AnsSendCertNoSms";
    }

    public int GetLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(AnsSendCertNoSms.nMsgID);
        }

        // With no other fields, the total is the header's length plus, when the flag is false, the
        // identifier's length.
        nLength += Serializer.GetMessageLength(this.header);

        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (!bSubMessageFlag) {
            SaveStream.writeInt(AnsSendCertNoSms.nMsgID);
        }
        Serializer.SaveMessage(SaveStream, this.header);

    }

    public byte[] Save() throws IOException, XDRException {
        // The array is sized by GetLength; ByteBuffer.wrap writes big-endian, matching what the
        // DataOutputStream path writes.
        byte[] Stream = new byte[GetLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (!bSubMessageFlag) {
            SaveStream.putInt(AnsSendCertNoSms.nMsgID);
        }
        Serializer.SaveMessage(SaveStream, this.header);
        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if (!bSubMessageFlag) {
            // Throws EOFException from DataInputStream if the stream holds fewer than 4 bytes.
            int nTempMsgID = LoadStream.readInt();
            if (AnsSendCertNoSms.nMsgID != nTempMsgID) {
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, this.header);
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException {
        // Rejects a negative offset and any offset at or past the end, which covers every offset
        // into an empty array.
        if (offset >= Stream.length || offset < 0) {
            throw new XDRException("AnsSendCertNoSms.Load() - Invalid value of offset");
        }
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();
            if (AnsSendCertNoSms.nMsgID != nTempMsgID) {
                throw new XDRException("AnsSendCertNoSms.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        // Returns the bytes consumed; starting at offset 4 and ending at position 36, for example,
        // gives 32.
        return LoadStream.position() - offset;
    }

    public void SetSubMessageFlag(boolean bSubMessageFlag) {
        // Set this before calling the other methods; it adds or removes the identifier's 4 bytes
        // on every path.
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    private boolean bSubMessageFlag = false;

    public AnsSendCertNoSms() {
    }
}
