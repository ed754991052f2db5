/*
 * Offers an equality check on ints that throws ComparisonException, e.g. assertEquals(3, 4) throws
 * with the message "3 != 4".
 */
package app.game;

import java.util.regex.Pattern;

public final class Preconditions {

    public static void assertEquals(int arg1, int arg2) {
        if (arg1 != arg2) {
            throw new ComparisonException(arg1 + " != " + arg2);
        }
    }

    public static final class ComparisonException extends RuntimeException {
        private String message;

        ComparisonException(String message) {
            super(message);
            this.message = message;
        }

        @Override
        public String toString() {
            // Returns just the message, without the class name that RuntimeException's default
            // toString would add.
            return this.message;
        }
    }

    private static Pattern cleaner = Pattern.compile("\\s+",
            Pattern.MULTILINE | Pattern.DOTALL);


}
