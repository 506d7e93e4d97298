package com.example.mideaoem;

public final class R {
    public static final class color {
        public static final int BLACK = 2131361792;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837703;
        public static final int shape_background_round = 2130837772;
    }

    public static final class id {
        public static final int action_settings = 2131427848;
        public static final int aplist = 2131427622;
        public static final int bind = 2131427624;
        public static final int cancel = 2131427625;
        public static final int check = 2131427415;
        public static final int checksn = 2131427621;
        public static final int command = 2131427498;
        public static final int createcmd = 2131427499;
        public static final int edit_send = 2131427771;
        public static final int gettoken = 2131427618;
        public static final int leftbutton = 2131427642;
        public static final int loginlayout = 2131427497;
        public static final int main_text = 2131427641;
        public static final int mresponse = 2131427617;
        public static final int password = 2131427358;
        public static final int register = 2131427586;
        public static final int response = 2131427566;
        public static final int rightbutton = 2131427643;
        public static final int scrollView1 = 2131427619;
        public static final int setnetwork = 2131427792;
        public static final int sleep = 2131427475;
        public static final int sncode = 2131427620;
        public static final int ssid = 2131427623;
        public static final int status = 2131427500;
        public static final int testbtn = 2131427585;
        public static final int title = 2131427640;
        public static final int udp = 2131427587;
        public static final int username = 2131427493;
        public static final int logout = 2131427553;
        public static final int userinfo = 2131427698;
        public static final int refreshsession = 2131427699;
        public static final int login = 2131427697;
        public static final int getloginid = 2131427696;
        public static final int devicelist = 2131427702;
        public static final int gethomelist = 2131427701;
        public static final int createhome = 2131427700;
        public static final int createcommand = 2131427703;
        public static final int querytime = 2131427705;
        public static final int bfive = 2131427706;
        public static final int query = 2131427704;
        public static final int powerzero = 2131427708;
        public static final int powerstatusquery = 2131427707;
        public static final int reply = 2131427710;
        public static final int send = 2131427709;
        public static final int protocol = 2131427711;
        public static final int powerstatus = 2131427712;
        public static final int mode = 2131427713;
        public static final int windspeed = 2131427714;
        public static final int temperature = 2131427715;
        public static final int timeroff = 2131427716;
        public static final int timeron = 2131427717;
        public static final int eco = 2131427718;
        public static final int superfan = 2131427719;
        public static final int updown = 2131427720;
        public static final int leftright = 2131427721;
        public static final int lvwang = 2131427722;
        public static final int unit = 2131427723;
        public static final int eighthot = 2131427724;
        public static final int humi = 2131427725;
        public static final int light = 2131427726;
        public static final int queryb5 = 2131427727;
        public static final int checkemail = 2131427731;
        public static final int emailaddr = 2131427730;
        public static final int icon = 2131427732;
        public static final int oldPassword = 2131427733;
        public static final int newpassword = 2131427734;
        public static final int findPassword = 2131427736;
        public static final int changePassword = 2131427735;
        public static final int mysn = 2131427737;
        public static final int checkdevice = 2131427738;
        public static final int scanap = 2131427739;
        public static final int appassword = 2131427740;
        public static final int devicessid = 2131427741;
        public static final int binddevice = 2131427742;
        public static final int deleteDevice = 2131427743;
        public static final int msn = 2131427744;
        public static final int querycurve = 2131427745;
        public static final int updatecurve = 2131427746;
        public static final int startcurve = 2131427747;
        public static final int stopcurve = 2131427748;
        public static final int queryelec = 2131427749;
        public static final int queryappoint = 2131427750;
        public static final int addappoint = 2131427751;
        public static final int updateappoint = 2131427752;
        public static final int startappoint = 2131427753;
        public static final int stopappoint = 2131427754;
        public static final int checkdetails = 2131427755;
        public static final int queryt1 = 2131427756;
        public static final int addt1 = 2131427757;
        public static final int updatet1 = 2131427758;
        public static final int checkforupdate = 2131427759;
        public static final int update = 2131427760;
        public static final int modifyuserinfo = 2131427761;
        public static final int modifydeviceinfo = 2131427762;
        public static final int uploadpic = 2131427763;
        public static final int queryfunc = 2131427764;
        public static final int queryability = 2131427765;
        public static final int getcontent = 2131427768;
        public static final int getbin = 2131427769;
        public static final int bintext = 2131427770;
        public static final int setpower = 2131427772;
        public static final int qingling = 2131427773;
        public static final int jiaozheng = 2131427774;
        public static final int buchang = 2131427775;
        public static final int yunxingmoshi = 2131427776;
        public static final int zongdianliang = 2131427777;
        public static final int baifenbi = 2131427778;
        public static final int dianliang = 2131427779;
        public static final int dudian = 2131427780;
        public static final int time1 = 2131427781;
        public static final int timeLimit = 2131427782;
        public static final int time3 = 2131427783;
    }

    public static final class layout {
        public static final int activity_main = 2130903064;
        public static final int bind_device = 2130903081;
        public static final int dialog_need_check = 2130903089;
        public static final int layout_networktest = 2130903107;
        public static final int layout_commandtest = 2130903103;
        public static final int layout_humicommandtest = 2130903105;
        public static final int layout_dehumicommandtest = 2130903104;
        public static final int layout_writeeeprom = 2130903109;
        public static final int activity_humi = 2130903059;
        public static final int activity_test = 2130903076;
        public static final int layoutb5 = 2130903110;
        public static final int main = 2130903113;
    }

    public static final class menu {
        public static final int main = 2131492864;
    }

    public static final class string {
        public static final int action_settings = 2131099792;
        public static final int app_name = 2131099796;
        public static final int hello_world = 2131099836;
        public static final int toast_air_not_support = 2131100221;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165187;
        public static final int mtext = 2131165194;
    }
}
