package com.welsaza.gutschild.gutschild.exceptions;

/**
 * An exception that signals that no properties are given that should be available.
 */
public class NoPropertiesAvailableException extends Exception
{
	/**
	 * Fixed serialization id. Changing it makes instances serialized under the old id fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -1218910112471331991L;

	public NoPropertiesAvailableException()
    {
        super();
    }

    public NoPropertiesAvailableException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public NoPropertiesAvailableException(String detailMessage)
    {
        super(detailMessage);
    }

    public NoPropertiesAvailableException(Throwable throwable)
    {
        super(throwable);
    }
}
