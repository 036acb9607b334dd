/*
 * Stand-in for the old ad SDK, which no registry serves: it loads and shows no ads.
 */
package com.google.ads;

public interface Ad
{
}
