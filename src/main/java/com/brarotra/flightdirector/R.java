package com.brarotra.flightdirector;

public final class R {
    public static final class array {
        public static final int altas1_fighter=0x7f060000;
        public static final int altas1_sea1=0x7f060001;
        public static final int altas1_sea0=0x7f060002;
        public static final int altas1_sea2=0x7f060003;
        public static final int altas1_line_starwar_dash=0x7f060004;
        public static final int altas1_spy=0x7f060005;
        public static final int altas1_glow=0x7f060006;
        public static final int altas1_warning=0x7f060007;
        public static final int altas1_sea_arrow=0x7f060008;
        public static final int altas1_arrival=0x7f060009;
        public static final int altas1_helicopter_arrow=0x7f06000a;
        public static final int altas1_land_arrow=0x7f06000b;
        public static final int altas1_particle=0x7f06000c;
        public static final int altas1_menu=0x7f06000d;
        public static final int altas2_helicopter0=0x7f06000f;
        public static final int altas2_helicopter1=0x7f06000e;
        public static final int altas2_largeplane=0x7f060010;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int altas1=0x7f020000;
        public static final int altas2=0x7f020001;
        public static final int boom=0x7f020002;
        public static final int button_back=0x7f020003;
        public static final int button_back0=0x7f020004;
        public static final int button_back1=0x7f020005;
        public static final int button_highscore=0x7f020006;
        public static final int button_highscore0=0x7f020007;
        public static final int button_highscore1=0x7f020008;
        public static final int button_moregames=0x7f020009;
        public static final int button_moregames0=0x7f02000a;
        public static final int button_moregames1=0x7f02000b;
        public static final int button_quit=0x7f02000c;
        public static final int button_quit0=0x7f02000d;
        public static final int button_quit1=0x7f02000e;
        public static final int button_refresh=0x7f02000f;
        public static final int button_refresh0=0x7f020010;
        public static final int button_refresh1=0x7f020011;
        public static final int button_soundoff=0x7f020012;
        public static final int button_soundoff0=0x7f020013;
        public static final int button_soundoff1=0x7f020014;
        public static final int button_soundon=0x7f020015;
        public static final int button_soundon0=0x7f020016;
        public static final int button_soundon1=0x7f020017;
        public static final int button_start=0x7f020018;
        public static final int button_start0=0x7f020019;
        public static final int button_start1=0x7f02001a;
        public static final int button_tryagain=0x7f02001b;
        public static final int button_tryagain0=0x7f02001c;
        public static final int button_tryagain1=0x7f02001d;
        public static final int button_tutorial=0x7f02001e;
        public static final int button_tutorial0=0x7f02001f;
        public static final int button_tutorial1=0x7f020020;
        public static final int divider=0x7f020021;
        public static final int font=0x7f020022;
        public static final int icon=0x7f020023;
        public static final int line_starwar=0x7f020024;
        public static final int line_starwar_dash=0x7f020025;
        public static final int mainmenu=0x7f020026;
        public static final int map1=0x7f020027;
        public static final int map2=0x7f020028;
        public static final int map3=0x7f020029;
        public static final int map4=0x7f02002a;
        public static final int map5=0x7f02002b;
        public static final int map6=0x7f02002c;
        public static final int map7=0x7f02002d;
        public static final int soundoff=0x7f02002e;
        public static final int soundon=0x7f02002f;
        public static final int tutorial=0x7f020030;
    }
    public static final class id {
        public static final int quit_button=0x7f080003;
        public static final int restart_button=0x7f080002;
        public static final int back_button=0x7f080014;
        public static final int playgame_button=0x7f080015;
        public static final int moregames_button=0x7f080016;
        public static final int tutorial_button=0x7f080017;
        public static final int highscore_button=0x7f080018;
        public static final int soundon=0x7f080019;
        public static final int soundoff=0x7f08001a;
        public static final int subwindow_container=0x7f08001b;
        public static final int button_refresh=0x7f08001c;
        public static final int scoreContainer=0x7f08001f;
        public static final int scoreTableTitle=0x7f080020;
        public static final int button_moregames=0x7f080021;
        public static final int image1=0x7f080012;
        public static final int gallery=0x7f08001e;
        public static final int tutorial=0x7f080024;
        public static final int textimage_image=0x7f080022;
        public static final int textimage_text=0x7f080023;
        public static final int mapname=0x7f08001d;
        public static final int gallery1=0x7f08000d;
        public static final int easy=0x7f08000f;
        public static final int medium=0x7f080010;
        public static final int hard=0x7f080011;
        public static final int username_view=0x7f08000b;
        public static final int username_edit=0x7f08000c;
        public static final int difficulties=0x7f08000e;
        public static final int scoreText=0x7f080013;
        public static final int mainmenuview=0x7f080008;
        public static final int ingamemenu_view=0x7f080007;
        public static final int gameover_view=0x7f080006;
        public static final int gl_screen_view=0x7f080005;
        public static final int root_view=0x7f080004;
        public static final int soundoff_button=0x7f080009;
        public static final int soundon_button=0x7f08000a;
        public static final int con_text=0x7f080000;
        public static final int record_text=0x7f080001;
    }
    public static final class layout {
        public static final int gameover_view=0x7f030000;
        public static final int glview=0x7f030001;
        public static final int ingamemenu_view=0x7f030002;
        public static final int inputusername=0x7f030003;
        public static final int levelselector_view=0x7f030004;
        public static final int mainmenu_view=0x7f030005;
        public static final int scorelist=0x7f030006;
        public static final int textimage=0x7f030007;
        public static final int tutorial_view=0x7f030008;
    }
    public static final class raw {
        public static final int arrive=0x7f050000;
        public static final int button=0x7f050001;
        public static final int collision=0x7f050002;
        public static final int controlbegin=0x7f050003;
        public static final int controlend=0x7f050004;
        public static final int landed=0x7f050005;
        public static final int warn=0x7f050006;
    }
    public static final class string {
        public static final int app_name=0x7f070003;
        public static final int con=0x7f070004;
        public static final int digit_name=0x7f070001;
        public static final int hello=0x7f070002;
        public static final int more_games_link=0x7f070000;
        public static final int no_network=0x7f070005;
        public static final int out_of_service=0x7f070006;
        public static final int ranking_name=0x7f070009;
        public static final int ranking_submit=0x7f07000a;
        public static final int ranking_title=0x7f070007;
        public static final int no_sd=0x7f070008;
    }
    public static final class styleable {
    	public static final int[] Gallery = {
    	(int) 0x0101004c  // android:galleryItemBackground
    	};
        public static final int Gallery_android_galleryItemBackground=0;
    }
    public static final class xml {
    	public static final int map1=0x7f040000;
        public static final int map2=0x7f040001;
        public static final int map3=0x7f040002;
        public static final int map4=0x7f040003;
        public static final int map5=0x7f040004;
        public static final int map6=0x7f040005;
        public static final int map7=0x7f040006;
    }
}
