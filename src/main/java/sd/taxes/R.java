package sd.taxes;

public final class R {
    public static final class array {
        public static final int settings_city=0x7f060001;
        public static final int settings_city_values=0x7f060002;
        public static final int settings_el_items=0x7f060000;
        public static final int settings_moperators=0x7f060003;
        public static final int settings_moperators_value=0x7f060004;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int el=0x7f020000;
        public static final int empty=0x7f020001;
        public static final int gaz=0x7f020002;
        public static final int ic_menu_close_clear_cancel=0x7f020003;
        public static final int ic_menu_preferences=0x7f020004;
        public static final int ic_menu_view=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int info=0x7f020007;
        public static final int map=0x7f020008;
        public static final int other=0x7f020009;
        public static final int parno=0x7f02000a;
        public static final int settings=0x7f02000b;
        public static final int tel=0x7f02000c;
        public static final int voda=0x7f02000d;
    }
    public static final class id {
        public static final int address=0x7f070001;
        public static final int button_back=0x7f07000d;
        public static final int el=0x7f070005;
        public static final int gaz=0x7f070007;
        public static final int icon=0x7f070000;
        public static final int info=0x7f07000c;
        public static final int myText=0x7f070004;
        public static final int myTitle=0x7f070003;
        public static final int mywebview=0x7f07000e;
        public static final int other=0x7f07000a;
        public static final int parno=0x7f070008;
        public static final int settings=0x7f07000b;
        public static final int tel=0x7f070009;
        public static final int voda=0x7f070006;
        public static final int worktime=0x7f070002;
    }
    public static final class layout {
        public static final int case_list=0x7f030000;
        public static final int info=0x7f030001;
        public static final int list_history=0x7f030002;
        public static final int list_payments=0x7f030003;
        public static final int main=0x7f030004;
        public static final int webview=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int back=0x7f05001b;
        public static final int bg_smetki_info=0x7f05001d;
        public static final int bg_smetki_info_title=0x7f05001c;
        public static final int bill=0x7f05000d;
        public static final int close=0x7f050018;
        public static final int connect_to_serv=0x7f05000c;
        public static final int do_payment=0x7f050017;
        public static final int end_date=0x7f050016;
        public static final int info_string=0x7f050002;
        public static final int menu_exit=0x7f050005;
        public static final int menu_settings=0x7f050003;
        public static final int menu_statistic=0x7f050004;
        public static final int no_cliennumber=0x7f050013;
        public static final int no_connection=0x7f05000f;
        public static final int no_data_available=0x7f050014;
        public static final int no_data_history=0x7f050015;
        public static final int no_service=0x7f050011;
        public static final int no_service_operator=0x7f050012;
        public static final int pay_bank=0x7f05001a;
        public static final int please_wait=0x7f05000b;
        public static final int settings_title=0x7f050001;
        public static final int submenu_drugi=0x7f05000a;
        public static final int submenu_gaz=0x7f050008;
        public static final int submenu_parno=0x7f050009;
        public static final int submenu_tok=0x7f050006;
        public static final int submenu_voda=0x7f050007;
        public static final int visit_cite=0x7f050010;
        public static final int worktime=0x7f050019;
        public static final int your_bill=0x7f05000e;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
