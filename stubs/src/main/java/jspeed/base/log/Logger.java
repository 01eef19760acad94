/* Stand-in for the web framework's logger: prints to standard output; level from jspeed.properties (log.level). */
package jspeed.base.log;

import jspeed.base.property.PropertyService;

public class Logger {
    private final String name;
    private final int level;

    public Logger(String name) {
        this.name = name;
        int lv = 64;
        try {
            lv = Integer.parseInt(PropertyService.getInstance().getProperty("jspeed.properties", "log.level", "64").trim());
        } catch (Exception e) {
        }
        this.level = lv;
    }

    public int getLevel() {
        return level;
    }

    public void println(String msg) {
        System.out.println("[" + name + "] " + msg);
    }

    public void println(int lv, String msg) {
        if (level >= lv) println(msg);
    }
}
