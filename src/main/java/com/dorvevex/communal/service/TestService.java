/*
 * ARouter provider contract with one method that returns a String for a name.
 */
package com.dorvevex.communal.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TestService extends IProvider {

    String sayHello(String name);
}
