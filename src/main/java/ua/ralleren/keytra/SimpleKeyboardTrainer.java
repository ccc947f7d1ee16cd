/*
 * A typing mode where keys must match the queue's head in order: init fills the queue with random
 * letters, checkKey removes the head on a match and adds its distance to shift, and getState
 * reports a win when the queue is empty or a loss once shift drops below zero.
 */
package ua.ralleren.keytra;

public class SimpleKeyboardTrainer extends GameModel {

    public SimpleKeyboardTrainer(int length, char from, char to) {
        super(length, from, to);
    }

    @Override
    public void init() {
        characters.clear();

        shift = length;

        // Casting truncates toward zero, so the offset factor is -9 to 9 and the third argument a
        // multiple of 5 from -45 to 45.
        for (int i = 0; i < 15*level; i++) {
            characters.add(new Character(
                    (char)(Math.random() * (to-from+1) + from),
                    70,
                    (int)(Math.random() * 20 - 10) * 5));
        }
    }

    @Override
    public void checkKey(char keyChar) {
        if (characters.size() == 0) return;

        if (keyChar == characters.get(0).getLetter()) {
            Character c = characters.get(0);
            dead.add(new int[] { length - (int)shift - c.getDistance()/2, ticks - c.getOffset()});
            shift += c.getDistance();
            characters.remove(0);
            score++;
        } else {
            errors++;
        }
    }

    @Override
    public GameModel.GameState getState() {
        if (characters.size() == 0) return GameState.Win;
        return shift < 0 ?  GameState.Lose : GameState.Playing;
    }
}
