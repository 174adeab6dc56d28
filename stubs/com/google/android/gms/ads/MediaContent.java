/* Stand-in for Google Mobile Ads (not served by any registry): called members only. The media (video or main image) of a native ad, shown by a MediaView. */
package com.google.android.gms.ads;

public class MediaContent {
}
