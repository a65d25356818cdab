/*
 * Contract for values written to and read back from a ByteBuffer, also exposing a hex key, size,
 * BigInteger bits and raw bytes.
 */
package org.bradetix.vrfblk.utils;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public interface IStorable {
	void toBytes(ByteBuffer buffer);

	void fromBytes(ByteBuffer buffer);
	
	public String getHexKey();
	
	long calcSize();

	BigInteger getBits();
	
	byte[] getData();
}
