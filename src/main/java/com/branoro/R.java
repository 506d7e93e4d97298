package com.branoro;

public final class R {
    public static final class color {
        public static final int BLACK = 0x7f0a0000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080000;
        public static final int activity_vertical_margin = 0x7f080001;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f0200c7;
        public static final int shape_background_round = 0x7f02010c;
    }
    public static final class id {
        public static final int action_settings = 0x7f0b0208;
        public static final int addappoint = 0x7f0b01a7;
        public static final int addt1 = 0x7f0b01ad;
        public static final int aplist = 0x7f0b0126;
        public static final int appassword = 0x7f0b019c;
        public static final int baifenbi = 0x7f0b01c2;
        public static final int bfive = 0x7f0b017a;
        public static final int bind = 0x7f0b0128;
        public static final int binddevice = 0x7f0b019e;
        public static final int bintext = 0x7f0b01ba;
        public static final int buchang = 0x7f0b01bf;
        public static final int cancel = 0x7f0b0129;
        public static final int changePassword = 0x7f0b0197;
        public static final int check = 0x7f0b0057;
        public static final int checkdetails = 0x7f0b01ab;
        public static final int checkdevice = 0x7f0b019a;
        public static final int checkemail = 0x7f0b0193;
        public static final int checkforupdate = 0x7f0b01af;
        public static final int checksn = 0x7f0b0125;
        public static final int command = 0x7f0b00aa;
        public static final int createcmd = 0x7f0b00ab;
        public static final int createcommand = 0x7f0b0177;
        public static final int createhome = 0x7f0b0174;
        public static final int deleteDevice = 0x7f0b019f;
        public static final int devicelist = 0x7f0b0176;
        public static final int devicessid = 0x7f0b019d;
        public static final int dianliang = 0x7f0b01c3;
        public static final int dudian = 0x7f0b01c4;
        public static final int eco = 0x7f0b0186;
        public static final int edit_send = 0x7f0b01bb;
        public static final int eighthot = 0x7f0b018c;
        public static final int emailaddr = 0x7f0b0192;
        public static final int findPassword = 0x7f0b0198;
        public static final int getbin = 0x7f0b01b9;
        public static final int getcontent = 0x7f0b01b8;
        public static final int gethomelist = 0x7f0b0175;
        public static final int getloginid = 0x7f0b0170;
        public static final int gettoken = 0x7f0b0122;
        public static final int humi = 0x7f0b018d;
        public static final int icon = 0x7f0b0194;
        public static final int jiaozheng = 0x7f0b01be;
        public static final int leftbutton = 0x7f0b013a;
        public static final int leftright = 0x7f0b0189;
        public static final int light = 0x7f0b018e;
        public static final int login = 0x7f0b0171;
        public static final int loginlayout = 0x7f0b00a9;
        public static final int logout = 0x7f0b00e1;
        public static final int lvwang = 0x7f0b018a;
        public static final int main_text = 0x7f0b0139;
        public static final int mode = 0x7f0b0181;
        public static final int modifydeviceinfo = 0x7f0b01b2;
        public static final int modifyuserinfo = 0x7f0b01b1;
        public static final int mresponse = 0x7f0b0121;
        public static final int msn = 0x7f0b01a0;
        public static final int mysn = 0x7f0b0199;
        public static final int newpassword = 0x7f0b0196;
        public static final int oldPassword = 0x7f0b0195;
        public static final int password = 0x7f0b001e;
        public static final int powerstatus = 0x7f0b0180;
        public static final int powerstatusquery = 0x7f0b017b;
        public static final int powerzero = 0x7f0b017c;
        public static final int protocol = 0x7f0b017f;
        public static final int qingling = 0x7f0b01bd;
        public static final int query = 0x7f0b0178;
        public static final int queryability = 0x7f0b01b5;
        public static final int queryappoint = 0x7f0b01a6;
        public static final int queryb5 = 0x7f0b018f;
        public static final int querycurve = 0x7f0b01a1;
        public static final int queryelec = 0x7f0b01a5;
        public static final int queryfunc = 0x7f0b01b4;
        public static final int queryt1 = 0x7f0b01ac;
        public static final int querytime = 0x7f0b0179;
        public static final int refreshsession = 0x7f0b0173;
        public static final int register = 0x7f0b0102;
        public static final int reply = 0x7f0b017e;
        public static final int response = 0x7f0b00ee;
        public static final int rightbutton = 0x7f0b013b;
        public static final int scanap = 0x7f0b019b;
        public static final int scrollView1 = 0x7f0b0123;
        public static final int send = 0x7f0b017d;
        public static final int setnetwork = 0x7f0b01d0;
        public static final int setpower = 0x7f0b01bc;
        public static final int sncode = 0x7f0b0124;
        public static final int ssid = 0x7f0b0127;
        public static final int startappoint = 0x7f0b01a9;
        public static final int startcurve = 0x7f0b01a3;
        public static final int status = 0x7f0b00ac;
        public static final int stopappoint = 0x7f0b01aa;
        public static final int stopcurve = 0x7f0b01a4;
        public static final int superfan = 0x7f0b0187;
        public static final int temperature = 0x7f0b0183;
        public static final int testbtn = 0x7f0b0101;
        public static final int time1 = 0x7f0b01c5;
        public static final int time3 = 0x7f0b01c7;
        public static final int timeLimit = 0x7f0b01c6;
        public static final int timeroff = 0x7f0b0184;
        public static final int timeron = 0x7f0b0185;
        public static final int title = 0x7f0b0138;
        public static final int udp = 0x7f0b0103;
        public static final int unit = 0x7f0b018b;
        public static final int update = 0x7f0b01b0;
        public static final int updateappoint = 0x7f0b01a8;
        public static final int updatecurve = 0x7f0b01a2;
        public static final int updatet1 = 0x7f0b01ae;
        public static final int updown = 0x7f0b0188;
        public static final int uploadpic = 0x7f0b01b3;
        public static final int userinfo = 0x7f0b0172;
        public static final int username = 0x7f0b00a5;
        public static final int windspeed = 0x7f0b0182;
        public static final int yunxingmoshi = 0x7f0b01c0;
        public static final int zongdianliang = 0x7f0b01c1;
    }
    public static final class layout {
        public static final int activity_humi = 0x7f030013;
        public static final int activity_main = 0x7f030018;
        public static final int activity_test = 0x7f030024;
        public static final int bind_device = 0x7f030029;
        public static final int dialog_need_check = 0x7f030031;
        public static final int layout_commandtest = 0x7f03003f;
        public static final int layout_dehumicommandtest = 0x7f030040;
        public static final int layout_humicommandtest = 0x7f030041;
        public static final int layout_networktest = 0x7f030043;
        public static final int layout_writeeeprom = 0x7f030045;
        public static final int layoutb5 = 0x7f030046;
        public static final int main = 0x7f030049;
    }
    public static final class menu {
        public static final int main = 0x7f0c0000;
    }
    public static final class string {
        public static final int hello_world = 0x7f0600bc;
        public static final int action_settings = 0x7f060090;
        public static final int app_name = 0x7f060094;
        public static final int toast_air_not_support = 0x7f06023d;
    }
    public static final class style {

        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070003;

        public static final int mtext = 0x7f07000a;
    }
}
