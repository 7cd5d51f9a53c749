package org.cocos2dx.lib;

import standin.StandIns;

/**
 * Stand-in for the Cocos2d-x JavaScript bridge: there is no script engine, so the script text
 * is printed and kept (StandIns.calls()) for the run or test to read.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        StandIns.record("evalString " + value);
        // Always 1; nothing is evaluated, unlike the engine.
        return 1;
    }
}
