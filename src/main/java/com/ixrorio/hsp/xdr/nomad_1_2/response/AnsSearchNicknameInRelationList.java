/*
 * Converts a response carrying a header and a Vector of UserInfo items to and from bytes, via
 * streams or arrays. Each encoding is the message identifier (omitted while the sub-message flag
 * is true), the header, a 4-byte item count, then every item in list order. GetLength predicts the
 * byte total, and Save() allocates exactly that much before writing, so both must describe the
 * same fields. The two Load methods read the same sequence back and rebuild the list from scratch.
 * Sender and receiver must agree on the flag, or the identifier check reads the wrong bytes.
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

public class AnsSearchNicknameInRelationList implements IMessage {
    /**
     * Emitted at the front of the encoding and verified on the way back in, but only when the
     * sub-message flag is false.
     */
    public final static int nMsgID = 24236954;
    public AnsHeader header = new AnsHeader();
    /**
     * Rebuilt from new UserInfo instances on each Load. Any element that is not an IMessage stops
     * GetLength and Save with XDRException.
     */
    public Vector<UserInfo> infoList = new Vector<UserInfo>();

    public int GetID() {
        return AnsSearchNicknameInRelationList.nMsgID;
    }

    public String GetName() {
        return "AnsSearchNicknameInRelationList";
    }

    public int GetLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(AnsSearchNicknameInRelationList.nMsgID);
        }

        nLength += Serializer.GetMessageLength(this.header);
        // Accounts for the item count that Save writes right after the header; an empty list adds
        // only these 4 bytes.
        nLength += 4;
        for (int i = 0; i < this.infoList.size(); i++) {
            Object obj = this.infoList.elementAt(i);
            if (obj instanceof IMessage) {
                nLength += Serializer.GetMessageLength((IMessage) obj);
            } else {
                throw new XDRException("AnsSearchNicknameInRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }

        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (!bSubMessageFlag) {
            SaveStream.writeInt(AnsSearchNicknameInRelationList.nMsgID);
        }
        Serializer.SaveMessage(SaveStream, this.header);
        // The item count is written before the items, because Load needs it to know when to stop
        // reading UserInfo entries.
        Serializer.SaveInt(SaveStream, this.infoList.size());
        for (int i = 0; i < this.infoList.size(); i++) {
            Object obj = this.infoList.elementAt(i);
            if (obj instanceof IMessage) {
                Serializer.SaveMessage(SaveStream, (IMessage) obj);
            } else {
                // When this fires, the stream already holds everything written for earlier items.
                throw new XDRException("AnsSearchNicknameInRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }

    }

    public byte[] Save() throws IOException, XDRException {
        // The exact size from GetLength becomes the array length. Writing past it raises
        // BufferOverflowException; writing less leaves zero bytes at the end.
        byte[] Stream = new byte[GetLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (!bSubMessageFlag) {
            SaveStream.putInt(AnsSearchNicknameInRelationList.nMsgID);
        }
        Serializer.SaveMessage(SaveStream, this.header);
        Serializer.SaveInt(SaveStream, this.infoList.size());
        for (int i = 0; i < this.infoList.size(); i++) {
            Object obj = this.infoList.elementAt(i);
            if (obj instanceof IMessage) {
                Serializer.SaveMessage(SaveStream, (IMessage) obj);
            } else {
                throw new XDRException("AnsSearchNicknameInRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }
        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if (!bSubMessageFlag) {
            // Reads a big-endian int, the same order as the ByteBuffer path, and throws
            // EOFException on a stream that ends early.
            int nTempMsgID = LoadStream.readInt();
            if (AnsSearchNicknameInRelationList.nMsgID != nTempMsgID) {
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, this.header);
        // Prior items are dropped so that a second Load on the same object does not keep the first
        // call's entries.
        this.infoList.clear();
        // If the count read is zero or negative, no items are read and the list stays empty.
        int infoList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < infoList_ItemCount; i++) {
            UserInfo Item = new UserInfo();
            Serializer.LoadMessage(LoadStream, Item);
            this.infoList.addElement(Item);
        }
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException {
        // Rejects an offset below zero or at or beyond the array length, which includes any offset
        // into an empty array.
        if (offset >= Stream.length || offset < 0) {
            throw new XDRException("AnsSearchNicknameInRelationList.Load() - Invalid value of offset");
        }
        // Wraps the entire array; the following statement positions it at offset, so parsing
        // begins there, not at index 0.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();
            if (AnsSearchNicknameInRelationList.nMsgID != nTempMsgID) {
                throw new XDRException("AnsSearchNicknameInRelationList.Load() - Invalid message identifier");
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
        // The number of bytes parsed. For example, offset 16 with a final position of 72 gives 56,
        // so the next message starts at 16 + 56.
        return LoadStream.position() - offset;
    }

    public void SetSubMessageFlag(boolean bSubMessageFlag) {
        // Must be set before length, save or load calls, because each one checks it to decide
        // whether the identifier is present.
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    private boolean bSubMessageFlag = false;

    public AnsSearchNicknameInRelationList() {
    }
}
