/*
 * Holds one shared base address, ending in a slash, for building request URLs.
 */
package com.dorvevex.communal.http;

/**
 * 地址常量
 */
public class ApiConstants {
    public static final String BASE_URL = "https://api.github.com/";
}
