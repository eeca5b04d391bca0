package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request message with a header, a member number and a device ID, in that wire order. Every method
 * below walks the fields in the same order.
 */
public class ReqRegisterPushDevice implements IMessage
{
    public static final int nMsgID = 97391434;

    public ReqHeader          header    = new ReqHeader();
    public long               memberNo;
    public String             deviceId;

    /**
     * Sub-message mode omits the leading ID in both Save forms and skips its check in both Load
     * forms.
     */
    private boolean           bSubMessageFlag = false;

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "ReqRegisterPushDevice";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;

        /** Calculate size for message ID if it is not sub-message. */

        if (!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);

        /** Calculate size for non-primitive type. */

        nLength += Serializer.GetMessageLength(header);

        /** Calculate size for each member variables. */

        nLength += Serializer.GetLongLength(memberNo);

        // Must count exactly what Save writes, because Save() allocates GetLength() bytes and no
        // more.
        nLength += Serializer.GetStringLength(deviceId, "");

        return nLength;
    }

    public void Save(OutputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);

        /** Store message ID if it is not sub-message**/

        if (!bSubMessageFlag) SaveStream.writeInt(nMsgID);

        /** Store non-primitive type. **/

        Serializer.SaveMessage(SaveStream, header);

        /** Store each member variables. */

        Serializer.SaveLong(SaveStream, memberNo);

        // Nothing is flushed or closed here. The DataOutputStream only wraps the caller's stream.
        Serializer.SaveString(SaveStream, deviceId, "");
    }

    public byte[] Save() throws java.io.IOException, XDRException
    {
        /** Allocate buffer. */

        byte[]     Stream = new byte[GetLength()];
        java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);

        /** Store message ID if it is not sub-message**/

        if (!bSubMessageFlag) SaveStream.putInt(nMsgID);

        /** Store non-primitive type. **/

        Serializer.SaveMessage(SaveStream, header);

        /** Store each member variables. */

        Serializer.SaveLong(SaveStream, memberNo);

        Serializer.SaveString(SaveStream, deviceId, "");

        return Stream;
    }

    public void Load(InputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);

        /** Load message identifier if it is not SubMessage **/

        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();

            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            }
        }

        /** Load non-primitive type. */

        Serializer.LoadMessage(LoadStream, header);

        /** Load each member variables. */

        memberNo = Serializer.LoadLong(LoadStream);

        deviceId = Serializer.LoadString(LoadStream, "");
    }

    public int Load(final byte[] Stream, int offset) throws java.io.IOException, XDRException
    {
        if (offset >= Stream.length || offset < 0)
        {
            throw new XDRException("ReqRegisterPushDevice.Load() - Invalid value of offset");
        }

        /** Load message identifier if it is not SubMessage **/

        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        // The ByteBuffer shares Stream. Starting at offset lets several messages be read from one
        // array in sequence.
        LoadStream.position(offset);

        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();

            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqRegisterPushDevice.Load() - Invalid message identifier");
            }
        }

        /** Load non-primitive type. */

        Serializer.LoadMessage(LoadStream, header);

        /** Load each member variables. */

        memberNo = Serializer.LoadLong(LoadStream);

        deviceId = Serializer.LoadString(LoadStream, "");

        // Bytes consumed. For example, offset 0 ending at position 40 returns 40.
        return LoadStream.position() - offset;
    }

    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag()
    {
        return this.bSubMessageFlag;
    }
};
