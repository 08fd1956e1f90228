/*
 * Groups fixed int identifiers by kind into nested classes, dimen, drawable, id, layout, string
 * and style, so callers name each one as a constant, such as R2.layout.verify_dialog.
 */
package com.xiaomi.verificationsdk;

public final class R2 {
  /**
   * Private constructor keeps the class from being instantiated, since it serves only as a
   * namespace; each nested class repeats this.
   */
  private R2() {}

  public static final class dimen {
    private dimen() {}

    /**
     * Each value is a compile-time constant, so the compiler inlines it into callers, which must
     * be recompiled if it changes.
     */
    public static final int passport_progressbar_size = 0x7f07019b;
  }

  public static final class drawable {
    private drawable() {}

    public static final int passport_progressbar_indeterminate_bg_light = 0x7f0805f6;

    public static final int passport_progressbar_indeterminate_circle_light = 0x7f0805f7;

    public static final int verfication_progressbar_circle = 0x7f080775;

    public static final int verifaction_progressbar_indeterminate_light = 0x7f080776;
  }

  public static final class id {
    private id() {}

    public static final int verify_ProgressBar = 0x7f090a08;

    public static final int verify_webView = 0x7f090a09;
  }

  public static final class layout {
    private layout() {}

    public static final int verify_dialog = 0x7f0b02f5;
  }

  public static final class string {
    private string() {}

    public static final int access_denied_info = 0x7f0f0037;

    public static final int app_name = 0x7f0f007d;

    public static final int network_error_info = 0x7f0f0935;

    public static final int network_timeout_info = 0x7f0f099f;

    public static final int progressbar_title = 0x7f0f0a6e;

    public static final int system_error_info = 0x7f0f0c2c;

    public static final int unknown_error_info = 0x7f0f0dfa;
  }

  public static final class style {
    private style() {}

    public static final int Passport_Widget_ProgressBar = 0x7f10012b;
  }
}
