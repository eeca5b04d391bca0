/*
 * Turns a request carrying a header and five strings (phoneNo, telecom, cmail, osCode, osVer) into
 * bytes and back. GetLength totals the encoded sizes, and the array form of Save allocates exactly
 * that many bytes before writing. Both Save forms and both Load forms walk the same sequence: the
 * message ID unless the sub-message flag is set, the header, then the five strings in declaration
 * order. The stream forms wrap the given stream in a DataInputStream or DataOutputStream; the
 * array forms use a ByteBuffer, whose default big-endian order matches the Data streams for the ID
 * int.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.InputStream;
import java.io.OutputStream;

public class ReqSendCertNoSms2 implements IMessage
{
    /**
     * Written ahead of the header unless this is a sub-message, and compared on load to reject
     * other message types.
     */
    public static final int nMsgID = 119046298;

    public ReqHeader          header   = new ReqHeader();
    public String             phoneNo;
    public String             telecom;
    public String             cmail;
    public String             osCode;
    public String             osVer;

    /**
     * When true, the ID field is left out of the size, the output and the input alike.
     */
    private boolean           bSubMessageFlag = false;

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "ReqSendCertNoSms2";
    }

    /**
     * Has to stay in step with Save, since Save() trusts this total to size its array.
     */
    public int GetLength() throws XDRException
    {
        int nLength = 0;

        /** Calculate size for message ID if it is not sub-message. */

        if (!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);

        /** Calculate size for non-primitive type. */

        nLength += Serializer.GetMessageLength(header);

        /** Calculate size for each member variables. */

        nLength += Serializer.GetStringLength(phoneNo, "");

        // Each string goes through the same Serializer size call with the same "" argument that
        // Save and Load use.
        nLength += Serializer.GetStringLength(telecom, "");

        nLength += Serializer.GetStringLength(cmail, "");

        nLength += Serializer.GetStringLength(osCode, "");

        nLength += Serializer.GetStringLength(osVer, "");

        return nLength;
    }

    /**
     * Fields are written in exactly the order that Load reads them; changing one order means
     * changing all four methods.
     */
    public void Save(OutputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);

        /** Store message ID if it is not sub-message**/

        if (!bSubMessageFlag) SaveStream.writeInt(nMsgID);

        /** Store non-primitive type. **/

        Serializer.SaveMessage(SaveStream, header);

        /** Store each member variables. */

        Serializer.SaveString(SaveStream, phoneNo, "");

        Serializer.SaveString(SaveStream, telecom, "");

        Serializer.SaveString(SaveStream, cmail, "");

        Serializer.SaveString(SaveStream, osCode, "");

        Serializer.SaveString(SaveStream, osVer, "");
    }

    /**
     * The array is exactly GetLength bytes long, so every field written here must be counted
     * there.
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

        Serializer.SaveString(SaveStream, phoneNo, "");

        Serializer.SaveString(SaveStream, telecom, "");

        Serializer.SaveString(SaveStream, cmail, "");

        Serializer.SaveString(SaveStream, osCode, "");

        Serializer.SaveString(SaveStream, osVer, "");

        return Stream;
    }

    public void Load(InputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);

        /** Load message identifier if it is not SubMessage **/

        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();

            // The check happens before the header is loaded, so a mismatch leaves all fields
            // unchanged.
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            }
        }

        /** Load non-primitive type. */

        Serializer.LoadMessage(LoadStream, header);

        /** Load each member variables. */

        phoneNo = Serializer.LoadString(LoadStream, "");

        telecom = Serializer.LoadString(LoadStream, "");

        cmail = Serializer.LoadString(LoadStream, "");

        osCode = Serializer.LoadString(LoadStream, "");

        osVer = Serializer.LoadString(LoadStream, "");
    }

    public int Load(final byte[] Stream, int offset) throws java.io.IOException, XDRException
    {
        // Guards the ByteBuffer position call: a negative offset, or one equal to or beyond the
        // length, throws before any read.
        if (offset >= Stream.length || offset < 0)
        {
            throw new XDRException("ReqSendCertNoSms2.Load() - Invalid value of offset");
        }

        /** Load message identifier if it is not SubMessage **/

        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        // Decoding begins at the offset, not at the start of the array.
        LoadStream.position(offset);

        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();

            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqSendCertNoSms2.Load() - Invalid message identifier");
            }
        }

        /** Load non-primitive type. */

        Serializer.LoadMessage(LoadStream, header);

        /** Load each member variables. */

        phoneNo = Serializer.LoadString(LoadStream, "");

        telecom = Serializer.LoadString(LoadStream, "");

        cmail = Serializer.LoadString(LoadStream, "");

        osCode = Serializer.LoadString(LoadStream, "");

        osVer = Serializer.LoadString(LoadStream, "");

        // The result is a byte count measured from the offset; starting at offset 12 and stopping
        // at position 80 returns 68.
        return LoadStream.position() - offset;
    }

    /**
     * Call this before any size, save or load call, because each of them branches on the flag.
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
