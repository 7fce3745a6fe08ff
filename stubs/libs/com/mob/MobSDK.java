// Stands in for MobSDK (com.mob.MobSDK), the sharing service's start: it accepts the context and needs nothing else.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
