package codec.serial;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import proto.ProtobufWriter;

/**
 * Encodes objects with the encoders registered for their types.
 */
public class ObjectSerializer {
    private final Map encoders;
    private final Map valueEncoders;
    private final ObjectEncoder fallbackEncoder;

    /**
     * Builder.build() passes copies of its maps, so encoders registered on the builder afterwards
     * don't reach this instance.
     */
    ObjectSerializer(Map encoders, Map valueEncoders, ObjectEncoder fallbackEncoder) {
        this.encoders = encoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Constructs a new {@link ObjectSerializer.Builder}.
     * @return The builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Writes a given object to the given output stream.
     * @param obj The object to write.
     * @param stream The output stream.
     * @throws IOException In case of failure.
     */
    public void writeTo(Object obj, OutputStream stream) throws IOException {
        ProtobufWriter writer = new ProtobufWriter(stream, encoders, valueEncoders, fallbackEncoder);
        writer.encode(obj);
    }

    /**
     * Writes a given object to a byte array.
     * @param obj The object to write.
     * @return A byte array.
     */
    public byte[] toByteArray(Object obj) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // On IOException the bytes written before the failure are still returned and nothing is
        // thrown.
        try {
            writeTo(obj, stream);
        } catch (IOException ignored) {
        }
        return stream.toByteArray();
    }

    public static final class Builder implements EncoderConfig {
        /**
         * Default fallback: throws for any object whose type has no registered encoder.
         */
        private static final ObjectEncoder defaultEncoder = (value, writer) -> rejectUnknownType(value, (ObjectEncoderContext) writer);
        private final Map encoders = new HashMap<>();
        private final Map valueEncoders = new HashMap<>();
        private ObjectEncoder fallbackEncoder = defaultEncoder;

        /**
         * Returns the finalized, constructed {@link ObjectSerializer}.
         *
         * @return An object serializer.
         */
        public ObjectSerializer build() {
            return new ObjectSerializer(new HashMap(encoders), new HashMap(valueEncoders), this.fallbackEncoder);
        }

        // rejects unknown types in the event that no fallback encoder is present
        private static void rejectUnknownType(Object obj, ObjectEncoderContext writer) {
            // getCanonicalName() is null for anonymous and local classes, so the message then ends
            // in "null".
            throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }

        public Builder applyModule(Configurator module) {
            // The module registers its encoders by calling back into this builder.
            module.configure(this);
            return this;
        }

        @Override
        public Builder registerEncoder(Class type, ObjectEncoder encoder) {
            // Registering a type again replaces its encoder. A value encoder of that type is dropped
            // so only the new registration serves it.
            encoders.put(type, encoder);
            valueEncoders.remove(type);
            return this;
        }

        @Override
        public Builder registerEncoder(Class type, ValueEncoder encoder) {
            valueEncoders.put(type, encoder);
            encoders.remove(type);
            return this;
        }
    }
}
