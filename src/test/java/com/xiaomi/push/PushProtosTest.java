/*
 * Checks PushProtos.EventRecord against the protobuf wire format: a record round-trips through
 * toByteArray and parseFrom with its size computed ahead, fields are encoded as tag then value,
 * unknown fields are skipped on parse, and a truncated length-delimited field is rejected.
 */
package com.xiaomi.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PushProtosTest {
    @Test
    public void anEventRecordSurvivesTheWireAndHasTheComputedSize() {
        PushProtos.EventRecord record = new PushProtos.EventRecord()
                .setName("abc").setStartTime(1700000000000L).setEnabled(true).setCount(300);
        byte[] bytes = record.toByteArray();
        // The computed size must equal the number of bytes actually written.
        assertEquals(record.getSerializedSize(), bytes.length);
        PushProtos.EventRecord back = PushProtos.EventRecord.parseFrom(bytes);
        assertEquals("abc", back.getName());
        assertEquals(1700000000000L, back.getStartTime());
        assertTrue(back.getEnabled());
        assertEquals(300, back.getCount());
        // Fields never set are reported absent after parsing, not present with default values.
        assertFalse(back.hasLabel());
        assertFalse(back.hasEndTime());
    }

    @Test
    public void fieldsAreWrittenAsProtobufTagsAndValues() {
        // name "abc" is tag 10, length 3, the bytes; count 300 is tag 48 and varint ac 02
        byte[] bytes = new PushProtos.EventRecord().setName("abc").setCount(300).toByteArray();
        // 300 is binary 1_0010_1100: the low seven bits 0x2c with the continuation bit set give
        // 0xac, and the rest, 300 >> 7 = 2, gives 0x02.
        assertArrayEquals(new byte[]{10, 3, 'a', 'b', 'c', 48, (byte) 0xac, 0x02}, bytes);
    }

    @Test
    public void aNegativeInt32TakesTenBytes() {
        // -1 as an int32 is sign-extended to 64 bits, so its varint takes ten bytes; with the one
        // tag byte the record is 11 bytes.
        assertEquals(11, new PushProtos.EventRecord().setCount(-1).toByteArray().length);
    }

    @Test
    public void unknownFieldsAreSkipped() {
        // field 15 (varint 99) and field 14 (bytes "zz") come before the name
        byte[] bytes = {120, 99, 114, 2, 'z', 'z', 10, 1, 'q'};
        // Both unknown fields are skipped by their wire type, so parsing reaches the name field at
        // the end.
        assertEquals("q", PushProtos.EventRecord.parseFrom(bytes).getName());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aCutOffStringIsRefused() {
        // Tag 10 announces a 5-byte string but only one byte follows, so parseFrom must throw
        // instead of reading past the array.
        PushProtos.EventRecord.parseFrom(new byte[]{10, 5, 'a'});
    }
}
