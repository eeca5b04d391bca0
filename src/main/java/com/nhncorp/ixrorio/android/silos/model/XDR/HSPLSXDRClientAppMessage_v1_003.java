/*
 * Each message subclass lists its fields once, in fields(Fields), as assignments of the form x =
 * f.xxxField(x). Save runs that method with a Fields that only writes and Load runs it with one
 * that only reads, so one list drives both directions. A nested message goes through
 * Fields.subMessage, which marks it as a sub-message so its ID is neither written nor read, and
 * then calls its own Save or Load on the shared stream. GetLength runs a full Save and counts the
 * bytes. Load from a byte array returns the offset where the next data starts, so several messages
 * can be read one after another out of one buffer.
 */
package com.nhncorp.ixrorio.android.silos.model.XDR;

import XDR.Translator.Serializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The login client's messages, set v1_003: the requests, answers and data types that
 * HSPLSXDRMessage names, each with the ID of its MSG_ constant. On the wire a message is its ID
 * (left out when it is written inside another message) and then its fields in the order its
 * fields() lists them, with the XDR Serializer: big-endian numbers, a string as its byte count and
 * UTF-8 bytes, a byte vector as its count and the bytes, a map as its count and key/value string
 * pairs, a sub-message inline.
 */
public class HSPLSXDRClientAppMessage_v1_003
{
	/**
	 * What every message shares. fields() both writes and reads, so Save and Load keep one order,
	 * and GetLength counts exactly what Save writes.
	 */
	abstract static class Message implements IMessage
	{
		/**
		 * Written first by a top-level Save and compared on a top-level Load.
		 */
		private final int nMsgID;
		/**
		 * False for a message created on its own. Fields.subMessage sets it to true, and nothing
		 * here sets it back, so that instance keeps leaving out its ID even if it is later saved
		 * or loaded alone.
		 */
		private boolean bSubMessageFlag = false;

		Message( int nMsgID )
		{
			this.nMsgID = nMsgID;
		}

		/**
		 * Must call the Fields methods in wire order and assign each result back to its field.
		 * Reordering, adding or dropping a call changes the format on both sides. An empty body
		 * means the message is just its ID (top level) or nothing at all (nested).
		 */
		abstract void fields( Fields f ) throws IOException, XDRException;

		public int GetID()
		{
			return nMsgID;
		}
		/**
		 * The simple class name, for example "HSPLSXDRLogOutReq_v1_003", which the exception
		 * messages below start with.
		 */
		public String GetName()
		{
			return getClass().getSimpleName();
		}
		public boolean GetSubMessageFlag()
		{
			return bSubMessageFlag;
		}
		public void SetSubMessageFlag( boolean bSubMessageFlag )
		{
			this.bSubMessageFlag = bSubMessageFlag;
		}
		/**
		 * Costs a full serialization. The ID counts only when the message is not a sub-message.
		 * Assuming 4-byte ints and 8-byte longs, a top-level HSPLSXDRLogOutReq_v1_003 is 4 for the
		 * ID plus 24 for its nested session data (8 + 4 + 4 + 8), so 28.
		 */
		public int GetLength() throws XDRException
		{
			try {
				return Save().length;
			} catch (IOException e) {
				// The IOException is folded into an XDRException named after the message, so
				// callers of GetLength catch a single type.
				throw new XDRException(GetName() + ".GetLength() - " + e.getMessage());
			}
		}
		/**
		 * One write of the whole message, so that a socket gets it in one piece.
		 */
		public void Save( OutputStream output ) throws IOException, XDRException
		{
			output.write(Save());
		}
		public byte[] Save() throws IOException, XDRException
		{
			// Each message, nested ones included, is built in its own buffer. A sub-message saved
			// through Fields.subMessage reaches Save(OutputStream), which copies this array into
			// the parent's stream in one write.
			ByteArrayOutputStream Stream = new ByteArrayOutputStream();
			DataOutputStream SaveStream = new DataOutputStream(Stream);
			if( !bSubMessageFlag )
				Serializer.SaveInt(SaveStream, nMsgID);
			// A Fields with no input stream, so every field call writes.
			fields(new Fields(SaveStream, null));
			return Stream.toByteArray();
		}
		public void Load( InputStream input ) throws IOException, XDRException
		{
			// For a sub-message, input is already the parent's DataInputStream. Wrapping it again
			// adds no buffering, so each byte read here also advances the parent, and the parent's
			// next field starts right after this message.
			DataInputStream LoadStream = new DataInputStream(input);
			// For sub-messages the check is skipped by short-circuit. On a mismatch the four ID
			// bytes have already been consumed when the exception is thrown, and no field has been
			// read.
			if( !bSubMessageFlag && Serializer.LoadInt(LoadStream) != nMsgID )
				throw new XDRException(GetName() + ".Load() - Invalid message identifier");
			fields(new Fields(null, LoadStream));
		}
		/**
		 * Returns the offset just past the message, as IMessage says.
		 */
		public int Load( byte[] input, int offset ) throws IOException, XDRException
		{
			// An offset equal to input.length is rejected as well, so even a message that would
			// read nothing cannot start past the last byte.
			if( offset >= input.length || offset < 0 )
				throw new XDRException(GetName() + ".Load() - Invalid value of offset");
			// The stream covers only the bytes from offset to the end, so after Load, available()
			// is the count of bytes this message did not use.
			ByteArrayInputStream Stream = new ByteArrayInputStream(input, offset, input.length - offset);
			Load(Stream);
			// For example, with input.length 40, offset 10 and a 28-byte message, 2 bytes stay
			// unread and the result is 40 - 2 = 38, which is 10 + 28.
			return input.length - Stream.available();
		}
	}

	/**
	 * Writes to out, or reads from in when out is null. Each call takes the field's value and
	 * gives back the value to keep: the same value when writing, the one read when reading.
	 */
	static final class Fields
	{
		/**
		 * Either this or in is null; every method chooses its direction by testing out alone, so a
		 * Fields with both streams set would only write.
		 */
		private final DataOutputStream out;
		private final DataInputStream in;

		Fields( DataOutputStream out, DataInputStream in )
		{
			this.out = out;
			this.in = in;
		}

		int intField( int value ) throws IOException
		{
			// When reading, the value passed in is ignored and the freshly read value is returned.
			if( out == null )
				return Serializer.LoadInt(in);
			Serializer.SaveInt(out, value);
			return value;
		}
		long longField( long value ) throws IOException
		{
			if( out == null )
				return Serializer.LoadLong(in);
			Serializer.SaveLong(out, value);
			return value;
		}
		String stringField( String value ) throws IOException, XDRException
		{
			try {
				if( out == null )
					return Serializer.LoadString(in, "");
				Serializer.SaveString(out, value, "");
				return value;
			} catch (XDR.XDRException e) {
				throw new XDRException(e.getMessage());
			}
		}
		/**
		 * On read, a new Vector is returned and assigned, so a reference held to the old vector
		 * does not see the data that was read. The same holds for mapField.
		 */
		Vector<Byte> bytesField( Vector<Byte> value ) throws IOException
		{
			if( out != null ) {
				Serializer.SaveInt(out, value.size());
				for( Byte item : value )
					Serializer.SaveByte(out, item.byteValue());
				return value;
			}
			Vector<Byte> items = new Vector<Byte>();
			// A zero or negative count read from the wire gives an empty vector without error.
			for( int count = Serializer.LoadInt(in); count > 0; count-- )
				items.add(Serializer.LoadByte(in));
			return items;
		}
		/**
		 * Values go as their text (a null one as ""), so a map read back holds String values.
		 */
		@SuppressWarnings("unchecked")
		<V> HashMap<String, V> mapField( HashMap<String, V> value ) throws IOException, XDRException
		{
			// Pairs are written in HashMap iteration order, which is not fixed, so the same map
			// may produce differently ordered bytes. The reader does not rely on that order.
			if( out != null ) {
				Serializer.SaveInt(out, value.size());
				for( Map.Entry<String, V> item : value.entrySet() ) {
					stringField(item.getKey());
					stringField(item.getValue() == null ? null : item.getValue().toString());
				}
				return value;
			}
			HashMap<String, V> items = new HashMap<String, V>();
			for( int count = Serializer.LoadInt(in); count > 0; count-- ) {
				String key = stringField(null);
				// V is erased, so the cast checks nothing. For example, in a HashMap<String,
				// Object> whose entry "level" held the Integer 3, the value is written as "3" and
				// read back as the String "3". If the wire repeats a key, the last pair read wins.
				items.put(key, (V) stringField(null));
			}
			return items;
		}
		/**
		 * The flag is set before Save or Load, so no ID is written or expected for the nested
		 * part. On read, the nested instance the parent already holds is filled in place.
		 */
		void subMessage( IMessage message ) throws IOException, XDRException
		{
			message.SetSubMessageFlag(true);
			if( out == null )
				message.Load(in);
			else
				message.Save(out);
		}
	}

	////////////////////
	// data types
	////////////////////

	/**
	 * Goes before every message, both ways; the server puts the session ID in it.
	 */
	public static class HSPLSXDRMessageHeader_v1_003 extends Message
	{
		/**
		 * The only field, a long, so a header is 8 bytes nested and 12 with its ID, assuming
		 * 8-byte longs and a 4-byte ID.
		 */
		public long sessionID_;

		public HSPLSXDRMessageHeader_v1_003() { super(85629018); }

		void fields( Fields f ) throws IOException, XDRException
		{
			sessionID_ = f.longField(sessionID_);
		}
	}

	/**
	 * Another message, saved and encrypted: type 1 RSA with the server public key, type 2 AES with
	 * the client session key.
	 */
	public static class HSPLSXDREncryptedMessage_v1_003 extends Message
	{
		public int type_;
		public Vector<Byte> value_ = new Vector<Byte>();

		public HSPLSXDREncryptedMessage_v1_003() { super(29850618); }

		void fields( Fields f ) throws IOException, XDRException
		{
			type_ = f.intField(type_);
			// value_ comes after type_, so a reader knows the cipher type before it reaches the
			// bytes.
			value_ = f.bytesField(value_);
		}
	}

	/**
	 * Carried as the first sub-message of most requests here, but not of
	 * HSPLSXDRGetServerPublicKeyReq_v1_003, HSPLSXDRRegClientSessionKeyReq_v1_003 or
	 * HSPLSXDRCheckLogInStatusReq_v1_003. HSPLSXDRRegClientSessionKeyAns_v1_003 also carries an
	 * int copyPreventionTag_.
	 */
	public static class HSPLSXDRSessionAuthData_v1_003 extends Message
	{
		public long sessionId_;
		public int copyPreventionTag_;
		public int sequence_;
		public long timestamp_;

		public HSPLSXDRSessionAuthData_v1_003() { super(23152074); }

		void fields( Fields f ) throws IOException, XDRException
		{
			sessionId_ = f.longField(sessionId_);
			copyPreventionTag_ = f.intField(copyPreventionTag_);
			sequence_ = f.intField(sequence_);
			timestamp_ = f.longField(timestamp_);
		}
	}

	/**
	 * Nested first in HSPLSXDRRegClientSessionKeyReq_v1_003. Because each byte is a boxed Byte, a
	 * byte[] key or iv has to be copied in item by item, and each vector is written as its count
	 * and then its bytes.
	 */
	public static class HSPLSXDRDataTypeAESKeyInfo_v1_003 extends Message
	{
		public Vector<Byte> key_ = new Vector<Byte>();
		public Vector<Byte> iv_ = new Vector<Byte>();

		public HSPLSXDRDataTypeAESKeyInfo_v1_003() { super(87758410); }

		void fields( Fields f ) throws IOException, XDRException
		{
			key_ = f.bytesField(key_);
			iv_ = f.bytesField(iv_);
		}
	}

	/**
	 * Nested in the login, auto-login, status, mapping and import answers; 18 fields in a fixed
	 * order ending with the additionalData_ map. IDPUserNo_ is a long here, while the requests
	 * carry IDPUserNo_ as a String.
	 */
	public static class HSPLSXDRMemberInfo_v1_003 extends Message
	{
		public long memberNo_;
		public int IDPCode_;
		public String deviceID_;
		public String IDPUserID_;
		public long IDPUserNo_;
		public String nickName_;
		public String name_;
		public String sex_;
		public int age_;
		public String birth_;
		public String phoneNo_;
		public String email_;
		public String messengerID_;
		public String lastLoginTime_;
		public long timeStamp_;
		public int oAuthProvider_;
		public String oAuthUserID_;
		public HashMap<String, Object> additionalData_ = new HashMap<String, Object>();

		public HSPLSXDRMemberInfo_v1_003() { super(212968538); }

		void fields( Fields f ) throws IOException, XDRException
		{
			// A change to this order changes every answer that nests a member info.
			memberNo_ = f.longField(memberNo_);
			IDPCode_ = f.intField(IDPCode_);
			deviceID_ = f.stringField(deviceID_);
			IDPUserID_ = f.stringField(IDPUserID_);
			IDPUserNo_ = f.longField(IDPUserNo_);
			nickName_ = f.stringField(nickName_);
			name_ = f.stringField(name_);
			sex_ = f.stringField(sex_);
			age_ = f.intField(age_);
			birth_ = f.stringField(birth_);
			phoneNo_ = f.stringField(phoneNo_);
			email_ = f.stringField(email_);
			messengerID_ = f.stringField(messengerID_);
			lastLoginTime_ = f.stringField(lastLoginTime_);
			timeStamp_ = f.longField(timeStamp_);
			oAuthProvider_ = f.intField(oAuthProvider_);
			oAuthUserID_ = f.stringField(oAuthUserID_);
			// Read back as a map of String values whatever types were put in before saving.
			additionalData_ = f.mapField(additionalData_);
		}
	}

	/**
	 * Nested in HSPLSXDRExportByOAuthReq_v1_003 and HSPLSXDRImportByOAuthReq_v1_003, right after
	 * their oAuthProvider_. Only oauthVersion_ is a number; the timestamp travels as a String.
	 */
	public static class HSPLSXDROAuthData_v1_003 extends Message
	{
		public int oauthVersion_;
		public String oauthVerifier_;
		public String oauthConsumerKey_;
		public String oauthNonce_;
		public String oauthSignatureMethod_;
		public String oauthSignature_;
		public String oauthToken_;
		public String oauthTimestamp_;
		public String oauthTokenSecret_;
		public String oauthConsumerKeySecret_;

		public HSPLSXDROAuthData_v1_003() { super(40298154); }

		void fields( Fields f ) throws IOException, XDRException
		{
			oauthVersion_ = f.intField(oauthVersion_);
			oauthVerifier_ = f.stringField(oauthVerifier_);
			oauthConsumerKey_ = f.stringField(oauthConsumerKey_);
			oauthNonce_ = f.stringField(oauthNonce_);
			oauthSignatureMethod_ = f.stringField(oauthSignatureMethod_);
			oauthSignature_ = f.stringField(oauthSignature_);
			oauthToken_ = f.stringField(oauthToken_);
			oauthTimestamp_ = f.stringField(oauthTimestamp_);
			oauthTokenSecret_ = f.stringField(oauthTokenSecret_);
			oauthConsumerKeySecret_ = f.stringField(oauthConsumerKeySecret_);
		}
	}

	/**
	 * Named in HSPLSXDRMessage; no caller reads or writes a field of it.
	 */
	public static class HSPLSXDRAuthData_v1_003 extends Message
	{
		public HSPLSXDRAuthData_v1_003() { super(223314538); }

		/**
		 * With no fields, a top-level save is the ID alone and a nested save is zero bytes.
		 */
		void fields( Fields f ) {}
	}

	/**
	 * Named in HSPLSXDRMessage; no caller reads or writes a field of it.
	 */
	public static class HSPLSXDRServerSignInfo_v1_003 extends Message
	{
		public HSPLSXDRServerSignInfo_v1_003() { super(247025290); }

		void fields( Fields f ) {}
	}

	////////////////////
	// key exchange
	////////////////////

	public static class HSPLSXDRGetServerPublicKeyReq_v1_003 extends Message
	{
		public HSPLSXDRGetServerPublicKeyReq_v1_003() { super(27006506); }

		/**
		 * The request is its ID alone; it carries no session data.
		 */
		void fields( Fields f ) {}
	}

	/**
	 * rsa_e_ and rsa_n_ are the public exponent and modulus in hexadecimal.
	 */
	public static class HSPLSXDRGetServerPublicKeyAns_v1_003 extends Message
	{
		public int retCode_;
		public String retString_;
		public String rsa_e_;
		public String rsa_n_;

		public HSPLSXDRGetServerPublicKeyAns_v1_003() { super(144632618); }

		void fields( Fields f ) throws IOException, XDRException
		{
			// Most answers start with retCode_ and then retString_; HSPLSXDRLogOutAns_v1_003 is
			// the one that has no retString_.
			retCode_ = f.intField(retCode_);
			retString_ = f.stringField(retString_);
			rsa_e_ = f.stringField(rsa_e_);
			rsa_n_ = f.stringField(rsa_n_);
		}
	}

	public static class HSPLSXDRRegClientSessionKeyReq_v1_003 extends Message
	{
		public HSPLSXDRDataTypeAESKeyInfo_v1_003 clientSessonKey_ = new HSPLSXDRDataTypeAESKeyInfo_v1_003();
		public int serviceID_;
		public String machineID_;
		public String mac_;
		public String udid_;
		public int osType_;

		public HSPLSXDRRegClientSessionKeyReq_v1_003() { super(124414282); }

		void fields( Fields f ) throws IOException, XDRException
		{
			// Nested without an ID, so the key info's own bytes begin the body right after this
			// request's ID.
			f.subMessage(clientSessonKey_);
			serviceID_ = f.intField(serviceID_);
			machineID_ = f.stringField(machineID_);
			mac_ = f.stringField(mac_);
			udid_ = f.stringField(udid_);
			osType_ = f.intField(osType_);
		}
	}

	public static class HSPLSXDRRegClientSessionKeyAns_v1_003 extends Message
	{
		public int retCode_;
		public String retString_;
		public int copyPreventionTag_;
		public int logInTypeRecommandedByServer_;
		public int lastLoggedInIDPCode_;
		public String lastLoggedInIDPUserID_;
		public long defaultMemberNo_;
		public String defaultNickname_;
		public String defaultIDPUserID_;

		public HSPLSXDRRegClientSessionKeyAns_v1_003() { super(69469722); }

		void fields( Fields f ) throws IOException, XDRException
		{
			// Among the answers here this one adds login hints after the status; the same set of
			// default and last-login fields also appears in HSPLSXDRCheckLogInStatusAns_v1_003, in
			// a different order.
			retCode_ = f.intField(retCode_);
			retString_ = f.stringField(retString_);
			copyPreventionTag_ = f.intField(copyPreventionTag_);
			logInTypeRecommandedByServer_ = f.intField(logInTypeRecommandedByServer_);
			lastLoggedInIDPCode_ = f.intField(lastLoggedInIDPCode_);
			lastLoggedInIDPUserID_ = f.stringField(lastLoggedInIDPUserID_);
			defaultMemberNo_ = f.longField(defaultMemberNo_);
			defaultNickname_ = f.stringField(defaultNickname_);
			defaultIDPUserID_ = f.stringField(defaultIDPUserID_);
		}
	}

	////////////////////
	// login
	////////////////////

	public static class HSPLSXDRDeviceLogInReq_v1_003 extends Message
	{
		public HSPLSXDRSessionAuthData_v1_003 sessionAuthData_ = new HSPLSXDRSessionAuthData_v1_003();
		public String machineID_;
		public String mac_;
		public String udid_;
		public String telecom_;
		public String deviceModel_;
		public String deviceOS_;
		public int osType_;
		public HashMap<String, String> biData_ = new HashMap<String, String>();

		public HSPLSXDRDeviceLogInReq_v1_003() { super(189690538); }

		void fields( Fields f ) throws IOException, XDRException
		{
			// Session data first, then device strings, osType_ and, last, the biData_ map, whose
			// values stay Strings on read because the map's type is already String to String.
			f.subMessage(sessionAuthData_);
			machineID_ = f.stringField(machineID_);
			mac_ = f.stringField(mac_);
			udid_ = f.stringField(udid_);
			telecom_ = f.stringField(telecom_);
			deviceModel_ = f.stringField(deviceModel_);
			deviceOS_ = f.stringField(deviceOS_);
			osType_ = f.intField(osType_);
			biData_ = f.mapField(biData_);
		}
	}

	public static class HSPLSXDRDeviceLogInAns_v1_003 extends Message
	{
		public int retCode_;
		public String retString_;
		public HSPLSXDRMemberInfo_v1_003 memberInfo_ = new HSPLSXDRMemberInfo_v1_003();
		public int isChangeDefaultMemberNo_;

		public HSPLSXDRDeviceLogInAns_v1_003() { super(22653866); }

		void fields( Fields f ) throws IOException, XDRException
		{
			retCode_ = f.intField(retCode_);
			retString_ = f.stringField(retString_);
			// The member info sits between retString_ and isChangeDefaultMemberNo_, so the int
			// after it is read only once the whole nested member is consumed.
			f.subMessage(memberInfo_);
			isChangeDefaultMemberNo_ = f.intField(isChangeDefaultMemberNo_);
		}
	}

	public static class HSPLSXDRIDPLogInReq_v1_003 extends Message
	{
		public HSPLSXDRSessionAuthData_v1_003 sessionAuthData_ = new HSPLSXDRSessionAuthData_v1_003();
		public String machineID_;
		public String mac_;
		public String udid_;
		public String telecom_;
		public String deviceModel_;
		public String deviceOS_;
		public int osType_;
		public int IDPCode_;
		public String IDPUserID_;
		public String IDPUserNo_;
		public String IDPTicket_;
		public HashMap<String, String> biData_ = new HashMap<String, String>();

		public HSPLSXDRIDPLogInReq_v1_003() { super(104793370); }

		void fields( Fields f ) throws IOException, XDRException
		{
			// The same prefix as HSPLSXDRDeviceLogInReq_v1_003 up to osType_, followed by the IDP
			// identity and then biData_.
			f.subMessage(sessionAuthData_);
			machineID_ = f.stringField(machineID_);
			mac_ = f.stringField(mac_);
			udid_ = f.stringField(udid_);
			telecom_ = f.stringField(telecom_);
			deviceModel_ = f.stringField(deviceModel_);
			deviceOS_ = f.stringField(deviceOS_);
			osType_ = f.intField(osType_);
			IDPCode_ = f.intField(IDPCode_);
			IDPUserID_ = f.stringField(IDPUserID_);
			IDPUserNo_ = f.stringField(IDPUserNo_);
			IDPTicket_ = f.stringField(IDPTicket_);
			biData_ = f.mapField(biData_);
		}
	}

	public static class HSPLSXDRIDPLogInAns_v1_003 extends Message
	{
		public int retCode_;
		public String retString_;
		public HSPLSXDRMemberInfo_v1_003 memberInfo_ = new HSPLSXDRMemberInfo_v1_003();
		public int isChangeDefaultMemberNo_;
		public long nextAutoLogInAuthDataID_;
		public Vector<Byte> nextAutoLogInAuthData_ = new Vector<Byte>();

		public HSPLSXDRIDPLogInAns_v1_003() { super(124698042); }

		void fields( Fields f ) throws IOException, XDRException
		{
			retCode_ = f.intField(retCode_);
			retString_ = f.stringField(retString_);
			f.subMessage(memberInfo_);
			isChangeDefaultMemberNo_ = f.intField(isChangeDefaultMemberNo_);
			// The ID and byte data have the same types as autoLogInAuthDataID_ and
			// autoLogInAuthData_ in HSPLSXDRIDPAutoLogInReq_v1_003.
			nextAutoLogInAuthDataID_ = f.longField(nextAutoLogInAuthDataID_);
			nextAutoLogInAuthData_ = f.bytesField(nextAutoLogInAuthData_);
		}
	}

	public static class HSPLSXDRIDPAutoLogInReq_v1_003 extends Message
	{
		public HSPLSXDRSessionAuthData_v1_003 sessionAuthData_ = new HSPLSXDRSessionAuthData_v1_003();
		public String machineID_;
		public String mac_;
		public String udid_;
		public String telecom_;
		public String deviceModel_;
		public String deviceOS_;
		public int osType_;
		public long autoLogInAuthDataID_;
		public Vector<Byte> autoLogInAuthData_ = new Vector<Byte>();
		public HashMap<String, String> biData_ = new HashMap<String, String>();

		public HSPLSXDRIDPAutoLogInReq_v1_003() { super(79470442); }

		void fields( Fields f ) throws IOException, XDRException
		{
			f.subMessage(sessionAuthData_);
			machineID_ = f.stringField(machineID_);
			mac_ = f.stringField(mac_);
			udid_ = f.stringField(udid_);
			telecom_ = f.stringField(telecom_);
			deviceModel_ = f.stringField(deviceModel_);
			deviceOS_ = f.stringField(deviceOS_);
			osType_ = f.intField(osType_);
			// The long comes before the byte vector, and biData_ still comes last.
			autoLogInAuthDataID_ = f.longField(autoLogInAuthDataID_);
			autoLogInAuthData_ = f.bytesField(autoLogInAuthData_);
			biData_ = f.mapField(biData_);
		}
	}

	public static class HSPLSXDRIDPAutoLogInAns_v1_003 extends Message
	{
		public int retCode_;
		public String retString_;
		public HSPLSXDRMemberInfo_v1_003 memberInfo_ = new HSPLSXDRMemberInfo_v1_003();
		public long nextAutoLogInAuthDataID_;
		public Vector<Byte> nextAutoLogInAuthData_ = new Vector<Byte>();

		public HSPLSXDRIDPAutoLogInAns_v1_003() { super(153172154); }

		void fields( Fields f ) throws IOException, XDRException
		{
			retCode_ = f.intField(retCode_);
			retString_ = f.stringField(retString_);
			// Unlike HSPLSXDRIDPLogInAns_v1_003, no isChangeDefaultMemberNo_ follows the member
			// info here.
			f.subMessage(memberInfo_);
			nextAutoLogInAuthDataID_ = f.longField(nextAutoLogInAuthDataID_);
			nextAutoLogInAuthData_ = f.bytesField(nextAutoLogInAuthData_);
		}
	}

	public static class HSPLSXDRCheckLogInStatusReq_v1_003 extends Message
	{
		public HSPLSXDRCheckLogInStatusReq_v1_003() { super(148671402); }

		/**
		 * Empty body, and unlike most requests here it carries no session data.
		 */
		void fields( Fields f ) {}
	}

	public static class HSPLSXDRCheckLogInStatusAns_v1_003 extends Message
	{
		public int retCode_;
		public String retString_;
		public int logInStatus_;
		public long defaultMemberNo_;
		public String defaultNickname_;
		public String defaultIDPUserID_;
		public int lastLoggedInIDPCode_;
		public String lastLoggedInIDPUserID_;
		public int logInTypeRecommandedByServer_;
		public HSPLSXDRMemberInfo_v1_003 memberInfo_ = new HSPLSXDRMemberInfo_v1_003();

		public HSPLSXDRCheckLogInStatusAns_v1_003() { super(70631562); }

		void fields( Fields f ) throws IOException, XDRException
		{
			retCode_ = f.intField(retCode_);
			retString_ = f.stringField(retString_);
			logInStatus_ = f.intField(logInStatus_);
			defaultMemberNo_ = f.longField(defaultMemberNo_);
			defaultNickname_ = f.stringField(defaultNickname_);
			defaultIDPUserID_ = f.stringField(defaultIDPUserID_);
			lastLoggedInIDPCode_ = f.intField(lastLoggedInIDPCode_);
			lastLoggedInIDPUserID_ = f.stringField(lastLoggedInIDPUserID_);
			logInTypeRecommandedByServer_ = f.intField(logInTypeRecommandedByServer_);
			// Here the member info comes last, after all the status fields, unlike the other
			// answers that nest it right after retString_.
			f.subMessage(memberInfo_);
		}
	}

	public static class HSPLSXDRLogOutReq_v1_003 extends Message
	{
		public HSPLSXDRSessionAuthData_v1_003 sessionAuthData_ = new HSPLSXDRSessionAuthData_v1_003();

		public HSPLSXDRLogOutReq_v1_003() { super(166991338); }

		void fields( Fields f ) throws IOException, XDRException
		{
			f.subMessage(sessionAuthData_);
		}
	}

	public static class HSPLSXDRLogOutAns_v1_003 extends Message
	{
		public int retCode_;
		public long defaultMemberNo_;
		public String defaultNickname_;
		public String defaultIDPUserID_;

		public HSPLSXDRLogOutAns_v1_003() { super(139895306); }

		void fields( Fields f ) throws IOException, XDRException
		{
			// No retString_ follows retCode_, so a reader must not expect one here.
			retCode_ = f.intField(retCode_);
			defaultMemberNo_ = f.longField(defaultMemberNo_);
			defaultNickname_ = f.stringField(defaultNickname_);
			defaultIDPUserID_ = f.stringField(defaultIDPUserID_);
		}
	}

	public static class HSPLSXDRDeleteSessionReq_v1_003 extends Message
	{
		public HSPLSXDRSessionAuthData_v1_003 sessionAuthData_ = new HSPLSXDRSessionAuthData_v1_003();

		public HSPLSXDRDeleteSessionReq_v1_003() { super(94457162); }

		void fields( Fields f ) throws IOException, XDRException
		{
			// The body is only the nested session data, just as in HSPLSXDRLogOutReq_v1_003; the
			// two differ on the wire only by ID.
			f.subMessage(sessionAuthData_);
		}
	}

	public static class HSPLSXDRDeleteSessionAns_v1_003 extends Message
	{
		public int retCode_;
		public String retString_;

		public HSPLSXDRDeleteSessionAns_v1_003() { super(258353850); }

		void fields( Fields f ) throws IOException, XDRException
		{
			retCode_ = f.intField(retCode_);
			retString_ = f.stringField(retString_);
		}
	}

	public static class HSPLSXDRResetDeviceReq_v1_003 extends Message
	{
		public HSPLSXDRSessionAuthData_v1_003 sessionAuthData_ = new HSPLSXDRSessionAuthData_v1_003();
		public String machineID_;
		public String mac_;
		public String udid_;

		public HSPLSXDRResetDeviceReq_v1_003() { super(29095850); }

		void fields( Fields f ) throws IOException, XDRException
		{
			// Session data and the three device strings only, without telecom, model or OS fields.
			f.subMessage(sessionAuthData_);
			machineID_ = f.stringField(machineID_);
			mac_ = f.stringField(mac_);
			udid_ = f.stringField(udid_);
		}
	}

	public static class HSPLSXDRResetDeviceAns_v1_003 extends Message
	{
		public int retCode_;
		public String retString_;

		public HSPLSXDRResetDeviceAns_v1_003() { super(229684986); }

		void fields( Fields f ) throws IOException, XDRException
		{
			retCode_ = f.intField(retCode_);
			retString_ = f.stringField(retString_);
		}
	}

	////////////////////
	// IDP mapping and billing checks
	////////////////////

	public static class HSPLSXDRMapppingDeviceToIdpIdReq_v1_003 extends Message
	{
		public HSPLSXDRSessionAuthData_v1_003 sessionAuthData_ = new HSPLSXDRSessionAuthData_v1_003();
		public String machineID_;
		public String mac_;
		public String udid_;
		public int IDPCode_;
		public String IDPUserID_;
		public String IDPUserNo_;
		public String IDPTicket_;

		public HSPLSXDRMapppingDeviceToIdpIdReq_v1_003() { super(229665498); }

		/**
		 * The same fields as HSPLSXDRMapppingDeviceToIdpIdForBillingReq_v1_003, in the same order.
		 */
		void fields( Fields f ) throws IOException, XDRException
		{
			f.subMessage(sessionAuthData_);
			machineID_ = f.stringField(machineID_);
			mac_ = f.stringField(mac_);
			udid_ = f.stringField(udid_);
			IDPCode_ = f.intField(IDPCode_);
			IDPUserID_ = f.stringField(IDPUserID_);
			IDPUserNo_ = f.stringField(IDPUserNo_);
			IDPTicket_ = f.stringField(IDPTicket_);
		}
	}

	public static class HSPLSXDRMapppingDeviceToIdpIdAns_v1_003 extends Message
	{
		public int retCode_;
		public String retString_;
		public HSPLSXDRMemberInfo_v1_003 memberInfo_ = new HSPLSXDRMemberInfo_v1_003();
		public long nextAutoLogInAuthDataID_;
		public Vector<Byte> nextAutoLogInAuthData_ = new Vector<Byte>();

		public HSPLSXDRMapppingDeviceToIdpIdAns_v1_003() { super(116074474); }

		void fields( Fields f ) throws IOException, XDRException
		{
			retCode_ = f.intField(retCode_);
			retString_ = f.stringField(retString_);
			f.subMessage(memberInfo_);
			nextAutoLogInAuthDataID_ = f.longField(nextAutoLogInAuthDataID_);
			nextAutoLogInAuthData_ = f.bytesField(nextAutoLogInAuthData_);
		}
	}

	/**
	 * Its fields match HSPLSXDRMapppingDeviceToIdpIdReq_v1_003 exactly, so only the message ID
	 * tells the two requests apart.
	 */
	public static class HSPLSXDRMapppingDeviceToIdpIdForBillingReq_v1_003 extends Message
	{
		public HSPLSXDRSessionAuthData_v1_003 sessionAuthData_ = new HSPLSXDRSessionAuthData_v1_003();
		public String machineID_;
		public String mac_;
		public String udid_;
		public int IDPCode_;
		public String IDPUserID_;
		public String IDPUserNo_;
		public String IDPTicket_;

		public HSPLSXDRMapppingDeviceToIdpIdForBillingReq_v1_003() { super(43472778); }

		void fields( Fields f ) throws IOException, XDRException
		{
			f.subMessage(sessionAuthData_);
			machineID_ = f.stringField(machineID_);
			mac_ = f.stringField(mac_);
			udid_ = f.stringField(udid_);
			IDPCode_ = f.intField(IDPCode_);
			IDPUserID_ = f.stringField(IDPUserID_);
			IDPUserNo_ = f.stringField(IDPUserNo_);
			IDPTicket_ = f.stringField(IDPTicket_);
		}
	}

	/**
	 * Its fields match HSPLSXDRMapppingDeviceToIdpIdAns_v1_003 exactly, so only the message ID
	 * tells the two answers apart.
	 */
	public static class HSPLSXDRMapppingDeviceToIdpIdForBillingAns_v1_003 extends Message
	{
		public int retCode_;
		public String retString_;
		public HSPLSXDRMemberInfo_v1_003 memberInfo_ = new HSPLSXDRMemberInfo_v1_003();
		public long nextAutoLogInAuthDataID_;
		public Vector<Byte> nextAutoLogInAuthData_ = new Vector<Byte>();

		public HSPLSXDRMapppingDeviceToIdpIdForBillingAns_v1_003() { super(73147098); }

		void fields( Fields f ) throws IOException, XDRException
		{
			retCode_ = f.intField(retCode_);
			retString_ = f.stringField(retString_);
			f.subMessage(memberInfo_);
			nextAutoLogInAuthDataID_ = f.longField(nextAutoLogInAuthDataID_);
			nextAutoLogInAuthData_ = f.bytesField(nextAutoLogInAuthData_);
		}
	}

	public static class HSPLSXDRCheckIDPTicketForBillingReq_v1_003 extends Message
	{
		public HSPLSXDRSessionAuthData_v1_003 sessionAuthData_ = new HSPLSXDRSessionAuthData_v1_003();
		public int IDPCode_;
		public String IDPUserID_;
		public String IDPUserNo_;
		public String IDPTicket_;

		public HSPLSXDRCheckIDPTicketForBillingReq_v1_003() { super(175251850); }

		void fields( Fields f ) throws IOException, XDRException
		{
			// Like the billing mapping request, but without the machineID_, mac_ and udid_
			// strings.
			f.subMessage(sessionAuthData_);
			IDPCode_ = f.intField(IDPCode_);
			IDPUserID_ = f.stringField(IDPUserID_);
			IDPUserNo_ = f.stringField(IDPUserNo_);
			IDPTicket_ = f.stringField(IDPTicket_);
		}
	}

	public static class HSPLSXDRCheckIDPTicketForBillingAns_v1_003 extends Message
	{
		public int retCode_;
		public String retString_;

		public HSPLSXDRCheckIDPTicketForBillingAns_v1_003() { super(251049178); }

		void fields( Fields f ) throws IOException, XDRException
		{
			retCode_ = f.intField(retCode_);
			retString_ = f.stringField(retString_);
		}
	}

	////////////////////
	// OAuth export and import
	////////////////////

	public static class HSPLSXDRExportByOAuthReq_v1_003 extends Message
	{
		public HSPLSXDRSessionAuthData_v1_003 sessionAuthData_ = new HSPLSXDRSessionAuthData_v1_003();
		public int oAuthProvider_;
		public HSPLSXDROAuthData_v1_003 oAuthData_ = new HSPLSXDROAuthData_v1_003();

		public HSPLSXDRExportByOAuthReq_v1_003() { super(208301962); }

		void fields( Fields f ) throws IOException, XDRException
		{
			f.subMessage(sessionAuthData_);
			oAuthProvider_ = f.intField(oAuthProvider_);
			// The OAuth data is nested after the provider code, with no ID of its own.
			f.subMessage(oAuthData_);
		}
	}

	public static class HSPLSXDRExportByOAuthAns_v1_003 extends Message
	{
		public int retCode_;
		public String retString_;
		public int oAuthProvider_;
		public String oAuthUserNickname_;

		public HSPLSXDRExportByOAuthAns_v1_003() { super(66187290); }

		void fields( Fields f ) throws IOException, XDRException
		{
			retCode_ = f.intField(retCode_);
			retString_ = f.stringField(retString_);
			oAuthProvider_ = f.intField(oAuthProvider_);
			oAuthUserNickname_ = f.stringField(oAuthUserNickname_);
		}
	}

	public static class HSPLSXDRImportByOAuthReq_v1_003 extends Message
	{
		public HSPLSXDRSessionAuthData_v1_003 sessionAuthData_ = new HSPLSXDRSessionAuthData_v1_003();
		public String machineID_;
		public String mac_;
		public String udid_;
		public String telecom_;
		public String deviceModel_;
		public String deviceOS_;
		public int osType_;
		public int oAuthProvider_;
		public HSPLSXDROAuthData_v1_003 oAuthData_ = new HSPLSXDROAuthData_v1_003();

		public HSPLSXDRImportByOAuthReq_v1_003() { super(263928410); }

		void fields( Fields f ) throws IOException, XDRException
		{
			// Device fields come first, as in the login requests, then the provider code, then the
			// nested OAuth data instead of a biData_ map.
			f.subMessage(sessionAuthData_);
			machineID_ = f.stringField(machineID_);
			mac_ = f.stringField(mac_);
			udid_ = f.stringField(udid_);
			telecom_ = f.stringField(telecom_);
			deviceModel_ = f.stringField(deviceModel_);
			deviceOS_ = f.stringField(deviceOS_);
			osType_ = f.intField(osType_);
			oAuthProvider_ = f.intField(oAuthProvider_);
			f.subMessage(oAuthData_);
		}
	}

	public static class HSPLSXDRImportByOAuthAns_v1_003 extends Message
	{
		public int retCode_;
		public String retString_;
		public HSPLSXDRMemberInfo_v1_003 memberInfo_ = new HSPLSXDRMemberInfo_v1_003();
		public int isChangeDefaultMemberNo_;

		public HSPLSXDRImportByOAuthAns_v1_003() { super(38737130); }

		void fields( Fields f ) throws IOException, XDRException
		{
			retCode_ = f.intField(retCode_);
			retString_ = f.stringField(retString_);
			// The same layout as HSPLSXDRDeviceLogInAns_v1_003: retCode_, retString_, member info,
			// then isChangeDefaultMemberNo_.
			f.subMessage(memberInfo_);
			isChangeDefaultMemberNo_ = f.intField(isChangeDefaultMemberNo_);
		}
	}
}
