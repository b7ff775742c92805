/** Stand-in for JD Kepler (KeplerAttachParameter): extra tracking parameters of a JD page; none are set by the app. */
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
