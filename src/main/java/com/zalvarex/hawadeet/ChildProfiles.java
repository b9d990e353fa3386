/*
 * Keeps the children's profiles in the shared preferences file: each child is one line
 * "band|name" under the key "children", and "activeChild" holds the index of the chosen one.
 * A band is an index into MainActivity.AGE_BANDS.
 */
package com.zalvarex.hawadeet;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/** ملفات الأطفال: الاسم والفئة العمرية، والطفل النشط. */
public class ChildProfiles {

    public static class Child {
        public final String name;
        public final int ageBand;

        public Child(String name, int ageBand) {
            this.name = name;
            this.ageBand = ageBand;
        }
    }

    /** كل الأطفال بالترتيب اللي اتضافوا بيه */
    public static List<Child> all(SharedPreferences sp) {
        List<Child> out = new ArrayList<>();
        for (String line : sp.getString("children", "").split("\n")) {
            int bar = line.indexOf('|');
            if (bar <= 0) continue;
            try {
                out.add(new Child(line.substring(bar + 1), Integer.parseInt(line.substring(0, bar))));
            } catch (NumberFormatException ignored) {}
        }
        return out;
    }

    /** إضافة طفل جديد وجعله النشط */
    public static void add(SharedPreferences sp, String name, int ageBand) {
        String list = sp.getString("children", "");
        String line = Math.max(0, Math.min(3, ageBand)) + "|" + name.replace("\n", " ").trim();
        sp.edit().putString("children", list.isEmpty() ? line : list + "\n" + line)
                .putInt("activeChild", all(sp).size()).apply();
    }

    public static void setActive(SharedPreferences sp, int index) {
        sp.edit().putInt("activeChild", index).apply();
    }

    /** الطفل النشط، أو null لو مفيش أطفال */
    public static Child active(SharedPreferences sp) {
        List<Child> kids = all(sp);
        if (kids.isEmpty()) return null;
        int i = sp.getInt("activeChild", 0);
        return kids.get(Math.max(0, Math.min(kids.size() - 1, i)));
    }
}
