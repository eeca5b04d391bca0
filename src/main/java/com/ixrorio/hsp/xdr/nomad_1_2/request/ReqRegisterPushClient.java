/*
 * Turns a push-client registration request into bytes and back: a request header, a member number,
 * game and OS numbers, and device token and ID strings. GetLength adds up the size of each field,
 * and the array form of Save allocates exactly that many bytes. Every Save and Load path handles
 * the fields in one fixed order: the message ID unless the sub-message flag is set, the header,
 * memberNo, gameNo, osNo, deviceToken, then deviceId. Reordering fields in one method but not the
 * others would misalign everything after the change.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.InputStream;
import java.io.OutputStream;

public class ReqRegisterPushClient implements IMessage
{
    /**
     * Prefixes the encoding when the sub-message flag is off; Load throws if the first int read
     * differs.
     */
    public static final int nMsgID = 221384586;

    public ReqHeader          header      = new ReqHeader();
    public long               memberNo;
    public int                gameNo;
    public int                osNo;
    public String             deviceToken;
    public String             deviceId;

    /**
     * Decides whether the message ID appears in the encoding; the sending and receiving sides must
     * agree on it.
     */
    private boolean           bSubMessageFlag = false;

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "ReqRegisterPushClient";
    }

    /**
     * The total must equal what Save writes, because Save() allocates its array from this result.
     */
    public int GetLength() throws XDRException
    {
        int nLength = 0;

        /** Calculate size for message ID if it is not sub-message. */

        if (!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);

        /** Calculate size for non-primitive type. */

        nLength += Serializer.GetMessageLength(header);

        /** Calculate size for each member variables. */

        nLength += Serializer.GetLongLength(memberNo);

        nLength += Serializer.GetIntLength(gameNo);

        nLength += Serializer.GetIntLength(osNo);

        // The same "" argument is passed here, in both Save forms and in both Load forms, so the
        // size calculation and the encoding stay consistent.
        nLength += Serializer.GetStringLength(deviceToken, "");

        nLength += Serializer.GetStringLength(deviceId, "");

        return nLength;
    }

    /**
     * Writes straight to the given stream in the same order that Load reads back.
     */
    public void Save(OutputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);

        /** Store message ID if it is not sub-message**/

        if (!bSubMessageFlag) SaveStream.writeInt(nMsgID);

        /** Store non-primitive type. **/

        Serializer.SaveMessage(SaveStream, header);

        /** Store each member variables. */

        Serializer.SaveLong(SaveStream, memberNo);

        Serializer.SaveInt(SaveStream, gameNo);

        Serializer.SaveInt(SaveStream, osNo);

        Serializer.SaveString(SaveStream, deviceToken, "");

        Serializer.SaveString(SaveStream, deviceId, "");
    }

    /**
     * The buffer is sized by GetLength, so a field written here must also be counted there.
     */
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

        Serializer.SaveInt(SaveStream, gameNo);

        Serializer.SaveInt(SaveStream, osNo);

        Serializer.SaveString(SaveStream, deviceToken, "");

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

            // On a wrong ID this throws before the header or any field is touched.
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            }
        }

        /** Load non-primitive type. */

        Serializer.LoadMessage(LoadStream, header);

        /** Load each member variables. */

        memberNo = Serializer.LoadLong(LoadStream);

        gameNo = Serializer.LoadInt(LoadStream);

        osNo = Serializer.LoadInt(LoadStream);

        deviceToken = Serializer.LoadString(LoadStream, "");

        deviceId = Serializer.LoadString(LoadStream, "");
    }

    public int Load(final byte[] Stream, int offset) throws java.io.IOException, XDRException
    {
        // Rejects a negative offset or one at or past the array end; an empty array always fails
        // this check.
        if (offset >= Stream.length || offset < 0)
        {
            throw new XDRException("ReqRegisterPushClient.Load() - Invalid value of offset");
        }

        /** Load message identifier if it is not SubMessage **/

        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        // Reading starts at the given offset, so several messages can be decoded from one array.
        LoadStream.position(offset);

        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();

            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqRegisterPushClient.Load() - Invalid message identifier");
            }
        }

        /** Load non-primitive type. */

        Serializer.LoadMessage(LoadStream, header);

        /** Load each member variables. */

        memberNo = Serializer.LoadLong(LoadStream);

        gameNo = Serializer.LoadInt(LoadStream);

        osNo = Serializer.LoadInt(LoadStream);

        deviceToken = Serializer.LoadString(LoadStream, "");

        deviceId = Serializer.LoadString(LoadStream, "");

        // Returns the number of bytes consumed; for example, starting at offset 0 and finishing at
        // position 40 returns 40.
        return LoadStream.position() - offset;
    }

    /**
     * Set this before calling GetLength, Save or Load, since each of them reads the flag.
     */
    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag()
    {
        return this.bSubMessageFlag;
    }
};
