/*
 * Reports an unpaired surrogate by its index and the text's length, as an
 * IllegalArgumentException.
 */
package app.utf8;

/**
 * Thrown where the text holds a surrogate that is not part of a pair.
 */
final class Utf8EncodingException extends IllegalArgumentException {

  Utf8EncodingException(int index, int length) {
    super("Unpaired surrogate at index " + index + " of " + length);
  }
}
