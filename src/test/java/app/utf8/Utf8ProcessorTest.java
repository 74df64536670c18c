/*
 * Pins the behaviour of encodeUtf8 and partialStateCheck: the encoder writes only inside its range
 * and returns the next index, and it throws on too little room or an unpaired surrogate. The
 * checker gives 0, -1 or a packed state for a cut sequence.
 */
package app.utf8;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class Utf8ProcessorTest {
  private final Utf8Processor utf8 = new Utf8Processor();

  /**
   * The narrowing cast keeps the low 8 bits, so 0x80 to 0xFF become negative bytes, as UTF-8 bytes
   * are in Java.
   */
  private static byte[] bytes(int... values) {
    byte[] result = new byte[values.length];
    for (int i = 0; i < values.length; i++) {
      result[i] = (byte) values[i];
    }
    return result;
  }

  private int check(byte[] bytes) {
    // Starts from state 0 over the whole array, so no sequence is carried in from earlier input.
    return utf8.partialStateCheck(0, bytes, 0, bytes.length);
  }

  @Test
  public void encodesIntoTheRange() {
    String text = "a\u00e9\u20ac\ud83d\ude00";
    byte[] expected = text.getBytes(StandardCharsets.UTF_8);
    byte[] out = new byte[expected.length + 4];
    // The text takes 1 + 2 + 3 + 4 = 10 bytes; written from offset 2 with 11 bytes of room, it
    // ends at 12, and the spare byte is not needed.
    assertEquals(2 + expected.length, utf8.encodeUtf8(text, out, 2, expected.length + 1));
    assertArrayEquals(expected, Arrays.copyOfRange(out, 2, 2 + expected.length));
    // An exact fit is accepted: 3 ASCII bytes in 3 bytes of room return 3.
    assertEquals(3, utf8.encodeUtf8("abc", out, 0, 3));
  }

  @Test
  public void encodeRejectsTooLittleRoomAndUnpairedSurrogates() {
    // Running out of room throws ArrayIndexOutOfBoundsException, not a result or a partial count.
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> utf8.encodeUtf8("abc", new byte[8], 0, 2));
    // The euro sign needs 3 bytes after the 1 for "a", so 4 bytes do not fit in 3.
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> utf8.encodeUtf8("a\u20ac", new byte[8], 0, 3));
    // Offset 2 plus length 3 passes the end of a 4-byte array, and this also throws.
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> utf8.encodeUtf8("abc", new byte[4], 2, 3));
    Utf8EncodingException atEnd =
        assertThrows(Utf8EncodingException.class, () -> utf8.encodeUtf8("a\ud83d", new byte[8], 0, 8));
    // The index is the lone high surrogate's position, and the length is that of the whole text.
    assertEquals("Unpaired surrogate at index 1 of 2", atEnd.getMessage());
    Utf8EncodingException lowFirst =
        assertThrows(Utf8EncodingException.class, () -> utf8.encodeUtf8("\ude00a", new byte[8], 0, 8));
    // A low surrogate with no high one before it is unpaired at its own index.
    assertEquals("Unpaired surrogate at index 0 of 2", lowFirst.getMessage());
    // a surrogate with too little room is still reported as unpaired
    assertThrows(Utf8EncodingException.class, () -> utf8.encodeUtf8("\ud83da", new byte[8], 0, 2));
  }

  @Test
  public void checksWellFormedAndCutSequences() {
    // A long input of ASCII only must check as well formed.
    assertEquals(0, check("plain ascii text, long enough to skip ahead".getBytes(StandardCharsets.UTF_8)));
    assertEquals(0, check("a\u00e9\u20ac\ud83d\ude00".getBytes(StandardCharsets.UTF_8)));
    byte[] smile = "\ud83d\ude00".getBytes(StandardCharsets.UTF_8);
    // Each cut of the 4-byte sequence, after 1, 2 or 3 bytes, must give a state that is neither
    // well formed nor malformed.
    for (int cut = 1; cut < 4; cut++) {
      int state = utf8.partialStateCheck(0, smile, 0, cut);
      assertTrue(state != 0 && state != -1);
    }
    // A lone two-byte lead after "a" leaves an incomplete sequence, so the result is not 0.
    assertNotEquals(0, check(bytes(0x61, 0xC3)));
    // The state packs the lead in the low byte and the next byte above it, both signed: -30 ^
    // (-126 << 8).
    assertEquals((byte) 0xE2 ^ ((byte) 0x82 << 8), check(bytes(0xE2, 0x82)));
  }

  @Test
  public void checkRejectsMalformedBytesAndBadRanges() {
    // The same value, 2F, could be written in one byte, so this two-byte form is rejected.
    assertEquals(-1, check(bytes(0xC0, 0xAF))); // overlong
    assertEquals(-1, check(bytes(0xE0, 0x80, 0xAF))); // overlong
    assertEquals(-1, check(bytes(0xED, 0xA0, 0x80))); // encoded surrogate
    assertEquals(-1, check(bytes(0xC3, 0x28))); // bad continuation
    assertEquals(-1, check(bytes(0xF5, 0x80, 0x80, 0x80))); // lead above F4
    // A cut sequence is still rejected at once when its lead is above F4.
    assertEquals(-1, check(bytes(0xF8))); // cut, but its lead is above F4
    // 0x28 is 40, above (byte) 0xBF = -65, so it is not a continuation byte even though the
    // sequence is cut.
    assertEquals(-1, check(bytes(0xF0, 0x28))); // cut, with a bad continuation
    // A negative index or a limit past the array's end throws instead of returning -1.
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> utf8.partialStateCheck(0, new byte[4], -1, 2));
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> utf8.partialStateCheck(0, new byte[4], 0, 5));
  }
}
