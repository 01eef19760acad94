/*
 * Stand-in for the web framework's rule-expression evaluator. Numbers, quoted strings, variables
 * (read from the map given to evaluate), comparisons (= == != <> < > <= >=), + - * /, & (and),
 * | (or), ! (not) and parentheses. A true comparison is 1, false 0; callers treat > 0 as true.
 */
package jspeed.base.util.expr;

import java.util.Map;

public class Expression {
    private final String text;
    private Map vars;
    private int pos;

    public Expression(String text) {
        this.text = text == null ? "" : text;
    }

    public synchronized double evaluate(Map vars) throws Exception {
        this.vars = vars;
        this.pos = 0;
        Object v = or();
        skip();
        if (pos < text.length()) throw new Exception("Expression: unexpected '" + text.substring(pos) + "' in " + text);
        return num(v);
    }

    private Object or() throws Exception {
        Object l = and();
        while (eat("||") || eat("|")) {
            Object r = and();
            l = bool(num(l) > 0 || num(r) > 0);
        }
        return l;
    }

    private Object and() throws Exception {
        Object l = cmp();
        while (eat("&&") || eat("&")) {
            Object r = cmp();
            l = bool(num(l) > 0 && num(r) > 0);
        }
        return l;
    }

    private Object cmp() throws Exception {
        Object l = add();
        String[] ops = {"==", "!=", "<>", "<=", ">=", "=", "<", ">"};
        for (String op : ops) {
            if (eat(op)) {
                Object r = add();
                int c = compare(l, r);
                switch (op) {
                    case "==": case "=": return bool(c == 0);
                    case "!=": case "<>": return bool(c != 0);
                    case "<=": return bool(c <= 0);
                    case ">=": return bool(c >= 0);
                    case "<": return bool(c < 0);
                    default: return bool(c > 0);
                }
            }
        }
        return l;
    }

    private Object add() throws Exception {
        Object l = mul();
        while (true) {
            if (eat("+")) l = num(l) + num(mul());
            else if (eat("-")) l = num(l) - num(mul());
            else return l;
        }
    }

    private Object mul() throws Exception {
        Object l = unary();
        while (true) {
            if (eat("*")) l = num(l) * num(unary());
            else if (eat("/")) l = num(l) / num(unary());
            else return l;
        }
    }

    private Object unary() throws Exception {
        if (eat("!")) return bool(!(num(unary()) > 0));
        if (eat("-")) return -num(unary());
        skip();
        if (pos >= text.length()) throw new Exception("Expression: unexpected end of " + text);
        char c = text.charAt(pos);
        if (c == '(') {
            pos++;
            Object v = or();
            if (!eat(")")) throw new Exception("Expression: ')' expected in " + text);
            return v;
        }
        if (c == '\'' || c == '"') {
            int end = text.indexOf(c, pos + 1);
            if (end < 0) throw new Exception("Expression: unclosed string in " + text);
            String s = text.substring(pos + 1, end);
            pos = end + 1;
            return s;
        }
        int start = pos;
        if (Character.isDigit(c) || c == '.') {
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
            return Double.valueOf(text.substring(start, pos));
        }
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_' || text.charAt(pos) == '.')) pos++;
        if (start == pos) throw new Exception("Expression: unexpected '" + c + "' in " + text);
        String name = text.substring(start, pos);
        Object v = vars == null ? null : vars.get(name);
        if (v instanceof Number) return ((Number) v).doubleValue();
        return v == null ? "" : v.toString();
    }

    private int compare(Object l, Object r) {
        Double a = toDouble(l), b = toDouble(r);
        if (a != null && b != null) return Double.compare(a, b);
        return String.valueOf(l).compareTo(String.valueOf(r));
    }

    private static Double toDouble(Object o) {
        if (o instanceof Double) return (Double) o;
        try {
            return Double.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private double num(Object o) throws Exception {
        Double d = toDouble(o);
        if (d == null) throw new Exception("Expression: not a number: " + o + " in " + text);
        return d;
    }

    private static Double bool(boolean b) {
        return b ? 1.0 : 0.0;
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private boolean eat(String tok) {
        skip();
        if (text.startsWith(tok, pos)) {
            pos += tok.length();
            return true;
        }
        return false;
    }
}
