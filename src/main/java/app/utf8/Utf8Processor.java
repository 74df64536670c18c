package app.utf8;

final class Utf8Processor extends Utf8ProcessorBase {

  /**
   * Encodes an input character sequence ( <code>in</code>) to UTF-8 in the target array ( <code>
   * out</code>), writing at most {@code length} bytes starting at {@code offset}.
   *
   * @param in the input character sequence to encode
   * @param out the target buffer to receive the encoded string
   * @param offset the starting offset in the target buffer
   * @param length the number of bytes available in the target buffer
   * @return the index of the byte within the target buffer that follows the last written byte.
   * @throws ArrayIndexOutOfBoundsException if the encoded string does not fit into the target range.
   */
  @Override
  final int encodeUtf8(CharSequence in, byte[] out, int offset, int length) {
    long outIx = offset;
    final long outLim = outIx + length;
    final int inLen = in.length();
    // Each char needs at least one byte, so more chars than length cannot fit. The range check is
    // written as a subtraction so offset + length cannot overflow.
    if (inLen > length || out.length - length < offset) {
      // Not even enough room for an ASCII-encoded string.
      throw new ArrayIndexOutOfBoundsException(
          "Failed writing " + in.charAt(inLen - 1) + " at index " + (offset + length));
    }

    int inIx = 0;
    // This ASCII fast path needs no room check, because inLen <= length was proven above.
    for (char c; inIx < inLen && (c = in.charAt(inIx)) < 0x80; ++inIx) {
      UnsafeMemory.putByte(out, outIx++, (byte) c);
    }
    // The whole input was ASCII, so exactly inLen bytes were written.
    if (inIx == inLen) {
      // We're done, it was ASCII encoded.
      return (int) outIx;
    }

    for (char c; inIx < inLen; ++inIx) {
      c = in.charAt(inIx);
      // After the fast path, every branch checks room against outLim before it writes.
      if (c < 0x80 && outIx < outLim) {
        UnsafeMemory.putByte(out, outIx++, (byte) c);
      } else if (c < 0x800 && outIx <= outLim - 2L) { // 11 bits, two UTF-8 bytes
        // (0xF << 6) narrows to the lead 0xC0. For example, c = 0xE9 gives 0xC3 0xA9.
        UnsafeMemory.putByte(out, outIx++, (byte) ((0xF << 6) | (c >>> 6)));
        UnsafeMemory.putByte(out, outIx++, (byte) (0x80 | (0x3F & c)));
      } else if ((c < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c)
          && outIx <= outLim - 3L) {
        // Maximum single-char code point is 0xFFFF, 16 bits, three UTF-8 bytes
        UnsafeMemory.putByte(out, outIx++, (byte) ((0xF << 5) | (c >>> 12)));
        // The lead byte above narrows to 0xE0 | (c >>> 12). For example, U+20AC gives E2 82 AC.
        UnsafeMemory.putByte(out, outIx++, (byte) (0x80 | (0x3F & (c >>> 6))));
        UnsafeMemory.putByte(out, outIx++, (byte) (0x80 | (0x3F & c)));
      } else if (outIx <= outLim - 4L) {
        // Minimum code point represented by a surrogate pair is 0x10000, 17 bits,
        // four UTF-8 bytes
        final char low;
        // This fails at the end of the text, if c is a low surrogate or if the next char is not a
        // low surrogate.
        if (inIx + 1 == inLen || !Character.isSurrogatePair(c, (low = in.charAt(inIx + 1)))) {
          throw new Utf8EncodingException(inIx, inLen);
        }
        // For example, U+1F600 (D83D DE00) gives F0 9F 98 80.
        int codePoint = Character.toCodePoint(c, low);
        UnsafeMemory.putByte(out, outIx++, (byte) ((0xF << 4) | (codePoint >>> 18)));
        UnsafeMemory.putByte(out, outIx++, (byte) (0x80 | (0x3F & (codePoint >>> 12))));
        UnsafeMemory.putByte(out, outIx++, (byte) (0x80 | (0x3F & (codePoint >>> 6))));
        UnsafeMemory.putByte(out, outIx++, (byte) (0x80 | (0x3F & codePoint)));
        // Skips the low surrogate that was consumed with c.
        ++inIx;
      } else {
        // If we are surrogates and we're not a surrogate pair, always throw a
        // Utf8EncodingException instead of an ArrayIndexOutOfBoundsException.
        if ((Character.MIN_SURROGATE <= c && c <= Character.MAX_SURROGATE)
            && (inIx + 1 == inLen || !Character.isSurrogatePair(c, in.charAt(inIx + 1)))) {
          throw new Utf8EncodingException(inIx, inLen);
        }
        // This is reached only when a valid char has no room left.
        throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + outIx);
      }
    }

    // outIx is an absolute index into out, not a count of bytes written.
    return (int) outIx;
  }

  /**
   * Checks whether {@code bytes[index, limit)} holds well-formed UTF-8.
   *
   * <p>Returns 0 if the range is complete and well formed, -1 if it is malformed, or the state of
   * an incomplete multi-byte sequence at the end of the range. The incoming {@code state} is not
   * used.
   */
  @Override
  final int partialStateCheck(
      int state, byte[] bytes, int index, int limit) {
    // The OR is negative if any operand is, so one test rejects index < 0, limit < 0 and limit >
    // length.
    if ((index | limit | bytes.length - limit) < 0) {
      throw new ArrayIndexOutOfBoundsException(
          String.format("Array length=%d, index=%d, limit=%d", bytes.length, index, limit));
    }

    long offset = index;
    final int remaining = (int) (limit - offset);
    // For longer ranges, skip the leading run of ASCII bytes first.
    int asciiCount = 0;
    // Short ranges skip the pre-scan, since the main loop handles ASCII anyway.
    if (remaining >= 16) {
      long scan = offset;
      while (asciiCount < remaining && UnsafeMemory.getByte(bytes, scan++) >= 0) {
        asciiCount++;
      }
    }

    int count = remaining - asciiCount;
    offset += asciiCount;
    // Each pass consumes one ASCII run and then one multi-byte sequence. count is the number of
    // bytes still unread.
    while (true) {
      int leading = 0;
      // skip over ASCII bytes
      while (count > 0 && (leading = UnsafeMemory.getByte(bytes, offset++)) >= 0) {
        count--;
      }
      if (count == 0) {
        return 0;
      }
      // Accounts for the lead byte, which the inner loop read when it stopped.
      count--;

      if (leading < (byte) 0xE0) { // two byte utf-8
        if (count == 0) {
          // if we are the end of the sequence, then we might have input that will
          // turn out fine with a later call
          return leading;
        }
        --count;
        // Leads 0x80..0xC1 are continuation bytes or overlong forms. A signed second byte above
        // (byte) 0xBF is not a continuation byte.
        if (leading < (byte) 0xC2
            // The second byte is > (byte)0xBF, i.e. it overflows.
            || UnsafeMemory.getByte(bytes, offset++) > (byte) 0xBF) {
          return -1;
        }
      } else if (leading < (byte) 0xF0) { // [E0, EF]
        // three byte utf-8
        if (count < 2) {
          return partialByteAt(bytes, leading, offset, count);
        }
        count -= 2;
        int second = UnsafeMemory.getByte(bytes, offset++);
        // An E0 lead needs a second byte >= 0xA0 (not overlong). An ED lead needs one < 0xA0 (no
        // surrogates).
        if (second > (byte) 0xBF
            // overlong encoding
            || (leading == (byte) 0xE0 && second < (byte) 0xA0)
            // This rules out surrogates, 0xD800-0xDFFF
            || (leading == (byte) 0xED && second >= (byte) 0xA0)) {
          return -1;
        }
        int third = UnsafeMemory.getByte(bytes, offset++);
        if (third > (byte) 0xBF) {
          return -1;
        }
      } else { // [F0, FF]
        // four byte utf-8
        if (count < 3) {
          // we have less than a four byte sequence, test for well formedness
          return partialByteAt(bytes, leading, offset, count);
        }
        count -= 3;

        int second = UnsafeMemory.getByte(bytes, offset++);
        // The shift test rejects an F0 lead with a second byte < 0x90, an F4 lead with one > 0x8F,
        // and leads F5..FF.
        if (second > (byte) 0xBF
            || ((leading << 28) + (second + 0x70)) >> 30 != 0
            || UnsafeMemory.getByte(bytes, offset++) > (byte) 0xBF
            || UnsafeMemory.getByte(bytes, offset++) > (byte) 0xBF) {
          return -1;
        }
      }
    }
  }

  /**
   * bytesToCheck is the number of bytes after the lead that are still in range. Callers only pass
   * 0..2.
   */
  private static int partialByteAt(byte[] bytes, int leading, long nextByteOffset, int bytesToCheck) {
    if (bytesToCheck == 0) {
      return Utf8Util.partialByte1(leading);
    }
    if (bytesToCheck == 1) {
      return Utf8Util.partialByte2(leading, UnsafeMemory.getByte(bytes, nextByteOffset));
    }
    if (bytesToCheck == 2) {
      return Utf8Util.partialByte3(
          leading,
          UnsafeMemory.getByte(bytes, nextByteOffset),
          UnsafeMemory.getByte(bytes, nextByteOffset + 1L));
    }
    throw new AssertionError();
  }
}
