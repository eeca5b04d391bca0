package XDR;

/**
 * Helpers for serialized messages.
 */
public class Utility
{
	/**
	 * Reads the message ID a top-level message starts with: the big-endian int at offset.
	 */
	public static int GetMessageID( byte[] stream, int offset )
	{
		return ((stream[offset] & 0xFF) << 24) | ((stream[offset + 1] & 0xFF) << 16)
			| ((stream[offset + 2] & 0xFF) << 8) | (stream[offset + 3] & 0xFF);
	}
}
