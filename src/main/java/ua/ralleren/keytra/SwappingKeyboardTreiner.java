/*
 * A swap-and-match mode: init lays out a row of colored characters, checkKey selects a visible one
 * whose letter matches the key, and tick slides it and its right neighbour until they trade
 * places, then boom clears adjacent equal-color pairs. checkKey and tick share selected, and keys
 * are ignored while a swap runs. Letters come from the elements pool and go back to it when
 * cleared.
 */
package ua.ralleren.keytra;

public class SwappingKeyboardTreiner extends GameModel {

    public static final int MAX_COLORS = 5;
    public static final int DISTANCE = 100;
    private static final int SWAP_SPEED = 2;

    public SwappingKeyboardTreiner(int length, char from, char to) {
        super(length, from, to);
    }

    /**
     * -1 when idle; otherwise the index swapping with selected+1.
     */
    int selected = -1;

    @Override
    public void checkKey(char keyChar) {
        if (selected >= 0) return;

        // only characters that are already visible can be selected
        int px = 0;
        // The bound skips the last character, which has no neighbour. With length 800, shift 400
        // and distance 100, px reaches 500 at index 4, so only indexes 0 to 3 match.
        for (int i = 0; i < characters.size() - 1; i++) {
            px += characters.get(i).getDistance();
            if (px > length - shift) break;
            if (keyChar == characters.get(i).getLetter()) {
                selected = i;
                return;
            }
        }
        errors++;
    }

    private void swap() {
        // Letters keep their indexes: curr moves to selected+1 with the neighbour's letter, while
        // index selected takes what setLetter returns after receiving c.
        Character curr = characters.get(selected);
        char c = curr.getLetter();
        curr.letter = characters.get(selected + 1).getLetter();
        characters.set(selected, characters.get(selected+1).setLetter(c));
        characters.set(selected + 1, curr);
    }

    @Override
    public void tick() {
        super.tick();
        if (selected < 0) return;
        Character curr = characters.get(selected);
        Character next = characters.get(selected + 1);
        // At level 1 offsets move by 2, so the swap fires the tick after curr reaches 102.
        if (curr.getOffset() > DISTANCE) {
            next.offset = 0;
            curr.offset = 0;
            swap();
            selected = -1;
            boom();
            return;
        }
        curr.offset += Math.max(SWAP_SPEED, level);
        next.offset -= Math.max(SWAP_SPEED, level);
    }

    // removes the first visible pair of neighbours with the same color
    private synchronized boolean check() {
        int px = (int)(length - shift);
        for (int i = 1; i < characters.size(); i++) {
            px -= characters.get(i-1).getDistance();
            if (px <= -DISTANCE) break;
            // A blank letter is refilled once pairs return letters to the pool, except on the last
            // character.
            if (characters.get(i).getLetter() == 0 && i != characters.size() - 1) {
                characters.get(i).letter = randLetter();
            }
            if (characters.get(i).getColor() == characters.get(i-1).getColor()) {
                shift += characters.get(i).getDistance() + characters.get(i-1).getDistance();
                elements.add(characters.get(i-1).getLetter());
                // Removing i-1 twice drops both members, since the second shifts down.
                characters.remove(i-1);
                elements.add(characters.get(i-1).getLetter());
                characters.remove(i-1);
                score += 2;
                return true;
            }
        }
        return false;
    }

    private void boom() {
        while (check());
    }

    private int randColor(int last) {
        int c = (int)(Math.random() * MAX_COLORS);
        // Bumping a repeat keeps adjacent generated colors different.
        return last == c ? (c + 1) % MAX_COLORS : c;
    }

    private char randLetter() {
        // Letters are drawn without replacement, so they stay unique until the pool is empty and 0
        // is returned.
        return elements.size() == 0 ? 0 : elements.remove((int)(elements.size() * Math.random()));
    }

    @Override
    public void init() {

        shift = level == 1 ? length/2 : length;

        characters.clear();
        elements.clear();

        for (char i = from; i <= to; i++) {
            elements.add(i);
        }

        // counts tracks whether each color occurs an odd number of times
        int last = 0;
        boolean[] counts = new boolean[MAX_COLORS];
        for (int i = 0; i < 10*level; i++) {
            characters.add(new Character(randLetter(), DISTANCE, 0, last = randColor(last)));
            counts[last] = !counts[last];
        }

        // Odd colors get one more character so every color clears in pairs, lowest color first; when
        // that is the last color, the next color goes between it and the added one.
        int first = 0;
        while (first < last && !counts[first]) first++;
        // With last 2 and only color 2 odd, color 3 is added, then the loop adds 2 and 3, ending
        // ...2,3,2,3 rather than ...2,2.
        if (first == last && counts[last]) {
            int next = (last + 1) % MAX_COLORS;
            characters.add(new Character(randLetter(), DISTANCE, 0, next));
            counts[next] = !counts[next];
        }

        for (int i = 0; i < counts.length; i++) {
            if (counts[i]) {
                characters.add(new Character(randLetter(), DISTANCE, 0, i));
            }
        }

        // check never refills the last character, so this letter stays 0.
        characters.get(characters.size() - 1).letter = 0;
    }

    @Override
    public GameState getState() {
        if (characters.size() == 0) return GameState.Win;
        return shift < -DISTANCE ?  GameState.Lose : GameState.Playing;
    }
}
