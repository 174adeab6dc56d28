/*
 * Decodes protobuf fields from a byte buffer, one field at a time. readTag consumes a key varint
 * and stores its wire type, and each typed read checks that stored type before consuming the
 * value, so tag and value reads must alternate. Length-delimited fields are returned as bounded
 * views, and pairs and nested messages are parsed by a new reader over such a view, so they cannot
 * read past their field. The reader's state is the buffer position plus the last wire type.
 */
package com.belvelix.ogm.util;

import android.util.Pair;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads fields in the protobuf wire format. readTag returns the next field number and remembers its
 * wire type; a read of the wrong kind for that wire type, or past the end, throws
 * IllegalStateException.
 */
public final class ProtobufReader {
	private final ByteBuffer buffer;
	/**
	 * Stays -1 until the first readTag, so a typed read before any tag fails in expect.
	 */
	private int wireType = -1;

	public ProtobufReader(byte[] bytes) {
		this(ByteBuffer.wrap(bytes));
	}

	public ProtobufReader(ByteBuffer bytes) {
		// The slice starts at the caller's current position and moves independently of the
		// caller's buffer; little-endian order matches protobuf's fixed64 and fixed32 encoding.
		buffer = bytes.slice().order(ByteOrder.LITTLE_ENDIAN);
	}

	public boolean hasRemaining() {
		return buffer.hasRemaining();
	}

	public int readTag() {
		final long key = readVarint();
		// The low three bits are the wire type and the rest the field number: key 0x0A gives field
		// 1, type 2; key 0x15 gives field 2, type 5.
		wireType = (int) (key & 7);
		return (int) (key >>> 3);
	}

	public long readFixedLong() {
		expect(ProtobufWriter.WIRE_FIXED64, 8);
		return buffer.getLong();
	}

	public float readFixedFloat() {
		expect(ProtobufWriter.WIRE_FIXED32, 4);
		return buffer.getFloat();
	}

	public int readUnsignedInt() {
		expect(ProtobufWriter.WIRE_VARINT, 0);
		// A uint32 above 2147483647 comes back negative after the cast to int.
		return (int) readVarint();
	}

	public int readInt() {
		expect(ProtobufWriter.WIRE_VARINT, 0);
		// The ten-byte sign-extended form of a negative int32 is cut to its low 32 bits here,
		// which restores the original value.
		return (int) readVarint();
	}

	// A view of exactly the field's bytes; the reader moves past them.
	public ByteBuffer readByteBufferView() {
		expect(ProtobufWriter.WIRE_BYTES, 0);
		final long length = readVarint();
		if (length > buffer.remaining()) throw new IllegalStateException("truncated field of " + length + " bytes");
		final ByteBuffer view = buffer.slice();
		view.limit((int) length);
		buffer.position(buffer.position() + (int) length);
		return view;
	}

	public String readUtf8() {
		final ByteBuffer view = readByteBufferView();
		final byte[] bytes = new byte[view.remaining()];
		view.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public Pair<String, String> readUtf8Pair() {
		final ProtobufReader nested = new ProtobufReader(readByteBufferView());
		// A missing field leaves its side of the pair as "".
		String first = "", second = "";
		while (nested.hasRemaining()) {
			switch (nested.readTag()) {
				case 1: first = nested.readUtf8(); break;
				case 2: second = nested.readUtf8(); break;
				// Skips unknown fields using the wire type the nested reader stored at its last
				// readTag.
				default: nested.readAndDiscard();
			}
		}
		return new Pair<>(first, second);
	}

	// Reads a nested message into a copy of the prototype.
	@SuppressWarnings("unchecked")
	public <M extends ProtobufMessage> M readMessage(M prototype) {
		// The unchecked cast holds only when mergeFrom returns an object of the prototype's own
		// class.
		return (M) prototype.mergeFrom(new ProtobufReader(readByteBufferView()));
	}

	// Skips the field whose tag was read last.
	public void readAndDiscard() {
		switch (wireType) {
			case ProtobufWriter.WIRE_VARINT: readVarint(); break;
			case ProtobufWriter.WIRE_FIXED64: skip(8); break;
			case ProtobufWriter.WIRE_BYTES: readByteBufferView(); break;
			case ProtobufWriter.WIRE_FIXED32: skip(4); break;
			default: throw new IllegalStateException("unsupported wire type " + wireType);
		}
	}

	private void expect(int type, int size) {
		if (wireType != type) throw new IllegalStateException("wire type " + wireType + " where " + type + " was expected");
		if (buffer.remaining() < size) throw new IllegalStateException("truncated field");
	}

	private void skip(int size) {
		if (buffer.remaining() < size) throw new IllegalStateException("truncated field");
		buffer.position(buffer.position() + size);
	}

	private long readVarint() {
		long value = 0;
		// Takes at most ten bytes, seven bits each, lowest first, ending at the first byte with
		// the high bit clear: 0xAC 0x02 gives 0x2C plus 2 shifted by 7, which is 44 plus 256, so
		// 300.
		for (int shift = 0; shift < 64; shift += 7) {
			if (!buffer.hasRemaining()) throw new IllegalStateException("truncated varint");
			final byte b = buffer.get();
			value |= (long) (b & 0x7F) << shift;
			if (b >= 0) return value;
		}
		throw new IllegalStateException("malformed varint");
	}
}
