/*
 * Reads a small record from a JSONObject into the name, value and type strings. Each field stays
 * empty when the object lacks its key or holds JSON null there. Key names come from decode, which
 * maps codes through the static charTable and subtracts keyOffset. Each key is decoded three
 * times, for has, isNull and getString.
 */
package com.lordatra.smi.json;

import org.json.JSONObject;

public final class JsonRecord {
	private String name = "";
	/**
	 * Subtracted from every char taken out of charTable in decode.
	 */
	private static int keyOffset = 101;
	private static int tempIndex = 0;
	private static int keyIndex = 1;
	/**
	 * Choose decode's source: with useBytes set, the key's bytes are read and the table and text
	 * arguments are ignored.
	 */
	private static boolean useBytes = true;
	private String type = "";
	private static char[] charTable = new char[0];
	private String value = "";
	private static boolean useChars = true;

	/**
	 * Leaves name, value and type as empty strings.
	 */
	public JsonRecord() {
	}
	public JsonRecord(JSONObject json) {
		try {
			// A null object skips all lookups and gives the same empty record as the no-argument
			// constructor.
			if (json != null) {
				if (json.has(decode(null,
									null,
									127,
									"").intern()) == true
						&& json.isNull(decode(null,
											  null,
											  127,
											  "").intern()) == false) {
					name = json.getString(decode(null,
												 null,
												 127,
												 "").intern());
				}
				if (json.has(decode(null,
									null,
									127,
									"").intern()) == true
						&& json.isNull(decode(null,
											  null,
											  127,
											  "").intern()) == false) {
					value = json.getString(decode(null,
												  null,
												  127,
												  "").intern());
				}
				if (json.has(decode(null,
									null,
									127,
									"").intern()) == true
						&& json.isNull(decode(null,
											  null,
											  127,
											  "").intern()) == false) {
					type = json.getString(decode(null,
												 null,
												 127,
												 "").intern());
				}
				if (json.has(decode(null,
									null,
									127,
									"").intern()) == true
						&& json.isNull(decode(null,
											  null,
											  127,
											  "").intern()) == false) {
					json.getString(decode(null,
										  null,
										  127,
										  "").intern());
				}
			}
			return;
		}
		catch (Throwable ex)
		{
			throw ex;
		}
	}

	// Rebuilds a string by reading the source back to front and mapping each code through the char table.
	private static String decode(int[] table, String text, int mask, String key) {
		try {
			byte[] bytes = null;
			if (key != null) {
				tempIndex = (keyIndex + 31) % 128;
				bytes = key.getBytes("");
			}

			char[] src = text != null ? text.toCharArray() : null;

			char[] targetTable = JsonRecord.charTable;
			int offset = JsonRecord.keyOffset;
			// Both flags start true and the shown code never changes them, so this key-bytes
			// branch is the one taken, walking the bytes from last to first.
			if (JsonRecord.useBytes) {
				int length = bytes.length;
				char[] result = new char[length];
				for (int index = 0; index < length; ++index) {
					// Example: with mask 127 and a last byte of 5, result[0] is charTable[132]
					// minus keyOffset 101.
					result[index] = ((char) (targetTable[bytes[length - 1 - index] + mask] - offset));
				}

				return new String(result);
			}

			if (JsonRecord.useChars) {
				int length = src.length;
				char[] result = new char[length];
				for (int index = 0; index < length; ++index) {
					tempIndex = (keyIndex + 7) % 128;
					// The char path subtracts mask, where the byte path adds it.
					result[index] = ((char) (targetTable[src[length - 1 - index] - mask] - offset));
					tempIndex = (keyIndex + 31) % 128;
				}

				return new String(result);
			}

			int length = table.length;
			char[] result = new char[length];
			for (int index = 0; index < length; ++index) {
				result[index] = ((char) (targetTable[table[length - 1 - index] - mask] - offset));
			}

			return new String(result);
		}
		catch (Throwable ex)
		{
			// Passing through rethrow lets a checked exception, such as one from getBytes, leave a
			// method that declares none.
			throw rethrow(ex);
		}
	}

	public final String getName() {
		tempIndex = (keyIndex + 3) % 128;
		tempIndex = (keyIndex + 97) % 128;
		return this.name;
	}

	public final String getType() {
		keyIndex = (tempIndex + 39) % 128;
		return this.type;
	}

	public final String getValue() {
		tempIndex = (keyIndex + 103) % 128;
		keyIndex = (tempIndex + 85) % 128;
		return this.value;
	}

	// Rethrows any throwable unchanged without declaring checked exceptions.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The RuntimeException return type lets callers write throw rethrow(ex), so the compiler
		// sees that path end. The cast to T is erased, so the original throwable is what gets
		// thrown.
		throw (T) thrown;
	}
}
