/*
 * Pairs a payload string with its origin: SubscriberManager uses state 1 for network data and
 * state 2 for cached data.
 */
package com.prinelio.netlibrary.net;

public class ResponeBean {
        public String data;
        public int state;

        public ResponeBean(int state, String data) {
            this.state = state;
            this.data = data;
        }
    }
