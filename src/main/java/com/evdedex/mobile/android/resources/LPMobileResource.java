package com.evdedex.mobile.android.resources;

/**
 * Anchor of the library's bundled files (default branding, localized strings, images), which sit
 * next to this class on the class path.
 */
public class LPMobileResource {
}
