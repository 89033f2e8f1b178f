package com.valtavex;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int notif = 0x7f050013;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_logo = 0x7f070003;

    public static int ic_launcher_background = 0x7f07001f;

    public static int ic_launcher_foreground = 0x7f070020;

    public static int ic_notif = 0x7f070021;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0b0000;

    public static int ic_launcher_background = 0x7f0b0001;

    public static int ic_launcher_foreground = 0x7f0b0002;

    public static int ic_launcher_round = 0x7f0b0003;
  }

  public static final class raw {
    private raw() {}

    public static int bgm_ahsap1 = 0x7f0c0000;

    public static int bgm_ahsap2 = 0x7f0c0001;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0d0003;

    public static int default_web_client_id = 0x7f0d0022;

    public static int gcm_defaultSenderId = 0x7f0d0028;

    public static int google_api_key = 0x7f0d0029;

    public static int google_app_id = 0x7f0d002a;

    public static int google_crash_reporting_api_key = 0x7f0d002b;

    public static int google_storage_bucket = 0x7f0d002c;

    public static int project_id = 0x7f0d0079;
  }

  public static final class style {
    private style() {}

    public static int Theme_ValtaVex = 0x7f0e000a;
  }

  public static final class xml {
    private xml() {}

    public static int file_paths = 0x7f100001;

    public static int network_security_config = 0x7f100004;
  }
}
