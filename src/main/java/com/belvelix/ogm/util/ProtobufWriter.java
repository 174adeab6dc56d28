package com.belvelix.ogm.util;

import android.util.Pair;

import com.google.common.base.Strings;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes fields in the protobuf wire format into a growing buffer. Every write returns this writer,
 * so fields can be chained; toByteArray gives the bytes written so far.
 */
public final class ProtobufWriter {
	static final int WIRE_VARINT = 0, WIRE_FIXED64 = 1, WIRE_BYTES = 2, WIRE_FIXED32 = 5;

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public byte[] toByteArray() {
		return out.toByteArray();
	}

	public ProtobufWriter writeFixedLong(int field, long value) {
		writeTag(field, WIRE_FIXED64);
		writeLittleEndian(value, 8);
		return this;
	}

	public ProtobufWriter writeFixedFloat(int field, float value) {
		writeTag(field, WIRE_FIXED32);
		writeLittleEndian(Float.floatToIntBits(value), 4);
		return this;
	}

	public ProtobufWriter writeUnsignedInt(int field, int value) {
		writeTag(field, WIRE_VARINT);
		writeVarint(Integer.toUnsignedLong(value));
		return this;
	}

	// int32: negative values are sign-extended to ten bytes, as protobuf does.
	public ProtobufWriter writeInt(int field, int value) {
		writeTag(field, WIRE_VARINT);
		writeVarint(value);
		return this;
	}

	public ProtobufWriter writeByteArray(int field, byte[] value) {
		writeTag(field, WIRE_BYTES);
		writeVarint(value.length);
		out.write(value, 0, value.length);
		return this;
	}

	// A null string is written as "".
	public ProtobufWriter writeUtf8(int field, String value) {
		return writeByteArray(field, Strings.nullToEmpty(value).getBytes(StandardCharsets.UTF_8));
	}

	public ProtobufWriter writeMessage(int field, ProtobufMessage message) {
		final ProtobufWriter nested = new ProtobufWriter();
		message.writeTo(nested);
		return writeByteArray(field, nested.toByteArray());
	}

	// A pair is a nested message with the first string as field 1 and the second as field 2.
	public ProtobufWriter writeUtf8Pair(int field, Pair<String, String> pair) {
		return writeByteArray(field, new ProtobufWriter().writeUtf8(1, pair.first).writeUtf8(2, pair.second).toByteArray());
	}

	private void writeTag(int field, int wireType) {
		writeVarint((long) field << 3 | wireType);
	}

	private void writeVarint(long value) {
		while ((value & ~0x7FL) != 0) {
			out.write((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		out.write((int) value);
	}

	private void writeLittleEndian(long value, int size) {
		for (int i = 0; i < size; ++i) out.write((int) (value >>> (8 * i)) & 0xFF);
	}
}
