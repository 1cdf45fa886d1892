/*
 * Appends source's characters from start up to end, then suffix, to builder.
 */
package app.animation;

public final class SubstringAppender {
    
    public static void appendSubstring(String source, int start, int end, StringBuilder builder, String suffix) {
        builder.append(source.substring(start, end));
        builder.append(suffix);
    }
}
