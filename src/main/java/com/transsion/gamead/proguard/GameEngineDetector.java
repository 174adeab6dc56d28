/*
 * Guesses which game engine the host app is built with and returns "Cocos", "Unity", "LayaAir" or
 * "Other". It first probes for known engine classes by reflection in a fixed order. Only if none
 * of them loads does it scan the app's native library directory for known file names.
 */
package com.transsion.gamead.proguard;

import com.transsion.core.CoreUtil;

import java.io.File;

public abstract class GameEngineDetector {
    /**
     * Classes are tried in order, so an app that contains both Cocos and Unity classes reports
     * "Cocos". Each nested catch moves on to the next probe.
     */
    public static String detectEngine() {
        try {
            Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            return "Cocos";
        } catch (ClassNotFoundException e) {
            try {
                Class.forName("com.cocos.lib.CocosActivity");
                return "Cocos";
            } catch (ClassNotFoundException ex) {
                try {
                    Class.forName("com.unity3d.player.UnityPlayer");
                    return "Unity";
                } catch (ClassNotFoundException unityError) {
                    try {
                        Class.forName("com.unity3d.player.UnityPlayerActivity");
                        return "Unity";
                    } catch (ClassNotFoundException activityError) {
                        // Fall back to the bundled native libraries.
                        File libFile = new File(CoreUtil.getContext().getApplicationInfo().nativeLibraryDir);
                        // list() returns null if the directory cannot be read, and that case goes
                        // straight to "Other".
                        String[] libraries = libFile.list();
                        if (libraries != null) {
                            // The first matching file name in directory order wins, and names are
                            // compared exactly.
                            for (String library : libraries) {
                                if ("libgame.so".equals(library) || "libcocos.so".equals(library)) {
                                    return "Cocos";
                                } else if ("libunity.so".equals(library)) {
                                    return "Unity";
                                } else if ("liblayaair.so".equals(library)) {
                                    return "LayaAir";
                                }
                            }
                        }
                        return "Other";
                    }
                }
            }
        }
    }
}
