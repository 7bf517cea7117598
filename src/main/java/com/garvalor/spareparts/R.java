package com.garvalor.spareparts;

public final class R {
  private R() {
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int calendar_month_24 = 0x7f07007b;

    public static final int dashboard_top = 0x7f07008f;

    public static final int divider16p = 0x7f070095;

    public static final int divider32p = 0x7f070096;

    public static final int divider4p = 0x7f070097;

    public static final int divider8p = 0x7f070098;

    public static final int email_24 = 0x7f070099;

    public static final int exit_24 = 0x7f07009a;

    public static final int ic_baseline_flash_off_24 = 0x7f07009d;

    public static final int ic_baseline_flash_on_24 = 0x7f07009e;

    public static final int ic_baseline_switch_camera_24 = 0x7f07009f;

    public static final int key_24 = 0x7f0700a9;

    public static final int list_24 = 0x7f0700aa;

    public static final int main_icon = 0x7f0700b3;

    public static final int password_24 = 0x7f0700f0;

    public static final int qr_code_scanner_24 = 0x7f0700f1;

    public static final int radius_15 = 0x7f0700f2;

    public static final int row_selector = 0x7f0700f3;

    public static final int search_24 = 0x7f0700f4;

    public static final int title_icon = 0x7f0700f6;
  }

  public static final class id {
    private id() {
    }

    public static final int QRReader_View = 0x7f080007;

    public static final int appVersion_TextView = 0x7f080053;

    public static final int app_bar_search = 0x7f080054;

    public static final int barcode_EditText = 0x7f08005c;

    public static final int barcode_TextInputLayout = 0x7f08005d;

    public static final int brandPicker_View = 0x7f080069;

    public static final int brand_EditText = 0x7f08006a;

    public static final int categoryPicker_View = 0x7f080071;

    public static final int clickable_View = 0x7f08007f;

    public static final int clientPicker_View = 0x7f080080;

    public static final int cost_EditText = 0x7f080091;

    public static final int current_EditText = 0x7f080095;

    public static final int datePicker_View = 0x7f08009a;

    public static final int date_EditText = 0x7f08009b;

    public static final int date_TextInputLayout = 0x7f08009c;

    public static final int description_EditText = 0x7f0800a4;

    public static final int description_TextView = 0x7f0800a5;

    public static final int documentNumber_EditText = 0x7f0800b3;

    public static final int email_EditText = 0x7f0800c3;

    public static final int estimatedCost_EditText = 0x7f0800c9;

    public static final int idCardView = 0x7f0800f3;

    public static final int imageView = 0x7f0800f8;

    public static final int issuedWarehouse_EditText = 0x7f0800ff;

    public static final int itemID_EditText = 0x7f080101;

    public static final int itemsAtRepair = 0x7f080103;

    public static final int lifeInYears_EditText = 0x7f08010b;

    public static final int linearLayout_Container = 0x7f080110;

    public static final int logOut_Button = 0x7f080113;

    public static final int materialPicker_View = 0x7f080118;

    public static final int menu_exit = 0x7f08012c;

    public static final int modelPicker_View = 0x7f080130;

    public static final int model_EditText = 0x7f080131;

    public static final int my_toolbar = 0x7f080151;

    public static final int newConfirmation_EditText = 0x7f08015c;

    public static final int new_EditText = 0x7f08015d;

    public static final int password_EditText = 0x7f080172;

    public static final int productionYear_EditText = 0x7f08017e;

    public static final int progressBar = 0x7f08017f;

    public static final int qrCodeReaderFragment = 0x7f080182;

    public static final int qrCodeReaderView = 0x7f080183;

    public static final int recycleView = 0x7f080187;

    public static final int repairShopPicker_View = 0x7f080188;

    public static final int repairShop_EditText = 0x7f080189;

    public static final int returnAtDatePicker_View = 0x7f08018a;

    public static final int selectedItem_EditText = 0x7f0801a8;

    public static final int selectedItem_TextInputLayout = 0x7f0801a9;

    public static final int serialNumber_EditText = 0x7f0801ab;

    public static final int startReadr_Button = 0x7f0801c9;

    public static final int supplierPicker_View = 0x7f0801d2;

    public static final int switchCamera = 0x7f0801d4;

    public static final int title_TextView = 0x7f0801f6;

    public static final int torchButton = 0x7f0801fb;

    public static final int vendingQRReader_View = 0x7f08020e;

    public static final int warehousePicker_View = 0x7f080218;
  }

  public static final class layout {
    private layout() {
    }

    public static final int activity_arrived_from_repair = 0x7f0b001c;

    public static final int activity_auto_to_storage = 0x7f0b001d;

    public static final int activity_change_password = 0x7f0b001e;

    public static final int activity_destruction = 0x7f0b001f;

    public static final int activity_home = 0x7f0b0020;

    public static final int activity_list_picker = 0x7f0b0021;

    public static final int activity_login = 0x7f0b0022;

    public static final int activity_purchase = 0x7f0b0023;

    public static final int activity_sales = 0x7f0b0024;

    public static final int activity_send_to_repair = 0x7f0b0025;

    public static final int activity_storage_to_auto = 0x7f0b0026;

    public static final int activity_storage_to_storage = 0x7f0b0027;

    public static final int custom_date_picker = 0x7f0b0028;

    public static final int custom_list_picker = 0x7f0b002a;

    public static final int custom_qr_reader = 0x7f0b002b;

    public static final int custom_sheet_qrcode_scan = 0x7f0b002c;

    public static final int progress_dialog = 0x7f0b0073;

    public static final int row_list_picker = 0x7f0b0074;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static final int ic_launcher = 0x7f0e0000;

    public static final int ic_launcher_adaptive_back = 0x7f0e0001;

    public static final int ic_launcher_adaptive_fore = 0x7f0e0002;

    public static final int ic_launcher_round = 0x7f0e0003;

    public static final int ic_launcher_round_adaptive_back = 0x7f0e0004;

    public static final int ic_launcher_round_adaptive_fore = 0x7f0e0005;
  }

  public static final class styleable {
    private styleable() {
    }

    public static final int[] editTextView = { 0x7f0301da, 0x7f0301eb };

    public static final int editTextView_fromAPI = 0;

    public static final int editTextView_hint = 1;
  }

  public static final class attr {
    private attr() {
    }

    public static final int fromAPI = 0x7f0301da;

    public static final int hint = 0x7f0301eb;
  }

  public static final class color {
    private color() {
    }

    public static final int antrasit = 0x7f05001d;

    public static final int black = 0x7f050022;

    public static final int blue = 0x7f050023;

    public static final int focused_color = 0x7f050067;

    public static final int green = 0x7f05006a;

    public static final int pressed_color = 0x7f050255;

    public static final int purple_200 = 0x7f05025e;

    public static final int purple_500 = 0x7f05025f;

    public static final int purple_700 = 0x7f050260;

    public static final int red = 0x7f050261;

    public static final int selected_color = 0x7f050268;

    public static final int teal_200 = 0x7f05026f;

    public static final int teal_700 = 0x7f050270;

    public static final int white = 0x7f050273;
  }

  public static final class string {
    private string() {
    }

    public static final int activity_title_arrived_from_repair = 0x7f11001b;

    public static final int activity_title_auto_to_storage = 0x7f11001c;

    public static final int activity_title_change_password = 0x7f11001d;

    public static final int activity_title_destruction = 0x7f11001e;

    public static final int activity_title_purchase = 0x7f11001f;

    public static final int activity_title_sales = 0x7f110020;

    public static final int activity_title_send_to_repair = 0x7f110021;

    public static final int activity_title_storage_to_auto = 0x7f110022;

    public static final int activity_title_storage_to_storage = 0x7f110023;

    public static final int app_name = 0x7f110025;

    public static final int button_submit = 0x7f11002d;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f110032;

    public static final int default_web_client_id = 0x7f110045;

    public static final int dialogBox_log_out = 0x7f110046;

    public static final int gcm_defaultSenderId = 0x7f11004c;

    public static final int google_api_key = 0x7f11004d;

    public static final int google_app_id = 0x7f11004e;

    public static final int google_crash_reporting_api_key = 0x7f11004f;

    public static final int google_storage_bucket = 0x7f110050;

    public static final int helperText_readonly = 0x7f110051;

    public static final int menu_exit = 0x7f110074;

    public static final int menu_password = 0x7f110075;

    public static final int no = 0x7f1100ae;

    public static final int ok = 0x7f1100af;

    public static final int project_id = 0x7f1100b5;

    public static final int warning = 0x7f1100b8;

    public static final int yes = 0x7f1100b9;
  }

  public static final class style {
    private style() {
    }

    public static final int NegativeButtonStyle = 0x7f120125;

    public static final int OverlayPrimaryColorRed = 0x7f120126;

    public static final int Theme_SpareParts = 0x7f12024b;

    public static final int ThemeOverlay_Actionbar = 0x7f12024c;

    public static final int ThemeOverlay_App_MaterialAlertDialog = 0x7f12024d;

    public static final int buttonStyle = 0x7f120420;

    public static final int container = 0x7f120421;

    public static final int textInputLayoutDark = 0x7f120422;

    public static final int textTextInput = 0x7f120423;
  }

  public static final class anim {
    private anim() {
    }

    public static final int fui_slide_in_left = 0x7f01001d;

    public static final int fui_slide_in_right = 0x7f01001e;

    public static final int fui_slide_out_left = 0x7f01001f;

    public static final int fui_slide_out_right = 0x7f010020;
  }

  public static final class xml {
    private xml() {
    }

    public static final int backup_rules = 0x7f140000;

    public static final int data_extraction_rules = 0x7f140001;

    public static final int network_security_config = 0x7f140002;
  }

  public static final class menu {
    private menu() {
    }

    public static final int menu_home = 0x7f0d0000;

    public static final int search_only_menu = 0x7f0d0001;
  }
}
