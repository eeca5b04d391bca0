/*
 * Turns phone numbers into ints and plain ids into hex strings. The digits of a phone number are
 * packed into an int. That int is then either used as an exponent of a fixed prime modulo 2^31,
 * with no inverse here, or masked by a bit shuffle that unmaskPhoneNumber undoes. getUdid folds a
 * SHA-1 digest into 20 hex characters.
 */
package com.ixrorio.hsp.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil{
	

	// 암호화에 사용하는 기본 소수
	private static final int A_INT_PRIME_NUMBER = 982451653;


	// 전화번호를 int 로 변경하여 integer로 리턴한다.
	public static int encryptPhoneNumberToInt(String phoneNumber){
		return encryptPhoneNumberToInt(phoneNumber,A_INT_PRIME_NUMBER);
	}

	public static int encryptPhoneNumberToInt(String phoneNumber,int int32bitPrimeNumber){
		int length = phoneNumber.length();
		int phString = 0; // 숫자만 모으며, 앞자리 0은 사라진다.
		// Skips non-digits and accumulates digits in an int, so 010-000-0000 becomes 100000000. A
		// digit value above 2147483647 wraps around modulo 2^32.
		for (int i = 0; i < length; i++) {
			char c = phoneNumber.charAt(i);
			if (c < '0' || c > '9')
				continue;
			phString *= 10;
			phString += (c - '0');
		}
		return _encryptPhoneNumberToInt(phString,int32bitPrimeNumber);
	}

	/**
	 * Computes primeNumber to the power plane, modulo 2^31, by square-and-multiply. p[i] holds
	 * primeNumber^(2^i) masked to 31 bits, and p[k] is multiplied in for each set bit k. For
	 * example, plane 5 (binary 101) gives p[0]*p[2]. Bit 31 of plane is never read, each product
	 * of two 31-bit values fits in a long, and the result is never negative.
	 */
	private static int _encryptPhoneNumberToInt(int plane,int primeNumber){
		long[] p = new long[31];
		long mask = 0x7fffffff;
		p[0] = primeNumber;
		for( int i = 1; i < 31; i++){
			p[i] = ((p[i-1]*p[i-1])&mask);
		}
		long enc = 1;
		int counter = 0;
		while( counter < 31 ){
			if(( plane & 0x1) != 0 ){
				enc = (enc*p[counter])&mask;
			}
			plane >>=1;
			counter++;
		}
		return (int)enc;
	}

	// 전화번호를 마스킹된 int 로 변경하여 integer로 리턴한다.
	public static int maskPhoneNumber(String phoneNumber){
		int length = phoneNumber.length();
		int phString = 0; // 숫자만 모으며, 앞자리 0은 사라진다.
		for (int i = 0; i < length; i++) {
			char c = phoneNumber.charAt(i);
			if (c < '0' || c > '9')
				continue;
			phString *= 10;
			phString += (c - '0');
		}
		return feistel(phString);
	}
	
	// 마스킹된 전화번호를 String 으로 변경.. 0을 붙여서 스트링으로 변경한다. ex) "090989787986"
	public static String unmaskPhoneNumber(int encryptedPhoneNubmer){
		long d = feistel(encryptedPhoneNubmer);
		String locale = null;
		// A negative value, or one inside the checked range, selects JP. In that case the
		// two-argument form adds 2^33 before the leading 0 is prepended.
		if(d<0L || (d>=410065408L && d<510065408L) ){ // 일본키 발견.
			locale="JP";
		}
		return unmaskPhoneNumber(encryptedPhoneNubmer,locale);
	}
	
	// 전화번호를 locale에 따라 마스킹을 해제하여 String 으로 변경.. 0을 붙여서 스트링으로 변경한다. ex) "090989787986"
	public static String unmaskPhoneNumber(int encryptedPhoneNubmer,String locale){
		long phLong = feistel(encryptedPhoneNubmer);
		if(locale!=null&&locale.equals("JP")){ // 일본국제폰.
			phLong+=8589934592L; // 2^33
		}
		return "0"+phLong;
	}
	
	// byte 순서를 뒤집은 뒤 bit 순서를 뒤집는다.
	private static int feistel(int i){
		i = Integer.reverseBytes(i);
		i = Integer.reverse(i);
		return i;
	}
	
	public static String getUdid(String planeId){
		// getBytes uses the platform default charset, so for non-ASCII input the result depends on
		// that charset.
		return encryptByteArrayTo20Chars(planeId.getBytes());
	}


	// SHA-1 다이제스트의 앞 10 byte와 뒤 10 byte를 XOR 하여 20자리 hex 문자열로 만든다.
	private static String encryptByteArrayTo20Chars(byte[] plane) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] buf = md.digest(plane);

			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < 10; i++) {

				int b1 = buf[i];
				int b2 = buf[i + 10];

				// Adding 256 maps a negative byte into 0..255. After the XOR, b >> 4 and b & 0xF
				// are then each a single hex digit.
				if (b1 < 0)
					b1 += 256;

				if (b2 < 0)
					b2 += 256;

				int b = b1 ^ b2;

				builder.append(Integer.toHexString(b >> 4)).append(Integer.toHexString(b & 0xF));
			}

			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new InternalError("SHA-1 not supported");
		}
	}
	
	/**
	 * Prints several sample numbers masked and then unmasked, followed by one derived id.
	 */
	public static void main(String[] args) {
		int masked = EncryptUtil.maskPhoneNumber("010-000-0000");
		System.out.println("maskPhoneNumber"+"   ==> " + masked);
		System.out.println("unmaskPhoneNumber"+" ==> " + EncryptUtil.unmaskPhoneNumber(masked));
		
		masked = EncryptUtil.maskPhoneNumber("019-9999-9999");
		System.out.println("maskPhoneNumber"+"   ==> " + masked);
		System.out.println("unmaskPhoneNumber"+" ==> " + EncryptUtil.unmaskPhoneNumber(masked));
		
		masked = EncryptUtil.maskPhoneNumber("070-0000-0000");
		System.out.println("maskPhoneNumber"+"   ==> " + masked);
		System.out.println("unmaskPhoneNumber"+" ==> " + EncryptUtil.unmaskPhoneNumber(masked));
		
		masked = EncryptUtil.maskPhoneNumber("08012345678");
		System.out.println("maskPhoneNumber"+"   ==> " + masked);
		System.out.println("unmaskPhoneNumber"+" ==> " + EncryptUtil.unmaskPhoneNumber(masked));

		masked = EncryptUtil.maskPhoneNumber("090-0000-0000");
		System.out.println("maskPhoneNumber"+"   ==> " + masked);
		System.out.println("unmaskPhoneNumber"+" ==> " + EncryptUtil.unmaskPhoneNumber(masked));

		masked = EncryptUtil.maskPhoneNumber("090-9999-9999");
		System.out.println("maskPhoneNumber"+"   ==> " + masked);
		System.out.println("unmaskPhoneNumber"+" ==> " + EncryptUtil.unmaskPhoneNumber(masked));

		System.out.println(EncryptUtil.getUdid("87e95ba498a567ddf09d36e00cb6e2ff8bc56c80"));
	}
}
