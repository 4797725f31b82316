package com.google.ads.mediation.admob;

/**
 * Plain stand-in for the ads SDK's AdMob adapter: the app names only its class, as the key of the
 * extras in an ad request.
 */
public class AdMobAdapter {
}
