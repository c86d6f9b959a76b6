/*
 * Stand-in for yaq.gdtadv, an obfuscated native bridge that no registry serves: it has no native side here and
 * answers null.
 */
package yaq;

public class gdtadv {

    public static Object getobjresult(int id, int type, Object arg) {
        return null;
    }
}
