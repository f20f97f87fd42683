/*
 * Turns a Serializable object graph into a single-line Base64 string and back. obj2Str writes the
 * graph with ObjectOutputStream and encodes it with NO_WRAP; str2Obj decodes with the same flag
 * and reads the graph back. Every failure on the way back reaches the caller as IOException.
 */
package com.brameria.intelligentCommunity.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 对象与字符串互转（对象序列化后用 Base64 编码），用于存入 SharedPreferences
 */
public class SerializableUtil {

	public static String list2String(List<?> list) throws IOException {
		return obj2Str(list);
	}

	public static String obj2Str(Object obj) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		// Closing flushes the object stream's buffer into bos; taking the bytes before this could
		// lose the tail.
		oos.close();
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	/** 空字符串得到 null */
	public static Object str2Obj(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return null;
		}
		byte[] bytes;
		try {
			bytes = Base64.decode(str, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			// Invalid Base64 is rethrown as IOException so callers handle one exception type.
			throw new IOException(e);
		}
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return ois.readObject();
		} catch (ClassNotFoundException e) {
			// A stored class that this app cannot load also becomes an IOException.
			throw new IOException(e);
		} finally {
			ois.close();
		}
	}
}
