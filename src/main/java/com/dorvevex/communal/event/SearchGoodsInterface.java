/*
 * Empty interface: implementers gain a type but no methods to provide.
 */
package com.dorvevex.communal.event;

public interface SearchGoodsInterface {
}
