/*
 * A game that can name the object that should replace it.
 */
package ua.ralleren.engine;

public interface Morphable extends Game {
    Morphable morph();
}
