// Stand-in for the string-protection runtime that MainActivity's table passes through. The
// runtime is not to be had and the project decodes none of its strings: decode hands back
// the text as given.
package stringguard.runtime.codec.text.secure.util;

public final class StringDecoder {

    public static String decode(String text) {
        return text;
    }
}
