/*
 * Empty interface with no methods, so implementers take on no contract.
 */
package com.dorvevex.communal.m_interface;

public interface FindGoodsInterface {
}
