package cn.uc.gamesdk.utils.text;

import java.util.Objects;

/** Stand-in for the game SDK's text helper. */
public class StringUtil {
    public static boolean equals(String a, String b) {
        return Objects.equals(a, b);
    }
}
