// Stand-in for the Aliyun player SDK's AliVcMediaPlayer: only the global init the app calls. The stand-in
// player loads no native code, so init accepts the context and has nothing to set up.
package com.alivc.player;

import android.content.Context;

public class AliVcMediaPlayer {

    public static void init(Context context) {
    }
}
