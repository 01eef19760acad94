/* Stand-in for the web framework's model base class (the framework is served by no registry). */
package jspeed.base.dao;

public class BaseModel implements java.io.Serializable {
}
