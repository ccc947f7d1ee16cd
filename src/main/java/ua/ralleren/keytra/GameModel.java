/*
 * Abstract state of a typing round. Subclasses decide key handling, the initial letter setup and
 * the win or lose state, while this base keeps the counters and moves the track. Each tick lowers
 * shift by base + step * level, so the track speeds up with the level. Drawers read shift, ticks,
 * the unmodifiable letter list and dead to lay out a frame. Changing the level through setLevel or
 * speedUp calls init again to rebuild the round.
 */
package ua.ralleren.keytra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class GameModel {
    public abstract void checkKey(char key);

    public static enum GameState {
        Lose, Playing, Win;
    }

    public abstract void init();

    public abstract GameState getState();

    protected int score = 1;

    public void tick() {
        ticks++;
        // Example: with base 1, step 0.2 and level 3, shift drops by 1.6 per tick; drawers place
        // letters at width - shift, so they move right.
        shift -= base + step * level;
    }

    protected List<java.lang.Character> elements = new ArrayList<java.lang.Character>();
    /**
     * Int pairs that LinearDrawer reads as an x position and a tick value; subtracting that value
     * from the current tick count makes the image drop one pixel per tick.
     */
    protected List<int[]> dead = new LinkedList<int[]>();

    protected List<Character> characters = new LinkedList<Character>();
    protected int length, errors, ticks, level = 1;
    protected double shift, step = 0.2, base = 1;
    protected char from, to;

    /**
     * init runs inside this constructor, before any subclass field initialisers, so overrides must
     * not depend on those fields.
     */
    public GameModel(int length, char from, char to) {
        this.length = length;
        this.from = from;
        this.to = to;
        init();
    }

    public int getErrors() {
        return errors;
    }

    public double getShift() {
        return shift;
    }

    public int getLength() {
        return length;
    }

    public int getTicks() {
        return ticks;
    }

    public int getLevel() {
        return level;
    }

    public List<Character> getLetters() {
        return Collections.unmodifiableList(characters);
    }

    public int getScore() {
        return score;
    }

    public GameModel setStep(double step) {
        this.step = step;
        return this;
    }

    public GameModel setBase(double base) {
        this.base = base;
        return this;
    }
    public void setLevel(int level) {
        this.level = level;
        init();
    }
    public void speedUp() {
        level++;
        init();
    }
}
