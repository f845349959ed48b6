/*
 * Checks ObjectSerializer against protobuf bytes worked out by hand. The encoder registered for
 * Point writes its tag as field 1 and the constant 5 as field 2, and both toByteArray and writeTo
 * must give the same bytes. The second test shows two rules: a field value of a type with no
 * encoder fails with an EncodingException naming that type, and registering again for the same
 * class replaces the earlier encoder, even one of the other encoder kind.
 */
package codec.serial;

import static org.junit.Assert.*;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class ObjectSerializerTest {
    static class Point {
        final Object tag;
        Point(Object tag) { this.tag = tag; }
    }

    private static FieldDescriptor field(String name, int tag) {
        return FieldDescriptor.builder(name).withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }

    private static final ObjectEncoder<Point> ENCODER = (p, ctx) -> ctx.add(field("name", 1), p.tag).add(field("x", 2), 5);

    @Test
    public void writesProtobufThroughRegisteredEncoders() throws Exception {
        ObjectSerializer s = ObjectSerializer.builder().applyModule(c -> c.registerEncoder(Point.class, ENCODER)).build();
        // 0x0a is field 1 with length-delimited wire type (1<<3|2), followed by length 2 and the
        // two characters. 0x10 is field 2 as a varint (2<<3|0), followed by the value 5.
        byte[] expected = {0x0a, 2, 'a', 'b', 0x10, 5};
        assertArrayEquals(expected, s.toByteArray(new Point("ab")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        s.writeTo(new Point("ab"), out);
        assertArrayEquals(expected, out.toByteArray());
    }

    @Test
    public void unregisteredTypeFailsAndReRegistrationReplacesEncoder() {
        ObjectSerializer s = ObjectSerializer.builder().applyModule(c -> c.registerEncoder(Point.class, ENCODER)).build();
        // Point's tag here is a plain Object, which has no registered encoder, so encoding that
        // field fails.
        EncodingException e = assertThrows(EncodingException.class, () -> s.toByteArray(new Point(new Object())));
        assertEquals("Couldn't find encoder for type java.lang.Object", e.getMessage());

        ObjectSerializer replaced = ObjectSerializer.builder().applyModule(c -> c.registerEncoder(Point.class, ENCODER)
                .registerEncoder(Point.class, (ValueEncoder<Point>) (p, ctx) -> ctx.add("v"))
                .registerEncoder(Point.class, (ObjectEncoder<Point>) (p, ctx) -> ctx.add(field("x", 3), 1))).build();
        // Only the last ObjectEncoder takes effect: field 3 as a varint gives the key byte 3<<3 =
        // 0x18, followed by the value 1.
        assertArrayEquals(new byte[] {0x18, 1}, replaced.toByteArray(new Point("ab")));
    }
}
