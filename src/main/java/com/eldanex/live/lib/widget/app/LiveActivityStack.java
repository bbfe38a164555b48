package com.eldanex.live.lib.widget.app;

import com.eldanex.modules.app.ActivityStack;

/**
 * The screens of the live SDK: they stand in the app's one ActivityStack.
 */
public class LiveActivityStack extends ActivityStack {
}
