// Stand-in for the outside kobjects library, written for this project (no registry serves it).
// Used by xxt/utils/UserUtils to store the current user; delegates to java.util.Base64.
package org.kobjects.base64;

public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
