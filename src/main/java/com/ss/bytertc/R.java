package com.ss.bytertc;

public final class R {
  private R() {}

  public static final class string {
    public static final int app_name = 2131165189;

    private string() {}
  }
}
