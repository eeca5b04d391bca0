/*
 * Encodes and decodes a request made of a header and a list of game numbers. On the wire the list
 * is a count followed by one int per item, and the message ID comes first unless the sub-message
 * flag is set. GetLength, both Save overloads and both Load overloads walk the fields in this same
 * order. The byte-array Save depends on GetLength to size its buffer exactly.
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
import java.nio.ByteBuffer;
import java.util.Vector;

public class ReqGetGameNotifyAddress  implements IMessage {

    public static final int nMsgID = 85632378;

    public ReqHeader header;
    /**
     * Every element must be a non-null Integer; a null fails the instanceof test and makes
     * GetLength and Save throw XDRException.
     */
    public Vector<Integer> gameNoList;
    
    public ReqGetGameNotifyAddress () {
        header = new ReqHeader ();
        gameNoList = new Vector<Integer> ();
    }

    /**
    * 해당 메시지의 ID 값을 반환한다.
    */    
    public int GetID() {
        return nMsgID;
    }
    
    /**
    * 해당 메시지의 이름을 반환한다.
    */
    public String GetName() {
        return "ReqGetGameNotifyAddress";
    }
    
    public int GetLength() throws XDRException {
        int nLength = 0;
        if (!this.bSubMessageFlag)
            nLength += Serializer.GetIntLength (ReqGetGameNotifyAddress.nMsgID);
        nLength += Serializer.GetMessageLength (header);
        // The item count is sized as a fixed 4 bytes, while the items are sized through
        // Serializer.GetIntLength; with three items the total is the ID length plus the header
        // length plus 4 plus three item lengths.
        nLength += 4;
        Object element;
        for (int i = 0; i < gameNoList.size(); i++) {
            element = gameNoList.elementAt (i);
            // Checked per element because casting and unboxing a null or a non-Integer would raise
            // NullPointerException or ClassCastException instead of XDRException.
            if (!(element instanceof Integer))
                throw new XDRException ("ReqGetGameNotifyAddress.GetLength() - Invalid element type. Element type must be Integer.");
                
            nLength += Serializer.GetIntLength (((Integer) element).intValue());
        }
        return nLength;
    }
        
    public void Save (OutputStream Stream)  throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream (Stream);
            
        if (!this.bSubMessageFlag)
            SaveStream.writeInt (ReqGetGameNotifyAddress.nMsgID);

        Serializer.SaveMessage (SaveStream, header);
        // The count goes out before the items so Load knows how many ints to read back.
        Serializer.SaveInt (SaveStream, gameNoList.size());
        Object element;
        for (int i = 0; i < gameNoList.size(); i++) {
            element = gameNoList.elementAt (i);
            if (!(element instanceof Integer))
                throw new XDRException ("ReqGetGameNotifyAddress.GetLength() - Invalid element type. Element type must be Integer.");
                
            Serializer.SaveInt (SaveStream, ((Integer) element).intValue());
        }
    }
        
    public byte[] Save () throws IOException, XDRException {
        // Relies on GetLength matching the writes below byte for byte, including the 4 bytes it
        // reserves for the count.
        byte[] Stream = new byte [GetLength ()];
        ByteBuffer SaveStream = ByteBuffer.wrap (Stream);

        if (!this.bSubMessageFlag)
            SaveStream.putInt (ReqGetGameNotifyAddress.nMsgID);

        Serializer.SaveMessage (SaveStream, header);
        Serializer.SaveInt (SaveStream, gameNoList.size());
        Object element;
        for (int i = 0; i < gameNoList.size(); i++) {
            element = gameNoList.elementAt (i);
            if (!(element instanceof Integer))
                throw new XDRException ("ReqGetGameNotifyAddress.GetLength() - Invalid element type. Element type must be Integer.");
                
            Serializer.SaveInt (SaveStream, ((Integer) element).intValue());
        }

        return Stream;
    }
    
    public void Load (InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream (Stream);
            
        if (!this.bSubMessageFlag)
        {
            int         nTempMsgID = LoadStream.readInt ();
                
            if (ReqGetGameNotifyAddress.nMsgID != nTempMsgID)
                throw new XDRException ("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage (LoadStream, header);
        // Cleared first so that loading into a reused object replaces the list instead of
        // appending to it.
        gameNoList.clear ();
        // A count of zero, or a negative count, leaves the list empty because the loop body never
        // runs.
        int gameNoList_ItemCount = Serializer.LoadInt (LoadStream);
        for (int i = 0; i < gameNoList_ItemCount; i++) {
            Integer Item = new Integer (Serializer.LoadInt (LoadStream));
            gameNoList.addElement (Item);
        }
    }
    
    public int Load (byte[] Stream, int offset) throws IOException, XDRException {
        // Offsets outside 0 to Stream.length - 1 throw XDRException before the buffer is wrapped.
        if (offset >= Stream.length || offset < 0)
            throw new XDRException ("ReqGetGameNotifyAddress.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap (Stream);
        LoadStream.position (offset);
        
        if (!this.bSubMessageFlag)
        {
            int         nTempMsgID = LoadStream.getInt ();
                
            if (ReqGetGameNotifyAddress.nMsgID != nTempMsgID)
                throw new XDRException ("ReqGetGameNotifyAddress.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage (LoadStream, header);
        gameNoList.clear ();
        int gameNoList_ItemCount = Serializer.LoadInt (LoadStream);
        for (int i = 0; i < gameNoList_ItemCount; i++) {
            Integer Item = new Integer (Serializer.LoadInt (LoadStream));
            gameNoList.addElement (Item);
        }

        // Bytes consumed from offset; with the flag clear and two items this is the 4-byte ID plus
        // the header length, the count and two item lengths.
        return LoadStream.position () - offset;
    }
    
    public void SetSubMessageFlag (boolean bSubMessageFlag) {
        this.bSubMessageFlag = bSubMessageFlag;
    }
    
    public boolean GetSubMessageFlag () {
        return this.bSubMessageFlag;
    }
/**
 * Defaults to false; when true, the message ID is left out of GetLength, Save and Load alike.
 */
private boolean     bSubMessageFlag;
}
