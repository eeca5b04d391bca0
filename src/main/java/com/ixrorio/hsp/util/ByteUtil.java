/*
 * Packs ints and longs into byte arrays and reads them back. The byte order is held in one static
 * field shared by every caller. setByteOrder changes the layout of all later encodes and decodes,
 * so writer and reader must use the same order. Any value other than BIG_ENDIAN, null included,
 * selects the little-endian branches.
 */
package com.ixrorio.hsp.util;

import java.nio.ByteOrder;
import java.util.UUID;

public class ByteUtil {

	// 기본 byte 순서는 big endian order
	private static ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;


	/**
	 * 바이트 오더를 변경합니다.
	 * 바이트 오더가 변경되면, int2Bytes, getInt, long2Bytes, getLong의 입출력이 변경됩니다.
	 * @param byteOrder
	 */
	public static void setByteOrder(ByteOrder byteOrder){
		ByteUtil.byteOrder = byteOrder;
	}
	
	private ByteUtil(){}

	/**
	 * For example, 0x01020304 gives {01,02,03,04} in big-endian order and {04,03,02,01} in
	 * little-endian order.
	 */
	public static byte[] int2Bytes(int i) {
		if(byteOrder == ByteOrder.BIG_ENDIAN){
			return new byte[] { (byte) (i >>> 24), (byte) (i >>> 16),
					(byte) (i >>> 8), (byte) (i) };
		}else{
			return new byte[] {  (byte) (i), (byte) (i >>> 8),
					(byte) (i >>> 16), (byte) (i >>> 24)  };
		}
	}
	
	/**
	 * Writes four bytes at dest[offset..offset+3], so the caller must leave room. If it does not,
	 * an ArrayIndexOutOfBoundsException is thrown, possibly after the first bytes were already
	 * written.
	 */
	public static void int2Bytes(int i , byte[] dest,int offset){
		if(byteOrder == ByteOrder.BIG_ENDIAN){
			dest[offset++] = (byte) (i >>> 24); dest[offset++] = (byte) (i >>> 16);
			dest[offset++] = (byte) (i >>> 8); dest[offset++] = (byte) (i);	
		}else{
			dest[offset++] = (byte) (i); dest[offset++] = (byte) (i >>> 8);
			dest[offset++] = (byte) (i >>> 16); dest[offset++] = (byte) (i >>> 24);	
		}
	}

	public static byte[] long2Bytes(long l) {
		byte[] dest = new byte[8];

		if(byteOrder == ByteOrder.BIG_ENDIAN){
			dest[7] = (byte) (l);
			dest[6] = (byte) (l >>> 8);
			dest[5] = (byte) (l >>> 16);
			dest[4] = (byte) (l >>> 24);
			dest[3] = (byte) (l >>> 32);
			dest[2] = (byte) (l >>> 40);
			dest[1] = (byte) (l >>> 48);
			dest[0] = (byte) (l >>> 56);			
		}else{
			dest[0] = (byte) (l);
			dest[1] = (byte) (l >>> 8);
			dest[2] = (byte) (l >>> 16);
			dest[3] = (byte) (l >>> 24);
			dest[4] = (byte) (l >>> 32);
			dest[5] = (byte) (l >>> 40);
			dest[6] = (byte) (l >>> 48);
			dest[7] = (byte) (l >>> 56);
		}

		return dest;
	}
	/**
	 * Writes eight bytes at dest[offset..offset+7], in the same layout as the array-returning
	 * form.
	 */
	public static void long2Bytes(long l , byte[] dest, int offset) {
		if(byteOrder == ByteOrder.BIG_ENDIAN){
			dest[offset++] = (byte) (l >>> 56); 
			dest[offset++] = (byte) (l >>> 48);
			dest[offset++] = (byte) (l >>> 40);
			dest[offset++] = (byte) (l >>> 32);
			dest[offset++] = (byte) (l >>> 24);
			dest[offset++] = (byte) (l >>> 16);
			dest[offset++] = (byte) (l >>> 8);			
			dest[offset++] = (byte) (l);
		}else{
			dest[offset++] = (byte) (l);
			dest[offset++] = (byte) (l >>> 8);
			dest[offset++] = (byte) (l >>> 16);
			dest[offset++] = (byte) (l >>> 24);
			dest[offset++] = (byte) (l >>> 32);
			dest[offset++] = (byte) (l >>> 40);
			dest[offset++] = (byte) (l >>> 48);
			dest[offset++] = (byte) (l >>> 56);			
		}
	}

	public static byte[] getBytes(byte[] src,int offset, int length){
		byte[] dest = new byte[length];
		System.arraycopy(src, offset, dest, 0, length);
		return dest;
	}

	public static int getInt(byte[] src,int offset){
		if(byteOrder == ByteOrder.BIG_ENDIAN){
			// The top byte stays unmasked because << 24 shifts its sign extension out. The lower
			// bytes are masked with 0xff, since an unmasked byte 0xFF would OR -1 into the result.
			return     (  src[offset  ] << 24) |
					((src[offset+1] & 0xff) << 16) |
					((src[offset+2] & 0xff) << 8) |
					src[offset+3] & 0xff;
		}else{
			return     (  src[offset+3] << 24) |
					((src[offset+2] & 0xff) << 16) |
					((src[offset+1] & 0xff) << 8) |
					src[offset  ] & 0xff;			
		}

	}

	public static long getLong(byte[] src,int offset){
		if (byteOrder == ByteOrder.BIG_ENDIAN) {
			// The top byte is cast to long first because an int shift uses only the low five bits
			// of its count. The other bytes are masked with 0xffL to keep sign bits out.
			return ((long) src[offset+0] << 56)
					| ((0xffL & src[offset+1]) << 48) | ((0xffL & src[offset+2]) << 40)
					| ((0xffL & src[offset+3]) << 32) | ((0xffL & src[offset+4]) << 24)
					| ((0xffL & src[offset+5]) << 16) | ((0xffL & src[offset+6]) << 8)
					| (0xffL & src[offset+7]);
		} else {
			return   ((long) src[offset+7] << 56) |
					((0xffL & src[offset+6]) << 48) |
					((0xffL & src[offset+5]) << 40) |
					((0xffL & src[offset+4]) << 32) |
					((0xffL & src[offset+3]) << 24) |
					((0xffL & src[offset+2]) << 16) |
					((0xffL & src[offset+1]) << 8) |
					(0xffL & src[offset+0]);			
		}
	}
	/**
	 * 8byte의 UUID를 생성합니다.
	 * @return
	 */
	public static long getUUID(){
		// Each call draws two independent random UUIDs. It XORs the low half of one with the high
		// half of the other into a single long.
		return UUID.randomUUID().getLeastSignificantBits() ^
		UUID.randomUUID().getMostSignificantBits();
	}
	
}
