// Stand-in for Google Play services' API client connection (served by no registry here): the
// client that an API call runs on.
package com.google.android.gms.common.api;

public interface b_2 {
}
