package cn.jj.jjtermspopupsdk;

public final class R
{
  private R()
  {
  }
  
  public static final class drawable {
    public static final int agree_button_selector = 0x7f030000;
    public static final int disagree_button_selector = 0x7f030007;
    public static final int jjtermspop_agree_btn = 0x7f030008;
    public static final int jjtermspop_agree_btn_press = 0x7f030009;
    public static final int jjtermspop_back = 0x7f03000a;
    public static final int jjtermspop_background = 0x7f03000b;
    public static final int jjtermspop_disagree_btn = 0x7f03000c;
    public static final int jjtermspop_disagree_btn_press = 0x7f03000d;
    public static final int jjtermspop_select = 0x7f03000e;
    
    private drawable() {
    }
  }
  
  public static final class id {
    public static final int jjterms_webpage_title = 0x7f040018;
    public static final int jjterms_webpage_webview = 0x7f040019;
    public static final int jjterms_tip_terms_tv = 0x7f040014;
    public static final int jjterms_tip_info_ll = 0x7f040010;
    public static final int jjterms_tip_info_sv = 0x7f040011;
    public static final int jjterms_tip_title = 0x7f040015;
    public static final int jjterms_tip_line = 0x7f040013;
    public static final int jjterms_tip_info_tv = 0x7f040012;
    public static final int jjterms_tip_agree_btn = 0x7f04000e;
    public static final int jjterms_tip_exit = 0x7f04000f;
    public static final int jjterms_button_group = 0x7f04000d;
    public static final int jjterms_webpage_header = 0x7f040017;
    public static final int jjterms_webpage_back = 0x7f040016;
    
    private id() {
    }
  }
  
  public static final class layout {
    public static final int jjtermspop_activity_web_page = 0x7f050002;
    public static final int jjtermspop_dialog_tip = 0x7f050003;
    
    private layout() {
    }
  }
  
  public static final class string {
    public static final int terms_popup_content = 0x7f07001e;
    public static final int terms_popup_agree_button = 0x7f07001d;
    public static final int terms_popup_disagree_button = 0x7f07001f;
    public static final int terms_popup_tip = 0x7f070020;
    public static final int terms_popup_title = 0x7f070021;
    
    private string() {
    }
  }
  
  public static final class style {
    public static final int JJTermsTheme_Dialog = 0x7f080003;
    
    private style() {
    }
  }
  
  public static final class dimen {
    public static final int button_to_bottom_boundary = 0x7f02000b;
    public static final int title_to_top_boundary = 0x7f02000c;
    
    private dimen() {
    }
  }
  
  public static final class color {
    public static final int jjterms_agree_btn_color = 0x7f01000a;
    public static final int jjterms_disagree_btn_color = 0x7f01000b;
    public static final int jjterms_info_color = 0x7f01000c;
    public static final int jjterms_info_url_color = 0x7f01000d;
    public static final int jjterms_line_color = 0x7f01000e;
    public static final int jjterms_tip_color = 0x7f01000f;
    public static final int jjterms_tip_url_color = 0x7f010010;
    public static final int jjterms_title_color = 0x7f010011;
    
    private color() {
    }
  }
}
