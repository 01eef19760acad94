/* Stand-in for the web framework's request wrapper: only declared as a type by the project. */
package jspeed.base.http;

public class HttpRequestWrapper {
}
