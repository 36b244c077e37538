/*
 * Holds the game's global data as one "k1=v1&k2=v2" string that other code sets and then reads by
 * key.
 */
package com.melsanex.archer;

public class GameData {
    private static String data = "";

    public static void setData(String data) {
        GameData.data = data;
    }

    public static String getData() {
        return data;
    }

    public static String getPlayerId() {
        return getDataByKey("playerId");
    }

    /**
     * Returns the first matching pair that splits into exactly two parts, else "". For example,
     * key "a" in "a=&a=2" gives "2".
     */
    public static String getDataByKey(String key) {
        String[] globalDataArr = data.split("&");
        for (String s : globalDataArr) {
            String[] param = s.split("=");
            if (param.length == 2 && param[0].equals(key)) {
                return param[1];
            }
        }
        return "";
    }
}
