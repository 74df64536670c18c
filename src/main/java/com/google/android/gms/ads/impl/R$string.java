/*
 * Holds seven int constants with consecutive values, each read statically through the class.
 */
package com.google.android.gms.ads.impl;

public final class R$string
{
  public static final int s1 = 2131361833;
  public static final int s2 = 2131361834;
  public static final int s3 = 2131361835;
  public static final int s4 = 2131361836;
  public static final int s5 = 2131361837;
  public static final int s6 = 2131361838;
  public static final int s7 = 2131361839;

  /**
   * Being private, this constructor allows no instances of the class.
   */
  private R$string() {}
}
