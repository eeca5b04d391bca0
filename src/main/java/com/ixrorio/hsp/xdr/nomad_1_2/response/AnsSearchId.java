/*
 * Encodes and decodes a response made of a header and a list of UserInfo entries, to and from
 * streams and byte arrays. The wire order is an optional 4-byte message identifier, then the
 * header, then an element count, then each entry in list order. GetLength, both Save methods and
 * both Load methods repeat that same order. While the sub-message flag is true, the identifier is
 * neither counted, written nor expected, so writer and reader must use the same flag setting.
 * Save() sizes its array from GetLength, so any change to the layout must also be made there.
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
import java.util.Vector;

public class AnsSearchId implements IMessage {
    /**
     * Written first unless the sub-message flag is set; Load throws XDRException when the first
     * int read differs from this value.
     */
    public final static int nMsgID = 71482042;
    public AnsHeader header = new AnsHeader();
    /**
     * Load fills this with newly created UserInfo objects; GetLength and both Save methods throw
     * XDRException on any element that is not an IMessage.
     */
    public Vector<UserInfo> infoList = new Vector<UserInfo>();

    public int GetID() {
        return AnsSearchId.nMsgID;
    }

    public String GetName() {
        return "AnsSearchId";
    }

    public int GetLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(AnsSearchId.nMsgID);
        }

        nLength += Serializer.GetMessageLength(this.header);
        // Four bytes for the element count that Save writes ahead of the entries, so an empty list
        // still adds 4 bytes after the header.
        nLength += 4;
        for (int i = 0; i < this.infoList.size(); i++) {
            Object obj = this.infoList.elementAt(i);
            if (obj instanceof IMessage) {
                nLength += Serializer.GetMessageLength((IMessage) obj);
            } else {
                throw new XDRException("AnsSearchId.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }

        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (!bSubMessageFlag) {
            SaveStream.writeInt(AnsSearchId.nMsgID);
        }
        Serializer.SaveMessage(SaveStream, this.header);
        // The count goes before the entries so Load knows how many UserInfo objects to read back.
        Serializer.SaveInt(SaveStream, this.infoList.size());
        for (int i = 0; i < this.infoList.size(); i++) {
            Object obj = this.infoList.elementAt(i);
            if (obj instanceof IMessage) {
                Serializer.SaveMessage(SaveStream, (IMessage) obj);
            } else {
                // Throwing here leaves the identifier, header, count and earlier entries already
                // written to the stream.
                throw new XDRException("AnsSearchId.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }

    }

    public byte[] Save() throws IOException, XDRException {
        // The array is exactly GetLength bytes, so writing more than was counted raises
        // BufferOverflowException. ByteBuffer.wrap is big-endian, the same order DataOutputStream
        // uses, so both Save methods produce the same bytes.
        byte[] Stream = new byte[GetLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (!bSubMessageFlag) {
            SaveStream.putInt(AnsSearchId.nMsgID);
        }
        Serializer.SaveMessage(SaveStream, this.header);
        Serializer.SaveInt(SaveStream, this.infoList.size());
        for (int i = 0; i < this.infoList.size(); i++) {
            Object obj = this.infoList.elementAt(i);
            if (obj instanceof IMessage) {
                Serializer.SaveMessage(SaveStream, (IMessage) obj);
            } else {
                throw new XDRException("AnsSearchId.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }
        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if (!bSubMessageFlag) {
            // readInt takes 4 big-endian bytes and throws EOFException if the stream ends first.
            int nTempMsgID = LoadStream.readInt();
            if (AnsSearchId.nMsgID != nTempMsgID) {
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, this.header);
        // Cleared first so that loading into a reused object replaces the entries instead of
        // appending to them.
        this.infoList.clear();
        // A count of zero or a negative count skips the loop and leaves the list empty.
        int infoList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < infoList_ItemCount; i++) {
            UserInfo Item = new UserInfo();
            Serializer.LoadMessage(LoadStream, Item);
            this.infoList.addElement(Item);
        }
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException {
        // The offset must index a byte inside the array, so an empty array always fails here.
        if (offset >= Stream.length || offset < 0) {
            throw new XDRException("AnsSearchId.Load() - Invalid value of offset");
        }
        // The buffer wraps the whole array, and the following line moves its position to offset,
        // so every read starts there.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();
            if (AnsSearchId.nMsgID != nTempMsgID) {
                throw new XDRException("AnsSearchId.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        this.infoList.clear();
        int infoList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < infoList_ItemCount; i++) {
            UserInfo Item = new UserInfo();
            Serializer.LoadMessage(LoadStream, Item);
            this.infoList.addElement(Item);
        }
        // Returns the bytes consumed, not the end position. For example, starting at offset 8 and
        // ending at position 60 returns 52, which a caller adds to 8 to reach the next message.
        return LoadStream.position() - offset;
    }

    public void SetSubMessageFlag(boolean bSubMessageFlag) {
        // Set this before calling GetLength, Save or Load, because it decides whether the 4-byte
        // identifier is counted, written and expected.
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    private boolean bSubMessageFlag = false;

    public AnsSearchId() {
    }
}
