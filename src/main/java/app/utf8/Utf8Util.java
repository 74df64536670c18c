/*
 * Packs the one to three bytes of a cut UTF-8 sequence into a state, comparing them as signed
 * bytes to spot bad leads and continuations.
 */
package app.utf8;

/**
 * The state of a multi-byte sequence cut at the end of a range: -1 where the bytes seen are already
 * malformed, else those bytes packed into one int, the lead in the low byte.
 */
final class Utf8Util {

  private static final int MALFORMED = -1;

  private Utf8Util() {}

  /** A lead above F4 starts no valid sequence. */
  static int partialByte1(int lead) {
    // (byte) 0xF4 is -12, so a lead of F8 (-8) is malformed, while E2 (-30) passes.
    return lead > (byte) 0xF4 ? MALFORMED : lead;
  }

  /** A following byte above BF (signed) is not a continuation byte. */
  static int partialByte2(int lead, int b2) {
    return (lead > (byte) 0xF4 || b2 > (byte) 0xBF) ? MALFORMED : lead ^ (b2 << 8);
  }

  static int partialByte3(int lead, int b2, int b3) {
    return (lead > (byte) 0xF4 || b2 > (byte) 0xBF || b3 > (byte) 0xBF)
        ? MALFORMED
        : lead ^ (b2 << 8) ^ (b3 << 16);
  }
}
