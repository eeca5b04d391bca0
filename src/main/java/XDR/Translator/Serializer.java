/*
 * Static helpers that message classes call one field at a time: each Get...Length sizes a field,
 * each Save writes it to a DataOutputStream or a ByteBuffer, and each Load reads it back from
 * either. Encoding and decoding both go through CharsetName, so a null or empty charset means
 * UTF-8 on both sides. The message helpers set the sub-message flag and then hand off to the
 * message's own GetLength, Save or Load. A length, a save and a load of one message therefore all
 * see the same flag.
 */
package XDR.Translator;

import XDR.IMessage;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Writes and reads the fields of messages, big-endian, the same bytes to a stream and to a buffer.
 * int 4 bytes, long 8, double 8, boolean and byte 1. A string is its byte count as an int, then
 * its bytes in the charset named by the second argument ("" for UTF-8); null is written as "".
 * A sub-message is written inline, without its ID (its sub-message flag is set).
 * Each Get...Length gives the bytes the matching Save writes.
 */
public class Serializer
{
	public static int GetIntLength( int value ) { return 4; }
	public static int GetLongLength( long value ) { return 8; }
	public static int GetBooleanLength( boolean value ) { return 1; }
	public static int GetByteLength( byte value ) { return 1; }
	public static int GetDoubleLength( double value ) { return 8; }

	/**
	 * Counts encoded bytes, not characters, by encoding the string once. "abc" in UTF-8 gives 4 +
	 * 3 = 7. A null string gives 4, which matches the empty prefix SaveString writes.
	 */
	public static int GetStringLength( String value, String charset ) throws XDRException
	{
		return 4 + GetBytes(value, charset).length;
	}

	/**
	 * The flag is set before GetLength so the size matches what SaveMessage writes. The flag is
	 * left true on the caller's message afterwards.
	 */
	public static int GetMessageLength( IMessage message ) throws XDRException
	{
		message.SetSubMessageFlag(true);
		return message.GetLength();
	}

	public static void SaveInt( DataOutputStream stream, int value ) throws IOException { stream.writeInt(value); }
	public static void SaveLong( DataOutputStream stream, long value ) throws IOException { stream.writeLong(value); }
	public static void SaveBoolean( DataOutputStream stream, boolean value ) throws IOException { stream.writeBoolean(value); }
	public static void SaveByte( DataOutputStream stream, byte value ) throws IOException { stream.writeByte(value); }
	public static void SaveDouble( DataOutputStream stream, double value ) throws IOException { stream.writeDouble(value); }

	/**
	 * The int prefix is the byte count, not the character count, so LoadString knows exactly how
	 * many bytes to read back.
	 */
	public static void SaveString( DataOutputStream stream, String value, String charset ) throws IOException, XDRException
	{
		byte[] bytes = GetBytes(value, charset);
		stream.writeInt(bytes.length);
		stream.write(bytes);
	}

	public static void SaveMessage( DataOutputStream stream, IMessage message ) throws IOException, XDRException
	{
		message.SetSubMessageFlag(true);
		message.Save(stream);
	}

	/**
	 * ByteBuffer writes use the buffer's byte order, which is big-endian unless the caller changed
	 * it. A put with too little room left throws BufferOverflowException.
	 */
	public static void SaveInt( ByteBuffer buffer, int value ) { buffer.putInt(value); }
	public static void SaveLong( ByteBuffer buffer, long value ) { buffer.putLong(value); }
	/**
	 * Writes 1 or 0, the same byte DataOutputStream.writeBoolean writes, so both paths give the
	 * same bytes.
	 */
	public static void SaveBoolean( ByteBuffer buffer, boolean value ) { buffer.put((byte)(value ? 1 : 0)); }
	public static void SaveByte( ByteBuffer buffer, byte value ) { buffer.put(value); }
	public static void SaveDouble( ByteBuffer buffer, double value ) { buffer.putDouble(value); }

	public static void SaveString( ByteBuffer buffer, String value, String charset ) throws XDRException
	{
		byte[] bytes = GetBytes(value, charset);
		buffer.putInt(bytes.length);
		buffer.put(bytes);
	}

	/**
	 * Save() builds the whole message as an array first, then copies it in. The buffer needs at
	 * least GetMessageLength bytes remaining.
	 */
	public static void SaveMessage( ByteBuffer buffer, IMessage message ) throws IOException, XDRException
	{
		message.SetSubMessageFlag(true);
		buffer.put(message.Save());
	}

	public static int LoadInt( DataInputStream stream ) throws IOException { return stream.readInt(); }
	public static long LoadLong( DataInputStream stream ) throws IOException { return stream.readLong(); }
	public static boolean LoadBoolean( DataInputStream stream ) throws IOException { return stream.readBoolean(); }
	public static byte LoadByte( DataInputStream stream ) throws IOException { return stream.readByte(); }
	public static double LoadDouble( DataInputStream stream ) throws IOException { return stream.readDouble(); }

	/**
	 * readFully blocks until all the counted bytes arrive, or throws EOFException if the stream
	 * ends first. A negative count read from the stream fails when the array is allocated.
	 */
	public static String LoadString( DataInputStream stream, String charset ) throws IOException, XDRException
	{
		byte[] bytes = new byte[stream.readInt()];
		stream.readFully(bytes);
		return NewString(bytes, charset);
	}

	public static void LoadMessage( DataInputStream stream, IMessage message ) throws IOException, XDRException
	{
		message.SetSubMessageFlag(true);
		message.Load(stream);
	}

	public static int LoadInt( ByteBuffer buffer ) { return buffer.getInt(); }
	public static long LoadLong( ByteBuffer buffer ) { return buffer.getLong(); }
	/**
	 * Any nonzero byte reads as true, as with DataInputStream.readBoolean.
	 */
	public static boolean LoadBoolean( ByteBuffer buffer ) { return buffer.get() != 0; }
	public static byte LoadByte( ByteBuffer buffer ) { return buffer.get(); }
	public static double LoadDouble( ByteBuffer buffer ) { return buffer.getDouble(); }

	/**
	 * get(bytes) throws BufferUnderflowException when fewer bytes than the prefix says are left.
	 */
	public static String LoadString( ByteBuffer buffer, String charset ) throws XDRException
	{
		byte[] bytes = new byte[buffer.getInt()];
		buffer.get(bytes);
		return NewString(bytes, charset);
	}

	/**
	 * The message reads from the buffer's array at the current position; the position then moves
	 * on by the bytes its Load consumed.
	 */
	public static void LoadMessage( ByteBuffer buffer, IMessage message ) throws IOException, XDRException
	{
		// array() needs a buffer backed by an accessible array; a direct or read-only buffer
		// throws here.
		message.SetSubMessageFlag(true);
		// arrayOffset is added so a sliced buffer reads from the right place. With offset 0 and
		// position 12, Load starts at index 12; if it returns 20, the position becomes 32.
		int consumed = message.Load(buffer.array(), buffer.arrayOffset() + buffer.position());
		buffer.position(buffer.position() + consumed);
	}

	/**
	 * Both directions share this default, so a null or empty charset round-trips as UTF-8.
	 */
	private static String CharsetName( String charset )
	{
		return (charset == null || charset.length() == 0) ? "UTF-8" : charset;
	}

	private static byte[] GetBytes( String value, String charset ) throws XDRException
	{
		try {
			return value == null ? new byte[0] : value.getBytes(CharsetName(charset));
		} catch (UnsupportedEncodingException e) {
			// The checked encoding exception becomes an XDRException, so a bad charset name is
			// reported like any other message error.
			throw new XDRException("Serializer - Unsupported charset " + charset);
		}
	}

	private static String NewString( byte[] bytes, String charset ) throws XDRException
	{
		try {
			return new String(bytes, CharsetName(charset));
		} catch (UnsupportedEncodingException e) {
			throw new XDRException("Serializer - Unsupported charset " + charset);
		}
	}
}
