package com.dorvevex.tk;

public final class Manifest {
  public static final class permission {
    /**
     * Custom permission string scoped under the com.dorvevex.tk package prefix.
     */
    public static final String JPUSH_MESSAGE = "com.dorvevex.tk.permission.JPUSH_MESSAGE";
  }
}
