/** Stand-in for JD Kepler (OpenAppAction): the status of opening a page in the JD app (3 = the JD app is not installed). */
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
