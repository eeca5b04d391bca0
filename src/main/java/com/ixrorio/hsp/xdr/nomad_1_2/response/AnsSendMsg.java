/*
 * Encodes and decodes a response holding a header, a long message number and two strings, to and
 * from streams and byte arrays. Fields go on the wire in a fixed order: optional identifier,
 * header, messageNo, messageContent, then timestamp. GetLength, both Save methods and both Load
 * methods repeat that order, so adding or moving a field means changing all five. The identifier
 * is skipped whenever the sub-message flag is true. Save() allocates exactly GetLength bytes
 * before writing.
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

public class AnsSendMsg implements IMessage {
    /**
     * Checked against the first int read by both Load methods while the flag is false.
     */
    public final static int nMsgID = 158644874;
    public AnsHeader header = new AnsHeader();
    /**
     * Sits between the header and the two strings in every encode and decode path.
     */
    public long messageNo;
    /**
     * Every GetStringLength, SaveString and LoadString call for this field passes the same second
     * argument.
     */
    public String messageContent;
    public String timestamp;

    public int GetID() {
        return AnsSendMsg.nMsgID;
    }

    public String GetName() {
        return "AnsSendMsg";
    }

    public int GetLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(AnsSendMsg.nMsgID);
        }

        nLength += Serializer.GetMessageLength(this.header);
        nLength += Serializer.GetLongLength(this.messageNo);
        // The string lengths come from Serializer, so the total grows with the content of both
        // strings.
        nLength += Serializer.GetStringLength(this.messageContent, "");
        nLength += Serializer.GetStringLength(this.timestamp, "");

        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (!bSubMessageFlag) {
            SaveStream.writeInt(AnsSendMsg.nMsgID);
        }
        Serializer.SaveMessage(SaveStream, this.header);
        Serializer.SaveLong(SaveStream, this.messageNo);
        Serializer.SaveString(SaveStream, this.messageContent, "");
        Serializer.SaveString(SaveStream, this.timestamp, "");

    }

    public byte[] Save() throws IOException, XDRException {
        // If the lengths counted by GetLength differ from what the save calls write, ByteBuffer
        // throws BufferOverflowException, or the array keeps trailing zero bytes.
        byte[] Stream = new byte[GetLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (!bSubMessageFlag) {
            SaveStream.putInt(AnsSendMsg.nMsgID);
        }
        Serializer.SaveMessage(SaveStream, this.header);
        Serializer.SaveLong(SaveStream, this.messageNo);
        Serializer.SaveString(SaveStream, this.messageContent, "");
        Serializer.SaveString(SaveStream, this.timestamp, "");
        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.readInt();
            if (AnsSendMsg.nMsgID != nTempMsgID) {
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, this.header);
        // Read back in the order written: the long first, then the content, then the timestamp.
        this.messageNo = Serializer.LoadLong(LoadStream);
        this.messageContent = Serializer.LoadString(LoadStream, "");
        this.timestamp = Serializer.LoadString(LoadStream, "");
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException {
        if (offset >= Stream.length || offset < 0) {
            throw new XDRException("AnsSendMsg.Load() - Invalid value of offset");
        }
        // Parsing starts at offset, not at index 0; the identifier check then needs 4 readable
        // bytes there or getInt throws BufferUnderflowException.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();
            if (AnsSendMsg.nMsgID != nTempMsgID) {
                throw new XDRException("AnsSendMsg.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        this.messageNo = Serializer.LoadLong(LoadStream);
        this.messageContent = Serializer.LoadString(LoadStream, "");
        this.timestamp = Serializer.LoadString(LoadStream, "");
        // Returns the bytes consumed; from offset 12 ending at position 90, for example, it
        // returns 78.
        return LoadStream.position() - offset;
    }

    public void SetSubMessageFlag(boolean bSubMessageFlag) {
        // Change this before length, save or load calls, since each one reads it to decide whether
        // the identifier is included.
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    private boolean bSubMessageFlag = false;

    public AnsSendMsg() {
    }
}
