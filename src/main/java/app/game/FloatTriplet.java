/*
 * Holds three floats; the byte constructor sets them to 0.4, 0.4 and 1.0.
 */
package app.game;

public final class FloatTriplet {

    private float third;
    private float second;    private float first;
    public FloatTriplet(){

    }

    public FloatTriplet( byte I) {
        third = 0.4F;
        second = 0.4F;
        first = 1.0F;
    }

}
