package app.utf8;

/**
 * Encodes text to UTF-8 and checks bytes for well-formed UTF-8.
 */
abstract class Utf8ProcessorBase {

  /**
   * Encodes {@code in} into {@code out[offset, offset + length)} and returns the index after the
   * last byte written.
   */
  abstract int encodeUtf8(CharSequence in, byte[] out, int offset, int length);

  /**
   * Returns 0 where {@code bytes[index, limit)} is well formed, -1 where it is malformed, else the
   * state of the incomplete sequence at its end.
   */
  abstract int partialStateCheck(int state, byte[] bytes, int index, int limit);
}
