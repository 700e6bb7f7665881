/* Plain stand-in for the AdMob SDK, which no package registry serves: only the members this project calls, no ad server. */
package com.google.ads;

public class AdSize {
}
