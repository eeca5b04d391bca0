package XDR;

/**
 * Thrown when a message can't be written or read: a wrong message ID, a bad offset, a list element
 * of the wrong type. Not an IOException: callers catch the two apart.
 */
public class XDRException extends Exception
{
	private static final long serialVersionUID = 1L;

	public XDRException( String message )
	{
		super(message);
	}
}
