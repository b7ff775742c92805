package com.dorvevex.tk.frame;

import com.dorvevex.communal.base.BaseApplication;

public class App extends BaseApplication {
}
