/*
 * Checked exception for a failed network query, with the four standard constructors passing the
 * message and cause to Exception.
 */
package cn.org.garrorel.xxt.utils;

public class NetQueryFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetQueryFailedException() {
		super();
	}

	public NetQueryFailedException(String message) {
		super(message);
	}

	public NetQueryFailedException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public NetQueryFailedException(Throwable cause) {
		super(cause);
	}	
}
