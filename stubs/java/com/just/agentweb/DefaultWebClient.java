/** Stand-in for AgentWeb 4.x (DefaultWebClient): only the choice of how links to other apps are handled. */
package com.just.agentweb;

public class DefaultWebClient {

    /** How AgentWeb treats links that would open another app; DISALLOW: it never opens them itself. */
    public enum OpenOtherPageWays {
        DISALLOW
    }
}
