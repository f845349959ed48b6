// Stand-in for firebase-encoders-proto's protobuf writer, whose class is not public: it hands the
// encoders on to the public ProtobufEncoder, which writes the object.
package proto;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public final class ProtobufWriter {
    private final OutputStream stream;
    private final ProtobufEncoder encoder;

    public ProtobufWriter(OutputStream stream, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder) {
        this.stream = stream;
        ProtobufEncoder.Builder builder = ProtobufEncoder.builder();
        for (Object entry : objectEncoders.entrySet()) {
            builder.registerEncoder((Class) ((Map.Entry) entry).getKey(), (ObjectEncoder) ((Map.Entry) entry).getValue());
        }
        for (Object entry : valueEncoders.entrySet()) {
            builder.registerEncoder((Class) ((Map.Entry) entry).getKey(), (ValueEncoder) ((Map.Entry) entry).getValue());
        }
        this.encoder = builder.registerFallbackEncoder(fallbackEncoder).build();
    }

    public void encode(Object obj) throws IOException {
        encoder.encode(obj, stream);
    }
}
