package com.shuyu.gsyvideoplayer_aliplay;

public final class R {
    private R() {}

    public static final class string {
        public static final int ijkplayer_dummy = 2131887107;

        private string() {}
    }
}
