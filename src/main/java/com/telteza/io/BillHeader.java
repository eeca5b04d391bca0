/*
 * Builds the fixed 108-byte header placed before each outgoing billing packet. The header is
 * sixteen fixed-width byte fields kept in m_fields and laid out in the order of sizes. setHeader
 * fills them from the destination address and from device properties read through
 * BeyondBridge.getSystemProperty0; GetHeader then writes the packet length and concatenates the
 * fields. Versions, model, phone number and MNC are kept once non-null, while channel and cell
 * data are read again on each setHeader call.
 */
package com.telteza.io;

import com.telteza.BeyondBridge;

import java.io.IOException;
import java.util.Date;

class BillHeader {

	/**
	 * Indexes into m_fields and sizes; this order is the byte order of the header.
	 */
	static final int PACKETLEN = 0;
	static final int CLASSID = 1;
	static final int APIVER = 2;
	static final int EXTVER = 3;
	static final int MODELNAME = 4;
	static final int MSIN = 5;
	static final int CHANNEL = 6;
	static final int SID = 7;
	static final int NID = 8;
	static final int BID = 9;
	static final int BESTPN = 10;
	static final int DEST_PORT = 11;
	static final int DEST_IP = 12;
	static final int CONN_TIME = 13;
	static final int QOS = 14;
	static final int RESERVED = 15;
	static final int FIELD_CNT = 16;

	static final int PACKETLEN_SIZE = 4;
	static final int CLASSID_SIZE = 10;
	static final int APIVER_SIZE = 10;
	static final int EXTVER_SIZE = 10;
	static final int MODELNAME_SIZE = 10;
	static final int MSIN_SIZE = 16;
	static final int CHANNEL_SIZE = 2;
	static final int SID_SIZE = 5;
	static final int NID_SIZE = 5;
	static final int BID_SIZE = 5;
	static final int BESTPN_SIZE = 5;
	static final int DEST_PORT_SIZE = 2;
	static final int DEST_IP_SIZE = 4;
	static final int CONN_TIME_SIZE = 4;
	static final int QOS_SIZE = 5;
	static final int RESERVED_SIZE = 11;

	/**
	 * The widths add up to SEND_HEADER_LENGTH (4+10+10+10+10+16+2+5+5+5+5+2+4+4+5+11 = 108), so
	 * changing one width means changing the total too.
	 */
	static final int[] sizes = { PACKETLEN_SIZE, CLASSID_SIZE, APIVER_SIZE,
			EXTVER_SIZE, MODELNAME_SIZE, MSIN_SIZE, CHANNEL_SIZE, SID_SIZE,
			NID_SIZE, BID_SIZE, BESTPN_SIZE, DEST_PORT_SIZE, DEST_IP_SIZE,
			CONN_TIME_SIZE, QOS_SIZE, RESERVED_SIZE }; // must be 108bytes

	static final int SEND_HEADER_LENGTH = 108;

	byte[][] m_fields;

	/**
	 * Static, so the value from the most recent constructor call applies to every instance.
	 */
	private static boolean PHONE;
	static final boolean DEBUG = false;

	private String apiVersion = null;
	private String extVersion = null;
	private String model = null;
	private String msin = null;
	private String mnc = null;
	private String currentCh = null;
	private String sid = null;
	private String nid = null;
	private String bid = null;

	BillHeader(boolean isPhone) {
		PHONE = isPhone;

		// Each field starts zero-filled, which pads strings shorter than their field.
		m_fields = new byte[FIELD_CNT][];

		for (int i = 0; i < FIELD_CNT; i++)
			m_fields[i] = new byte[sizes[i]];
	}

	public void setHeader(String ip, String port) throws IOException {
		// application 이름을 설정한다.
		setIPPort(ip, port);

		// On a phone the class ID comes from the app_id property; any failure here, including a
		// name longer than 10 bytes, becomes "bad application name".
		if (PHONE == true) {
			String appProg = null;
			try {

				appProg = BeyondBridge.getSystemProperty0("app_id");
				setField(m_fields[CLASSID], appProg);
				if (DEBUG) {
					debug(this, "application name is " + appProg);
				}

			} catch (Exception e) {
				throw new IOException("bad application name");
			}
		} else {
			setField(m_fields[CLASSID], "EmulApp");
		}

		try {
			// ApiVer
			if (apiVersion == null)
				apiVersion = BeyondBridge
						.getSystemProperty0("WIPISTANDARDVERSION");
			setField(m_fields[APIVER], apiVersion);

			// ExtVersion -> EXTENSIONAPIVERSION
			if (extVersion == null)
				extVersion = BeyondBridge
						.getSystemProperty0("EXTENSIONAPIVERSION");
			setField(m_fields[EXTVER], extVersion);

			// Model
			if (model == null)
				model = BeyondBridge.getSystemProperty0("PHONEMODEL");
			setField(m_fields[MODELNAME], model);

			// PhoneNum
			if (msin == null)
				msin = BeyondBridge.getSystemProperty0("PHONENUMBER");
			
			// A 10-character number is rewritten to 11 characters only on a phone, before it is
			// stored.
			if (PHONE == true) // phone 일때만 check..
				checkPhoneNumber();
			setField(m_fields[MSIN], msin);

			// MNC getSystemProperty0("MNC");
			if (mnc == null)
				mnc = BeyondBridge.getSystemProperty0("MNC");
			setField(m_fields[RESERVED], mnc);

			// Channel
			currentCh = BeyondBridge.getSystemProperty0("CURRENTCH");
			// When the channel is null, CHANNEL keeps its previous bytes and the comparison below
			// throws, which the catch turns into an IOException.
			if (currentCh != null)
				setField(m_fields[CHANNEL], currentCh);
			if (DEBUG) {
				debug(this, "###### CURRENTCH is " + currentCh);
			}

			// For any channel other than "W", SID, NID and BID come from their own properties, and
			// a null one keeps that field's previous bytes; for "W" the SID slot holds the MCC and
			// NID/BID are split from the cell ID.
			if (!currentCh.equalsIgnoreCase("W")) {

				sid = BeyondBridge.getSystemProperty0("SID");

				if (sid != null) {
					setField(m_fields[SID], sid);
				}

				nid = BeyondBridge.getSystemProperty0("NID");
				if (nid != null){
					setField(m_fields[NID], nid);
				}

				bid = BeyondBridge.getSystemProperty0("BASEID");
				if (bid != null){
					setField(m_fields[BID], bid);
				}
				
			} else { // MCC -> SID, CELL-ID -> NID/BID

				// MCC
				sid = BeyondBridge.getSystemProperty0("MCC");

				if (sid != null) {
					
					int size = sid.length(); 
					byte[] srdBuff = sid.getBytes();
					
					
					for (int i = 0; i < size; i++){
						m_fields[SID][i] = srdBuff[i];
					}
					
					// Unlike setField, this zeroes the rest of the field, so a shorter MCC leaves
					// no bytes from an earlier call; an MCC over 5 bytes throws and ends as
					// IOException.
					for (int i = size; i < SID_SIZE; i++){
						m_fields[SID][i] = 0; //나머지 채울 부분은 0 으로 맞춘다.
					}
					
					if (DEBUG) {
						debug(this, "MCC code is " + sid);
					} 
				}
				
				
				// CELLID 
				String cellId = BeyondBridge.getSystemProperty0("CELL_ID");

				if (cellId != null && !parseCellID(cellId)) {

					throw new IOException("Billcomm Header exception..");

				}

			}

		} catch (Exception e) {
			// Billcomm로 과금 시도를 하였으나 필요한 Header 정보가 없거나비어 있을 경우 IOException을 Throw

			throw new IOException("Billcomm Header exception.." + e.toString());

		}

		Date d = new Date();
		long curtime = d.getTime();
		// CONN_TIME keeps only the low 32 bits of the epoch milliseconds, stored little-endian.
		m_fields[CONN_TIME] = longToBytes(curtime);
	}

	private void checkPhoneNumber() {
		
		if (msin == null) return;
	
		// A number not starting with 0 gets a leading 0; one starting with 0 gets a 0 inserted
		// after its third character, so "0ab" plus seven digits becomes "0ab0" plus those seven.
		// Numbers of other lengths are kept as they are.
		if (msin.length() == 10) {
			String front = " ";
			
			if (!msin.startsWith("0")) { // 0이아니므로 0 추가 
				front = "0" + msin.substring(0);
			} else { // 01 === > 010 변경 
				front = msin.substring(0, 3) + "0" + msin.substring(3);
				
			}
			msin = front;
		}
		
	}

	public byte[] GetHeader(int datasize) {

		// data size bytes를 setting한다.
		int nIndex = 0;
		int i;

		// The length counts the header too, e.g. 20 payload bytes give 128, written big-endian as
		// 00 00 00 80.
		int packetsize = SEND_HEADER_LENGTH + datasize;

		for (i = 0; i < sizes[0]; i++) {
			m_fields[0][i] = (byte) ((packetsize >> (8 * (3 - i))) & 0xff);
		}

		byte[] headerBuf = new byte[SEND_HEADER_LENGTH];

		try {
			
			// Fields are copied in index order with the widths from sizes, filling exactly 108
			// bytes.
			for (int t = 0; t < FIELD_CNT; t++) {
				System.arraycopy(m_fields[t], 0, headerBuf, nIndex,
						sizes[t]);
				nIndex += sizes[t];
			}

		} catch (Exception e) {
			System.out.println("<<GetBillHeader_Exception>>" + e.toString());
			e.printStackTrace();
		}

		return headerBuf;
	}

	private void setIPPort(String ip, String port) {
		int index;

		index = ip.indexOf('.');
		m_fields[DEST_IP][0] = (byte) Integer.parseInt(ip.substring(0, index));
		ip = ip.substring(index + 1);

		index = ip.indexOf('.');
		m_fields[DEST_IP][1] = (byte) Integer.parseInt(ip.substring(0, index));
		ip = ip.substring(index + 1);

		index = ip.indexOf('.');
		m_fields[DEST_IP][2] = (byte) Integer.parseInt(ip.substring(0, index));
		ip = ip.substring(index + 1);

		m_fields[DEST_IP][3] = (byte) Integer.parseInt(ip);

		// store as byte array
		try {
			int nPort = Integer.parseInt(port);
			// The port is stored big-endian, e.g. 8080 becomes 0x1F 0x90.
			m_fields[DEST_PORT][0] = (byte) ((nPort >> 8) & 0xFF);
			m_fields[DEST_PORT][1] = (byte) (nPort & 0xFF);

		} catch (NumberFormatException nfe) {
			System.out.println(nfe);
		} catch (Exception e) {
			System.out.println(e);
		}

	}

	/**
	 * Needs at least 7 bytes: bytes 0-4 go to NID and bytes 5-6 to the first two BID bytes, e.g.
	 * "ABCDEFG" gives NID "ABCDE" and BID "FG" plus three zeros. A shorter ID throws inside the
	 * try, the method returns false, and setHeader then raises IOException.
	 */
	private boolean parseCellID(String cellId) {
		boolean rval = false;

		try {

			if (cellId == null)
				cellId = "";
			byte[] upper_cellId = new byte[5];
			byte[] down_cellId = new byte[5];

			byte[] srcBuff = cellId.getBytes();

			for (int i = 0; i < 5; i++) {
				upper_cellId[i] = srcBuff[i];
			}

			down_cellId[0] = srcBuff[5];
			down_cellId[1] = srcBuff[6];

			for (int i = 2; i < 5; i++) {
				down_cellId[i] = 0;
			}

			for (int i = 0; i < 5; i++) {
				m_fields[NID][i] = upper_cellId[i];
				m_fields[BID][i] = down_cellId[i];
			}

			// 정상 처리
			if (DEBUG) {
				debug(this, "CELL ID is " + cellId);
			}

			rval = true;

		} catch (NumberFormatException nfe) {
			System.out.println(nfe);
			rval = false;
		} catch (Exception e) {
		}

		return rval;
	}

	/**
	 * Keeps the low 32 bits with the lowest byte first, e.g. 0x0102030405 gives 05 04 03 02.
	 */
	private byte[] longToBytes(long n) { // little endian
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		b[2] = (byte) (n >> 16 & 0xff);
		b[3] = (byte) (n >> 24 & 0xff);
		return b;
	}

	/**
	 * Copies src.length() bytes of the string's default-charset encoding from the start of the
	 * field. Bytes past that keep their earlier contents, and a string longer than the field
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private void setField(byte[] m_field, String src) {
		// msin은 없을수 있으므로
		// src가 null인 경우 0의 값으로 변경.
		if (src == null)
			src = "";

		int size = src.length();
		int i;

		byte[] srdBuff = src.getBytes();

		for (i = 0; i < size; i++) {
			m_field[i] = srdBuff[i];
		}
	}

	public static void debug(Object obj, String str)	
	  {	
	    String name=obj.getClass().getName();	    
	    System.out.println("[BBILL] "+str+"  ::::: at " +name);
	  }
	
}
