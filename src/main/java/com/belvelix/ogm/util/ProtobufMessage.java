package com.belvelix.ogm.util;

/**
 * A value written and read in the protobuf wire format. mergeFrom returns a new message holding this
 * message's fields overwritten by those read.
 */
public interface ProtobufMessage {
	void writeTo(ProtobufWriter writer);

	ProtobufMessage mergeFrom(ProtobufReader reader);
}
