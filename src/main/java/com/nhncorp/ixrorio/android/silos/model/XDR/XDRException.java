package com.nhncorp.ixrorio.android.silos.model.XDR;

/**
 * Thrown when a login message can't be written or read (a wrong message ID, a bad offset) or no
 * answer came. Not an IOException: callers catch the two apart.
 */
public class XDRException extends Exception
{
	private static final long serialVersionUID = 1L;

	public XDRException( String message )
	{
		super(message);
	}
}
