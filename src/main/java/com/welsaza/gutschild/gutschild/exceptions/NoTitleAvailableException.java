package com.welsaza.gutschild.gutschild.exceptions;

/**
 * An exception that signals that no title is given that should be available.
 */
public class NoTitleAvailableException extends Exception
{
	/**
	 * Fixed serialization id. Changing it breaks deserialization of instances written with the old
	 * id.
	 */
	private static final long serialVersionUID = -7939798850811289624L;

	public NoTitleAvailableException()
    {
        super();
    }

    public NoTitleAvailableException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public NoTitleAvailableException(String detailMessage)
    {
        super(detailMessage);
    }

    public NoTitleAvailableException(Throwable throwable)
    {
        super(throwable);
    }
}
