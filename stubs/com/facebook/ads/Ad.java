/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: what every ad is, as the
 * listeners see it.
 */
package com.facebook.ads;

public interface Ad {
}
