package info.syvolix.displaymeter;

/**
 * Resource type classes, field names, and constant values.
 */
public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static int areaSpinner = 2131361867;
    public static int capabilityText = 2131361883;
    public static int controls = 2131361906;
    public static int measurementPanel = 2131362087;
    public static int modeSpinner = 2131362091;
    public static int runtimeStatus = 2131362185;
    public static int startButton = 2131362233;
    public static int stopButton = 2131362240;
    public static int surface = 2131362244;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 2131558428;
  }

  public static final class raw {
    private raw() {}

    public static int pattern_dv_001 = 2131755008;
    public static int pattern_dv_002 = 2131755009;
    public static int pattern_dv_005 = 2131755010;
    public static int pattern_dv_008 = 2131755011;
    public static int pattern_dv_010 = 2131755012;
    public static int pattern_dv_025 = 2131755013;
    public static int pattern_dv_050 = 2131755014;
    public static int pattern_dv_075 = 2131755015;
    public static int pattern_dv_100 = 2131755016;
    public static int pattern_hdr10_001 = 2131755017;
    public static int pattern_hdr10_002 = 2131755018;
    public static int pattern_hdr10_005 = 2131755019;
    public static int pattern_hdr10_008 = 2131755020;
    public static int pattern_hdr10_010 = 2131755021;
    public static int pattern_hdr10_025 = 2131755022;
    public static int pattern_hdr10_050 = 2131755023;
    public static int pattern_hdr10_075 = 2131755024;
    public static int pattern_hdr10_100 = 2131755025;
    public static int pattern_hdr10plus_001 = 2131755026;
    public static int pattern_hdr10plus_002 = 2131755027;
    public static int pattern_hdr10plus_005 = 2131755028;
    public static int pattern_hdr10plus_008 = 2131755029;
    public static int pattern_hdr10plus_010 = 2131755030;
    public static int pattern_hdr10plus_025 = 2131755031;
    public static int pattern_hdr10plus_050 = 2131755032;
    public static int pattern_hdr10plus_075 = 2131755033;
    public static int pattern_hdr10plus_100 = 2131755034;
    public static int pattern_hlg_001 = 2131755035;
    public static int pattern_hlg_002 = 2131755036;
    public static int pattern_hlg_005 = 2131755037;
    public static int pattern_hlg_008 = 2131755038;
    public static int pattern_hlg_010 = 2131755039;
    public static int pattern_hlg_025 = 2131755040;
    public static int pattern_hlg_050 = 2131755041;
    public static int pattern_hlg_075 = 2131755042;
    public static int pattern_hlg_100 = 2131755043;
    public static int pattern_sdr_001 = 2131755044;
    public static int pattern_sdr_002 = 2131755045;
    public static int pattern_sdr_005 = 2131755046;
    public static int pattern_sdr_008 = 2131755047;
    public static int pattern_sdr_010 = 2131755048;
    public static int pattern_sdr_025 = 2131755049;
    public static int pattern_sdr_050 = 2131755050;
    public static int pattern_sdr_075 = 2131755051;
    public static int pattern_sdr_100 = 2131755052;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131820572;
    public static int asset_missing = 2131820574;
    public static int hdr_path_confirmed = 2131820649;
    public static int mode_blocked = 2131820691;
    public static int not_supported = 2131820754;
    public static int ready_to_verify = 2131820760;
    public static int safety_message = 2131820761;
    public static int safety_title = 2131820762;
    public static int select_area = 2131820767;
    public static int select_mode = 2131820768;
    public static int start_measurement = 2131820771;
    public static int stop = 2131820773;
    public static int tagline = 2131820774;
    public static int verifying_hdr_path = 2131820775;
  }

  public static final class style {
    private style() {}

    public static int Theme_DisplayMeter = 2131886663;
  }
}
