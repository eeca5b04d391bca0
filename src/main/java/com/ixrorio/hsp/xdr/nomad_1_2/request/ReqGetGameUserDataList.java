/*
 * Encodes and decodes a request with a header, a list of member numbers and a game number. The
 * wire order is the optional message ID, the header, an int count, one long per member, and then
 * gameNo after the list. GetLength, both Save overloads and both Load overloads must keep that
 * order, because fields are read back by position alone. The sub-message flag decides whether the
 * message ID is present.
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

public class ReqGetGameUserDataList  implements IMessage {

    public static final int nMsgID = 211579898;

    public ReqHeader header;
    /**
     * Elements must be non-null Long values; anything else makes GetLength and Save throw
     * XDRException.
     */
    public Vector<Long> memberNoList;
    public int gameNo;
    
    public ReqGetGameUserDataList () {
        header = new ReqHeader ();
        memberNoList = new Vector<Long> ();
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
        return "ReqGetGameUserDataList";
    }
    
    public int GetLength() throws XDRException {
        int nLength = 0;
        if (!this.bSubMessageFlag)
            nLength += Serializer.GetIntLength (ReqGetGameUserDataList.nMsgID);
        nLength += Serializer.GetMessageLength (header);
        // The list count is sized as a fixed 4 bytes before the members are added.
        nLength += 4;
        Object element;
        for (int i = 0; i < memberNoList.size(); i++) {
            element = memberNoList.elementAt (i);
            if (!(element instanceof Long))
                throw new XDRException ("ReqGetGameUserDataList.GetLength() - Invalid element type. Element type must be Long.");
                
            // Each member is sized as a long; with two members the total is the ID length plus the
            // header length plus 4 plus two long lengths plus the gameNo length.
            nLength += Serializer.GetLongLength (((Long) element).longValue());
        }
        // gameNo is counted after the loop because it follows the list on the wire.
        nLength += Serializer.GetIntLength (gameNo);
        return nLength;
    }
        
    public void Save (OutputStream Stream)  throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream (Stream);
            
        if (!this.bSubMessageFlag)
            SaveStream.writeInt (ReqGetGameUserDataList.nMsgID);

        Serializer.SaveMessage (SaveStream, header);
        // The count is written before the members so Load knows how many longs to consume before
        // gameNo.
        Serializer.SaveInt (SaveStream, memberNoList.size());
        Object element;
        for (int i = 0; i < memberNoList.size(); i++) {
            element = memberNoList.elementAt (i);
            if (!(element instanceof Long))
                throw new XDRException ("ReqGetGameUserDataList.GetLength() - Invalid element type. Element type must be Long.");
                
            Serializer.SaveLong (SaveStream, ((Long) element).longValue());
        }
        // Written after the last member; a count that did not match the items actually written
        // would shift where Load finds gameNo.
        Serializer.SaveInt (SaveStream, gameNo);
    }
        
    public byte[] Save () throws IOException, XDRException {
        // Sized by GetLength, so its element checks and field order must stay in step with the
        // writes below.
        byte[] Stream = new byte [GetLength ()];
        ByteBuffer SaveStream = ByteBuffer.wrap (Stream);

        if (!this.bSubMessageFlag)
            SaveStream.putInt (ReqGetGameUserDataList.nMsgID);

        Serializer.SaveMessage (SaveStream, header);
        Serializer.SaveInt (SaveStream, memberNoList.size());
        Object element;
        for (int i = 0; i < memberNoList.size(); i++) {
            element = memberNoList.elementAt (i);
            if (!(element instanceof Long))
                throw new XDRException ("ReqGetGameUserDataList.GetLength() - Invalid element type. Element type must be Long.");
                
            Serializer.SaveLong (SaveStream, ((Long) element).longValue());
        }
        Serializer.SaveInt (SaveStream, gameNo);

        return Stream;
    }
    
    public void Load (InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream (Stream);
            
        if (!this.bSubMessageFlag)
        {
            int         nTempMsgID = LoadStream.readInt ();
                
            if (ReqGetGameUserDataList.nMsgID != nTempMsgID)
                throw new XDRException ("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage (LoadStream, header);
        // Cleared so that a reused object ends up with only the members just read.
        memberNoList.clear ();
        // A zero or negative count yields an empty list, and gameNo is then read straight after
        // the count.
        int memberNoList_ItemCount = Serializer.LoadInt (LoadStream);
        for (int i = 0; i < memberNoList_ItemCount; i++) {
            Long Item = new Long (Serializer.LoadLong (LoadStream));
            memberNoList.addElement (Item);
        }
        gameNo = Serializer.LoadInt (LoadStream);
    }
    
    public int Load (byte[] Stream, int offset) throws IOException, XDRException {
        // Offsets outside 0 to Stream.length - 1 throw XDRException before reading.
        if (offset >= Stream.length || offset < 0)
            throw new XDRException ("ReqGetGameUserDataList.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap (Stream);
        LoadStream.position (offset);
        
        if (!this.bSubMessageFlag)
        {
            int         nTempMsgID = LoadStream.getInt ();
                
            if (ReqGetGameUserDataList.nMsgID != nTempMsgID)
                throw new XDRException ("ReqGetGameUserDataList.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage (LoadStream, header);
        memberNoList.clear ();
        int memberNoList_ItemCount = Serializer.LoadInt (LoadStream);
        for (int i = 0; i < memberNoList_ItemCount; i++) {
            Long Item = new Long (Serializer.LoadLong (LoadStream));
            memberNoList.addElement (Item);
        }
        gameNo = Serializer.LoadInt (LoadStream);

        // Bytes consumed from offset, covering the ID, the header, the count, every member and
        // gameNo.
        return LoadStream.position () - offset;
    }
    
    public void SetSubMessageFlag (boolean bSubMessageFlag) {
        this.bSubMessageFlag = bSubMessageFlag;
    }
    
    public boolean GetSubMessageFlag () {
        return this.bSubMessageFlag;
    }
/**
 * Defaults to false; when true, the message ID is omitted on write and not expected on read.
 */
private boolean     bSubMessageFlag;
}
