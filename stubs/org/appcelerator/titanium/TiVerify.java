// Stand-in for the Titanium runtime, which no registry serves. On a device this decodes the
// slice; the stand-in decodes nothing and hands back the bytes of the slice as they are.
package org.appcelerator.titanium;

import java.util.Arrays;

public class TiVerify {
	public static byte[] filterDataInRange(byte[] data, int offset, int length) {
		return Arrays.copyOfRange(data, offset, offset + length);
	}
}
