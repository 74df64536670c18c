/*
 * Reads and writes one byte of an array, narrowing the long index to int before indexing it.
 */
package app.utf8;

/**
 * Byte access to an array by a long index, which is the array index.
 */
final class UnsafeMemory {

  private UnsafeMemory() {}

  static void putByte(byte[] target, long index, byte value) {
    target[(int) index] = value;
  }

  static byte getByte(byte[] target, long index) {
    return target[(int) index];
  }
}
