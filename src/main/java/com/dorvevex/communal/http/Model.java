package com.dorvevex.communal.http;

import java.io.Serializable;

/**
 * 标识
 */
public class Model implements Serializable {}
