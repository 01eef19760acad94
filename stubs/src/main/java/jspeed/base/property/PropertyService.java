/* Stand-in for the web framework's property service: property files read from the class path by name. */
package jspeed.base.property;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

public class PropertyService {
    private static final PropertyService instance = new PropertyService();
    private final HashMap<String, Properties> files = new HashMap<String, Properties>();

    public static PropertyService getInstance() {
        return instance;
    }

    public synchronized Hashtable getPropertyTable(String file) {
        Properties p = files.get(file);
        if (p == null) {
            p = new Properties();
            try (InputStream in = PropertyService.class.getClassLoader().getResourceAsStream(file)) {
                if (in != null) p.load(new java.io.InputStreamReader(in, "UTF-8"));
            } catch (Exception e) {
                throw new RuntimeException("property file " + file + ": " + e.getMessage(), e);
            }
            files.put(file, p);
        }
        return p;
    }

    public String getProperty(String file, String key) {
        String sys = System.getProperty(key);
        return sys != null ? sys : (String) getPropertyTable(file).get(key);
    }

    public String getProperty(String file, String key, String def) {
        String v = getProperty(file, key);
        return v == null ? def : v;
    }
}
