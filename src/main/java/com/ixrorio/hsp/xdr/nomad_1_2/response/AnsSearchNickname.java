/*
 * Serializes and parses a response holding a header and a list of UserInfo records, through either
 * a stream or a byte array. On the wire come, in order, a 4-byte message identifier (present only
 * while the sub-message flag is false), the header, the record count, and the records. All five
 * encoding methods (GetLength, two Save, two Load) follow this same sequence, so changing the
 * layout means editing each of them. Save() allocates its array from GetLength, so the two must
 * stay in step or the buffer overflows.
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

public class AnsSearchNickname implements IMessage {
    /**
     * Compared with the first int read by both Load methods when the flag is false; any other
     * value makes Load throw XDRException.
     */
    public final static int nMsgID = 118220410;
    public AnsHeader header = new AnsHeader();
    /**
     * Both Load methods replace the contents with new UserInfo objects. Non-IMessage elements make
     * length and save calls throw XDRException.
     */
    public Vector<UserInfo> infoList = new Vector<UserInfo>();

    public int GetID() {
        return AnsSearchNickname.nMsgID;
    }

    public String GetName() {
        return "AnsSearchNickname";
    }

    public int GetLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(AnsSearchNickname.nMsgID);
        }

        nLength += Serializer.GetMessageLength(this.header);
        // Space for the record count; with no records the result is just the optional identifier,
        // the header and these 4 bytes.
        nLength += 4;
        for (int i = 0; i < this.infoList.size(); i++) {
            Object obj = this.infoList.elementAt(i);
            if (obj instanceof IMessage) {
                nLength += Serializer.GetMessageLength((IMessage) obj);
            } else {
                throw new XDRException("AnsSearchNickname.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }

        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (!bSubMessageFlag) {
            SaveStream.writeInt(AnsSearchNickname.nMsgID);
        }
        Serializer.SaveMessage(SaveStream, this.header);
        // Writing the count first lets the reader allocate exactly that many UserInfo objects
        // before reading them.
        Serializer.SaveInt(SaveStream, this.infoList.size());
        for (int i = 0; i < this.infoList.size(); i++) {
            Object obj = this.infoList.elementAt(i);
            if (obj instanceof IMessage) {
                Serializer.SaveMessage(SaveStream, (IMessage) obj);
            } else {
                // Anything written before the bad element stays in the stream when this throws.
                throw new XDRException("AnsSearchNickname.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }

    }

    public byte[] Save() throws IOException, XDRException {
        // GetLength runs first so the array matches the encoded size. A mismatch shows up as
        // BufferOverflowException, or as trailing zero bytes if less is written.
        byte[] Stream = new byte[GetLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (!bSubMessageFlag) {
            SaveStream.putInt(AnsSearchNickname.nMsgID);
        }
        Serializer.SaveMessage(SaveStream, this.header);
        Serializer.SaveInt(SaveStream, this.infoList.size());
        for (int i = 0; i < this.infoList.size(); i++) {
            Object obj = this.infoList.elementAt(i);
            if (obj instanceof IMessage) {
                Serializer.SaveMessage(SaveStream, (IMessage) obj);
            } else {
                throw new XDRException("AnsSearchNickname.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }
        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if (!bSubMessageFlag) {
            // DataInputStream reads big-endian, matching ByteBuffer's default, so bytes from
            // either Save method load through either Load method.
            int nTempMsgID = LoadStream.readInt();
            if (AnsSearchNickname.nMsgID != nTempMsgID) {
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, this.header);
        // Emptying the list first keeps a reused instance from mixing old and new records.
        this.infoList.clear();
        // Non-positive counts produce an empty list rather than an error.
        int infoList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < infoList_ItemCount; i++) {
            UserInfo Item = new UserInfo();
            Serializer.LoadMessage(LoadStream, Item);
            this.infoList.addElement(Item);
        }
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException {
        // Negative offsets and offsets at or past the end throw before any read, so an empty array
        // is always rejected.
        if (offset >= Stream.length || offset < 0) {
            throw new XDRException("AnsSearchNickname.Load() - Invalid value of offset");
        }
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if (!bSubMessageFlag) {
            // getInt throws BufferUnderflowException when fewer than 4 bytes remain after offset.
            int nTempMsgID = LoadStream.getInt();
            if (AnsSearchNickname.nMsgID != nTempMsgID) {
                throw new XDRException("AnsSearchNickname.Load() - Invalid message identifier");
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
        // Gives the length read rather than the final position. From offset 20 to position 100,
        // for example, it returns 80.
        return LoadStream.position() - offset;
    }

    public void SetSubMessageFlag(boolean bSubMessageFlag) {
        // Flip this before encoding or decoding, since it changes GetLength by the identifier's
        // size and changes what Save writes and Load reads.
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    private boolean bSubMessageFlag = false;

    public AnsSearchNickname() {
    }
}
